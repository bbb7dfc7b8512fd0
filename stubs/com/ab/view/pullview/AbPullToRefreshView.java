/*
 * Stand-in for AndBase's com.ab.view.pullview.AbPullToRefreshView, written for this project: only
 * the members the app calls.
 */
package com.ab.view.pullview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A vertical layout around one scrolling child from the layout XML (a ListView, GridView or
 * ScrollView). Pulling down while the child is at its top shows the header and, when released
 * far enough, calls onHeaderRefresh; pulling up while it is at its end does the same with the
 * footer and onFooterLoad. The header or footer stays until onHeaderRefreshFinish or
 * onFooterLoadFinish.
 */
public class AbPullToRefreshView extends LinearLayout {
	private static final int PULL_NONE = 0;
	private static final int PULL_DOWN = 1;
	private static final int PULL_UP = 2;

	private final TextView headerView;
	private final TextView footerView;
	private View contentView;
	private OnHeaderRefreshListener headerListener;
	private OnFooterLoadListener footerListener;
	private boolean pullRefreshEnable = true;
	private boolean loadMoreEnable = true;
	private boolean busy;
	private int pull = PULL_NONE;
	private float downX;
	private float downY;
	private final int touchSlop;
	/** Pull distance in pixels (after halving) that triggers the listener on release. */
	private final int triggerHeight;

	public AbPullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		triggerHeight = (int) (50 * getResources().getDisplayMetrics().density);
		headerView = makeTextView(context);
		footerView = makeTextView(context);
	}

	private TextView makeTextView(Context context) {
		TextView tv = new TextView(context);
		tv.setGravity(Gravity.CENTER);
		tv.setVisibility(GONE);
		return tv;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		contentView = getChildAt(0);
		// The child takes what the header and footer leave.
		LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
		lp.height = 0;
		lp.weight = 1;
		addView(headerView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		headerListener = listener;
	}

	public void setOnFooterLoadListener(OnFooterLoadListener listener) {
		footerListener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnable = enable;
	}

	public void setLoadMoreEnable(boolean enable) {
		loadMoreEnable = enable;
	}

	public TextView getHeaderView() {
		return headerView;
	}

	public TextView getFooterView() {
		return footerView;
	}

	/** Hides the header after a refresh. */
	public void onHeaderRefreshFinish() {
		hide(headerView);
	}

	/** Hides the footer after a load. */
	public void onFooterLoadFinish() {
		hide(footerView);
	}

	private void hide(TextView view) {
		view.setVisibility(GONE);
		busy = headerView.getVisibility() == VISIBLE || footerView.getVisibility() == VISIBLE;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (busy || contentView == null) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			pull = PULL_NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - downY;
			if (Math.abs(dy) <= touchSlop || Math.abs(dy) <= Math.abs(ev.getX() - downX)) {
				break;
			}
			if (dy > 0 && pullRefreshEnable && headerListener != null
					&& !contentView.canScrollVertically(-1)) {
				pull = PULL_DOWN;
			} else if (dy < 0 && loadMoreEnable && footerListener != null
					&& !contentView.canScrollVertically(1)) {
				pull = PULL_UP;
			}
			downY = ev.getY();
			return pull != PULL_NONE;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (pull == PULL_NONE) {
			return super.onTouchEvent(ev);
		}
		TextView view = pull == PULL_DOWN ? headerView : footerView;
		// Half the finger's travel, so the pull feels heavy.
		int height = (int) Math.max(0, (pull == PULL_DOWN ? 1 : -1) * (ev.getY() - downY) / 2);
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			boolean ready = height >= triggerHeight;
			view.setText(pull == PULL_DOWN ? (ready ? "松开刷新" : "下拉刷新")
					: (ready ? "松开加载更多" : "上拉加载更多"));
			setHeight(view, height);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			int mode = pull;
			pull = PULL_NONE;
			if (ev.getActionMasked() == MotionEvent.ACTION_UP && height >= triggerHeight) {
				busy = true;
				setHeight(view, triggerHeight);
				if (mode == PULL_DOWN) {
					view.setText("正在刷新...");
					headerListener.onHeaderRefresh(this);
				} else {
					view.setText("正在加载...");
					footerListener.onFooterLoad(this);
				}
			} else {
				view.setVisibility(GONE);
			}
			return true;
		}
		return true;
	}

	private static void setHeight(View view, int height) {
		view.getLayoutParams().height = height;
		view.setVisibility(VISIBLE);
		view.requestLayout();
	}

	/** Called when the user pulls the header down far enough. */
	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(AbPullToRefreshView view);
	}

	/** Called when the user pulls the footer up far enough. */
	public interface OnFooterLoadListener {
		void onFooterLoad(AbPullToRefreshView view);
	}
}
