/*
 * Opens a SQLite database under a caller-chosen file name that holds the passengers table, at
 * schema version 3. An upgrade from any lower version drops the table and creates it again, so all
 * stored passengers are lost.
 */
package com.quameza.android114.common.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class PassengerDbHelper extends SQLiteOpenHelper {
	public PassengerDbHelper(Context context, String name) {
		// Version 3 is what drives onUpgrade for databases built by earlier versions.
		this(context, name, null, 3);
	}

	public PassengerDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	public void onCreate(SQLiteDatabase db) {
		// isSelected is an INTEGER column that PassengerDao treats as a flag, querying it with
		// "1". The statement is printed and then executed.
		String sql = "CREATE TABLE IF NOT EXISTS passengers (_id INTEGER PRIMARY KEY AUTOINCREMENT,ptype VARCHAR(20), surname VARCHAR(10), name VARCHAR(10), idCard VARCHAR(24), idtype VARCHAR(2), insurance VARCHAR(20) ,birthDate VARCHAR(20), isSelected\tINTEGER)";
		System.out.println(sql);
		db.execSQL("CREATE TABLE IF NOT EXISTS passengers (_id INTEGER PRIMARY KEY AUTOINCREMENT,ptype VARCHAR(20), surname VARCHAR(10), name VARCHAR(10), idCard VARCHAR(24), idtype VARCHAR(2), insurance VARCHAR(20) ,birthDate VARCHAR(20), isSelected\tINTEGER)");
	}

	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		if (newVersion > oldVersion) {
			db.execSQL("DROP TABLE IF EXISTS passengers");
			onCreate(db);
		}
	}
}
