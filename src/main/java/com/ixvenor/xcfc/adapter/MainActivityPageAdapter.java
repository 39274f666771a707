/*
 * Fragment pager adapter backed by an appendable list. Both constructors start empty, addAll
 * appends in order, and getItem returns the stored fragment for a position rather than creating
 * one.
 */
package com.ixvenor.xcfc.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页面（及各个分页页面）的 Fragment 适配器，每页一个 Fragment，顺序即添加的顺序。
 */
public class MainActivityPageAdapter extends FragmentPagerAdapter {

	private List<Fragment> pages = new ArrayList<Fragment>();

	public MainActivityPageAdapter(FragmentManager fm) {
		super(fm);
	}

	public MainActivityPageAdapter(FragmentManager fm, List<Fragment> pages) {
		super(fm);
		addAll(pages);
	}

	/**
	 * 添加页面，追加在已有页面之后
	 */
	public void addAll(List<Fragment> fragments) {
		if (fragments != null) {
			pages.addAll(fragments);
		}
		// Notifies even when the argument is null and nothing was added.
		notifyDataSetChanged();
	}

	@Override
	public Fragment getItem(int position) {
		return pages.get(position);
	}

	@Override
	public int getCount() {
		return pages.size();
	}
}
