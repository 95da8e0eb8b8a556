/*
 * Releasing the back key on a dialog cancels that dialog and sends message 1 to the owning
 * BatchRequestEx's handler; every other key is swallowed too.
 */
package com.quameza.android114.common.request;

import android.content.DialogInterface;
import android.os.Message;
import android.view.KeyEvent;

class BackKeyListener2 implements DialogInterface.OnKeyListener{
	final BatchRequestEx owner;
	
	BackKeyListener2(BatchRequestEx r){
		super(); 
		owner = r;
	}
	
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
			dialog.cancel();
			Message.obtain(owner.handler, 1).sendToTarget();
		}
		// Returning true for every key, not just back, means the dialog never handles any key
		// itself.
		return true;
	}

}
