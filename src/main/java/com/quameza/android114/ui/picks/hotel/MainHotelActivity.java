/*
 * Hotel search form: the user picks a city, check-in and check-out dates, star level, district,
 * price range, a name or address term and two filters, and queryHotel turns these into a request
 * object that opens the hotel list. The date and city pickers are separate screens. handleClick
 * records in calisbread which date picker was opened, and onResume reads the chosen date from
 * preferences or the chosen city from AddressHolder. onCreate starts requests for the city-data
 * version, the districts of the default city and two dictionary versions. onResult handles all
 * replies: version replies update the stored versions or the GET_CITY flag, and district replies
 * fill the district spinner behind a "不限" entry.
 */
package com.quameza.android114.ui.picks.hotel;

import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.commonsware.date.DateWidget;
import com.quameza.android114.common.ServiceUrls;
import com.quameza.android114.common.adapter.JsonNameListAdapter;
import com.quameza.android114.common.database.StaticDataDao;
import com.quameza.android114.common.request.BatchRequestEx;
import com.quameza.android114.common.request.ResultListener;
import com.quameza.android114.common.request.ServiceResult;
import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.common.util.StringUtils;
import com.quameza.android114.common.util.UiUtil;
import com.quameza.android114.ui.BaseActivity2;
import com.quameza.android114.ui.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类的功能描述：酒店查询页面
 */
@SuppressWarnings({"deprecation"})
public class MainHotelActivity extends BaseActivity2 implements ResultListener {
    // Version request for the "hotelCity" data, reused by handleClick while GET_CITY is false.
    private JSONObject mCity;
    // Name/address choice popup created by SearchBy.
    PopupWindow pop;
    // Last check-in date accepted from the picker; being static, it is shared by all instances and
    // outlives this one, which is why initView clears it.
    private static String date1 = "";
    // Last check-out date read in onResume; also static.
    static String date2 = "";
    TextView mLivingDate, mDepartDate, tTxt_searchBy;
    private TextView mCity_town;
    EditText et_hotelons;
    private EditText et_hotelPriceStart, et_hotelPricEnd;
    private CheckBox mCB_BreakFast, mCB_AreaRoom;
    private Spinner mSpinnerLevel, mSpinner_distirct;// 酒店星级,行政区
    private Button mButtonSearch;
    // Which date picker was opened last: -1 none, 0 check-in, 1 check-out. onResume uses it to
    // pick the preference to read, and nothing resets it afterwards.
    private int calisbread = -1;
    // Province selection from AddressHolder split on commas: index 0 is the id sent as
    // "provinceId" and index 1 the display name.
    String[] province;
    // Selected city object; its "id" is sent as "cityId" and its "name" is displayed.
    JSONObject city_;
    // Becomes true once a version reply with code "hotelCity" arrives; until then, tapping the
    // city field requests that version instead of opening the province list.
    boolean GET_CITY=false;
    // Replaced in onCreate by the stored "phoneHotelLocal" version, and later by version replies
    // or a city change.
    String hotelVersionLocal = "010114";
    // Filled by the "phoneHotelOther" version reply and used when a city outside 北京 is chosen.
    private String hotelVersionother = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.initActivity(savedInstanceState, this);
        // Inflated through the parent activity, so this screen expects to be hosted inside one.
        View llContent = LayoutInflater.from(getParent()).inflate(R.layout.hotelmain, null);
        setContentView(llContent);
        initView();

