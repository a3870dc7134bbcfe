/*
 * Drives a real-time load screen with three views fed by the same selection state: a header value
 * for the current load, a chart in a WebView, and a table of plants and their units that can be
 * expanded on demand. The account mode read from the stored user ("1"/"2", "3" or "4") picks which
 * query parameters are sent. The fields timeOfDay, factoryId, currentJzId, plantPropertyId, type
 * and childType are shared by every loader, and onStart reloads the header and chart from them.
 * The table fetch stores its JSON text and posts to a Handler that runs drawTable; tapping a plant
 * row then calls initFactoryUI to build unit buttons, and tapping a unit reloads the header and
 * chart for that unit.
 */
package com.garbedor.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.DatePicker;
import android.widget.LinearLayout;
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
 * 实时负荷界面
 **/
@ContentView(R.layout.activity_ssfh)
public class SSFHActivity extends Activity{

	/**
	 * Height in dp of one unit row; a plant row is this times its unit count, so 3 units give
	 * 105dp.
	 */
	private static int LINEARLAYOUT_HIGHT = 35;	//滚动区域每一行显示的值
	
	//数据
	  	
	private String isGshbMark="1"; //从登录模块传递过来的标记
	/**
	 * Sent as plantPropertyId in modes "1"/"2" when no plant is selected; the two dialog menu
	 * items set it to "1" or "2".
	 */
	private String plantPropertyId = "1";//放场/厂标记
	private String path = "";//webView数据路径
	private String tableDataPath = "";//表格数据路径
	private String titlePath = "";//title路径
	/**
	 * Year and zero-padded month, such as a month index of 2 giving "…-03"; timeOfDay appends the
	 * padded day.
	 */
	private String time = "";
	/**
	 * Sent as queryTime by every header, chart and table request; set by getCurrentTime and by the
	 * date picker.
	 */
	private String timeOfDay = "";
	private String queryTime;	//查询时间，一天
	/**
	 * Raw JSON array text kept after a table fetch, so changing type or childType redraws from it
	 * without another request.
	 */
	private String contentString = ""; //返回给Handler的表格数据
	/**
	 * First index into the table JSON in drawTable: 0 from gshb_click, 1 from cg_click.
	 */
	private int type = 0;//全局变量，保存数据类型的标记，公司合并、厂对照
	//日期选择参数
	private int year, month, day;
	/**
	 * Second index into the table JSON in drawTable: 0, 1 or 2 from the three energy filter
	 * buttons.
	 */
	private int childType = 0; //电煤、非电煤、光伏标记
	private EbUser userModel;	//登录用户
	/**
	 * One button per unit, created with jzList's size; index i pairs with jzList and jzIdList at
	 * the same index.
	 */
	private TextView[] buttons;//单位按钮
	///////////////////
	private String factoryName = ""; //电厂名称
	/**
	 * Empty means no plant is chosen; it then selects company or group queries, the dialog menu
	 * layout and the date picker flag.
	 */
	private String factoryId = "";	//电场Id
	/**
	 * Empty means the whole plant; otherwise onStart and the date picker load the unit-level
	 * chart.
	 */
	private String currentJzId = "";	//当前机组Id
	//集合
	private ArrayList<String> jzList;	//机组
	/**
	 * Rebuilt on each drawTable: key plantId maps to unit names, key plantId+"ids" maps to unit
	 * ids, both in the same order.
	 */
	private Map<String, ArrayList<String>> jzArrays;	//电厂对应机组数据
	private ArrayList<String> jzIdList;	//机组Id
	
	/////////////////////////////UI////////////////////////////////////
	//电煤、非电煤、光伏
	@ViewInject(R.id.dialog_activity_hd)
	private TextView hd_tv;	//电煤
	@ViewInject(R.id.dialog_activity_fd)
	private TextView fd_tv;//非电煤
	@ViewInject(R.id.dialog_activity_gf)
	private TextView gf_tv;//光伏
	
	@ViewInject(R.id.ssfh_tv_time)
	private TextView tv_time;//顶部日期
	//时间
	@ViewInject(R.id.fdsw_year)
	private TextView year_tv;	//标题（负荷）
	@ViewInject(R.id.fdsw_month)
	private TextView month_tv;
	@ViewInject(R.id.fdsw_day)
	private TextView day_tv;
	
	@ViewInject(R.id.fdsw_year_line)
	private TextView year_tv_line;	//标题（负荷）线
	@ViewInject(R.id.fdsw_month_line)
	private TextView month_tv_line;
	@ViewInject(R.id.fdsw_day_line)
	private TextView day_tv_line;
	
	//标签
	@ViewInject(R.id.activity_dialog_to_company)
	private LinearLayout to_company_ll;
	@ViewInject(R.id.activity_dialog_to_company_tv)
	private TextView to_company_tv;
	
	//滚动图
	@ViewInject(R.id.ssfh_web)
	private WebView ssfh_wView;
	
	//表格数据
	@ViewInject(R.id.ssfh_scroll_content)
	private LinearLayout scroll_content;
	
	//details
	@ViewInject(R.id.dialog_deptName)
	private LinearLayout dialog_deptName;
	
	//加载进度调
	private ProgressDialog dialog;
	
	/**
	 * Shared helper used here for endpoint URLs, dp-to-pixel conversion and null-string checks.
	 */
	private CommonFields commonFields;
	//title界面设置	
    @ViewInject(R.id.title_left_ll)
	private LinearLayout title_left_ll;					//左侧部分（返回）
	@ViewInject(R.id.title_left_txt)
	private TextView  title_left;
    @ViewInject(R.id.title_right_ll)	
    private LinearLayout title_right_llLayout;				//右边部分（选择时间）
    @ViewInject(R.id.title_labelOne)
	private TextView title_labelOne;//实时负荷
	@ViewInject(R.id.title_valueOne)
	private TextView title_value;//现在的总负荷
	@ViewInject(R.id.title_labelTwo)
	private TextView title_labelTwo;//负荷单位
	
