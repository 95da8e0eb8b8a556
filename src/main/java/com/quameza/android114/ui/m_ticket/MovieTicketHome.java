/*
 * Movie ticket home screen with three tabs that share one list: tab 1 shows paged cinemas, and
 * tabs 2 and 3 show film lists from two film services. Cinemas are requested in onCreate and paged
 * through load-more. Each film list is fetched once, with a count of 20, the first time its tab is
 * selected. onResult routes each response by service URL, stores or appends its items, and calls
 * refreshList, which installs the adapter that matches tabMode. Only the cinema tab can turn
 * load-more on.
 */
package com.quameza.android114.ui.m_ticket;

import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.quameza.android114.common.AppConfig;
import com.quameza.android114.common.ServiceUrls;
import com.quameza.android114.common.adapter.StyledAdapterWrapper;
import com.quameza.android114.common.adapter2.MovieListAdapter;
import com.quameza.android114.common.adapter2.MvHouseAdapter;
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

public class MovieTicketHome extends BaseTitleActivity implements
		View.OnClickListener, XListViewListener, ResultListener {

	private XListView listView;
	/**
	 * Holds the cinema pages received so far; it is null until the first cinema response.
	 */
	private JSONArray cinemaList;
	/**
	 * Films from filmPlayListUrl, shown on tab 2; null until that tab is first opened.
	 */
	private JSONArray filmList;
	/**
	 * Films from filmSoonListUrl, shown on tab 3; null until that tab is first opened.
	 */
	private JSONArray caseList;

	/**
	 * One adapter is shared by tabs 2 and 3, and refreshList swaps its data before each use.
	 */
	private MovieListAdapter caseAdapter;
	private StyledAdapterWrapper cinemaAdapter;
	private StyledAdapterWrapper filmAdapter;
	
	private View[] tabViews;
	private View[] tabArrows;
	private View[] tabTexts;
	/**
	 * The selected tab: 1 is cinemas, 2 is filmList, 3 is caseList.
	 */
	int tabMode = 1;

	/**
	 * The cinema page to request next. It advances on every cinema response, whatever that
	 * response contains.
	 */
	private int pageIndex = 1;
	private int totalPage = 0;

	/**
	 * reqCode and saveReqHis go straight to the request helper. onCreate and the first tab fetches
	 * pass 1 and true; load-more passes 0 and false.
	 */
	private void requestData(String url, JSONObject obj, int reqCode,
			boolean saveReqHis) {
		httpRequest.request(url, obj, this, reqCode, saveReqHis);
	}

	/**
	 * A new object is built on each call, so it carries pageIndex as it stands at that moment.
	 */
	private JSONObject buildRequestParams() {
		JSONObject reqObj = new JSONObject();
		AppUtil.putSafely(reqObj, "cityId", 1);
		AppUtil.putSafely(reqObj, "pageIndex", pageIndex);
		AppUtil.putSafely(reqObj, "pageSize", AppConfig.mediumPageSize);
		return reqObj;
	}

	private void refreshList() {
		// Tab 1 reuses the existing cinema adapter. Before the first cinema response that adapter
		// is null, and the list keeps whatever adapter it already has.
		if (tabMode == 1) {
			if (cinemaAdapter != null)
				listView.setAdapter(cinemaAdapter);
		} else if (tabMode == 2) {
			// The shared adapter gets the tab's array and is wrapped again, so every switch to tab
			// 2 or 3 replaces the previous wrapper.
			caseAdapter.setData(filmList);
			filmAdapter = new StyledAdapterWrapper(activity, caseAdapter,
					new int[] { R.id.itemimg });
			listView.setAdapter(filmAdapter);
		} else if (tabMode == 3) {
			caseAdapter.setData(caseList);
			filmAdapter = new StyledAdapterWrapper(activity, caseAdapter,
					new int[] { R.id.itemimg });
			listView.setAdapter(filmAdapter);
		}
	}

	@Override
	public void onLoadMore() {
		requestData(ServiceUrls.filmSearchCinemaUrl, buildRequestParams(), 0,
				false);
	}

	@Override
	public void onResult(String serviceName, ServiceResult result) {
		listView.stopLoadMore();
		// The response is matched by serviceName against the three request URLs; a name that
		// matches none of them is ignored.
		if (result != null) {
			JSONObject data = result.getData();
			if (serviceName.equals(ServiceUrls.filmSearchCinemaUrl)) {
				// pageIndex advances before the items are stored, so afterwards it names the next
				// page to fetch.
				this.pageIndex = this.pageIndex + 1;
				this.totalPage = AppUtil.optInt(data, "totalPage");
				int i = 0;
				JSONArray tempList = AppUtil.optJsonArray(data, "listCinema");
				// The first cinema response becomes the list itself and gets an adapter; later
				// responses are appended to it and the adapter is notified.
				if (null == this.cinemaList) {
					this.cinemaList = tempList;

					cinemaAdapter = new StyledAdapterWrapper(activity,
							new MvHouseAdapter(cinemaList, this.activity),
							new int[] { R.id.itemimg });
					listView.setAdapter(cinemaAdapter);
				} else {
					if (tempList != null) {
						try {
							for (i = 0; i < tempList.length(); i++)
								cinemaList.put(tempList.getJSONObject(i));
						} catch (JSONException e) {
							e.printStackTrace();
						}
						cinemaAdapter.notifyDataSetChanged();
					}
				}
				// Load-more stays on while totalPage is at least the next index. With totalPage 3:
				// after page 2, pageIndex is 3 and loading stays on; after page 3, it is 4 and
				// loading turns off.
				if (totalPage >= pageIndex)
					listView.setPullLoadEnable(true);
				else
					listView.setPullLoadEnable(false);
			} else if (serviceName.equals(ServiceUrls.filmPlayListUrl)) {
				int i = 0;
				JSONArray tempList = AppUtil.optJsonArray(data, "listFilm");
				if (null == this.filmList) {
					this.filmList = tempList;
				} else {
					if (tempList != null) {
						try {
							for (i = 0; i < tempList.length(); i++)
								filmList.put(tempList.getJSONObject(i));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
				// refreshList uses tabMode as it is when the response arrives, so the list shows
				// the current tab.
				refreshList();
			} else if (serviceName.equals(ServiceUrls.filmSoonListUrl)) {
				int i = 0;
				JSONArray tempList = AppUtil.optJsonArray(result.getData(),
						"listFilm");
				if (null == this.caseList) {
					this.caseList = tempList;
				} else {
					if (tempList != null) {
						try {
							for (i = 0; i < tempList.length(); i++)
								caseList.put(tempList.getJSONObject(i));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
				refreshList();
			}
		}
	}

	@Override
	public void onClick(View v) {
		// tabViews, tabArrows and tabTexts are parallel arrays in the same order, so index i links
		// a tab to its arrow and its label. The clicked tab turns orange and the others turn gray
		// with black text.
		for (int i = 0; i < tabViews.length; i++) {
			if (tabViews[i].getId() == v.getId() ) {
				tabArrows[i].setBackgroundResource(R.drawable.arrow_orange);
				((TextView) tabTexts[i]).setTextColor(getResources().getColor(R.color.reg_orange));
			} else {
				tabArrows[i].setBackgroundResource(R.drawable.arrow_gray);
				((TextView) tabTexts[i]).setTextColor(getResources().getColor(R.color.black));
			}
		}
		
		switch (v.getId()) {
		case R.id.res_rcmd: {
			tabMode = 1;
			// Going back to the cinema tab restores load-more using the same page rule as
			// onResult.
			if (this.totalPage >= this.pageIndex)
				this.listView.setPullLoadEnable(true);
			else
				this.listView.setPullLoadEnable(false);
			this.refreshList();
			break;
		}
		case R.id.res_type: {
			tabMode = 2;			
			this.listView.setPullLoadEnable(false);
			// A film list is requested only the first time its tab is opened. After that, the
			// stored array is shown without a new request.
			if (filmList == null) {
				requestData(ServiceUrls.filmPlayListUrl,
						AppUtil.putSafely(new JSONObject(), "count", 20), 1, true);
			} else
				refreshList();
			break;
		}
		case R.id.res_cse: {
			tabMode = 3;
			this.listView.setPullLoadEnable(false);
			if (caseList == null) {
				requestData(ServiceUrls.filmSoonListUrl,
						AppUtil.putSafely(new JSONObject(), "count", 20), 1, true);
			} else
				refreshList();
			break;
		}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.initActivity(savedInstanceState, this);
		setContentView(R.layout.m_ticket_home);
		this.initTitle("", false);
		listView = (XListView) findViewById(R.id.list_view);
		// Load-more starts off and is switched on only after a cinema response reports more pages.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);
		listView.setXListViewListener(this);
		
		listView.setLayoutAnimation(AnimationUtil
				.createLayoutAnimation(AnimationUtils.loadAnimation(activity,
						R.anim.fade)));

		tabViews = this.findViews(new int[] { R.id.res_rcmd,
				R.id.res_type, R.id.res_cse });
		tabArrows = this.findViews(new int[] { R.id.res_rcmd_img,
				R.id.res_type_img, R.id.res_ces_img });
		tabTexts = this.findViews(new int[] { R.id.res_rcmd_txt,
				R.id.res_type_txt, R.id.res_cse_txt });
		for (View v : tabViews)
			v.setOnClickListener(this);
		// The first tab starts highlighted, matching the initial tabMode of 1.
		tabArrows[0].setBackgroundResource(R.drawable.arrow_orange);
		((TextView) tabTexts[0]).setTextColor(
				getResources().getColor(R.color.reg_orange));
		
		// Created with an empty array before any request, so refreshList can call setData on it as
		// soon as a film response arrives.
		caseAdapter = new MovieListAdapter(new JSONArray(), this.activity);
		this.requestData(ServiceUrls.filmSearchCinemaUrl,
				this.buildRequestParams(), 1, true);
		
		listView.setOnItemClickListener(new HomeItemClickListener(this));
	}

}
