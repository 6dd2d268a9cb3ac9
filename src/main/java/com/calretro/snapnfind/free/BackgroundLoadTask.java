package com.calretro.snapnfind.free;

/**
 * Reruns processing with no image and mode 1, on a worker thread.
 */
class BackgroundLoadTask implements Runnable {

	final snapNfindFreeActivity activity;
	
	BackgroundLoadTask(final snapNfindFreeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
        try {
        	// The full time is parked in parkedTime, so a later timer toggle restores a complete
        	// countdown.
        	activity.parkedTime = activity.progressBar.getMax();
    		activity.differenceFound = true;
    		activity.differenceFound = activity.startProcessing(null, 1);
            activity.runOnUiThread(new BackgroundLoadDone(this));	
        }
        catch (Exception e) {
        }
	}
	
}
