/*
 * Lists the logged-in user's driver orders and lets the user comment on them. refreshOrders sends
 * the user id and the installation id to the order list URL, and submitComment sends an order's
 * driver id, order id, score and comment. Both replies come to onResult, which tells them apart by
 * URL. A list reply stops the pull indicator and installs a new OrderListAdapter. A comment reply
 * shows a toast and, on success, loads the list again. Row taps and the coupon button open pages
 * in the DriverNearbyActivity tab host.
 */
package com.quameza.android114.ui.driver;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quameza.android114.common.ServiceUrls;
import com.quameza.android114.common.customview.RTPullListView;
import com.quameza.android114.common.request.BatchRequestEx;
import com.quameza.android114.common.request.ResultListener;
import com.quameza.android114.common.request.ServiceResult;
import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.common.util.DeviceUtil;
import com.quameza.android114.common.util.UiUtil;
import com.quameza.android114.ui.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的代驾订单: the logged-in user's driver orders (pull to refresh), each with its comment panel;
 * a row opens the comment page, and the button above opens the driver coupon orders.
 */
public class MyOrderFragment extends Fragment implements ResultListener, AdapterView.OnItemClickListener {
    /**
     * Set in onCreateView, which the fragment lifecycle calls before onActivityCreated, so every
     * later method can rely on it. openPage casts it to DriverNearbyActivity, so the fragment must
     * be hosted there.
     */
    Activity context;
    private RTPullListView listView;
    private TextView noneText;
    /**
     * Replaced with a new adapter on each successful list reply rather than updated in place.
     */
    private OrderListAdapter adapter;
    private BatchRequestEx httpRequest;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        Button couponButton = new Button(context);
        couponButton.setText("代驾券订单");
        couponButton.setOnClickListener(new CouponOrderClickListener(this));
        noneText = new TextView(context);
        noneText.setText("暂无代驾订单");
        noneText.setTextColor(getResources().getColor(R.color.black));
        noneText.setPadding(20, 10, 20, 10);
        noneText.setVisibility(View.GONE);
        listView = new RTPullListView(context);
        listView.setonRefreshListener(new OrderRefreshListener(this));
        listView.setOnItemClickListener(this);
        root.addView(couponButton);
        root.addView(noneText);
        root.addView(listView);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        httpRequest = new BatchRequestEx(context, new Handler());
        refreshOrders();
    }

    private long getUserId() {
        // Gives -1 when no userId has been stored, and the request is then sent with -1.
        return context.getSharedPreferences("userInfo", Activity.MODE_PRIVATE).getLong("userId", -1);
    }

    /** Loads the user's orders again (first page of the list and pull to refresh). */
    void refreshOrders() {
        JSONObject params = new JSONObject();
        try {
            params.put("userId", getUserId());
            params.put("deviceId", DeviceUtil.getInstallationId(context));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        httpRequest.request(ServiceUrls.driverOrderListUrl, params, this);
    }

    /** Sends the comment and score on an order (from its comment panel). */
    void submitComment(JSONObject order, String comment, float score) {
        JSONObject params = new JSONObject();
        try {
            params.put("userId", getUserId());
            // Both ids are read with AppUtil.optInt, so they are sent as ints, along with the
            // float score as given.
            params.put("driverId", AppUtil.optInt(order, "driverID"));
            params.put("deviceId", DeviceUtil.getInstallationId(context));
            params.put("peerOrderId", AppUtil.optInt(order, "peerOrderId"));
            params.put("score", score);
            params.put("comment", comment);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The comment reply also arrives at onResult, and it is recognised by this URL.
        httpRequest.request(ServiceUrls.driverCreateCommentUrl, params, this, 1, false);
    }

    @Override
    public void onResult(String url, ServiceResult result) {
        // Replies are matched by comparing the URL string, so it must equal the one passed to
        // request.
        if (url.equals(ServiceUrls.driverOrderListUrl)) {
            // Called before the code check, so the pull indicator also stops when loading fails.
            listView.onRefreshComplete();
            if (result.getCode() == 1) {
                JSONArray orders = AppUtil.optJsonArray(result.getData(), "orderList");
                adapter = new OrderListAdapter(this, orders);
                listView.setAdapter(adapter);
                // The "none" text is shown only when the returned order array is empty.
                noneText.setVisibility(orders.length() > 0 ? View.GONE : View.VISIBLE);
            }
        } else if (url.equals(ServiceUrls.driverCreateCommentUrl)) {
            if (result.getCode() == 1) {
                UiUtil.showToast(context, "评论成功！", 500);
                // Reloading the list lets the commented order show its new state.
                refreshOrders();
            } else {
                UiUtil.showToast(context, "评论失败！", 500);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is read through the list itself. Anything that is not a JSONObject, including
        // null, opens nothing.
        Object order = parent.getItemAtPosition(position);
        if (order instanceof JSONObject) {
            openPage("DriveRecommend", DriveRecommendActivity.class, (JSONObject) order);
        }
    }

    /** Opens a page in the tab host that holds the nearby drivers. */
    void openPage(String id, Class<?> cls, JSONObject data) {
        ((DriverNearbyActivity) context).startTabActivity(id, cls, data);
    }
}
