/*
 * Shows the details of one shop order: summary, consignee, invoice and settlement. onCreate parses
 * the "data" intent extra into orderData. initViews, called from onStart, binds the views and
 * sends four requests at once through apiRequest.requestAll, each using orderData as its body.
 * Every response comes back to onResult matched by request name, and each fills its own section.
 * showOrderInfo formats the amounts with priceFormat and sets the product list adapter;
 * showConsignee, showInvoice and showSettlement fill the other sections. Because the requests
 * start from onStart, each return to the screen sends all four again.
 */
package com.quameza.android114.ui.user;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quameza.android114.ui.BaseActivity;
import com.quameza.android114.common.adapter2.SettlementListAdapter;
import com.quameza.android114.common.customview.NoneScrollListView;
import com.quameza.android114.common.request.ResultListener;
import com.quameza.android114.common.request.ServiceResult;
import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.ui.R;

import java.text.DecimalFormat;

import org.json.JSONObject;

public class UserOrdingDetailActivity extends BaseActivity implements ResultListener {
    /**
     * Used unchanged as the body of all four detail requests; replaced in onCreate by the parsed
     * intent extra.
     */
    private JSONObject orderData = new JSONObject(); //界面显示的数据
    private TextView serialNumView;
    private TextView createTimeView;
    private TextView payStatusView;
    private TextView orderStatusView;
    private TextView productAmountView;
    private TextView freightView;//运费
    private TextView amountView;//订单金额
    private TextView deliveryDateView;
    private TextView deliveryDescView;
    private TextView remarkView;//备注

    private TextView deliveryTypeView;
    private TextView invoiceAmountView;//发票总额
    private NoneScrollListView productListView;//支撑产品列表
    private NoneScrollListView settleListView;//支付方式列表

    private TextView consigneeNameView;
    private TextView addressView;
    private TextView mobileView;
    private TextView invoiceTypeView;
    private TextView invoiceHeaderView;
    private TextView invoiceContentView;
    DecimalFormat priceFormat = new DecimalFormat();

    /**
     * Parallel arrays: index i pairs the request body in detailResponses[i] with the request name
     * in requestNames[i]. Both have four slots, one per section.
     */
    private JSONObject[] detailResponses = new JSONObject[4];
    private String[] requestNames = new String[4];

    @Override
    protected void onStart() {
        super.onStart();
        initTitle("商城订单", false);
        initViews();
    }

    private void initViews() {
        serialNumView = (TextView) findViewById(R.id.of_serialNum);
        createTimeView = (TextView) findViewById(R.id.of_createTime);
        payStatusView = (TextView) findViewById(R.id.of_payStatus);
        orderStatusView = (TextView) findViewById(R.id.of_orderStatus);
        productAmountView = (TextView) findViewById(R.id.of_productAmount);
        freightView = (TextView) findViewById(R.id.of_freight);
        amountView = (TextView) findViewById(R.id.of_amount);
        deliveryDateView = (TextView) findViewById(R.id.of_deliveryDate);
        deliveryDescView = (TextView) findViewById(R.id.of_deliveryDesc);
        remarkView = (TextView) findViewById(R.id.of_remark);

        deliveryTypeView = (TextView) findViewById(R.id.of_deliveryDateTypeCN);
        invoiceAmountView = (TextView) findViewById(R.id.of_invoiceAmount);

        consigneeNameView = (TextView) findViewById(R.id.ofc_name);
        addressView = (TextView) findViewById(R.id.ofc_address);
        mobileView = (TextView) findViewById(R.id.ofc_mobilePhone);
        invoiceTypeView = (TextView) findViewById(R.id.ofi_invoiceTypeCN);
        invoiceHeaderView = (TextView) findViewById(R.id.ofi_invoiceHeader);
        invoiceContentView = (TextView) findViewById(R.id.ofi_invoiceContentCN);

        productListView = (NoneScrollListView) findViewById(R.id.of_product_list);
        productListView.setHaveScrollbar(false);

        settleListView = (NoneScrollListView) findViewById(R.id.of_settle_list);
        settleListView.setHaveScrollbar(false);

        // Groups thousands and always shows two decimals with a leading zero: 1234.5 gives
        // "1,234.50" and 0.5 gives "0.50". The "￥" sign is added by the caller.
        priceFormat.applyPattern("##,##0.00");

        requestDetails(orderData, 1);

    }

