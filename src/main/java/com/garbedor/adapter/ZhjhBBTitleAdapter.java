/*
 * Adapts a list of string maps to rows of item_zhjh_bb_title that show each "plantInfoName". Row
 * order must match the data rows beside it, position for position, for the columns to line up.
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
 * 报表左侧固定的电厂名称列: 每行 30dp 加 1dp 分割线, 与右侧数据行对齐.
 */
public class ZhjhBBTitleAdapter extends BaseAdapter {

	private Context context;
	private List<HashMap<String, String>> list;

	public ZhjhBBTitleAdapter(Context context, List<HashMap<String, String>> list) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_zhjh_bb_title, parent, false);
		}
		TextView name = (TextView) convertView.findViewById(R.id.item_zhjh_bb_title_name);
		// The name is rewritten on every bind, so recycled rows never keep an earlier plant's
		// name.
		name.setText(list.get(position).get("plantInfoName"));
		return convertView;
	}
}
