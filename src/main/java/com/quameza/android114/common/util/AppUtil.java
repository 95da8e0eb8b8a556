/*
 * Static helpers shared across the app. The JSON getters catch lookup and type errors, log them
 * and return a fallback instead: an empty string, -1, false or an empty object. The date helpers
 * parse, compare, shift and format through SimpleDateFormat and Calendar. Other helpers split a
 * URL query into a ParsedUrl, map function key prefixes to screen classes through a static cache,
 * and check the installed version, external storage and network. When a date string fails to
 * parse, most date helpers keep going with a null Date, and the next call on it throws.
 */
package com.quameza.android114.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.util.Log;

import com.quameza.android114.ui.businesshall.BusinessHallHome;
import com.quameza.android114.ui.driver.DriverNearbyActivity;
import com.quameza.android114.ui.gym.GymHome;
import com.quameza.android114.ui.insure.InsureHome;
import com.quameza.android114.ui.liftassistant.YuesaoHomeActivity;
import com.quameza.android114.ui.liyin.LiYinListActivity;
import com.quameza.android114.ui.m_ticket.MovieTicketHome;
import com.quameza.android114.ui.mall.MallProductList;
import com.quameza.android114.ui.picks.flights.FlightsQueryActivity;
import com.quameza.android114.ui.picks.hotel.MainHotelActivity;
import com.quameza.android114.ui.picks.ordering.OdRestaurantActivity;
import com.quameza.android114.ui.picks.registered.RegisteredHome;
import com.quameza.android114.ui.query.QueryMainActivity;
import com.quameza.android114.ui.query.RepairHomeActivity;
import com.quameza.android114.ui.query.UseFulPhoneList;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 各种方法集合
 *
 */
public class AppUtil {
	
	/**
	 * 获取JSON对象中的一个字符串
	 * 
	 * @param json
	 * @param key
	 * @return
	 */
	public static String optString(JSONObject json, String key) {
		// Starts as the empty string, so a missing key also returns empty.
		String result = "";
		try {
			result = json.getString(key);
			// getString turns a JSON null into the text "null", so that text is mapped to empty as
			// well; a null json argument is not caught and throws NullPointerException.
			if (result == null || result.equals("") || result.equals("null")) {
				result = "";
			}
		} catch (JSONException e) {
			AppUtil.logVerbose(e.getMessage());
		}
		return result;
	}

	/**
	 * 获取JSON对象中的一个整数，失败时返回-1
	 * 
	 * @param json
	 * @param key
	 * @return
	 */
	public static int optInt(JSONObject json, String key) {
		int result;
		try {
			// A missing key or a non-numeric value gives -1, which cannot be told apart from a
			// stored -1.
			result = json.getInt(key);
		} catch (JSONException e) {
			AppUtil.logVerbose(e.getMessage());
			result = -1;
		}
		return result;
	}

	/**
	 * 获取JSON对象中的一个长整数，失败时返回-1
	 * 
	 * @param json
	 * @param key
	 * @return
	 */
	public static long optLong(JSONObject json, String key) {
		long result;
		try {
			// As with optInt, -1 stands for both a missing value and a stored -1.
			result = json.getLong(key);
		} catch (JSONException e) {
			AppUtil.logVerbose(e.getMessage());
			result = -1L;
		}
		return result;
	}

	/**
	 * 获取JSON对象中的一个布尔值，失败时返回false
	 * 
	 * @param json
	 * @param key
	 * @return
	 */
	public static boolean optBoolean(JSONObject json, String key) {
		boolean result;
		try {
			// Any lookup or type failure gives false, the same as a stored false.
			result = json.getBoolean(key);
		} catch (JSONException e) {
			AppUtil.logVerbose(e.getMessage());
			result = false;
		}
		return result;
	}

	/**
	 * 获取JSON对象中的一个浮点数，失败时返回-1.0
	 * 
	 * @param json
	 * @param key
	 * @return
	 */
	public static double optDouble(JSONObject json, String key) {
		double result;
		try {
			// A failure gives -1.0, which callers cannot tell apart from a real -1.0.
			result = json.getDouble(key);
		} catch (JSONException e) {
			AppUtil.logVerbose(e.getMessage());
			result = -1.0;
		}
		return result;
	}

