/*
 * Static helpers for checking and converting strings: emptiness and blankness, integer parsing
 * with fallback values, URL encoding, and checks of phone numbers, email addresses, postal codes
 * and identity card numbers. The phone, email and postal-code checks trim the input first, answer
 * false for null and need the pattern to match the whole string. Several methods, such as isMobile
 * and isPhone, only delegate to another.
 */
package com.quameza.android114.common.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;

/**
 * 字符串的判断、校验与转换
 */
public class StringUtils {

	/**
	 * Eleven digits starting with 1; the anchors and matches() require the whole string.
	 */
	private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");
	/**
	 * An optional area code of 0 plus two or three digits with an optional dash, then seven or
	 * eight digits not starting with 0, then an optional dash and an extension of one to six
	 * digits; "010-12345678" matches.
	 */
	private static final Pattern LANDLINE = Pattern
			.compile("^(0\\d{2,3}-?)?[1-9]\\d{6,7}(-\\d{1,6})?$");
	private static final Pattern EMAIL = Pattern
			.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)*\\.[A-Za-z]{2,}$");
	/**
	 * Exactly six digits.
	 */
	private static final Pattern ZIP_CODE = Pattern.compile("^\\d{6}$");
	private static final Pattern DIGITS = Pattern.compile("^\\d+$");

	/** 身份证校验位的加权因子 */
	private static final int[] ID_WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3,
			7, 9, 10, 5, 8, 4, 2 };
	/** 加权和模11对应的校验码 */
	private static final char[] ID_CHECK_CODES = { '1', '0', 'X', '9', '8',
			'7', '6', '5', '4', '3', '2' };

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * 任一字符串为空时返回true
	 */
	public static boolean isEmpty(String... strs) {
		// With a single String argument Java picks isEmpty(String), so this overload runs for zero
		// or several arguments or an array; zero arguments give false.
		return isAnyEmpty(strs);
	}

	public static boolean isAnyEmpty(String[] strs) {
		// A null array throws NullPointerException; a null element counts as empty.
		for (String str : strs) {
			if (isEmpty(str)) {
				return true;
			}
		}
		return false;
	}

	public static boolean isBlank(String str) {
		// trim removes leading and trailing characters up to the space, so a string of only spaces
		// or tabs counts as blank.
		return str == null || str.trim().length() == 0;
	}

	public static boolean isAnyBlank(String... strs) {
		for (String str : strs) {
			if (isBlank(str)) {
				return true;
			}
		}
		return false;
	}

	public static boolean isEqual(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}

	public static boolean hasMinLength(String str, int length) {
		// null never has the minimum length, even when length is 0 or less.
		return str != null && str.length() >= length;
	}

	public static boolean isNumeric(String str) {
		// Only digits count, with no sign or decimal point, and at least one is needed.
		return str != null && DIGITS.matcher(str).matches();
	}

	public static String trim(String str) {
		return str == null ? "" : str.trim();
	}

	/**
	 * null转为空串，其余去掉首尾空白
	 */
	public static String normalize(String str) {
		return trim(str);
	}

	/**
	 * 转为整数，为空或不是整数时返回-1
	 */
	public static int parseInt(String str) {
		try {
			return Integer.parseInt(trim(str));
		} catch (NumberFormatException e) {
			// An input of "-1" also returns -1, so callers cannot tell it from bad input.
			return -1;
		}
	}

	/**
	 * 转为整数，为空或不是整数时返回0
	 */
	public static int toInt(String str) {
		try {
			return Integer.parseInt(trim(str));
		} catch (NumberFormatException e) {
			// Likewise an input of "0" and bad input both give 0.
			return 0;
		}
	}

	/**
	 * 按UTF-8进行URL编码
	 */
	public static String encode(String str) {
		if (str == null) {
			return "";
		}
		try {
			// URLEncoder turns spaces into "+" and percent-encodes the UTF-8 bytes of everything
			// outside letters, digits and . - * _.
			return URLEncoder.encode(str, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return str;
		}
	}

	/**
	 * 手机号：1开头的11位数字
	 */
	public static boolean isMobileNumber(String str) {
		return str != null && MOBILE.matcher(str.trim()).matches();
	}

	public static boolean isMobile(String str) {
		return isMobileNumber(str);
	}

	public static boolean isValidMobile(String str) {
		return isMobileNumber(str);
	}

	/**
	 * 固定电话：可带区号(3-4位，0开头)和分机号，号码7-8位
	 */
	public static boolean isLandlineNumber(String str) {
		return str != null && LANDLINE.matcher(str.trim()).matches();
	}

	public static boolean isPhone(String str) {
		return isLandlineNumber(str);
	}

	/**
	 * 手机号或固定电话
	 */
	public static boolean isPhoneNumber(String str) {
		return isMobileNumber(str) || isLandlineNumber(str);
	}

	public static boolean isEmail(String str) {
		return str != null && EMAIL.matcher(str.trim()).matches();
	}

	public static boolean isZipCode(String str) {
		return str != null && ZIP_CODE.matcher(str.trim()).matches();
	}

	/**
	 * 校验身份证号(15位或18位)，通过时返回空串，否则返回错误提示
	 */
	public static String checkIdCard(String idCard) {
		// Trimming and upper-casing let a lowercase x in the last place pass.
		String id = trim(idCard).toUpperCase();
		String birth;
		if (id.length() == 15) {
			if (!isNumeric(id)) {
				return "15位身份证号码应全部为数字";
			}
			// A 15-digit number holds a two-digit year at positions 6..11, read as 19xx: "800101"
			// there gives "19800101".
			birth = "19" + id.substring(6, 12);
		} else if (id.length() == 18) {
			if (!isNumeric(id.substring(0, 17))
					|| !(Character.isDigit(id.charAt(17)) || id.charAt(17) == 'X')) {
				return "18位身份证号码前17位应为数字，最后一位应为数字或X";
			}
			birth = id.substring(6, 14);
		} else {
			return "身份证号码长度应为15位或18位";
		}
		if (!isValidBirthDate(birth)) {
			return "身份证号码中的出生日期无效";
		}
		if (id.length() == 18) {
			int sum = 0;
			for (int i = 0; i < 17; i++) {
				// Each of the first 17 digits times its weight; subtracting '0' gives the digit's
				// value, and these places were checked as digits above.
				sum += (id.charAt(i) - '0') * ID_WEIGHTS[i];
			}
			// Example: a weighted sum of 167 leaves 167 % 11 = 2, so the last character must be
			// 'X'.
			if (ID_CHECK_CODES[sum % 11] != id.charAt(17)) {
				return "身份证号码校验位错误";
			}
		}
		return "";
	}

	public static String validateIdCard(String idCard) {
		return checkIdCard(idCard);
	}

	private static boolean isValidBirthDate(String yyyyMMdd) {
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		// Non-lenient parsing rejects dates such as February 30 instead of rolling them over into
		// March.
		format.setLenient(false);
		try {
			Date birth = format.parse(yyyyMMdd);
			// The birth date must lie in the past and its year must be 1900 or later.
			return birth.before(new Date())
					&& Integer.parseInt(yyyyMMdd.substring(0, 4)) >= 1900;
		} catch (ParseException e) {
			return false;
		}
	}

	/**
	 * 第一个日期(yyyy-MM-dd)是否晚于第二个
	 */
	public static boolean isDateAfter(String date, String compareDate) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		try {
			// Any failure, a null or malformed date included, gives false; equal dates also give
			// false.
			return format.parse(date).after(format.parse(compareDate));
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * 指定时间是否在当前时间的若干分钟之后
	 */
	public static boolean isAtLeastMinutesAhead(Date time, long minutes) {
		// minutes is a long, so the product cannot overflow int; 30 minutes needs at least
		// 1,800,000 milliseconds still to go.
		return time != null
				&& time.getTime() - System.currentTimeMillis() >= minutes * 60 * 1000L;
	}
}
