package com.calretro.snapnfind.free;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.widget.ImageView;
import java.io.OutputStream;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** Starts the activity as the host does and plays as a user: clicks, touches, results. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
	ActivityController<snapNfindFreeActivity> controller;
	snapNfindFreeActivity activity;

	/**
	 * These settings are static fields of the activity and outlive each test, so they are reset
	 * before every test.
	 */
	@Before
	public void resetSettings() {
		snapNfindFreeActivity.selectedFolder = null;
		snapNfindFreeActivity.gameSpeedSelection = 1;
		snapNfindFreeActivity.vibratorOn = true;
	}

	snapNfindFreeActivity start(Intent intent) {
		// setup() takes the activity through create, start, resume and visible.
		controller = Robolectric.buildActivity(snapNfindFreeActivity.class, intent).setup();
		return activity = controller.get();
	}

	snapNfindFreeActivity start() {
		return start(new Intent(Intent.ACTION_MAIN));
	}

	/** Adds a striped picture (blue at the left, red at the right) to the media store in folder. */
	static Uri addImage(String folder, int width, int height) throws Exception {
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DISPLAY_NAME, "picture.png");
		// The picture lands in this folder, and tests select it by a LIKE pattern on the folder
		// name.
		values.put(MediaStore.Images.Media.RELATIVE_PATH, folder);
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		try (OutputStream out = resolver.openOutputStream(uri)) {
			picture(width, height).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return uri;
	}

	static Bitmap picture(int width, int height) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint();
		for (int x = 0; x < width; x += 20) {
			// Red rises and blue falls from left to right. Green alternates between 90 and 170
			// from one 20 px stripe to the next, so neighbouring stripes always differ. For
			// example, width 640 and x = 320 give rgb(127, 90, 128).
			paint.setColor(Color.rgb(x * 255 / width, 90 + (x / 20) % 2 * 80, 255 - x * 255 / width));
			canvas.drawRect(x, 0, x + 20, height, paint);
		}
		return bitmap;
	}

	/** Chooses folder, starts the app and plays a random picture of it from the main page. */
	void playRound(int width, int height) throws Exception {
		addImage("DCIM/Camera", width, height);
		// This is a LIKE pattern: "%Camera%" matches DCIM/Camera.
		snapNfindFreeActivity.selectedFolder = "%Camera%";
		start();
		click(R.id.iv_main_selplay);
		awaitLoad();
	}

	static ShadowLooper mainLooper() {
		return shadowOf(Looper.getMainLooper());
	}

	/** Runs what is due on the main looper now (a bounded number of tasks). */
	static void idle() {
		// This stops when nothing is due or after 1000 tasks, so a task that keeps reposting
		// itself cannot hang the test.
		for (int i = 0; i < 1000 && !mainLooper().isIdle(); i++)
			mainLooper().runOneTask();
	}

	/** Runs the main looper's tasks, its clock moving on to each; false if more than limit were left. */
	static boolean runTasks(int limit) {
		for (int i = 0; i < limit; i++) {
			// A zero next-task time means the queue is empty.
			if (mainLooper().getNextScheduledTaskTime().isZero())
				return true;
			// Running this task moves the looper's clock on to the task's time.
			mainLooper().runOneTask();
		}
		return false;
	}

	/** Waits for the load thread to hand its result to the UI thread, then runs it. */
	void awaitLoad() throws InterruptedException {
		// Page state 2 is the wait page. This polls for up to 1000 × 10 ms = 10 s, running posted
		// results each time.
		for (int i = 0; i < 1000 && activity.pageState == 2; i++) {
			Thread.sleep(10);
			idle();
		}
		assertEquals("the game page", 1, activity.pageState);
	}

	void click(int id) {
		// performClick gives false when the view has no click listener, so this also checks that a
		// listener is set.
		assertTrue(activity.findViewById(id).performClick());
		idle();
	}

	Intent started() {
		return shadowOf(activity).getNextStartedActivity();
	}

	boolean played(int sound) {
		return shadowOf(activity.soundPool).wasResourcePlayed(sound);
	}

	static Bitmap shown(ImageView v) {
		return ((BitmapDrawable) v.getDrawable()).getBitmap();
	}

	/** Touches image view v where its bitmap's pixel (x, y) is shown (fit centre). */
	static void touchAt(ImageView v, int x, int y) {
		Bitmap b = shown(v);
		int vw = v.getLayoutParams().width, vh = v.getLayoutParams().height;
		// Fit centre scales by the larger ratio. For example, 640x400 in a 320x240 view gives s =
		// 2, and the y offset is (480 - 400) / 2 = 40 bitmap px, so pixel (0, 0) is touched at
		// view (0, 20).
		float s = Math.max((float) b.getWidth() / vw, (float) b.getHeight() / vh);
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN,
				(x + (vw * s - b.getWidth()) / 2) / s, (y + (vh * s - b.getHeight()) / 2) / s, 0));
	}

	/** Whether the pixel is near the colour, allowing for anti-aliasing. */
	static boolean near(int pixel, int color) {
		// The test allows 59 per channel.
		return Math.abs(Color.red(pixel) - Color.red(color)) < 60 && Math.abs(Color.green(pixel) - Color.green(color)) < 60
				&& Math.abs(Color.blue(pixel) - Color.blue(color)) < 60;
	}

	/** Whether a circle of the colour is drawn around solution spot i on both images (the stroke's middle is exact). */
	boolean circled(int i, int color) {
		// This checks the circle's rightmost point, r px to the right of the spot. The stroke's
		// middle there is unblurred, so exact equality holds.
		int x = activity.solution[i * 2] + activity.circleRadius, y = activity.solution[i * 2 + 1];
		return shown(activity.galLeftImage).getPixel(x, y) == color && shown(activity.galRightImage).getPixel(x, y) == color;
	}
}
