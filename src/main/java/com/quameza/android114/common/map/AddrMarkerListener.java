/*
 * Handles geocoding results by moving the map to the found point and marking it with one icon. On
 * a nonzero error code it shows a toast with the code and stops. Otherwise it prints the
 * coordinates for type 0 (address to point) or shows the address for type 1 (point to address),
 * then replaces all overlays on the map view with one item overlay holding the mark.
 */
package com.quameza.android114.common.map;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.widget.Toast;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.search.MKAddrInfo;
import com.quameza.android114.ui.R;

/**
 * 根据地址信息标注位置
 * 
 */
public class AddrMarkerListener extends BaseSearchListener {

	Activity activity = null;
	MapView mapView = null;

	public AddrMarkerListener(Activity activity, MapView mapView) {
		this.activity = activity;
		this.mapView = mapView;
	}

	@Override
	public void onGetAddrResult(MKAddrInfo res, int error) {
		if (error != 0) {
			String str = String.format("错误号：%d", error);
			Toast.makeText(activity, "查询失败" + str, Toast.LENGTH_LONG).show();
			return;
		} else {
			mapView.getController().animateTo(res.geoPt);
			if (res.type == 0) {
				// 地理编码：通过地址检索坐标点
				String strInfo = String.format("纬度：%f 经度：%f",
						res.geoPt.getLatitudeE6() / 1e6,
						res.geoPt.getLongitudeE6() / 1e6);
				System.out.println(strInfo);
			}
			if (res.type == 1) {
				// 反地理编码：通过坐标点检索详细地址
				String strInfo = res.strAddr;
				Toast.makeText(activity, strInfo, Toast.LENGTH_LONG).show();

			}

			// The overlay has no default marker, so the item is given its own drawable below.
			ItemizedOverlay	itemOverlay = new ItemizedOverlay(null, mapView);
			OverlayItem item = new OverlayItem(res.geoPt, "", null);
			Drawable mark = activity.getResources().getDrawable(R.drawable.icon_mark_m);
			// 按图片原始大小设置mark的显示范围
			mark.setBounds(0, 0, mark.getIntrinsicWidth(), mark.getIntrinsicHeight());
			// 为item设置mark
			item.setMarker(mark);
			// 将item放入itemOverlay
			itemOverlay.addItem(item);
			// Clearing before adding leaves only this marker on the map, so earlier markers and
			// routes on this map view disappear.
			mapView.getOverlays().clear();	// 将地图覆盖物上已有的清除掉
			// 向地图控件添加itemOverlay
			mapView.getOverlays().add(itemOverlay);
			// refresh redraws the map so that the new overlay appears.
			mapView.refresh();
		}
	}
}
