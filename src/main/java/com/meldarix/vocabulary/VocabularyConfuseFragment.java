/*
 * Lists the lessons from voca_confuse_title with 1-based numbers and opens DetailVocaConfuse for
 * the tapped row, passing its position as "index_confuse". Titles, numbers and the interstitial
 * are prepared in onCreate, so they exist before onViewCreated builds the adapter and click
 * listener.
 */
package com.meldarix.vocabulary;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.android.gms.ads.InterstitialAd;
import com.telnerix.learnenglishfluently.R;
import com.telnerix.learnenglishfluently.adapter.NumberedTitleAdapter;
import com.telnerix.learnenglishfluently.utils.AppUtils;

public class VocabularyConfuseFragment extends Fragment {
	View rootView;
	
	private String[] titles;
	private int itemNumbers[];
	private NumberedTitleAdapter adapter;
	private InterstitialAd interstitialAd;
	
	@Override
	public void onCreate(Bundle outState) {
		super.onCreate(outState);
		titles = getResources().getStringArray(R.array.voca_confuse_title);
		// One number per title, starting at 1, so titles[0] is listed as 1.
		itemNumbers = new int[titles.length];
		for(int i = 0; i < titles.length; i++){
			itemNumbers[i] = i + 1;
		}
		interstitialAd = AppUtils.createInterstitialAd(getActivity());
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
	 rootView = inflater.inflate(R.layout.list_grammar, container, false);
	 return rootView;
	}
	@Override
	public void onViewCreated(View view, Bundle outState) {	    
	    super.onViewCreated(view, outState);
	    ListView lv = (ListView) view.findViewById(R.id.lvGrammar);
	    adapter = 
	            new NumberedTitleAdapter(getActivity(), itemNumbers, titles);
	        lv.setAdapter(adapter);
	   // Reused for each click; putExtra overwrites "index_confuse" with the tapped position.
	   final Intent intent = new Intent(getActivity(),DetailVocaConfuse.class);
	   lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
					final int position, long id) {
				intent.putExtra("index_confuse", position);
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
				// Only the row at position 10 shows the interstitial, and only if it has already
				// loaded; any other tap just opens the lesson.
				if (position == 10 && interstitialAd != null && interstitialAd.isLoaded()) {
					interstitialAd.show();
				}
			}

		});
	}
}
