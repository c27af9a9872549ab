/*
 * Lists seventeen tense practice tests with each one's best score, and opens the chosen test in
 * TensePracticeActivity. onCreate builds the parallel arrays and the list through setupList, then
 * starts the banner through loadAd. loadScores fills the shared scores array from a preference
 * file. onResume calls it again and rebuilds the adapter, so a score earned in a test appears on
 * return. onResume relies on setupList having already run in onCreate, because it reuses listView
 * and the arrays.
 */
package com.telnerix.learnenglishfluently.activities;

import android.content.Intent;
import android.content.SharedPreferences;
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
import com.telnerix.learnenglishfluently.adapters.PracticeAdapter;
import com.telnerix.learnenglishfluently.utils.Constants;
import com.telnerix.learnenglishfluently.utils.SilentAdListener;

public class ListTensePractice extends AppCompatActivity {
	private ListView listView;
	private PracticeAdapter adapter;
	/**
	 * Parallel arrays indexed by list row: entry i of each array describes test i + 1.
	 */
	private int[] ids, limits, scores;
	private String[] titles, durations;

	private AdView adView;
	private AdRequest adRequest;

	public void setupList() {
		/* Prepare the list data. */
		scores = new int[17];
		titles = new String[17];
		durations = new String[17];
		ids = new int[17];
		limits = new int[17];
		// Every test gets the same defaults: row 0 becomes id 1, title "Test 1", duration "10'",
		// limit 30 and score 0 until loadScores overwrites the score.
		for (int i = 0; i < 17; i++) {
			ids[i] = i + 1;
			titles[i] = "Test " + (i + 1);
			durations[i] = "10'";
			limits[i] = 30;
			scores[i] = 0;
		}

		loadScores ( );

		/* Setup the adapter. */
		listView = (ListView) findViewById ( R.id.lvTenses);
		adapter = new PracticeAdapter ( this, R.layout.item_practice, titles, limits, scores, durations, ids);
		listView.setAdapter ( adapter);

		final Intent intent = new Intent(this, TensePracticeActivity.class);
		listView.setOnItemClickListener ( new AdapterView.OnItemClickListener ( ) {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// The extra carries the zero-based row, not ids[position], so tapping "Test 1"
				// sends 0; the one intent is reused, and each click overwrites the extra before
				// starting it.
				intent.putExtra ( "curr_practice_tense", position);
				startActivity ( intent);
				overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
			}
		} );
	}

	public void loadScores() {
		/* Load the scores from a preference file. */
		SharedPreferences settings = getSharedPreferences ( "MyPrefsFileTensePractice", MODE_PRIVATE);
		if (settings != null) {
			for (int i = 0; i < scores.length; i++) {
				// Each row reads its own key from Constants.bestTenseKeys, so that array needs at
				// least as many entries as scores; a key never saved reads as 0.
				scores[i] = settings.getInt ( Constants.bestTenseKeys[i], 0);
			}
		}
	}

	public void loadAd() {
		adView = (AdView) findViewById ( R.id.adView_mainActivity);
		adRequest = new AdRequest.Builder ( ) .addTestDevice ( getResources ( ) .getString ( R.string.id_device_test) ) .build ( );
		if (adView != null) {
			adView.setAdListener ( new SilentAdListener(this) {
				@Override
				public void onAdFailedToLoad ( int errorCode) {
					// A failed load is retried right away with the same request, as long as the
					// view still exists.
					if (adView != null)
						adView.loadAd ( adRequest);
				} @Override
				public void onAdLoaded ( ) {
					// Ads are successfully loaded within this trigger.
					FrameLayout frame = (FrameLayout) findViewById(R.id.frame_adview);
			        frame.setVisibility (View.VISIBLE);
			        frame.startAnimation(AnimationUtils.makeInChildBottomAnimation(adView.getContext()));
				}
			} );
		}
		if (adView != null) {
			adView.loadAd ( adRequest);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed ( );
		overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate ( savedInstanceState);
		setContentView ( R.layout.list_speaking);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled ( true);
        getSupportActionBar().setHomeButtonEnabled ( true);
        setupList ( );
        loadAd ( );
	}

	@Override
	public void onDestroy() {
		/* Destroy an AdView. This call will stop any request that's in the process. */
		super.onDestroy ( );
		if (adView != null) {
			adView.destroy ( );
		} 
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean return_value = true;
		if (item.getItemId ( ) == android.R.id.home) {
			onBackPressed();
		} else {
			return_value = super.onOptionsItemSelected ( item);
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
		/* Load the scores of each test(from a preference file) and update the list. */
		loadScores ( );
		// A new adapter is built over the refreshed scores array; on first launch this repeats the
		// work setupList just did in onCreate, since onResume follows onCreate.
		adapter = new PracticeAdapter ( this, R.layout.item_practice, titles, limits, scores, durations, ids);
		listView.setAdapter ( adapter);
		adapter.notifyDataSetChanged ( );
		listView.invalidate ( );

		super.onResume ( );
		if (adView != null) {
			adView.resume ( );
		}
	}

}
