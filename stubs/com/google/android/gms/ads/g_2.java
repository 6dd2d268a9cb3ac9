/*
 * Stand-in for the ad SDK's banner size: g is the standard 50dp high banner.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class g_2 {
	public static final g_2 g = new g_2(50);

	private final int heightDp;

	private g_2(int heightDp) {
		this.heightDp = heightDp;
	}

	/** The banner height in pixels on this display. */
	public int a(Context context) {
		return (int) (heightDp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