    //显示订单信息
    private void showOrderInfo(JSONObject result) {
        serialNumView.setText(AppUtil.optString(result, "serialNum"));
        createTimeView.setText(AppUtil.optString(result, "ordersDate"));
        payStatusView.setText(AppUtil.optString(result, "payStatusCN"));
        orderStatusView.setText(AppUtil.optString(result, "ordersStatusCN"));
        // Each amount is formatted only when its string value is non-empty; otherwise the view is
        // cleared instead of showing a number for a missing field.
        if (AppUtil.optString(result, "productAmount") != null
                && !"".equals(AppUtil.optString(result, "productAmount"))) {
            productAmountView.setText("￥" + priceFormat.format(AppUtil.optDouble(result, "productAmount")));
        } else {
            productAmountView.setText("");
        }
        if (AppUtil.optString(result, "freight") != null && !"".equals(AppUtil.optString(result, "freight"))) {
            freightView.setText("￥" + priceFormat.format(AppUtil.optDouble(result, "freight")));
        } else {
            freightView.setText("");
        }
        if (AppUtil.optString(result, "ordersMoney") != null
                && !"".equals(AppUtil.optString(result, "ordersMoney"))) {
            amountView.setText("￥" + priceFormat.format(AppUtil.optDouble(result, "ordersMoney")));
        } else {
            amountView.setText("");
        }
        deliveryDateView.setText(AppUtil.optString(result, "deliveryDate"));
        deliveryDescView.setText(AppUtil.optString(result, "deliveryDesc"));
        remarkView.setText(AppUtil.optString(result, "remark"));

        deliveryTypeView.setText(AppUtil.optString(result, "deliveryDateTypeCN"));
        if (AppUtil.optString(result, "invoiceAmount") != null
                && !"".equals(AppUtil.optString(result, "invoiceAmount"))) {
            invoiceAmountView.setText("￥" + priceFormat.format(AppUtil.optDouble(result, "invoiceAmount")));
        } else {
            invoiceAmountView.setText("");
        }

        // The product list adapter is built from the whole summary response, not from a single
        // array.
        ProductListAdapter adapter = new ProductListAdapter(this, result);
        productListView.setAdapter(adapter);
    }

    private void requestDetails(JSONObject params, int methodType) {
        // All four slots hold the same object, so every section is requested with the same order
        // parameters.
        detailResponses[0] = params;
        detailResponses[1] = params;
        detailResponses[2] = params;
        detailResponses[3] = params;

        requestNames[0] = "get-orders-detail";
        requestNames[1] = "get-orderform-consignee";
        requestNames[2] = "get-orderform-invoice";
        requestNames[3] = "get-orderform-settlement";

        // The methodType is passed through unchanged; initViews supplies 1.
        apiRequest.requestAll(detailResponses, this, requestNames, methodType);
    }

    private void showConsignee(JSONObject result) {
        consigneeNameView.setText(AppUtil.optString(result, "consigneeName"));
        addressView.setText(AppUtil.optString(result, "address"));
        mobileView.setText(AppUtil.optString(result, "mobilePhone"));
    }

    private void showInvoice(JSONObject result) {
        invoiceTypeView.setText(AppUtil.optString(result, "invoiceTypeName"));
        invoiceHeaderView.setText(AppUtil.optString(result, "invoiceHeader"));
        invoiceContentView.setText(AppUtil.optString(result, "invoiceContentName"));
        // The invoice amount becomes visible only when an invoice header is present. Nothing here
        // hides it again, so otherwise its visibility is whatever the layout sets.
        if (AppUtil.optString(result, "invoiceHeader") != null
                && !"".equals(AppUtil.optString(result, "invoiceHeader"))) {
            invoiceAmountView.setVisibility(View.VISIBLE);
        }
    }

    private void showSettlement(JSONObject result) {
        SettlementListAdapter adapter = new SettlementListAdapter(result, this);
        settleListView.setAdapter(adapter);
    }

    @Override
    public void onResult(String serviceUrl, ServiceResult result) {
        // Success is code 0, and each name is matched by the same suffix check as on the order
        // list screen. Failed responses are ignored without a message.
        boolean succ = result.getCode() == 0 ? true : false;
        if (succ && "get-orders-detail".endsWith(serviceUrl)) {
            showOrderInfo(result.getData());
        } else if (succ && "get-orderform-consignee".endsWith(serviceUrl)) {
            // The three sections other than the summary are filled only when the response carries
            // data.
            if (result.getData() != null && !"".equals(result.getData())) {
                showConsignee(result.getData());
            }
        } else if (succ && "get-orderform-invoice".endsWith(serviceUrl)) {
            if (result.getData() != null && !"".equals(result.getData())) {
                showInvoice(result.getData());
            }
        } else if (succ && "get-orderform-settlement".endsWith(serviceUrl)) {
            if (result.getData() != null && !"".equals(result.getData())) {
                showSettlement(result.getData());
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.initActivity(savedInstanceState, this);
        setContentView(R.layout.user_od_detail);
        // The screen expects its starting intent to carry extras with a "data" string holding the
        // order parameters as JSON.
        orderData = AppUtil.parseJsonObject(getIntent().getExtras().getString("data"));
    }
}
