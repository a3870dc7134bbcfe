/*
 * Adapts a list of EnvironmentalFactoryPo to rows of item_environment_factory, one row per unit.
 * getView inflates a row once and stores its eight TextViews in a ViewHolder set as the view's
 * tag. Recycled rows reuse those references, and every bind overwrites all eight texts, so no
 * value from an earlier position is left behind. setItems swaps the list reference without
 * notifying, so the caller must call notifyDataSetChanged afterwards.
 */
package com.garbedor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garbedor.R;
import com.garbedor.model.EnvironmentalFactoryPo;

import java.util.List;

/**
 * 环保监测机组列表: 每行一台机组, 显示电厂/机组、有功、负荷率、SO2、NOx、烟尘、O2.
 */
public class EnvironmentFactoryAdapter extends BaseAdapter {

	private List<EnvironmentalFactoryPo> items;
	private Context context;

	public EnvironmentFactoryAdapter(List<EnvironmentalFactoryPo> items, Context context) {
		this.items = items;
		this.context = context;
	}

	/** 调用方传回的可能就是构造时的同一个列表, 所以只换引用, 不清空 */
	public void setItems(List<EnvironmentalFactoryPo> items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		// A null list counts as empty; getItem and getView assume a non-null list and a position
		// below this count.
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
			// Inflating against the parent with attach set to false keeps the row's layout params
			// from item_environment_factory.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_environment_factory, parent, false);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.item_environment_name);
			holder.unit = (TextView) convertView.findViewById(R.id.item_environment_unit);
			holder.yg = (TextView) convertView.findViewById(R.id.item_environment_yg);
			holder.load = (TextView) convertView.findViewById(R.id.item_environment_load);
			holder.so2 = (TextView) convertView.findViewById(R.id.item_environment_so2);
			holder.nox = (TextView) convertView.findViewById(R.id.item_environment_nox);
			holder.yc = (TextView) convertView.findViewById(R.id.item_environment_yc);
			holder.o2 = (TextView) convertView.findViewById(R.id.item_environment_o2);
			// The holder rides on the row as its tag, which is how the else branch finds it when
			// the view is recycled.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		EnvironmentalFactoryPo po = items.get(position);
		// Each value is written as the getter returns it, with no unit or number formatting added
		// here.
		holder.name.setText(po.getFactoryName());
		holder.unit.setText(po.getUnitInfoName());
		holder.yg.setText(po.getActivePower());
		holder.load.setText(po.getLoad());
		holder.so2.setText(po.getSo2());
		holder.nox.setText(po.getNox());
		holder.yc.setText(po.getYc());
		holder.o2.setText(po.getO2());
		return convertView;
	}

	private static class ViewHolder {
		TextView name;
		TextView unit;
		TextView yg;
		TextView load;
		TextView so2;
		TextView nox;
		TextView yc;
		TextView o2;
	}
}
