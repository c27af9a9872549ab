/*
 * Static helpers for the quiz tests: `idle` runs pending main-looper work, `text` reads a
 * TextView's string from an activity, a dialog or a plain view, and `option` returns one answer
 * radio button.
 */
package com.telnerix.learnenglishfluently.activities;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.telnerix.learnenglishfluently.R;

import static org.robolectric.Shadows.shadowOf;

/** View look-ups shared by the tense test and grammar practice tests. */
final class QuizScreens {

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Activities and dialogs are searched from their window's decor view; any other object is cast
     * to View and must be one.
     */
    static String text(Object o, int id) {
        View root = o instanceof Activity ? ((Activity) o).getWindow().getDecorView()
                : o instanceof Dialog ? ((Dialog) o).getWindow().getDecorView() : (View) o;
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * i is the child index in radioGroup1; the tense tests use 0 to 3 for the four options.
     */
    static RadioButton option(Activity a, int i) {
        return (RadioButton) ((RadioGroup) a.findViewById(R.id.radioGroup1)).getChildAt(i);
    }
}
