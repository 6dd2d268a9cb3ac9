/*
 * Runs on the UI thread once the result image is saved: it closes the wait dialog if it is still
 * open and stores a file URI for savedPath in sharedUri.
 */
package com.calretro.snapnfind.free;

import android.app.ProgressDialog;
import android.net.Uri;

import java.io.File;

class ShareReadyRunnable implements Runnable {
	final ShareImageRunnable owner;
	private final ProgressDialog progressDialog;

	ShareReadyRunnable(final ShareImageRunnable owner, ProgressDialog progressDialog) {
		this.owner = owner;
        this.progressDialog = progressDialog;
    }

	@Override
	public void run() {
		// The isShowing check skips dismiss when the dialog is already closed.
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		owner.owner.activity.sharedUri = Uri.fromFile(new File(
				owner.owner.activity.savedPath));
	}
}
