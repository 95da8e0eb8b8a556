/*
 * Toggles a text view between the full text and a 100-character excerpt, and reads the toggle
 * button's current label to decide which one to show.
 */
package com.quameza.android114.ui.m_ticket;

import android.view.View;
import android.widget.TextView;

class ExpandTextToggleListener implements View.OnClickListener{
	final CinemaDetail2 cinemaDetail2;
	
	private final TextView toggleButton;
	private final TextView contentView;
	
	private final String fullText;
	
	ExpandTextToggleListener(CinemaDetail2 cinemaDetail2, TextView toggleButton, TextView contentView, String fullText){
		this.cinemaDetail2 = cinemaDetail2;
		this.toggleButton = toggleButton;
		this.contentView = contentView;
		this.fullText = fullText;
	}
	@Override
	public void onClick(View v) {
		// The label doubles as state: when it reads the expand label, the full text is shown and
		// the label becomes the collapse one.
		if (toggleButton.getText().toString().equals("显示全部")) {
			contentView.setText(fullText);
			toggleButton.setText("折叠");
		} else {
			// Collapsing keeps the first 100 characters plus dots, so fullText must hold at least
			// 100 characters.
			contentView.setText(fullText.substring(0, 100) + ".....");
			toggleButton.setText("显示全部");
		}
	}

}
