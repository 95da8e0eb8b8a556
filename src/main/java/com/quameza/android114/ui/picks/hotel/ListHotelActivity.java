/*
 * Shows hotel search results as a list that grows page by page through pull-to-load. The search
 * criteria arrive as the "data" extra in hotelListData. request adds the page number and page size
 * to that object and sends it, and onResult passes each returned "hotelInfoList" to bindList.
 * bindList either creates the adapters for the first page or appends to hotelListArray, then
 * advances page_num and decides whether another page may be pulled, which caps the list at three
 * pages of ten.
 */
package com.quameza.android114.ui.picks.hotel;

import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.RelativeLayout;

import com.quameza.android114.common.ServiceUrls;
import com.quameza.android114.common.adapter.StyledAdapterWrapper;
import com.quameza.android114.common.adapter2.HotelListAdapter;
import com.quameza.android114.common.customview.XListView;
import com.quameza.android114.common.customview.XListViewListener;
import com.quameza.android114.common.request.ResultListener;
import com.quameza.android114.common.request.ServiceResult;
import com.quameza.android114.common.util.AnimationUtil;
import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.ui.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类的功能描述：酒店列表页面
 */
public class ListHotelActivity extends BaseHotelActivity implements XListViewListener, ResultListener {
    JSONObject hotelListData = null;
    private XListView hotelListView;
    private HotelListAdapter hotelListAdapter;
    private StyledAdapterWrapper styledAdapter;
    /**
     * Next page to request, starting at 1; it stops advancing once it reaches 4.
     */
    private int page_num = 1;
    /**
     * All hotels shown so far; null until the first non-empty page arrives.
     */
    JSONArray hotelListArray;

    /**
     * 请求当前页的酒店列表
     * */
    private void request(int refresh, boolean load_state) {
        try {
            // The same hotelListData object is reused for every page, so only these two keys
            // change between requests.
            hotelListData.put("currentPage", page_num);
            hotelListData.put("countOfPage", 10);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        httpRequest.request(ServiceUrls.hotelSearchUrl, hotelListData, this, refresh, load_state);
    }

    /**
     * 生成酒店列表
     * */
    private void bindList(JSONArray array) throws JSONException {
        // An empty or missing page only shows a toast and leaves page_num and the pull-load
        // setting untouched.
        if (array != null && array.length() != 0) {
            if (hotelListArray != null) {
                // Later pages are appended to the array the adapter already holds, so notifying
                // the inner and wrapping adapters is enough to redraw.
                for (int i = 0; i < array.length(); i++) {
                    hotelListArray.put(array.getJSONObject(i));
                }
                hotelListAdapter.notifyDataSetChanged();
                styledAdapter.notifyDataSetChanged();
            } else {
                hotelListArray = array;
                hotelListAdapter = new HotelListAdapter(ListHotelActivity.this, hotelListArray);
                styledAdapter = new StyledAdapterWrapper(this, hotelListAdapter, new int[]{R.id.img_htl});
                hotelListView.setAdapter(styledAdapter);
            }
            hotelListView.setOnItemClickListener(new ListHotelItemClickListener(this));
            // 当酒店数超过三十时,不能做上拉加载操作
            if (page_num <= 3) {
                page_num++;
            }
            // 10 matches countOfPage in request(). The length is counted over the latest page
            // only.
            if (page_num <= 3 && array.length() != 0 && array.length() >= 10) {
                // For example, a full first page of 10 leaves page_num at 2 and enables loading,
                // while a page of 7 disables it; after the third page page_num is 4, so loading is
                // disabled whatever the size.
                hotelListView.setPullLoadEnable(true);
            } else {
                hotelListView.setPullLoadEnable(false);
            }

        } else {// 没有酒店时给出提示
            showToast("没有匹配的酒店！");
        }
    }

    @Override
    public void onLoadMore() {
        // Ignores a pull once three pages have been loaded.
        if (page_num <= 3) {
            request(0, false);
        }
    }

    @Override
    public void onResult(String url, ServiceResult result) {
        // Runs for every reply, failed or not, so the load-more indicator stops whatever the
        // outcome.
        hotelListView.stopLoadMore();
        if (result.getCode() == 1) {
            try {
                bindList(AppUtil.optJsonArray(result.getData(), "hotelInfoList")); //添加酒店列表
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.initActivity(savedInstanceState, this);
        setContentView(R.layout.hotellist);
        hotelListView = (XListView) findViewById(R.id.hotel_list);
        // Both pull gestures stay off until bindList sees a full first page.
        hotelListView.setPullLoadEnable(false);
        hotelListView.setPullRefreshEnable(false);
        hotelListView.setXListViewListener(this);
        // 设置动态效果
        LayoutAnimationController controller = AnimationUtil.createLayoutAnimation(AnimationUtils.loadAnimation(activity,
                R.anim.fade));
        hotelListView.setLayoutAnimation(controller);
        Bundle bundle = getIntent().getExtras();
        // Parsed before request(1, true) because request writes the page keys into this object.
        hotelListData = AppUtil.parseJsonObject(bundle.getString("data"));
        request(1, true); //创建请求
    }

    @Override
    protected void onDestroy() {
        hotelListArray = null;
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        initTitle("酒店列表", false);
        // The title bar's search button is reused here as a map button.
        searchButton.setVisibility(View.VISIBLE);
        // The cast requires the title bar's searchButton to sit in a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) searchButton.getLayoutParams();
        layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        layoutParams.rightMargin = 10;
        searchButton.setLayoutParams(layoutParams);
        searchButton.setText("地图");
        searchButton.setTextColor(getResources().getColor(R.color.white));
        searchButton.setBackgroundResource(R.drawable.longinagain);
        //查看地图
        searchButton.setOnClickListener(new ListHotelSearchClickListener(this));
    }

}
