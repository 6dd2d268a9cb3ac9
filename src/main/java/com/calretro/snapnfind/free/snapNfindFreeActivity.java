/*
 * Runs a photo difference-finding game in one activity. A picture comes from the gallery, the
 * camera, a random image in a chosen media folder, or an image shared in by another app; it is
 * decoded at reduced size and its pixels are handed to imageProcessor, whose two returned images
 * are shown in two image views together with a solution array. pageState picks one of five pages,
 * and showPage applies it, using currentPage to choose the transition sound and animation. Loading
 * runs on worker threads, while the handler, listener and task objects built with this activity
 * can reach its package-private state: handlers, candies, found flags and the coordinate scale.
 * Sound, timer, vibration, speed and folder settings are static fields, read from
 * SharedPreferences in onCreate and written back in onPause.
 */
package com.calretro.snapnfind.free;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Random;

/**
 * The package-private fields below are visible to the handler, listener, runnable and load-task
 * objects, which are all constructed with a reference to this activity.
 */
public class snapNfindFreeActivity extends Activity {

	public static int mode = 0;
	/**
	 * Read from preferences in onCreate; onPause always writes 100, so a nonzero value means the
	 * settings were saved at least once before.
	 */
	static int sharedPrefsExist;
	/**
	 * Static, so these settings outlive a recreated activity in the same process; onCreate reloads
	 * them from preferences and onPause stores them.
	 */
	static boolean timerOn = true, speakerOn = true;
	/**
	 * Index into speedValues, so it must stay in 0..2; onCreate uses it directly as an array
	 * index.
	 */
	static int gameSpeedSelection = 1;
	/**
	 * A SQL LIKE pattern of the form %name%, built in onActivityResult and used by
	 * pickRandomImage; null means no folder was chosen, and startGame then shows a dialog instead
	 * of loading.
	 */
	static String selectedFolder = null;
	static boolean vibratorOn = true;
	private LinearLayout mainMargin2, mainMargin3, mainMargin4;
	private RelativeLayout mainIconsLayout;
	private ImageView mainIcon;
	private ImageView facebookIcon, folderIcon, infoIcon, starIcon, youtubeIcon, makeIt3dIcon, selectCamIcon,
			selectGalleryIcon, selectPlayIcon, gifMobIcon;
	/**
	 * Either 0 or 6; loadSourceBitmap sets 6 for a source taller than wide, and saveResultImage
	 * then places the two images side by side, each turned 90 degrees.
	 */
	private int rotation;
	/**
	 * Passed as the EXTRA_STREAM of every share intent, and as the media-scan target when the
	 * share page closes after a save to media.
	 */
	Uri sharedUri;

	private float density;
	/**
	 * Pixel sizes derived from gridWidth in onCreate.
	 */
	int circleRadius, crossHalfSize, hitHalfSize;

	/**
	 * Set by startProcessing: scale is bitmap pixels per view pixel on the tighter axis, and the
	 * offsets are the letterbox padding in bitmap pixels; toScreenX and toScreenY read them.
	 */
	private double scale;
	private int offsetX, offsetY;
	int firstSoundId, secondSoundId, thirdSoundId, fourthSoundId, fifthSoundId, wrongSoundId, completeSoundId, hintSoundId;
	int settingSoundId, clickSoundId;
	private int startSoundId, slidingSoundId;

	private Random random;

	ImageView timerIcon, speakerIcon, vibratorIcon, speedIcon;
	private ImageView folderSettingIcon;
	private ImageView shareFacebookIcon, shareGooglePlusIcon, shareLineIcon, shareTwitterIcon, shareKakaoTalkIcon, shareSaveIcon,
			shareShareIcon, shareFbMsgIcon, shareEmailIcon, shareWhatsAppIcon;
	boolean savedToMedia = false;

	/**
	 * Number of candies still unused, 0 to 3; each new round resets it to 3 and updateCandies
	 * shows 3 minus this many as touched.
	 */
	int candyStage = 3;
	Handler timerHandler = new CountdownHandler(this);
	Handler uiHandler = new RevealHandler(this);
	Handler delayHandler = new Handler();
	int revealIndex = 0;

	private String cameraPath = null;
	/**
	 * Path of the last JPEG written by saveResultImage; when the share page closes, showPage
	 * deletes this file unless savedToMedia is true.
	 */
	String savedPath = null;
	int missPenalty = 100;

	boolean solved = false;
	/**
	 * Return value of imageProcessor.processImage; 0 makes startProcessing report failure and skip
	 * loading the round.
	 */
	int processResult = -1;
	/**
	 * One flag per entry in a round, five in all, cleared in startProcessing together with
	 * foundCount and revealIndex.
	 */
	boolean[] foundFlags = new boolean[5];
	int vibrationMillis = 20;
	int foundCount, parkedTime;

	/**
	 * Size of each image view in pixels, computed in onCreate; startProcessing fits the processed
	 * bitmap into this box.
	 */
	private int imageBoxWidth, imageBoxHeight;
	private LinearLayout galMargin1, galMargin2, galMargin3;
	ImageView galLeftImage, galRightImage;
	private ImageView candy1Icon, candy2Icon, candy3Icon, selGalIcon, selCamIcon, selPlayIcon;
	private ImageView galSettingIcon, galShareIcon;
	private RelativeLayout bottomSettingLayout;
	LinearLayout completeLayout;
	private LinearLayout completeTempLayout;

	private int screenWidth, screenHeight, adHeight, bottomBarHeight;

	View mainPage, selectGalleryPage, waitPage, settingPage, sharePage;

	RainbowProgress progressBar;

	SoundPool soundPool;
	AudioManager audioManager;
	Vibrator vibrator;
	View.OnTouchListener touchListener = new GameTouchListener(this);
	View.OnClickListener clickListener = new IconClickListener(this);
	Runnable hideRunnable = new ShowViewAnimationRunnable(this);
	/**
	 * Refreshed from the system stream volume right before each sound, and passed as both the left
	 * and right volume to soundPool.play.
	 */
	float volume;
	/**
	 * Canvases over the mutable display bitmaps, created in loadImage1 and loadImage2; the source
	 * bitmaps are kept apart so saveResultImage has the undrawn images.
	 */
	Canvas canvasImage1, canvasImage2;
	private Bitmap sourceBitmap1, sourceBitmap2;
	Bitmap displayBitmap1, displayBitmap2;
	private int sourceWidth, sourceHeight;
	/**
	 * Passed to processImage; onCreate sets them to the image box size, and the mark sizes are
	 * fractions of gridWidth.
	 */
	int gridWidth, gridHeight;
	/**
	 * Progress bar intervals for the three speed settings, indexed by gameSpeedSelection and by
	 * the code in setSpeedIcon.
	 */
	private Integer[] speedValues = { 90, 60, 30 };
	private int settingIconDp = 48, shareIconDp = 72;

	// For Analytics
	HashMap<TrackerType, Tracker> trackers = new HashMap<TrackerType, Tracker>();

