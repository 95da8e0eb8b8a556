/*
 * Opens a SQLite database under a caller-chosen file name that holds the staticData table at
 * schema version 1. Any version increase drops and rebuilds the table, so all cached content is
 * discarded.
 */
package com.quameza.android114.common.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class StaticDataDbHelper extends SQLiteOpenHelper {
	public StaticDataDbHelper(Context context, String name) {
		this(context, name, null, 1);
	}

	public StaticDataDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	public void onCreate(SQLiteDatabase db) {
		// The content column is a BLOB, so StaticDataDao stores raw bytes and decodes them when
		// reading.
		String sql = "CREATE TABLE IF NOT EXISTS staticData (_id INTEGER PRIMARY KEY AUTOINCREMENT,datatype VARCHAR(20),version VARCHAR(20),content BLOB ) ";
		System.out.println(sql);
		db.execSQL("CREATE TABLE IF NOT EXISTS staticData (_id INTEGER PRIMARY KEY AUTOINCREMENT,datatype VARCHAR(20),version VARCHAR(20),content BLOB ) ");
	}

	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		if (newVersion > oldVersion) {
			db.execSQL("DROP TABLE IF EXISTS staticData");
			onCreate(db);
		}
	}
}
