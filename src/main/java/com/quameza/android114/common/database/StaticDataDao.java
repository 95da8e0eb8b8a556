/*
 * Caches versioned binary content, such as JSON text, keyed by datatype in the staticData table.
 * getInstance opens one static database and instance lazily, and every caller shares them. save
 * performs an upsert: it counts existing rows for the datatype, then either updates them or
 * inserts a new row. getJson decodes the stored bytes and parses them into a JSONObject.
 */
package com.quameza.android114.common.database;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.quameza.android114.common.util.AppUtil;

import org.json.JSONObject;

public class StaticDataDao
{
  private static SQLiteDatabase database = null;
  private static StaticDataDbHelper dbHelper = null;
  private static StaticDataDao instance = null;

  /**
   * Only the value is bound. The column and the selected-column list are joined into the SQL text,
   * and callers pass fixed names.
   */
  private Cursor queryColumn(String column, String value, String selectColumns) { return database.rawQuery("SELECT " + selectColumns + " FROM staticData where " + column + " = ? ", new String[] { value }); }

  /**
   * The Activity is used only on the first call, to build the helper and open the database.
   */
  public static StaticDataDao getInstance(Activity activity) {
    if (dbHelper == null)
      dbHelper = new StaticDataDbHelper(activity, "staticData.db");
    if (database == null)
      database = dbHelper.getWritableDatabase();
    if (instance == null)
      instance = new StaticDataDao();
    return instance;
  }

  private void closeCursor(Cursor cursor) {
    if ((cursor != null) && (!cursor.isClosed()))
      cursor.close();
  }

  private int countByDatatype(String datatype) {
    Cursor cursor = queryColumn("datatype", datatype, "datatype");
    try {
      return cursor.getCount();
    } finally {
      closeCursor(cursor);
    }
  }

  public JSONObject getJson(String datatype) {
    String content = null;
    Cursor cursor = queryColumn("datatype", datatype, "content");
    try {
      // Only the first matching row is read. The bytes are decoded with the platform default
      // charset, and content stays null when no row matches.
      if (cursor.moveToNext()) 
    	  content = new String(cursor.getBlob(cursor.getColumnIndex("content")));
    } catch (Exception e) {
    } finally {
      closeCursor(cursor);
    }
    return AppUtil.parseJsonObjectOrEmpty(content);
  }
  
  public void save(String datatype, String version, byte[] content)
  {
    // Because save upserts, there should be at most one row per datatype when all writes go
    // through it.
    if (countByDatatype(datatype) > 0) {
    	update(datatype, version, content);
    } else {
      database.beginTransaction();
      try {
        database.execSQL("INSERT INTO staticData VALUES(null, ?, ?, ?)", new Object[] { datatype, version, content });
        database.setTransactionSuccessful();
      } catch (SQLException e){
        e.printStackTrace();
        // The early return still runs finally, which ends the transaction without success, so the
        // insert is rolled back.
        return;
      } finally {
        database.endTransaction();
      }
      
    }
  }
  
  public void update(String datatype, String version, byte[] content)
  {
    ContentValues values = new ContentValues();
    values.put("datatype", datatype);
    values.put("version", version);
    values.put("content", content);
    // Rewrites every row whose datatype matches, including the version and content.
    database.update("staticData", values, "datatype = ?", new String[] { datatype });
  }

  public String[] getTypeAndVersion(String datatype) {
    Cursor cursor = queryColumn("datatype", datatype, "datatype,version");
    // If no row matches, both entries stay null.
    String[] result = new String[2];
    try {
      if (cursor.moveToNext())
      {
        result[0] = cursor.getString(cursor.getColumnIndex("datatype"));
        result[1] = cursor.getString(cursor.getColumnIndex("version"));
        return result;
      }
    }catch (Exception e) {
    } finally {
      this.closeCursor(cursor);
    }
    return result;
  }
}
