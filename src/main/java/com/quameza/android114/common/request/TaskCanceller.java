/*
 * Cancel hook for one slot of the owner's task array: cancels that task with interruption, and
 * does nothing if the array is null, too short or the slot is empty.
 */
package com.quameza.android114.common.request;

import android.content.Context;

import com.quameza.android114.common.http.CancelListener;

class TaskCanceller implements CancelListener{
	
	final BatchRequestEx owner;
	private final int index;
	
	TaskCanceller(BatchRequestEx bat, int i){
		super();  
		this.owner = bat;
		this.index = i;
	}
	@Override
	public void onCancel(Context ctx) {
		if (owner.tasks != null && index < owner.tasks.length && owner.tasks[index] != null) {
			owner.tasks[index].cancel(true);
		}
	}
}
