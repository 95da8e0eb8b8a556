/*
 * Runs the flight search form. onCreate passes "airCity" to UiUtil.requestVersion, and onResult
 * fills the airline spinner with a leading "不限" choice and sets Beijing as the default departure.
 * A city picked on another screen returns through the app's shared data under "city" and is read
 * in onResume, where cityType decides whether it sets departure or arrival. The date comes from
 * the "check_in" preference.
 */
package com.quameza.android114.ui.picks.flights;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.quameza.android114.common.adapter2.SimpleTextAdapter;
import com.quameza.android114.common.request.ServiceResult;
import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.common.util.UiUtil;
import com.quameza.android114.ui.R;

import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FlightsQueryActivity extends BaseFlightsActivity {
	
	/**
	 * 0 means a returned city fills the departure; any other value fills the arrival, as read in
	 * onResume.
	 */
	int cityType = 0;
	/**
	 * Becomes true once a reply carries a non-empty dataResult array.
	 */
	boolean hasResult = false;
	/**
	 * Search parameters built up across callbacks: airport codes and city names from picks, plus
	 * imgUrl from the reply.
	 */
	JSONObject queryParams = new JSONObject();
	TextView departCityView,arriveCityView;;
	private TextView departDateView;
	private Button queryButton;
	Spinner airlineSpinner;
	JSONArray airportList;
	static String checkInDate = "";
	
	/**
	 * Sets Beijing, airport code PEK, as the departure in both queryParams and the departure view.
	 */
	private void setDefaultCity(JSONArray airportList,String cityName) {
		try{
			 queryParams.put("takeoffAirportCode", "PEK");
			 queryParams.put("bname","北京");
			 departCityView.setText("北京");
		}catch (JSONException e) {
			AppUtil.logVerbose(e.getMessage());
		}
	}
	
	private void bindViews() {
		departCityView = (TextView)findViewById(R.id.starCity);
		departCityView.setOnClickListener(new FlightsQueryClickListener(this));
		arriveCityView = (TextView)findViewById(R.id.endCity);
		arriveCityView.setOnClickListener(new FlightsQueryClickListener(this));
		departDateView = (TextView) findViewById(R.id.starDate);
		departDateView.setOnClickListener(new FlightsQueryClickListener(this));
		airlineSpinner = (Spinner)findViewById(R.id.flightCompany);
		queryButton = (Button)findViewById(R.id.queryFlt);
		queryButton.setOnClickListener(new FlightsQueryClickListener(this));
	}

	@Override
	public void onResult(String serviceUrl, ServiceResult result) {
		boolean resultOk;
		try{
			resultOk = result.getData() != null;
			if(resultOk){
			     // A reply without dataResult, or with an empty one, returns before anything is
			     // set, so hasResult and the spinner stay as they were.
			     if(!result.getData().has("dataResult")) return;
				 JSONArray dataArr = AppUtil.optJsonArray(result.getData(),"dataResult");
				 if (dataArr.length() <=0 ) return ;
				 hasResult = true;
			     JSONObject dataObj = dataArr.getJSONObject(0);
			     JSONObject picObj=AppUtil.optJsonObject(dataObj,"imgUrl");
			     if(picObj!=null){
			    	 queryParams.put("imgUrl", picObj);
			     }
			     airportList = AppUtil.optJsonArray(dataObj,"mcAirportList");
			     JSONArray airlineList = AppUtil.optJsonArray(dataObj,"mcAirlineList");
			     // A placeholder airline with code "-1" and name "不限" goes first, so the spinner's
			     // first item sets no airline limit; the server's airlines follow in their order,
			     // e.g. two airlines give three items.
			     JSONObject airline = new JSONObject();
			     airline.put("code", "-1");
			     airline.put("name", "不限");
			     JSONArray airlineList2 = new JSONArray();
			     airlineList2.put(airline);
			     for(int i=0;i<airlineList.length();i++){
			    	 airlineList2.put(airlineList.get(i));
			     }
			     setDefaultCity(airportList,getCityName());
			     airlineSpinner.setAdapter(new SimpleTextAdapter(this, airlineList2));
			}
		}catch(JSONException e){
			e.printStackTrace();
			return;
		}
	}

	@Override
	protected void sendRequest(String serviceUrl,JSONObject params,int requestType) {
		apiRequest.request(serviceUrl, params, this, requestType);
	}

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.initActivity(savedInstanceState, this);
        // getParent() is the activity that embeds this one, and the layout is inflated with its
        // inflater.
        View v = LayoutInflater.from(getParent()).inflate(R.layout.flightsquery, null);
    	setContentView(v);
    	bindViews();
    	initTitleWithButtons("机票预订",false,"机票","AIRTICKET");
		UiUtil.requestVersion(this, apiRequest,this, "airCity", 1);
		UiUtil.saveCheckInDate(this,AppUtil.formatDateWithPattern(new Date(), "yyyy-MM-dd"));
    }

	@Override
	protected void onStart() {
		super.onStart();
	}
    
    @Override
    protected void onResume() {
    	super.onResume();
    	HashMap<String,JSONObject> objs = app.getSharedData();
    	try {
    		// The whole shared map is cleared as soon as the city is taken, so the same pick isn't
    		// applied again on the next resume.
    		if(objs.containsKey("city")){
    			JSONObject obj = objs.get("city");
    			app.getSharedData().clear();
    			if(cityType == 0){
    				queryParams.put("takeoffAirportCode", obj.getString("code"));
    				queryParams.put("bname", obj.getString("name"));
	    			departCityView.setText(obj.getString("name"));
    			}else{
    				queryParams.put("arriveAirportCode", obj.getString("code"));
    				queryParams.put("ename", obj.getString("name"));
    				arriveCityView.setText(obj.getString("name"));
    			}
    		}
		} catch (JSONException e) {
			AppUtil.logVerbose(e.getMessage());
		}
		// An empty preference leaves the date view unchanged. A date reported as earlier than
		// today (offset 0) is cleared from both the view and checkInDate with a toast; today or
		// later is shown.
		checkInDate=UiUtil.getDefaultPref(this,"check_in");
		if(!checkInDate.equals("")){
			if(AppUtil.isDateBeforeOffset(checkInDate, "yyyy-MM-dd", 0)){
				departDateView.setText("");
				checkInDate="";
				showToast("不能选择今天之前的日期！", 500);
			}else{
				departDateView.setText(checkInDate);
			}
		}
    }
}
