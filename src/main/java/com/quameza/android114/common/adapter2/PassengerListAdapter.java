/*
 * Lists saved passengers held as StoreInfo objects. In select mode each row shows delete and edit
 * controls; otherwise each row shows a checkbox tied to the passenger's count. Clicks go to
 * PassengerClickListener and checkbox changes go to PassengerCheckListener, and both reach back
 * into this adapter's passengers list and activity.
 */
package com.quameza.android114.common.adapter2;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.quameza.android114.common.model.StoreInfo;
import com.quameza.android114.ui.R;
import com.quameza.android114.ui.TabGroupActivity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PassengerListAdapter extends BaseAdapter {
    Activity         activity;
    /**
     * This is a raw list of StoreInfo. The listeners cast each element back, and
     * DeleteConfirmListener removes elements from it directly.
     */
    public  ArrayList passengers;
    private boolean  selectMode = false;

    public PassengerListAdapter(Activity activity, ArrayList passengers) {
        this.activity = activity;
        this.passengers = passengers;
    }

    /**
     * Maps StoreInfo fields to JSON keys: name to surname, phone to name, address to card, remark
     * to idtype, logo to insurance, count to isSelected, and the store enum's ordinal to type. If
     * a put fails, the keys added before it remain in the returned string.
     */
    String toJson(StoreInfo passenger) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("_id", passenger.getId());
            jsonObject.put("type", passenger.getStore().ordinal());
            jsonObject.put("surname", passenger.getName());
            jsonObject.put("name", passenger.getPhone());
            jsonObject.put("card", passenger.getAddress());
            jsonObject.put("idtype", passenger.getRemark());
            jsonObject.put("insurance",passenger.getLogo());
            jsonObject.put("isSelected",passenger.getCount());
        } catch (JSONException e) {
           e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * The activity must be hosted by a TabGroupActivity. The new screen runs as that group's child
     * under TabTag, with the JSON passed as the "data" string extra.
     */
    final void startTabActivity(String TabTag, Class<?> cls, JSONObject jsonObject) {
        TabGroupActivity father = (TabGroupActivity) activity.getParent();
        Intent intent = new Intent(activity, cls);
        intent.putExtra("data", jsonObject.toString());
        father.startChildActivity(TabTag,intent);
    }

    public void setSelectMode(boolean mode) {
        this.selectMode = mode;
    }

    public boolean isSelectMode() {
        return this.selectMode;
    }

    @Override
    public int getCount() {
        return this.passengers.size();

    }

    @Override
    public Object getItem(int position) {
        return this.passengers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        PassengerHolder holder;
        if (convertView == null) {
            view = activity.getLayoutInflater().inflate(R.layout.passenger_list_item, parent, false);
            holder = new PassengerHolder(this, view);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (PassengerHolder) view.getTag();
        }
        StoreInfo passenger = (StoreInfo) passengers.get(position);
        // Name and phone are joined with no separator, matching the surname and name keys that
        // toJson writes.
        holder.getNameView().setText(new StringBuilder(String.valueOf(passenger.getName())).append(passenger.getPhone()).toString());

        // Babies are shown with their birth date instead of an ID number
        String storeType = passenger.getStore().toString();
        if (storeType.equals("BABY")) {
            holder.getCardView().setText(new StringBuilder("出生日期：").append(passenger.getWebsite()).toString());
        } else {
            holder.getCardView().setText(new StringBuilder("证件号码：").append(passenger.getAddress()).toString());
        }

        // This block also sets the delete icon's visibility, but the check below overrides it.
        if (selectMode) {
            holder.getDelView().setVisibility(View.VISIBLE);
            holder.getUpdateButton().setVisibility(View.VISIBLE);
            holder.getSelectBox().setVisibility(View.GONE);
        } else {
            holder.getDelView().setVisibility(View.GONE);
            holder.getUpdateButton().setVisibility(View.GONE);
            holder.getSelectBox().setVisibility(View.VISIBLE);
        }

        // Example: with a single passenger in select mode, the delete icon stays hidden.
        if (passengers.size() > 1&&selectMode) {
            holder.getDelView().setVisibility(View.VISIBLE);
        } else {
            holder.getDelView().setVisibility(View.GONE);
        }

        holder.getDelView().setOnClickListener(new PassengerClickListener(this));
        holder.getDelView().setTag(passenger);

        holder.getUpdateButton().setOnClickListener(new PassengerClickListener(this));
        holder.getUpdateButton().setTag(passenger);

        // The position tag is set before the listener and the checked state, so the listener reads
        // this row's index if setChecked fires it. Any write it makes equals the count the state
        // was just derived from.
        holder.getSelectBox().setTag(position);
        holder.getSelectBox().setOnCheckedChangeListener(new PassengerCheckListener(this));
        
        if(passenger.getCount()==1){
        	holder.getSelectBox().setChecked(true);
        }else{
        	holder.getSelectBox().setChecked(false);
        }
        return view;
    }
}
