/*
 * Gathers static helpers that the screens share. Index lookups turn a practice-set number into a
 * score key, an HTML asset path or a time limit. For indexes 0 to 26 these lookups line up, so one
 * index selects matching entries across them; outside that range they fall back to an empty string
 * or zero. Other helpers read the essay asset into caller-supplied arrays, launch store, share and
 * mail intents, and build a self-reloading interstitial ad. vocabularyList is mutable static state
 * open to every caller.
 */
package com.telnerix.learnenglishfluently.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.telnerix.learnenglishfluently.R;
import com.telnerix.learnenglishfluently.model.Vocabulary;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class AppUtils {

	/**
	 * Maps index 0 to 26 onto a one-based, two-digit key, so 4 gives bestscore_05; any other index
	 * returns an empty string. The result equals Constants.bestScoreKeys at the same index.
	 */
	public static String getBestScoreKey(int index) {
		String scoreKey = "";
		switch (index) {
			case 0:
				scoreKey = "bestscore_01";
				break;
			case 1:
				scoreKey = "bestscore_02";
				break;
			case 2:
				scoreKey = "bestscore_03";
				break;
			case 3:
				scoreKey = "bestscore_04";
				break;
			case 4:
				scoreKey = "bestscore_05";
				break;
			case 5:
				scoreKey = "bestscore_06";
				break;
			case 6:
				scoreKey = "bestscore_07";
				break;
			case 7:
				scoreKey = "bestscore_08";
				break;
			case 8:
				scoreKey = "bestscore_09";
				break;
			case 9:
				scoreKey = "bestscore_10";
				break;
			case 10:
				scoreKey = "bestscore_11";
				break;
			case 11:
				scoreKey = "bestscore_12";
				break;
			case 12:
				scoreKey = "bestscore_13";
				break;
			case 13:
				scoreKey = "bestscore_14";
				break;
			case 14:
				scoreKey = "bestscore_15";
				break;
			case 15:
				scoreKey = "bestscore_16";
				break;
			case 16:
				scoreKey = "bestscore_17";
				break;
			case 17:
				scoreKey = "bestscore_18";
				break;
			case 18:
				scoreKey = "bestscore_19";
				break;
			case 19:
				scoreKey = "bestscore_20";
				break;
			case 20:
				scoreKey = "bestscore_21";
				break;
			case 21:
				scoreKey = "bestscore_22";
				break;
			case 22:
				scoreKey = "bestscore_23";
				break;
			case 23:
				scoreKey = "bestscore_24";
				break;
			case 24:
				scoreKey = "bestscore_25";
				break;
			case 25:
				scoreKey = "bestscore_26";
				break;
			case 26:
				scoreKey = "bestscore_27";
				break;
		}
		return scoreKey;
	}

	/**
	 * Builds the store link from this Context's own package name, so the link follows whichever
	 * app id is running.
	 */
	public static void rateApp(Context context) {
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName())));
	}

	/**
	 * Shared by every caller; nothing in this class fills or clears it.
	 */
	public static ArrayList<Vocabulary> vocabularyList = new ArrayList<>();

	/**
	 * Reads Writing/essays.txt, where each essay is a run of body lines closed by a line starting
	 * with ##, and that line becomes its title once ## and @@ are removed. Essays before index get
	 * their full body and title; the essay at index only gets its next six lines and no title.
	 * Lines are joined with no separator, and entries in bodies need a starting string, because
	 * concatenating onto null yields text beginning with null. For example, index 2 fills essays 0
	 * and 1, then six lines of bodies[2].
	 */
	public static void loadEssays(Context context, int index, String[] titles, String[] bodies) {
		BufferedReader br = null;
		try {
			// The outer try covers opening the asset and the inner try covers the reads, so a
			// failed read is logged and whatever was appended so far stays in the arrays.
			br = new BufferedReader(new InputStreamReader(context.getAssets().open("Writing/essays.txt")));
			int eIndex = 0;
			String line;
			try {
				loop:
				while (true) {
					if (eIndex >= index) {
						// Stops after exactly six lines for the target essay, whether or not its
						// ## line has been reached.
						for (int i = 0; i < 6; i++) {
							line = br.readLine();
							bodies[index] = bodies[index] + line;
						}
						break loop;
					}
					// Every line before the next ## line belongs to essay eIndex; the marker line
					// stays in line so it can supply the title.
					while ((line = br.readLine()).startsWith("##") == false) {
						bodies[eIndex] = bodies[eIndex] + line;
					}
					// The post-increment stores the title under the current essay before moving
					// on, so titles[i] pairs with bodies[i].
					titles[eIndex++] = line.replace("##", "").replace("@@", "");
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				br.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns the HTML asset path for practice set 0 to 26, in the same index order as the score
	 * keys and time limits; any other index gives an empty string.
	 */
	public static String getPracticeFile(int index) {
		String filePath = "";
		switch (index) {
			case 0:
				filePath = "Practice/Adverbs.html";
				break;
			case 1:
				filePath = "Practice/Adjectives Part One.html";
				break;
			case 2:
				filePath = "Practice/Adjectives Part Two.html";
				break;
			case 3:
				filePath = "Practice/Appropriate Order.html";
				break;
			case 4:
				filePath = "Practice/Articles.html";
				break;
			case 5:
				filePath = "Practice/Correct Words.html";
				break;
			case 6:
				filePath = "Practice/Correct Form of Nouns.html";
				break;
			case 7:
				filePath = "Practice/Gerunds.html";
				break;
			case 8:
				filePath = "Practice/Homophones.html";
				break;
			case 9:
				filePath = "Practice/idioms.html";
				break;
			case 10:
				filePath = "Practice/If And Unless.html";
				break;
			case 11:
				filePath = "Practice/Interjection.html";
				break;
			case 12:
				filePath = "Practice/Nouns to Verb.html";
				break;
			case 13:
				filePath = "Practice/Collective Noun.html";
				break;
			case 14:
				filePath = "Practice/Participles.html";
				break;
			case 15:
				filePath = "Practice/Choose Best Word or Phrase.html";
				break;
			case 16:
				filePath = "Practice/Plural Forms.html";
				break;
			case 17:
				filePath = "Practice/Preposition.html";
				break;
			case 18:
				filePath = "Practice/Pronouns.html";
				break;
			case 19:
				filePath = "Practice/Verbs.html";
				break;
			case 20:
				filePath = "Practice/General01.html";
				break;
			case 21:
				filePath = "Practice/General02.html";
				break;
			case 22:
				filePath = "Practice/General03.html";
				break;
			case 23:
				filePath = "Practice/General04.html";
				break;
			case 24:
				filePath = "Practice/General05.html";
				break;
			case 25:
				filePath = "Practice/PhrasalVerbs01.html";
				break;
			case 26:
				filePath = "Practice/PhrasalVerbs02.html";
				break;
		}
		return filePath;
	}

	/**
	 * Opens a fixed package id, unlike rateApp, which uses this app's own package.
	 */
	public static void openSnakeEscapeStore(Context context) {
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.snakeescapeballsvsblocks")));
	}

	/**
	 * Returns milliseconds for practice set 0 to 26, each a whole number of minutes plus one
	 * second: 301000 is 5 min 1 s, 481000 is 8 min 1 s, 601000 is 10 min 1 s, 901000 is 15 min 1 s
	 * and 1201000 is 20 min 1 s. Any other index returns 0.
	 */
	public static long getTimeLimit(int index) {
		long timeMillis = 0;
		switch (index) {
			case 0:
				timeMillis = 301000;
				break;
			case 1:
			case 4:
				timeMillis = 1201000;
				break;
			case 2:
				timeMillis = 901000;
				break;
			case 3:
				timeMillis = 481000;
				break;
			case 5:
				timeMillis = 901000;
				break;
			case 6:
				timeMillis = 901000;
				break;
			case 7:
				timeMillis = 901000;
				break;
			case 8:
				timeMillis = 901000;
				break;
			case 9:
				timeMillis = 901000;
				break;
			case 10:
				timeMillis = 901000;
				break;
			case 11:
				timeMillis = 901000;
				break;
			case 12:
				timeMillis = 601000;
				break;
			case 13:
				timeMillis = 601000;
				break;
			case 14:
				timeMillis = 901000;
				break;
			case 15:
				timeMillis = 601000;
				break;
			case 16:
				timeMillis = 601000;
				break;
			case 17:
				timeMillis = 901000;
				break;
			case 18:
				timeMillis = 601000;
				break;
			case 19:
				timeMillis = 601000;
				break;
			case 20:
				timeMillis = 601000;
				break;
			case 21:
				timeMillis = 601000;
				break;
			case 22:
				timeMillis = 601000;
				break;
			case 23:
				timeMillis = 601000;
				break;
			case 24:
				timeMillis = 601000;
				break;
			case 25:
				timeMillis = 901000;
				break;
			case 26:
				timeMillis = 901000;
				break;
		}
		return timeMillis;
	}

	public static void openToeicStore(Context context) {
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.english.toeicpracticetest")));
	}

	/**
	 * Uses the raw zero-based index without padding, so 3 gives grammar_practice_3, unlike the
	 * one-based two-digit score keys.
	 */
	public static String getGrammarPracticeKey(int index) {
		return "grammar_practice_" + index;
	}

	/**
	 * Addresses the mail to the feedback address, uses the app name as the subject and leaves the
	 * body empty, then wraps it in a chooser so the user picks the mail app.
	 */
	public static void sendFeedbackEmail(Context context) {
		Intent emailIntent = new Intent(Intent.ACTION_SEND);
		emailIntent.setType("text/html");
		emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@studio.example"});
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, context.getResources().getString(R.string.app_name));
		emailIntent.putExtra(Intent.EXTRA_TEXT, "");
		context.startActivity(Intent.createChooser(emailIntent, ""));
	}

	/**
	 * Covers only indexes 0 to 19, giving besttense_01 to besttense_20 as in
	 * Constants.bestTenseKeys; any other index returns an empty string.
	 */
	public static String getBestTenseKey(int index) {
		String scoreKey = "";
		switch (index) {
			case 0:
				scoreKey = "besttense_01";
				break;
			case 1:
				scoreKey = "besttense_02";
				break;
			case 2:
				scoreKey = "besttense_03";
				break;
			case 3:
				scoreKey = "besttense_04";
				break;
			case 4:
				scoreKey = "besttense_05";
				break;
			case 5:
				scoreKey = "besttense_06";
				break;
			case 6:
				scoreKey = "besttense_07";
				break;
			case 7:
				scoreKey = "besttense_08";
				break;
			case 8:
				scoreKey = "besttense_09";
				break;
			case 9:
				scoreKey = "besttense_10";
				break;
			case 10:
				scoreKey = "besttense_11";
				break;
			case 11:
				scoreKey = "besttense_12";
				break;
			case 12:
				scoreKey = "besttense_13";
				break;
			case 13:
				scoreKey = "besttense_14";
				break;
			case 14:
				scoreKey = "besttense_15";
				break;
			case 15:
				scoreKey = "besttense_16";
				break;
			case 16:
				scoreKey = "besttense_17";
				break;
			case 17:
				scoreKey = "besttense_18";
				break;
			case 18:
				scoreKey = "besttense_19";
				break;
			case 19:
				scoreKey = "besttense_20";
				break;
		}
		return scoreKey;
	}

	public static void shareApp(Context context) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		// The share text is the localized message, then a newline, then the store link for this
		// app's package.
		String sAux = context.getResources().getString(R.string.content_share_app_new) + " \nhttps://play.google.com/store/apps/details?id=" + context.getPackageName();
		intent.putExtra(Intent.EXTRA_SUBJECT, "");
		intent.putExtra(Intent.EXTRA_TEXT, sAux);
		context.startActivity(Intent.createChooser(intent, "Share via"));
	}

	/**
	 * Starts loading before returning, so the caller may receive an ad that is not loaded yet. The
	 * listener keeps it loaded: closing it requests a fresh ad, and a failed load retries after 10
	 * seconds through a Handler, which needs a Looper on the thread that delivers the callback.
	 * Every request registers the same test device id.
	 */
	public static InterstitialAd createInterstitialAd(Context context) {
		final InterstitialAd ad = new InterstitialAd(context);
		ad.setAdUnitId(context.getResources().getString(R.string.ad_unit_id_full_screen));
		ad.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				if (ad != null)
					ad.loadAd(new AdRequest.Builder().addTestDevice("3611E3DCE6B843C96761F4F1CB28A879").build());
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						if (ad != null)
							ad.loadAd(new AdRequest.Builder().addTestDevice("3611E3DCE6B843C96761F4F1CB28A879").build());
					}
				}, 10000);
			}
		});
		if (ad != null)
			ad.loadAd(new AdRequest.Builder().addTestDevice("3611E3DCE6B843C96761F4F1CB28A879").build());
		return ad;
	}
}
