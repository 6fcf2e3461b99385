/*
 * Stand-in for the advertising SDK's banner view: the ad service is not rebuilt here. It keeps
 * its ad unit key and shows no ad.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
	private final String adUnitId;
	private boolean loaded;

	public AdView(Context context, String adUnitId) {
		super(context);
		this.adUnitId = adUnitId;
	}

	public String getAdUnitId() {
		return adUnitId;
	}

	/** Asks for an ad; the stand-in has none to show. */
	public void loadAd() {
		loaded = true;
	}

	public boolean isLoaded() {
		return loaded;
	}
}
