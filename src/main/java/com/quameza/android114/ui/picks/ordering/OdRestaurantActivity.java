/*
 * Runs a restaurant-ordering screen that lists restaurants and lets the user narrow them through a
 * four-tab filter panel: tab 0 opens a map search, tab 1 picks a city and area, and tabs 2 and 3
 * pick from two recommendation lists. Tab data is fetched through the data-version endpoint with a
 * "code" parameter, and onResult routes each reply by URL and code to loadCityList, showRecommend
 * or showRestaurants. Choosing an entry in the panel calls selectFilter, which updates the city,
 * area, aim or cookStyle fields, rebuilds searchParams and requests restaurants again. Paging is
 * shared state: pageIndex goes into every search and showRestaurants advances it, appending to the
 * restaurants array unless that array was first reset to empty.
 */
package com.quameza.android114.ui.picks.ordering;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quameza.android114.common.ServiceUrls;
import com.quameza.android114.common.adapter2.CityListAdapter;
import com.quameza.android114.common.adapter2.RestaurantListAdapter;
import com.quameza.android114.common.customview.XListView;
import com.quameza.android114.common.customview.XListViewListener;
import com.quameza.android114.common.database.AppRepository;
import com.quameza.android114.common.database.StaticDataDao;
import com.quameza.android114.common.request.ResultListener;
import com.quameza.android114.common.request.ServiceResult;
import com.quameza.android114.common.util.AnimationUtil;
import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.common.util.StringUtils;
import com.quameza.android114.ui.R;
import com.quameza.android114.ui.TabGroupActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OdRestaurantActivity extends BaseOrderingActivity implements View.OnClickListener, XListViewListener, ResultListener{
    
    private LinearLayout rightPanel;
    ListView mainListView; // 第一级列表 省、市、区域
    private ListView subListView; // 第二级列表 (省列表不用第二级列表)
    /**
     * Reused request body for the data-version endpoint. requestTabData overwrites its "code" and
     * "currentVersion" keys for each tab, so keys put for earlier tabs, such as "type", stay in
     * it.
     */
    private JSONObject cityParams;
    private XListView restaurantList;
    /**
     * Restaurant results gathered across pages. When it is null or empty, showRestaurants replaces
     * it and builds a new adapter; otherwise showRestaurants appends to it, so a fresh search
     * first resets it to a new empty array.
     */
    private JSONArray restaurants;
    
    /**
     * 餐厅列表适配器 
     */
    private RestaurantListAdapter restaurantAdapter;
    
    /**
     * 主城市列表适配器
     */
    CityListAdapter mainAdapter;
    /**
     * 子城市列表适配器
     */
    private CityListAdapter subAdapter;
    
    /**
     * Cached tab data; requestTabData asks the server again only while the matching array is null
     * or empty.
     */
    private JSONArray cityList;
    private JSONArray mudiRecommend;
    private JSONArray caixiRecommend;
    /* filter panel */
    private LinearLayout dimLayout; 
    /* the selected city in cityList */
    int selectedIndex = 0;
    int state = 0;
    String city = "";
    String province = "";
    private int cityId;
    private String area = "", aim = "", cookStyle = "";
    /* tab init in initViews() */
    private View[] tabViews;
    private View[] tabImages;
    View[] tabTexts;
    /* requested recommend type: 1 = mudi, 2 = caixi */
    private int orderType;
    /**
     * Compared in switchTab, so clicking the tab whose panel is already open closes the panel
     * instead of reloading it.
     */
    private int lastTab; // previous tab index;
    /**
     * onClick sets this to true before every switchTab call, so the toggle check in switchTab
     * depends only on visibility and lastTab.
     */
    boolean needRefresh = true;
    /**
     * Assigned only in showFilterPanel, so it stays null until a panel has been opened once, and
     * hideLoading does nothing until then.
     */
    private ProgressBar loadingBar;
    TextView errorText; // shown when loading fails
    /**
     * Page number written into the next search; it starts at 1 and showRestaurants increments it
     * after each result.
     */
    int pageIndex = 1;
    private JSONObject searchParams;
    
    private final String TAG = "OdRestaurantActivity"; 
    /**
     * 请求结果数据后对Tag进行判断
     */
    @Override
    public void onResult(final String url, final ServiceResult result) {
        // A result code of 0 counts as success; any other code takes the failure branch, which
        // reads "code" back from the result data to tell which tab failed.
        boolean hasData = result.getCode() == 0;
        if(hasData == true) {
            // One endpoint serves all three tabs, so the returned "code" decides the payload: the
            // two recommendation codes fill their arrays, and any other code is treated as city
            // data.
            if(url.equals(ServiceUrls.queryDataVersionKey))
            {
                String code = AppUtil.optString(result.getData(), "code");
                JSONObject data = AppUtil.optJsonObject(result.getData(), "dataResult");
                if(code.equals("fantongMudi")) {
                    mudiRecommend = AppUtil.optJsonArray(data, "mcRestaurantsRecommend");
                    showRecommend(2);
                } else if(code.equals("fantongCaixi")) {
                    caixiRecommend = AppUtil.optJsonArray(data, "mcRestaurantsRecommend");
                    showRecommend(3);
                }else {
                    loadCityList(result.getData());
                }
            }
            // The initial load, filter changes and load-more replies all arrive here.
            if(url.equals(ServiceUrls.getRestaurantsKey)) {
                showRestaurants(result.getData());
            }
        }else {
            // A failed city request offers a retry for tab 1. orderType, set by requestTabData,
            // maps a failure back to a tab: 1 retries tab 2 and 2 retries tab 3. Each showError
            // call replaces the retry listener, so the last call decides what the retry text
            // reloads.
            if(url.equals(ServiceUrls.queryDataVersionKey))
            {
                String code = AppUtil.optString(result.getData(), "code");
                if (code.equals("fantongCity"))
                {
                    showError(1);
                }
                if(1 == orderType) {
                    showError(2);
                }else if(2 == orderType) {
                    showError(3);
                }
            }
            // Ends the load-more footer so the user can pull again.
            if(url.equals(ServiceUrls.getRestaurantsKey)) {
                restaurantList.stopLoadMore(); // stop at refresh state
            }
        }
        // Runs for every reply, success or not, but only takes effect once loadingBar exists.
        hideLoading();
        
    }
    
    /**
     * Loads the list for filter tab 1, 2 or 3, using the cached array when it holds data and
     * otherwise sending a request whose result arrives later in onResult; any other id does
     * nothing.
     */
    private void requestTabData(int tabId) throws JSONException {
        switch(tabId) {
           case 1:
               if(cityList == null || cityList.length() <= 0 ) {
                   cityParams.put("code", "fantongCity");
                   // Element [1] of getTypeAndVersion is sent as the version the client already
                   // holds.
                   cityParams.put("currentVersion", StaticDataDao.getInstance(this).getTypeAndVersion("fantongCity")[1]);
                   sendRequest(ServiceUrls.queryDataVersionKey, cityParams, 0);
               }else {
                   // data already loaded
                   loadCityList(null);
               }
               break;
           case 2:
               if(mudiRecommend == null || mudiRecommend.length() <= 0) {
                   // Clearing restaurants makes the next showRestaurants reply replace the list
                   // rather than append to it.
                   restaurants = new JSONArray();
                   orderType = 1;
                   cityParams.put("code", "fantongMudi");
                   cityParams.put("currentVersion", StaticDataDao.getInstance(this).getTypeAndVersion("fantongMudi")[1]);
                   sendRequest(ServiceUrls.queryDataVersionKey, cityParams, 0);
               }else {
                // data already loaded
                   showRecommend(2);
               }  
               break;
           case 3:
               if(caixiRecommend == null || caixiRecommend.length() <= 0) {
                  restaurants = new JSONArray();
                   orderType = 2;
                   cityParams.put("code", "fantongCaixi");
                   cityParams.put("currentVersion", StaticDataDao.getInstance(this).getTypeAndVersion("fantongCaixi")[1]);
                   // Only this request carries a "type" key, and the key stays in cityParams
                   // afterwards.
                   cityParams.put("type", orderType);
                   sendRequest(ServiceUrls.queryDataVersionKey, cityParams, 0);
               }else {
                   // data already loaded
                   showRecommend(3); 
               }
               break;
        }
    }
    
    /**
     * type is the tab index, 2 or 3. The method reuses mainAdapter when it exists and swaps in the
     * recommendation array; any other value only hides the loading bar.
     */
    private void showRecommend(int type) {
        if(type == 2 ) {
            if(mainAdapter == null) {
                mainAdapter = new CityListAdapter(this, mudiRecommend, false);
                mainListView.setAdapter(mainAdapter);
            }else {
                mainAdapter.setData(mudiRecommend);
                mainAdapter.notifyDataSetChanged();
            }
            
        }else if(type == 3 ){  
            if(mainAdapter == null) {
                mainAdapter = new CityListAdapter(this, caixiRecommend, false);
                mainListView.setAdapter(mainAdapter);
            }else {
                mainAdapter.setData(caixiRecommend);
                mainAdapter.notifyDataSetChanged();
            }
        }
        hideLoading();
    }
    
    /**
     * Shows the error text and turns it into a retry button for tab type; tapping it reruns
     * requestTabData and brings the progress bar back.
     */
    private void showError(final int type) {
        loadingBar.setVisibility(View.GONE);
        errorText.setVisibility(View.VISIBLE);
        errorText.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                try {                 
                    requestTabData(type);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                errorText.setVisibility(View.GONE);
                loadingBar.setVisibility(View.VISIBLE);
            }
            
        });
    }
    
    /**
     * Fills the second-level list with the "areaList" array of the entry at position in the main
     * list, making the sub list visible first and building a new adapter on each call.
     */
    final void showAreas(int position) {
        if(subListView.getVisibility() == View.GONE) {
            subListView.setVisibility(View.VISIBLE);
        }
        
        // The item is cast to JSONObject, so the main list's adapter must hold JSON objects.
        JSONObject selItem = (JSONObject) mainListView.getAdapter().getItem(position);
        subAdapter = new CityListAdapter(this, AppUtil.optJsonArray(selItem, "areaList"), false);
        subListView.setAdapter(subAdapter);
    }
    
    /**
     * Every request from this screen delivers its result to onResult; type is passed through to
     * apiRequest unchanged.
     */
    @Override
    protected void sendRequest(String url, JSONObject params, int type) {
        apiRequest.request(url, params, this, type);
    }

    /**
     * Shows the right-hand list panel and hides the spinner. It needs both mainListView and
     * loadingBar, so it does nothing before showFilterPanel has run.
     */
    private void hideLoading() {
        if(mainListView != null && loadingBar != null) {
            rightPanel.setVisibility(View.VISIBLE);
            loadingBar.setVisibility(View.GONE);
            if(mainAdapter != null) {
                mainAdapter.notifyDataSetChanged();
            }         
        }
    } 
    
    @Override
    public void onBackPressed() {
        // Back first closes an open filter panel and resets every tab's arrow and text to the
        // unselected colours; the screen is left only when the panel is already closed.
        if(dimLayout.getVisibility() == View.VISIBLE) {
            dimLayout.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.push_up_out));
            dimLayout.setVisibility(View.GONE);
            
            for (int i = 0; i < tabViews.length; i++) {
                tabImages[i].setBackgroundResource(R.drawable.arrow_gray);
                ((TextView)tabTexts[i]).setTextColor(getResources().getColor(R.color.black));
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        // Maps the clicked view to a tab index. Tab 0 opens no panel: it closes the panel and
        // starts the map search as a child of the parent, so getParent() must be a
        // TabGroupActivity or the cast fails.
        int selected = 3;

        if (v == tabViews[1])
        {
            selected = 1;
        }
        else if (v == tabViews[2])
        {
            selected = 2;
        }
        else if (v == tabViews[3])
        {
            selected = 3;
        }
        else if (v == tabViews[0])
        {
            selected = 0;
            hideFilterPanel(selected);
            ((TabGroupActivity) getParent()).startChildActivity(
                    "SearchAroundMap",
                    new Intent(this, SearchAroundMap.class));
            return;
        }
        else
        {
            selected = 0;
        }
        // Highlights only the chosen tab; tabViews, tabImages and tabTexts are parallel arrays
        // with the same indexes.
        for (int i = 0; i < tabViews.length; i++)
        {
            if (i == selected)
            {
                tabImages[i].setBackgroundResource(R.drawable.arrow_orange);
                ((TextView) tabTexts[i])
                        .setTextColor(getResources().getColor(R.color.reg_orange));
            }
            else
            {
                tabImages[i].setBackgroundResource(R.drawable.arrow_gray);
                ((TextView) tabTexts[i]).setTextColor(getResources().getColor(R.color.black));
            }
        }
        needRefresh = true;
        switchTab(selected);        
    }
    
    /**
     * Empties the main list before new data loads, so entries from the previous tab are not shown.
     * Because this leaves mainAdapter non-null, later loadCityList and showRecommend calls update
     * it in place.
     */
    private void switchTab(final int selected) {
        if(selected != 0) {
            mainAdapter = new CityListAdapter(activity, new JSONArray(), false);
            mainListView.setAdapter(mainAdapter);
            mainAdapter.notifyDataSetChanged();
        }
        // Only the city tab uses the second list and the scroll listener; every other tab hides
        // the sub list and clears the listener.
        if(selected == 1) {
            subListView.setVisibility(View.VISIBLE);
            mainListView.setOnScrollListener(new ListScrollListener(this));
        }else {
            mainListView.setOnScrollListener(null);
            subListView.setVisibility(View.GONE);
        }
        // An alpha of 242 out of 255 makes the dim background nearly opaque.
        dimLayout.getBackground().setAlpha(242);
        // Clicking the tab whose panel is open closes the panel. In every other case the panel
        // opens, the tab reloads and both list click listeners are rebound with the new tab index.
        // Example: with tab 2 open, clicking tab 2 hides the panel, while clicking tab 3 shows it
        // again with tab 3 data.
        if(dimLayout.getVisibility() == View.VISIBLE && selected == lastTab && needRefresh) {
            hideFilterPanel(selected);
        } else { 
            showFilterPanel(selected); 
            mainListView.setOnItemClickListener(new FilterItemClickListener(this, selected));
            subListView.setOnItemClickListener(new ShopItemClickListener(this, selected));
            lastTab = selected;
        }
        
    }
    
    /**
     * Applies one panel choice, where selected is the tab. For tab 1 a null title means the view
     * came from the city list; otherwise title is the city and view is the area. Picking the value
     * already in force returns without a request, and the "all" string clears the field to empty.
     */
    void selectFilter(final TextView view, final int selected, final String title, int id) {
        String selectTitle = view.getText().toString();
        // The view's tag holds the id. For a city the id is parsed as an int, so a non-numeric tag
        // throws NumberFormatException.
        String selectId = view.getTag().toString();
        String all = this.getResources().getString(R.string.all);
        switch (selected) {
        case 1:
            if (title == null)
            {
                if (!city.equals(selectTitle))
                {
                    city = selectTitle;
                    cityId = Integer.parseInt(selectId);
                }
                else
                {
                    return;
                }
                
            }
            else
            {
                city = title;
                if (!area.equals(selectTitle))
                {
                    if (selectTitle.equals(all))
                    {
                        area = "";
                    }
                    else
                    {
                        area = selectTitle;
                    }
                }
                else
                {
                    return;
                }
            }
            break;
        case 2:
            if (!aim.equals(selectTitle))
            {
                if (selectTitle.equals(all))
                {
                    aim = "";
                }
                else
                {
                    aim = selectTitle;
                }
                
            }
            else
            {
                return;
            }
            break;
        case 3:
            if (!cookStyle.equals(selectTitle))
            {
                if (selectTitle.equals(all))
                {
                    cookStyle = "";
                }
                else
                {
                    cookStyle = selectTitle;
                }
                
            }
            else
            {
                return;
            }
            break;
        }
        /* request new restaurant data */
        restaurants = new JSONArray();
        // restaurants was emptied just above, so the reply rebuilds the adapter rather than
        // appending, and searchParams carries the current pageIndex.
        buildSearchParams(false);
        sendRequest(ServiceUrls.getRestaurantsKey, searchParams, 1);
    }
    
    /**
     * Closes the panel with the slide-up animation and greys only the given tab, whereas
     * onBackPressed greys all of them.
     */
    final void hideFilterPanel(final int selectedTab) {
        dimLayout.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.push_up_out));
        dimLayout.setVisibility(View.GONE);
        tabImages[selectedTab].setBackgroundResource(R.drawable.arrow_gray);
        ((TextView) tabTexts[selectedTab]).setTextColor(getResources().getColor(R.color.black));
    }
    
    private void showFilterPanel(final int selectedTab) {
        dimLayout.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.push_up_in));
        dimLayout.setVisibility(View.VISIBLE);
        // Any touch on the dim area closes the panel. Returning false leaves the event unconsumed,
        // so the layout's own touch handling still runs.
        dimLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                hideFilterPanel(selectedTab);
                return false;
            }  
        });
        // loadingBar gets its first value here; until then hideLoading skips its work.
        loadingBar = (ProgressBar) findViewById(R.id.reg_addLoading);
        loadingBar.setVisibility(View.VISIBLE);
        rightPanel.setVisibility(View.GONE);
        // Clears a retry message left by an earlier failure before the new request.
        if(errorText.getVisibility() == View.VISIBLE) {
            errorText.setVisibility(View.GONE);
        }
        try {
            requestTabData(selectedTab);
        } catch (JSONException e) {
            AppUtil.logVerbose(TAG + e.toString());
        }
    }
    
    /**
     * Fills the city list from a data-version reply, or from the cache when responseData is null.
     * The first branch runs while mainAdapter is null, which is the initial load started by
     * initViews, because switchTab always creates an adapter before requesting.
     */
    private void loadCityList(JSONObject responseData) {
        if (cityList == null) {
            cityList = new JSONArray();
        }
        if (responseData != null)
        {
            JSONObject dataResult = AppUtil.optJsonObject(responseData, "dataResult");
            cityList = AppUtil.optJsonArray(dataResult, "cityList");
        }
        if (mainAdapter == null) {
            JSONObject cdata;
            try {
                for (int i = 0; i < cityList.length(); i++) {
                    cdata = cityList.getJSONObject(i);
                    String cityLabel = AppUtil.optString(cdata, "name");
                    // The current city is the entry named getCityName() or the fixed default name.
                    // Every matching entry overwrites city, cityId and province and stores them in
                    // AppRepository, so the last match in list order wins.
                    String cur_city = "北京";
                    if (getCityName().equals(cityLabel))
                    {
                        cur_city = getCityName();
                    }
                    
                    if (cur_city.equals(cityLabel)) {
                        ((TextView) findViewById(R.id.res_adds_txt)).setText(cityLabel);
                        city = cityLabel;
                        cityId = AppUtil.optInt(cdata, "id");
                        province = AppUtil.optString(cdata, "province");//当前省名称
                        
                        AppRepository sharedPref = AppRepository.getInstance(activity);
                        sharedPref.saveSetting("resProvince", province);
                        sharedPref.saveSetting("resCity", city);
                    }  
                }
                // The sub list starts with the areas of the first city, whichever city matched. On
                // an empty cityList getJSONObject(0) throws; the exception is logged, the sub list
                // is skipped and the main adapter is still built.
                subAdapter = new CityListAdapter(this, AppUtil.optJsonArray(cityList.getJSONObject(0), "areaList"), false);
                subListView.setAdapter(subAdapter);
            } catch (JSONException e) {
                AppUtil.logError(TAG + e.toString());
            }
            mainAdapter = new CityListAdapter(this, cityList, true);
            mainListView.setAdapter(mainAdapter);
        } else
        {
            // On later loads the cached list is shown with showAll set and scrolled to
            // selectedIndex, and that entry's areas fill the sub list.
            mainAdapter.setShowAll(true);
            mainAdapter.setData(cityList);
            mainAdapter.setSelectedPosition(selectedIndex);
            mainAdapter.notifyDataSetChanged();
            mainListView.setSelection(selectedIndex);
            showAreas(selectedIndex);
        }
        hideLoading();
    }
    
    private void setupListClick() {
        // restaurant item click
        restaurantList.setOnItemClickListener(new OdRestaurantClickListener(this));
        
    }
    
    /**
     * Binds the views and starts the first load. Each of the three tab arrays holds four entries
     * in the same order, and index 0 is the map tab.
     */
    private void initViews() {
        tabViews = findViews(new int[] { R.id.res_rcmd, R.id.res_adds, R.id.res_area, R.id.res_cse });
        tabImages = findViews(new int[] {
           R.id.res_rcmd_img, R.id.res_adds_img, R.id.res_area_img, R.id.res_ces_img
        });
        tabTexts = findViews(new int[] {
           R.id.res_rcmd_txt, R.id.res_adds_txt, R.id.res_area_txt, R.id.res_cse_txt
        });
        for (View v : tabViews) {
            v.setOnClickListener(this);
         }
        // city starts as the current city name, so the first search filters by it.
        city = getCityName();
         restaurantList = (XListView) findViewById(R.id.res_od_list);
        // Only pull-up paging is used; pull-to-refresh is off.
        restaurantList.setPullLoadEnable(true);
        restaurantList.setPullRefreshEnable(false);
        restaurantList.setXListViewListener(this);
        restaurantList.setLayoutAnimation(AnimationUtil.createLayoutAnimation(AnimationUtils.loadAnimation(activity, R.anim.fade)));
        setupListClick();
        
        dimLayout = (LinearLayout)findViewById(R.id.res_gry_llyt);
        mainListView = (ListView) findViewById(R.id.res_gry_list);
        mainListView.setLayoutAnimation(AnimationUtil.createLayoutAnimation(AnimationUtils.loadAnimation(activity, R.anim.fade)));
        mainListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        subListView = (ListView) findViewById(R.id.res_gry_list2);
        subListView.setLayoutAnimation(AnimationUtil.createLayoutAnimation(AnimationUtils.loadAnimation(activity, R.anim.fade)));
        // The error text starts out visible and the loading bar unassigned; showFilterPanel hides
        // the error and looks up the bar.
        errorText = (TextView) dimLayout.findViewById(R.id.list_error_text);
        errorText.setVisibility(View.VISIBLE);
        rightPanel = (LinearLayout) findViewById(R.id.show_list_liy);
        // true lets the first search take its keyword from the launching intent's "data" extra.
        buildSearchParams(true);
        // initial data
        cityParams = new JSONObject();
        try {
            cityParams.put("code", "fantongCity");
            cityParams.put("currentVersion", StaticDataDao.getInstance(this).getTypeAndVersion("fantongCity")[1]);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        JSONObject[] params = new JSONObject[] {
           cityParams, searchParams
        };
        String[] urls = new String[] {
           ServiceUrls.queryDataVersionKey,
           ServiceUrls.getRestaurantsKey
       };
        // Sends the city-list and restaurant requests together; each reply comes back through
        // onResult, where its URL picks the handler.
        apiRequest.requestAll(params, this, urls, 1);
    }
    
    @Override
    public void onLoadMore() {
        // Paging is requested only when the list reports more than 10 rows. The request uses type
        // 0 and appends, because restaurants is not cleared first.
        if (restaurantList.getCount() > 10)
        {
            buildSearchParams(false);
            sendRequest(ServiceUrls.getRestaurantsKey, searchParams, 0);
        }
    }

    /**
    * 构造查询条件
    */
    private void buildSearchParams(boolean judge){
        // Builds a fresh searchParams from the current filters, passing each filter string through
        // StringUtils.encode. An exception is logged and leaves the object with whatever keys were
        // put before it.
        searchParams = new JSONObject();
        try {
            searchParams.put("city", StringUtils.encode(city));
            searchParams.put("area", StringUtils.encode(area));
            searchParams.put("aim", StringUtils.encode(aim));
            searchParams.put("cookStyle", StringUtils.encode(cookStyle));
            // With judge true and intent extras present, the keyword comes unencoded from the
            // "data" extra's JSON and is left out when that object is empty; otherwise the
            // inherited keyword field is encoded.
            if(judge && (getIntent()!=null)&&(getIntent().getExtras()!=null)){
            	JSONObject data = AppUtil.parseJsonObject(getIntent().getExtras().getString("data"));
            	if(data.length()>0){
            		searchParams.put("keyword",  AppUtil.optString(data, "keyword"));
            	}
            }else {
            	searchParams.put("keyword", StringUtils.encode(this.keyword));
            }
            searchParams.put("pageIndex", pageIndex);
        }catch(Exception e) {
        	AppUtil.logVerbose(TAG + e.toString());
        }
    }

    /**
     * Shows one page of "restList" results: the first page replaces the list and adapter, and
     * later pages are appended to restaurants and pushed into the existing adapter.
     */
    private void showRestaurants(JSONObject responseData){
        restaurantList.stopLoadMore();
        if(restaurants == null || restaurants.length() == 0) {
            restaurants = AppUtil.optJsonArray(responseData, "restList");
            restaurantAdapter = new RestaurantListAdapter(this, restaurants);
            restaurantList.setAdapter(restaurantAdapter);
        }else {
            JSONArray angencyList = AppUtil.optJsonArray(responseData, "restList");
            try {
                for (int i = 0; i < angencyList.length(); i++)
                {
                    restaurants.put(angencyList.getJSONObject(i));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            restaurantAdapter.setData(restaurants);
            restaurantAdapter.notifyDataSetChanged();
        }
        // A missing or non-positive page count is treated as 1. Example: with pagesNum 3 and
        // pageIndex 1, loading stays on and pageIndex moves to 2; at pageIndex 3 the count
        // matches, loading is turned off and pageIndex becomes 4.
        int pageNum = AppUtil.optInt(responseData, "pagesNum");
        if (pageNum < 1)
        {
            pageNum = 1;
        }
        if (pageNum == pageIndex)
        {
            restaurantList.setPullLoadEnable(false);
        }
        else
        {
            restaurantList.setPullLoadEnable(true);
        }
        pageIndex++;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
    	// The base class's initActivity runs before the layout is set, and initViews must follow
    	// setContentView because it looks up views in that layout.
    	super.initActivity(savedInstanceState, this);
        setContentView(R.layout.restauranthome);
        initViews();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The search bar title is set on every start, not only on creation.
        showSearchBar("餐厅列表", false);
    }

    @Override
    protected void onDestroy() {
        // Empties app's shared data before the base class tears the activity down.
        app.getSharedData().clear();
        super.onDestroy();
    }
}
