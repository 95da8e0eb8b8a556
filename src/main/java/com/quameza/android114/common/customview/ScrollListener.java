/*
 * Single-method callback that hands over the ControlableScrollView it concerns.
 */
package com.quameza.android114.common.customview;

/**
 * ControlableScrollView滚动到底部时的回调
 */
public interface ScrollListener {
	void onScrollToBottom(ControlableScrollView scrollView);
}
