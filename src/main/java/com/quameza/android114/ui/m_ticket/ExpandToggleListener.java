/*
 * Toggles a text view between a full text and a brief text given by the caller, using the toggle
 * button's label as the only record of which one is showing.
 */
package com.quameza.android114.ui.m_ticket;

import android.view.View;
import android.widget.TextView;

class ExpandToggleListener implements View.OnClickListener{
	final CinemaDetail cinemaDetail;
	
	private final TextView toggleButton;
	private final TextView contentView;
	
	private final String fullText;
	private final String briefText;
	
	ExpandToggleListener(CinemaDetail cinemaDetail, TextView toggleButton, TextView contentView, String fullText, String briefText){
		this.cinemaDetail = cinemaDetail;
		this.toggleButton = toggleButton;
		this.contentView = contentView;
		this.fullText = fullText;
		this.briefText = briefText;
	}
	@Override
	public void onClick(View v) {
		// Any label other than the expand label counts as expanded, so the next click collapses to
		// briefText.
		if (toggleButton.getText().toString().equals("显示全部")) {
			contentView.setText(fullText);
			toggleButton.setText("折叠");
		} else {
			contentView.setText(briefText);
			toggleButton.setText("显示全部");
		}
	}

}
