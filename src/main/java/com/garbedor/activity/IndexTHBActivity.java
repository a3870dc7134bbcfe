/*
 * Shows a comparison screen for one of four measures selected by moduleType. The header has a
 * year-on-year block and a period-on-period block, and a pop-up table lists plants below it.
 * onCreate injects the views, loads the logged-in user and the role mark isGshbMark, and builds
 * both menu dialogs and the coal list adapter. For every role except "3" it also fetches both
 * table datasets. onStart then calls initData, which posts the role scope, time and module to
 * titlePath and fills the header through updateUnit and updateUI. Table responses are cached as
 * JSON strings, and a Handler message redraws them with drawTable (modules 1 and 2) or
 * drawTableForCoal (modules 3 and 4). The shared fields type, childType, factoryId, time and
 * moduleType hold the current selection; the click handlers change them and then redraw from the
 * cache or request again.
 */
package com.garbedor.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.garbedor.R;
import com.garbedor.adapter.CoalFactoryAdapter;
import com.garbedor.http.HttpResponseHandler;
import com.garbedor.model.CoalFactoryPo;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 首页同比环比activity
 */
@ContentView(R.layout.activity_index_thb)
public class IndexTHBActivity extends Activity {


	// 顶部布局的左侧布局及布局中的容器
	@ViewInject(R.id.title_left_ll)
	private LinearLayout title_left_ll;

	// 顶部布局右侧按钮及布局中的容器（弹出下拉框）
	@ViewInject(R.id.title_right_ll)
	private LinearLayout title_right_llLayout;

	// 顶部布局第一个时间标签
	@ViewInject(R.id.title_labelOne)
	private TextView title_labelOne;
	// 顶部布局第一个数据标签
	@ViewInject(R.id.title_valueOne)
	private TextView title_value;
	// 顶部布局数值标签
	@ViewInject(R.id.title_labelTwo)
	private TextView title_labelTwo;
	// 顶部布局单位标签
	@ViewInject(R.id.title_valueTwo)
	private TextView title_valueTwo;

	// 顶部布局左侧按钮
	@ViewInject(R.id.title_left_txt)
	private TextView title_left;

	// 表格弹出框布局
	@ViewInject(R.id.dialog_deptName)
	private LinearLayout dialog_deptName;


	// 公用的相关数据的获取
	private CommonFields commonFields;
	// 当前登录用户信息实体类
	private EbUser userModel;

	// 模块高度单位dp
	private static int LINEARLAYOUT_HIGHT = 35;

	// 请求的相应路径
	private String path = "";
	/**
	 * Set in onCreate to the power table URL, then overwritten with the coal table URL by
	 * initDataDeptsForCoal; initDataDepts reads its URL into a local instead.
	 */
	private String tableDataPath = "";
	// 获取数据的请求路径
	private String titlePath = "";
	// 初始化选中的时间
	private String time = "";
	/**
	 * Built by getCurrentTime as time plus "-" and the day of month.
	 */
	private String timeOfDay = "";

	// 选择模块：1:发电；2：上网；3：耗煤；4：存煤
	private String moduleType = "1";


	// 图片旋转动画
	Animation sendingAnim = null;
	/**
	 * Spun by startRotate at the start of each initData request.
	 */
	@ViewInject(R.id.image_tb)
	private ImageView image_tb;
	@ViewInject(R.id.image_hb)
	private ImageView image_hb;
	
	// tb箭头和hb箭头
	@ViewInject(R.id.image_tb_index)
	private ImageView image_tb_index;
	/**
	 * Shows the up or down arrow that updateUI picks from the sign of flagTwo; hidden when the
	 * flag is zero.
	 */
	@ViewInject(R.id.image_hb_index)
	private ImageView image_hb_index;
	

	// //////////////////////////////////////选择选择月份和年所需的变量
	// 用选择器获取到的年份集合
	private List<String> yearList = new ArrayList<String>();
	// 用选择器获取到的月份集合
	private List<String> monthList = new ArrayList<String>();
	// 用选择器获取到的年份
	private String currentYear_YM = "";

	// 用选择器获取到的日期,YM表示年月
	private String currentMonth_YM = "";
	// 年，月
	private int year, month, day;
	/**
	 * Current year and zero-based month, read each time the picker opens; they serve as starting
	 * indexes into yearList (year − 1900) and monthList.
	 */
	private int chooseYear_YM;
	private int chooseMonth_YM;

	// //////////////////////////////////////
	// /////////////////////////////////////联网相关
	// 登录人的级别：1、2为公司合并，4为集团，3为单个电厂
	private String isGshbMark = "0";
	// /////////////////////////////////////

	// 请求到的表格数据
	private String contentString = "";
	// 煤炭的表格数据
	private String contentStringForCoal = "";
	
	// 当前选择的表格类型
	private int type = 0;
	// 孩子集合中的当前模块
	private int  childType = 0;
	// 当前筛选出的厂的名称
	private String factoryName = "";
	// 当前筛选出的厂的ID
	private String factoryId = "";
	
	
	
	TextView tv_confirm;
	


	/**
	 * The call order matters. Views must be injected before initUI touches them. getCurrentTime
	 * runs after initUI so the real month replaces the label initUI wrote. Both dialogs must exist
	 * before onStart binds listeners to their menu items, and init must create the adapter before
	 * any table response is drawn.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Also supplies getURL, dip2px and isNull, which are used throughout this activity.
		commonFields = CommonFields.getInstance(this);
		commonFields.setFullScreen();
		// 状态栏隐藏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// 将此活动放入活动管理中（用于全局注销用户用）
		ExitApp.getInstance().addActivity(this);
		// Fills every @ViewInject field and registers the @Event click methods; no injected view
		// may be used before this line.
		x.view().inject(this);

		// 拿到公用数据
		userModel = (EbUser) SystemHelper.getObject(this, "currentDoctor",
				new EbUser());
		// 拿到请求所需的URL地址
		titlePath = commonFields.getURL("URL_INDEX_TITLE");
		tableDataPath = commonFields.getURL("URL_INDEX_POWER_TABLE_DATE");
		// 该登陆人是否是公司数据还是工厂数据

		isGshbMark = userModel.getModuleId();

		initUI();
		getCurrentTime();
		initDialogUI();
		initModuleDialogUI();
		init();
		imageRotate();
		// A single-plant user (role "3") gets no plant tables at startup, because the plant is
		// fixed by the user record.
		if(!"3".equals(isGshbMark)){
			initDataDepts();
			initDataDeptsForCoal();
		}

	}

	/**
	 * Runs each time the activity becomes visible, so the header data is requested again after
	 * every return to this screen.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		initData();
		// The menu item views passed here were created by initDialogUI and initModuleDialogUI in
		// onCreate, which runs before onStart.
		setOnClickListener(title_left_ll, title_right_llLayout,
				titleMenu_deptName, titleMenu_choseModule,
				titleMenu_selectTime, moduleMenu_fd, moduleMenu_sw,
				moduleMenu_mh, moduleMenu_cm);
	}

	/**
	 * 方法摘要：图表的初始化
	 */
	private void init() {
		// listinfos is handed to the adapter and later cleared and refilled in place by
		// drawTableForCoal.
		listinfos = new ArrayList<CoalFactoryPo>();
		coalFactoryAdapter = new CoalFactoryAdapter(listinfos, this);
		coalFactoryListView.setAdapter(coalFactoryAdapter);
	}
	
