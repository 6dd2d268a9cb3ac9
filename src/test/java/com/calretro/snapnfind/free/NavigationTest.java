/*
 * Checks the main page's outward links and the Back key. The info icon opens a dialog with a blog
 * link and a feedback topic list; choosing a topic starts a send intent with a fixed address and a
 * subject built from the topic and the app name. Each link icon starts a view intent for its page,
 * and the social link falls back to a browser page when the app link has no handler. Back walks
 * from the settings and share pages to the game page, then to the main page, and finishes only
 * from there.
 */
package com.calretro.snapnfind.free;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** About, links and Back. */
public class NavigationTest extends GameTestBase {
	@Test
	public void aboutOffersBlogAndFeedbackByTopic() {
		start();
		click(R.id.iv_icon_info);
		// The latest shown dialog is the about dialog opened by the info icon.
		Dialog about = ShadowDialog.getLatestDialog();
		assertTrue(about.isShowing());
		about.findViewById(R.id.iv_blog).performClick();
		assertEquals("http://blog.example/", started().getDataString());
		about.findViewById(R.id.iv_email).performClick();
		ShadowAlertDialog topics = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		// Item 1 of the topic list must be the new-feature topic, since clicking it below builds
		// the subject from that topic.
		assertEquals(activity.getString(R.string.email_newfeature), topics.getItems()[1].toString());
		topics.clickOnItem(1);
		Intent mail = started();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertArrayEquals(new String[] { "feedback@mail.example" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		// The subject is the topic text, then a colon and a space, then the app name.
		assertEquals(activity.getString(R.string.email_newfeature) + ": " + activity.getString(R.string.app_name),
				mail.getCharSequenceExtra(Intent.EXTRA_SUBJECT).toString());
	}

	@Test
	public void linksOpenTheirPages() {
		start();
		int[] icons = { R.id.iv_icon_star, R.id.iv_icon_makeit3dfree, R.id.iv_icon_gifmob, R.id.iv_icon_youtube, R.id.iv_icon_facebook };
		String[] pages = { "details?id=com.calretro.snapnfind.free", "details?id=com.calretro.makeit3d.free",
				"details?id=com.calretro.gifmob.free", "youtube.com/watch", "fb://page/" };
		for (int i = 0; i < icons.length; i++) {
			click(icons[i]);
			Intent view = started();
			assertEquals(Intent.ACTION_VIEW, view.getAction());
			// Only a characteristic part of each address is checked, not the whole string.
			assertTrue(view.getDataString().contains(pages[i]));
		}
		// without the Facebook app, a browser opens the mobile site
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "browser";
		browser.activityInfo.name = "Browser";
		// Only the mobile-site intent gets a handler, so the click must fall back to it.
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_VIEW, Uri.parse("http://m.facebook.com/examplepage")), browser);
		click(R.id.iv_icon_facebook);
		assertEquals("http://m.facebook.com/examplepage", started().getDataString());
	}

	@Test
	public void backStepsOutPageByPage() throws Exception {
		playRound(640, 400);
		click(R.id.iv_selplay);
		activity.onBackPressed();
		// Back while a round is loading (pageState 2) changes nothing.
		assertEquals("ignored while loading", 2, activity.pageState);
		awaitLoad();
		// Both pages pause the timer, and Back from either one returns to the game page (1) and
		// resumes the timer.
		for (int page : new int[] { R.id.iv_gal_setting, R.id.iv_gal_share }) {
			click(page);
			assertTrue(activity.progressBar.isStopped());
			activity.onBackPressed();
			assertEquals(1, activity.pageState);
			assertFalse("timer resumed", activity.progressBar.isStopped());
		}
		// From the game page, Back goes to the main page (0) with the timer stopped; only a second
		// Back finishes the activity.
		activity.onBackPressed();
		assertEquals(0, activity.pageState);
		assertTrue(activity.progressBar.isStopped());
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}
}
