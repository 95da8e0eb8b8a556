/*
 * Keeps app-wide settings as public mutable statics: server and image base addresses, session,
 * token and user identifiers, page sizes, a logging switch and a page counter, all read and
 * changed directly by other code.
 */
package com.quameza.android114.common;

public class AppConfig {

	// 设备类型
	public static Integer appType = 1;
	public static String appName = "metro portal app";

	public static String sessionId = "";

	public static String serverUrl = "http://app.portal.example/api-interface";
	/**
	 * Computed once at class load from the initial serverUrl, so reassigning serverUrl later
	 * leaves this unchanged; replace swaps every "http" occurrence, not only the scheme.
	 */
	public static String secureServerUrl = serverUrl.replace("http", "https");

	public static String token = "";
	public static String userId = "";

	public static String imageHost = "http://images.portal.example/upload";

	public static String productClassImageUrl = imageHost + "/productClass/class_";

	// 精品的分页条数
	public static Integer smallPageSize = 9;
	// 大的分页条数
	public static Integer largePageSize = 20;
	// 中分页条数
	public static Integer mediumPageSize = 10;

	public static boolean isLogEnabled = true;

	public static int currentPage = 1;

}
