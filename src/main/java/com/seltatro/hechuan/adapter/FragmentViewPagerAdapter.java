package com.seltatro.hechuan.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages of fragments for a ViewPager. Each fragment is added once to the FragmentManager and kept
 * there; only its view goes in and out of the pager, so a page keeps its state when it scrolls
 * away. The adapter sets itself on the pager and reports the pager's page changes to its
 * OnExtraPageChangeListener.
 */
public class FragmentViewPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {
	private List<Fragment> fragments;
	private FragmentManager fragmentManager;
	private OnExtraPageChangeListener onExtraPageChangeListener;

	public FragmentViewPagerAdapter(FragmentManager fragmentManager, ViewPager viewPager, List<Fragment> fragments) {
		this.fragmentManager = fragmentManager;
		this.fragments = fragments;
		viewPager.setAdapter(this);
		viewPager.addOnPageChangeListener(this);
	}

	public void setOnExtraPageChangeListener(OnExtraPageChangeListener onExtraPageChangeListener) {
		this.onExtraPageChangeListener = onExtraPageChangeListener;
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return ((Fragment) object).getView() == view;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Fragment fragment = fragments.get(position);
		// The fragment is added without a container, so the manager creates its view and leaves
		// placing it to the pager.
		if (!fragment.isAdded()) {
			fragmentManager.beginTransaction().add(fragment, null).commitNowAllowingStateLoss();
		}
		View view = fragment.getView();
		if (view != null && view.getParent() == null) {
			container.addView(view);
		}
		return fragment;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(((Fragment) object).getView());
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (onExtraPageChangeListener != null) {
			onExtraPageChangeListener.onExtraPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		if (onExtraPageChangeListener != null) {
			onExtraPageChangeListener.onExtraPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (onExtraPageChangeListener != null) {
			onExtraPageChangeListener.onExtraPageScrollStateChanged(state);
		}
	}

	/**
	 * The pager's page changes, passed on to the screen that owns the pager.
	 */
	public interface OnExtraPageChangeListener {
		void onExtraPageScrolled(int position, float positionOffset, int positionOffsetPixels);

		void onExtraPageSelected(int position);

		void onExtraPageScrollStateChanged(int state);
	}
}
