/*
 * Collects the extra details a hospital needs for one appointment and submits the booking. The
 * fixed booking details come from the intent's "data" JSON and are shown read-only. In the same
 * step one batch request fetches the hospital's extra field spec and its registration tips.
 * onResult turns the spec into input, select and radio rows, each filed into requiredFields or
 * optionalFields. The submit button appears only after the form is built. submitRegistration
 * checks the required fields in order, stopping at the first failure, then adds the optional ones
 * as "&id=value" pairs and sends the order. A successful order closes this screen and opens the
 * result screen.
 */
package com.quameza.android114.ui.picks.registered;

import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.quameza.android114.common.ServiceUrls;
import com.quameza.android114.common.adapter2.StringPairAdapter;
import com.quameza.android114.common.request.ResultListener;
import com.quameza.android114.common.request.ServiceResult;
import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.common.util.StringUtils;
import com.quameza.android114.ui.BaseActivity2;
import com.quameza.android114.ui.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//预约信息
public class RegisteredOnlineRegActivity extends BaseActivity2 implements
		ResultListener {

	/**
	 * Views for optional fields, in form order. Their values are appended when present and never
	 * block a submit.
	 */
	private ArrayList optionalFields = new ArrayList(5);//非必填的
	/**
	 * Views for fields marked ismust "y". An empty or unselected one stops submitRegistration.
	 */
	private ArrayList requiredFields = new ArrayList(2);//必填的
	private JSONObject regInfo;
	/**
	 * Keeps the spec and tips batch request to one per activity instance.
	 */
	private boolean firstLoad = true;

	private TextView realNameText;
	private TextView idCardText;
	private TextView mobileText;
	private TextView timeText;
	private TextView hospitalText;
	private TextView departmentText;
	private TextView doctorText;
	private TextView onlineRegAltText;
	private LinearLayout formLayout;
    private ProgressBar loadingBar;
    private Button submitButton;
    
	private void initViews(){
		
        realNameText = (TextView)findViewById(R.id.realname);
        idCardText = (TextView)findViewById(R.id.idcard);
        mobileText = (TextView)findViewById(R.id.mobile);
        onlineRegAltText = (TextView)findViewById(R.id.onlinereg_alt);
        timeText = (TextView)findViewById(R.id.time);
        hospitalText = (TextView)findViewById(R.id.hosname);
        departmentText = (TextView)findViewById(R.id.deptname);
        doctorText = (TextView)findViewById(R.id.doctor);
        formLayout = (LinearLayout)findViewById(R.id.addinputview);
        loadingBar = (ProgressBar)findViewById(R.id.reg_addLoading);
        submitButton = (Button)findViewById(R.id.submit);
        submitButton.setOnClickListener(new SubmitClickListener(this));
      
        // getExtras is used without a null check, so this screen needs an intent that carries a
        // "data" string.
        regInfo = AppUtil.parseJsonObject(this.getIntent().getExtras().getString("data"));
        try {
        	// hosCode must be a number: 1234 becomes "1234". A missing or non-numeric value
        	// throws, the catch skips both requests, and the form and submit button then never
        	// appear.
        	String hospid = Long.toString(regInfo.getLong("hosCode"));
			if(firstLoad){
				firstLoad = false;
	        	JSONObject data = new JSONObject().put("hospid", hospid);
	        	JSONObject tipdata = new JSONObject();
				tipdata.put("hosCode", hospid);
				tipdata.put("departId", AppUtil.optString(regInfo, "departId"));
	        	// The two request bodies and the two URLs are paired by array index, so their
	        	// order must match.
	        	httpRequest.requestAll(new JSONObject[]{data, tipdata}, this, new String[]{ServiceUrls.bespokeAppointSpecificUrl, ServiceUrls.bespokeRegisterTipUrl}, 0, false);
			}
        	
		} catch (JSONException e) {
			e.printStackTrace();
		}
        
        // Runs even when the requests were skipped, so the fixed details always show.
        fillRegInfo();
	}
	
	
	/**
	 * Builds one select row. value is a ";"-separated list of options handed to StringPairAdapter,
	 * and the Spinner is tagged with the field id that becomes the submitted key.
	 */
	private void addSelectField(String title, String value, String tagId, ArrayList fieldList) {

		// 父view
		LinearLayout linear = createRowLayout();

		// 描述
		TextView valueText = new TextView(this);
		// Required fields are found by reference comparison with requiredFields and get a red
		// asterisk after the title.
		if(fieldList == requiredFields){
			valueText.setText(Html.fromHtml(title + "<font color='red'>*</font>：")); 
		}else{
			valueText.setText(title + "：");
		}
		valueText.setTextColor(getResources().getColor(R.color.black));

		// 控件

		Spinner select = new Spinner(getParent());
		select.setBackgroundDrawable(null); // 设置无背景
		String[] strArry = value.split(";");
		select.setAdapter(new StringPairAdapter(getParent(), strArry));
		select.setTag(tagId);
		fieldList.add(select);
		linear.addView(valueText);
		linear.addView(select);
		formLayout.addView(linear);
		formLayout.addView(createDivider());
	}
	
	/**
	 * Builds one single-line text input row. A width of 0 with weight 1 lets the input take the
	 * row space left after the label.
	 */
	private void addInputField(String title, String tagId, ArrayList fieldList) {

		// 父view
		LinearLayout linear = createRowLayout();

		// 描述
		TextView valueText = new TextView(this);
		if(fieldList == requiredFields){
			valueText.setText(Html.fromHtml(title + "<font color='red'>*</font>：")); 
		}else{
			valueText.setText(title + "：");
		}
		valueText.setTextColor(getResources().getColor(R.color.black));
		
		EditText input = new EditText(this);//线形布局参数
		LinearLayout.LayoutParams commonParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
		commonParams.rightMargin = 10;//设置右边距 
		commonParams.topMargin = 3;//设置上边距 
		commonParams.bottomMargin = 3;//设置下边距 
		input.setLayoutParams(commonParams);
		input.setBackgroundResource(R.drawable.edit_bg);
		input.setTextSize(14);
		input.setSingleLine(true);
		input.setTag(tagId);
		addInputFilters(new EditText[]{input});
		fieldList.add(input);
		linear.addView(valueText);
		linear.addView(input);
		formLayout.addView(linear);
		formLayout.addView(createDivider());
	}
	 
	
	/**
	 * Turns the spec array into form rows in order. "date" and "hidden" types, and any unknown
	 * type, add nothing. A missing desc, id or value ends the loop and leaves out the remaining
	 * fields.
	 */
	private void buildForm(JSONArray formArray) {
		try {
			for (int i = 0; i < formArray.length(); i++) {
				JSONObject field = formArray.getJSONObject(i);
				String type = field.getString("type");
				ArrayList fieldList;
				if(AppUtil.optString(field, "ismust").equals("y")){
					fieldList = requiredFields;
				}else{
					fieldList = optionalFields;
				}
				if (type.equals("input")) {
					addInputField(field.getString("desc"), field.getString("id"), fieldList);
				} else if (type.equals("select")) {
					addSelectField(field.getString("desc"), field.getString("value"), field.getString("id"), fieldList);
				} else if (type.equals("radio")) {
					addRadioField(field.getString("desc"), field.getString("id"), fieldList);
				} else if (type.equals("date")) {
				} else if (type.equals("hidden")) {

				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Appends one field as "&tag=value" and returns false only when a required field is empty.
	 * Example: an input tagged "a" holding "x" appends "&a=x". Empty optional fields are skipped,
	 * and values are appended exactly as entered.
	 */
	private boolean appendFieldValue(StringBuffer extraInfo, View fieldView, boolean isRequired) {
		if(fieldView instanceof EditText){
			EditText input = (EditText) fieldView;
			String editVal = input.getText().toString();
			if (StringUtils.isEmpty(editVal)) {
				if(isRequired){
					showInputError("不能为空", input);
					return false;
				}
			}
			else {
				extraInfo.append("&" + input.getTag().toString() + "=" + editVal);
			}
		}else if(fieldView instanceof Spinner){
			Spinner select = (Spinner) fieldView;
			String selectVal = select.getSelectedItemId() + "";
			// A selected item id of 0 counts as no selection; for example, id 2 on a select tagged
			// "b" appends "&b=2".
			if(selectVal.equals("0")){
				if(isRequired){
					showToast("请选择报销类型");
					return false;
				}
			}else{
				extraInfo.append("&" + select.getTag().toString() + "=" + selectVal);
			}
		}else if(fieldView instanceof RadioButton){
			// Only the first ("是") button of a radio row is stored and tagged. A radio field
			// therefore always appends "是" or "否" and never fails the required check.
			RadioButton input = (RadioButton) fieldView;
			String editVal = input.isChecked() ? "是" : "否";
			extraInfo.append("&" + input.getTag().toString() + "=" + editVal);
		}
		return true;
	}

	// 创建新的tr
	private LinearLayout createRowLayout() {
		LinearLayout.LayoutParams commonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout rowLayout = new LinearLayout(this);
		rowLayout.setLayoutParams(commonParams);
		rowLayout.setOrientation(LinearLayout.HORIZONTAL);
		rowLayout.setPadding(20, 0, 20, 0);
		return rowLayout;
	}

	// 创建分割线
	private TextView createDivider() {

		// A full-width divider 3 pixels high, added after each form row.
		LinearLayout.LayoutParams commonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				3);
		TextView line = new TextView(this);
		line.setLayoutParams(commonParams);
		line.setBackgroundResource(R.drawable.list_line);
		return line;
	}

	
	private void addRadioField(String title, String tagId, ArrayList fieldList) {
		LinearLayout linear = createRowLayout();

		TextView label = new TextView(this);
		if(fieldList == requiredFields){
			label.setText(Html.fromHtml(title + "<font color='red'>*</font>：")); 
		}else{
			label.setText(title + "：");
		}
		label.setGravity(Gravity.CENTER_VERTICAL);
		label.setTextColor(getResources().getColor(R.color.black));

		// input框
		RadioGroup group = new RadioGroup(this);
		group.setOrientation(LinearLayout.HORIZONTAL);
		
		RadioButton radio1= new RadioButton(this);
		radio1.setText("是");
		radio1.setTag(tagId);
		radio1.setTextColor(getResources().getColor(R.color.black));
		
		RadioButton radio2= new RadioButton(this);
		radio2.setText("否");
		radio2.setTextColor(getResources().getColor(R.color.black));

		group.addView(radio1);
		group.addView(radio2);
		fieldList.add(radio1);
		linear.addView(label);
		linear.addView(group);
		
		formLayout.addView(linear);
		formLayout.addView(createDivider());
	}
	
	private void fillRegInfo(){
		realNameText.append(AppUtil.optString(regInfo, "realname"));
		idCardText.append(AppUtil.optString(regInfo, "sfz"));
		mobileText.append(AppUtil.optString(regInfo, "mobile"));
		timeText.append(AppUtil.optString(regInfo, "time"));
		hospitalText.append(AppUtil.optString(regInfo, "hospitalName"));
		departmentText.append(AppUtil.optString(regInfo, "name"));
		// The doctor line is read from the nested "detail" object.
		JSONObject detail = AppUtil.optJsonObject(regInfo, "detail");
		doctorText.append(AppUtil.optString(detail, "duty"));
	}
	
    final void submitRegistration() {
    	JSONObject data = new JSONObject();
		boolean isValid = true;
		StringBuffer extraInfo = new StringBuffer();
		// Required fields are checked in form order, and the first failing one stops validation,
		// leaving its error on screen.
		if(requiredFields.size() > 0){
			for (int i = 0; i < requiredFields.size(); i++) {
				View v = (View)requiredFields.get(i);
				isValid = appendFieldValue(extraInfo, v, true);
				if(!isValid)
					break;
			}
		} 
		if(isValid){
			if(optionalFields.size() > 0){
				for (int i = 0; i < optionalFields.size(); i++) {
					View v = (View)optionalFields.get(i);
					// Optional results are ignored, since they always return true.
					appendFieldValue(extraInfo, v, false);
				}
			} 		
			try {
				JSONObject detail = AppUtil.optJsonObject(regInfo, "detail");
				// Fixed booking fields come from regInfo and its detail object. The collected
				// "&id=value" string travels as personalityElementStr.
				data.put("hpid", AppUtil.optString(regInfo, "hosCode"));
				data.put("ksid", AppUtil.optString(regInfo, "departId"));
				data.put("haoid", AppUtil.optString(detail, "id"));
				data.put("sfz", AppUtil.optString(regInfo, "sfz"));
				data.put("date",  AppUtil.optString(regInfo, "time"));
				data.put("personalityElementStr", extraInfo);
				data.put("source", "3");
				data.put("userId", getLoginUserId());
				data.put("regMobile", AppUtil.optString(regInfo, "mobile"));
				data.put("duty", AppUtil.optString(detail, "duty"));
				data.put("hosName", AppUtil.optString(regInfo, "hospitalName"));
				data.put("departName", AppUtil.optString(regInfo, "name"));
			} catch (JSONException e) { 
				e.printStackTrace();
			}
			// Request source 1, and sendRequest always passes false as the final flag.
			sendRequest(ServiceUrls.bespokeOrderUrl, data, 1);
		}
	}

	@Override
	public void onResult(String url, ServiceResult result) {
		// Results with any code other than 1 are ignored for all three requests.
		if (result.getCode() == 1) {
			JSONObject data = result.getData();
			if(url.equals(ServiceUrls.bespokeOrderUrl)){
				// The order reply's data is handed to the result screen.
				finish();
				openActivity("RegisteredResultActivity", RegisteredResultActivity.class, data);
			}else if(url.equals(ServiceUrls.bespokeAppointSpecificUrl)){
				buildForm(AppUtil.optJsonArray(data, "specificList"));
				// With no optional fields, a fixed note is shown in the tip line; a tips reply can
				// also write this same view.
				if(optionalFields.size() == 0){
					onlineRegAltText.setText(getResources().getString(R.string.onlineregAlt));
				}
		        // The loading bar gives way to the submit button only after the form is built.
		        loadingBar.setVisibility(View.GONE);
		        submitButton.setVisibility(View.VISIBLE);
			}else if(ServiceUrls.bespokeRegisterTipUrl.equals(url)){
			JSONArray regTips = AppUtil.optJsonArray(result.getData(), "registerTipList");
			if(regTips!=null&&regTips.length()>0){
				StringBuffer hosTipStr = new StringBuffer(50);
				StringBuffer departTipStr = new StringBuffer(50);
				try {
					int length = regTips.length();
					for(int i=0;i<length;i++){
						JSONObject regTip = regTips.getJSONObject(i);
						String hosTip = regTip.optString("hosTip", "");
						// Empty tips and the literal string "null" are skipped. The rest are
						// joined with newlines: hosTip values "A" and "B" give "A\nB".
						if(!StringUtils.isEmpty(hosTip)&&!"null".equals(hosTip)){
							hosTipStr.append(hosTip);
							if(i!=length-1)
								hosTipStr.append("\n");
						}
						String departTip = regTip.optString("departTip", "");
						if(!StringUtils.isEmpty(departTip)&&!"null".equals(departTip)){
							departTipStr.append(departTip);
							if(i!=length-1)
								departTipStr.append("\n");
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Hospital tips and department tips are shown as two blocks separated by a
				// newline.
				onlineRegAltText.setText(hosTipStr.toString()+"\n"+departTipStr.toString());
			}
		}
		}
	}

	@Override
	protected void sendRequest(String url, JSONObject data, int requestSource) {
	    // Every request from this screen passes false as the final flag, whatever the request
	    // source.
	    httpRequest.request(url, data, this, requestSource, false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.initActivity(savedInstanceState, this);
        setContentView(R.layout.registeredaddinfo);
        // The form and both requests are set up once here, not on each start.
        initViews();
	}
	
	@Override
	protected void onStart() {
        initTitleWithButtons("填写预订信息", false, "挂号", "SERVICE");
		topLayoutView.setBackgroundResource(R.drawable.r_header_bg);
		super.onStart();
	}
}
