package com.calretro.snapnfind.free;

import android.app.AlertDialog;
import android.media.AudioManager;
import android.view.View;

/**
 * Lets the user choose a feedback topic, then hands the matching prefixed subject to the email
 * intent.
 */
class FeedbackClickListener implements View.OnClickListener {
	final IconClickListener activity;

	FeedbackClickListener(final IconClickListener activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		if (snapNfindFreeActivity.speakerOn) {
			activity.activity.volume = activity.activity.audioManager
					.getStreamVolume(AudioManager.STREAM_SYSTEM);
			activity.activity.soundPool.play(activity.activity.clickSoundId,
					activity.activity.volume, activity.activity.volume, 1, 0,
					1.0f);
		}
		// Both arrays must keep the same order, because the index tapped in subjectArray picks the
		// subject at that index.
		final CharSequence[] subjectArray = {
				activity.activity.getString(R.string.email_bugreport),
				activity.activity.getString(R.string.email_newfeature),
				activity.activity.getString(R.string.email_others) };
		// Each subject is "<topic>: <app name>", for example "Bug report: Snap N Find" if those
		// were the strings.
		final CharSequence[] subjects = {
				String.format("%s: %s",
						activity.activity.getString(R.string.email_bugreport),
						activity.activity.getString(R.string.app_name)),
				String.format("%s: %s",
						activity.activity.getString(R.string.email_newfeature),
						activity.activity.getString(R.string.app_name)),
				String.format("%s: %s",
						activity.activity.getString(R.string.email_others),
						activity.activity.getString(R.string.app_name)) };
		new AlertDialog.Builder(activity.activity)
				.setTitle(R.string.email_subject)
				.setItems(subjectArray, new FeedbackItemClickListener(this, subjects))
				.show();
	}
}
