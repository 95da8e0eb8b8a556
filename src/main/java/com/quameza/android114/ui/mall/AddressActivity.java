/*
 * Shows four cascading address pickers (province, city, district, hotzone) filled from
 * "query-addr" replies. onCreate wires the spinners and the ok button to listener objects that
 * receive this activity, then asks for the top-level lists. onResult stores the returned JSON,
 * refills the spinners from it and caches each lower-level list under the id of the item selected
 * one level up. The cache maps and the JSON fields are package-visible, so those listeners can
 * read them.
 */
package com.quameza.android114.ui.mall;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;

import com.quameza.android114.ui.BaseActivity;
import com.quameza.android114.common.adapter.JsonNameListAdapter;
import com.quameza.android114.common.request.ServiceResult;
import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.ui.R;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddressActivity extends BaseActivity {
	Spinner provinceSpinner;
	Spinner citySpinner;
	Spinner districtSpinner;
	Spinner hotzoneSpinner;

	/**
	 * Last successful "query-addr" payload; its "province" array feeds the first spinner.
	 */
	JSONObject addressJson;
	JSONArray cities;
	JSONArray districts;

	boolean loaded = false;

	
	private JSONArray hotzones;
	JSONObject addressResult = new JSONObject();

	/**
	 * Keyed by the selected item id (a long) of the province or city spinner, so both levels share
	 * one map; each value is the JSONArray one level down and is stored only the first time its
	 * key is seen.
	 */
	HashMap cityCache = new HashMap();
	HashMap hotzoneCache = new HashMap();
	private Button okButton;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.initActivity(savedInstanceState, this);
		// Inflated with the hosting parent activity as the context.
		View addressView = LayoutInflater.from(getParent()).inflate(R.layout.address, null);
		setContentView(addressView);
		provinceSpinner = (Spinner) addressView.findViewById(R.id.province);;
		citySpinner = (Spinner)addressView.findViewById(R.id.city);;
		districtSpinner = (Spinner)addressView.findViewById(R.id.district);;
		hotzoneSpinner = (Spinner)addressView.findViewById(R.id.hotzone);;
		
		provinceSpinner.setOnItemSelectedListener(new ProvinceSelectListener(this));
		citySpinner.setOnItemSelectedListener(new AddressSelectListener(this));
		districtSpinner.setOnItemSelectedListener(new DistrictSelectListener(this));
		
		okButton = (Button)addressView.findViewById(R.id.ok);
		okButton.setOnClickListener(new OkClickListener(this));
		
		// A null parentId with type COUNTRY asks for the top level; the reply arrives through
		// onResult.
		queryAddress(null, "COUNTRY");
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		initTitle("修改地址", false);
	}

	/**
	 * A null or empty array leaves the spinner's current adapter in place, so a partial reply does
	 * not clear a level already shown.
	 */
	void fillSpinner(Spinner spinner, JSONArray array) {
		if(array != null && array.length() > 0) {
			spinner.setAdapter(new JsonNameListAdapter(this, array));
		}
	}
	
	void queryAddress(Long parentId, String addrType) {
		JSONObject json = new JSONObject();
		try {
			json.put("parentId", parentId);
			json.put("addrType", addrType);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		apiRequest.request("query-addr", json, this, 1);
	}

	private void fillSpinners(JSONArray cities, JSONArray districts, JSONArray hotzones) {
		JSONArray pornvinces = AppUtil.optJsonArray(addressJson, "province");

		fillSpinner(provinceSpinner, pornvinces);
		fillSpinner(citySpinner, cities);
		fillSpinner(districtSpinner, districts);
		// An empty hotzone list gets one placeholder entry with id "-1", so the hotzone spinner
		// still shows a choice; the placeholder is added to the same array held in the hotzones
		// field.
		if(hotzones.length() == 0) {
			try {
				hotzones.put(new JSONObject().put("id", "-1").put("name", "无"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		hotzoneSpinner.setAdapter(new JsonNameListAdapter(this, hotzones));
		
	}

	@Override
	public void onResult(String requestName, ServiceResult result) {
		// Any non-zero code is ignored, leaving the spinners and caches as they were.
		boolean success = result.getCode() == 0? true: false;
		if(success) {
			addressJson = result.getData();
			hotzones = AppUtil.optJsonArray(addressJson, "hotzone");
			cities = AppUtil.optJsonArray(addressJson, "city");
			districts = AppUtil.optJsonArray(addressJson, "district");
			fillSpinners(cities, districts, hotzones);
			
			// 缓存当前选中项对应的下级列表
			if(!cityCache.containsKey(provinceSpinner.getSelectedItemId())) {
				cityCache.put(provinceSpinner.getSelectedItemId(), cities);
			}
			
			// The district list is cached under the selected city id in cityCache, next to the
			// province-keyed city lists.
			long selectedCityId = citySpinner.getSelectedItemId();
			if(!cityCache.containsKey(selectedCityId)) {
				cityCache.put(selectedCityId, districts);
			}
			
			long districtId = districtSpinner.getSelectedItemId();
			if(!hotzoneCache.containsKey(districtId)) {
				if(hotzones.length() > 0) hotzoneCache.put(districtId, hotzones);
			}			
		}
	}
}
