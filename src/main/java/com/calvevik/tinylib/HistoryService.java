/*
 * Keeps the translation history in one SQLite table of an auto-numbered _id, the query and its
 * translation. Each of the four data methods opens the database, runs one insert, delete or query
 * and then closes the helper, so callers hold no connection between calls.
 */
package com.calvevik.tinylib;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.calvevik.model.History;

import java.util.ArrayList;
import java.util.List;

/**
 * The saved translations, in the app's SQLite database.
 */
public class HistoryService extends SQLiteOpenHelper {

	static final String TABLE = "history";

	public HistoryService(Context context) {
		// Schema version 1; onUpgrade does nothing, so raising it would leave the table as it is.
		super(context, "tinyruuz.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE history (_id INTEGER PRIMARY KEY AUTOINCREMENT, query TEXT, translation TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void addHistory(String query, String translation) {
		ContentValues values = new ContentValues();
		values.put("query", query);
		values.put("translation", translation);
		getWritableDatabase().insert(TABLE, null, values);
		close();
	}

	public void delete(long id) {
		getWritableDatabase().delete(TABLE, "_id = ?", new String[] { String.valueOf(id) });
		close();
	}

	public void clearHistories() {
		getWritableDatabase().delete(TABLE, null, null);
		close();
	}

	/** Newest first. */
	public List<History> getHistories() {
		List<History> histories = new ArrayList<History>();
		Cursor cursor = getReadableDatabase().query(TABLE, null, null, null, null, null, "_id DESC");
		while (cursor.moveToNext()) {
			History history = new History();
			// Columns are read by position, matching the CREATE TABLE order because the query
			// selects all columns.
			history.id = cursor.getLong(0);
			history.query = cursor.getString(1);
			history.translation = cursor.getString(2);
			histories.add(history);
		}
		cursor.close();
		close();
		return histories;
	}
}
