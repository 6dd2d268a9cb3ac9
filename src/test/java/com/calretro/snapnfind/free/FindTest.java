/*
 * Plays a round on a 640x400 picture and checks what a touch on the images does. A touch outside
 * every hit square draws red marks on both images, plays the wrong sound, vibrates for
 * vibrationMillis and takes at least missPenalty off the timer. Touching each solution spot
 * circles it in green on both images with its own sound. The last hit sets solved and stops the
 * bar, and the complete layout shows only after a delay. The candy test checks that each hint
 * circles the first unfound difference in yellow.
 */
package com.calretro.snapnfind.free;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.view.View;
import java.time.Duration;
import org.junit.Test;

/** Touching differences, hints from the candies. */
public class FindTest extends GameTestBase {
	/**
	 * Indexed by the number of hits made so far, so the i-th hit plays SOUNDS[i]; it holds five
	 * sounds, one for each possible difference.
	 */
	static final int[] SOUNDS = { R.raw.first, R.raw.second, R.raw.third, R.raw.fourth, R.raw.fifth };

	@Test
	public void hitsAreCircledMissesCrossedAndLastHitSolves() throws Exception {
		playRound(640, 400);
		int[] miss = missSpot();
		int before = activity.progressBar.getProgress();
		touchAt(activity.galRightImage, miss[0], miss[1]);
		assertTrue(near(shown(activity.galLeftImage).getPixel(miss[0], miss[1]), Color.RED));
		assertTrue(near(shown(activity.galRightImage).getPixel(miss[0], miss[1]), Color.RED));
		assertTrue(played(R.raw.wrong));
		assertEquals(activity.vibrationMillis, shadowOf(activity.vibrator).getMilliseconds());
		assertTrue(before - activity.progressBar.getProgress() >= activity.missPenalty);
		for (int i = 0; i < activity.processResult; i++) {
			assertFalse(activity.solved);
			// Alternates between the left and right image, so a hit must count on either side. The
			// point is 3 pixels off the exact spot and must still count.
			touchAt(i % 2 == 0 ? activity.galLeftImage : activity.galRightImage, activity.solution[i * 2] + 3, activity.solution[i * 2 + 1] - 3);
			assertTrue(circled(i, Color.GREEN));
			assertTrue(played(SOUNDS[i]));
		}
		assertTrue(activity.solved);
		assertTrue(activity.progressBar.isStopped());
		assertEquals(View.GONE, activity.completeLayout.getVisibility());
		// Right after the last hit the complete layout is still GONE; it shows only once the
		// looper clock moves on by 300 ms.
		mainLooper().idleFor(Duration.ofMillis(300));
		assertEquals(View.VISIBLE, activity.completeLayout.getVisibility());
		assertTrue(played(R.raw.complete));
	}

	/** A spot outside every hit square. */
	int[] missSpot() {
		// Scans in steps of 4 pixels, row by row, so it returns the top-most, then left-most,
		// clear point on that grid.
		for (int y = 0; y < activity.displayBitmap1.getHeight(); y += 4)
			for (int x = 0; x < activity.displayBitmap1.getWidth(); x += 4) {
				boolean clear = true;
				for (int i = 0; i < activity.processResult; i++)
					clear &= Math.max(Math.abs(x - activity.solution[i * 2]), Math.abs(y - activity.solution[i * 2 + 1])) > activity.hitHalfSize + 2;
				if (clear)
					return new int[] { x, y };
			}
		throw new AssertionError("no free spot");
	}

	@Test
	public void eachCandyCirclesFirstUnfoundDifferenceInYellow() throws Exception {
		playRound(640, 400);
		// Difference 0 is found first, so the hint has to skip it and circle difference 1.
		touchAt(activity.galLeftImage, activity.solution[0], activity.solution[1]);
		click(R.id.iv_gal_candy3);
		assertTrue(circled(1, Color.YELLOW));
		assertFalse(circled(2, Color.YELLOW));
		assertTrue(played(R.raw.hint));
		// Candy 3 was clicked, yet candy 1 shows the touched icon, so candies are used up in order
		// whichever one is touched.
		assertEquals(R.drawable.icon_candy_touched, shadowOf(((android.widget.ImageView) activity.findViewById(R.id.iv_gal_candy1)).getDrawable()).getCreatedFromResId());
		// These two further hints circle differences 2 and 3.
		click(R.id.iv_gal_candy1);
		click(R.id.iv_gal_candy1);
		assertTrue(circled(3, Color.YELLOW));
		click(R.id.iv_gal_candy1);
		// One hit and three hints make four found; the extra click finds no candy left and adds
		// nothing.
		assertEquals("no candy left", 4, activity.foundCount);
	}
}
