package com.quameza.android114.common.http;

import android.content.Context;

/**
 * 网络请求取消事件
 * 
 */
public interface CancelListener {
	/**
	 * http请求被用户取消
	 */
    public abstract void onCancel(Context context);
}
