package com.calretro.snapnfind.free;

import android.content.Intent;
import android.net.Uri;

/**
 * Processes an image received through an intent's EXTRA_STREAM on a background thread, then
 * returns to the UI thread.
 */
class IncomingImageRunnable implements Runnable {
	final snapNfindFreeActivity activity;
	private final Intent intent;

	IncomingImageRunnable(final snapNfindFreeActivity activity, Intent intent) {
		this.activity = activity;
        this.intent = intent;
    }

	@Override
	public void run() {
		try {
			// parkedTime is reset to the full time so a later timer toggle restores a complete
			// countdown.
			activity.parkedTime = activity.progressBar.getMax();
			activity.differenceFound = true;
			final Uri imageUri = intent
					.getParcelableExtra(Intent.EXTRA_STREAM);
			// differenceFound is replaced with the result of processing, so it ends false when
			// processing fails, as with the other load tasks.
			activity.differenceFound = activity.startProcessing(imageUri, 0);
			activity.runOnUiThread(new IncomingImageDoneRunnable(this));
		} catch (final Exception x) {
			// An image that cannot be read ends as a round without differences, so the page
			// still returns and says so.
			activity.processResult = 0;
			activity.differenceFound = false;
			activity.runOnUiThread(new IncomingImageDoneRunnable(this));
		}
	}
}
