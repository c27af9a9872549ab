package com.telnerix.learnenglishfluently.fragments;

import com.telnerix.learnenglishfluently.database.VocabularyData;

import java.util.List;

/**
 * The irregular verbs MainActivity.initData loaded, each followed by its example.
 */
public class IrregularVerbsFragment extends NumberedListFragment {

	@Override
	protected String[] getTitles() {
		// initData sets the words before the examples, so take only the rows both hold.
		List<String> words = VocabularyData.words, examples = VocabularyData.examples;
		String[] titles = new String[Math.min(words.size(), examples.size())];
		for (int i = 0; i < titles.length; i++) {
			titles[i] = words.get(i) + "\n" + examples.get(i);
		}
		return titles;
	}

	@Override
	protected void onRowClick(int position) {
	}
}
