package com.telnerix.learnenglishfluently.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

/**
 * Reads the bundled irregular verbs, table "verbs" of "vocabulary.sqlite". Call open,
 * createDatabase, the loaders, then close.
 */
public class VocabularyDatabase {

	private final Context context;
	private DatabaseHelper helper;
	private SQLiteDatabase database;

	public VocabularyDatabase(Context context) {
		this.context = context;
	}

	public void open() {
		helper = new DatabaseHelper(context, "vocabulary.sqlite");
	}

	/**
	 * Copies the bundled file on first use, then opens it.
	 */
	public void createDatabase() {
		helper.createDatabase();
		database = helper.openDatabase();
	}

	public ArrayList<String> loadWords() {
		return loadColumn("word");
	}

	public ArrayList<String> loadExamples() {
		return loadColumn("example");
	}

	private ArrayList<String> loadColumn(String column) {
		ArrayList<String> values = new ArrayList<>();
		Cursor cursor = database.query("verbs", new String[] {column}, null, null, null, null, "_id");
		while (cursor.moveToNext()) {
			values.add(cursor.getString(0));
		}
		cursor.close();
		return values;
	}

	public void close() {
		helper.closeDatabase();
	}
}
