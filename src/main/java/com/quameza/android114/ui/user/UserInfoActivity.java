/*
 * Edits the logged-in user's profile. On first start, initViews asks the server for the profile.
 * onResult stores the reply locally with saveProfileLocally, and loadLocalProfile reads it back
 * into the fields and region ids. Tapping the address opens UserAddressActivity and turns
 * useSavedRegion off. When the page resumes, onResume reads the chosen region ids and names from
 * MyApplication's shared data and rebuilds the views, showing that choice instead of fetching the
 * profile again. Saving checks the optional fields, then sends them with the region ids and the
 * sex code tracked from the toggle.
 */
package com.quameza.android114.ui.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.quameza.android114.common.ServiceUrls;
import com.quameza.android114.common.model.UserProfile;
import com.quameza.android114.common.database.AppRepository;
import com.quameza.android114.common.request.ResultListener;
import com.quameza.android114.common.request.ServiceResult;
import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.common.util.StringUtils;
import com.quameza.android114.common.util.UiUtil;
import com.quameza.android114.ui.BaseActivity2;
import com.quameza.android114.ui.MyApplication;
import com.quameza.android114.ui.R;

import java.util.Arrays;

import org.json.JSONObject;

/**
 * 个人信息修改
 */

public class UserInfoActivity extends BaseActivity2 implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener, ResultListener {

	private JSONObject requestJson;
	private EditText realNameEdit;
	private EditText addressDetailEdit;
	private EditText zipCodeEdit;
	private EditText emailEdit;
	private EditText cardNumEdit;
	private Spinner cardTypeSpinner;
	private Button saveButton;
	private TextView userNameView;
	private TextView addressView;
	private TextView regUpdateAltView;
	private TextView regUpdateAltLineView;
	private ToggleButton sexToggle;
	/**
	 * Region ids come from the stored profile, from the intent "data" extra, or from the address
	 * picker's shared data. The update sends province, city and district.
	 */
	private long provinceId;
	private long cityId;
	private long districtId;
	private long hotzoneId;
	private final String tag = "UserInfoActivity";
	/**
	 * True while the region should come from the stored profile. Opening the address picker sets
	 * it to false, after which initViews shows the picked names and no longer requests the
	 * profile.
	 */
	private boolean useSavedRegion = true;
	/**
	 * Makes onStart build the views only once. onResume calls initViews separately after a return
	 * from the address picker.
	 */
	private boolean viewsInitialized = false;

	/**
	 * 省，市，区，商圈名称
	 */
	private String provinceName = "";
	private String cityName = "";
	private String districtName = "";
	private String hotzoneName = "";

	/**
	 * 1 when the sex toggle is checked, 0 otherwise. It is sent as the "sex" value on save.
	 */
	private int sexCode = 1;
	/**
	 * Parallel to cardTypeNames by index. loadLocalProfile turns a stored card type code into a
	 * spinner position through this array.
	 */
	String[] cardTypeCodes = new String[] { "IDENTITYCARD", "PASSPORT",
			"MILITARYID", "OTHER" };
	String[] cardTypeNames = new String[] { "身份证", "护照", "军官证", "其他" };

