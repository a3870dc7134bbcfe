/*
 * Shows a daily report form for one plant, either editable or read-only depending on whether the
 * "mark" intent extra equals "1". In edit mode, initUI builds one map per unit from the current
 * user's comma-separated unit IDs and names. loadJzData then draws a tab strip for the units, and
 * the text watchers copy the selected unit's four fields into that unit's map. Saving posts the
 * plant-wide fields plus every unit map as JSON, and on success the activity finishes with result
 * 1 through the handler. In read-only mode, initData fills the form from the "dataModel" JSON
 * extra and rebuilds it on each tab click; jzMark selects the unit in both modes.
 */
package com.garbedor.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.garbedor.R;
import com.garbedor.http.HttpResponseHandler;
import com.garbedor.model.EbUser;
import com.garbedor.util.CommonFields;
import com.garbedor.util.ExitApp;
import com.garbedor.util.SystemHelper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_sbjl_hd)
public class SBJLHDActivity extends Activity {
	private CommonFields commonFields;// 通用变量类
	@ViewInject(R.id.title_left_img)
	private ImageView title_left_img;
	@ViewInject(R.id.title_middle_title)
	private TextView title_middle_title;
	@ViewInject(R.id.title_right_tv)
	private TextView title_right_tv;
	@ViewInject(R.id.jz_line)
	private TextView jz_line;

	@ViewInject(R.id.time)
	private TextView time;
	@ViewInject(R.id.jz_ll)
	private LinearLayout jz_ll;
	@ViewInject(R.id.jzState)
	private TextView jzState;
	@ViewInject(R.id.jzCouse)
	private TextView jzCouse;
	@ViewInject(R.id.jzFdl)
	private EditText jzFdl;// 发电量
	@ViewInject(R.id.jzNewFdl)
	private EditText jzNewFdl;// 新机发电量

	@ViewInject(R.id.qcsj_1)
	private EditText qcsj_1;
	@ViewInject(R.id.qcsj_2)
	private EditText qcsj_2;
	@ViewInject(R.id.qcsj_3)
	private EditText qcsj_3;
	@ViewInject(R.id.mlsj_1)
	private EditText mlsj_1;
	@ViewInject(R.id.mlsj_2)
	private EditText mlsj_2;
	@ViewInject(R.id.mlsj_3)
	private EditText mlsj_3;
	@ViewInject(R.id.mlsj_4)
	private EditText mlsj_4;
	@ViewInject(R.id.mlsj_5)
	private EditText mlsj_5;
	@ViewInject(R.id.rqsj_1)
	private EditText rqsj_1;
	@ViewInject(R.id.rqsj_2)
	private EditText rqsj_2;
	@ViewInject(R.id.dryyl_1)
	private EditText dryyl_1;
	@ViewInject(R.id.grsj_1)
	private EditText grsj_1;
	@ViewInject(R.id.grsj_2)
	private EditText grsj_2;
	@ViewInject(R.id.grsj_3)
	private EditText grsj_3;
	@ViewInject(R.id.grsj_4)
	private EditText grsj_4;
	@ViewInject(R.id.grsj_5)
	private EditText grsj_5;
	@ViewInject(R.id.grsj_6)
	private EditText grsj_6;
	@ViewInject(R.id.zysc_report)
	private EditText zysc_report;

	/**
	 * User loaded from SystemHelper in onCreate; supplies the plant name for the title, the unit
	 * lists for edit mode and the userId sent on save.
	 */
	private EbUser userModel;
	private LinearLayout.LayoutParams titleParams;
	private int screenWidth;
	/**
	 * Option labels shown by the status picker; the chosen label itself, not its index, is stored
	 * and posted as STATUS.
	 */
	private String[] jzStateList = new String[] { "运行", "停机" };// 机组状态数组
	private String[] jzCauseList = new String[] { "无", "设备原因停机", "市场原因停机", "电网原因停机", "煤炭原因停机", "经营原因停机", "环保原因停机", "计划检修停机",
			"其他" };// 停机原因数组
	/**
	 * Index of the selected unit tab, starting at the first unit. Both modes use it to pick which
	 * unit's values fill the four unit fields and where the indicator line sits.
	 */
	private int jzMark = 0;

