/*
 * Shows a clickable popup bitmap above a tapped item and hides it when the map is tapped
 * elsewhere. Tapping item i records i as selectedIndex and shows the bitmap at position i of
 * popupBitmaps, so the list has to line up index by index with the overlay's items.
 * PopupClickHandler passes a click on the popup to the handler given to the constructor.
 */
package com.quameza.android114.common.map;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;

/**
 * 在地图上标注且可点击的位置
 * 
 */
public class PopupItemOverlay extends ItemizedOverlay {

	/**
	 * 点击项时显示的弹框
	 */
	PopupOverlay popupOverlay;
	private ArrayList popupBitmaps; // 弹框内的视图集合
	/**
	 * Read by PopupClickHandler to tell the handler which item's popup was clicked.
	 */
	int selectedIndex = 0;

	/**
	 * 构造函数
	 * 
	 * @param mark
	 *            默认的标注图标
	 * @param mapView
	 *            地图控件引用
	 * @param popupBitmaps
	 *            弹框内的视图集合
	 * @param handler
	 *            点击弹框时接收所选项序号的消息
	 */
	public PopupItemOverlay(Drawable mark, MapView mapView, ArrayList popupBitmaps, Handler handler) {
		super(mark, mapView);
		this.popupBitmaps = popupBitmaps;
		popupOverlay = new PopupOverlay(mapView, new PopupClickHandler(this, handler));
	}

	public void setPopupBitmaps(ArrayList popupBitmaps) {
		this.popupBitmaps = popupBitmaps;
	}

	/**
	 * 点击某一项时，显示对应的弹框
	 */
	@Override
	protected boolean onTap(int index) {
		System.out.println("item onTap: " + index);
		// The index is stored before the popup is shown, so a later popup click reports this item.
		this.selectedIndex = index;
		popupOverlay.showPopup((Bitmap) popupBitmaps.get(index), getItem(index).getPoint(), 32);
		return true;
	}

	/**
	 * 处理点击事件
	 */
	@Override
	public boolean onTap(GeoPoint pt, MapView mapView) {
		// 点击地图其他位置时隐藏弹框
		if (popupOverlay != null) {
			// Any open popup is hidden on a general map tap before the base class handles the tap.
			popupOverlay.hidePop();
		}

		super.onTap(pt, mapView);
		return false;
	}

}
