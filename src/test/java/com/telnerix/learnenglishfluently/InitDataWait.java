package com.telnerix.learnenglishfluently;

import com.telnerix.learnenglishfluently.activities.MainActivity;
import com.telnerix.learnenglishfluently.utils.AppUtils;

import static org.junit.Assert.assertEquals;

/**
 * MainActivity's initData thread fills the static AppUtils.vocabularyList with 1925 entries at
 * every start. Tests that read the list empty it before the start and wait for that one load.
 */
public final class InitDataWait {

    /** Lets the initData threads of earlier starts end. */
    public static void join() throws InterruptedException {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getClass().getName().startsWith(MainActivity.class.getName() + "$")) {
                thread.join(30000);
            }
        }
    }

    /** Lets the initData threads of earlier starts end, then empties the list. */
    public static void clear() throws InterruptedException {
        join();
        AppUtils.vocabularyList.clear();
    }

    /** Waits until this start's initData has filled the list. */
    public static void await() throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (AppUtils.vocabularyList.size() < 1925 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertEquals(1925, AppUtils.vocabularyList.size());
    }
}
