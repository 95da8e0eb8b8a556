/*
 * Converts the raw response of a RequestController request into a ServiceResult and passes it to
 * the caller's listener under the request path. A null response, or code 691, 404 or 202, counts
 * as a network error: the code becomes 1, and an empty message is replaced by a connection-failure
 * text. Code 401 opens the login prompt. The indicators are scheduled to close before the listener
 * is called.
 */
package com.quameza.android114.common.request;

import android.content.Context;

import com.quameza.android114.common.http.HttpCallback;
import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.common.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

class RequestResultCallback implements HttpCallback {
	
final RequestController owner;
	
	private String key;
	private ResultListener callback;

	public RequestResultCallback(RequestController kontroller, String key, ResultListener callback) {
		this.owner = kontroller;
		this.key = key;
		this.callback = callback;
	}

	@Override
	public void onProgress(int progress) {
		
	}

	@Override
	public void onResult(Context context, JSONObject root) {
		
		boolean isNetError = false;
		ServiceResult sr = new ServiceResult();
		//网络连接失败情况
		if (root == null) {
			isNetError = true;
		}
		else {
			sr.setCode(AppUtil.optInt(root, "result"));
            sr.setMessage(AppUtil.optString(root, "msg")); 
            Object val = AppUtil.optObject(root, "val");
            // Only an object val becomes data. An array or other value leaves the data unset.
            if (val instanceof JSONObject) {             
            	sr.setData((JSONObject) val);	
			}
					
			switch(sr.getCode()){
			case 401://登录异常
				owner.showLoginPrompt();
				break;
			case 691:
			case 404://404错误
			case 202:
				isNetError = true;
				try {
					// The error codes replace any data with {"isShowLoadError":"true"}, a string
					// value, which readers of the result can test.
					sr.setData(new JSONObject().put("isShowLoadError", "true"));
				} catch (JSONException e) {
				}
				break;
			}
		}

		//网络连接失败情况
		if(isNetError){
			// A 404 response with an empty message ends as code 1 with the default failure text.
			// 401 keeps its own code.
			sr.setCode(1);
            String msg = sr.getMessage();          
            if (StringUtils.isEmpty(msg)) {              
            	sr.setMessage("连接服务器失败，请检查网络!");            
            }
            else {
            	sr.setMessage(msg);
            }
		}
		
		// Passes 1 ms, so the indicator closes right after this callback returns.
		owner.dismissDelayed(1);
		
		// 传递异步请求结果
		this.callback.onResult(this.key, sr);
	}
}
