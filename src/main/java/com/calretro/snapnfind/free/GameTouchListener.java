/*
 * Handles taps on the puzzle images and on pages 3 and 4. During play (pageState 1 and not
 * solved), the tap is tested against each unfound solution spot. A hit draws green circles on both
 * canvases, plays a sound chosen by foundCount and may end the round, while a miss draws a red
 * cross and costs time. A tap on page 3 or 4 returns to the game page and restarts the countdown
 * if the round is still open. All state is the activity's fields, which RevealHandler and
 * CountdownHandler also change.
 */
package com.calretro.snapnfind.free;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.media.AudioManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

class GameTouchListener implements OnTouchListener {
	final snapNfindFreeActivity activity;

	GameTouchListener(snapNfindFreeActivity mainActivity) {
		activity = mainActivity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event){
		// Only ACTION_DOWN is handled, so a tap acts once and not again on move or release.
		if(event.getAction() == MotionEvent.ACTION_DOWN){
			if(!activity.solved && activity.pageState == 1){
				if(snapNfindFreeActivity.vibratorOn)
					activity.vibrator.vibrate(activity.vibrationMillis);

				boolean found = false;
				// The tap goes through the activity's toScreenX/toScreenY so the hit test and the
				// drawn marks share the solution's coordinate space.
				int clickX = activity.toScreenX(event.getX());
				int clickY = activity.toScreenY(event.getY());

				// solution holds x,y pairs, spot i at solution[2i] and solution[2i+1];
				// processResult is the number of spots.
				for(int i=0; i<activity.processResult; i++){
					// Spots already found or revealed are skipped, so tapping a marked spot again
					// counts as a miss.
					if(!activity.foundFlags[i]){
						// A hit is a square of half-side hitHalfSize around the spot, wider than
						// the drawn circle of radius circleRadius.
						if(activity.solution[i * 2] - activity.hitHalfSize <= clickX &&
								clickX <= activity.solution[i * 2] + activity.hitHalfSize &&
								activity.solution[i * 2 + 1] - activity.hitHalfSize <= clickY &&
								clickY <= activity.solution[i * 2 + 1] + activity.hitHalfSize){
							Paint paint = new Paint();
							paint.setStyle(Style.STROKE);
							paint.setStrokeWidth(6.0f);
							paint.setAntiAlias(true);
							paint.setColor(Color.GREEN);
							// The mark goes on both canvases, and both image views are handed
							// their display bitmaps again to show it.
							activity.canvasImage1.drawCircle(activity.solution[i * 2], activity.solution[i * 2 + 1], activity.circleRadius, paint);
							activity.canvasImage2.drawCircle(activity.solution[i * 2], activity.solution[i * 2 + 1], activity.circleRadius, paint);
							activity.galLeftImage.setImageBitmap(activity.displayBitmap1);
							activity.galRightImage.setImageBitmap(activity.displayBitmap2);
							if(snapNfindFreeActivity.speakerOn){
								activity.volume = activity.audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM);	
								// The find sound steps up with each find: foundCount 0 plays the
								// first sound, 1 the second, up to 4 the fifth; from 5 on no find
								// sound plays.
								switch(activity.foundCount){
								case 0:
									activity.soundPool.play(activity.firstSoundId, activity.volume, activity.volume, 1, 0, 1);
									break;
								case 1:
									activity.soundPool.play(activity.secondSoundId, activity.volume, activity.volume, 1, 0, 1);
									break;
								case 2:
									activity.soundPool.play(activity.thirdSoundId, activity.volume, activity.volume, 1, 0, 1);
									break;
								case 3:
									activity.soundPool.play(activity.fourthSoundId, activity.volume, activity.volume, 1, 0, 1);
									break;
								case 4:
									activity.soundPool.play(activity.fifthSoundId, activity.volume, activity.volume, 1, 0, 1);
									break;
								}
							}
							
							activity.foundFlags[i] = true;
							activity.foundCount++;
							found = true;
							// Setting i to processResult ends the loop after the first hit, so
							// overlapping spots are credited one per tap.
							i = activity.processResult;
							// On the last find the round is solved, a stopped bar halts the
							// countdown when the timer is on, and hideRunnable runs after 300 ms.
							if(activity.foundCount == activity.processResult){
								activity.solved = true;
								if(snapNfindFreeActivity.timerOn)
									activity.progressBar.setStopped(true);
								activity.delayHandler.postDelayed(activity.hideRunnable, 300);
							}
						}

					}
				}			
				// A miss draws a red X of half-size crossHalfSize at the tap.
				if(!found){
					Paint paint = new Paint();
					paint.setStyle(Style.STROKE);
					paint.setStrokeWidth(8.0f);
					paint.setAntiAlias(true);
					paint.setColor(Color.RED);
					activity.canvasImage1.drawLine(clickX - activity.crossHalfSize, clickY - activity.crossHalfSize, clickX + activity.crossHalfSize, clickY + activity.crossHalfSize, paint);
					activity.canvasImage1.drawLine(clickX + activity.crossHalfSize, clickY - activity.crossHalfSize, clickX - activity.crossHalfSize, clickY + activity.crossHalfSize, paint);
					activity.canvasImage2.drawLine(clickX - activity.crossHalfSize, clickY - activity.crossHalfSize, clickX + activity.crossHalfSize, clickY + activity.crossHalfSize, paint);
					activity.canvasImage2.drawLine(clickX + activity.crossHalfSize, clickY - activity.crossHalfSize, clickX - activity.crossHalfSize, clickY + activity.crossHalfSize, paint);
					activity.galLeftImage.setImageBitmap(activity.displayBitmap1);
					activity.galRightImage.setImageBitmap(activity.displayBitmap2);
					if(snapNfindFreeActivity.speakerOn){
						activity.volume = activity.audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM);		
						activity.soundPool.play(activity.wrongSoundId, activity.volume, activity.volume, 1, 0, 1);
					}
					// Example: progress 400 and missPenalty 100 leave 300; at 0, a running
					// countdown ends the round on its next tick.
					if(snapNfindFreeActivity.timerOn){
						// A miss costs missPenalty progress steps; the fallback to 0 keeps the
						// value in range, since setProgress would ignore a negative one.
						if(activity.progressBar.getProgress() > activity.missPenalty)
							activity.progressBar.setProgress(activity.progressBar.getProgress() - activity.missPenalty);
						else
							activity.progressBar.setProgress(0);
					}
				}
			}
			// Checked after the play branch, so the tap that leaves page 3 or 4 is not also tested
			// as a guess.
			if(activity.pageState == 3 || activity.pageState == 4){
				if(snapNfindFreeActivity.speakerOn){
					activity.volume = activity.audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM);		
					activity.soundPool.play(activity.clickSoundId, activity.volume, activity.volume, 1, 0, 1);
				}
				activity.pageState = 1;
				activity.showPage(); //show game page
				// stopped must be cleared before the message is sent, or the first tick would see
				// a stopped bar and not queue the next one.
				if(!activity.solved){
					if(snapNfindFreeActivity.timerOn){
						activity.progressBar.setStopped(false); //resume countdown
						activity.timerHandler.sendEmptyMessage(0);
					}
				}
			}
		}
		// Returning false lets the view's own onTouchEvent handle the event as well.
		return false;
	}
}
