/*
 * Stand-in for the handmark PullToRefresh library class com.handmark.pulltorefresh.library.PullToRefreshListView
 * (not served by any registry). A plain stand-in written from the app's calls, not the maker's code:
 * a PullToRefreshBase around a plain ListView; the adapter and the item listener go straight to that
 * ListView, with no header or footer rows, so positions are those of the data.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The attrs argument is ignored here, while the library passes it on to its inner ListView, so
	 * list attributes set in the layout take effect there.
	 */
	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		// 布局的属性 (id 等) 属于外层, 里面的 ListView 用 android.R.id.list
		ListView listView = new ListView(context);
		listView.setId(android.R.id.list);
		return listView;
	}

	public void setAdapter(ListAdapter adapter) {
		getRefreshableView().setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		getRefreshableView().setOnItemClickListener(listener);
	}

	@Override
	protected boolean isReadyForPullStart() {
		ListView list = getRefreshableView();
		ListAdapter adapter = list.getAdapter();
		if (adapter == null || adapter.isEmpty()) {
			return true;
		}
		if (list.getFirstVisiblePosition() > 0) {
			return false;
		}
		View first = list.getChildAt(0);
		return first == null || first.getTop() >= list.getPaddingTop();
	}

	@Override
	protected boolean isReadyForPullEnd() {
		ListView list = getRefreshableView();
		ListAdapter adapter = list.getAdapter();
		if (adapter == null || adapter.isEmpty()) {
			return true;
		}
		int last = list.getCount() - 1;
		if (list.getLastVisiblePosition() < last) {
			return false;
		}
		View lastView = list.getChildAt(last - list.getFirstVisiblePosition());
		return lastView == null || lastView.getBottom() <= list.getHeight() - list.getPaddingBottom();
	}
}
