/*
 * Base class for the app's plain title lists. A subclass supplies titles through getTitles and
 * handles taps in onRowClick. This class inflates list_grammar, numbers the rows from 1 and binds
 * them with NumberedTitleAdapter. getTitles is called on each view creation, before any click can
 * arrive, so subclasses may fill fields there that onRowClick later reads.
 */
package com.telnerix.learnenglishfluently.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.telnerix.learnenglishfluently.R;
import com.telnerix.learnenglishfluently.adapter.NumberedTitleAdapter;

/**
 * A list of titles numbered from 1, laid out like VocabularyFragment. A tap calls onRowClick with
 * the row's position.
 */
public abstract class NumberedListFragment extends Fragment {

	/**
	 * Called from onViewCreated each time the view is created. It must not return null, since its
	 * length sizes the numbers array.
	 */
	protected abstract String[] getTitles();

	protected abstract void onRowClick(int position);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.list_grammar, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle outState) {
		super.onViewCreated(view, outState);
		String[] titles = getTitles();
		int[] itemNumbers = new int[titles.length];
		for (int i = 0; i < titles.length; i++) {
			// Display numbers start at 1 while positions start at 0, so position 0 shows "1.".
			itemNumbers[i] = i + 1;
		}
		ListView lv = (ListView) view.findViewById(R.id.lvGrammar);
		lv.setAdapter(new NumberedTitleAdapter(getActivity(), itemNumbers, titles));
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Passes the adapter position, which equals the index into the array getTitles
				// returned.
				onRowClick(position);
			}
		});
	}

	/**
	 * Starts the screen with the slide-in used across the app.
	 */
	protected void open(Intent intent) {
		startActivity(intent);
		getActivity().overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
	}
}
