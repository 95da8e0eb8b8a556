/*
 * When the dialog is cancelled, cancels all of the owner's requests first, then dismisses the
 * owner's progressDialog.
 */
package com.quameza.android114.common.request;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnCancelListener{
	final BatchRequestEx owner;
	
	DialogCancelListener(BatchRequestEx r){
		super(); 
		owner = r;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		owner.cancelAll();
		owner.progressDialog.dismiss();
	}

}