	/**
	 * Modules 1 and 2 show the scrolling table built in scroll_content; any other module shows the
	 * coal ListView.
	 */
	private void scollerOrListView(){
		if(moduleType.equals("1")||moduleType.equals("2")){
			gdlist_container.setVisibility(View.GONE);
			scroll_container.setVisibility(View.VISIBLE);
		}else{
			scroll_container.setVisibility(View.GONE);
			gdlist_container.setVisibility(View.VISIBLE);
		}
	}

	/** 绑定点击事件的方法 */
	private void setOnClickListener(View... views) {
		for (View view : views) {
			view.setOnClickListener(onClickListener);
		}
	}

	/**
	 * One listener serves the title bar buttons and both dialogs' menu items, and dispatches on
	 * the view id.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {

		public void onClick(View v) {
			// Clears the plant selection before closing the screen.
			if (v.getId() == R.id.title_left_ll) {
				factoryId = "";
				finish();
			} else if (v.getId() == R.id.title_right_ll) {// 展示下拉菜单
				if (dialog_deptName.getVisibility() == View.VISIBLE) {
					dialog_deptName.setVisibility(View.GONE);
				}
				if (titleDialog.isShowing()) {
					titleDialog.dismiss();
				} else {
					if("1".equals(isGshbMark) || "2".equals(isGshbMark) ){
						to_company_tv.setText("公司合并");
					}else if("4".equals(isGshbMark)){
						to_company_tv.setText(userModel.getGroupPlantName());
					}else if("3".equals(isGshbMark)){
						// A role "3" user has a fixed plant, so the plant-selection item and its
						// divider are hidden.
						titleMenu_deptName.setVisibility(View.GONE);
						titleMenu_deptName_line.setVisibility(View.GONE);
					}
					titleDialog.show();
				}
			} else if (v.getId() == R.id.ssfh_title_dialog_deptName) {
				titleDialog.dismiss();
				if (dialog_deptName.getVisibility() == View.GONE) {
					dialog_deptName.setVisibility(View.VISIBLE);
				} else {
					dialog_deptName.setVisibility(View.GONE);
				}
				scollerOrListView();
				if(moduleType.equals("1")||moduleType.equals("2")){
					dialog_deptName_table_tag_coal.setVisibility(View.GONE);
					dialog_deptName_table_tag_fd.setVisibility(View.VISIBLE);
					initDataDepts();
				}else{
					dialog_deptName_table_tag_fd.setVisibility(View.GONE);
					dialog_deptName_table_tag_coal.setVisibility(View.VISIBLE);
					initDataDeptsForCoal();
				}
				
			}else if (v.getId() == R.id.index_thb_title_dialog_chose_module) {
				titleDialog.dismiss();
				monuleDialog.show();

				// 点击时间选择后重新去后台请求数据
			} else if (v.getId() == R.id.ssfh_title_dialog_selectTime) {
				titleDialog.dismiss();
				
				if(TextUtils.isEmpty(factoryId)||factoryId.equals("0")){
					showYearAndMonthDatePicker("1");
				}else{
					showYearAndMonthDatePicker("2");
				}
				
			}
			
			
			else if (v.getId() == R.id.index_module_dialog_fd) {
				// Each module item sets the header label and moduleType, then refreshes only the
				// header; the table is redrawn for the new module when the panel is next opened.
				title_value.setText("发电量：");
				monuleDialog.dismiss();
				moduleType = "1";
				initData();
				
			} else if (v.getId() == R.id.index_module_dialog_sw) {
				title_value.setText("上网电量：");
				monuleDialog.dismiss();
				moduleType = "2";
				initData();
				
			} else if (v.getId() == R.id.index_module_dialog_mh) {
				title_value.setText("煤耗量：");
				monuleDialog.dismiss();
				moduleType = "3";
				initData();
				
			} else if (v.getId() == R.id.index_module_dialog_cm) {
				title_value.setText("存煤量：");
				monuleDialog.dismiss();
				moduleType = "4";
				initData();
			}
				

		}
	};

	/*
	 * 用于请求到数据后能更新UI
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if(!moduleType.equals("1") && !moduleType.equals("2")){
				drawTableForCoal();
			}else{
				drawTable();
			}
		}

	};

	/**
	 * 选择年月的方法
	 */
	private void showYearAndMonthDatePicker(String flg) {
		// Calendar.MONTH is zero-based, which matches monthList, where index 0 is "01". For
		// example, March gives MONTH 2, and monthList.get(2) is "03".
		Calendar calendar = Calendar.getInstance();
		// 获取当前年月日
		chooseYear_YM = calendar.get(Calendar.YEAR);
		chooseMonth_YM = calendar.get(Calendar.MONTH);
		monthList.clear();
		yearList.clear();
		// Builds "01" to "12" so the chosen month is always two digits in time.
		for (int i = 1; i < 13; i++) {
			if (i < 10) {
				monthList.add("0" + i);
			} else {
				monthList.add(i + "");
			}
		}

		// Years 1900 to 2099, 200 entries; a current year outside this range would make the index
		// lookups below fail.
		for (int i = 1900; i < 2100; i++) {
			yearList.add(i + "");
		}
		View view = View.inflate(this, R.layout.weekpicker, null);
		final NumberPicker year_picker = (NumberPicker) view
				.findViewById(R.id.year);
		NumberPicker month_picker = (NumberPicker) view.findViewById(R.id.month);
		year_picker.setDisplayedValues(yearList.toArray(new String[yearList
				.size()]));
		year_picker.setFocusable(true);
		year_picker.setFocusableInTouchMode(true);
		year_picker.setMinValue(0);
		year_picker.setMaxValue(yearList.size() - 1);
		// Picker index is the year offset from 1900; for example, year 1950 sits at index 50.
		year_picker.setValue(chooseYear_YM - 1900);
		// Seeds the selection so that confirming without scrolling keeps the current year and
		// month.
		currentYear_YM = yearList.get(chooseYear_YM - 1900) + "";
		year_picker
				.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
					// 滚轮的省去你进行修改时触发该方法
					// picker 当期那的滚轮
					// oldValue 修改前的值
					// newValue 修改后的值
					@Override
					public void onValueChange(NumberPicker picker, int oldVal,
							int newVal) {
						// 给当前的选中值重新赋值
						currentYear_YM = yearList.get(newVal) + "";
					}
				});
		month_picker.setDisplayedValues(monthList.toArray(new String[monthList
				.size()]));
		month_picker.setFocusable(true);
		month_picker.setFocusableInTouchMode(true);
		month_picker.setMinValue(0);
		month_picker.setMaxValue(monthList.size() - 1);
		month_picker.setValue(chooseMonth_YM);
		currentMonth_YM = monthList.get(chooseMonth_YM) + "";
		month_picker
				.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
					// 滚轮的省去你进行修改时触发该方法
					// picker 当期那的滚轮
					// oldValue 修改前的值
					// newValue 修改后的值
					@Override
					public void onValueChange(NumberPicker picker, int oldVal,
							int newVal) {
						// 给当前的选中值重新赋值
						currentMonth_YM = monthList.get(newVal) + "";

					}
				});

		// 对话框
		AlertDialog mAlertDialog = new AlertDialog.Builder(this).setTitle("选择时间")
				.setView(view)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					// time becomes "yyyy-MM", which is the queryTime sent by the header and table
					// requests; only the header is fetched again here.
					public void onClick(DialogInterface dialog, int which) {
						time = currentYear_YM + "-" + currentMonth_YM;
						title_labelOne.setText(time);
						
						if(flg=="1"){
							initData();
						}else if(flg=="2"){
							initData();
						}
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					// Cancelling leaves time and the header unchanged.
					public void onClick(DialogInterface dialog, int which) {

					}
				}).create();
		mAlertDialog.show();
	}

	/**
	 * 获取当前时间的方法
	 */
	private void getCurrentTime() {
		// 中国 中文
		Calendar mycalendar = Calendar.getInstance(Locale.CHINA);
		// The calendar is set to the present moment, so year, month and day describe today.
		Date mydate = new Date();
		mycalendar.setTime(mydate); // Date 换成已知的，可获得已知日期的信息

		// 当前时间
		year = mycalendar.get(Calendar.YEAR);
		// Calendar.MONTH counts from 0, so 1 is added for the calendar month. In March MONTH is 2
		// and time becomes "yyyy-03"; the day part is not zero-padded, so timeOfDay can end in "-5".
		month = mycalendar.get(Calendar.MONTH);
		// Kept as an integer; dayString below is not padded to two digits.
		day = mycalendar.get(Calendar.DAY_OF_MONTH);
		String dayString = (day + "");

		// Adds 1 to the zero-based month and pads values below 10.
		int myMonth = month + 1;
		if (myMonth < 10) {
			time = year + "-" + "0" + myMonth ;
		} else {
			time = year + "-" + myMonth ;
		}
		// For example, day 5 of March gives time "yyyy-03" and timeOfDay "yyyy-03-5".
		timeOfDay = time + "-" + dayString;
		// 顶部布局时间赋值
		title_labelOne.setText(time);
		
	}

	/**
	 * 初始化相关UI组件的方法
	 */
	private void initUI() {
		// 顶部左侧按钮（公司选择的按钮），以及登陆用户数据赋值
		if ("1".equals(isGshbMark) || "2".equals(isGshbMark)) {
			// The left title shows the scope the header data covers. Roles "1" and "2" show the
			// merged company label, role "4" shows the group name, and role "3" shows its own
			// plant.
			title_left.setText("公司合并");
		} else if ("4".equals(isGshbMark)) {
			title_left.setText(userModel.getGroupPlantName());
		} else if ("3".equals(isGshbMark)) {
			// A role "3" user starts with its own plant selected, so initData sends that
			// plantInfoId from the first request.
			factoryName = userModel.getPlantInfoName();
			factoryId = userModel.getPlantInfoId();
			title_left.setText(userModel.getPlantInfoName());
		}
		
		// These header texts stay only until getCurrentTime writes the month and updateUI writes
		// the value.
		title_labelOne.setText("2017-01");
		title_value.setText("发电量：");
		// dip2px turns the dp paddings into pixels for the current screen density.
		title_value.setPadding(commonFields.dip2px(25), 0, commonFields.dip2px(2), 0);
		title_labelTwo.setText("13343.0");
		title_labelTwo.setPadding(commonFields.dip2px(3), 0, commonFields.dip2px(5), 0);
		title_labelTwo.setTextColor(getResources().getColor(R.color.red));
		title_valueTwo.setVisibility(View.VISIBLE);
		title_valueTwo.setText("万kw.h");
		
	}

	// 下拉菜单内的控件
	private LinearLayout titleMenu_company_combination_container;
	// 选择模块、选择单位、选择时间等菜单项
	private TextView titleMenu_choseModule, titleMenu_choseModule_line,
			titleMenu_deptName, titleMenu_selectTime, titleMenu_deptName_line;

	/**
	 * The drop-down title menu, created once in initDialogUI and shown or dismissed by the right
	 * title button.
	 */
	private Dialog titleDialog;

	@SuppressWarnings("deprecation")

	/**
	 * 初始化选择部门的控件
	 */
	private void initDialogUI() {
		// Inflates the title menu and keeps its items in fields so that onStart can bind listeners
		// and the click handler can hide items by role.
		View view = View.inflate(this, R.layout.index_thb_title_dialog, null);

		// 菜单项赋值
		titleMenu_choseModule = (TextView) view
				.findViewById(R.id.index_thb_title_dialog_chose_module);
		titleMenu_choseModule_line = (TextView) view
				.findViewById(R.id.index_thb_title_dialog_chose_module_line);
		titleMenu_deptName = (TextView) view
				.findViewById(R.id.ssfh_title_dialog_deptName);
		titleMenu_deptName_line = (TextView) view
				.findViewById(R.id.ssfh_title_dialog_deptName_line);
		titleMenu_selectTime = (TextView) view
				.findViewById(R.id.ssfh_title_dialog_selectTime);

		// With RIGHT|TOP gravity, lp.x and lp.y below act as offsets from the window's right and
		// top edges. The menu therefore opens 10dp from the right and 48dp down.
		titleDialog = new Dialog(this, R.style.title_dialog);
		titleDialog.setContentView(view);
		titleDialog.setCanceledOnTouchOutside(true);
		// The view has layout params only after setContentView has attached it; the width is then
		// fixed at 120dp.
		ViewGroup.LayoutParams temp = view.getLayoutParams();
		temp.width = commonFields.dip2px(120);

		Window dialogWindow = titleDialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.RIGHT | Gravity.TOP);

		// Edits the attributes object returned by the window rather than a copy made here.
		lp.x = commonFields.dip2px(10);
		lp.y = commonFields.dip2px(48);
	}

	// 弹出框内选择模块(发电、上网电量、存煤、耗煤)（choseUnit）
		private TextView moduleMenu_fd,moduleMenu_sw,moduleMenu_mh,moduleMenu_cm;
		private Dialog monuleDialog;

		/**
		 * 初始化模块选择的控件
		 */
		private void initModuleDialogUI() {
			// Uses the same construction and placement as initDialogUI, for the four module
			// choices.
			View view = View.inflate(this, R.layout.index_thb_module_dialog, null);
			
			moduleMenu_fd = (TextView) view.findViewById(R.id.index_module_dialog_fd);
			moduleMenu_sw = (TextView) view.findViewById(R.id.index_module_dialog_sw);
			moduleMenu_mh = (TextView) view.findViewById(R.id.index_module_dialog_mh);
			moduleMenu_cm = (TextView) view.findViewById(R.id.index_module_dialog_cm);

			// The module menu shares the title menu's style and position, so it appears in the
			// same spot when it replaces the title menu.
			monuleDialog = new Dialog(this, R.style.title_dialog);
			monuleDialog.setContentView(view);
			monuleDialog.setCanceledOnTouchOutside(true);
			ViewGroup.LayoutParams temp = view.getLayoutParams();
			temp.width = commonFields.dip2px(120);

			Window dialogWindow = monuleDialog.getWindow();
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			dialogWindow.setGravity(Gravity.RIGHT | Gravity.TOP);

			lp.x = commonFields.dip2px(10);
			lp.y = commonFields.dip2px(48);
		}

	// 请求网络数据，进行UI更新
	private void initData() {
		// Starts the spin on both header icons before the request goes out.
		startRotate();
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();

		// 根据用户角色拼接请求参数
		if ("1".equals(isGshbMark) || "2".equals(isGshbMark)) {
			// 是否有筛选出公司
			if (!TextUtils.isEmpty(factoryId) && !factoryId.equals("0")) {
				params.put("plantInfoId", factoryId);
			}
		} else if ("4".equals(isGshbMark)) {
			// 是否有筛选出公司(先获取公司级下的指标，集团级下的指标)
			if (!TextUtils.isEmpty(factoryId) && !factoryId.equals("0")) {
				params.put("plantInfoId", factoryId);
			} else {
				params.put("groupPlantId", userModel.getGroupPlantId());
			}
		} else if ("3".equals(isGshbMark)) {
			params.put("plantInfoId", factoryId);
		}

		
		// Every request carries the selected month and the module code.
		params.put("queryTime", time);
		params.put("type", moduleType);

		Log.e("TAG", params + "===================");
		// HttpResponseHandler routes the reply to success or error.
		client.post(titlePath, params, new HttpResponseHandler(this, null) {

			@Override
			public void success(final JSONObject jsonObject) {
				try {
					Log.e("TAG", jsonObject.toString());
					// runOnUiThread runs the update at once when already on the main thread and
					// otherwise posts it there. Units are set before values so that both change
					// together.
					if (jsonObject.getString("result").equals("success")) {
						runOnUiThread(new Runnable() {
							public void run() {
								// 改变单位
								updateUnit();
								// 更新UI
								updateUI(jsonObject);
							}
						});
					} else {
						runOnUiThread(new Runnable() {
							public void run() {
								Toast.makeText(IndexTHBActivity.this, "返回错误",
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
				// Shows the server's own "error" text, but only when result equals "error".
				Log.e("TAG", jsonObject.toString());
				try {
					if (jsonObject.getString("result").equals("error")) {
						String error = jsonObject.getString("error");
						runOnUiThread(new Runnable() {
							public void run() {
								Toast.makeText(IndexTHBActivity.this, error,
										Toast.LENGTH_LONG).show();
							}
						});
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Expects data1, data2, dataTime1 and dataTime2 to be strings holding JSON arrays of strings.
	 * Index 0 holds the selected period and index 1 the comparison period. flagOne and flagTwo are
	 * integer strings whose sign picks the arrow.
	 */
	private void updateUI(JSONObject jsonObject) {
		try {
			// 顶部指标及同比
			String flagOne = jsonObject.getString("flagOne");
			String targetOne = jsonObject.getString("targetOne");
			
			String data1 = jsonObject.getString("data1");
			JSONArray array1 = new JSONArray(data1);
			String tb_data1 = (String)array1.get(0);
			String tb_data2 = (String)array1.get(1);
			
			String  dataTime1 = jsonObject.getString("dataTime1");
			JSONArray time1 = new JSONArray(dataTime1);
			String tb_time1 =  (String)time1.get(0);
			String tb_time2 =  (String)time1.get(1);
			
			// A missing flag counts as zero, which hides the arrow instead of failing the parse.
			if(commonFields.isNull(flagOne)){
				flagOne = "0";
			}
			
			title_labelTwo.setText(tb_data1);
			// For example, flagOne "-1" shows left_down. INVISIBLE, unlike GONE, keeps the arrow's
			// space so the layout does not shift.
			if(Integer.parseInt(flagOne)>0){
				image_tb_index.setImageDrawable(getResources().getDrawable(R.drawable.right_up));
				image_tb_index.setVisibility(View.VISIBLE);
			}else if(Integer.parseInt(flagOne)<0){
				image_tb_index.setImageDrawable(getResources().getDrawable(R.drawable.left_down));
				image_tb_index.setVisibility(View.VISIBLE);
			}else{
				image_tb_index.setVisibility(View.INVISIBLE);
			}
			
			// 环比指标
			String flagTwo = jsonObject.getString("flagTwo");
			String targetTwo = jsonObject.getString("targetTwo");
			String data2 = jsonObject.getString("data2");
			
			JSONArray array2 = new JSONArray(data2);
			String hb_data1 = (String)array2.get(0);
			String hb_data2 = (String)array2.get(1);
			
			String  dataTime2 = jsonObject.getString("dataTime2");
			JSONArray time2 = new JSONArray(dataTime2);
			String hb_time1 =  (String)time2.get(0);
			String hb_time2 =  (String)time2.get(1);
			
			if(commonFields.isNull(flagTwo)){
				flagTwo = "0";
			}
			if(Integer.parseInt(flagTwo)>0){
				image_hb_index.setImageDrawable(getResources().getDrawable(R.drawable.right_up));
				image_hb_index.setVisibility(View.VISIBLE);
			}else if(Integer.parseInt(flagTwo)<0){
				image_hb_index.setImageDrawable(getResources().getDrawable(R.drawable.left_down));
				image_hb_index.setVisibility(View.VISIBLE);
			}else{
				image_hb_index.setVisibility(View.INVISIBLE);
			}
			
			// The year-on-year block shows the indicator from targetOne, then each period label
			// with its value.
			tb_value.setText(targetOne);
			tb_chose_year.setText(tb_time1);
			tb_chose_year_value.setText(tb_data1);
			tb_last_year_value.setText(tb_data2);
			tb_last_year.setText(tb_time2);
			
			hb_value.setText(targetTwo);
			hb_chose_year.setText(hb_time1);
			hb_chose_year_value.setText(hb_data1);
			hb_last_year_value.setText(hb_data2);
			hb_last_year.setText(hb_time2);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 方法摘要：改变单位
	 */
	private void updateUnit() {
		// Modules 1 and 2 are shown in 万kw.h, and every other module in 万吨, in all five unit
		// labels.
		if(moduleType.equals("1") || moduleType.equals("2")){
			title_valueTwo.setText("万kw.h");
			hb_unit.setText("万kw.h");
			hb_last_year_unit.setText("万kw.h");
			tb_unit.setText("万kw.h");
			tb_last_year_unit.setText("万kw.h");
		}
		
		
		
		else{
			title_valueTwo.setText("万吨");
			hb_unit.setText("万吨");
			hb_last_year_unit.setText("万吨");
			tb_unit.setText("万吨");
			tb_last_year_unit.setText("万吨");
		}
		
	}
	
	//以下都是表格中数据联网更新方法：
	
	// 表格主体布局
	@ViewInject(R.id.ssfh_scroll_container)
	private ScrollView scroll_container;
	// 动态为表格设置数据的容器
	@ViewInject(R.id.ssfh_scroll_content)
	private LinearLayout scroll_content;
	
	//表格类型标签布局
	@ViewInject(R.id.dialog_deptName_table_tag_fd)
	private LinearLayout dialog_deptName_table_tag_fd;
	@ViewInject(R.id.dialog_deptName_table_tag_coal)
	private LinearLayout dialog_deptName_table_tag_coal;
	
	// 电厂经济表中的三个按钮
	@ViewInject(R.id.dialog_activity_hd)
	private TextView hd_tv;
	@ViewInject(R.id.dialog_activity_fd)
	private TextView fd_tv;
	@ViewInject(R.id.dialog_activity_gf)
	private TextView gf_tv;
	
	//弹出框内指标，同比，环比tv
	//同比
	@ViewInject(R.id.tb_value)
	private TextView tb_value;
	@ViewInject(R.id.tb_chose_year)
	private TextView tb_chose_year;
	@ViewInject(R.id.tb_chose_year_value)
	private TextView tb_chose_year_value;
	@ViewInject(R.id.tb_last_year)
	private TextView tb_last_year;
	@ViewInject(R.id.tb_last_year_value)
	private TextView tb_last_year_value;
	@ViewInject(R.id.tb_unit)
	private TextView tb_unit;
	@ViewInject(R.id.tb_last_year_unit)
	private TextView tb_last_year_unit;
	
	//环比
	@ViewInject(R.id.hb_value)
	private TextView hb_value;
	@ViewInject(R.id.hb_chose_year)
	private TextView hb_chose_year;
	@ViewInject(R.id.hb_chose_year_value)
	private TextView hb_chose_year_value;
	@ViewInject(R.id.hb_last_year)
	private TextView hb_last_year;
	@ViewInject(R.id.hb_last_year_value)
	private TextView hb_last_year_value;
	@ViewInject(R.id.hb_unit)
	private TextView hb_unit;
	@ViewInject(R.id.hb_last_year_unit)
	private TextView hb_last_year_unit;
	
	
	// 点击对应的弹出框的该筛选的位置
	@ViewInject(R.id.activity_dialog_to_company)
	private LinearLayout to_company_ll;
	@ViewInject(R.id.activity_dialog_to_company_tv)
	private TextView to_company_tv;

	/**
	 * 请求网络数据方法
	 */
	private void initDataDepts(){
		// Only role "4" sends a scope (its group); all other roles request the table with just the
		// month.
		scroll_content.removeAllViews();
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();

		params.put("queryTime", time);
		if("4".equals(isGshbMark)){
			params.put("groupPlantId", userModel.getGroupPlantId());
		}

		// Allows up to 20000 ms before the request times out.
		client.setTimeout(20000);
		String path = commonFields.getURL("URL_INDEX_POWER_TABLE_DATE");
		client.get(path, params, new HttpResponseHandler(IndexTHBActivity.this, null) {

			@Override
			public void success(final JSONObject jsonObject) {
				Log.e("TAG", jsonObject.toString());
				try {
					if (jsonObject.getString("result").equals("success")) {
						// Stores the raw data.child array as a string; the Handler parses it on
						// the main thread, and gshb_click and the other tab methods parse it again
						// later without a new request.
						contentString = jsonObject.getJSONObject("data").getString("child");
						handler.sendEmptyMessage(0);

					} else {
						runOnUiThread(new Runnable() {
							public void run() {
								Toast.makeText(IndexTHBActivity.this, "返回错误",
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
				// Any failed request, whatever its cause, shows the same network message.
				runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(IndexTHBActivity.this, "网络异常，请确认网络良好后重新请求！",
								Toast.LENGTH_LONG).show();
					}
				});
			}
		});
	}
	
	/**
	 * 请求网络数据方法（煤炭）
	 */
	private void initDataDeptsForCoal(){
		// Same flow as initDataDepts, but it fills contentStringForCoal from the coal table URL.
		scroll_content.removeAllViews();
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();

		params.put("queryTime", time);
		if("4".equals(isGshbMark)){
			params.put("groupPlantId", userModel.getGroupPlantId());
		}

		
		client.setTimeout(20000);
		tableDataPath = commonFields.getURL("URL_INDEX_COAL_TABLE_DATE");
		client.get(tableDataPath, params, new HttpResponseHandler(IndexTHBActivity.this, null) {

			@Override
			public void success(final JSONObject jsonObject) {
				Log.e("TAG========", jsonObject.toString());
				try {
					if (jsonObject.getString("result").equals("success")) {
						contentStringForCoal = jsonObject.getJSONObject("data").getString("child");
						handler.sendEmptyMessage(0);

					} else {
						runOnUiThread(new Runnable() {
							public void run() {
								Toast.makeText(IndexTHBActivity.this, "返回错误",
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
				runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(IndexTHBActivity.this, "网络异常，请确认网络良好后重新请求！",
								Toast.LENGTH_LONG).show();
					}
				});
			}
		});
	}
	
	/**
	 * 绘制表格方法（除了煤炭的方法）
	 */
	private void drawTable(){
		// Walks three levels of the cached JSON: result[type].child, then [childType].child, which
		// is the plant array. Each plant has name, id and a child array of units with name, id,
		// targetOne, targetTwo and targetThree. An out-of-range index or bad field throws into the
		// catch, leaving scroll_content empty.
		scroll_content.removeAllViews();
		
		try {
			JSONArray result = new JSONArray(contentString);
			LinearLayout.LayoutParams dcParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			
			// 获取需要绘制表格的地方
			// 主容器
			// 1、首先获取选中的指标
			String curString = ((JSONObject)result.get(type)).getString("child");
			
			
			// 2、在指标中获取当前展示的tableList模块
			JSONArray curJson =new JSONArray(curString);
			String dcDataString =((JSONObject)curJson.get(childType)).getString("child");
			JSONArray dcJson =new JSONArray(dcDataString);
			
			
			LinearLayout dcLL = new LinearLayout(IndexTHBActivity.this);
			dcLL.setLayoutParams(dcParams);
			dcLL.setOrientation(LinearLayout.VERTICAL);
			
			// 如果没有电厂id就判定为0
			// 循环加入电厂
			for(int j=0;j<dcJson.length();j++){
					String dcName = ((JSONObject)dcJson.get(j)).getString("name");
					String plantInfoId = ((JSONObject)dcJson.get(j)).getString("id");
					
					String jzString = ((JSONObject)dcJson.get(j)).getString("child");
					// 机组模块
					List<HashMap<String,String>> jzData = new ArrayList<HashMap<String,String>>();
					JSONArray jzJson =new JSONArray(jzString);
					ArrayList<String> list = new ArrayList<String>();
					ArrayList<String> JzIdlist = new ArrayList<String>();
					// Row height grows with the unit count; for example, 3 units give 3 × 35dp =
					// 105dp, so each unit line gets about 35dp.
					LinearLayout.LayoutParams dcItemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT
									, commonFields.dip2px(LINEARLAYOUT_HIGHT) * jzJson.length());
					dcItemParams.gravity = Gravity.FILL_HORIZONTAL;
					// 电厂容器
					LinearLayout dcItem = new LinearLayout(this);
					dcItem.setLayoutParams(dcItemParams);
					// Overwritten on every unit, so the right-hand column shows the targetTwo of
					// the plant's last unit.
					String swl = "";
					
					
					for (int k = 0; k < jzJson.length(); k++) {
						String jzName = ((JSONObject)jzJson.get(k)).getString("name");
						String jzId = ((JSONObject)jzJson.get(k)).getString("id");
						
						list.add(jzName);
						JzIdlist.add(jzId);
						
						String targetOne = ((JSONObject)jzJson.get(k)).getString("targetOne");
						String targetThree = ((JSONObject)jzJson.get(k)).getString("targetThree");
						String targetTwo = ((JSONObject)jzJson.get(k)).getString("targetTwo");
						swl = targetTwo;
						
						HashMap<String,String> temp = new HashMap<String, String>();
						temp.put("name", jzName);
						temp.put("targetOne", targetOne);
						temp.put("targetThree",targetThree );
						temp.put("targetTwo",targetTwo);
						
						jzData.add(temp);
					}
					dcItem.setTag(dcName);
					// The plant id is carried in the row's view id and its name in the tag, which
					// the row's click listener reads back. A missing id becomes 0, which initData
					// treats as no plant selected.
					if(commonFields.isNull(plantInfoId)){
						plantInfoId = "0";
					}
					dcItem.setId(Integer.parseInt(plantInfoId));
					// Column weights are 2, 1, 2 and 2 for plant name, unit names, unit targetOne
					// values and the last targetTwo, since each child uses width 0 with a weight.
					dcItem.addView(getDcTv(this, dcName));
					dcItem.addView(getJzLL(this, jzData));
					dcItem.addView(getDataFDLL(this, jzData));
					dcItem.addView(getSWLTv(this, swl));

					dcLL.addView(dcItem);
					dcLL.addView(getHengLine(this));
					
					// 单个电厂容器设置点击事件
					dcItem.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View view) {
							factoryName =view.getTag().toString();
							factoryId =view.getId()+"";
							if (dialog_deptName.getVisibility() == View.VISIBLE) {
								dialog_deptName.setVisibility(View.GONE);
							}
							initData();
							title_left.setText(factoryName);
						}
					});
					
				
			}
			
			// A divider goes above the plant list; each plant row already adds its own divider
			// below it.
			scroll_content.addView(getHengLine(this));
		    scroll_content.addView(dcLL);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * 机组数据列（targetOne）
	 * @param context
	 * @param dataList
	 * @return
	 */
	private LinearLayout getDataFDLL(Context context,
			 List<HashMap<String,String>> dataList) {
		// Width 0 with weight 2 lets the parent row size this column. Each value text has weight
		// 1, so the values share the row height equally and line up with the unit names.
		LinearLayout.LayoutParams fdlParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
		LinearLayout.LayoutParams fdlTvParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		fdlTvParams.weight = 1;
		LinearLayout fdlLL = new LinearLayout(context);
		fdlParams.weight = 2;
		fdlLL.setOrientation(LinearLayout.VERTICAL);
		fdlLL.setGravity(Gravity.CENTER);
		fdlLL.setLayoutParams(fdlParams);
		
		for (int i = 0; i < dataList.size(); i++) {
			TextView textView = new TextView(context);
			textView.setText(dataList.get(i).get("targetOne"));
			textView.setGravity(Gravity.CENTER);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
			textView.setTextColor(getResources().getColor(R.color.white));
			textView.setLayoutParams(fdlTvParams);
			
			fdlLL.addView(textView);
		}
		return fdlLL;
	}
	
	/**
	 * 获取上网量控件
	 * @param context
	 * @param name
	 * @return
	 */
	private TextView getSWLTv(Context context, String name){
		// Takes the same two shares of the row width as the plant name column.
		LinearLayout.LayoutParams temp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
		TextView textView = new TextView(context);
		textView.setText(name);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
		textView.setTextColor(getResources().getColor(R.color.white));
		textView.setGravity(Gravity.CENTER);
		temp.weight = 2;
		textView.setLayoutParams(temp);
		return textView;
	}
	
	/**
	 * 获取机组模块整个布局
	 * @param context
	 * @param jzList
	 * @return
	 */
	private LinearLayout getJzLL(Context context,
			List<HashMap<String,String>> jzList) {
		// Takes one share of the row width; each unit name gets weight 1 of the height so it lines
		// up with its value in getDataFDLL.
		LinearLayout.LayoutParams jzParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
		LinearLayout.LayoutParams jzTvParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		jzTvParams.weight = 1;
		LinearLayout jzLL = new LinearLayout(context);
		jzParams.weight = 1;
		jzLL.setOrientation(LinearLayout.VERTICAL);
		jzLL.setGravity(Gravity.CENTER);
		jzLL.setLayoutParams(jzParams);
		for (int i = 0; i < jzList.size(); i++) {
			TextView textView = new TextView(context);
			textView.setText(jzList.get(i).get("name"));
			textView.setGravity(Gravity.CENTER);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
			textView.setTextColor(getResources().getColor(R.color.white));
			textView.setLayoutParams(jzTvParams);
			
			jzLL.addView(textView);
		}
		return jzLL;
	}
	

	/**
	 * 获取电厂名称控件
	 * @param context
	 * @param name
	 * @return
	 */
	private TextView getDcTv(Context context, String name){
		// Plant name cell, spanning the full row height and two width shares.
		LinearLayout.LayoutParams temp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
		TextView textView = new TextView(context);
		textView.setText(name);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
		textView.setTextColor(getResources().getColor(R.color.white));
		textView.setGravity(Gravity.CENTER);
		temp.weight = 2;
		textView.setLayoutParams(temp);
		return textView;
	}

	/**
	 * 获取横着的分割线
	 * @param context
	 * @return
	 */
	private TextView getHengLine(Context context){
		// A 1dp-high full-width bar drawn with the table_line color.
		LinearLayout.LayoutParams temp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, commonFields.dip2px(1));
		TextView textView = new TextView(context);
		textView.setBackgroundResource(R.color.table_line);
		textView.setLayoutParams(temp);
		return textView;
	}
	
	/**
	 * 获取竖着的分割线
	 * @param context
	 * @return
	 */
	private TextView getShuLine(Context context){
		// A 1dp-wide full-height bar drawn with the line color.
		LinearLayout.LayoutParams temp = new LinearLayout.LayoutParams(commonFields.dip2px(1), LinearLayout.LayoutParams.MATCH_PARENT);
		TextView textView = new TextView(context);
		textView.setBackgroundColor(getResources().getColor(R.color.line));
		textView.setLayoutParams(temp);
		return textView;
	}
	
	
	/**
	 * 切换表格类型（type = 0）
	 * @param view
	 */
	@Event(value = {R.id.dialog_activity_gshb},type = View.OnClickListener.class)
	private void gshb_click(View view){
		// Tab switches redraw from the cached JSON without a network request and use the current
		// moduleType to pick the table kind.
		scroll_content.removeAllViews();
		type = 0;
		if(!moduleType.equals("1")&&!moduleType.equals("2")){
			drawTableForCoal();
		}else{
			drawTable();
		}
		
		
	}
	/**
	 * 切换表格类型（type = 1）
	 * @param view
	 */
	@Event(value = {R.id.dialog_activity_cg},type = View.OnClickListener.class)
	private void cg_click(View view){
		// Same redraw as gshb_click, with the second top-level group.
		scroll_content.removeAllViews();
		type = 1;
		if(!moduleType.equals("1")&&!moduleType.equals("2")){
			drawTableForCoal();
		}else{
				drawTable();
		}
	}
	
	//发电模块内的三个电厂按钮的点击事件
	/**
	 * 切换子模块（childType = 0）
	 * @param view
	 */
	@Event(value = {R.id.dialog_activity_hd},type = View.OnClickListener.class)
	private void hd_click(View view){
		// Marks only the tapped one of the three sub-tabs as selected before redrawing.
		scroll_content.removeAllViews();
		hd_tv.setBackgroundResource(R.drawable.text_shape_border_selected);
		fd_tv.setBackgroundResource(R.drawable.text_shape_border);
		gf_tv.setBackgroundResource(R.drawable.text_shape_border);
		childType = 0;
		if(!moduleType.equals("1")&&!moduleType.equals("2")){
			drawTableForCoal();
		}else{
			drawTable();
		}
	}
	
	/**
	 * 切换子模块（childType = 1）
	 * @param view
	 */
	@Event(value = {R.id.dialog_activity_fd},type = View.OnClickListener.class)
	private void fd_click(View view){
		scroll_content.removeAllViews();
		hd_tv.setBackgroundResource(R.drawable.text_shape_border);
		fd_tv.setBackgroundResource(R.drawable.text_shape_border_selected);
		gf_tv.setBackgroundResource(R.drawable.text_shape_border);
		childType = 1;
		if(!moduleType.equals("1")&&!moduleType.equals("2")){
			drawTableForCoal();
		}else{
			drawTable();
		}
	}
	
	/**
	 * Selects the third second-level group (childType 2).
	 */
	@Event(value = {R.id.dialog_activity_gf},type = View.OnClickListener.class)
	private void gf_click(View view){
		scroll_content.removeAllViews();
		hd_tv.setBackgroundResource(R.drawable.text_shape_border);
		fd_tv.setBackgroundResource(R.drawable.text_shape_border);
		gf_tv.setBackgroundResource(R.drawable.text_shape_border_selected);
		childType = 2;
		if(!moduleType.equals("1")&&!moduleType.equals("2")){
			drawTableForCoal();
		}else{
			drawTable();
		}
	}
	
	/**
	 * 选择公司合并按钮
	 * 
	 * @param view
	 */
	@Event(value = {R.id.activity_dialog_to_company},type = View.OnClickListener.class)
	private void to_company_ll_click(View view){
		// Clearing factoryId makes initData fall back to the merged company or group scope, and
		// the left title is reset to match.
		scroll_content.removeAllViews();
		factoryId = "";
		
		if (dialog_deptName.getVisibility() == View.VISIBLE) {
			dialog_deptName.setVisibility(View.GONE);
		}
		if("1".equals(isGshbMark) || "2".equals(isGshbMark) ){
			title_left.setText("公司合并");
		}else if("4".equals(isGshbMark)){
			title_left.setText(userModel.getGroupPlantName());
		}
		
		initData();
	}
	

	// 以下为煤炭模块内的list
	@ViewInject(R.id.gdlist)
	private ListView coalFactoryListView;
	
	@ViewInject(R.id.gdlist_container)
	private LinearLayout gdlist_container;
		
	/**
	 * The same list instance the adapter holds. It is cleared and refilled in place, so item
	 * clicks index the rows the adapter shows.
	 */
	ArrayList<CoalFactoryPo> listinfos;
	// 煤炭列表适配器
	private CoalFactoryAdapter coalFactoryAdapter;

	/**
	 * 绘制煤炭表格
	 */
	private void drawTableForCoal(){
		// Uses the same three-level path as drawTable, but each plant object holds name, id and
		// targetOne to targetThree directly, with no unit level.
		try {
			JSONArray result = new JSONArray(contentStringForCoal);
			Log.e("==", moduleType);
			Log.e("==", contentStringForCoal);
			
			// 获取需要绘制表格的地方
			// 主容器
			// 1、首先获取选中的指标
			String curString = ((JSONObject)result.get(type)).getString("child");
			
			// 2、在指标中获取当前展示的tableList模块
			JSONArray curJson =new JSONArray(curString);
			String dcDataString =((JSONObject)curJson.get(childType)).getString("child");
			JSONArray dcJson =new JSONArray(dcDataString);
			
			//绘制表格所需要的数据对象进行填充
			//大致三部分，单位id、单位名称、以及对应的值
			// 循环加入表格所需的结构,先清空
			if(listinfos.size()>=0){
				listinfos.clear();
			}
			
			// 循环加入电厂
			for(int j=0;j<dcJson.length();j++){
				String dcName = ((JSONObject)dcJson.get(j)).getString("name");
				String plantInfoId = ((JSONObject)dcJson.get(j)).getString("id");
				String targetOne = ((JSONObject)dcJson.get(j)).getString("targetOne");
				String targetTwo = ((JSONObject)dcJson.get(j)).getString("targetTwo");
				String targetThree = ((JSONObject)dcJson.get(j)).getString("targetThree");
				
				
				// 首先对网络请求值做为空判断，不为空从将数据转成需要的float
				if(commonFields.isNull(targetOne)){
					targetOne = "0.0";
					valueOne = 0;
				}else{
					valueOne = Float.parseFloat(targetOne);
				}
				
				if(commonFields.isNull(targetTwo)){
					targetTwo = "0.0";
					valueTwo = 0;
				}else{
					valueTwo = Float.parseFloat(targetTwo);
				}
				
				// 计算两个值的百分比
				float per = 0f;
				if(valueTwo!=0){
					per = (valueOne/valueTwo)*100;
				}	
				
				// The fourth field is always an empty string; per carries the computed percentage.
				CoalFactoryPo temp = new CoalFactoryPo(plantInfoId,dcName , targetOne, targetTwo, "", per);
			
				listinfos.add(temp);
				
			}
			
			// Notifies the adapter after the in-place refill and sets the row click listener on
			// every draw.
			refresh(listinfos);
			coalFactoryListView.setOnItemClickListener(coalFactory_list_onItemClickListener);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	// 以下为煤炭模块绘制list表格所需要的动态数据值
	// 当前电厂的两个指标值
	private float valueOne = 0,valueTwo= 0;
	
	// list表格刷新时的方法
	private void refresh(List<CoalFactoryPo> items) {
        // Gives the adapter the list and asks the ListView to redraw it.
        if(items!=null){
        	coalFactoryAdapter.setItems(items);
        	coalFactoryAdapter.notifyDataSetChanged();
        }
    }
	
	/**
	 * Reads the plant id and name from listinfos at the clicked position, then refreshes the
	 * header for that plant.
	 */
	private AdapterView.OnItemClickListener coalFactory_list_onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			if (dialog_deptName.getVisibility() == View.VISIBLE) {
				dialog_deptName.setVisibility(View.GONE);
			}
			
			factoryId =listinfos.get(position).getFactoryId();
			factoryName =listinfos.get(position).getFactoryName();
			title_left.setText(factoryName);
			initData();
		}

	};
	
	// 图标旋转动画设置
	private void imageRotate() {
		// Loads the rotate animation once; startRotate reuses this single instance on both header
		// icons.
		sendingAnim = AnimationUtils.loadAnimation(this, R.anim.rotate);

		LinearInterpolator lin = new LinearInterpolator();
		// 设置旋转动画的插入器为线性插入器
		sendingAnim.setInterpolator(lin);

		// 设置动画播放完不回到原始位置
		sendingAnim.setFillAfter(true);
	}

	/**
	 * Both icons share one Animation object, so they spin in step.
	 */
	private void startRotate() {
		// 根据动画id开始动画
		image_tb.startAnimation(sendingAnim);
		image_hb.startAnimation(sendingAnim);
	}

	@Override
	protected void onDestroy() {
		// Removing the activity here matches the addActivity call in onCreate.
		super.onDestroy();
		// 从存放当前Activity的链表中移除掉本Activity
		ExitApp.getInstance().removeActivity(this);
	}

}
