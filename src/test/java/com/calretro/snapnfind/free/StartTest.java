/*
 * Starts the activity with saved settings and checks its first state. Only the main page is shown,
 * the saved speaker and speed choices are applied, and an ad is requested. The wait page fills the
 * screen less the banner and 25 dp. Analytics logs both start and stop.
 */
package com.calretro.snapnfind.free;

import static org.junit.Assert.*;

import android.view.View;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

public class StartTest extends GameTestBase {
	static boolean logged(String tag, String text) {
		// Matches logged messages for the tag by substring.
		return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.contains(text));
	}

	@Test
	public void opensOnMainPageWithSavedSettingsAdAndAnalytics() {
		RuntimeEnvironment.getApplication().getSharedPreferences("SaveState", 0).edit()
				.putBoolean("IsSpeakerOn", false).putInt("GameSpeedSelection", 2).commit();
		start();
		assertEquals(View.VISIBLE, activity.mainPage.getVisibility());
		for (View page : new View[] { activity.selectGalleryPage, activity.waitPage, activity.settingPage, activity.sharePage })
			assertEquals(View.GONE, page.getVisibility());
		assertFalse(snapNfindFreeActivity.speakerOn);
		assertEquals(30, activity.progressBar.getInterval());
		assertTrue(logged("AdView", "requested"));
		float density = activity.getResources().getDisplayMetrics().density;
		int screen = activity.getWindowManager().getDefaultDisplay().getHeight();
		// Screen height minus the banner (50 dp, rounded) and 25 dp (truncated). At density 1.5 on
		// an 800 px screen this gives 800 - 75 - 37 = 688.
		assertEquals(screen - (int) (50 * density + 0.5f) - (int) (25 * density), activity.waitPage.getLayoutParams().height);
		assertTrue(logged("Analytics", "start snapNfindFreeActivity"));
		controller.pause().stop();
		assertTrue(logged("Analytics", "stop snapNfindFreeActivity"));
		System.out.println("opened: " + activity.getClass().getSimpleName() + " on its main page ("
				+ activity.getResources().getResourceEntryName(activity.mainPage.getId()) + " shown, image boxes "
				+ activity.gridWidth + "x" + activity.gridHeight + " px)");
	}
}
