package com.telnerix.learnenglishfluently.fragments;

import com.telnerix.learnenglishfluently.database.VocabularyData;

/**
 * The irregular verbs MainActivity.initData loaded, each followed by its example.
 */
public class IrregularVerbsFragment extends NumberedListFragment {

	@Override
	protected String[] getTitles() {
		String[] titles = new String[VocabularyData.words.size()];
		for (int i = 0; i < titles.length; i++) {
			titles[i] = VocabularyData.words.get(i) + "\n" + VocabularyData.examples.get(i);
		}
		return titles;
	}

	@Override
	protected void onRowClick(int position) {
	}
}
