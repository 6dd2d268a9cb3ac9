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
		
		// Only a running timer is resumed: progress is kept and the handler gets message 0 to
		// restart ticking.
		if (snapNfindFreeActivity.timerOn == true) {
			task.activity.progressBar.setProgress(task.activity.progressBar.getProgress());
			task.activity.progressBar.setPaused(false);
			task.activity.timerHandler.sendEmptyMessage(0);
		}
	}
}
