package com.calretro.snapnfind.free;

class RefreshLoadTask implements Runnable {
    
	final snapNfindFreeActivity activity;
	
	RefreshLoadTask(final snapNfindFreeActivity activity) {
        this.activity = activity;
	}

	@Override
	public void run() {
        try {
			activity.extraFlag = activity.progressBar.getMax();
			// Sets randomUri, which the next call reads, so it must come first.
			activity.pickRandomImage();
			activity.differenceFound = true;
			activity.differenceFound = snapNfindFreeActivity.access$2200(activity, activity.randomUri, 0);
	        // Any exception skips this call, so the page is not refreshed.
	        activity.runOnUiThread(new RefreshLoadDone(this));	 		   
        }
        catch (Exception e) {
        }
	}
}
