/*
 * Shows one power plant's detail screen: base plant data, a gallery of wind or solar units,
 * year-on-year and month-on-month figures, and two monthly report tables that can be reloaded for
 * a picked year and month. onCreate must call initUI first, because initUI fills plantInfoId,
 * isGshbMark and type from the intent and the stored user, and the requests started next read
 * those fields. Each request stores its JSON response as text in a field (allBaseDatas, report_3
 * or report_5) and sends an empty message. mHandler or reportHandler then parses that text and
 * fills the injected views. The tab methods only swap visibility, colours and unit labels, while
 * the reportMark value that bbController records decides which report the date dialog reloads.
 */
package com.garbedor.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.garbedor.R;
import com.garbedor.http.HttpResponseHandler;
import com.garbedor.http.MyHttpResponse;
import com.garbedor.model.EbUser;
import com.garbedor.model.GridViewGallery;
import com.garbedor.util.CommonFields;
import com.garbedor.util.ExitApp;
import com.garbedor.util.StringUtil;
import com.garbedor.util.SystemHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_fd_zhjh)
public class ZHJHFDActivity extends Activity {
	/**
	 * Set in onCreate from CommonFields.getInstance; used for the full-screen setup and to look up
	 * every endpoint URL by key, so it stays null until onCreate runs.
	 */
	private CommonFields commonFields;
	/**
	 * Read from stored data under "currentDoctor", with a blank EbUser as the default; its
	 * showRecord and moduleId values steer the title icon, the back action, search visibility and
	 * isGshbMark.
	 */
	private EbUser userModel;// 用户
	@ViewInject(R.id.title_left_img)
	private ImageView title_left_img;// 返回
	@ViewInject(R.id.title_middle_title)
	private TextView title_middle_title;// 标题
	@ViewInject(R.id.lay_bottom)
	private LinearLayout lay_bottom;
	@ViewInject(R.id.bankuai_img)
	private ImageView bankuai_img;
	@ViewInject(R.id.bankuai_txt)
	private TextView bankuai_txt;
	@ViewInject(R.id.search_ll)
	private LinearLayout search_ll;
	@ViewInject(R.id.zhjh_click)
	private TextView zhjh_click;
	@ViewInject(R.id.change_img_2)
	private ImageView change_img_2;
	@ViewInject(R.id.zhjh_ll)
	private LinearLayout zhjh_ll;// 综合计划
		// 三报
	@ViewInject(R.id.bb_click_3)
	private TextView bb_click_3;
	@ViewInject(R.id.bb_click_4)
	private TextView bb_click_4;
		// 发电量完成情况表
	@ViewInject(R.id.fdlwcqkb)
	private LinearLayout fdlwcqkb;
		@ViewInject(R.id.monthPlanThird) private TextView monthPlanThird;
		@ViewInject(R.id.monthTrueThird) private TextView monthTrueThird;
		@ViewInject(R.id.monthFinishThird) private TextView monthFinishThird;
		@ViewInject(R.id.monthLastYuarImgThird) private ImageView monthLastYuarImgThird;
		@ViewInject(R.id.monthLastYuarThird) private TextView monthLastYuarThird;
		@ViewInject(R.id.monthLastMonthImgThird) private ImageView monthLastMonthImgThird;
		@ViewInject(R.id.monthLastMonthThird) private TextView monthLastMonthThird;
		@ViewInject(R.id.leijiPlanThird) private TextView leijiPlanThird;
		@ViewInject(R.id.leijiTrueThird) private TextView leijiTrueThird;
		@ViewInject(R.id.leijiFinishThird) private TextView leijiFinishThird;
		@ViewInject(R.id.leijiLastYearImgThird) private ImageView leijiLastYearImgThird;
		@ViewInject(R.id.leijiLastYearThird) private TextView leijiLastYearThird;
		@ViewInject(R.id.leijiLastMonthImgThird) private ImageView leijiLastMonthImgThird;
		@ViewInject(R.id.leijiLastMonthThird) private TextView leijiLastMonthThird;
		
		@ViewInject(R.id.companyPlanThird) private TextView companyPlanThird;
		@ViewInject(R.id.companyTrueThird) private TextView companyTrueThird;
		@ViewInject(R.id.gdcCurrentMonthThird) private TextView gdcCurrentMonthThird;
		@ViewInject(R.id.gdcCurrentLeijiThird) private TextView gdcCurrentLeijiThird;
		@ViewInject(R.id.gdcCurrentNewThird) private TextView gdcCurrentNewThird;
		@ViewInject(R.id.gdcCurrentThird) private TextView gdcCurrentThird;
	// 综合厂用电率完成情况表
	@ViewInject(R.id.zhcydlwcqkb)
	private LinearLayout zhcydlwcqkb;
		@ViewInject(R.id.fiveSJ) private TextView fiveSJ;
		@ViewInject(R.id.fiveLJ) private TextView fiveLJ;
		@ViewInject(R.id.fiveLastSJ) private TextView fiveLastSJ;
		@ViewInject(R.id.fiveLastLJ) private TextView fiveLastLJ;
		@ViewInject(R.id.fiveTB) private TextView fiveTB;
		@ViewInject(R.id.fiveTBImg) private ImageView fiveTBImg;
		
		@ViewInject(R.id.fiveSecSJ) private TextView fiveSecSJ;
		@ViewInject(R.id.fiveSecLJ) private TextView fiveSecLJ;
		@ViewInject(R.id.fiveSecQNSJ) private TextView fiveSecQNSJ;
		@ViewInject(R.id.fiveSecQNLJ) private TextView fiveSecQNLJ;
		@ViewInject(R.id.fiveSecTB) private TextView fiveSecTB;
		@ViewInject(R.id.fiveSecTBImg) private ImageView fiveSecTBImg;
		