        // Today becomes the saved check-in date, matching the default that initView puts in
        // mLivingDate.
        UiUtil.saveCheckInDate(activity, AppUtil.formatDateWithPattern(new Date(), "yyyy-MM-dd"));
        JSONObject defaultCity = new JSONObject();
        mCity=new JSONObject();
        try {
            // Province and city id "1" match the "北京=>北京" default text set in initView.
            defaultCity.put("provinceId", "1");
            defaultCity.put("cityId", "1");
            mCity.put("code","hotelCity");
            // The second element returned by getTypeAndVersion is sent as the current version.
            mCity.put("currentVersion", StaticDataDao.getInstance(this).getTypeAndVersion("hotelCity")[1]);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        hotelVersionLocal=StaticDataDao.getInstance(activity).getTypeAndVersion("phoneHotelLocal")[1];
        SharedPreferences localAddr = getPrefs("localAddr");
        SharedPreferences.Editor edit1 = localAddr.edit();
        // Stores city id "1" under "h_cityId" in the "localAddr" preferences.
        edit1.putString("h_cityId", "1");
        edit1.commit();
        // The two arrays pair up by index: mCity goes to the version path and defaultCity to the
        // districts URL, so the district spinner fills for the default city without a tap.
        httpRequest.requestAll(new JSONObject[]{mCity,defaultCity},this,new String[]{ServiceUrls.getDataVersionPath,ServiceUrls.hotelDistrictsUrl},1,true);
        // A second batch asks for both hotel dictionary versions; onResult uses their replies only
        // to update hotelVersionLocal and hotelVersionother.
        new BatchRequestEx(activity, this.parentActivity).requestAll(
                new JSONObject[]{getUpdream("phoneHotelLocal"),getUpdream("phoneHotelOther")},this,new String[]{ServiceUrls.getDataVersionPath,ServiceUrls.getDataVersionPath},0,false);
    }

    /**
     * 增加不限行政区
     * */
    private void addNa(JSONArray array) throws JSONException {
        JSONObject temp=new JSONObject();
        temp.put("districtId", "");
        temp.put("name", "不限");
        // put(0, …) replaces the first entry, so the districts move up one place first.
        for (int i = array.length(); i > 0; i--) {
            array.put(i, array.get(i - 1));
        }
        // Trace for districts A and B: the loop produces [A, B, B] and then [A, A, B], and this
        // put gives [不限, A, B]; an empty list becomes just [不限].
        array.put(0, temp);
    }

    /**
     * 初始化（获取）区域信息
     * * */
    void searchByDistrict(JSONObject jsonObject) {
        // onResult handles the reply and refills the district spinner.
        httpRequest.request(ServiceUrls.hotelDistrictsUrl, jsonObject, this, 1,true);
    }

