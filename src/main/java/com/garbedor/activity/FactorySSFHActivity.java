/*
 * Shows a power plant's load for a chosen day: a WebView page loaded from a configured URL, and a
 * "current load" figure fetched as JSON from a second URL. Each time the screen starts, it reads
 * the plant and its unit names and IDs from the launching intent, loads today's data for the whole
 * plant, and builds a row of unit buttons plus a whole-plant button. Picking a unit, the whole
 * plant or a new date reloads both the page and the figure. The shared fields `time` and
 * `currentJzId` hold the selected date and unit, so each later reload uses the same selection.
 */
package com.garbedor.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.garbedor.R;
import com.garbedor.http.HttpResponseHandler;
import com.garbedor.model.EbUser;
import com.garbedor.util.CommonFields;
import com.garbedor.util.ExitApp;
import com.garbedor.util.SystemHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 电厂负荷页面
 */
@ContentView(R.layout.activity_factory_ssfh)
public class FactorySSFHActivity extends Activity{
	private CommonFields commonFields;
	private TextView factoryTv;
	@ViewInject(R.id.ssfh_web)
	private WebView ssfh_wView;
	@ViewInject(R.id.dialog)
	private TextView diaTextView;
	
	/**当前日期*/
	@ViewInject(R.id.ssfh_tv_time)
	private TextView tv_time;
	/**
	 * Filled by getCurrentTime with today's date; month is zero-based here. These set the date the
	 * picker opens on and are not changed when a date is picked.
	 */
	private int year,month,day;
	
	/**标题信息*/
	@ViewInject(R.id.title_left_ll)
	private LinearLayout title_left_ll;
	@ViewInject(R.id.title_right_ll)
	private LinearLayout title_right_llLayout;
	@ViewInject(R.id.title_labelOne)
	private TextView title_labelOne;
	@ViewInject(R.id.title_valueOne)
	private TextView title_value;
	@ViewInject(R.id.title_labelTwo)
	private TextView title_labelTwo;
	@ViewInject(R.id.title_left_txt)
	private TextView title_left;
	
	//页面url和标题数据url
	private String path = "", titlePath = "";
	//用户信息
	private EbUser userModel;
	
	private String plantPropertyId = "1";
	private String factoryName = "", factoryId = "";
	/**
	 * One button per unit, in the same order as jzList and jzIdList; the click handlers index all
	 * three together.
	 */
	private TextView[] buttons;//单元button
	private ArrayList<String> jzList;//机组名称集合
	private ArrayList<String> jzIdList;//机组ID集合
	/**
	 * An empty string means the whole plant is selected; otherwise it holds the selected unit's
	 * ID, which the date picker reuses.
	 */
	private String currentJzId = "";//当前机组
	
	//选择菜单
	@ViewInject(R.id.ssfh_title_dialog)
	private LinearLayout title_menu;
	@ViewInject(R.id.ssfh_title_dialog_deptName)
	private TextView menu_deptName;
	@ViewInject(R.id.ssfh_title_dialog_selectTime)
	private TextView menu_selectTime;

	private Dialog titleDialog;	
	/**
	 * The selected date as year-month-day with no zero padding; initData reads this field rather
	 * than taking the date as a parameter.
	 */
	private String time = "", queryTime;
	
	@ViewInject(R.id.factory_name_ll)
	private LinearLayout factory_name_ll;
	
