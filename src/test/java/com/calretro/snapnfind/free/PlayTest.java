/*
 * Checks how a round is built from a picture. The two shown images must match everywhere except
 * inside the circle around each solution spot. A portrait picture is turned counter-clockwise into
 * landscape, and small pictures are scaled to the box. An emptied folder ends the round, and with
 * no folder a dialog asks for one.
 */
package com.calretro.snapnfind.free;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class PlayTest extends GameTestBase {
	/** The two images differ within the circle radius of each solution spot, and nowhere else. */
	void assertDifferOnlyAtSolution() {
		Bitmap left = shown(activity.galLeftImage), right = shown(activity.galRightImage);
		int r = activity.circleRadius, n = activity.processResult;
		int[] changed = new int[n];
		for (int y = 0; y < left.getHeight(); y++)
			for (int x = 0; x < left.getWidth(); x++) {
				if (left.getPixel(x, y) == right.getPixel(x, y))
					continue;
				// spot stays -1 when the pixel lies in no circle. Where circles overlap, the
				// highest matching index takes the pixel.
				int spot = -1;
				for (int i = 0; i < n; i++) {
					int dx = x - activity.solution[i * 2], dy = y - activity.solution[i * 2 + 1];
					// Distances are compared squared. With r = 10, a pixel 6 to the right and 8
					// down is exactly 10 away and counts.
					if (dx * dx + dy * dy <= r * r)
						spot = i;
				}
				assertTrue("changed outside every spot at " + x + "," + y, spot >= 0);
				changed[spot]++;
			}
		for (int i = 0; i < n; i++)
			assertTrue("spot " + i + " changed", changed[i] > r * r);
	}

	@Test
	public void playsRandomImageOfChosenFolder() throws Exception {
		playRound(640, 400);
		assertEquals(View.VISIBLE, activity.selectGalleryPage.getVisibility());
		assertEquals(View.GONE, activity.mainPage.getVisibility());
		// A round has between one and five differences.
		assertTrue(activity.processResult > 0 && activity.processResult <= 5);
		// laid out to fit the image box: 640x400 in a box of gridWidth x gridHeight
		assertEquals(activity.gridHeight, shown(activity.galLeftImage).getHeight());
		assertDifferOnlyAtSolution();
		int[] first = activity.solution.clone();
		click(R.id.iv_selplay);
		awaitLoad();
		assertDifferOnlyAtSolution();
		// Differences are placed at random, so two rounds on the same picture must not give an
		// identical solution array.
		assertFalse("each play places the differences anew", java.util.Arrays.equals(first, activity.solution));
	}

	@Test
	public void portraitPictureIsTurnedCounterClockwise() throws Exception {
		playRound(300, 500);
		Bitmap left = shown(activity.galLeftImage);
		assertTrue(left.getWidth() > left.getHeight());
		// the picture's right side (red) is at the top, its left side (blue) at the bottom
		assertTrue(Color.red(left.getPixel(5, 0)) > 200);
		assertTrue(Color.blue(left.getPixel(5, left.getHeight() - 1)) > 200);
		assertDifferOnlyAtSolution();
	}

	@Test
	public void smallPictureIsDecodedWhole() throws Exception {
		playRound(300, 200);
		// Even a small picture is scaled to the box height.
		assertEquals(activity.gridHeight, shown(activity.galLeftImage).getHeight());
	}

	@Test
	public void folderWithoutImagesEndsRoundWithoutDifferences() throws Exception {
		playRound(640, 400);
		// No image matches this folder pattern, so the next round finds no picture.
		snapNfindFreeActivity.selectedFolder = "%Emptied%";
		click(R.id.iv_selplay);
		awaitLoad();
		assertTrue(runTasks(200));
		assertEquals(activity.getString(R.string.nodifference), ShadowToast.getTextOfLatestToast());
		assertNull("the last round is not revealed again", shown(activity.galLeftImage));
	}

	@Test
	public void withoutFolderAsksForOne() {
		start();
		click(R.id.iv_main_selplay);
		// Without a folder, play stays on the main page and a dialog titled with the select-folder
		// text opens.
		assertEquals(0, activity.pageState);
		assertEquals(activity.getString(R.string.selectfolder),
				org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}
}
