/*
 * Province and city picker built on two wheels, both filled from the cached "hotelCity" static
 * data. The province wheel starts at item 0, and each province's "cityList" feeds the city wheel,
 * centred on its middle item. The change and scroll listeners share the scrolling flag, so the
 * cities reload once a drag ends. ConfirmCityClickListener then reads both wheels' current items,
 * saves them and closes the picker.
 */
package com.quameza.android114.ui.picks.hotel;

import android.os.Bundle;
import android.widget.Button;

import com.commonsware.wheel.WheelView;
import com.quameza.android114.common.database.StaticDataDao;
import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.ui.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProvinceActivity extends BaseHotelActivity {

    Button chooseButton;

    WheelView provinceWheel, cityWheel;

    JsonWheelAdapter provinceAdapter, cityAdapter;

    /**
     * Written by CityWheelScrollListener and read by CityWheelChangeListener. It is true only
     * while the province wheel is being dragged.
     */
    boolean scrolling = false;

    /**
     * Replaces the city adapter with the cities of the province at provinceIndex.
     * ConfirmCityClickListener reads cityAdapter, so the two must stay in step. On a JSONException
     * the previous adapter remains.
     */
    void loadCities(WheelView cityWheel, int provinceIndex) {
        int currentItem;
        JSONObject province;
        try {
            province = provinceAdapter.getJsonObject(provinceIndex);
            JSONArray cities = province.getJSONArray("cityList");
            cityAdapter = new JsonWheelAdapter(this, cities);
            cityWheel.setViewAdapter(cityAdapter);
            // Centre selection. For example, 7 cities select index 3, and 1 city selects index 0.
            currentItem = cities.length() / 2;
            cityWheel.setCurrentItem(currentItem);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The province and city adapters must be set before the listeners are added, because those
     * listeners read them.
     */
    private void initWheels(JSONArray dataResult) throws JSONException {
        int currentItem = 0;
        JSONObject o;
        provinceAdapter = new JsonWheelAdapter(this, dataResult);
        provinceWheel.setViewAdapter(provinceAdapter);

        // The first province supplies the initial city list, matching the province wheel's
        // starting position.
        o = dataResult.getJSONObject(currentItem);
        cityAdapter = new JsonWheelAdapter(this, o.getJSONArray("cityList"));
        cityWheel.setViewAdapter(cityAdapter);
        // Integer halving centres the selection. For example, 10 items give index 5.
        currentItem = cityWheel.getViewAdapter().getItemsCount() / 2;
        cityWheel.setCurrentItem(currentItem);

        // 创建监听器
        provinceWheel.addChangingListener(new CityWheelChangeListener(this));
        provinceWheel.addClickingListener(new WheelSelectListener(this));
        cityWheel.addClickingListener(new WheelSelectListener(this));
        // The change and scroll listeners work together through the scrolling flag: changes during
        // a drag are skipped, and the scroll end reloads once.
        provinceWheel.addScrollingListener(new CityWheelScrollListener(this));
        chooseButton.setOnClickListener(new ConfirmCityClickListener(this));

        provinceWheel.setVisibleItems(10);
        cityWheel.setVisibleItems(10);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.initActivity(savedInstanceState, this);
        setContentView(R.layout.hotel_province);

        chooseButton = (Button) findViewById(R.id.choose);
        provinceWheel = (WheelView) findViewById(R.id.wheel1);
        cityWheel = (WheelView) findViewById(R.id.wheel2);

        try {
            // If the cached data holds no usable province list, initWheels may fail. Only a
            // JSONException is caught here, and then the wheels stay empty.
            JSONObject json = StaticDataDao.getInstance(this).getJson("hotelCity");
            JSONArray dataResult = AppUtil.optJsonArray(json, "dataResult");
            initWheels(dataResult);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStart() {
        initTitle("选择城市", false);
        super.onStart();
    }

}
