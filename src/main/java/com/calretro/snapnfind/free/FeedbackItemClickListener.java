/*
 * Sends an email intent for the topic picked in the dialog built by FeedbackClickListener. It is
 * addressed to one fixed recipient, and its subject is the entry at the picked index.
 */
package com.calretro.snapnfind.free;

import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;

class FeedbackItemClickListener implements DialogInterface.OnClickListener {
	final FeedbackClickListener parent;
	private final CharSequence[] subjects;

	FeedbackItemClickListener(FeedbackClickListener parent, CharSequence[] subjects) {
		this.parent = parent;
        this.subjects = subjects;
    }

	@Override
	public void onClick(final DialogInterface dialog, final int item) {
		if (snapNfindFreeActivity.speakerOn) {
			parent.owner.activity.volume = parent.owner.activity.audioManager
					.getStreamVolume(AudioManager.STREAM_SYSTEM);
			parent.owner.activity.soundPool.play(parent.owner.activity.clickSoundId,
					parent.owner.activity.volume, parent.owner.activity.volume, 1, 0,
					1.0f);
		}
		final Intent intent = new Intent(
				android.content.Intent.ACTION_SEND);
		// The MIME type decides which apps the system offers to handle ACTION_SEND.
		intent.setType("text/email");
		intent.putExtra(android.content.Intent.EXTRA_EMAIL,
				new String[] { "feedback@mail.example" });
		// item is the dialog row position, 0 to 2. For example, tapping the second row gives 1 and
		// the second prefilled subject.
		intent.putExtra(android.content.Intent.EXTRA_SUBJECT, subjects[item]);
		parent.owner.activity.startActivity(intent);
	}
}