	// This is the free build: the gallery needs the full version.
	final boolean fullVersion = false;
	/**
	 * When false, the next switch to the game page ends the round at once with the timer stopped
	 * and a toast shown.
	 */
	boolean differenceFound = true;
	boolean loaded = false;
	/**
	 * Set by pickRandomImage to a content URI built from the picked image's _ID.
	 */
	Uri randomUri = null;

	/**
	 * Filled from imageProcessor.getSolution after each successful processImage.
	 */
	int[] solution;
	
	// *******
	// startGame()
	// *******
	final void startGame() {
		// Without a folder pattern there is nothing to pick from, so only the dialog appears and
		// no load starts.
		if (selectedFolder == null) {
			AlertDialog.Builder ad = new AlertDialog.Builder(this);
			ad.setIcon(R.drawable.icon_folder).setTitle(R.string.selectfolder).setPositiveButton("OK", null).show();
		} else {
			// Frees the processor's images and both source bitmaps and clears the views before the
			// worker thread loads a new round.
			imageProcessor.releaseImages();
			if (sourceBitmap1 != null) {
				sourceBitmap1.recycle();
				sourceBitmap1 = null;
			}
			if (sourceBitmap2 != null) {
				sourceBitmap2.recycle();
				sourceBitmap2 = null;
			}
			galLeftImage.setImageBitmap(null);
			galRightImage.setImageBitmap(null);
			// Switches to the waiting page while the worker thread loads; a later switch to page 1
			// from page 2 plays the start sound.
			pageState = 2;
			showPage();
			candyStage = 3;
			updateCandies();
			new Thread(new RefreshLoadTask(this)).start();
		}
	}

	// ******
	// startProcessing()
	// ******

	boolean startProcessing(Uri uri, int galleryType) {
		// Returns true only when processImage gives a nonzero result; on false the game fields
		// keep their previous values apart from the hidden completion layout, the new selectedUri
		// and the new source pixels.
		boolean suc = false;
		completeLayout.setVisibility(View.GONE);
		selectedUri = uri;
		// Decodes the chosen picture and passes its pixels to imageProcessor, which processImage
		// then works on.
		loadSourceBitmap(galleryType);
		processResult = imageProcessor.processImage(gridWidth, gridHeight);
		if (processResult != 0) {
			// Both image loads and the solution fetch must follow processImage, because they read
			// what it produced.
			loadImage1();
			loadImage2();
			solution = imageProcessor.getSolution();

			foundCount = 0;
			revealIndex = 0;
			for (int i = 0; i < 5; i++)
				foundFlags[i] = false;

			// Scale is the larger of the two bitmap-to-box ratios, so the whole bitmap fits; the
			// other axis gets centred padding. Example: a 800x600 bitmap in a 1080x800 box gives
			// ratioY 0.75 and ratioX 0.7407, so scale is 0.75, and offsetX is
			// (1080*0.75-800)/2+0.5 = 5.5, truncated to 5.
			double ratioY = (double) displayBitmap1.getHeight() / (double) imageBoxHeight;
			double ratioX = (double) displayBitmap1.getWidth() / (double) imageBoxWidth;
			if (ratioY >= ratioX) {
				scale = ratioY;
				offsetX = (int) ((imageBoxWidth * scale - displayBitmap1.getWidth()) / 2 + 0.5);
				offsetY = 0;
			} else {
				scale = ratioX;
				offsetX = 0;
				offsetY = (int) ((imageBoxHeight * scale - displayBitmap1.getHeight()) / 2 + 0.5);
			}
			solved = false;
			suc = true;
		}
		return suc;
	}

	int toScreenX(float canvasX) {
		// Maps a coordinate within the image view to a bitmap pixel: multiply by scale, then
		// remove the letterbox offset. With scale 0.75 and offsetX 5, view x 540 gives 405-5 =
		// 400, the centre of an 800-pixel-wide bitmap.
		return (int) (canvasX * scale) - offsetX;
	}

	int toScreenY(float canvasY) {
		return (int) (canvasY * scale) - offsetY;
	}

	private Uri selectedUri = null;

	/**
	 * galleryType 0 reads the file behind selectedUri through the media store; any other value
	 * reads cameraPath, the file the camera was asked to write.
	 */
	private void loadSourceBitmap(int galleryType) {
		imageProcessor.releaseImages();
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The sample size comes from the width alone, aiming at about 800 pixels; the height
		// shrinks by the same factor.
		if (galleryType == 0)
			options.inSampleSize = computeSampleSize(800, getImageWidth(getPathFromUri(selectedUri)));
		else
			options.inSampleSize = computeSampleSize(800, getImageWidth(cameraPath));
		if (sourceBitmap1 != null) {
			sourceBitmap1.recycle();
			sourceBitmap1 = null;
		}
		if (galleryType == 0)
			sourceBitmap1 = BitmapFactory.decodeFile(getPathFromUri(selectedUri), options);
		else
			sourceBitmap1 = BitmapFactory.decodeFile(cameraPath, options);

		// Only a height larger than the width counts as portrait; a square image keeps rotation 0.
		rotation = 0;
		sourceHeight = sourceBitmap1.getHeight();
		sourceWidth = sourceBitmap1.getWidth();
		// portrait source: the saved result is laid out rotated by 90 degrees
		if (sourceHeight > sourceWidth)
			rotation = 6;

		// Needs width*height ints; the pixels are copied out as ARGB values before the bitmap is
		// recycled, so the int array is all that is passed on.
		int[] intPixels = new int[sourceWidth * sourceHeight];
		sourceBitmap1.getPixels(intPixels, 0, sourceWidth, 0, 0, sourceWidth, sourceHeight);
		imageProcessor.setSourceImage(intPixels, sourceWidth, sourceHeight);
		sourceBitmap1.recycle();
		sourceBitmap1 = null;
	}

	/**
	 * Returns the power-of-two sample factor for decoding. The loop checks factors up to 1024
	 * only, so a source wider than 1024*800 pixels matches no step and keeps 1.
	 */
	private int computeSampleSize(int width, int sourceWidth) {
		int multi = 1;

		// Sources no wider than the target, and unreadable files that report width 0, keep multi
		// at 1, so they are decoded whole.
		if (sourceWidth > width) {
			for (int i = 0; i < 10; i++) {
				// Finds the smallest power of two, 2^(i+1), whose product with width reaches
				// sourceWidth. For example, width 800 and sourceWidth 4000 give 3200 < 4000 <= 6400,
				// so the result is 8. Setting i to 1000 ends the loop after the first match.
				if ((int) Math.pow(2, i) * width < sourceWidth && (int) Math.pow(2, i + 1) * width >= sourceWidth) {
					multi = (int) Math.pow(2, i + 1);
					i = 1000;
				}
			}
		}
		return multi;
	}

	final void pickImageFromGallery() {
		// Request code 1 is handled by the gallery branch of onActivityResult.
		Intent i = new Intent(Intent.ACTION_PICK);
		i.setType("image/*");
		startActivityForResult(i, 1);
	}

