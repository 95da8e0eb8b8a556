package com.quameza.android114.ui.driver;

import android.app.Fragment;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.quameza.android114.common.ServiceUrls;
import com.quameza.android114.common.map.MapUtil;
import com.quameza.android114.common.request.BatchRequestEx;
import com.quameza.android114.common.request.ResultListener;
import com.quameza.android114.common.request.ServiceResult;
import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.ui.MyApplication;
import com.quameza.android114.ui.R;

import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 附近司机地图: the drivers around the reported location as markers. A tap on a free driver opens
 * the driver's page (DriverMarkerHandler); when no list has come after a while, the map says that
 * no driver was found (MapTimeoutTask).
 */
public class MapFragment extends Fragment implements ResultListener {
    /** Map states: no driver found, searching, drivers shown. */
    static final int STATE_NONE = 0, STATE_SEARCHING = 1, STATE_SHOWN = 2;
    private static final long TIMEOUT = 15000L;

    /** The drivers of the last reply, in marker order; null until a reply has come. */
    JSONArray driverList;
    private MapView mapView;
    private TextView stateView;
    private DriverOverlay overlay;
    private Handler markerHandler;
    private Timer timeoutTimer;
    private BatchRequestEx httpRequest;
    private MyApplication app;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        app = (MyApplication) getActivity().getApplication();
        MapUtil.initMapManager(getActivity(), app);
        FrameLayout root = new FrameLayout(getActivity());
        mapView = new MapView(getActivity());
        mapView.setBuiltInZoomControls(true);
        mapView.getController().setZoom(14);
        stateView = new TextView(getActivity());
        stateView.setBackgroundColor(0xCCFFFFFF);
        stateView.setTextColor(getResources().getColor(R.color.black));
        stateView.setPadding(20, 10, 20, 10);
        root.addView(mapView);
        root.addView(stateView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        markerHandler = new DriverMarkerHandler(this);
        httpRequest = new BatchRequestEx(getActivity(), new Handler());
        queryDrivers();
    }

    /**
     * Asks for the drivers around the reported location; the timeout task watches for the reply.
     */
    void queryDrivers() {
        showMapState(STATE_SEARCHING);
        if (app.latitude != null && app.longitude != null) {
            mapView.getController().setCenter(new GeoPoint((int) (app.latitude * 1e6),
                    (int) (app.longitude * 1e6)));
        }
        JSONObject params = new JSONObject();
        try {
            params.put("longitude", app.longitude);
            params.put("latitude", app.latitude);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        timeoutTimer = new Timer();
        timeoutTimer.schedule(new MapTimeoutTask(this), TIMEOUT);
        httpRequest.request(ServiceUrls.driverQueryUrl, params, this);
    }

    @Override
    public void onResult(String url, ServiceResult result) {
        if (result.getCode() != 1) {
            return;
        }
        driverList = AppUtil.optJsonArray(result.getData(), "driverList");
        if (overlay == null) {
            Drawable marker = getResources().getDrawable(R.drawable.icon_mark_m);
            marker.setBounds(0, 0, marker.getIntrinsicWidth(), marker.getIntrinsicHeight());
            overlay = new DriverOverlay(marker, mapView, markerHandler);
            mapView.getOverlays().add(overlay);
        } else {
            overlay.removeAll();
        }
        for (int i = 0; i < driverList.length(); i++) {
            JSONObject driver = driverList.optJSONObject(i);
            GeoPoint point = new GeoPoint((int) (AppUtil.optDouble(driver, "latitude") * 1e6),
                    (int) (AppUtil.optDouble(driver, "longitude") * 1e6));
            overlay.addItem(new OverlayItem(point, AppUtil.optString(driver, "driverName"), ""));
        }
        mapView.refresh();
        showMapState(driverList.length() > 0 ? STATE_SHOWN : STATE_NONE);
    }

    /**
     * Safe from any thread (the timeout task runs on its timer's thread): the state is shown on
     * the main thread.
     */
    void setMapState(int state) {
        stateView.post(new MapStateTask(this, state));
    }

    void showMapState(int state) {
        if (state == STATE_SEARCHING) {
            stateView.setText("正在查找附近的司机…");
        } else if (state == STATE_NONE) {
            stateView.setText("附近暂时没有找到司机，请稍后再试");
        } else {
            stateView.setText("附近有" + driverList.length() + "位司机，点击空闲司机查看详情");
        }
    }

    /** Opens a page in the tab host that holds the nearby drivers. */
    void openPage(String id, Class<?> cls, JSONObject data) {
        ((DriverNearbyActivity) getActivity()).startTabActivity(id, cls, data);
    }

    @Override
    public void onDestroy() {
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
        }
        super.onDestroy();
    }
}
