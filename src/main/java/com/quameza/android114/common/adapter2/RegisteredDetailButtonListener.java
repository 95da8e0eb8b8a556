/*
 * Handles clicks on the two buttons of a schedule child row, telling them apart by view id. The
 * phone button dials a registration number after the user confirms. The online button checks the
 * stored login flag, then either asks the user to log in, opens the booking check page with the
 * adapter's shared requestInfo, or explains that no slots are left.
 */
package com.quameza.android114.common.adapter2;

import android.view.View;
import android.view.View.OnClickListener;

import com.quameza.android114.common.database.StaticDataDao;
import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.common.util.StringUtils;
import com.quameza.android114.common.util.UiUtil;
import com.quameza.android114.ui.R;
import com.quameza.android114.ui.picks.registered.RegisteredCheckInfo;
import com.quameza.android114.ui.picks.registered.RegisteredDetailActivity;

import org.json.JSONException;
import org.json.JSONObject;

class RegisteredDetailButtonListener implements OnClickListener {
    final RegisteredDetailAdapter owner;

    RegisteredDetailButtonListener(RegisteredDetailAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
        case R.id.phone_btn: {// 电话挂号
            // The number is element 1 of the stored phoneRegister entry; an empty value falls back
            // to a fixed number.
            String phone = StaticDataDao.getInstance(owner.activity).getTypeAndVersion("phoneRegister")[1];// 挂号电话
            if (StringUtils.isEmpty(phone)) {
                phone = "010114";
            }
            UiUtil.callWithConfirm(owner.activity, phone, "挂号", "SERVICE");
            break;
        }
        case R.id.online_btn: { // 在线挂号
            // A missing login flag counts as logged out.
            boolean isLogin = owner.activity.getSharedPreferences("userInfo", android.content.Context.MODE_PRIVATE).getBoolean("login", false);
            if (!isLogin) {
                LoginDialogListener goToLogin = new LoginDialogListener(this);
                // The dialog is attached to the parent activity, and clicking it goes to the login
                // page through LoginDialogListener.
                UiUtil.showMessageDialog(owner.activity.getParent(), owner.activity.getString(R.string.loginNeed), goToLogin);
            } else {
                JSONObject tempParam = (JSONObject) (v.getTag());
                // getChildView wrote isgua into this entry, so the decision uses the state
                // computed at the row's last bind.
                boolean isgua = AppUtil.optBoolean(tempParam, "isgua");
                if (isgua) {
                    try {
                        // The cast requires the adapter's activity to be RegisteredDetailActivity.
                        // If a put fails, the error is only logged and the page still opens with
                        // the keys written so far.
                        owner.requestInfo.put("time", ((RegisteredDetailActivity) owner.activity).getSelectedDate());
                        owner.requestInfo.put("detail", tempParam);
                        owner.requestInfo.put("from", "regDetail");
                    } catch (JSONException e) {
                        AppUtil.logError("RegisteredDetailItemAdapter" + e.toString());
                    }
                    owner.openPage("RegisteredCheckInfo", RegisteredCheckInfo.class, owner.requestInfo);
                } else {
                    UiUtil.showNoticeDialog(owner.activity, "确定", "很抱歉，当前号源不足，请选择其他！",
                            UiUtil.createDismissListener());
                }
            }
            break;
        }
        default:
            break;
        }
    }
}
