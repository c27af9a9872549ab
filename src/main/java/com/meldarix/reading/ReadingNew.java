/*
 * Detail screen for passages reached from list rows 15 and up, with the same Passage and Test tabs
 * over a swipeable pager as Read01. onCreate reads read_pos from the launching intent, shows the
 * matching title as the toolbar subtitle and passes the position to ReadingPagerAdapter2 to build
 * the pages. The tabs and the pager are kept in step in both directions, and a banner ad is loaded
 * and tied to the activity lifecycle.
 */
package com.meldarix.reading;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.telnerix.learnenglishfluently.R;
import com.telnerix.learnenglishfluently.utils.SilentAdListener;

public class ReadingNew extends AppCompatActivity{
    
    private AdView adView;
    private AdRequest adRequest;
    
    /**
     * Tab labels in pager order: index 0 for the passage page and index 1 for the test page.
     */
    private String[] tabTitles = {
            "Passage",
            "Test"
    };
    /**
     * Zero-based index into the full title list; it stays 0 when the intent carries no extras.
     */
    private int position = 0;
    
    public void setupAds(){
        adView = (AdView)findViewById(R.id.adView_mainActivity);
        
        adRequest = new AdRequest.Builder()
        .addTestDevice(this.getResources().getString(R.string.id_device_test))
        .build();
        
        // A failed load is requested again with the same request; a loaded banner makes the hidden
        // frame visible with a bottom slide-in.
        adView.setAdListener(new SilentAdListener(this){
            @Override
            public void onAdFailedToLoad(int errorCode) {
                if(adView != null)
                adView.loadAd(adRequest);
            }
            @Override
            public void onAdLoaded() {
                FrameLayout frameAdview = ((FrameLayout)findViewById(R.id.frame_adview));
                frameAdview.setVisibility(View.VISIBLE);
                Animation animation = AnimationUtils.makeInChildBottomAnimation(adView.getContext());
                frameAdview.startAnimation(animation);
            }
        });
        if(adView != null)
        adView.loadAd(adRequest);
    }
    
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Reverses the slide-left animation that ListReading used to open this screen.
        overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        
        // The full list is kept so that read_pos, which runs from 15 to 26 when this screen is
        // opened from ListReading, indexes it directly.
        String[] titles = {
                getResources().getString(R.string.read01),
                getResources().getString(R.string.read02),
                getResources().getString(R.string.read03),
                getResources().getString(R.string.read04),
                getResources().getString(R.string.read05),
                getResources().getString(R.string.read06),
                getResources().getString(R.string.read07),
                getResources().getString(R.string.read08),
                getResources().getString(R.string.read09),
                getResources().getString(R.string.read10),
                getResources().getString(R.string.read11),
                getResources().getString(R.string.read12),
                getResources().getString(R.string.read13),
                getResources().getString(R.string.read14),
                getResources().getString(R.string.read15),
                getResources().getString(R.string.read16),
                getResources().getString(R.string.read17),
                getResources().getString(R.string.read18),
                getResources().getString(R.string.read19),
                getResources().getString(R.string.read20),
                getResources().getString(R.string.read21),
                getResources().getString(R.string.read22),
                getResources().getString(R.string.read23),
                getResources().getString(R.string.read24),
                getResources().getString(R.string.read25),
                getResources().getString(R.string.read26),
                getResources().getString(R.string.read27)
        };
        
        Bundle bundle = getIntent().getExtras();
        if(bundle!=null)
            position = bundle.getInt("read_pos");
        // position must lie between 0 and 26, or this index throws.
        getSupportActionBar().setSubtitle(titles[position]);
        
        final TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        tabLayout.addTab(tabLayout.newTab().setText(tabTitles[0]));
        tabLayout.addTab(tabLayout.newTab().setText(tabTitles[1]));
        // GRAVITY_FILL spreads the two tabs across the full width.
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        
        setupAds();
        //setupFragment
        final ViewPager viewPager = (ViewPager)findViewById(R.id.pager);
        // The page count is taken from the tab count, so tabs and pages stay equal in number; the
        // passage index is handed on unchanged.
        viewPager.setAdapter(new ReadingPagerAdapter2(getSupportFragmentManager(), tabLayout.getTabCount(), position));
        // The page-change listener moves the tab indicator on swipes, and the tab listener below
        // moves the pager on taps.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                
            }

        });
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(adView!=null)
            adView.destroy();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean flag = false;
        // The toolbar's up arrow runs the same back handling, transition included.
        if(item.getItemId() == android.R.id.home){
            onBackPressed();
            flag = true;
        }else{
            flag = super.onOptionsItemSelected(item);
        }
        return flag;
    }
    @Override
    protected void onPause() {
        super.onPause();
        // The banner follows the activity: paused in onPause, resumed in onResume and destroyed in
        // onDestroy.
        if(adView != null)
            adView.pause();
    }
    @Override
    protected void onRestart() {
        super.onRestart();
    }
    @Override
    protected void onResume() {
        super.onResume();
        if(adView != null)
            adView.resume();
    }
}
