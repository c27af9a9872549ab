/*
 * Checks that the lesson lists reached from MainActivity open the expected detail screen with the
 * right title, subtitle and asset page or essay text. `open` clicks a list row, checks that the
 * started Intent names the expected class, and builds that activity from the same Intent. `page`
 * strips the asset prefix from the WebView's last loaded URL. Two tests call AppUtils.loadEssays
 * and OtherDetail directly, without going through a list.
 */
package com.telnerix.learnenglishfluently.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.meldarix.speaking.DetailSpeaking;
import com.meldarix.speaking.ListSpeaking;
import com.meldarix.vocabulary.DetailVoca;
import com.meldarix.vocabulary.DetailVocaConfuse;
import com.meldarix.vocabulary.VocabularyConfuseFragment;
import com.meldarix.vocabulary.VocabularyFragment;
import com.telnerix.learnenglishfluently.InitDataWait;
import com.telnerix.learnenglishfluently.R;
import com.telnerix.learnenglishfluently.activities.EssayDetail;
import com.telnerix.learnenglishfluently.activities.MainActivity;
import com.telnerix.learnenglishfluently.activities.OtherDetail;
import com.telnerix.learnenglishfluently.utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LessonsTest {

    /**
     * Expected text of the essay at writing row 1; the trailing space belongs to the expected
     * string.
     */
    private static final String BEACH = "Last summer my family spent a day at the beach. We swam in the sea and built a big sandcastle. "
            + "In the evening we ate fish and chips and watched the sun go down. "
            + "It was a simple day, but I still remember it well. ";

    @Test
    public void grammarRowsOpenTheirLessons() throws Exception {
        MainActivity main = start();
        ListView list = drawer(main, R.id.drawer_grammar);
        // Grammar rows 1 and 4 open OtherDetail with the common2 and other2 pages.
        checkDetail(open(main, list, 1, OtherDetail.class), "Common Mistakes", "Fewer or Less", "grammar/common2.html");
        checkDetail(open(main, list, 4, OtherDetail.class), "Other Grammar", "Question Tags", "grammar/other2.html");
    }

    @Test
    public void speakingRowsOpenTheirLessons() throws Exception {
        MainActivity main = start();
        // Home row 1 opens the speaking list, and its rows 1 and 2 open speak2 and speak3.
        Activity speaking = open(main, (ListView) main.findViewById(R.id.lvGrammar), 1, ListSpeaking.class);
        ListView list = (ListView) speaking.findViewById(R.id.lvTenses);
        assertEquals("speaking/speak2.html", page(open(speaking, list, 1, DetailSpeaking.class)));
        assertEquals("speaking/speak3.html", page(open(speaking, list, 2, DetailSpeaking.class)));
    }

    @Test
    public void vocabularyTabsOpenTheirLessons() throws Exception {
        MainActivity main = start();
        drawer(main, R.id.drawer_videos_lesson);
        // Both vocabulary pages are child fragments of the skills fragment and are found by class.
        ListView voca = tabList(main, VocabularyFragment.class);
        assertEquals("vocabulary/voca2.html", page(open(main, voca, 1, DetailVoca.class)));
        assertEquals("vocabulary/voca3.html", page(open(main, voca, 2, DetailVoca.class)));
        ListView confuse = tabList(main, VocabularyConfuseFragment.class);
        assertEquals("vocabulary/confuse2.html", page(open(main, confuse, 1, DetailVocaConfuse.class)));
        assertEquals("vocabulary/confuse3.html", page(open(main, confuse, 2, DetailVocaConfuse.class)));
    }

    @Test
    public void writingRowsOpenTheirEssays() throws Exception {
        MainActivity main = start();
        drawer(main, R.id.drawer_videos_lesson);
        TabLayout tabs = (TabLayout) main.findViewById(R.id.tab_layout);
        // Tab 2 is selected and the looper idled so the writing page is created before it is
        // looked up.
        tabs.getTabAt(2).select();
        idle();
        ListView list = tabList(main, SkillsTabFragment.WritingFragment.class);
        assertEquals(4, list.getCount());
        checkEssay(open(main, list, 1, EssayDetail.class), "A Day at the Beach", BEACH);
        checkEssay(open(main, list, 3, EssayDetail.class), "My Best Friend",
                "My best friend is called Lena. We met at school when we were seven. "
                + "She is kind and funny, and she always helps me when I have a problem. ");
    }

    @Test
    public void irregularVerbsListWordsWithExamples() throws Exception {
        InitDataWait.clear();
        MainActivity main = start();
        InitDataWait.await();
        // The data load was awaited above, so the irregular list has its 8 rows; each row is the
        // position plus one, the verb forms, a newline and the example.
        ListView list = drawer(main, R.id.drawer_irregular);
        assertEquals(8, list.getCount());
        assertEquals("1. go - went - gone\nWe went to the market early this morning.", row(list, 0));
        assertEquals("2. eat - ate - eaten\nI have already eaten my lunch.", row(list, 1));
    }

    @Test
    public void loadEssaysFillsEarlierEssaysAndSixLinesOfTheIndex() {
        String[] titles = new String[2];
        String[] bodies = {"A", "B", "C"};
        // With 1, titles[0] is set and titles[1] stays null; text is appended to bodies[0] and
        // bodies[1], and bodies[2] keeps its "C".
        AppUtils.loadEssays(RuntimeEnvironment.getApplication(), 1, titles, bodies);
        assertArrayEquals(new String[] {"My Favourite Season", null}, titles);
        assertEquals("AAutumn is my favourite season. The air is cool and the trees turn red and gold. "
                + "I like walking in the park and hearing the leaves under my feet. ", bodies[0]);
        // bodies[1] gets the beach essay, a "##" marker with its title, then another essay's text,
        // all after the original "B".
        assertEquals("B" + BEACH + "##A Day at the Beach"
                + "I learn English because it helps me talk to people from many countries. "
                + "It also lets me read books and watch films without subtitles. ", bodies[1]);
        assertEquals("C", bodies[2]);
    }

    @Test
    public void otherDetailWithoutIsOtherShowsCommonMistakes() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OtherDetail.class);
        // grammar_position 2 selects the common3 page; with no extras at all, the common1 page is
        // shown.
        checkDetail(Robolectric.buildActivity(OtherDetail.class, intent.putExtra("grammar_position", 2)).setup().get(),
                "Common Mistakes", "Then or Than", "grammar/common3.html");
        checkDetail(Robolectric.buildActivity(OtherDetail.class).setup().get(),
                "Common Mistakes", "Its or It's", "grammar/common1.html");
    }

    private static MainActivity start() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        idle();
        return main;
    }

    private static ListView drawer(MainActivity main, int itemId) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(itemId, 0);
        idle();
        // The grammar and irregular fragments both expose their list as lvGrammar, so one lookup
        // serves either.
        return (ListView) main.findViewById(R.id.lvGrammar);
    }

    private static ListView tabList(MainActivity main, Class<?> page) {
        Fragment skills = main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // Searches the child fragments of whatever fragment fills fragment_container, so the
        // skills screen must already be shown.
        for (Fragment f : skills.getChildFragmentManager().getFragments()) {
            if (page.isInstance(f)) {
                return (ListView) f.getView().findViewById(R.id.lvGrammar);
            }
        }
        throw new AssertionError("no page " + page.getSimpleName());
    }

    private static Activity open(Activity host, ListView list, int row, Class<? extends Activity> screen) {
        shadowOf(list).performItemClick(row);
        idle();
        Intent intent = shadowOf(host).getNextStartedActivity();
        // Compares class names from the Intent's component, so the check holds without resolving
        // the activity.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void checkDetail(Activity a, String title, String subtitle, String page) {
        assertEquals(title, ((AppCompatActivity) a).getSupportActionBar().getTitle().toString());
        assertEquals(subtitle, ((AppCompatActivity) a).getSupportActionBar().getSubtitle().toString());
        assertEquals(page, page(a));
    }

    private static void checkEssay(Activity a, String title, String content) {
        assertEquals(title, ((AppCompatActivity) a).getSupportActionBar().getTitle().toString());
        assertEquals(content, ((TextView) a.findViewById(R.id.tvContent)).getText().toString());
    }

    private static String page(Activity a) {
        // The last loaded URL is an android_asset file URL; removing the prefix leaves the asset
        // path.
        String url = shadowOf((WebView) a.findViewById(R.id.webView1)).getLastLoadedUrl();
        return url.replace("file:///android_asset/", "");
    }

    private static String row(ListView list, int i) {
        // Expects the adapter's row view to be a TextView.
        return ((TextView) list.getAdapter().getView(i, null, list)).getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