	private void initViews() {
		regUpdateAltView = (TextView) findViewById(R.id.regUpdateAlt);
		regUpdateAltLineView = (TextView) findViewById(R.id.regUpdateAltLine);

		if (getIntent() != null && getIntent().getExtras() != null) {
			JSONObject json = AppUtil.parseJsonObjectOrEmpty(getIntent()
					.getExtras().getString("data"));
			// Coming from "regCheck" shows the notice row and colors the character ranges given by
			// offsets 2,6 and 7,11.
			if ("regCheck".equals(AppUtil.optString(json, "from"))) {
				regUpdateAltView.setVisibility(View.VISIBLE);
				regUpdateAltLineView.setVisibility(View.VISIBLE);
				UiUtil.colorText(regUpdateAltView, 2, 6,
						getResources().getColor(R.color.reg_orange));
				UiUtil.colorText(regUpdateAltView, 7, 11, getResources()
						.getColor(R.color.reg_orange));
			}
		}

		userNameView = (TextView) findViewById(R.id.user_name);
		addressView = (TextView) findViewById(R.id.user_address);
		sexToggle = (ToggleButton) findViewById(R.id.user_sex);

		userNameView.setText(getUsername());

		realNameEdit = (EditText) findViewById(R.id.user_realName);
		addressDetailEdit = (EditText) findViewById(R.id.user_addsDetail);
		zipCodeEdit = (EditText) findViewById(R.id.user_zipCode);
		emailEdit = (EditText) findViewById(R.id.user_email);
		cardNumEdit = (EditText) findViewById(R.id.user_cardNum);
		cardTypeSpinner = (Spinner) findViewById(R.id.user_cardType);
		saveButton = (Button) findViewById(R.id.to_save);

		addressView.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		sexToggle.setOnCheckedChangeListener(this);
		cardTypeSpinner.setAdapter(new CardTypeAdapter(this));
		clearInputErrors(new EditText[] { realNameEdit, addressDetailEdit,
				zipCodeEdit, emailEdit, cardNumEdit });
		// After a return from the picker, shows the picked names. Otherwise fetches the profile,
		// and the reply continues in onResult.
		if (!useSavedRegion) {
			addressView = (TextView) findViewById(R.id.user_address);
			addressView.setText(provinceName + "-" + cityName + "-"
					+ districtName);
		} else {
			sendRequest(ServiceUrls.userGetUrl,
					AppUtil.singleKeyJson("username", getUsername()), 1, true);
		}

	}

	private void sendRequest(String action, JSONObject data, int code, boolean showDialog) {
		// The profile fetch passes true for showDialog, while the save passes false.
		httpRequest.request(action, data, this, code, showDialog);
	}

	/**
	 * Some values come from the top level of the reply (usr, name, mobile) and the rest from its
	 * nested "userInfo" object. The local region names hide the fields of the same name, so the
	 * fields are not changed here.
	 */
	private void saveProfileLocally(JSONObject data) {
		UserProfile user = new UserProfile();
		JSONObject userInfo = AppUtil.optJsonObject(data, "userInfo");
		String province = AppUtil.optString(userInfo, "provinceId");
		String provinceName = AppUtil.optString(userInfo, "provinceName");
		String city = AppUtil.optString(userInfo, "cityId");
		String cityName = AppUtil.optString(userInfo, "cityName");
		String district = AppUtil.optString(userInfo, "districtId");
		String districtName = AppUtil.optString(userInfo, "districtName");
		user.setUsername(AppUtil.optString(data, "usr"));
		user.setPetName(AppUtil.optString(userInfo, "petName"));
		user.setRealName(AppUtil.optString(data, "name"));
		user.setProvince(province);
		user.setCity(city);
		user.setDistrict(district);
		user.setAddress(AppUtil.optString(userInfo, "address"));
		user.setSex(AppUtil.optString(userInfo, "sex"));
		user.setEmail(AppUtil.optString(userInfo, "email"));
		user.setMobilePhone(AppUtil.optString(data, "mobile"));
		user.setIdNumber(AppUtil.optString(userInfo, "idNumber"));
		user.setCardType(AppUtil.optString(userInfo, "cardType"));
		user.setZipCode(AppUtil.optString(userInfo, "zipCode"));

		AppRepository repo = AppRepository.getInstance(activity);
		repo.saveUser(user);
		// Each region id's name is stored as a setting keyed by that id string. loadLocalProfile
		// later reads the names back with getSetting on the same id.
		if (!StringUtils.isEmpty(province, city, district)) {
			repo.saveSetting(province, provinceName);
			repo.saveSetting(city, cityName);
			repo.saveSetting(district, districtName);
		}
	}
	
