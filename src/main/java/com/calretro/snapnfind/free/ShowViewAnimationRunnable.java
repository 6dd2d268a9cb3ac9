/*
 * Plays the completion sound when the speaker is on, then shows the completion layout and runs the
 * scale animation on it. Because it changes views, it has to run on the UI thread.
 */
package com.calretro.snapnfind.free;

import android.media.AudioManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

class ShowViewAnimationRunnable implements Runnable {
	final snapNfindFreeActivity activity;

	ShowViewAnimationRunnable(final snapNfindFreeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (snapNfindFreeActivity.speakerOn) {
			activity.volume = activity.audioManager
					.getStreamVolume(AudioManager.STREAM_SYSTEM);
			activity.soundPool.play(activity.completeSoundId, activity.volume,
					activity.volume, 1, 0, 1.0f);
		}
		activity.completeLayout.setVisibility(View.VISIBLE);
		// The animation is loaded again from the anim resource on every run, so each reveal starts
		// with a fresh instance.
		final Animation animation = AnimationUtils.loadAnimation(activity,
				R.anim.scale);
		activity.completeLayout.startAnimation(animation);
	}
}
