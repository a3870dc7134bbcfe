/*
 * Adapts a list of CoalFactoryPo to rows of item_coal_factory. getView inflates a row once, caches
 * its four TextViews in a ViewHolder kept as the view's tag, and refills them on every bind, so
 * recycled rows skip the view lookups. setItems only swaps the reference and does not notify the
 * list, so the caller has to call notifyDataSetChanged for the change to show.
 */
package com.garbedor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garbedor.R;
import com.garbedor.model.CoalFactoryPo;

import java.util.List;
import java.util.Locale;

/**
 * 煤炭电厂列表: 每行显示电厂名称、targetOne、targetTwo 和两者的百分比.
 */
public class CoalFactoryAdapter extends BaseAdapter {

	private List<CoalFactoryPo> items;
	private Context context;

	public CoalFactoryAdapter(List<CoalFactoryPo> items, Context context) {
		this.items = items;
		this.context = context;
	}

	/** 调用方传回的可能就是构造时的同一个列表, 所以只换引用, 不清空 */
	public void setItems(List<CoalFactoryPo> items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		// A null list shows as empty; getItem and getView are only asked for positions below this
		// count.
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
		ViewHolder holder;
		if (convertView == null) {
			// Passing the parent with false lets the row's layout params apply without attaching
			// the row twice.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_coal_factory, parent, false);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.item_coal_name);
			holder.targetOne = (TextView) convertView.findViewById(R.id.item_coal_target_one);
			holder.targetTwo = (TextView) convertView.findViewById(R.id.item_coal_target_two);
			holder.percent = (TextView) convertView.findViewById(R.id.item_coal_percent);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CoalFactoryPo po = items.get(position);
		holder.name.setText(po.getFactoryName());
		holder.targetOne.setText(po.getTargetOne());
		holder.targetTwo.setText(po.getTargetTwo());
		// Locale.US keeps a dot as the decimal mark in every device locale; a percent of 87.5
		// shows as "87.50%".
		holder.percent.setText(String.format(Locale.US, "%.2f%%", po.getPercent()));
		return convertView;
	}

	private static class ViewHolder {
		TextView name;
		TextView targetOne;
		TextView targetTwo;
		TextView percent;
	}
}
