package com.calretro.snapnfind.free;

/**
 * Runs on the UI thread after an incoming image is processed: shows the gallery and, with the
 * timer on, restarts a full countdown for a round with differences.
 */
class IncomingImageDoneRunnable implements Runnable {
	final IncomingImageRunnable owner;

	IncomingImageDoneRunnable(final IncomingImageRunnable owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// back to the gallery page
		owner.activity.pageState = 1;
		owner.activity.showPage();
		if (snapNfindFreeActivity.timerOn && owner.activity.differenceFound) {
			owner.activity.progressBar.setProgress(owner.activity.progressBar
					.getMax());
			owner.activity.progressBar.setStopped(false);
			// Message 0 starts the timer updates again after the bar is reset and unpaused.
			owner.activity.timerHandler.sendEmptyMessage(0);
		}
	}
}
