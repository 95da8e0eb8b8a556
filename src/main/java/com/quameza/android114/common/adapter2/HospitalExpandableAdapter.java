/*
 * Groups a flat JSONArray of saved departments by hospitalCode for an expandable list. Each
 * hospital is a group titled by its hospitalName, and its department objects are the children.
 * loadHospitals fills two maps keyed by code. hospitalCodes is the live key set of hospitalNames,
 * so a group's position is its index in that set's array form. That order follows HashMap order,
 * not input order. selectedCode and deletedId must be set before removeDeletedItem is called.
 */
package com.quameza.android114.common.adapter2;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.ui.R;
import com.quameza.android114.ui.TabGroupActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 描述：预约挂号主界面，主Activity关联的adapter
 */
public class HospitalExpandableAdapter extends BaseExpandableListAdapter {
	
	// 医院列表信息
	private HashMap hospitalNames = new HashMap();
	// 医院对应科室列表信息
	private HashMap hospitalItems = new HashMap();
	// 医院标识
	private Set hospitalCodes;
	Activity activity;
	// 科室所属医院标识
	String selectedCode;
	// 删除科室标识
	long deletedId;
	
	public HospitalExpandableAdapter(Activity activity, JSONArray allFavorites){
		this.activity = activity;
		
		loadHospitals(allFavorites);
		
		hospitalCodes = hospitalNames.keySet();
	}
	
	/**
	 * Starts an activity of the given class inside the parent TabGroupActivity, passing the JSON
	 * parameters as the "data" string extra. The hosting parent must be a TabGroupActivity or the
	 * cast fails.
	 */
	final void startChildActivity(String id, Class clazz, JSONObject jsonParams){
		TabGroupActivity parentActivity = (TabGroupActivity) activity.getParent();
		Intent intent = new Intent(activity, clazz);
		intent.putExtra("data", jsonParams.toString());
		parentActivity.startChildActivity(id, intent);
	}
	
	// 根据重复字段解析数据
	private void loadHospitals(JSONArray allFavorites) {
		try{
			// Every entry's name is put into hospitalNames, so with duplicate codes the last name
			// wins. Its department is appended to the list for that code, which is created on
			// first sight. A JSONException, such as a missing hospitalCode, stops parsing and
			// keeps the entries read so far.
			for (int i=0; i<allFavorites.length(); i++){
				JSONObject oneFavorite = allFavorites.getJSONObject(i);
				hospitalNames.put(oneFavorite.getString("hospitalCode"), oneFavorite.getString("hospitalName"));
				if (hospitalItems.containsKey(oneFavorite.getString("hospitalCode"))){
					ArrayList curHospitalDepts = (ArrayList)hospitalItems.get(oneFavorite.getString("hospitalCode"));
					curHospitalDepts.add(oneFavorite);
				} else {
					ArrayList newArray = new ArrayList();
					newArray.add(oneFavorite);
					hospitalItems.put(oneFavorite.getString("hospitalCode"), newArray);
				}
			}
		}catch(JSONException e){
			e.printStackTrace();
		}
	}
	
	public void removeDeletedItem(){
		// selectedCode must be a loaded code; otherwise this list is null and the loop throws.
		ArrayList curHospitalDepts = (ArrayList) hospitalItems.get(selectedCode);
		ArrayList newHospitalDepts = new ArrayList();
		// Builds a new list without any department whose id equals deletedId; ids 3, 5, 3 with
		// deletedId 3 leave only 5.
		for (Object item : curHospitalDepts) {
			JSONObject curDept = (JSONObject) item;
			if (deletedId != AppUtil.optLong(curDept, "id")) {
				newHospitalDepts.add(curDept);
			}
		}
		if (newHospitalDepts.size() > 0) {
			hospitalItems.put(selectedCode, newHospitalDepts);
		} else {
			// When no department remains, only the name is removed. Because hospitalCodes views
			// hospitalNames' keys, the group leaves the list and later positions shift down by
			// one.
			hospitalNames.remove(selectedCode);
		}
	}
	
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// The code array is rebuilt on every call, and positions assume the same key order that
		// getGroupView and getChildrenCount see.
		return ((ArrayList)hospitalItems.get(hospitalCodes.toArray()[groupPosition])).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		DeptItemHolder holder = null;
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.registeredfavorite_listitem, null);
			holder = new DeptItemHolder(this, convertView);
			convertView.setTag(holder);
		} else {
			holder = (DeptItemHolder)convertView.getTag();
		}

		JSONObject dept = 	(JSONObject) ((ArrayList)hospitalItems.get(hospitalCodes.toArray()[groupPosition])).get(childPosition);
		
		// 部分数据项进行转换
		try {
			// Adds ksName and hospitalCode under the keys name and hosCode on the department
			// object itself. The listeners below receive those keys, and the object stored in
			// hospitalItems is changed as well.
			dept.put("name", AppUtil.optString(dept,
					"ksName"));
			dept.put("hosCode", AppUtil.optString(dept,
					"hospitalCode"));
			dept.put("status", AppUtil.optString(dept,
					"status"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		holder.getDeptName().setText(AppUtil.optString(dept, "ksName"));
		holder.getDeptName().setOnClickListener(new RegisteredDetailClickListener(this, dept));
		holder.getDeleteButton().setOnClickListener(new RegisteredMainClickListener(this, dept));

		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return ((ArrayList)hospitalItems.get(hospitalCodes.toArray()[groupPosition])).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return hospitalNames.get(hospitalCodes.toArray()[groupPosition]);
	}

	@Override
	public int getGroupCount() {
		// Counts names, not department lists, so a hospital removed by removeDeletedItem stops
		// counting even though its list stays in hospitalItems.
		return hospitalNames.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		HospitalHolder holder = null;
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.registeredmain_listitem, null);
			holder = new HospitalHolder(this, convertView);
			convertView.setTag(holder);
		} else {
			holder = (HospitalHolder)convertView.getTag();
		}
		
		Object hospital =  hospitalNames.get(hospitalCodes.toArray()[groupPosition]);
		holder.getHospitalNameView().setText((String)hospital);
		holder.getTimeLayout().setVisibility(View.GONE);
		
		// The arrow points down while the group is expanded and right while collapsed.
		if (isExpanded) {
			holder.getArrowView().setImageResource(R.drawable.bottom);
		} else {
			holder.getArrowView().setImageResource(R.drawable.right);
		}
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

}
