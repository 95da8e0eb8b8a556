/*
 * An XListView whose pull-to-refresh header is switched on by each constructor, with a simpler
 * refresh callback.
 */
package com.quameza.android114.common.customview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 一直带下拉刷新头的列表：点击头部或在顶部下拉时回调RefreshCallback，
 * 刷新结束后调用onRefreshComplete。
 */
public class RTPullListView extends XListView {

	public RTPullListView(Context context) {
		super(context);
		setPullRefreshEnable(true);
	}

	public RTPullListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setPullRefreshEnable(true);
	}

	public RTPullListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setPullRefreshEnable(true);
	}

	public void setonRefreshListener(final RefreshCallback callback) {
		// This replaces any listener set earlier, so load-more callbacks given through
		// setXListViewListener are dropped.
		setXListViewListener(new XListViewListener() {
			@Override
			public void onRefresh() {
				callback.onRefresh();
			}
		});
	}

	public void onRefreshComplete() {
		// Clears the refreshing state so that the next pull or header tap can refresh again.
		stopRefresh();
	}
}
