// Stands in for the Baidu map SDK's MKTransitRoutePlan: one transit plan from start to end.
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKTransitRoutePlan {

    private final MKRoute route;

    MKTransitRoutePlan(MKRoute route) {
        this.route = route;
    }

    public GeoPoint getStart() {
        return route.getStart();
    }

    public GeoPoint getEnd() {
        return route.getEnd();
    }

    public int getDistance() {
        return route.getDistance();
    }
}
