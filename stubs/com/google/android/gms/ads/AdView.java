/*
 * Stand-in for the ad SDK's banner view (no ad service can be reached here): a plain view that
 * the layout inflates; a request is logged and nothing is loaded.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class AdView extends View {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Loads nothing, unlike the SDK.
	 */
	public void loadAd(AdRequest request) {
		Log.i("AdView", "banner requested, nothing loaded");
	}
}
