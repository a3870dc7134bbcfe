/*
 * Shows a production dashboard for one plant or, when the plant id is empty, for the no-plant
 * view. The dashboard holds base data with two comparisons, four monthly report tables, a chart
 * page in a WebView, two unit strips and a unit operation panel. Each network request stores its
 * JSON response as text in a field and posts a message. reportHandler then parses the four report
 * responses by message code, and mHandler parses the base data and the unit status, so the views
 * that depend on responses change only inside those two handlers. onCreate must run initUI before
 * any request, because initUI fills plantInfoId and isGshbMark, which the requests send. The month
 * picker, the search result in onActivityResult and the tab buttons all call back into the same
 * request methods and shared fields, so a picked month or a plant change refills the screen
 * through the same handlers.
 */
package com.garbedor.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.garbedor.R;
import com.garbedor.http.HttpResponseHandler;
import com.garbedor.model.EbUser;
import com.garbedor.util.CommonFields;
import com.garbedor.util.ExitApp;
import com.garbedor.util.NetWorkUtil;
import com.garbedor.util.StringUtil;
import com.garbedor.util.SystemConstant;
import com.garbedor.util.SystemHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_produce_children)
public class ProduceChildrenActivity extends Activity {
	/**
	 * Message codes for mHandler after the unit-state request. Both differ from 1, which mHandler
	 * uses for the base data, and both end in dealUnitData, which tells success from failure only
	 * by whether unitResult was filled.
	 */
	private static final int UNIT_STATE_FAILURE = 7;
	private static final int UNIT_STATE_SUCCESS = 6;

	private CommonFields commonFields;
	private EbUser userModel;
	/**
	 * Id of the plant shown. An empty string means the no-plant view: initData sends no
	 * plantInfoId, the basic-info block is hidden and the unit strips are not rebuilt. initUI
	 * fills it for module ids 3 and 4, and onActivityResult replaces or clears it.
	 */
	private String plantInfoId = "";
	private String plantInfoName = "";
	/**
	 * Raw text of the base-data response, written by initData's callback and parsed again into a
	 * JSONObject by mHandler message 1.
	 */
	private String allBaseDatas = "";
	/**
	 * Copy of ringAllData, forwarded whole to the comparison detail page by jump_thb_ll.
	 */
	private String thbData = "";
	/**
	 * The unitTarget array text from the base data, set only when a plant is chosen. visiableAll
	 * builds both unit strips from it, and hbjc_ll checks its first entry before opening the
	 * environment page.
	 */
	private String jzAndHbData = "";
	private String hbjcJZNumber = "";
	/**
	 * The ring array text. Entry 0 fills the comparison block on load, and thbChange reads the
	 * entry for the tapped tab, 0 to 3.
	 */
	private String ringAllData = "";
	/**
	 * First dataTime1 and data1 values of the selected ring entry, passed to the comparison detail
	 * page together with thbMark; null until ring data has been parsed.
	 */
	private String thbTime;
	private String thbInitData;
	/**
	 * Index of the selected comparison tab as text, "0" to "3", written by thbChange.
	 */
	private String thbMark = "0";
	/**
	 * Id and label of the unit highlighted in the basic-info strip. visiableAll takes them from
	 * the entry at jbxxJzMark, and the three difzb table taps pass them to ZHJHZBFXActivity.
	 */
	private String jzzbId = "";
	private String jzzbName = "";
	/**
	 * Name and full JSON text of the unit highlighted in the environment strip (entry hbjcJzMark),
	 * sent to ZHJHFDSWActivity.
	 */
	private String hbjcJzzbName = "";
	private String hbjcData = "";
	/**
	 * Index of the highlighted unit in the basic-info and environment strips. A tap stores the
	 * tab's tag here and rebuilds both strips, and a plant change in onActivityResult resets both
	 * to 0 so the first unit starts selected.
	 */
	private int jbxxJzMark = 0;
	private int hbjcJzMark = 0;
	/**
	 * Active power of the basic-info unit after returnNums, passed along as ygData.
	 */
	private String ygData = "";
	/**
	 * Active power and load rate of the environment unit after returnNums, passed to the
	 * environment page.
	 */
	private String ssfhNumber = "";
	private String fhvNumber = "";
	/**
	 * Whole unit_chaList array of the basic-info unit as text, forwarded to ZHJHZBFXActivity.
	 */
	private String unitChaList = "";

	/**
	 * Month shown for each report table, as year, dash and two-digit month. onCreate seeds them
	 * with SystemHelper.GetLastMonth(), a filled response replaces them with the server's year and
	 * month, and the picker replaces them with the chosen month. bbController copies the active
	 * one into report_time; typeTimeFive belongs to table 4.
	 */
	private String typeTimeOne = "";
	private String typeTimeTwo = "";
	private String typeTimeThree = "";
	private String typeTimeFive = "";
	/**
	 * Month picked by the user for each table, empty until the picker's OK button is pressed.
	 * While it is empty, the request for that table sends no queryTime, and an empty result shows
	 * last month in report_time. onActivityResult clears all four on every plant change.
	 */
	private String newTypeOne = "";
	private String newTypeTwo = "";
	private String newTypeThree = "";
	private String newTypeFive = "";
	/**
	 * plantInfoId value sent with the four report requests. It is "-1" after the plant is cleared
	 * and for "home" entries outside modules 3 and 4; initUI and onActivityResult otherwise copy
	 * the plant id into it.
	 */
	private String isGshbMark = "-1";

	@ViewInject(R.id.title_middle_title)
	private TextView title_middle_title;
	@ViewInject(R.id.title_left_img)
	private ImageView title_left_img;
	@ViewInject(R.id.title_right_img)
	private ImageView title_right_img;
	@ViewInject(R.id.title_right_ll)
	private LinearLayout title_right_ll;
	@ViewInject(R.id.bankuai_img)
	private ImageView bankuai_img;
	@ViewInject(R.id.bankuai_txt)
	private TextView bankuai_txt;

	@ViewInject(R.id.webViewLinearLayout)
	private LinearLayout webViewLinearLayout;
	/**
	 * Built in code by initUI with the application context and added to webViewLinearLayout;
	 * onDestroy detaches and destroys it and sets the field to null.
	 */
	private WebView main_webview;

	// 角标数字
	@ViewInject(R.id.jbxx_jz_hscroll)
	private HorizontalScrollView jbxx_jz_hscroll;
	/**
	 * Horizontal rows of unit tabs, one per strip; visiableAll replaces both with new layouts on
	 * every rebuild.
	 */
	private LinearLayout jbxx_jz_ll;
	@ViewInject(R.id.hbjc_jz_hscroll)
	private HorizontalScrollView hbjc_jz_hscroll;
	private LinearLayout hbjc_jz_ll;
	/**
	 * Display width in pixels less 20 dp. One unit tab is a quarter of it, so four tabs fill the
	 * width and further units scroll. If dip2px(20) returns 60 on a 1080-pixel display, this is
	 * 1020 and each tab is 255 pixels wide.
	 */
	private int screenWidth;
	/**
	 * Active report table, "1" to "4". It is read by the picker, the detail link and bbController.
	 */
	private String reportMark = "1";
	/**
	 * Raw response text for each report table, set by the matching initZhong request and parsed by
	 * reportHandler. report_5 holds table 4, which initZhongFive requests and message 5 handles.
	 */
	private String report_1 = "";
	private String report_2 = "";
	private String report_3 = "";
	private String report_5 = "";
	@ViewInject(R.id.fdlwcqkb)
	private LinearLayout fdlwcqkb;
	@ViewInject(R.id.grlwcqkb)
	private LinearLayout grlwcqkb;
	@ViewInject(R.id.mhwcqkb)
	private LinearLayout mhwcqkb;
	@ViewInject(R.id.produce_children_root_ll)
	private LinearLayout produce_children_root_ll;

	@ViewInject(R.id.unit_operation_click)
	private TextView unit_operation_click;

	@ViewInject(R.id.base_bottom_ll)
	private LinearLayout base_bottom_ll;
	@ViewInject(R.id.bb_click_1)
	private TextView bb_click_1;
	@ViewInject(R.id.bb_click_2)
	private TextView bb_click_2;
	@ViewInject(R.id.bb_click_3)
	private TextView bb_click_3;
	@ViewInject(R.id.bb_click_4)
	private TextView bb_click_4;
	@ViewInject(R.id.companyLastMonthSec)
	private TextView companyLastMonthSec;
	@ViewInject(R.id.companyLastYearSec)
	private TextView companyLastYearSec;
	@ViewInject(R.id.companyPlan)
	private TextView companyPlan;
	@ViewInject(R.id.companyPlanSec)
	private TextView companyPlanSec;
	@ViewInject(R.id.companyPlanThird)
	private TextView companyPlanThird;
	@ViewInject(R.id.companyTrue)
	private TextView companyTrue;
	@ViewInject(R.id.companyTrueThird)
	private TextView companyTrueThird;
	@ViewInject(R.id.currentLoad)
	private TextView currentLoad;
	@ViewInject(R.id.cw_ll)
	private LinearLayout cw_ll;
	@ViewInject(R.id.danhuawu)
	private TextView danhuawu;
	@ViewInject(R.id.dclxSpan)
	private TextView dclxSpan;
	@ViewInject(R.id.difCydl_1)
	private TextView difCydl_1;
	@ViewInject(R.id.difCydl_2)
	private TextView difCydl_2;
	@ViewInject(R.id.difGdmh_1)
	private TextView difGdmh_1;
	@ViewInject(R.id.difGdmh_2)
	private TextView difGdmh_2;
	@ViewInject(R.id.difGlxl_1)
	private TextView difGlxl_1;
	@ViewInject(R.id.difGlxl_2)
	private TextView difGlxl_2;
	@ViewInject(R.id.difQljrh_1)
	private TextView difQljrh_1;
	@ViewInject(R.id.difQljrh_2)
	private TextView difQljrh_2;
	@ViewInject(R.id.difzbType_change_table0)
	private LinearLayout difzbType_change_table0;
	@ViewInject(R.id.difzbType_change_table1)
	private LinearLayout difzbType_change_table1;
	@ViewInject(R.id.difzbType_change_table2)
	private LinearLayout difzbType_change_table2;
	@ViewInject(R.id.dwChangeFour)
	private TextView dwChangeFour;
	@ViewInject(R.id.dwChangeOne)
	private TextView dwChangeOne;
	@ViewInject(R.id.dwChangeThree)
	private TextView dwChangeThree;
	@ViewInject(R.id.dwChangeTwo)
	private TextView dwChangeTwo;
	@ViewInject(R.id.fdl)
	private TextView fdl;
	@ViewInject(R.id.fdmhLastMonthSec)
	private TextView fdmhLastMonthSec;
	@ViewInject(R.id.fdmhLastYearSec)
	private TextView fdmhLastYearSec;
	@ViewInject(R.id.fdmhPlanSec)
	private TextView fdmhPlanSec;
	@ViewInject(R.id.fhvMain)
	private TextView fhvMain;
	@ViewInject(R.id.fiveLJ)
	private TextView fiveLJ;
	@ViewInject(R.id.fiveLJYJHB)
	private TextView fiveLJYJHB;
	@ViewInject(R.id.fiveLastJH)
	private TextView fiveLastJH;
	@ViewInject(R.id.fiveLastLJ)
	private TextView fiveLastLJ;
	@ViewInject(R.id.fiveLastSJ)
	private TextView fiveLastSJ;
	@ViewInject(R.id.fiveSJ)
	private TextView fiveSJ;
	@ViewInject(R.id.fiveSecLJ)
	private TextView fiveSecLJ;
	@ViewInject(R.id.fiveSecQNLJ)
	private TextView fiveSecQNLJ;
	@ViewInject(R.id.fiveSecQNSJ)
	private TextView fiveSecQNSJ;
	@ViewInject(R.id.fiveSecSJ)
	private TextView fiveSecSJ;
	@ViewInject(R.id.fiveSecTB)
	private TextView fiveSecTB;
	@ViewInject(R.id.fiveSecTBImg)
	private ImageView fiveSecTBImg;
	@ViewInject(R.id.fiveTB)
	private TextView fiveTB;
	@ViewInject(R.id.fiveTBImg)
	private ImageView fiveTBImg;
	@ViewInject(R.id.fuhelv)
	private TextView fuhelv;
	@ViewInject(R.id.gdcCurrentLeiji)
	private TextView gdcCurrentLeiji;
	@ViewInject(R.id.gdcCurrentLeijiThird)
	private TextView gdcCurrentLeijiThird;
	@ViewInject(R.id.gdcCurrentMonth)
	private TextView gdcCurrentMonth;
	@ViewInject(R.id.gdcCurrentMonthThird)
	private TextView gdcCurrentMonthThird;
	@ViewInject(R.id.gdcCurrentNewThird)
	private TextView gdcCurrentNewThird;
	@ViewInject(R.id.gdcCurrentThird)
	private TextView gdcCurrentThird;
	@ViewInject(R.id.grCurrentLeiji)
	private TextView grCurrentLeiji;
	@ViewInject(R.id.grCurrentMonth)
	private TextView grCurrentMonth;
	@ViewInject(R.id.hbjc_ll)
	private LinearLayout hbjc_ll;
	@ViewInject(R.id.hcfx_tv_click)
	private TextView hcfx_tv_click;
	@ViewInject(R.id.hm)
	private TextView hm;
	@ViewInject(R.id.huanBiData1)
	private TextView huanBiData1;
	@ViewInject(R.id.huanBiData2)
	private TextView huanBiData2;
	@ViewInject(R.id.huanBiDataResult)
	private TextView huanBiDataResult;
	@ViewInject(R.id.huanBiMark)
	private ImageView huanBiMark;
	@ViewInject(R.id.huanBiTime1)
	private TextView huanBiTime1;
	@ViewInject(R.id.huanBiTime2)
	private TextView huanBiTime2;
	@ViewInject(R.id.jbxx_is_visiable)
	private LinearLayout jbxx_is_visiable;
	@ViewInject(R.id.jjzb_tv_click)
	private TextView jjzb_tv_click;
	@ViewInject(R.id.jzzb_tv_click)
	private TextView jzzb_tv_click;
	@ViewInject(R.id.leijiFinish)
	private TextView leijiFinish;
	@ViewInject(R.id.leijiFinishSec)
	private TextView leijiFinishSec;
	@ViewInject(R.id.leijiFinishThird)
	private TextView leijiFinishThird;
	@ViewInject(R.id.leijiLastMonth)
	private TextView leijiLastMonth;
	@ViewInject(R.id.leijiLastMonthImg)
	private ImageView leijiLastMonthImg;
	@ViewInject(R.id.leijiLastMonthImgSec)
	private ImageView leijiLastMonthImgSec;
	@ViewInject(R.id.leijiLastMonthImgThird)
	private ImageView leijiLastMonthImgThird;
	@ViewInject(R.id.leijiLastMonthSec)
	private TextView leijiLastMonthSec;
	@ViewInject(R.id.leijiLastMonthThird)
	private TextView leijiLastMonthThird;
	@ViewInject(R.id.leijiLastYear)
	private TextView leijiLastYear;
	@ViewInject(R.id.leijiLastYearImg)
	private ImageView leijiLastYearImg;
	@ViewInject(R.id.leijiLastYearImgSec)
	private ImageView leijiLastYearImgSec;
	@ViewInject(R.id.leijiLastYearImgSecLast1)
	private ImageView leijiLastYearImgSecLast1;
	@ViewInject(R.id.leijiLastYearImgSecLast2)
	private ImageView leijiLastYearImgSecLast2;
	@ViewInject(R.id.leijiLastYearImgSecLast3)
	private ImageView leijiLastYearImgSecLast3;
	@ViewInject(R.id.leijiLastYearImgSecLast4)
	private ImageView leijiLastYearImgSecLast4;
	@ViewInject(R.id.leijiLastYearImgThird)
	private ImageView leijiLastYearImgThird;
	@ViewInject(R.id.leijiLastYearSec)
	private TextView leijiLastYearSec;
	@ViewInject(R.id.leijiLastYearThird)
	private TextView leijiLastYearThird;
	@ViewInject(R.id.leijiPlan)
	private TextView leijiPlan;
	@ViewInject(R.id.leijiPlanSec)
	private TextView leijiPlanSec;
	@ViewInject(R.id.leijiPlanThird)
	private TextView leijiPlanThird;
	@ViewInject(R.id.leijiTrue)
	private TextView leijiTrue;
	@ViewInject(R.id.leijiTrueSec)
	private TextView leijiTrueSec;
	@ViewInject(R.id.leijiTrueThird)
	private TextView leijiTrueThird;
	@ViewInject(R.id.liuhuawu)
	private TextView liuhuawu;
	@ViewInject(R.id.ml)
	private TextView ml;
	@ViewInject(R.id.monthFinish)
	private TextView monthFinish;
	@ViewInject(R.id.monthFinishSec)
	private TextView monthFinishSec;
	@ViewInject(R.id.monthFinishThird)
	private TextView monthFinishThird;
	@ViewInject(R.id.monthLastMonth)
	private TextView monthLastMonth;
	@ViewInject(R.id.monthLastMonthImg)
	private ImageView monthLastMonthImg;
	@ViewInject(R.id.monthLastMonthImgSec)
	private ImageView monthLastMonthImgSec;
	@ViewInject(R.id.monthLastMonthImgThird)
	private ImageView monthLastMonthImgThird;
	@ViewInject(R.id.monthLastMonthSec)
	private TextView monthLastMonthSec;
	@ViewInject(R.id.monthLastMonthThird)
	private TextView monthLastMonthThird;
	@ViewInject(R.id.monthLastYuar)
	private TextView monthLastYuar;
	@ViewInject(R.id.monthLastYuarImg)
	private ImageView monthLastYuarImg;
	@ViewInject(R.id.monthLastYuarImgSec)
	private ImageView monthLastYuarImgSec;
	@ViewInject(R.id.monthLastYuarImgThird)
	private ImageView monthLastYuarImgThird;
	@ViewInject(R.id.monthLastYuarSec)
	private TextView monthLastYuarSec;
	@ViewInject(R.id.monthLastYuarThird)
	private TextView monthLastYuarThird;
	@ViewInject(R.id.monthPlan)
	private TextView monthPlan;
	@ViewInject(R.id.monthPlanSec)
	private TextView monthPlanSec;
	@ViewInject(R.id.monthPlanThird)
	private TextView monthPlanThird;
	@ViewInject(R.id.monthTrue)
	private TextView monthTrue;
	@ViewInject(R.id.monthTrueSec)
	private TextView monthTrueSec;
	@ViewInject(R.id.monthTrueThird)
	private TextView monthTrueThird;
	@ViewInject(R.id.more_detail_click)
	private LinearLayout more_detail_click;
	@ViewInject(R.id.nox)
	private TextView nox;
	@ViewInject(R.id.noxNum)
	private TextView noxNum;
	@ViewInject(R.id.open_index_rl)
	private RelativeLayout open_index_rl;
	@ViewInject(R.id.report_time)
	private TextView report_time;
	@ViewInject(R.id.root_scrollview)
	private ScrollView root_scrollview;
	@ViewInject(R.id.search_ll)
	private LinearLayout search_ll;
	@ViewInject(R.id.so2)
	private TextView so2;
	@ViewInject(R.id.so2Num)
	private TextView so2Num;
	@ViewInject(R.id.swdl)
	private TextView swdl;
	@ViewInject(R.id.thb_bottom_line_1)
	private TextView thb_bottom_line_1;
	@ViewInject(R.id.thb_bottom_line_2)
	private TextView thb_bottom_line_2;
	@ViewInject(R.id.thb_bottom_line_3)
	private TextView thb_bottom_line_3;
	@ViewInject(R.id.thb_bottom_line_4)
	private TextView thb_bottom_line_4;
	@ViewInject(R.id.thb_change_1)
	private TextView thb_change_1;
	@ViewInject(R.id.thb_change_2)
	private TextView thb_change_2;
	@ViewInject(R.id.thb_change_3)
	private TextView thb_change_3;
	@ViewInject(R.id.thb_change_4)
	private TextView thb_change_4;
	@ViewInject(R.id.tongBiData1)
	private TextView tongBiData1;
	@ViewInject(R.id.tongBiData2)
	private TextView tongBiData2;
	@ViewInject(R.id.tongBiDataResult)
	private TextView tongBiDataResult;
	@ViewInject(R.id.tongBiMark)
	private ImageView tongBiMark;
	@ViewInject(R.id.tongBiTime1)
	private TextView tongBiTime1;
	@ViewInject(R.id.tongBiTime2)
	private TextView tongBiTime2;
	@ViewInject(R.id.tzxs)
	private TextView tzxs;
	@ViewInject(R.id.wugong)
	private TextView wugong;
	@ViewInject(R.id.yancheng)
	private TextView yancheng;
	@ViewInject(R.id.yc)
	private TextView yc;
	@ViewInject(R.id.ycNum)
	private TextView ycNum;
	@ViewInject(R.id.yougong)
	private TextView yougong;
	@ViewInject(R.id.zhcydlwcqkb)
	private LinearLayout zhcydlwcqkb;
	@ViewInject(R.id.zhjh_unit_operation_unit_capacity)
	private TextView zhjh_unit_operation_unit_capacity;
	@ViewInject(R.id.zhjh_unit_operation_unit_change_reason)
	private TextView zhjh_unit_operation_unit_change_reason;
	@ViewInject(R.id.zhjh_unit_operation_unit_change_time)
	private TextView zhjh_unit_operation_unit_change_time;
	@ViewInject(R.id.zhjh_unit_operation_unit_container_ll)
	private LinearLayout zhjh_unit_operation_unit_container_ll;
	@ViewInject(R.id.zhjh_unit_operation_unit_end_time)
	private TextView zhjh_unit_operation_unit_end_time;
	@ViewInject(R.id.zhjh_unit_operation_unit_name)
	private TextView zhjh_unit_operation_unit_name;
	@ViewInject(R.id.zhjh_unit_operation_unit_state)
	private TextView zhjh_unit_operation_unit_state;
	@ViewInject(R.id.zhjh_unit_operation_unit_type)
	private TextView zhjh_unit_operation_unit_type;

