package com.calretro.snapnfind.free;

/**
 * Runs on the UI thread after an intent load and shows page state 1.
 */
class IntentLoadDone implements Runnable {
	final IntentLoadTask task;
	
	IntentLoadDone(final IntentLoadTask t) {
		task = t;
	}

	@Override
	public void run() {
		task.activity.pageState = 1;
		task.activity.showPage();
		
		// With the timer on, a round with differences starts a full countdown: the handler gets
		// message 0 to restart ticking.
		if (snapNfindFreeActivity.timerOn == true && task.activity.differenceFound) {
			task.activity.progressBar.setProgress(task.activity.progressBar.getMax());
			task.activity.progressBar.setStopped(false);
			task.activity.timerHandler.sendEmptyMessage(0);
		}
	}
}
