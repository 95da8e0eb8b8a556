/*
 * When the popup window closes, calls cancel(true) on each task in the owner's tasks array,
 * skipping null slots.
 */
package com.quameza.android114.common.request;

import android.widget.PopupWindow;

import com.quameza.android114.common.http.ResponseJsonTask;

class DismissCanceller implements PopupWindow.OnDismissListener{
	final BatchRequestEx owner;
	
	DismissCanceller(BatchRequestEx r){
		super();  
		this.owner = r;
	}
	@Override
	public void onDismiss() {
		for(ResponseJsonTask t : owner.tasks){
			if(t != null){
				t.cancel(true);
			}
		}
	}

}
