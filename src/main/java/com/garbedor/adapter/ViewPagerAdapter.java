/*
 * Wraps a list of prebuilt Views so that each page of a ViewPager is one element of the list. The
 * pager adds a view to its container when a page is created and removes it when the page is
 * destroyed. Views are never recreated, so the same object returns every time its page comes back.
 */
package com.garbedor.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * ViewPager 的适配器: 每页就是列表里的一个 View. 列表可以在构造之后再填充.
 */
public class ViewPagerAdapter extends PagerAdapter {

	private List<View> views;

	public ViewPagerAdapter(List<View> views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		// The size is read on every call, but the pager only picks up later changes after
		// notifyDataSetChanged.
		return views == null ? 0 : views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The key returned by instantiateItem is the page View itself, so identity comparison is
		// enough.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = views.get(position);
		// 一个 View 只能有一个父容器
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Only detaches the view; it stays in the list for reuse when the page comes back.
		container.removeView((View) object);
	}
}
