/*
 * Order confirmation form for the cart entries of one product code. onCreate defaults the delivery
 * date to tomorrow and stores it as the check-in date. It then copies this code's cart items into
 * lpJson and wires the views. Each onResume takes a newly stored valid date and then asks for the
 * first consignee. Its reply drives bindOrderInfo, which fills in amounts, delivery times, prompts
 * and whether paying is allowed. submitOrder validates the form and posts "order-form-save". On
 * success the cart entry is deleted, the screen finishes and the batch pay page opens with the
 * returned order ids. Invoice options are loaded separately through requestInvoiceInfo, which
 * needs consigneeJson from a consignee reply.
 */
package com.quameza.android114.ui.mall;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.quameza.android114.common.adapter.JsonNameListAdapter;
import com.quameza.android114.common.adapter.PayTypeAdapter;
import com.quameza.android114.common.database.CartDao;
import com.quameza.android114.common.request.ServiceResult;
import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.common.util.StringUtils;
import com.quameza.android114.common.util.UiUtil;
import com.quameza.android114.ui.R;
import com.quameza.android114.ui.orders.OrdersInitBatchPayActivity;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MallOrderInfoActivity extends BaseMallActivity
{
    private ToggleButton personToggle; 
    private EditText remarkEdit;
    EditText invoiceInfoEdit;
    private EditText consigneeEdit;
    private EditText fareEdit;
    private ToggleButton invoiceToggle; 
    private Spinner invoiceSubjectSpinner;//发票内容
    private Spinner invoiceTypeSpinner;
    private Spinner payInfoSpinner;  
    private TextView dispatchDateView;
    private EditText productTotalEdit;//商品总价
    private TextView totalView; //产品总和
    private Button payButton ;
    private TextView noticeText,noticeLabel;
    private EditText invoiceNameEdit;
    private LinearLayout sdTimeLayout;  //服务信息、配送日期
    private LinearLayout dispatchTimeLayout;  //配送日期、时间
    private LinearLayout invoiceTypeLayout;  //发票内容、发票抬头
    private Spinner dispatchTimeSpinner;
    private CartDao session;
    private JSONObject consigneeJson ; 
    /**
     * Holds {"LP": {code: items}}; sent as jsonString when loading the consignee and as
     * cookieJsonString when saving.
     */
    private JSONObject lpJson = null;  
    private String productCode ;
    private JsonNameListAdapter dateAdapter;
    String deliveryDate;
    /**
     * Set from the id of the first "deliveryDate" entry the first time bindOrderInfo runs; null
     * before that.
     */
    String deliveryTimeId;
    /**
     * Taken from the consignee reply's "total" and sent as needPayAmount.
     */
    private double totalAmount ;
    /**
     * Becomes true after a successful invoice list reply; only then are spinner ids added to
     * invoiceInfoStr.
     */
    boolean invoiceLoaded = false ;
    boolean remarkWarned = false ;
    boolean orderSaved= false ; 
    LinearLayout needInvoiceLayout;
     
    /**
     * Shows the first missing field in a fixed order: the delivery date (only while its section is
     * visible), then the remark (at most once), then the invoice name when an invoice is wanted,
     * then the consignee. If none is missing, the notice is cleared.
     */
    final void checkInput() { //只警告一次
    	String label = null;
    	String tips = null ;
    	String dispatchDate = dispatchDateView.getText().toString();
    	String remark = remarkEdit.getText().toString();
    	if (StringUtils.isEmpty(dispatchDate) && sdTimeLayout.getVisibility() ==View.VISIBLE)
    	 {
    		label = null;
    		tips = "“配送日期”";
    	}else if (StringUtils.isEmpty(remark) && !remarkWarned)
    	{
    		label = "选填";
    		tips = "“订单备注”";
    		// Set as soon as the remark is suggested, so later checks skip to the invoice and
    		// consignee cases even if the remark stays empty.
    		remarkWarned = true ; 
    	}
    	else if (invoiceToggle.isChecked() && StringUtils.isEmpty(invoiceNameEdit.getText().toString())) {
    		label = "请输入";
    		tips = "“发票名称”";
    	}
    	else if (StringUtils.isEmpty(consigneeEdit.getText().toString())) {
    		label = null;
    		tips = "“联系人”";
    	} else {
    		// Empty strings clear both notice views; a null label would instead become the
    		// "choose" prompt.
    		label= "";
    		tips = "";
    	}
		setNoticeText(label, tips);
    	// Keeps the invoice info field in step with the typed invoice name on every check.
    	invoiceInfoEdit.setText(invoiceNameEdit.getText().toString());
    }
     
    private void setNoticeText(String label,String tips)
    {
        // A null label means a field to select, as for the date and the consignee.
        if (label == null)
        {
        	label = "请选择";
        }
        noticeLabel.setText(label);
        noticeText.setText(tips);
    }
    private void requestApi(String apiCode,JSONObject jo){
        apiRequest.request(apiCode, jo, this, 1);
    }
     
	@Override
	public void onResult(String api, ServiceResult result) {
		boolean success = result.getCode() == 0;
		// Re-enabled on every reply, success or failure, so a failed save can be retried;
		// bindOrderInfo may disable it again.
		payButton.setClickable(true);
    	if (success) {
			if (api.equals("get-first-consignee"))
            {
                consigneeJson = result.getData();
                Long id = AppUtil.optLong(consigneeJson, "id");
                // An id of -1 means no consignee address: the user is told to pick one and all
                // amounts are zeroed.
                if (id==-1)
                {
                	showToast("请选择收货人地址！", 500);
                	resetAmounts();
                } else {
                	// A checked invoice toggle is unchecked when the invoice list has not loaded
                	// yet.
                	if (invoiceToggle.isChecked() && !invoiceLoaded) invoiceToggle.setChecked(false);
                	try
                    {
                        bindOrderInfo(consigneeJson);
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                }

            } else  if (api.equals("list-invoice-info")) {
            		invoiceLoaded = true; //获取发票列表成功
                    JSONObject data = result.getData();
                    // Assumes the reply holds an "invoiceType" array; the type row is shown only
                    // with more than one type, so 2 types show it and 1 leaves the layout as it
                    // was.
                    JSONArray invoiceTypeArray = AppUtil.optJsonArray(data, "invoiceType");
                    {
                        JsonNameListAdapter invoiceTypeAdapter = new JsonNameListAdapter(this,invoiceTypeArray);
                        invoiceTypeSpinner.setAdapter(invoiceTypeAdapter );   
                        if (invoiceTypeArray.length()>1) invoiceTypeLayout.setVisibility(View.VISIBLE);
                    }
                    JSONArray invoiceContentArray = AppUtil.optJsonArray(data, "invoiceContent");
                        JsonNameListAdapter invoiceTypeAdapter = new JsonNameListAdapter(this, invoiceContentArray);
                        invoiceSubjectSpinner.setAdapter(invoiceTypeAdapter );
            }
			else if (api.equals("order-form-save"))
            {
                // The saved product group leaves the cart and the screen closes before the pay
                // page opens.
                session.deleteByBusinessCode(productCode);
                consigneeJson = null; 
                orderSaved = true;
                finish();
                JSONObject data = new JSONObject();
                try {
					data.put("userId", "" + getLoginUserId());
					// The returned "oIds" is read as one long and passed as a string in
					// "mordIdJson".
					String oIds = AppUtil.optLong(result.getData(), "oIds")+""; 
					data.put("mordIdJson", oIds);
				} catch (JSONException e) {
					e.printStackTrace();
				} 
                openActivity("MallInitBatchPayActivity", OrdersInitBatchPayActivity.class,data);
            }
        }
    	else {
    		// A failure with an empty message is dropped without any toast.
    		if (StringUtils.isEmpty(result.getMessage())) return ;
    		showToast(result.getMessage() + " ",2000);
    	}
	}

    private void bindOrderInfo(JSONObject json) throws JSONException
    {
    	JSONObject business = AppUtil.optJsonObject(json, "business");
    	Boolean sdTime = AppUtil.optBoolean(business, "sdTime");
    	// Without sdTime the delivery section is hidden, which also makes checkInput and
    	// submitOrder skip the date check.
    	if (!sdTime) {
    		sdTimeLayout.setVisibility(View.GONE);
    		setNoticeText("请填写", "“备注信息”");
    	}
    	else sdTimeLayout.setVisibility(View.VISIBLE);
        
        totalAmount = AppUtil.optDouble(json, "total");
        fareEdit.setText("￥" + AppUtil.optDouble(json, "fare"));
        productTotalEdit.setText("￥" + AppUtil.optDouble(json, "productsAmount"));
        totalView.setText("￥" + totalAmount);
        consigneeEdit.setText( AppUtil.optString(json, "alladdr"));
        Boolean isFare = AppUtil.optBoolean(json, "isFare");
        // This only warns; submitOrder checks isFare again and refuses to save.
        if (!isFare){
        	showToast("收获地址不在运送范围", 500);
        }
        
        JSONArray vouchersArray = AppUtil.optJsonArray(json, "vouchers");
        // An empty voucher list gets one placeholder entry with id -1 and a "no voucher" name.
        if (vouchersArray.length() == 0)
        {
            JSONObject voucherHolder = new JSONObject();
            voucherHolder.put("id", -1);
            voucherHolder.put("name", "没有可使用的优惠券");
            vouchersArray.put(voucherHolder );
        }
        
        JSONArray dateArray = AppUtil.optJsonArray(json, "deliveryDate");
        // The adapter is built only on the first binding, so later consignee reloads keep the
        // first list of delivery times and the default time id.
        if (dateAdapter == null)
        {
        	dateAdapter  = new JsonNameListAdapter(this,dateArray);
        	if (dateArray != null && dateArray.length() > 0) {
        		dispatchTimeLayout.setVisibility(View.VISIBLE);
        		deliveryTimeId = "" + AppUtil.optLong(dateArray.getJSONObject(0), "id");
        		dispatchTimeSpinner.setAdapter(dateAdapter);
        	}
        	else
        	{
        		dispatchTimeLayout.setVisibility(View.GONE);
            }
        }   
         
        JSONArray promptArray = AppUtil.optJsonArray(json, "promptArray");
        if (promptArray.length() > 0)
        {
            // All prompts go into one dialog, each followed by a newline; prompts "a" and "b" give
            // "a\nb\n".
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < promptArray.length(); i++)
            {
                sb.append(promptArray.getString(i) + "\n");
                
            }
            UiUtil.showNoticeDialog(this, "确定", sb.toString(), new OrderConfirmListener(this));
        }
        Boolean isOrder = AppUtil.optBoolean(json, "isOrder");
        // When ordering is not allowed the pay button is greyed and disabled; a changed date in
        // onResume restores it.
        if (!isOrder){
        	payButton.setBackgroundColor(getResources().getColor( R.color.hotel_gray));
        	payButton.setClickable(false);
        } 
    }
    
    private void initLpData() {
    	JSONObject jsonObject = AppUtil.parseJsonObject(getIntent().getExtras().getString("data"));
        productCode = AppUtil.optString(jsonObject,"code");

        if (session == null)
            session = CartDao.getInstance(this);

        // Only the entry for this product code is copied out of the cart's "LP" object; if the
        // cart has none, lpJson holds an empty "LP" object.
        JSONObject products = AppUtil.optJsonObject(AppUtil.parseJsonObject(session.toJson()), "LP");
        lpJson = new JSONObject();
        JSONObject lp = new JSONObject();
        try
        {
            if (products.has(productCode))
            {
                lp.put(productCode, AppUtil.optJsonArray(products, productCode));
            }
            lpJson.put("LP", lp);
            AppUtil.logVerbose(lpJson.toString());
        }
        catch (JSONException e1)
        {
            e1.printStackTrace();
        }
    }
    
    private void initViews(){
   	 // 配送日期和时间
        sdTimeLayout = (LinearLayout) findViewById(R.id.sdtimelayout);
        dispatchTimeLayout = (LinearLayout) findViewById(R.id.dispatchtime_layout);
        dispatchDateView = (TextView) findViewById(R.id.dispatchdate);
        dispatchDateView.setOnClickListener(new OrderClickListener(this));
        dispatchTimeSpinner = (Spinner) findViewById(R.id.dispatchtime);
        dispatchTimeSpinner.setOnItemSelectedListener(new DispatchTimeSelectListener(this));
        // Changes to the date text also run the remark watcher.
        dispatchDateView.addTextChangedListener(new RemarkTextWatcher(this));
        // 订单备注
        remarkEdit = (EditText) findViewById(R.id.oderremark);
        remarkEdit.addTextChangedListener(new RemarkTextWatcher(this));
        // 发票信息
        invoiceInfoEdit = (EditText) findViewById(R.id.invoiceinfo);
        // 支付信息
        payInfoSpinner = (Spinner) findViewById(R.id.payInfo);
         PayTypeAdapter payTypeAdapter= new PayTypeAdapter(this);
        payInfoSpinner.setAdapter(payTypeAdapter );
        // 收货人地址
        consigneeEdit = (EditText) findViewById(R.id.consigneeInfo);
        consigneeEdit.setOnClickListener(new OrderClickListener(this));
        consigneeEdit.addTextChangedListener(new RemarkTextWatcher(this));
        // 商品总价
        productTotalEdit = (EditText) findViewById(R.id.productTotalsun);
        fareEdit = (EditText) findViewById(R.id.fare);
        invoiceNameEdit = (EditText) findViewById(R.id.invoiceName);
        invoiceNameEdit.addTextChangedListener(new RemarkTextWatcher(this));  
        invoiceSubjectSpinner = (Spinner) findViewById(R.id.invoiceSubject);
        invoiceTypeSpinner = (Spinner) findViewById(R.id.invoiceType);
        invoiceTypeLayout=(LinearLayout)findViewById(R.id.invoiceType_layout);
        // 警告
        noticeLabel = (TextView) findViewById(R.id.noticeLable);
        noticeText = (TextView) findViewById(R.id.noticeValue);

         
        totalView = (TextView) findViewById(R.id.totalsum);
        payButton = (Button) findViewById(R.id.topay);
        payButton.setOnClickListener(new OrderClickListener(this));
        invoiceToggle = (ToggleButton) findViewById(R.id.isinvoice);//是否开发票
        invoiceToggle.setOnCheckedChangeListener(new ToggleCheckListener(this));

        personToggle = (ToggleButton) findViewById(R.id.nuitOrPerson);//发票抬头
        personToggle.setOnCheckedChangeListener(new ToggleCheckListener(this));
        needInvoiceLayout= (LinearLayout) findViewById(R.id.needInvoice);//发票内容、发票抬头
        setNoticeText(null, "“配送日期”");
        // Shows the default date, which onCreate sets before calling this method.
        dispatchDateView.setText(deliveryDate);
   }
    
    final void requestFirstConsignee()
    {
    	JSONObject jsonObject = new JSONObject();
        try
        {
            jsonObject.put("userId", getLoginUserId());
            jsonObject.put("jsonString", lpJson.toString());
            // On the first call deliveryTimeId is still null, and org.json's put with a null value
            // leaves the key out.
            jsonObject.put("enableTime", deliveryTimeId);
            jsonObject.put("deliveryDate", deliveryDate);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        requestApi("get-first-consignee", jsonObject);
    }
    
    private void resetAmounts() {
    	fareEdit.setText("￥0.0" );
        productTotalEdit.setText("￥0.0");
        totalView.setText("￥0.0");
        consigneeEdit.setText("" );
    }
     
    final void submitOrder()
    {
    	String  dispatchDate = dispatchDateView.getText().toString(); 
        String ordRemark = remarkEdit.getText().toString();
        Long consigneeId = AppUtil.optLong(consigneeJson, "id");
        // Blocks saving while the consignee reply marked no address with id -1.
        if (consigneeId==-1)
        {
        	 showToast("请选择收货人", 500);
        	 return ;
        }
		long 	businessId = AppUtil.optLong(consigneeJson, "businessId");
		// 获取提交程序需要所用数据
		String checkedBusinessIdList = ""; // 商家ids参数
		// Fields are joined with ":::"; for business 42 this gives "42:::", and a remark "hi"
		// gives "42:::hi,".
		checkedBusinessIdList += businessId + ":::";
		// Stays null for an empty remark, so remarkArray is left out of the request.
		String checkedBusinessRemark = null; // 商家订单备注参数
		if (ordRemark != null && !ordRemark.equals(""))
		{
			checkedBusinessRemark = businessId + ":::" + ordRemark + ",";
	    }

        String invoiceInfoStr = ""; // 发票
        String checkedBusinessDeliveryDate = ""; // 配送日期
		
		if (!AppUtil.optBoolean(consigneeJson, "isFare")){
            showToast("该收获地址不在运送范围", 500);
            return;
		}
		
		if (sdTimeLayout.getVisibility() == View.VISIBLE 
				&& (dispatchDate == null || dispatchDate.equals("")))
		{
			showToast("请选择配送日期！", 500);
			return;
		}
		// For business 42 and time id 7 this is "42:::" + date + ":::7,"; it is sent only while
		// the delivery section is visible.
		checkedBusinessDeliveryDate = checkedBusinessIdList + dispatchDate
				+ ":::" + deliveryTimeId + ",";
				
        String invoiceStr = ""; // 发票
        if (invoiceToggle.isChecked())
        {
            String invoiceName = invoiceNameEdit.getText().toString();
            if (invoiceName == null || invoiceName.equals(""))
            {
                showInputError("发票名称", invoiceNameEdit);
                return;
            }
            
            String invoiceType = "";
            	// An unchecked person toggle means a company title, giving for example
            	// "1,COMPANY,name".
            	invoiceType = personToggle.isChecked() ? "PERSON" : "COMPANY";
                invoiceStr = "1,"+invoiceType+"," + invoiceName;
            	if (invoiceLoaded) { 
                   	// With types and subjects loaded, adds "42:typeId:subjectId," using the
                   	// spinners' selected item ids.
                   	invoiceInfoStr += businessId + ":" + invoiceTypeSpinner.getSelectedItemId()
    	                    + ":" + invoiceSubjectSpinner .getSelectedItemId() + ",";
        	}
        }
        else
        {
            invoiceStr = "1,no,不要发票";
        }
        JSONObject jsonObject = new JSONObject();
        JSONObject orderFormInfo = new JSONObject();
        
        try
        {
            orderFormInfo.put("username", getUsername());
            orderFormInfo.put("cookieJsonString", lpJson.toString());
            orderFormInfo.put("consigneeId", consigneeId);
            // The settle type is the selected pay item's string form.
            orderFormInfo.put("settleType", payInfoSpinner.getSelectedItem().toString());
            orderFormInfo.put("needPayAmount", totalAmount);
            orderFormInfo.put("pageMainOrderAmount", AppUtil.optDouble(consigneeJson, "total"));
            orderFormInfo.put("checkedBusinessStr", businessId+",");
            orderFormInfo.put("invoiceInfoStr", invoiceInfoStr);
            orderFormInfo.put("invoiceStr", invoiceStr);
            if (sdTimeLayout.getVisibility() == View.VISIBLE) {
                orderFormInfo.put("deliveryDateArray", checkedBusinessDeliveryDate);
            }
            orderFormInfo.put("remarkArray", checkedBusinessRemark);
            // No voucher amount is ever applied here.
            orderFormInfo.put("usedVouchersAmount", "0.0");

            jsonObject.put("orderFormInfo", orderFormInfo);
        }
        catch (JSONException e)
        { 
            e.printStackTrace();
        }
        // Disabled until the reply arrives; onResult re-enables it.
        payButton.setClickable(false);
        requestApi("order-form-save", jsonObject);
    }
    
      //获取发票列表
    final void requestInvoiceInfo(){
        try
        {
            // Needs consigneeJson from a consignee reply; getLong throws when "businessId" is
            // missing, and that exception is only printed.
            requestApi("list-invoice-info", new JSONObject().put("businessId", consigneeJson.getLong("businessId")));
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.initActivity(savedInstanceState, this);
        // The default delivery date is tomorrow, saved as the check-in date that onResume compares
        // against.
        String todayString = AppUtil.formatDate(new Date(), "yyyy-MM-dd");
        this.deliveryDate = AppUtil.shiftDate(1, true, todayString, "yyyy-MM-dd");
        UiUtil.saveCheckInDate(activity, this.deliveryDate);
        // The layout is inflated with the parent activity's inflater.
        LayoutInflater inflater = LayoutInflater.from(getParent());
        View view = inflater.inflate(R.layout.mallorderinfo, null);
        setContentView(view);
        // Runs after deliveryDate is set, because initViews shows it, and before onResume, whose
        // consignee request sends lpJson.
        initLpData();
        initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		 String value = UiUtil.getDefaultPref(this.activity, "check_in");
		 // A stored date that differs from the current one replaces it and re-enables paying. A
		 // date before tomorrow is refused and the stored date is put back, so only this resume
		 // returns early without reloading the consignee.
		 if (!value.equals(deliveryDate)&&!StringUtils.isEmpty(value)){
			 if (AppUtil.isDateBeforeOffset(value, "yyyy-MM-dd", 1)) {
				 showToast("配送日期从明天开始！", 500);
				 UiUtil.saveCheckInDate(activity, deliveryDate);
				 return ;
			 }
			 deliveryDate =  value ;
			 dispatchDateView.setText(deliveryDate);
			 payButton.setClickable(true);
	         payButton.setBackgroundResource(R.drawable.button_bg);	         
		 } 
		 // Reloads the consignee and amounts on every resume unless the stored date was refused
		 // above.
		 requestFirstConsignee();
		
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The title is set again each time the activity starts.
		initTitle("填写订单信息", false);
	}
	 
}
