/*
 * Retry button: runs executeRequests again on the owning BatchRequestEx with the params, base
 * flag, load mode and keys it kept, then dismisses the dialog.
 */
package com.quameza.android114.common.request;

import android.content.DialogInterface;

class ReloadListener implements DialogInterface.OnClickListener{
	final ResultCallback owner;
	
	ReloadListener(ResultCallback result){
		super();  
		this.owner = result;  
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.owner.executeRequests(owner.owner.requestParams,owner.owner.useAltBase,owner.owner.loadMode,owner.owner.keys);
		dialog.dismiss();
	}
}
