// Stand-in for andbase's pull-to-refresh view (not served by any registry): a vertical LinearLayout
// around one AdapterView or ScrollView; pulling down at the top starts a refresh, pulling up at the end loads more.
package com.ab.view.pullview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * Unlike andbase's view, this one adds no header or footer view, so a refresh or load shows no
 * progress row, and onHeaderRefreshFinish and onFooterLoadFinish only clear the busy flags instead
 * of also hiding that row.
 */
public class AbPullToRefreshView extends LinearLayout {

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(AbPullToRefreshView view);
	}

	public interface OnFooterLoadListener {
		void onFooterLoad(AbPullToRefreshView view);
	}

	private static final int PULL_DOWN = 1;
	private static final int PULL_UP = -1;

	private OnHeaderRefreshListener headerRefreshListener;
	private OnFooterLoadListener footerLoadListener;
	private boolean enablePullRefresh = true;
	private boolean enableLoadMore = true;
	/** A refresh or load has been started and its finish method not yet called. */
	private boolean refreshing;
	private boolean loading;

	private final int touchSlop;
	/** Drag distance (px) that starts a refresh or load on release. */
	private final int threshold;
	private float downY;
	/** PULL_DOWN, PULL_UP or 0 while no pull is being tracked. */
	private int pullMode;

	public AbPullToRefreshView(Context context) {
		this(context, null);
	}

	public AbPullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		threshold = (int) (60 * context.getResources().getDisplayMetrics().density);
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		headerRefreshListener = listener;
	}

	public void setOnFooterLoadListener(OnFooterLoadListener listener) {
		footerLoadListener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		enablePullRefresh = enable;
	}

	public void setLoadMoreEnable(boolean enable) {
		enableLoadMore = enable;
	}

	public boolean isEnablePullRefresh() {
		return enablePullRefresh;
	}

	public boolean isEnableLoadMore() {
		return enableLoadMore;
	}

	public void onHeaderRefreshFinish() {
		refreshing = false;
	}

	public void onFooterLoadFinish() {
		loading = false;
	}

	/** The scrolling child: the first AdapterView or ScrollView, else the first child. */
	private View getContentView() {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child instanceof AdapterView || child instanceof ScrollView)
				return child;
		}
		return getChildAt(0);
	}

	/** Which pull the drag dy starts, or 0 if none may start now. */
	private int pullModeFor(float dy) {
		View content = getContentView();
		if (content == null || refreshing || loading)
			return 0;
		if (dy > touchSlop && enablePullRefresh && !content.canScrollVertically(-1))
			return PULL_DOWN;
		if (dy < -touchSlop && enableLoadMore && !content.canScrollVertically(1))
			return PULL_UP;
		return 0;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			pullMode = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			pullMode = pullModeFor(ev.getY() - downY);
			break;
		}
		return pullMode != 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		float dy = ev.getY() - downY;
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			if (pullMode == 0)
				pullMode = pullModeFor(dy);
			if (pullMode != 0)
				// the child follows the finger at half speed, only in the pull's direction
				getContentView().setTranslationY((pullMode == PULL_DOWN ? Math.max(dy, 0) : Math.min(dy, 0)) / 2);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (pullMode != 0)
				getContentView().setTranslationY(0);
			boolean released = ev.getActionMasked() == MotionEvent.ACTION_UP;
			if (released && pullMode == PULL_DOWN && dy >= threshold && headerRefreshListener != null) {
				refreshing = true;
				headerRefreshListener.onHeaderRefresh(this);
			} else if (released && pullMode == PULL_UP && -dy >= threshold && footerLoadListener != null) {
				loading = true;
				footerLoadListener.onFooterLoad(this);
			}
			pullMode = 0;
			return true;
		}
		return super.onTouchEvent(ev);
	}
}
