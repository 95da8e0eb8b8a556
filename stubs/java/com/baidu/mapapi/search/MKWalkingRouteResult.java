// Stands in for the Baidu map SDK's MKWalkingRouteResult: the plans found between two nodes.
package com.baidu.mapapi.search;

public class MKWalkingRouteResult {

    private final MKPlanNode start;
    private final MKPlanNode end;
    private final MKRoutePlan plan;

    MKWalkingRouteResult(MKPlanNode start, MKPlanNode end) {
        this.start = start;
        this.end = end;
        this.plan = new MKRoutePlan(new MKRoute(start.pt, end.pt));
    }

    public MKPlanNode getStart() {
        return start;
    }

    public MKPlanNode getEnd() {
        return end;
    }

    /**
     * This stub always gives one plan, built from the two nodes' points, whereas the SDK's search
     * can find several.
     */
    public int getNumPlan() {
        return 1;
    }

    public MKRoutePlan getPlan(int index) {
        if (index != 0) {
            throw new IndexOutOfBoundsException("plan " + index);
        }
        return plan;
    }
}
