/*
 * Result handler for task i of a BatchRequest: it counts the completion, forwards the parsed
 * response to the batch listener under keys[i], and hides the indicators once finishedCount
 * reaches the task count.
 */
package com.quameza.android114.common.request;

import android.content.Context;
import android.widget.Toast;

import com.quameza.android114.common.http.HttpCallback;
import com.quameza.android114.common.util.AppUtil;

import org.json.JSONException;
import org.json.JSONObject;

class IndexedResultCallback implements HttpCallback {
	final BatchRequest owner;
	private final int i;

	IndexedResultCallback(BatchRequest kontroller, int i) {
		this.owner = kontroller;
		this.i = i;
	}

	@Override
	public void onProgress(int progress) {

	}

	@Override
	public void onResult(Context context, JSONObject json) {

		// 完成的请求数加1
		owner.finishedCount++;

		AppUtil.logError("当前为第:" + i + "个请求");
		// Only the last-indexed task checks for errors, not the last one to finish. Code 1 with
		// one specific message, or any code other than 0 and 1, is toasted and msg is blanked, so
		// result 5 with msg "x" toasts "x".
		if (i + 1 == owner.tasks.length) {
			int code = AppUtil.optInt(json, "result");
			String msg = AppUtil.optString(json, "msg");
			if ((code != 0 && code == 1
					&& msg.equals("加载数据失败，请稍后再试!"))
					|| (code != 0 && code != 1)) {
				Toast.makeText(context, msg,
						Toast.LENGTH_SHORT).show();
				try {
					json.put("msg", "");
				} catch (JSONException e) {
					AppUtil.logError("DefaultService" + e.toString());
				}
			}
		}
		// 传递异步请求结果
		owner.callback.onResult(owner.keys[i], owner.parseResponse(json));

		// 请求完成时移除对话框、弹出窗口等加载状态指示器。
		if (owner.finishedCount == owner.tasks.length) {
			// With three tasks, the third arrival calls dismissAll whatever its index.
			owner.dismissAll();
		}
	}
}
