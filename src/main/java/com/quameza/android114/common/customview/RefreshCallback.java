/*
 * Called when an RTPullListView starts a refresh, by pull or tap.
 */
package com.quameza.android114.common.customview;

/**
 * RTPullListView下拉刷新时的回调
 */
public interface RefreshCallback {
	void onRefresh();
}
