/*
 * Adapts a list of string maps to rows of item_my_debug, showing each "name" entry and storing its
 * "link" as the tag of the name view, so a click handler can read the link from the view alone.
 */
package com.garbedor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garbedor.R;

import java.util.HashMap;
import java.util.List;

/**
 * 数据调试列表: 每行显示 name, 行的 tv_diancname 以 link 为 tag (点击时作为网页地址).
 */
public class MyDeBugAdapter extends BaseAdapter {

	private Context context;
	private List<HashMap<String, String>> list;

	public MyDeBugAdapter(Context context, List<HashMap<String, String>> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list is shown as empty.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_my_debug, parent, false);
		}
		TextView name = (TextView) convertView.findViewById(R.id.tv_diancname);
		HashMap<String, String> map = list.get(position);
		name.setText(map.get("name"));
		// The tag is reset on every bind, so a recycled row always carries the link of its current
		// position, or null when the map has none.
		name.setTag(map.get("link"));
		return convertView;
	}
}
