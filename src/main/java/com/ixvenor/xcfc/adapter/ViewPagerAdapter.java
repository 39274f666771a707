/*
 * Pager adapter whose pages are prebuilt View objects held in a list. init() replaces the list
 * with an empty one, and addAll appends, calling init itself when no list exists yet. A page's
 * View is added to the container when it is shown and removed when it is destroyed, and
 * isViewFromObject matches pages by identity because the page object is the View itself.
 */
package com.ixvenor.xcfc.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.util.ArrayList;
import java.util.List;

/**
 * 以 View 为页面的适配器（引导页、轮播图），先 init() 再 addAll()。
 */
public class ViewPagerAdapter extends PagerAdapter {

	private List<View> views;

	public ViewPagerAdapter() {
	}

	/**
	 * 初始化（清空）页面列表
	 */
	public void init() {
		// Replaces any existing list without notifying, so the pager sees the change only at the
		// next notify.
		views = new ArrayList<View>();
	}

	/**
	 * 添加页面
	 */
	public void addAll(List<View> pageViews) {
		if (views == null) {
			init();
		}
		if (pageViews != null) {
			views.addAll(pageViews);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Zero until a list exists.
		return views == null ? 0 : views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = views.get(position);
		// 同一个 View 只能有一个父布局，重新显示前先从旧的父布局移除
		ViewParent parent = view.getParent();
		if (parent instanceof ViewGroup) {
			((ViewGroup) parent).removeView(view);
		}
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
