/*
 * Hosts the app's navigation drawer: it swaps the fragment in the central container for each
 * drawer entry and handles the toolbar menu, a banner ad and an interstitial manager. onCreate
 * starts a background thread that fills the shared vocabulary data from the database and from a
 * practice asset file, commits the home fragment, wires up the drawer and then starts the banner.
 * When the drawer is closed, each back press bumps a counter kept in the preference file. That
 * count and two saved flags choose between a more-apps dialog, a rating dialog and an exit dialog.
 * All the preference helpers use one file, so the counter and flags written by the dialogs and the
 * back handler are the ones read later.
 */
package com.telnerix.learnenglishfluently.activities;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.telnerix.learnenglishfluently.R;
import com.telnerix.learnenglishfluently.database.VocabularyData;
import com.telnerix.learnenglishfluently.database.VocabularyDatabase;
import com.telnerix.learnenglishfluently.model.Vocabulary;
import com.telnerix.learnenglishfluently.utils.AppUtils;
import com.telnerix.learnenglishfluently.utils.Constants;
import com.telnerix.learnenglishfluently.utils.InterstitialAdManager;
import com.telnerix.learnenglishfluently.fragments.GrammarFragment;
import com.telnerix.learnenglishfluently.fragments.GrammarPartsFragment;
import com.telnerix.learnenglishfluently.fragments.GrammarTensesFragment;
import com.telnerix.learnenglishfluently.fragments.HomeFragment;
import com.telnerix.learnenglishfluently.fragments.IrregularVerbsFragment;
import com.telnerix.learnenglishfluently.fragments.SkillsTabFragment;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
	private NavigationView navigationView = null;
	private Toolbar toolbar = null;

	private InterstitialAdManager interstitialAdManager = null;

	private AdRequest adRequest;
	private AdView adView;

	/**
	 * Reads a flag from the shared preference file; a key that was never saved gives false.
	 */
	public Boolean getBooleanPref(String key) {
		Boolean return_value = false;
		SharedPreferences settings = getSharedPreferences ( "MyPrefsAniatoExitBook", MODE_PRIVATE);
		if (settings != null) {
			return_value = settings.getBoolean ( key, false);
		}
		return return_value;
	}

	/**
	 * Replaces whatever fragment is in the container and commits; a null transaction or fragment
	 * leaves the screen unchanged.
	 */
	public void showFragment(FragmentTransaction fragmentTrans, Fragment fragment) {
		if (fragmentTrans != null && fragment != null) {
			fragmentTrans.replace ( R.id.fragment_container, fragment);
			fragmentTrans.commit ( );
		}
	}

	public void saveInt(String key, int val) {
		SharedPreferences settings = getSharedPreferences ( "MyPrefsAniatoExitBook", MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(key, val);
		// apply updates the in-memory preferences at once and writes to disk in the background, so
		// a read made right after sees the new value.
		editor.apply();
	}

	public void saveBoolean(String key, Boolean val) {
		SharedPreferences settings = getSharedPreferences ( "MyPrefsAniatoExitBook", MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(key, val);
		editor.apply();
	}

	@Override
	public boolean onNavigationItemSelected(MenuItem menuItem) {
		int id = menuItem.getItemId();
		// A transaction is opened for every entry, but the rate, feedback and more-apps entries
		// never commit it, so the current fragment stays on screen.
		FragmentTransaction fragmentTrans = getSupportFragmentManager().beginTransaction();

		if (id == R.id.drawer_home) {
			/* Show Home Fragment */
			Fragment fragment = new HomeFragment();
			showFragment ( fragmentTrans, fragment);
			setTitle ( getResources ( ) .getString ( R.string.english_grammar) );
		} else if (id == R.id.drawer_grammar) {
			Fragment fragment = new GrammarFragment();
			showFragment ( fragmentTrans, fragment);
			setTitle ( getResources ( ) .getString ( R.string.english_grammar) );
		} else if (id == R.id.drawer_practice) {
			Fragment fragment = new GrammarTensesFragment();
			showFragment ( fragmentTrans, fragment);
			setTitle ( getResources ( ) .getString ( R.string.grammar_test_small) );
		} else if (id == R.id.drawer_videos_lesson) {
			Fragment fragment = new SkillsTabFragment();
			showFragment ( fragmentTrans, fragment);
			setTitle ( getResources ( ) .getString ( R.string.grammar_video_small) );
		} else if (id == R.id.drawer_irregular) {
			Fragment fragment = new IrregularVerbsFragment();
			showFragment ( fragmentTrans, fragment);
			setTitle ( getResources ( ) .getString ( R.string.irregular_verbs) );
			if (interstitialAdManager != null) {
				// The irregular verbs entry is the only drawer entry that asks the interstitial
				// manager for an ad.
				interstitialAdManager.showEverySecondAd ( );
			}
		} else if (id == R.id.drawer_grammar_practice) {
			Fragment fragment = new GrammarPartsFragment();
			showFragment ( fragmentTrans, fragment);
			setTitle ( getResources ( ) .getString ( R.string.grammar_practice) );
		} else if (id == R.id.drawer_rate_us) {
			AppUtils.rateApp(this);
			// The thank-you toast appears right after the store is opened, whether or not the user
			// actually rates.
			String rating_confirmation = getResources ( ) .getString ( R.string.thank_for_your_review);
			Toast toast = Toast.makeText(this, rating_confirmation, Toast.LENGTH_SHORT);
			toast.show ( );
		} else if (id == R.id.drawer_feedback) {
			AppUtils.sendFeedbackEmail(this);
		} else if (id == R.id.drawer_moreapp) {
			AppUtils.openSnakeEscapeStore(this);
		}

		DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		// Every entry, including those that leave the app's own screens, closes the drawer and
		// reports the item as handled.
		drawer.closeDrawer ( Gravity.START);
		return true;
	}


	/**
	 * Reads an int from the shared preference file; a key that was never saved gives 0.
	 */
	public int getIntPref(String key) {
		int return_value = 0;
		SharedPreferences settings = getSharedPreferences ( "MyPrefsAniatoExitBook", MODE_PRIVATE);
		if (settings != null) {
			return_value = settings.getInt ( key, 0);
		}
		return return_value;
	}

	public void initData() {
		/* Initialize database. */
		VocabularyDatabase database = new VocabularyDatabase(this);
		// createDatabase runs between open and the two loads, and the connection is closed before
		// the asset file is parsed.
		database.open ( );
		database.createDatabase ( );
		VocabularyData.words = database.loadWords();
		VocabularyData.examples = database.loadExamples();
		database.close ( );

		loadPracticeData ( );
	}

	/**
	 * Reads the practice asset line by line, turns each line into a Vocabulary and adds it to the
	 * shared list.
	 */
	public void loadPracticeData() {
		BufferedReader in = null;
		String data[] = new String[1925];
		try {
			in = new BufferedReader(new InputStreamReader(getAssets().open("Practice/data.txt")));
			// The number of lines read is fixed at 1925 rather than read until the end of the
			// file.
			for (int i = 0; i < 1925; i++) {
				data[i] = in.readLine();
			}
		} catch (IOException e) {
			e.printStackTrace ( );
		} finally {
			try {
				in.close ( );
			} catch (IOException e) {
				e.printStackTrace ( );
			}
		}

		// Holds the positions of the first four '|' separators of the current line.
		int b[] = new int[5];

		// A recreated activity loads again, so the shared list is emptied first.
		AppUtils.vocabularyList.clear();
		for (int i = 0; i < 1925; i++) {
			Vocabulary vocabulary = new Vocabulary();

			/* Split the data for every line. */
			int count = 0;
			for (int j = 0; j < data[i].length ( ); j++) {
				if (data[i] .charAt ( j) == '|') 	{
					count++;
					// Only the first four separators are recorded, and later ones stay inside the
					// pronunciation field; for "cat|mean|ex|tr|pr" the positions are 3, 8, 11 and
					// 14.
					if (count == 1) b[0] = j;
					if (count == 2) b[1] = j;
					if (count == 3) b[2] = j;
					if (count == 4) b[3] = j;
				}
			}
			// Each field lies between consecutive separators: the example line gives word "cat" (0
			// to 3), meaning "mean" (4 to 8), example "ex" (9 to 11), translation "tr" (12 to 14)
			// and pronunciation "pr" from 15 to the end.
			vocabulary.setWord(data[i].substring(0, b[0]));
			vocabulary.setMeaning(data[i].substring(b[0] + 1, b[1]));
			vocabulary.setExample(data[i].substring(b[1] + 1, b[2]));
			vocabulary.setTranslation(data[i].substring(b[2] + 1, b[3]));
			vocabulary.setPronunciation(data[i].substring(b[3] + 1, data[i].length()));

			AppUtils.vocabularyList.add(vocabulary);
		}
	}

	public void showRatingDialog() {
		String confirmation = getResources ( ) .getString ( R.string.rating_confirmation);
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView ( R.layout.rating_dialog);

		TextView tvDescription = (TextView) dialog.findViewById(R.id.tvDescription);
		tvDescription.setText ( confirmation);
		TextView rate_btn = (TextView) dialog.findViewById(R.id.bt_rate);
		TextView cancel_btn = (TextView) dialog.findViewById(R.id.bt_exit);

		rate_btn.setOnClickListener ( new View.OnClickListener ( ) {
			@Override
			public void onClick(View v) {
				// Saving the flag before rating means onBackPressed never chooses the rating
				// dialog again.
				saveBoolean ( "rating_dialog", true);
				if (dialog != null) {
					dialog.cancel ( );
					dialog.dismiss ( );
				}
				AppUtils.rateApp(MainActivity.this);
			}
		} );
		cancel_btn.setOnClickListener ( new View.OnClickListener ( ) { 
			@Override
			public void onClick(View v) {
				// Declining the rating closes the whole activity, not just the dialog.
				finish ( );
			}
		} );
		// The dialog is not shown when the activity is already finishing.
		if (dialog != null && !isFinishing ( ))
			dialog.show ( );
	}

	public void showExitDialog() {
		String confirmation = getResources ( ) .getString ( R.string.exit_confirmation);
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView ( R.layout.exit_dialog);

		TextView tvDescription = (TextView) dialog.findViewById(R.id.tvDescription);
		tvDescription.setText ( confirmation);
		TextView tvYes = (TextView) dialog.findViewById(R.id.bt_yes);
		TextView tvNo = (TextView) dialog.findViewById(R.id.bt_no);

		tvYes.setOnClickListener ( new View.OnClickListener ( ) { 
			@Override
			public void onClick(View v) {
				// Confirming exit finishes the activity, while No only dismisses the dialog and
				// keeps the user here.
				finish ( );
			}
		} );
		tvNo.setOnClickListener ( new View.OnClickListener ( ) {
			@Override
			public void onClick(View v) {
				if (dialog != null) {
					dialog.cancel ( );
					dialog.dismiss ( );
				}
			}
		} );
		if (dialog != null && !isFinishing ( ))
			dialog.show ( );
	}

	public void showMoreAppDialog() {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView ( R.layout.more_app_exit_dialog);
		TextView tvNo = (TextView) dialog.findViewById(R.id.bt_exit);
		TextView tvOk = (TextView) dialog.findViewById(R.id.bt_ok);
		Button install_btn = (Button) dialog.findViewById(R.id.btnInstall);

		tvNo.setOnClickListener ( new View.OnClickListener ( ) {
			@Override
			public void onClick(View v) {
				// This dialog's exit button closes the activity without saving the flag, so the
				// dialog can be chosen again on a later visit.
				finish ( );
			}
		} );
		tvOk.setOnClickListener ( new View.OnClickListener ( ) { 
			@Override
			public void onClick(View v) {
				// OK and Install do the same thing: they set the flag so that onBackPressed stops
				// choosing this dialog, close it and open the store page.
				saveBoolean ( "moreapp_dialog", true);
				if (dialog != null) {
					dialog.cancel ( );
					dialog.dismiss ( );
				}
				AppUtils.openToeicStore(MainActivity.this);
			}
		} );
		install_btn.setOnClickListener ( new View.OnClickListener ( ) { 
			@Override
			public void onClick(View v) {
				saveBoolean ( "moreapp_dialog", true);
				if (dialog != null) {
					dialog.cancel ( );
					dialog.dismiss ( );
				}
				AppUtils.openToeicStore(MainActivity.this);
			}
		} );
		if (dialog != null && !isFinishing ( ))
			dialog.show ( );
	}

	public void loadAd() {
		adView = (AdView) findViewById ( R.id.adView_mainActivity);
		adRequest = new AdRequest.Builder ( ) .addTestDevice ( getResources ( ) .getString ( R.string.id_device_test) ) .build ( );
		adView.setAdListener ( new AdListener ( ) {
			@Override
			public void onAdFailedToLoad ( int errorCode) {
				// A failed banner load is retried after 10000 ms (10 seconds) through a handler on
				// the current thread's looper, and each further failure schedules another retry.
				new Handler ( ) .postDelayed ( new Runnable ( ) { 
					@Override
					public void run() {
						if (adView != null && adRequest != null) 
							adView.loadAd ( adRequest);
					}
				}, 10000);
			} @Override
			public void onAdLoaded ( ) {
				// Ads are successfully loaded within this trigger.
				FrameLayout frame = (FrameLayout) findViewById(R.id.frame_adview);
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
		DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		if (drawer.isDrawerOpen ( Gravity.START)) {
			drawer.closeDrawer ( Gravity.START);
		} else {
			// The counter lives in the static Constants.defaultIndex and is copied into the
			// preferences, then read back, so back_press equals the new counter value.
			Constants.defaultIndex ++;
			saveInt ( "back_press", Constants.defaultIndex);
			int back_press = getIntPref( "back_press");
			Boolean rating_dialog = getBooleanPref( "rating_dialog");
			Boolean moreapp_dialog = getBooleanPref( "moreapp_dialog");
			// With neither flag set, an even count such as 4 shows the more-apps dialog and an odd
			// count such as 5 shows the rating dialog; with only the more-apps flag set, the
			// rating dialog shows every time.
			if (!moreapp_dialog && !rating_dialog) {
				if (back_press % 2 == 0) {
					showMoreAppDialog ( );
				} else if (back_press % 2 == 1) {
					showRatingDialog ( );
				}
			} else if (moreapp_dialog && !rating_dialog) {
				showRatingDialog ( );
			} else if (!moreapp_dialog && rating_dialog) {
				if (back_press % 2 == 0) {
					showMoreAppDialog ( );
				} else if (back_press % 2 == 1) {
					showExitDialog ( );
				}
			} else {
				showExitDialog ( );
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate ( savedInstanceState);
		setContentView ( R.layout.main_activity_drawer);

		/* Initialize data. */
		new Thread ( ) { 
			public void run() {
				initData ( );
			}
		}.start ( );

        /* Create a HomeFragment(first view) */
        Fragment fragment = new HomeFragment();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction ( );
        fragmentTransaction.replace ( R.id.fragment_container, fragment);
        fragmentTransaction.commit ( );

		toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle ( this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener ( toggle);
        toggle.syncState ( );
		navigationView = (NavigationView) findViewById(R.id.nav_view);
		navigationView.setNavigationItemSelectedListener ( this);
		// A null tint list keeps the drawer menu icons in their own colors.
		navigationView.setItemIconTintList(null);

		/* Load ads. */
		interstitialAdManager = new InterstitialAdManager(this);
		loadAd();
	}

	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater ( ) .inflate(R.menu.menu_main, menu);
        return true;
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
		int id = item.getItemId ( );
		if (id == android.R.id.home) {
			// The toolbar home item goes through onBackPressed, so it either closes an open drawer
			// or triggers the dialog choice.
			onBackPressed();
		} else if (id == R.id.action_rate) {
			AppUtils.rateApp(this);
		} else if (id == R.id.action_share) {
			AppUtils.shareApp(this);
		} else if (id == R.id.action_feedback) {
			AppUtils.sendFeedbackEmail(this);
		} else if (id == R.id.action_moreapp) {
			AppUtils.openSnakeEscapeStore(this);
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
		super.onResume ( );
		if (adView != null) {
			adView.resume ( );
		}
	}
}