	//title dialog内部菜单
	private Dialog titleDialog;

	private TextView titleMenu_company_combination;	//公司合并
	private LinearLayout titleMenu_company_combination_container;

	private TextView titleMenu_company_combination_line;	//公司合并分割线
	@ViewInject(R.id.factory_name_ll)
	private LinearLayout factory_name_ll;	//电厂名称Ll
	private TextView titleMenu_share;		//分享
	private TextView titleMenu_selectTime;	//选择日期
	private TextView titleMenu_deptName;
	private TextView titleMenu_deptName_line;

 
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The WindowManager fullscreen flag is set directly on this window in addition to the
		// helper call.
		super.onCreate(savedInstanceState);
		commonFields =CommonFields.getInstance(this);
		commonFields.setFullScreen();
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    // Registered with ExitApp and removed again in onDestroy.
	    ExitApp.getInstance().addActivity(this);	//添加管理
		
		// Injects the annotated views and @Event handlers; it must come before initUI and
		// getCurrentTime, which write to those views.
		x.view().inject(this);
		
		// Loads the saved login user under the key "currentDoctor", falling back to a new empty
		// EbUser.
		userModel = (EbUser) SystemHelper.getObject(this, "currentDoctor", new EbUser());

		
		path=commonFields.getURL("URL_SSFH_COMPANY");
		titlePath=commonFields.getURL("URL_SSFH_title");
		tableDataPath=commonFields.getURL("URL_SSFH_tableData");
		// The module id becomes the account mode that every branch below compares against "1" to
		// "4".
		isGshbMark = userModel.getModuleId();
		// initDialogUI must run before onResume, which attaches listeners to the dialog menu views
		// it creates.
		initUI();
		initDialogUI();				//初始化对话框

