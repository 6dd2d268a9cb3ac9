/*
 * When the watched animation ends, both mainPage and waitPage are set to GONE, so they are hidden
 * and take no layout space; the start and repeat callbacks do nothing.
 */
package com.calretro.snapnfind.free;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

class ViewHideListener implements AnimationListener{
	final snapNfindFreeActivity activity;

	ViewHideListener(snapNfindFreeActivity mainActivity){
		activity = mainActivity;
	}
	
	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.mainPage.setVisibility(View.GONE);
		activity.waitPage.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

};
