/*
 * Click handler that sends message 1 to the handler of the BatchRequestEx behind a ResultCallback;
 * it does not dismiss the dialog.
 */
package com.quameza.android114.common.request;

import android.content.DialogInterface;
import android.os.Message;

class CancelListener2 implements DialogInterface.OnClickListener{

	final ResultCallback owner;
	
	CancelListener2(ResultCallback result){
		super();  
		this.owner = result;  
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		Message.obtain(owner.owner.handler, 1).sendToTarget();
	}
}
