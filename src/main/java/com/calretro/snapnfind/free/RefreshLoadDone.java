package com.calretro.snapnfind.free;

/**
 * Runs on the UI thread after a random image load and shows page state 1.
 */
class RefreshLoadDone implements Runnable {

	final RefreshLoadTask task;
	
	RefreshLoadDone(final RefreshLoadTask t) {
		task = t;
	}

	@Override
	public void run() {
		task.activity.pageState = 1;
		task.activity.showPage();		
		
		// Resumes the timer only when on; message 0 restarts its ticks.
		if (snapNfindFreeActivity.timerOn == true) {
			task.activity.progressBar.setProgress(task.activity.progressBar.getProgress());
			task.activity.progressBar.setPaused(false);
			task.activity.timerHandler.sendEmptyMessage(0);
		}
	}
}