	//事件监听
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if(v.getId() == R.id.title_left_ll){
				Intent intent = new Intent(FactorySSFHActivity.this, HomeActivity.class);
				startActivity(intent);
			}
			else if(v.getId() == R.id.title_right_ll){
				// Toggles the drop-down menu under the right title area between hidden and shown.
				if(title_menu.getVisibility() == View.GONE){
					title_menu.setVisibility(View.VISIBLE);
					title_menu.setFocusable(true);
				}else if(title_menu.getVisibility() == View.VISIBLE){
					title_menu.setVisibility(View.GONE);
				}
			}else if(v.getId() == R.id.ssfh_title_dialog_deptName){
				Intent intent = new Intent(FactorySSFHActivity.this,DialogActivity.class);
				startActivity(intent);
			}else if(v.getId() == R.id.ssfh_title_dialog_selectTime){
				showdateDialog();
			}else if(title_menu.getVisibility() == View.VISIBLE){
				title_menu.setVisibility(View.GONE);
			}
		}
	};
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//实例化系统设置工具类
		commonFields = CommonFields.getInstance(this);
		commonFields.setFullScreen();
		// The window full-screen flag is passed as both the value and the mask.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		/**添加Activity到堆栈*/  
        ExitApp.getInstance().addActivity(this);
		// Injected views stay null until this runs, so it must come before onStart, which uses
		// them.
		x.view().inject(this);
		
		userModel = (EbUser) SystemHelper.getObject(this, "currentDoctor", new EbUser());
		// Base URLs looked up by key; the load methods append queryTime, plantInfoId and, for a
		// unit, unitInfoId as query parameters.
		path = commonFields.getURL("URL_SSFH_COMPANY");
		titlePath = commonFields.getURL("URL_SSFH_title");
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		/**获取前一页数据*/
		Intent intent = getIntent();
		// onStart runs every time the screen becomes visible again, so the intent is re-read and
		// the page, date and buttons are rebuilt each time, resetting the view to today and the
		// whole plant.
		if(intent != null){
			factoryName = intent.getStringExtra("factoryName");
			factoryId = intent.getStringExtra("factoryId");
			jzList = intent.getStringArrayListExtra("jzList");
			jzIdList = intent.getStringArrayListExtra("jzIdList");
			if(jzList != null){
				buttons = new TextView[jzList.size()];
			}
		}
		setWebView();
		initUI();
		
		//为控件设置点击监听
		setOnClickListener(title_left_ll, title_right_llLayout, menu_deptName, menu_selectTime);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	private void initUI() {
		// Clears the buttons from an earlier onStart so they are not added twice.
		factory_name_ll.removeAllViews();
		currentJzId = "";
		title_left.setText(factoryName);
		title_labelOne.setText("当前负荷");
		title_value.setText("");
		title_value.setTextColor(getResources().getColor(R.color.red));
		title_labelTwo.setText("MW");
		for(int i = 0; i < jzList.size(); i++){
			buttons[i] = getTv(this, jzList.get(i), 0);
			// Each button's view ID is the numeric unit ID, so the click handler gets the unit
			// back from v.getId(); an ID string that is not an integer throws
			// NumberFormatException here.
			int id = Integer.parseInt(jzIdList.get(i));
			buttons[i].setId(id);
			buttons[i].setBackgroundResource(R.drawable.factory_unit_text_bg_normal_shape);
			factory_name_ll.addView(buttons[i]);
			
			buttons[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The selected button turns orange and all other unit buttons and the
					// whole-plant button return to the normal shape. factoryTv is created after
					// this loop, but it exists before any click can run this code.
					currentJzId = v.getId()+"";
					
					for(int j = 0; j < jzIdList.size(); j++){
						if(v.getId() != Integer.parseInt(jzIdList.get(j))){
							buttons[j].setBackgroundResource(R.drawable.factory_unit_text_bg_normal_shape);
						}
						v.setBackgroundResource(R.drawable.factory_unit_text_bg_orange_shape);
						factoryTv.setBackgroundResource(R.drawable.factory_unit_text_bg_normal_shape);
					}
					initData(v.getId()+"");
					webViewLoadDataForJz(time, factoryId, v.getId()+"");
				}
			});
		}
		// The whole-plant button is added last and starts selected, matching the whole-plant data
		// that setWebView already requested.
		factoryTv = getTv(this, "全厂", 0);
		factoryTv.setBackgroundResource(R.drawable.factory_unit_text_bg_orange_shape);
		factoryTv.setSelected(true);
		factoryTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				currentJzId = "";
				for(int j = 0; j < jzIdList.size(); j++){
					buttons[j].setBackgroundResource(R.drawable.factory_unit_text_bg_normal_shape);
				}
				v.setBackgroundResource(R.drawable.factory_unit_text_bg_orange_shape);
				initData("");
				webViewLoadData(time, factoryId);
			}
		});
		factory_name_ll.addView(factoryTv);
	}

	/**为控件设置点击监听*/
	private void setOnClickListener(View ... views) {
		for(View v : views){
			v.setOnClickListener(onClickListener);
		}
	}
	
	@SuppressWarnings("deprecation")
	private void showdateDialog() {
		DatePickerDialog datePickerDialog = new DatePickerDialog(this, AlertDialog.THEME_HOLO_LIGHT
				, new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year, int monthOfYear,
							int dayOfMonth) {
						int monthNumber = monthOfYear + 1;
						// The `time` field is assigned before initData is called, because initData
						// builds its URL from that field; otherwise the figure would come from the
						// previous date.
						time = year + "-" + monthNumber + "-" + dayOfMonth;
						tv_time.setText(year + "-" + monthNumber + "-" + dayOfMonth);
						// Reloads for the whole plant or for the selected unit depending on
						// currentJzId. A monthOfYear of 2 with a dayOfMonth of 5 gives a month-day
						// part of 3-5.
						if(TextUtils.isEmpty(currentJzId)){
							webViewLoadData(year + "-" + monthNumber + "-" + dayOfMonth, factoryId);
							initData(currentJzId);
						}else{
							initData(currentJzId);
							webViewLoadDataForJz(year + "-" + monthNumber + "-" + dayOfMonth, factoryId, currentJzId);
						}
					}
				}, year, month, day);
		// Dates after the current moment cannot be picked.
		datePickerDialog.getDatePicker().setMaxDate(new Date().getTime());
		datePickerDialog.show();
	}

	/**
	 * 设置webView
	 */
	private void setWebView() {

		ssfh_wView.getSettings().setJavaScriptEnabled(true);//支持JS
		ssfh_wView.getSettings().setLoadWithOverviewMode(true);
		ssfh_wView.getSettings().setUseWideViewPort(true);
		ssfh_wView.getSettings().setDefaultTextEncodingName("utf-8");// 防止乱码
		ssfh_wView.getSettings().setAllowFileAccess(true);// 允许文件
		// A fully transparent background lets the layout behind the page show through.
		ssfh_wView.setBackgroundColor(Color.TRANSPARENT); // 背景色透明
		ssfh_wView.getBackground().setAlpha(0);

		ssfh_wView.setWebViewClient(new WebViewClient() {
			//重写shouldOverrideUrlLoading方法，使页面在当前WebView中跳转
			 @Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true after loading the link in this same view keeps navigation inside
				// the WebView.
				view.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT); // 默认缓存模式
				view.loadUrl(url);
				return true;
			}
		});
		// getCurrentTime must run before initData, since it sets the `time` field that initData's
		// URL uses.
		webViewLoadData(getCurrentTime(), factoryId);
		initData("");
	}
	
	
	/**
	 * 加载web数据
	 * @param time：要查询的日期
	 * @param plantInfoId：电厂ID
	 */
	private void webViewLoadData(String time, String plantInfoId) {
		String ssfh_url = path + "?queryTime=" + time + "&plantInfoId=" + plantInfoId;
		// Clears the previous page before the new query loads.
		ssfh_wView.clearView();
		ssfh_wView.loadUrl(ssfh_url);
	}
	
	/**
	 * 从服务器获取数据
	 */
	private void initData(String unitInfoId) {
		AsyncHttpClient client = new AsyncHttpClient();
		Log.e("TAG", getTitleDataUrl(time, factoryId, unitInfoId));
		// The request runs asynchronously. On success the "currentLoad" value is posted to the UI
		// thread. A missing key throws an exception that is caught and printed, which leaves the
		// value blank as initUI set it. The error callback does nothing.
		client.get(getTitleDataUrl(time, factoryId, unitInfoId), new HttpResponseHandler(FactorySSFHActivity.this, null) {
			
			@Override
			public void success(JSONObject jsonObject) {
				try {
					Log.e("TAG",jsonObject.toString());
					final String currentLoad = jsonObject.getString("currentLoad");
					runOnUiThread(new Runnable() {
						public void run() {
							title_value.setText(currentLoad);
						}
					});
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void error(JSONObject jsonObject) {
				
			}
		});
	}

	private String getTitleDataUrl(String time, String plantInfoId, String unitInfoId) {
		String title_url = "";
		// An empty unit ID gives only queryTime and plantInfoId. A unit ID of 12 adds
		// "&unitInfoId=12".
		if(TextUtils.isEmpty(unitInfoId)){
			title_url = titlePath + "?queryTime=" + time + "&plantInfoId=" + plantInfoId;
		}else{
			title_url = titlePath + "?queryTime=" + time + "&plantInfoId=" + plantInfoId + "&unitInfoId=" + unitInfoId;
		}
		return title_url;
	}
	
	/**
	 * 加载指标数据（机组）
	 * @param time：要查询的日期
	 * @param plantInfoId：电厂ID
	 * @param unitInfoId：机组ID
	 */
	private void webViewLoadDataForJz(String time, String plantInfoId, String unitInfoId) {
		String ssfh_url = path + "?queryTime=" + time + "&plantInfoId=" + plantInfoId + "&unitInfoId=" + unitInfoId;
		Log.e("TAG",ssfh_url);
		ssfh_wView.clearView();
		ssfh_wView.loadUrl(ssfh_url);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the addActivity call in onCreate so the shared activity stack no longer holds
		// this screen.
		ExitApp.getInstance().removeActivity(this);
		
	}
	
	/**创建TextView
	 * @param mark：1选中 0未选中*/
	private TextView getTv(Context context, String name, int mark) {
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// A Button is used so the view gets button behaviour, but it is typed as TextView. Both
		// callers pass a mark of 0, and they then replace the white background with a drawable
		// shape.
		TextView textView = new Button(context);
		textView.setText(name);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		if(mark == 1){
			textView.setBackgroundColor(getResources().getColor(R.color.deep_orange));
			textView.setTextColor(getResources().getColor(R.color.text_grey));
		}else{
			textView.setBackgroundColor(getResources().getColor(R.color.white));
			textView.setTextColor(getResources().getColor(R.color.text_grey));
		}
		textView.setGravity(Gravity.CENTER);
		textView.setPadding(commonFields.dip2px(5), 0, commonFields.dip2px(5), 0);
		// Margins of 5dp on each side space the buttons apart in the horizontal row.
		layoutParams.setMargins(commonFields.dip2px(5), 0, commonFields.dip2px(5), 0);
		textView.setLayoutParams(layoutParams);
		return textView;
	}
	
	/**获取当前时间*/
	private String getCurrentTime(){
		Calendar mycalendar = Calendar.getInstance(Locale.CHINA); 
		Date mydate = new Date(); 
		mycalendar.setTime(mydate);
		year = mycalendar.get(Calendar.YEAR); 
		// Calendar.MONTH is zero-based. The field keeps that form for the DatePickerDialog, and 1
		// is added only in the displayed and queried string.
		month = mycalendar.get(Calendar.MONTH); 
		day = mycalendar.get(Calendar.DAY_OF_MONTH);
		time = year + "-" + (month+1) + "-" + day;
		tv_time.setText(time);
		return time;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press of back, with a repeat count of 0, closes this screen directly;
		// repeated key events go to the default handling.
		if((keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount()==0)){
			finish();
		    return true;  
    	}
		return super.onKeyDown(keyCode, event);
	}
}
