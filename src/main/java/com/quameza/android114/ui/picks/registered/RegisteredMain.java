/*
 * Runs the hospital-picking screen, which has four tabs: a location-based hot list, a paged
 * hospital search, the user's favorites and a jump to registration records. Tab clicks and onStart
 * reset the shared paging state (refreshing, noMorePages, pageIndex, keywordMode, hospitals) and
 * then call loadHospitalList or send the favorites request. Every server reply returns through
 * onResult, which dispatches on the request URL. Hospital replies go to appendHospitals, which
 * replaces or extends the shared hospitals array and advances pageIndex. The location client is
 * stopped in onPause and restarted in onResume, and onPause also cancels the location retry timer.
 */
package com.quameza.android114.ui.picks.registered;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quameza.android114.common.AppConfig;
import com.quameza.android114.common.ServiceUrls;
import com.quameza.android114.common.adapter2.HospitalExpandableAdapter;
import com.quameza.android114.common.adapter2.RegisteredListAdapter;
import com.quameza.android114.common.customview.ControlableScrollView;
import com.quameza.android114.common.customview.NoneScrollListView;
import com.quameza.android114.common.customview.NoneScrolleListView;
import com.quameza.android114.common.map.MapUtil;
import com.quameza.android114.common.request.ResultListener;
import com.quameza.android114.common.request.ServiceResult;
import com.quameza.android114.common.util.AnimationUtil;
import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.common.util.HandlerTimerTask;
import com.quameza.android114.common.util.UiUtil;
import com.quameza.android114.ui.R;

