/*
 * Covers the ways a picture reaches a round besides a random pick from the folder: a folder chosen
 * through a picked image, a photo from the camera, and the gallery button, which the free build
 * turns into a store dialog. Results are fed back with Robolectric's receiveResult. Request code
 * 200 marks the folder picker and 100 marks the camera. awaitLoad then waits for the load thread
 * to finish the round.
 */
package com.calretro.snapnfind.free;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import java.io.FileOutputStream;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Choosing a folder, taking a photo and the gallery of the full version. */
public class PickTest extends GameTestBase {
	IntentForResult requested(int code, String action) {
		// Takes the next start-for-result in order, so each test must consume the requests in the
		// order they were made.
		IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(code, request.requestCode);
		assertEquals(action, request.intent.getAction());
		return request;
	}

	@Test
	public void pickedImageChoosesItsFolderAndFromSettingsStartsGame() throws Exception {
		Uri image = addImage("DCIM/Holiday", 640, 400);
		start();
		click(R.id.iv_icon_folder);
		// The folder comes from the picked image's relative path and is stored wrapped in % signs,
		// so DCIM/Holiday gives %Holiday%.
		shadowOf(activity).receiveResult(requested(200, Intent.ACTION_PICK).intent, Activity.RESULT_OK, new Intent().setData(image));
		assertEquals("%Holiday%", snapNfindFreeActivity.selectedFolder);
		// Picked from the main page, the image only sets the folder and the page stays at 0.
		assertEquals(0, activity.pageState);
		click(R.id.iv_main_selplay);
		awaitLoad();
		click(R.id.iv_gal_setting);
		click(R.id.iv_folder_setting);
		// Picked from the game's settings, the same result starts loading a round right away (page
		// 2).
		shadowOf(activity).receiveResult(requested(200, Intent.ACTION_PICK).intent, Activity.RESULT_OK, new Intent().setData(image));
		assertEquals(2, activity.pageState);
		awaitLoad();
		assertTrue(activity.processResult > 0);
	}

	@Test
	public void photoTakenIsPlayedAndCancelledOneIgnored() throws Exception {
		start();
		click(R.id.iv_main_selcam);
		IntentForResult request = requested(100, MediaStore.ACTION_IMAGE_CAPTURE);
		// A cancelled capture with no data leaves the main page as it was.
		shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
		assertEquals(0, activity.pageState);
		click(R.id.iv_main_selcam);
		request = requested(100, MediaStore.ACTION_IMAGE_CAPTURE);
		// The capture request names an output file; the test writes a JPEG there, as the camera
		// would, before reporting RESULT_OK.
		Uri output = request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		try (FileOutputStream out = new FileOutputStream(output.getPath())) {
			picture(500, 300).compress(android.graphics.Bitmap.CompressFormat.JPEG, 95, out);
		}
		shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
		awaitLoad();
		assertTrue(activity.processResult > 0);
		// The game page's camera button starts the same capture request.
		click(R.id.iv_selcam);
		requested(100, MediaStore.ACTION_IMAGE_CAPTURE);
	}

	@Test
	public void galleryIsForFullVersionThenPickedImagePlays() throws Exception {
		start();
		click(R.id.iv_main_selgal);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.fullversiononly), shadowOf(dialog).getMessage());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		Intent store = started();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("https://market.android.com/details?id=com.calretro.snapnfind", store.getDataString());
		assertNull("no picker in the free build", started());
		// Request code 1 is delivered directly, as a picker result would arrive, and starts a
		// round with that image.
		activity.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(addImage("Pictures", 640, 400)));
		awaitLoad();
		assertTrue(activity.processResult > 0);
		// an image that cannot be read ends the next round without differences
		activity.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://other.app.files/picture.png")));
		awaitLoad();
		// The looper runs until nothing is left scheduled. The round then ends with the
		// no-difference toast and an empty left image.
		assertTrue(runTasks(200));
		assertEquals(activity.getString(R.string.nodifference), ShadowToast.getTextOfLatestToast());
		assertNull("the last round is not revealed again", shown(activity.galLeftImage));
	}
}
