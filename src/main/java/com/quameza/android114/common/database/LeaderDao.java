/*
 * Runs raw SQL on four tables in leader.db, picked by their position in the helper's tableNames: 0
 * advertising, 1 toppicks, 2 users, 3 wordbooks (key/value settings). Query methods return open
 * Cursors that the caller must close, as AppRepository does. Insert methods bind model fields as
 * positional arguments, so each argument array must follow its column list. Each method asks the
 * helper for a database handle when it is called.
 */
package com.quameza.android114.common.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quameza.android114.common.model.Advertisement;
import com.quameza.android114.common.model.BusinessItem;
import com.quameza.android114.common.model.UserProfile;

public class LeaderDao {//在AppRepository类里面用到，主要是对四个表进行插入、改、查
	
	/**
	 * Each LeaderDao builds its own helper from the context it is given.
	 */
	private LeaderDbHelper helper;
	
	public LeaderDao(Context context){
		helper = new LeaderDbHelper(context);
	}
	
	/**
	 * 删除表中的所有广告数据
	 */
	public int deleteAllAdvertisings() {
		// Deleting with a null where clause removes every row. The result is the number of rows
		// deleted.
		SQLiteDatabase db = helper.getReadableDatabase();
		int count = db.delete(helper.tableNames[0], null, null);
		return count;
		
	}
	
	/**
	 * 根据用户名查询用户信息 
	 */
	public Cursor findUserByUsername(String username) {
		// The username is bound, not concatenated. SELECT * returns the users columns in table
		// order, which AppRepository.getUser reads by index.
		String sql = "SELECT * FROM " + helper.tableNames[2] + " where username=?";
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor c = db.rawQuery(sql, new String[]{username});
		return c;
	}

	/**
	 * Inserts without checking for an existing key; AppRepository.saveSetting checks before
	 * choosing this method.
	 */
	public void insertSetting(String key, String value) {
		String sql = "INSERT INTO " + helper.tableNames[3] + "(key,value) values(?,?)";
		Object[] bindArgs = {key, value};
		SQLiteDatabase db = helper.getWritableDatabase();
		db.execSQL(sql, bindArgs);
	}
	
	/**
	 * 将接口的广告数据保存数据库 
	 */
	public void insertAdvertising(Advertisement advertising) {
		// The imgUrl column is filled from the model's imageUrl field. Ten columns, ten
		// placeholders and ten arguments line up in the same order.
		String sql = "INSERT INTO " + helper.tableNames[0] +
			" (id,name,version,imgUrl,num,type,entranceAdd,identification,beginDate,endDate)" +
			" values(?,?,?,?,?,?,?,?,?,?);";
		Object[] bindArgs = {advertising.id, advertising.name, advertising.version,
			advertising.imageUrl, advertising.num, advertising.type, advertising.entranceAdd,
			advertising.identification, advertising.beginDate, advertising.endDate};
		SQLiteDatabase db = helper.getWritableDatabase();
		db.execSQL(sql, bindArgs);
	}
	
	/**
	 * 将接口的特卖数据保存到数据库
	 */
	public void insertToppick(BusinessItem businessItem) {
		// Nine columns, placeholders and arguments in matching order.
		String sql = "INSERT INTO " + helper.tableNames[1] +
			" (id,name,version,recommendIconUrl,selectedIconUrl,num,type,entranceAdd,online)" +
			" values(?,?,?,?,?,?,?,?,?);";
		Object[] bindArgs = {businessItem.id, businessItem.name, businessItem.version,
			businessItem.recommendIconUrl, businessItem.selectedIconUrl, businessItem.num, businessItem.type,
			businessItem.entranceAdd, businessItem.online};
		SQLiteDatabase db = helper.getWritableDatabase();
		db.execSQL(sql, bindArgs);
	}

	/**
	 * Thirteen columns, placeholders and arguments in matching order.
	 */
	public void insertUser(UserProfile user) {
		String sql = "INSERT INTO " + helper.tableNames[2] + 
			"(username,petName,realName,province,city,district,address,sex,email,mobilePhone,idNumber,zipCode,cardType)" +
			" values(?,?,?,?,?,?,?,?,?,?,?,?,?)";
		Object[] bindArgs = {
			user.getUsername(), user.getPetName(), user.getRealName(),
			user.getProvince(), user.getCity(), user.getDistrict(),
			user.getAddress(), user.getSex(),user.getEmail(),
			user.getMobilePhone(), user.getIdNumber(), user.getZipCode(),
			user.getCardType()
			
		};
		SQLiteDatabase db = helper.getWritableDatabase();
		db.execSQL(sql, bindArgs);
	}
	
	/**
	 * 查询数据库广告表
	 */ 
	public Cursor queryAdvertisings() {
		String sql = "SELECT * FROM " + helper.tableNames[0];
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor c = db.rawQuery(sql, null);
		return c;
	}
	
	public Cursor findSetting(String key) {
		String sql = "SELECT * FROM " + helper.tableNames[3] + " where key=?";
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor c = db.rawQuery(sql, new String[]{key});
		return c;
	}

	/**
	 * Writes both key (unchanged) and value on every row with this key.
	 */
	public void updateSetting(String key, String value) {
		ContentValues values = new ContentValues();
		values.put("key", key);
		values.put("value", value);
		SQLiteDatabase db = helper.getWritableDatabase();
		db.update(helper.tableNames[3], values, "key=?", new String[]{key});
	}

	/**
	 * Indexes 0 to 11 hold the data fields, and index 12 holds the username. The username is used
	 * only in the where clause, so an update never changes it.
	 */
	public void updateUser(UserProfile user) {
		String[] values = {
			user.getPetName(), user.getRealName(), user.getProvince(),
			user.getCity(), user.getDistrict(), user.getAddress(),
			user.getSex(), user.getEmail(), user.getMobilePhone(),
			user.getIdNumber(), user.getZipCode(), user.getCardType(),
			user.getUsername()
		};
		ContentValues args = new ContentValues();
		args.put("petName", values[0]);
		args.put("realName", values[1]);
		args.put("province", values[2]);
		args.put("city", values[3]);
		args.put("district", values[4]);
		args.put("address", values[5]);
		args.put("sex", values[6]);
		args.put("email", values[7]);
		args.put("mobilePhone", values[8]);
		args.put("idNumber", values[9]);
		args.put("zipCode", values[10]);
		args.put("cardType", values[11]);
		SQLiteDatabase db = helper.getWritableDatabase();
		db.update(helper.tableNames[2], args, "username=?", new String[]{values[12]});
	}

	/**
	 * 删除表中的所有特卖数据
	 */
	public int deleteAllToppicks() {
		// Returns how many toppicks rows were removed.
		SQLiteDatabase db = helper.getWritableDatabase();
		int count = db.delete(helper.tableNames[1], null, null);
		return count;
	}
	
	/**
	 * 查询数据库特卖表
	 */
	public Cursor queryToppicks() {
		// The caller must close the returned cursor.
		String sql = "SELECT * FROM " + helper.tableNames[1];
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor c = db.rawQuery(sql, null);
		return c;
	}
}