	private String plantInfoUnitNames = "";// 电厂机组名称
	private String plantInfoUnits = "";// 电厂机组ID
	private String[] unitInfoIdArr;
	private String[] unitInfoNameArr;
	/**
	 * One map per unit, holding STATUS, REASON, FDL, XJFDL, UNITNAME and UNITID. It is filled only
	 * in edit mode and stays empty in read-only mode.
	 */
	private ArrayList<HashMap<String, String>> unitTempList = new ArrayList<HashMap<String, String>>();

	/**
	 * Any message finishes the activity with result 1; the save success callback sends one so that
	 * this runs on the main thread.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			setResult(1);
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		commonFields = CommonFields.getInstance(SBJLHDActivity.this);
		commonFields.setFullScreen();
		ExitApp.getInstance().addActivity(SBJLHDActivity.this);
		// Views must be injected before initUI runs, because initUI reads and sets them.
		x.view().inject(this);
		userModel = (EbUser) SystemHelper.getObject(SBJLHDActivity.this, "currentDoctor", new EbUser());
		initUI();
		// Watchers are attached after initUI, so the texts set by the first loadJzData do not
		// trigger writes back into unitTempList.
		initListenner();
	}

	// 各种数值输入框的监听
	private void initListenner() {
		jzState.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The mode check is needed because unitTempList is empty in read-only mode, and
				// get(jzMark) would throw IndexOutOfBoundsException there.
				if (!"1".equals(getIntent().getStringExtra("mark"))) {
					// Writes into the currently selected unit's map. Tab clicks update jzMark
					// before loadJzData sets the new unit's texts, so those setText calls only
					// echo that unit's own values back into its map.
					unitTempList.get(jzMark).put("STATUS", s.toString());
				}
			}
		});
		jzCouse.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (!"1".equals(getIntent().getStringExtra("mark"))) {
					unitTempList.get(jzMark).put("REASON", s.toString());
				}
			}
		});
		jzFdl.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (!"1".equals(getIntent().getStringExtra("mark"))) {
					unitTempList.get(jzMark).put("FDL", s.toString());
				}
			}
		});
		jzNewFdl.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (!"1".equals(getIntent().getStringExtra("mark"))) {
					unitTempList.get(jzMark).put("XJFDL", s.toString());
				}
			}
		});
	}

	// 初始化UI
	private void initUI() {
		// 获取屏幕宽度,获取机组父布局宽度
		DisplayMetrics dpMetrics = new DisplayMetrics();
		getWindow().getWindowManager().getDefaultDisplay().getMetrics(dpMetrics);
		title_left_img.setVisibility(View.VISIBLE);
		title_middle_title.setText(userModel.getPlantInfoName() + "日报填报");
		title_right_tv.setText("保存");
		// Usable width in pixels after removing 20dp. For example, a 1080px screen at density 3
		// gives 1080 - 60 = 1020.
		screenWidth = dpMetrics.widthPixels - commonFields.dip2px(20);
		if (!"1".equals(getIntent().getStringExtra("mark"))) {
			title_right_tv.setVisibility(View.VISIBLE);
			// Keeps the first 10 characters of the current time as the record date.
			time.setText(SystemHelper.getCurrentTime().substring(0, 10));
			plantInfoUnitNames = userModel.getPlantInfoUnitNames();
			plantInfoUnits = userModel.getPlantInfoUnits();
			if (plantInfoUnitNames.length() > 0) {
				// Drops the last character of the names string, but the IDs string is not trimmed.
				// With names "A,B," and IDs "1,2," both splits yield 2 entries, because split
				// discards trailing empty strings.
				plantInfoUnitNames = plantInfoUnitNames.substring(0, plantInfoUnitNames.length() - 1);
			}
			unitInfoIdArr = plantInfoUnits.split(",");
			unitInfoNameArr = plantInfoUnitNames.split(",");
			// The names array must have at least as many entries as the IDs array, or
			// unitInfoNameArr[i] throws. An empty IDs string still splits into one empty ID,
			// giving a single unit.
			for (int i = 0; i < unitInfoIdArr.length; i++) {
				HashMap<String, String> unitMap = new HashMap<String, String>();
				unitMap.put("STATUS", "");
				unitMap.put("REASON", "");
				unitMap.put("FDL", "");
				unitMap.put("XJFDL", "");
				// All four editable values start empty, so an untouched unit is posted with empty
				// strings.
				unitMap.put("UNITNAME", unitInfoNameArr[i]);
				unitMap.put("UNITID", unitInfoIdArr[i]);
				unitTempList.add(unitMap);
			}
			loadJzData();
		} else {
			jzFdl.setEnabled(false);
			jzNewFdl.setEnabled(false);
			qcsj_1.setEnabled(false);
			qcsj_2.setEnabled(false);
			qcsj_3.setEnabled(false);
			mlsj_1.setEnabled(false);
			mlsj_2.setEnabled(false);
			mlsj_3.setEnabled(false);
			mlsj_4.setEnabled(false);
			mlsj_5.setEnabled(false);
			rqsj_1.setEnabled(false);
			rqsj_2.setEnabled(false);
			dryyl_1.setEnabled(false);
			grsj_1.setEnabled(false);
			grsj_2.setEnabled(false);
			grsj_3.setEnabled(false);
			grsj_4.setEnabled(false);
			grsj_5.setEnabled(false);
			grsj_6.setEnabled(false);
			zysc_report.setEnabled(false);
			jzFdl.setFocusable(false);
			jzNewFdl.setFocusable(false);
			qcsj_1.setFocusable(false);
			qcsj_2.setFocusable(false);
			qcsj_3.setFocusable(false);
			mlsj_1.setFocusable(false);
			mlsj_2.setFocusable(false);
			mlsj_3.setFocusable(false);
			mlsj_4.setFocusable(false);
			mlsj_5.setFocusable(false);
			rqsj_1.setFocusable(false);
			rqsj_2.setFocusable(false);
			dryyl_1.setFocusable(false);
			grsj_1.setFocusable(false);
			grsj_2.setFocusable(false);
			grsj_3.setFocusable(false);
			grsj_4.setFocusable(false);
			grsj_5.setFocusable(false);
			grsj_6.setFocusable(false);
			zysc_report.setFocusable(false);
			// Read-only mode fills everything from the intent JSON; no unit maps are built, so the
			// watchers and save do nothing.
			initData();
		}

	}

	// 加载机组
	private void loadJzData() {
		// Clears the tabs so each call rebuilds the strip from scratch for the current jzMark.
		jz_ll.removeAllViews();
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) jz_line.getLayoutParams();
		// Below 4 units each tab keeps a quarter of the width and the strip shrinks to fit. With
		// screenWidth 1020 and 2 units, tabs are 255 wide and the strip is 510. From 4 units up,
		// the full width is shared: 5 units gives 204 each.
		if (unitTempList.size() < 4) {
			lp.width = screenWidth / 4;
			titleParams = new LinearLayout.LayoutParams(screenWidth / 4 * unitTempList.size(),
					commonFields.dip2px(30));
		} else {
			lp.width = screenWidth / unitTempList.size();
			titleParams = new LinearLayout.LayoutParams(screenWidth, commonFields.dip2px(30));
		}
		titleParams.leftMargin = commonFields.dip2px(10);
		jz_ll.setLayoutParams(titleParams);
		// Moves the indicator under the selected tab; with 255-wide tabs and jzMark 2 the left
		// margin is 510. Because of integer division the line can fall a few pixels short of the
		// strip's weighted tab edges.
		lp.leftMargin = jzMark * lp.width;
		jz_line.setLayoutParams(lp);
		for (int i = 0; i < unitTempList.size(); i++) {
			TextView textView = null;
			String jzName = unitInfoNameArr[i] + "机组";
			if (i == jzMark) {
				// 选中的机组
				textView = getJzTv(SBJLHDActivity.this, jzName, 1);
				// Setting these texts fires the watchers, which store the same values back into
				// the selected unit's map.
				jzState.setText(unitTempList.get(i).get("STATUS"));
				jzCouse.setText(unitTempList.get(i).get("REASON"));
				jzFdl.setText(unitTempList.get(i).get("FDL"));
				jzNewFdl.setText(unitTempList.get(i).get("XJFDL"));
			} else {
				textView = getJzTv(SBJLHDActivity.this, jzName, 0);
			}
			jz_ll.addView(textView);
			textView.setTag(i);
			textView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The tag holds the tab's index, so the click selects that unit and redraws
					// the tabs and fields.
					jzMark = Integer.parseInt(v.getTag() + "");
					loadJzData();
				}
			});
		}
	}

	private void initData() {
		jz_ll.removeAllViews();
		// Expects a JSON object string with the plant-wide keys read below and a "unitList" array
		// of objects with UNITNAME, STATUS, REASON, FDL and XJFDL.
		String tempModel = getIntent().getStringExtra("dataModel");
		try {
			JSONObject jsonObject = new JSONObject(tempModel);
			time.setText(jsonObject.getString("RECORDDATE"));
			qcsj_1.setText(jsonObject.getString("SWDL"));
			qcsj_2.setText(jsonObject.getString("YYDL"));
			qcsj_3.setText(jsonObject.getString("CYDL"));
			mlsj_1.setText(jsonObject.getString("ZRCML"));
			mlsj_2.setText(jsonObject.getString("LML"));
			mlsj_3.setText(jsonObject.getString("HML"));
			mlsj_4.setText(jsonObject.getString("CML"));
			mlsj_5.setText(jsonObject.getString("DRCML"));
			rqsj_1.setText(jsonObject.getString("RQZ"));
			rqsj_2.setText(jsonObject.getString("LQL"));
			dryyl_1.setText(jsonObject.getString("YYL"));
			grsj_1.setText(jsonObject.getString("GRL"));
			grsj_2.setText(jsonObject.getString("JHGRL"));
			grsj_3.setText(jsonObject.getString("DDQW"));
			grsj_4.setText(jsonObject.getString("GRWD"));
			grsj_5.setText(jsonObject.getString("HSWD"));
			grsj_6.setText(jsonObject.getString("CKWD"));
			zysc_report.setText(jsonObject.getString("SJHB"));
			// unitList is read as a string and parsed again, so it may be stored either as a
			// nested array or as text holding one.
			JSONArray unitList = new JSONArray(jsonObject.getString("unitList"));
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) jz_line.getLayoutParams();
			// Same sizing rule as in loadJzData, applied to the number of units in the JSON.
			if (unitList.length() < 4) {
				lp.width = screenWidth / 4;
				titleParams = new LinearLayout.LayoutParams(screenWidth / 4 * unitList.length(),
						commonFields.dip2px(30));
			} else {
				lp.width = screenWidth / unitList.length();
				titleParams = new LinearLayout.LayoutParams(screenWidth, commonFields.dip2px(30));
			}
			titleParams.leftMargin = commonFields.dip2px(10);
			jz_ll.setLayoutParams(titleParams);
			lp.leftMargin = jzMark * lp.width;
			jz_line.setLayoutParams(lp);
			for (int i = 0; i < unitList.length(); i++) {
				TextView textView = null;
				String jzName = ((JSONObject) unitList.get(i)).getString("UNITNAME") + "机组";
				if (i == jzMark) {
					// 选中的机组
					textView = getJzTv(SBJLHDActivity.this, jzName, 1);
					// A literal "NULL" substring in the stored text is replaced with an empty
					// string before display.
					jzState.setText(((JSONObject) unitList.get(i)).getString("STATUS").replace("NULL", ""));
					jzCouse.setText(((JSONObject) unitList.get(i)).getString("REASON").replace("NULL", ""));
					jzFdl.setText(((JSONObject) unitList.get(i)).getString("FDL").replace("NULL", ""));
					jzNewFdl.setText(((JSONObject) unitList.get(i)).getString("XJFDL").replace("NULL", ""));
				} else {
					textView = getJzTv(SBJLHDActivity.this, jzName, 0);
				}
				jz_ll.addView(textView);
				textView.setTag(i);
				textView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						jzMark = Integer.parseInt(v.getTag() + "");
						// Each tab click re-parses the whole JSON and resets every field, not just
						// the four unit fields.
						initData();
					}
				});
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// 机组状态
	@Event(value = R.id.jz_state_click, type = View.OnClickListener.class)
	private void jz_state_click(View view) {
		if (!"1".equals(getIntent().getStringExtra("mark"))) {
			// The first option is written before the picker opens, so confirming without scrolling
			// still stores option 0 for the selected unit.
			jzState.setText(jzStateList[0]);
			NumberPicker mPicker = new NumberPicker(SBJLHDActivity.this);
			mPicker.setDisplayedValues(jzStateList);
			mPicker.setFocusable(true);
			mPicker.setFocusableInTouchMode(true);
			mPicker.setMinValue(0);
			mPicker.setMaxValue(jzStateList.length - 1);
			mPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

				@Override
				public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
					// Each scroll writes the label at once, and the watcher stores it. The
					// dialog's button has no listener and just closes it.
					jzState.setText(jzStateList[newVal]);
				}
			});
			// 对话框
			AlertDialog mAlertDialog = new AlertDialog.Builder(SBJLHDActivity.this).setTitle("选择机组状态")
					.setView(mPicker).setPositiveButton("确定", null).create();
			mAlertDialog.show();
		}

	}

	// 停机原因
	@Event(value = R.id.jz_cause_click, type = View.OnClickListener.class)
	private void jz_cause_click(View view) {
		if (!"1".equals(getIntent().getStringExtra("mark"))) {
			// Same pattern as the status picker: the first cause is preset and each scroll updates
			// the field directly.
			jzCouse.setText(jzCauseList[0]);
			NumberPicker mPicker = new NumberPicker(SBJLHDActivity.this);
			mPicker.setDisplayedValues(jzCauseList);
			mPicker.setFocusable(true);
			mPicker.setFocusableInTouchMode(true);
			mPicker.setMinValue(0);
			mPicker.setMaxValue(jzCauseList.length - 1);
			mPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

				@Override
				public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
					jzCouse.setText(jzCauseList[newVal]);
				}
			});
			// 对话框
			AlertDialog mAlertDialog = new AlertDialog.Builder(SBJLHDActivity.this).setTitle("选择停机原因")
					.setView(mPicker).setPositiveButton("确定", null).create();
			mAlertDialog.show();
		}
	}

	@Event(value = R.id.title_right_ll, type = View.OnClickListener.class)
	private void title_right_ll(View view) {
		// Saving is only possible in edit mode; in read-only mode the button is hidden and the
		// click does nothing.
		if (!"1".equals(getIntent().getStringExtra("mark"))) {
			final ProgressDialog dialog = ProgressDialog.show(SBJLHDActivity.this, "", "正在保存,请稍后...", false, true);
			dialog.show();
			dialog.setCanceledOnTouchOutside(false);
			AsyncHttpClient client = new AsyncHttpClient();
			JSONObject params = new JSONObject();
			try {
				// A JSONException while building the payload is only logged, and the request is
				// still sent with whatever was put before the failure.
				params.put("recordType", "1");
				params.put("userId", userModel.getUserId());
				// Plant-wide values are sent as the raw text of each field, with no parsing or
				// range checks.
				params.put("RECORDDATE", time.getText().toString());// 日期
				params.put("SWDL", qcsj_1.getText().toString());// 上网电量
				params.put("YYDL", qcsj_2.getText().toString());// 用油电量
				params.put("CYDL", qcsj_3.getText().toString());// 厂用电量
				params.put("ZRCML", mlsj_1.getText().toString());// 昨日存煤量
				params.put("LML", mlsj_2.getText().toString());// 来煤量
				params.put("HML", mlsj_3.getText().toString());// 耗煤量
				params.put("CML", mlsj_4.getText().toString());// 超耗量
				params.put("DRCML", mlsj_5.getText().toString());// 当日存煤量
				params.put("RQZ", rqsj_1.getText().toString());// 热值
				params.put("LQL", rqsj_2.getText().toString());// 摄入蒸发量
				params.put("YYL", dryyl_1.getText().toString());// 用油量
				params.put("GRL", grsj_1.getText().toString());// 供热量
				params.put("JHGRL", grsj_2.getText().toString());// 计划供热量
				params.put("DDQW", grsj_3.getText().toString());// 低压侧温度
				params.put("GRWD", grsj_4.getText().toString());// 供热温度
				params.put("HSWD", grsj_5.getText().toString());// 回水温度
				params.put("CKWD", grsj_6.getText().toString());// 厂控温度
				params.put("SJHB", zysc_report.getText().toString());// 上级汇报
				JSONArray array = new JSONArray();
				// Sends every unit, including units never selected, in the same order as the tabs.
				for (int i = 0; i < unitTempList.size(); i++) {
					JSONObject unitJson = new JSONObject();
					unitJson.put("STATUS", unitTempList.get(i).get("STATUS"));
					unitJson.put("REASON", unitTempList.get(i).get("REASON"));
					unitJson.put("FDL", unitTempList.get(i).get("FDL"));
					unitJson.put("XJFDL", unitTempList.get(i).get("XJFDL"));
					unitJson.put("UNITNAME", unitTempList.get(i).get("UNITNAME"));
					unitJson.put("UNITID", unitTempList.get(i).get("UNITID"));
					array.put(unitJson);
				}
				params.put("unitList", array);// 机组状态数组
			} catch (Exception e) {
				e.printStackTrace();
			}
			client.post(SBJLHDActivity.this, commonFields.getURL("URL_DAILYRECORD"),
					commonFields.entityBreak(params), "application/json",
					new HttpResponseHandler(SBJLHDActivity.this, dialog) {

						@Override
						public void success(JSONObject jsonObject) {
							try {
								// Hands off to the handler, which sets result 1 and finishes. The
								// error callback leaves the form open for another try.
								handler.sendEmptyMessage(0);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						@Override
						public void error(JSONObject jsonObject) {
						}
					});
		}
	}

	@Event(value = R.id.bankuai_ll, type = View.OnClickListener.class)
	private void bankuai_ll(View view) {
		finish();
		// Zero animation resources make the close instant, with no transition.
		overridePendingTransition(0, 0);
	}

	/**
	 * 机组
	 */
	private TextView getJzTv(final Context context, String name, final int mark) {
		// Zero width with weight 1 makes every tab take an equal share of the strip width,
		// matching the indicator width worked out by the callers.
		LinearLayout.LayoutParams tabParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
		TextView textView = new TextView(context);
		textView.setText(name);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		// mark 1 gives the selected tab the white text color; any other value uses the normal tab
		// color.
		if (mark == 1) {
			textView.setTextColor(getResources().getColor(R.color.white));
		} else {
			textView.setTextColor(getResources().getColor(R.color.bottom_text_color));
		}
		textView.setGravity(Gravity.CENTER);
		tabParams.weight = 1;
		textView.setLayoutParams(tabParams);
		return textView;
	}

	/**
	 * 数值转化为完整格式，不以科学计数法表示
	 */
	private String toNormalNum(String num) {
		// Only inputs with an uppercase E are parsed; for example "1.5E3" becomes "1500". Other
		// strings are returned unchanged, and text containing E that BigDecimal cannot parse
		// throws NumberFormatException.
		if (num.contains("E")) {
			BigDecimal bd = new BigDecimal(num);
			num = bd.toPlainString();
		}
		return num;
	}
}
