/*
 * Plays TensePracticeActivity tests from start to the result dialog and into review, checking
 * colours, locking, scores and stored bests. `right` reads the answer from QuestionBank.questions
 * at row 30 × test + question, so each test covers 30 consecutive rows; for example, test index
 * 16, question 2 is row 482. `answer` optionally clicks an option, then presses Next and idles.
 * The intent extra is a zero-based test index, while the stored best key is one-based: extra 0 is
 * saved under besttense_01.
 */
package com.telnerix.learnenglishfluently.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.telnerix.learnenglishfluently.R;
import com.telnerix.learnenglishfluently.database.QuestionBank;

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
public class TensePracticeTest {

    /**
     * Returns the index (0 to 3) of the option whose text equals the stored answer.
     */
    private static int right(int t, int q) {
        QuestionBank b = QuestionBank.questions.get(30 * t + q);
        String[] o = {b.optionA, b.optionB, b.optionC, b.optionD};
        for (int i = 0; i < 4; i++) {
            if (o[i].equals(b.answer)) {
                return i;
            }
        }
        // Fails loudly if no option text equals the answer, so a bad data row does not become a
        // wrong expected index.
        throw new AssertionError("no right option");
    }

    /** Picks option i (-1 skips), then Next. */
    private static void answer(Activity a, int i) {
        if (i >= 0) {
            option(a, i).performClick();
        }
        a.findViewById(R.id.btNext).performClick();
        idle();
    }

