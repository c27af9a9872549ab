/*
 * Starts MainActivity, checks the two home rows, then waits on InitDataWait and checks the words,
 * examples and vocabulary questions loaded from the bundled data. It then recreates the activity,
 * as a rotation would, and checks that the vocabulary list keeps the size of a single load.
 */
package com.telnerix.learnenglishfluently.activities;

import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.telnerix.learnenglishfluently.InitDataWait;
import com.telnerix.learnenglishfluently.R;
import com.telnerix.learnenglishfluently.database.VocabularyData;
import com.telnerix.learnenglishfluently.utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityStartTest {

    @Test
    public void startShowsHomeRowsAndInitDataLoadsTheBundledData() throws Exception {
        // Cleared before the activity starts and awaited after it, so the data assertions run only
        // once the load has been waited on.
        InitDataWait.clear();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();

        ListView home = (ListView) activity.findViewById(R.id.lvGrammar);
        assertEquals(2, home.getCount());
        assertEquals("1. Reading", ((TextView) home.getAdapter().getView(0, null, home)).getText().toString());
        assertEquals("2. Speaking", ((TextView) home.getAdapter().getView(1, null, home)).getText().toString());

        InitDataWait.await();
        // Words and examples are index-aligned: entry 0 of each belongs to the same verb.
        assertEquals(8, VocabularyData.words.size());
        assertEquals(8, VocabularyData.examples.size());
        assertEquals("go - went - gone", VocabularyData.words.get(0));
        assertEquals("We went to the market early this morning.", VocabularyData.examples.get(0));
        assertEquals("Yesterday they ___ the car.", AppUtils.vocabularyList.get(0).getQuestion());
        assertEquals("stopped", AppUtils.vocabularyList.get(0).getAnswer());

        // A recreated screen (rotation) loads the data again without adding to it.
        controller.recreate();
        // The recreated activity loads again, and join is waited on before the size is read.
        InitDataWait.join();
        // 1925 is the size after one load; a duplicate load would make it larger.
        assertEquals(1925, AppUtils.vocabularyList.size());
    }
}
