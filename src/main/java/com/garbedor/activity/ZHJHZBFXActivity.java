/*
 * Builds an indicator table for one unit entirely from intent extras. initUI sets the title from
 * name and hao and shows ygData. It then picks a column layout from TABLES by mark and adds a
 * header row plus one row per object in the unitChaList JSON array. Each row is a horizontal
 * LinearLayout of equal-weight TextViews, so header and data columns line up. The back button
 * closes the screen without animation.
 */
package com.garbedor.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garbedor.R;
import com.garbedor.util.CommonFields;
import com.garbedor.util.ExitApp;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 机组指标分析：标题为电厂与机组，显示机组有功，以及 unitChaList 中各指标在所点那张表（mark）里的列。
 * 数据都来自调用方，不请求服务器；extra 为空时表格为空。
 */
@ContentView(R.layout.activity_zhjh_zbfx)
public class ZHJHZBFXActivity extends Activity {
	/** 按 mark（0 经济指标，1 机组指标，2 耗差分析）：表名，然后成对的列名与 unitChaList 的字段 */
	private static final String[][] TABLES = { { "经济指标", "实际值", "ACT" },
			{ "机组指标", "实际值", "ACT", "基准值", "BASE" }, { "耗差分析", "耗差(g/kWh)", "VAL" } };

	@ViewInject(R.id.title_left_img)
	private ImageView title_left_img;
	@ViewInject(R.id.title_middle_title)
	private TextView title_middle_title;
	@ViewInject(R.id.zbfx_type)
	private TextView zbfx_type;
	@ViewInject(R.id.zbfx_yg)
	private TextView zbfx_yg;
	@ViewInject(R.id.zbfx_table)
	private LinearLayout zbfx_table;

	private CommonFields commonFields;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		commonFields = CommonFields.getInstance(this);
		commonFields.setFullScreen();
		ExitApp.getInstance().addActivity(this);
		x.view().inject(this);
		initUI();
	}

	private void initUI() {
		title_left_img.setVisibility(View.VISIBLE);
		// Missing extras read as "", so an absent unit still gives a title of the plant name
		// followed by two spaces.
		title_middle_title.setText(text("name") + "  " + text("hao"));
		zbfx_yg.setText(text("ygData"));
		// Any mark other than "1" or "2", including none, falls back to table 0.
		String[] table = TABLES["1".equals(text("mark")) ? 1 : "2".equals(text("mark")) ? 2 : 0];
		zbfx_type.setText(table[0]);
		// The odd indexes of the chosen table hold the header texts; for mark "1" the header is
		// 指标, 实际值, 基准值.
		LinearLayout head = getRow(this, "指标");
		for (int i = 1; i < table.length; i += 2) {
			head.addView(getTv(this, table[i]));
		}
		zbfx_table.addView(head);
		try {
			// A string that is not a JSON array throws here; an element that is not an object
			// throws at getJSONObject, and any rows added before it stay in the table.
			JSONArray list = new JSONArray(text("unitChaList"));
			for (int i = 0; i < list.length(); i++) {
				JSONObject item = list.getJSONObject(i);
				LinearLayout row = getRow(this, item.optString("NAME") + "(" + item.optString("UNIT") + ")");
				// Even indexes from 2 hold field names, so for mark "1" each row shows ACT and
				// then BASE; a missing field shows "- -".
				for (int j = 2; j < table.length; j += 2) {
					row.addView(getTv(this, item.optString(table[j], "- -")));
				}
				zbfx_table.addView(row);
			}
		} catch (JSONException e) {
			// 没有指标（未加载完就点开）：只有表头
			e.printStackTrace();
		}
	}

	/** extra 的文字，没有时为 "" */
	private String text(String key) {
		String value = getIntent().getStringExtra(key);
		return value == null ? "" : value;
	}

	private LinearLayout getRow(Context context, String name) {
		LinearLayout row = new LinearLayout(context);
		row.setOrientation(LinearLayout.HORIZONTAL);
		// Every row, header included, is at least 36dp tall after conversion through dip2px.
		row.setMinimumHeight(commonFields.dip2px(36f));
		row.addView(getTv(context, name));
		return row;
	}

	private TextView getTv(Context context, String text) {
		TextView textView = new TextView(context);
		textView.setText(text);
		textView.setTextSize(13);
		textView.setTextColor(getResources().getColor(R.color.white));
		textView.setGravity(Gravity.CENTER);
		// A width of 0 with weight 1 shares the row equally, so with three cells each cell takes a
		// third.
		textView.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
		return textView;
	}

	@Event(value = R.id.title_left_ll, type = View.OnClickListener.class)
	private void title_left_ll(View view) {
		finish();
		overridePendingTransition(0, 0);
	}
}
