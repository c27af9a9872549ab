/*
 * A one-row numbered list whose only row, "Tense tests", opens ListTensePractice.
 */
package com.telnerix.learnenglishfluently.fragments;

import android.content.Intent;

import com.telnerix.learnenglishfluently.activities.ListTensePractice;

/**
 * The grammar tests; the row opens ListTensePractice.
 */
public class GrammarTensesFragment extends NumberedListFragment {

	@Override
	protected String[] getTitles() {
		return new String[] {"Tense tests"};
	}

	@Override
	protected void onRowClick(int position) {
		// The position is ignored because there is only one row.
		open(new Intent(getActivity(), ListTensePractice.class));
	}
}
