/*
 * Wraps one interstitial ad that starts loading as soon as the manager is built. It reloads after
 * each close, or 10 seconds after a failed load. Callers only ask to show it, and a show is
 * skipped silently whenever no ad has finished loading.
 */
package com.telnerix.learnenglishfluently.utils;

import android.content.Context;
import android.os.Handler;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.telnerix.learnenglishfluently.R;

public class InterstitialAdManager {

	private Context context;
	private InterstitialAd interstitialAd;
	/**
	 * Starting at 1 makes showEverySecondAd show on the 2nd, 4th, 6th call and so on; the count
	 * rises on every call, even when no ad was ready.
	 */
	private int showCount = 1;

	public InterstitialAdManager(Context context) {
		this.context = context;
		setUpAd();
	}

	private void setUpAd() {
		interstitialAd = new InterstitialAd(this.context);
		interstitialAd.setAdUnitId(this.context.getResources().getString(R.string.ad_unit_id_full_screen));
		interstitialAd.setAdListener(new AdListener() {

			@Override
			public void onAdClosed() {
				super.onAdClosed();
				interstitialAd.loadAd(new AdRequest.Builder().addTestDevice("3611E3DCE6B843C96761F4F1CB28A879").build());
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						interstitialAd.loadAd(new AdRequest.Builder().addTestDevice("3611E3DCE6B843C96761F4F1CB28A879").build());
					}
				}, 10000);
			}
		});
		interstitialAd.loadAd(new AdRequest.Builder().addTestDevice("3611E3DCE6B843C96761F4F1CB28A879").build());
	}

	public void showEverySecondAd() {
		if (showCount % 2 == 0) {
			if (interstitialAd != null && interstitialAd.isLoaded()) {
				interstitialAd.show();
			}
		}
		showCount += 1;
	}

	public void showAd() {
		if (interstitialAd != null && interstitialAd.isLoaded()) {
			interstitialAd.show();
		}
	}

}
