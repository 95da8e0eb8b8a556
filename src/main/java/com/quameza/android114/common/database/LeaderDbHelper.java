/*
 * Defines the leader.db schema. Four tables are created on the first open. When the version number
 * from AppConfig.currentPage rises, all four are dropped and recreated, which discards stored ads,
 * items, users and settings. tableNames is package-visible and LeaderDao indexes into it, so the
 * order of its entries decides which table each DAO method uses.
 */
package com.quameza.android114.common.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.quameza.android114.common.AppConfig;

public class LeaderDbHelper extends SQLiteOpenHelper { //数据库leader.db，版本号为AppConfig.currentPage
	
	/**
	 * Index 0 to 3 is used both by LeaderDao and by the statements built below.
	 */
	String[] tableNames = {"advertising", "toppicks", "users", "wordbooks"};//四个表名称
	
	public LeaderDbHelper(Context context){
		super(context, "leader.db", null, AppConfig.currentPage);
	}
	
	/**
	 * The statement array runs parallel to tableNames, so adding a table needs an entry in both.
	 * IF NOT EXISTS keeps re-running these statements harmless.
	 */
	private String[] createTableStatements() {//在oncreate中用到，创建了四个表格
		
		String[] createStatements = new String[tableNames.length];
		createStatements[0] = "CREATE TABLE IF NOT EXISTS " + tableNames[0]//advertising
			+ " (id int not null, name varchar(50) not null, version " +
			"varchar(20) not null, imgUrl varchar(200) not null, num " +
			"varchar(50), type varchar(50), entranceAdd varchar(50), " +
			"identification varchar(50), beginDate varchar(50), endDate " +
			"varchar(50));";
		
		createStatements[1] = "CREATE TABLE IF NOT EXISTS " + tableNames[1]//toppicks
			+ " (id int not null, name varchar(50) not null, version " +
			"varchar(50), recommendIconUrl varchar(200), selectedIconUrl " +
			"varchar(200) not null, num varchar(50), type varchar(50), " +
			"entranceAdd varchar(50), online varchar(50));";
		
		createStatements[2] = "CREATE TABLE IF NOT EXISTS " + tableNames[2]//users
			+ " (username varchar(20) not null, petName varchar(20), " +
			"realName varchar(20), province varchar(20), city varchar(20), " +
			"district varchar(20), address varchar(200), sex varchar(5), " +
			"email varchar(50), mobilePhone varchar(20), idNumber " +
			"varchar(20), zipCode varchar(20), cardType " +
			"varchar(20));";
		
		createStatements[3] = "CREATE TABLE IF NOT EXISTS " + tableNames[3] //wordbooks
			+ " (key varchar(20) not null, value " +
			"varchar(200));";
		
		return createStatements;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String[] createTables = createTableStatements();
		// Creates each table in tableNames order and logs its name.
		for(int i=0; i<tableNames.length; i++){
			db.execSQL(createTables[i]);
			Log.e("DatabaseHelper", "" + tableNames[i] + "");
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		// Only a higher version rebuilds the tables. A lower version goes to SQLiteOpenHelper's
		// onDowngrade instead of this method.
		if(newVersion > oldVersion){
			for(int i=0; i<tableNames.length; i++){
				// Dropping the tables deletes all their rows before onCreate recreates them empty.
				db.execSQL("DROP TABLE IF EXISTS " + tableNames[i]);
			}
			onCreate(db);
		}
	}

}