import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisteredMain extends BaseRegisterActivity implements View.OnClickListener, ResultListener {

	private final String TAG = "RegisteredMain";
	/**
	 * Set true when the last page of a paged search arrives and after every hot-list reply.
	 * Cleared when the hospital tab opens or a paged reply arrives.
	 */
	boolean noMorePages = false;
	/**
	 * Set by every hospital reply in appendHospitals and cleared when the favorites tab opens.
	 */
	boolean dataLoaded = false;
	/**
	 * While true, loadHospitalList sends the inherited text field as the keyword and ignores its
	 * keyword argument. Only onStart sets it, for an intent that carries a keyword, and tab loads
	 * clear it.
	 */
	private boolean keywordMode = false;
	/**
	 * Set when the favorites tab needed a login, so that onResume reloads favorites once the user
	 * comes back logged in.
	 */
	private boolean needReload = false;
	/**
	 * True for the location-based hot list. onResult uses it to decide whether the list is
	 * replaced, and appendHospitals uses it to decide whether paging can end.
	 */
	boolean refreshing = true;
	/**
	 * The 1-based page that the next hospital request asks for. appendHospitals advances it after
	 * each reply unless that reply was the last page.
	 */
	private int pageIndex = 1;

	private View rootView;

	//切换tab的颜色
	private View[] tabViews;
	private View[] tabLabels;

	//显示医院
	private LinearLayout hospitalLayout;
	private NoneScrollListView hospitalList;
	private RegisteredListAdapter hospitalAdapter;
	private JSONArray hospitals = new JSONArray();
	private ControlableScrollView scrollView;

	//显示收藏
	private LinearLayout favoriteLayout;
	NoneScrolleListView favoriteList;
	private HospitalExpandableAdapter favoriteAdapter;

	private LinearLayout loadingMoreLayout;
	private TextView errorText;

	View footerView;
	/**
	 * Non-null only while no location was known at the last location-based load. It must be
	 * cancelled before it is replaced or dropped, or an old schedule keeps firing.
	 */
	private Timer refreshTimer = null;

	/**
	 * Receives the periodic HandlerTimerTask posts from refreshTimer.
	 */
	private Handler locationHandler = new RefreshHandler(this);
	
    /**
     * 初始化view
     */
	private void initViews(){
		// The array order fixes the tab indexes: onClick and updateTabColors rely on 0 hot, 1
		// hospital, 2 favorites, 3 guide, and both arrays must keep the same length.
		tabViews = findViews(new int[] { R.id.reg_hot, R.id.reg_hospital, R.id.reg_favorite, R.id.reg_guide});
		tabLabels = findViews(new int[] { R.id.hottext, R.id.hospitaltext, R.id.favoritetext, R.id.guidetext });
		
		for(View tabView : tabViews){
			tabView.setOnClickListener(this);
		}
		
        errorText = (TextView)findViewById(R.id.error_txt);
        hospitalLayout = (LinearLayout)findViewById(R.id.hosptallayout);
        favoriteLayout = (LinearLayout)findViewById(R.id.favoritelayout);
        hospitalList = (NoneScrollListView)findViewById(R.id.hospitalList);
        hospitalList.setHaveScrollbar(false);
        Animation anim = AnimationUtils.loadAnimation(activity, R.anim.fade);
        LayoutAnimationController lac = AnimationUtil.createLayoutAnimation(anim);
        hospitalList.setLayoutAnimation(lac);
        // initViews runs on every onStart, so this guard keeps the loading footer from being added
        // to the list again each time the screen restarts.
        if (footerView == null) {
            footerView = UiUtil.inflateView(activity, R.layout.loading_more);
            loadingMoreLayout = (LinearLayout)footerView.findViewById(R.id.lyt_loading_more);
            hospitalList.addFooterView(footerView, null, false);
        }
        footerView.setVisibility(View.GONE);
        loadingMoreLayout.setVisibility(View.GONE);
        scrollView = (ControlableScrollView)findViewById(R.id.reg_main_scroll);
        // Installs the ScrollListener, which is handed this activity.
        scrollView.setOnScrollListener(new ScrollListener(this));
	}
	
    /**
     * 加载热门医院tab
     */
	void loadHotHospitals(){
        // The hot list always starts again from page 1. switchListLayout nulls hospitals, so the
        // reply builds a fresh adapter.
        refreshing = true;
        keywordMode = false;
        footerView.setVisibility(View.GONE);
        loadingMoreLayout.setVisibility(View.GONE);
        updateTabColors(0);
        switchListLayout(false);
        pageIndex = 1;
        loadHospitalList(searchEditText.getText().toString(), true,  1);
	}
	
	/**
	 * 更改tab底部颜色
	 *
	 * @param selectedIndex
	 */
	private void updateTabColors(int selectedIndex){
		// Loops over tabViews but indexes tabLabels, so the two id arrays must stay the same
		// length.
		for(int i=0; i<tabViews.length; i++){
			if(i == selectedIndex){
				((TextView)tabLabels[i]).setTextColor(getResources().getColor(R.color.reg_orange));
			}else{
				((TextView)tabLabels[i]).setTextColor(getResources().getColor(R.color.black));
			}
		}
	}

	/**
	 * Merges one page of hospitals from data[key]. An empty or null list is replaced and given a
	 * new adapter; otherwise the rows are appended and the adapter is notified. It then decides
	 * whether paging is finished. action is passed on to bindItemClick.
	 */
	private void appendHospitals(JSONObject data, String action, String key) {
	    dataLoaded = true;
		if(hospitals == null || hospitals.length() == 0){
		    // Callers null hospitals before a fresh load, so this branch builds the adapter and
		    // scrolls back to the top for a new result set.
		    hospitals = AppUtil.optJsonArray(data, key);
		    hospitalAdapter = new RegisteredListAdapter(this, hospitals);
		    hospitalList.setAdapter(hospitalAdapter);
		    scrollView.scrollTo(0, 0);
		}else{
			JSONArray temps = AppUtil.optJsonArray(data, key);
			try{
			// A malformed row stops the append at that point. Rows already put stay in the list.
			for(int i=0; i<temps.length(); i++)
				hospitals.put(temps.getJSONObject(i));
			}catch(JSONException e){
				e.printStackTrace();
			}
			hospitalAdapter.notifyDataSetChanged();
		}
		int pageCount = AppUtil.optInt(data, "pageCount");
		// Paging ends only for the paged hospital tab. Example: with pageCount 3, the replies to
		// pages 1 and 2 move pageIndex to 2 and then 3, and the reply to page 3 matches, so the
		// footer is removed. A pageCount of 0 or a missing pageCount never ends paging.
		if(!refreshing && pageCount > 0 && pageCount == pageIndex){
			hospitalList.removeFooterView(footerView);
			noMorePages = true;
		}else{
			pageIndex++;
		}
		bindItemClick(action);
	}
	
	private void switchListLayout(boolean loadFavorite){
		if(loadFavorite){
	        hospitalLayout.setVisibility(View.GONE);
	        favoriteLayout.setVisibility(1);
		}else{
	        hospitalLayout.setVisibility(1);
	        favoriteLayout.setVisibility(View.GONE);
	        // Clearing hospitals makes the next appendHospitals call build a new adapter instead
	        // of appending to the old rows.
	        hospitals = null;
		}
	}

	private void bindItemClick(String action) { 
        hospitalList.setOnItemClickListener(new ItemClickListener(this));
	}
	
	/**
	 * 加载医院tab
	 */
	private void loadHospitalTab(){
        // The paged tab resets noMorePages and pageIndex and shows the loading-more row. The
        // request asks for 10 rows per page with no location.
        refreshing = false;
        keywordMode = false;
        noMorePages = false;
        footerView.setVisibility(View.GONE);
        loadingMoreLayout.setVisibility(View.VISIBLE);
        updateTabColors(1);
        switchListLayout(false);
        pageIndex = 1;
        // Already nulled by switchListLayout just above. Both must happen before the request so
        // that its reply replaces the list.
        hospitals = null;
        loadHospitalList(searchEditText.getText().toString(), false,  1);
	}
  	
	/**
	 * 加载收藏tab
	 */
	private void loadFavorites(){
        refreshing = false;
        dataLoaded = false;
		updateTabColors(2);
    	switchListLayout(true);
		// The list view and its expand listener are fetched again on each visit to the tab, before
		// the request, because onResult writes to favoriteList.
		favoriteList = (NoneScrolleListView)findViewById(R.id.expanlist1);
		favoriteList.setHaveScrollbar(false);
		favoriteList.setOnGroupExpandListener(new GroupExpandListener2(this));
		// The favorites request is keyed by the logged-in mobile and always asks for page 1.
		if (isLoggedIn()) {
        	try {
				JSONObject data = new JSONObject();
				data.put("mobile", getMobile());
				data.put("pageSize", AppConfig.mediumPageSize);
				data.put("pageIndex", 1);
				sendRequest(ServiceUrls.bespokeSearchFavoriteUrl, data, 1);
        	}catch (Exception e) {
        	    AppUtil.logError(TAG+e.toString());
        	}
        } else {
        	// needReload is set here so that onResume repeats loadFavorites after a successful
        	// login.
        	toLogin();
        	needReload = true;
        }
	}
	
	/**
	 * 查看挂号信息
	 */
	private void openRegisterInfo(){
        refreshing = false;
		openActivity("RegisteredCheckInfo", RegisteredCheckInfo.class, AppUtil.singleKeyJson("from", "regMain"));
	}

	
	@Override
	protected void requestRootFocus() {
		super.requestRootFocus();
		rootView.setFocusable(true);
		rootView.requestFocusFromTouch();
	}

	@Override
	public void onResult(String action, ServiceResult result) {
		// A code of 1 counts as success. Any other code only hides the footer and the loading row,
		// and leaves the list data unchanged.
		if (result.getCode() == 1) {
			if (action.equals(ServiceUrls.bespokeSearchHospitalUrl)) {
				// A hot-list reply always replaces the list and never pages; noMorePages is set
				// here before appendHospitals runs.
				if (refreshing) {
				    hospitals = null;
					noMorePages = true;
				} else {
					// A paged reply shows the loading-more row again and makes the hospital layout
					// the one on screen.
					footerView.setVisibility(View.GONE);
		            loadingMoreLayout.setVisibility(View.VISIBLE);
					noMorePages = false;
		            hospitalLayout.setVisibility(1);
		            favoriteLayout.setVisibility(View.GONE);
				}
				appendHospitals(result.getData(), action, "hospitalList");
			}else if (action.equals(ServiceUrls.bespokeSearchFavoriteUrl)) {
				JSONArray oneFavoriteGroup = AppUtil.optJsonArray(result.getData(), "favoriteList");
                favoriteAdapter = new HospitalExpandableAdapter(this, oneFavoriteGroup);
                favoriteList.setAdapter(favoriteAdapter);
                
                // An empty favorites list swaps the list for the error text; a non-empty one does
                // the reverse.
                if(oneFavoriteGroup.length() < 1){
                	errorText.setVisibility(View.VISIBLE);
                	favoriteList.setVisibility(View.GONE);
                }else{
                	errorText.setVisibility(View.GONE);
                	favoriteList.setVisibility(View.VISIBLE);
                }
			}else if (action.equals(ServiceUrls.bespokeDelFavoriteUrl)) {
				showToast("删除成功", 200);
				// The row is removed from the adapter only after the server confirms the delete.
				favoriteAdapter.removeDeletedItem();
				favoriteAdapter.notifyDataSetChanged();
			}
		}else{
			footerView.setVisibility(View.GONE);
			loadingMoreLayout.setVisibility(View.GONE);
		}
	}

	@Override
	protected void sendRequest(String url, JSONObject data, int requestSource) {
	    // requestSource is forwarded, and a requestSource of 1 also sets the final flag to true.
	    // Hospital and favorites loads use 1, and deleteFavorite uses 0.
	    httpRequest.request(url, data, this, requestSource, requestSource == 1);
	}

	//定时器，用于获取缓存过的地理位置
	
	protected void loadHospitalList(String keyword, boolean resetRange,  int requestSource){
        // Builds and sends one hospital search. A location-based load (resetRange) sends the last
        // known coordinates, a range of 5 and a page size of 100. If no location is known yet, it
        // sends the request without coordinates and starts a retry timer. A paged load sends a
        // page size of 10.
        JSONObject data = new JSONObject();
        try {
            if(keywordMode){
                data.put("keyword", text);
            }else{
                data.put("keyword", keyword);
            }
            if (resetRange) {
            	String lastLocation = app.mapListener.latLngText;
                if (lastLocation != null) {
                	// latLngText is split as y,x: for "39.9,116.4", mapX gets "116.4" and mapY
                	// gets "39.9". A text without a comma throws, and the catch below skips the
                	// remaining fields.
                	String[] pair = lastLocation.split(",");
                	data.put("mapX", pair[1]);
                	data.put("mapY", pair[0]); 
                    data.put("range", 5);
                    data.put("pageSize", 100);
                    // A location is known, so any pending retry schedule is stopped.
                    if(refreshTimer != null){
                    	refreshTimer.cancel();
                    	refreshTimer = null;
                    }
                }else{
                	// Any previous timer is cancelled first, so only one schedule is live. The new
                	// one fires after 3 s and then every 5 s.
                	if(refreshTimer != null){
                		refreshTimer.cancel();
                	}
                	refreshTimer = new Timer();
                	refreshTimer.schedule(new HandlerTimerTask(locationHandler), 3000L, 5000L);
                }     
            }else{
                data.put("pageSize", 10);
            }
            // pageIndex is written on every path, including the location-based load, which always
            // resets it to 1 first.
            data.put("pageIndex", pageIndex);
        } catch (Exception e) {
            AppUtil.logVerbose("" + e.toString());
        }
        sendRequest(ServiceUrls.bespokeSearchHospitalUrl, data, requestSource);
    }

    /**
     * 删除收藏
     *
     * @param favoriteId
     */
	public void deleteFavorite(String favoriteId) {
		try {
			// The delete is sent with request source 0, which also sets the final request flag to
			// false.
			sendRequest(ServiceUrls.bespokeDelFavoriteUrl, new JSONObject().put("id", favoriteId), 0);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		if(v == tabViews[0]){
			loadHotHospitals();
		}else if(v == tabViews[1]){
			loadHospitalTab();
		}else if(v == tabViews[2]){
			loadFavorites();
		}else if(v == tabViews[3]){
			openRegisterInfo();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is inflated by hand and kept in rootView because requestRootFocus later makes
		// that root focusable.
		super.initActivity(savedInstanceState, this);
        rootView = getLayoutInflater().inflate(R.layout.registeredmain, null);
        setContentView(rootView);
        
        MapUtil.initMapManager(this, app);
        
        // The shared map listener is cleared of any earlier map view, location data, overlay and
        // first-fix flag before this screen starts locating.
        app.mapListener.setMapView(null);
        app.mapListener.setLocationData(null);
        app.mapListener.setFirstFix(false);
        app.mapListener.setLocationOverlay(null);
	}
	
	@Override
	protected void onPause() {
		// Stops the retry timer so that it does not keep posting to the handler while the screen
		// is paused.
		if(refreshTimer!=null){
			refreshTimer.cancel();
			refreshTimer = null;
		}
		super.onPause();
        MapUtil.stopLocation(app.locationClient);
	}
	
	@Override
	protected void onResume() {
	    super.onResume();
	    
	    hospitalList.setFocusable(true);
	    hospitalList.requestFocusFromTouch();
	    
	    // Runs only after a favorites visit was redirected to login and the user is now logged in.
	    // The flag is cleared first so the reload happens once.
	    if (needReload && isLoggedIn()) {
	        needReload = false;
	        loadFavorites();
	    }
        
        // Location updates restart on every resume, matching the stop in onPause.
        MapUtil.startLocation(app.locationClient, app.mapListener, 5000, null);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
        setupTitleBar("选择医院", false);
        // initViews runs on every start. Its footer guard is what keeps repeated starts from
        // adding duplicate footers.
        initViews();
        JSONObject initJson = null;
        if(getIntent() != null && getIntent().getExtras() != null){
        	initJson = AppUtil.parseJsonObjectOrEmpty(getIntent().getExtras().getString("data"));
        }
        // Non-empty intent data opens the paged hospital tab filtered by the intent's keyword. The
        // keyword is stored in text so that later pages reuse it.
        if(initJson != null && initJson.length() > 0){
        	refreshing = false;
        	pageIndex = 1;
        	hospitals = null;
        	text = AppUtil.optString(initJson, "keyword");
        	loadHospitalList(text, false, 1);
            // Set after the first request, which therefore uses the argument. Later page loads
            // read text instead, which holds the same value.
            keywordMode = true;
            updateTabColors(1);
    	}else{
    		// Without intent data the screen opens on the location-based list; refreshing and
    		// pageIndex are reset for it first.
    		refreshing = true;
    		pageIndex = 1;
    		loadHospitalList(searchEditText.getText().toString(), true, 1); 
    	}
	}
	
}
