/*
 * Robolectric tests of NewTestActivity's grammar practices. Practice p takes 20 questions from the
 * shared AppUtils.vocabularyList, starting at index 20 * p, so each test first starts MainActivity
 * and waits for initData to fill that list. right(p, q) finds the correct option index by
 * comparing the answer with options A and B. The tests answer through option and btNext, then
 * check the score dialog, the best score stored under "grammar_practice_" plus the id, and the
 * review screen started from the dialog.
 */
package com.telnerix.learnenglishfluently.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.ListView;

import com.telnerix.learnenglishfluently.InitDataWait;
import com.telnerix.learnenglishfluently.R;
import com.telnerix.learnenglishfluently.model.Vocabulary;
import com.telnerix.learnenglishfluently.utils.AppUtils;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static com.telnerix.learnenglishfluently.activities.QuizScreens.idle;
import static com.telnerix.learnenglishfluently.activities.QuizScreens.option;
import static com.telnerix.learnenglishfluently.activities.QuizScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GrammarPracticeTest {

    /** Starts MainActivity; waits for initData to fill the practice list. */
    private static ActivityController<MainActivity> startMain() throws InterruptedException {
        InitDataWait.clear();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        InitDataWait.await();
        return main;
    }

    private static int right(int p, int q) {
        // Question q of practice p sits at 20 * p + q; for example, practice 2, question 1 is
        // entry 41.
        Vocabulary v = AppUtils.vocabularyList.get(20 * p + q);
        // Options map to indexes 0 for A and 1 for B, and anything else maps to 2, so three
        // options are assumed.
        return v.getAnswer().equals(v.getOptionA()) ? 0 : v.getAnswer().equals(v.getOptionB()) ? 1 : 2;
    }

    private static void answer(Activity a, int i) {
        option(a, i).performClick();
        a.findViewById(R.id.btNext).performClick();
        idle();
    }

    private static NewTestActivity start(int id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewTestActivity.class);
        intent.putExtra("id_practice", id);
        return Robolectric.buildActivity(NewTestActivity.class, intent).setup().get();
    }

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("PrefsGrammarPractice", 0);
    }

    @Test
    public void playsPractice1FromGrammarPartsAndSavesTheScore() throws Exception {
        ActivityController<MainActivity> main = startMain();
        MainActivity m = main.get();
        ((NavigationView) m.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.drawer_grammar_practice, 0);
        idle();
        assertEquals(m.getString(R.string.grammar_practice), m.getTitle().toString());
        ListView lv = (ListView) m.findViewById(R.id.lvGrammar);
        assertEquals(90, lv.getCount());
        View row = lv.getAdapter().getView(0, null, lv);
        assertEquals("Part 1 - Grammar practice 1", text(row, R.id.tvTitle));
        assertEquals("0/20", text(row, R.id.tvDiem));
        shadowOf(lv).performItemClick(0);
        Intent intent = shadowOf(m).getNextStartedActivity();
        assertEquals(NewTestActivity.class, shadowOf(intent).getIntentClass());
        assertEquals(0, intent.getIntExtra("id_practice", -1));

        ActivityController<NewTestActivity> c = Robolectric.buildActivity(NewTestActivity.class, intent).setup();
        NewTestActivity a = c.get();
        assertEquals("Yesterday they ___ the car.", text(a, R.id.tvQuestion));
        // Wrong pick red, right option blue, options locked.
        int r = right(0, 0), w = (r + 1) % 3;
        option(a, w).performClick();
        assertEquals(Color.RED, option(a, w).getCurrentTextColor());
        assertEquals(Color.BLUE, option(a, r).getCurrentTextColor());
        assertFalse(option(a, r).isEnabled());
        answer(a, w);
        // After the first answer the counter shows question 2.
        assertEquals("2", text(a, R.id.current_cau));
        // 12 right, the rest wrong. A pause keeps the score.
        for (int q = 1; q < 20; q++) {
            if (q == 6) {
                // A pause and resume before question 7 must not lose the right answers counted so
                // far.
                c.pause().resume();
            }
            // Questions 1 to 12 are right and question 0 was wrong, for a total of 12.
            answer(a, q <= 12 ? right(0, q) : (right(0, q) + 1) % 3);
        }

        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("You got 12 out of 20", text(d, R.id.tvDescription));
        // On a first play the best equals the new score, and the new-record marker shows.
        assertEquals("- New Score:  12", text(d, R.id.tvDiem));
        assertEquals("- Best Score:  12", text(d, R.id.tvBest));
        assertEquals(View.VISIBLE, d.findViewById(R.id.tvNew).getVisibility());
        assertEquals(12, prefs().getInt("grammar_practice_0", 0));

        // Resuming MainActivity runs GrammarPartsFragment.onResume again, which rebuilds the rows
        // from the saved score.
        main.pause().resume();
        lv = (ListView) m.findViewById(R.id.lvGrammar);
        assertEquals("12/20", text(lv.getAdapter().getView(0, null, lv), R.id.tvDiem));
    }

    @Test
    public void idsSplitIntoPartsOfThirty() throws Exception {
        startMain();
        // Ids 0, 30 and 60 are the first practice of parts 1, 2 and 3, so each subtitle reads
        // "Grammar practice 1".
        for (int id : new int[] {0, 30, 60}) {
            NewTestActivity a = start(id);
            assertEquals("Part " + (id / 30 + 1), a.getSupportActionBar().getTitle().toString());
            assertEquals("Grammar practice 1", a.getSupportActionBar().getSubtitle().toString());
            // Practice id 30 starts at list entry 600.
            assertEquals(AppUtils.vocabularyList.get(20 * id).getQuestion(), text(a, R.id.tvQuestion));
        }
    }

    @Test
    public void lowerScoreKeepsTheStoredBestAndBackAsksToLeave() throws Exception {
        startMain();
        // commit writes synchronously, so the activity reads 15 when it starts.
        prefs().edit().putInt("grammar_practice_1", 15).commit();
        NewTestActivity a = start(1);
        assertEquals("15", text(a, R.id.txtBest));

        a.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertEquals(a.getString(R.string.exit_test_confirmation), text(exit, R.id.tvDescription));
        // Declining closes the exit dialog and keeps the practice running.
        exit.findViewById(R.id.bt_no).performClick();
        assertFalse(exit.isShowing());
        assertFalse(a.isFinishing());

        for (int q = 0; q < 20; q++) {
            // Only questions 0 to 2 are right, a score of 3.
            answer(a, q < 3 ? right(1, q) : (right(1, q) + 1) % 3);
        }
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("- New Score:  3", text(d, R.id.tvDiem));
        assertEquals("- Best Score:  15", text(d, R.id.tvBest));
        // 3 is below the stored 15, so the best stays 15 and no new-record marker shows.
        assertEquals(View.GONE, d.findViewById(R.id.tvNew).getVisibility());
        assertEquals(15, prefs().getInt("grammar_practice_1", 0));
    }

    @Test
    public void reviewAfterTheTimerRunsOutShowsThePicks() throws Exception {
        startMain();
        NewTestActivity a = start(4);
        answer(a, right(4, 0));
        // Moves the main looper clock on by 601 seconds, past the ten minutes shown as the
        // practice duration, so the time-up dialog with its review button is showing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(601000));
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_review).performClick();
        NewTestActivity review = Robolectric.buildActivity(NewTestActivity.class,
                shadowOf(a).getNextStartedActivity()).setup().get();
        // The review shows the one answer given before time ran out.
        assertTrue(option(review, right(4, 0)).isChecked());
    }

    @Test
    public void reviewRestoresTheStoredAnswers() throws Exception {
        startMain();
        NewTestActivity a = start(2);
        // For example, right(2, 1) = 0 gives w1 = 1, unless question 0's answer is also 1; then w1
        // becomes 2.
        int w1 = (right(2, 1) + 1) % 3;
        // Not question 1's pick, so the review must move the check.
        w1 = w1 == right(2, 0) ? (w1 + 1) % 3 : w1;
        for (int q = 0; q < 20; q++) {
            answer(a, q == 1 ? w1 : right(2, q));
        }
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_review).performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        // Review starts a new NewTestActivity with reviewed set and the same id, and the played
        // one finishes.
        assertTrue(intent.getBooleanExtra("reviewed", false));
        assertEquals(2, intent.getIntExtra("id_practice", -1));
        assertTrue(a.isFinishing());

        NewTestActivity review = Robolectric.buildActivity(NewTestActivity.class, intent).setup().get();
        assertTrue(option(review, right(2, 0)).isChecked());
        assertEquals(Color.BLUE, option(review, right(2, 0)).getCurrentTextColor());
        // Moving to question 2 in review must recheck w1 in red beside the right option in blue.
        review.findViewById(R.id.btNext).performClick();
        idle();
        assertTrue(option(review, w1).isChecked());
        assertEquals(Color.RED, option(review, w1).getCurrentTextColor());
        assertEquals(Color.BLUE, option(review, right(2, 1)).getCurrentTextColor());
    }
}