	/**
	 * Year and month labels for the picker, refilled each time it opens; a list index equals the
	 * picker value.
	 */
	private List<String> yearList = new ArrayList<String>();
	private List<String> monthList = new ArrayList<String>();
	/**
	 * Year and month text currently set in the picker. The value listeners update it, and the OK
	 * button reads it.
	 */
	private String currentYear_YM = "";
	private String currentMonth_YM = "";
	/**
	 * Year and zero-based month from Calendar, used only to preselect the picker.
	 */
	private int chooseYear_YM;
	private int chooseMonth_YM;

	/**
	 * True while the unit operation tab is shown; the touch listener set in onStart returns it, so
	 * the root scroll view swallows touches during that time.
	 */
	private boolean isUnitOperation = false;

	/**
	 * Parses one stored report response per message: codes 1, 2 and 3 read report_1, report_2 and
	 * report_3, and code 5 reads report_5 for table 4. It is created on the main thread together
	 * with the activity, so handleMessage runs there and may touch views. Every case reads element
	 * 0 of the "sign" array, and an empty array switches the table to "-  -" placeholders. A
	 * JSONException from a missing key stops the case and leaves the views set so far in place.
	 */
	Handler reportHandler = new Handler() {
		@SuppressLint("NewApi")
		public void handleMessage(Message msg) {
			JSONObject jsonObject;
			JSONArray jsonArray;
			switch (msg.what) {
			case 1:
				try {
					jsonObject = new JSONObject(report_1);
					// The "sign" value is turned into text and parsed again as a JSONArray; a
					// length of 0 takes the placeholder branch below.
					jsonArray = new JSONArray("" + jsonObject.get("sign"));
					if (jsonArray.length() > 0) {
						String monthText = jsonObject.getString("month");
						// Pads a one-digit month, so "3" becomes "03" and the shown month has the
						// same form as the picker's two-digit labels.
						if (monthText.length() <= 1) {
							monthText = "0" + monthText;
						}
						typeTimeOne = jsonObject.getString("yaer") + "-"
								+ monthText;
						report_time.setText(typeTimeOne);

						// The arrows are made visible first because an earlier empty response may
						// have set them GONE; the checks below hide them again for zero or
						// placeholder values.
						monthLastYuarImg.setVisibility(View.VISIBLE);
						monthLastMonthImg.setVisibility(View.VISIBLE);
						leijiLastYearImg.setVisibility(View.VISIBLE);
						leijiLastMonthImg.setVisibility(View.VISIBLE);

						// Every shown value passes through SystemHelper.formatTosepara. The month
						// block comes from monthDoIt, the cumulative block from yearDoIt, and the
						// company and generation figures from companyYearPlan, ele and coal.
						monthPlan.setText(SystemHelper
								.formatTosepara(jsonArray.getJSONObject(0)
										.getJSONObject("monthDoIt")
										.getString("monthPlan")));
						monthTrue.setText(SystemHelper
								.formatTosepara(jsonArray.getJSONObject(0)
										.getJSONObject("monthDoIt")
										.getString("monthAct")));
						monthFinish.setText(SystemHelper
								.formatTosepara(jsonArray.getJSONObject(0)
										.getJSONObject("monthDoIt")
										.getString("monthPercent")));
						monthLastYuar.setText(SystemHelper
								.formatTosepara(jsonArray.getJSONObject(0)
										.getJSONObject("monthDoIt")
										.getString("monthCol")));
						monthLastMonth.setText(SystemHelper
								.formatTosepara(jsonArray.getJSONObject(0)
										.getJSONObject("monthDoIt")
										.getString("monthFell")));
						leijiPlan.setText(SystemHelper.formatTosepara(jsonArray
								.getJSONObject(0).getJSONObject("yearDoIt")
								.getString("yearPlan")));
						leijiTrue.setText(SystemHelper.formatTosepara(jsonArray
								.getJSONObject(0).getJSONObject("yearDoIt")
								.getString("yearAct")));
						leijiFinish.setText(SystemHelper
								.formatTosepara(jsonArray.getJSONObject(0)
										.getJSONObject("yearDoIt")
										.getString("yearPercent")));
						leijiLastYear.setText(SystemHelper
								.formatTosepara(jsonArray.getJSONObject(0)
										.getJSONObject("yearDoIt")
										.getString("yearCol")));
						leijiLastMonth.setText(SystemHelper
								.formatTosepara(jsonArray.getJSONObject(0)
										.getJSONObject("yearDoIt")
										.getString("yearFell")));
						companyPlan.setText(SystemHelper.formatTosepara(jsonArray
								.getJSONObject(0).getJSONObject("companyYearPlan")
								.getString("companyPlan")));
						companyTrue.setText(SystemHelper
								.formatTosepara(jsonArray.getJSONObject(0)
										.getJSONObject("companyYearPlan")
										.getString("companyPercent")));
						gdcCurrentMonth.setText(SystemHelper
								.formatTosepara(jsonArray.getJSONObject(0)
										.getJSONObject("ele")
										.getString("eleMonth")));
						gdcCurrentLeiji.setText(SystemHelper
								.formatTosepara(jsonArray.getJSONObject(0)
										.getJSONObject("ele")
										.getString("eleSum")));
						grCurrentMonth.setText(SystemHelper
								.formatTosepara(jsonArray.getJSONObject(0)
										.getJSONObject("coal")
										.getString("coalMonth")));
						grCurrentLeiji.setText(SystemHelper
								.formatTosepara(jsonArray.getJSONObject(0)
										.getJSONObject("coal")
										.getString("coalSum")));

						// The four comparison values are formatted again so their text can be
						// compared with the same text the views show.
						String monthCol = SystemHelper.formatTosepara(jsonArray
								.getJSONObject(0).getJSONObject("monthDoIt")
								.getString("monthCol"));
						String monthFell = SystemHelper.formatTosepara(jsonArray
								.getJSONObject(0).getJSONObject("monthDoIt")
								.getString("monthFell"));
						String yearCol = SystemHelper.formatTosepara(jsonArray
								.getJSONObject(0).getJSONObject("yearDoIt")
								.getString("yearCol"));
						String yearFell = SystemHelper.formatTosepara(jsonArray
								.getJSONObject(0).getJSONObject("yearDoIt")
								.getString("yearFell"));

						// An arrow appears only for a value other than "0.00", "-  -" and "0". A
						// value containing "-" gets the down arrow and any other value the up
						// arrow. The placeholder must be excluded first because it also contains
						// "-". For example a formatted "-1.25" shows the down arrow, "2.10" the up
						// arrow, and "0.00" hides the arrow.
						if (!"0.00".equals(monthCol) && !"-  -".equals(monthCol)
								&& !"0".equals(monthCol)) {
							if (monthCol.contains("-")) {
								monthLastYuarImg
										.setImageResource(R.drawable.xiajiantou);
							} else {
								monthLastYuarImg
										.setImageResource(R.drawable.shangjiantou);
							}
						} else {
							monthLastYuarImg.setVisibility(View.GONE);
						}
						if (!"0.00".equals(monthFell)
								&& !"-  -".equals(monthFell)
								&& !"0".equals(monthFell)) {
							if (monthFell.contains("-")) {
								monthLastMonthImg
										.setImageResource(R.drawable.xiajiantou);
							} else {
								monthLastMonthImg
										.setImageResource(R.drawable.shangjiantou);
							}
						} else {
							monthLastMonthImg.setVisibility(View.GONE);
						}
						if (!"0.00".equals(yearCol) && !"-  -".equals(yearCol)
								&& !"0".equals(yearCol)) {
							if (yearCol.contains("-")) {
								leijiLastYearImg
										.setImageResource(R.drawable.xiajiantou);
							} else {
								leijiLastYearImg
										.setImageResource(R.drawable.shangjiantou);
							}
						} else {
							leijiLastYearImg.setVisibility(View.GONE);
						}
						if (!"0.00".equals(yearFell)
								&& !"-  -".equals(yearFell)
								&& !"0".equals(yearFell)) {
							if (yearFell.contains("-")) {
								leijiLastMonthImg
										.setImageResource(R.drawable.xiajiantou);
							} else {
								leijiLastMonthImg
										.setImageResource(R.drawable.shangjiantou);
							}
						} else {
							leijiLastMonthImg.setVisibility(View.GONE);
						}
					} else {
						// With no rows, report_time falls back to last month only while no month
						// was picked, so a picked month stays on screen even when the server has
						// nothing for it.
						if ("".equals(newTypeOne)) {
							report_time.setText(SystemHelper.GetLastMonth());
						}
						monthPlan.setText("-  -");
						monthTrue.setText("-  -");
						monthFinish.setText("-  -");
						monthLastYuar.setText("-  -");
						monthLastMonth.setText("-  -");
						leijiPlan.setText("-  -");
						leijiTrue.setText("-  -");
						leijiFinish.setText("-  -");
						leijiLastYear.setText("-  -");
						leijiLastMonth.setText("-  -");
						companyPlan.setText("-  -");
						companyTrue.setText("-  -");
						gdcCurrentMonth.setText("-  -");
						gdcCurrentLeiji.setText("-  -");
						grCurrentMonth.setText("-  -");
						grCurrentLeiji.setText("-  -");

						monthLastYuarImg.setVisibility(View.GONE);
						monthLastMonthImg.setVisibility(View.GONE);
						leijiLastYearImg.setVisibility(View.GONE);
						leijiLastMonthImg.setVisibility(View.GONE);
					}
				} catch (JSONException e2) {
					e2.printStackTrace();
				}
				break;
			case 2:
				try {
					jsonObject = new JSONObject(report_2);
					jsonArray = new JSONArray("" + jsonObject.get("sign"));
					if (jsonArray.length() > 0) {
						String monthText = jsonObject.getString("month");
						if (monthText.length() <= 1) {
							monthText = "0" + monthText;
						}
						typeTimeTwo = jsonObject.getString("year") + "-"
								+ monthText;
						report_time.setText(typeTimeTwo);

						// This table has eight arrows, all reset to visible before the checks
						// below.
						monthLastYuarImgSec.setVisibility(View.VISIBLE);
						monthLastMonthImgSec.setVisibility(View.VISIBLE);
						leijiLastYearImgSec.setVisibility(View.VISIBLE);
						leijiLastMonthImgSec.setVisibility(View.VISIBLE);
						leijiLastYearImgSecLast1.setVisibility(View.VISIBLE);
						leijiLastYearImgSecLast2.setVisibility(View.VISIBLE);
						leijiLastYearImgSecLast3.setVisibility(View.VISIBLE);
						leijiLastYearImgSecLast4.setVisibility(View.VISIBLE);

						monthPlanSec.setText(SystemHelper.formatTosepara(jsonArray
								.getJSONObject(0).getJSONObject("monthDoIt")
								.getString("monthPlan")));
						monthTrueSec.setText(SystemHelper.formatTosepara(jsonArray
								.getJSONObject(0).getJSONObject("monthDoIt")
								.getString("monthAct")));
						monthFinishSec.setText(SystemHelper.formatTosepara(jsonArray
								.getJSONObject(0).getJSONObject("monthDoIt")
								.getString("monthPercent")));
						monthLastYuarSec.setText(SystemHelper.formatTosepara(jsonArray
								.getJSONObject(0).getJSONObject("monthDoIt")
								.getString("monthCol")));
						monthLastMonthSec.setText(SystemHelper
								.formatTosepara(jsonArray.getJSONObject(0)
										.getJSONObject("monthDoIt")
										.getString("monthFell")));
						leijiPlanSec.setText(SystemHelper.formatTosepara(jsonArray
								.getJSONObject(0).getJSONObject("yearDoIt")
								.getString("yearPlan")));
						leijiTrueSec.setText(SystemHelper.formatTosepara(jsonArray
								.getJSONObject(0).getJSONObject("yearDoIt")
								.getString("yearAct")));
						leijiFinishSec.setText(SystemHelper.formatTosepara(jsonArray
								.getJSONObject(0).getJSONObject("yearDoIt")
								.getString("yearPercent")));
						leijiLastYearSec.setText(SystemHelper
								.formatTosepara(jsonArray.getJSONObject(0)
										.getJSONObject("yearDoIt")
										.getString("yearCol")));
						leijiLastMonthSec.setText(SystemHelper
								.formatTosepara(jsonArray.getJSONObject(0)
										.getJSONObject("yearDoIt")
										.getString("yearFell")));
						// These three values come from companyYearPlan's monthActFd, monthColFd
						// and monthFellFd; the three fdmh values below come from ele's yearActFd,
						// yearColFd and yearFellFd.
						companyPlanSec.setText(SystemHelper.formatTosepara(jsonArray
										.getJSONObject(0)
										.getJSONObject("companyYearPlan")
										.getString("monthActFd")));
						companyLastYearSec.setText(SystemHelper.formatTosepara(jsonArray
										.getJSONObject(0)
										.getJSONObject("companyYearPlan")
										.getString("monthColFd")));
						companyLastMonthSec.setText(SystemHelper.formatTosepara(jsonArray
										.getJSONObject(0)
										.getJSONObject("companyYearPlan")
										.getString("monthFellFd")));
						fdmhPlanSec.setText(SystemHelper.formatTosepara(jsonArray
								.getJSONObject(0).getJSONObject("ele")
								.getString("yearActFd")));
						fdmhLastYearSec.setText(SystemHelper.formatTosepara(jsonArray
								.getJSONObject(0).getJSONObject("ele")
								.getString("yearColFd")));
						fdmhLastMonthSec.setText(SystemHelper.formatTosepara(jsonArray
								.getJSONObject(0).getJSONObject("ele")
								.getString("yearFellFd")));

						String monthCol = SystemHelper.formatTosepara(jsonArray
								.getJSONObject(0).getJSONObject("monthDoIt")
								.getString("monthCol"));
						String monthFell = SystemHelper.formatTosepara(jsonArray
								.getJSONObject(0).getJSONObject("monthDoIt")
								.getString("monthFell"));
						String yearCol = SystemHelper.formatTosepara(jsonArray
								.getJSONObject(0).getJSONObject("yearDoIt")
								.getString("yearCol"));
						String yearFell = SystemHelper.formatTosepara(jsonArray
								.getJSONObject(0).getJSONObject("yearDoIt")
								.getString("yearFell"));
						String monthColFd = SystemHelper
								.formatTosepara(jsonArray.getJSONObject(0)
										.getJSONObject("companyYearPlan")
										.getString("monthColFd"));
						String monthFellFd = SystemHelper
								.formatTosepara(jsonArray.getJSONObject(0)
										.getJSONObject("companyYearPlan")
										.getString("monthFellFd"));
						String yearColFd = SystemHelper.formatTosepara(jsonArray
								.getJSONObject(0).getJSONObject("ele")
								.getString("yearColFd"));
						String yearFellFd = SystemHelper.formatTosepara(jsonArray
								.getJSONObject(0).getJSONObject("ele")
								.getString("yearFellFd"));
						// Same arrow rule as table 1, applied to eight values; the last four use
						// the Fd values and drive leijiLastYearImgSecLast1 to 4 in that order.
						if (!"0.00".equals(monthCol) && !"-  -".equals(monthCol)
								&& !"0".equals(monthCol)) {
							if (monthCol.contains("-")) {
								monthLastYuarImgSec
										.setImageResource(R.drawable.xiajiantou);
							} else {
								monthLastYuarImgSec
										.setImageResource(R.drawable.shangjiantou);
							}
						} else {
							monthLastYuarImgSec.setVisibility(View.GONE);
						}
						if (!"0.00".equals(monthFell)
								&& !"-  -".equals(monthFell)
								&& !"0".equals(monthFell)) {
							if (monthFell.contains("-")) {
								monthLastMonthImgSec
										.setImageResource(R.drawable.xiajiantou);
							} else {
								monthLastMonthImgSec
										.setImageResource(R.drawable.shangjiantou);
							}
						} else {
							monthLastMonthImgSec.setVisibility(View.GONE);
						}
						if (!"0.00".equals(yearCol) && !"-  -".equals(yearCol)
								&& !"0".equals(yearCol)) {
							if (yearCol.contains("-")) {
								leijiLastYearImgSec
										.setImageResource(R.drawable.xiajiantou);
							} else {
								leijiLastYearImgSec
										.setImageResource(R.drawable.shangjiantou);
							}
						} else {
							leijiLastYearImgSec.setVisibility(View.GONE);
						}
						if (!"0.00".equals(yearFell)
								&& !"-  -".equals(yearFell)
								&& !"0".equals(yearFell)) {
							if (yearFell.contains("-")) {
								leijiLastMonthImgSec
										.setImageResource(R.drawable.xiajiantou);
							} else {
								leijiLastMonthImgSec
										.setImageResource(R.drawable.shangjiantou);
							}
						} else {
							leijiLastMonthImgSec.setVisibility(View.GONE);
						}
						if (!"0.00".equals(monthColFd)
								&& !"-  -".equals(monthColFd)
								&& !"0".equals(monthColFd)) {
							if (monthColFd.contains("-")) {
								leijiLastYearImgSecLast1
										.setImageResource(R.drawable.xiajiantou);
							} else {
								leijiLastYearImgSecLast1
										.setImageResource(R.drawable.shangjiantou);
							}
						} else {
							leijiLastYearImgSecLast1.setVisibility(View.GONE);
						}
						if (!"0.00".equals(monthFellFd)
								&& !"-  -".equals(monthFellFd)
								&& !"0".equals(monthFellFd)) {
							if (monthFellFd.contains("-")) {
								leijiLastYearImgSecLast2
										.setImageResource(R.drawable.xiajiantou);
							} else {
								leijiLastYearImgSecLast2
										.setImageResource(R.drawable.shangjiantou);
							}
						} else {
							leijiLastYearImgSecLast2.setVisibility(View.GONE);
						}
						if (!"0.00".equals(yearColFd)
								&& !"-  -".equals(yearColFd)
								&& !"0".equals(yearColFd)) {
							if (yearColFd.contains("-")) {
								leijiLastYearImgSecLast3
										.setImageResource(R.drawable.xiajiantou);
							} else {
								leijiLastYearImgSecLast3
										.setImageResource(R.drawable.shangjiantou);
							}
						} else {
							leijiLastYearImgSecLast3.setVisibility(View.GONE);
						}
						if (!"0.00".equals(yearFellFd)
								&& !"-  -".equals(yearFellFd)
								&& !"0".equals(yearFellFd)) {
							if (yearFellFd.contains("-")) {
								leijiLastYearImgSecLast4
										.setImageResource(R.drawable.xiajiantou);
							} else {
								leijiLastYearImgSecLast4
										.setImageResource(R.drawable.shangjiantou);
							}
						} else {
							leijiLastYearImgSecLast4.setVisibility(View.GONE);
						}
					} else {
						// Same fallback as table 1, governed by newTypeTwo.
						if ("".equals(newTypeTwo)) {
							report_time.setText(SystemHelper.GetLastMonth());
						}
						monthPlanSec.setText("-  -");
						monthTrueSec.setText("-  -");
						monthFinishSec.setText("-  -");
						monthLastYuarSec.setText("-  -");
						monthLastMonthSec.setText("-  -");
						leijiPlanSec.setText("-  -");
						leijiTrueSec.setText("-  -");
						leijiFinishSec.setText("-  -");
						leijiLastYearSec.setText("-  -");
						leijiLastMonthSec.setText("-  -");
						companyPlanSec.setText("-  -");
						companyLastYearSec.setText("-  -");
						companyLastMonthSec.setText("-  -");
						fdmhPlanSec.setText("-  -");
						fdmhLastYearSec.setText("-  -");
						fdmhLastMonthSec.setText("-  -");

						monthLastYuarImgSec.setVisibility(View.GONE);
						monthLastMonthImgSec.setVisibility(View.GONE);
						leijiLastYearImgSec.setVisibility(View.GONE);
						leijiLastMonthImgSec.setVisibility(View.GONE);
						leijiLastYearImgSecLast1.setVisibility(View.GONE);
						leijiLastYearImgSecLast2.setVisibility(View.GONE);
						leijiLastYearImgSecLast3.setVisibility(View.GONE);
						leijiLastYearImgSecLast4.setVisibility(View.GONE);

					}
				} catch (JSONException e2) {
					e2.printStackTrace();
				}
				break;
			case 3:
				try {
					jsonObject = new JSONObject(report_3);
					jsonArray = new JSONArray("" + jsonObject.get("sign"));
					if (jsonArray.length() > 0) {
						String monthText = jsonObject.getString("month");
						if (monthText.length() <= 1) {
							monthText = "0" + monthText;
						}
						typeTimeThree = jsonObject.getString("year") + "-"
								+ monthText;
						report_time.setText(typeTimeThree);
						monthLastYuarImgThird.setVisibility(View.VISIBLE);
						monthLastMonthImgThird.setVisibility(View.VISIBLE);
						leijiLastYearImgThird.setVisibility(View.VISIBLE);
						leijiLastMonthImgThird.setVisibility(View.VISIBLE);

						monthPlanThird.setText(SystemHelper.formatTosepara(jsonArray
								.getJSONObject(0).getJSONObject("monthDoIt")
								.getString("monthPlan")));
						monthTrueThird.setText(SystemHelper.formatTosepara(jsonArray
								.getJSONObject(0).getJSONObject("monthDoIt")
								.getString("monthAct")));
						monthFinishThird.setText(SystemHelper
								.formatTosepara(jsonArray.getJSONObject(0)
										.getJSONObject("monthDoIt")
										.getString("monthPercent")));
						monthLastYuarThird.setText(SystemHelper
								.formatTosepara(jsonArray.getJSONObject(0)
										.getJSONObject("monthDoIt")
										.getString("monthCol")));
						monthLastMonthThird.setText(SystemHelper
								.formatTosepara(jsonArray.getJSONObject(0)
										.getJSONObject("monthDoIt")
										.getString("monthFell")));
						leijiPlanThird.setText(SystemHelper.formatTosepara(jsonArray
								.getJSONObject(0).getJSONObject("yearDoIt")
								.getString("yearPlan")));
						leijiTrueThird.setText(SystemHelper.formatTosepara(jsonArray
								.getJSONObject(0).getJSONObject("yearDoIt")
								.getString("yearAct")));
						leijiFinishThird.setText(SystemHelper
								.formatTosepara(jsonArray.getJSONObject(0)
										.getJSONObject("yearDoIt")
										.getString("yearPercent")));
						leijiLastYearThird.setText(SystemHelper
								.formatTosepara(jsonArray.getJSONObject(0)
										.getJSONObject("yearDoIt")
										.getString("yearCol")));
						leijiLastMonthThird.setText(SystemHelper
								.formatTosepara(jsonArray.getJSONObject(0)
										.getJSONObject("yearDoIt")
										.getString("yearFell")));
						companyPlanThird.setText(SystemHelper.formatTosepara(jsonArray
								.getJSONObject(0).getJSONObject("companyYearPlan")
								.getString("companyPlan")));
						companyTrueThird.setText(SystemHelper
								.formatTosepara(jsonArray.getJSONObject(0)
										.getJSONObject("companyYearPlan")
										.getString("companyPercent")));
						// Table 3 shows four ele values in this order: eleMonth, elePercent,
						// eleSum and eleOver.
						gdcCurrentMonthThird.setText(SystemHelper
								.formatTosepara(jsonArray.getJSONObject(0)
										.getJSONObject("ele")
										.getString("eleMonth")));
						gdcCurrentLeijiThird.setText(SystemHelper
								.formatTosepara(jsonArray.getJSONObject(0)
										.getJSONObject("ele")
										.getString("elePercent")));
						gdcCurrentNewThird.setText(SystemHelper
								.formatTosepara(jsonArray.getJSONObject(0)
										.getJSONObject("ele")
										.getString("eleSum")));
						gdcCurrentThird.setText(SystemHelper
								.formatTosepara(jsonArray.getJSONObject(0)
										.getJSONObject("ele")
										.getString("eleOver")));

						String monthCol = SystemHelper.formatTosepara(jsonArray
								.getJSONObject(0).getJSONObject("monthDoIt")
								.getString("monthCol"));
						String monthFell = SystemHelper.formatTosepara(jsonArray
								.getJSONObject(0).getJSONObject("monthDoIt")
								.getString("monthFell"));
						String yearCol = SystemHelper.formatTosepara(jsonArray
								.getJSONObject(0).getJSONObject("yearDoIt")
								.getString("yearCol"));
						String yearFell = SystemHelper.formatTosepara(jsonArray
								.getJSONObject(0).getJSONObject("yearDoIt")
								.getString("yearFell"));
						if (!"0.00".equals(monthCol) && !"-  -".equals(monthCol)
								&& !"0".equals(monthCol)) {
							if (monthCol.contains("-")) {
								monthLastYuarImgThird
										.setImageResource(R.drawable.xiajiantou);
							} else {
								monthLastYuarImgThird
										.setImageResource(R.drawable.shangjiantou);
							}
						} else {
							monthLastYuarImgThird.setVisibility(View.GONE);
						}
						if (!"0.00".equals(monthFell)
								&& !"-  -".equals(monthFell)
								&& !"0".equals(monthFell)) {
							if (monthFell.contains("-")) {
								monthLastMonthImgThird
										.setImageResource(R.drawable.xiajiantou);
							} else {
								monthLastMonthImgThird
										.setImageResource(R.drawable.shangjiantou);
							}
						} else {
							monthLastMonthImgThird.setVisibility(View.GONE);
						}
						if (!"0.00".equals(yearCol) && !"-  -".equals(yearCol)
								&& !"0".equals(yearCol)) {
							if (yearCol.contains("-")) {
								leijiLastYearImgThird
										.setImageResource(R.drawable.xiajiantou);
							} else {
								leijiLastYearImgThird
										.setImageResource(R.drawable.shangjiantou);
							}
						} else {
							leijiLastYearImgThird.setVisibility(View.GONE);
						}
						if (!"0.00".equals(yearFell)
								&& !"-  -".equals(yearFell)
								&& !"0".equals(yearFell)) {
							if (yearFell.contains("-")) {
								leijiLastMonthImgThird
										.setImageResource(R.drawable.xiajiantou);
							} else {
								leijiLastMonthImgThird
										.setImageResource(R.drawable.shangjiantou);
							}
						} else {
							leijiLastMonthImgThird.setVisibility(View.GONE);
						}
					} else {
						// Same fallback as table 1, governed by newTypeThree.
						if ("".equals(newTypeThree)) {
							report_time.setText(SystemHelper.GetLastMonth());
						}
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
				} catch (JSONException e2) {
					e2.printStackTrace();
				}
				break;
			case 5:
				try {
					jsonObject = new JSONObject(report_5);
					jsonArray = new JSONArray("" + jsonObject.get("sign"));
					if (jsonArray.length() > 0) {
						String monthText = jsonObject.getString("month");
						if (monthText.length() <= 1) {
							monthText = "0" + monthText;
						}
						typeTimeFive = jsonObject.getString("year") + "-"
								+ monthText;
						report_time.setText(typeTimeFive);
						// Both arrows are made visible first, as in the other tables, and are
						// hidden below for zero or placeholder values.
						fiveTBImg.setVisibility(View.VISIBLE);
						fiveSecTBImg.setVisibility(View.VISIBLE);
						// Table 4 reads the same monthDoIt and yearDoIt keys as the other tables
						// but shows them in the five* views, plus monthActFd and monthColFd from
						// companyYearPlan.
						fiveSJ.setText(SystemHelper.formatTosepara(jsonArray
								.getJSONObject(0).getJSONObject("monthDoIt")
								.getString("monthPlan")));
						fiveLJ.setText(SystemHelper.formatTosepara(jsonArray
								.getJSONObject(0).getJSONObject("monthDoIt")
								.getString("monthAct")));

						fiveLastSJ.setText(SystemHelper.formatTosepara(jsonArray
								.getJSONObject(0).getJSONObject("monthDoIt")
								.getString("monthPercent")));
						fiveLastLJ.setText(SystemHelper.formatTosepara(jsonArray
								.getJSONObject(0).getJSONObject("monthDoIt")
								.getString("monthCol")));
						fiveTB.setText(SystemHelper.formatTosepara(jsonArray
								.getJSONObject(0).getJSONObject("monthDoIt")
								.getString("monthFell")));

						fiveSecSJ.setText(SystemHelper.formatTosepara(jsonArray
								.getJSONObject(0).getJSONObject("yearDoIt")
								.getString("yearPlan")));
						fiveSecLJ.setText(SystemHelper.formatTosepara(jsonArray
								.getJSONObject(0).getJSONObject("yearDoIt")
								.getString("yearAct")));
						fiveSecQNSJ.setText(SystemHelper.formatTosepara(jsonArray
								.getJSONObject(0).getJSONObject("yearDoIt")
								.getString("yearPercent")));
						fiveSecQNLJ.setText(SystemHelper.formatTosepara(jsonArray
								.getJSONObject(0).getJSONObject("yearDoIt")
								.getString("yearCol")));
						fiveSecTB.setText(SystemHelper.formatTosepara(jsonArray
								.getJSONObject(0).getJSONObject("yearDoIt")
								.getString("yearFell")));

						fiveLastJH.setText(SystemHelper.formatTosepara(jsonArray
								.getJSONObject(0).getJSONObject("companyYearPlan")
								.getString("monthActFd")));
						fiveLJYJHB.setText(SystemHelper.formatTosepara(jsonArray
								.getJSONObject(0).getJSONObject("companyYearPlan")
								.getString("monthColFd")));

						String monthFell = SystemHelper.formatTosepara(jsonArray
								.getJSONObject(0).getJSONObject("monthDoIt")
								.getString("monthFell"));
						String yearFell = SystemHelper.formatTosepara(jsonArray
								.getJSONObject(0).getJSONObject("yearDoIt")
								.getString("yearFell"));
						// Same arrow rule as the other tables, applied only to monthFell and
						// yearFell for fiveTBImg and fiveSecTBImg.
						if (!"0.00".equals(monthFell)
								&& !"-  -".equals(monthFell)
								&& !"0".equals(monthFell)) {
							if (monthFell.contains("-")) {
								fiveTBImg.setImageResource(R.drawable.xiajiantou);
							} else {
								fiveTBImg.setImageResource(R.drawable.shangjiantou);
							}
						} else {
							fiveTBImg.setVisibility(View.GONE);
						}
						if (!"0.00".equals(yearFell)
								&& !"-  -".equals(yearFell)
								&& !"0".equals(yearFell)) {
							if (yearFell.contains("-")) {
								fiveSecTBImg.setImageResource(R.drawable.xiajiantou);
							} else {
								fiveSecTBImg
										.setImageResource(R.drawable.shangjiantou);
							}
						} else {
							fiveSecTBImg.setVisibility(View.GONE);
						}
					} else {
						// Same fallback as table 1, governed by newTypeFive.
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
				} catch (JSONException e2) {
					e2.printStackTrace();
				}
				break;
			}
		};
	};

	/**
	 * The order matters. Views are injected before initUI touches them, and userModel is loaded
	 * before initUI reads its module id. initUI also sets plantInfoId and isGshbMark before the
	 * requests send them, and the typeTime fields are seeded before they are passed in. The base,
	 * report and unit requests are all asynchronous, so their handlers may fill the screen in any
	 * order.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		commonFields = CommonFields.getInstance(this);
		commonFields.setFullScreen();
		// Registers with ExitApp, so the fast double back press in onKeyDown also closes this
		// screen.
		ExitApp.getInstance().addActivity(this);
		x.view().inject(this);
		// Reads the user stored under "currentDoctor", with a new EbUser as the fallback; its
		// module id decides which plant and which panels are shown.
		userModel = (EbUser) SystemHelper.getObject(this, "currentDoctor",
				new EbUser());
		initUI();
		// Last month is the starting label for all four tables. The newType fields are still
		// empty, so the requests below send no queryTime, and the label stays only until a
		// response replaces it.
		typeTimeOne = SystemHelper.GetLastMonth();
		typeTimeTwo = SystemHelper.GetLastMonth();
		typeTimeThree = SystemHelper.GetLastMonth();
		typeTimeFive = SystemHelper.GetLastMonth();
		initData();
		initZhongData(typeTimeOne, "1", isGshbMark);
		initZhongSecond(typeTimeTwo, "1", isGshbMark);
		initZhongThird(typeTimeThree, "1", isGshbMark);
		initZhongFive(typeTimeFive, "1", isGshbMark);
		queryUnitData(plantInfoId);
	}

	/**
	 * Sets the title bar, the plant selection and the chart page from userModel and the launching
	 * intent's "mark" extra. Module id 4 takes the user's default plant and module id 3 the user's
	 * plant. Other modules keep the empty id, so they start in the no-plant view. isGshbMark is
	 * first copied from plantInfoId and decided again at the end, after the chart page has started
	 * loading.
	 */
	private void initUI() {
		// Left icon: the record icon when showRecord is "1" and the screen was not opened with
		// "fromHome", a back icon when it was opened with "fromHome", and hidden otherwise.
		// title_left_ll repeats the same test to choose its action.
		if ("1".equals(userModel.getShowRecord())
				&& !"fromHome".equals(getIntent().getStringExtra("mark"))) {
			title_left_img.setImageResource(R.drawable.icon_tianbao);
			title_left_img.setVisibility(View.VISIBLE);
		} else {
			if ("fromHome".equals(getIntent().getStringExtra("mark"))) {
				title_left_img.setImageResource(R.drawable.fanhui);
				title_left_img.setVisibility(View.VISIBLE);
			} else {
				title_left_img.setVisibility(View.GONE);
			}
		}
		bankuai_img.setImageResource(R.drawable.shengchan2);
		bankuai_txt.setTextColor(getResources().getColor(
				R.color.bottom_text_color_light));
		title_middle_title.setText(userModel.getPlantInfoName());
		// Screen metrics are read here only to compute screenWidth for the unit tabs.
		WindowManager wm = getWindow().getWindowManager();
		DisplayMetrics dpMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dpMetrics);

		if ("4".equals(userModel.getModuleId())) {
			plantInfoId = userModel.getDefaultPlantInfoId();
			plantInfoName = userModel.getDefaultPlantInfoName();
		} else {
			if ("3".equals(userModel.getModuleId())) {
				plantInfoId = userModel.getPlantInfoId();
				plantInfoName = userModel.getPlantInfoName();
			}
		}
		isGshbMark = plantInfoId;
		screenWidth = dpMetrics.widthPixels - commonFields.dip2px(10 + 10);
		// The more-detail link is shown for module id "1" only.
		if ("1".equals(userModel.getModuleId())) {
			more_detail_click.setVisibility(View.VISIBLE);
		} else {
			more_detail_click.setVisibility(View.GONE);
		}

		// The search entry is hidden for module id "3". INVISIBLE keeps its space in the title
		// bar, and title_right_ll checks the visibility before opening search.
		if (!"3".equals(userModel.getModuleId())) {
			title_right_ll.setVisibility(View.VISIBLE);
			title_right_img.setVisibility(View.VISIBLE);
		} else {
			title_right_ll.setVisibility(View.INVISIBLE);
		}
		// When opened with "fromHome", the bottom navigation bar is removed; unit_operation_click
		// accounts for this by not subtracting the bar's 50 dp.
		if ("fromHome".equals(getIntent().getStringExtra("mark"))) {
			base_bottom_ll.setVisibility(View.GONE);
		}

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		// The WebView is created with the application context rather than inflated from the
		// layout, then sized to fill its container.
		this.main_webview = new WebView(getApplicationContext());
		this.main_webview.setLayoutParams(params);
		this.webViewLinearLayout.addView(main_webview);
		initWebViewSettings();
		// An empty plant id loads the chart page without a plantInfoId query; otherwise the id is
		// appended as one.
		if ("".equals(plantInfoId)) {
			main_webview.loadUrl(commonFields
					.getURL("URL_BASECHARTCURRENTLOAD"));
		} else {
			main_webview.loadUrl(commonFields
					.getURL("URL_BASECHARTCURRENTLOAD") + "?plantInfoId="+ plantInfoId);
		}
		// Returning true after loadUrl keeps every followed link inside this WebView.
		main_webview.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});

