/*
 * Shows an electricity generation and grid-supply screen: a WebView page plus two header totals
 * ("fdl" and "swdl") for a day, month or year, at aggregate, plant or unit scope. The scope comes
 * from the user's module id in isGshbMark: "1"/"2" aggregate, "4" aggregate with the user's plant
 * group, "3" fixed to the user's own plant. onCreate reads the base URLs and the user, then builds
 * the header and popup menu; onStart loads the page for yesterday and fetches the totals. The
 * day/month/year tabs, the date pickers, the plant table (initDataDepts → handler → drawTable) and
 * the unit bar (initFactoryUI) all change shared fields: timeFlag, time, timeOfDay,
 * currentYear_YM, factoryId and currentJzId. The URL builders then read those fields, so change a
 * field before calling a loader.
 */
package com.garbedor.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.garbedor.R;
import com.garbedor.http.HttpResponseHandler;
import com.garbedor.model.EbUser;
import com.garbedor.util.CommonFields;
import com.garbedor.util.ExitApp;
import com.garbedor.util.SystemHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 类描述: 发电上网
 */
@ContentView(R.layout.activity_fdsw)
public class FDSWActivity extends Activity {
	
	private String plantPropertyId="1";
	/**
	 * Base URL of the page shown in the WebView, set in onCreate from the "URL_FDSW_COMPANY" key;
	 * every page URL except the graph one starts with it.
	 */
	private String path = "";
	/**
	 * Base URL of the plant table JSON read by initDataDepts.
	 */
	private String tableDataPath = "";
	/**
	 * Base URL of the header totals requested by both initData overloads.
	 */
	private String titlePath = "";
	/**
	 * Year and month as "yyyy-MM", built by getCurrentTime, setWebView, the day tab and the
	 * pickers; day-mode page URLs and month-mode table URLs send it as queryTime.
	 */
	private String time = "";
	/**
	 * Full day string, set only by setWebView, the day tab and showdateDialog; getTableDataUrl
	 * sends it in day mode.
	 */
	private String timeOfDay = "";
	/**
	 * Period selector read by every URL builder: "1" day, "2" month, "3" year. Only the three tabs
	 * set it.
	 */
	private String timeFlag = "1";
	/**
	 * "1" while the table page is shown and "2" while the graph page is shown. The menu item and
	 * the long press both flip it.
	 */
	private String isGraphFlag = "1";
	/**
	 * year, month and day start as today from getCurrentTime; month is 0-based as Calendar returns
	 * it. The date picker opens on them, and year is also the year-mode table query and tab label.
	 */
	private int year;
	private int month;
	private int day;

	@ViewInject(R.id.fdsw_day)
	private TextView day_tv;
	@ViewInject(R.id.fdsw_month)
	private TextView month_tv;
	@ViewInject(R.id.fdsw_year)
	private TextView year_tv;

	@ViewInject(R.id.fdsw_day_line)
	private TextView day_tv_line;
	@ViewInject(R.id.fdsw_month_line)
	private TextView month_tv_line;
	@ViewInject(R.id.fdsw_year_line)
	private TextView year_tv_line;

	@ViewInject(R.id.ssfh_web)
	private WebView ssfh_wView;

	@ViewInject(R.id.title_left_ll)
	private LinearLayout title_left_ll;
	@ViewInject(R.id.title_right_ll)
	private LinearLayout title_right_llLayout;
	@ViewInject(R.id.title_left_txt)
	private TextView title_left;
	@ViewInject(R.id.title_labelOne)
	private TextView title_labelOne;
	@ViewInject(R.id.title_valueOne)
	private TextView title_value;
	@ViewInject(R.id.title_labelTwo)
	private TextView title_labelTwo;
	@ViewInject(R.id.title_valueTwo)
	private TextView title_valueTwo;
	@ViewInject(R.id.title_labelThree)
	private TextView title_labelThree;
	@ViewInject(R.id.title_valueThree)
	private TextView title_valueThree;

	private TextView titleMenu_distribution_graph;
	private TextView titleMenu_distribution_graph_line;
	private TextView titleMenu_deptName;
	private TextView titleMenu_deptName_line;
	private TextView titleMenu_selectTime;

	private Dialog titleDialog;
	private CommonFields commonFields;
	/**
	 * Set by onReceivedError and cleared at the start of webViewLoadData and webViewLoadDataForJz;
	 * onPageFinished only reveals the WebView while it is false.
	 */
	private boolean isError = false;
	private EbUser userModel;
	@ViewInject(R.id.factory_name_ll)
	private LinearLayout factory_name_ll;  //电厂名字显示层
	@ViewInject(R.id.dialog_deptName)
	private LinearLayout dialog_deptName; //电厂按钮选择层
	@ViewInject(R.id.activity_dialog_to_company)
	private LinearLayout to_company_ll;
	@ViewInject(R.id.activity_dialog_to_company_tv)
	private TextView to_company_tv;
	/**
	 * Module id copied from the user in onCreate. It must be set before initUI, which branches on
	 * it.
	 */
	private String isGshbMark="1";
	/**
	 * Unit buttons, one per entry of jzList, allocated before each call to initFactoryUI and
	 * filled by it.
	 */
	private TextView[] buttons;
	/**
	 * Selected unit id; empty means the whole plant. The tabs and pickers use it with factoryId to
	 * choose aggregate, plant or unit loading.
	 */
	private String currentJzId="";
	/**
	 * Display values for the NumberPickers; both pickers clear and refill them on every open.
	 */
	private List<String> yearList = new ArrayList<String>();
	private List<String> monthList=new ArrayList<String>();
	
	/**
	 * Picker start values taken from today's Calendar; chooseMonth_YM is 0-based and doubles as
	 * the index into monthList.
	 */
	private int chooseYear_YM;
	private int chooseMonth_YM;
	/**
	 * Year string from the last picker, or the current year from getCurrentTime; month-mode page
	 * URLs send it as queryTime instead of time.
	 */
	private String currentYear_YM = "";
	private String currentMonth_YM = "";
	private String onlyYearTime_YM = "";
	
	/**
	 * Parallel lists: position i of jzIdList holds the id of the unit named at position i of
	 * jzList. initFactoryUI relies on this.
	 */
	private ArrayList<String> jzIdList; //机组ID的LIst
	private ArrayList<String> jzList; //机组名称的list
	private TextView factoryTv; //全厂 直接使用添加到布局
	/**
	 * Rebuilt by drawTable: key "<plantId>" maps to that plant's unit names and "<plantId>ids" to
	 * its unit ids.
	 */
	private Map<String, ArrayList<String>> jzArrays;
	/**
	 * Selected plant; an empty factoryId means aggregate scope. In mode "3" it is fixed to the
	 * user's plant.
	 */
	private String factoryName="";
	private String factoryId="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: views are injected before anything touches them, and isGshbMark and the
		// URLs are read before initUI and the first loads use them.
		super.onCreate(savedInstanceState);
		commonFields = CommonFields.getInstance(this);
		commonFields.setFullScreen();
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		ExitApp.getInstance().addActivity(this);
		x.view().inject(this);
		userModel = (EbUser)SystemHelper.getObject(this, "currentDoctor", new EbUser());
		
		path = commonFields.getURL("URL_FDSW_COMPANY");
		titlePath = commonFields.getURL("URL_FDSW_title");
		tableDataPath = commonFields.getURL("URL_FDSW_tableData");
		isGshbMark = userModel.getModuleId();
		
