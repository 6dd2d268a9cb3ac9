/*
 * Checks the countdown. The bar loses one step per interval at the chosen speed. When it reaches
 * zero the round counts as solved, and the unfound differences are revealed in orange one every
 * 300 ms before the complete layout shows. Further cases cover full time in the next round,
 * turning the timer on mid-round, and a round with no differences.
 */
package com.calretro.snapnfind.free;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.view.View;
import java.time.Duration;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class TimerTest extends GameTestBase {
	static final int ORANGE = Color.rgb(255, 128, 0);

	@Test
	public void countsDownAtChosenSpeedThenRevealsEachDifferenceInOrange() throws Exception {
		playRound(640, 400);
		RainbowProgress bar = activity.progressBar;
		int before = bar.getProgress();
		// Ten steps of 60 ms at speed selection 1 take progress down by exactly ten.
		mainLooper().idleFor(Duration.ofMillis(60 * 10));
		assertEquals(before - 10, bar.getProgress());
		// Finding difference 0 first means the reveal must skip it.
		touchAt(activity.galLeftImage, activity.solution[0], activity.solution[1]);
		while (bar.getProgress() > 0)
			mainLooper().idleFor(Duration.ofMillis(60));
		mainLooper().idleFor(Duration.ofMillis(60));
		assertTrue(activity.solved);
		assertEquals(View.GONE, activity.completeLayout.getVisibility());
		// one difference more every 300 ms
		for (int i = 1; i < activity.processResult; i++) {
			assertTrue(circled(i, ORANGE));
			if (i + 1 < activity.processResult)
				assertFalse(circled(i + 1, ORANGE));
			mainLooper().idleFor(Duration.ofMillis(300));
		}
		assertFalse("found before time ran out", circled(0, ORANGE));
		assertEquals(View.VISIBLE, activity.completeLayout.getVisibility());
		assertTrue(shadowOf(activity.soundPool).wasResourcePlayed(R.raw.complete));
	}

	@Test
	public void nextRoundStartsWithFullTime() throws Exception {
		playRound(640, 400);
		// Seventy seconds runs the countdown out, so the round ends solved.
		mainLooper().idleFor(Duration.ofSeconds(70));
		assertTrue(activity.solved);
		click(R.id.iv_selplay);
		awaitLoad();
		assertFalse(activity.solved);
		assertTrue(activity.progressBar.getProgress() > activity.progressBar.getMax() * 9 / 10);
	}

	@Test
	public void timerSwitchedOnMidRoundKeepsFullTime() throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences("SaveState", 0).edit().putBoolean("IsTimerOn", false).commit();
		playRound(640, 400);
		click(R.id.iv_gal_setting);
		click(R.id.iv_timer);
		// Switched on mid-round, the timer starts from full progress rather than zero.
		assertEquals(activity.progressBar.getMax(), activity.progressBar.getProgress());
		activity.onBackPressed();
		mainLooper().idleFor(Duration.ofSeconds(1));
		assertFalse(activity.solved);
	}

	@Test
	public void roundWithoutDifferencesEndsAndSettles() throws Exception {
		playRound(16, 16);
		// A 16x16 picture gives no differences; the round ends with the bar stopped at 0.
		assertEquals(0, activity.processResult);
		assertTrue("the looper settles", runTasks(200));
		assertEquals(activity.getString(R.string.nodifference), ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, activity.completeLayout.getVisibility());
		assertTrue(activity.progressBar.isStopped());
		assertEquals(0, activity.progressBar.getProgress());
	}
}
