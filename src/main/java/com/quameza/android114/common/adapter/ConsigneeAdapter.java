/*
 * Shows a list of consignee addresses with a single-choice mark and edit and delete buttons.
 * checkedMap records, for each row position, whether that row is chosen, and the first row starts
 * chosen. ConsigneeClickListener moves the mark, opens the edit page or asks to delete, and for a
 * delete it stores the row in selectedPos. removeSelected then drops that row from both the map
 * and the array and passes the new array to ConsigneeListActivity.
 */
package com.quameza.android114.common.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.ui.R;
import com.quameza.android114.ui.TabGroupActivity;
import com.quameza.android114.ui.mall.ConsigneeListActivity;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConsigneeAdapter extends BaseAdapter {
	Activity activity;
	private JSONArray items;
	/**
	 * Keys are row positions from 0 to count minus one, and values are Booleans. getView unboxes
	 * the value for each position, so every row needs an entry.
	 */
	HashMap checkedMap = null;
	/**
	 * Stays -1 until a delete click stores a row's position.
	 */
	int selectedPos = -1;

	public ConsigneeAdapter(Activity activity, JSONArray items) {
		this.activity = activity;
		this.items = items;
		checkedMap = new HashMap();
		// With three addresses the map starts as 0 true, 1 false, 2 false.
		for (int i=0; i<items.length(); i++) {
			if (i==0) {
				checkedMap.put(i, true);
			} else {
				checkedMap.put(i, false);
			}
		}
	}

    /**
     * The activity's parent must be a TabGroupActivity, and the JSON is passed as the "data"
     * extra.
     */
    final void openActivity(String name, Class cls, JSONObject obj) {
    	TabGroupActivity tabA = (TabGroupActivity)activity.getParent();
    	Intent intent = new Intent(activity, cls);
    	intent.putExtra("data", obj.toString());
    	intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    	tabA.startChildActivity(name, intent);
    }
    
    /**
     * Drops the deleted position and shifts later checks down by one. If the deleted entry was
     * checked, the check moves to the entry taking its place, or to the one before it if it was last.
     */
    public void removeSelected() {
		// selectedPos must be a key in the map.
		boolean wasChecked = (Boolean)checkedMap.get(selectedPos);
		HashMap shifted = new HashMap();
		// Renumbers the remaining keys. With four rows and selectedPos 2, old rows 0, 1 and 3
		// become 0, 1 and 2. If row 2 was checked, the new row 2 (old row 3) gets the check. If
		// selectedPos was 3, the check goes to min(3, 2) = 2.
		for (int i=0; i<checkedMap.size(); i++) {
			if (i != selectedPos) {
				shifted.put(shifted.size(), checkedMap.get(i));
			}
		}
		if (wasChecked && shifted.size() > 0) {
			shifted.put(Math.min(selectedPos, shifted.size()-1), true);
		}
		checkedMap.clear();
		checkedMap.putAll(shifted);

		try {
			JSONArray jsonArray = new JSONArray();
			// The array is rebuilt without the same position, so it stays aligned with the
			// renumbered map.
			for (int i=0; i<items.length(); i++) {
				if (selectedPos != i) {
		    		jsonArray.put(items.getJSONObject(i));
				}
			}
			items = jsonArray;
			((ConsigneeListActivity)activity).setConsignees(jsonArray);
		} catch(JSONException e) {
			e.printStackTrace();
		}
    	// Redraws the list so the rows show the shifted marks.
    	notifyDataSetChanged();
    }

    public HashMap getCheckedMap() {
    	return checkedMap;
    }
    
	@Override
	public int getCount() {
		return items.length();
	}

	@Override
	public Object getItem(int index) {
		JSONObject item = null;
		try {
			item = items.getJSONObject(index);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return item;
	}
	
	@Override
	public long getItemId(int index) {
		long id = 0;
		try {
			JSONObject item = items.getJSONObject(index);
			id = item.getLong("id");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return id;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ConsigneeHolder holder;
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.consignee_item, null);
			holder = new ConsigneeHolder(this, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ConsigneeHolder) convertView.getTag();
		}
		JSONObject item = null;
		try {
			item = items.getJSONObject(position);
			// Writes the row index into the item, so the edit and delete handlers, which get the
			// item from a button tag, know its position.
			item.put("position", position);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		holder.getNameView().setText(AppUtil.optString(item, "consigneeName"));
		holder.getAddrView().setText(AppUtil.optString(item, "alladdr"));
		// A click on the red line frame finds this name view and reads the position from its tag.
		holder.getNameView().setTag(position);
		holder.getRedLineView().setOnClickListener(new ConsigneeClickListener(this));
		// Checked rows get the red background and a ticked box. The else branch clears both, so a
		// recycled row doesn't keep an old mark.
		if ((Boolean)checkedMap.get(position)) {
			holder.getRedLineView().setBackgroundResource(R.drawable.red_line_bg);
			holder.getCheckBox().setChecked(true);
		} else {
			holder.getRedLineView().setBackgroundDrawable(null);
			holder.getCheckBox().setChecked(false);
		}
		holder.getEditButton().setOnClickListener(new ConsigneeClickListener(this));
		holder.getEditButton().setTag(item);
		holder.getDeleteButton().setOnClickListener(new ConsigneeClickListener(this));
		holder.getDeleteButton().setTag(item);

		return convertView;
	}
}
