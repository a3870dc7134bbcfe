/*
 * Adapts a list of string maps to rows of item_map_factory, each showing the "name" entry. Rows
 * must come sorted by "mark", because getView decides whether to show a letter heading by
 * comparing a row's mark with the row before it. The heading lives inside the row, so positions
 * map one to one onto list indexes.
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
 * 地图页电厂列表: 每行显示电厂名称 (name); mark (拼音首字母) 与上一行不同时, 行内先显示字母标题.
 * 字母标题在行内, 所以行的位置与列表下标一一对应.
 */
public class MapFactoryAdapter extends BaseAdapter {

	private Context context;
	private List<HashMap<String, String>> list;

	/**
	 * @param sections 各个首字母, 按出现顺序; 这个列表不带索引条, 字母标题只看每行的 mark, 所以不保存
	 */
	public MapFactoryAdapter(Context context, List<HashMap<String, String>> list, String sections) {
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
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_map_factory, parent, false);
			holder = new ViewHolder();
			holder.letter = (TextView) convertView.findViewById(R.id.item_map_factory_letter);
			holder.name = (TextView) convertView.findViewById(R.id.item_map_factory_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String mark = list.get(position).get("mark");
		// String.valueOf turns a null mark into "null", so the comparison never throws; marks A,
		// A, B show headings on rows 0 and 2 only.
		if (position == 0 || !String.valueOf(mark).equals(list.get(position - 1).get("mark"))) {
			holder.letter.setText(mark);
			holder.letter.setVisibility(View.VISIBLE);
		} else {
			// The heading has to be hidden explicitly because a recycled row may still show one
			// from an earlier position.
			holder.letter.setVisibility(View.GONE);
		}
		holder.name.setText(list.get(position).get("name"));
		return convertView;
	}

	private static class ViewHolder {
		TextView letter;
		TextView name;
	}
}
