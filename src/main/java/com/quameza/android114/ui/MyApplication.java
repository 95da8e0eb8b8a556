package com.quameza.android114.ui;

import android.app.Application;
import android.graphics.Bitmap;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.BMapManager;
import com.quameza.android114.common.map.LocationReceiver;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Application state shared by the pages: the ids of the pages open in TabGroupActivity, the
 * picture cache, the map engine and location, and a map that passes values between pages.
 */
public class MyApplication extends Application {
    /** Loaded pictures, keyed by AppUtil.md5Hex(url). */
    public Map<String, SoftReference<Bitmap>> imageCache = new HashMap<String, SoftReference<Bitmap>>();

    /** Ids of the pages open in TabGroupActivity, the current page last. */
    private ArrayList<String> activityIds = new ArrayList<String>();

    /** Values handed from one page to another. */
    private HashMap sharedData = new HashMap();

    public BMapManager mapManager;
    /** The location listener started for the home page, once location has started. */
    public Object mapInstance;
    public LocationClient locationClient;
    /** Keeps the located point in latitude/longitude and, through CityAddrListener, the city. */
    public LocationReceiver mapListener;

    /** The located city without "市"; null until it is known. */
    public String currentCity;
    public Double latitude;
    public Double longitude;

    @Override
    public void onCreate() {
        super.onCreate();
        locationClient = new LocationClient(getApplicationContext());
    }

    public ArrayList<String> getActivityStack() {
        return activityIds;
    }

    public ArrayList<String> getActivityIds() {
        return activityIds;
    }

    public void removeActivityIds(ArrayList<String> ids) {
        activityIds.removeAll(ids);
    }

    public HashMap getSharedData() {
        return sharedData;
    }
}
