/*
 * Unit tests, run under Robolectric, for the index lookups, the mail and share intents, and the
 * flow from the main list to the speaking screens. The first test checks the lookups against their
 * valid ranges and against the constant key arrays. The second reads the intent wrapped inside
 * each started chooser. The third drives real activities through the main looper, feeding an ad
 * failure by hand.
 */
package com.telnerix.learnenglishfluently.utils;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.meldarix.speaking.DetailSpeaking;
import com.meldarix.speaking.ListSpeaking;
import com.telnerix.learnenglishfluently.R;
import com.telnerix.learnenglishfluently.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {

    @Test
    public void lookupsCoverTheirIndexRangeAndGiveEmptyOrZeroOutside() {
        assertEquals("bestscore_01", AppUtils.getBestScoreKey(0));
        assertEquals("bestscore_27", AppUtils.getBestScoreKey(26));
        // One past the last valid index and negative indexes both fall outside the range and give
        // an empty string rather than an exception.
        assertEquals("", AppUtils.getBestScoreKey(27));
        assertEquals("", AppUtils.getBestScoreKey(-1));
        assertEquals("besttense_01", AppUtils.getBestTenseKey(0));
        assertEquals("besttense_20", AppUtils.getBestTenseKey(19));
        assertEquals("", AppUtils.getBestTenseKey(20));
        assertEquals("grammar_practice_0", AppUtils.getGrammarPracticeKey(0));
        assertEquals("grammar_practice_89", AppUtils.getGrammarPracticeKey(89));
        assertEquals("Practice/Adverbs.html", AppUtils.getPracticeFile(0));
        assertEquals("Practice/PhrasalVerbs02.html", AppUtils.getPracticeFile(26));
        assertEquals("", AppUtils.getPracticeFile(27));
        // The first limit is 5 × 60000 + 1000 = 301000. The loop below requires every limit in
        // range to have this form: a whole multiple of 60000 plus 1000.
        assertEquals(301000, AppUtils.getTimeLimit(0));
        assertEquals(1201000, AppUtils.getTimeLimit(1));
        assertEquals(1201000, AppUtils.getTimeLimit(4));
        assertEquals(901000, AppUtils.getTimeLimit(26));
        assertEquals(0, AppUtils.getTimeLimit(27));
        for (int i = 0; i < 27; i++) {
            assertEquals(1000, AppUtils.getTimeLimit(i) % 60000);
        }
        // The constant arrays must match the lookups entry by entry, so adding a key to one
        // without the other fails here.
        assertEquals(27, Constants.bestScoreKeys.length);
        for (int i = 0; i < 27; i++) {
            assertEquals(AppUtils.getBestScoreKey(i), Constants.bestScoreKeys[i]);
        }
        assertEquals(20, Constants.bestTenseKeys.length);
        for (int i = 0; i < 20; i++) {
            assertEquals(AppUtils.getBestTenseKey(i), Constants.bestTenseKeys[i]);
        }
    }

    @Test
    public void feedbackMailHasAnEmptyBodyAndShareSendsPlainText() {
        Activity caller = Robolectric.setupActivity(Activity.class);
        AppUtils.sendFeedbackEmail(caller);
        // The started activity is a chooser, so the mail intent itself is read from its
        // EXTRA_INTENT extra.
        Intent mail = shadowOf(caller).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/html", mail.getType());
        assertEquals("", mail.getStringExtra(Intent.EXTRA_TEXT));
        AppUtils.shareApp(caller);
        Intent share = shadowOf(caller).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        // A null here shows that each of the two calls started exactly one activity.
        assertNull(shadowOf(caller).getNextStartedActivity());
    }

    @Test
    public void speakingListOpensAndStaysUsableWhileItsAdsFailToLoad() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // Idling runs the tasks posted during setup, so the list is ready to take clicks.
        shadowOf(getMainLooper()).idle();
        shadowOf((ListView) main.findViewById(R.id.lvGrammar)).performItemClick(1);
        // The speaking screen is built from the intent the click produced, so the test fails if
        // position 1 stops leading there.
        ListSpeaking screen = Robolectric.buildActivity(ListSpeaking.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        AdView ad = (AdView) screen.findViewById(R.id.adView_mainActivity);
        // With no network the real SDK never loads; its failure reaches the screen's listener,
        // which asks again at once.
        ad.getAdListener().onAdFailedToLoad(AdRequest.ERROR_CODE_NETWORK_ERROR);
        // Advancing the clock 70 seconds lets any delayed work posted after the failure run before
        // the ad frame's visibility is checked.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(70));
        assertEquals(View.GONE, screen.findViewById(R.id.frame_adview).getVisibility());
        shadowOf((ListView) screen.findViewById(R.id.lvTenses)).performItemClick(0);
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(DetailSpeaking.class.getName(), detail.getComponent().getClassName());
        // A default of -1 tells a missing extra apart from the expected position 0.
        assertEquals(0, detail.getIntExtra("index_speak", -1));
    }
}
