/*
 * Lists the common-mistake lesson titles followed by the other grammar titles as one numbered
 * list. A tapped position is mapped back to an index within its own array before OtherDetail
 * opens.
 */
package com.telnerix.learnenglishfluently.fragments;

import android.content.Intent;

import com.telnerix.learnenglishfluently.R;
import com.telnerix.learnenglishfluently.activities.OtherDetail;

/**
 * The common mistakes lessons, then the other grammar lessons. A row opens OtherDetail with its
 * index in its own array.
 */
public class GrammarFragment extends NumberedListFragment {

	private String[] commonMistakes, otherGrammar;

	@Override
	protected String[] getTitles() {
		commonMistakes = getResources().getStringArray(R.array.common_mistakes);
		otherGrammar = getResources().getStringArray(R.array.other_gram);
		// getTitles runs when the view is created, before any click, so both arrays onRowClick
		// reads are already set.
		String[] titles = new String[commonMistakes.length + otherGrammar.length];
		System.arraycopy(commonMistakes, 0, titles, 0, commonMistakes.length);
		System.arraycopy(otherGrammar, 0, titles, commonMistakes.length, otherGrammar.length);
		return titles;
	}

	@Override
	protected void onRowClick(int position) {
		boolean isOther = position >= commonMistakes.length;
		Intent intent = new Intent(getActivity(), OtherDetail.class);
		// With, say, 5 common mistakes, row 7 becomes grammar_position 2 with is_other true, while
		// row 3 stays 3 with is_other false.
		intent.putExtra("grammar_position", isOther ? position - commonMistakes.length : position);
		intent.putExtra("is_other", isOther);
		open(intent);
	}
}
