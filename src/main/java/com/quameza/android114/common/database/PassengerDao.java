/*
 * Reads and writes passenger rows in the passengers table and maps each one onto a StoreInfo
 * object. The helper and open database are static, so every instance shares one connection, and
 * each construction fetches the writable database again. The mapping reuses unrelated StoreInfo
 * fields, and it must match the column order in PassengerDbHelper.
 */
package com.quameza.android114.common.database;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.quameza.android114.common.model.StoreInfo;

import java.util.ArrayList;

public class PassengerDao {
	/**
	 * The helper is created on the first construction only, so later Activity arguments are
	 * ignored.
	 */
	private static PassengerDbHelper dbHelper = null;
	private static SQLiteDatabase database = null;

	public PassengerDao(Activity parentActivity) {
		if (dbHelper == null) {
			dbHelper = new PassengerDbHelper(parentActivity, "passengers.db");
		}
		database = dbHelper.getWritableDatabase();
	}

	private Cursor queryByColumn(String columnName, String columnValue) {
		// Only the value is bound, while the column name is joined into the SQL text. Callers here
		// pass fixed column names.
		return database.rawQuery("SELECT * FROM passengers where " + columnName + " = ? ", new String[] { columnValue });
	}
	

	private void closeCursor(Cursor cursor) {
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
	}
	

	public ArrayList getAllPassengers() {
		Cursor cursor = this.queryAll();
		ArrayList array = new ArrayList();
		try {
			while (cursor.moveToNext()) {
				StoreInfo passenger = new StoreInfo();
				passenger.setId(Integer.valueOf(cursor.getInt(cursor.getColumnIndex("_id"))));

				// Rows map as follows: ptype becomes store through valueOf, surname becomes name,
				// name becomes phone, idCard becomes address, idtype becomes remark, insurance
				// becomes logo, birthDate becomes website, and isSelected becomes count. An
				// unknown ptype throws, and the empty catch then returns only the rows read so
				// far.
				passenger.setStore(PassengerType.valueOf(cursor.getString(cursor.getColumnIndex("ptype"))));
				passenger.setName(cursor.getString(cursor.getColumnIndex("surname")));
				passenger.setPhone(cursor.getString(cursor.getColumnIndex("name")));
				passenger.setAddress(cursor.getString(cursor.getColumnIndex("idCard")));
				
				passenger.setRemark(cursor.getString(cursor.getColumnIndex("idtype")));
				passenger.setLogo(cursor.getString(cursor.getColumnIndex("insurance")));
				passenger.setWebsite(cursor.getString(cursor.getColumnIndex("birthDate")));
				
				passenger.setCount(Integer.valueOf(cursor.getInt(cursor.getColumnIndex("isSelected"))));
				array.add(passenger);
			}
		} catch (Exception e) {}
		finally {
			closeCursor(cursor);
		}
		return array;
	}

	public void updatePassenger(StoreInfo passenger) {
		ContentValues contentValues = new ContentValues();
		contentValues.put("ptype", passenger.getStore().toString());
		contentValues.put("surname", passenger.getName());
		contentValues.put("name", passenger.getPhone());
		contentValues.put("idCard", passenger.getAddress());
		
		contentValues.put("idtype", passenger.getRemark());
		contentValues.put("insurance", passenger.getLogo());
		contentValues.put("birthDate", passenger.getWebsite());
		
		contentValues.put("isSelected", passenger.getCount());
		// Matches the row by id turned into a string, so only one row changes.
		database.update("passengers", contentValues, "_id = ?", new String[] { passenger.getId() + "" });
	}

	public void deleteByIdCard(String idCard) {
		database.delete("passengers", " idCard = ?", new String[] { idCard });
	}

	public boolean savePassenger(StoreInfo passenger, boolean needQuery) {
		boolean result = false;
		// When needQuery is false, the call only updates the row and reports true. When it is
		// true, the call inserts a new row.
		if (!needQuery) {
			updatePassenger(passenger);
			result = true;
			
		} else {
			database.beginTransaction();
			try {
				// The null fills _id so AUTOINCREMENT assigns it, and the eight values follow the
				// table's column order. On SQLException the transaction ends without success, the
				// insert rolls back, and the method returns false.
				database.execSQL("INSERT INTO passengers VALUES(null, ?, ?, ?, ?,?, ?, ?,?)",
						new Object[] { passenger.getStore().toString(), passenger.getName(), passenger.getPhone(), passenger.getAddress(), passenger.getRemark(),passenger.getLogo(),passenger.getWebsite(), passenger.getCount() });
				database.setTransactionSuccessful();
				result = true;
			} catch (SQLException e) {
				e.printStackTrace();
			} finally {
				database.endTransaction();
			}
		}
		return result;
	}

	public boolean existsByIdCard(String idCard) {
		Cursor cursor = queryByColumn("idCard", idCard);
		try {
			return cursor.getCount() > 0;
		} finally {
			closeCursor(cursor);
		}
	}

	public ArrayList getSelectedPassengers() {
		Cursor cursor = queryByColumn("isSelected", "1");
		ArrayList array = new ArrayList();
		try {
			while (cursor.moveToNext()) {
				StoreInfo passenger = new StoreInfo();
				
				// The _id column is not copied into results here.
				passenger.setStore(PassengerType.valueOf(cursor.getString(cursor.getColumnIndex("ptype"))));
				passenger.setName(cursor.getString(cursor.getColumnIndex("surname")));
				passenger.setPhone(cursor.getString(cursor.getColumnIndex("name")));
				passenger.setAddress(cursor.getString(cursor.getColumnIndex("idCard")));
				
				passenger.setRemark(cursor.getString(cursor.getColumnIndex("idtype")));
				passenger.setLogo(cursor.getString(cursor.getColumnIndex("insurance")));
				passenger.setWebsite(cursor.getString(cursor.getColumnIndex("birthDate")));
				
				passenger.setCount(Integer.valueOf(cursor.getInt(cursor.getColumnIndex("isSelected"))));
				array.add(passenger);
			}
		} catch (Exception e)
		{
		}
		finally {
			closeCursor(cursor);
		}
		return array;
	}

	public boolean hasPassengers() {
		Cursor cursor = queryAll();
		try {
			// A single step of the cursor is enough to show that at least one row exists.
			if (cursor.moveToNext()) {
				return true;
			}
		} catch (Exception e) 
		{
		}
		finally {
			closeCursor(cursor);
		}
		return false;
	}
	
	public Cursor queryAll() {
		return database.rawQuery("SELECT * FROM passengers", new String[0]);
	}
}
