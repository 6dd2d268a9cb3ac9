/*
 * Stand-in for the analytics SDK's tracker: it only holds its tracking id.
 */
package com.google.android.gms.analytics;

/**
 * Cannot send hits, unlike the SDK's.
 */
public class Tracker {
	final String trackingId;

	Tracker(String trackingId) {
		this.trackingId = trackingId;
	}
}
