/*
 * Stand-in for the ad SDK's request builder: a() gives the request that AdView.a takes.
 */
package com.google.android.gms.ads;

public final class f_2 {

	public f_2 a() {
		return this;
	}
}
