/*
 * Shows the 90 grammar practices with their stored best scores and opens NewTestActivity for a
 * tapped row. The click listener is set once, when the view is created. The adapter is rebuilt in
 * onResume from the "PrefsGrammarPractice" preferences. For this to work, listView must be
 * assigned in onViewCreated before onResume uses it.
 */
package com.telnerix.learnenglishfluently.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.telnerix.learnenglishfluently.R;
import com.telnerix.learnenglishfluently.activities.NewTestActivity;
import com.telnerix.learnenglishfluently.adapters.PracticeAdapter;
import com.telnerix.learnenglishfluently.utils.AppUtils;

/**
 * The 30 grammar practices of each of Part 1, 2 and 3, with their best scores. Row i opens
 * NewTestActivity with id_practice i.
 */
public class GrammarPartsFragment extends Fragment {

	private ListView listView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.list_grammar, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle outState) {
		super.onViewCreated(view, outState);
		listView = (ListView) view.findViewById(R.id.lvGrammar);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getActivity(), NewTestActivity.class);
				// The row position itself is the practice id, from 0 to 89.
				intent.putExtra("id_practice", position);
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
			}
		});
	}

	/**
	 * Rebuilt on every resume, so a score saved by NewTestActivity shows on return.
	 */
	@Override
	public void onResume() {
		super.onResume();
		SharedPreferences settings = getActivity().getSharedPreferences("PrefsGrammarPractice", Context.MODE_PRIVATE);
		String[] titles = new String[90], durations = new String[90];
		int[] limits = new int[90], scores = new int[90], ids = new int[90];
		for (int i = 0; i < 90; i++) {
			// Positions split into parts of 30: i = 37 gives "Part 2 - Grammar practice 8".
			titles[i] = "Part " + (i / 30 + 1) + " - Grammar practice " + (i % 30 + 1);
			durations[i] = "10'";
			limits[i] = 20;
			// A missing key reads as 0, so an unplayed practice shows "0/20".
			scores[i] = settings.getInt(AppUtils.getGrammarPracticeKey(i), 0);
			ids[i] = i;
		}
		// Each resume sets a fresh adapter in place of the old one; ids equal positions.
		listView.setAdapter(new PracticeAdapter(getActivity(), R.layout.item_practice, titles, limits, scores, durations, ids));
	}
}
