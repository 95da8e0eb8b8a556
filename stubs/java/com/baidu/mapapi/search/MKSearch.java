// Stands in for the Baidu map SDK's MKSearch: a map server that knows the one place the position setting holds (see BDLocation.current()) and answers on the main looper.
package com.baidu.mapapi.search;

import android.os.Handler;
import android.os.Looper;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.BMapManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKSearch {

    /** The SDK's error codes. */
    public static final int ERROR_ROUTE_ADDR = 4;
    public static final int ERROR_RESULT_NOT_FOUND = 100;

    /** How far (in degrees) from the set place a reverse geocode still finds its district. */
    private static final double NEAR_DEGREES = 0.5;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private MKSearchListener listener;

    public boolean init(BMapManager manager, MKSearchListener listener) {
        this.listener = listener;
        return true;
    }

    /** Address of a point: the set place's address when the point lies near it. */
    public int reverseGeocode(final GeoPoint point) {
        if (point == null) {
            return -1;
        }
        final BDLocation place = BDLocation.current();
        final boolean near = Math.abs(point.getLatitudeE6() / 1e6 - place.getLatitude()) <= NEAR_DEGREES
                && Math.abs(point.getLongitudeE6() / 1e6 - place.getLongitude()) <= NEAR_DEGREES;
        post(new Runnable() {
            public void run() {
                if (near) {
                    listener.onGetAddrResult(addrInfo(MKAddrInfo.MK_REVERSEGEOCODE, point, place.getAddrStr(), place), 0);
                } else {
                    listener.onGetAddrResult(null, ERROR_RESULT_NOT_FOUND);
                }
            }
        });
        return 0;
    }

    /** Point of an address: found when it names the set place's street, in its city. */
    public int geocode(final String address, String city) {
        if (address == null) {
            return -1;
        }
        final BDLocation place = BDLocation.current();
        final boolean found = address.contains(place.getStreet())
                && (city == null || city.length() == 0 || sameCity(city, place.getCity()));
        post(new Runnable() {
            public void run() {
                if (found) {
                    GeoPoint point = new GeoPoint((int) (place.getLatitude() * 1e6), (int) (place.getLongitude() * 1e6));
                    listener.onGetAddrResult(addrInfo(MKAddrInfo.MK_GEOCODE, point, address, place), 0);
                } else {
                    listener.onGetAddrResult(null, ERROR_RESULT_NOT_FOUND);
                }
            }
        });
        return 0;
    }

    /** A driving plan between two nodes given by points. */
    public int drivingSearch(String startCity, final MKPlanNode start, String endCity, final MKPlanNode end) {
        if (start == null || end == null) {
            return -1;
        }
        final boolean known = start.pt != null && end.pt != null;
        post(new Runnable() {
            public void run() {
                if (known) {
                    listener.onGetDrivingRouteResult(new MKDrivingRouteResult(start, end), 0);
                } else {
                    listener.onGetDrivingRouteResult(null, ERROR_ROUTE_ADDR);
                }
            }
        });
        return 0;
    }

    /** A transit plan between two nodes given by points, in the set place's city only. */
    public int transitSearch(String city, final MKPlanNode start, final MKPlanNode end) {
        if (start == null || end == null) {
            return -1;
        }
        final boolean known = start.pt != null && end.pt != null;
        final boolean served = city != null && sameCity(city, BDLocation.current().getCity());
        post(new Runnable() {
            public void run() {
                if (!known) {
                    listener.onGetTransitRouteResult(null, ERROR_ROUTE_ADDR);
                } else if (!served) {
                    listener.onGetTransitRouteResult(null, ERROR_RESULT_NOT_FOUND);
                } else {
                    listener.onGetTransitRouteResult(new MKTransitRouteResult(start, end), 0);
                }
            }
        });
        return 0;
    }

    private void post(Runnable answer) {
        if (listener != null) {
            handler.post(answer);
        }
    }

    private static MKAddrInfo addrInfo(int type, GeoPoint point, String address, BDLocation place) {
        MKAddrInfo info = new MKAddrInfo();
        info.type = type;
        info.geoPt = point;
        info.strAddr = address;
        info.addressComponents = new MKGeocoderAddressComponent();
        info.addressComponents.province = place.getProvince();
        info.addressComponents.city = place.getCity();
        info.addressComponents.district = place.getDistrict();
        info.addressComponents.street = place.getStreet();
        info.addressComponents.streetNumber = "";
        return info;
    }

    /** City names compared without a trailing 市. */
    private static boolean sameCity(String a, String b) {
        return strip(a).equals(strip(b));
    }

    private static String strip(String city) {
        return city.endsWith("市") ? city.substring(0, city.length() - 1) : city;
    }

    /** Great-circle distance in metres. */
    static int distance(GeoPoint a, GeoPoint b) {
        if (a == null || b == null) {
            return 0;
        }
        double lat1 = Math.toRadians(a.getLatitudeE6() / 1e6);
        double lat2 = Math.toRadians(b.getLatitudeE6() / 1e6);
        double dLat = lat2 - lat1;
        double dLon = Math.toRadians((b.getLongitudeE6() - a.getLongitudeE6()) / 1e6);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return (int) Math.round(2 * 6371000 * Math.asin(Math.sqrt(h)));
    }
}
