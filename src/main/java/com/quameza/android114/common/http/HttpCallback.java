/*
 * Callback pair for a network task: percentage progress updates, then one final JSON result with
 * its context.
 */
package com.quameza.android114.common.http;

import android.content.Context;

import org.json.JSONObject;

/**
 * 网络请求结果监听器
 * 
 */
public interface HttpCallback {
    public abstract void onProgress(int progress);

	public abstract void onResult(Context context, JSONObject json);
}
