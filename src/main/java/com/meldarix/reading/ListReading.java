/*
 * Lists the 27 reading titles with running numbers and opens the chosen one in a detail screen.
 * setupReadingList builds the list and a click handler that sends the zero-based row as read_pos:
 * rows 0 to 14 go to Read01 and the rest go to ReadingNew. setupAds loads a banner that is
 * revealed only once it has loaded. onCreate must set the layout before either setup method runs,
 * since both look up views in it, and the lifecycle methods pause, resume and destroy the banner.
 */
package com.meldarix.reading;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.telnerix.learnenglishfluently.R;
import com.telnerix.learnenglishfluently.adapter.NumberedTitleAdapter;
import com.telnerix.learnenglishfluently.utils.InterstitialAdManager;
import com.telnerix.learnenglishfluently.utils.SilentAdListener;

public class ListReading extends AppCompatActivity{
    
    private ListView listView;
    private NumberedTitleAdapter adapter;
    private int lastPosition = 0;
    
    /**
     * Created in onCreate before the list is built, so it is ready for the first click; it is
     * shown only for two specific rows.
     */
    private InterstitialAdManager interstitial;
    private AdView adView;
    private AdRequest adRequest;
    
    
    public void setupReadingList(){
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
        // Display numbers start at 1: row i shows i + 1, so the first title is numbered 1.
        int[] positions = new int[titles.length];
        for(int i=0;i<titles.length;i++){
            positions[i] = i+1;
        }
        
        listView = (ListView)findViewById(R.id.lvTenses);

        adapter = new NumberedTitleAdapter(this, positions, titles);
        listView.setAdapter(adapter);
        
        // Both intents are built once and reused; putExtra overwrites read_pos on each click, so
        // every launch carries the row just tapped.
        final Intent read01Intent = new Intent(ListReading.this, Read01.class);
        final Intent readingNewIntent = new Intent(ListReading.this, ReadingNew.class);
        
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // Rows 0 to 14 match the passages Read01 shows from string resources; rows 15 and
                // up go to ReadingNew.
                if(position < 15){
                    read01Intent.putExtra("read_pos", position);
                    startActivity(read01Intent);
                    overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
                    
                    // The interstitial is requested after the detail screen has started, only for
                    // row 8 here and row 18 in the other branch.
                    if(position == 8){
                        if(interstitial != null)
                            interstitial.showAd();
                    }
                }
                else{
                    readingNewIntent.putExtra("read_pos", position);
                    startActivity(readingNewIntent);
                    overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);

                    
                    if(position == 18){
                        if(interstitial != null)
                            interstitial.showAd();
                    }
                }
            }
            
        });
        
    }
    
    public void setupAds(){
        adView = (AdView)findViewById(R.id.adView_mainActivity);
        
        // The test device id comes from a string resource, and this same request object is reused
        // for every retry.
        adRequest = new AdRequest.Builder()
        .addTestDevice(this.getResources().getString(R.string.id_device_test))
        .build();
        
        adView.setAdListener(new SilentAdListener(this){
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // A failed load is retried at once with the same request.
                if(adView != null)
                adView.loadAd(adRequest);
            }
            @Override
            public void onAdLoaded() {
                // The frame stays hidden until a banner has actually loaded, then slides in from
                // the bottom.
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
        // Runs after super so that the slide-right animation replaces the default exit transition.
        overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_speaking);
        
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The up arrow enabled here is handled in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        
        interstitial = new InterstitialAdManager(this);
        
        setupReadingList();
        setupAds();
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
        // The toolbar's up button behaves exactly like the back key, animation included; any other
        // item goes to the superclass.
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
        // The banner is paused, resumed and destroyed in step with this activity.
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
