/*
 * Stand-in for the ad SDK's banner size: BANNER is the standard 50dp high banner.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {
	public static final AdSize BANNER = new AdSize(50);

	private final int heightDp;

	private AdSize(int heightDp) {
		this.heightDp = heightDp;
	}

	/** The banner height in pixels on this display. */
	public int getHeightInPixels(Context context) {
		return (int) (heightDp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