		initUI();
		initDialogUI();
		// Sets year/month/day to today for the pickers. The time it builds is replaced in onStart,
		// because setWebView resets time to yesterday's month.
		getCurrentTime();
	}

	@Override
	protected void onStart() {
		super.onStart();
		
		// Runs on every start. It resets the date to yesterday and reloads the page before the
		// header totals are fetched, for the plant picked last if there is one.
		setWebView();
		// Modes "1", "2" and "4" with no plant selected fetch aggregate totals. Mode "3" has
		// factoryId from initUI, and any selected plant fetches that plant's totals.
		if(TextUtils.isEmpty(factoryId) && ("1".equals(isGshbMark) || "2".equals(isGshbMark) || "4".equals(isGshbMark))){
			initData();
		}else if("3".equals(isGshbMark) || !TextUtils.isEmpty(factoryId)){
			initData(factoryId);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Attaches the shared click dispatcher to the title areas, the popup menu items and the
		// three tabs. The menu items exist only after initDialogUI has run in onCreate.
		setOnClickListener(title_left_ll,title_right_llLayout,titleMenu_distribution_graph,
				titleMenu_deptName,titleMenu_selectTime,day_tv,month_tv,year_tv);
	}

	private void initUI() {
		// Sets the title text per mode. Mode "3" also loads its single plant and that plant's unit
		// ids and names from the user profile, then builds the unit bar at once.
		if ("1".equals(isGshbMark) || "2".equals(isGshbMark)) {
			title_left.setText("公司合并");
		}else if ("4".equals(isGshbMark)) {
			title_left.setText(userModel.getGroupPlantName());
		}else if ("3".equals(isGshbMark)) {
			factoryName = userModel.getPlantInfoName();
			factoryId = userModel.getPlantInfoId();
			String unitIdString = userModel.getPlantInfoUnits();
			Log.e("====",unitIdString);
			// The units come as comma-separated strings. Ids and names are split in the same way,
			// so their positions line up.
			jzIdList = stringToList(unitIdString);
			String unitNameString = userModel.getPlantInfoUnitNames();
			jzList = stringToList(unitNameString);
			// Sized from jzList before initFactoryUI writes buttons[i] for each name.
			buttons = new TextView[jzList.size()];
			
			
			title_left.setText(userModel.getPlantInfoName());
			initFactoryUI(); //如果是3  添加执行
		}
		
		// The header reads caption, value, unit, then caption, value, unit. The second value sits
		// in title_labelThree and the second caption in title_valueTwo, and both loaders write to
		// those same views.
		title_labelOne.setText("昨日发电量:");
		title_value.setText("0.00");

		title_value.setTextColor(getResources().getColor(R.color.red));

		title_labelTwo.setText("万Kw.h");
		title_valueTwo.setText("昨日上网量:");
		title_valueTwo.setVisibility(View.VISIBLE);
		title_labelThree.setText("0.00");
		title_labelThree.setVisibility(View.VISIBLE);
		title_labelThree.setTextColor(getResources().getColor(R.color.red));
		title_valueThree.setVisibility(View.VISIBLE);
		title_valueThree.setText("万Kw.h");
	}

	/**
	 * Fetches aggregate totals. The period comes from timeFlag through getTitleDataUrl, and mode
	 * "4" adds the group id. It runs asynchronously and writes the header on the UI thread.
	 */
	private void initData() {
		AsyncHttpClient client = new AsyncHttpClient();
		Log.e("TAG", getTitleDataUrl(timeOfDay));
		client.get(getTitleDataUrl(timeOfDay),new HttpResponseHandler(FDSWActivity.this,null) {

			@Override
			public void success(JSONObject jsonObject) {
				try {
					Log.e("TAG", jsonObject.toString());
					// Only a "result" of "success" updates the header, with "fdl" as generation
					// and "swdl" as grid supply. Any other result shows a toast. A missing key
					// throws and is only printed, which leaves the old values.
					if (jsonObject.getString("result").equals("success")) {
						final String swdl = jsonObject.getString("swdl");
						final String fdl = jsonObject.getString("fdl");

						FDSWActivity.this.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								title_value.setText(fdl);
								title_labelThree.setText(swdl);
							}
						});
					} else {
						FDSWActivity.this.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(FDSWActivity.this, "返回错误",
										Toast.LENGTH_LONG).show();
							}
						});

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void error(JSONObject jsonObject) {
				Log.e("TAG", jsonObject.toString());
			}
		});
	}

	/**
	 * Gives each view the same onClickListener, which tells them apart by view id.
	 */
	private void setOnClickListener(View... views) {
		for (View view : views) {
			view.setOnClickListener(onClickListener);
		}
	}

	/**
	 * A single dispatcher for the title bar, popup menu and tabs, branching on the clicked view's
	 * id.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.title_left_ll) {
				// Clears the plant selection before closing the screen.
				factoryId = "";
				finish();
			} else if (v.getId() == R.id.title_right_ll) {
				// Hides the plant table, then toggles the popup. Mode "3" removes the graph and
				// plant-list items, because that mode has only one plant.
				if (dialog_deptName.getVisibility()==View.VISIBLE) {
					dialog_deptName.setVisibility(View.GONE);
				}
				if (titleDialog.isShowing()) {
					titleDialog.dismiss();
				} else {
					if ("1".equals(isGshbMark) || "2".equals(isGshbMark)) {
						to_company_tv.setText("公司合并");
						if (timeFlag.equals("1")) {
							if (TextUtils.isEmpty(factoryId)) {
							}else {
							}
						}
					}else if ("3".equals(isGshbMark)) {
						titleMenu_distribution_graph.setVisibility(View.GONE);
						titleMenu_distribution_graph_line.setVisibility(View.GONE);
						titleMenu_deptName.setVisibility(View.GONE);
						titleMenu_deptName_line.setVisibility(View.GONE);
					}else if ("4".equals(isGshbMark)) {
						to_company_tv.setText(userModel.getGroupPlantName());
						if (timeFlag.equals("1")) {
							if (TextUtils.isEmpty(factoryId)) {
							}else {
							}
						}
					}
					
					
					titleDialog.show();
				}
			} else if (v.getId() == R.id.ssfh_title_dialog_distribution_graph) {
				// Switches between the graph page and the table page. Modes "1"/"2" do this only
				// when no plant is selected; mode "4" adds the group id to the graph URL.
				titleDialog.dismiss();
				if ("2".equals(isGshbMark) || "1".equals(isGshbMark)) {
					if (TextUtils.isEmpty(factoryId)) {
						String ssfh_url = "";
						if (isGraphFlag == "1") {
							isGraphFlag = "2";
							ssfh_url = commonFields.getURL("URL_FDSW_graph")
									+ "?queryTime=" + time;
							ssfh_wView.clearView();
							ssfh_wView.loadUrl(ssfh_url);
						} else {
							isGraphFlag = "1";
							webViewLoadData(time);
						}
					}
				}else if ("3".equals(isGshbMark)) {
				}else if ("4".equals(isGshbMark)) {
					String ssfh_url = "";
					if (isGraphFlag == "1") {
						isGraphFlag = "2";
						ssfh_url = commonFields.getURL("URL_FDSW_graph")
								+ "?queryTime=" + time+"&groupPlantId="+userModel.getGroupPlantId();
						ssfh_wView.clearView();
						ssfh_wView.loadUrl(ssfh_url);
					} else {
						isGraphFlag = "1";
						webViewLoadData(time);
					}
				}
			} else if (v.getId() == R.id.ssfh_title_dialog_deptName) {
				// Toggles the plant table panel, labels its two data columns for the current
				// period and refetches the table. The fetch runs whether the panel opens or
				// closes.
				titleDialog.dismiss();
				if (dialog_deptName.getVisibility()==View.GONE) {
					dialog_deptName.setVisibility(View.VISIBLE);
				}else {
					dialog_deptName.setVisibility(View.GONE);
				}
				if (timeFlag.equals("1")) {
					((TextView)findViewById(R.id.table_tag_lableThree)).setText("昨日发电量(万kw.h)");
					((TextView)findViewById(R.id.table_tag_lableFour)).setText("昨日上网量(万kw.h)");
				}else if (timeFlag.equals("2")) {
					((TextView)findViewById(R.id.table_tag_lableThree)).setText("当月发电量(万kw.h)");
					((TextView)findViewById(R.id.table_tag_lableFour)).setText("当月上网量(万kw.h)");
				}else if (timeFlag.equals("3")) {
					((TextView)findViewById(R.id.table_tag_lableThree)).setText("当年发电量(万kw.h)");
					((TextView)findViewById(R.id.table_tag_lableFour)).setText("当年上网量(万kw.h)");
				}
				initDataDepts();
			} else if (v.getId() == R.id.ssfh_title_dialog_selectTime) {
				titleDialog.dismiss();
				// Picks the picker for the current period. The flag passed on tells the picker's
				// OK handler which scope to reload: "1" aggregate, "2" plant, "3" unit.
				if (timeFlag == "1") {
					if (TextUtils.isEmpty(factoryId)) {
						showdateDialog("1");
					}else if (TextUtils.isEmpty(currentJzId)) {
						showdateDialog("2");
					}else {
						showdateDialog("3");
					}
				} else if (timeFlag == "2") {
					if (TextUtils.isEmpty(factoryId)) {
						showYearAndMonthDatePicker("1");
					}else if (TextUtils.isEmpty(currentJzId)) {
						showYearAndMonthDatePicker("2");
					}else {
						showYearAndMonthDatePicker("3");
					}
				} else if (timeFlag == "3") {
					if (TextUtils.isEmpty(factoryId)) {
						showYearDatePicker("1");
					}else if (TextUtils.isEmpty(currentJzId)) {
						showYearDatePicker("2");
					}else {
						showYearDatePicker("3");
					}
				}
			} else if (v.getId() == R.id.fdsw_day) {
				// Resets to yesterday. For a "yyyy-MM-dd" string, substring(0, 7) keeps "yyyy-MM"
				// as time, and the full string becomes timeOfDay for the table query.
				String yesterDay = SystemHelper.GetDateStrToDay(-1);
				timeOfDay = yesterDay;
				tv_time.setText(yesterDay);
				time = yesterDay.substring(0, 7);
				timeFlag = "1";
				
				title_labelOne.setText("昨日发电量");
				title_valueTwo.setText("昨日上网量");
				
				day_tv_line.setVisibility(View.VISIBLE);
				month_tv_line.setVisibility(View.GONE);
				year_tv_line.setVisibility(View.GONE);
				
				day_tv.setTextColor(getResources().getColor(R.color.text_view_blow_line_color));
				month_tv.setTextColor(getResources().getColor(R.color.white));
				year_tv.setTextColor(getResources().getColor(R.color.white));

				// Scope rule shared by all three tabs: with no plant, reload aggregate totals and
				// page; with a plant but no unit, reload plant totals and page; with a unit,
				// reload only the unit page and leave the header totals as they are.
				if (TextUtils.isEmpty(factoryId)) {
					initData();
					webViewLoadData(time);
				}else if (TextUtils.isEmpty(currentJzId)) {
					initData(factoryId);
					webViewLoadData(time);
				}else {
					webViewLoadDataForJz(time, factoryId, currentJzId);
				}
			} else if (v.getId() == R.id.fdsw_month) {
				// Resets time to the current month and currentYear_YM to the current year. A month
				// chosen earlier in the picker is replaced.
				getCurrentTime();
				timeFlag = "2";
				
				title_labelOne.setText("当月发电量");
				title_valueTwo.setText("当月上网量");
				
				day_tv_line.setVisibility(View.GONE);
				month_tv_line.setVisibility(View.VISIBLE);
				year_tv_line.setVisibility(View.GONE);
				
				day_tv.setTextColor(getResources().getColor(R.color.white));
				month_tv.setTextColor(getResources().getColor(R.color.text_view_blow_line_color));
				year_tv.setTextColor(getResources().getColor(R.color.white));
				
				tv_time.setText(time);
				
				if (TextUtils.isEmpty(factoryId)) {
					initData();
					webViewLoadData(time);
				}else if (TextUtils.isEmpty(currentJzId)) {
					initData(factoryId);
					webViewLoadData(time);
				}else {
					webViewLoadDataForJz(time, factoryId, currentJzId);
				}
			} else if (v.getId() == R.id.fdsw_year) {
				// Keeps time and year as they are; the year-mode page URLs carry no date, and the
				// label shows the year field.
				timeFlag = "3";
				
				title_labelOne.setText("当年发电量");
				title_valueTwo.setText("当年上网量");
				
				day_tv_line.setVisibility(View.GONE);
				month_tv_line.setVisibility(View.GONE);
				year_tv_line.setVisibility(View.VISIBLE);
				
				day_tv.setTextColor(getResources().getColor(R.color.white));
				month_tv.setTextColor(getResources().getColor(R.color.white));
				year_tv.setTextColor(getResources().getColor(R.color.text_view_blow_line_color));
				
				tv_time.setText(year+"");

				if (TextUtils.isEmpty(factoryId)) {
					initData();
					webViewLoadData(time);
				}else if (TextUtils.isEmpty(currentJzId)) {
					initData(factoryId);
					webViewLoadData(time);
				}else {
					webViewLoadDataForJz(time, factoryId, currentJzId);
				}
			}
		}
	};
	@ViewInject(R.id.ssfh_tv_time)
	private TextView tv_time;
	/**
	 * Builds the popup menu once. The graph item and its divider start hidden, and the listeners
	 * are attached later in onResume.
	 */
	private void initDialogUI() {
		View view = View.inflate(this, R.layout.swfd_title_dialog, null);
		titleMenu_distribution_graph = (TextView) view
				.findViewById(R.id.ssfh_title_dialog_distribution_graph);
		titleMenu_distribution_graph.setVisibility(View.GONE);
		titleMenu_distribution_graph_line = (TextView) view
				.findViewById(R.id.ssfh_title_dialog_distribution_graph_line);
		titleMenu_distribution_graph_line.setVisibility(View.GONE);
		titleMenu_deptName = (TextView) view
				.findViewById(R.id.ssfh_title_dialog_deptName);
		titleMenu_deptName_line = (TextView) view
				.findViewById(R.id.ssfh_title_dialog_deptName_line);
		titleMenu_selectTime = (TextView) view
				.findViewById(R.id.ssfh_title_dialog_selectTime);

		titleDialog = new Dialog(this, R.style.title_dialog);
		titleDialog.setContentView(view);
		titleDialog.setCanceledOnTouchOutside(true);
		// The inflated view has no layout params until setContentView attaches it, so this must
		// come after setContentView or viewParams is null.
		ViewGroup.LayoutParams viewParams = view.getLayoutParams();
		viewParams.width = commonFields.dip2px(100);
		Window dialogWindow = titleDialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.RIGHT | Gravity.TOP);
		// With RIGHT|TOP gravity, x and y count in from the right and top edges, so the menu sits
		// 10dp from the right and 48dp from the top.
		lp.x = commonFields.dip2px(10); // 新位置X坐标
		lp.y = commonFields.dip2px(48); // 新位置Y坐标
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void setWebView() {
		// JavaScript and wide-viewport overview mode let the server page lay itself out to the
		// screen width.
		ssfh_wView.getSettings().setJavaScriptEnabled(true);
		ssfh_wView.getSettings().setLoadWithOverviewMode(true);
		ssfh_wView.getSettings().setUseWideViewPort(true);
		ssfh_wView.getSettings().setDefaultTextEncodingName("utf-8");
		ssfh_wView.getSettings().setAllowFileAccess(true);
		// 设置透明
		ssfh_wView.setBackgroundColor(Color.TRANSPARENT);
		// getBackground() is only non-null here because setBackgroundColor(Color.TRANSPARENT) has
		// just installed a color drawable. Keep this order.
		ssfh_wView.getBackground().setAlpha(0);
		// A long press toggles graph and table under the same rules as the menu item; returning
		// true consumes the press.
		ssfh_wView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				String ssfh_url = "";
					if ("2".equals(isGshbMark) || "1".equals(isGshbMark)) {
						if (TextUtils.isEmpty(factoryId)) {
							if (isGraphFlag == "1") {
								isGraphFlag = "2";
								ssfh_url = commonFields.getURL("URL_FDSW_graph")
										+ "?queryTime=" + time;
								ssfh_wView.clearView();
								ssfh_wView.loadUrl(ssfh_url);
							} else {
								isGraphFlag = "1";
								webViewLoadData(time);
							}
						}
					}else if ("3".equals(isGshbMark)) {
					}else if ("4".equals(isGshbMark)) {
					if (isGraphFlag == "1") {
						isGraphFlag = "2";
						ssfh_url = commonFields.getURL("URL_FDSW_graph")
								+ "?queryTime=" + time+"&groupPlantId="+userModel.getGroupPlantId();
						ssfh_wView.clearView();
						ssfh_wView.loadUrl(ssfh_url);
					} else {
						isGraphFlag = "1";
						webViewLoadData(time);
					}
				}
				return true;
			}
		});
		ssfh_wView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Keeps link navigation inside this WebView instead of handing it to another app.
				view.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// A failed load leaves the view hidden, even if the finish callback still fires
				// afterwards.
				if(!isError){
					ssfh_wView.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);

				// Shows a notice with an OK button that does nothing, then hides the page until
				// the next load clears isError.
				ssfh_wView.removeAllViews();

				new AlertDialog.Builder(FDSWActivity.this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setTitle("提示")
						.setIcon(android.R.drawable.btn_star_big_on)
						.setMessage("加载失败，可能网络不好，请重新加载!")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,int which) {
							}
						}).show();

				isError = true;
				ssfh_wView.setVisibility(View.INVISIBLE);
			}
		});

		// Each start resets the date to yesterday and loads the page. timeFlag is kept, so the URL
		// follows whatever period was active.
		String yesterDay = SystemHelper.GetDateStrToDay(-1);
		timeOfDay = yesterDay;
		tv_time.setText(yesterDay);
		time = yesterDay.substring(0, 7);
		webViewLoadData(time);

	}

	/**
	 * tabTime carries the pattern text itself ("yyyy-MM-dd", "yyyy-MM" or "yyyy"), not a formatted
	 * date, so only timeFlag picks the period. Mode "3" and any other mode return an empty string.
	 */
	private String getTitleDataUrl(String time) {
		String title_url = "";
		if ("1".equals(isGshbMark) || "2".equals(isGshbMark))  {
			if (timeFlag == "1") {
				title_url = titlePath + "?tabTime=" + "yyyy-MM-dd";
			} else if (timeFlag == "2") {
				title_url = titlePath + "?tabTime=" + "yyyy-MM";
			} else if (timeFlag == "3") {
				title_url = titlePath + "?tabTime=" + "yyyy";
			}
		}else if ("3".equals(isGshbMark)) {
			
		}else if ("4".equals(isGshbMark)) {
			if (timeFlag == "1") {
				title_url = titlePath + "?tabTime=" + "yyyy-MM-dd"+"&groupPlantId="+userModel.getGroupPlantId();
			} else if (timeFlag == "2") {
				title_url = titlePath + "?tabTime=" + "yyyy-MM"+"&groupPlantId="+userModel.getGroupPlantId();
			} else if (timeFlag == "3") {
				title_url = titlePath + "?tabTime=" + "yyyy"+"&groupPlantId="+userModel.getGroupPlantId();
			}
		}
		return title_url;
	}

	/**
	 * Builds the page URL from mode, timeFlag and factoryId. Day mode sends time ("yyyy-MM"),
	 * month mode sends currentYear_YM (the year only) and year mode sends no date. A plant id
	 * replaces the group id when one is selected.
	 */
	private void webViewLoadData(String time) {
		
		isError=false;
		String ssfh_url = "";
		if ("2".equals(isGshbMark) || "1".equals(isGshbMark)) {
			if (timeFlag == "1") {
				if (!TextUtils.isEmpty(factoryId)) {
					ssfh_url = path + "?queryTime=" + time + "&plantInfoId="+factoryId;
				}else {
					ssfh_url = path + "?queryTime=" + time;
				}
			} else if (timeFlag == "2") {
				if (!TextUtils.isEmpty(factoryId)) {
					ssfh_url = path + "?queryTime=" + currentYear_YM + "&plantInfoId="+factoryId;
				} else {
					ssfh_url = path + "?queryTime=" + currentYear_YM;
				}
			} else if (timeFlag == "3") {
				if (!TextUtils.isEmpty(factoryId)) {
					ssfh_url = path +  "?plantInfoId="+factoryId;
				} else {
					ssfh_url = path;
				}
			}
		}else if ("3".equals(isGshbMark)) {
			// Mode "3" resets factoryId to the user's plant on each call. If that id is empty, no
			// branch runs and the URL stays "".
			factoryId = userModel.getPlantInfoId();
			if (!TextUtils.isEmpty(factoryId)) {
				if (timeFlag == "1") {
					ssfh_url = path + "?queryTime=" + time + "&plantInfoId="+factoryId;
				} else if (timeFlag == "2") {
					ssfh_url = path + "?queryTime=" + currentYear_YM + "&plantInfoId="+factoryId;
				} else if (timeFlag == "3") {
					ssfh_url = path + "?plantInfoId="+factoryId;
				}
			}
		}else if ("4".equals(isGshbMark)) {
			if (timeFlag == "1") {
				if (!TextUtils.isEmpty(factoryId)) {
					ssfh_url = path + "?queryTime=" + time + "&plantInfoId="+factoryId;
				}else {
					ssfh_url = path + "?queryTime=" + time+"&groupPlantId="+userModel.getGroupPlantId();
				}
			} else if (timeFlag == "2") {
				if (!TextUtils.isEmpty(factoryId)) {
					ssfh_url = path + "?queryTime=" + currentYear_YM + "&plantInfoId="+factoryId;
				} else {
					ssfh_url = path + "?queryTime=" + currentYear_YM+"&groupPlantId="+userModel.getGroupPlantId();
				}
			} else if (timeFlag == "3") {
				if (!TextUtils.isEmpty(factoryId)) {
					ssfh_url = path +  "?plantInfoId="+factoryId;
				} else {
					ssfh_url = path + "?groupPlantId="+userModel.getGroupPlantId();
				}
			}
		}
		ssfh_wView.clearView();
		ssfh_wView.loadUrl(ssfh_url);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ExitApp.getInstance().removeActivity(this);
	}

	/**
	 * Opens on the year/month/day fields, which hold today and not the displayed day. setMaxDate
	 * stops future days being picked.
	 */
	private void showdateDialog(final String flg) {
		DatePickerDialog datePickerDialog = new DatePickerDialog(FDSWActivity.this,
	             AlertDialog.THEME_HOLO_LIGHT,
	             new DatePickerDialog.OnDateSetListener() {
	             	
	                @Override
	                public void onDateSet(DatePicker view, int Myear,
	                        int Mymonth, int dayOfMonth) {

						// Sets currentYear_YM, time and timeOfDay together, so every URL builder
						// sees the picked day. Then flg chooses which loaders run, in the same
						// scope order as the tabs.
						currentYear_YM = Myear+"";
	                	// DatePicker months are 0-based. Mymonth 4 gives monthNumber = 5 and "-05". Days
	                	// under 10 are padded the same way, so 7 becomes "07".
	                	int monthNumber=Mymonth + 1;
	                	String dayString = dayOfMonth+"";
	                	if(monthNumber < 10){
	                		time = Myear + "-" + "0" + (Mymonth + 1);
	                	}else{
	                		time = Myear + "-" +  (Mymonth + 1);
	                	}
	                	if (dayOfMonth<10) {
	                		dayString = "0"+dayOfMonth;
						}
	                	timeOfDay = time+"-"+dayString;

						tv_time.setText(time+"-"+dayString);

	                	if (flg == "1") {
	                		initData();
	                		webViewLoadData(time);
	                	}else if (flg == "2") {
	                		initData(factoryId);
	                		webViewLoadData(time);
	                	}else if (flg == "3") {
	                		webViewLoadDataForJz(time,factoryId,currentJzId);
	                	}
	                }
	            }, year, month, day);
		// 设置最大时间为当前时间.
		datePickerDialog.getDatePicker().setMaxDate(new Date().getTime());
		datePickerDialog.show();
	}

	
	/**
	 * Refreshes year, month and day and rebuilds time. Calendar month 8 gives Mymonth 9 and "-09";
	 * month 11 gives "-12" with no padding.
	 */
	private void getCurrentTime() {
		Calendar mycalendar = Calendar.getInstance(Locale.CHINA);
		Date mydate = new Date();
		mycalendar.setTime(mydate);

		year = mycalendar.get(Calendar.YEAR);
		month = mycalendar.get(Calendar.MONTH); // 获取当前月份
		day = mycalendar.get(Calendar.DAY_OF_MONTH);// 获取当前月份的日期号码
		int Mymonth = month+1; 
		currentYear_YM = year+"";
		if(Mymonth < 10){
			time =  year + "-" + "0" + Mymonth;
		}else{
			time =  year + "-" + Mymonth;
		}
	}

	@ViewInject(R.id.ssfh_scroll_content)
	private LinearLayout scroll_content;
	@ViewInject(R.id.dialog)
	private TextView diaTextView;
	@ViewInject(R.id.dialog_activity_gf)
	private TextView gf_tv;
	@ViewInject(R.id.dialog_activity_fd)
	private TextView fd_tv;
	@ViewInject(R.id.dialog_activity_hd)
	private TextView hd_tv;
	/**
	 * Raw JSON array text from the last table response. drawTable and the category buttons re-read
	 * it without another request.
	 */
	private String contentString = "";
	/**
	 * type indexes the top level of the table JSON and childType the second level. The category
	 * buttons set them before redrawing.
	 */
	private int type = 0, childType = 0;
	/**
	 * Height in dp of one unit row. A plant row is this times its unit count, so its stacked unit
	 * names and data rows line up.
	 */
	private static int LINEARLAYOUT_HIGHT = 35;

	private void initDataDepts() {
		// Clears the old table at once; the new one appears only after the response arrives and
		// the handler redraws.
		scroll_content.removeAllViews();
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		client.setTimeout(20000);

		client.get(getTableDataUrl(), params,
				new HttpResponseHandler(FDSWActivity.this, null) {
					@Override
					public void success(JSONObject jsonObject) {
						Log.e("TAG", jsonObject.toString());
						try {
							// Stores data.child as text and hands off to the handler, so drawing
							// runs on the thread that created the handler.
							if (jsonObject.getString("result").equals("success")) {
								contentString = jsonObject.getJSONObject("data")
										.getString("child");
								handler.sendEmptyMessage(0);
							} else {
								FDSWActivity.this.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										Toast.makeText(FDSWActivity.this, "返回错误",Toast.LENGTH_LONG).show();
									}
								});
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void error(JSONObject jsonObject) {
						Log.e("TAG", jsonObject.toString());
					}
				});
	}

	/**
	 * Table query per period: day uses timeOfDay, month uses time and year uses the year field.
	 * Mode "4" adds the group id; mode "3" returns "".
	 */
	private String getTableDataUrl() {
		String tableDataUrl = "";
		if ("1".equals(isGshbMark) || "2".equals(isGshbMark)) {
			if (timeFlag == "1") {
				tableDataUrl = tableDataPath + "?queryTime=" + timeOfDay ;
			} else if (timeFlag == "2") {
				tableDataUrl = tableDataPath + "?queryTime=" + time ;
			} else if (timeFlag == "3") {
				tableDataUrl = tableDataPath + "?queryTime=" + year ;
			}
		}else if ("3".equals(isGshbMark)) {
			
		}else if ("4".equals(isGshbMark)) {
			if (timeFlag == "1") {
				tableDataUrl = tableDataPath + "?queryTime=" + timeOfDay+"&groupPlantId="+userModel.getGroupPlantId();
			} else if (timeFlag == "2") {
				tableDataUrl = tableDataPath + "?queryTime=" + time+"&groupPlantId="+userModel.getGroupPlantId();
			} else if (timeFlag == "3") {
				tableDataUrl = tableDataPath + "?queryTime=" + year+"&groupPlantId="+userModel.getGroupPlantId();
			}
		}
		
		return tableDataUrl;
	}

	// 加载表格
	Handler handler = new Handler() {
		// The handler is created in a field initializer, so its looper is the one of the thread
		// building the activity, and drawTable runs there.
		@Override
		public void handleMessage(Message msg) {
			// 调用加载表格数据方法
			drawTable();
		}
	};
	
	private void drawTable(){
			scroll_content.removeAllViews();
		try {
			
			// Walks result[type].child, then [childType].child, to reach the plant list; each
			// plant has name, id and a child array of units. An index out of range makes
			// JSONArray.get throw JSONException, which is caught below and leaves the table empty.
			jzArrays = new HashMap<String, ArrayList<String>>();
			JSONArray result = new JSONArray(contentString);

			LinearLayout.LayoutParams dcParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);


			String curString = ((JSONObject) result.get(type)).getString("child");
			JSONArray curJson = new JSONArray(curString);

			String dcDataString = ((JSONObject) curJson.get(childType)).getString("child");

			JSONArray dcJson = new JSONArray(dcDataString);
			LinearLayout dcLL = new LinearLayout(FDSWActivity.this);
			dcLL.setLayoutParams(dcParams);
			dcLL.setOrientation(LinearLayout.VERTICAL);


			for (int j = 0; j < dcJson.length(); j++) {
				String dcName = ((JSONObject) dcJson.get(j)).getString("name");
				String plantInfoId = ((JSONObject) dcJson.get(j)).getString("id");

				String jzString = ((JSONObject) dcJson.get(j)).getString("child");
				List<HashMap<String, String>> jzData = new ArrayList<HashMap<String, String>>();
				JSONArray jzJson = new JSONArray(jzString);
				
				ArrayList<String> jzNames = new ArrayList<String>();
				ArrayList<String> jzIds = new ArrayList<String>();
				   // One row per plant with a fixed height of 35dp per unit. A plant with 3 units
				   // gets a 105dp row, with three 35dp data rows beside three unit names.
				   LinearLayout.LayoutParams dcItemParams = new LinearLayout.LayoutParams(
				     LinearLayout.LayoutParams.MATCH_PARENT,
				     commonFields.dip2px(LINEARLAYOUT_HIGHT)
				       * jzJson.length());
				   dcItemParams.gravity = Gravity.RIGHT
				     | Gravity.LEFT;
				
				LinearLayout dcItem = new LinearLayout(FDSWActivity.this);
				dcItem.setLayoutParams(dcItemParams);

				for (int k = 0; k < jzJson.length(); k++) {
					String jzName = ((JSONObject) jzJson.get(k)).getString("name");
					String jzId = ((JSONObject) jzJson.get(k)).getString("id");

					jzNames.add(jzName);
					// A null or empty unit id is stored as "0" so it stays parallel with jzNames.
					if (commonFields.isNull(jzId)) {
						jzId = "0";
					}
					jzIds.add(jzId);
					
					
					String targetOne = ((JSONObject) jzJson.get(k)).getString("targetOne");
					String targetThree = ((JSONObject) jzJson.get(k)).getString("targetThree");
					String targetTwo = ((JSONObject) jzJson.get(k)).getString("targetTwo");

					HashMap<String, String> jzItem = new HashMap<String, String>();
					jzItem.put("name", jzName);
					jzItem.put("targetOne", targetOne);
					jzItem.put("targetThree", targetThree);
					jzItem.put("targetTwo", targetTwo);
					jzData.add(jzItem);
				}
				// An empty id becomes "0" before the jzArrays keys are stored, so the map keys
				// match the view id that the click handler reads back.
				if (commonFields.isNull(plantInfoId)) {
					plantInfoId = "0";
				}
				if (plantInfoId.trim() != null) {
					jzArrays.put(plantInfoId.trim(), jzNames);
					jzArrays.put(plantInfoId.trim()+"ids", jzIds);
				}
				// The row keeps the plant name as its tag and the numeric plant id as its view id.
				// Id "12" becomes setId(12), and the click handler reads it back as "12" and
				// "12ids" to look up jzArrays.
				dcItem.setTag(dcName);
				dcItem.setId(Integer.parseInt(plantInfoId));
				dcItem.addView(getDcTv(FDSWActivity.this, dcName));
				dcItem.addView(getJzLL(FDSWActivity.this, jzData));
				dcItem.addView(getDataLL(FDSWActivity.this, jzData));
				dcLL.addView(dcItem);

				dcLL.addView(getHengLine(FDSWActivity.this));
				
				dcItem.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Switches to plant scope: takes that plant's unit lists, resizes buttons
						// to match, hides the panel and fetches plant totals. It clears the unit
						// before rebuilding the unit bar, which also loads the plant page.
						factoryName = v.getTag().toString();
						factoryId = v.getId() + "";
						Log.e("----",jzArrays.size()+"----");
						Log.e("----",v.getId()+"");
						Log.e("----","---------"+jzArrays.get(v.getId()+""));
						jzIdList = jzArrays.get(v.getId()+"ids");
						jzList = jzArrays.get(v.getId()+"");
						buttons = new TextView[jzList.size()];
						//点击之后 让dialog隐藏
						if (dialog_deptName.getVisibility()==View.VISIBLE) {
							dialog_deptName.setVisibility(View.GONE);
						}
						initData(factoryId);
						currentJzId = "";
						initFactoryUI();
					}
				});
			}
			// The top divider goes in first, then the block of plant rows.
			scroll_content.addView(getHengLine(FDSWActivity.this));
			scroll_content.addView(dcLL);

		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}

	// 表格数据信息背景
	private LinearLayout getDataLL(Context context,
			List<HashMap<String, String>> dataList) {

		// Third column of a plant row, weight 4 of the 3:2:4 split. It stacks one 35dp row per
		// unit with targetOne and targetTwo side by side.
		LinearLayout.LayoutParams dataParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);

		LinearLayout dataLL = new LinearLayout(context);
		dataParams.weight = 4;
		dataLL.setOrientation(LinearLayout.VERTICAL);
		dataLL.setLayoutParams(dataParams);

		for (int i = 0; i < dataList.size(); i++) {
			LinearLayout hangLL = new LinearLayout(context);
			LinearLayout.LayoutParams hangParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, commonFields.dip2px(LINEARLAYOUT_HIGHT));
			hangLL.setOrientation(LinearLayout.HORIZONTAL);
			hangLL.setLayoutParams(hangParams);

			String targetOne = dataList.get(i).get("targetOne");
			String targetTwo = dataList.get(i).get("targetTwo");

			hangLL.addView(getDataTv(context, targetOne, 0));
			hangLL.addView(getDataTv(context, targetTwo, 0));

			dataLL.addView(hangLL);
		}

		return dataLL;
	}

	// 表格数据信息标签背景
	private TextView getDataTv(Context context, String name, int mark) {
		// One equal-weight data cell in a unit row, 12sp white text centred.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);

		TextView textView = new TextView(context);
		textView.setText(name);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		textView.setTextColor(getResources().getColor(R.color.white));
		textView.setGravity(Gravity.CENTER);
		layoutParams.weight = 1;
		textView.setLayoutParams(layoutParams);

		return textView;
	}


	// 机组背景
	private LinearLayout getJzLL(Context context,
			List<HashMap<String, String>> jzList) {

		// Middle column, weight 2. Each unit name gets weight 1, so the names share the column
		// height equally.
		LinearLayout.LayoutParams jzParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
		LinearLayout.LayoutParams jzTvParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1);

		LinearLayout jzLL = new LinearLayout(context);
		jzParams.weight = 2;
		jzLL.setOrientation(LinearLayout.VERTICAL);
		jzLL.setGravity(Gravity.CENTER);
		jzLL.setLayoutParams(jzParams);

		for (int i = 0; i < jzList.size(); i++) {
			TextView textView = new TextView(context);
			textView.setText(jzList.get(i).get("name"));
			textView.setGravity(Gravity.CENTER);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			textView.setTextColor(getResources().getColor(R.color.white));
			textView.setLayoutParams(jzTvParams);
			jzLL.addView(textView);
		}
		return jzLL;
	}

	// 电厂名称背景
	private TextView getDcTv(Context context, String name) {
		// First column, weight 3, holding the plant name centred across its full row height.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
		TextView textView = new TextView(context);
		textView.setText(name);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		textView.setTextColor(getResources().getColor(R.color.white));
		textView.setGravity(Gravity.CENTER);
		layoutParams.weight = 3;
		textView.setLayoutParams(layoutParams);
		return textView;
	}

	// 横线背景
	private TextView getHengLine(Context context) {
		// Full-width 1dp horizontal divider.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				commonFields.dip2px(1));
		TextView textView = new TextView(context);
		textView.setBackgroundResource(R.color.table_line);
		textView.setLayoutParams(layoutParams);
		return textView;
	}

	// 竖线背景
	private TextView getShuLine(Context context) {
		// Full-height 1dp vertical divider.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(commonFields.dip2px(1),
				LinearLayout.LayoutParams.MATCH_PARENT);

		TextView textView = new TextView(context);
		textView.setBackgroundColor(getResources().getColor(R.color.line));
		textView.setLayoutParams(layoutParams);

		return textView;
	}

	/**
	 * Category buttons set the top-level index and redraw from the cached JSON without refetching.
	 */
	@Event(value = R.id.dialog_activity_gshb, type = View.OnClickListener.class)
	private void gshb_click(View v) {
		scroll_content.removeAllViews();
		type = 0;
		drawTable();
	}

	@Event(value = R.id.dialog_activity_cg, type = View.OnClickListener.class)
	private void cg_click(View v) {
		scroll_content.removeAllViews();
		type = 1;
		drawTable();
	}

	/**
	 * Sub-category buttons highlight the chosen border, reset the other two, set the second-level
	 * index and redraw from the cached JSON.
	 */
	@Event(value = R.id.dialog_activity_hd, type = View.OnClickListener.class)
	private void hd_click(View v) {
		scroll_content.removeAllViews();
		hd_tv.setBackgroundResource(R.drawable.text_shape_border_selected);
		fd_tv.setBackgroundResource(R.drawable.text_shape_border);
		gf_tv.setBackgroundResource(R.drawable.text_shape_border);
		childType=0;
		childType = 0;
		drawTable();
	}

	@Event(value = R.id.dialog_activity_fd, type = View.OnClickListener.class)
	private void fd_click(View v) {
		scroll_content.removeAllViews();
		hd_tv.setBackgroundResource(R.drawable.text_shape_border);
		fd_tv.setBackgroundResource(R.drawable.text_shape_border_selected);
		gf_tv.setBackgroundResource(R.drawable.text_shape_border);
		childType=1;
		drawTable();
	}

	@Event(value = R.id.dialog_activity_gf, type = View.OnClickListener.class)
	private void gf_click(View v) {
		scroll_content.removeAllViews();
		hd_tv.setBackgroundResource(R.drawable.text_shape_border);
		fd_tv.setBackgroundResource(R.drawable.text_shape_border);
		gf_tv.setBackgroundResource(R.drawable.text_shape_border_selected);
		childType=2;
		drawTable();
	}
	
	
	/**
	 * 选择到公司合并界面
	 * @param v
	 */
	@Event(value = R.id.activity_dialog_to_company, type = View.OnClickListener.class)
	private void to_company_ll_click(View v) {
		//清除这里名字显示层和机组选按钮择层
		factory_name_ll.removeAllViews();//回到统计界面
		
		// Returns to aggregate scope: clears the unit bar, plant and unit, hides the panel,
		// restores the title, then reloads aggregate totals and page.
		factoryId = "";
		currentJzId = "";
		//按钮隐藏
		if (dialog_deptName.getVisibility()==View.VISIBLE) {
			dialog_deptName.setVisibility(View.GONE);
		}
		if ("1".equals(isGshbMark) || "2".equals(isGshbMark)) {
			title_left.setText("公司合并");
		}else if ("4".equals(isGshbMark)) {
			title_left.setText(userModel.getGroupPlantName());
		}
		
		initData();
		webViewLoadData(time);
	}
	
	
	/**
	 * Rebuilds the unit bar with one button per unit, then a trailing whole-plant button that
	 * starts selected, and loads the plant page. buttons must have jzList.size() slots, and
	 * jzIdList must be parallel to jzList.
	 */
	private void initFactoryUI() {
		factory_name_ll.removeAllViews();// 清除原有视图
		title_left.setText(factoryName);
		//机组按钮
		for (int i = 0; i < jzList.size(); i++) {
			buttons[i] = getTv(FDSWActivity.this, jzList.get(i), 0);
			
			// A null or empty unit id gives the button id 1; otherwise the parsed id becomes the
			// view id that the click reads back as currentJzId.
			int id = 1;
			if (!commonFields.isNull(jzIdList.get(i))) {
				id =Integer.parseInt(jzIdList.get(i));
			}
			buttons[i].setId(id);
			
			buttons[i].setBackgroundResource(R.drawable.factory_unit_text_bg_normal_shape);
			factory_name_ll.addView(buttons[i]);
			buttons[i].setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Takes the unit id from the button, resets the other unit buttons and the
					// whole-plant button, highlights this one and loads the unit page. The header
					// totals stay at plant level.
					currentJzId = v.getId() + "";
					for (int j = 0; j < jzIdList.size(); j++) {
						if (v.getId() == buttons[j].getId()) {
							;
						}else {
							buttons[j].setBackgroundResource(R.drawable.factory_unit_text_bg_normal_shape);
						}
						v.setBackgroundResource(R.drawable.factory_unit_text_bg_orange_shape);
						factoryTv.setBackgroundResource(R.drawable.factory_unit_text_bg_normal_shape);
					}
					webViewLoadDataForJz(time, factoryId, v.getId() + "");
				}
			});
		}
		factoryTv = getTv(FDSWActivity.this, "全厂", 0);
		factoryTv.setBackgroundResource(R.drawable.factory_unit_text_bg_orange_shape);
		factoryTv.setSelected(true);
		factoryTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clears the unit selection, resets every unit button and reloads the plant page;
				// the header totals are not refetched.
				currentJzId="";
				for(int j=0;j<jzIdList.size();j++){
					buttons[j].setBackgroundResource(R.drawable.factory_unit_text_bg_normal_shape);
				}
				v.setBackgroundResource(R.drawable.factory_unit_text_bg_orange_shape);
				webViewLoadData(time);
			}
		});
		factory_name_ll.addView(factoryTv);
		
		webViewLoadData(time);//为单厂模式
	}
	private ArrayList<String> stringToList(String str) {
		// String.split drops trailing empty pieces: "a,b," gives ["a","b"], while "" gives one
		// empty element. str must not be null.
		String[] arr = str.split(","); // 将字符串转为字符数组
		ArrayList<String> list = new ArrayList<String>();
		for(int i=0;i<arr.length;i++) {
			list.add(arr[i]);
		}
		return list;
	}
	/**
	 * Same flow as initData(), but the header URL names the plant, so it works in every mode,
	 * including "3".
	 */
	private void initData(String factoryId) {
		AsyncHttpClient client = new AsyncHttpClient();
		Log.e("TAG", getTitleDataUrl(timeOfDay,factoryId));
		client.get(getTitleDataUrl(timeOfDay,factoryId), new HttpResponseHandler(FDSWActivity.this,null) {
			
			@Override
			public void success(JSONObject jsonObject) {
				try {
					Log.e("TAG", jsonObject.toString());
					if (jsonObject.getString("result").equals("success")) {
						final String swdl = jsonObject.getString("swdl");
						final String fdl = jsonObject.getString("fdl");
						
						FDSWActivity.this.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								title_value.setText(fdl);
								title_labelThree.setText(swdl);
							}
						});
					}else {
						FDSWActivity.this.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(FDSWActivity.this, "返回错误", Toast.LENGTH_LONG).show();
							}
						});
						
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void error(JSONObject jsonObject) {
				Log.e("TAG", jsonObject.toString());
			}
		});
	}
	/**
	 * Same tabTime patterns as the aggregate version, plus the plant id, with no mode check.
	 */
	private String getTitleDataUrl(String time, String plantInfoId) {
		String title_url ="";
		if (timeFlag == "1") {
			title_url = titlePath + "?tabTime="+ "yyyy-MM-dd" + "&plantInfoId="+plantInfoId;
		} else if (timeFlag == "2") {
			title_url = titlePath + "?tabTime="+ "yyyy-MM" + "&plantInfoId="+plantInfoId;
		} else if (timeFlag == "3") {
			title_url = titlePath + "?tabTime="+ "yyyy" + "&plantInfoId="+plantInfoId;
		}
		return title_url;
	}
	/**
	 * Unit-scope page URL, with the same date rules as webViewLoadData: day sends time, month
	 * sends currentYear_YM, year sends no date.
	 */
	private void webViewLoadDataForJz(String time,String plantInfoId,String unitInfoId) {
		isError=false;
		String ssfh_url = "";
		if (timeFlag == "1") {
			ssfh_url = path + "?queryTime=" + time  + "&plantInfoId="+plantInfoId+ "&unitInfoId="+unitInfoId;
		} else if (timeFlag == "2") {
			ssfh_url = path + "?queryTime=" + currentYear_YM  +  "&plantInfoId="+plantInfoId+ "&unitInfoId="+unitInfoId;
		} else if (timeFlag == "3") {
			ssfh_url = path +  "?plantInfoId="+plantInfoId+ "&unitInfoId="+unitInfoId;
		}
		Log.e("TAG", ssfh_url);
		ssfh_wView.clearView();
		ssfh_wView.loadUrl(ssfh_url);
	}
	/**
	 * Unit bar button: 15sp grey text with 5dp padding and margins. mark 1 gives an orange
	 * background, anything else white; the callers then replace it with a drawable.
	 */
	private TextView getTv(Context context, String name, int mark) {
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		
		TextView textView = new TextView(context);
		textView.setText(name);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		if (mark == 1) {
			textView.setBackgroundColor(getResources().getColor(R.color.deep_orange));
			textView.setTextColor(getResources().getColor(R.color.text_grey));
		} else {
			textView.setBackgroundColor(getResources().getColor(R.color.white));
			textView.setTextColor(getResources().getColor(R.color.text_grey));
		}
		textView.setGravity(Gravity.CENTER);
		textView.setPadding(commonFields.dip2px(5), 0, commonFields.dip2px(5), 0);
		layoutParams.setMargins(commonFields.dip2px(5), 0, commonFields.dip2px(5), 0);
		textView.setLayoutParams(layoutParams);
		
		return textView;
	}
	/**
	 * Opens on today's year and month, not on the last choice. It presets currentYear_YM and
	 * currentMonth_YM, so pressing OK without scrolling gives the current month.
	 */
	private void showYearAndMonthDatePicker(final String flg) {
		final Calendar calendar = Calendar.getInstance();
		chooseYear_YM = calendar.get(Calendar.YEAR);
		chooseMonth_YM = calendar.get(Calendar.MONTH);
		// 每次打开都重新填充，避免重复条目
		monthList.clear();
		yearList.clear();
		for (int i = 1; i < 13; i++) {
			if (i < 10) {
				monthList.add("0" + i);
			} else {
				monthList.add(i + "");
			}
		}
		// Years 1900 to 2099. The picker index is year minus 1900, so 2000 sits at index 100.
		for (int i = 1900; i < 2100; i++) {
			yearList.add(i + "");
		}
		final NumberPicker year_picker ;
		final NumberPicker month_picker;

		View view = View.inflate(this, R.layout.weekpicker, null);
		year_picker = (NumberPicker)view.findViewById(R.id.year);
		month_picker = (NumberPicker)view.findViewById(R.id.month);
		//月 年
		year_picker.setDisplayedValues(yearList
				.toArray(new String[yearList.size()]));
		year_picker.setFocusable(true);
		year_picker.setFocusableInTouchMode(true);
		year_picker.setMinValue(0);
		year_picker.setMaxValue(yearList.size() - 1);
		year_picker.setValue(chooseYear_YM-1900);
		currentYear_YM = yearList.get(chooseYear_YM-1900) + "";
		year_picker
				.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
					@Override
					public void onValueChange(NumberPicker picker,
											  int oldVal, int newVal) {
						currentYear_YM = yearList.get(newVal);
					}
				});
		month_picker.setDisplayedValues(monthList
				.toArray(new String[monthList.size()]));
		month_picker.setFocusable(true);
		month_picker.setFocusableInTouchMode(true);
		month_picker.setMinValue(0);
		month_picker.setMaxValue(monthList.size() - 1);
		// monthList holds "01".."12", so the 0-based Calendar month is the index of its padded
		// label.
		month_picker.setValue(chooseMonth_YM);
		currentMonth_YM = (monthList.get(chooseMonth_YM)) + "";
		month_picker
				.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
					@Override
					public void onValueChange(NumberPicker picker,
											  int oldVal, int newVal) {
						currentMonth_YM = (monthList
								.get(newVal)) + "";
					}
				});

		AlertDialog mAlertDialog = new AlertDialog.Builder(this)
				.setTitle("选择时间").setView(view)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Joins the chosen year and month into time, then reloads in the scope
						// given by flg. timeOfDay is not changed.
						time = currentYear_YM + "-" + currentMonth_YM;
							if (flg == "1") {
		                		initData();
		                		webViewLoadData(time);
		                	}else if (flg == "2") {
		                		initData(factoryId);
		                		webViewLoadData(time);
		                	}else if (flg == "3") {
		                		webViewLoadDataForJz(time,factoryId,currentJzId);
		                	}
						tv_time.setText(time);
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).create();
		mAlertDialog.show();
	}
	

	/**
	 * Reuses the year/month layout with the month picker and its label hidden. Opening it presets
	 * currentYear_YM to the current year.
	 */
	private void showYearDatePicker(final String flg) {
		final Calendar calendar = Calendar.getInstance();
		chooseYear_YM = calendar.get(Calendar.YEAR);
		// 每次打开都重新填充，避免重复条目
		yearList.clear();
		for (int i = 1900; i < 2100; i++) {
			yearList.add(i + "");
		}
		final NumberPicker year_picker ;
		final NumberPicker month_picker;
		final TextView month_tv;

		View view = View.inflate(this, R.layout.weekpicker, null);
		year_picker = (NumberPicker)view.findViewById(R.id.year);
		month_picker = (NumberPicker)view.findViewById(R.id.month);
		month_tv = (TextView)view.findViewById(R.id.month_tv);
			// 年
			month_tv.setVisibility(View.GONE);
			month_picker.setVisibility(View.GONE);
			year_picker.setDisplayedValues(yearList
					.toArray(new String[yearList.size()]));
			year_picker.setFocusable(true);
			year_picker.setFocusableInTouchMode(true);
			year_picker.setMinValue(0);
			year_picker.setMaxValue(yearList.size() - 1);
			year_picker.setValue(chooseYear_YM-1900);
			currentYear_YM = yearList.get(chooseYear_YM-1900) + "";
			year_picker
					.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
						@Override
						public void onValueChange(NumberPicker picker,
												  int oldVal, int newVal) {
							currentYear_YM = yearList.get(newVal);
						}
					});

		AlertDialog mAlertDialog = new AlertDialog.Builder(this)
				.setTitle("选择时间").setView(view)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
							// The loaders run before year is updated. The year-mode page and
							// header URLs carry no date, so the new year reaches only the table
							// query and the label.
							if (flg == "1") {
		                		initData();
		                		webViewLoadData(time);
		                	}else if (flg == "2") {
		                		initData(factoryId);
		                		webViewLoadData(time);
		                	}else if (flg == "3") {
		                		webViewLoadDataForJz(time,factoryId,currentJzId);
		                	}
							try {
								// Falls back to a fixed year if the selection is empty. If parsing
								// fails, year keeps its old value.
								if (commonFields.isNull(currentYear_YM)) {
									currentYear_YM = "2017";
								}
								year = Integer.parseInt(currentYear_YM);
							} catch (Exception e) {
								e.printStackTrace();
							}
							tv_time.setText(currentYear_YM);
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).create();
		mAlertDialog.show();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first, non-repeated back press closes the screen directly and consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
