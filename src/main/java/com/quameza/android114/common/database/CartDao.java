/*
 * Stores the shopping cart in its own SQLite file, mallcart.db, through one instance whose helper
 * and database handle are static. getInstance must be called before any other method, because
 * every method uses that static database. addProduct inserts a product from JSON with quantity 1,
 * or raises the stored quantity by one when its pid already exists. countItems sums the
 * quantities. toJson reads the cart sorted by businessCode and groups pid/count pairs per code
 * under "LP". Each method that queries closes its cursor in finally.
 */
package com.quameza.android114.common.database;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.quameza.android114.common.model.Product;
import com.quameza.android114.common.util.AppUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CartDao {
	private static CartDao instance = null;
	private static CartDbHelper dbHelper = null;
	private static SQLiteDatabase database = null;

	/**
	 * columnName is concatenated into the SQL while the value is bound as a parameter; the callers
	 * shown pass only "pid". The caller must close the returned cursor.
	 */
	private Cursor queryByColumn(String columnName, String columnValue) {
		String sql = "SELECT * FROM cart where " + columnName + " = ? ";
		Cursor cs = database.rawQuery(sql, new String[] { columnValue });//以new String[] { columnValue }的格式来赋值
		return cs;
	}

	/**
	 * Each static is created only while it is null, so every later call reuses the database opened
	 * with the first activity.
	 */
	public static CartDao getInstance(Activity activity) {
		if (instance == null) {
			instance = new CartDao();
		}
		if (dbHelper == null) {
			dbHelper = new CartDbHelper(activity, "mallcart.db");
		}
		if (database == null) {
			database = dbHelper.getWritableDatabase();
		}
		return instance;
	}

	private void closeCursor(Cursor c) {
		if (c != null && !c.isClosed()) {
			c.close();
		}
	}

	/**
	 * Turns a server product object into a cart row. The quantity always starts at 1, and price,
	 * image and stock are left unset.
	 */
	private Product parseProduct(JSONObject jsonObject) {
		Product mall = new Product();
		mall.setPid(AppUtil.optInt(jsonObject, "id"));
		mall.setName(AppUtil.optString(jsonObject, "name"));
		mall.setCode(AppUtil.optString(jsonObject, "code"));
		mall.setNum(1);
		mall.setBusinessId(AppUtil.optInt(jsonObject, "businessId"));
		mall.setBusinessCode(AppUtil.optString(jsonObject, "businessCode"));
		return mall;
	}

	/**
	 * 按商家代码分组，返回购物车中各商品的pid与数量的JSON字符串
	 */	
	public String toJson() {
		// Sorting by businessCode puts each merchant's rows next to each other, which the grouping
		// loop below relies on.
		Cursor cursor = database.query("cart", null, null, null, null, null,
				"businessCode");
		//{"LP":{"":[{"pid":,"count":},{"pid":,"count":}],"":[{"pid":,"count":}]}}
		JSONObject bcb = new JSONObject();// business code products no
		JSONObject bcp = new JSONObject();
		JSONArray ja = new JSONArray();
		String tempCode = null;
		String code = null;
		JSONObject product;
		try {
			while (cursor.moveToNext()) {
				product = new JSONObject();
				product.put("pid",
						cursor.getInt(cursor.getColumnIndex("pid")));
				product.put("count",
						cursor.getInt(cursor.getColumnIndex("num")));
				code = cursor.getString(cursor
						.getColumnIndex("businessCode"));//获取到了商家代码
				// The first row opens the first group.
				if (tempCode == null) {
					ja.put(product);
					tempCode = code;
					continue;
				}

				// A new code closes the current group under the previous code and starts a new
				// array. For example, rows with codes A, A, B give A two entries and open B with
				// one.
				if (!code.equals(tempCode)) {
					bcp.put(tempCode, ja);
					ja = new JSONArray();
					ja.put(product);
					tempCode = code;
					continue;
				}
				ja.put(product);
				tempCode = code;
			}
			// Stores the last open group. An empty cart skips this and yields {"LP":{}}.
			if (tempCode != null) {
				bcp.put(tempCode, ja);//放入到bcp里面
			}
			bcb.put("LP", bcp);
		} catch (JSONException ex) {
			ex.printStackTrace();
		} finally {
			closeCursor(cursor);
		}
		return bcb.toString();
	}

	/**
	 * Uses strict getters, so a missing key throws JSONException. The products parsed before the
	 * failure are returned, and the rest are skipped.
	 */
	public ArrayList parseProducts(JSONArray jsonArr) {
		ArrayList arrayList = new ArrayList();
		Product product;
		JSONObject eJsonObject;
		try {
			for (int i = 0; i < jsonArr.length(); i++) {
				eJsonObject = jsonArr.getJSONObject(i);
				product = new Product();
				product.setPid(eJsonObject.getInt("id"));
				product.setName(eJsonObject.getString("name"));
				product.setProductImg(eJsonObject.getString("productImg"));
				product.setNum(eJsonObject.getInt("num"));
				product.setPrice(eJsonObject.getDouble("price"));
				product.setBusinessCode(eJsonObject.getString("businessCode"));
				arrayList.add(product);
			}
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		return arrayList;
	}

	public void deleteByBusinessCode(String businessCode) {
		database.delete("cart", " businessCode = ?",
				new String[] { businessCode });
	}

	/**
	 * Sets the quantity on every row with this pid. Nothing changes if no row has that pid.
	 */
	public void updateNum(String pid, Integer num) {
		ContentValues values = new ContentValues();
		values.put("num", num);
		database.update("cart", values, "pid = ?", new String[] { pid });
	}

	/**
	 * The pid string comes from optLong plus "", so an id of 42 becomes "42". Returns false only
	 * when the insert throws SQLException.
	 */
	public boolean addProduct(JSONObject jsonObject) {
		String pid = AppUtil.optLong(jsonObject, "id") + "";
		if (!existsPid(pid)) {
			Product mall = parseProduct(jsonObject);
			database.beginTransaction();
			// The leading null and the six bound values must line up with the cart table's column
			// order.
			String sql = "INSERT INTO cart "
					+ "VALUES(null, ?, ?, ?, ?, ?, ?)";
			try {
				database.execSQL(
						sql,
						new Object[] { mall.getPid(), mall.getName(),
								mall.getCode(), mall.getNum(),
								mall.getBusinessId(), mall.getBusinessCode() });
				database.setTransactionSuccessful();
			} catch (SQLException ex) {
				ex.printStackTrace();
				return false;
			} finally {
				database.endTransaction();
			}
		} else {
			// Reads the stored quantity and writes it back plus one, so 2 becomes 3. These are two
			// separate statements outside a transaction.
			Product mall = findByPid(AppUtil.optLong(jsonObject, "id") + "");
			updateNum(mall.getPid() + "", mall.getNum() + 1);
		}
		return true;
	}

	/**
	 * Counts units, not distinct rows: rows with num 2 and 3 give 5. An empty cart gives 0.
	 */
	public int countItems() {
		Cursor cursor = database.rawQuery("SELECT num FROM cart ", null);
		int items = 0;
		try {
			while (cursor.moveToNext()) {
				items += cursor.getInt(0);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			closeCursor(cursor);
		}
		return items;
	}

	public void deleteByPid(String pid) {
		database.delete("cart", " pid = ?", new String[] { pid });
	}

	/**
	 * Reads only the first matching row. If none matches, it returns a Product with all fields
	 * null. A read exception returns the product as far as it was filled.
	 */
	public Product findByPid(String pid) {
		Cursor cursor = queryByColumn("pid", pid);
		Product product = new Product();
		try {
			if (cursor.moveToNext()) {
				product.setPid(cursor.getInt(cursor.getColumnIndex("pid")));
				product.setName(cursor.getString(cursor.getColumnIndex("name")));
				product.setCode(cursor.getString(cursor.getColumnIndex("code")));
				product.setNum(cursor.getInt(cursor.getColumnIndex("num")));
				product.setBusinessId(cursor.getInt(cursor
						.getColumnIndex("businessId")));
				product.setBusinessCode(cursor.getString(cursor
						.getColumnIndex("businessCode")));
			}
		} catch (Exception ex) {
			return product;
		} finally {
			closeCursor(cursor);
		}
		return product;
	}

	/**
	 * True when at least one row has this pid. The finally block closes the cursor even though the
	 * return happens inside try.
	 */
	public boolean existsPid(String pid) {
		Cursor cs = queryByColumn("pid", pid);
		try {
			return cs.moveToNext();
		} finally {
			closeCursor(cs);
		}
	}
}
