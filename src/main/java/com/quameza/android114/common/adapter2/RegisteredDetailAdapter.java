/*
 * Shows one expandable group for each schedule entry in a JSON array, and each group has a single
 * child. The group row shows the entry's duty name and a combined count of remaining slots. The
 * child row shows duty, fee, time and both remaining counts, and holds a phone button and an
 * online booking button. While binding a child, getChildView decides whether each booking path is
 * open: it stores the phone result as the phone button's tag and writes an isgua flag into the
 * entry itself. RegisteredDetailButtonListener reads that entry from the online button's tag, adds
 * it to the shared requestInfo and passes requestInfo to openPage.
 */
package com.quameza.android114.common.adapter2;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.common.util.StringUtils;
import com.quameza.android114.common.util.UiUtil;
import com.quameza.android114.ui.R;
import com.quameza.android114.ui.TabGroupActivity;

import java.math.BigDecimal;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisteredDetailAdapter extends BaseExpandableListAdapter {
    Activity activity = null;
    private JSONArray data = null;
    private final String logTag = "RegisteredDetailItemAdapter";
    /**
     * Shared request object: its status decides both booking paths, and the button listener writes
     * time, detail and from into it before opening the check page.
     */
    JSONObject requestInfo = null;

    /**
     * 挂号详细界面Adapter
     */
    public RegisteredDetailAdapter(Activity activity, JSONArray data, JSONObject requestInfo) {
        this.activity = activity;
        this.data = data;
        this.requestInfo = requestInfo;
    }

    final void openPage(final String pageTag, final Class classObj, final JSONObject param) {
        // The cast requires this activity to be hosted as a child of a TabGroupActivity.
        TabGroupActivity parent = (TabGroupActivity) (activity.getParent());
        Intent intent = new Intent(activity, classObj);
        // 传递参数
        if (param != null) {
            // The parameter travels as a JSON string under the data extra, so the receiving page
            // must parse it back.
            intent.putExtra("data", param.toString());
        }
        parent.startChildActivity(pageTag, intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    @Override
    public Object getChild(final int groupPosition, final int childPosition) {
        JSONObject o = null;
        return o;
    }

    @Override
    public long getChildId(final int groupPosition, final int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, final boolean isLastChild,
            View convertView, final ViewGroup parent) {
        RegisteredDetailChildHolder child = null;
        if (convertView == null) {
            convertView = UiUtil.inflateView(activity, R.layout.registereddatail_item_item);
            child = new RegisteredDetailChildHolder(this, convertView);
            convertView.setTag(child);
        } else {
            child = (RegisteredDetailChildHolder) convertView.getTag();
        }
        JSONObject object = null;
        try {
            object = data.getJSONObject(groupPosition);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String phone114 = AppUtil.optString(object, "info114");// 114余号
        String surplusWeb = AppUtil.optString(object, "bjguahao");// 北京挂号网余号

        child.getTitleText().setText(AppUtil.optString(object, "duty")); //号名
        child.getMoneyText().setText(AppUtil.optDouble(object, "fee") + ""); //费用
        child.getTimeText().setText(AppUtil.optString(object, "ampm")); //时间
        child.getSurplus114Text().setText(phone114);//余号114
        child.getSurplusWebText().setText(surplusWeb); //北京挂号网余号
        child.getOnlineButton().setTag(object);//在线挂号标记

        // A status other than "1" closes both booking paths for every child row.
        boolean isStatusOne = AppUtil.optString(requestInfo, "status").equals("1");
        // The empty and numeric checks come first, so parseInt sees only strings that passed them.
        // With status "1", info114 "0" gives a false tag and "4" gives a true tag.
        if (StringUtils.isEmpty(phone114) || !StringUtils.isNumeric(phone114) || Integer.parseInt(phone114) <= 0 || !isStatusOne) {//114余号为空、非数字、不大于0或状态不为1
            child.getPhoneButton().setTag(false);//电话挂号按钮标记
        } else {
            child.getPhoneButton().setTag(true);//电话挂号按钮标记
        }
        try {
            if (StringUtils.isEmpty(surplusWeb) || !StringUtils.isNumeric(surplusWeb)//网络预约所需的判读同114相同
                    || Integer.parseInt(surplusWeb) <= 0 || !isStatusOne) {
                // The flag is written into the entry held in data, so it stays on that entry and
                // reaches the listener through the online button's tag.
                object.put("isgua", false); //在线挂号状态
            } else {
                object.put("isgua", true);
            }
        } catch (NumberFormatException e1) {
            e1.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //添加按钮监听
        child.getOnlineButton().setOnClickListener(new RegisteredDetailButtonListener(this));
        child.getOnlineButton().setTag(object);
        child.getPhoneButton().setOnClickListener(new RegisteredDetailButtonListener(this));
        return convertView;
    }

    @Override
    public int getChildrenCount(final int groupPosition) {
        return 1;
    }

    @Override
    public Object getGroup(final int groupPosition) {
        JSONObject o = null;
        try {
            o = data.getJSONObject(groupPosition);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return o;
    }

    @Override
    public int getGroupCount() {
        return data.length();
    }

    @Override
    public long getGroupId(final int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView,
            final ViewGroup parent) {
        RegisteredDetailGroupHolder holder = null;
        if (convertView == null) {
            convertView = UiUtil.inflateView(activity, R.layout.registereddatail_item);
            holder = new RegisteredDetailGroupHolder(this, convertView);
            convertView.setTag(holder);
        } else {
            holder = (RegisteredDetailGroupHolder) convertView.getTag();
        }
        JSONObject object = null;
        try {
            object = data.getJSONObject(groupPosition);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String phone114 = AppUtil.optString(object, "info114");
        String surplusWeb = AppUtil.optString(object, "bjguahao");

        // result starts at "0" and takes info114 only when it is non-empty and numeric, then the
        // web slots are added with BigDecimal. For info114 "3" and bjguahao "2" it becomes "5".
        String result = "0";
        if (!StringUtils.isEmpty(phone114) && StringUtils.isNumeric(phone114)) {
            result = phone114;
        }
        if (!StringUtils.isEmpty(surplusWeb) && StringUtils.isNumeric(surplusWeb)) {
            BigDecimal result1 = new BigDecimal(surplusWeb);
            BigDecimal result2 = new BigDecimal(result);
            result = result1.add(result2).intValue() + "";
        }
        //余号合计大于0时显示合计
        if (Integer.parseInt(result) > 0) {
            holder.getSurplusText().setText(result);
        } else {
            if (!(StringUtils.isEmpty(phone114))) {
                holder.getSurplusText().setText(phone114);
            } else {
                holder.getSurplusText().setText(surplusWeb);
            }
        }
        holder.getNameText().setText(AppUtil.optString(object, "duty"));
        if (isExpanded) {
            // Down arrow when expanded, right arrow when collapsed.
            holder.getArrowImage().setImageResource(R.drawable.bottom);
        } else {
            holder.getArrowImage().setImageResource(R.drawable.right);
        }

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(final int groupPosition, final int childPosition) {
        return false;
    }

}
