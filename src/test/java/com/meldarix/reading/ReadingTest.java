/*
 * Robolectric tests of the reading screens. Each test opens a row of ListReading, checks the
 * passage and questions of the started activity, then ticks options and reads the result dialog.
 * Rows 0 to 14 open Read01 and rows from 15 open ReadingNew, with the row passed as read_pos. The
 * helpers chain together: open clicks a row and builds the started activity, check ticks options
 * and taps Check, and assertMarks drives the Show answers and Try buttons of the dialog that check
 * leaves showing.
 */
package com.meldarix.reading;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.telnerix.learnenglishfluently.InitDataWait;
import com.telnerix.learnenglishfluently.R;
import com.telnerix.learnenglishfluently.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReadingTest {

    @Test
    public void read01FromListShowsPassageQuestionsAndScore() throws Exception {
        // MainActivity's start fills the shared vocabulary list in the background; emptying it
        // first lets await recognise this start's load.
        InitDataWait.clear();
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        idle();
        // Row 0 of the home list is Reading, so this must start ListReading.
        shadowOf((ListView) main.findViewById(R.id.lvGrammar)).performItemClick(0);
        idle();
        Intent toList = shadowOf(main).getNextStartedActivity();
        assertEquals(ListReading.class.getName(), toList.getComponent().getClassName());
        // Lets this start's initData fill the list before ListReading is built.
        InitDataWait.await();
        ListReading list = Robolectric.buildActivity(ListReading.class, toList).setup().get();
        ListView lv = (ListView) list.findViewById(R.id.lvTenses);
        // 27 rows: 0 to 14 route to Read01 and 15 to 26 to ReadingNew, as open's class choice
        // expects.
        assertEquals(27, lv.getCount());
        // Each row shows its title after a number one above its position.
        assertEquals("1. A Day at the Market", text(lv.getAdapter().getView(0, null, lv)));
        assertEquals("27. Planting a Tree", text(lv.getAdapter().getView(26, null, lv)));

        // Row 0 is below 15, so open expects Read01.
        Activity a = open(list, 0);
        assertEquals("A Day at the Market", text(a, R.id.tvTitle));
        assertTrue(text(a, R.id.tvContent).startsWith("Every Saturday morning, Lucy goes to the market"));
        assertEquals("When does Lucy go to the market?", text(a, R.id.tv1));
        assertEquals("Who carries the basket?", text(a, R.id.tv2));
        assertEquals("What is the farmer's name?", text(a, R.id.tv3));
        assertEquals("What does her grandmother buy Lucy before they go home?", text(a, R.id.tv4));
        // Options come in pairs per question, radio0 and radio1 for question 1 up to radio6 and
        // radio7 for question 4.
        assertEquals("Every Saturday morning", text(a, R.id.radio0));
        assertEquals("A cup of warm milk", text(a, R.id.radio7));
        // Right, right, wrong, wrong.
        assertEquals("You got 2 out of 4", check(a, R.id.radio0, R.id.radio3, R.id.radio5, R.id.radio6));
    }

    @Test
    public void readingNewFromListShowsPassageQuestionsAndScore() {
        // Row 15 is the first row open routes to ReadingNew.
        Activity a = open(Robolectric.setupActivity(ListReading.class), 15);
        assertEquals("The Town Festival", text(a, R.id.tvTitle));
        assertTrue(text(a, R.id.tvContent).startsWith("Every year in September, the town of Millbrook holds a festival"));
        assertEquals("When is the festival held?", text(a, R.id.tv1));
        assertEquals("Who won the competition for the biggest pumpkin?", text(a, R.id.tv2));
        assertEquals("How does the festival end?", text(a, R.id.tv3));
        assertEquals("In September", text(a, R.id.radio1));
        assertEquals("A farmer named Mrs. Hall", text(a, R.id.radio2c));
        assertEquals("With fireworks over the river", text(a, R.id.radio3d));
        // Right (B), right (C), wrong (C).
        assertEquals("You got 2 out of 3", check(a, R.id.radio1, R.id.radio2c, R.id.radio3c));
    }

    @Test
    public void showAnswersMarksStoredAnswersAndTryClearsThem() {
        ListReading list = Robolectric.setupActivity(ListReading.class);
        // For Read01 row 0 the answers are radio0, radio3, radio4 and radio7, and the other option
        // of each pair is ticked as the wrong one.
        assertMarks(open(list, 0), new int[] {R.id.radio0, R.id.radio3, R.id.radio4, R.id.radio7},
                R.id.radio1, R.id.radio2, R.id.radio5, R.id.radio6);
        // Row 15 has three right ids, and nine ReadingNew options that are not answers are ticked
        // as wrong.
        assertMarks(open(list, 15), new int[] {R.id.radio1, R.id.radio2c, R.id.radio3d},
                R.id.radio0, R.id.radio1c, R.id.radio1d, R.id.radio2, R.id.radio3, R.id.radio2d,
                R.id.radio4, R.id.radio5, R.id.radio3c);
    }

    @Test
    public void unansweredQuestionScoresNothing() {
        ListReading list = Robolectric.setupActivity(ListReading.class);
        // With nothing ticked no question scores, giving 0 out of 4.
        assertEquals("You got 0 out of 4", check(open(list, 0)));
        // Only question 1 answered (rightly); questions 2 and 3 are left blank.
        assertEquals("You got 1 out of 3", check(open(list, 15), R.id.radio1));
    }

    /** Picks the wrong options, shows the answers, then checks again and taps Try. */
    private void assertMarks(Activity a, int[] right, int... wrong) {
        check(a, wrong);
        // The latest dialog is the one this Check showed; its Show answers button must close it
        // and colour the stored answers blue.
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.btShowAns).performClick();
        idle();
        assertFalse(d.isShowing());
        for (int id : right) {
            assertEquals(Color.BLUE, color(a, id));
        }
        for (int id : wrong) {
            assertNotEquals(Color.BLUE, color(a, id));
        }
        // A second Check opens a new dialog, whose Try button must close it and set the answer
        // colours back to black.
        check(a);
        d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.btTry).performClick();
        idle();
        assertFalse(d.isShowing());
        for (int id : right) {
            assertEquals(Color.BLACK, color(a, id));
        }
    }

    private static Activity open(ListReading list, int row) {
        ListView lv = (ListView) list.findViewById(R.id.lvTenses);
        shadowOf(lv).performItemClick(row);
        idle();
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(row, intent.getIntExtra("read_pos", -1));
        // Routing rule checked on every open: rows below 15 go to Read01, all others to
        // ReadingNew.
        Class<? extends Activity> cls = row < 15 ? Read01.class : ReadingNew.class;
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // Robolectric records the start without launching it, so the recorded intent is built into
        // an activity here.
        Activity a = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return a;
    }

    /** Checks the given options, taps Check and returns the dialog's text. */
    private static String check(Activity a, int... picks) {
        for (int id : picks) {
            ((RadioButton) a.findViewById(id)).setChecked(true);
        }
        a.findViewById(R.id.btCheck).performClick();
        idle();
        // idle ran first, so the latest dialog is the one this Check just showed.
        return text(ShadowDialog.getLatestDialog(), R.id.tvDescription);
    }

    private static int color(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getCurrentTextColor();
    }

    private static String text(Activity a, int id) {
        return text(a.findViewById(id));
    }

    private static String text(Dialog d, int id) {
        return text(d.findViewById(id));
    }

    private static String text(Object view) {
        return ((TextView) view).getText().toString();
    }

    private static void idle() {
        // Runs the tasks already due on the main looper, so clicks and posted work settle before
        // the asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
