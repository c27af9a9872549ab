/*
 * Drives MainActivity under Robolectric through its navigation drawer, its toolbar options menu
 * and the dialogs shown on Back, and checks which fragment, title, started Intent or dialog each
 * choice produces. The helpers share one pattern: `start` builds and idles the activity, `select`
 * opens the drawer, picks an item and waits for the drawer to close, and `back` presses Back and
 * returns whatever new dialog appeared. The dialogs record their state in a preferences file that
 * `prefs` and `flags` read and write. Several tests reset the static `Constants.defaultIndex`
 * before starting, because the Home menu item changes it and its value changes which dialog
 * buttons appear.
 */
package com.telnerix.learnenglishfluently.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;

import com.google.android.gms.ads.InterstitialAd;
import com.telnerix.learnenglishfluently.R;
import com.telnerix.learnenglishfluently.fragments.GrammarFragment;
import com.telnerix.learnenglishfluently.fragments.GrammarPartsFragment;
import com.telnerix.learnenglishfluently.fragments.GrammarTensesFragment;
import com.telnerix.learnenglishfluently.fragments.HomeFragment;
import com.telnerix.learnenglishfluently.fragments.IrregularVerbsFragment;
import com.telnerix.learnenglishfluently.fragments.SkillsTabFragment;
import com.telnerix.learnenglishfluently.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityNavigationTest {

    /**
     * Prefix of every expected ACTION_VIEW data string; the full value is this prefix followed by
     * a package name.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=";

    /** An interstitial that is always ready; counts the shows. */
    @Implements(InterstitialAd.class)
    public static class ReadyInterstitial {
        /**
         * Static, so it keeps its count across tests in the same JVM; the one test that reads it
         * sets it to 0 first.
         */
        static int shows;

        /**
         * Always reporting loaded lets the activity reach its show call without a real ad load.
         */
        @Implementation
        protected boolean isLoaded() {
            return true;
        }

        /**
         * Counts the call instead of displaying anything, so the test can tell when the activity
         * decided to show the ad.
         */
        @Implementation
        protected void show() {
            shows++;
        }
    }

    /**
     * Each table row holds a drawer item, the fragment class expected in fragment_container and
     * the expected title; Home reuses the english_grammar title.
     */
    @Test
    @Config(shadows = ReadyInterstitial.class)
    public void drawerItemsShowTheirScreenOrIntentAndCloseTheDrawer() {
        // Resets the static counter, which may still hold a value from an earlier test.
        ReadyInterstitial.shows = 0;
        MainActivity a = start();
        Object[][] screens = {
                {R.id.drawer_grammar, GrammarFragment.class, R.string.english_grammar},
                {R.id.drawer_practice, GrammarTensesFragment.class, R.string.grammar_test_small},
                {R.id.drawer_videos_lesson, SkillsTabFragment.class, R.string.grammar_video_small},
                {R.id.drawer_irregular, IrregularVerbsFragment.class, R.string.irregular_verbs},
                {R.id.drawer_grammar_practice, GrammarPartsFragment.class, R.string.grammar_practice},
                {R.id.drawer_home, HomeFragment.class, R.string.english_grammar}};
        // Each screen item must start no activity, so `select` returns null for it.
        for (Object[] s : screens) {
            assertNull(select(a, (Integer) s[0]));
            assertSame(s[1], a.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getClass());
            assertEquals(a.getString((Integer) s[2]), a.getTitle().toString());
        }
        // Only the second opening of Irregular verbs tries the interstitial.
        assertEquals(0, ReadyInterstitial.shows);
        // Irregular verbs was already opened once in the loop above, so this is its second opening
        // and the count goes from 0 to 1.
        select(a, R.id.drawer_irregular);
        assertEquals(1, ReadyInterstitial.shows);

        // Rate us opens the app's own store page and also shows a thank-you toast.
        assertView(STORE + a.getPackageName(), select(a, R.id.drawer_rate_us));
        assertEquals(a.getString(R.string.thank_for_your_review), ShadowToast.getTextOfLatestToast());
        // Feedback wraps an ACTION_SEND mail intent in a chooser, so the mail intent is read back
        // from EXTRA_INTENT.
        Intent chooser = select(a, R.id.drawer_feedback);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[] {"feedback@studio.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals(a.getString(R.string.app_name), mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // More apps points at a fixed other package, not at this app's own package.
        assertView(STORE + "com.example.snakeescapeballsvsblocks", select(a, R.id.drawer_moreapp));
    }

    @Test
    public void optionsMenuStartsItsIntentsAndHomeGoesBack() {
        // Must be 0 here because the Home item below sets it to 1.
        Constants.defaultIndex = 0;
        MainActivity a = start();
        // The menu is taken from the toolbar, and `pick` calls onOptionsItemSelected with its real
        // items.
        Menu menu = ((Toolbar) a.findViewById(R.id.toolbar)).getMenu();
        assertView(STORE + a.getPackageName(), pick(a, menu, R.id.action_rate));
        Intent share = pick(a, menu, R.id.action_share);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // The shared text is the share string, a space, a newline, then the store prefix and this
        // app's package.
        assertEquals(a.getString(R.string.content_share_app_new) + " \n" + STORE + a.getPackageName(),
                ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        Intent mail = pick(a, menu, R.id.action_feedback).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("feedback@studio.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertView(STORE + "com.example.snakeescapeballsvsblocks", pick(a, menu, R.id.action_moreapp));

        // A plain RoboMenuItem with the home id must still be handled: the call returns true, sets
        // defaultIndex to 1 and shows a dialog.
        assertTrue(a.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertEquals(1, Constants.defaultIndex);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void backClosesAnOpenDrawerThenShowsRatingMoreAppAndExitDialogs() {
        Constants.defaultIndex = 0;
        MainActivity a = start();
        DrawerLayout drawer = (DrawerLayout) a.findViewById(R.id.drawer_layout);
        // The drawer is opened and left to settle so the first Back meets an open drawer.
        drawer.openDrawer(GravityCompat.START);
        settle(drawer);
        // With the drawer open, Back only closes it: no dialog appears and defaultIndex stays 0.
        assertNull(back(a));
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertEquals(0, Constants.defaultIndex);

        // The next Back shows the rating dialog and stores a press count of 1 under back_press.
        Dialog rating = back(a);
        assertEquals(1, prefs(a).getInt("back_press", 0));
        // Rate saves rating_dialog as true, dismisses the dialog and opens this app's store page.
        click(rating, R.id.bt_rate);
        assertTrue(prefs(a).getBoolean("rating_dialog", false));
        assertFalse(rating.isShowing());
        assertView(STORE + a.getPackageName(), shadowOf(a).getNextStartedActivity());

        // With the rating flag saved, the next Back shows the more-app dialog instead.
        Dialog more = back(a);
        click(more, R.id.bt_ok);
        assertTrue(prefs(a).getBoolean("moreapp_dialog", false));
        assertFalse(more.isShowing());
        assertView(STORE + "com.example.english.toeicpracticetest", shadowOf(a).getNextStartedActivity());

        // With both flags saved, Back shows the exit dialog; No leaves the activity running and
        // Yes finishes it.
        Dialog exit = back(a);
        click(exit, R.id.bt_no);
        assertFalse(exit.isShowing());
        assertFalse(a.isFinishing());
        click(back(a), R.id.bt_yes);
        assertTrue(a.isFinishing());
    }

    @Test
    public void backDialogFollowsTheCountAndTheSavedFlags() {
        Constants.defaultIndex = 0;
        MainActivity a = start();
        // With neither flag saved, three presses give rating, more-app, rating, so the choice
        // follows the press count.
        assertEquals("rating more rating ", kinds(a, 3));
        // Only the more-app flag saved: every press shows rating. Only rating saved: more-app,
        // then exit. Both saved: exit each time.
        flags(a, false, true);
        assertEquals("rating rating ", kinds(a, 2));
        flags(a, true, false);
        assertEquals("more exit ", kinds(a, 2));
        flags(a, true, true);
        assertEquals("exit exit ", kinds(a, 2));

        // With defaultIndex at 1 the dialogs use other layouts, with btnInstall on the more-app
        // dialog and bt_exit on the exit dialog.
        flags(a, true, false);
        Constants.defaultIndex = 1;
        click(back(a), R.id.btnInstall);
        assertTrue(prefs(a).getBoolean("moreapp_dialog", false));
        assertView(STORE + "com.example.english.toeicpracticetest", shadowOf(a).getNextStartedActivity());
        flags(a, false, true);
        click(back(a), R.id.bt_exit);
        assertTrue(a.isFinishing());

        // A fresh activity reads the same preferences file, so the flags are written again for it.
        MainActivity b = start();
        flags(b, false, false);
        Constants.defaultIndex = 1;
        click(back(b), R.id.bt_exit);
        assertTrue(b.isFinishing());
        // The default passed here is true, so the assertion only passes if Exit left a stored
        // false in place.
        assertFalse(prefs(b).getBoolean("moreapp_dialog", true));
    }

    /**
     * setupActivity runs create, start and resume; idling the main looper then runs any work the
     * activity posted.
     */
    private static MainActivity start() {
        MainActivity a = Robolectric.setupActivity(MainActivity.class);
        shadowOf(getMainLooper()).idle();
        return a;
    }

    /**
     * The drawer moves through scroll animation, so the looper is advanced 20 ms at a time, 50
     * times (1 s), with computeScroll after each step, until isDrawerOpen reflects the end state.
     */
    private static void settle(DrawerLayout drawer) {
        for (int i = 0; i < 50; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            drawer.computeScroll();
        }
    }

    /** Opens the drawer, picks the item and returns the intent started, if any, once the drawer closed. */
    private static Intent select(MainActivity a, int id) {
        // Checks that the drawer opened first, so the later check proves the item closed it.
        DrawerLayout drawer = (DrawerLayout) a.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START);
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        // The item is taken from the NavigationView's own menu, so the activity gets the real
        // MenuItem.
        assertTrue(a.onNavigationItemSelected(((NavigationView) a.findViewById(R.id.nav_view)).getMenu().findItem(id)));
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        // Takes the next started Intent off Robolectric's queue, or null if none; each call
        // consumes it.
        return shadowOf(a).getNextStartedActivity();
    }

    private static Intent pick(MainActivity a, Menu menu, int id) {
        assertTrue(a.onOptionsItemSelected(menu.findItem(id)));
        return shadowOf(a).getNextStartedActivity();
    }

    private static void assertView(String url, Intent intent) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(url, intent.getDataString());
    }

    /** The dialog a back press put on screen, or null. */
    private static Dialog back(MainActivity a) {
        // getLatestDialog still returns the previous dialog, so comparing it with the one after
        // the press tells whether a new dialog appeared.
        Dialog before = ShadowDialog.getLatestDialog();
        a.onBackPressed();
        shadowOf(getMainLooper()).idle();
        Dialog d = ShadowDialog.getLatestDialog();
        return d == before ? null : d;
    }

    /**
     * Names each dialog by a button only its layout has: bt_rate for rating, btnInstall for
     * more-app, bt_yes for exit, and "? " for anything else.
     */
    private static String kinds(MainActivity a, int presses) {
        String kinds = "";
        for (int i = 0; i < presses; i++) {
            Dialog d = back(a);
            // Each press must produce a dialog; a null here fails the test.
            assertTrue(d.isShowing());
            kinds += d.findViewById(R.id.bt_rate) != null ? "rating "
                    : d.findViewById(R.id.btnInstall) != null ? "more " : d.findViewById(R.id.bt_yes) != null ? "exit " : "? ";
        }
        return kinds;
    }

    private static void click(Dialog dialog, int id) {
        View button = dialog.findViewById(id);
        assertNotNull(button);
        button.performClick();
        // Idles after the click so work the click posted runs before the next assertion.
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Same file name and mode the activity is expected to use, so the test sees the values the
     * activity writes.
     */
    private static SharedPreferences prefs(MainActivity a) {
        return a.getSharedPreferences("MyPrefsAniatoExitBook", Context.MODE_PRIVATE);
    }

    private static void flags(MainActivity a, boolean rating, boolean moreApp) {
        // commit writes synchronously, so the next Back press reads the new flags.
        prefs(a).edit().putBoolean("rating_dialog", rating).putBoolean("moreapp_dialog", moreApp).commit();
    }
}