	/**
	 * 向JSONObject中放入一个键值对，忽略异常
	 * 
	 * @param json
	 * @param key
	 * @param value
	 * @return 传入的JSONObject
	 */
	public static JSONObject putSafely(JSONObject json, String key, Object value) {
		// A null json is returned unchanged, and failures from put are swallowed without logging.
		if (json != null) {
			try {
				json.put(key, value);
			} catch (Exception e) {
			}
		}
		return json;
	}

	/**
	 * 批量构造一个JSONObject
	 * 
	 * @param keys
	 *            键名
	 * @param values
	 *            键值
	 * @return
	 */
	public static JSONObject buildJsonObject(String[] keys, String... values) {
		JSONObject json = new JSONObject();
		try {
			// Pairs keys with values by index. If values is shorter, the out-of-range index throws
			// and is caught, keeping only the pairs added so far: keys {a,b} with values {"1"}
			// give {"a":"1"}. Extra values are ignored.
			for (int i = 0; i < keys.length; i++) {
				json.put(keys[i], values[i]);
			}
		} catch (Exception e) {
			AppUtil.logError("AppUtil" + e.toString());
		}
		return json;
	}

	/**
	 * 构造一个只有一个键值对的JSONObject
	 * 
	 * @param key
	 * @param value
	 * @return
	 */
	public static JSONObject singleKeyJson(String key, String value) {
		return buildJsonObject(new String[] { key }, value);
	}

	/**
	 * 记录错误
	 * 
	 * @param error
	 */
	public static void logError(String error) {
		Log.e("leader", error);
	}

	public static void logVerbose(String error) {
		Log.v("leader", error);
	}

	/**
	 * Returns the raw value, which may be a String, Number, JSONArray and so on; a missing key
	 * gives a new empty JSONObject rather than null.
	 */
	public static Object optObject(JSONObject json, String key) {
		try {
			return json.get(key);
		} catch (JSONException e) {
			AppUtil.logVerbose(e.getMessage());
		}
		return new JSONObject();
	}

	/**
	 * 解析JSON串
	 * 
	 * @param data
	 * @return
	 */
	public static JSONObject parseJsonObject(String data) {
		// Returns null both for null input and for malformed JSON, so callers must check;
		// parseJsonObjectOrEmpty returns {} in both cases instead.
		JSONObject json = null;
		if (data != null) {
			try {
				json = new JSONObject(data);
			} catch (JSONException e) {
				AppUtil.logVerbose(e.getMessage());
			}
		}
		return json;
	}

	/**
	 * 解析JSON串，为null或解析失败时返回一个空的JSONObject实例
	 * 
	 * @param data
	 * @return
	 */
	public static JSONObject parseJsonObjectOrEmpty(String data) {
		JSONObject json;
		if (data == null) {
			json = new JSONObject();
		} else {
			try {
				json = new JSONObject(data);
			} catch (JSONException e) {
				AppUtil.logVerbose(e.getMessage());
				json = new JSONObject();
			}
		}
		return json;
	}

	/**
	 * 解析JSON串
	 * 
	 * @param data
	 * @return
	 */
	public static JSONArray parseJsonArray(String data) {
		JSONArray array;
		// Null input gives null but malformed input gives an empty array, so the two cases can be
		// told apart.
		if (data == null) {
			array = null;
		} else {
			try {
				array = new JSONArray(data);
			} catch (JSONException e) {
				AppUtil.logVerbose(e.getMessage());
				array = new JSONArray();
			}
		}
		return array;
	}

	/**
	 * 获取JSONArray某个位置的对象
	 * 
	 * @param array
	 * @param index
	 * @return
	 */
	public static JSONObject getJsonObjectAt(JSONArray array, int index) {
		// Starts as an empty object, so a null array, an out-of-range index or a non-object
		// element returns {} after logging.
		JSONObject temp = new JSONObject();
		try {
			temp = array.getJSONObject(index);
		} catch (Exception e) {
			logError("AppUtil" + e.toString());
		}
		return temp;
	}

	/**
	 * 获取JSONObject对象中的子对象
	 * 
	 * @param json
	 * @param key
	 * @return
	 */
	public static JSONObject optJsonObject(JSONObject json, String key) {
		JSONObject object;
		try {
			// A missing key or a value that is not an object gives an empty JSONObject; a null
			// json throws NullPointerException, which is not caught here.
			object = json.getJSONObject(key);
		} catch (JSONException e) {
			AppUtil.logVerbose(e.getMessage());
			object = new JSONObject();
		}
		return object;
	}

