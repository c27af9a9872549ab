/*
 * Lists the speaking lessons with 1-based numbers and opens DetailSpeaking for the tapped row,
 * passing its position as "index_speak". onCreate creates the interstitial manager before building
 * the list, so the click handler can reach adController from the first tap. It then starts the
 * banner ad. The banner retries after a failed load, reveals its frame on success, and is paused,
 * resumed and destroyed along with the activity.
 */
package com.meldarix.speaking;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.telnerix.learnenglishfluently.R;
import com.telnerix.learnenglishfluently.adapter.NumberedTitleAdapter;
import com.telnerix.learnenglishfluently.utils.InterstitialAdManager;
import com.telnerix.learnenglishfluently.utils.SilentAdListener;

public class ListSpeaking extends AppCompatActivity {
	
	private ListView listView;
	private NumberedTitleAdapter adapter;
	private AdView adView;
	private AdRequest adRequest;
	private InterstitialAdManager adController;
	/**
	 * Numbers run from 1 up to the title count, e.g. three titles give {1, 2, 3}, and the adapter
	 * pairs each number with its title.
	 */
	public void setupList(){
		String[] title = getResources().getStringArray(R.array.str_list_speaking_title);
		int len = title.length;
		int[] itemNumbers = new int[len];
		for(int i = 0; i < len ; i++){
			itemNumbers[i] = i + 1;
		}
		listView = (ListView)findViewById(R.id.lvTenses);
		adapter = new NumberedTitleAdapter(this,itemNumbers,title);		
		listView.setAdapter(adapter);
		// One intent is reused for every click; putExtra replaces "index_speak" each time, so only
		// the tapped position is sent.
		final Intent intent = new Intent(ListSpeaking.this,DetailSpeaking.class);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				intent.putExtra("index_speak", position);
				startActivity(intent);
				overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
				// Only a tap on position 24, the 25th row, calls showAd, and it does so after the
				// lesson activity has been started.
				if(position == 24 && adController != null){
					adController.showAd();
				}
			}
		});
	}
	public void setupAds() {
		adView = (AdView) findViewById(R.id.adView_mainActivity);
		adRequest = new AdRequest.Builder()
				.addTestDevice(getResources().getString(R.string.id_device_test))
				.build();
		// A failed load asks again with the same adRequest; a successful load shows the hidden
		// frame with a slide-in from the bottom.
		adView.setAdListener(new SilentAdListener(
				ListSpeaking.this) {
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
		super.onBackPressed();
		// Slides right on leaving, mirroring the left slide used when a lesson opens.
		overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	 super.onCreate(savedInstanceState);
	 setContentView(R.layout.list_speaking);
	 
	 Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
	 setSupportActionBar(toolbar);
	 this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	 this.getSupportActionBar().setHomeButtonEnabled(true);
	 
	 adController = new InterstitialAdManager(this);
	 setupList();
	 setupAds();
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
		// The up arrow goes through onBackPressed so it gets the same transition.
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
