/*
 * Lazily finds and caches the controls of one passenger_list_item row: name and card text, delete
 * icon, edit button and selection checkbox. PassengerListAdapter reads them through the getters on
 * every bind, so each lookup happens at most once per inflated view.
 */
package com.quameza.android114.common.adapter2;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.quameza.android114.ui.R;

class PassengerHolder {
    final PassengerListAdapter owner;
    View                       itemView;
    TextView                   nameView;
    TextView                   cardView;
    ImageView                  delView;
    Button                     updateButton;
    CheckBox                   selectBox;

    /**
     * selectBox is not assigned here, but as a field it already starts null, so all five getters
     * begin unresolved.
     */
    PassengerHolder(PassengerListAdapter owner, View itemView) {
        this.owner = owner;
        nameView = null;
        cardView = null;
        delView = null;
        updateButton = null;
        this.itemView = itemView;
    }

    public CheckBox getSelectBox() {
        if (selectBox == null)
            selectBox = (CheckBox) itemView.findViewById(R.id.selected_id);
        return selectBox;
    }

    public TextView getNameView() {
        if (nameView == null) {
            nameView = (TextView) itemView.findViewById(R.id.text1name);
        }
        return nameView;
    }

    public TextView getCardView() {
        if (cardView == null) {
            cardView = (TextView) itemView.findViewById(R.id.text2card);
        }
        return cardView;
    }

    public ImageView getDelView() {
        if (delView == null) {
            delView = (ImageView) itemView.findViewById(R.id.delimg);
        }
        return delView;
    }

    /**
     * The edit button and the delete icon are the two views whose clicks PassengerClickListener
     * tells apart by id.
     */
    public Button getUpdateButton() {
        if (updateButton == null) {
            updateButton = (Button) itemView.findViewById(R.id.updateP);
        }
        return updateButton;
    }
}