	/**
	 * @param isFullUpdate
	 * @param params [username, petName, realName, province, city, district, address, sex, email, idNumber, cardType, zipCode]
	 */
	private void buildUpdateRequest(boolean isFullUpdate, String... params) {
		// Keys are matched to params by position. The wire names differ from the profile names:
		// idNumber becomes certificateCode, cardType becomes certificateType, and zipCode becomes
		// "zipcode". More than twelve params would raise an index error, which the catch block
		// logs. The partial form sends only the username.
		requestJson = new JSONObject();
		try {
			if (isFullUpdate) {
				String[] keys = {"username","petName", "realName", "province", "city",
						"district", "address", "sex", "email", "certificateCode",
						"certificateType", "zipcode" };
				
				for (int i = 0; i < params.length; i++) {
					requestJson.put(keys[i], params[i]);
				}
				requestJson.put("userId", getLoginUserId());
			} else {
				requestJson.put("username", getUsername());
			}
		} catch (Exception e) {
			AppUtil.logVerbose(tag + e.toString());
		}
	}

	private void resetErrorState(){
		clearInputErrors(new View[] { realNameEdit,
				addressDetailEdit, zipCodeEdit, emailEdit, cardNumEdit });
	}
	
	/**
	 * Every field is optional and is checked only when non-empty, and the first failure is marked
	 * before false is returned. For example, a detail address of "abc" fails the four-character
	 * minimum, while an empty one passes. An id card failure shows the message from checkIdCard
	 * itself.
	 */
	private boolean validateForm() {
		String realName = realNameEdit.getText().toString();
		String addressDetail = addressDetailEdit.getText().toString();
		String zipCode = zipCodeEdit.getText().toString();
		String email = emailEdit.getText().toString();
		String cardNumber = cardNumEdit.getText().toString();
		String cardType = cardTypeSpinner.getSelectedItem().toString();
		if (!StringUtils.isEmpty(addressDetail)
				&& addressDetail.length() < 4) {
			showInputError("详细地址", addressDetailEdit);
		} else if (!StringUtils.isEmpty(zipCode)
				&& !StringUtils.isZipCode(zipCode)) {
			showInputError("邮政编码", zipCodeEdit);
		} else if (!StringUtils.isEmpty(email)
				&& !StringUtils.isEmail(email)) {
			showInputError("邮箱", emailEdit);
		} else if (!StringUtils.isEmpty(cardNumber) && StringUtils.checkIdCard(cardNumber).length() > 0) {
			showFieldMessage(StringUtils.checkIdCard(cardNumber), cardNumEdit);
		} else {
			// The username fills both the username and petName slots. Region ids are sent as
			// decimal strings, so an id never set goes out as "0".
			buildUpdateRequest(true, getUsername(), getUsername(), realName, 
					String.valueOf(provinceId), String.valueOf(cityId), String.valueOf(districtId), addressDetail,
					String.valueOf(sexCode), email, cardNumber, cardType, zipCode);
			return true;
		}
		return false;
	}

	/**
	 * Nothing is shown if there is no stored profile for the current username.
	 */
	private void loadLocalProfile() {
		// 展示数据
		AppRepository repository = AppRepository.getInstance(activity);
		UserProfile userProfile = repository.getUser(getUsername());
		
		if (userProfile != null) {
			userNameView.setText(getUsername());
			realNameEdit.setText(userProfile.getRealName());
			addressDetailEdit.setText(userProfile.getAddress());
			zipCodeEdit.setText(userProfile.getZipCode());
			emailEdit.setText(userProfile.getEmail());
			cardNumEdit.setText(userProfile.getIdNumber());
			if ("1".equals(userProfile.getSex())) {
				sexToggle.setChecked(true);
			} else {
				sexToggle.setChecked(false);
			}
			// Also set directly, because setChecked only notifies the listener when the checked
			// state actually changes.
			sexCode = sexToggle.isChecked() ? 1 : 0;
			// indexOf returns -1 for a null or unknown code, and Math.max turns that into the
			// first entry. For example, "PASSPORT" selects position 1.
			cardTypeSpinner.setSelection(Math.max(0, Arrays.asList(cardTypeCodes).indexOf(userProfile.getCardType())));
			if (getIntent() != null && getIntent().getExtras() != null) {
				String data = getIntent().getExtras().getString("data");
				JSONObject j = AppUtil.parseJsonObjectOrEmpty(data);
				if (j.length() > 0) {
					provinceId = AppUtil.optInt(j, "province");
					cityId = AppUtil.optInt(j, "city");
					districtId = AppUtil.optInt(j, "district");
					hotzoneId = AppUtil.optInt(j, "hotzone");
				}
			}

			// When this is true, the stored profile's region overrides any ids taken from the
			// intent above. The names come from the settings saved by saveProfileLocally.
			if (useSavedRegion) {
				provinceId = StringUtils.parseInt(userProfile.getProvince());
				cityId = StringUtils.parseInt(userProfile.getCity());
				districtId = StringUtils.parseInt(userProfile.getDistrict());
				provinceName = repository.getSetting(userProfile
						.getProvince());
				cityName = repository.getSetting(userProfile.getCity());
				districtName = repository.getSetting(userProfile.getDistrict());
			}
			addressView.setText(provinceName + "-" + cityName + "-" + districtName);
		}
	}