	/**
	 * 获取JSONObject对象中的子数组
	 * 
	 * @param json
	 * @param key
	 * @return
	 */
	public static JSONArray optJsonArray(JSONObject json, String key) {
		JSONArray array;
		try {
			array = json.getJSONArray(key);
		} catch (JSONException e) {
			AppUtil.logVerbose(e.getMessage());
			array = new JSONArray();
		}
		return array;
	}

	/**
	 * 生成一个随机只含有数字的字符串
	 * 
	 * @param length
	 *            指定生成的长度
	 * @return
	 */
	public static String randomDigits(int length) {
		String ret = null;
		// A length below 1 returns null rather than an empty string. Each character is drawn
		// independently from the ten digits, so leading zeros can occur: randomDigits(4) may
		// return "0371".
		if (length >= 1) {
			Random rand = new Random();
			char[] numbersAndLetters = "1234567890".toCharArray();
			char[] randBuffer = new char[length];
			for (int i = 0; i < randBuffer.length; i++) {
				randBuffer[i] = numbersAndLetters[rand
						.nextInt(numbersAndLetters.length)];
			}
			ret = new String(randBuffer);
		}
		return ret;
	}

	/**
	 * 构造Activity类名的映射表
	 */
	static private HashMap classCache = new HashMap();

	/**
	 * 查找Activity类
	 * 
	 * @param functionKey
	 * @return
	 */
	static public Class resolveActivityClass(String functionKey) {
		Class targetClass = null;

		if (classCache.containsKey(functionKey)) {
			targetClass = (Class) classCache.get(functionKey);
		} else {
			// Matching is case-sensitive and uses prefixes only, so "HOTEL_01" maps to
			// MainHotelActivity; no listed prefix begins another one, so the order of tests does
			// not change the result. An unmatched key returns null.
			if (functionKey.startsWith("HOSPITAL")) {
				targetClass = RegisteredHome.class;
			} else if (functionKey.startsWith("FLIGHT")) {
				targetClass = FlightsQueryActivity.class;
			} else if (functionKey.startsWith("RESTAURANT")) {
				targetClass = OdRestaurantActivity.class;
			} else if (functionKey.startsWith("YUESAO")) {
				targetClass = YuesaoHomeActivity.class;
			} else if (functionKey.startsWith("HOTEL")) {
				targetClass = MainHotelActivity.class;
			} else if (functionKey.startsWith("DRIVER")) {
				targetClass = DriverNearbyActivity.class;
			} else if (functionKey.startsWith("MallCLASS")) {
				targetClass = MallProductList.class;
			} else if (functionKey.startsWith("HALL")) {
				targetClass = BusinessHallHome.class;
			} else if (functionKey.startsWith("PHONE")) {
				// 查询号码
				targetClass = QueryMainActivity.class;
			} else if (functionKey.startsWith("REPAIR")) {
				targetClass = RepairHomeActivity.class;
			} else if (functionKey.startsWith("LIYIN")) {
				targetClass = LiYinListActivity.class;
			} else if (functionKey.startsWith("MCPHONE")) {
				targetClass = GymHome.class;
			} else if (functionKey.startsWith("USEFULPHONE")) {
				targetClass = UseFulPhoneList.class;
			} else if (functionKey.startsWith("FILM")) {
				targetClass = MovieTicketHome.class;
			} else if (functionKey.startsWith("INSURE")) {
				targetClass = InsureHome.class;
			}
			if (targetClass != null) {
				classCache.put(functionKey, targetClass);
			}
		}

		return targetClass;
	}

	/**
	 * 外部存储上的应用目录
	 */
	public static String leaderDir = Environment.getExternalStorageDirectory()
			+ "/leader";

	/**
	 * 获取2个日期的天数
	 * 
	 * @param today
	 *            今天
	 * @param dateStr
	 *            格式'yyyy-MM-dd'
	 * @return
	 */
	public static long daysUntilDate(Date today, String dateStr) {
		long days = 0;
		// dateStr parses to local midnight while today keeps its time of day. With today at 10:00
		// and dateStr set to tomorrow, the gap is 14 hours and the result is 0. With a 36-hour
		// gap, integer division gives 1. Dates in the past give 0.
		Date date = AppUtil.parseDateWithPattern(dateStr, "yyyy-MM-dd");
		long curTime = today.getTime();
		long dateTime = date.getTime();
		long timeSub = 0;
		if (dateTime > curTime) {
			timeSub = dateTime - curTime;
		}
		if (timeSub > 0) {
			days = (timeSub / 1000) / 3600 / 24;
		}
		return days;
	}

