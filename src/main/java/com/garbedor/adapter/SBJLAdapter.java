/*
 * Adapts a list of string maps to rows of item_sbjl, showing recordTime, fdl and swdl as given.
 * Each row is inflated once with its three TextViews cached in a ViewHolder tag, and all three are
 * rewritten on each bind.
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
 * 上报记录列表: 每行显示填报时间、发电量、上网电量.
 */
public class SBJLAdapter extends BaseAdapter {

	private Context context;
	private List<HashMap<String, String>> list;

	public SBJLAdapter(Context context, List<HashMap<String, String>> list) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_sbjl, parent, false);
			holder = new ViewHolder();
			holder.recordTime = (TextView) convertView.findViewById(R.id.item_sbjl_record_time);
			holder.fdl = (TextView) convertView.findViewById(R.id.item_sbjl_fdl);
			holder.swdl = (TextView) convertView.findViewById(R.id.item_sbjl_swdl);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A missing key gives null, which leaves that TextView empty rather than failing.
		HashMap<String, String> map = list.get(position);
		holder.recordTime.setText(map.get("recordTime"));
		holder.fdl.setText(map.get("fdl"));
		holder.swdl.setText(map.get("swdl"));
		return convertView;
	}

	private static class ViewHolder {
		TextView recordTime;
		TextView fdl;
		TextView swdl;
	}
}
