/*
 * Walks through the settings page during a round. Opening it pauses the timer. The test toggles
 * timer, speed, speaker and vibration, resumes play with a touch on the image, and then starts a
 * new activity that must read the choices back from storage.
 */
package com.calretro.snapnfind.free;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import java.time.Duration;
import org.junit.Test;

public class SettingsTest extends GameTestBase {
	int icon(int id) {
		return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void settingsPausePlayAndAreSavedForNextStart() throws Exception {
		playRound(640, 400);
		click(R.id.iv_gal_setting);
		assertEquals(View.VISIBLE, activity.settingPage.getVisibility());
		assertEquals(View.VISIBLE, activity.selectGalleryPage.getVisibility());
		int paused = activity.progressBar.getProgress();
		// A second of looper time leaves progress unchanged, so the timer is paused.
		mainLooper().idleFor(Duration.ofSeconds(1));
		assertEquals(paused, activity.progressBar.getProgress());

		click(R.id.iv_timer);
		assertFalse(snapNfindFreeActivity.timerOn);
		// With the timer off the bar shows empty and the speed icon is disabled, so speed clicks
		// are ignored.
		assertEquals(0, activity.progressBar.getProgress());
		assertEquals(R.drawable.speed2_disabled, icon(R.id.iv_speed));
		click(R.id.iv_speed);
		assertEquals("no speed change without the timer", 1, snapNfindFreeActivity.gameSpeedSelection);
		click(R.id.iv_timer);
		// Turning the timer back on restores the paused progress.
		assertEquals(paused, activity.progressBar.getProgress());
		click(R.id.iv_speed);
		assertEquals(R.drawable.speed3, icon(R.id.iv_speed));
		// Speed selection 2 sets the bar's interval to 30 ms.
		assertEquals(30, activity.progressBar.getInterval());
		click(R.id.iv_speaker);
		assertEquals(R.drawable.speaker_off, icon(R.id.iv_speaker));
		click(R.id.iv_vibrator);
		assertEquals(R.drawable.vibrator_off, icon(R.id.iv_vibrator));

		// A touch on the game image closes the settings page and returns to the game page.
		touchAt(activity.galLeftImage, 10, 10);
		idle();
		assertEquals(1, activity.pageState);
		assertEquals(View.GONE, activity.settingPage.getVisibility());
		mainLooper().idleFor(Duration.ofMillis(300));
		// 300 ms at 30 ms per step is about ten steps.
		assertTrue("resumed at the new speed", paused - activity.progressBar.getProgress() >= 10);
		touchAt(activity.galLeftImage, 10, 10);
		assertEquals("vibration off", 0, shadowOf(activity.vibrator).getMilliseconds());

		// Destroying the activity saves the settings. The statics are then reset, so the new start
		// must read its values from storage.
		controller.pause().stop().destroy();
		snapNfindFreeActivity.gameSpeedSelection = 1;
		snapNfindFreeActivity.vibratorOn = true;
		start();
		assertFalse(snapNfindFreeActivity.speakerOn);
		assertFalse(snapNfindFreeActivity.vibratorOn);
		assertEquals(2, snapNfindFreeActivity.gameSpeedSelection);
		assertEquals(30, activity.progressBar.getInterval());
	}
}
