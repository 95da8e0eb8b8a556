/*
 * Caches the views of one consignee row. Each is looked up by id below the row root on the first
 * getter call and reused after that. The frame and the checkbox together show whether the row is
 * chosen, and the frame is also the click target that chooses it.
 */
package com.quameza.android114.common.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quameza.android114.ui.R;

class ConsigneeHolder {
	final ConsigneeAdapter adapter;
	
	private TextView nameView;
	private TextView addrView;
	/**
	 * Its child with id name carries the row position that the click handler reads.
	 */
	private FrameLayout redLine;//选择框
	private CheckBox checkBox;//选择框
	private Button editButton;
	private Button deleteButton;

	/**
	 * The row's root view, searched by every getter.
	 */
	private View itemView;

	public ConsigneeHolder(ConsigneeAdapter adapter, View parent) {
		this.adapter = adapter;
		this.itemView = parent;
	}

	public TextView getNameView() {
		if (nameView == null) {
			nameView = (TextView) itemView.findViewById(R.id.name);
		}
		return nameView;
	}
	
	public TextView getAddrView() {
		if (addrView == null) {
			addrView = (TextView) itemView.findViewById(R.id.addr);
		}
		return addrView;
	}

	public FrameLayout getRedLineView() {
		if (redLine == null) {
			redLine = (FrameLayout) itemView.findViewById(R.id.red_line);
		}
		return redLine;
	}
	
	public CheckBox getCheckBox() {
		if (checkBox == null) {
			// Its checked state is set only from checkedMap, in getView.
			checkBox = (CheckBox) itemView.findViewById(R.id.cons_checkbox);
		}
		return checkBox;
	}
	
	public Button getEditButton() {
		if (editButton == null) {
			editButton = (Button) itemView.findViewById(R.id.edit);
		}
		return editButton;
	}

	public Button getDeleteButton() {
		if (deleteButton == null) {
			deleteButton = (Button) itemView.findViewById(R.id.delete);
		}
		return deleteButton;
	}
}
