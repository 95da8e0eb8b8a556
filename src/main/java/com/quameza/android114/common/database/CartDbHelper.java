/*
 * Opens a SQLite database under a caller-chosen file name and creates its single cart table. When
 * the schema version rises, the table is dropped and rebuilt, and stored rows are lost.
 */
package com.quameza.android114.common.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CartDbHelper extends SQLiteOpenHelper {
	public CartDbHelper(Context context, String name) {
		// Uses schema version 1 with the default cursor factory.
		this(context, name, null, 1);
	}

	public CartDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		String sql = "CREATE TABLE IF NOT EXISTS cart (_id INTEGER PRIMARY KEY AUTOINCREMENT,pid INTEGER, name VARCHAR(30), code VARCHAR(20), num INTEGER, businessId INTEGER ,businessCode VARCHAR(20) )";
		// Prints the DDL to standard output, then runs the same statement. Keep the two strings in
		// step if the columns change.
		System.out.println(sql);
		db.execSQL("CREATE TABLE IF NOT EXISTS cart (_id INTEGER PRIMARY KEY AUTOINCREMENT,pid INTEGER, name VARCHAR(30), code VARCHAR(20), num INTEGER, businessId INTEGER ,businessCode VARCHAR(20) )");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any upgrade discards all cart rows instead of migrating them.
		if (newVersion > oldVersion) {
			db.execSQL("DROP TABLE IF EXISTS cart");
			onCreate(db);
		}
	}
}
