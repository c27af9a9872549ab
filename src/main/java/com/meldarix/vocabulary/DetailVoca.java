/*
 * Shows one vocabulary lesson in a WebView with a banner ad, picked by the "index_vocabu" extra.
 * onCreate loads the title array, starts the banner and reads the index. It then uses that index
 * for the subtitle from voca_title and the URL from list_voca_link, so both arrays must share
 * order and length. The banner follows the activity lifecycle, and back navigation slides out to
 * the right.
 */
package com.meldarix.vocabulary;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.telnerix.learnenglishfluently.R;
import com.telnerix.learnenglishfluently.utils.SilentAdListener;

public class DetailVoca extends AppCompatActivity {
	/**
	 * Lesson titles from voca_title, read only to set the subtitle.
	 */
	private String[] titles;
	/**
	 * Stays 0 when there are no extras; Bundle.getInt also returns 0 for a missing key.
	 */
	private int index = 0;
	private AdView adView;
	private AdRequest adRequest;

	public void setupAds() {
		adView = (AdView) findViewById(R.id.adView_mainActivity);
		adRequest = new AdRequest.Builder()
				.addTestDevice(getResources().getString(R.string.id_device_test)).build();
		// On failure the same adRequest is loaded again; on success the hidden frame is shown with
		// a slide-in from the bottom.
		adView.setAdListener(new SilentAdListener(DetailVoca.this) {
			@Override
			public void onAdFailedToLoad(int errorCode) {
				if (adView != null) {
					adView.loadAd(adRequest);
				}
			}

			@Override
			public void onAdLoaded() {
				FrameLayout frame = (FrameLayout) findViewById(R.id.frame_adview);
				frame.setVisibility(View.VISIBLE);
				frame.startAnimation(AnimationUtils.makeInChildBottomAnimation(adView
						.getContext()));
			}
		});

		if (adView != null) {
			adView.loadAd(adRequest);
		}
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail_gram);
		
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		this.getSupportActionBar().setHomeButtonEnabled(true);
		titles = getResources().getStringArray(R.array.voca_title);
		setupAds();
		Bundle extra = this.getIntent().getExtras();
		if (extra != null) {
			index = extra.getInt("index_vocabu");
		}
		// The title is a fixed string for the section, while the subtitle names the chosen lesson,
		// e.g. index 2 shows titles[2].
		this.getSupportActionBar().setTitle(getResources().getString(R.string.grammar_vocabu_small));
		this.getSupportActionBar().setSubtitle(titles[index]);
		WebView webView = (WebView) findViewById(R.id.webView1);
		webView.getSettings().setBuiltInZoomControls(true);
		String[] arrayLinks = getResources().getStringArray(R.array.list_voca_link);
		// The same index picks the link, so titles[i] and arrayLinks[i] must describe the same
		// lesson.
		webView.loadUrl(arrayLinks[index]);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (adView != null) {
			adView.destroy();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The up arrow reuses the back path and its transition.
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (adView != null) {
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
		if (adView != null) {
			adView.resume();
		}
	}

}
