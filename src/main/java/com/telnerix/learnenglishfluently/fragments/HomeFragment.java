/*
 * The home list has two rows, Reading and Speaking, and each opens its list screen with the shared
 * slide animation.
 */
package com.telnerix.learnenglishfluently.fragments;

import android.content.Intent;

import com.meldarix.reading.ListReading;
import com.meldarix.speaking.ListSpeaking;

/**
 * The first view: Reading opens ListReading, Speaking opens ListSpeaking.
 */
public class HomeFragment extends NumberedListFragment {

	@Override
	protected String[] getTitles() {
		return new String[] {"Reading", "Speaking"};
	}

	@Override
	protected void onRowClick(int position) {
		// Position 0 opens ListReading; any other position, here only 1, opens ListSpeaking.
		open(new Intent(getActivity(), position == 0 ? ListReading.class : ListSpeaking.class));
	}
}
