/*
 * Stand-in for the analytics SDK's tracker: the analytics service is not rebuilt here. It keeps
 * the screens it is sent instead of reporting them.
 */
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.List;

public class Tracker {
	private final String trackingId;
	private final List<String> screens = new ArrayList<String>();

	public Tracker(String trackingId) {
		this.trackingId = trackingId;
	}

	public String getTrackingId() {
		return trackingId;
	}

	public void sendScreenView(String screenName) {
		screens.add(screenName);
	}

	public List<String> getScreens() {
		return screens;
	}
}
