/*
 * Lets the user pick a province, city, district and hot zone from four chained spinners, then
 * stores the choices in the application's shared data and closes. Each start sends an address
 * request with the current province, city and district ids, and onResult replaces all four lists
 * and rebinds the spinners. Selecting a province or city either restores its child lists from the
 * caches or clears the lower ids and requests again. Ids from the intent are preselected only on
 * the first bind.
 */
package com.quameza.android114.ui.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;

import com.quameza.android114.common.ServiceUrls;
import com.quameza.android114.common.adapter.JsonNameListAdapter;
import com.quameza.android114.common.request.ServiceResult;
import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.ui.MyApplication;
import com.quameza.android114.ui.R;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserAddressActivity extends UserBaseActivity implements OnClickListener, AdapterView.OnItemSelectedListener {

	private Spinner provinceSpinner;
	private Spinner citySpinner;
	private Spinner districtSpinner;
	private Spinner hotzoneSpinner;
	private Button okButton;
	/**
	 * Rebuilt by buildParams from the current ids; hotzoneId is not part of it.
	 */
	private JSONObject addressParams;
	private JSONArray provinces;
	private JSONArray citys;
	private JSONArray districts;
	private JSONArray hotzones;
	/**
	 * Holds two levels in one map: a province id maps to its city array, and a city id maps to its
	 * district array. Keys are the boxed longs from getSelectedItemId.
	 */
	private HashMap cityCache = new HashMap();
	private HashMap hotzoneCache = new HashMap();
	/**
	 * Zero is the unset value; cityId and districtId go back to it when a parent selection has no
	 * cached children.
	 */
	private long provinceId = 0L;
	private long cityId = 0L;
	private long districtId = 0L;
	private long hotzoneId = 0L;
	/**
	 * True until the first bindAdapters call, which is the only time selectSpinnerItems applies
	 * the stored ids.
	 */
	private boolean firstLoad = true;
	/**
	 * Reset to false by every bindAdapters call, so the next district or hot zone selection event
	 * is ignored.
	 */
	private boolean districtInitialized;
	private boolean hotzoneInitialized;
	/**
	 * Set by the first successful address reply; cacheCurrentSelection does nothing before that.
	 */
	private boolean dataLoaded = false;
	private boolean skipProvince;
	private JsonNameListAdapter provinceAdapter;
	private JsonNameListAdapter cityAdapter;
	private JsonNameListAdapter districtAdapter;
	private JsonNameListAdapter hotzoneAdapter;

	@Override
	protected void onStart() {
		super.onStart();
		initTitle("修改地址", false);
		loadAddress();
	}

	// 获取传递过来的地址信息,并设置成选中状态
	private void loadAddress() {
		// The "data" extra is parsed as JSON, and an id is taken only when it is positive, so
		// missing or zero values keep the current field. Example: {"provinceId":5,"cityId":0} sets
		// provinceId to 5 and leaves cityId unchanged.
		if (this.getIntent() != null && this.getIntent().getExtras() != null) {
			JSONObject address = AppUtil.parseJsonObject(this.getIntent().getExtras().getString("data"));
			if (AppUtil.optInt(address, "provinceId") > 0) {
				provinceId = AppUtil.optInt(address, "provinceId");
			}
			if (AppUtil.optInt(address, "cityId") > 0) {
				cityId = AppUtil.optInt(address, "cityId");
			}
			if (AppUtil.optInt(address, "districtId") > 0) {
				districtId = AppUtil.optInt(address, "districtId");
			}
			if (AppUtil.optInt(address, "hotzoneId") > 0) {
				hotzoneId = AppUtil.optInt(address, "hotzoneId");

			}

		}
		buildParams();
		sendRequest(ServiceUrls.getAddressKey, addressParams, 1);
	}

	// 上次有记录,取消选择的时候
	private void restoreFromCache(boolean restoreCitys, boolean restoreDistricts) {
		// The final request is sent only when a lookup missed, which is the case that sets
		// mustRequestAddress to false. Each hit instead rebinds the spinners from a cached array.
		boolean mustRequestAddress = true;
		if (restoreCitys && this.cityCache.containsKey(this.provinceSpinner.getSelectedItemId())) {// 恢复所有城市记录
			this.citys = (JSONArray) this.cityCache.get(this.provinceSpinner.getSelectedItemId());
			this.bindAdapters();
		} else if (restoreCitys) {
			// On a city-cache miss, the province id falls back to the first entry in the province
			// spinner.
			this.provinceId = this.provinceSpinner.getItemIdAtPosition(0);
			mustRequestAddress = false;
		}
		long selectedCityId = this.citySpinner.getSelectedItemId();
		// With no city chosen, districts are looked up under the first city's id, which is the
		// same key cacheCurrentSelection stores them under.
		if (this.cityId == 0L) {// 设置第一个城市
			selectedCityId = AppUtil.optLong(AppUtil.getJsonObjectAt(this.citys, 0), "id");
		}
		if (restoreDistricts && this.cityCache.containsKey(selectedCityId)) {
			this.districts = (JSONArray) this.cityCache.get(selectedCityId);
			this.bindAdapters();
		} else if (restoreDistricts) {
			this.cityId = this.citySpinner.getItemIdAtPosition(0);
			mustRequestAddress = false;
		}
		// Hot zones are keyed by the selected city id, even when the districts used the first
		// city's id.
		if (restoreDistricts && this.hotzoneCache.containsKey(this.citySpinner.getSelectedItemId())) {
			this.hotzones = (JSONArray) this.hotzoneCache.get(this.citySpinner.getSelectedItemId());
			this.bindAdapters();
		}

		if (!mustRequestAddress) {
			this.buildParams();
			this.sendRequest(ServiceUrls.getAddressKey, addressParams, 1);
		}
	}

	private void buildParams() {
		addressParams = new JSONObject();
		// A failure to add a field is only logged, and the request then goes out with the fields
		// added so far.
		try {
			addressParams.put("provinceId", provinceId);
			addressParams.put("cityId", cityId);
			addressParams.put("districtId", districtId);
		} catch (Exception ex) {
			AppUtil.logError("UserAddressActivity" + ex.toString());
		}
	}

	/**
	 * Each adapter is created and attached once; later calls swap in the current array and notify.
	 * A null array is first replaced by an empty one, so no spinner is left without a list.
	 */
	private void bindAdapters() {
		provinces = (provinces != null) ? provinces : new JSONArray();
		if (provinceAdapter == null) {
			provinceAdapter = new JsonNameListAdapter(this, provinces);
			provinceSpinner.setAdapter(provinceAdapter);
		}
		provinceAdapter.setItems(provinces);
		provinceAdapter.notifyDataSetChanged();

		citys = (citys != null) ? citys : new JSONArray();
		if (cityAdapter == null) {
			cityAdapter = new JsonNameListAdapter(this, citys);
			citySpinner.setAdapter(cityAdapter);
		}
		cityAdapter.setItems(citys);
		cityAdapter.notifyDataSetChanged();

		districts = (districts != null) ? districts : new JSONArray();
		if (districtAdapter == null) {
			districtAdapter = new JsonNameListAdapter(this, districts);
			districtSpinner.setAdapter(districtAdapter);
		}
		districtAdapter.setItems(districts);
		districtAdapter.notifyDataSetChanged();

		hotzones = (hotzones != null) ? hotzones : new JSONArray();
		if (hotzoneAdapter == null) {
			hotzoneAdapter = new JsonNameListAdapter(this, hotzones);
			hotzoneSpinner.setAdapter(hotzoneAdapter);

		}
		hotzoneAdapter.setItems(hotzones);
		hotzoneAdapter.notifyDataSetChanged();

		// These resets make onItemSelected swallow the next district and hot zone events.
		this.districtInitialized = false;
		this.hotzoneInitialized = false;
		this.skipProvince = false;
		// Preselection runs before caching, so the cache keys come from the items that end up
		// selected.
		this.selectSpinnerItems();
		this.cacheCurrentSelection();
	}

	// 设置选中项
	private void selectSpinnerItems() {
		// Every position whose item id equals the stored id is selected. If none match, the
		// spinner keeps its current selection, and firstLoad is cleared either way.
		if (this.firstLoad) {
			for (int x = 0; x < this.provinceSpinner.getCount(); x++) {
				long id = this.provinceSpinner.getItemIdAtPosition(x);
				if (this.provinceId == id) {
					this.provinceSpinner.setSelection(x);
				}
			}
			for (int x = 0; x < this.citySpinner.getCount(); x++) {
				long id = this.citySpinner.getItemIdAtPosition(x);
				if (this.cityId == id) {
					this.citySpinner.setSelection(x);
				}
			}
			for (int x = 0; x < this.districtSpinner.getCount(); x++) {
				long id = this.districtSpinner.getItemIdAtPosition(x);
				if (this.districtId == id) {
					this.districtSpinner.setSelection(x);
				}
			}
			for (int x = 0; x < this.hotzoneSpinner.getCount(); x++) {
				long id = this.hotzoneSpinner.getItemIdAtPosition(x);
				if (this.hotzoneId == id) {
					this.hotzoneSpinner.setSelection(x);
				}
			}
			this.firstLoad = false;
		}
	}

	private void cacheCurrentSelection() {
		// Entries are only added, never replaced, so the first array stored for an id is the one
		// restored later.
		if (this.dataLoaded) {
			if (!this.cityCache.containsKey(this.provinceSpinner.getSelectedItemId())) {
				this.cityCache.put(this.provinceSpinner.getSelectedItemId(), this.citys);
			}
			long selectedCityId = this.citySpinner.getSelectedItemId();
			if (this.cityId == 0L) {
				selectedCityId = AppUtil.optLong(AppUtil.getJsonObjectAt(this.citys, 0), "id");
			}
			if (!this.cityCache.containsKey(selectedCityId)) {
				this.cityCache.put(selectedCityId, this.districts);
			}
			// Hot zones are cached only when the array has entries; the placeholder added in
			// onResult counts as one.
			if (!this.hotzoneCache.containsKey(this.citySpinner.getSelectedItemId()) && this.hotzones.length() > 0) {
				this.hotzoneCache.put(this.citySpinner.getSelectedItemId(), this.hotzones);
			}
		}
	}

	@Override
	public void onResult(String key, ServiceResult res) {
		boolean result = (res.getCode() == 0);
		if (result) {
			if (key.equals(ServiceUrls.getAddressKey)) {
				this.provinces = AppUtil.optJsonArray(res.getData(), "provinces");
				this.citys = AppUtil.optJsonArray(res.getData(), "citys");
				this.districts = AppUtil.optJsonArray(res.getData(), "districts");
				this.hotzones = AppUtil.optJsonArray(res.getData(), "hotzones");
				this.dataLoaded = true;
				// An empty hot zone list is replaced by a single placeholder entry with id "-1",
				// so the hot zone spinner is never empty after a reply.
				if (hotzones.length() < 1) {
					try {
						hotzones = new JSONArray().put(new JSONObject().put("id", "-1").put("name", "无"));
					} catch (Exception e) {
						AppUtil.logError("UserAddressActivity" + e.toString());
					}
				}
				bindAdapters();
			}
		}
	}

	@Override
	protected void sendRequest(String method, JSONObject postData, int method_) {
		apiRequest.request(method, postData, this, method_);
	}

	@Override
	public void onClick(View v) {
		if (v == okButton) {
			// Saves the four selected ids and the four selected items under fixed keys in the
			// application's shared data, then finishes.
			MyApplication app = (MyApplication) getApplication();
			app.getSharedData().put("pSelect", provinceSpinner.getSelectedItemId());
			app.getSharedData().put("cSelect", citySpinner.getSelectedItemId());
			app.getSharedData().put("dSelect", districtSpinner.getSelectedItemId());
			app.getSharedData().put("hSelect", hotzoneSpinner.getSelectedItemId());
			app.getSharedData().put("pSelectName", provinceSpinner.getSelectedItem());
			app.getSharedData().put("cSelectName", citySpinner.getSelectedItem());
			app.getSharedData().put("dSelectName", districtSpinner.getSelectedItem());
			app.getSharedData().put("hSelectName", hotzoneSpinner.getSelectedItem());
			this.finish();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		this.initActivity(savedInstanceState, this);
		View view = LayoutInflater.from(getParent()).inflate(R.layout.address, null);
		setContentView(view);
		this.provinceSpinner = (Spinner) view.findViewById(R.id.province);
		this.citySpinner = (Spinner) view.findViewById(R.id.city);
		this.districtSpinner = (Spinner) view.findViewById(R.id.district);
		this.hotzoneSpinner = (Spinner) view.findViewById(R.id.hotzone);
		this.okButton = (Button) view.findViewById(R.id.ok);
		// All four spinners share this activity as their listener, so onItemSelected tells them
		// apart by its parent argument.
		this.provinceSpinner.setOnItemSelectedListener(this);
		this.citySpinner.setOnItemSelectedListener(this);
		this.districtSpinner.setOnItemSelectedListener(this);
		this.hotzoneSpinner.setOnItemSelectedListener(this);
		this.okButton.setOnClickListener(this);
	}

	@Override
	public void onItemSelected(AdapterView parent, View view, int position, long id) {
		// A province or city change either restores cached children or clears the lower ids and
		// requests again. A district change always requests again, except the first event after a
		// rebind. A hot zone change only records the id. Events from a spinner whose list is empty
		// are ignored.
		boolean mustRequestAddress = false;
		if (parent == this.provinceSpinner && this.provinces.length() > 0) {// 选中某一个省
			if (this.cityCache.containsKey(this.provinceSpinner.getSelectedItemId())) {// 已经缓存有该省的所有城市
				this.restoreFromCache(true, false);
			} else {// 没有所有
				// The lower ids are cleared, and provinceId is updated just below, before the
				// request is built at the end.
				cityId = districtId = 0L;
				mustRequestAddress = true;
			}
			// Set after restoreFromCache, which therefore still sees the previous provinceId.
			provinceId = provinceSpinner.getSelectedItemId();
		} else if (parent == this.citySpinner && this.citys.length() > 0) {// 选中某一个城市
			if (this.cityCache.containsKey(this.citySpinner.getSelectedItemId())) {// 已经缓存有该城市的所有区域
				this.restoreFromCache(false, true);
			} else {// 没有所有
				districtId = 0L;
				mustRequestAddress = true;
			}
			cityId = this.citySpinner.getSelectedItemId();
		} else if (parent == this.districtSpinner && this.districts.length() > 0) {// 选中某一个区域
			// The first district event after each bindAdapters call only sets the flag.
			if (!this.districtInitialized) {
				this.districtInitialized = true;
				return;
			}
			mustRequestAddress = true;
			this.districtId = this.districtSpinner.getSelectedItemId();
		} else if (parent == this.hotzoneSpinner && this.hotzones.length() > 0) {
			if (!this.hotzoneInitialized) {
				this.hotzoneInitialized = true;
				return;
			}
			// A hot zone change sends no request.
			hotzoneId = hotzoneSpinner.getSelectedItemId();
		}
		if (mustRequestAddress) {
			buildParams();
			sendRequest(ServiceUrls.getAddressKey, addressParams, 1);
		}
	}

	@Override
	public void onNothingSelected(AdapterView parent) {
	}

}
