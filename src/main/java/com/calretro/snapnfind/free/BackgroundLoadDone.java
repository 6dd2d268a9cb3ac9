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
		
		// With the timer on, a round with differences starts a full countdown.
		if (snapNfindFreeActivity.timerOn == true && task.activity.differenceFound) {
			task.activity.progressBar.setProgress(task.activity.progressBar.getMax());
			task.activity.progressBar.setStopped(false);
			task.activity.timerHandler.sendEmptyMessage(0);
		}
	}
}
