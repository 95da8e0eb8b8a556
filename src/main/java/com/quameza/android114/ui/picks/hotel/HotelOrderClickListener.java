/*
 * Drives the hotel order form's buttons. The order button validates the inputs, writes them and
 * the chosen extra requests into the activity's shared orderParams, then picks one of three paths
 * from orderInfo flags: a guarantee check that may divert to HotelWarrantInfoActivity, the
 * HotelPrePayActivity screen, or a direct create-order request. Every path adds to the same
 * orderParams, so later steps keep what earlier ones put. The two notice dialogs call back into
 * submitWarrant.
 */
package com.quameza.android114.ui.picks.hotel;

import android.view.View;

import com.quameza.android114.common.ServiceUrls;
import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.common.util.StringUtils;
import com.quameza.android114.common.util.UiUtil;
import com.quameza.android114.ui.R;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

class HotelOrderClickListener implements View.OnClickListener {

    final HotelOrderActivity activity;

    HotelOrderClickListener(HotelOrderActivity activity) {
        this.activity = activity;
    }

    /** 点击提交事件处理函数 **/
    private void submitOrder() throws JSONException {
        // Extra requests from the other-request screen are copied as strings and overwrite any
        // same-named keys already in orderParams.
        if (activity.otherData != null) {
            Iterator<String> otherKeys = activity.otherData.keys();
            while (otherKeys.hasNext()) {
                String key = otherKeys.next();
                activity.orderParams.put(key, activity.otherData.getString(key));
            }
        }
        activity.orderParams.put("orderSource", "3");

        // Path choice: guarantee_info_flg "1" runs checkGuarantee; otherwise prepay_info_flg "1"
        // opens the prepay screen; any other pair of values creates the order directly.
        String gurantDiff = AppUtil.optString(activity.orderInfo, "guarantee_info_flg");
        String guarantee_diff = AppUtil.optString(activity.orderInfo, "guarantee_diff");
        String guarantee_roomcount = AppUtil.optString(activity.orderInfo, "guarantee_room_count");
        String needPrepay = AppUtil.optString(activity.orderInfo, "prepay_info_flg");

        activity.orderParams.put("user_id", "" + activity.getLoginUserId());

        activity.orderParams.put("cancel_additional_display",
                AppUtil.optString(activity.orderInfo, "cancel_additional_display"));

        // The fields above are written before validation, so a failed attempt leaves them in
        // orderParams until the next click overwrites them.
        if (!validateOrderForm()) {
            return;
        }

        if (gurantDiff.equals("1")) {
            checkGuarantee(guarantee_diff, guarantee_roomcount,
                    AppUtil.optString(activity.orderInfo, "start_time"),
                    AppUtil.optString(activity.orderInfo, "end_time"),
                    AppUtil.optString(activity.orderInfo, "guarantee_rule_display"));
        } else {
            if (needPrepay.equals("1")) {
                // Prepay sets guarntee_prepay_diff to 2 and the full room amount, and
                // HotelPrePayActivity receives the whole orderParams.
                activity.orderParams.put("guarntee_prepay_diff", "2");
                activity.orderParams.put("guarantee_amount", roomsAmount());

                activity.openActivity("HotelPrePayActivity", HotelPrePayActivity.class, activity.orderParams);
            } else {
                submitPrepay();
            }
        }
    }

    /**
     * guarantee_diff "0" is a room-count rule: 3 rooms with guarantee_room_count 2 shows the
     * notice, while 2 rooms submits. "1" is a time rule tested by isInGuaranteeRange. Any other
     * value neither submits nor shows a notice. Confirming either notice runs submitWarrant.
     */
    private void checkGuarantee(String guarantee_diff, String guarantee_roomcount, String start_time, String end_time,
            String guarantee_rule_display) throws JSONException {
        int roomCount = Integer.parseInt(activity.roomCountInput.getText().toString());
        if (guarantee_diff.equals("0")) {
            if (roomCount > Integer.parseInt(guarantee_roomcount)) {
                UiUtil.showNoticeDialog(activity, "确定", "预订该房间数量大于" + guarantee_roomcount + "时需要填写担保信息",
                        new GuaranteeInfoDialogListener(this));
            } else {
                submitPrepay();
            }
        } else if (guarantee_diff.equals("1")) {
            if (isInGuaranteeRange(Integer.parseInt(start_time), Integer.parseInt(end_time), activity.leaveDateText,
                    activity.hotelNameText, activity.roomKeepTimeSpinner.getSelectedItemId())) {
                UiUtil.showNoticeDialog(activity, "确定", guarantee_rule_display, new GuaranteeRuleDialogListener(this));
            } else {
                submitPrepay();
            }
        }
    }

