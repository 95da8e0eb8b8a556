/*
 * Per-request HTTP callback inside a BatchRequestEx batch. Each instance knows its slot index,
 * bumps the owner's finished and error counters, and passes the parsed result to the owner's
 * listener under its key. After the last response it closes the progress UI and, if there were
 * errors, may offer a retry dialog.
 */
package com.quameza.android114.common.request;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.quameza.android114.common.ServiceUrls;
import com.quameza.android114.common.http.HttpCallback;
import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.common.util.StringUtils;
import com.quameza.android114.common.util.UiUtil;

import org.json.JSONException;
import org.json.JSONObject;

class ResultCallback implements HttpCallback{
	final BatchRequestEx owner;
	private final int index;
	
	ResultCallback(BatchRequestEx batRequest,int i){
		super();  
		this.owner = batRequest;  
		this.index = i;
	}
	
	@Override
	public void onProgress(int progress) {
		
	}

	@Override
	public void onResult(Context ctx, JSONObject result) {
		owner.finishedCount++;
		
		AppUtil.logError("当前为第:" + index + "个请求");
		// Only the slot with the last index checks codes, so with three tasks only index 2 can
		// raise errorCount or show a toast.
		if(index+1 == owner.tasks.length){
			//业务错误提示
			int codeResult = AppUtil.optInt(result, "result");
			String res = AppUtil.optString(result, "message");
			String msg = AppUtil.optString(result, "msg");
			// A missing statusCode reads as -1 from optInt and so counts as an error.
			if(AppUtil.optInt(result, "statusCode") != 200){
				owner.errorCount++;
			}
			// A missing result also reads as -1 and shows a toast; msg takes precedence over
			// message when both are set.
			if ((codeResult != 1) && !owner.keys[index].equals(com.quameza.android114.common.ServiceUrls.getDataVersionPath)){
				if (!StringUtils.isEmpty(msg) && !msg.equals("null")){
					Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
				}else if (!StringUtils.isEmpty(res) && !res.equals("null")){
					Toast.makeText(ctx, res, Toast.LENGTH_SHORT).show();
				}
				try{
					result.put("msg", "");
				}catch(JSONException e) {
					AppUtil.logError("NewDefaultService" + e.toString());
				}
				
			}
		}
		
		
		owner.callback.onResult(owner.keys[index], owner.parseResponse(result,owner.keys[index]));
		// Fires when finishedCount reaches tasks.length; because of ==, this happens on one
		// response only, which need not be the last index's.
		if(owner.finishedCount == owner.tasks.length){
			owner.dismissAll();
			if(owner.errorCount > 0 ){
				if(owner.cacheResult){
					DialogInterface.OnClickListener listener1 = new ReloadListener(this);
					DialogInterface.OnClickListener listener2 = new CancelListener2(this);
					UiUtil.showIconDialog(owner.activity, "请求提示", "对不起加载数据失败！", "重新加载", "取消",false,listener1,listener2);
				}
			}
		}
	}

}
