/*
 * Form for adding or editing a consignee: name, sex, region, street address, mobile and landline.
 * The intent's "data" extra carries the consignee JSON, and its "status" field selects the mode: 0
 * edits, prefilling the form and later sending back the existing id and version, and any other
 * value adds. Clicks on the address text and on the ok button go to ConsigneeClickListener. When
 * the activity resumes, a region stored under "city" in SelectionHolder replaces the address text.
 * submit validates the fields in order, builds a "consInfo" object and sends
 * "save-update-consignee"; a successful reply shows a toast and closes the screen.
 */
package com.quameza.android114.ui.mall;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.quameza.android114.common.request.ResultListener;
import com.quameza.android114.common.request.ServiceResult;
import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.common.util.StringUtils;
import com.quameza.android114.ui.BaseActivity2;
import com.quameza.android114.ui.R;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ConsigneeEditActivity extends BaseActivity2 implements
ResultListener {

	private EditText nameEdit;
	private EditText phoneEdit;
	private EditText landlineEdit;
	private EditText detailAddrEdit;
	private ToggleButton sexToggle;
	private TextView addressView;
	
	private Button okButton; //确定 按钮
	/**
	 * Read from the intent's "status"; 0 means an existing consignee is being edited.
	 */
	private int status; // 1为添加
	
	/**
	 * The consignee passed in through the intent, kept so submit can reuse its id, version and
	 * region ids.
	 */
	private JSONObject consignee;
	/**
	 * Region picked on another screen and taken from SelectionHolder in onResume; while it is
	 * null, submit sends the original consignee's region ids instead.
	 */
	private JSONObject selectedCity;
	
	private void initViews() {
		addressView = (TextView) findViewById(R.id.addr);
		addressView.setOnClickListener(new ConsigneeClickListener(this));
		
		nameEdit = (EditText) findViewById(R.id.name);
		detailAddrEdit = (EditText) findViewById(R.id.detailaddr);
		phoneEdit = (EditText) findViewById(R.id.phone);
		landlineEdit = (EditText) findViewById(R.id.landlinephone);
		sexToggle = (ToggleButton) findViewById(R.id.sex);
		okButton = (Button) findViewById(R.id.ok);
		okButton.setOnClickListener(new ConsigneeClickListener(this));
		
		addInputFilters(new EditText[]{
				phoneEdit, 
				landlineEdit
			});
	}

	@Override
	public void onResult(String requestName, ServiceResult result) {
		boolean success = result.getCode() == 0 ? true : false;
		if (success){ 
			if (requestName.equals("save-update-consignee")) {
				showToast("操作成功", 1000);
				finish();
			}
		}
	}

	final void submit() {
		JSONObject consignee = new JSONObject();
		JSONObject json = new JSONObject();
		String name = nameEdit.getText().toString();
		String detailAddress = detailAddrEdit.getText().toString();
		String landline = landlineEdit.getText().toString();
		String phone = phoneEdit.getText().toString();
		String address = addressView.getText().toString();
		// Checks run in order and stop at the first failure, so only one error shows. At least one
		// of mobile and landline is required, and each number that is given must pass
		// isPhoneNumber; for example, an empty mobile with a valid landline passes, but an invalid
		// mobile is reported even when the landline is valid.
		if(name == null || name.equals("")){
			showInputError("姓名", nameEdit);
		} else if(address == null || address.equals("")) {
			showToast("请选择地址收货", 500);
		} else if (detailAddress == null || detailAddress.equals("")) {
			showInputError("详细地址", detailAddrEdit);	
		} else if(StringUtils.isEmpty(phone) && StringUtils.isEmpty(landline)) {
			showInputError("手机", phoneEdit);
		} else if (!StringUtils.isEmpty(phone) && !StringUtils.isPhoneNumber(phone)) {
			showInputError("手机", phoneEdit);
		} else if (!StringUtils.isEmpty(landline) && !StringUtils.isPhoneNumber(landline)) {
			showInputError("固话", landlineEdit);
		} else{
			try {
				// Only edits send id and version; a new consignee is sent without them.
				if(status == 0) {
					consignee.put("id", AppUtil.optLong(this.consignee , "id"));
					consignee.put("version", AppUtil.optLong(this.consignee, "version"));
				}
				// A checked toggle stands for FEMALE, the same mapping fillForm uses.
				if(sexToggle.isChecked()) {
					consignee.put("sex", "FEMALE");
				} else {
					consignee.put("sex", "MALE");
				}
				consignee.put("username", getUsername());
				consignee.put("consigneeName", name);
				consignee.put("address", detailAddress);
				consignee.put("mobilePhone", phone);
				consignee.put("phone", landline);
				if(selectedCity == null) {
					consignee.put("province", AppUtil.optLong(this.consignee, "province"));
					consignee.put("city", AppUtil.optLong(this.consignee, "city"));
					consignee.put("district", AppUtil.optLong(this.consignee, "district"));
					consignee.put("hotzone", AppUtil.optLong(this.consignee, "hotzone"));
				} else {
					consignee.put("province", AppUtil.optLong(selectedCity, "province"));
					consignee.put("city", AppUtil.optLong(selectedCity, "city"));
					consignee.put("district", AppUtil.optLong(selectedCity, "district"));
					consignee.put("hotzone", AppUtil.optLong(selectedCity, "hotzone"));
				}
				json.put("consInfo", consignee);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			saveConsignee("save-update-consignee", json);
		}
	}
	
	/* 保存地址 */
	private void saveConsignee(String requestName, JSONObject json) {
		apiRequest.request(requestName, json, this, 1);
	}
	
	/* 装填表单 */
	private void fillForm() {
		nameEdit.setText(AppUtil.optString(consignee, "consigneeName"));
		if(AppUtil.optString(consignee, "sex").equals("FEMALE")) {
			sexToggle.setChecked(true);
		} else {
			sexToggle.setChecked(false);
		}
		addressView.setText(AppUtil.optString(consignee, "alladdr"));
		detailAddrEdit.setText(AppUtil.optString(consignee, "address"));
		phoneEdit.setText(AppUtil.optString(consignee, "mobilePhone"));
		landlineEdit.setText(AppUtil.optString(consignee, "phone"));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.initActivity(savedInstanceState, this);
		setContentView(R.layout.consignee_edit);
		// The intent must carry extras with a "data" string; the parsed JSON's status decides
		// between editing and adding.
		consignee = AppUtil.parseJsonObject(getIntent().getExtras().getString("data"));
		status = AppUtil.optInt(consignee, "status");
		initViews();
		if(status == 0) {
			fillForm();
			initTitle("修改联系人", false);	
		} else {
			initTitle("添加联系人", false);
		}
		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// The holder is cleared only after a city was taken, so each pick is applied once.
		HashMap container = SelectionHolder.getAll();
		if(container.containsKey("city")) {
			this.selectedCity = (JSONObject) container.get("city");
			this.addressView.setText(AppUtil.optString(this.selectedCity, "alladdr"));
			SelectionHolder.clear();
		}
	}
}
