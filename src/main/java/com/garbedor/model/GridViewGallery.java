/*
 * Builds a paged grid of unit tiles from a list of string maps. The list is cut into slices of
 * PAGE_SIZE; each slice gets its own GridView and UnitAdapter, and all the grids go into a
 * ViewPager. Below the pager sits a row of dots, one per page. A page-change listener repaints the
 * dots through selectDot, so the dot highlight always follows the pager. All of this is built
 * once, at construction; there is no way to replace the list afterwards.
 */
package com.garbedor.model;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garbedor.R;
import com.garbedor.adapter.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 分页显示机组的控件: 每页一个 4 列 2 行的格子, 左右滑动翻页, 下方圆点指示当前页.
 * 每项的键: id, name, A, B, type. type "0" 风电: A 为风速 (m/s), B 为功率 (kW);
 * 其他为光伏: A 为辐照度 (W/㎡), B 为功率 (kW).
 */
public class GridViewGallery extends LinearLayout {

	private static final int COLUMNS = 4;
	/**
	 * Equals COLUMNS times two rows. Change the two together, or a page will no longer fill an
	 * even grid.
	 */
	private static final int PAGE_SIZE = 8;

	private LinearLayout dots;

	public GridViewGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The XML constructor starts with an empty list, which gives no pages and a hidden dot
		// row. Since init runs only from the constructors, such a view stays empty.
		init(new ArrayList<HashMap<String, String>>());
	}

	public GridViewGallery(Context context, List<HashMap<String, String>> list) {
		super(context);
		// A null list is treated as empty rather than failing on list.size().
		init(list == null ? new ArrayList<HashMap<String, String>>() : list);
	}

	private void init(List<HashMap<String, String>> list) {
		setOrientation(VERTICAL);
		Context context = getContext();

		// 每页一个 GridView
		final List<View> pages = new ArrayList<View>();
		// Steps through the list one page at a time. For example, 19 items give starts 0, 8 and
		// 16, so the pages hold 8, 8 and 3 tiles.
		for (int start = 0; start < list.size(); start += PAGE_SIZE) {
			GridView grid = new GridView(context);
			grid.setNumColumns(COLUMNS);
			grid.setGravity(Gravity.CENTER);
			grid.setSelector(android.R.color.transparent);
			// subList returns a view of the caller's list, not a copy, so that list must not be
			// structurally changed after it is passed in.
			grid.setAdapter(new UnitAdapter(list.subList(start, Math.min(start + PAGE_SIZE, list.size()))));
			pages.add(grid);
		}

		ViewPager pager = new ViewPager(context);
		pager.setAdapter(new ViewPagerAdapter(pages));
		// A height of 0 with weight 1 lets the pager take all the height left after the 14dp dot
		// row.
		addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));

		// 圆点, 只有一页时不显示
		dots = new LinearLayout(context);
		dots.setOrientation(HORIZONTAL);
		dots.setGravity(Gravity.CENTER);
		int dotSize = dip(6);
		for (int i = 0; i < pages.size(); i++) {
			View dot = new View(context);
			LayoutParams lp = new LayoutParams(dotSize, dotSize);
			lp.leftMargin = dotSize / 2;
			lp.rightMargin = dotSize / 2;
			dots.addView(dot, lp);
		}
		// With zero or one page the dots are GONE, so their 14dp row takes no space.
		dots.setVisibility(pages.size() > 1 ? VISIBLE : GONE);
		addView(dots, new LayoutParams(LayoutParams.MATCH_PARENT, dip(14)));
		// The first dot is highlighted here because the listener below only reacts to later page
		// changes.
		selectDot(0);

		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectDot(position);
			}
		});
	}

	/**
	 * Sets every dot's background, so only the one at position is highlighted. A position outside
	 * the range leaves all dots in the normal style.
	 */
	private void selectDot(int position) {
		for (int i = 0; i < dots.getChildCount(); i++) {
			dots.getChildAt(i).setBackgroundResource(i == position
					? R.drawable.unit_full_circle_checked_shape : R.drawable.unit_full_circle_corner_normal_shape);
		}
	}

	/**
	 * Rounds to the nearest pixel. 6dp at density 1.5 is 9 + 0.5 = 9.5, which truncates to 9; at
	 * density 2.0 it gives 12.
	 */
	private int dip(int dp) {
		return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
	}

	/** 一页里的机组格子 */
	private class UnitAdapter extends BaseAdapter {

		private List<HashMap<String, String>> items;

		UnitAdapter(List<HashMap<String, String>> items) {
			this.items = items;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Views may be recycled, so every shown field (icon, name, A and B) is set on each
			// call to avoid stale content.
			if (convertView == null) {
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_gallery_unit, parent, false);
			}
			HashMap<String, String> item = items.get(position);
			ImageView icon = (ImageView) convertView.findViewById(R.id.item_gallery_icon);
			TextView name = (TextView) convertView.findViewById(R.id.item_gallery_name);
			TextView a = (TextView) convertView.findViewById(R.id.item_gallery_a);
			TextView b = (TextView) convertView.findViewById(R.id.item_gallery_b);
			name.setText(item.get("name"));
			// Only the exact string "0" counts as wind. A missing or other type, null included,
			// takes the solar branch.
			if ("0".equals(item.get("type"))) {
				icon.setImageResource(R.drawable.icon_wind_power_normal2x);
				a.setText("风速:" + item.get("A") + "m/s");
			} else {
				icon.setImageResource(R.drawable.guangdian2x);
				a.setText("辐照:" + item.get("A") + "W/㎡");
			}
			// A missing key is shown as the text "null", since string concatenation turns a null
			// value into "null".
			b.setText("功率:" + item.get("B") + "kW");
			return convertView;
		}
	}
}
