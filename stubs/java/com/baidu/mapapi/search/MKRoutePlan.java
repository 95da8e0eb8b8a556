// Stands in for the Baidu map SDK's MKRoutePlan: a driving or walking plan made of routes.
package com.baidu.mapapi.search;

import java.util.ArrayList;
import java.util.List;

public class MKRoutePlan {

    private final List<MKRoute> routes = new ArrayList<MKRoute>();

    MKRoutePlan(MKRoute route) {
        routes.add(route);
    }

    public int getNumRoutes() {
        return routes.size();
    }

    public MKRoute getRoute(int index) {
        return routes.get(index);
    }

    public int getDistance() {
        int sum = 0;
        for (MKRoute route : routes) {
            sum += route.getDistance();
        }
        return sum;
    }
}
