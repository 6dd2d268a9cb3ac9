/*
 * Handles taps on the main menu, gallery, settings, share and about icons through one listener
 * that branches on the clicked view's id. Each branch works directly on the owning activity's
 * fields (page state, sounds, progress bar, hint counters, drawn bitmaps) and on static toggles
 * kept on the activity class. Most branches first play a click sound when the speaker is on. They
 * then start another activity, open a dialog, flip a toggle or hand work to a background thread.
 * The gallery buttons check pageState first, so their taps on other pages do nothing.
 */
package com.calretro.snapnfind.free;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.AudioManager;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

class IconClickListener implements View.OnClickListener {
	final snapNfindFreeActivity activity;

	IconClickListener(final snapNfindFreeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		Intent intent;
		// page states: 1 = gallery, 3 = settings, 4 = share
		switch (v.getId()) {
		case R.id.iv_main_selcam:
			if (snapNfindFreeActivity.speakerOn) {
				// Each click sound reads the system stream's current volume into the shared
				// activity.volume field. It passes that value as both left and right volume, with
				// priority 1, no loop and normal rate.
				activity.volume = activity.audioManager
						.getStreamVolume(AudioManager.STREAM_SYSTEM);
				activity.soundPool.play(activity.clickSoundId, activity.volume,
						activity.volume, 1, 0, 1.0f);
			}
			activity.captureImage();
			break;
		case R.id.iv_main_selgal:
			if (snapNfindFreeActivity.speakerOn) {
				activity.volume = activity.audioManager
						.getStreamVolume(AudioManager.STREAM_SYSTEM);
				activity.soundPool.play(activity.clickSoundId, activity.volume,
						activity.volume, 1, 0, 1.0f);
			}
			// Without the full version, the gallery is replaced by a prompt. Its positive button
			// goes to FullVersionClickListener, and the null negative listener just lets Cancel
			// close the dialog.
			if (!activity.fullVersion) {
				new AlertDialog.Builder(activity)
						.setMessage(R.string.fullversiononly)
						.setPositiveButton("OK", new FullVersionClickListener(this))
						.setNegativeButton("Cancel", null).show();
			} else {
				activity.pickImageFromGallery();
			}
			break;
		case R.id.iv_main_selplay:
			if (snapNfindFreeActivity.speakerOn) {
				activity.volume = activity.audioManager
						.getStreamVolume(AudioManager.STREAM_SYSTEM);
				activity.soundPool.play(activity.clickSoundId, activity.volume,
						activity.volume, 1, 0, 1.0f);
			}
			activity.startGame();
			break;
		case R.id.iv_icon_star:
			if (snapNfindFreeActivity.speakerOn) {
				activity.volume = activity.audioManager
						.getStreamVolume(AudioManager.STREAM_SYSTEM);
				activity.soundPool.play(activity.clickSoundId, activity.volume,
						activity.volume, 1, 0, 1.0f);
			}
			// Opens a store listing by URI; whichever app handles ACTION_VIEW for it is chosen by
			// the system.
			intent = new Intent(Intent.ACTION_VIEW, Uri
					.parse("https://market.android.com/details?id=com.calretro.snapnfind.free"));
			activity.startActivity(intent);
			break;
		case R.id.iv_icon_makeit3dfree:
			if (snapNfindFreeActivity.speakerOn) {
				activity.volume = activity.audioManager
						.getStreamVolume(AudioManager.STREAM_SYSTEM);
				activity.soundPool.play(activity.clickSoundId, activity.volume,
						activity.volume, 1, 0, 1.0f);
			}
			intent = new Intent(
					Intent.ACTION_VIEW,
					Uri.parse("https://market.android.com/details?id=com.calretro.makeit3d.free"));
			activity.startActivity(intent);
			break;
		case R.id.iv_icon_gifmob:
			if (snapNfindFreeActivity.speakerOn) {
				activity.volume = activity.audioManager
						.getStreamVolume(AudioManager.STREAM_SYSTEM);
				activity.soundPool.play(activity.clickSoundId, activity.volume,
						activity.volume, 1, 0, 1.0f);
			}
			intent = new Intent(
					Intent.ACTION_VIEW,
					Uri.parse("https://market.android.com/details?id=com.calretro.gifmob.free"));
			activity.startActivity(intent);
			break;
		case R.id.iv_icon_info: {
			if (snapNfindFreeActivity.speakerOn) {
				activity.volume = activity.audioManager
						.getStreamVolume(AudioManager.STREAM_SYSTEM);
				activity.soundPool.play(activity.clickSoundId, activity.volume,
						activity.volume, 1, 0, 1.0f);
			}
			// The about dialog is built fresh on each tap. Its two icons get listeners holding
			// this object, so they reach the activity through owner.activity.
			final Dialog dialog = new Dialog(activity);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.about);
			dialog.setCancelable(true);
			((ImageView) dialog.findViewById(R.id.iv_blog))
					.setOnClickListener(new BlogClickListener(this));
			((ImageView) dialog.findViewById(R.id.iv_email))
					.setOnClickListener(new FeedbackClickListener(this));
			dialog.show();
			break;
		}
		case R.id.iv_icon_facebook:
			if (snapNfindFreeActivity.speakerOn) {
				activity.volume = activity.audioManager
						.getStreamVolume(AudioManager.STREAM_SYSTEM);
				activity.soundPool.play(activity.clickSoundId, activity.volume,
						activity.volume, 1, 0, 1.0f);
			}
			// startActivity throws when no installed app handles the custom scheme, so the catch
			// falls back to a web page for the same destination.
			try {
				intent = new Intent(Intent.ACTION_VIEW,
						Uri.parse("fb://page/100000000000000"));
				activity.startActivity(intent);
			} catch (final Exception x) {
				// Facebook app not available, open the mobile site instead
				intent = new Intent(Intent.ACTION_VIEW,
						Uri.parse("http://m.facebook.com/examplepage"));
				activity.startActivity(intent);
			}
			break;
		case R.id.iv_icon_youtube:
			if (snapNfindFreeActivity.speakerOn) {
				activity.volume = activity.audioManager
						.getStreamVolume(AudioManager.STREAM_SYSTEM);
				activity.soundPool.play(activity.clickSoundId, activity.volume,
						activity.volume, 1, 0, 1.0f);
			}
			intent = new Intent(Intent.ACTION_VIEW,
					Uri.parse("http://www.youtube.com/watch?v=example0001"));
			activity.startActivity(intent);
			break;
		case R.id.iv_icon_folder:
			if (snapNfindFreeActivity.speakerOn) {
				activity.volume = activity.audioManager
						.getStreamVolume(AudioManager.STREAM_SYSTEM);
				activity.soundPool.play(activity.clickSoundId, activity.volume,
						activity.volume, 1, 0, 1.0f);
			}
			// The picked image comes back to the activity's onActivityResult with request code
			// 200. The folder icon on the settings page below starts the same request.
			intent = new Intent(Intent.ACTION_PICK);
			intent.setType("image/*");
			activity.startActivityForResult(intent, 200);
			break;
		case R.id.iv_selplay:
			// Acts only on pages 1 and 3. The sound sits inside the check, so a tap on another
			// page stays silent.
			if (activity.pageState == 1
					|| activity.pageState == 3) {
				if (snapNfindFreeActivity.speakerOn) {
					activity.volume = activity.audioManager
							.getStreamVolume(AudioManager.STREAM_SYSTEM);
					activity.soundPool.play(activity.clickSoundId,
							activity.volume, activity.volume, 1, 0, 1.0f);
				}
				activity.startGame();
			}
			break;
		case R.id.iv_selcam:
			if (activity.pageState == 1
					|| activity.pageState == 3) {
				if (snapNfindFreeActivity.speakerOn) {
					activity.volume = activity.audioManager
							.getStreamVolume(AudioManager.STREAM_SYSTEM);
					activity.soundPool.play(activity.clickSoundId,
							activity.volume, activity.volume, 1, 0, 1.0f);
				}
				activity.captureImage();
			}
			break;
		case R.id.iv_selgal:
			if (activity.pageState == 1
					|| activity.pageState == 3) {
				if (snapNfindFreeActivity.speakerOn) {
					activity.volume = activity.audioManager
							.getStreamVolume(AudioManager.STREAM_SYSTEM);
					activity.soundPool.play(activity.clickSoundId,
							activity.volume, activity.volume, 1, 0, 1.0f);
				}
				if (!activity.fullVersion) {
					new AlertDialog.Builder(activity)
							.setMessage(R.string.fullversiononly)
							.setPositiveButton("OK", new FullVersionClickListener(this))
							.setNegativeButton("Cancel", null).show();
				} else {
					activity.pickImageFromGallery();
				}
			}
			break;
		case R.id.iv_vibrator:
			if (snapNfindFreeActivity.speakerOn) {
				activity.volume = activity.audioManager
						.getStreamVolume(AudioManager.STREAM_SYSTEM);
				activity.soundPool.play(activity.clickSoundId, activity.volume,
						activity.volume, 1, 0, 1.0f);
			}
			// The click sound plays before the toggle, so it sounds whichever way the vibrator
			// flag is flipped.
			if (snapNfindFreeActivity.vibratorOn) {
				snapNfindFreeActivity.vibratorOn = false;
				activity.vibratorIcon
						.setImageResource(R.drawable.vibrator_off);
			} else {
				snapNfindFreeActivity.vibratorOn = true;
				activity.vibratorIcon.setImageResource(R.drawable.vibrator_on);
			}
			break;
		case R.id.iv_speaker:
			// The flag is checked before it flips, so the sound plays only when switching the
			// speaker off, and switching it on is silent.
			if (snapNfindFreeActivity.speakerOn) {
				activity.volume = activity.audioManager
						.getStreamVolume(AudioManager.STREAM_SYSTEM);
				activity.soundPool.play(activity.clickSoundId, activity.volume,
						activity.volume, 1, 0, 1.0f);
				snapNfindFreeActivity.speakerOn = false;
				activity.speakerIcon.setImageResource(R.drawable.speaker_off);
			} else {
				snapNfindFreeActivity.speakerOn = true;
				activity.speakerIcon.setImageResource(R.drawable.speaker_on);
			}
			break;
		case R.id.iv_speed:
			// Speed can change only while the timer is on; otherwise the tap is ignored without
			// sound.
			if (snapNfindFreeActivity.timerOn) {
				if (snapNfindFreeActivity.speakerOn) {
					activity.volume = activity.audioManager
							.getStreamVolume(AudioManager.STREAM_SYSTEM);
					activity.soundPool.play(activity.clickSoundId,
							activity.volume, activity.volume, 1, 0, 1.0f);
				}
				// Cycles the selection through 0, 1 and 2. For example, from 2 the increment gives
				// 3 and the modulo wraps it to 0.
				snapNfindFreeActivity.gameSpeedSelection++;
				snapNfindFreeActivity.gameSpeedSelection %= 3;
				activity.setSpeedIcon(
						snapNfindFreeActivity.gameSpeedSelection,
						snapNfindFreeActivity.timerOn);
			}
			break;
		case R.id.iv_timer:
			if (snapNfindFreeActivity.speakerOn) {
				activity.volume = activity.audioManager
						.getStreamVolume(AudioManager.STREAM_SYSTEM);
				activity.soundPool.play(activity.clickSoundId, activity.volume,
						activity.volume, 1, 0, 1.0f);
			}
			if (snapNfindFreeActivity.timerOn) {
				snapNfindFreeActivity.timerOn = false;
				// Called after timerOn flips, so setSpeedIcon receives the new timer state along
				// with the unchanged speed.
				activity.setSpeedIcon(
						snapNfindFreeActivity.gameSpeedSelection,
						snapNfindFreeActivity.timerOn);
				activity.timerIcon.setImageResource(R.drawable.timer_off);
				// The remaining time is parked in parkedTime and the bar zeroed; switching the
				// timer back on restores exactly that value.
				activity.parkedTime = activity.progressBar.getProgress();
				activity.progressBar.setProgress(0);
			} else {
				snapNfindFreeActivity.timerOn = true;
				activity.setSpeedIcon(
						snapNfindFreeActivity.gameSpeedSelection,
						snapNfindFreeActivity.timerOn);
				activity.timerIcon.setImageResource(R.drawable.timer_on);
				activity.progressBar.setProgress(activity.parkedTime);
			}
			break;
		case R.id.iv_share_email:
			if (snapNfindFreeActivity.speakerOn) {
				activity.volume = activity.audioManager
						.getStreamVolume(AudioManager.STREAM_SYSTEM);
				activity.soundPool.play(activity.clickSoundId, activity.volume,
						activity.volume, 1, 0, 1.0f);
			}
			// Any failure of the email share is dropped without a message. The app-specific
			// targets below instead report a failure as the app not being installed.
			try {
				activity.shareTo("email");
			} catch (final Exception x) {
			}
			break;
		case R.id.iv_share_twitter:
			if (snapNfindFreeActivity.speakerOn) {
				activity.volume = activity.audioManager
						.getStreamVolume(AudioManager.STREAM_SYSTEM);
				activity.soundPool.play(activity.clickSoundId, activity.volume,
						activity.volume, 1, 0, 1.0f);
			}
			try {
				// Any exception from shareTo is shown as the Twitter app being absent; the same
				// pattern follows for each named target.
				activity.shareTo("twitter");
			} catch (final Exception x) {
				Toast.makeText(activity.getApplicationContext(),
						activity.getString(R.string.twitter_not_installed),
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.iv_share_googleplus:
			if (snapNfindFreeActivity.speakerOn) {
				activity.volume = activity.audioManager
						.getStreamVolume(AudioManager.STREAM_SYSTEM);
				activity.soundPool.play(activity.clickSoundId, activity.volume,
						activity.volume, 1, 0, 1.0f);
			}
			try {
				activity.shareTo("googleplus");
			} catch (final Exception x) {
				Toast.makeText(activity.getApplicationContext(),
						activity.getString(R.string.googleplus_not_installed),
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.iv_share_facebook:
			if (snapNfindFreeActivity.speakerOn) {
				activity.volume = activity.audioManager
						.getStreamVolume(AudioManager.STREAM_SYSTEM);
				activity.soundPool.play(activity.clickSoundId, activity.volume,
						activity.volume, 1, 0, 1.0f);
			}
			try {
				activity.shareTo("facebook");
			} catch (final Exception x) {
				Toast.makeText(activity.getApplicationContext(),
						activity.getString(R.string.facebook_not_installed),
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.iv_share_kakaotalk:
			if (snapNfindFreeActivity.speakerOn) {
				activity.volume = activity.audioManager
						.getStreamVolume(AudioManager.STREAM_SYSTEM);
				activity.soundPool.play(activity.clickSoundId, activity.volume,
						activity.volume, 1, 0, 1.0f);
			}
			try {
				activity.shareTo("kakaotalk");
			} catch (final Exception x) {
				Toast.makeText(activity.getApplicationContext(),
						activity.getString(R.string.kakaotalk_not_installed),
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.iv_share_line:
			if (snapNfindFreeActivity.speakerOn) {
				activity.volume = activity.audioManager
						.getStreamVolume(AudioManager.STREAM_SYSTEM);
				activity.soundPool.play(activity.clickSoundId, activity.volume,
						activity.volume, 1, 0, 1.0f);
			}
			try {
				activity.shareTo("line");
			} catch (final Exception x) {
				Toast.makeText(activity.getApplicationContext(),
						activity.getString(R.string.line_not_installed),
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.iv_share_whatsapp:
			if (snapNfindFreeActivity.speakerOn) {
				activity.volume = activity.audioManager
						.getStreamVolume(AudioManager.STREAM_SYSTEM);
				activity.soundPool.play(activity.clickSoundId, activity.volume,
						activity.volume, 1, 0, 1.0f);
			}
			try {
				activity.shareTo("whatsapp");
			} catch (final Exception x) {
				Toast.makeText(activity.getApplicationContext(),
						activity.getString(R.string.whatsapp_not_installed),
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.iv_share_fbmsg:
			if (snapNfindFreeActivity.speakerOn) {
				activity.volume = activity.audioManager
						.getStreamVolume(AudioManager.STREAM_SYSTEM);
				activity.soundPool.play(activity.clickSoundId, activity.volume,
						activity.volume, 1, 0, 1.0f);
			}
			try {
				activity.shareTo("fbmsg");
			} catch (final Exception x) {
				Toast.makeText(activity.getApplicationContext(),
						activity.getString(R.string.fbmsg_not_installed),
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.iv_share_share:
			if (snapNfindFreeActivity.speakerOn) {
				activity.volume = activity.audioManager
						.getStreamVolume(AudioManager.STREAM_SYSTEM);
				activity.soundPool.play(activity.clickSoundId, activity.volume,
						activity.volume, 1, 0, 1.0f);
			}
			try {
				activity.shareTo("share");
			} catch (final Exception x) {
			}
			break;
		case R.id.iv_share_save:
			if (snapNfindFreeActivity.speakerOn) {
				activity.volume = activity.audioManager
						.getStreamVolume(AudioManager.STREAM_SYSTEM);
				activity.soundPool.play(activity.clickSoundId, activity.volume,
						activity.volume, 1, 0, 1.0f);
			}
			// The tap writes no file; it only sets savedToMedia, which ShareImageRunnable resets
			// to false after each saveResultImage.
			activity.savedToMedia = true;
			try {
				Toast.makeText(activity.getApplicationContext(),
						activity.getString(R.string.share_saved),
						Toast.LENGTH_SHORT).show();
			} catch (final Exception x) {
			}
			break;
		case R.id.iv_gal_setting:
			// Settings open only from the gallery page and use the separate setting sound.
			if (activity.pageState == 1) {
				if (snapNfindFreeActivity.speakerOn) {
					activity.volume = activity.audioManager
							.getStreamVolume(AudioManager.STREAM_SYSTEM);
					activity.soundPool.play(activity.settingSoundId,
							activity.volume, activity.volume, 1, 0, 1.0f);
				}
				if (snapNfindFreeActivity.timerOn) {
					// The countdown is halted while the gallery is covered, if the timer is on.
					activity.progressBar.setStopped(true);
				}
				activity.pageState = 3;
				activity.showPage();
				// The icons are refreshed from the static flags on every opening, so they match
				// toggles changed since the page was last shown.
				if (snapNfindFreeActivity.speakerOn) {
					activity.speakerIcon
							.setImageResource(R.drawable.speaker_on);
				} else {
					activity.speakerIcon
							.setImageResource(R.drawable.speaker_off);
				}
				if (snapNfindFreeActivity.timerOn) {
					activity.timerIcon.setImageResource(R.drawable.timer_on);
				} else {
					activity.timerIcon.setImageResource(R.drawable.timer_off);
				}
				if (snapNfindFreeActivity.vibratorOn) {
					activity.vibratorIcon
							.setImageResource(R.drawable.vibrator_on);
				} else {
					activity.vibratorIcon
							.setImageResource(R.drawable.vibrator_off);
				}
				// Unlike setSpeedIcon, this sets the speed icon from the selection alone. A value
				// outside 0 to 2 leaves the icon as it was.
				switch (snapNfindFreeActivity.gameSpeedSelection) {
				case 0:
					activity.speedIcon.setImageResource(R.drawable.speed1);
					break;
				case 1:
					activity.speedIcon.setImageResource(R.drawable.speed2);
					break;
				case 2:
					activity.speedIcon.setImageResource(R.drawable.speed3);
					break;
				}
			}
			break;
		case R.id.iv_gal_share:
			// Only from the gallery page: pauses the timer, switches to the share page, then saves
			// the result image on a background thread. An indeterminate wait dialog shows until
			// ShareImageRunnable or ShareReadyRunnable closes it.
			if (activity.pageState == 1) {
				if (snapNfindFreeActivity.speakerOn) {
					activity.volume = activity.audioManager
							.getStreamVolume(AudioManager.STREAM_SYSTEM);
					activity.soundPool.play(activity.settingSoundId,
							activity.volume, activity.volume, 1, 0, 1.0f);
				}
				if (snapNfindFreeActivity.timerOn) {
					activity.progressBar.setStopped(true);
				}
				activity.pageState = 4;
				activity.showPage();
				final ProgressDialog dialog = ProgressDialog.show(activity, "",
						activity.getResources().getString(R.string.wait), true);
				dialog.show();
				new Thread(new ShareImageRunnable(this, dialog)).start();
			}
			break;
		case R.id.iv_folder_setting:
			if (snapNfindFreeActivity.speakerOn) {
				activity.volume = activity.audioManager
						.getStreamVolume(AudioManager.STREAM_SYSTEM);
				activity.soundPool.play(activity.clickSoundId, activity.volume,
						activity.volume, 1, 0, 1.0f);
			}
			intent = new Intent(Intent.ACTION_PICK);
			intent.setType("image/*");
			activity.startActivityForResult(intent, 200);
			break;
		case R.id.iv_gal_candy1:
		case R.id.iv_gal_candy2:
		case R.id.iv_gal_candy3:
			// A hint needs a candy left, an unsolved round, the gallery page, and at least one
			// difference still open. For example, with processResult 5 and foundCount 5, nothing
			// happens.
			if (activity.candyStage > 0 && !activity.solved
					&& activity.pageState == 1
					&& activity.processResult > activity.foundCount) {
				// One candy is spent before the search. updateCandies then redraws the candy icons
				// from the new count.
				activity.candyStage--;
				activity.updateCandies();
				// circle the first difference not found yet
				for (int k = 0; k < activity.processResult; k++) {
					if (!activity.foundFlags[k]) {
						final Paint paint = new Paint();
						paint.setStyle(Paint.Style.STROKE);
						paint.setStrokeWidth(6);
						paint.setAntiAlias(true);
						paint.setColor(Color.YELLOW);
						// The same circle is drawn on both canvases, then each bitmap is set back
						// on its image view so the marks appear on both sides.
						activity.canvasImage1.drawCircle(
								activity.solution[k * 2],
								activity.solution[k * 2 + 1],
								activity.circleRadius, paint);
						activity.canvasImage2.drawCircle(
								activity.solution[k * 2],
								activity.solution[k * 2 + 1],
								activity.circleRadius, paint);
						activity.galLeftImage
								.setImageBitmap(activity.displayBitmap1);
						activity.galRightImage
								.setImageBitmap(activity.displayBitmap2);
						if (snapNfindFreeActivity.speakerOn) {
							activity.volume = activity.audioManager
									.getStreamVolume(AudioManager.STREAM_SYSTEM);
							activity.soundPool.play(activity.hintSoundId,
									activity.volume, activity.volume, 1, 0,
									1.0f);
						}
						// A hinted difference counts as found, so foundCount tracks found plus
						// hinted and may reach processResult.
						activity.foundFlags[k] = true;
						activity.foundCount++;
						// Setting k to processResult ends the loop after its increment, so each
						// tap reveals exactly one difference.
						k = activity.processResult;
						// With processResult 5, a hint that raises foundCount from 4 to 5 solves
						// the round. That stops the timer if it is on and posts hideRunnable to
						// run after 300 ms.
						if (activity.foundCount == activity.processResult) {
							activity.solved = true;
							if (snapNfindFreeActivity.timerOn) {
								activity.progressBar.setStopped(true);
							}
							activity.delayHandler.postDelayed(
									activity.hideRunnable, 300);
						}
					}
				}
			}
			break;
		}
	}
}
