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
        	// Progress is saved in extraFlag before the long processing call.
        	activity.extraFlag = activity.progressBar.getProgress();
    		activity.differenceFound = true;
    		activity.differenceFound = snapNfindFreeActivity.startProcessing(activity, null, 1);
            activity.runOnUiThread(new BackgroundLoadDone(this));	
        }
        catch (Exception e) {
        }
	}
	
}
