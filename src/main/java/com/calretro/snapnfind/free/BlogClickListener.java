/*
 * Opens a fixed web page with ACTION_VIEW when the blog icon in the about dialog is tapped,
 * playing the click sound first if the speaker is on.
 */
package com.calretro.snapnfind.free;

import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.view.View;

class BlogClickListener implements View.OnClickListener {
	final IconClickListener owner;

	BlogClickListener(final IconClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(final View v) {
		if (snapNfindFreeActivity.speakerOn) {
			owner.activity.volume = owner.activity.audioManager
					.getStreamVolume(AudioManager.STREAM_SYSTEM);
			owner.activity.soundPool.play(owner.activity.clickSoundId,
					owner.activity.volume, owner.activity.volume, 1, 0, 1.0f);
		}
		final Intent intent = new Intent(Intent.ACTION_VIEW,
				Uri.parse("http://blog.example/"));
		// The activity launches the intent because the listener holds no context of its own and
		// reaches everything through owner.activity.
		owner.activity.startActivity(intent);
	}
}
