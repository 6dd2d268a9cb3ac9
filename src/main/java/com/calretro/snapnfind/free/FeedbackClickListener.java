/*
 * Shows a dialog of three feedback topics when the email icon in the about dialog is tapped. The
 * row the user picks is passed as an index to FeedbackItemClickListener, which takes the matching
 * prefilled subject from a second array built here.
 */
package com.calretro.snapnfind.free;

import android.app.AlertDialog;
import android.media.AudioManager;
import android.view.View;

class FeedbackClickListener implements View.OnClickListener {
	final IconClickListener owner;

	FeedbackClickListener(final IconClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(final View v) {
		if (snapNfindFreeActivity.speakerOn) {
			owner.activity.volume = owner.activity.audioManager
					.getStreamVolume(AudioManager.STREAM_SYSTEM);
			owner.activity.soundPool.play(owner.activity.clickSoundId,
					owner.activity.volume, owner.activity.volume, 1, 0,
					1.0f);
		}
		final CharSequence[] subjectArray = {
				owner.activity.getString(R.string.email_bugreport),
				owner.activity.getString(R.string.email_newfeature),
				owner.activity.getString(R.string.email_others) };
		// Must keep the same order and length as subjectArray, because the dialog's row index
		// selects from it. Each entry is the topic, then ": ", then the app name.
		final CharSequence[] subjects = {
				String.format("%s: %s",
						owner.activity.getString(R.string.email_bugreport),
						owner.activity.getString(R.string.app_name)),
				String.format("%s: %s",
						owner.activity.getString(R.string.email_newfeature),
						owner.activity.getString(R.string.app_name)),
				String.format("%s: %s",
						owner.activity.getString(R.string.email_others),
						owner.activity.getString(R.string.app_name)) };
		new AlertDialog.Builder(owner.activity)
				.setTitle(R.string.email_subject)
				.setItems(subjectArray, new FeedbackItemClickListener(this, subjects))
				.show();
	}
}
