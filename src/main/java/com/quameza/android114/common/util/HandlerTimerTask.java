/*
 * Timer task that, on each run, sends a new Message with arg1 = 1 to the handler, handing the tick
 * to the handler's thread.
 */
package com.quameza.android114.common.util;

import android.os.Handler;
import android.os.Message;

import java.util.TimerTask;

public class HandlerTimerTask extends TimerTask {
    
	private Handler handler;
	
	public HandlerTimerTask(Handler _handler){
		this.handler = _handler;
	}

	@Override
	public void run() {
		Message message = new Message();
		message.arg1 = 1;
		handler.sendMessage(message);
	}

}