	@Override
	public void onResult(String action, ServiceResult result) {
		// Code 1 is success here. Other codes are ignored without a message.
		if (result.getCode() == 1) {
			if (action.equals(ServiceUrls.userUpdateInfoUrl)) {
				// Uses the parent activity as the dialog context, as onCreate does for inflation.
				UiUtil
						.showConfirmDialog(getParent(), 0,
								"修改个人信息成功!", new UpdateSuccessListener(this), null);
			} else if (action.equals(ServiceUrls.userGetUrl)) {
				saveProfileLocally(result.getData());
				loadLocalProfile();
			}
		}

	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		if (sexToggle.isChecked()) {
			sexCode = 1;
		} else {
			sexCode = 0;
		}

	}

	@Override
	public void onClick(View v) {
		if (v == addressView) {
			JSONObject json = new JSONObject();
			// hotzoneId is always passed to the picker as 0.
			try {
				json.put("provinceId", provinceId);
				json.put("cityId", cityId);
				json.put("districtId", districtId);
				json.put("hotzoneId", 0);
			} catch (Exception e) {
				AppUtil.logVerbose(tag + e.toString());
			}
			resetErrorState();
			// Set before the picker opens so that onResume, on return, takes the shared-data path.
			useSavedRegion = false;
			openActivity("UserAddressActivity", UserAddressActivity.class, json);
		} else if (v == saveButton) {
			resetErrorState();
			if (!validateForm()) return;
			// requestJson was filled by validateForm just before this call.
			sendRequest(ServiceUrls.userUpdateInfoUrl, requestJson, 1, false);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.initActivity(savedInstanceState, this);
		setContentView(LayoutInflater.from(getParent()).inflate(
				R.layout.user_info, null));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A missing key makes the unboxing of a null Long throw. The catch block logs it, keeps
		// the fields set before the failure, and the views are still rebuilt.
		if (!useSavedRegion) {
			MyApplication myApp = (MyApplication) getApplication();
			try {
				provinceId = (Long) myApp.getSharedData().get("pSelect");
				cityId = (Long) myApp.getSharedData().get("cSelect");
				districtId = (Long) myApp.getSharedData().get("dSelect");
				hotzoneId = (Long) myApp.getSharedData().get("hSelect");
				provinceName = (String) myApp.getSharedData().get("pSelectName");
				cityName = (String) myApp.getSharedData().get("cSelectName");
				districtName = (String) myApp.getSharedData().get("dSelectName");
				hotzoneName = (String) myApp.getSharedData().get("hSelectName");
			} catch (Exception e) {
				AppUtil.logVerbose(tag + e.toString());
			}
			initViews();
		}

	}

	@Override
	protected void onStart() {
		super.onStart();

		initTitle("个人信息修改", false);
		// A logged-out user is sent away before any views are built.
		if (!isLoggedIn()) {
			this.finish();
		} else if (!viewsInitialized) {
			viewsInitialized = true;
			initViews();
		}
	}

}
