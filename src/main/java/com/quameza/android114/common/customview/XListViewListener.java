package com.quameza.android114.common.customview;

/**
 * XListView的回调。两个方法都有空的默认实现，实现者只需覆盖用到的那个。
 */
public interface XListViewListener {

	/**
	 * 下拉刷新(需先setPullRefreshEnable(true))
	 */
	default void onRefresh() {
	}

	/**
	 * 点击底部"更多"或滚动到底部时加载下一页(需先setPullLoadEnable(true))
	 */
	default void onLoadMore() {
	}
}
