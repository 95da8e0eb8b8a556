/*
 * Lists the user's shop orders page by page in an XListView. onStart requests the first page only
 * while pageIndex is still 1, and onLoadMore requests each following page with the same reused
 * parameter object. onOrdersLoaded builds the adapter from the first response and appends the
 * orders of later pages to the held orders array before notifying the adapter. After each loaded
 * page it advances pageIndex. It turns off pull-to-load once the server's pageCount is reached or
 * the first page comes back short.
 */
package com.quameza.android114.ui.user;

import android.os.Bundle;
import android.view.View;
import android.widget.ListAdapter;

import com.quameza.android114.ui.BaseActivity;
import com.quameza.android114.common.AppConfig;
import com.quameza.android114.common.adapter.StyledAdapterWrapper;
import com.quameza.android114.common.customview.XListView;
import com.quameza.android114.common.customview.XListViewListener;
import com.quameza.android114.common.request.ResultListener;
import com.quameza.android114.common.request.ServiceResult;
import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.ui.R;

import java.text.DecimalFormat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserOrdingActivity extends BaseActivity implements XListViewListener, ResultListener {
    private XListView orderList;
    /**
     * The 1-based number of the next page to request; onOrdersLoaded increments it after each
     * page.
     */
    private int pageIndex = 1;
    private int pageCount;
    private JSONObject requestParams = new JSONObject();
    private OrderListAdapter listAdapter;
    JSONArray orders;
    StyledAdapterWrapper orderAdapter;
    String title;
    DecimalFormat priceFormat = new DecimalFormat();

    @Override
    protected void onStart() {
        super.onStart();
        initTitle("商城订单", false);
        // Once the first page has loaded, returning to this screen does not reload the list.
        if (pageIndex == 1) {
            requestOrders(requestParams, pageIndex, 1);
        }
    }

    private void setListAdapter(ListAdapter adapter) {
        orderList.setAdapter(adapter);
    }

    private void onOrdersLoaded(JSONObject data) {
        // The first page takes this branch. Later pages go to the else branch and append to the
        // same orders array.
        if (orders == null || orders.length() == 0) {
            orders = AppUtil.optJsonArray(data, "orders");
            // For example, with a page size of 10 and 7 orders returned, load-more is turned off
            // at once.
            if (orders == null || orders.length() < AppConfig.smallPageSize.intValue()) {
                orderList.setPullLoadEnable(false);
            }
            listAdapter = new OrderListAdapter(this, data);
            setListAdapter(listAdapter);
        } else {
            try {
                JSONArray newData = AppUtil.optJsonArray(data, "orders");
                for (int i = 0; i < newData.length(); i++) {
                    orders.put(newData.getJSONObject(i));
                }

                listAdapter.notifyDataSetChanged();
                stopLoading();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        pageCount = AppUtil.optInt(data, "pageCount");
        // For example, with pageCount 3, loading page 3 disables load-more and pageIndex then
        // becomes 4.
        if (pageCount <= pageIndex) {
            orderList.setPullLoadEnable(false);
        }

        // A pageCount of 0, or a missing one, reveals the empty-list placeholder.
        if (pageCount <= 0) {
            findViewById(R.id.my_notitem).setVisibility(View.VISIBLE);
        }
        pageIndex++;
    }

    private void requestOrders(JSONObject param, int pageIndex, int methodType) {
        try {
            param.put("username", getUsername());
            param.put("ordersType", "1");
            param.put("pageSize", AppConfig.smallPageSize);
            param.put("pageIndex", pageIndex);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Each call overwrites the same four keys in the reused requestParams, so only pageIndex
        // differs between page requests.
        apiRequest.request("get-orders", param, this, methodType);
    }

    private void initViews() {
        orderList = (XListView) findViewById(R.id.my_od_list);
        orderList.setXListViewListener(this);
        orderList.setPullRefreshEnable(false);

        priceFormat.applyPattern("##,###.00");
    }

    private void stopLoading() {
        orderList.stopRefresh();
        orderList.stopLoadMore();
        orderList.setRefreshTime("");
    }

    @Override
    public void onLoadMore() {
        requestOrders(requestParams, pageIndex, 1);
    }

    @Override
    public void onResult(String serviceUrl, ServiceResult result) {
        // Success here is code 0. The endsWith check passes when serviceUrl is a suffix of
        // "get-orders", including the name itself.
        boolean succ = result.getCode() == 0 ? true : false;
        if (succ && "get-orders".endsWith(serviceUrl)) {
            // Load-more is turned back on before onOrdersLoaded, which may turn it off again for
            // the last page.
            orderList.setPullLoadEnable(true);
            onOrdersLoaded(result.getData());
        } else if (!succ) {
            showToast("加载失败，稍后再试！");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.initActivity(savedInstanceState, this);
        setContentView(R.layout.user_od);
        // Views are bound in onCreate, so orderList exists before onStart sends the first request.
        initViews();
    }
}
