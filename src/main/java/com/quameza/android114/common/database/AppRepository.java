/*
 * Wraps LeaderDao so callers get model objects instead of Cursors, and turns user and setting
 * saves into upserts. One lazily created instance holds the DAO and a shared cursor field. Each
 * read stores its query result in that field, reads columns by position, and closes it in a
 * finally block through closeCursor. Saves first count matching rows through countAndClose, which
 * also releases that cursor, and then choose update or insert. Calls made from different threads
 * would share the one cursor field.
 */
package com.quameza.android114.common.database;

import android.content.Context;
import android.database.Cursor;

import com.quameza.android114.common.model.Advertisement;
import com.quameza.android114.common.model.BusinessItem;
import com.quameza.android114.common.model.UserProfile;

import java.util.ArrayList;

public class AppRepository {
	
	/**
	 * Only the Context passed on the first getInstance call reaches the DAO; contexts passed on
	 * later calls are not used.
	 */
	private static AppRepository instance;
	private LeaderDao dao;
	/**
	 * Holds the cursor of the read in progress. Each query method sets it, and closeCursor clears
	 * it.
	 */
	private Cursor cursor;
	
	private AppRepository(Context context) {
		dao = new LeaderDao(context);
	}
	/**
	 * Creates the instance lazily on the first call, without synchronization.
	 */
	public static AppRepository getInstance(Context context) {
		if (instance == null) {
			instance = new AppRepository(context);
		} else {
			instance = instance;
		}
		return instance;
	}
	
	/**
	 * Closes and nulls the cursor only when it is still open, so a second call does nothing.
	 */
	private void closeCursor() {
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
			cursor = null;
		}
	}

	/**
	 * Stores the cursor in the shared field so closeCursor releases it, and returns its row count.
	 * A count of 0 is what makes saveUser and saveSetting insert instead of update.
	 */
	private int countAndClose(Cursor found) {
		cursor = found;
		int count = cursor.getCount();
		closeCursor();
		return count;
	}
	
	/**
	 * Always returns a non-null profile. With no matching row every field stays null. If several
	 * rows match, the last row's values remain. Indexes 0 to 12 follow the users table's column
	 * order. An exception stops the reading, and the profile is returned as far as it was filled.
	 */
	public UserProfile getUser(String username) {
		UserProfile user = new UserProfile();
		cursor = dao.findUserByUsername(username);
		try {
			while (cursor.moveToNext()) {
				user.setUsername(cursor.getString(0));
				user.setPetName(cursor.getString(1));
				user.setRealName(cursor.getString(2));
				user.setProvince(cursor.getString(3));
				user.setCity(cursor.getString(4));
				user.setDistrict(cursor.getString(5));
				user.setAddress(cursor.getString(6));
				user.setSex(cursor.getString(7));
				user.setEmail(cursor.getString(8));
				user.setMobilePhone(cursor.getString(9));
				user.setIdNumber(cursor.getString(10));
				user.setZipCode(cursor.getString(11));
				user.setCardType(cursor.getString(12));
			}
		} catch (Exception e) {
		
		} finally {
			closeCursor();
		}
		return user;
	}
	
	/**
	 * Builds one Advertisement per row, reading indexes 0 to 9 in the advertising table's column
	 * order from id to endDate. An empty table gives an empty list.
	 */
	public ArrayList getAdvertisings() {
		cursor = dao.queryAdvertisings();
		ArrayList advertisings = new ArrayList();
		try {
			while (cursor.moveToNext()) {
				Advertisement advertisement = new Advertisement();
				advertisement.id = cursor.getString(0);
				advertisement.name = cursor.getString(1);
				advertisement.version = cursor.getString(2);
				advertisement.imageUrl = cursor.getString(3);
				advertisement.num = cursor.getString(4);
				advertisement.type = cursor.getString(5);
				advertisement.entranceAdd = cursor.getString(6);
				advertisement.identification = cursor.getString(7);
				advertisement.beginDate = cursor.getString(8);
				advertisement.endDate = cursor.getString(9);
				advertisings.add(advertisement);
			}
		} catch (Exception e) {
		
		} finally {
			closeCursor();
		}
		return advertisings;
	}
	
	public void saveAdvertising(Advertisement advertisement) {
		dao.insertAdvertising(advertisement);
	}
	
	public void saveToppick(BusinessItem businessItem) {
		dao.insertToppick(businessItem);
	}
	
	/**
	 * Upsert keyed on username: the row is updated when any row matches and inserted when none
	 * does.
	 */
	public void saveUser(UserProfile user) {
		if (countAndClose(dao.findUserByUsername(user.getUsername())) > 0) {
			dao.updateUser(user);
		} else {
			dao.insertUser(user);
		}
	}
	
	/**
	 * Same upsert pattern, keyed on the setting key in the wordbooks table.
	 */
	public void saveSetting(String key, String value) {
		if (countAndClose(dao.findSetting(key)) > 0) {
			dao.updateSetting(key, value);
		} else {
			dao.insertSetting(key, value);
		}
	}
	
	public int clearAdvertisings() {
		return dao.deleteAllAdvertisings();
	}
	
	/**
	 * Returns "" when the key has no row. Index 1 is the value column. If the key has duplicate
	 * rows, the last one read wins.
	 */
	public String getSetting(String key) {
		cursor = dao.findSetting(key);
		String value = "";
		try {
			while (cursor.moveToNext()) {
				value = cursor.getString(1);
			}
		} catch (Exception e) {
		
		} finally {
			closeCursor();
		}
		return value;
	}
	
	/**
	 * Indexes 0 to 8 follow the toppicks table's column order from id to online.
	 */
	public ArrayList getToppicks() {
		ArrayList toppicks = new ArrayList();
		cursor = dao.queryToppicks();
		try {
			while (cursor.moveToNext()) {
				BusinessItem businessItem = new BusinessItem();
				businessItem.id = cursor.getString(0);
				businessItem.name = cursor.getString(1);
				businessItem.version = cursor.getString(2);
				businessItem.recommendIconUrl = cursor.getString(3);
				businessItem.selectedIconUrl = cursor.getString(4);
				businessItem.num = cursor.getString(5);
				businessItem.type = cursor.getString(6);
				businessItem.entranceAdd = cursor.getString(7);
				businessItem.online = cursor.getString(8);
				toppicks.add(businessItem);
			}
		} catch (Exception e) {
		
		} finally {
			closeCursor();
		}
		return toppicks;
	}
	
	/**
	 * Runs the full toppicks query only to read its row count.
	 */
	public int countToppicks() {
		return countAndClose(dao.queryToppicks());
	}
	
	public int clearToppicks() {
		return dao.deleteAllToppicks();
	}
}
