/*
 * Runs the countdown one tick per message: each tick lowers the bar by one step and queues the
 * next on timerHandler after the bar's interval.
 */
package com.calretro.snapnfind.free;

import android.os.Handler;
import android.os.Message;

class CountdownHandler extends Handler {
	final snapNfindFreeActivity activity;
	
	CountdownHandler(snapNfindFreeActivity mainActivity) {
		activity = mainActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Get current status
		int time = activity.progressBar.getProgress();
		boolean stopped = activity.progressBar.isStopped();
		int interval = activity.progressBar.getInterval();
		// A stopped bar above zero posts nothing, so ticks cease until a message is sent again.
		if (time > 0 && !stopped) {
			activity.progressBar.setProgress(time - 1);
			activity.timerHandler.sendEmptyMessageDelayed(0, interval);  
		}
		else if (time <= 0) {
			// At zero, the round is marked solved and uiHandler is signalled at once.
			activity.progressBar.setProgress(0);
			activity.solved = true;
			activity.uiHandler.sendEmptyMessageDelayed(0, 0);
		}
	}
}