		getCurrentTime();			//时间初始化
		
	}


    @Override
	protected void onStart() {
		// Runs after onCreate, so timeOfDay already holds today's date from getCurrentTime.
		super.onStart();
		// Runs on every onStart, so returning to the activity reloads the chart and the current
		// load for the date, plant and unit last chosen.
		setWebView();		//setting web 图片滚动
		if (TextUtils.isEmpty(currentJzId)) {
			webViewLoadData(timeOfDay);
		} else {
			webViewLoadDataForJz(timeOfDay, factoryId, currentJzId);
		}
		if (TextUtils.isEmpty(factoryId)) {
			initData();
		} else {
			initData(factoryId, currentJzId);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reattached on each resume; every view goes to the shared onClickListener, which
		// dispatches by view id.
		setOnClickListener(title_left_ll,title_right_llLayout,titleMenu_company_combination,titleMenu_share,titleMenu_deptName,titleMenu_selectTime);
	}

	/**
	 * 初始化UI
	 * */
	@SuppressLint("StringFormatMatches")
	private void initUI() {
		// Modes "1"/"2" show a fixed company label and "4" shows the group name; "3" preloads its
		// single plant and its units.
		if ("1".equals(isGshbMark) ||"2".equals(isGshbMark)) {
			title_left.setText("公司合并");
		}
		else if ("4".equals(isGshbMark)) {
			title_left.setText(userModel.getGroupPlantName());

		}//集团账号时
		else if ("3".equals(isGshbMark)) {//电厂账号
			
		
			factoryName = userModel.getPlantInfoName();
			factoryId = userModel.getPlantInfoId();
			String unitIdString  =userModel.getPlantInfoUnits();
			Log.e("====", unitIdString);
			// Ids and names come from parallel comma-separated strings, so initFactoryUI expects
			// both lists to have the same length.
			jzIdList = stringToList(unitIdString);
			String unitNameString = userModel.getPlantInfoUnitNames();
			jzList = stringToList(unitNameString);
			// Sized by the name list; initFactoryUI fills one slot per name.
			buttons = new TextView[jzList.size()];
			title_left.setText(userModel.getPlantInfoName());
			initFactoryUI();
		}
		title_labelOne.setText("当前负荷:");
		// Placeholder until a header request succeeds and writes currentLoad.
		title_value.setText("0.00");
		title_value.setPadding(commonFields.dip2px(20), 0, commonFields.dip2px(20), 0);
		title_value.setTextColor(getResources().getColor(R.color.red));
		title_labelTwo.setText("MW");
		
	}
	/**
	 * String 转 list
	 * */
	private ArrayList<String> stringToList(String str) {
		// String.split drops trailing empty parts, so "12,13," gives ["12","13"], while "" gives
		// one empty element.
		String[] arr = str.split(",");
		ArrayList<String> list = new ArrayList<String>();
		for (int i = 0; i < arr.length; i++) {
			list.add(arr[i]);
		}
		return list;
	}
	/**
	 * 加载数据
	 * */
	private void initData() {
		//展示当前时间数据
		//从承接云端获取数据(标签)
		AsyncHttpClient client = new AsyncHttpClient();
    	// Builds the company, group or plant header query from the account mode; the plant/unit
    	// variant is the two-argument initData.
    	RequestParams params = new RequestParams();
    	params.put("queryTime", timeOfDay);
   	    if ("1".equals(isGshbMark) ||"2".equals(isGshbMark)) {

   	    	params.put("plantPropertyId", plantPropertyId);
			
		}
		else if ("4".equals(isGshbMark)) {

			params.put("groupPlantId", userModel.getGroupPlantId());
		}//集团账号时
		else if ("3".equals(isGshbMark)) {//电厂账号
		
			params.put("plantInfoId", factoryId);
			
		} 
		// On success with result "success" the currentLoad text replaces the header value; any
		// other result shows a toast, and error only logs.
		client.get(titlePath, params, new HttpResponseHandler(this, null){

			@Override
			public void success(JSONObject jsonObject) {
				try {
					Log.e("TAG", jsonObject.toString());
					if (jsonObject.getString("result").equals("success")) {
						// Declared final so the Runnable can read it; the view update is posted
						// with runOnUiThread.
						final String currentLoad = jsonObject.getString("currentLoad");
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								title_value.setText(currentLoad);
							}
						});
					}else{
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(SSFHActivity.this, "返回错误", Toast.LENGTH_LONG).show();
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
	 * 设置点击事件
	 * @param views
	 */
	private void setOnClickListener(View... views){
		// Every passed view must be non-null, since setOnClickListener is called on each one.
		for(View v : views){
			v.setOnClickListener(onClickListener);
		}
	}
	/**
	 * 初始化对话框
	 */
	private void initDialogUI() {	
		// The menu layout is built once and reused; each show or dismiss toggles the same Dialog.
		View view = View.inflate(this, R.layout.activity_ssfh_title_dialog, null);
		titleMenu_company_combination = (TextView) view.findViewById(R.id.ssfh_title_dialog_company_combination);
		titleMenu_share = (TextView) view.findViewById(R.id.ssfh_title_dialog_share);
		titleMenu_company_combination_line = (TextView) view.findViewById(R.id.ssfh_title_dialog_company_combination_line);
		titleMenu_company_combination_container = (LinearLayout) view.findViewById(R.id.ssfh_title_dialog_company_combination_container);
		//部门
		titleMenu_deptName = (TextView) view.findViewById(R.id.ssfh_title_dialog_deptName);
		titleMenu_deptName_line = (TextView) view.findViewById(R.id.ssfh_title_dialog_deptName_line);
		//其他日期
		titleMenu_selectTime = (TextView) view.findViewById(R.id.ssfh_title_dialog_selectTime);
		//style
		titleDialog = new Dialog(this, R.style.title_dialog);
		titleDialog.setContentView(view);
		titleDialog.setCanceledOnTouchOutside(true);
		LayoutParams viewParams = view.getLayoutParams();
		// Fixes the menu width at 150dp on the layout params that setContentView attached to the
		// view.
		viewParams.width = commonFields.dip2px(150);
		Window dialogWindow = titleDialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// Anchors the menu at the top-right, where x counts from the right edge: 10dp in and 48dp
		// down.
		dialogWindow.setGravity(Gravity.RIGHT | Gravity.TOP);
		lp.x = commonFields.dip2px(10);
		lp.y = commonFields.dip2px(48);
	}
	/**
	 * 设置webview
	 * */
	private void setWebView() {
		// The chart page needs JavaScript; overview mode with a wide viewport fits the page to the
		// view width.
		ssfh_wView.getSettings().setJavaScriptEnabled(true);
		ssfh_wView.getSettings().setLoadWithOverviewMode(true);

		ssfh_wView.getSettings().setUseWideViewPort(true);
		ssfh_wView.getSettings().setDefaultTextEncodingName("utf-8");
		ssfh_wView.getSettings().setAllowFileAccess(true);
		// Transparent background so the chart sits over the screen's own background.
		ssfh_wView.setBackgroundColor(Color.TRANSPARENT); // 设置背景色
		ssfh_wView.getBackground().setAlpha(0); // 设置填充透明度 范围：0-255

		// 重新加载url,改变图表的时间信息
		ssfh_wView.setWebViewClient(new WebViewClient() {
			// Keeps any link followed by the page inside this WebView, using the default cache
			// mode.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
				view.loadUrl(url);
				return true;
			}
			
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// A load that already reported an error keeps the view hidden; both load methods
				// clear isError before each new load.
				if (!isError) {
					ssfh_wView.setVisibility(View.VISIBLE);
				}
			}
			
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);

				// On failure a dialog asks the user to reload, and the view is hidden and marked
				// as failed so a later onPageFinished does not show it.
				ssfh_wView.removeAllViews();
				new AlertDialog.Builder(SSFHActivity.this,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
				.setTitle("提示")
				.setIcon(android.R.drawable.btn_star_big_on)
				.setMessage("加载失败，可能网络不好，请退出，重新加载!")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).show();		
				isError = true;
				ssfh_wView.setVisibility(View.INVISIBLE);

			}
		});
	}
 
	/**
	 * webView加载数据
	 * @param time 日期
	 * */
	private void webViewLoadData(String time){
		// Picks the chart query from the mode: a chosen plant id takes priority, else
		// plantPropertyId for "1"/"2" or the group id for "4", as in
		// path?queryTime=…&plantInfoId=12.
		isError=false;
		String ssfh_url="";
		if("2".equals(isGshbMark)||"1".equals(isGshbMark)){

			if(!TextUtils.isEmpty(factoryId)){

				ssfh_url = path+"?queryTime="+time+"&plantInfoId="+factoryId;
			}
			else{
				
				ssfh_url = path+"?queryTime="+time+"&plantPropertyId="+plantPropertyId;
			}
		}
		else if("3".equals(isGshbMark)){
			// Mode "3" always uses the user's own plant id, overwriting any selection; if it is
			// empty the URL stays empty, as it does for any other mode value.
			factoryId =userModel.getPlantInfoId();
			if(!TextUtils.isEmpty(factoryId)){
				 ssfh_url = path+"?queryTime="+time+"&plantInfoId="+factoryId;
			}
		}
		else if ("4".equals(isGshbMark)) {
			if(!TextUtils.isEmpty(factoryId)){
				 ssfh_url = path+"?queryTime="+time+"&plantInfoId="+factoryId;
			}
			else {
				
				ssfh_url = path+"?queryTime="+time+"&groupPlantId="+userModel.getGroupPlantId();
			}
		}
		// Clears the previous chart before loading the new URL.
		ssfh_wView.clearView();//很重要，必须优先卸载视图
		ssfh_wView.loadUrl(ssfh_url);
		
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ExitApp.getInstance().removeActivity(this);	//删除
	}
	
	
	/**
	 * 展示dialog 
	 * @param flg 用于设置选择日期后，webView刷新时间显示的显示方式
	 */
	private void showdateDialog(final String flg) {
		// The picker opens at the year/month/day captured by getCurrentTime, which onDateSet does
		// not update.
		DatePickerDialog datePickerDialog = new DatePickerDialog(this, AlertDialog.THEME_HOLO_LIGHT , new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int Myear, int Mymonth,int dayOfMonth) {
				// DatePicker months are 0-based, so month index 2 becomes 3 and is padded to "03";
				// day 7 becomes "07".
				Mymonth += 1;
				String dayString = dayOfMonth+"";
				if (Mymonth < 10) {	//1~9月加0
					time = Myear + "-" + "0" + Mymonth;
				} else {			//10月以上正常显示
					time = Myear + "-" + Mymonth;
				}
				if(dayOfMonth<10){		//1~9日加0
					dayString = "0"+dayOfMonth;
				}
				timeOfDay = time+"-"+dayString;//用于接口使用
				tv_time.setText(time+"-"+dayString);
				//更新webView
				if(flg=="1")
				{
					// Flag "1" reloads the company or plant chart, "2" the unit chart; only the
					// chart is reloaded here, and the header value is refreshed by the next
					// onStart or selection.
					webViewLoadData(timeOfDay);
				}
				else if(flg=="2"){
					webViewLoadDataForJz(timeOfDay,factoryId,currentJzId);
				}
			}
		}, year, month, day);
		
		//不可以选择今天以后的日期
		datePickerDialog.getDatePicker().setMaxDate(new Date().getTime());
		// Max date is now, so future days cannot be picked.
		datePickerDialog.show();
	}
	
	/**
	 * 获取当前时间
	 */
	@SuppressLint("SetTextI18n")
	private void getCurrentTime() {
		// Calendar.MONTH is 0-based, so the month is shifted by one before padding, giving the
		// same "year-MM-dd" form as the picker.
		Calendar mycalendar = Calendar.getInstance(Locale.CHINA);
		Date mydate = new Date();
		mycalendar.setTime(mydate);
		year = mycalendar.get(Calendar.YEAR); // 获取Calendar对象中的年
		month = mycalendar.get(Calendar.MONTH);// 获取这个月份，但是0表示一月份
		day = mycalendar.get(Calendar.DAY_OF_MONTH);// 获取这个月中的第几天
		String dayString = day+"";
		int myMonth = month + 1; 
		if (myMonth < 10) {
			
			time = year+"-"+"0"+ myMonth ;
		} else {
			time = year+"-"+ myMonth ;
		}
		
		if(day<10){	//1~9日加0
			dayString = "0"+day;
		}

		// This becomes the default queryTime for the first loads in onStart.
		timeOfDay = time+"-"+dayString;
		tv_time.setText(time+"-"+dayString);
		
	}	
	//Hand 
    Handler handler =new Handler(){
    	public void handleMessage(android.os.Message msg) {
    	
    		drawTable();
    	};
    	};
    	
    /**
     * 从承接云端获取数据（表格数据）
     * */
    private void initDataDepts() {
    	// Clears the old table before fetching; only mode "4" adds groupPlantId, and other modes
    	// send just queryTime.
    	scroll_content.removeAllViews();
    	//展示当前时间数据
    	AsyncHttpClient client = new AsyncHttpClient();
    	RequestParams params = new RequestParams();
    	params.put("queryTime", timeOfDay);
    	if ("4".equals(isGshbMark)) {
    		params.put("groupPlantId", userModel.getGroupPlantId());
    	}
    	// Uses a 20-second timeout for this request only.
    	client.setTimeout(20000);
    	client.get(tableDataPath, params, new HttpResponseHandler(this, null){
    		
    		@Override
    		public void success(JSONObject jsonObject) {
    			Log.e("TAG", jsonObject.toString());
    			try {
    				if (jsonObject.getString("result").equals("success")) {
    					// Stores data.child as text; drawTable parses it and rereads it on every
    					// filter change.
    					contentString = jsonObject.getJSONObject("data").getString("child");
    					handler.sendEmptyMessage(0);
    				}else{
    					runOnUiThread(new Runnable() {
    						@Override
    						public void run() {
    							Toast.makeText(SSFHActivity.this,	"返回错误",Toast.LENGTH_LONG).show();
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
     * 根据所给数据绘制表格的方法内置表格数据（电场、名称、实时、当日、时时负荷）
     */
    private	void drawTable(){
    	// Rebuilds the whole table and the plant-to-unit map from contentString.
    	scroll_content.removeAllViews();
    	try {
    		jzArrays = new HashMap<String, ArrayList<String>>();
    		// Layout of the JSON: top array indexed by type, then child indexed by childType, then
    		// child as plants, each with name, id and child units holding name, id and
    		// targetOne/Two/Three.
    		JSONArray result = new JSONArray(contentString);//获取完整json
    		android.widget.LinearLayout.LayoutParams dcParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    		
    		//电厂
    		String curString = ((JSONObject)result.get(type)).getString("child");//根据类型（合并，厂对照重要）type，获取当前json
        	// An index beyond the array length throws JSONException, which is caught below and
        	// leaves the table empty.
        	JSONArray curJson  = new  JSONArray(curString);
    
    		//下层电厂数据（储存在json）根据是哪种能源重要
    		String dcDataString = ((JSONObject)curJson.get(childType)).getString("child");
    		JSONArray dcJson = new JSONArray(dcDataString);

    		LinearLayout dcLL = new LinearLayout(this);
    		dcLL.setLayoutParams(dcParams);		//dcParams
    		dcLL.setOrientation(LinearLayout.VERTICAL);
    		
    		//json中获电厂下的机组信息
    		for (int j = 0; j < dcJson.length(); j++) {
    			String dcName = ((JSONObject)dcJson.get(j)).getString("name");
    			String plantInfoId = ((JSONObject)dcJson.get(j)).getString("id");
    			
    			String jzString = ((JSONObject)dcJson.get(j)).getString("child");	//获取json数组的机组部分数据
    			List<HashMap<String, String>> jzData = new ArrayList<HashMap<String, String>>();
    			JSONArray jzJson = new JSONArray(jzString);
    			//集合
    			ArrayList<String> jzNames = new ArrayList<String>();
    			ArrayList<String> jzIds = new ArrayList<String>();
    			
    			
    			// The row height is the unit count times 35dp, so a plant with no units gets zero
    			// height.
    			android.widget.LinearLayout.LayoutParams dcItemParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,commonFields.dip2px(LINEARLAYOUT_HIGHT) * jzJson.length());
    			dcItemParams.gravity = Gravity.FILL_HORIZONTAL;
    			//为了接收点击事件，每个盒子内部添加母盒子为所有内容的容器
    			LinearLayout dcItem = new LinearLayout(this);
    			dcItem.setLayoutParams(dcItemParams);
    			
    			for (int k = 0; k < jzJson.length(); k++) {
    				String jzName = ((JSONObject)jzJson.get(k)).getString("name");//获取当前机组名
					String jzId = ((JSONObject)jzJson.get(k)).getString("id");//jz的Id
					
					
					jzNames.add(jzName);//放入当前list
					// A missing unit id is stored as "0".
					if(commonFields.isNull(jzId))  jzId = "0";
					jzIds.add(jzId);
					
					String targetOne = ((JSONObject)jzJson.get(k)).getString("targetOne");//负荷
					String targetThree = ((JSONObject)jzJson.get(k)).getString("targetThree");
					String targetTwo = ((JSONObject)jzJson.get(k)).getString("targetTwo");//运行状态
					
					HashMap<String, String> jzItem = new HashMap<String, String>();
					jzItem.put("name", jzName);
					jzItem.put("targetOne", targetOne);
					jzItem.put("targetThree", targetThree);
					jzItem.put("targetTwo", targetTwo);
					jzData.add(jzItem);
				}
    			// A missing plant id becomes "0" before it is used as a map key and a view id.
    			if(commonFields.isNull(plantInfoId)) plantInfoId = "0";
    			if (plantInfoId.trim()!=null) {
    				//放入当前电厂的映射
					jzArrays.put(plantInfoId.trim(), jzNames);
					jzArrays.put(plantInfoId.trim()+"ids",jzIds);

				}
    			
    			//布局
    			//名称
    			dcItem.setTag(dcName);
    			// The click handler rebuilds the map key from getId()+"", so the id must be a
    			// plain decimal integer string such as "12" for the lookups to match.
    			dcItem.setId(Integer.parseInt(plantInfoId));//将电厂ID作为自己的Id

    			// Each row holds the plant name, unit names and unit data at width weights 3:2:4,
    			// so the name takes a third of the width.
    			dcItem.addView(getDcTv(this, dcName));
    			//如：1机  2机
    			dcItem.addView(getJzLL(this,jzData));
    			//机组数据
    			dcItem.addView(getDataLL(this, jzData));
    			dcLL.addView(dcItem);
    			dcLL.addView(getHengLine(this));
    			// Tapping a plant selects it, loads its unit lists from jzArrays, closes the table
    			// panel and loads whole-plant data.
    			dcItem.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						
						factoryName = view.getTag().toString();
						factoryId = view.getId()+"";
						Log.e("----", jzArrays.size()+"----");
						Log.e("----", view.getId()+"");
						Log.e("----", "---------"+jzArrays.get(view.getId()+""));
						jzIdList =  jzArrays.get(view.getId()+"ids");
						jzList = jzArrays.get(view.getId()+"");
						buttons = new TextView[jzList.size()];
						if (dialog_deptName.getVisibility() == View.VISIBLE) { 
							dialog_deptName.setVisibility(View.GONE);
						}
						// factoryId is already set above, so both calls below build plant-level
						// queries.
						initData(factoryId,"");//加载电厂的初始数据
						webViewLoadData(timeOfDay);//加载电厂时间对应位置的初始态
						// Cleared before initFactoryUI so onStart and the date picker treat the
						// new plant as "whole plant".
						currentJzId="";
						initFactoryUI();
					}
				}); 
			}
    		// A divider goes above the first plant; the other dividers follow each plant row.
    		scroll_content.addView(getHengLine(this));
    		scroll_content.addView(dcLL);
    		
		} catch (JSONException e) {
			e.printStackTrace();
		}
    }
  
    /**
     * 获取显示数据区域
     * @param context
     * @return dataLL
     */
    private LinearLayout getDataLL(Context context,List<HashMap<String, String>> dataList){
    	// Width weight 4 of the plant row; each unit adds one 35dp row showing targetOne then
    	// targetTwo.
    	android.widget.LinearLayout.LayoutParams dataParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
		LinearLayout dataLL = new LinearLayout(context);
		dataParams.weight = 4.0f;
		dataLL.setOrientation(LinearLayout.VERTICAL);
		dataLL.setLayoutParams(dataParams);
  		//每个机组一行数据
		for (int i = 0; i < dataList.size(); i++) {
			LinearLayout hangLL = new LinearLayout(context);
			android.widget.LinearLayout.LayoutParams hangParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,commonFields.dip2px(LINEARLAYOUT_HIGHT));
			hangLL.setOrientation(LinearLayout.HORIZONTAL);
			hangLL.setLayoutParams(hangParams);
			String targetOne = dataList.get(i).get("targetOne");
			String targetTwo = dataList.get(i).get("targetTwo");
			hangLL.addView(getDataTv(context, targetOne, 0));
			hangLL.addView(getDataTv(context, targetTwo, 0));
			dataLL.addView(hangLL);
		}
		
		return 	dataLL;
	}
    

    /**
     * 获取数据具体Tv
     * @param context
     * @param name
     * @param mark
     * @return
     */
    private TextView getDataTv(Context context,String name,int mark){	
    	android.widget.LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
    	TextView textView = new TextView(context);
    	textView.setText(name);
    	textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
    	textView.setTextColor(getResources().getColor(R.color.white));
    	textView.setGravity(Gravity.CENTER);	//gravity设置文字
    	// Equal weights split the data column evenly between the two values.
    	layoutParams.weight = 1f;
    	textView.setLayoutParams(layoutParams);
    	return textView;
    }
    /**
     * 获取机组TV
     * @param context
     * @param jzList 机组数据
     * @return jzLL 
     */
    private LinearLayout getJzLL(Context context,List<HashMap<String, String>> jzList){
    	android.widget.LinearLayout.LayoutParams jzParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
    	// One params object with weight 1 is shared by every name, so the names split the column
    	// height evenly.
    	android.widget.LinearLayout.LayoutParams jzTvParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,1);
    	LinearLayout jzLL = new LinearLayout(context);
    	// Width weight 2, between the plant name (3) and the data (4).
    	jzParams.weight = 2f;
    	jzLL.setOrientation(LinearLayout.VERTICAL);
    	jzLL.setGravity(Gravity.CENTER);
    	jzLL.setLayoutParams(jzParams);
    	for (int i = 0; i <jzList.size(); i++) {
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
    
    /**
     * 获取Dc的TV
     * @param context
     * @param name 名称
     * @return
     */
	private TextView getDcTv(Context context,String name){	
		android.widget.LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
		TextView textView = new TextView(context);
		textView.setText(name);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		textView.setTextColor(getResources().getColor(R.color.white));
		textView.setGravity(Gravity.CENTER);
	    // Weight 3 of the 3:2:4 row split.
	    layoutParams.weight = 3f;

		textView.setLayoutParams(layoutParams);
    	return textView;
	}	
    /**
     * 获取横线
     * @param context
     * @return
     */
    private TextView getHengLine(Context context){
		// Full-width 1dp divider drawn in the table line colour.
		android.widget.LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, commonFields.dip2px(1));
		TextView textView = new TextView(context);
		textView.setBackgroundResource((R.color.table_line));
		textView.setLayoutParams(layoutParams);
		return textView;
    }
    /**
     * 获取竖线
     * @param context
     * @return
     */
    private TextView getShuLine(Context context){
		// 1dp vertical divider that fills the parent's height.
		android.widget.LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(commonFields.dip2px(1), LayoutParams.MATCH_PARENT);
		TextView textView = new TextView(context);
		textView.setBackgroundColor(getResources().getColor(R.color.line));
		textView.setLayoutParams(layoutParams);
		return textView;
    }
    
    //##########################################################################################
    /**
     *	下面是事件监听和处理方法
     */
    //##########################################################################################
    /**
     * 公司合并按钮事件设置
     * @param view
     */
    @Event(type=OnClickListener.class,value = R.id.dialog_activity_gshb_ll)
	private void gshb_click(View view){
    	// Switches to the first top-level group and redraws from the cached JSON without a new
    	// request.
    	scroll_content.removeAllViews();
    	type = 0;
    	drawTable();
    }
    
    /**
     * 厂对照
     * @param view
     */
    @Event(type=OnClickListener.class,value = R.id.dialog_activity_cdz_ll)
    private void cg_click(View view){
    	scroll_content.removeAllViews();
    	// Same redraw as gshb_click, reading the second top-level group.
    	type = 1;
    	drawTable();
    }
    /**
     * 电煤
     * @param view
     */
    @Event(type=OnClickListener.class,value = R.id.dialog_activity_hd)
    private void hd_click(View view){
    	scroll_content.removeAllViews();
    	// Only the tapped filter gets the selected border; the redraw reads childType from the
    	// cached JSON.
    	hd_tv.setBackgroundResource(R.drawable.text_shape_border_selected);
    	fd_tv.setBackgroundResource(R.drawable.text_shape_border);
    	gf_tv.setBackgroundResource(R.drawable.text_shape_border);
    	childType = 0;
    	childType = 0;//能源条件电煤
    	drawTable();
    }
    /**
     * 非电煤
     * @param view
     */
    @Event(type=OnClickListener.class,value = R.id.dialog_activity_fd)
    private void fd_click(View view){
    	scroll_content.removeAllViews();
    	hd_tv.setBackgroundResource(R.drawable.text_shape_border);
    	fd_tv.setBackgroundResource(R.drawable.text_shape_border_selected);
    	gf_tv.setBackgroundResource(R.drawable.text_shape_border);
    	childType = 1;//能源条件非电煤
    	drawTable();
    }
    /**
     * 光伏
     * @param view
     */
    @Event(type=OnClickListener.class,value = R.id.dialog_activity_gf)
    private void gf_click(View view){
    	scroll_content.removeAllViews();
    	hd_tv.setBackgroundResource(R.drawable.text_shape_border);
    	fd_tv.setBackgroundResource(R.drawable.text_shape_border);
    	gf_tv.setBackgroundResource(R.drawable.text_shape_border_selected);
    	childType = 2;//能源条件光伏
    	drawTable();
    }
    /**
     * 转到公司合并按钮事件设置，更新UI
     * @param view
     */
    @Event(type=OnClickListener.class,value = R.id.activity_dialog_to_company)
	private void to_company_ll_click(View view){
    	// Returns to the company or group view: unit buttons are removed, plant and unit selection
    	// are cleared, and plantPropertyId resets to "1".
    	factory_name_ll.removeAllViews();	//移除子菜单
    	//改plantPropertyId  factoryId  剩余数据
    	plantPropertyId = "1";
    	factoryId ="";
    	currentJzId ="";
    	if (dialog_deptName.getVisibility() == View.VISIBLE) {
    		dialog_deptName.setVisibility(View.GONE);
    	}
    
    	if ("1".equals(isGshbMark) ||"2".equals(isGshbMark)) {
    		title_left.setText("公司合并");
    	}
    	else if ("4".equals(isGshbMark)) {
    		title_left.setText(userModel.getGroupPlantName());
    	}//集团账号时
    	// With factoryId now empty, both loads build company or group queries from the account
    	// mode.
    	initData();			//初始化标题数据
    	webViewLoadData(timeOfDay);	//加载电厂时间对应位置的初始态
    }
   /**
    * 显示具体的电厂布局
    */
	private void initFactoryUI() {	//初始化分析系统（电厂信息）

		// Rebuilds the unit row for the plant held in factoryName, jzList and jzIdList; buttons
		// must have at least jzList's length.
		factory_name_ll.removeAllViews();
		title_left.setText(factoryName);
		
		for (int i = 0; i < jzList.size(); i++) {
			buttons[i]= getTv(this, jzList.get(i), 0);
			// A unit with no id gets view id 1; otherwise its id string is parsed, so "7" gives 7.
			int id = 1;
			if (!commonFields.isNull(jzIdList.get(i))){
				id = Integer.parseInt(jzIdList.get(i));
			}
			buttons[i].setId(id);

			buttons[i].setBackgroundResource(R.drawable.factory_unit_text_bg_normal_shape);
			//添加布局
			factory_name_ll.addView(buttons[i]);
			//添加点击事件
			buttons[i].setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					
					// The unit id is read back from the view id, so a unit stored without an id is
					// requested as "1".
					currentJzId =v.getId()+"";
					for (int j = 0; j < jzIdList.size(); j++) {
						
						// Every other unit button reverts to normal and the tapped one turns
						// orange. The buttons' own view ids are compared, so a unit without an id
						// (view id 1) needs no parsing here.
						if (v.getId()!= buttons[j].getId()) {
							buttons[j].setBackgroundResource(R.drawable.factory_unit_text_bg_normal_shape);
						}
						v.setBackgroundResource(R.drawable.factory_unit_text_bg_orange_shape);
						
							factoryTv.setBackgroundResource(R.drawable.factory_unit_text_bg_normal_shape);
						}
						
					// Loads the header and chart for the tapped unit inside the current plant.
					initData(factoryId,v.getId()+"");
					webViewLoadDataForJz(timeOfDay,factoryId,v.getId()+"");

				}
			});
			
					
		}
		//全场按钮单独处理,另起一层
		factoryTv = getTv(this, "全厂", 0);
		factoryTv.setBackgroundResource(R.drawable.factory_unit_text_bg_orange_shape);
		factoryTv.setSelected(true);
		factoryTv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Clearing the unit makes onStart and the date picker fall back to plant-level
				// loads.
				currentJzId="";
				
				for (int j = 0; j < jzIdList.size(); j++) {
					buttons[j].setBackgroundResource(R.drawable.factory_unit_text_bg_normal_shape);
				}
				v.setBackgroundResource(R.drawable.factory_unit_text_bg_orange_shape);
				initData(factoryId,"");
				webViewLoadData(timeOfDay);
			}
		});
		factory_name_ll.addView(factoryTv);
			
		//电厂数据的webView展示，初始化展示是无机组的全场信息
		webViewLoadData(timeOfDay);
	}
	//机组按钮
	private TextView getTv(Context context, String name, int mark) {
		// Every caller here passes mark 0, and the colour set below is then replaced by a drawable
		// background.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		TextView textView = new TextView(context);
		textView.setText(name);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		if (mark == 1) {
			textView.setBackgroundColor(getResources().getColor(R.color.deep_orange));
		} else {
			textView.setBackgroundColor(getResources().getColor(R.color.white));
		}
		textView.setTextColor(getResources().getColor(R.color.text_grey));
		textView.setGravity(Gravity.CENTER);
		textView.setPadding(commonFields.dip2px(5), 0, commonFields.dip2px(5), 0);
		layoutParams.setMargins(commonFields.dip2px(5), 0, commonFields.dip2px(5), 0);
		textView.setLayoutParams(layoutParams);
		return textView;
	}
	//获取全场的按钮（）
	private TextView factoryTv;
	/**
	 * 加载数据
	 * */
    private void initData(String factoryId, String unitId) {
    	//展示当前时间数据
    	//从承接云端获取数据(标签)
    	AsyncHttpClient client = new AsyncHttpClient();
			// The logged URL comes from getTitleDataUrl and only goes to the log; the request
			// sends the params below.
			Log.e("TAG", getTitleDataUrl(timeOfDay,factoryId));
			RequestParams params = new RequestParams();
		params.put("queryTime", timeOfDay);
		// Always sends the plant id; unitInfoId is added only for a non-empty unit, so "" asks for
		// the whole plant.
		params.put("plantInfoId", factoryId);
		if (!TextUtils.isEmpty(unitId)) {
			
			params.put("unitInfoId", unitId);
		}
		client.get(titlePath, params, new HttpResponseHandler(this, null){
			
    		@Override
    		public void success(JSONObject jsonObject) {
    			try {
    				Log.e("TAG", jsonObject.toString());
    				if (jsonObject.getString("result").equals("success")) {
    					final String currentLoad = jsonObject.getString("currentLoad");
    					runOnUiThread(new Runnable() {
    						@Override
    						public void run() {
    							title_value.setText(currentLoad);
    						}
    					});
    				}else{
    					runOnUiThread(new Runnable() {
    						@Override
    						public void run() {
    							Toast.makeText(SSFHActivity.this, "返回错误", Toast.LENGTH_LONG).show();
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
   //获取日期接口
	private String getTitleDataUrl(String time, String plantInfoId) {
		// Puts the literal pattern text into tabTime with the given plant id; used only for the
		// log line in initData.
		return titlePath+"?tabTime="+"yyyy-MM-dd"+"&plantInfoId="+plantInfoId;
	}
	
	  /**
     * webView加载机组数据
     * @param time 日期
     * */
    private void webViewLoadDataForJz(String time,String factoryId,String unitId){
    	// Always sends date, plant and unit, whatever the account mode, as in
    	// path?queryTime=…&plantInfoId=12&unitInfoId=7.
    	isError=false;
    	
    	String ssfh_url = path+"?queryTime="+time+"&plantInfoId="+factoryId+"&unitInfoId="+unitId;
    	
    	Log.e("TAG", ssfh_url);
    	
    	ssfh_wView.clearView();//很重要，必须优先卸载视图
    	ssfh_wView.loadUrl(ssfh_url);
    	
    }
	
    
    
	
	/**
	 * 点击事件监听
	 *
	 */
	private boolean isError = false;				//页面加载出错标记
	private OnClickListener onClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {			
			// The title back area clears the plant selection and closes the screen.
			if (v.getId()  == R.id.title_left_ll) {				//左侧部分
				factoryId = "";
				finish();
			}else if(v.getId()  == R.id.title_right_ll){		//titleMenu内部dialog
				// Opening or closing the menu always hides the table panel first.
				if (dialog_deptName.getVisibility() == View.VISIBLE) {
					dialog_deptName.setVisibility(View.GONE);
				}
				
				if (titleDialog.isShowing()) {
					titleDialog.dismiss();
				} else {
					
					// Modes "1"/"2" show the company and share items only while no plant is
					// chosen; "4" and "3" always hide them, and "3" also hides the department
					// item.
					if ("1".equals(isGshbMark) ||"2".equals(isGshbMark)) {
						to_company_tv.setText("公司合并");
			    		if (TextUtils.isEmpty(factoryId)) {
				    		titleMenu_company_combination.setVisibility(View.VISIBLE);
				    		titleMenu_company_combination_line.setVisibility(View.VISIBLE);
				    		titleMenu_company_combination_container.setVisibility(View.VISIBLE);
				    		titleMenu_share.setVisibility(View.VISIBLE);
						}else {
							titleMenu_company_combination.setVisibility(View.GONE);
				    		titleMenu_company_combination_line.setVisibility(View.GONE);
				    		titleMenu_company_combination_container.setVisibility(View.GONE);
				    		titleMenu_share.setVisibility(View.GONE);
							
						}
			    		
					}
			    	else if ("4".equals(isGshbMark)) {
			    		to_company_tv.setText(userModel.getGroupPlantName());
			    		titleMenu_company_combination.setVisibility(View.GONE);
			    		titleMenu_company_combination_line.setVisibility(View.GONE);
			    		titleMenu_company_combination_container.setVisibility(View.GONE);
			    		titleMenu_share.setVisibility(View.GONE);
			    	}//集团账号时
		    		else if ("3".equals(isGshbMark)) {
			    		titleMenu_company_combination.setVisibility(View.GONE);
			    		titleMenu_company_combination_line.setVisibility(View.GONE);
			    		titleMenu_company_combination_container.setVisibility(View.GONE);
			    		titleMenu_share.setVisibility(View.GONE);
			    		//PlantInfo账号时，不能选择部门
			    		titleMenu_deptName.setVisibility(View.GONE);
			    		titleMenu_deptName_line.setVisibility(View.GONE);
			    		
					}
			    	
					titleDialog.show();
				}
			}else if(v.getId() == R.id.ssfh_title_dialog_company_combination){ //公司合并
				// The chosen item turns highlighted and the other white; plantPropertyId then
				// selects "1" or "2" for the header and chart queries.
				titleMenu_company_combination.setTextColor(getResources().getColor(R.color.department_power_type_selected_color));
				titleMenu_share.setTextColor(getResources().getColor(R.color.white));
				//改变，更新数据
				plantPropertyId = "1";
				initData();				//initData--公司合并：
				webViewLoadData(timeOfDay);	//web图片滚动数据展示
			}else if(v.getId() == R.id.ssfh_title_dialog_share){ //分享
				titleMenu_company_combination.setTextColor(getResources().getColor(R.color.white));
				titleMenu_share.setTextColor(getResources().getColor(R.color.department_power_type_selected_color));
				plantPropertyId = "2";
				initData();
				webViewLoadData(timeOfDay);	//web图片滚动数据展示
			}
				else if(v.getId() == R.id.ssfh_title_dialog_deptName){	//部门信息
				// Toggles the table panel, then fetches the table again whether it is being shown
				// or hidden.
				titleDialog.dismiss();	//移除TitleDialog
				if (dialog_deptName.getVisibility() == View.GONE) {
					dialog_deptName.setVisibility(View.VISIBLE);
				} else {
					dialog_deptName.setVisibility(View.GONE);
				}
				initDataDepts();	//创建部门信息View
				
			}else if(v.getId() == R.id.ssfh_title_dialog_selectTime){ //点击选择新的日期
				titleDialog.dismiss();
				// Flag "2" is used only when both a plant and a unit are selected; otherwise "1".
				if (TextUtils.isEmpty(factoryId)) {
					showdateDialog("1");
				}
				else if (TextUtils.isEmpty(currentJzId)) {//判断有没有机组
					showdateDialog("1");
				}
				else {
					showdateDialog("2");
				}
				
			}
		}
	};
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back press closes the screen and consumes the event; repeated key events go to
		// the default handler.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
