/*
 * Each message does at most one step and queues another uiHandler message: 300 ms after drawing a
 * mark, at once after skipping a spot already found. When foundCount reaches processResult the
 * round ends as a full find does, with the bar stopped and hideRunnable run after 300 ms.
 */
package com.calretro.snapnfind.free;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;

/**
 * Reveals differences one per message: revealIndex walks the solution slots, drawing an orange
 * circle on each one not yet found.
 */
class RevealHandler extends Handler {
	final snapNfindFreeActivity activity;
	
	RevealHandler(snapNfindFreeActivity mainActivity) {
		activity = mainActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		if(activity.revealIndex < activity.processResult && !activity.foundFlags[activity.revealIndex])
		{
			Paint paint = new Paint();
			paint.setStyle(Style.STROKE);
			paint.setStrokeWidth(6.0f);
			paint.setAntiAlias(true);
			paint.setARGB(255, 255, 128, 0);
			activity.canvasImage1.drawCircle(activity.solution[activity.revealIndex * 2], activity.solution[activity.revealIndex * 2 + 1], activity.circleRadius, paint);
			activity.canvasImage2.drawCircle(activity.solution[activity.revealIndex * 2], activity.solution[activity.revealIndex * 2 + 1], activity.circleRadius, paint);
			activity.galLeftImage.setImageBitmap(activity.displayBitmap1);
			activity.galRightImage.setImageBitmap(activity.displayBitmap2);
			float volume = ((AudioManager)activity.getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_SYSTEM);
			if(snapNfindFreeActivity.speakerOn)
				activity.soundPool.play(activity.hintSoundId, volume, volume, 1, 0, 1);
			activity.foundFlags[activity.revealIndex] = true;
			activity.foundCount++;
			// foundCount counts found plus revealed spots; equal to processResult means every spot
			// is marked.
			if(activity.foundCount == activity.processResult){
				// revealIndex is reset to 0 only when the last spot is marked.
				activity.revealIndex = 0;
				activity.solved = true;
				// Unlike a find by tap, the bar is stopped here whether or not the timer is on.
				activity.progressBar.setStopped(true);
				activity.delayHandler.postDelayed(activity.hideRunnable, 300);
			}
			else{
				activity.revealIndex++;
				activity.uiHandler.sendEmptyMessageDelayed(0, 300);
			}
		}
		else if(activity.revealIndex < activity.processResult){
			activity.revealIndex++;
			activity.uiHandler.sendEmptyMessageDelayed(0, 0);
		}
	}
}
