/*
 * Shows insurance categories from a fixed in-memory array; tapping a row hands it to
 * HomeItemListener.
 */
package com.quameza.android114.ui.insure;

import android.os.Bundle;
import android.widget.ListView;

import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.ui.BaseTitleActivity;
import com.quameza.android114.ui.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class InsureHome extends BaseTitleActivity {
	
	ListView listView;
	JSONArray items;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.initActivity(savedInstanceState, this);

		setContentView(R.layout.insure_home);
		initTitle("保险分类", false);
		listView = (ListView) this.findViewById(R.id.list_view);
		
		// items is filled before the adapter is created because HomeAdapter reads its length
		// directly; it holds a single entry, so the list has one row.
		items = new JSONArray();
		JSONObject obj1 = new JSONObject();
		AppUtil.putSafely(obj1, "name", "车辆保险");
		AppUtil.putSafely(obj1, "type", "境外旅游/出国/国内游");
		items.put(obj1);
		
		listView.setAdapter(new HomeAdapter(this));
		listView.setOnItemClickListener(new HomeItemListener(this));
	}
}
