/*
 * Stand-in for the analytics SDK's shared instance (no analytics service can be reached here):
 * activity starts and stops are logged, and trackers are made from their ids.
 */
package com.google.android.gms.analytics;

import android.app.Activity;
import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.Log;

public class GoogleAnalytics {
	private static GoogleAnalytics instance;
	private final Context context;

	private GoogleAnalytics(Context context) {
		this.context = context;
	}

	public static synchronized GoogleAnalytics getInstance(Context context) {
		if (instance == null)
			instance = new GoogleAnalytics(context.getApplicationContext());
		return instance;
	}

	/**
	 * Logs only; the SDK reports the activity.
	 */
	public void reportActivityStart(Activity activity) {
		Log.i("Analytics", "start " + activity.getClass().getSimpleName());
	}

	public void reportActivityStop(Activity activity) {
		Log.i("Analytics", "stop " + activity.getClass().getSimpleName());
	}

	/** A tracker configured by an xml resource that holds the string ga_trackingId. */
	public Tracker newTracker(int xmlRes) {
		// Reads only ga_trackingId, unlike the SDK.
		String id = null;
		try (XmlResourceParser parser = context.getResources().getXml(xmlRes)) {
			for (int event = parser.getEventType(); event != XmlResourceParser.END_DOCUMENT; event = parser.next())
				if (event == XmlResourceParser.START_TAG && "ga_trackingId".equals(parser.getAttributeValue(null, "name")))
					id = parser.nextText();
		} catch (Exception e) {
			Log.w("Analytics", "tracker configuration not read", e);
		}
		return newTracker(id);
	}

	public Tracker newTracker(String trackingId) {
		return new Tracker(trackingId);
	}
}
