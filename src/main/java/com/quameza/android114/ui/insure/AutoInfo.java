/*
 * Shows the vehicle details for one plate and leads on to product selection. onCreate reads the
 * JSON passed in the "data" extra and sends its areaCode and plateNumber to the vehicle-info
 * service. onResult then fills ten text views from the reply's "data" object. The same incoming
 * object is kept in vehicleData and handed unchanged to AutoInsureProductList when the next-step
 * button is pressed, so keys it arrived with, such as the company id, travel on to the next
 * screen.
 */
package com.quameza.android114.ui.insure;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quameza.android114.common.ServiceUrls;
import com.quameza.android114.common.request.ResultListener;
import com.quameza.android114.common.request.ServiceResult;
import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.ui.BaseTitleActivity;
import com.quameza.android114.ui.R;

import org.json.JSONObject;

public class AutoInfo extends BaseTitleActivity implements
		View.OnClickListener, ResultListener {

	/**
	 * Thin wrapper so each request from this screen passes this activity as the listener, which is
	 * why the reply arrives in onResult.
	 */
	private void sendRequest(String url, JSONObject obj, int flag, boolean share) {
		httpRequest.request(url, obj, this, flag, share);
	}

	@Override
	public void onResult(String url, ServiceResult result) {
		int code = result.getCode();
		// code 1 means the request succeeded
		if (code == 1) {
			JSONObject json = AppUtil.optJsonObject(result.getData(), "data");
			
			// The order of these ids fixes the indexes used below: views[0] is the plate and
			// views[9] the insurance end date.
			int[] ids = {R.id.auto_no, R.id.engine, R.id.number, R.id.auto_brand, R.id.vin, 
					R.id.VehicleModels, R.id.configModels, R.id.Debutdate, R.id.startDate, R.id.endDate};
			View[] views = findViews(ids);
			
			((TextView)views[0]).setText(AppUtil.optString(vehicleData, "plateNumber"));
			((TextView)views[1]).setText(AppUtil.optString(json, "enginNo"));
			((TextView)views[2]).setText(AppUtil.optString(json, "seatingCapacity"));
			((TextView)views[3]).setText(AppUtil.optString(json, "brand"));
			((TextView)views[4]).setText(AppUtil.optString(json, "vin"));
			((TextView)views[5]).setText(AppUtil.optString(json, "vehicleModel"));
			((TextView)views[6]).setText(AppUtil.optString(json, "configModel"));
			((TextView)views[7]).setText(AppUtil.optString(json, "inTheDate"));
			((TextView)views[8]).setText(AppUtil.optString(json, "insuStartDate"));
			((TextView)views[9]).setText(AppUtil.optString(json, "insuEndDate"));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.nextstep:

			openActivity("AutoInsureProductList", AutoInsureProductList.class, vehicleData);
			break;

		default:
			break;
		}
	}

	private Button nextButton;
	JSONObject vehicleData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.initActivity(savedInstanceState, this);
		setContentView(R.layout.autoinfo);
		initTitle("车辆信息", false);

		Bundle bundle = getIntent().getExtras();
		vehicleData = AppUtil.parseJsonObject(bundle.getString("data"));

		nextButton = (Button) this.findViewById(R.id.nextstep);
		nextButton.setOnClickListener(this);

		JSONObject obj = new JSONObject();
		AppUtil.putSafely(obj, "areaCode", AppUtil.optString(vehicleData, "areaCode"));
		AppUtil.putSafely(obj, "plateNumber", AppUtil.optString(vehicleData, "plateNumber"));
		this.sendRequest(ServiceUrls.insureAutoInfoUrl, obj, 1, true);
	}
}
