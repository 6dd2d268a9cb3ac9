package com.calretro.snapnfind.free;

class RefreshLoadTask implements Runnable {
    
	final snapNfindFreeActivity activity;
	
	RefreshLoadTask(final snapNfindFreeActivity activity) {
        this.activity = activity;
	}

	@Override
	public void run() {
        try {
			activity.parkedTime = activity.progressBar.getMax();
			// Sets randomUri, which the next call reads, so it must come first.
			activity.pickRandomImage();
			activity.differenceFound = true;
			activity.differenceFound = activity.startProcessing(activity.randomUri, 0);
	        activity.runOnUiThread(new RefreshLoadDone(this));	 		   
        }
        catch (Exception e) {
        	// A folder without images, or an image that cannot be read, ends as a round without
        	// differences, so the page is still refreshed.
        	activity.processResult = 0;
        	activity.differenceFound = false;
        	activity.runOnUiThread(new RefreshLoadDone(this));
        }
	}
}
