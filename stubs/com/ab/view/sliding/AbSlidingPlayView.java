/*
 * Stand-in for AndBase's com.ab.view.sliding.AbSlidingPlayView, written for this project: only the
 * members the app calls.
 */
package com.ab.view.sliding;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * A slide show: the views given to addView are the pages of a ViewPager, with a row of dots over
 * the bottom edge marking the current page. Tapping a page reports its position. startPlay
 * advances the pages every few seconds until stopPlay.
 */
public class AbSlidingPlayView extends FrameLayout {
	private static final long PLAY_DELAY = 5000;

	private final ViewPager pager;
	private final LinearLayout navLayout;
	private final List<View> pages = new ArrayList<View>();
	private final PagerAdapter adapter = new PagerAdapter() {
		@Override
		public int getCount() {
			return pages.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View page = pages.get(position);
			container.addView(page);
			return page;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}
	};
	private AbOnItemClickListener itemClickListener;
	private ListView parentListView;
	private float downX;
	private float downY;
	private final Runnable playNext = new Runnable() {
		@Override
		public void run() {
			if (pages.size() > 1) {
				pager.setCurrentItem((pager.getCurrentItem() + 1) % pages.size());
			}
			postDelayed(this, PLAY_DELAY);
		}
	};

	public AbSlidingPlayView(Context context) {
		this(context, null);
	}

	public AbSlidingPlayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		pager = new ViewPager(context);
		pager.setAdapter(adapter);
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				updateNav();
			}
		});
		super.addView(pager, -1, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		navLayout = new LinearLayout(context);
		int pad = dp(4);
		navLayout.setPadding(pad * 2, pad, pad * 2, pad);
		navLayout.setGravity(Gravity.CENTER);
		super.addView(navLayout, -1, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
	}

	/** Adds a page at the end; tapping it reports its position to the item click listener. */
	@Override
	public void addView(View page) {
		final int position = pages.size();
		page.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (itemClickListener != null) {
					itemClickListener.onClick(position);
				}
			}
		});
		pages.add(page);
		View dot = new View(getContext());
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(6), dp(6));
		lp.setMargins(dp(3), 0, dp(3), 0);
		navLayout.addView(dot, lp);
		adapter.notifyDataSetChanged();
		updateNav();
	}

	/** Removes every page. */
	@Override
	public void removeAllViews() {
		pages.clear();
		navLayout.removeAllViews();
		adapter.notifyDataSetChanged();
	}

	/** Places the dots along the bottom edge: Gravity.LEFT, RIGHT, CENTER_HORIZONTAL... */
	public void setNavHorizontalGravity(int gravity) {
		navLayout.setGravity(gravity | Gravity.CENTER_VERTICAL);
	}

	/** Background drawable resource of the dot row. */
	public void setNavLayoutBackground(int resId) {
		navLayout.setBackgroundResource(resId);
	}

	public void setOnItemClickListener(AbOnItemClickListener listener) {
		itemClickListener = listener;
	}

	/** The list this view is a header of: it must not take horizontal swipes from the pages. */
	public void setParentListView(ListView listView) {
		parentListView = listView;
	}

	public void startPlay() {
		removeCallbacks(playNext);
		postDelayed(playNext, PLAY_DELAY);
	}

	public void stopPlay() {
		removeCallbacks(playNext);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (parentListView != null) {
			if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
				downX = ev.getX();
				downY = ev.getY();
			} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE
					&& Math.abs(ev.getX() - downX) > Math.abs(ev.getY() - downY)) {
				parentListView.requestDisallowInterceptTouchEvent(true);
			}
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	protected void onDetachedFromWindow() {
		stopPlay();
		super.onDetachedFromWindow();
	}

	private void updateNav() {
		int current = pager.getCurrentItem();
		for (int i = 0; i < navLayout.getChildCount(); i++) {
			GradientDrawable d = new GradientDrawable();
			d.setShape(GradientDrawable.OVAL);
			d.setColor(i == current ? 0xFFFFFFFF : 0x88888888);
			navLayout.getChildAt(i).setBackground(d);
		}
	}

	private int dp(int value) {
		return (int) (value * getResources().getDisplayMetrics().density);
	}

	/** Told the position of a tapped page. */
	public interface AbOnItemClickListener {
		void onClick(int position);
	}
}
