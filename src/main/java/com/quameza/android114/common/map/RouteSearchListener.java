/*
 * Draws driving, transit and walking search results on a map view, and records a city name from
 * address results. On error code 0 with a result, each route callback takes the first plan (and
 * for driving and walking its first route), replaces every overlay on the map with one route or
 * transit overlay, redraws and moves to the start point; otherwise it shows a "not found" toast.
 * The address callback strips a trailing "市" and stores the name in the public cityName field for
 * callers to read.
 */
package com.quameza.android114.common.map;

import android.app.Activity;
import android.widget.Toast;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.RouteOverlay;
import com.baidu.mapapi.map.TransitOverlay;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.baidu.platform.comapi.basestruct.GeoPoint;

/**
 * 搜索路线结果回调
 * 
 */
public class RouteSearchListener extends BaseSearchListener {

	private Activity activity;
	private MapView mapView;
	/**
	 * Stays null until an address result succeeds; e.g. "上海市" is stored as "上海".
	 */
	public String cityName = null;

	public RouteSearchListener(Activity activity, MapView mapView) {
		this.activity = activity;
		this.mapView = mapView;
	}

	@Override
	public void onGetAddrResult(MKAddrInfo result, int error) {
		if (error != 0) {
			String str = String.format("错误号：%d", error);
			Toast.makeText(activity, str, Toast.LENGTH_LONG).show();
			return;
		} else {
			String city = result.addressComponents.city;
			// Only a trailing "市" is removed; a city name that does not end with it is kept whole.
			cityName = city.substring(0, city.endsWith("市") ? city.lastIndexOf("市") : city.length());
			System.out.println(result.strAddr);
		}
	}

	@Override
	public void onGetDrivingRouteResult(MKDrivingRouteResult res, int error) {
		if (error == 0 && res != null) {
			// Only route 0 of plan 0 is drawn; clearing the overlays first means any marker or
			// earlier route on this map view is removed.
			RouteOverlay routeOverlay = new RouteOverlay(activity, mapView);
			// 此处仅展示一个方案作为示例
			routeOverlay.setData(res.getPlan(0).getRoute(0));
			// 清除其他图层
			mapView.getOverlays().clear();

			// 添加路线（起终点）
			mapView.getOverlays().add(routeOverlay);
			// 执行刷新使生效
			mapView.invalidate();
			// 刷新地图
			mapView.refresh();

			// 移动到导航起点
			GeoPoint p = res.getStart().pt;
			// The map moves to the start point of the search result, not to the first point of the
			// drawn route.
			mapView.getController().animateTo(p);
		} else {
			Toast.makeText(activity, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onGetTransitRouteResult(MKTransitRouteResult res, int error) {
		if (error == 0 && res != null) {
			// The transit overlay takes a whole plan instead of a single route, and here only
			// invalidate is called, without refresh.
			TransitOverlay transitOverlay = new TransitOverlay(activity, mapView);
			// 此处仅展示一个方案作为示例
			transitOverlay.setData(res.getPlan(0));
			// 清除其他图层
			mapView.getOverlays().clear();

			// 添加路线
			mapView.getOverlays().add(transitOverlay);
			// 执行刷新使生效
			mapView.invalidate();
			// 移动到起点
			GeoPoint p = res.getStart().pt;
			mapView.getController().animateTo(p);
		} else {
			Toast.makeText(activity, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onGetWalkingRouteResult(MKWalkingRouteResult res, int error) {
		// Works the same as the driving case, including clearing all overlays, but redraws with
		// invalidate only.
		if (error == 0 && res != null) {
			// 创建 walkingOverlay
			RouteOverlay walkingOverlay = new RouteOverlay(activity, mapView);
			// 此处仅展示一个方案作为示例
			walkingOverlay.setData(res.getPlan(0).getRoute(0));
			// 清除其他图层
			mapView.getOverlays().clear();

			// 添加路线（起终点）
			mapView.getOverlays().add(walkingOverlay);
			// 执行刷新使生效
			mapView.invalidate();

			// 移动到导航起点
			GeoPoint p = res.getStart().pt;
			mapView.getController().animateTo(p);
		} else {
			Toast.makeText(activity, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
		}
	}
}
