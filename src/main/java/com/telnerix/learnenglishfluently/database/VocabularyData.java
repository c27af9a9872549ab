package com.telnerix.learnenglishfluently.database;

import java.util.ArrayList;

/**
 * The irregular verbs MainActivity.initData loads, with one example per verb at the same index.
 */
public class VocabularyData {

	public static ArrayList<String> words = new ArrayList<>();
	public static ArrayList<String> examples = new ArrayList<>();
}
