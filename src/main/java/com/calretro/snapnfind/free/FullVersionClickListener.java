package com.calretro.snapnfind.free;

import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;

/**
 * The OK button of the full-version dialog: opens the full version's store page, with the usual
 * click sound when the speaker is on.
 */
class FullVersionClickListener implements DialogInterface.OnClickListener {
	final IconClickListener owner;

	FullVersionClickListener(final IconClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		// speakerOn is static, so it is shared by every instance of the activity.
		if (snapNfindFreeActivity.speakerOn) {
			// The system volume is read on each click, so the sound follows the current setting on
			// both channels.
			owner.activity.volume = owner.activity.audioManager
					.getStreamVolume(AudioManager.STREAM_SYSTEM);
			owner.activity.soundPool.play(owner.activity.clickSoundId,
					owner.activity.volume, owner.activity.volume, 1, 0, 1.0f);
		}
		// PickTest expects exactly this address.
		final Intent intent = new Intent(Intent.ACTION_VIEW,
				Uri.parse("https://market.android.com/details?id=com.calretro.snapnfind"));
		owner.activity.startActivity(intent);
	}
}