	/**
	 * Formatting now with the same pattern and parsing it back cuts today down to that pattern's
	 * precision; with "yyyy-MM-dd", today's own date is not after today and returns false.
	 */
	public static boolean isDateAfterNow(String dateStr, String pattern) {
		Date today = new Date();
		SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
		String todayStr = format.format(today);
		Date parsedDate = null;
		Date todayDate = null;
		try {
			parsedDate = format.parse(dateStr);
			todayDate = format.parse(todayStr);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return parsedDate.after(todayDate);
	}

	/**
	 * 传入的时间是否早于相对今天偏移后的日期
	 * 
	 * @param dateStr
	 * @return
	 */
	public static boolean isDateBeforeOffset(String dateStr, String pattern,
			int offset) {
		Date date;
		// Offset 0 uses the current instant; any other offset goes through getDateOffsetFromToday.
		// Formatting and parsing back then drop whatever the pattern leaves out.
		if (offset == 0) {
			date = new Date();
		} else {
			date = getDateOffsetFromToday(offset);
		}
		SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
		String todayStr = format.format(date);
		Date parsedDate = null;
		Date todayDate = null;
		try {
			parsedDate = format.parse(dateStr);
			todayDate = format.parse(todayStr);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// The test is strict: with offset 1 and "yyyy-MM-dd", today's date returns true and
		// tomorrow's returns false.
		return parsedDate.before(todayDate);
	}

	/**
	 * 第一个时间是否晚于第二个时间 注意要保持参数的格式一致
	 * 
	 * @param dateStr
	 * @param pattern
	 * @return
	 */
	public static boolean isDateAfterFormat(String dateStr, String compareDate,
			String pattern) {
		SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
		Date parsedDate = null;
		Date todayDate = null;
		try {
			parsedDate = format.parse(dateStr);
			todayDate = format.parse(compareDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Both strings must follow pattern; equal instants give false because after is strict.
		return parsedDate.after(todayDate);
	}

	/**
	 * 两个日期是否不在同一月
	 * 
	 * @param currentDate
	 * @param entryTime
	 * @return
	 */
	public static boolean isDifferentMonth(String currentDate, Date entryTime) {
		boolean isDiff = true;
		// A null or empty currentDate counts as a different month. The year and month of both
		// Dates are read in the default time zone.
		if (currentDate != null && currentDate.length() != 0) {
			Date date = parseDateWithPattern(currentDate, "yyyy-MM-dd");
			// 判断是否年月一致
			if (date.getYear() == entryTime.getYear()
					&& date.getMonth() == entryTime.getMonth()) {
				isDiff = false;
			}
		}
		return isDiff;
	}

	public static Date parseDateWithPattern(String dateString, String pattern) {
		Date date = null;
		// Uses the default locale, unlike the Locale.CHINA formatters above. Parsing is lenient,
		// so month 13 rolls into the next year. A parse failure prints the stack trace and returns
		// null.
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		try {
			date = format.parse(dateString);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}

	/**
	 * 将日期串前移或后移若干天，结果保持原格式
	 * 
	 * @param days
	 *            移动的天数
	 * @param forward
	 *            true为向后，false为向前
	 * @param dateString
	 * @param pattern
	 * @return
	 */
	public static String shiftDate(int days, Boolean forward, String dateString,
			String pattern) {
		Date date = parseDateWithPattern(dateString, pattern);
		Calendar calender = Calendar.getInstance();
		calender.setTime(date);
		int year = calender.get(Calendar.YEAR);
		int month = calender.get(Calendar.MONTH);
		// forward is unboxed here, so it must not be null.
		int day = forward.booleanValue() ? calender.get(Calendar.DAY_OF_MONTH) + days
				: calender.get(Calendar.DAY_OF_MONTH) - days;
		calender.set(Calendar.YEAR, year);
		calender.set(Calendar.MONTH, month);
		// The lenient Calendar lets the day spill into other months: day 30 moved forward 5
		// becomes day 35, which lands on the 5th of the next month after a 30-day month and the
		// 4th after a 31-day month.
		calender.set(Calendar.DAY_OF_MONTH, day);
		return formatDate(calender.getTime(), pattern);
	}

	/**
	 * 将以秒为单位的时间戳格式化为'yyyy-MM-dd HH:mm:ss'
	 * 
	 * @param seconds
	 * @return
	 */
	public static String formatTimestamp(Long seconds) {
		// Seconds are multiplied by 1000 because Date works in milliseconds; null gives "", and
		// the text uses the default time zone.
		return seconds == null ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
				.format(new Date(seconds.longValue() * 1000L));
	}

	/**
	 * 用特定模式格式化日期对象
	 * 
	 * @param date
	 * @param pattern
	 * @return
	 */
	public static String formatDateWithPattern(Date date, String pattern) {
		// Same body as formatDate: default locale and time zone.
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		return format.format(date);
	}

	/**
	 * 获取相对于今天一段时间的日期
	 * 
	 * @param offsetFromToday
	 *            指定和今天的偏移，0是今天
	 * @return
	 */
	public static Date getDateOffsetFromToday(int offsetFromToday) {
		// Keeps the current time of day. Negative offsets also roll back across months: day 3 with
		// offset -5 sets day -2, which is two days before the last day of the previous month.
		Calendar calender = Calendar.getInstance();

		int year = calender.get(Calendar.YEAR);
		int month = calender.get(Calendar.MONTH);
		// 让今天的日号加上偏移获取相对于今天的天数
		int day = calender.get(Calendar.DAY_OF_MONTH) + offsetFromToday;
		calender.set(Calendar.YEAR, year);
		calender.set(Calendar.MONTH, month);
		// 日期如果大于当月最大日则自动滚动到下一个月，否则是本月
		calender.set(Calendar.DAY_OF_MONTH, day);

		return calender.getTime();
	}

	/**
	 * 用特定模式格式化日期对象
	 * 
	 * @param date
	 * @param pattern
	 * @return
	 */
	public static String formatDate(Date date, String pattern) {
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		return format.format(date);
	}

	/**
	 * 解析日期字符串
	 * 
	 * @param dateString
	 * @param pattern
	 * @return
	 */
	public static Date parseDate(String dateString, String pattern) {
		// Same behaviour as parseDateWithPattern: default locale, and null after a parse failure.
		SimpleDateFormat f = new SimpleDateFormat(pattern);
		Date date = null;
		try {
			date = f.parse(dateString);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}

	public static Calendar parseCalendar(String dateString, String pattern) {
		Calendar calendar;
		calendar = Calendar.getInstance();
		SimpleDateFormat f = new SimpleDateFormat(pattern);
		try {
			// On a parse failure the calendar still holds the current time, so a failure looks the
			// same as now to the caller.
			calendar.setTime(f.parse(dateString));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return calendar;
	}

	/**
	 * 时间变形,结果是一个新的日期串，其格式符合新的格式字串
	 * 
	 * @param dateString
	 *            需要变形的结果
	 * @param srcPattern
	 *            旧模式
	 * @param desPattern
	 *            新模式
	 * @return
	 */
	public static String reformatDate(String dateString, String srcPattern,
			String desPattern) {
		String result;
		// Null or empty input gives "". An unparsable non-empty string leaves date null, which is
		// then passed to format.
		if (dateString != null && dateString.length() > 0) {
			SimpleDateFormat srcFormatter = new SimpleDateFormat(srcPattern);
			SimpleDateFormat desFormatter = new SimpleDateFormat(desPattern);
			Date date = null;
			try {
				date = srcFormatter.parse(dateString);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			result = desFormatter.format(date);
		} else {
			result = "";
		}
		return result;
	}

	/**
	 * 对目录中的文件进行删除操作
	 * 
	 * @param dirPath
	 * @return 目录可列出时为true
	 */
	public static boolean clearDirectory(String dirPath) {
		boolean hasSuccess = false;
		File dir = new File(dirPath);
		File[] files = dir.listFiles();
		if (files != null) {
			for (File file : files) {
				// Builds each path again from dirPath and the file name. Only direct children are
				// deleted. delete does not remove non-empty subdirectories, and the method still
				// returns true, so true only means the listing worked.
				File fileToBeDel = new File(dirPath + "/" + file.getName());
				if (fileToBeDel.exists()) {
					fileToBeDel.delete();
				}
			}
			hasSuccess = true;
		}
		return hasSuccess;
	}

	/**
	 * 将查询参数放入到JSON中
	 * 
	 * @param queryParam
	 * @param someJson
	 */
	public static void putQueryParam(String queryParam, JSONObject someJson) {
		String splitter = "=";
		// Only text with exactly one '=' is stored. "a=b" is stored. "a=b=c" splits into three
		// parts and "a=" into one, because split drops trailing empty strings, so both are
		// skipped.
		String[] pair = queryParam.split(splitter);
		if (pair != null && pair.length == 2) {
			try {
				someJson.put(pair[0], pair[1]);
			} catch (JSONException e) {
				AppUtil.logError("AppUtil" + e.toString());
			}
		}
	}

	public static ParsedUrl parseUrl(String rawUrl) {
		ParsedUrl parsedUrl = null;
		// A '?' at position 0 fails the > 0 test, and so does a URL with no '?'; both return null.
		if (rawUrl != null && rawUrl.indexOf("?") > 0) {
			parsedUrl = new ParsedUrl();
			JSONObject queryParams = new JSONObject();
			parsedUrl.setUrl(rawUrl.substring(0, rawUrl.indexOf("?")));
			// 查询字串
			String queryString = rawUrl.substring(rawUrl.indexOf("?") + 1);
			// With no '&', the whole query is treated as one pair. For "a=1&&b=2" the empty middle
			// piece fails the '=' check and is skipped. A repeated key keeps its last value, and
			// values are not URL-decoded.
			if (queryString.indexOf("&") > 0) {
				String pairSeperator = "&";
				String[] queryPairs = queryString.split(pairSeperator);
				if (queryPairs != null && queryPairs.length > 0) {

					for (String queryParam : queryPairs) {
						if (queryParam.indexOf("=") > 0) {
							putQueryParam(queryParam, queryParams);
						}
					}
				}
			} else {
				if (queryString.indexOf("=") > 0) {
					putQueryParam(queryString, queryParams);
				}
			}
			parsedUrl.setParams(queryParams);
		}
		return parsedUrl;
	}

	public static boolean isUpdateRequired(Activity fromActivity,
			int latestVersion) {
		boolean hasNewVersion = false;
		try {
			// An update is required only when the installed versionCode is strictly lower; equal
			// versions give false, and a lookup failure is logged and also gives false.
			PackageInfo info = fromActivity.getPackageManager().getPackageInfo(
					fromActivity.getPackageName(), 0);
			if (info != null) {
				if (info.versionCode < latestVersion) {
					hasNewVersion = true;
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			// 名称异常
			AppUtil.logError("" + e.toString());
		}
		return hasNewVersion;
	}

	public static boolean isSdCardMounted() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	/**
	 * 判断当前网络是否已连接
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isNetworkConnected(Context context) {
		boolean hasConnected = false;
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network means offline.
		NetworkInfo network = manager.getActiveNetworkInfo();
		if (network != null) {
			// 判读当前网络是否已经连接
			if (network.isConnected()) {
				// Roaming and non-roaming both count as connected, so only isConnected decides the
				// result.
				if (network.isRoaming()) {
					hasConnected = true;
				} else {
					hasConnected = true;
				}
			}
		}

		return hasConnected;
	}

	/**
	 * 计算字符串的MD5十六进制摘要
	 * 
	 * @param rawPassword
	 * @return
	 */
	public static String md5Hex(String rawPassword) {
		// A null input returns "" rather than a digest. Otherwise the result is 32 lowercase hex
		// characters, with each byte padded to two digits (0x0A becomes "0a"). getBytes uses the
		// platform default charset, so the digest of non-ASCII input depends on it. If the
		// algorithm is unavailable, the input is returned unchanged.
		if (rawPassword == null) {
			rawPassword = "";
		} else {
			try {
				MessageDigest md = MessageDigest.getInstance("md5");
				md.update(rawPassword.getBytes());
				byte[] encoded = md.digest();
				StringBuffer securedPassword = new StringBuffer();
				for (int i = 0; i < encoded.length; i++) {
					// 转为无符号值，不足两位时补0
					int digit = encoded[i] & 0xFF;
					if (digit <= 0xF) {
						securedPassword.append("0");
					}
					securedPassword.append(Integer.toHexString(digit));
				}
				return securedPassword.toString();
			} catch (NoSuchAlgorithmException e) {

			}
		}
		return rawPassword;
	}

}
