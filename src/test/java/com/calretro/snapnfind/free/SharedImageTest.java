/*
 * Starts the activity with an ACTION_SEND image intent, as another app would, and checks that it
 * goes straight into a round with that image and a running timer. A picture too small to hold
 * differences, or one that cannot be read, ends with the no-difference toast.
 */
package com.calretro.snapnfind.free;

import static org.junit.Assert.*;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class SharedImageTest extends GameTestBase {
	void startWithSharedImage(Uri image) throws Exception {
		Intent send = new Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, image);
		start(send);
		awaitLoad();
	}

	@Test
	public void playsTheSharedImage() throws Exception {
		startWithSharedImage(addImage("Download", 640, 400));
		assertEquals(View.VISIBLE, activity.selectGalleryPage.getVisibility());
		assertTrue(activity.processResult > 0);
		assertNotNull(shown(activity.galLeftImage));
		assertFalse(activity.progressBar.isStopped());
	}

	@Test
	public void sharedImageWithoutPuzzleSaysSo() throws Exception {
		startWithSharedImage(addImage("Download", 16, 16));
		assertTrue(runTasks(200));
		// The round ends at once with the complete layout shown and the timer stopped.
		assertEquals(activity.getString(R.string.nodifference), ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, activity.completeLayout.getVisibility());
		assertTrue(activity.progressBar.isStopped());
	}

	@Test
	public void unreadableSharedImageSaysSo() throws Exception {
		startWithSharedImage(Uri.parse("content://other.app.files/picture.png"));
		assertTrue(runTasks(200));
		assertEquals(activity.getString(R.string.nodifference), ShadowToast.getTextOfLatestToast());
	}
}
