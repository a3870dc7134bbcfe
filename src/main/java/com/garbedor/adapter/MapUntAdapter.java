/*
 * Adapts a list of UnitPo to rows of item_map_unit that show each unit name. setItems swaps the
 * list without notifying, so callers refresh the list themselves.
 */
package com.garbedor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garbedor.R;
import com.garbedor.model.UnitPo;

import java.util.List;

/**
 * 地图页机组列表: 每行显示机组名称. 列表可以为 null (选电厂之前).
 */
public class MapUntAdapter extends BaseAdapter {

	private List<UnitPo> items;
	private Context context;

	public MapUntAdapter(List<UnitPo> items, Context context) {
		this.items = items;
		this.context = context;
	}

	public void setItems(List<UnitPo> items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the list stays empty until setItems supplies units.
		return items == null ? 0 : items.size();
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
		// No holder is kept; the name view is looked up again on every bind.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_map_unit, parent, false);
		}
		TextView name = (TextView) convertView.findViewById(R.id.item_map_unit_name);
		name.setText(items.get(position).getUnitName());
		return convertView;
	}
}
