/*
 * Adapts a list of string maps sorted by "mark" to rows of item_search with an inline letter
 * heading wherever the mark changes. As a SectionIndexer it maps the letters in sections to the
 * first row with that mark, and back again. The sections string must list the same letters the
 * rows use, in row order, or the index bar jumps to row 0.
 */
package com.garbedor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.garbedor.R;

import java.util.HashMap;
import java.util.List;

/**
 * 搜索页电厂列表: 每行显示电厂名称 (name); mark (拼音首字母) 与上一行不同时, 行内先显示字母标题.
 * 字母标题在行内, 所以行的位置与列表下标一一对应. 作为 SectionIndexer 给 IndexableListView 的索引条用:
 * 索引为 sections 里的各个字母, 字母对应的位置是第一个该字母的行.
 */
public class SearchAdapter extends BaseAdapter implements SectionIndexer {

	private Context context;
	private List<HashMap<String, String>> list;
	/** 各个首字母, 按出现顺序, 如 "ABS" */
	private String sections;

	public SearchAdapter(Context context, List<HashMap<String, String>> list, String sections) {
		this.context = context;
		this.list = list;
		// A null sections string becomes "", so the section methods see no sections instead of
		// throwing.
		this.sections = sections == null ? "" : sections;
	}

	@Override
	public int getCount() {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_search, parent, false);
			holder = new ViewHolder();
			holder.letter = (TextView) convertView.findViewById(R.id.item_search_letter);
			holder.name = (TextView) convertView.findViewById(R.id.item_search_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String mark = list.get(position).get("mark");
		// String.valueOf turns a null mark into "null", so the check never throws; marks A, A, B
		// show headings on rows 0 and 2 only.
		if (position == 0 || !String.valueOf(mark).equals(list.get(position - 1).get("mark"))) {
			holder.letter.setText(mark);
			holder.letter.setVisibility(View.VISIBLE);
		} else {
			// The heading is hidden explicitly because a recycled row may still show one.
			holder.letter.setVisibility(View.GONE);
		}
		holder.name.setText(list.get(position).get("name"));
		return convertView;
	}

	@Override
	public Object[] getSections() {
		// Each character becomes one section; "ABS" gives "A", "B", "S".
		String[] result = new String[sections.length()];
		for (int i = 0; i < sections.length(); i++) {
			result[i] = String.valueOf(sections.charAt(i));
		}
		return result;
	}

	@Override
	public int getPositionForSection(int section) {
		// Out-of-range sections fall back to the first row.
		if (section < 0 || section >= sections.length()) {
			return 0;
		}
		String letter = String.valueOf(sections.charAt(section));
		// A linear scan for the first matching row; with marks A, A, B and sections "AB", section
		// 1 returns position 2, and a letter with no rows also returns 0.
		for (int i = 0; i < getCount(); i++) {
			if (letter.equals(list.get(i).get("mark"))) {
				return i;
			}
		}
		return 0;
	}

	@Override
	public int getSectionForPosition(int position) {
		if (position < 0 || position >= getCount()) {
			return 0;
		}
		// This is the reverse lookup: position 2 with mark B in "AB" gives section 1, and a mark
		// absent from sections gives 0.
		int section = sections.indexOf(String.valueOf(list.get(position).get("mark")));
		return section < 0 ? 0 : section;
	}

	private static class ViewHolder {
		TextView letter;
		TextView name;
	}
}
