/*
 * Adds an optional header and footer to a ListView, both plain centred text views that act on a
 * click. Each start step sets a busy flag, changes the text and calls the XListViewListener; while
 * the flag is set, further taps, pulls or scrolls to the end call nothing, until stopRefresh or
 * stopLoadMore clears it. The list registers itself as its own scroll listener and forwards each
 * event to any listener given through setOnScrollListener.
 */
package com.quameza.android114.common.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 带下拉刷新头和加载更多尾的ListView。
 * 尾部是一个"更多"文字，启用加载时显示：点击它或手动滚动到底部时回调onLoadMore，
 * 直到stopLoadMore之前不会重复回调。头部在启用刷新时显示：点击它或在顶部下拉时回调onRefresh，
 * 直到stopRefresh之前不会重复回调。setHaveScrollbar(false)时展开全部行，用于ScrollView中。
 */
public class XListView extends ListView implements AbsListView.OnScrollListener, View.OnClickListener {

	private static final String MORE_TEXT = "更多";
	private static final String LOADING_TEXT = "加载中...";
	private static final String REFRESH_TEXT = "下拉刷新";
	private static final String REFRESHING_TEXT = "正在刷新...";

	private XListViewListener listViewListener;
	private OnScrollListener scrollListener;
	private TextView headerView;
	private TextView footerView;
	private boolean pullRefreshEnable = false;
	private boolean pullLoadEnable = false;
	private boolean refreshing = false;
	private boolean loading = false;
	private boolean haveScrollbar = true;
	private boolean userScrolling = false;
	private String refreshTime = "";
	private float downY = -1;

	public XListView(Context context) {
		super(context);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		// Ten density-independent pixels, converted to pixels, pad the header and footer.
		int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
		headerView = new TextView(context);
		headerView.setGravity(Gravity.CENTER);
		headerView.setPadding(padding, padding, padding, padding);
		headerView.setOnClickListener(this);
		footerView = new TextView(context);
		footerView.setGravity(Gravity.CENTER);
		footerView.setPadding(padding, padding, padding, padding);
		footerView.setText(MORE_TEXT);
		footerView.setOnClickListener(this);
		updateHeaderText();
		// super is called here because the overridden setOnScrollListener only stores the outer
		// listener; this keeps the list receiving its own scroll events.
		super.setOnScrollListener(this);
	}

	public void setXListViewListener(XListViewListener listener) {
		this.listViewListener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		// The guard means repeated calls neither add the header a second time nor remove one that
		// is absent.
		if (enable == pullRefreshEnable) {
			return;
		}
		pullRefreshEnable = enable;
		if (enable) {
			// false marks the header as not selectable, so list selection skips it and only its
			// own click listener acts on a tap.
			addHeaderView(headerView, null, false);
		} else {
			removeHeaderView(headerView);
		}
	}

	public void setPullLoadEnable(boolean enable) {
		if (enable == pullLoadEnable) {
			return;
		}
		pullLoadEnable = enable;
		if (enable) {
			addFooterView(footerView, null, false);
		} else {
			removeFooterView(footerView);
			// Switching loading off also drops a load in progress, so re-enabling it shows the
			// plain "more" text again.
			loading = false;
			footerView.setText(MORE_TEXT);
		}
	}

	public void setHaveScrollbar(boolean haveScrollbar) {
		this.haveScrollbar = haveScrollbar;
	}

	public void setRefreshTime(String time) {
		// null is stored as an empty string, and an empty time adds no second line to the header.
		refreshTime = time == null ? "" : time;
		updateHeaderText();
	}

	public void stopRefresh() {
		refreshing = false;
		updateHeaderText();
	}

	public void stopLoadMore() {
		loading = false;
		footerView.setText(MORE_TEXT);
	}

	private void updateHeaderText() {
		String text = refreshing ? REFRESHING_TEXT : REFRESH_TEXT;
		if (refreshTime.length() > 0) {
			// The time goes on a second line under the status text.
			text = text + "\n" + refreshTime;
		}
		headerView.setText(text);
	}

	private void startRefresh() {
		if (pullRefreshEnable && !refreshing) {
			refreshing = true;
			updateHeaderText();
			if (listViewListener != null) {
				listViewListener.onRefresh();
			}
		}
	}

	private void startLoadMore() {
		if (pullLoadEnable && !loading) {
			loading = true;
			footerView.setText(LOADING_TEXT);
			if (listViewListener != null) {
				listViewListener.onLoadMore();
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v == footerView) {
			startLoadMore();
		} else if (v == headerView) {
			startRefresh();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_UP:
			// 在顶部向下拉过头部高度的两倍时刷新
			if (downY >= 0 && getFirstVisiblePosition() == 0
					&& ev.getY() - downY > headerView.getHeight() * 2) {
				// Example: with a 60-pixel header, a release more than 120 pixels below the down
				// point while the first row is showing starts a refresh.
				startRefresh();
			}
			// Reset so that a later up without its own down cannot reuse this start point.
			downY = -1;
			break;
		default:
			break;
		}
		// The list's own touch handling always runs as well, so scrolling and item clicks work as
		// usual.
		return super.onTouchEvent(ev);
	}

	@Override
	public void setOnScrollListener(OnScrollListener listener) {
		this.scrollListener = listener;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Every state other than idle counts as user scrolling, so onScroll calls caused by layout
		// or data changes while idle never load more.
		userScrolling = scrollState != SCROLL_STATE_IDLE;
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Example: first 10, visible 8 and total 18 reach the end, since 10 + 8 >= 18; an empty
		// list never loads.
		if (userScrolling && totalItemCount > 0
				&& firstVisibleItem + visibleItemCount >= totalItemCount) {
			startLoadMore();
		}
		if (scrollListener != null) {
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
					totalItemCount);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (!haveScrollbar) {
			// A very large size that fits in a MeasureSpec's size bits; with AT_MOST the ListView
			// measures every row, so its height covers them all and an enclosing ScrollView does
			// the scrolling.
			int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
					MeasureSpec.AT_MOST);
			super.onMeasure(widthMeasureSpec, expandSpec);
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
