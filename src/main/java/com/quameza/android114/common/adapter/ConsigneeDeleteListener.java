/*
 * On confirmation, reads the consignee's "id" and "version" with AppUtil.optLong and passes them
 * to ConsigneeListActivity.deleteConsignee. This listener itself changes neither the adapter's map
 * nor its array.
 */
package com.quameza.android114.common.adapter;

import android.content.DialogInterface;

import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.ui.mall.ConsigneeListActivity;

import org.json.JSONObject;

class ConsigneeDeleteListener implements DialogInterface.OnClickListener {
	final ConsigneeClickListener parent;
	private final JSONObject consignee;
	
	ConsigneeDeleteListener(ConsigneeClickListener parent, JSONObject consignee) {
		this.parent = parent;
		this.consignee = consignee;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		((ConsigneeListActivity)parent.adapter.activity).deleteConsignee(Long.valueOf(AppUtil.optLong(consignee, "id")), Long.valueOf(AppUtil.optLong(consignee, "version")));
	}

}
