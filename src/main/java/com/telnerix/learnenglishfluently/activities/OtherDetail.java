/*
 * Shows one grammar article in a WebView, picked by the "grammar_position" extra from either the
 * common-mistakes or the other-grammar string arrays, depending on "is_other". A banner ad loads
 * into a frame that slides in on success, and it is paused, resumed and destroyed along with the
 * activity. Leaving the other-grammar item at position 6 first shows a loaded interstitial, and
 * the activity closes once that ad is dismissed.
 */
package com.telnerix.learnenglishfluently.activities;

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

public class OtherDetail extends AppCompatActivity {

    private String[] titles;
    private String[] urls;
    private AdView adView;
    private AdRequest adRequest;
    private int position = 0;
    private boolean isOther = false;
    private InterstitialAd interstitialAd;
    /**
     * Loads the banner and reveals frame_adview with a slide-in animation on success; each failure
     * reloads the same request at once, with no delay.
     */
    public void initAdView() {
        adView = (AdView) findViewById(R.id.adView_mainActivity);
        adRequest = new AdRequest.Builder().addTestDevice(getResources().getString(R.string.id_device_test)).build();

        adView.setAdListener(new SilentAdListener(OtherDetail.this) {

            @Override
            public void onAdFailedToLoad(int errorCode) {
                if (adView != null) {
                    adView.loadAd(adRequest);
                }
            }

            @Override
            public void onAdLoaded() {
                FrameLayout frameLayout = (FrameLayout) OtherDetail.this.findViewById(R.id.frame_adview);
                frameLayout.setVisibility(View.VISIBLE);
                frameLayout.startAnimation(AnimationUtils.makeInChildBottomAnimation(adView.getContext()));
            }
        });

        if (adView != null) {
            adView.loadAd(adRequest);
        }
    }

    @Override
    public void onBackPressed() {
        // Only the other-grammar item at position 6 can show the interstitial; every other case,
        // or an interstitial that has not loaded, goes straight back with the slide animation.
        if (isOther && position == 6) {
            if (interstitialAd != null && interstitialAd.isLoaded()) {
                // A listener is attached right after show; its onAdClosed finishes the activity,
                // so the page closes only after the user dismisses the ad.
                interstitialAd.show();
                // Set listener
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        OtherDetail.this.finish();
                        OtherDetail.this.overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
                    }
                });
            } else {
                super.onBackPressed();
                overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
            }
        } else {
            super.onBackPressed();
            overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detail_gram);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        WebView wv = (WebView) findViewById(R.id.webView1);
        interstitialAd = AppUtils.createInterstitialAd(this);

        Bundle extras = getIntent().getExtras();
        // Without extras, position stays 0 and isOther stays false.
        if (extras != null) {
            position = extras.getInt("grammar_position");
            isOther = extras.getBoolean("is_other", false);
        }

        String actionBarTitle = null;

        // titles and urls are parallel arrays, and position indexes both for the subtitle and the
        // page to load.
        if (!isOther) {
            titles = getResources().getStringArray(R.array.common_mistakes);
            urls = getResources().getStringArray(R.array.common_mistakes_detail);

            actionBarTitle = "Common Mistakes";
        } else {

            titles = getResources().getStringArray(R.array.other_gram);
            urls = getResources().getStringArray(R.array.other_gram_detail);

            actionBarTitle = "Other Grammar";
        }

        getSupportActionBar().setTitle(actionBarTitle);
        getSupportActionBar().setSubtitle(titles[position]);

        wv.loadUrl(urls[position]);
        initAdView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (adView != null) {
            adView.destroy();
        }
    }

    /**
     * The home button goes through onBackPressed, so the interstitial check applies there too.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    /**
     * The banner is paused and resumed along with the activity and destroyed in onDestroy.
     */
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
