package com.quameza.android114.common.request;

public interface ResultListener {
	/**
	 * 每个请求返回时调用此方法
	 * @param tag 请求的标识
	 * @param result 服务端结果对象
	 */
	public void onResult(String tag,ServiceResult result);
}
