package com.telnerix.learnenglishfluently.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Opens a prebuilt database copied from assets into the app's databases folder, as
 * com.meldarix.reading.DatabaseHelper does for the readings. By default it is "tenses.sqlite".
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	private final Context context;
	private final String dbName;
	private SQLiteDatabase database;

	public DatabaseHelper(Context context) {
		this(context, "tenses.sqlite");
	}

	public DatabaseHelper(Context context, String dbName) {
		super(context, dbName, null, 1);
		this.context = context;
		this.dbName = dbName;
	}

	/**
	 * Copies the asset only when the file is missing.
	 */
	public void createDatabase() {
		File dbFile = context.getDatabasePath(dbName);
		if (!dbFile.exists()) {
			// Opening once creates the databases folder, then the copy overwrites the empty file.
			getReadableDatabase();
			close();
			try {
				InputStream in = context.getAssets().open(dbName);
				OutputStream out = new FileOutputStream(dbFile);
				byte[] buffer = new byte[1024];
				int length;
				while ((length = in.read(buffer)) > 0) {
					out.write(buffer, 0, length);
				}
				out.close();
				in.close();
			} catch (IOException e) {
				throw new Error("ErrorCopyingDataBase");
			}
		}
	}

	public SQLiteDatabase openDatabase() {
		database = getReadableDatabase();
		return database;
	}

	/**
	 * Every row of the "questions" table in _id order.
	 */
	public ArrayList<QuestionBank> getQuestions() {
		ArrayList<QuestionBank> questions = new ArrayList<>();
		Cursor cursor = database.query("questions", new String[] {"question", "optionA", "optionB",
				"optionC", "optionD", "answer"}, null, null, null, null, "_id");
		while (cursor.moveToNext()) {
			questions.add(new QuestionBank(cursor.getString(0), cursor.getString(1), cursor.getString(2),
					cursor.getString(3), cursor.getString(4), cursor.getString(5)));
		}
		cursor.close();
		return questions;
	}

	public void closeDatabase() {
		close();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