    /**
     * 计算入住日与离开日的间隔日期；返回"true",表示日期间隔小于28天;
     * */
    private boolean isDateAfter(String date1, String date2) {
        // The parameters shadow the static date1 and date2 fields; only the arguments are compared
        // here.
        Date enddate = null;
        Date startdate = null;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        try {
            startdate = format.parse(date1);
            enddate = format.parse(date2);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Milliseconds become seconds and then whole days by integer division, so a gap of 27 days
        // and some hours counts as 27 and passes, while 28 days fails.
        long between = (enddate.getTime() - startdate.getTime()) / 1000;
        return (between / 3600 / 24) < 28;
    }

    /**
     * 构造字典数据请求参数
     */
    private JSONObject getUpdream(String code) {
        // Local mCity shadows the field; each call builds a new object of the form {"code": code,
        // "isDic": true}.
        JSONObject mCity = new JSONObject();
        AppUtil.putSafely(mCity, "code", code);
        AppUtil.putSafely(mCity, "isDic", Boolean.valueOf(true));
        return mCity;
    }

    /**
     * 初始化控件,和控件方法注册
     */
    private void initView() {
        tTxt_searchBy = (TextView) findViewById(R.id.checkType);
        et_hotelons = (EditText) findViewById(R.id.typeName);
        mSpinner_distirct = (Spinner) findViewById(R.id.district);
        mCity_town = (TextView) findViewById(R.id.liveCity);
        mLivingDate = (TextView) findViewById(R.id.liveDate);
        // The date watchers are attached before initView sets the default text, so they also
        // receive that initial value.
        mLivingDate.addTextChangedListener(new CheckInDateWatcher(this));
        mDepartDate = (TextView) findViewById(R.id.leaveDate);
        mDepartDate.addTextChangedListener(new CheckOutDateWatcher(this));
        mSpinnerLevel = (Spinner) findViewById(R.id.starLevel);
        et_hotelPriceStart = (EditText) findViewById(R.id.startPrice);
        et_hotelPricEnd = (EditText) findViewById(R.id.endPrice);
        mButtonSearch = (Button) findViewById(R.id.query);
        // 早餐
        mCB_BreakFast = (CheckBox) findViewById(R.id.breakfast);
        mCB_AreaRoom = (CheckBox) findViewById(R.id.sanmenRoom);
        addInputFilters(new EditText[]{et_hotelPriceStart, et_hotelPricEnd, et_hotelons});
        MainHotelClickListener clickListener = new MainHotelClickListener(this);
        mCity_town.setOnClickListener(clickListener);
        mButtonSearch.setOnClickListener(clickListener);
        mLivingDate.setOnClickListener(clickListener);
        mDepartDate.setOnClickListener(clickListener);
        tTxt_searchBy.setOnClickListener(clickListener);
        // 酒店星级
        mSpinnerLevel.setAdapter(new JsonNameListAdapter(MainHotelActivity.this, mHotelLevel()));
        // Registered before the default city text is set, so the watcher also runs for "北京=>北京".
        mCity_town.addTextChangedListener(new CityChangeWatcher(this));
        // 默认城市"北京",入住日期为今天
        mCity_town.setText("北京=>北京");
        mLivingDate.setText(AppUtil.formatDateWithPattern(new Date(), "yyyy-MM-dd"));
        // Cleared after the default text is set, so the first date picked in the check-in picker
        // differs from date1 and onResume applies it.
        date1 = "";
    }

    /**
     * 添加酒店星级表
     */
    private JSONArray mHotelLevel() {
        JSONObject jsonObject1 = null;
        JSONArray array1 = new JSONArray();
        String[] temp = MainHotelActivity.this.getResources().getStringArray(R.array.hotel_star);
        try {
            for (int i = 0; i < temp.length; i++) {
                jsonObject1 = new JSONObject();
                // The id is the item's index in the hotel_star array.
                jsonObject1.put("id", i);
                jsonObject1.put("name", temp[i]);
                array1.put(jsonObject1);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return array1;
    }

    /**
     * 弹出名称/地址选择框
     * */
    private void SearchBy() {
        LinearLayout llmeun = new LinearLayout(MainHotelActivity.this);
        llmeun.setOrientation(LinearLayout.VERTICAL);
        llmeun.setBackgroundResource(R.color.red);
        TextView tvSearch1 = new TextView(MainHotelActivity.this);
        tvSearch1.setText("名称");
        tvSearch1.setTextColor(getResources().getColor(R.color.white));
        tvSearch1.setPadding(10, 5, 10, 5);
        TextView tvLine = new TextView(MainHotelActivity.this);
        tvLine.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 1));
        tvLine.setBackgroundColor(getResources().getColor(R.color.lineGray));
        tvLine.setPadding(10, 0, 10, 0);
        TextView tvSearch2 = new TextView(MainHotelActivity.this);
        tvSearch2.setText("地址");
        tvSearch2.setTextColor(getResources().getColor(R.color.white));
        tvSearch2.setPadding(10, 5, 10, 5);
        // Both options use the same listener type; OptionClickListener decides what the tapped
        // option does.
        tvSearch1.setOnClickListener(new OptionClickListener(this));
        tvSearch2.setOnClickListener(new OptionClickListener(this));
        llmeun.addView(tvSearch1);
        llmeun.addView(tvLine);
        llmeun.addView(tvSearch2);
        // The popup is focusable, and the non-null background set below lets a touch outside close
        // it.
        pop = new PopupWindow(llmeun, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        pop.setAnimationStyle(R.style.AnimationFade);
        pop.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        pop.setFocusable(true);
        pop.setTouchable(true);
        // Shown under the search-type label, shifted 4 pixels left and 4 up.
        pop.showAsDropDown(tTxt_searchBy, -4, -4);
    }

    /**
     * 查询酒店
     */
    private void queryHotel() {
        String city = mCity_town.getText().toString();
        String livingDatetemp = mLivingDate.getText().toString(), departDatetemp = mDepartDate.getText().toString();
        long hotelLevelTemp_;
        hotelLevelTemp_ = mSpinnerLevel.getSelectedItemId();
        String PricestartTemp_ = et_hotelPriceStart.getText().toString(), priceEnDTemp_ = et_hotelPricEnd.getText()
                .toString();
        String SearchBy = tTxt_searchBy.getText().toString(), txt = et_hotelons.getText().toString();

        // 判断控件参数（目的是组装后台请求数据）
        if (StringUtils.isEmpty(city)) {
            showToast("请选择入住城市", 800);
        } else if (StringUtils.isEmpty(livingDatetemp)) {
            showToast("请选择入住时间", 800);
        } else if (StringUtils.isEmpty(departDatetemp)) {
            showToast("请选择离店时间", 800);
        } else if (!isDateAfter(livingDatetemp, departDatetemp)) {
            showToast("预订日期从今天到后28天！", 800);
        } else {
            JSONObject hotelJson = new JSONObject();
            try {
                boolean is_priceStartTemp_ = StringUtils.isEmpty(PricestartTemp_);
                boolean is_priceEnDTemp_ = StringUtils.isEmpty(priceEnDTemp_);
                // Price cases: both empty sends no price keys; only a start such as 200 sends 200
                // to 100000; only an end such as 500 sends 0 to 500; when both are set they are
                // compared as ints first.
                if (is_priceStartTemp_ || is_priceEnDTemp_) {
                    if (!is_priceStartTemp_ || !is_priceEnDTemp_) {
                        if (!is_priceStartTemp_) {
                            hotelJson.put("priceStrat", PricestartTemp_);
                            hotelJson.put("priceEnd", 100000);
                        } else {
                            hotelJson.put("priceStrat", 0);
                            hotelJson.put("priceEnd", priceEnDTemp_);
                        }
                    }
                } else {
                    int aa = Integer.parseInt(PricestartTemp_), bb = Integer.parseInt(priceEnDTemp_);
                    if (aa > bb) {
                        showToast("起始价不能高于结束价！", 800);
                        // Returns without opening the list and keeps the form as entered.
                        return;
                    }
                    hotelJson.put("priceStrat", PricestartTemp_);
                    hotelJson.put("priceEnd", priceEnDTemp_);
                }
                // Until a city is picked the search falls back to id "1" (北京).
                if (null == province || province.length == 0) {
                    hotelJson.put("provinceId", "1");
                    hotelJson.put("cityId", "1");
                } else {
                    // onResume sets province and city_ together, so city_ is present whenever
                    // province is.
                    hotelJson.put("provinceId", province[0]);
                    hotelJson.put("cityId", city_.getString("id"));
                }
                hotelJson.put("startDate", livingDatetemp);
                hotelJson.put("endDate", departDatetemp);
                // The star level is sent as the spinner's selected item id.
                hotelJson.put("rankSeq", hotelLevelTemp_);

                hotelJson.put("districtId", (String) mSpinner_distirct.getSelectedItem());
                // Only the labels "名称" and "地址" add a term; any other label sends neither key.
                if (!(StringUtils.isEmpty(SearchBy) || StringUtils.isEmpty(txt))) {
                    if (SearchBy.equals("名称")) {
                        hotelJson.put("hotelName", txt);
                    }
                    if (SearchBy.equals("地址")) {
                        hotelJson.put("address", txt);
                    }
                }
                if (mCB_AreaRoom.isChecked()) {
                    hotelJson.put("threeIn", "0");
                }
                if (mCB_BreakFast.isChecked()) {// 是否有早餐
                    hotelJson.put("breakfastType", "0");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // 根据传入JsonObject显示结果List
            openActivity("ListHotelActivity", ListHotelActivity.class, hotelJson);
        }
    }


    @Override
    public void onResult(String url, ServiceResult result) {
        // Every version reply that has data ends in this branch, whatever its code; version
        // replies without data fall through to the district handling below.
        if(result.getData()!=null&&url.equals(ServiceUrls.getDataVersionPath)){
            String code=AppUtil.optString(result.getData(), "code");
            if(code.equals("phoneHotelLocal")){
                hotelVersionLocal =AppUtil.optString(result.getData(),"version");
            }else if(code.equals("phoneHotelOther")){
                hotelVersionother=AppUtil.optString(result.getData(), "version");
            }else if(code.equals("hotelCity")){
                // A hotelCity version reply only enables the province list; its version value is
                // not stored.
                GET_CITY=true;
            }
            return;
        }
        try {
            if (result.getCode() == 1) {
                //查询行政区
                if (url.equals(ServiceUrls.hotelDistrictsUrl)) {
                    JSONArray array = result.getData().getJSONArray("districtList");
                    addNa(array);
                    // The spinner now starts with the 不限 entry inserted by addNa.
                    mSpinner_distirct.setAdapter(new JsonNameListAdapter(MainHotelActivity.this, array,
                            "districtId"));
                }
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        // Clearing here means onResume sees only a selection made while this screen was away. The
        // current province and city stay for the search.
        AddressHolder.clear();
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Reads the province and city picked while this screen was paused; onPause had cleared the
        // holder beforehand.
        HashMap map = AddressHolder.getSelection();
        if (map.containsKey("province") && map.containsKey("city")) {
            try {
                // The province string carries the id before the first comma and the name after it.
                String[] provTem = ((String) map.get("province")).split(",");
                // Updates only when the province id differs or a different city object comes back;
                // the city is compared by reference, not by content.
                if(!(province!=null&&province[0].equals(provTem[0])&&city_==map.get("city"))){
                    province=provTem;
                    city_ =(JSONObject) map.get("city");
                    mCity_town.setText(province[1] + "=>" + city_.getString("name"));
                    // A city whose name lacks "北京" switches to the other-city version; otherwise
                    // the stored local version is loaded again.
                    if(city_.getString("name").indexOf("北京")==-1){
                        hotelVersionLocal=hotelVersionother;
                    }else{
                        hotelVersionLocal =StaticDataDao.getInstance(activity).getTypeAndVersion("phoneHotelLocal")[1];

                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        super.onResume();
        // Only the picker opened last is read, and because calisbread keeps its value, later
        // resumes read the same preference again.
        if (calisbread == 0) {
            String dateSystem = UiUtil.getDefaultPref(activity, "check_in");
            if (!StringUtils.isEmpty(dateSystem)) {
                // A date before today clears both the field and date1, so the rejected pick is not
                // reused as the picker's preset.
                if (AppUtil.isDateBeforeOffset(dateSystem, "yyyy-MM-dd", 0)) {
                    mLivingDate.setText("");
                    date1 = "";
                    showToast("预订日期从今天到后28天！", 500);
                } else if (!dateSystem.equals(date1)) {
                    date1 = dateSystem;
                    mLivingDate.setText(date1);
                }
            }
        } else if (calisbread == 1) {
            // Unlike check-in, the check-out date is applied each time without comparing it to the
            // previous value.
            date2 = UiUtil.getDefaultPref(activity, "check_out");
            if (!StringUtils.isEmpty(date2)) {
                if (AppUtil.isDateBeforeOffset(date2, "yyyy-MM-dd", 0)) {
                    mDepartDate.setText("");
                    date2 = "";
                    showToast("预订日期从今天到后28天！", 500);
                } else {
                    mDepartDate.setText(date2);
                }
            }

        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        initTitleWithButtons("酒店查询", false, "酒店", "HOTEL");
        searchButton.setOnClickListener(new HotelStatsClickListener(this));
    }


    /*************************
     * 控件点击事件
     *********************************/
    void handleClick(int code) {
        // Dispatches on the id of the clicked view.
        switch (code) {
            case R.id.liveDate:
                // Set before the picker opens so that onResume, which runs on return, treats the
                // saved preference as a check-in date.
                calisbread = 0;
                openActivity("DateWidget", DateWidget.class, UiUtil.toJsonArray(0, date1));
                break;
            case R.id.leaveDate:
                // Same as check-in, but onResume will then read the "check_out" preference into
                // date2.
                calisbread = 1;
                openActivity("DateWidget", DateWidget.class, UiUtil.toJsonArray(1, date2));
                break;
            case R.id.liveCity:
                if(!GET_CITY){
                    // The reply sets GET_CITY in onResult, so a later tap opens the province list.
                    httpRequest.request(ServiceUrls.getDataVersionPath,mCity,this,1,false);
                }else{
                    // Opened under the name "HotelProvinceActivity" although the class is
                    // ProvinceActivity.
                    openActivity("HotelProvinceActivity", ProvinceActivity.class);
                }
                break;
            case R.id.checkType:
                SearchBy();
                break;
            case R.id.query:
                queryHotel();
                break;
            default:
                break;
        }
    }

}
