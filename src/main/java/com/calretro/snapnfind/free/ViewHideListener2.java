/*
 * Acts like ViewHideListener: at the end of its animation mainPage and waitPage become GONE,
 * freeing their layout space, while start and repeat events are ignored.
 */
package com.calretro.snapnfind.free;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

class ViewHideListener2 implements AnimationListener{
	final snapNfindFreeActivity activity;

	ViewHideListener2(snapNfindFreeActivity mainActivity){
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
