/*
 * Keeps each passenger's count in step with its row checkbox: checked sets it to 1, unchecked to
 * 0. The passenger is found through the row position that the adapter stores as the checkbox tag.
 */
package com.quameza.android114.common.adapter2;

import android.widget.CompoundButton;

import com.quameza.android114.common.model.StoreInfo;

class PassengerCheckListener implements CompoundButton.OnCheckedChangeListener {
		final PassengerListAdapter owner;

		PassengerCheckListener(PassengerListAdapter owner) {
			this.owner = owner;
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if(isChecked){
				((StoreInfo) owner.passengers.get((Integer) buttonView.getTag())).setCount(1);	
			}else{
				((StoreInfo) owner.passengers.get((Integer) buttonView.getTag())).setCount(0);	
			}
			
		}
	}