	final void captureImage() {
		Intent i = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
		// The folder is created before launch so the camera app can write into it.
		String dirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "snapNfind_Camera";
		File folder = new File(dirPath);
		if (!folder.exists())
			folder.mkdirs();
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS");
		// A millisecond timestamp in the name keeps captures taken in the same second apart.
		String fileName = "snapNfind_Camera_" + dateFormat.format(new Date()) + ".jpg";
		String filePath = dirPath + File.separator + fileName;
		File f = new File(filePath);
		// Stored before the camera starts, because the result for request code 100 carries no path
		// and the load task reads the file from cameraPath.
		cameraPath = f.getAbsolutePath();
		i.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
		startActivityForResult(i, 100);

	}

	// 0 main, 1 game, 2 waiting, 3 setting, 4 share
	int pageState;
	/**
	 * Records the page last shown; showPage compares it with pageState to choose which sound and
	 * animation play on the way to the game page.
	 */
	private int currentPage;

	final void showPage() {
		switch (pageState) {
		case 0:
			mainPage.setVisibility(View.VISIBLE);
			selectGalleryPage.setVisibility(View.GONE);
			waitPage.setVisibility(View.GONE);
			settingPage.setVisibility(View.GONE);
			sharePage.setVisibility(View.GONE);
			currentPage = 0;
			break;
		case 1:
			// Coming from the waiting page, the start sound plays and the wait page slides right.
			if (currentPage == 2) {
				if (speakerOn) {
					volume = audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM);
					soundPool.play(startSoundId, volume, volume, 1, 0, 1f);
				}
				Animation am = AnimationUtils.loadAnimation(this, R.anim.ani_move_right);
				waitPage.startAnimation(am);
			} else if (currentPage == 3 || currentPage == 4) {
				if (speakerOn) {
					volume = audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM);
					soundPool.play(slidingSoundId, volume, volume, 1, 0, 1f);
				}
				Animation am = AnimationUtils.loadAnimation(this, R.anim.ani_move_bottom);
				if (currentPage == 3)
					settingPage.startAnimation(am);
				else {
					sharePage.startAnimation(am);
					// Closing the share page deletes the saved JPEG unless it was kept in media,
					// in which case a scan broadcast makes it visible to gallery apps.
					if (savedToMedia == false) {
						File f = new File(savedPath);
						if (f.exists())
							f.delete();
					} else {
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, sharedUri));
					}
				}
			}
			mainPage.setVisibility(View.GONE);
			selectGalleryPage.setVisibility(View.VISIBLE);
			waitPage.setVisibility(View.GONE);
			settingPage.setVisibility(View.GONE);
			sharePage.setVisibility(View.GONE);
			// A round whose load produced no differences is marked solved, its timer is stopped
			// and zeroed, and hideRunnable runs at once, before the toast explains why.
			if (differenceFound == false) {
				solved = true;
				if (timerOn) {
					progressBar.setStopped(true);
					progressBar.setProgress(0);
					timerHandler.sendEmptyMessage(0);
				}
				delayHandler.postDelayed(hideRunnable, 0);
				Toast.makeText(this, R.string.nodifference, Toast.LENGTH_LONG).show();
			}
			currentPage = 1;
			break;
		case 2:
			mainPage.setVisibility(View.GONE);
			selectGalleryPage.setVisibility(View.GONE);
			waitPage.setVisibility(View.VISIBLE);
			settingPage.setVisibility(View.GONE);
			sharePage.setVisibility(View.GONE);
			currentPage = 2;
			break;
		case 3:
			// Setting and share pages are overlays: the game page is not hidden, and the listener
			// attached to the slide-in animation runs when it ends.
			settingPage.setVisibility(View.VISIBLE);
			if (speakerOn) {
				volume = audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM);
				soundPool.play(slidingSoundId, volume, volume, 1, 0, 1f);
			}
			Animation am = AnimationUtils.loadAnimation(this, R.anim.ani_move_top);
			am.setAnimationListener(new ViewHideListener(this));
			settingPage.startAnimation(am);
			currentPage = 3;
			break;
		case 4:
			sharePage.setVisibility(View.VISIBLE);
			if (speakerOn) {
				volume = audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM);
				soundPool.play(slidingSoundId, volume, volume, 1, 0, 1f);
			}
			Animation am2 = AnimationUtils.loadAnimation(this, R.anim.ani_move_top);
			am2.setAnimationListener(new ViewHideListener2(this));
			sharePage.startAnimation(am2);
			currentPage = 4;
			break;
		}
	}

	/**
	 * Codes 0 to 2 choose both the icon (normal or disabled art) and the progress bar interval;
	 * any other code changes nothing.
	 */
	void setSpeedIcon(int code, boolean enabled) {
		switch (code) {
		case 0:
			if (enabled)
				speedIcon.setImageResource(R.drawable.speed1);
			else
				speedIcon.setImageResource(R.drawable.speed1_disabled);
			progressBar.setInterval(speedValues[0]);
			break;
		case 1:
			if (enabled)
				speedIcon.setImageResource(R.drawable.speed2);
			else
				speedIcon.setImageResource(R.drawable.speed2_disabled);
			progressBar.setInterval(speedValues[1]);
			break;
		case 2:
			if (enabled)
				speedIcon.setImageResource(R.drawable.speed3);
			else
				speedIcon.setImageResource(R.drawable.speed3_disabled);
			progressBar.setInterval(speedValues[2]);
			break;
		}
	}

	final void updateCandies() {
		// Stage n leaves n candies normal and the rest touched, so stage 1 shows the first two as
		// touched and the third as available; values outside 0..3 leave the icons as they are.
		switch (candyStage) {
		case 0:
			candy1Icon.setImageResource(R.drawable.icon_candy_touched);
			candy2Icon.setImageResource(R.drawable.icon_candy_touched);
			candy3Icon.setImageResource(R.drawable.icon_candy_touched);
			break;
		case 1:
			candy1Icon.setImageResource(R.drawable.icon_candy_touched);
			candy2Icon.setImageResource(R.drawable.icon_candy_touched);
			candy3Icon.setImageResource(R.drawable.icon_candy);
			break;
		case 2:
			candy1Icon.setImageResource(R.drawable.icon_candy_touched);
			candy2Icon.setImageResource(R.drawable.icon_candy);
			candy3Icon.setImageResource(R.drawable.icon_candy);
			break;
		case 3:
			candy1Icon.setImageResource(R.drawable.icon_candy);
			candy2Icon.setImageResource(R.drawable.icon_candy);
			candy3Icon.setImageResource(R.drawable.icon_candy);
			break;
		}
	}

	final void saveResultImage() {
		// Each call writes a new timestamped file and overwrites savedPath with its location.
		String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "snapNfind";
		File f = new File(path);
		if (f.exists() == false)
			f.mkdirs();
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS");
		String fileName = "snapNfind_" + dateFormat.format(new Date()) + ".jpg";
		savedPath = path + File.separator + fileName;

		int width, height;
		// Portrait rounds put the two images side by side with a 5-pixel gap, and the 70-pixel bar
		// plus 5 pixels of padding run along the bottom. A 600x800 image pair gives 800+800+5 =
		// 1605 by 600+75 = 675. Landscape rounds stack them: 800x600 images give 800 by
		// 600+600+5+5+70 = 1280.
		if (rotation == 6) {
			width = sourceBitmap1.getHeight() + sourceBitmap2.getHeight() + 5;
			height = sourceBitmap1.getWidth() + 70 + 5;
		} else {
			width = sourceBitmap1.getWidth();
			height = sourceBitmap1.getHeight() + sourceBitmap2.getHeight() + 5 + 5 + 70;
		}
		Bitmap resultBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(resultBitmap);
		Matrix matrixOriginal = null;
		Matrix matrixDifference = null;
		if (rotation == 6) {
			// Rotating by 90 degrees maps (x, y) to (-y, x), so the image lands left of the
			// origin; shifting by its height brings it back to x from 0 to h1, and the second
			// image is shifted a further h2+5 to sit at its right.
			matrixOriginal = new Matrix();
			matrixDifference = new Matrix();
			matrixOriginal.postRotate(90);
			matrixOriginal.postTranslate(sourceBitmap1.getHeight(), 0);
			matrixDifference.postRotate(90);
			matrixDifference.postTranslate(sourceBitmap1.getHeight() + sourceBitmap2.getHeight() + 5, 0);
		}
		if (rotation == 6) {
			canvas.drawBitmap(sourceBitmap1, matrixOriginal, null);
			canvas.drawBitmap(sourceBitmap2, matrixDifference, null);
		} else {
			canvas.drawBitmap(sourceBitmap1, 0, 0, null);
			canvas.drawBitmap(sourceBitmap2, 0, sourceBitmap1.getHeight() + 5, null);
		}
		// bottom bar
		int leftBarTop = height - 70;
		// The app icon is a 60-pixel square 10 pixels from the left and 5 below the bar top; the
		// badge is 172x60, 10 pixels from the right edge and 5 from the bottom.
		int iconLeft = 10;
		int iconRight = iconLeft + 60;
		int iconTop = leftBarTop + 5;
		int iconBottom = leftBarTop + 5 + 60;
		int badgeLeft = width - 10 - 172;
		int badgeTop = height - 5 - 60;
		int badgeRight = width - 10;
		int badgeBottom = height - 5;
		Paint paint = new Paint();
		paint.setColor(0xff888888);
		paint.setStyle(Paint.Style.FILL);
		// Fills the whole bar area, which also covers the 5-pixel gap under the stacked images.
		canvas.drawRect(0, leftBarTop, width, height, paint);
		// icon
		Drawable d = getResources().getDrawable(R.drawable.icon_72);
		d.setBounds(iconLeft, iconTop, iconRight, iconBottom);
		d.draw(canvas);
		// text
		paint.setColor(0xff000000);
		paint.setTextSize(25);
		paint.setAntiAlias(true);
		paint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
		Rect bounds = new Rect();
		paint.getTextBounds(getString(R.string.extra_subject), 0, getString(R.string.extra_subject).length(), bounds);
		// bounds.top is negative, the text height above the baseline, so subtracting half of it
		// moves the baseline down and centres the text in the bar. With bounds.top -18 the
		// baseline is height-35+9 = height-26.
		int textBaseline = height - 70 / 2 - bounds.top / 2;
		canvas.drawText(getString(R.string.extra_subject), iconRight + 10, textBaseline, paint);
		// badge
		d = getResources().getDrawable(R.drawable.en_app_rgb_wo_60);
		d.setBounds(badgeLeft, badgeTop, badgeRight, badgeBottom);
		d.draw(canvas);

		// The stream is closed by try-with-resources; a failed write is only printed, savedPath
		// still names the file, and the bitmap is recycled either way.
		try (FileOutputStream fos = new FileOutputStream(savedPath)) {
			resultBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.flush();
		} catch (Exception e) {
			e.printStackTrace();
		}
		resultBitmap.recycle();
	}

	// ************
	// *** imageProcessor ***
	// ***********

	private mycv imageProcessor = new mycv();

	// ***********
	// loadImage1(), loadImage2
	// ***********

	private void loadImage1() {
		// Decodes the encoded bytes from imageProcessor into sourceBitmap1, then draws them onto a
		// new mutable ARGB bitmap with its own canvas. The view shows the mutable copy, which
		// other code can draw on, while sourceBitmap1 keeps the undrawn image that saveResultImage
		// uses.
		byte[] array = imageProcessor.getImage1();
		if (sourceBitmap1 != null) {
			sourceBitmap1.recycle();
			sourceBitmap1 = null;
		}
		sourceBitmap1 = BitmapFactory.decodeByteArray(array, 0, array.length);
		displayBitmap1 = Bitmap.createBitmap(sourceBitmap1.getWidth(), sourceBitmap1.getHeight(), Bitmap.Config.ARGB_8888);
		canvasImage1 = new Canvas(displayBitmap1);
		canvasImage1.drawBitmap(sourceBitmap1, 0, 0, null);
		galLeftImage.setImageBitmap(displayBitmap1);
	}

	private void loadImage2() {
		byte[] array = imageProcessor.getImage2();
		if (sourceBitmap2 != null) {
			sourceBitmap2.recycle();
			sourceBitmap2 = null;
		}
		sourceBitmap2 = BitmapFactory.decodeByteArray(array, 0, array.length);
		displayBitmap2 = Bitmap.createBitmap(sourceBitmap2.getWidth(), sourceBitmap2.getHeight(), Bitmap.Config.ARGB_8888);
		canvasImage2 = new Canvas(displayBitmap2);
		canvasImage2.drawBitmap(sourceBitmap2, 0, 0, null);
		galRightImage.setImageBitmap(displayBitmap2);
	}

	// picks a random image of the selected folder from the media store
	final void pickRandomImage() {
		// Matches the _data path column against the selectedFolder pattern, so any image whose
		// path contains the folder name qualifies.
		String[] projection = { MediaStore.Images.Media._ID };
		Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		Cursor cursor = getContentResolver().query(uri, projection, "_data like ? ", new String[] { selectedFolder }, null);
		try {
			int count = cursor.getCount();
			random = new Random();
			int value = random.nextInt();
			// Folds a negative random value to positive before the modulo. Integer.MIN_VALUE stays
			// negative after negation, and a count of 0 throws ArithmeticException, which the
			// caller takes as a round without differences; the cursor is closed either way.
			int position = (value < 0 ? value * -1 : value) % count;
			int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
			// position lies in 0..count-1, so the move lands on an existing row.
			cursor.moveToPosition(position);
			int id = cursor.getInt(columnIndex);
			randomUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + id);
		} finally {
			cursor.close();
		}
	}

	public String getPathFromUri(Uri uri) {
		// Returns the DATA column of the first row, the file path that BitmapFactory and the
		// folder selection need.
		String path;
		String[] projection = { MediaStore.Images.Media.DATA };
		Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
		try {
			int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			path = cursor.getString(columnIndex);
		} finally {
			cursor.close();
		}
		return path;
	}

	public static int getImageWidth(String path) {
		// Decodes only the header, so no pixel memory is allocated; a thrown exception leaves the
		// 0 default.
		int imageWidth = 0;
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, options);
			imageWidth = options.outWidth;
		} catch (Exception e) {
		}
		return imageWidth;
	}

	/**
	 * Does the same reset as a gallery pick, then loads the picture from the incoming intent on a
	 * worker thread while the waiting page shows.
	 */
	public void handleSharedImage(Intent data) {
		imageProcessor.releaseImages();
		if (sourceBitmap1 != null) {
			sourceBitmap1.recycle();
			sourceBitmap1 = null;
		}
		if (sourceBitmap2 != null) {
			sourceBitmap2.recycle();
			sourceBitmap2 = null;
		}
		galLeftImage.setImageBitmap(null);
		galRightImage.setImageBitmap(null);

		candyStage = 3;
		updateCandies();

		try {
			pageState = 2;
			showPage();
			new Thread(new IncomingImageRunnable(this, data)).start();
		} catch (Exception e) {
		}
	}

	public void shareTo(String target) {
		// Each known target string names one app package, limiting the intent to that app; email
		// only changes the MIME type, and "share" or any unknown string leaves the intent open to
		// every matching app. If the named package is not installed, startActivity throws
		// ActivityNotFoundException, which this method does not catch.
		Intent share = new Intent(android.content.Intent.ACTION_SEND);
		share.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.extra_subject));
		share.putExtra(Intent.EXTRA_TEXT, getString(R.string.extra_subject) + "\n" + getString(R.string.extra_text));
		share.setType("image/*");
		if (target.equals("facebook"))
			share.setPackage("com.facebook.katana");
		else if (target.equals("googleplus"))
			share.setPackage("com.google.android.apps.plus");
		else if (target.equals("twitter"))
			share.setPackage("com.twitter.android");
		else if (target.equals("email")) {
			share.setType("text/email");
		} else if (target.equals("fbmsg"))
			share.setPackage("com.facebook.orca");
		else if (target.equals("whatsapp"))
			share.setPackage("com.whatsapp");
		else if (target.equals("line"))
			share.setPackage("jp.naver.line.android");
		else if (target.equals("kakaotalk"))
			share.setPackage("com.kakao.talk");
		else if (target.equals("share"))
			;
		share.putExtra(Intent.EXTRA_STREAM, sharedUri);
		startActivity(share);
	}

	/**
	 * Only RESULT_OK results are acted on; the three request codes are separate, so at most one
	 * branch runs.
	 */
	@Override
	public void onActivityResult(int reqCode, int resCode, Intent data) {
		if (resCode == RESULT_OK) {
			// folder selection
			if (reqCode == 200) {
				// Keeps only the parent directory name of the picked image. For
				// "/storage/emulated/0/DCIM/Camera/a.jpg", i points at the last slash and i2 at
				// the one before, giving "%Camera%".
				String str = getPathFromUri(data.getData());
				int i = str.lastIndexOf('/');
				int i2 = str.lastIndexOf('/', i - 1);
				selectedFolder = "%" + str.substring(i2 + 1, i) + "%";
				// If the folder was picked from the setting page, the game restarts at once with
				// the new folder.
				if (pageState == 3) {
					pageState = 1;
					startGame();
				}
			}
			// gallery pick
			if (reqCode == 1) {
				// Gallery pick: resets the round, shows the waiting page and loads the returned
				// intent on a worker thread.
				imageProcessor.releaseImages();
				if (sourceBitmap1 != null) {
					sourceBitmap1.recycle();
					sourceBitmap1 = null;
				}
				if (sourceBitmap2 != null) {
					sourceBitmap2.recycle();
					sourceBitmap2 = null;
				}
				galLeftImage.setImageBitmap(null);
				galRightImage.setImageBitmap(null);

				candyStage = 3;
				updateCandies();
				try {
					pageState = 2;
					showPage();
					new Thread(new IntentLoadTask(this, data)).start();
				} catch (Exception e) {
				}
			}
			// camera capture
			if (reqCode == 100) {
				// Camera capture: the same reset, but the worker thread reads the file at
				// cameraPath rather than the intent.
				imageProcessor.releaseImages();
				if (sourceBitmap1 != null) {
					sourceBitmap1.recycle();
					sourceBitmap1 = null;
				}
				if (sourceBitmap2 != null) {
					sourceBitmap2.recycle();
					sourceBitmap2 = null;
				}
				galLeftImage.setImageBitmap(null);
				galRightImage.setImageBitmap(null);

				candyStage = 3;
				updateCandies();
				try {
					pageState = 2;
					showPage();
					new Thread(new BackgroundLoadTask(this)).start();
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Plays the click sound first. From the main page the activity finishes; from the game page it
	 * frees the round and returns to main with the timer stopped; on the waiting page the press is
	 * ignored; from an overlay it returns to the game and resumes the timer if the round is
	 * unsolved.
	 */
	@Override
	public void onBackPressed() {
		if (speakerOn) {
			volume = audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM);
			soundPool.play(clickSoundId, volume, volume, 1, 0, 1f);
		}
		if (mainPage.hasFocus())
			finish();
		else if (pageState == 1) {
			imageProcessor.releaseImages();
			if (sourceBitmap1 != null) {
				sourceBitmap1.recycle();
				sourceBitmap1 = null;
			}
			if (sourceBitmap2 != null) {
				sourceBitmap2.recycle();
				sourceBitmap2 = null;
			}
			galLeftImage.setImageBitmap(null);
			galRightImage.setImageBitmap(null);

			pageState = 0;
			showPage();
			if (timerOn)
				progressBar.setStopped(true);
			return;
		} else if (pageState == 2)
			return;
		else if (pageState == 3 || pageState == 4) {
			pageState = 1;
			showPage();
			if (solved == false && timerOn) {
				progressBar.setStopped(false);
				timerHandler.sendEmptyMessage(0);
			}
			return;
		}
		super.onBackPressed();
	}

	/**
	 * Settings are read before any view is built, because setup below uses gameSpeedSelection and
	 * timerOn. Every size is set in code from the screen size, the banner height and the display
	 * density.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getTracker(TrackerType.APP_TRACKER);

		SharedPreferences sp = getSharedPreferences("SaveState", MODE_PRIVATE);
		snapNfindFreeActivity.speakerOn = sp.getBoolean("IsSpeakerOn", true);
		snapNfindFreeActivity.timerOn = sp.getBoolean("IsTimerOn", true);
		gameSpeedSelection = sp.getInt("GameSpeedSelection", gameSpeedSelection);
		snapNfindFreeActivity.sharedPrefsExist = sp.getInt("IsSharedPreferencesExist", 0);
		snapNfindFreeActivity.selectedFolder = sp.getString("SelectedFolder", snapNfindFreeActivity.selectedFolder);
		snapNfindFreeActivity.vibratorOn = sp.getBoolean("IsVibratorOn", snapNfindFreeActivity.vibratorOn);

		setContentView(R.layout.main);

		// Look up the AdView as a resource and load a request.
		AdView adView = findViewById(R.id.adView);
		// adHeight is the banner height in pixels and is taken off every page height below.
		adView.loadAd(new AdRequest.Builder().build());
		adHeight = AdSize.BANNER.getHeightInPixels(this);

		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		// Hardware volume keys then adjust the music stream, which soundPool plays on.
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

		mainPage = findViewById(R.id.page_main);
		selectGalleryPage = findViewById(R.id.page_selgal);
		waitPage = findViewById(R.id.page_wait);
		settingPage = findViewById(R.id.page_setting);
		sharePage = findViewById(R.id.page_share);

		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		density = metrics.density;

		bottomBarHeight = (int) (density * 25);

		Point size = new Point();
		// getSize is missing on older platforms; the older getWidth and getHeight calls give the
		// same numbers.
		try {
			display.getSize(size);
		} catch (NoSuchMethodError e) {
			size.x = display.getWidth();
			size.y = display.getHeight();
		}
		screenWidth = size.x;
		screenHeight = size.y;

		pageState = 0;
		showPage();

		// The game area is the screen minus the banner, bottom bar, 20dp and 40dp margins and two
		// 5dp margins, split between two image boxes. With density 2, a 1920-pixel screen and a
		// 100-pixel banner: 1920-100-50-40-80-20 = 1630, so each box is 815 pixels high.
		int margin5dp = (int) (density * 5);
		int margin20dp = (int) (density * 20);
		int margin40dp = (int) ((density * 20) + (density * 20));
		int progressBarHeight = (int) (78 * density);
		int mainPageHeight = screenHeight - adHeight - bottomBarHeight - progressBarHeight;
		int selectGalleryPageHeight = screenHeight - adHeight - bottomBarHeight - margin20dp - margin40dp - margin5dp * 2;
		imageBoxHeight = (int) (selectGalleryPageHeight * 0.5);
		imageBoxWidth = screenWidth;
		gridHeight = imageBoxHeight;
		gridWidth = imageBoxWidth;

		// The mark sizes are fixed fractions of the grid width, rounded to the nearest pixel.
		circleRadius = (int) (gridWidth * 0.0625 + 0.5);
		// For a 1080-pixel grid: radius 67.5+0.5 gives 68, crossHalfSize 56.27+0.5 gives 56,
		// hitHalfSize 112.54+0.5 gives 113.
		crossHalfSize = (int) (gridWidth * 0.0521 + 0.5);
		hitHalfSize = (int) (gridWidth * 0.1042 + 0.5);

		// *** Main Page ***

		ViewGroup.LayoutParams mainParams = mainPage.getLayoutParams();
		// The four main page parts take 23, 53, 10 and 14 percent of mainPageHeight, 100 percent
		// in all.
		mainParams.height = mainPageHeight;
		mainParams.width = screenWidth;
		mainPage.setLayoutParams(mainParams);

		progressBar = (RainbowProgress) findViewById(R.id.progress);
		mainIconsLayout = (RelativeLayout) findViewById(R.id.main_icons);
		mainMargin2 = (LinearLayout) findViewById(R.id.main_margin2);
		mainMargin3 = (LinearLayout) findViewById(R.id.main_margin3);
		mainMargin4 = (LinearLayout) findViewById(R.id.main_margin4);
		mainIcon = (ImageView) findViewById(R.id.iv_main_icon);
		facebookIcon = (ImageView) findViewById(R.id.iv_icon_facebook);
		folderIcon = (ImageView) findViewById(R.id.iv_icon_folder);
		infoIcon = (ImageView) findViewById(R.id.iv_icon_info);
		starIcon = (ImageView) findViewById(R.id.iv_icon_star);
		youtubeIcon = (ImageView) findViewById(R.id.iv_icon_youtube);
		makeIt3dIcon = (ImageView) findViewById(R.id.iv_icon_makeit3dfree);
		gifMobIcon = (ImageView) findViewById(R.id.iv_icon_gifmob);
		selectCamIcon = (ImageView) findViewById(R.id.iv_main_selcam);
		selectGalleryIcon = (ImageView) findViewById(R.id.iv_main_selgal);
		selectPlayIcon = (ImageView) findViewById(R.id.iv_main_selplay);

		ViewGroup.LayoutParams mainIconsParams1 = mainIconsLayout.getLayoutParams();
		ViewGroup.LayoutParams mainMargin2Params = mainMargin2.getLayoutParams();
		ViewGroup.LayoutParams mainMargin3Params = mainMargin3.getLayoutParams();
		ViewGroup.LayoutParams mainMargin4Params = mainMargin4.getLayoutParams();
		ViewGroup.LayoutParams mainIconParams = mainIcon.getLayoutParams();
		ViewGroup.LayoutParams progressBarParams = progressBar.getLayoutParams();
		mainMargin2Params.height = (int) (mainPageHeight * 0.23);
		mainMargin2Params.width = 10;
		mainIconParams.height = (int) (mainPageHeight * 0.53);
		mainIconParams.width = (int) (screenWidth * 0.99);
		mainMargin3Params.height = (int) (mainPageHeight * 0.10);
		mainMargin3Params.width = 10;
		mainMargin4Params.height = (int) (mainPageHeight * 0.14);
		mainMargin4Params.width = 10;
		mainIconsParams1.height = (int) (30 * density);
		progressBarParams.height = margin5dp;
		progressBarParams.width = screenWidth;
		mainIconsLayout.setLayoutParams(mainIconsParams1);
		mainMargin2.setLayoutParams(mainMargin2Params);
		mainMargin3.setLayoutParams(mainMargin3Params);
		mainMargin4.setLayoutParams(mainMargin4Params);
		mainIcon.setLayoutParams(mainIconParams);

		facebookIcon.setOnClickListener(clickListener);
		folderIcon.setOnClickListener(clickListener);
		infoIcon.setOnClickListener(clickListener);
		starIcon.setOnClickListener(clickListener);
		youtubeIcon.setOnClickListener(clickListener);
		makeIt3dIcon.setOnClickListener(clickListener);
		gifMobIcon.setOnClickListener(clickListener);
		selectCamIcon.setOnClickListener(clickListener);
		selectGalleryIcon.setOnClickListener(clickListener);
		selectPlayIcon.setOnClickListener(clickListener);

		// *** Sound Pool ***

		soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
		// The pool plays at most five sounds at once; load returns the sound IDs that every later
		// play call uses.
		wrongSoundId = soundPool.load(this, R.raw.wrong, 1);
		completeSoundId = soundPool.load(this, R.raw.complete, 1);
		startSoundId = soundPool.load(this, R.raw.start, 1);
		hintSoundId = soundPool.load(this, R.raw.hint, 1);
		firstSoundId = soundPool.load(this, R.raw.first, 1);
		secondSoundId = soundPool.load(this, R.raw.second, 1);
		thirdSoundId = soundPool.load(this, R.raw.third, 1);
		fourthSoundId = soundPool.load(this, R.raw.fourth, 1);
		fifthSoundId = soundPool.load(this, R.raw.fifth, 1);
		slidingSoundId = soundPool.load(this, R.raw.sliding, 1);
		settingSoundId = soundPool.load(this, R.raw.setting, 1);
		clickSoundId = soundPool.load(this, R.raw.click, 1);

		// *** Game Page ***

		galLeftImage = (ImageView) findViewById(R.id.iv_gal_l);
		galRightImage = (ImageView) findViewById(R.id.iv_gal_r);
		galSettingIcon = (ImageView) findViewById(R.id.iv_gal_setting);
		completeLayout = (LinearLayout) findViewById(R.id.linear_complete);
		completeTempLayout = (LinearLayout) findViewById(R.id.linear_complete_temp);
		selGalIcon = (ImageView) findViewById(R.id.iv_selgal);
		selCamIcon = (ImageView) findViewById(R.id.iv_selcam);
		selPlayIcon = (ImageView) findViewById(R.id.iv_selplay);
		galShareIcon = (ImageView) findViewById(R.id.iv_gal_share);
		bottomSettingLayout = (RelativeLayout) findViewById(R.id.relative_bottom_setting);
		candy1Icon = (ImageView) findViewById(R.id.iv_gal_candy1);
		candy2Icon = (ImageView) findViewById(R.id.iv_gal_candy2);
		candy3Icon = (ImageView) findViewById(R.id.iv_gal_candy3);
		galMargin1 = (LinearLayout) findViewById(R.id.gal_margin1);
		galMargin2 = (LinearLayout) findViewById(R.id.gal_margin2);
		galMargin3 = (LinearLayout) findViewById(R.id.gal_margin3);

		ViewGroup.LayoutParams layoutParams = galLeftImage.getLayoutParams();
		ViewGroup.LayoutParams layoutParams2 = galRightImage.getLayoutParams();
		ViewGroup.LayoutParams layoutParams3 = galMargin1.getLayoutParams();
		ViewGroup.LayoutParams layoutParams4 = galMargin2.getLayoutParams();
		ViewGroup.LayoutParams layoutParams5 = galMargin3.getLayoutParams();
		ViewGroup.LayoutParams layoutParams6 = completeLayout.getLayoutParams();
		ViewGroup.LayoutParams layoutParams7 = completeTempLayout.getLayoutParams();
		ViewGroup.LayoutParams layoutParams8 = bottomSettingLayout.getLayoutParams();
		layoutParams.height = imageBoxHeight;
		layoutParams.width = screenWidth;
		layoutParams2.height = imageBoxHeight;
		layoutParams2.width = screenWidth;
		layoutParams3.height = margin20dp;
		layoutParams3.width = screenWidth;
		layoutParams4.height = margin5dp;
		layoutParams4.width = screenWidth;
		layoutParams5.height = margin5dp;
		layoutParams5.width = screenWidth;
		layoutParams8.height = margin40dp;
		layoutParams8.width = screenWidth;

		layoutParams7.height = margin20dp + imageBoxHeight - margin5dp - (int) (58 * density / 2);

		galLeftImage.setLayoutParams(layoutParams);
		galRightImage.setLayoutParams(layoutParams2);
		completeLayout.setLayoutParams(layoutParams6);
		completeTempLayout.setLayoutParams(layoutParams7);
		galMargin1.setLayoutParams(layoutParams3);
		galMargin2.setLayoutParams(layoutParams4);
		galMargin3.setLayoutParams(layoutParams5);
		bottomSettingLayout.setLayoutParams(layoutParams8);

		galLeftImage.setOnClickListener(clickListener);
		galRightImage.setOnClickListener(clickListener);
		galSettingIcon.setOnClickListener(clickListener);
		selGalIcon.setOnClickListener(clickListener);
		selPlayIcon.setOnClickListener(clickListener);
		selCamIcon.setOnClickListener(clickListener);
		galShareIcon.setOnClickListener(clickListener);
		candy1Icon.setOnClickListener(clickListener);
		candy2Icon.setOnClickListener(clickListener);
		candy3Icon.setOnClickListener(clickListener);

		galLeftImage.setOnTouchListener(touchListener);
		galRightImage.setOnTouchListener(touchListener);

		imageBoxWidth = layoutParams.width;
		imageBoxHeight = layoutParams.height;

		// *** Wait Page ***

		ViewGroup.LayoutParams waitPageParams = waitPage.getLayoutParams();
		waitPageParams.height = screenHeight - adHeight - bottomBarHeight;
		waitPageParams.width = screenWidth;
		waitPage.setLayoutParams(waitPageParams);

		// *** Game Init ***
		progressBar.setInterval(speedValues[gameSpeedSelection]);
		// With the timer off the bar shows empty from the start.
		if (timerOn == false)
			progressBar.setProgress(0);

		// *** Share Page ***
		int page5height = (int) (shareIconDp * density);
		// Share icons are 72dp squares, shrunk to a fifth of the screen width when five in a row
		// would not fit; the page holds two rows. At density 3.5 on a 1080-pixel screen, 252*5 =
		// 1260 is too wide, so each icon becomes 216.
		if (screenWidth < page5height * 5)
			page5height = screenWidth / 5;
		shareFacebookIcon = (ImageView) findViewById(R.id.iv_share_facebook);
		shareGooglePlusIcon = (ImageView) findViewById(R.id.iv_share_googleplus);
		shareTwitterIcon = (ImageView) findViewById(R.id.iv_share_twitter);
		shareLineIcon = (ImageView) findViewById(R.id.iv_share_line);
		shareKakaoTalkIcon = (ImageView) findViewById(R.id.iv_share_kakaotalk);
		shareSaveIcon = (ImageView) findViewById(R.id.iv_share_save);
		shareShareIcon = (ImageView) findViewById(R.id.iv_share_share);
		shareFbMsgIcon = (ImageView) findViewById(R.id.iv_share_fbmsg);
		shareEmailIcon = (ImageView) findViewById(R.id.iv_share_email);
		shareWhatsAppIcon = (ImageView) findViewById(R.id.iv_share_whatsapp);

		ViewGroup.LayoutParams page5LayoutParams = sharePage.getLayoutParams();
		ViewGroup.LayoutParams page5LayoutParams1 = shareFacebookIcon.getLayoutParams();
		ViewGroup.LayoutParams page5LayoutParams2 = shareGooglePlusIcon.getLayoutParams();
		ViewGroup.LayoutParams page5LayoutParams3 = shareTwitterIcon.getLayoutParams();
		ViewGroup.LayoutParams page5LayoutParams4 = shareLineIcon.getLayoutParams();
		ViewGroup.LayoutParams page5LayoutParams5 = shareKakaoTalkIcon.getLayoutParams();
		ViewGroup.LayoutParams page5LayoutParams6 = shareSaveIcon.getLayoutParams();
		ViewGroup.LayoutParams page5LayoutParams7 = shareShareIcon.getLayoutParams();
		ViewGroup.LayoutParams page5LayoutParams8 = shareFbMsgIcon.getLayoutParams();
		ViewGroup.LayoutParams page5LayoutParams9 = shareEmailIcon.getLayoutParams();
		ViewGroup.LayoutParams page5LayoutParams10 = shareWhatsAppIcon.getLayoutParams();

		page5LayoutParams.height = 2 * page5height;
		page5LayoutParams.width = screenWidth;

		page5LayoutParams1.height = page5height;
		page5LayoutParams1.width = page5height;
		page5LayoutParams2.height = page5height;
		page5LayoutParams2.width = page5height;
		page5LayoutParams3.height = page5height;
		page5LayoutParams3.width = page5height;
		page5LayoutParams4.height = page5height;
		page5LayoutParams4.width = page5height;
		page5LayoutParams5.height = page5height;
		page5LayoutParams5.width = page5height;
		page5LayoutParams6.height = page5height;
		page5LayoutParams6.width = page5height;
		page5LayoutParams7.height = page5height;
		page5LayoutParams7.width = page5height;
		page5LayoutParams8.height = page5height;
		page5LayoutParams8.width = page5height;
		page5LayoutParams9.height = page5height;
		page5LayoutParams9.width = page5height;
		page5LayoutParams10.height = page5height;
		page5LayoutParams10.width = page5height;

		sharePage.setLayoutParams(page5LayoutParams);

		shareFacebookIcon.setLayoutParams(page5LayoutParams1);
		shareGooglePlusIcon.setLayoutParams(page5LayoutParams2);
		shareTwitterIcon.setLayoutParams(page5LayoutParams3);
		shareLineIcon.setLayoutParams(page5LayoutParams4);
		shareKakaoTalkIcon.setLayoutParams(page5LayoutParams5);
		shareSaveIcon.setLayoutParams(page5LayoutParams6);
		shareShareIcon.setLayoutParams(page5LayoutParams7);
		shareFbMsgIcon.setLayoutParams(page5LayoutParams8);
		shareEmailIcon.setLayoutParams(page5LayoutParams9);
		shareWhatsAppIcon.setLayoutParams(page5LayoutParams10);

		shareFacebookIcon.setOnClickListener(clickListener);
		shareGooglePlusIcon.setOnClickListener(clickListener);
		shareTwitterIcon.setOnClickListener(clickListener);
		shareLineIcon.setOnClickListener(clickListener);
		shareKakaoTalkIcon.setOnClickListener(clickListener);
		shareSaveIcon.setOnClickListener(clickListener);
		shareShareIcon.setOnClickListener(clickListener);
		shareFbMsgIcon.setOnClickListener(clickListener);
		shareEmailIcon.setOnClickListener(clickListener);
		shareWhatsAppIcon.setOnClickListener(clickListener);

		// *** Setting Page ***

		int height = (int) (settingIconDp * density + 4 * density);
		// Setting icons are 48dp plus 4dp square, and the setting page is one icon high.
		timerIcon = (ImageView) findViewById(R.id.iv_timer);
		vibratorIcon = (ImageView) findViewById(R.id.iv_vibrator);
		speakerIcon = (ImageView) findViewById(R.id.iv_speaker);
		speedIcon = (ImageView) findViewById(R.id.iv_speed);
		folderSettingIcon = (ImageView) findViewById(R.id.iv_folder_setting);

		ViewGroup.LayoutParams settingPageParams = settingPage.getLayoutParams();
		ViewGroup.LayoutParams timerParams = timerIcon.getLayoutParams();
		ViewGroup.LayoutParams vibratorParams = vibratorIcon.getLayoutParams();
		ViewGroup.LayoutParams speakerParams = speakerIcon.getLayoutParams();
		ViewGroup.LayoutParams speedParams = speedIcon.getLayoutParams();
		ViewGroup.LayoutParams folderSettingParams = folderSettingIcon.getLayoutParams();

		settingPageParams.height = height;
		settingPageParams.width = screenWidth;
		timerParams.height = height;
		timerParams.width = height;
		vibratorParams.height = height;
		vibratorParams.width = height;
		speakerParams.height = height;
		speakerParams.width = height;
		speedParams.height = height;
		speedParams.width = height;
		folderSettingParams.height = height;
		folderSettingParams.width = height;

		settingPage.setLayoutParams(settingPageParams);
		timerIcon.setLayoutParams(timerParams);
		vibratorIcon.setLayoutParams(vibratorParams);
		speakerIcon.setLayoutParams(speakerParams);
		speedIcon.setLayoutParams(speedParams);
		folderSettingIcon.setLayoutParams(folderSettingParams);

		timerIcon.setOnClickListener(clickListener);
		vibratorIcon.setOnClickListener(clickListener);
		speakerIcon.setOnClickListener(clickListener);
		speedIcon.setOnClickListener(clickListener);
		folderSettingIcon.setOnClickListener(clickListener);

		// An app launched through an image share skips the main page and starts loading the shared
		// picture at once.
		Intent intent = getIntent();
		String action = intent.getAction();
		String type = intent.getType();
		if (Intent.ACTION_SEND.equals(action) && type.startsWith("image/")) {
			handleSharedImage(intent);
		}
	}

	/**
	 * Releases the sound pool and the sounds loaded into it.
	 */
	@Override
	protected void onDestroy() {
		soundPool.release();
		super.onDestroy();
	}

	/**
	 * Writes every setting field, plus the 100 marker that sharedPrefsExist reads back; commit
	 * writes synchronously before onPause returns.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		SharedPreferences.Editor editor = getSharedPreferences("SaveState", MODE_PRIVATE).edit();
		editor.putBoolean("IsSpeakerOn", speakerOn);
		editor.putBoolean("IsTimerOn", timerOn);
		editor.putInt("GameSpeedSelection", gameSpeedSelection);
		editor.putInt("IsSharedPreferencesExist", 100);
		editor.putString("SelectedFolder", selectedFolder);
		editor.putBoolean("IsVibratorOn", vibratorOn);

		editor.commit();
	}

	/**
	 * Mirrors onStop: on the game page an unsolved, timed round restarts its progress bar and the
	 * countdown handler.
	 */
	@Override
	protected void onRestart() {
		if (pageState == 1) {
			if (solved == false && timerOn) {
				progressBar.setStopped(false);
				timerHandler.sendEmptyMessage(0);
			}
		}
		super.onRestart();
	}

	/**
	 * onStart and onStop report the activity's visible span to Analytics.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		GoogleAnalytics.getInstance(this).reportActivityStart(this);
	}

	/**
	 * Pauses the timer when the game page leaves the screen; onRestart resumes it.
	 */
	@Override
	protected void onStop() {
		if (pageState == 1) {
			if (timerOn)
				progressBar.setStopped(true);
		}
		super.onStop();
		GoogleAnalytics.getInstance(this).reportActivityStop(this);
	}

	/**
	 * Creates at most one tracker per type and caches it in the map; the app type uses its XML
	 * config, the global type a property ID string, and every other type the e-commerce XML
	 * config. Synchronized, so callers on different threads see one instance per type.
	 */
	synchronized Tracker getTracker(TrackerType trackerId) {
		if (!trackers.containsKey(trackerId)) {

			GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
			Tracker t = (trackerId == TrackerType.APP_TRACKER) ? analytics.newTracker(R.xml.app_tracker)
					: (trackerId == TrackerType.GLOBAL_TRACKER) ? analytics.newTracker("UA-00000000-0") : analytics
							.newTracker(R.xml.ecommerce_tracker);
			trackers.put(trackerId, t);

		}
		return trackers.get(trackerId);
	}
}
