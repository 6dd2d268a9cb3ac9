/*
 * Processes the image at the intent's data URI off the UI thread, stores on the shared activity
 * whether the round has differences, then posts IntentLoadDone to the UI thread, on success and on
 * failure alike.
 */
package com.calretro.snapnfind.free;

import android.content.Intent;

class IntentLoadTask implements Runnable {

	final snapNfindFreeActivity activity;
	/**
	 * The intent is kept only so its data URI can be passed to startProcessing.
	 */
	private final Intent intent;
	
	IntentLoadTask(final snapNfindFreeActivity activity, final Intent intent) {
		this.activity = activity;
		this.intent = intent;
	}

	@Override
	public void run() {
        try {
        	activity.parkedTime = activity.progressBar.getMax();
    		activity.candyStage = 3;
    		activity.differenceFound = true;
    		activity.differenceFound = activity.startProcessing(intent.getData(), 0);
            activity.runOnUiThread(new IntentLoadDone(this));
        }
        catch (Exception e) {
        	// An image that cannot be read ends as a round without differences.
        	activity.processResult = 0;
        	activity.differenceFound = false;
        	activity.runOnUiThread(new IntentLoadDone(this));
        }
	}
	
}