    /**
     * Joins the hour and minute texts into one number, so "18" and "30" give 1830 and "9" and "30"
     * give 930, then tests it strictly between start_time and end_time. It also tests the same
     * minute at each of the next hour + 1 hours: with hour 2 it checks 1930, 2030 and 2130. Hours
     * are not wrapped, so 23 plus one gives 2430. A match at any step returns true.
     */
    private boolean isInGuaranteeRange(int start_time, int end_time, String leaveDate, String hotelNametext, long hour) {
        boolean result = false;
        int leavetime = Integer.parseInt(leaveDate + hotelNametext);
        if (start_time < leavetime && end_time > leavetime) {
            result = true;
        }
        for (int i = 1; i <= (hour + 1); i++) {
            int leavetime2 = Integer.parseInt((Integer.parseInt(leaveDate) + i) + hotelNametext);
            if (start_time < leavetime2 && end_time > leavetime2) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Sets the guarantee flags (guarntee_prepay_diff 1 plus fixed type and fee-mode codes), the
     * full room amount and the rule text, then opens HotelWarrantInfoActivity with orderParams. It
     * is reached from the notice dialogs, after validateOrderForm has already filled in the form
     * fields.
     */
    final void submitWarrant() throws JSONException {
        activity.orderParams.put("guarntee_prepay_diff", "1");
        activity.orderParams.put("un_guarantee_diff", "0");
        activity.orderParams.put("guarantee_type", "3");
        activity.orderParams.put("guarantee_fee_mode", "1");
        activity.orderParams.put("guarantee_amount", roomsAmount());
        activity.orderParams.put("guarantee_rule_display",
                AppUtil.optString(activity.orderInfo, "guarantee_rule_display"));

        activity.openActivity("HotelWarrantInfo", HotelWarrantInfoActivity.class, activity.orderParams);
    }

    /** The price of the booked rooms for all nights: days_price_sum is for one room. */
    private String roomsAmount() {
        // With days_price_sum 450 and 3 rooms the result is "1350"; the multiplication is done in
        // long, so it does not overflow int.
        return String.valueOf(AppUtil.optLong(activity.orderInfo, "days_price_sum")
                * Integer.parseInt(activity.roomCountInput.getText().toString()));
    }

    /**
     * Direct creation: guarntee_prepay_diff becomes 0, then the create-order request is sent with
     * the activity as its receiver and request code 1.
     */
    private void submitPrepay() throws JSONException {
        activity.orderParams.put("guarntee_prepay_diff", "0");
        activity.httpRequest.request(ServiceUrls.hotelCreateOrderUrl, activity.orderParams, activity, 1, false);
    }

    /**
     * Checks the inputs in a fixed order and stops at the first failure, either marking that input
     * or showing a toast. A room count of 15 passes and 16 does not.
     */
    private boolean validateOrderForm() throws JSONException {
        String[] requestNames = { "contact_name", "contact_tel", "tenant_name", "booking_count", "occu_start_date",
                "occu_end_date", "start_date", "start_time", "end_date", "end_time" };

        String[] requestParams = null;

        String contactName = activity.contactsNameInput.getText().toString();
        String contactPhone = activity.contactsPhoneInput.getText().toString();
        String liveStayName = activity.liveNameInput.getText().toString();
        String roomCount = activity.roomCountInput.getText().toString();
        String leaveDate = activity.leaveDateView.getText().toString();
        String liveDate = activity.liveDateView.getText().toString();
        String preArriveTime = activity.preArriveTimeView.getText().toString();
        if (StringUtils.isEmpty(contactName)) {
            activity.showInputError("联系人姓名", activity.contactsNameInput);
            return false;
        } else if (StringUtils.isEmpty(contactPhone)) {
            activity.showInputError("联系人电话", activity.contactsPhoneInput);
            return false;
        } else if (StringUtils.isEmpty(liveStayName)) {
            activity.showInputError("入住人姓名", activity.liveNameInput);
            return false;
        } else if (StringUtils.isEmpty(roomCount)) {
            activity.showInputError("房间数量", activity.roomCountInput);
            return false;
        } else if (Integer.parseInt(roomCount) > 15) {
            activity.showToast("房间数量不能超过15", 800);
            return false;
        } else if (StringUtils.isEmpty(preArriveTime)) {
            activity.showToast("请选择预计到店时间！", 500);
            return false;
        } else {
            // The end of the hold window is the arrival hour plus the room-keep spinner's id plus
            // one. Above 24 it rolls over: arrival 22 with id 3 gives 26, so endDate is shifted
            // through AppUtil.shiftDate with 1 and the hour becomes 2, padded to "02". A result of
            // exactly 24 keeps the same date.
            String endDate = activity.liveDateText;
            long endTime = Long.parseLong(activity.leaveDateText) + activity.roomKeepTimeSpinner.getSelectedItemId()
                    + 1L;
            if (endTime > 24L) {
                endDate = AppUtil.shiftDate(1, true, endDate, "yyyy-MM-dd");
                endTime = endTime - 24L;
            }
            String endTimeStr = endTime + "";
            if (endTimeStr.length() == 1) {
                endTimeStr = "0" + endTime;
            }
            // occu_start_date takes liveDateView's text and occu_end_date takes leaveDateView's.
            // The end time reuses the picker's minute.
            requestParams = new String[] { contactName, contactPhone, liveStayName, roomCount, liveDate, leaveDate,
                    activity.liveDateText,
                    activity.leaveDateText + ":" + activity.hotelNameText, endDate,
                    endTimeStr + ":" + activity.hotelNameText };
            // requestNames and requestParams are paired by index, so they must keep the same
            // length and order.
            for (int index = 0; index < requestParams.length; index++) {
                activity.orderParams.put(requestNames[index], requestParams[index]);
            }
            return true;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.order:
                // A JSON failure anywhere in the order flow is only written to the verbose log.
                try {
                    submitOrder();
                } catch (JSONException e) {
                    AppUtil.logVerbose(e.getMessage());
                }
                break;
            case R.id.preArriveTime:
                activity.showTimePopup();
                break;
            case R.id.otherRequest:
                JSONObject params = new JSONObject();
                try {
                    params.put("breakfast_name", AppUtil.optString(activity.orderInfo, "breakfast_name"));
                    params.put("otherData", activity.otherData);
                    params.put("roomPriceList", AppUtil.optJsonArray(activity.orderInfo, "roomPriceList"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                activity.openActivity("HotelOtherRequest", OtherRequestActivity.class, params);
                break;
        }
    }
}
