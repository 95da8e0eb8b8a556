/*
 * Lists the logged-in user's registration orders page by page in an XListView. initList enables
 * pull-to-load-more only and requests the first page with a loading indicator. Each later pull
 * calls onLoadMore, which resends the shared params with the current pageIndex. onResult builds
 * the adapter from the first non-empty page, appends later pages to the same orders array, then
 * updates pageCount, toggles load-more and advances pageIndex.
 */
package com.quameza.android114.ui.picks.registered;

import android.os.Bundle;
import android.view.animation.AnimationUtils;

import com.quameza.android114.common.ServiceUrls;
import com.quameza.android114.common.adapter.RegisterOrderAdapter;
import com.quameza.android114.common.customview.XListView;
import com.quameza.android114.common.customview.XListViewListener;
import com.quameza.android114.common.request.ResultListener;
import com.quameza.android114.common.request.ServiceResult;
import com.quameza.android114.common.util.AnimationUtil;
import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.ui.BaseTitleActivity;
import com.quameza.android114.ui.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterOrderListActivity extends BaseTitleActivity implements
        XListViewListener, ResultListener {

    /**
     * One params object serves every request; after initList fills it, only pageIndex is
     * rewritten.
     */
    private JSONObject params = new JSONObject();
    private XListView listView;
    private JSONArray orders = null;
    private RegisterOrderAdapter adapter;
    /**
     * pageIndex is the next page to request and starts at 1; pageCount stays 0 until a successful
     * result reports it.
     */
    private int pageIndex = 1, pageSize = 10, pageCount = 0;

    private void requestList(String requestKey, JSONObject params,
            int requestCode, boolean showLoading) {
        // Every reply goes to onResult, with request code 1 for the first load and 0 for
        // load-more; onResult does not tell them apart.
        httpRequest.request(requestKey, params, this, requestCode,
                showLoading);
    }

    private void initList() {
        listView = (XListView) findViewById(R.id.my_od_list);
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(false);
        listView.setXListViewListener(this);
        listView.setLayoutAnimation(AnimationUtil.createLayoutAnimation(AnimationUtils.loadAnimation(activity,R.anim.fade)));
        // Taps on an order go to RegisterOrderItemClickListener.
        listView.setOnItemClickListener(new RegisterOrderItemClickListener(this));

        try {
            params.put("pageIndex", pageIndex);
            params.put("pageSize", pageSize);
            params.put("userId", getLoginUserId());
            requestList(ServiceUrls.bespokeOrderListUrl,
                    params, 1, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onLoadMore() {
        // Stops once every page is loaded. Before the first result pageCount is 0, so this asks
        // for the first page again.
        if (pageCount > 0 && pageIndex > pageCount) {
            listView.stopLoadMore();
            return;
        }
        try {
            params.put("pageIndex", pageIndex);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestList(ServiceUrls.bespokeOrderListUrl, params,
                0, false);
    }

    @Override
    public void onResult(String requestKey, ServiceResult result) {
        // Load-more is stopped before the result code is checked, so the footer is reset even when
        // the request fails.
        listView.stopLoadMore();
        // On any code other than 1 nothing else changes: pageIndex stays, and the next pull asks
        // for the same page again.
        if (result.getCode() == 1) {
            pageCount = AppUtil.optInt(result.getData(), "pageCount");
            JSONArray rs = AppUtil.optJsonArray(result.getData(),
                    "orderList");
            // If the first successful page is empty, adapter stays null and the next non-empty
            // page is handled as the first.
            if (adapter == null) {
                if (rs != null && rs.length() > 0) {
                    orders = rs;
                    adapter = new RegisterOrderAdapter(activity,orders);
                    listView.setAdapter(adapter);
                }
            } else {
                if (rs != null && rs.length() > 0) {
                    for (int i = 0; i < rs.length(); i++) {
                        try {
                            // A row that cannot be read is skipped; the other rows are still
                            // appended.
                            orders.put(rs.getJSONObject(i));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            }
            // Example: with pageCount 3, the reply for page 3 finds pageIndex 3 >= 3 and disables
            // load-more, then pageIndex becomes 4.
            if (pageIndex >= pageCount) {
                listView.setPullLoadEnable(false);
            } else {
                listView.setPullLoadEnable(true);
            }
            // pageIndex advances on every successful reply, even one with an empty page.
            pageIndex++;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.initActivity(savedInstanceState, this);

        setContentView(R.layout.registerorder_list);
        initTitle("挂号订单列表",false);
        initList();
    }
}