    /**
     * test is the zero-based index put in curr_practice_tense.
     */
    private static TensePracticeActivity start(int test) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TensePracticeActivity.class);
        intent.putExtra("curr_practice_tense", test);
        return Robolectric.buildActivity(TensePracticeActivity.class, intent).setup().get();
    }

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefsFileTensePractice", 0);
    }

    /**
     * Formats the key with two digits, so key 1 becomes besttense_01 and key 17 becomes
     * besttense_17; the default is 0 when nothing is stored.
     */
    private static int best(int key) {
        return prefs().getInt(String.format("besttense_%02d", key), 0);
    }

    @Test
    public void playsTest1FromTheListAndSavesTheBest() {
        // The list has 17 tests; row 0 shows its title, a 10' timer and 0/30 before any play.
        ActivityController<ListTensePractice> list = Robolectric.buildActivity(ListTensePractice.class).setup();
        ListView lv = (ListView) list.get().findViewById(R.id.lvTenses);
        assertEquals(17, lv.getCount());
        View row = lv.getAdapter().getView(0, null, lv);
        assertEquals("Test 1", text(row, R.id.tvTitle));
        assertEquals("10'", text(row, R.id.tvTimer));
        assertEquals("0/30", text(row, R.id.tvDiem));
        shadowOf(lv).performItemClick(0);
        Intent intent = shadowOf(list.get()).getNextStartedActivity();
        assertEquals(TensePracticeActivity.class, shadowOf(intent).getIntentClass());
        assertEquals(0, intent.getIntExtra("curr_practice_tense", -1));

        // Builds the quiz from the exact Intent the list started, so the extra is passed on as the
        // list set it.
        ActivityController<TensePracticeActivity> c = Robolectric.buildActivity(TensePracticeActivity.class, intent).setup();
        TensePracticeActivity a = c.get();
        assertEquals("The children ___ in a hotel every week.", text(a, R.id.tvQuestion));
        assertEquals("30", text(a, R.id.total_cau));
        assertTrue(text(a, R.id.tvTimer).startsWith("10:0"));

        // Wrong pick red, right option blue, options locked.
        int r = right(0, 0), w = (r + 1) % 4;
        option(a, w).performClick();
        assertEquals(Color.RED, option(a, w).getCurrentTextColor());
        assertEquals(Color.BLUE, option(a, r).getCurrentTextColor());
        assertFalse(option(a, r).isEnabled());
        // Question 1 is already answered and locked, so only Next is pressed; the counter then
        // reads 2.
        answer(a, -1);
        assertEquals("2", text(a, R.id.current_cau));
        assertTrue(option(a, 0).isEnabled());
        // 20 right, question 22 skipped, the rest wrong: 20 points. A pause keeps the score.
        for (int q = 1; q < 30; q++) {
            if (q == 10) {
                // Pausing and resuming mid-test must not reset the score or the position.
                c.pause().resume();
            }
            // Question 0 was wrong, questions 1 to 20 are right (20 points), question 21 (the
            // 22nd) is skipped and 22 to 29 are wrong: 20 in all.
            answer(a, q <= 20 ? right(0, q) : q == 21 ? -1 : (right(0, q) + 1) % 4);
        }

        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("You got 20 out of 30", text(d, R.id.tvDescription));
        assertEquals("- New Score:  20", text(d, R.id.tvDiem));
        assertEquals("- Best Score:  20", text(d, R.id.tvBest));
        assertEquals(View.VISIBLE, d.findViewById(R.id.tvNew).getVisibility());
        // Extra 0 is stored under key 01.
        assertEquals(20, best(1));

        // Pausing and resuming the list makes it show the new best in row 0 as 20/30.
        list.pause().resume();
        assertEquals("20/30", text(lv.getAdapter().getView(0, null, lv), R.id.tvDiem));
    }

    @Test
    public void lowerScoreKeepsTheStoredBestAndBackAsksToExit() {
        // Extra 1 reads key 02, so the stored 25 is shown as the best before play.
        prefs().edit().putInt("besttense_02", 25).commit();
        TensePracticeActivity a = start(1);
        assertEquals("25", text(a, R.id.txtBest));

        // Back shows the exit confirmation; No dismisses it and leaves the quiz running.
        a.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertEquals(a.getString(R.string.exit_confirmation), text(exit, R.id.tvDescription));
        exit.findViewById(R.id.bt_no).performClick();
        assertFalse(exit.isShowing());
        assertFalse(a.isFinishing());

        // Five right answers give 5, below 25, so tvNew stays hidden and the stored best is
        // unchanged.
        for (int q = 0; q < 30; q++) {
            answer(a, q < 5 ? right(1, q) : -1);
        }
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("- New Score:  5", text(d, R.id.tvDiem));
        assertEquals("- Best Score:  25", text(d, R.id.tvBest));
        assertEquals(View.GONE, d.findViewById(R.id.tvNew).getVisibility());
        assertEquals(25, best(2));
    }

    @Test
    public void reviewAfterTheTimerRunsOutShowsThePicks() {
        TensePracticeActivity a = start(3);
        int r0 = right(3, 0);
        answer(a, r0);
        // 601000 ms is 10 min 1 s, just past the 10-minute timer, so the result dialog appears
        // with the one right answer counted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(601000));
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("You got 1 out of 30", text(d, R.id.tvDescription));
        d.findViewById(R.id.bt_review).performClick();
        // The review is built from the Intent the Review button started, and the first question
        // shows the earlier pick checked.
        TensePracticeActivity review = Robolectric.buildActivity(TensePracticeActivity.class,
                shadowOf(a).getNextStartedActivity()).setup().get();
        assertTrue(option(review, r0).isChecked());
    }

    @Test
    public void reviewOfTest17MarksTheStoredAnswersAndFinishes() {
        // Index 16 is the last of the 17 tests, covering rows 480 to 509.
        TensePracticeActivity a = start(16);
        int r0 = right(16, 0);
        int w1 = (right(16, 1) + 1) % 4;
        // Not question 1's pick, so the review must move the check.
        w1 = w1 == r0 ? (w1 + 1) % 4 : w1;
        answer(a, r0);
        answer(a, w1);
        for (int q = 2; q < 30; q++) {
            answer(a, -1);
        }
        // Review starts the same test with reviewed set to true and finishes the played activity.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_review).performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertTrue(intent.getBooleanExtra("reviewed", false));
        assertEquals(16, intent.getIntExtra("curr_practice_tense", -1));
        assertTrue(a.isFinishing());

        TensePracticeActivity review = Robolectric.buildActivity(TensePracticeActivity.class, intent).setup().get();
        // In review the timer reads 00:00.
        assertEquals("00:00", text(review, R.id.tvTimer));
        assertTrue(option(review, r0).isChecked());
        assertEquals(Color.BLUE, option(review, r0).getCurrentTextColor());
        // Next moves through the review: question 1 shows the wrong pick checked in red and the
        // right option in blue.
        answer(review, -1);
        assertTrue(option(review, w1).isChecked());
        assertEquals(Color.RED, option(review, w1).getCurrentTextColor());
        assertEquals(Color.BLUE, option(review, right(16, 1)).getCurrentTextColor());
        answer(review, -1);
        // Question 2 was skipped, so nothing is checked, but the right option is still blue.
        for (int i = 0; i < 4; i++) {
            assertFalse(option(review, i).isChecked());
        }
        assertEquals(Color.BLUE, option(review, right(16, 2)).getCurrentTextColor());

        // The last Next must not read row 510 (past the data).
        for (int q = 2; q < 30; q++) {
            answer(review, -1);
        }
        assertTrue(review.isFinishing());
        // Only question 0 was right, so key 17 holds 1.
        assertEquals(1, best(17));
    }
}
