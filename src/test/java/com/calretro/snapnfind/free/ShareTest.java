/*
 * Tests the share page. Opening it writes a result image of both round images to a file off the UI
 * thread. Each share button sends that file's Uri, with a fixed target package or none. Back
 * deletes the file unless Save was pressed; a save shows a toast and broadcasts a media scan. Two
 * further cases cover a share whose save fails and a portrait round.
 */
package com.calretro.snapnfind.free;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import java.io.File;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ShareTest extends GameTestBase {
	File openSharePage() throws InterruptedException {
		// Cleared so the loop below waits for the file of this opening, not an earlier one.
		activity.sharedUri = null;
		click(R.id.iv_gal_share);
		assertEquals(View.VISIBLE, activity.sharePage.getVisibility());
		// The result file is written off the UI thread, so the loop waits up to 500 times for 10
		// ms each.
		for (int i = 0; i < 500 && activity.sharedUri == null; i++) {
			Thread.sleep(10);
			idle();
		}
		return new File(activity.sharedUri.getPath());
	}

	@Test
	public void resultImageIsSharedSavedOrDeleted() throws Exception {
		playRound(640, 400);
		Bitmap left = shown(activity.galLeftImage);
		File file = openSharePage();
		Bitmap result = BitmapFactory.decodeFile(file.getPath());
		assertEquals(left.getWidth(), result.getWidth());
		// Landscape result: the two images stacked, plus 80 pixels. Images 200 high would give
		// 480.
		assertEquals(2 * left.getHeight() + 80, result.getHeight());
		assertTrue(near(result.getPixel(5, 5), left.getPixel(5, 5)));
		// 35 pixels above the bottom lies a grey band of 0xff888888.
		assertTrue(near(result.getPixel(5, result.getHeight() - 35), 0xff888888));

		String[][] targets = { { "facebook", "com.facebook.katana" }, { "googleplus", "com.google.android.apps.plus" },
				{ "twitter", "com.twitter.android" }, { "line", "jp.naver.line.android" }, { "kakaotalk", "com.kakao.talk" },
				{ "fbmsg", "com.facebook.orca" }, { "whatsapp", "com.whatsapp" }, { "email", null }, { "share", null } };
		for (String[] target : targets) {
			click(activity.getResources().getIdentifier("iv_share_" + target[0], "id", activity.getPackageName()));
			Intent send = started();
			assertEquals(Intent.ACTION_SEND, send.getAction());
			assertEquals(target[1], send.getPackage());
			assertEquals(activity.sharedUri, send.getParcelableExtra(Intent.EXTRA_STREAM));
			assertEquals(target[0].equals("email") ? "text/email" : "image/*", send.getType());
		}
		// With activity checks on, the messaging app's intent finds no handler, so its button
		// shows the not-installed toast instead.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		click(R.id.iv_share_whatsapp);
		assertEquals(activity.getString(R.string.whatsapp_not_installed), ShadowToast.getTextOfLatestToast());

		activity.onBackPressed();
		// Back without Save deletes the file.
		assertFalse("not saved, so deleted", file.exists());
		file = openSharePage();
		click(R.id.iv_share_save);
		assertEquals(activity.getString(R.string.share_saved), ShadowToast.getTextOfLatestToast());
		activity.onBackPressed();
		assertTrue(file.exists());
		// The saved file is announced to the media scanner by its Uri.
		Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
		assertEquals(activity.sharedUri, scan.getData());
	}

	@Test
	public void failedSaveStillClosesTheWaitDialog() throws Exception {
		// A 16x16 picture gives a round without differences; sharing it must still close its wait
		// dialog.
		playRound(16, 16);
		assertTrue(runTasks(200));
		click(R.id.iv_gal_share);
		Dialog wait = ShadowDialog.getLatestDialog();
		for (int i = 0; i < 500 && wait.isShowing(); i++) {
			Thread.sleep(10);
			idle();
		}
		assertFalse(wait.isShowing());
	}

	@Test
	public void portraitResultStandsUprightSideBySide() throws Exception {
		playRound(300, 500);
		Bitmap left = shown(activity.galLeftImage);
		Bitmap result = BitmapFactory.decodeFile(openSharePage().getPath());
		// The result turns portrait rounds upright and places them side by side. Its width is
		// twice the shown height plus a 5-pixel gap, and its height is the shown width plus 75.
		assertEquals(2 * left.getHeight() + 5, result.getWidth());
		assertEquals(left.getWidth() + 75, result.getHeight());
		// upright again: the picture's blue left side at the left, red right side at the right
		assertTrue(Color.blue(result.getPixel(2, 20)) > 200);
		// Three pixels inside the right edge of the first upright image, where the picture's red
		// side lies.
		assertTrue(Color.red(result.getPixel(left.getHeight() - 3, 20)) > 200);
	}
}
