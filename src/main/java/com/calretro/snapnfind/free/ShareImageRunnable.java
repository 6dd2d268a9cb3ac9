/*
 * Saves the result image off the UI thread while the wait dialog shows, then posts
 * ShareReadyRunnable to the UI thread. savedToMedia is cleared after each successful save.
 */
package com.calretro.snapnfind.free;

import android.app.ProgressDialog;

class ShareImageRunnable implements Runnable {
	final IconClickListener owner;
	private final ProgressDialog progressDialog;

	ShareImageRunnable(final IconClickListener owner, ProgressDialog progressDialog) {
		this.owner = owner;
        this.progressDialog = progressDialog;
    }

	@Override
	public void run() {
		try {
			// If saving throws, neither the flag reset nor ShareReadyRunnable runs.
			owner.activity.saveResultImage();
			owner.activity.savedToMedia = false;
			owner.activity.runOnUiThread(new ShareReadyRunnable(this, progressDialog));
		} catch (final Exception x) {
			// Saving failed: the dialog (dismissable from any thread) still closes.
			progressDialog.dismiss();
		}
	}
}