		// Asks the page to show chart 1; the call is posted and runs from the WebView's message
		// queue.
		changeLoadChart(1);
		// Decides the id sent with the report requests. A "home" entry outside modules 3 and 4
		// uses "-1". Module 3 uses the plant id, module 4 the default plant id, and any other
		// module the current plantInfoId, which is empty for those modules. For example, a module
		// 1 user opened from "home" sends "-1", and the same user opened any other way sends an
		// empty id.
		if ("home".equals(getIntent().getStringExtra("mark"))
				&& !"3".equals(userModel.getModuleId())
				&& !"4".equals(userModel.getModuleId())) {
			isGshbMark = "-1";
		} else {
			if ("3".equals(userModel.getModuleId())) {
				isGshbMark = plantInfoId;
				title_middle_title.setText(userModel.getPlantInfoName());
			} else {
				if ("4".equals(userModel.getModuleId())) {
					title_middle_title.setText(userModel
							.getDefaultPlantInfoName());
					isGshbMark = userModel.getDefaultPlantInfoId();
				} else {
					isGshbMark = plantInfoId;
				}
			}
		}
	}

	/**
	 * Set on every start, replacing the previous listener. It reads isUnitOperation at touch time,
	 * so switching tabs needs no new listener.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		// 处于[机组运行]界面时消费触摸事件，主界面的scrollview不随之滚动
		root_scrollview.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// isUnitOperation为true表示现在是[机组运行]界面
				return isUnitOperation;
			}
		});
	}

	/**
	 * Requests the data for report table 4. queryTime is added only after a month was picked for
	 * this table, so the first load and every plant change let the server choose the month, and
	 * the response then sets typeTimeFive. The response object is kept as text in report_5 and
	 * parsed by reportHandler message 5. On error nothing happens, and the table keeps its
	 * previous contents.
	 */
	private void initZhongFive(String time, String type, String plantInfoId) {
		String url = commonFields.getURL("URL_REPORTMULTDATALIST");
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		if (!"".equals(newTypeFive)) {
			params.put("queryTime", time);
		}
		// Every caller passes "1" as returnType; plantInfoId here is isGshbMark, which may be "-1"
		// or empty.
		params.put("returnType", type);
		params.put("plantInfoId", plantInfoId);
		client.get(url, params, new HttpResponseHandler(this, null) {

			@Override
			public void success(JSONObject jsonObject) {
				try {
					// Only the text is kept here; the parsing happens in reportHandler, so the
					// views change in one place.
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

	/**
	 * Same flow as initZhongFive for table 3, with its own URL key, newTypeThree deciding whether
	 * queryTime is sent, report_3 and message 3.
	 */
	private void initZhongThird(String time, String type, String plantInfoId) {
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

	/**
	 * Same flow as initZhongFive for table 2, with its own URL key, newTypeTwo, report_2 and
	 * message 2.
	 */
	private void initZhongSecond(String time, String type, String plantInfoId) {
		String url = commonFields.getURL("URL_REPORTCOALDATALIST");
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		if (!"".equals(newTypeTwo)) {
			params.put("queryTime", time);
		}
		params.put("returnType", type);
		params.put("plantInfoId", plantInfoId);
		client.get(url, params, new HttpResponseHandler(this, null) {

			@Override
			public void success(JSONObject jsonObject) {
				try {
					report_2 = "" + jsonObject;
					reportHandler.sendEmptyMessage(2);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void error(JSONObject jsonObject) {
			}
		});
	}

	/**
	 * Same flow as initZhongFive for table 1, with its own URL key, newTypeOne, report_1 and
	 * message 1.
	 */
	private void initZhongData(String time, String type, String plantInfoId) {
		String url = commonFields.getURL("URL_REPORTHEARTDATALIST");
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		if (!"".equals(newTypeOne)) {
			params.put("queryTime", time);
		}
		params.put("returnType", type);
		params.put("plantInfoId", plantInfoId);
		client.get(url, params, new HttpResponseHandler(this, null) {

			@Override
			public void success(JSONObject jsonObject) {

				try {
					report_1 = "" + jsonObject;
					reportHandler.sendEmptyMessage(1);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void error(JSONObject jsonObject) {
			}
		});
	}

	/**
	 * Loads the base data: current load, totals, plant type, ring comparisons and, for a chosen
	 * plant, the per-unit targets. Block visibility is settled before the request: the basic-info
	 * block needs a plant id, and the environment block needs module id 3 or 4. The response is
	 * stored in allBaseDatas and parsed by mHandler message 1, and errors are ignored.
	 */
	private void initData() {
		String url = commonFields.getURL("URL_ALLBASEDATAS");
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		if (!"".equals(plantInfoId)) {
			params.put("plantInfoId", plantInfoId);
			jbxx_is_visiable.setVisibility(View.VISIBLE);
		} else {
			jbxx_is_visiable.setVisibility(View.GONE);
		}

		// 当前登录用户的moduleId为3或4时，显示环保监测
		if ("4".equals(userModel.getModuleId())
				|| "3".equals(userModel.getModuleId())) {
			hbjc_ll.setVisibility(View.VISIBLE);
		} else {
			hbjc_ll.setVisibility(View.GONE);
		}

		client.get(url, params, new HttpResponseHandler(this, null) {
			@Override
			public void success(JSONObject jsonObject) {
				try {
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

	/**
	 * Fills the comparison block from entry 0 of the ring array, the same entry thbChange(0)
	 * shows. Positions 0 and 1 of dataTime1 and data1 go to the tongBi views, those of dataTime2
	 * and data2 go to the huanBi views, and the two dataResult values are shown with "%" removed.
	 * Any missing entry or key throws JSONException and leaves the remaining views unchanged.
	 */
	private void ringData(String ringAllData) {
		JSONArray ring;
		try {
			ring = new JSONArray(ringAllData);
			// Kept for the detail page opened by jump_thb_ll.
			thbTime = (String) ring.getJSONObject(0).getJSONArray("dataTime1")
					.get(0);
			thbInitData = (String) ring.getJSONObject(0).getJSONArray("data1")
					.get(0);
			tongBiTime1.setText((String) ring.getJSONObject(0).getJSONArray(
					"dataTime1").get(0));
			tongBiTime2.setText((String) ring.getJSONObject(0).getJSONArray(
					"dataTime1").get(1));
			huanBiTime1.setText((String) ring.getJSONObject(0).getJSONArray(
					"dataTime2").get(0));
			huanBiTime2.setText((String) ring.getJSONObject(0).getJSONArray(
					"dataTime2").get(1));
			tongBiData1.setText((String) ring.getJSONObject(0).getJSONArray(
					"data1").get(0));
			tongBiData2.setText((String) ring.getJSONObject(0).getJSONArray(
					"data1").get(1));
			huanBiData1.setText((String) ring.getJSONObject(0).getJSONArray(
					"data2").get(0));
			huanBiData2.setText((String) ring.getJSONObject(0).getJSONArray(
					"data2").get(1));
			tongBiDataResult
					.setText(((String) ring.getJSONObject(0).getJSONArray(
							"dataResult").get(0)).replace("%", ""));
			huanBiDataResult
					.setText(((String) ring.getJSONObject(0).getJSONArray(
							"dataResult").get(1)).replace("%", ""));
			// A flag of "-1" shows the result in green with a down arrow. Any other flag shows red
			// with an up arrow, which is hidden but keeps its space when the stripped result is
			// "0". For example "2.3%" with flag "1" shows a red "2.3" and a visible up arrow.
			String flagOne = ring.getJSONObject(0).getString("flagOne");
			String flagTwo = ring.getJSONObject(0).getString("flagTwo");
			if ("-1".equals(flagOne)) {
				tongBiDataResult
						.setTextColor(getResources().getColor(R.color.green));
				tongBiMark.setImageResource(R.drawable.xiajiantou);
			} else {
				tongBiDataResult.setTextColor(getResources()
						.getColor(R.color.red));
				if ("0".equals(((String) ring.getJSONObject(0).getJSONArray(
						"dataResult").get(0)).replace("%", ""))) {
					tongBiMark.setVisibility(View.INVISIBLE);
				} else {
					tongBiMark.setVisibility(View.VISIBLE);
				}
				tongBiMark.setImageResource(R.drawable.shangjiantou);
			}
			if ("-1".equals(flagTwo)) {
				huanBiDataResult.setTextColor(getResources().getColor(
						R.color.green));
				huanBiMark.setImageResource(R.drawable.xiajiantou);
			} else {
				huanBiDataResult.setTextColor(getResources()
						.getColor(R.color.red));
				if ("0".equals(((String) ring.getJSONObject(0).getJSONArray(
						"dataResult").get(1)).replace("%", ""))) {
					huanBiMark.setVisibility(View.INVISIBLE);
				} else {
					huanBiMark.setVisibility(View.VISIBLE);
				}
				huanBiMark.setImageResource(R.drawable.shangjiantou);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Rebuilds the basic-info and environment unit strips from jzAndHbData and fills the values of
	 * the highlighted unit in each. jbxxJzMark selects the entry for the power, load rate and
	 * difference figures, and hbjcJzMark selects the entry for the emission figures. A tap on a
	 * tab stores its index and calls this method again, so every selection rebuilds both strips
	 * from the stored text.
	 */
	private void visiableAll() {
		try {
			// A HorizontalScrollView can hold only one direct child, so the old strips are removed
			// here and the new ones are added at the end.
			jbxx_jz_hscroll.removeAllViews();
			hbjc_jz_hscroll.removeAllViews();
			jbxx_jz_ll = new LinearLayout(this);
			jbxx_jz_ll.setOrientation(LinearLayout.HORIZONTAL);
			hbjc_jz_ll = new LinearLayout(this);
			hbjc_jz_ll.setOrientation(LinearLayout.HORIZONTAL);
			JSONArray jsonArray = new JSONArray(jzAndHbData);
			jbxx_jz_ll.removeAllViews();
			hbjc_jz_ll.removeAllViews();
			// The strip width is a quarter of screenWidth per unit; with screenWidth 1020 and
			// three units it is 255 * 3 = 765 pixels. The division comes first, so any remainder
			// of screenWidth / 4 is dropped for each tab.
			LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
					screenWidth / 4 * jsonArray.length(), commonFields.dip2px(35));
			titleParams.leftMargin = commonFields.dip2px(10);
			jbxx_jz_ll.setLayoutParams(titleParams);
			hbjc_jz_ll.setLayoutParams(titleParams);
			// One tab per unit entry in each strip; the loop index is the entry's position in
			// jzAndHbData.
			for (int i = 0; i < jsonArray.length(); i++) {
				String unitLabel = jsonArray.getJSONObject(i).getString(
						"unit_Name")
						+ "机组";
				LinearLayout textView_ll_jbxx;
				// Only the entry at jbxxJzMark writes the shared fields and the basic-info views;
				// the other entries just get an unselected tab.
				if (i == jbxxJzMark) {
					jzzbName = unitLabel;
					jzzbId = jsonArray.getJSONObject(i).getString("unit_id");
					textView_ll_jbxx = getJzTvLl(this, unitLabel, 1);
					yougong.setText(returnNums(jsonArray.getJSONObject(i)
							.getString("unit_yg")));
					wugong.setText(returnNums(jsonArray.getJSONObject(i)
							.getString("unit_wg")));
					fuhelv.setText(returnNums(jsonArray.getJSONObject(i)
							.getString("unit_percent")));
					liuhuawu.setText(returnNums(jsonArray.getJSONObject(i)
							.getString("unit_flow")));
					danhuawu.setText(returnNums(jsonArray.getJSONObject(i)
							.getString("unit_speed")));
					yancheng.setText(returnNums(jsonArray.getJSONObject(i)
							.getString("unit_coal")));
					difGlxl_1.setText(returnNums(jsonArray.getJSONObject(i)
							.getString("unit_Boiler")));
					difQljrh_1.setText(returnNums(jsonArray.getJSONObject(i)
							.getString("unit_Hrt")));
					difCydl_1.setText(returnNums(jsonArray.getJSONObject(i)
							.getString("unit_Unit")));
					difGdmh_1.setText(returnNums(jsonArray.getJSONObject(i)
							.getString("unit_bse")));

					// Entries 0, 1, 2 and 4 of unit_chaList feed the second difference column, and
					// entry 3 is not read. The list needs at least five entries; otherwise get
					// throws JSONException, which ends the rebuild before the strips are put back
					// into their scroll views.
					String chaListEntry0 = "" + jsonArray.getJSONObject(i).getJSONArray("unit_chaList").get(0);
					String chaListEntry1 = "" + jsonArray.getJSONObject(i).getJSONArray("unit_chaList").get(1);
					String chaListEntry2 = "" + jsonArray.getJSONObject(i).getJSONArray("unit_chaList").get(2);
					String chaListEntry4 = "" + jsonArray.getJSONObject(i).getJSONArray("unit_chaList").get(4);

					unitChaList = "" + jsonArray.getJSONObject(i).getJSONArray("unit_chaList");

					// The test is on the entry's text, so an entry whose text holds "VAL" is read
					// through its VAL key. A null VAL reads as "null", is emptied, and returnNums
					// turns it into "0". Entries without VAL show "0" directly.
					if(chaListEntry0.contains("VAL")){
						difGlxl_2.setText(returnNums((jsonArray.getJSONObject(i).getJSONArray("unit_chaList").getJSONObject(0).getString("VAL")+"").replace("null", "")));
					}else{
						difGlxl_2.setText("0");
					}
					
					if(chaListEntry1.contains("VAL")){
						difQljrh_2.setText(returnNums((jsonArray.getJSONObject(i).getJSONArray("unit_chaList").getJSONObject(1).getString("VAL")+"").replace("null", "")));
					}else{
						difQljrh_2.setText("0");
					}
					
					if(chaListEntry2.contains("VAL")){
						difCydl_2.setText(returnNums((jsonArray.getJSONObject(i).getJSONArray("unit_chaList").getJSONObject(2).getString("VAL")+"").replace("null", "")));
					}else{
						difCydl_2.setText("0");
					}
					
					if(chaListEntry4.contains("VAL")){
						difGdmh_2.setText(returnNums((jsonArray.getJSONObject(i).getJSONArray("unit_chaList").getJSONObject(4).getString("VAL")+"").replace("null", "")));
					}else{
						difGdmh_2.setText("0");
					}
					
					// ygData uses unit_yg, the same value shown as active power.
					ygData = returnNums(jsonArray.getJSONObject(i).getString(
							"unit_yg"));
				} else {
					textView_ll_jbxx = getJzTvLl(this, unitLabel, 0);
				}
				jbxx_jz_ll.addView(textView_ll_jbxx);
				// The index is stored as the tab's tag and parsed back in the listener, because
				// the loop variable can't be captured by the anonymous class.
				textView_ll_jbxx.setTag(i);
				textView_ll_jbxx.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
						jbxxJzMark = Integer.parseInt("" + view.getTag());
						visiableAll();
					}
				});
				LinearLayout textView_ll_hbjc;
				// Only the entry at hbjcJzMark fills the emission views and the values passed to
				// the environment page.
				if (i == hbjcJzMark) {
					hbjcJzzbName = jsonArray.getJSONObject(i).getString(
							"unit_Name");
					// The whole unit object goes to the environment page as text.
					hbjcData = "" + jsonArray.getJSONObject(i);
					textView_ll_hbjc = getJzTvLl(this, unitLabel, 1);
					nox.setText(returnNums(jsonArray.getJSONObject(i)
							.getString("unit_nox")));
					noxNum.setText(returnNums(jsonArray.getJSONObject(i)
							.getString("unit_nox_num")));
					so2.setText(returnNums(jsonArray.getJSONObject(i)
							.getString("unit_so2")));
					so2Num.setText(returnNums(jsonArray.getJSONObject(i)
							.getString("unit_so2_num")));
					yc.setText(returnNums(jsonArray.getJSONObject(i).getString(
							"unit_yc")));
					ycNum.setText(returnNums(jsonArray.getJSONObject(i)
							.getString("unit_yc_num")));
					// ssfhNumber and fhvNumber come from the environment unit, which may differ
					// from the basic-info unit.
					ssfhNumber = returnNums(jsonArray.getJSONObject(i)
							.getString("unit_yg"));
					fhvNumber = returnNums(jsonArray.getJSONObject(i)
							.getString("unit_percent"));
				} else {
					textView_ll_hbjc = getJzTvLl(this, unitLabel, 0);
				}
				hbjc_jz_ll.addView(textView_ll_hbjc);
				textView_ll_hbjc.setTag(i);
				textView_ll_hbjc.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
						hbjcJzMark = Integer.parseInt("" + view.getTag());
						visiableAll();
					}
				});
			}
			jbxx_jz_hscroll.addView(jbxx_jz_ll);
			hbjc_jz_hscroll.addView(hbjc_jz_ll);
		} catch (JSONException e3) {
			e3.printStackTrace();
		}
	}

	/**
	 * Configures the chart WebView. JavaScript is on for the changeChart calls, the wide viewport
	 * is scaled to fit, zoom gestures work without on-screen buttons, and DOM storage, database
	 * and app cache are enabled. The cache mode is set more than once; the network check below
	 * decides the final value.
	 */
	private void initWebViewSettings() {
		WebSettings webSettings = main_webview.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setPluginState(WebSettings.PluginState.ON);

		webSettings.setUseWideViewPort(true); // 将图片调整到适合webview的大小
		webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小

		webSettings.setSupportZoom(true);//设置支持缩放
	    webSettings.setBuiltInZoomControls(true);
	    webSettings.setDisplayZoomControls(false);
	    webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
	    webSettings.setAllowFileAccess(true);//设置可以访问文件
	    webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true); //支持自动加载图片
        webSettings.setDefaultTextEncodingName("utf-8");//设置编码格式

		// 无网络时优先加载缓存中的数据
		if (NetWorkUtil.isNetworkAvailable(this)) {
			webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		} else {
			webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		}
		webSettings.setDomStorageEnabled(true);
		webSettings.setDatabaseEnabled(true);
		webSettings.setAppCacheEnabled(true);
		// App cache files go under this fixed external-storage folder.
		String appCachePath = "/sdcard/SHMobileAndroid/";
		webSettings.setAppCachePath(appCachePath);
		main_webview.setBackgroundColor(getResources().getColor(
				R.color.transparent));
		main_webview.setHorizontalScrollBarEnabled(false);// 设置这2行就不显示滚动条了
		main_webview.setVerticalScrollBarEnabled(false);
	}

	/**
	 * Calls changeChart on the loaded page with type quoted as a string, so type 2 becomes
	 * changeChart('2'). Posting puts the call on the WebView's queue, after the work already
	 * queued there.
	 */
	@SuppressLint("NewApi")
	private void changeLoadChart(final int type) {
		// Below SDK 19 the call goes through a javascript: URL. From 19 on it goes through
		// evaluateJavascript, and its returned value is ignored.
		final int version = Build.VERSION.SDK_INT;

		main_webview.post(new Runnable() {
			@Override
			public void run() {
				if (version < Build.VERSION_CODES.KITKAT) {
					main_webview.loadUrl("javascript:changeChart('" + type
							+ "')");
				} else {
					main_webview.evaluateJavascript("javascript:changeChart('"
							+ type + "')", new ValueCallback<String>() {
						@Override
						public void onReceiveValue(String value) {
						}
					});
				}
			}
		});
	}

	/**
	 * Each of the three tabs shows one difzb table and hides the other two; the tapped tab gets
	 * its border drawable, and the others lose their background.
	 */
	@Event(R.id.jjzb_tv_click)
	private void jjzb_tv_click(View view) {
		difzbType_change_table0.setVisibility(View.VISIBLE);
		difzbType_change_table1.setVisibility(View.GONE);
		difzbType_change_table2.setVisibility(View.GONE);
		jjzb_tv_click.setBackgroundResource(R.drawable.left_border);
		jzzb_tv_click.setBackgroundResource(0);
		hcfx_tv_click.setBackgroundResource(0);
	}

	@Event(R.id.jzzb_tv_click)
	private void jzzb_tv_click(View view) {
		difzbType_change_table0.setVisibility(View.GONE);
		difzbType_change_table1.setVisibility(View.VISIBLE);
		difzbType_change_table2.setVisibility(View.GONE);
		jjzb_tv_click.setBackgroundResource(0);
		jzzb_tv_click.setBackgroundResource(R.drawable.middle_border);
		hcfx_tv_click.setBackgroundResource(0);
	}

	@Event(R.id.hcfx_tv_click)
	private void hcfx_tv_click(View view) {
		difzbType_change_table0.setVisibility(View.GONE);
		difzbType_change_table1.setVisibility(View.GONE);
		difzbType_change_table2.setVisibility(View.VISIBLE);
		jjzb_tv_click.setBackgroundResource(0);
		jzzb_tv_click.setBackgroundResource(0);
		hcfx_tv_click.setBackgroundResource(R.drawable.right_border);
	}

	/**
	 * Opens the analysis page for the unit selected in the basic-info strip. The three tables
	 * differ only in the mark extra, "0", "1" or "2". jzzbId and the other extras are the values
	 * visiableAll last wrote, so they stay empty until unit data has arrived.
	 */
	@Event(R.id.difzbType_change_table0)
	private void difzbType_change_table0(View view) {
		Intent intent = new Intent(this, ZHJHZBFXActivity.class);
		intent.putExtra("plantInfoId", plantInfoId);
		intent.putExtra("unitInfoId", jzzbId);
		intent.putExtra("name", plantInfoName);
		intent.putExtra("hao", jzzbName);
		intent.putExtra("ygData", ygData);
		intent.putExtra("mark", "0");
		intent.putExtra("unitChaList", unitChaList);
		startActivity(intent);
		overridePendingTransition(0, 0);
	}

	/**
	 * Same as difzbType_change_table0, with mark "1".
	 */
	@Event(R.id.difzbType_change_table1)
	private void difzbType_change_table1(View view) {
		Intent intent = new Intent(this, ZHJHZBFXActivity.class);
		intent.putExtra("plantInfoId", plantInfoId);
		intent.putExtra("unitInfoId", jzzbId);
		intent.putExtra("name", plantInfoName);
		intent.putExtra("hao", jzzbName);
		intent.putExtra("ygData", ygData);
		intent.putExtra("mark", "1");
		intent.putExtra("unitChaList", unitChaList);
		startActivity(intent);
		overridePendingTransition(0, 0);
	}

	/**
	 * Same as difzbType_change_table0, with mark "2".
	 */
	@Event(R.id.difzbType_change_table2)
	private void difzbType_change_table2(View view) {
		Intent intent = new Intent(this, ZHJHZBFXActivity.class);
		intent.putExtra("plantInfoId", plantInfoId);
		intent.putExtra("unitInfoId", jzzbId);
		intent.putExtra("name", plantInfoName);
		intent.putExtra("hao", jzzbName);
		intent.putExtra("ygData", ygData);
		intent.putExtra("unitChaList", unitChaList);
		intent.putExtra("mark", "2");
		startActivity(intent);
		overridePendingTransition(0, 0);
	}

	/**
	 * Opens the plant detail page only when a plant id is set; the block itself is also hidden in
	 * the no-plant view.
	 */
	@Event(R.id.jbxx_is_visiable)
	private void jump_jbxx_detail(View view) {
		plantInfoId = plantInfoId;
		Log.e("-----", plantInfoId);
		if (!"".equals(plantInfoId)) {
			Intent intent = new Intent(this, JBXXDetailActivity.class);
			intent.putExtra("plantInfoId", plantInfoId);
			startActivity(intent);
			overridePendingTransition(0, 0);
		}
	}

	/**
	 * Returning to the indicator tab sets isUnitOperation false first, so the root scroll view
	 * takes touches again.
	 */
	@Event(R.id.zbzb_click)
	private void zbzb_click(View view) {

		isUnitOperation = false;
		mainController(1);
	}

	/**
	 * Same as zbzb_click for the plan tab, 2.
	 */
	@Event(R.id.zhjh_click)
	private void zhjh_click(View view) {

		isUnitOperation = false;
		mainController(2);
	}

	/**
	 * Switches to the unit operation tab. It highlights the first unit button and gives the panel
	 * the height left below open_index_rl, less 48 dp and, when the bottom bar is shown, another
	 * 50 dp. If dip2px gives 144 and 150 for those, with a root bottom of 1800 and an index bottom
	 * of 600 the height is 1800 - 600 - 144 - 150 = 906 pixels. The height is written into the
	 * existing LayoutParams and takes effect at the next layout, such as when mainController(3)
	 * makes the panel visible.
	 */
	@Event(R.id.unit_operation_click)
	private void unit_operation_click(View view) {

		isUnitOperation = true;
		try {
			// setFirstUnitChoosed changes only the button backgrounds; the details shown stay
			// those of the last unit filled.
			setFirstUnitChoosed(0);

			int rootBottom = produce_children_root_ll.getBottom();
			int indexBottom = open_index_rl.getBottom();
			ViewGroup.LayoutParams params = zhjh_unit_opetation_ll
					.getLayoutParams();

			if ("fromHome".equals(getIntent().getStringExtra("mark"))) {
				params.height = rootBottom - indexBottom
						- commonFields.dip2px(24 + 24);
			} else {
				params.height = rootBottom - indexBottom
						- commonFields.dip2px(24 + 24) - commonFields.dip2px(50);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		mainController(3);
	}

	/**
	 * Opens the financial page only when the screen was launched with mark "home".
	 */
	@Event(R.id.cw_ll)
	private void cw_ll(View view) {
		if ("home".equals(getIntent().getStringExtra("mark"))) {
			Intent intent = new Intent(this, FinancialActivity.class);
			startActivity(intent);
			overridePendingTransition(0, 0);
		}
	}

	/**
	 * Request code 11 is the one onActivityResult handles for a plant choice.
	 */
	@Event(R.id.search_ll)
	private void search_ll(View view) {
		Intent intent = new Intent(this, SearchActivity.class);
		startActivityForResult(intent, 11);
	}

	/**
	 * Search opens only while the entry is visible; the transition override runs either way.
	 */
	@Event(R.id.title_right_ll)
	private void title_right_ll(View view) {
		Intent intent = new Intent(this, SearchActivity.class);
		if (title_right_ll.getVisibility() == View.INVISIBLE
				|| title_right_ll.getVisibility() == View.GONE) {
		} else {
			startActivityForResult(intent, 11);
		}
		overridePendingTransition(0, 0);
	}

	@Event(R.id.bb_click_1)
	private void bb_click_1(View view) {
		bbController(1);
	}

	@Event(R.id.bb_click_2)
	private void bb_click_2(View view) {
		bbController(2);
	}

	@Event(R.id.bb_click_3)
	private void bb_click_3(View view) {
		bbController(3);
	}

	@Event(R.id.bb_click_4)
	private void bb_click_4(View view) {
		bbController(4);
	}

	/**
	 * The month label doubles as the picker button, and the chosen month applies to the active
	 * table in reportMark.
	 */
	@Event(R.id.report_time)
	private void report_time(View view) {
		showYearAndMonthDatePicker();
	}

	/**
	 * Opens the detail page for the active table with the month shown. For every table, the picked
	 * month travels under the key "newTypeOne", taken from newTypeOne, Two, Three or Five by
	 * reportMark; it is empty when no month was picked.
	 */
	@Event(R.id.more_detail_click)
	private void more_detail_click(View view) {
		Intent intent = new Intent(this, ZHJHDetailActivity.class);
		intent.putExtra("reportMark", reportMark);
		intent.putExtra("time", report_time.getText().toString());
		if ("1".equals(reportMark)) {
			intent.putExtra("newTypeOne", newTypeOne);
		} else if ("2".equals(reportMark)) {
			intent.putExtra("newTypeOne", newTypeTwo);
		} else if ("3".equals(reportMark)) {
			intent.putExtra("newTypeOne", newTypeThree);
		} else if ("4".equals(reportMark)) {
			intent.putExtra("newTypeOne", newTypeFive);
		}
		startActivity(intent);
	}

	/**
	 * Handles the search page's reply to request code 11. Result 1 carries a plant id, name and
	 * plantType. A plantType other than "0" and "1" reloads this screen for that plant, while "0"
	 * and "1" open ZHJHFDActivity and close this screen. Result 2 clears the plant and reloads the
	 * no-plant view. Both reloads clear the picked months, so the report requests send no
	 * queryTime and the responses set the table months again.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 11 && resultCode == 1) {
			plantInfoId = data.getStringExtra("id");
			isGshbMark = plantInfoId;
			plantInfoName = data.getStringExtra("name");

			// A missing plantType extra is neither "0" nor "1", so it also takes the reload path.
			if (!"0".equals(data.getStringExtra("plantType")) && !"1".equals(data.getStringExtra("plantType"))) { 
				title_middle_title.setText(plantInfoName);
				// The screen returns to the indicator tab; reportMark and the visible report table
				// are kept.
				mainController(1);
				newTypeOne = "";
				newTypeTwo = "";
				newTypeThree = "";
				newTypeFive = "";
				// The new plant's unit strips start on its first unit.
				jbxxJzMark = 0;
				hbjcJzMark = 0;
				initData();
				initZhongData(typeTimeOne, "1", isGshbMark);
				initZhongSecond(typeTimeTwo, "1", isGshbMark);
				initZhongThird(typeTimeThree, "1", isGshbMark);
				initZhongFive(typeTimeFive, "1", isGshbMark);
				// The chart page is reloaded with the new plant id.
				main_webview.loadUrl(commonFields
						.getURL("URL_BASECHARTCURRENTLOAD")
						+ "?plantInfoId="
						+ plantInfoId);
			} else {

				Intent intent = new Intent(this, ZHJHFDActivity.class);
				intent.putExtra("mark", "produce");
				intent.putExtra("fromHome", "fromHome");
				intent.putExtra("plantInfoId", plantInfoId);
				intent.putExtra("plantInfoName", plantInfoName);
				intent.putExtra("plantType", data.getStringExtra("plantType"));
				startActivity(intent);
				this.finish();
				overridePendingTransition(0, 0);
			}
		}
		// Result 2 resets to the no-plant view: no plant id, "-1" for the report requests and the
		// fixed title "综合计划".
		if (requestCode == 11 && resultCode == 2) {
			plantInfoId = "";
			plantInfoName = "";
			isGshbMark = "-1";
			title_middle_title.setText("综合计划");
			mainController(1);
			newTypeOne = "";
			newTypeTwo = "";
			newTypeThree = "";
			newTypeFive = "";
			initData();
			initZhongData(typeTimeOne, "1", isGshbMark);
			initZhongSecond(typeTimeTwo, "1", isGshbMark);
			initZhongThird(typeTimeThree, "1", isGshbMark);
			initZhongFive(typeTimeFive, "1", isGshbMark);
			main_webview.loadUrl(commonFields
					.getURL("URL_BASECHARTCURRENTLOAD"));
		}
		// Unit status is queried after every returned result, with whatever plant id is current at
		// that point.
		queryUnitData(plantInfoId);
	}

	@ViewInject(R.id.zbzb_click)
	private TextView zbzb_click;
	@ViewInject(R.id.zhjh_click)
	private TextView zhjh_click;
	/**
	 * Indicator images under the three main tabs; mainController shows one of them.
	 */
	@ViewInject(R.id.change_img_1)
	private ImageView change_img_1;
	@ViewInject(R.id.change_img_2)
	private ImageView change_img_2;
	@ViewInject(R.id.change_img_3)
	private ImageView change_img_3;

	/**
	 * Content panels for the indicator tab and the plan tab.
	 */
	@ViewInject(R.id.zbfx_ll)
	private LinearLayout zbfx_ll;
	@ViewInject(R.id.zhjh_ll)
	private LinearLayout zhjh_ll;

	/**
	 * Unit operation panel; unit_operation_click sets its height before it is shown.
	 */
	@ViewInject(R.id.zhjh_unit_opetation_ll)
	private LinearLayout zhjh_unit_opetation_ll;

	/**
	 * Switches among the three main tabs: 1 shows zbfx_ll, 2 shows zhjh_ll and 3 shows the unit
	 * operation panel. All labels are reset to the normal color and all indicators hidden first,
	 * so only the chosen tab is highlighted. Any other tab number leaves all three labels
	 * unhighlighted and the panels as they were.
	 */
	private void mainController(int tab) {
		change_img_1.setVisibility(View.INVISIBLE);
		change_img_2.setVisibility(View.INVISIBLE);
		change_img_3.setVisibility(View.INVISIBLE);
		zbzb_click.setTextColor(getResources().getColor(
				R.color.bottom_text_color));
		zhjh_click.setTextColor(getResources().getColor(
				R.color.bottom_text_color));
		unit_operation_click.setTextColor(getResources().getColor(
				R.color.bottom_text_color));
		switch (tab) {
		case 1:
			zbzb_click.setTextColor(getResources().getColor(R.color.white));
			change_img_1.setVisibility(View.VISIBLE);
			zbfx_ll.setVisibility(View.VISIBLE);
			zhjh_ll.setVisibility(View.GONE);
			zhjh_unit_opetation_ll.setVisibility(View.GONE);

			break;

		case 2:
			zhjh_click.setTextColor(getResources().getColor(R.color.white));
			change_img_2.setVisibility(View.VISIBLE);
			zbfx_ll.setVisibility(View.GONE);
			zhjh_ll.setVisibility(View.VISIBLE);
			zhjh_unit_opetation_ll.setVisibility(View.GONE);
			break;

		case 3:
			unit_operation_click
					.setTextColor(getResources().getColor(R.color.white));
			change_img_3.setVisibility(View.VISIBLE);
			zbfx_ll.setVisibility(View.GONE);
			zhjh_ll.setVisibility(View.GONE);
			zhjh_unit_opetation_ll.setVisibility(View.VISIBLE);

			break;

		default:
			break;
		}
	}

	/**
	 * Each chart has two buttons that make the same call.
	 */
	@Event(R.id.change_charts_1_1)
	private void change_charts_1_1(View v) {
		changeLoadChart(1);
	}

	@Event(R.id.change_charts_1_2)
	private void change_charts_1_2(View v) {
		changeLoadChart(1);
	}

	@Event(R.id.change_charts_2_1)
	private void change_charts_2_1(View v) {
		changeLoadChart(2);
	}

	@Event(R.id.change_charts_2_2)
	private void change_charts_2_2(View v) {
		changeLoadChart(2);
	}

	@Event(R.id.change_charts_3_1)
	private void change_charts_3_1(View v) {
		changeLoadChart(3);
	}

	@Event(R.id.change_charts_3_2)
	private void change_charts_3_2(View v) {
		changeLoadChart(3);
	}

	/**
	 * The four comparison tabs pass ring indexes 0 to 3.
	 */
	@Event(R.id.thb_change_1)
	private void thb_change_1(View view) {
		thbChange(0);
	}

	@Event(R.id.thb_change_2)
	private void thb_change_2(View view) {
		thbChange(1);
	}

	@Event(R.id.thb_change_3)
	private void thb_change_3(View view) {
		thbChange(2);
	}

	@Event(R.id.thb_change_4)
	private void thb_change_4(View view) {
		thbChange(3);
	}

	/**
	 * Selects ring entry ringIndex, 0 to 3. Tabs 0 and 1 use the "万Kw.h" unit and tabs 2 and 3 use "万吨".
	 * If ring has fewer entries, the JSONException leaves the new tab highlighted and its unit
	 * shown over the previous tab's values.
	 */
	private void thbChange(int ringIndex) {
		// Stored before parsing, so the detail page gets the tapped index even when the ring entry
		// is missing.
		thbMark = ringIndex + "";
		thb_change_1
				.setTextColor(getResources().getColor(R.color.bottom_text_color));
		thb_change_2
				.setTextColor(getResources().getColor(R.color.bottom_text_color));
		thb_change_3
				.setTextColor(getResources().getColor(R.color.bottom_text_color));
		thb_change_4
				.setTextColor(getResources().getColor(R.color.bottom_text_color));
		thb_bottom_line_1.setVisibility(View.INVISIBLE);
		thb_bottom_line_2.setVisibility(View.INVISIBLE);
		thb_bottom_line_3.setVisibility(View.INVISIBLE);
		thb_bottom_line_4.setVisibility(View.INVISIBLE);
		// The unit text goes into all four unit labels of the comparison block.
		String dw = "万Kw.h";
		switch (ringIndex) {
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
		case 3:
			dw = "万吨";
			thb_change_4.setTextColor(getResources().getColor(R.color.white));
			thb_bottom_line_4.setVisibility(View.VISIBLE);
			break;
		}
		dwChangeOne.setText(dw);
		dwChangeTwo.setText(dw);
		dwChangeThree.setText(dw);
		dwChangeFour.setText(dw);

		JSONArray ring;
		try {
			ring = new JSONArray(ringAllData);
			thbTime = (String) ring.getJSONObject(ringIndex).getJSONArray("dataTime1")
					.get(0);
			thbInitData = (String) ring.getJSONObject(ringIndex).getJSONArray("data1")
					.get(0);
			tongBiTime1.setText((String) ring.getJSONObject(ringIndex).getJSONArray(
					"dataTime1").get(0));
			tongBiTime2.setText((String) ring.getJSONObject(ringIndex).getJSONArray(
					"dataTime1").get(1));
			huanBiTime1.setText((String) ring.getJSONObject(ringIndex).getJSONArray(
					"dataTime2").get(0));
			huanBiTime2.setText((String) ring.getJSONObject(ringIndex).getJSONArray(
					"dataTime2").get(1));
			tongBiData1.setText((String) ring.getJSONObject(ringIndex).getJSONArray(
					"data1").get(0));
			tongBiData2.setText((String) ring.getJSONObject(ringIndex).getJSONArray(
					"data1").get(1));
			huanBiData1.setText((String) ring.getJSONObject(ringIndex).getJSONArray(
					"data2").get(0));
			huanBiData2.setText((String) ring.getJSONObject(ringIndex).getJSONArray(
					"data2").get(1));

			tongBiDataResult.setText(((String) ring.getJSONObject(ringIndex)
					.getJSONArray("dataResult").get(0)).replace("%", ""));
			huanBiDataResult.setText(((String) ring.getJSONObject(ringIndex)
					.getJSONArray("dataResult").get(1)).replace("%", ""));

			String flagOne = ring.getJSONObject(ringIndex).getString("flagOne");
			String flagTwo = ring.getJSONObject(ringIndex).getString("flagTwo");
			// Here both flag branches hide the arrow when the stripped result is "0". A flag of
			// "-1" still shows green with a down arrow, and any other flag shows red with an up
			// arrow.
			if ("-1".equals(flagOne)) {
				tongBiDataResult
						.setTextColor(getResources().getColor(R.color.green));
				tongBiMark.setImageResource(R.drawable.xiajiantou);
				if ("0".equals(((String) ring.getJSONObject(ringIndex).getJSONArray(
						"dataResult").get(0)).replace("%", ""))) {
					tongBiMark.setVisibility(View.INVISIBLE);
				} else {
					tongBiMark.setVisibility(View.VISIBLE);
				}
			} else {
				tongBiDataResult.setTextColor(getResources()
						.getColor(R.color.red));
				if ("0".equals(((String) ring.getJSONObject(ringIndex).getJSONArray(
						"dataResult").get(0)).replace("%", ""))) {
					tongBiMark.setVisibility(View.INVISIBLE);
				} else {
					tongBiMark.setVisibility(View.VISIBLE);
				}
				tongBiMark.setImageResource(R.drawable.shangjiantou);
			}
			if ("-1".equals(flagTwo)) {
				huanBiDataResult.setTextColor(getResources().getColor(
						R.color.green));
				huanBiMark.setImageResource(R.drawable.xiajiantou);
				if ("0".equals(((String) ring.getJSONObject(ringIndex).getJSONArray(
						"dataResult").get(1)).replace("%", ""))) {
					huanBiMark.setVisibility(View.INVISIBLE);
				} else {
					huanBiMark.setVisibility(View.VISIBLE);
				}
			} else {
				huanBiDataResult.setTextColor(getResources()
						.getColor(R.color.red));
				if ("0".equals(((String) ring.getJSONObject(ringIndex).getJSONArray(
						"dataResult").get(1)).replace("%", ""))) {
					huanBiMark.setVisibility(View.INVISIBLE);
				} else {
					huanBiMark.setVisibility(View.VISIBLE);
				}
				huanBiMark.setImageResource(R.drawable.shangjiantou);
			}
		} catch (JSONException e5) {
			e5.printStackTrace();
		}
	}

	/**
	 * Opens the comparison detail page with the whole ring data, the selected tab index, and that
	 * tab's first time and value. Without a plant name the title is "公司合并".
	 */
	@Event(R.id.jump_thb_ll)
	private void jump_thb_ll(View view) {
		Intent intent = new Intent(this, ZHJHTHBActivity.class);
		if (!"".equals(plantInfoName)) {
			intent.putExtra("name", plantInfoName);
		} else {
			intent.putExtra("name", "公司合并");
		}
		intent.putExtra("thbData", thbData);
		intent.putExtra("thbTime", thbTime);
		intent.putExtra("thbInitData", thbInitData);
		intent.putExtra("thbMark", thbMark);
		startActivity(intent);
		overridePendingTransition(0, 0);
	}

	/**
	 * Opens the environment page only when unit data exists and the first unit's name is not "--".
	 * An empty jzAndHbData fails to parse and, like an empty array, opens nothing. The title
	 * combines the plant name, the selected unit's name and "机组".
	 */
	@Event(R.id.hbjc_ll)
	private void hbjc_ll(View view) {
		try {
			JSONArray jsonArray = new JSONArray(jzAndHbData);
			if (jsonArray.length() > 0) {
				if (!"--".equals(jsonArray.getJSONObject(0).getString(
						"unit_Name"))) {
					Intent intent = new Intent(this, ZHJHFDSWActivity.class);
					intent.putExtra("name", plantInfoName + "  " + hbjcJzzbName
							+ "机组");
					intent.putExtra("hbjcData", hbjcData);
					intent.putExtra("plantInfoId", plantInfoId);
					intent.putExtra("ssfhNumber", ssfhNumber);
					intent.putExtra("fhvNumber", fhvNumber);
					startActivity(intent);
					overridePendingTransition(0, 0);
				}
			}
		} catch (JSONException e3) {
			e3.printStackTrace();
		}
	}

	/**
	 * Selects report table 1 to 4. It stores the number in reportMark for the picker and the
	 * detail link, colors its button red and the rest white, shows its layout and restores its
	 * month in report_time. Table 1 is grlwcqkb, 2 is mhwcqkb, 3 is fdlwcqkb, and 4 is
	 * zhcydlwcqkb, which is dated by typeTimeFive.
	 */
	private void bbController(int table) {
		reportMark = table + "";
		bb_click_1.setTextColor(getResources().getColor(R.color.white));
		bb_click_2.setTextColor(getResources().getColor(R.color.white));
		bb_click_3.setTextColor(getResources().getColor(R.color.white));
		bb_click_4.setTextColor(getResources().getColor(R.color.white));

		switch (table) {
		case 1:
			bb_click_1.setTextColor(getResources().getColor(R.color.red));
			grlwcqkb.setVisibility(View.VISIBLE);
			mhwcqkb.setVisibility(View.GONE);
			fdlwcqkb.setVisibility(View.GONE);
			zhcydlwcqkb.setVisibility(View.GONE);
			report_time.setText(typeTimeOne);
			break;
		case 2:
			bb_click_2.setTextColor(getResources().getColor(R.color.red));
			grlwcqkb.setVisibility(View.GONE);
			mhwcqkb.setVisibility(View.VISIBLE);
			fdlwcqkb.setVisibility(View.GONE);
			zhcydlwcqkb.setVisibility(View.GONE);
			report_time.setText(typeTimeTwo);
			break;
		case 3:
			bb_click_3.setTextColor(getResources().getColor(R.color.red));
			grlwcqkb.setVisibility(View.GONE);
			mhwcqkb.setVisibility(View.GONE);
			fdlwcqkb.setVisibility(View.VISIBLE);
			zhcydlwcqkb.setVisibility(View.GONE);
			report_time.setText(typeTimeThree);
			break;
		case 4:
			bb_click_4.setTextColor(getResources().getColor(R.color.red));
			grlwcqkb.setVisibility(View.GONE);
			mhwcqkb.setVisibility(View.GONE);
			fdlwcqkb.setVisibility(View.GONE);
			zhcydlwcqkb.setVisibility(View.VISIBLE);
			report_time.setText(typeTimeFive);
			break;
		}
	}

	/**
	 * Tears down the WebView before super.onDestroy. A blank page replaces the chart, the history
	 * is cleared, and the view is detached from its parent before destroy, since a WebView should
	 * be removed from the view hierarchy before it is destroyed.
	 */
	@Override
	protected void onDestroy() {
		if (main_webview != null) {
			main_webview.loadDataWithBaseURL(null, "", "text/html", "utf-8",
					null);
			main_webview.clearHistory();
			((ViewGroup) main_webview.getParent()).removeView(main_webview);
			main_webview.destroy();
			main_webview = null;
		}
		super.onDestroy();
	}

	/**
	 * Handles the base data (message 1) and the unit status (UNIT_STATE_SUCCESS and
	 * UNIT_STATE_FAILURE). Both unit codes call dealUnitData, which tells them apart only by
	 * unitResult: queryUnitData clears it before each request, and only success fills it. A
	 * JSONException in the base data skips every step after the missing key.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				JSONObject jsonObject;
				switch (msg.what) {
				case 1:
					jsonObject = new JSONObject(allBaseDatas);
					// currentLoad goes through StringUtil.formatTwo; the other figures are shown
					// as received, and the load rate gets a "%" suffix.
					currentLoad.setText(StringUtil.formatTwo(jsonObject
							.getString("currentLoad")));
					ml.setText(jsonObject.getString("ml"));

					hm.setText(jsonObject.getString("hm"));
					fdl.setText(jsonObject.getString("fdl"));
					swdl.setText(jsonObject.getString("swdl"));
					fhvMain.setText(jsonObject.getString("currentPercent") + "%");
					tzxs.setText("投资形式：" + jsonObject.getString("plantPropertyName"));

					String plantTypeName = jsonObject.getString("plantTypeName");
					// An empty plant type shows a dash placeholder instead of an empty label.
					if ("".equals(plantTypeName)) {
						dclxSpan.setText("电厂类型：— —");
					} else {
						dclxSpan.setText("电厂类型：" + plantTypeName);
					}

					// Ring data is kept twice: ringAllData for tab switching and thbData for the
					// detail page.
					ringAllData = jsonObject.getString("ring");
					// The ring data is stored before ringData runs, so thbChange and the detail
					// page have it even if parsing entry 0 fails.
					thbData = ringAllData;
					ringData(ringAllData);
					// The unit strips are rebuilt only for a chosen plant; in the no-plant view
					// they keep whatever they last showed.
					if (!"".equals(plantInfoId))
					{
						jzAndHbData = jsonObject.getString("unitTarget");
						hbjcJZNumber = jsonObject.getString("unitTarget");
						visiableAll();
					}
					break;
				case UNIT_STATE_SUCCESS:{
					dealUnitData();
					break;
				}
				case UNIT_STATE_FAILURE:{
					dealUnitData();
					break;
				}
				}
			} catch (JSONException e3) {
				e3.printStackTrace();
			}
		};
	};

	private TextView getJzTv(Context context, String name, int mark) {
		LayoutParams textParams = new LayoutParams(0, LayoutParams.MATCH_PARENT);
		TextView textView = new TextView(context);
		textView.setText(name);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		if (mark == 1) {
			textView.setTextColor(getResources().getColor(R.color.white));
		} else {
			textView.setTextColor(getResources().getColor(
					R.color.bottom_text_color));
		}
		textView.setGravity(Gravity.CENTER);
		textParams.weight = 1;
		textView.setLayoutParams(textParams);
		return textView;
	}

	/**
	 * Builds one unit tab a quarter of screenWidth wide: a 30 dp label above a 2 dp bar with a 3
	 * dp top margin. Mark 1 gives white text and a colored bar. Any other mark gives the normal
	 * text color and a bar with no background, so only the selected tab shows a line.
	 */
	private LinearLayout getJzTvLl(Context context, String name, int mark) {
		LinearLayout tabLayout = new LinearLayout(this);
		LayoutParams tabParams = new LayoutParams(screenWidth / 4, LayoutParams.MATCH_PARENT);
		tabLayout.setOrientation(LinearLayout.VERTICAL);
		LayoutParams lineParams = new LayoutParams(screenWidth / 4,
				commonFields.dip2px(2));
		TextView textViewLine = new TextView(context);
		lineParams.setMargins(0, commonFields.dip2px(3), 0, 0);
		LayoutParams textParams = new LayoutParams(screenWidth / 4,
				commonFields.dip2px(30));
		TextView textView = new TextView(context);
		textView.setText(name);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		if (mark == 1) {
			textView.setTextColor(getResources().getColor(R.color.white));
			textViewLine.setBackgroundColor(getResources().getColor(
					R.color.bottom_text_color_light));
		} else {
			textView.setTextColor(getResources().getColor(
					R.color.bottom_text_color));
		}
		textView.setGravity(Gravity.CENTER);
		textView.setLayoutParams(textParams);
		textViewLine.setLayoutParams(lineParams);
		tabLayout.setLayoutParams(tabParams);
		tabLayout.addView(textView);
		tabLayout.addView(textViewLine);
		return tabLayout;
	}

	/**
	 * Returns "0" when the value is empty once the texts "null" and "undefined" are removed, and
	 * otherwise returns the original text unchanged. So null, "null" and "" give "0", and "12.5"
	 * stays "12.5". "null5" is returned as "null5", because only the test strips the words.
	 */
	private String returnNums(String nums) {
		if ("".equals((nums + "").replace("null", "").replace("undefined", ""))) {
			return "0";
		} else {
			return nums;
		}
	}

	/**
	 * Shows a year and month picker for the active report table, preset to the current year and
	 * month rather than the table's shown month. Years run from 1900 to 2099, so the picker value
	 * is year - 1900. Months are "01" to "12" at indexes 0 to 11, which matches Calendar.MONTH
	 * being zero-based: a Calendar month of 2 selects "03". OK writes the choice into the active
	 * table's typeTime and newType fields and requests that table again; Cancel changes nothing.
	 */
	private void showYearAndMonthDatePicker() {
		final Calendar calendar = Calendar.getInstance();
		chooseYear_YM = calendar.get(Calendar.YEAR);
		chooseMonth_YM = calendar.get(Calendar.MONTH);
		monthList.clear();
		yearList.clear();
		for (int i = 1; i < 13; i++) {
			if (i < 10) {
				monthList.add("0" + i);
			} else {
				monthList.add(i + "");
			}
		}
		// 200 years, at picker indexes 0 to 199.
		for (int i = 1900; i < 2100; i++) {
			yearList.add(i + "");
		}

		View view = View.inflate(this, R.layout.weekpicker, null);
		NumberPicker year_picker = (NumberPicker) view.findViewById(R.id.year);
		NumberPicker month_picker = (NumberPicker) view
				.findViewById(R.id.month);

		year_picker.setDisplayedValues(yearList.toArray(new String[yearList
				.size()]));
		year_picker.setFocusable(true);
		year_picker.setFocusableInTouchMode(true);
		year_picker.setMinValue(0);
		year_picker.setMaxValue(yearList.size() - 1);
		year_picker.setValue(chooseYear_YM - 1900);
		// Seeded here because the listener fires only on a change, so pressing OK without
		// scrolling still has a value.
		currentYear_YM = yearList.get(chooseYear_YM - 1900) + "";
		year_picker
				.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
					@Override
					public void onValueChange(NumberPicker picker, int oldVal,
							int newVal) {
						currentYear_YM = yearList.get(newVal);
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
					@Override
					public void onValueChange(NumberPicker picker, int oldVal,
							int newVal) {
						currentMonth_YM = monthList.get(newVal);
					}
				});

		AlertDialog mAlertDialog = new AlertDialog.Builder(this)
				.setTitle("选择时间")
				.setView(view)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// reportMark 4 maps to typeTimeFive, newTypeFive and initZhongFive.
						switch (Integer.parseInt(reportMark)) {
						case 1:
							typeTimeOne = currentYear_YM + "-"+ currentMonth_YM;
							newTypeOne = currentYear_YM + "-"+ currentMonth_YM;
							initZhongData(typeTimeOne, "1", isGshbMark);
							break;
						case 2:
							typeTimeTwo = currentYear_YM + "-"+ currentMonth_YM;
							newTypeTwo = currentYear_YM + "-"+ currentMonth_YM;
							initZhongSecond(typeTimeTwo, "1", isGshbMark);
							break;
						case 3:
							typeTimeThree = currentYear_YM + "-"+ currentMonth_YM;
							newTypeThree = currentYear_YM + "-"+ currentMonth_YM;
							initZhongThird(typeTimeThree, "1", isGshbMark);
							break;
						case 4:
							typeTimeFive = currentYear_YM + "-"+ currentMonth_YM;
							newTypeFive = currentYear_YM + "-"+ currentMonth_YM;
							initZhongFive(typeTimeFive, "1", isGshbMark);
							break;
						}
						// The label is set at once, before the response arrives. The handler later
						// rewrites it from the response's year and month, or keeps it when the
						// result is empty because newType is now set.
						report_time.setText(currentYear_YM + "-"+ currentMonth_YM);
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).create();
		mAlertDialog.show();
	}

	/**
	 * Follows the same test as the icon choice in initUI: the record page when showRecord is "1"
	 * and the screen was not opened with "fromHome", closing when it was opened with "fromHome",
	 * and nothing otherwise.
	 */
	@Event(R.id.title_left_ll)
	private void title_left_ll(View view) {
		Intent intent = new Intent(this, SBJLActivity.class);
		if ("1".equals(userModel.getShowRecord())
				&& !"fromHome".equals(getIntent().getStringExtra("mark"))) {
			startActivity(intent);
		} else {
			if ("fromHome".equals(getIntent().getStringExtra("mark"))) {
				finish();
			}
		}
		overridePendingTransition(0, 0);
	}

	/**
	 * Home closes this screen; the other bottom entries below open their page and then close this
	 * one.
	 */
	@Event(R.id.home_ll)
	private void home_ll(View view) {
		finish();
		overridePendingTransition(0, 0);
	}

	@Event(R.id.shiguangzhou_ll)
	private void shiguangzhou_ll(View view) {
		Intent intent = new Intent(this, MessageActivity.class);
		startActivity(intent);
		finish();
		overridePendingTransition(0, 0);
	}

	@Event(R.id.wode_ll)
	private void wode_ll(View view) {
		Intent intent = new Intent(this, MyActivity.class);
		startActivity(intent);
		finish();
		overridePendingTransition(0, 0);
	}

	/**
	 * A back press without repeat reads the previous press time from the static
	 * SystemConstant.onKeyDownTime and replaces it with now. When opened with "fromHome", back
	 * just closes this screen. Otherwise, two presses less than 2000 ms apart close every activity
	 * registered with ExitApp, and a slower press shows a hint. For example, presses 1500 ms apart
	 * exit, while presses 2500 ms apart only show the hint again. Other keys get the default
	 * handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			long time = SystemConstant.onKeyDownTime;
			SystemConstant.onKeyDownTime = System.currentTimeMillis(); // 点击一次返回按钮之后，赋值给onKeyDownTime
			if ("fromHome".equals(getIntent().getStringExtra("mark"))) {
				finish();
			} else {
				if (SystemConstant.onKeyDownTime - time < 2000) { // 判断两次时间间隔
					ExitApp.getInstance().exit(); // 如果时间间隔很短，直接退出应用
				} else {
					Toast.makeText(this, "再按一次退出系统", Toast.LENGTH_SHORT).show(); // 如果时间间隔很长，则有此提醒
				}
			}
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	/**
	 * Unit status response; null until a request succeeds, and cleared before each request so that
	 * a failure shows placeholders.
	 */
	private JSONObject unitResult = null;
	/**
	 * The "data" array of unit details and the "jzrlList" array of capacities, read at the same
	 * index in fillUnitOperation.
	 */
	private JSONArray unitInfo = null;
	private JSONArray unitCapacity = null;
	/**
	 * Unit list buttons in order, so setFirstUnitChoosed can restyle them; null until a list is
	 * built.
	 */
	private TextView[] unitTextView;

	// 查询机组状态信息
	private void queryUnitData(String plantInfoId) {
		String url = "";
		RequestParams params = null;
		try {
			unitResult = null;
			url = commonFields.getURL("URL_UNIT_STATE_URL");
			params = new RequestParams();
			params.put("plantInfoId", plantInfoId);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		AsyncHttpClient client = new AsyncHttpClient();
		client.get(url, params, new HttpResponseHandler(this, null) {

			@Override
			public void success(JSONObject jsonObject) {
				try {
					unitResult = jsonObject;
					mHandler.sendEmptyMessage(UNIT_STATE_SUCCESS);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void error(JSONObject jsonObject) {
				mHandler.sendEmptyMessage(UNIT_STATE_FAILURE);
			}
		});
	}

	/**
	 * Rebuilds the unit list from unitResult. The three fields are cleared first so no old list
	 * outlives a new response. Without a response, the placeholder panel is shown; with both
	 * arrays present, unit 0 fills the panel. One button per "data" entry is then added, labeled
	 * with its jz value, with the first one highlighted; a tap highlights that button and shows
	 * its unit.
	 */
	private void dealUnitData() {

		unitInfo = null;
		unitCapacity = null;
		unitTextView = null;

		try {
			zhjh_unit_operation_unit_container_ll.removeAllViews();
			// 如果没有数据，显示--
			if (unitResult == null) {
				fillUnitOperation(-1);
				return;
			}
			// 如果有数据
			if (unitResult.has("data")) {
				//data信息
				unitInfo = unitResult.getJSONArray("data");
			}
			
			if(unitResult.has("jzrlList")){
				unitCapacity = unitResult.getJSONArray("jzrlList");
			}
			// The details need both arrays and at least one unit; otherwise index -1 selects the
			// placeholders.
			if (unitInfo == null || unitCapacity == null || unitInfo.length() == 0) {
				fillUnitOperation(-1);
			} else {
				fillUnitOperation(0);
			}
			
			// The buttons are built from "data" alone, so an empty or missing data array stops
			// here.
			if (unitInfo == null || unitInfo.length() == 0) {
				return;
			}
			// 机组列表
			unitTextView = new TextView[unitInfo.length()];
			for (int i = 0; i < unitInfo.length(); i++) {
				TextView textView = getUnitTextView("机组  "
						+ StringUtil.dealEmpty(unitInfo.getJSONObject(i).getString("jz")), i);
				textView.setTag(i + "");
				textView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String tagValue = v.getTag().toString();
						// The tag is the index as text; a blank tag is ignored.
						if (StringUtil.isNotBlank(tagValue)) {
							int index = Integer.parseInt(tagValue);
							setFirstUnitChoosed(index);
							fillUnitOperation(index);
						}
					}
				});
				unitTextView[i] = textView;

				// getUnitTextView sets LinearLayout params, so the cast holds and the 5 dp
				// vertical margins apply inside the container.
				LayoutParams tabParams = (LayoutParams) textView.getLayoutParams();
				tabParams.setMargins(0, commonFields.dip2px(5), 0,
						commonFields.dip2px(5));
				zhjh_unit_operation_unit_container_ll.addView(textView);
			}

		} catch (Exception e3) {
			e3.printStackTrace();
		}
	}

	/**
	 * Shows the unit at index in the detail panel. It shows placeholders instead when the index is
	 * negative or past the list, or when the list is missing. The placeholder path also adds one
	 * placeholder button to the unit list, so the caller clears the list first, as dealUnitData
	 * does. Any exception in the fill path leaves the remaining fields with their previous text.
	 */
	private void fillUnitOperation(int index) {
		
		// The state color is reset to white here and changed below only when an e_state value
		// exists.
		zhjh_unit_operation_unit_state.setTextColor(getResources().getColor(R.color.white));
		
		if (index >= 0 && unitInfo != null && index < unitInfo.length()) {

			try {
				JSONObject unitInfomation = unitInfo.getJSONObject(index);
				// 机组名称
				if (unitInfomation.has("jz") && StringUtil.isNotBlank(StringUtil.dealEmpty(unitInfomation.getString("jz")))) {
					zhjh_unit_operation_unit_name.setText("机组 "+ StringUtil.dealEmpty(unitInfomation.getString("jz")));
				} else {
					zhjh_unit_operation_unit_name.setText("机组 - -");
				}
				// 状态
				if (unitInfomation.has("e_state") && StringUtil.isNotBlank(unitInfomation.getString("e_state"))) {
					//如果状态是运行，字体为financial_blue颜色
					if (!"运行".equals(StringUtil.dealEmpty(unitInfomation.getString("e_state")))) {
						zhjh_unit_operation_unit_state.setTextColor(getResources().getColor(R.color.unit_operation_abnormal));
					}else{
						zhjh_unit_operation_unit_state.setTextColor(getResources().getColor(R.color.financial_blue));
					}
					zhjh_unit_operation_unit_state.setText("状态： "+ StringUtil.dealEmpty(unitInfomation.getString("e_state")));
				} else {
					zhjh_unit_operation_unit_state.setText("- -");
				}
				// 机组类型
				zhjh_unit_operation_unit_type.setText("火电");
				// 变化原因
				if (unitInfomation.has("yuanyin") && StringUtil.isNotBlank(unitInfomation.getString("yuanyin"))) {
					zhjh_unit_operation_unit_change_reason.setText(StringUtil.dealEmpty(unitInfomation
							.getString("yuanyin")));
				} else {
					zhjh_unit_operation_unit_change_reason.setText(" - -");
				}
				// 变化时间
				if (unitInfomation.has("chang_time") && StringUtil.isNotBlank(unitInfomation.getString("chang_time"))) {
					zhjh_unit_operation_unit_change_time.setText(unitInfomation.getString("chang_time").trim());
				} else {
					zhjh_unit_operation_unit_change_time.setText(" - -");
				}
				
				// 结束时间
				if (unitInfomation.has("e_time") && StringUtil.isNotBlank(unitInfomation.getString("e_time"))) {
					zhjh_unit_operation_unit_end_time.setText(unitInfomation.getString("e_time").trim());
				} else {
					zhjh_unit_operation_unit_end_time.setText(" - -");
				}
				
				// 机组容量
				JSONObject unitCapacityObj = unitCapacity.getJSONObject(index);
				if(unitCapacityObj != null && unitCapacityObj.has("jzrl")){
					String capacity = StringUtil.addComma(StringUtil.formatTwo(StringUtil.dealEmpty(unitCapacityObj.getString("jzrl"))));
					zhjh_unit_operation_unit_capacity.setText(capacity+" MW");
				}else{
					zhjh_unit_operation_unit_capacity.setText(" - -");
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else {
			zhjh_unit_operation_unit_name.setText("机组 - -");
			zhjh_unit_operation_unit_state.setText(" - -");
			zhjh_unit_operation_unit_type.setText("- -");
			zhjh_unit_operation_unit_capacity.setText(" - -");
			zhjh_unit_operation_unit_change_time.setText(" - -");
			zhjh_unit_operation_unit_end_time.setText(" - -");
			zhjh_unit_operation_unit_change_reason.setText(" - -");

			TextView textView = getUnitTextView("机组  - -", 0);
			LayoutParams tabParams = (LayoutParams) textView.getLayoutParams();
			tabParams.setMargins(0, commonFields.dip2px(5), 0, commonFields.dip2px(5));

			zhjh_unit_operation_unit_container_ll.addView(textView);
		}
	}

	/**
	 * Builds one full-width unit button with 15 sp white text and 5 dp vertical padding. Tag 0
	 * gets the checked background and any other tag the normal one, which is how the first unit
	 * starts highlighted.
	 */
	private TextView getUnitTextView(String name, int tag) {
		LayoutParams tabParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		TextView textView = new TextView(this);
		textView.setText(name);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);

		textView.setTextColor(getResources().getColor(R.color.white));

		if (tag == 0) {
			textView.setBackgroundResource(R.drawable.unit_full_circle_checked_shape);
		} else {
			textView.setBackgroundResource(R.drawable.unit_full_circle_corner_normal_shape);
		}

		textView.setGravity(Gravity.CENTER);
		textView.setPadding(0, commonFields.dip2px(5), 0,
				commonFields.dip2px(5));
		textView.setLayoutParams(tabParams);
		return textView;
	}
	
	/**
	 * Gives the button at index the checked background and every other button the normal one.
	 * Before any list is built, unitTextView is null and nothing happens; an index past the list
	 * highlights no button.
	 */
	private void setFirstUnitChoosed(int index) {

		if (unitTextView != null) {
			for (int i = 0; i < unitTextView.length; i++) {

				if (i == index) {
					unitTextView[i]
							.setBackgroundResource(R.drawable.unit_full_circle_checked_shape);
				} else {
					unitTextView[i]
							.setBackgroundResource(R.drawable.unit_full_circle_corner_normal_shape);
				}

			}
		}
	}
}