		@ViewInject(R.id.fiveLastJH) private TextView fiveLastJH;
		@ViewInject(R.id.fiveLJYJHB) private TextView fiveLJYJHB;
	/**
	 * Taken from the intent in initUI, and replaced by the search result in onActivityResult; the
	 * base-data request and the company detail jump use it only when it is not the empty string.
	 */
	private String plantInfoId = "";
	private String plantInfoName = "";// 单位名称
	@ViewInject(R.id.dclxSpan) private TextView dclxSpan;//电厂类型
	@ViewInject(R.id.currentLoad) private TextView currentLoad;// 装机容量
	@ViewInject(R.id.tzxs) private TextView tzxs;//投资形式
	@ViewInject(R.id.fs) private TextView fs;
	@ViewInject(R.id.fdl) private TextView fdl;//发电量
	@ViewInject(R.id.swdl) private TextView swdl;//上网电量
	@ViewInject(R.id.fhvMain) private TextView fhvMain;
	@ViewInject(R.id.ll_gallery) private LinearLayout mLayout;
	private List<HashMap<String, String>> galleryItems;
	/**
	 * Built from galleryItems each time mHandler handles message 1 and added into mLayout; each
	 * handling adds another gallery view rather than replacing the old one.
	 */
	private GridViewGallery mGallery;
		@ViewInject(R.id.second_one_value) private TextView second_one_value;
		@ViewInject(R.id.second_two_value) private TextView second_two_value;
		@ViewInject(R.id.second_three_value) private TextView second_three_value;
		@ViewInject(R.id.second_four_value) private TextView second_four_value;
		@ViewInject(R.id.second_one_title) private TextView second_one_title;
		@ViewInject(R.id.second_two_title) private TextView second_two_title;
		@ViewInject(R.id.second_three_title) private TextView second_three_title;
		@ViewInject(R.id.second_four_title) private TextView second_four_title;
		@ViewInject(R.id.second_one_dw) private TextView second_one_dw;
		@ViewInject(R.id.second_two_dw) private TextView second_two_dw;
		@ViewInject(R.id.second_three_dw) private TextView second_three_dw;
		@ViewInject(R.id.second_four_dw) private TextView second_four_dw;
		@ViewInject(R.id.zbzb_click) private TextView zbzb_click;
		@ViewInject(R.id.change_img_1) private ImageView change_img_1;
		@ViewInject(R.id.zbfx_ll) private LinearLayout zbfx_ll;
		@ViewInject(R.id.dwChangeOne) private TextView dwChangeOne;// 单位变化1-4
		@ViewInject(R.id.dwChangeTwo) private TextView dwChangeTwo;
		@ViewInject(R.id.dwChangeThree) private TextView dwChangeThree;
		@ViewInject(R.id.dwChangeFour) private TextView dwChangeFour;			
		@ViewInject(R.id.leijiFinish) private TextView leijiFinish;
		@ViewInject(R.id.leijiLastMonth) private TextView leijiLastMonth;
		@ViewInject(R.id.leijiLastMonthImg) private ImageView leijiLastMonthImg;
		@ViewInject(R.id.leijiLastYear) private TextView leijiLastYear;
		@ViewInject(R.id.leijiLastYearImg) private ImageView leijiLastYearImg;
		@ViewInject(R.id.leijiPlan) private TextView leijiPlan;
		@ViewInject(R.id.leijiTrue) private TextView leijiTrue;
		@ViewInject(R.id.monthFinish) private TextView monthFinish;
		@ViewInject(R.id.monthLastMonth) private TextView monthLastMonth;
		@ViewInject(R.id.monthLastMonthImg) private ImageView monthLastMonthImg;
		@ViewInject(R.id.monthLastYuar) private TextView monthLastYuar;
		@ViewInject(R.id.monthLastYuarImg) private ImageView monthLastYuarImg;
		@ViewInject(R.id.monthPlan) private TextView monthPlan;
		@ViewInject(R.id.monthTrue) private TextView monthTrue;
		@ViewInject(R.id.companyPlan) private TextView companyPlan;
		@ViewInject(R.id.companyTrue) private TextView companyTrue;
		@ViewInject(R.id.gdcCurrentMonth) private TextView gdcCurrentMonth;
		@ViewInject(R.id.gdcCurrentLeiji) private TextView gdcCurrentLeiji;
		@ViewInject(R.id.grCurrentMonth) private TextView grCurrentMonth;
		@ViewInject(R.id.grCurrentLeiji) private TextView grCurrentLeiji;
		@ViewInject(R.id.leijiFinishSec) private TextView leijiFinishSec;
		@ViewInject(R.id.leijiLastMonthSec) private TextView leijiLastMonthSec;
		@ViewInject(R.id.leijiLastMonthImgSec) private ImageView leijiLastMonthImgSec;
		@ViewInject(R.id.leijiLastYearImgSec) private ImageView leijiLastYearImgSec;
		@ViewInject(R.id.leijiLastYearImgSecLast1) private ImageView leijiLastYearImgSecLast1;
		@ViewInject(R.id.leijiLastYearImgSecLast2) private ImageView leijiLastYearImgSecLast2;
		@ViewInject(R.id.leijiLastYearImgSecLast3) private ImageView leijiLastYearImgSecLast3;
		@ViewInject(R.id.leijiLastYearImgSecLast4) private ImageView leijiLastYearImgSecLast4;
		@ViewInject(R.id.leijiLastYearSec) private TextView leijiLastYearSec;
		@ViewInject(R.id.leijiPlanSec) private TextView leijiPlanSec;
		@ViewInject(R.id.leijiTrueSec) private TextView leijiTrueSec;
		@ViewInject(R.id.monthFinishSec) private TextView monthFinishSec;
		@ViewInject(R.id.monthLastMonthImgSec) private ImageView monthLastMonthImgSec;
		@ViewInject(R.id.monthLastMonthSec) private TextView monthLastMonthSec;
		@ViewInject(R.id.monthLastYuarSec) private TextView monthLastYuarSec;
		@ViewInject(R.id.monthLastYuarImgSec) private ImageView monthLastYuarImgSec;
		@ViewInject(R.id.monthPlanSec) private TextView monthPlanSec;
		@ViewInject(R.id.monthTrueSec) private TextView monthTrueSec;
		@ViewInject(R.id.companyPlanSec) private TextView companyPlanSec;
		@ViewInject(R.id.companyLastYearSec) private TextView companyLastYearSec;
		@ViewInject(R.id.companyLastMonthSec) private TextView companyLastMonthSec;
		@ViewInject(R.id.fdmhPlanSec) private TextView fdmhPlanSec;
		@ViewInject(R.id.fdmhLastYearSec) private TextView fdmhLastYearSec;
		@ViewInject(R.id.fdmhLastMonthSec) private TextView fdmhLastMonthSec;
	/**
	 * Raw response texts handed from the HTTP callbacks to the handlers, plus the report months.
	 * typeTimeThree and typeTimeFive hold the month each table shows; newTypeThree and newTypeFive
	 * stay empty until a month is confirmed in the dialog, and while they are empty the report
	 * requests omit queryTime and an empty result resets the date label to last month.
	 */
	private String allBaseDatas = "", ringAllData = "", typeTimeThree = "", typeTimeFive = "", newTypeThree = "", newTypeFive = "";
	/**
	 * Sent as plantInfoId on both report requests; initUI chooses it from the mark extra and the
	 * user's moduleId, and it keeps "-1" only in the home case outside modules "3" and "4".
	 */
	private String isGshbMark = "-1";
	// 同比环比
	@ViewInject(R.id.thb_change_1) private TextView thb_change_1;
	@ViewInject(R.id.thb_bottom_line_1) private TextView thb_bottom_line_1;
	@ViewInject(R.id.thb_change_2) private TextView thb_change_2;
	@ViewInject(R.id.thb_bottom_line_2) private TextView thb_bottom_line_2;
	@ViewInject(R.id.thb_change_3) private TextView thb_change_3;
	@ViewInject(R.id.thb_bottom_line_3) private TextView thb_bottom_line_3;
	// 显示日期
	@ViewInject(R.id.report_time) private TextView report_time;// 显示日期
	// 三报
		@ViewInject(R.id.three_title_1) private TextView three_title_1;
		@ViewInject(R.id.three_dw_1) private TextView three_dw_1;
		@ViewInject(R.id.three_title_2) private TextView three_title_2;
		@ViewInject(R.id.three_dw_2) private TextView three_dw_2;
		@ViewInject(R.id.three_title_3) private TextView three_title_3;
		@ViewInject(R.id.three_dw_3) private TextView three_dw_3;
		@ViewInject(R.id.three_title_4) private TextView three_title_4;
		@ViewInject(R.id.three_dw_4) private TextView three_dw_4;
		@ViewInject(R.id.three_title_5) private TextView three_title_5;
		@ViewInject(R.id.three_dw_5) private TextView three_dw_5;
		@ViewInject(R.id.three_title_6) private TextView three_title_6;
		@ViewInject(R.id.three_dw_6) private TextView three_dw_6;
		@ViewInject(R.id.three_title_7) private TextView three_title_7;
		@ViewInject(R.id.three_dw_7) private TextView three_dw_7;
		@ViewInject(R.id.three_title_8) private TextView three_title_8;
		@ViewInject(R.id.three_dw_8) private TextView three_dw_8;
		@ViewInject(R.id.three_value_1) private TextView three_value_1;
		@ViewInject(R.id.three_value_2) private TextView three_value_2;
		@ViewInject(R.id.three_value_3) private TextView three_value_3;
		@ViewInject(R.id.three_value_4) private TextView three_value_4;
		@ViewInject(R.id.three_value_5) private TextView three_value_5;
		@ViewInject(R.id.three_value_6) private TextView three_value_6;
		@ViewInject(R.id.three_value_7) private TextView three_value_7;
		@ViewInject(R.id.three_value_8) private TextView three_value_8;
		@ViewInject(R.id.three_last_ll) private LinearLayout three_last_ll;
		@ViewInject(R.id.three_title_9) private TextView three_title_9;
		@ViewInject(R.id.three_dw_9) private TextView three_dw_9;
		@ViewInject(R.id.three_value_9) private TextView three_value_9;
		@ViewInject(R.id.three_title_10) private TextView three_title_10;
		@ViewInject(R.id.three_dw_10) private TextView three_dw_10;
		@ViewInject(R.id.three_value_10) private TextView three_value_10;
		@ViewInject(R.id.new_zb_title) private TextView new_zb_title;
	// 同比
		@ViewInject(R.id.tongBiTime1) private TextView tongBiTime1;
		@ViewInject(R.id.tongBiTime2) private TextView tongBiTime2;
		@ViewInject(R.id.huanBiTime1) private TextView huanBiTime1;
		@ViewInject(R.id.huanBiTime2) private TextView huanBiTime2;
		@ViewInject(R.id.tongBiData1) private TextView tongBiData1;
		@ViewInject(R.id.tongBiData2) private TextView tongBiData2;
		@ViewInject(R.id.huanBiData1) private TextView huanBiData1;
		@ViewInject(R.id.huanBiData2) private TextView huanBiData2;
		@ViewInject(R.id.tongBiDataResult) private TextView tongBiDataResult;
		@ViewInject(R.id.tongBiMark) private ImageView tongBiMark;
		@ViewInject(R.id.huanBiDataResult) private TextView huanBiDataResult;
		@ViewInject(R.id.huanBiMark) private ImageView huanBiMark;
	// 天气
	@ViewInject(R.id.weather) private ImageView weather;
	/**
	 * Set to "3" or "4" by bbController and read when the picked date is confirmed; the 发电量 table shows first.
	 */
	private String reportMark = "3";
	/**
	 * JSON texts of the latest 发电量 and 综合厂用电率 report responses, written by initZhongThird and
	 * initZhongFive and parsed by reportHandler for messages 3 and 5.
	 */
	private String report_3 = "", report_5 = "";
	// 电厂类型
	private String type = "0";
	// 日期相关
	private List<String> yearList = new ArrayList<String>();
	/**
	 * Display labels for the two pickers; both lists are cleared and rebuilt each time the dialog
	 * opens, so opening it again never duplicates entries.
	 */
	private List<String> monthList = new ArrayList<String>();
	/**
	 * The year and month text the pickers currently show, updated by their change listeners and
	 * joined as "year-month" when the dialog is confirmed.
	 */
	private String currentYear_YM = "", currentMonth_YM = "";
	/**
	 * Today's year and zero-based month from Calendar, used only to set the pickers' starting
	 * positions.
	 */
	private int chooseYear_YM, chooseMonth_YM;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		commonFields = CommonFields.getInstance(this);
		commonFields.setFullScreen();
		ExitApp.getInstance().addActivity(this);
		// Must run before initUI: every @ViewInject field is null until xUtils binds it, and this
		// call also wires the @Event click methods below.
		x.view().inject(this);
		userModel = (EbUser) SystemHelper.getObject(this, "currentDoctor", new EbUser());
		// Fills plantInfoId, isGshbMark and type, which initData and both report requests below
		// read, so it has to come first.
		initUI();
		// Both tables start with last month as their shown month. newTypeThree and newTypeFive are
		// still empty, so the first report requests carry no queryTime, and the label is later set
		// from the month in each response.
		typeTimeThree = SystemHelper.GetLastMonth();
		typeTimeFive = SystemHelper.GetLastMonth();
		initData();
		// The second argument is sent as returnType and is always "1" here and in the dialog; the
		// third is isGshbMark, sent as plantInfoId. Both reports load at the same time and each
		// writes report_time, so whichever response is handled last sets the label.
		initZhongThird(typeTimeThree, "1", isGshbMark);
		initZhongFive(typeTimeFive, "1", isGshbMark);
		// The stored "jwdLoLa" text is read as "longitude,latitude" and used only when it contains
		// a comma; for "116.4,39.9" lon is "116.4" and lat is "39.9", and any text after a second
		// comma is ignored.
		String jwd = SystemHelper.getString(this, "jwdLoLa");
		if (jwd.contains(",")) {
			initWeather(jwd.split(",")[0], jwd.split(",")[1]);
		}
	}
	// 天气
	private void initWeather(String lon, String lat) {
		// Asks the URL_WEATHER endpoint for the given coordinates and maps the "main" text of the
		// first "weather" entry to one of five drawables; the error callback does nothing, so the
		// icon stays as the layout set it.
		String url = commonFields.getURL("URL_WEATHER");
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("appid", "YOUR_OPENWEATHERMAP_APPID");
		params.put("lat", lat);
		params.put("lon", lon);
		client.get(url, params, new MyHttpResponse(this, null) {

			@Override
			public void success(final JSONObject jsonObject) {
				// The icon is updated through runOnUiThread, so the ImageView is only touched on
				// the UI thread whatever thread delivers the callback.
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						try {
							// A missing key or an empty "weather" array throws inside this try,
							// and the exception is only printed, leaving the icon unchanged.
							String responseWeather = ((JSONObject) jsonObject.getJSONArray("weather").get(0)).getString("main");
							if ("Clouds".equals(responseWeather)) {
								weather.setImageResource(R.drawable.duoyun);
							} else if ("Thunderstorm".equals(responseWeather)) {
								weather.setImageResource(R.drawable.lei);
							} else if ("Snow".equals(responseWeather)) {
								weather.setImageResource(R.drawable.xue);
							} else if ("Rain".equals(responseWeather)) {
								weather.setImageResource(R.drawable.yu);
							} else {
								// Every "main" value not matched above falls back to the qing
								// drawable.
								weather.setImageResource(R.drawable.qing);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}

			@Override
			public void error(JSONObject jsonObject) {
			}
		});
	}
	// 综合厂用电率完成情况表
	private void initZhongFive(String time, String type, String plantInfoId) {
		// Requests the 综合厂用电率 report. Both parameters shadow fields: "type" here is the returnType
		// argument rather than the plant type, and "plantInfoId" carries the isGshbMark value
		// passed by the caller.
		String url = commonFields.getURL("URL_REPORTMULTDATALIST");
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		// queryTime is sent only after a month has been confirmed in the dialog, which makes
		// newTypeFive non-empty; the first load therefore asks without a date even though onCreate
		// passes last month.
		if (!"".equals(newTypeFive)) {
			params.put("queryTime", time);
		}
		params.put("returnType", type);
		params.put("plantInfoId", plantInfoId);
		client.get(url, params, new HttpResponseHandler(this, null) {
			@Override
			public void success(JSONObject jsonObject) {
				try {
					// The response is only stored as text and handed over with message 5, so
					// reportHandler does all view updates on the UI thread; the error callback
					// does nothing and leaves the table as it was.
					report_5 = "" + jsonObject;
					reportHandler.sendEmptyMessage(5);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			@Override
			public void error(JSONObject jsonObject) {
			}
		});
	}
	// 发电量完成情况表
	private void initZhongThird(String time, String type, String plantInfoId) {
		// Same flow as initZhongFive, but for the 发电量 report: it uses URL_REPORTPOWERDATALIST,
		// checks newTypeThree before sending queryTime, and hands over with message 3.
		String url = commonFields.getURL("URL_REPORTPOWERDATALIST");
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		if (!"".equals(newTypeThree)) {
			params.put("queryTime", time);
		}
		params.put("returnType", type);
		params.put("plantInfoId", plantInfoId);
		client.get(url, params, new HttpResponseHandler(this, null) {
			@Override
			public void success(JSONObject jsonObject) {
				try {
					report_3 = "" + jsonObject;
					reportHandler.sendEmptyMessage(3);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			@Override
			public void error(JSONObject jsonObject) {
			}
		});
	}
	// 三报handler
	Handler reportHandler = new Handler() {
		// The Handler is created with the no-argument constructor while the activity is built on
		// the main thread, so both cases run on the UI thread and may touch views directly.
		// Message 3 fills the 发电量 table from report_3, and message 5 fills the 综合厂用电率 table from
		// report_5.
		@Override
		@SuppressLint("NewApi")
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 3:
					try {
						JSONObject jsonObject3 = new JSONObject(report_3);
						// "sign" is read as any value and re-parsed from its string form as an
						// array; only its first element is used below, and an empty array switches
						// to the placeholder branch.
						JSONArray jsonArray3 = new JSONArray(jsonObject3.get("sign") + "");
						if (jsonArray3.length() > 0) {
							// Pads a one-digit month so the label reads year-MM: month "7" becomes
							// "07", while "11" is kept. typeTimeThree is overwritten with this
							// value, so bbController later shows the month the response names,
							// which can differ from the one requested.
							String tempTime = jsonObject3.getString("month"); 
							if (tempTime.length() <= 1) {
								tempTime = "0" + tempTime;
							}
							typeTimeThree = jsonObject3.getString("year") + "-" + tempTime;
							report_time.setText(typeTimeThree);
							// 可见
							monthLastYuarImgThird.setVisibility(View.VISIBLE);
							monthLastMonthImgThird.setVisibility(View.VISIBLE);
							leijiLastYearImgThird.setVisibility(View.VISIBLE);
							leijiLastMonthImgThird.setVisibility(View.VISIBLE);
							// 本月完成情况
							monthPlanThird.setText(SystemHelper.formatTosepara(((JSONObject) jsonArray3.get(0)).getJSONObject("monthDoIt").getString("monthPlan")));
							monthTrueThird.setText(SystemHelper.formatTosepara(((JSONObject) jsonArray3.get(0)).getJSONObject("monthDoIt").getString("monthAct")));
							monthFinishThird.setText(SystemHelper.formatTosepara(((JSONObject) jsonArray3.get(0)).getJSONObject("monthDoIt").getString("monthPercent")));
							monthLastYuarThird.setText(SystemHelper.formatTosepara(((JSONObject) jsonArray3.get(0)).getJSONObject("monthDoIt").getString("monthCol")));
							monthLastMonthThird.setText(SystemHelper.formatTosepara(((JSONObject) jsonArray3.get(0)).getJSONObject("monthDoIt").getString("monthFell")));
							// 累计
							leijiPlanThird.setText(SystemHelper.formatTosepara(((JSONObject) jsonArray3.get(0)).getJSONObject("yearDoIt").getString("yearPlan")));
							leijiTrueThird.setText(SystemHelper.formatTosepara(((JSONObject) jsonArray3.get(0)).getJSONObject("yearDoIt").getString("yearAct")));
							leijiFinishThird.setText(SystemHelper.formatTosepara(((JSONObject) jsonArray3.get(0)).getJSONObject("yearDoIt").getString("yearPercent")));
							leijiLastYearThird.setText(SystemHelper.formatTosepara(((JSONObject) jsonArray3.get(0)).getJSONObject("yearDoIt").getString("yearCol")));
							leijiLastMonthThird.setText(SystemHelper.formatTosepara(((JSONObject) jsonArray3.get(0)).getJSONObject("yearDoIt").getString("yearFell")));
							// 公司年度计划
							companyPlanThird.setText(SystemHelper.formatTosepara(((JSONObject) jsonArray3.get(0)).getJSONObject("companyYearPlan").getString("companyPlan")));
							companyTrueThird.setText(SystemHelper.formatTosepara(((JSONObject) jsonArray3.get(0)).getJSONObject("companyYearPlan").getString("companyPercent")));
							gdcCurrentMonthThird.setText(SystemHelper.formatTosepara(((JSONObject) jsonArray3.get(0)).getJSONObject("ele").getString("eleMonth")));
							gdcCurrentLeijiThird.setText(SystemHelper.formatTosepara(((JSONObject) jsonArray3.get(0)).getJSONObject("ele").getString("elePercent")));
							gdcCurrentNewThird.setText(SystemHelper.formatTosepara(((JSONObject) jsonArray3.get(0)).getJSONObject("ele").getString("eleSum")));
							gdcCurrentThird.setText(SystemHelper.formatTosepara(((JSONObject) jsonArray3.get(0)).getJSONObject("ele").getString("eleOver")));		
							// The four comparison values are formatted the same way as the labels,
							// so the arrow checks test exactly the text the user sees.
							String monthCol = SystemHelper.formatTosepara(((JSONObject) jsonArray3.get(0)).getJSONObject("monthDoIt").getString("monthCol"));
							String monthFell = SystemHelper.formatTosepara(((JSONObject) jsonArray3.get(0)).getJSONObject("monthDoIt").getString("monthFell"));
							String yearCol = SystemHelper.formatTosepara(((JSONObject) jsonArray3.get(0)).getJSONObject("yearDoIt").getString("yearCol"));
							String yearFell = SystemHelper.formatTosepara(((JSONObject) jsonArray3.get(0)).getJSONObject("yearDoIt").getString("yearFell"));

							// The arrow is hidden only for the exact texts "0.00", "-  -" and "0".
							// Otherwise a value containing a minus sign gets xiajiantou and any
							// other value gets shangjiantou: "-3.20" shows xiajiantou and "3.20"
							// shows shangjiantou.
							if ("0.00".equals(monthCol) || "-  -".equals(monthCol) || "0".equals(monthCol)) {
								monthLastYuarImgThird.setVisibility(View.GONE);
							} else {
								if (monthCol.contains("-")) {
									monthLastYuarImgThird.setImageResource(R.drawable.xiajiantou);
								} else {
									monthLastYuarImgThird.setImageResource(R.drawable.shangjiantou);
								}
							}
							// Same arrow rule, applied to monthFell and the month-on-month arrow.
							if ("0.00".equals(monthFell) || "-  -".equals(monthFell) || "0".equals(monthFell)) {
								monthLastMonthImgThird.setVisibility(View.GONE);
							} else {
								if (monthFell.contains("-")) {
									monthLastMonthImgThird.setImageResource(R.drawable.xiajiantou);
								} else {
									monthLastMonthImgThird.setImageResource(R.drawable.shangjiantou);
								}
							}
							// Same rule for the cumulative year-on-year arrow, driven by yearCol.
							if ("0.00".equals(yearCol) || "-  -".equals(yearCol) || "0".equals(yearCol)) {
								leijiLastYearImgThird.setVisibility(View.GONE);
							} else {
								if (yearCol.contains("-")) {
									leijiLastYearImgThird.setImageResource(R.drawable.xiajiantou);
								} else {
									leijiLastYearImgThird.setImageResource(R.drawable.shangjiantou);
								}
							}
							// Same rule for the cumulative month-on-month arrow, driven by
							// yearFell.
							if ("0.00".equals(yearFell) || "-  -".equals(yearFell) || "0".equals(yearFell)) {
								leijiLastMonthImgThird.setVisibility(View.GONE);
							} else {
								if (yearFell.contains("-")) {
									leijiLastMonthImgThird.setImageResource(R.drawable.xiajiantou);
								} else {
									leijiLastMonthImgThird.setImageResource(R.drawable.shangjiantou);
								}
							}
						} else {
							// With an empty report, the label falls back to last month only while
							// no month has been picked; after a pick it keeps the month the dialog
							// already wrote.
							if ("".equals(newTypeThree)) {
								report_time.setText(SystemHelper.GetLastMonth());
							}
							// Every cell gets the "-  -" placeholder and every arrow is hidden, so
							// figures from an earlier month never stay on screen.
							monthPlanThird.setText("-  -");
							monthTrueThird.setText("-  -");
							monthFinishThird.setText("-  -");
							monthLastYuarThird.setText("-  -");
							monthLastMonthThird.setText("-  -");
							leijiPlanThird.setText("-  -");
							leijiTrueThird.setText("-  -");
							leijiFinishThird.setText("-  -");
							leijiLastYearThird.setText("-  -");
							leijiLastMonthThird.setText("-  -");
							companyPlanThird.setText("-  -");
							companyTrueThird.setText("-  -");
							gdcCurrentMonthThird.setText("-  -");
							gdcCurrentLeijiThird.setText("-  -");
							gdcCurrentNewThird.setText("-  -");
							gdcCurrentThird.setText("-  -");
							monthLastYuarImgThird.setVisibility(View.GONE);
							monthLastMonthImgThird.setVisibility(View.GONE);
							leijiLastYearImgThird.setVisibility(View.GONE);
							leijiLastMonthImgThird.setVisibility(View.GONE);	
						}
					} catch (JSONException e) {
						// A response that cannot be parsed is only printed; the table keeps
						// whatever it showed before.
						e.printStackTrace();
					}
					break;
				case 5:
					try {
						// Follows case 3, but fills twelve fiveXxx views and drives only two
						// arrows, from monthFell and yearFell.
						JSONObject jsonObject5 = new JSONObject(report_5);
						JSONArray jsonArray5 = new JSONArray(jsonObject5.get("sign") + "");
						if (jsonArray5.length() > 0) {		
							String tempTime = jsonObject5.getString("month"); 
							if (tempTime.length() <= 1) {
								tempTime = "0" + tempTime;
							}
							typeTimeFive = jsonObject5.getString("year") + "-" + tempTime;
							report_time.setText(typeTimeFive);
							// 可见
							fiveTBImg.setVisibility(View.VISIBLE);
							fiveSecTBImg.setVisibility(View.VISIBLE);
							fiveSJ.setText(SystemHelper.formatTosepara(((JSONObject) jsonArray5.get(0)).getJSONObject("monthDoIt").getString("monthPlan")));
							fiveLJ.setText(SystemHelper.formatTosepara(((JSONObject) jsonArray5.get(0)).getJSONObject("monthDoIt").getString("monthAct")));
							fiveLastSJ.setText(SystemHelper.formatTosepara(((JSONObject) jsonArray5.get(0)).getJSONObject("monthDoIt").getString("monthPercent")));
							fiveLastLJ.setText(SystemHelper.formatTosepara(((JSONObject) jsonArray5.get(0)).getJSONObject("monthDoIt").getString("monthCol")));
							fiveTB.setText(SystemHelper.formatTosepara(((JSONObject) jsonArray5.get(0)).getJSONObject("monthDoIt").getString("monthFell")));
							fiveSecSJ.setText(SystemHelper.formatTosepara(((JSONObject) jsonArray5.get(0)).getJSONObject("yearDoIt").getString("yearPlan")));
							fiveSecLJ.setText(SystemHelper.formatTosepara(((JSONObject) jsonArray5.get(0)).getJSONObject("yearDoIt").getString("yearAct")));
							fiveSecQNSJ.setText(SystemHelper.formatTosepara(((JSONObject) jsonArray5.get(0)).getJSONObject("yearDoIt").getString("yearPercent")));
							fiveSecQNLJ.setText(SystemHelper.formatTosepara(((JSONObject) jsonArray5.get(0)).getJSONObject("yearDoIt").getString("yearCol")));
							fiveSecTB.setText(SystemHelper.formatTosepara(((JSONObject) jsonArray5.get(0)).getJSONObject("yearDoIt").getString("yearFell")));
							// Here companyYearPlan supplies monthActFd and monthColFd, not the
							// companyPlan and companyPercent keys the 发电量 table reads.
							fiveLastJH.setText(SystemHelper.formatTosepara(((JSONObject) jsonArray5.get(0)).getJSONObject("companyYearPlan").getString("monthActFd")));
							fiveLJYJHB.setText(SystemHelper.formatTosepara(((JSONObject) jsonArray5.get(0)).getJSONObject("companyYearPlan").getString("monthColFd")));
							String monthFell = SystemHelper.formatTosepara(((JSONObject) jsonArray5.get(0)).getJSONObject("monthDoIt").getString("monthFell"));
							String yearFell = SystemHelper.formatTosepara(((JSONObject) jsonArray5.get(0)).getJSONObject("yearDoIt").getString("yearFell"));
							// Same hide-or-direction rule as in case 3: exact "0.00", "-  -" or
							// "0" hides the arrow, and a minus sign selects xiajiantou.
							if ("0.00".equals(monthFell) || "-  -".equals(monthFell) || "0".equals(monthFell)) {
								fiveTBImg.setVisibility(View.GONE);
							} else {
								if (monthFell.contains("-")) {
									fiveTBImg.setImageResource(R.drawable.xiajiantou);
								} else {
									fiveTBImg.setImageResource(R.drawable.shangjiantou);
								}
							}
							if ("0.00".equals(yearFell) || "-  -".equals(yearFell) || "0".equals(yearFell)) {
								fiveSecTBImg.setVisibility(View.GONE);
							} else {
								if (yearFell.contains("-")) {
									fiveSecTBImg.setImageResource(R.drawable.xiajiantou);
								} else {
									fiveSecTBImg.setImageResource(R.drawable.shangjiantou);
								}
							}
						} else {
							// Same fallback as case 3: the label resets to last month only while
							// newTypeFive is still empty.
							if ("".equals(newTypeFive)) {
								report_time.setText(SystemHelper.GetLastMonth());
							}
							fiveSJ.setText("-  -");
							fiveLJ.setText("-  -");
							fiveLastSJ.setText("-  -");
							fiveLastLJ.setText("-  -");
							fiveTB.setText("-  -");
							fiveSecSJ.setText("-  -");
							fiveSecLJ.setText("-  -");
							fiveSecQNSJ.setText("-  -");
							fiveSecQNLJ.setText("-  -");
							fiveSecTB.setText("-  -");
							fiveLastJH.setText("-  -");
							fiveLJYJHB.setText("-  -");
							fiveTBImg.setVisibility(View.GONE);
							fiveSecTBImg.setVisibility(View.GONE);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				}
		};
	};

	// 获取数据
	private void initData() {
		// Loads the plant's base data; plantInfoId is added as a parameter only when it is not the
		// empty string.
		String url = commonFields.getURL("URL_ALLBASEDATAS_XNY");
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		if (!"".equals(plantInfoId)) {
			params.put("plantInfoId", plantInfoId);
		}
		client.get(url, params, new HttpResponseHandler(this, null) {
			@Override
			public void success(JSONObject jsonObject) {
				try {
					// Stored as text and handled by mHandler through message 1; the error callback
					// does nothing.
					allBaseDatas = "" + jsonObject;
					mHandler.sendEmptyMessage(1);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void error(JSONObject jsonObject) {
			}
		});
	}

	// 解析同比环比
	private void ringData(String ringAllData) {
		// Fills the comparison block from the "ring" object: dataTime1, data1 and dataResult[0]
		// feed the tongBi views, and dataTime2, data2 and dataResult[1] feed the huanBi views.
		// Each of these arrays must hold at least two entries, or JSONException stops the filling
		// partway.
		JSONObject ring;
		try {
			ring = new JSONObject(ringAllData);
			tongBiTime1.setText((String) ring.getJSONArray("dataTime1").get(0));
			tongBiTime2.setText((String) ring.getJSONArray("dataTime1").get(1));
			huanBiTime1.setText((String) ring.getJSONArray("dataTime2").get(0));
			huanBiTime2.setText((String) ring.getJSONArray("dataTime2").get(1));
			tongBiData1.setText((String) ring.getJSONArray("data1").get(0));
			tongBiData2.setText((String) ring.getJSONArray("data1").get(1));
			huanBiData1.setText((String) ring.getJSONArray("data2").get(0));
			huanBiData2.setText((String) ring.getJSONArray("data2").get(1));
			// Percent signs are removed before display, so "12.5%" shows as "12.5".
			tongBiDataResult.setText(((String) ring.getJSONArray("dataResult").get(0)).replace("%", ""));
			huanBiDataResult.setText(((String) ring.getJSONArray("dataResult").get(1)).replace("%", ""));
			String flagOne = ring.getString("flagOne"), flagTwo = ring.getString("flagTwo");
			// A flag of "-1" colours the figure green with xiajiantou; any other flag value
			// colours it red with shangjiantou.
			if ("-1".equals(flagOne)) {
				tongBiDataResult.setTextColor(getResources().getColor(R.color.green));
				tongBiMark.setImageResource(R.drawable.xiajiantou);
			} else {
				tongBiDataResult.setTextColor(getResources().getColor(R.color.red));
				tongBiMark.setImageResource(R.drawable.shangjiantou);
			}
			// The arrow becomes INVISIBLE, so it keeps its space, only when the stripped result is
			// exactly "0"; a result such as "0.00" keeps it visible.
			if ("0".equals(((String) ring.getJSONArray("dataResult").get(0)).replace("%", ""))) {
				tongBiMark.setVisibility(View.INVISIBLE);
			} else {
				tongBiMark.setVisibility(View.VISIBLE);
			}
			// Same colour and arrow rule for the huanBi figure, driven by flagTwo and
			// dataResult[1].
			if ("-1".equals(flagTwo)) {
				huanBiDataResult.setTextColor(getResources().getColor(R.color.green));
				huanBiMark.setImageResource(R.drawable.xiajiantou);
			} else {
				huanBiDataResult.setTextColor(getResources().getColor(R.color.red));
				huanBiMark.setImageResource(R.drawable.shangjiantou);
			}
			if ("0".equals(((String) ring.getJSONArray("dataResult").get(1)).replace("%", ""))) {
				huanBiMark.setVisibility(View.INVISIBLE);
			} else {
				huanBiMark.setVisibility(View.VISIBLE);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs on the UI thread like reportHandler. Message 1 parses allBaseDatas into the header
	 * figures, the unit gallery, the second-row values and the comparison block, in that order.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				try {
					JSONObject jsonObject = new JSONObject(allBaseDatas);
					// detailData supplies capacity, cydl, fdl, swdl and currentPercent. Only
					// currentLoad goes through StringUtil.formatTwo; the others are shown as sent,
					// and currentPercent gets a "%" suffix.
					JSONObject detailJObject = jsonObject.getJSONObject("detailData");
					currentLoad.setText(StringUtil.formatTwo(detailJObject.getString("currentLoad")));
					fs.setText(detailJObject.getString("cydl"));
					fdl.setText(detailJObject.getString("fdl"));
					swdl.setText(detailJObject.getString("swdl"));
					fhvMain.setText(detailJObject.getString("currentPercent") + "%");
					tzxs.setText("投资形式：" + jsonObject.getString("plantPropertyName"));
					String plantTypeName = jsonObject.getString("plantTypeName");
					// An empty plantTypeName shows a dash placeholder after the label instead of a
					// blank.
					if ("".equals(plantTypeName)) {
						dclxSpan.setText("电厂类型：— —");
					} else {
						dclxSpan.setText("电厂类型：" + plantTypeName);
					}
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
					galleryItems = new ArrayList<HashMap<String, String>>();
					String windOrLight = "";
					// Type "0" reads windList with speed and kw. Any other value reads sunList
					// with A and B, and that includes null when the intent has no plantType. Both
					// kinds are stored under keys A and B together with id, name and type, so
					// GridViewGallery gets one map layout for both.
					if ("0".equals(type)) {
						windOrLight = jsonObject.getString("windList");
					} else {
						windOrLight = jsonObject.getString("sunList");
					}
					JSONArray jsonArray = new JSONArray(windOrLight);
					for (int i = 0; i < jsonArray.length(); i++) {
						String id = ((JSONObject) jsonArray.get(i)).getString("id");
						String name = ((JSONObject) jsonArray.get(i)).getString("name");
						String valueA, valueB;
						if ("0".equals(type)) {
							valueA = ((JSONObject) jsonArray.get(i)).getString("speed");
							valueB = ((JSONObject) jsonArray.get(i)).getString("kw");
						} else {
							valueA = ((JSONObject) jsonArray.get(i)).getString("A");
							valueB = ((JSONObject) jsonArray.get(i)).getString("B");
						}
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("id", id);
						map.put("A", valueA);
						map.put("B", valueB);
						map.put("name", name);
						map.put("type", type);
						galleryItems.add(map);
					}
					// The new gallery is added to mLayout with MATCH_PARENT width and height.
					mGallery = new GridViewGallery(ZHJHFDActivity.this, galleryItems);
					mLayout.addView(mGallery, params);
					// The third and fourth keys differ by plant type: gzqfdl and xdqfdl for "0",
					// gzqgdl and xdqdl otherwise. This matches the second-row titles that initUI
					// relabels for type "1".
					if ("0".equals(type)) {
						String gwdl = detailJObject.getString("gwdl");
						String wgdl = detailJObject.getString("wgdl");
						String gzqfdl = detailJObject.getString("gzqfdl");
						String xdqfdl = detailJObject.getString("xdqfdl");
						second_one_value.setText(gwdl);
						second_two_value.setText(wgdl);
						second_three_value.setText(gzqfdl);
						second_four_value.setText(xdqfdl);
					} else {
						String gwdl = detailJObject.getString("gwdl");
						String wgdl = detailJObject.getString("wgdl");
						String gzqgdl = detailJObject.getString("gzqgdl");
						String xdqgdl = detailJObject.getString("xdqdl");
						second_one_value.setText(gwdl);
						second_two_value.setText(wgdl);
						second_three_value.setText(gzqgdl);
						second_four_value.setText(xdqgdl);
					}
					// The comparison data is parsed last, so a missing key earlier in this block
					// skips it entirely.
					ringAllData = jsonObject.getString("ring");
					ringData(ringAllData);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			}
		}
	};

	// 初始化数据
	@SuppressLint("NewApi")
	private void initUI() {
		// Only a user with showRecord "1" who did not come from home gets icon_tianbao; every
		// other combination gets fanhui. title_left_ll applies the same test to choose between
		// opening SBJLActivity and finishing.
		if ("1".equals(userModel.getShowRecord())) {
			if ("fromHome".equals(getIntent().getStringExtra("fromHome"))) {
				title_left_img.setImageResource(R.drawable.fanhui);
				title_left_img.setVisibility(View.VISIBLE);
			} else {
				title_left_img.setImageResource(R.drawable.icon_tianbao);
				title_left_img.setVisibility(View.VISIBLE);
			}
		} else {
			if ("fromHome".equals(getIntent().getStringExtra("fromHome"))) {
				title_left_img.setImageResource(R.drawable.fanhui);
				title_left_img.setVisibility(View.VISIBLE);
			} else {
				title_left_img.setImageResource(R.drawable.fanhui);
				title_left_img.setVisibility(View.VISIBLE);
			}
		}
		DisplayMetrics dpMetrics = new DisplayMetrics();
		getWindow().getWindowManager().getDefaultDisplay().getMetrics(dpMetrics);
		// getStringExtra returns null for a missing extra, so without these extras both fields
		// become null instead of their empty-string defaults.
		plantInfoId = getIntent().getStringExtra("plantInfoId");
		plantInfoName = getIntent().getStringExtra("plantInfoName");
		title_middle_title.setText(plantInfoName);
		// Mark "fd" shows the bottom bar with shengchan2 highlighted and hides search; the checks
		// that follow can still hide the bar for fromHome and reset search_ll.
		if ("fd".equals(getIntent().getStringExtra("mark"))) {
			lay_bottom.setVisibility(View.VISIBLE);
			bankuai_img.setImageResource(R.drawable.shengchan2);
			bankuai_txt.setTextColor(getResources().getColor(R.color.bottom_text_color_light));
			search_ll.setVisibility(View.GONE);

		}
		// 从首页进入时隐藏底部板块切换栏
		if ("fromHome".equals(getIntent().getStringExtra("fromHome"))) {
			lay_bottom.setVisibility(View.GONE);
		}
		// This runs after the "fd" branch, so moduleId alone decides search_ll: it is hidden only
		// for module "3".
		if (!"3".equals(userModel.getModuleId())) {
			search_ll.setVisibility(View.VISIBLE);
		} else {
			search_ll.setVisibility(View.GONE);
		}
		// Mark "home" with a moduleId other than "3" and "4" keeps "-1". Module "3" uses this
		// plant's id and shows the user's plant name as title. Module "4" uses the user's default
		// plant id and shows the default name unless mark is "produce". Every other case uses
		// plantInfoId.
		if ("home".equals(getIntent().getStringExtra("mark")) && !"3".equals(userModel.getModuleId())
				&& !"4".equals(userModel.getModuleId())) {
			isGshbMark = "-1";
		} else if ("3".equals(userModel.getModuleId())) {
			isGshbMark = plantInfoId;
			title_middle_title.setText(userModel.getPlantInfoName());
		} else if ("4".equals(userModel.getModuleId())) {
			if (!"produce".equals(getIntent().getStringExtra("mark"))) {
				title_middle_title.setText(userModel.getDefaultPlantInfoName());
			}
			isGshbMark = userModel.getDefaultPlantInfoId();
		} else {
			isGshbMark = plantInfoId;
		}
		// Plant type "1" hides three_last_ll and relabels eight title and unit pairs plus the
		// third and fourth second-row titles; type also decides the wind or solar branch in
		// mHandler.
		type = getIntent().getStringExtra("plantType");
		if ("1".equals(type)) {
			three_last_ll.setVisibility(View.GONE);
			three_title_1.setText("非计划停运时间");
			three_dw_1.setText("(小时/台)");
			three_title_2.setText("非计划停运次数");
			three_dw_2.setText("(次/台)");
			three_title_3.setText("等效可用系数");
			three_dw_3.setText("(%)");
			three_title_4.setText("发电单元平均可利用率");
			three_dw_4.setText("(%)");
			three_title_5.setText("电网限发弃风电量");
			three_dw_5.setText("(万Kw.h)");
			three_title_6.setText("电网限发弃风率");
			three_dw_6.setText("(%)");
			three_title_7.setText("故障弃风电量");
			three_dw_7.setText("(万Kw.h)");
			three_title_8.setText("故障弃风率");
			three_dw_8.setText("(%)");
			second_three_title.setText("故障弃光电量");
			second_four_title.setText("限电弃光电量");
		}
	}

	// 跳转compony详情
	@Event(value = R.id.jbxx_detail)
	private void jump_jbxx_detail(View v) {
		// Opens JBXXDetailActivity for the current plant only when plantInfoId is not the empty
		// string, with the transition animation turned off.
		if (!"".equals(plantInfoId)) {
			Intent intent = new Intent(this, JBXXDetailActivity.class);
			intent.putExtra("plantInfoId", plantInfoId);
			startActivity(intent);
			overridePendingTransition(0, 0);
		}
	}

	// 主板块切换
	@Event(value = R.id.zbzb_click)
	private void zbzb_click(View v) {
		// Tab 1 shows zbfx_ll and hides zhjh_ll; tab 2 does the reverse.
		mainController(1);
	}

	@Event(value = R.id.zhjh_click)
	private void zhjh_click(View v) {
		mainController(2);
	}

	@Event(value = R.id.search_ll)
	private void search_ll(View v) {
		// Request code 111 is the one onActivityResult matches to handle the chosen plant.
		Intent intent = new Intent(this, SearchActivity.class);
		startActivityForResult(intent, 111);
	}

	@Event(value = R.id.bb_click_3)
	private void bb_click_3(View v) {
		// Also records reportMark, so a month confirmed later reloads this report.
		bbController(3);
	}

	@Event(value = R.id.bb_click_4)
	private void bb_click_4(View v) {
		bbController(4);
	}

	@Event(value = R.id.report_time)
	private void report_time(View v) {
		// The confirmed month reloads only the report tab selected last.
		showYearAndMonthDatePicker();
	}

	@Event(value = R.id.title_left_ll)
	private void title_left_ll(View v) {
		// Mirrors initUI's icon choice: with showRecord "1" and not opened from home, SBJLActivity
		// starts and this screen stays open; otherwise the screen finishes.
		Intent intent = new Intent(this, SBJLActivity.class);
		// 是否填报
		if ("1".equals(userModel.getShowRecord()) && !"fromHome".equals(getIntent().getStringExtra("fromHome"))) {
			startActivity(intent);
		} else {
			finish();
		}
		overridePendingTransition(0, 0);
	}

	// 回调
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 1 carries a chosen plant. Plant type "0" or "1" restarts this activity for
		// it with mark "produce" and fromHome set, which hides the bottom bar; other types go to
		// ZHJHActivity. Result code 2 opens ZHJHActivity with mark "home". In every handled case
		// this instance finishes, so none of its state carries over.
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 111 && resultCode == 1) {
			plantInfoId = data.getStringExtra("id");
			plantInfoName = data.getStringExtra("name");
			title_middle_title.setText(plantInfoName);
			if ("0".equals(data.getStringExtra("plantType")) || "1".equals(data.getStringExtra("plantType"))) {
				Intent intent = new Intent(this, ZHJHFDActivity.class);
				intent.putExtra("mark", "produce");
				intent.putExtra("fromHome", "fromHome");
				intent.putExtra("plantInfoId", plantInfoId);
				intent.putExtra("plantInfoName", plantInfoName);
				intent.putExtra("plantType", data.getStringExtra("plantType"));
				startActivity(intent);
				finish();
				overridePendingTransition(0, 0);
			} else {
				Intent intent = new Intent(this, ZHJHActivity.class);
				intent.putExtra("mark", "produce");
				intent.putExtra("plantInfoId", plantInfoId);
				intent.putExtra("plantInfoName", plantInfoName);
				startActivity(intent);
				finish();
				overridePendingTransition(0, 0);
			}
		}
		if (requestCode == 111 && resultCode == 2) {
			Intent intent = new Intent(this, ZHJHActivity.class);
			intent.putExtra("mark", "home");
			startActivity(intent);
			finish();
			overridePendingTransition(0, 0);
		}
	}

	// 主板块切换
	private void mainController(int mark) {
		// Both tabs are reset to unselected first, then the chosen one is highlighted and its
		// container shown; an unknown mark leaves both unselected and the containers unchanged.
		change_img_1.setVisibility(View.INVISIBLE);
		change_img_2.setVisibility(View.INVISIBLE);
		zbzb_click.setTextColor(getResources().getColor(R.color.bottom_text_color));
		zhjh_click.setTextColor(getResources().getColor(R.color.bottom_text_color));
		switch (mark) {
		case 1:
			zbzb_click.setTextColor(getResources().getColor(R.color.white));
			change_img_1.setVisibility(View.VISIBLE);
			zbfx_ll.setVisibility(View.VISIBLE);
			zhjh_ll.setVisibility(View.GONE);
			break;
		case 2:
			zhjh_click.setTextColor(getResources().getColor(R.color.white));
			change_img_2.setVisibility(View.VISIBLE);
			zbfx_ll.setVisibility(View.GONE);
			zhjh_ll.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	// 同比环比切换
	@Event(value = R.id.thb_change_1)
	private void thb_change_1(View v) {
		thbChange(0);
	}

	@Event(value = R.id.thb_change_2)
	private void thb_change_2(View v) {
		thbChange(1);
	}

	@Event(value = R.id.thb_change_3)
	private void thb_change_3(View v) {
		thbChange(2);
	}

	/**
	 * Only the unit text changes and no data is reloaded. Tabs 0 and 1 use 万Kw.h and tab 2 uses
	 * 万吨, written to all four dwChange labels; an unknown mark leaves every tab unselected and the
	 * units at 万Kw.h.
	 */
	private void thbChange(int mark) {
		thb_change_1.setTextColor(getResources().getColor(R.color.bottom_text_color));
		thb_change_2.setTextColor(getResources().getColor(R.color.bottom_text_color));
		thb_change_3.setTextColor(getResources().getColor(R.color.bottom_text_color));
		thb_bottom_line_1.setVisibility(View.INVISIBLE);
		thb_bottom_line_2.setVisibility(View.INVISIBLE);
		thb_bottom_line_3.setVisibility(View.INVISIBLE);
		String dw = "万Kw.h";
		switch (mark) {
		case 0:
			dw = "万Kw.h";
			thb_change_1.setTextColor(getResources().getColor(R.color.white));
			thb_bottom_line_1.setVisibility(View.VISIBLE);
			break;
		case 1:
			dw = "万Kw.h";
			thb_change_2.setTextColor(getResources().getColor(R.color.white));
			thb_bottom_line_2.setVisibility(View.VISIBLE);
			break;
		case 2:
			dw = "万吨";
			thb_change_3.setTextColor(getResources().getColor(R.color.white));
			thb_bottom_line_3.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
		dwChangeOne.setText(dw);
		dwChangeTwo.setText(dw);
		dwChangeThree.setText(dw);
		dwChangeFour.setText(dw);
	}

	// 三报切换
	private void bbController(int mark) {
		// Stores the tab number as text for the date dialog, resets both tabs to white and turns
		// the chosen one red. Tab 3 shows fdlwcqkb and tab 4 shows zhcydlwcqkb, and the label
		// switches to that table's month. Any other number changes no table, but reportMark still
		// records it.
		reportMark = mark + "";
		bb_click_3.setTextColor(getResources().getColor(R.color.white));
		bb_click_4.setTextColor(getResources().getColor(R.color.white));
		switch (mark) {
		case 3:
			bb_click_3.setTextColor(getResources().getColor(R.color.red));
			fdlwcqkb.setVisibility(View.VISIBLE);
			zhcydlwcqkb.setVisibility(View.GONE);
			report_time.setText(typeTimeThree);
			break;
		case 4:
			bb_click_4.setTextColor(getResources().getColor(R.color.red));
			fdlwcqkb.setVisibility(View.GONE);
			zhcydlwcqkb.setVisibility(View.VISIBLE);
			report_time.setText(typeTimeFive);
			break;
		default:
			break;
		}
	}

	// select date
	private void showYearAndMonthDatePicker() {
		// The pickers start at today's year and month, not at the month the report currently
		// shows.
		Calendar calendar = Calendar.getInstance();
		chooseYear_YM = calendar.get(Calendar.YEAR);
		chooseMonth_YM = calendar.get(Calendar.MONTH);
		monthList.clear();
		yearList.clear();
		// Months "01" to "12" sit at indices 0 to 11, so Calendar's zero-based MONTH serves
		// directly as the index: MONTH 5 selects "06".
		for (int i = 1; i < 13; i++) {
			if (i < 10) {
				monthList.add("0" + i);
			} else {
				monthList.add(i + "");
			}
		}
		// Years 1900 to 2099 fill indices 0 to 199, and a year's index is the year minus 1900; the
		// current year has to fall in this range for the index below to be valid.
		for (int i = 1900; i < 2100; i++) {
			yearList.add(i + "");
		}
		View view = View.inflate(this, R.layout.weekpicker, null);
		NumberPicker year_picker = (NumberPicker) view.findViewById(R.id.year);
		NumberPicker month_picker = (NumberPicker) view.findViewById(R.id.month);
		year_picker.setDisplayedValues(yearList.toArray(new String[yearList.size()]));
		year_picker.setFocusable(true);
		year_picker.setFocusableInTouchMode(true);
		year_picker.setMinValue(0);
		year_picker.setMaxValue(yearList.size() - 1);
		year_picker.setValue(chooseYear_YM - 1900);
		// Seeding the current values means that confirming without scrolling uses today's year and
		// month.
		currentYear_YM = yearList.get(chooseYear_YM - 1900) + "";
		year_picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				currentYear_YM = yearList.get(newVal);
			}
		});
		month_picker.setDisplayedValues(monthList.toArray(new String[monthList.size()]));
		month_picker.setFocusable(true);
		month_picker.setFocusableInTouchMode(true);
		month_picker.setMinValue(0);
		month_picker.setMaxValue(monthList.size() - 1);
		month_picker.setValue(chooseMonth_YM);
		currentMonth_YM = monthList.get(chooseMonth_YM) + "";
		month_picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				currentMonth_YM = monthList.get(newVal);
			}
		});
		// The positive button reloads only the report chosen by reportMark and sets both its
		// typeTime and newType fields, so from then on that report sends queryTime. The negative
		// button's empty listener just lets the dialog close.
		AlertDialog mAlertDialog = new AlertDialog.Builder(this).setTitle("选择时间").setView(view).setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// reportMark is the tab last chosen through bbController, stored as text; it decides
				// which of the two reports is reloaded.
				switch (Integer.parseInt(reportMark)) {
					case 3:// 三报
						// Stored as "year-MM", using the zero-padded label from monthList; once
						// newTypeThree is non-empty, initZhongThird sends this value as queryTime.
						typeTimeThree = currentYear_YM + "-" + currentMonth_YM;
						newTypeThree = currentYear_YM + "-" + currentMonth_YM;
						initZhongThird(typeTimeThree, "1", isGshbMark);
						break;
					case 4:// 三报
						typeTimeFive = currentYear_YM + "-" + currentMonth_YM;
						newTypeFive = currentYear_YM + "-" + currentMonth_YM;
						initZhongFive(typeTimeFive, "1", isGshbMark);
						break;
				}
				// The label shows the picked month before any response arrives; a non-empty
				// response later overwrites it with the month the server names.
				report_time.setText(currentYear_YM + "-" + currentMonth_YM);
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() { // 添加取消按钮
					public void onClick(DialogInterface dialog, int which) {
					}
				}).create();
		mAlertDialog.show();
	}

	// 首页
	@Event(value = R.id.home_ll)
	private void home_ll(View v) {
		// Closes this screen and returns to whatever started it, with no transition animation.
		finish();
		overridePendingTransition(0, 0);
	}

	// 时光轴
	@Event(value = R.id.shiguangzhou_ll)
	private void shiguangzhou_ll(View v) {
		// Starts the target screen and finishes this one, so the back action does not return here;
		// wode_ll below works the same way.
		Intent intent = new Intent(this, MessageActivity.class);
		startActivity(intent);
		finish();
		overridePendingTransition(0, 0);
	}

	// 我的
	@Event(value = R.id.wode_ll)
	private void wode_ll(View v) {
		Intent intent = new Intent(this, MyActivity.class);
		startActivity(intent);
		finish();
		overridePendingTransition(0, 0);
	}
}
