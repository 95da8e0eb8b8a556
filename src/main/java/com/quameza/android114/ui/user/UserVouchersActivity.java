/*
 * Paged voucher list filtered by status tabs. requestVouchers fills one reused parameter object
 * with status, user id and page, then posts it. onResult stops the load-more indicator and allows
 * load-more while the server's pageCount exceeds the current page. It then hands the data to
 * showVouchers. showVouchers starts a fresh list from "obj" when vouchers is empty, with a new
 * adapter, or otherwise appends from "vouchers". In both cases it advances pageIndex.
 */
package com.quameza.android114.ui.user;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quameza.android114.common.ServiceUrls;
import com.quameza.android114.common.customview.XListView;
import com.quameza.android114.common.customview.XListViewListener;
import com.quameza.android114.common.request.ResultListener;
import com.quameza.android114.common.request.ServiceResult;
import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.common.util.StringUtils;
import com.quameza.android114.ui.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserVouchersActivity extends UserBaseActivity implements XListViewListener,ResultListener{
	private XListView voucherList;
	private VoucherAdapter voucherAdapter;
	private TextView emptyView;
	private View[] statusTabs,statusTabTexts;
	private final String logTag="UserCouponActivity";
	
	/**
	 * pageIndex is the next page to request; it starts at 1 and grows by one for each reply shown.
	 */
	private int pageIndex=1,pageCount=0;
	/**
	 * The order matches the tabs found in onStart, so tab i is bound to statuses[i].
	 */
	private String[] statuses={"NORMAL","USED","EXPIRED","DESTROY"};
	String status;
	JSONArray vouchers;
	private JSONObject requestParams=new JSONObject();
	
	void requestVouchers(int pageNumber,int requestCode,boolean progress){
		// A null or empty status falls back to the first entry, NORMAL.
		if(status==null || "".equals(status))
			status=statuses[0];
		// requestParams is shared, so each call overwrites the three keys set by the previous one.
		try {
			requestParams.put("vouchersStatus", status);
			requestParams.put("userId", getLoginUserId());
			requestParams.put("pageIndex", pageNumber);
		} catch (JSONException e) {
			AppUtil.logError(logTag+e.toString());
		}
		httpRequest.request(ServiceUrls.vouchersSearchPath, requestParams, this, requestCode, progress);
	}

	private void showVouchers(JSONObject data) {
		// An empty list means a fresh start, either the first load or a tab change: the adapter is
		// rebuilt and either the empty view or the list is shown. Otherwise rows are appended and
		// the adapter is notified.
		if(vouchers==null || vouchers.length()==0){
			vouchers=AppUtil.optJsonArray(data, "obj");
			voucherAdapter=new VoucherAdapter(UserVouchersActivity.this);
			voucherList.setAdapter(voucherAdapter);
			if(vouchers==null || vouchers.length()<1){
				emptyView.setVisibility(View.VISIBLE);
				voucherList.setVisibility(View.GONE);
			}else{
				emptyView.setVisibility(View.GONE);
				voucherList.setVisibility(View.VISIBLE);
			}
		}else{
			try {
				JSONArray otherArray=AppUtil.optJsonArray(data, "vouchers");
				for(int i=0;i<otherArray.length();i++){
					vouchers.put(otherArray.getJSONObject(i));
				}
				voucherAdapter.notifyDataSetChanged();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Incremented even when the page had no rows, so the next load-more asks for the following
		// page.
		pageIndex++;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.initActivity(savedInstanceState, this);
		setContentView(R.layout.user_vouchers);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		initTitle("我的优惠券",false);
		
		voucherList=(XListView) findViewById(R.id.vouchers_list);
		voucherList.setXListViewListener(this);
		voucherList.setPullRefreshEnable(false);
		
		emptyView=(TextView)findViewById(R.id.my_notitem);
		
		statusTabs=findViews(R.id.status_normal,R.id.status_used,R.id.status_expired,R.id.status_destroy);
		statusTabTexts=findViews(R.id.status_normal_txt,R.id.status_used_txt,R.id.status_expired_txt,R.id.status_destroy_txt);
		for(int i=0;i<statusTabs.length;i++){
			statusTabs[i].setOnClickListener(new StatusClickListener(UserVouchersActivity.this,statuses[i]));
		}
		
		// Each start resets to page 1 with an empty list, so returning to the screen reloads it;
		// the selected status is kept.
		pageIndex=1;
		vouchers=new JSONArray();
		requestVouchers(pageIndex, 1, true);
		
		voucherList.setOnItemClickListener(new VoucherItemClickListener(UserVouchersActivity.this));
	}
	


	@Override
	public void onLoadMore() {
		// Uses request code 0 and no progress indicator, unlike the first-page requests, which use
		// code 1.
		requestVouchers(pageIndex,0, false);

	}
	

	@Override
	public void onResult(String request, ServiceResult s) {
		voucherList.stopLoadMore();
		if(s.getCode()==1){
			// Matches when vouchersSearchPath ends with the reported request string.
			if(ServiceUrls.vouchersSearchPath.endsWith(request)){
				pageCount = AppUtil.optInt(s.getData(), "pageCount");
				// Checked before showVouchers increments pageIndex. Example: with pageCount 3,
				// page 1 enables load-more (3 > 1), page 2 keeps it (3 > 2), and page 3 disables
				// it (3 > 3 is false).
				if (pageCount > pageIndex) {
					voucherList.setPullLoadEnable(true);
				} else {
					voucherList.setPullLoadEnable(false);
				}
				showVouchers(s.getData());
			}
		}else{
			if(!StringUtils.isEmpty(s.getMessage()))
				showToast(s.getMessage());
		}
	}

	/**
	 * The tab whose status matches is coloured orange and the rest black; an unknown status leaves
	 * every tab black.
	 */
	public void highlightStatus(String status){
		for(int i=0;i<statuses.length;i++){
			if(statuses[i].equals(status))
				((TextView)statusTabTexts[i]).setTextColor(getResources().getColor(R.color.reg_orange));
			else
				((TextView)statusTabTexts[i]).setTextColor(getResources().getColor(R.color.black));
		}
	}
}
