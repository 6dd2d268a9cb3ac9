package com.calretro.snapnfind.free;

/**
 * Runs on the UI thread after a background load and shows page state 1.
 */
class BackgroundLoadDone implements Runnable {
	final BackgroundLoadTask task;
	
	BackgroundLoadDone(final BackgroundLoadTask t) {
		task = t;
	}

	@Override
	public void run() {
		task.activity.pageState = 1;
		task.activity.showPage();
		
		// Resumes the timer only when it is on, keeping the current progress.
		if (snapNfindFreeActivity.timerOn == true) {
			task.activity.progressBar.setProgress(task.activity.progressBar.getProgress());
			task.activity.progressBar.setPaused(false);
			task.activity.timerHandler.sendEmptyMessage(0);
		}
	}
}
