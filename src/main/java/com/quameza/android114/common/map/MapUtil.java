/*
 * Static helpers for the map and location SDKs. One creates and starts the shared map manager,
 * which is made once and kept on the application. Others configure, start and stop a location
 * client. initMapManager has to run before an MKSearch is initialised with application.mapManager.
 */
package com.quameza.android114.common.map;

import android.app.Activity;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.BMapManager;
import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.ui.MyApplication;
import com.quameza.android114.ui.MyGeneralListener;

public class MapUtil {

	/**
	 * 初始化地图管理器
	 * 
	 * @param application
	 */
	public static void initMapManager(Activity activity, MyApplication application) {
		// The manager is created and initialised only once per application, but start runs on
		// every call.
		if (application.mapManager == null) {
			// 如果BMapManager没有初始化则初始化BMapManager
			application.mapManager = new BMapManager(activity.getApplication());
			application.mapManager.init("YOUR_BAIDU_MAP_KEY", new MyGeneralListener());
		}
		application.mapManager.start();
	}

	/**
	 * 停止定位
	 * 
	 * @param locationClient
	 */
	public static void stopLocation(LocationClient locationClient) {
		if (locationClient != null) {
			locationClient.stop();
		}
	}

	/**
	 * 获取位置
	 * 
	 * @param span
	 *            指定定位的时间间隔。单位：ms
	 */
	public static void startLocation(LocationClient locationClient, BDLocationListener listener, int span, String coorType) {
		// 注册定位监听函数
		locationClient.registerLocationListener(listener);
		// 定位的相关设置
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		// "bd09ll" is the coordinate type used unless a non-null coorType replaces it below.
		option.setCoorType("bd09ll"); // 设置坐标类型
		// A span of -1 selects the 5000 ms default, so startLocation(client, listener, -1, null)
		// scans every 5 seconds in bd09ll.
		if (span != -1) {
			option.setScanSpan(span);// 设置定位间隔
		} else {
			option.setScanSpan(5000);// 默认间隔5秒
		}
		if (coorType != null) {
			option.setCoorType(coorType);// 指定返回结果的坐标类型
		}
		option.setAddrType("detail");// 返回的定位结果包含地址信息
		option.disableCache(true);// 禁止启用缓存定位
		locationClient.setLocOption(option);
		locationClient.start();

		// An immediate fix is asked for only when the client reports that it has started;
		// otherwise the call is only logged.
		if (locationClient != null && locationClient.isStarted()) {
			locationClient.requestLocation();
		} else {
			AppUtil.logVerbose("locationClient is null or not start");
		}
	}
}
