/*
 * Shows one essay's title and text, passed in through the launching intent, together with a banner
 * ad and an interstitial ad. onCreate reads the extras into the fields, fills the toolbar title
 * and the text view, creates the interstitial and then starts the banner through loadAd. Leaving
 * the screen, by the back key or by the toolbar's up button, goes through onBackPressed, which may
 * show the interstitial for a few essay positions. The pause, resume and destroy callbacks pass
 * through to the banner view so that it follows the activity's lifecycle.
 */
package com.telnerix.learnenglishfluently.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.telnerix.learnenglishfluently.R;
import com.telnerix.learnenglishfluently.utils.AppUtils;

public class EssayDetail extends AppCompatActivity {
	private AdRequest adRequest;
	private AdView adView;
	private InterstitialAd interstitialAd;
	private TextView contentView;
	/**
	 * Index of the essay, read from the "idPosition" extra; it only decides whether leaving the
	 * screen shows the interstitial.
	 */
	private int position = 0;
	private String essayContent = "";
	private String essayTitle = "";

	public void loadAd() {
		adView = (AdView) findViewById ( R.id.adView_mainActivity);
		adRequest = new AdRequest.Builder ( ) .addTestDevice ( getResources ( ) .getString ( R.string.id_device_test) ) .build ( );
		adView.setAdListener ( new AdListener ( ) {
			@Override
			public void onAdFailedToLoad ( int errorCode) {
				// A failed load is retried at once with the same request, so loading keeps
				// retrying for as long as each attempt fails.
				adView.loadAd ( adRequest);
			} @Override
			public void onAdLoaded ( ) {
				// Ads are successfully loaded within this trigger.
				FrameLayout frame = (FrameLayout) findViewById(R.id.frame_adview);
		        // The ad frame is revealed only once an ad has loaded, and it slides in from the
		        // bottom.
		        frame.setVisibility (View.VISIBLE);
		        frame.startAnimation(AnimationUtils.makeInChildBottomAnimation(adView.getContext()));
			}
		} );
		if (adView != null) {
			adView.loadAd ( adRequest);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed ( );
		// The interstitial shows only when leaving one of these six positions, and only if it has
		// finished loading; for example, position 9 can show it but position 10 never does.
		if (position == 9 || position == 27 || position == 40 || position == 56 || position == 80 || position == 104) {
			if (interstitialAd != null && interstitialAd.isLoaded()) {
				interstitialAd.show();
			}
		}
		overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate ( savedInstanceState);
		setContentView ( R.layout.essay_detail);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled ( true);
        getSupportActionBar().setHomeButtonEnabled ( true);
        
        contentView = (TextView) findViewById ( R.id.tvContent);
        
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// Without extras, position stays 0 and both strings stay empty; if the bundle exists
			// but lacks a string key, getString returns null instead.
			position = bundle.getInt ( "idPosition", 0);
			essayContent = bundle.getString ( "essayContent");
			essayTitle = bundle.getString ( "essayTitle");
		}
		getSupportActionBar().setTitle ( essayTitle);
        contentView.setText(essayContent);
        /* Load ads. */
		interstitialAd = AppUtils.createInterstitialAd(this);
		loadAd();
	}

	@Override
	public void onDestroy() {
		// Destroy an AdView. This call will stop any request that's in the process.
		super.onDestroy ( );
		if (adView != null) {
			adView.destroy ( );
		} 
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean return_value = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			// Up goes through onBackPressed so that it gets the same interstitial check and
			// slide-out transition as the back key.
			onBackPressed();
			break;
		default:
			return_value = super.onOptionsItemSelected ( item);
			break;
		}
		return return_value;
	}

	@Override
	protected void onPause() {
		super.onPause ( );
		if (adView != null) {
			adView.pause ( );
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart ( );
	}

	@Override
	protected void onResume() {
		super.onResume ( );
		if (adView != null) {
			adView.resume ( );
		}
	}
}
