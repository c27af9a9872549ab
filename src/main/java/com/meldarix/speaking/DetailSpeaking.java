/*
 * Shows one speaking lesson in a WebView, picked by the "index_speak" extra, with a banner ad and,
 * for two lesson positions, an interstitial ad on leaving. onCreate sets up the toolbar, creates
 * the interstitial and starts the banner through setupAds. It then uses the index to pick both the
 * subtitle and the page URL from two parallel string arrays. The banner is paused, resumed and
 * destroyed with the activity, and every back path ends with a right-slide transition.
 */
package com.meldarix.speaking;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.telnerix.learnenglishfluently.R;
import com.telnerix.learnenglishfluently.utils.AppUtils;
import com.telnerix.learnenglishfluently.utils.SilentAdListener;

public class DetailSpeaking extends AppCompatActivity {

	/**
	 * Position in the speaking title and link arrays; stays 0 when the launching intent has no
	 * extras.
	 */
	private int index = 0;
	private InterstitialAd interstitialAd;
	private AdView adView;
	private AdRequest adRequest;
	public void setupAds() {
		adView = (AdView) findViewById(R.id.adView_mainActivity);
		adRequest = new AdRequest.Builder()
				.addTestDevice(getResources().getString(R.string.id_device_test))
				.build();
		// A failed load asks again with the same adRequest; a successful load makes the hidden ad
		// frame visible with a slide-in from the bottom.
		adView.setAdListener(new SilentAdListener(
				DetailSpeaking.this) {
			@Override
			public void onAdFailedToLoad(int errorCode) {
				if(adView != null){
					adView.loadAd(adRequest);
				}				
			}
			@Override
			public void onAdLoaded() {
				FrameLayout frame = (FrameLayout) findViewById(R.id.frame_adview);
				frame.setVisibility(View.VISIBLE);
				frame.startAnimation(AnimationUtils
						.makeInChildBottomAnimation(adView.getContext()));
			}
		});
		
		if(adView != null){
			adView.loadAd(adRequest);			
		}
	}
	@Override
	public void onBackPressed() {
		// Only lessons at positions 5 and 15 try the interstitial; if it has not loaded, back
		// behaves as for any other lesson.
		if(index == 5 || index == 15){
			if (interstitialAd != null && interstitialAd.isLoaded()) {
				interstitialAd.show();
				// The activity finishes only when the interstitial is closed, so the lesson stays
				// underneath while the ad is up.
				interstitialAd.setAdListener(new AdListener() {
					@Override
					public void onAdClosed() {
						super.onAdClosed();
						finish();
						overridePendingTransition(R.anim.anim_slide_in_right,R.anim.anim_slide_out_right);
					}
				});
			} else {
				super.onBackPressed();
				overridePendingTransition(R.anim.anim_slide_in_right,R.anim.anim_slide_out_right);
			}
		} else {
			super.onBackPressed();
			overridePendingTransition(R.anim.anim_slide_in_right,R.anim.anim_slide_out_right);
		}
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail_gram);
		
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		this.getSupportActionBar().setHomeButtonEnabled(true);
		interstitialAd = AppUtils.createInterstitialAd(this);
		setupAds();
		Bundle extra = this.getIntent().getExtras();
		if(extra != null){
			// Bundle.getInt yields 0 for a missing key, so an absent "index_speak" opens the first
			// lesson.
			index = extra.getInt("index_speak");
		}
		
		WebView webView = (WebView)findViewById(R.id.webView1);
        webView.getSettings().setBuiltInZoomControls(true);
        // The arrays are parallel: index 3 loads arrayLinks[3] and shows arrayTitle[3] as the
        // subtitle, so both need the same order and length.
        String[] arrayLinks = getResources().getStringArray(R.array.str_list_speaking_link);
        String[] arrayTitle = getResources().getStringArray(R.array.str_list_speaking_title);
        this.getSupportActionBar().setSubtitle(arrayTitle[index]);
        webView.loadUrl(arrayLinks[index]);
	}
	@Override
	public void onDestroy() {
	 super.onDestroy();
	 if(adView != null){
		 adView.destroy();
	 }
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The toolbar's up arrow runs the same back logic, including the interstitial check at
		// positions 5 and 15.
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	@Override
	protected void onPause() {
	 super.onPause();
	 if(adView != null){
		 adView.pause();
	 }
	}
	@Override
	protected void onRestart() {
	 super.onRestart();
	}
	@Override
	protected void onResume() {
	 super.onResume();
	 if(adView != null){
		 adView.resume();
	 }
	}


}
