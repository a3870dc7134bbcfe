/*
 * Shows a dashboard for one plant or for the merged view: base figures and a comparison panel,
 * four monthly report tables, per-unit tab strips, a chart page in a WebView and a unit-state
 * list. onCreate picks the plant in initUI, then fires six AsyncHttpClient requests. Each success
 * callback stores raw JSON text in a String field and posts a message number to mHandler or
 * reportHandler, whose handleMessage parses that field and fills views. Tabs, the month picker and
 * the search result rerun the same requests with changed fields, so those fields and the selection
 * indexes are state shared by callbacks, handlers and click methods.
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
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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

/**
 * The layout comes from the ContentView annotation and is applied by x.view().inject(this) in
 * onCreate, together with every ViewInject field and Event method below; no view field may be
 * touched before that call.
 */
@ContentView(R.layout.activity_zhjh)
public class ZHJHActivity extends Activity {
	/**
	 * Obtained first in onCreate; it supplies endpoint URLs by key through getURL and the dip2px
	 * conversion used for every size set in code.
	 */
	private CommonFields commonFields;
	@ViewInject(R.id.title_middle_title)
	private TextView title_middle_title;
	@ViewInject(R.id.title_left_img)
	private ImageView title_left_img;
	@ViewInject(R.id.webViewLinearLayout)
	private LinearLayout webViewLinearLayout;
	/**
	 * Not declared in the layout: initUI creates it with the application context and adds it to
	 * webViewLinearLayout, and onDestroy detaches, destroys and nulls it.
	 */
	private WebView main_webview;
	@ViewInject(R.id.root_scrollview)
	private ScrollView root_scrollview;
	@ViewInject(R.id.scrollview_root_ll)
	private LinearLayout scrollview_root_ll;
	@ViewInject(R.id.search_ll)
	private LinearLayout search_ll;
	@ViewInject(R.id.currentLoad)
    private TextView currentLoad;
    @ViewInject(R.id.ml)
    private TextView ml;
    @ViewInject(R.id.hm)
    private TextView hm;
    @ViewInject(R.id.fdl)
    private TextView fdl;
    @ViewInject(R.id.swdl)
    private TextView swdl;
    @ViewInject(R.id.fhvMain)
    private TextView fhvMain;
    @ViewInject(R.id.tzxs)
    private TextView tzxs;
    @ViewInject(R.id.dclxSpan)
    private TextView dclxSpan;
    @ViewInject(R.id.bb_click_1)
    private TextView bb_click_1;
    @ViewInject(R.id.bb_click_2)
    private TextView bb_click_2;
    @ViewInject(R.id.bb_click_3)
    private TextView bb_click_3;
    @ViewInject(R.id.bb_click_4)
    private TextView bb_click_4;
    @ViewInject(R.id.report_time)
    private TextView report_time;
    @ViewInject(R.id.grlwcqkb)
    private LinearLayout grlwcqkb;
    @ViewInject(R.id.grCurrentMonth)
    private TextView grCurrentMonth;
    @ViewInject(R.id.grCurrentLeiji)
    private TextView grCurrentLeiji;
    @ViewInject(R.id.monthLastYuarImg)
    private ImageView monthLastYuarImg;
    @ViewInject(R.id.monthLastMonthImg)
    private ImageView monthLastMonthImg;
    @ViewInject(R.id.leijiLastYearImg)
    private ImageView leijiLastYearImg;
    @ViewInject(R.id.leijiLastMonthImg)
    private ImageView leijiLastMonthImg;
    @ViewInject(R.id.monthPlan)
    private TextView monthPlan;
    @ViewInject(R.id.monthTrue)
    private TextView monthTrue;
    @ViewInject(R.id.monthFinish)
    private TextView monthFinish;
    @ViewInject(R.id.monthLastYuar)
    private TextView monthLastYuar;
    @ViewInject(R.id.monthLastMonth)
    private TextView monthLastMonth;
    @ViewInject(R.id.leijiPlan)
    private TextView leijiPlan;
    @ViewInject(R.id.leijiTrue)
    private TextView leijiTrue;
    @ViewInject(R.id.leijiFinish)
    private TextView leijiFinish;
    @ViewInject(R.id.leijiLastYear)
    private TextView leijiLastYear;
    @ViewInject(R.id.leijiLastMonth)
    private TextView leijiLastMonth;
    @ViewInject(R.id.companyPlan)
    private TextView companyPlan;
    @ViewInject(R.id.companyTrue)
    private TextView companyTrue;
    @ViewInject(R.id.gdcCurrentMonth)
    private TextView gdcCurrentMonth;
    @ViewInject(R.id.gdcCurrentLeiji)
    private TextView gdcCurrentLeiji;
    @ViewInject(R.id.mhwcqkb)
    private LinearLayout mhwcqkb;
    @ViewInject(R.id.change_img_1)
    private ImageView change_img_1;
    @ViewInject(R.id.zbfx_ll)
    private LinearLayout zbfx_ll;
    @ViewInject(R.id.change_img_2)
    private ImageView change_img_2;
    @ViewInject(R.id.zhjh_ll)
    private LinearLayout zhjh_ll;
    @ViewInject(R.id.change_img_3)
    private ImageView change_img_3;
    @ViewInject(R.id.zhjh_unit_opetation_ll)
    private LinearLayout zhjh_unit_opetation_ll;
    @ViewInject(R.id.monthLastYuarImgSec)
    private ImageView monthLastYuarImgSec;
    @ViewInject(R.id.monthLastMonthImgSec)
    private ImageView monthLastMonthImgSec;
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
    @ViewInject(R.id.leijiLastMonthImgSec)
    private ImageView leijiLastMonthImgSec;
    @ViewInject(R.id.monthPlanSec)
    private TextView monthPlanSec;
    @ViewInject(R.id.monthTrueSec)
    private TextView monthTrueSec;
    @ViewInject(R.id.monthFinishSec)
    private TextView monthFinishSec;
    @ViewInject(R.id.monthLastYuarSec)
    private TextView monthLastYuarSec;
    @ViewInject(R.id.monthLastMonthSec)
    private TextView monthLastMonthSec;
    @ViewInject(R.id.leijiPlanSec)
    private TextView leijiPlanSec;
    @ViewInject(R.id.leijiTrueSec)
    private TextView leijiTrueSec;
    @ViewInject(R.id.leijiFinishSec)
    private TextView leijiFinishSec;
    @ViewInject(R.id.leijiLastYearSec)
    private TextView leijiLastYearSec;
    @ViewInject(R.id.leijiLastMonthSec)
    private TextView leijiLastMonthSec;
    @ViewInject(R.id.companyPlanSec)
    private TextView companyPlanSec;
    @ViewInject(R.id.companyLastYearSec)
    private TextView companyLastYearSec;
    @ViewInject(R.id.companyLastMonthSec)
    private TextView companyLastMonthSec;
    @ViewInject(R.id.fdmhPlanSec)
    private TextView fdmhPlanSec;
    @ViewInject(R.id.fdmhLastYearSec)
    private TextView fdmhLastYearSec;
    @ViewInject(R.id.fdmhLastMonthSec)
    private TextView fdmhLastMonthSec;
    @ViewInject(R.id.monthLastYuarImgThird)
    private ImageView monthLastYuarImgThird;
    @ViewInject(R.id.monthLastMonthImgThird)
    private ImageView monthLastMonthImgThird;
    @ViewInject(R.id.leijiLastYearImgThird)
    private ImageView leijiLastYearImgThird;
    @ViewInject(R.id.leijiLastMonthImgThird)
    private ImageView leijiLastMonthImgThird;
    @ViewInject(R.id.monthPlanThird)
    private TextView monthPlanThird;
    @ViewInject(R.id.monthTrueThird)
    private TextView monthTrueThird;
    @ViewInject(R.id.monthFinishThird)
    private TextView monthFinishThird;
    @ViewInject(R.id.monthLastYuarThird)
    private TextView monthLastYuarThird;
    @ViewInject(R.id.monthLastMonthThird)
    private TextView monthLastMonthThird;
    @ViewInject(R.id.leijiPlanThird)
    private TextView leijiPlanThird;
    @ViewInject(R.id.leijiTrueThird)
    private TextView leijiTrueThird;
    @ViewInject(R.id.leijiFinishThird)
    private TextView leijiFinishThird;
    @ViewInject(R.id.leijiLastYearThird)
    private TextView leijiLastYearThird;
    @ViewInject(R.id.leijiLastMonthThird)
    private TextView leijiLastMonthThird;
    @ViewInject(R.id.companyPlanThird)
    private TextView companyPlanThird;
    @ViewInject(R.id.companyTrueThird)
    private TextView companyTrueThird;
    @ViewInject(R.id.gdcCurrentMonthThird)
    private TextView gdcCurrentMonthThird;
    @ViewInject(R.id.gdcCurrentLeijiThird)
    private TextView gdcCurrentLeijiThird;
    @ViewInject(R.id.gdcCurrentNewThird)
    private TextView gdcCurrentNewThird;
    @ViewInject(R.id.gdcCurrentThird)
    private TextView gdcCurrentThird;
    @ViewInject(R.id.fdlwcqkb)
    private LinearLayout fdlwcqkb;
    @ViewInject(R.id.zhcydlwcqkb)
    private LinearLayout zhcydlwcqkb;
    @ViewInject(R.id.thb_change_1)
    private TextView thb_change_1;
    @ViewInject(R.id.dwChangeOne)
    private TextView dwChangeOne;
    @ViewInject(R.id.thb_change_2)
    private TextView thb_change_2;
    @ViewInject(R.id.dwChangeTwo)
    private TextView dwChangeTwo;
    @ViewInject(R.id.thb_change_3)
    private TextView thb_change_3;
    @ViewInject(R.id.dwChangeThree)
    private TextView dwChangeThree;
    @ViewInject(R.id.thb_change_4)
    private TextView thb_change_4;
    @ViewInject(R.id.dwChangeFour)
    private TextView dwChangeFour;
    @ViewInject(R.id.thb_bottom_line_1)
    private TextView thb_bottom_line_1;
    @ViewInject(R.id.thb_bottom_line_2)
    private TextView thb_bottom_line_2;
    @ViewInject(R.id.thb_bottom_line_3)
    private TextView thb_bottom_line_3;
    @ViewInject(R.id.thb_bottom_line_4)
    private TextView thb_bottom_line_4;
    @ViewInject(R.id.tongBiTime1)
    private TextView tongBiTime1;
    @ViewInject(R.id.tongBiTime2)
    private TextView tongBiTime2;
    @ViewInject(R.id.huanBiTime1)
    private TextView huanBiTime1;
    @ViewInject(R.id.huanBiTime2)
    private TextView huanBiTime2;
    @ViewInject(R.id.tongBiData1)
    private TextView tongBiData1;
    @ViewInject(R.id.tongBiData2)
    private TextView tongBiData2;
    @ViewInject(R.id.huanBiData1)
    private TextView huanBiData1;
    @ViewInject(R.id.huanBiData2)
    private TextView huanBiData2;
    @ViewInject(R.id.tongBiDataResult)
    private TextView tongBiDataResult;
    @ViewInject(R.id.huanBiDataResult)
    private TextView huanBiDataResult;
    @ViewInject(R.id.tongBiMark)
    private ImageView tongBiMark;
    @ViewInject(R.id.huanBiMark)
    private ImageView huanBiMark;
    @ViewInject(R.id.hbjc_ll)
    private LinearLayout hbjc_ll;
    @ViewInject(R.id.nox)
    private TextView nox;
    @ViewInject(R.id.noxNum)
    private TextView noxNum;
    @ViewInject(R.id.so2)
    private TextView so2;
    @ViewInject(R.id.so2Num)
    private TextView so2Num;
    @ViewInject(R.id.yc)
    private TextView yc;
    @ViewInject(R.id.ycNum)
    private TextView ycNum;
    @ViewInject(R.id.zbzb_click)
    private TextView zbzb_click;
    @ViewInject(R.id.zhjh_click)
    private TextView zhjh_click;
    @ViewInject(R.id.unit_operation_click)
    private TextView unit_operation_click;
    @ViewInject(R.id.jbxx_jz_hscroll)
    private HorizontalScrollView jbxx_jz_hscroll;
    /**
     * Built anew by visiableAll on each rebuild and added as the only child of jbxx_jz_hscroll;
     * hbjc_jz_ll below does the same for hbjc_jz_hscroll.
     */
    private LinearLayout jbxx_jz_ll;
    @ViewInject(R.id.hbjc_jz_hscroll)
    private HorizontalScrollView hbjc_jz_hscroll;
    private LinearLayout hbjc_jz_ll;
    @ViewInject(R.id.yougong)
    private TextView yougong;
    @ViewInject(R.id.wugong)
    private TextView wugong;
    @ViewInject(R.id.fuhelv)
    private TextView fuhelv;
    @ViewInject(R.id.liuhuawu)
    private TextView liuhuawu;
    @ViewInject(R.id.danhuawu)
    private TextView danhuawu;
    @ViewInject(R.id.yancheng)
    private TextView yancheng;
    @ViewInject(R.id.jbxx_is_visiable)
    private LinearLayout jbxx_is_visiable;
    @ViewInject(R.id.more_detail_click)
    private LinearLayout more_detail_click;
    @ViewInject(R.id.jjzb_tv_click)
    private TextView jjzb_tv_click;
    @ViewInject(R.id.jzzb_tv_click)
    private TextView jzzb_tv_click;
    @ViewInject(R.id.hcfx_tv_click)
    private TextView hcfx_tv_click;
    @ViewInject(R.id.difzbType_change_table0)
    private LinearLayout difzbType_change_table0;
    @ViewInject(R.id.difzbType_change_table1)
    private LinearLayout difzbType_change_table1;
    @ViewInject(R.id.difzbType_change_table2)
    private LinearLayout difzbType_change_table2;
    @ViewInject(R.id.difGlxl_1)
    private TextView difGlxl_1;
    @ViewInject(R.id.difQljrh_1)
    private TextView difQljrh_1;
    @ViewInject(R.id.difCydl_1)
    private TextView difCydl_1;
    @ViewInject(R.id.difGdmh_1)
    private TextView difGdmh_1;
    @ViewInject(R.id.difGlxl_2)
    private TextView difGlxl_2;
    @ViewInject(R.id.difQljrh_2)
    private TextView difQljrh_2;
    @ViewInject(R.id.difCydl_2)
    private TextView difCydl_2;
    @ViewInject(R.id.difGdmh_2)
    private TextView difGdmh_2;
    @ViewInject(R.id.cw_ll)
    private LinearLayout cw_ll;
    @ViewInject(R.id.fiveSJ)
    private TextView fiveSJ;
    @ViewInject(R.id.fiveLJ)
    private TextView fiveLJ;
    @ViewInject(R.id.fiveTB)
    private TextView fiveTB;
    @ViewInject(R.id.fiveTBImg)
    private ImageView fiveTBImg;
    @ViewInject(R.id.fiveLastSJ)
    private TextView fiveLastSJ;
    @ViewInject(R.id.fiveLastLJ)
    private TextView fiveLastLJ;
    @ViewInject(R.id.fiveSecSJ)
    private TextView fiveSecSJ;
    @ViewInject(R.id.fiveSecLJ)
    private TextView fiveSecLJ;
    @ViewInject(R.id.fiveSecQNSJ)
    private TextView fiveSecQNSJ;
    @ViewInject(R.id.fiveSecQNLJ)
    private TextView fiveSecQNLJ;
    @ViewInject(R.id.fiveSecTB)
    private TextView fiveSecTB;
    @ViewInject(R.id.fiveSecTBImg)
    private ImageView fiveSecTBImg;
    @ViewInject(R.id.fiveLastJH)
    private TextView fiveLastJH;
    @ViewInject(R.id.fiveLJYJHB)
    private TextView fiveLJYJHB;
    @ViewInject(R.id.zhjh_root_ll)
    private LinearLayout zhjh_root_ll;
    @ViewInject(R.id.zhjh_unit_operation_unit_name)
    private TextView zhjh_unit_operation_unit_name;
	@ViewInject(R.id.zhjh_unit_operation_unit_capacity)
	private TextView zhjh_unit_operation_unit_capacity;
	@ViewInject(R.id.zhjh_unit_operation_unit_state)
	private TextView zhjh_unit_operation_unit_state;
	@ViewInject(R.id.zhjh_unit_operation_unit_type)
	private TextView zhjh_unit_operation_unit_type;
	@ViewInject(R.id.zhjh_unit_operation_unit_container_ll)
	private LinearLayout zhjh_unit_operation_unit_container_ll;
	@ViewInject(R.id.open_index_rl)
	private RelativeLayout open_index_rl;
	@ViewInject(R.id.zhjh_unit_operation_unit_change_time)
	private TextView zhjh_unit_operation_unit_change_time;
	@ViewInject(R.id.zhjh_unit_operation_unit_end_time)
	private TextView zhjh_unit_operation_unit_end_time;
	@ViewInject(R.id.zhjh_unit_operation_unit_change_reason)
	private TextView zhjh_unit_operation_unit_change_reason;
	/**
	 * Read from SystemHelper storage under the key currentDoctor in onCreate, before initUI; its
	 * module id chooses the plant source in initUI and the cw_ll visibility in initData.
	 */
	private EbUser userModel;
	/**
	 * Display width minus 20 dp, set in initUI; each unit tab is a quarter of it. If the display
	 * is 1080 px and dip2px(20f) returns 60, this is 1020 px and a tab is 255 px.
	 */
	private int screenWidth;
	/**
	 * An empty string means the merged view; initData, the chart URL, the detail links and the
	 * unit query all branch on that empty check.
	 */
	private String plantInfoId = "";
	private String plantInfoName = "";
	/**
	 * allBaseDatas, thbData, jzAndHbData, hbjcJZNumber and ringAllData hold JSON text copied from
	 * the base-data response, so handlers and click methods can parse it again later without a new
	 * request.
	 */
	private String allBaseDatas = "";
	private String thbData = "";
	private String jzAndHbData = "";
	private String hbjcJZNumber = "";
	private String ringAllData = "";
	/**
	 * Index 0 to 3 of the ring element shown in the comparison panel, kept as text; thbChange sets
	 * it and jump_thb_ll passes it on. The initial "0" matches ringData, which shows element 0.
	 */
	private String thbMark = "0";
	/**
	 * Id and tab label of the unit selected in the first strip, filled by visiableAll and passed
	 * to ZHJHZBFXActivity; jzzbName stays empty until base data has loaded for a plant.
	 */
	private String jzzbId = "";
	private String jzzbName = "";
	private String hbjcJzzbName = "";
	private String hbjcData = "";
	/**
	 * Selected tab index in each unit strip. A tab click sets one of them and rebuilds both
	 * strips, so the two strips can select different units.
	 */
	private int jbxxJzMark = 0;
	private int hbjcJzMark = 0;
	/**
	 * ygData, ssfhNumber, fhvNumber and unitChaList are values of the selected units, saved by
	 * visiableAll for the activities started from the click handlers.
	 */
	private String ygData = "";
	private String ssfhNumber = "";
	private String fhvNumber = "";
	private String unitChaList = "";
	/**
	 * Month label per report as year-month. It starts as GetLastMonth, is replaced by the month a
	 * non-empty response returns and by a picker choice, and bbController writes it back to
	 * report_time. The fourth report tab uses the Five fields.
	 */
	private String typeTimeOne ="";
	private String typeTimeTwo ="";
	private String typeTimeThree ="";
	private String typeTimeFive ="";
	/**
	 * Empty until the user picks a month for that report. While empty, the request omits queryTime
	 * and an empty response shows last month in report_time. The search result resets all four to
	 * empty.
	 */
	private String newTypeOne = "";
	private String newTypeTwo = "";
	private String newTypeThree = "";
	private String newTypeFive = "";
	/**
	 * First entries of dataTime1 and data1 of the ring element now in the panel, passed to
	 * ZHJHTHBActivity.
	 */
	private String thbTime;
	private String thbInitData;
	/**
	 * "-1" in the merged view, otherwise the plant id; it is sent as the plantInfoId parameter of
	 * the four report requests, while initData and queryUnitData send plantInfoId itself.
	 */
	private String isGshbMark = "-1";
	/**
	 * Raw JSON text of each report response. The success callback stores it and reportHandler
	 * message 1, 2, 3 or 5 parses it, so a newer response that lands before the message is handled
	 * replaces what gets parsed.
	 */
	private String report_1 = "";
	private String report_2 = "";
	private String report_3 = "";
	private String report_5 = "";
	/**
	 * "1" to "4": the report currently shown, set by bbController.
	 */
	private String reportMark = "1";
	/**
	 * Picker entries rebuilt each time the dialog opens: months "01" to "12" and years 1900 to
	 * 2099, so a wheel index maps straight to a list position.
	 */
	private List<String> yearList = new ArrayList<String>();
	private List<String> monthList = new ArrayList<String>();
	/**
	 * The picker's current text, updated on every wheel change and read when the confirm button is
	 * pressed.
	 */
	private String currentYear_YM = "";
	private String currentMonth_YM = "";
	private int chooseYear_YM;
	private int chooseMonth_YM;
	/**
	 * Set by onReceivedError so the onPageFinished that follows a failed load keeps the WebView
	 * hidden.
	 */
	private boolean isError = false;



	/**
	 * Message numbers for reportHandler after the unit-state request; 1, 2, 3 and 5 are taken by
	 * the reports. Both 6 and 7 lead to dealUnitData, which shows placeholders when unitResult is
	 * null.
	 */
	private static final int UNIT_STATE_SUCCESS = 6;
	private static final int UNIT_STATE_FAILURE = 7;
	/**
	 * True while the unit-state panel is shown. The touch listener set in onStart returns it, so a
	 * true value consumes every touch on root_scrollview and stops it scrolling.
	 */
	private boolean isUnitOperation = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// CommonFields is needed before inject and initUI, which call getURL and dip2px through
		// it.
		commonFields = CommonFields.getInstance(this);
		commonFields.setFullScreen();
		ExitApp.getInstance().addActivity(this);
		// Fills every ViewInject field and binds every Event method; all view work below depends
		// on it.
		x.view().inject(this);
		userModel = (EbUser)SystemHelper.getObject(ZHJHActivity.this, "currentDoctor", new EbUser());
		// initUI must run before initData and the report requests: it sets plantInfoId and
		// isGshbMark, which those calls send, and screenWidth, which visiableAll uses for tab
		// sizes.
		initUI();
		// All four reports start on the month from GetLastMonth; since every newType field is
		// still empty, the first requests are sent without queryTime.
		typeTimeOne = SystemHelper.GetLastMonth();
		typeTimeTwo = SystemHelper.GetLastMonth();
		typeTimeThree = SystemHelper.GetLastMonth();
		typeTimeFive = SystemHelper.GetLastMonth();
		// The six requests run concurrently and their responses may arrive in any order; each has
		// its own field and message, but all report responses write the shared report_time label.
		initData();
		initZhongData(typeTimeOne,"1",isGshbMark);
		initZhongSecond(typeTimeTwo,"1",isGshbMark);
		initZhongThird(typeTimeThree,"1",isGshbMark);
		initZhongFive(typeTimeFive,"1",isGshbMark);
		// Unit state is queried with plantInfoId rather than isGshbMark, so the merged view sends
		// an empty id.
		queryUnitData(plantInfoId);
	}
	@Override
	protected void onStart() {
		super.onStart();
		// Set again on every start, replacing the earlier listener. Returning true consumes the
		// event before the ScrollView handles it, so the page cannot scroll while isUnitOperation
		// is true; returning false lets it scroll normally.
		root_scrollview.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return isUnitOperation;
			}
		});
	}

	/**
	 * Requests the table shown by the fourth report tab; the JSON text goes to report_5 and
	 * reportHandler message 5.
	 */
	private void initZhongFive(String time,String type,final String plantInfoId) {
		final String url = commonFields.getURL("URL_REPORTMULTDATALIST");

		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		// queryTime is sent only after the user has picked a month for this report, so the time
		// argument has no effect while newTypeFive is empty.
		if(!"".equals(newTypeFive)) {
			params.put("queryTime",time);
		}
		params.put("returnType",type);
		// Every call site passes isGshbMark here, so the merged view sends "-1".
		params.put("plantInfoId",plantInfoId);

		// Only success is handled: an error response leaves report_5 and the table as they were.
		client.get(url, params, new HttpResponseHandler(ZHJHActivity.this, null) {
			@Override
			public void success(JSONObject jsonObject) {
				try {
					report_5 = jsonObject + "";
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
	 * Same steps as initZhongFive for the third report tab: report_3 and message 3, gated by
	 * newTypeThree.
	 */
	private void initZhongThird(String time,String type,final String plantInfoId) {
		final String url = commonFields.getURL("URL_REPORTPOWERDATALIST");

		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		if(!"".equals(newTypeThree)) {
			params.put("queryTime",time);
		}
		params.put("returnType",type);
		params.put("plantInfoId",plantInfoId);

		client.get(url, params, new HttpResponseHandler(ZHJHActivity.this, null) {
			@Override
			public void success(JSONObject jsonObject) {
				try {
					report_3 = jsonObject + "";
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
	 * Same steps for the second report tab: report_2 and message 2, gated by newTypeTwo.
	 */
	private void initZhongSecond(String time,String type,final String plantInfoId) {
		final String url = commonFields.getURL("URL_REPORTCOALDATALIST");

		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		if(!"".equals(newTypeTwo)) {
			params.put("queryTime",time);
		}
		params.put("returnType",type);
		params.put("plantInfoId",plantInfoId);

		client.get(url, params, new HttpResponseHandler(ZHJHActivity.this, null) {
			@Override
			public void success(JSONObject jsonObject) {
				try {
					report_2 = jsonObject + "";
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
	 * Same steps for the first report tab: report_1 and message 1, gated by newTypeOne.
	 */
	private void initZhongData(String time,String type,final String plantInfoId) {
		final String url = commonFields.getURL("URL_REPORTHEARTDATALIST");

		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		if(!"".equals(newTypeOne)) {
			params.put("queryTime",time);
		}
		params.put("returnType",type);
		params.put("plantInfoId",plantInfoId);

		client.get(url, params, new HttpResponseHandler(ZHJHActivity.this, null) {
			@Override
			public void success(JSONObject jsonObject) {
				try {
					report_1 = jsonObject + "";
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
	 * Fetches the base figures. The plant-only sections are shown or hidden before the request,
	 * from plantInfoId alone, so their visibility is set even when the request fails.
	 */
	private void initData() {
		final String url = commonFields.getURL("URL_ALLBASEDATAS");

		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		// With a plant, its id is sent and the environmental and basic-info sections are shown;
		// without one, no id parameter is sent, the more-details link is shown and cw_ll depends
		// on module id "1".
		if(!"".equals(plantInfoId)) {
			params.put("plantInfoId",plantInfoId);
			hbjc_ll.setVisibility(View.VISIBLE);
			jbxx_is_visiable.setVisibility(View.VISIBLE);
			more_detail_click.setVisibility(View.GONE);
		} else {
			hbjc_ll.setVisibility(View.GONE);
			jbxx_is_visiable.setVisibility(View.GONE);
			more_detail_click.setVisibility(View.VISIBLE);
			// This overrides the cw_ll visibility that initUI set for the "home" mark: in the
			// merged view only module "1" keeps it visible.
			if ("1".equals(userModel.getModuleId())) {
				cw_ll.setVisibility(View.VISIBLE);
			} else {
				cw_ll.setVisibility(View.GONE);
			}
		}

		client.get(url, params, new HttpResponseHandler(ZHJHActivity.this, null) {
			@Override
			public void success(JSONObject jsonObject) {
				try {
					allBaseDatas = jsonObject + "";
					// mHandler message 1 parses allBaseDatas on the main thread.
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
	 * Created with no Looper argument while the activity is constructed, so it is bound to the
	 * main looper and may update views. Messages 1, 2, 3 and 5 parse report_1, report_2, report_3
	 * and report_5; 6 and 7 rebuild the unit list.
	 */
	Handler reportHandler = new Handler() {
		@SuppressLint("NewApi") @Override
		public void handleMessage(android.os.Message msg) {
			JSONArray jsonArray1;
			JSONArray jsonArray2;
			JSONArray jsonArray3;
			JSONArray jsonArray5;
			JSONObject jsonObject1;
			JSONObject jsonObject2;
			JSONObject jsonObject3;
			JSONObject jsonObject5;
			String tempTime ="";
			switch (msg.what) {
			case 1 :
				try {
					jsonObject1 = new JSONObject(report_1);
					// The sign value is turned to text and parsed again as an array; only element
					// 0 is read and an empty array selects the placeholder branch. A missing key
					// or unparsable text throws JSONException, which the catch logs, leaving the
					// table as it was.
					jsonArray1 =  new JSONArray(""+jsonObject1.get("sign"));
					if(jsonArray1.length() > 0) {
						tempTime = jsonObject1.getString("month");
						// Pads a one-digit month: "3" becomes "03" while "11" is kept, so the
						// label always has a two-digit month.
						if(tempTime.length() <= 1) {
							tempTime = "0" + tempTime;
						} 
						typeTimeOne = jsonObject1.getString("yaer") + "-" + tempTime;
						// Each report response writes the shared report_time label, whichever
						// report tab is selected; bbController later restores the selected
						// report's own month.
						report_time.setText(typeTimeOne);
						// The arrows are made visible first because an earlier response may have
						// hidden them; the checks below hide them again value by value.
						monthLastYuarImg.setVisibility(View.VISIBLE);
						monthLastMonthImg.setVisibility(View.VISIBLE);
						leijiLastYearImg.setVisibility(View.VISIBLE);
						leijiLastMonthImg.setVisibility(View.VISIBLE);
						// 热耗报表数据
						monthPlan.setText(SystemHelper.formatTosepara(((JSONObject)jsonArray1.get(0)).getJSONObject("monthDoIt").getString("monthPlan")));
						// Every cell goes through SystemHelper.formatTosepara. A missing key in
						// any nested object throws and skips the rest of this case, including the
						// arrow checks.
						monthTrue.setText(SystemHelper.formatTosepara(((JSONObject)jsonArray1.get(0)).getJSONObject("monthDoIt").getString("monthAct")));
						monthFinish.setText(SystemHelper.formatTosepara(((JSONObject)jsonArray1.get(0)).getJSONObject("monthDoIt").getString("monthPercent")));
						monthLastYuar.setText(SystemHelper.formatTosepara(((JSONObject)jsonArray1.get(0)).getJSONObject("monthDoIt").getString("monthCol")));
						monthLastMonth.setText(SystemHelper.formatTosepara(((JSONObject)jsonArray1.get(0)).getJSONObject("monthDoIt").getString("monthFell")));
						
						leijiPlan.setText(SystemHelper.formatTosepara(((JSONObject)jsonArray1.get(0)).getJSONObject("yearDoIt").getString("yearPlan")));
						leijiTrue.setText(SystemHelper.formatTosepara(((JSONObject)jsonArray1.get(0)).getJSONObject("yearDoIt").getString("yearAct")));
						leijiFinish.setText(SystemHelper.formatTosepara(((JSONObject)jsonArray1.get(0)).getJSONObject("yearDoIt").getString("yearPercent")));
						leijiLastYear.setText(SystemHelper.formatTosepara(((JSONObject)jsonArray1.get(0)).getJSONObject("yearDoIt").getString("yearCol")));
						leijiLastMonth.setText(SystemHelper.formatTosepara(((JSONObject)jsonArray1.get(0)).getJSONObject("yearDoIt").getString("yearFell")));

						companyPlan.setText(SystemHelper.formatTosepara(((JSONObject)jsonArray1.get(0)).getJSONObject("companyYearPlan").getString("companyPlan")));
						companyTrue.setText(SystemHelper.formatTosepara(((JSONObject)jsonArray1.get(0)).getJSONObject("companyYearPlan").getString("companyPercent")));

						gdcCurrentMonth.setText(SystemHelper.formatTosepara(((JSONObject)jsonArray1.get(0)).getJSONObject("ele").getString("eleMonth")));
						gdcCurrentLeiji.setText(SystemHelper.formatTosepara(((JSONObject)jsonArray1.get(0)).getJSONObject("ele").getString("eleSum")));

						grCurrentMonth.setText(SystemHelper.formatTosepara(((JSONObject)jsonArray1.get(0)).getJSONObject("coal").getString("coalMonth")));
						grCurrentLeiji.setText(SystemHelper.formatTosepara(((JSONObject)jsonArray1.get(0)).getJSONObject("coal").getString("coalSum")));
						
						// The same values are formatted again so the arrow checks compare exactly
						// the text that is displayed.
						String monthCol1 = SystemHelper.formatTosepara(((JSONObject)jsonArray1.get(0)).getJSONObject("monthDoIt").getString("monthCol"));
						String monthFell1 = SystemHelper.formatTosepara(((JSONObject)jsonArray1.get(0)).getJSONObject("monthDoIt").getString("monthFell"));

						String yearCol1 = SystemHelper.formatTosepara(((JSONObject)jsonArray1.get(0)).getJSONObject("yearDoIt").getString("yearCol"));
						String yearFell1 = SystemHelper.formatTosepara(((JSONObject)jsonArray1.get(0)).getJSONObject("yearDoIt").getString("yearFell"));

						// Arrow rule used for every arrow in this handler: "0.00", "-  -" or "0"
						// hides it; other text containing "-" gets xiajiantou, the rest
						// shangjiantou. So "-1.25" gives xiajiantou and "2.30" shangjiantou. "-
						// -" must be tested before the "-" check because it also contains a dash.
						if("0.00".equals(monthCol1)||"-  -".equals(monthCol1)||"0".equals(monthCol1)) {
							monthLastYuarImg.setVisibility(View.GONE);
						} else {
							if(monthCol1.contains("-")) {
								monthLastYuarImg.setImageResource(R.drawable.xiajiantou);
							} else {
								monthLastYuarImg.setImageResource(R.drawable.shangjiantou);
							}
						}
						if("0.00".equals(monthFell1)||"-  -".equals(monthFell1)||"0".equals(monthFell1)) {
							monthLastMonthImg.setVisibility(View.GONE);
						} else {
							if(monthFell1.contains("-")) {
								monthLastMonthImg.setImageResource(R.drawable.xiajiantou);
							} else {
								monthLastMonthImg.setImageResource(R.drawable.shangjiantou);
							}
						}
						if("0.00".equals(yearCol1)||"-  -".equals(yearCol1)||"0".equals(yearCol1)) {
							leijiLastYearImg.setVisibility(View.GONE);
						} else {
							if(yearCol1.contains("-")) {
								leijiLastYearImg.setImageResource(R.drawable.xiajiantou);
							} else {
								leijiLastYearImg.setImageResource(R.drawable.shangjiantou);
							}
						}
						if("0.00".equals(yearFell1)||"-  -".equals(yearFell1)||"0".equals(yearFell1)) {
							leijiLastMonthImg.setVisibility(View.GONE);
						} else {
							if(yearFell1.contains("-")) {
								leijiLastMonthImg.setImageResource(R.drawable.xiajiantou);
							} else {
								leijiLastMonthImg.setImageResource(R.drawable.shangjiantou);
							}
						}
					} else {
						// With an empty array the label falls back to last month only while no
						// month has been picked; after a pick it keeps the month the confirm
						// button wrote.
						if("".equals(newTypeOne)) {
			        		report_time.setText(SystemHelper.GetLastMonth());
			        	}
						// "-  -" is the placeholder used throughout this file, and the arrow
						// checks treat it as no value.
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
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			// Second report table, following the same steps as case 1 but with four more arrows.
			case 2:
				try {
					jsonObject2 = new JSONObject(report_2);
					jsonArray2 =  new JSONArray(""+jsonObject2.get("sign"));
					if(jsonArray2.length() > 0) {
						tempTime = jsonObject2.getString("month");
						if(tempTime.length() <= 1) {
							tempTime = "0" + tempTime;
						} 
						typeTimeTwo = jsonObject2.getString("year") + "-" + tempTime;
						report_time.setText(typeTimeTwo);
						monthLastYuarImgSec.setVisibility(View.VISIBLE);
						monthLastMonthImgSec.setVisibility(View.VISIBLE);
						leijiLastYearImgSec.setVisibility(View.VISIBLE);
						leijiLastMonthImgSec.setVisibility(View.VISIBLE);
						// The Last1 to Last4 arrows belong to the companyYearPlan and ele values
						// read below.
						leijiLastYearImgSecLast1.setVisibility(View.VISIBLE);
						leijiLastYearImgSecLast2.setVisibility(View.VISIBLE);
						leijiLastYearImgSecLast3.setVisibility(View.VISIBLE);
						leijiLastYearImgSecLast4.setVisibility(View.VISIBLE);
						// 煤耗报表数据
						monthPlanSec.setText(SystemHelper.formatTosepara(((JSONObject)jsonArray2.get(0)).getJSONObject("monthDoIt").getString("monthPlan")));
						monthTrueSec.setText(SystemHelper.formatTosepara(((JSONObject)jsonArray2.get(0)).getJSONObject("monthDoIt").getString("monthAct")));
						monthFinishSec.setText(SystemHelper.formatTosepara(((JSONObject)jsonArray2.get(0)).getJSONObject("monthDoIt").getString("monthPercent")));
						monthLastYuarSec.setText(SystemHelper.formatTosepara(((JSONObject)jsonArray2.get(0)).getJSONObject("monthDoIt").getString("monthCol")));
						monthLastMonthSec.setText(SystemHelper.formatTosepara(((JSONObject)jsonArray2.get(0)).getJSONObject("monthDoIt").getString("monthFell")));
						
						leijiPlanSec.setText(SystemHelper.formatTosepara(((JSONObject)jsonArray2.get(0)).getJSONObject("yearDoIt").getString("yearPlan")));
						leijiTrueSec.setText(SystemHelper.formatTosepara(((JSONObject)jsonArray2.get(0)).getJSONObject("yearDoIt").getString("yearAct")));
						leijiFinishSec.setText(SystemHelper.formatTosepara(((JSONObject)jsonArray2.get(0)).getJSONObject("yearDoIt").getString("yearPercent")));
						leijiLastYearSec.setText(SystemHelper.formatTosepara(((JSONObject)jsonArray2.get(0)).getJSONObject("yearDoIt").getString("yearCol")));
						leijiLastMonthSec.setText(SystemHelper.formatTosepara(((JSONObject)jsonArray2.get(0)).getJSONObject("yearDoIt").getString("yearFell")));

						// In this report companyYearPlan and ele carry the Fd-suffixed keys
						// instead of the keys case 1 reads, so the matching cells show different
						// fields.
						companyPlanSec.setText(SystemHelper.formatTosepara(((JSONObject)jsonArray2.get(0)).getJSONObject("companyYearPlan").getString("monthActFd")));
						companyLastYearSec.setText(SystemHelper.formatTosepara(((JSONObject)jsonArray2.get(0)).getJSONObject("companyYearPlan").getString("monthColFd")));
						companyLastMonthSec.setText(SystemHelper.formatTosepara(((JSONObject)jsonArray2.get(0)).getJSONObject("companyYearPlan").getString("monthFellFd")));

						fdmhPlanSec.setText(SystemHelper.formatTosepara(((JSONObject)jsonArray2.get(0)).getJSONObject("ele").getString("yearActFd")));
						fdmhLastYearSec.setText(SystemHelper.formatTosepara(((JSONObject)jsonArray2.get(0)).getJSONObject("ele").getString("yearColFd")));
						fdmhLastMonthSec.setText(SystemHelper.formatTosepara(((JSONObject)jsonArray2.get(0)).getJSONObject("ele").getString("yearFellFd")));

						String monthCol2 = SystemHelper.formatTosepara(((JSONObject)jsonArray2.get(0)).getJSONObject("monthDoIt").getString("monthCol"));
						String monthFell2 = SystemHelper.formatTosepara(((JSONObject)jsonArray2.get(0)).getJSONObject("monthDoIt").getString("monthFell"));

						String yearCol2 = SystemHelper.formatTosepara(((JSONObject)jsonArray2.get(0)).getJSONObject("yearDoIt").getString("yearCol"));
						String yearFell2 = SystemHelper.formatTosepara(((JSONObject)jsonArray2.get(0)).getJSONObject("yearDoIt").getString("yearFell"));
						
						// Inputs for the Last1 to Last4 arrows, in that order: monthColFd,
						// monthFellFd, yearColFd and yearFellFd.
						String monthCol2Fd = SystemHelper.formatTosepara(((JSONObject)jsonArray2.get(0)).getJSONObject("companyYearPlan").getString("monthColFd"));
						String monthFell2Fd = SystemHelper.formatTosepara(((JSONObject)jsonArray2.get(0)).getJSONObject("companyYearPlan").getString("monthFellFd"));

						String yearCol2Fd = SystemHelper.formatTosepara(((JSONObject)jsonArray2.get(0)).getJSONObject("ele").getString("yearColFd"));
						String yearFell2Fd = SystemHelper.formatTosepara(((JSONObject)jsonArray2.get(0)).getJSONObject("ele").getString("yearFellFd"));
						if("0.00".equals(monthCol2)||"-  -".equals(monthCol2)||"0".equals(monthCol2)) {
							monthLastYuarImgSec.setVisibility(View.GONE);
						} else {
							if(monthCol2.contains("-")) {
								monthLastYuarImgSec.setImageResource(R.drawable.xiajiantou);
							} else {
								monthLastYuarImgSec.setImageResource(R.drawable.shangjiantou);
							}
						}
						if("0.00".equals(monthFell2)||"-  -".equals(monthFell2)||"0".equals(monthFell2)) {
							monthLastMonthImgSec.setVisibility(View.GONE);
						} else {
							if(monthFell2.contains("-")) {
								monthLastMonthImgSec.setImageResource(R.drawable.xiajiantou);
							} else {
								monthLastMonthImgSec.setImageResource(R.drawable.shangjiantou);
							}
						}
						if("0.00".equals(yearCol2)||"-  -".equals(yearCol2)||"0".equals(yearCol2)) {
							leijiLastYearImgSec.setVisibility(View.GONE);
						} else {
							if(yearCol2.contains("-")) {
								leijiLastYearImgSec.setImageResource(R.drawable.xiajiantou);
							} else {
								leijiLastYearImgSec.setImageResource(R.drawable.shangjiantou);
							}
						}
						if("0.00".equals(yearFell2)||"-  -".equals(yearFell2)||"0".equals(yearFell2)) {
							leijiLastMonthImgSec.setVisibility(View.GONE);
						} else {
							if(yearFell2.contains("-")) {
								leijiLastMonthImgSec.setImageResource(R.drawable.xiajiantou);
							} else {
								leijiLastMonthImgSec.setImageResource(R.drawable.shangjiantou);
							}
						}
						
						if("0.00".equals(monthCol2Fd)||"-  -".equals(monthCol2Fd)||"0".equals(monthCol2Fd)) {
							leijiLastYearImgSecLast1.setVisibility(View.GONE);
						} else {
							if(monthCol2Fd.contains("-")) {
								leijiLastYearImgSecLast1.setImageResource(R.drawable.xiajiantou);
							} else {
								leijiLastYearImgSecLast1.setImageResource(R.drawable.shangjiantou);
							}
						}
						if("0.00".equals(monthFell2Fd)||"-  -".equals(monthFell2Fd)||"0".equals(monthFell2Fd)) {
							leijiLastYearImgSecLast2.setVisibility(View.GONE);
						} else {
							if(monthFell2Fd.contains("-")) {
								leijiLastYearImgSecLast2.setImageResource(R.drawable.xiajiantou);
							} else {
								leijiLastYearImgSecLast2.setImageResource(R.drawable.shangjiantou);
							}
						}
						if("0.00".equals(yearCol2Fd)||"-  -".equals(yearCol2Fd)||"0".equals(yearCol2Fd)) {
							leijiLastYearImgSecLast3.setVisibility(View.GONE);
						} else {
							if(yearCol2Fd.contains("-")) {
								leijiLastYearImgSecLast3.setImageResource(R.drawable.xiajiantou);
							} else {
								leijiLastYearImgSecLast3.setImageResource(R.drawable.shangjiantou);
							}
						}
						if("0.00".equals(yearFell2Fd)||"-  -".equals(yearFell2Fd)||"0".equals(yearFell2Fd)) {
							leijiLastYearImgSecLast4.setVisibility(View.GONE);
						} else {
							if(yearFell2Fd.contains("-")) {
								leijiLastYearImgSecLast4.setImageResource(R.drawable.xiajiantou);
							} else {
								leijiLastYearImgSecLast4.setImageResource(R.drawable.shangjiantou);
							}
						}
					} else {
						if("".equals(newTypeTwo)) {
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
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			// Third report table; here the ele object fills four cells: eleMonth, elePercent,
			// eleSum and eleOver.
			case 3 :
				try {
					jsonObject3 = new JSONObject(report_3);
					jsonArray3 =  new JSONArray(""+jsonObject3.get("sign"));

					if(jsonArray3.length() > 0) {
						tempTime = jsonObject3.getString("month");
						if(tempTime.length() <= 1) {
							tempTime = "0" + tempTime;
						} 
						typeTimeThree = jsonObject3.getString("year") + "-" + tempTime;
						report_time.setText(typeTimeThree);
						monthLastYuarImgThird.setVisibility(View.VISIBLE);
						monthLastMonthImgThird.setVisibility(View.VISIBLE);
						leijiLastYearImgThird.setVisibility(View.VISIBLE);
						leijiLastMonthImgThird.setVisibility(View.VISIBLE);
						// 发电报表数据
						monthPlanThird.setText(SystemHelper.formatTosepara(((JSONObject)jsonArray3.get(0)).getJSONObject("monthDoIt").getString("monthPlan")));
						monthTrueThird.setText(SystemHelper.formatTosepara(((JSONObject)jsonArray3.get(0)).getJSONObject("monthDoIt").getString("monthAct")));
						monthFinishThird.setText(SystemHelper.formatTosepara(((JSONObject)jsonArray3.get(0)).getJSONObject("monthDoIt").getString("monthPercent")));
						monthLastYuarThird.setText(SystemHelper.formatTosepara(((JSONObject)jsonArray3.get(0)).getJSONObject("monthDoIt").getString("monthCol")));
						monthLastMonthThird.setText(SystemHelper.formatTosepara(((JSONObject)jsonArray3.get(0)).getJSONObject("monthDoIt").getString("monthFell")));
						
						leijiPlanThird.setText(SystemHelper.formatTosepara(((JSONObject)jsonArray3.get(0)).getJSONObject("yearDoIt").getString("yearPlan")));
						leijiTrueThird.setText(SystemHelper.formatTosepara(((JSONObject)jsonArray3.get(0)).getJSONObject("yearDoIt").getString("yearAct")));
						leijiFinishThird.setText(SystemHelper.formatTosepara(((JSONObject)jsonArray3.get(0)).getJSONObject("yearDoIt").getString("yearPercent")));
						leijiLastYearThird.setText(SystemHelper.formatTosepara(((JSONObject)jsonArray3.get(0)).getJSONObject("yearDoIt").getString("yearCol")));
						leijiLastMonthThird.setText(SystemHelper.formatTosepara(((JSONObject)jsonArray3.get(0)).getJSONObject("yearDoIt").getString("yearFell")));

						companyPlanThird.setText(SystemHelper.formatTosepara(((JSONObject)jsonArray3.get(0)).getJSONObject("companyYearPlan").getString("companyPlan")));
						companyTrueThird.setText(SystemHelper.formatTosepara(((JSONObject)jsonArray3.get(0)).getJSONObject("companyYearPlan").getString("companyPercent")));

						gdcCurrentMonthThird.setText(SystemHelper.formatTosepara(((JSONObject)jsonArray3.get(0)).getJSONObject("ele").getString("eleMonth")));
						gdcCurrentLeijiThird.setText(SystemHelper.formatTosepara(((JSONObject)jsonArray3.get(0)).getJSONObject("ele").getString("elePercent")));
						gdcCurrentNewThird.setText(SystemHelper.formatTosepara(((JSONObject)jsonArray3.get(0)).getJSONObject("ele").getString("eleSum")));
						gdcCurrentThird.setText(SystemHelper.formatTosepara(((JSONObject)jsonArray3.get(0)).getJSONObject("ele").getString("eleOver")));

						String monthCol3 = SystemHelper.formatTosepara(((JSONObject)jsonArray3.get(0)).getJSONObject("monthDoIt").getString("monthCol"));
						String monthFell3 = SystemHelper.formatTosepara(((JSONObject)jsonArray3.get(0)).getJSONObject("monthDoIt").getString("monthFell"));

						String yearCol3 = SystemHelper.formatTosepara(((JSONObject)jsonArray3.get(0)).getJSONObject("yearDoIt").getString("yearCol"));
						String yearFell3 = SystemHelper.formatTosepara(((JSONObject)jsonArray3.get(0)).getJSONObject("yearDoIt").getString("yearFell"));
						if("0.00".equals(monthCol3)||"-  -".equals(monthCol3)||"0".equals(monthCol3)) {
							monthLastYuarImgThird.setVisibility(View.GONE);
						} else {
							if(monthCol3.contains("-")) {
								monthLastYuarImgThird.setImageResource(R.drawable.xiajiantou);
							} else {
								monthLastYuarImgThird.setImageResource(R.drawable.shangjiantou);
							}
						}
						if("0.00".equals(monthFell3)||"-  -".equals(monthFell3)||"0".equals(monthFell3)) {
							monthLastMonthImgThird.setVisibility(View.GONE);
						} else {
							if(monthFell3.contains("-")) {
								monthLastMonthImgThird.setImageResource(R.drawable.xiajiantou);
							} else {
								monthLastMonthImgThird.setImageResource(R.drawable.shangjiantou);
							}
						}
						if("0.00".equals(yearCol3)||"-  -".equals(yearCol3)||"0".equals(yearCol3)) {
							leijiLastYearImgThird.setVisibility(View.GONE);
						} else {
							if(yearCol3.contains("-")) {
								leijiLastYearImgThird.setImageResource(R.drawable.xiajiantou);
							} else {
								leijiLastYearImgThird.setImageResource(R.drawable.shangjiantou);
							}
						}
						if("0.00".equals(yearFell3)||"-  -".equals(yearFell3)||"0".equals(yearFell3)) {
							leijiLastMonthImgThird.setVisibility(View.GONE);
						} else {
							if(yearFell3.contains("-")) {
								leijiLastMonthImgThird.setImageResource(R.drawable.xiajiantou);
							} else {
								leijiLastMonthImgThird.setImageResource(R.drawable.shangjiantou);
							}
						}
					} else {
						if("".equals(newTypeThree)) {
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
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			// Fourth report tab, posted as message 5 by initZhongFive. Only the two Fell values
			// get arrows.
			case 5 :
				try {
					jsonObject5 = new JSONObject(report_5);
					jsonArray5 =  new JSONArray(""+jsonObject5.get("sign"));

					if(jsonArray5.length() > 0) {
						tempTime = jsonObject5.getString("month");
						if(tempTime.length() <= 1) {
							tempTime = "0" + tempTime;
						} 
						typeTimeFive = jsonObject5.getString("year") + "-" + tempTime;
						report_time.setText(typeTimeFive);
						
						fiveTBImg.setVisibility(View.VISIBLE);
						fiveSecTBImg.setVisibility(View.VISIBLE);
						// 综合电量完成情况数据
						fiveSJ.setText(SystemHelper.formatTosepara(((JSONObject)jsonArray5.get(0)).getJSONObject("monthDoIt").getString("monthPlan")));
						// The cells are filled in key order: fiveSJ gets monthPlan, fiveLJ
						// monthAct, fiveLastSJ monthPercent, fiveLastLJ monthCol and fiveTB
						// monthFell; the yearDoIt row below follows the same order.
						fiveLJ.setText(SystemHelper.formatTosepara(((JSONObject)jsonArray5.get(0)).getJSONObject("monthDoIt").getString("monthAct")));
						fiveLastSJ.setText(SystemHelper.formatTosepara(((JSONObject)jsonArray5.get(0)).getJSONObject("monthDoIt").getString("monthPercent")));
						fiveLastLJ.setText(SystemHelper.formatTosepara(((JSONObject)jsonArray5.get(0)).getJSONObject("monthDoIt").getString("monthCol")));
						fiveTB.setText(SystemHelper.formatTosepara(((JSONObject)jsonArray5.get(0)).getJSONObject("monthDoIt").getString("monthFell")));
						
						fiveSecSJ.setText(SystemHelper.formatTosepara(((JSONObject)jsonArray5.get(0)).getJSONObject("yearDoIt").getString("yearPlan")));
						fiveSecLJ.setText(SystemHelper.formatTosepara(((JSONObject)jsonArray5.get(0)).getJSONObject("yearDoIt").getString("yearAct")));
						fiveSecQNSJ.setText(SystemHelper.formatTosepara(((JSONObject)jsonArray5.get(0)).getJSONObject("yearDoIt").getString("yearPercent")));
						fiveSecQNLJ.setText(SystemHelper.formatTosepara(((JSONObject)jsonArray5.get(0)).getJSONObject("yearDoIt").getString("yearCol")));
						fiveSecTB.setText(SystemHelper.formatTosepara(((JSONObject)jsonArray5.get(0)).getJSONObject("yearDoIt").getString("yearFell")));

						// Only monthActFd and monthColFd of companyYearPlan are shown in this
						// table.
						fiveLastJH.setText(SystemHelper.formatTosepara(((JSONObject)jsonArray5.get(0)).getJSONObject("companyYearPlan").getString("monthActFd")));
						fiveLJYJHB.setText(SystemHelper.formatTosepara(((JSONObject)jsonArray5.get(0)).getJSONObject("companyYearPlan").getString("monthColFd")));

						String monthFell5 = SystemHelper.formatTosepara(((JSONObject)jsonArray5.get(0)).getJSONObject("monthDoIt").getString("monthFell"));
						String yearFell5 = SystemHelper.formatTosepara(((JSONObject)jsonArray5.get(0)).getJSONObject("yearDoIt").getString("yearFell"));
						if("0.00".equals(monthFell5)||"-  -".equals(monthFell5)||"0".equals(monthFell5)) {
							fiveTBImg.setVisibility(View.GONE);
						} else {
							if(monthFell5.contains("-")) {
								fiveTBImg.setImageResource(R.drawable.xiajiantou);
							} else {
								fiveTBImg.setImageResource(R.drawable.shangjiantou);
							}
						}
						if("0.00".equals(yearFell5)||"-  -".equals(yearFell5)||"0".equals(yearFell5)) {
							fiveSecTBImg.setVisibility(View.GONE);
						} else {
							if(yearFell5.contains("-")) {
								fiveSecTBImg.setImageResource(R.drawable.xiajiantou);
							} else {
								fiveSecTBImg.setImageResource(R.drawable.shangjiantou);
							}
						}
					} else {
						if("".equals(newTypeFive)) {
			        		report_time.setText(SystemHelper.GetLastMonth());
			        	}
						// 综合电量完成情况数据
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
			// Both unit-state outcomes go to dealUnitData; on failure queryUnitData has already
			// cleared unitResult, so the placeholders appear.
			case 6:
				dealUnitData();
				break;
			case 7:
				dealUnitData();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Handles the base-data response from initData and, created the same way as reportHandler,
	 * runs on the main thread. Any getString on a missing key throws JSONException, which ends the
	 * case and leaves the remaining views as they were.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			try {
				switch (msg.what) {
				case 1:
					JSONObject jsonObject = new JSONObject(allBaseDatas);
					
					// Only currentLoad goes through StringUtil.formatOne; ml, hm, fdl and swdl are
					// shown as sent, and currentPercent gets a "%" appended.
					currentLoad.setText(StringUtil.formatOne(jsonObject.getString("currentLoad")));
					ml.setText(jsonObject.getString("ml"));
					hm.setText(jsonObject.getString("hm"));
					fdl.setText(jsonObject.getString("fdl"));
					swdl.setText(jsonObject.getString("swdl"));
					fhvMain.setText(jsonObject.getString("currentPercent") + "%");
					tzxs.setText("投资形式：" + jsonObject.getString("plantPropertyName"));
					String plantTypeName = jsonObject.getString("plantTypeName");
					// An empty plantTypeName shows a dash placeholder after the label.
					if("".equals(plantTypeName)) {
						dclxSpan.setText("电厂类型：— —");
					} else {
						dclxSpan.setText("电厂类型：" + plantTypeName);
					}
					ringAllData = jsonObject.getString("ring");
					thbData = ringAllData;
					// ringData fills the comparison panel from element 0. ringAllData is kept so
					// thbChange can switch elements without a new request, and thbData is handed
					// to ZHJHTHBActivity.
					ringData(ringAllData);
					// unitTarget is read only for a single plant; in the merged view the unit
					// strips are not built, and initData has hidden their sections. hbjcJZNumber
					// gets the same text as jzAndHbData.
					if(!"".equals(plantInfoId)) {
						jzAndHbData = jsonObject.getString("unitTarget");
						hbjcJZNumber = jsonObject.getString("unitTarget");
						visiableAll();
					}
					break;
				default:
					break;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		};
	};

	/**
	 * Fills the comparison panel from ring element 0; thbChange repeats the same reads for any
	 * index. dataTime1, dataTime2, data1, data2 and dataResult must each hold at least two
	 * entries; a shorter array or missing key throws JSONException, leaving the later views unset,
	 * and the catch logs it.
	 */
	private void ringData(String ringAllData) {
		try {
			JSONArray ring = new JSONArray(ringAllData);
			
			// Saved for ZHJHTHBActivity; thbChange overwrites both from the element it shows.
			thbTime = (String) ((JSONObject)ring.get(0)).getJSONArray("dataTime1").get(0);
			thbInitData = (String) ((JSONObject)ring.get(0)).getJSONArray("data1").get(0);
			
			tongBiTime1.setText((String) ((JSONObject)ring.get(0)).getJSONArray("dataTime1").get(0));
			tongBiTime2.setText((String) ((JSONObject)ring.get(0)).getJSONArray("dataTime1").get(1));
			huanBiTime1.setText((String) ((JSONObject)ring.get(0)).getJSONArray("dataTime2").get(0));
			huanBiTime2.setText((String) ((JSONObject)ring.get(0)).getJSONArray("dataTime2").get(1));

			tongBiData1.setText((String) ((JSONObject)ring.get(0)).getJSONArray("data1").get(0));
			tongBiData2.setText((String) ((JSONObject)ring.get(0)).getJSONArray("data1").get(1));
			huanBiData1.setText((String) ((JSONObject)ring.get(0)).getJSONArray("data2").get(0));
			huanBiData2.setText((String) ((JSONObject)ring.get(0)).getJSONArray("data2").get(1));
	
			// The "%" is stripped for display, so "-3.2%" shows as "-3.2".
			tongBiDataResult.setText(((String) ((JSONObject)ring.get(0)).getJSONArray("dataResult").get(0)).replace("%", ""));
			huanBiDataResult.setText(((String) ((JSONObject)ring.get(0)).getJSONArray("dataResult").get(1)).replace("%", ""));
			String flagOne = ((JSONObject)ring.get(0)).getString("flagOne");
			String flagTwo = ((JSONObject)ring.get(0)).getString("flagTwo");
			// A flagOne of "-1" gives green text with xiajiantou; any other flag gives red with
			// shangjiantou. The colour follows the flag, not the sign of the number.
			if("-1".equals(flagOne)) {
				tongBiDataResult.setTextColor(getResources().getColor(R.color.green));
				tongBiMark.setImageResource(R.drawable.xiajiantou);
			} else {
				tongBiDataResult.setTextColor(getResources().getColor(R.color.red));
				tongBiMark.setImageResource(R.drawable.shangjiantou);
			}
			// INVISIBLE keeps the arrow's space so the row does not shift. Only an exact "0" after
			// stripping hides it, so "0.00%" still shows the arrow.
			if("0".equals(((String) ((JSONObject)ring.get(0)).getJSONArray("dataResult").get(0)).replace("%", ""))) {
				tongBiMark.setVisibility(View.INVISIBLE);
			} else {
				tongBiMark.setVisibility(View.VISIBLE);
			}
			if("-1".equals(flagTwo)) {
				huanBiDataResult.setTextColor(getResources().getColor(R.color.green));
				huanBiMark.setImageResource(R.drawable.xiajiantou);
			} else {
				huanBiDataResult.setTextColor(getResources().getColor(R.color.red));
				huanBiMark.setImageResource(R.drawable.shangjiantou);
			}
			if("0".equals(((String) ((JSONObject)ring.get(0)).getJSONArray("dataResult").get(1)).replace("%", ""))) {
				huanBiMark.setVisibility(View.INVISIBLE);
			} else {
				huanBiMark.setVisibility(View.VISIBLE);
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Rebuilds both unit tab strips from jzAndHbData and fills the cells of the selected unit in
	 * each. Tab clicks call it again, so each call discards the old strips and builds new ones.
	 */
	private void visiableAll() {
		try {
			// A HorizontalScrollView accepts only one direct child, so the old strip has to be
			// removed before the new one is added at the end.
			jbxx_jz_hscroll.removeAllViews();
			hbjc_jz_hscroll.removeAllViews();
			jbxx_jz_ll = new LinearLayout(this);
			jbxx_jz_ll.setOrientation(LinearLayout.HORIZONTAL);
			hbjc_jz_ll = new LinearLayout(this);
			hbjc_jz_ll.setOrientation(LinearLayout.HORIZONTAL);
			
			JSONArray jsonArray = new JSONArray(jzAndHbData);
			jbxx_jz_ll.removeAllViews();
			hbjc_jz_ll.removeAllViews();
			// Strip width is one tab width times the unit count: with screenWidth 1020 and three
			// units, 255 × 3 = 765 px. The 35 dp height equals a tab's 30 dp label plus 3 dp
			// margin and 2 dp line. Both strips share this params object.
			LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(screenWidth / 4 * jsonArray.length(), commonFields.dip2px(35f));
			titleParams.leftMargin = commonFields.dip2px(10f);
			jbxx_jz_ll.setLayoutParams(titleParams);
			hbjc_jz_ll.setLayoutParams(titleParams);
	
			for (int i = 0; i < jsonArray.length(); i++) {
				String unitTabName = ((JSONObject)jsonArray.get(i)).getString("unit_Name") + "机组";
				LinearLayout textView_ll_jbxx;
				// Only the selected index fills the detail cells and sets jzzbId and jzzbName; if
				// jbxxJzMark is not below the unit count, no tab is highlighted and the previous
				// values stay.
				if(i == jbxxJzMark) {
					jzzbName = unitTabName;
					jzzbId = ((JSONObject)jsonArray.get(i)).getString("unit_id");
					textView_ll_jbxx = getJzTvLl(ZHJHActivity.this, unitTabName,1);
					// returnNums turns null, undefined or empty values into "0" before display.
					yougong.setText(returnNums(((JSONObject)jsonArray.get(i)).getString("unit_yg")));
					wugong.setText(returnNums(((JSONObject)jsonArray.get(i)).getString("unit_wg")));
					fuhelv.setText(returnNums(((JSONObject)jsonArray.get(i)).getString("unit_percent")));
					liuhuawu.setText(returnNums(((JSONObject)jsonArray.get(i)).getString("unit_flow")));
					danhuawu.setText(returnNums(((JSONObject)jsonArray.get(i)).getString("unit_speed")));
					yancheng.setText(returnNums(((JSONObject)jsonArray.get(i)).getString("unit_coal")));
					difGlxl_1.setText(returnNums(((JSONObject)jsonArray.get(i)).getString("unit_Boiler")));
					difQljrh_1.setText(returnNums(((JSONObject)jsonArray.get(i)).getString("unit_Hrt")));
					difCydl_1.setText(returnNums(((JSONObject)jsonArray.get(i)).getString("unit_Unit")));
					difGdmh_1.setText(returnNums(((JSONObject)jsonArray.get(i)).getString("unit_bse")));
					
					// unit_chaList entries 0, 1, 2 and 4 feed the four cells below; entry 3 is not
					// read. A list with fewer than five entries throws JSONException, which ends
					// the whole rebuild and leaves both scroll views empty.
					String tempJson_1 = "" + (((JSONObject)jsonArray.get(i)).getJSONArray("unit_chaList").get(0));
					String tempJson_2 = "" + (((JSONObject)jsonArray.get(i)).getJSONArray("unit_chaList").get(1));
					String tempJson_3 = "" + (((JSONObject)jsonArray.get(i)).getJSONArray("unit_chaList").get(2));
					String tempJson_4 = "" + (((JSONObject)jsonArray.get(i)).getJSONArray("unit_chaList").get(4));
					
					unitChaList = "" + ((JSONObject)jsonArray.get(i)).getJSONArray("unit_chaList");
					
					// The entry's text is searched for VAL before getString, so an entry without
					// that key shows "0"; a null VAL becomes "" after the replace and then "0" in
					// returnNums.
					if(tempJson_1.contains("VAL")) {
						difGlxl_2.setText(returnNums((""+((JSONObject)((JSONObject)jsonArray.get(i)).getJSONArray("unit_chaList").get(0)).getString("VAL")).replace("null", "")));
					} else {
						difGlxl_2.setText("0");
					}
					if(tempJson_2.contains("VAL")) {
						difQljrh_2.setText(returnNums((""+((JSONObject)((JSONObject)jsonArray.get(i)).getJSONArray("unit_chaList").get(1)).getString("VAL")).replace("null", "")));
					} else {
						difQljrh_2.setText("0");
					}
					if(tempJson_3.contains("VAL")) {
						difCydl_2.setText(returnNums((""+((JSONObject)((JSONObject)jsonArray.get(i)).getJSONArray("unit_chaList").get(2)).getString("VAL")).replace("null", "")));
					} else {
						difCydl_2.setText("0");
					}
					if(tempJson_4.contains("VAL")) {
						difGdmh_2.setText(returnNums((""+((JSONObject)((JSONObject)jsonArray.get(i)).getJSONArray("unit_chaList").get(4)).getString("VAL")).replace("null", "")));
					} else {
						difGdmh_2.setText("0");
					}
					// ygData keeps the selected unit's unit_yg for ZHJHZBFXActivity.
					ygData = returnNums(((JSONObject)jsonArray.get(i)).getString("unit_yg"));
				} else {
					textView_ll_jbxx = getJzTvLl(ZHJHActivity.this, unitTabName,0);
				}
				jbxx_jz_ll.addView(textView_ll_jbxx);
				// The tab's index is stored as its tag; the click handler reads it back into
				// jbxxJzMark and rebuilds both strips.
				textView_ll_jbxx.setTag(i);
				textView_ll_jbxx.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View view) {
						jbxxJzMark = Integer.parseInt(view.getTag()+"");
						visiableAll();
					}
				});
	
				LinearLayout textView_ll_hbjc;
				// The second strip tracks its own selection: it fills the environmental cells and
				// keeps that unit's whole JSON object as text in hbjcData for ZHJHFDSWActivity.
				if(i == hbjcJzMark) {
					hbjcJzzbName= ((JSONObject)jsonArray.get(i)).getString("unit_Name");
					hbjcData = (JSONObject)jsonArray.get(i) + "";
					textView_ll_hbjc = getJzTvLl(ZHJHActivity.this, unitTabName,1);
					nox.setText(returnNums(((JSONObject)jsonArray.get(i)).getString("unit_nox")));
					noxNum.setText(returnNums(((JSONObject)jsonArray.get(i)).getString("unit_nox_num")));
					so2.setText(returnNums(((JSONObject)jsonArray.get(i)).getString("unit_so2")));
					so2Num.setText(returnNums(((JSONObject)jsonArray.get(i)).getString("unit_so2_num")));
					yc.setText(returnNums(((JSONObject)jsonArray.get(i)).getString("unit_yc")));
					ycNum.setText(returnNums(((JSONObject)jsonArray.get(i)).getString("unit_yc_num")));
					// ssfhNumber and fhvNumber take unit_yg and unit_percent of this strip's
					// selected unit, which can differ from the first strip's.
					ssfhNumber = returnNums(((JSONObject)jsonArray.get(i)).getString("unit_yg"));
					fhvNumber =  returnNums(((JSONObject)jsonArray.get(i)).getString("unit_percent"));
				} else {
					textView_ll_hbjc = getJzTvLl(ZHJHActivity.this, unitTabName,0);
				}
				hbjc_jz_ll.addView(textView_ll_hbjc);
				textView_ll_hbjc.setTag(i);
				textView_ll_hbjc.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						hbjcJzMark = Integer.parseInt(view.getTag()+"");
						visiableAll();
					}
				});
			}
			// The strips are attached only after every unit has been processed, so an exception
			// part way through leaves both scroll views empty.
			jbxx_jz_hscroll.addView(jbxx_jz_ll);
			hbjc_jz_hscroll.addView(hbjc_jz_ll);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Chooses the plant and title, sizes tabs and sets up the chart WebView. The branch order
	 * matters: "home" selects the merged view only for module ids other than 3 and 4,
	 * "hbFromProduce" for any module; then module 3 uses the user's plant, module 4 the intent's
	 * plant for mark "produce" or else the user's default plant, and other modules the intent
	 * extras.
	 */
	@SuppressLint("NewApi")
	private void initUI() {
		DisplayMetrics dpMetrics = new DisplayMetrics();  
		getWindow().getWindowManager().getDefaultDisplay().getMetrics(dpMetrics);
		if("home".equals(getIntent().getStringExtra("mark")) && !"3".equals(userModel.getModuleId()) && !"4".equals(userModel.getModuleId())) {
			isGshbMark = "-1";
			title_middle_title.setText("公司合并");
			cw_ll.setVisibility(View.VISIBLE);
		} else if ("hbFromProduce".equals(getIntent().getStringExtra("mark"))) {
			isGshbMark = "-1";
			title_middle_title.setText("公司合并");
		} else if ("3".equals(userModel.getModuleId())) {
			plantInfoId = userModel.getPlantInfoId();
			isGshbMark = plantInfoId;
			plantInfoName = userModel.getPlantInfoName();
			title_middle_title.setText(userModel.getPlantInfoName());
		} else if ("4".equals(userModel.getModuleId())) {
			if ("produce".equals(getIntent().getStringExtra("mark"))) {
				plantInfoId = getIntent().getStringExtra("plantInfoId");
				plantInfoName = getIntent().getStringExtra("plantInfoName");
				title_middle_title.setText(getIntent().getStringExtra("plantInfoName"));
				isGshbMark = plantInfoId;
			} else {
				plantInfoId = userModel.getDefaultPlantInfoId();
				plantInfoName = userModel.getDefaultPlantInfoName();
				title_middle_title.setText(userModel.getDefaultPlantInfoName());
				isGshbMark = userModel.getDefaultPlantInfoId();
			}
		} else {
			plantInfoId = getIntent().getStringExtra("plantInfoId");
			plantInfoName = getIntent().getStringExtra("plantInfoName");
			title_middle_title.setText(plantInfoName);
			isGshbMark = plantInfoId;
		}
		// Computed after the plant branches but before anything that sizes tabs; visiableAll runs
		// only once a response has arrived.
		screenWidth = dpMetrics.widthPixels - commonFields.dip2px(20f);
		title_left_img.setVisibility(View.VISIBLE);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		main_webview = new WebView(getApplicationContext());
		main_webview.setLayoutParams(params);
		webViewLinearLayout.addView(main_webview);
		initWebViewSettings();
		// The merged view loads the chart page without a plant id; a plant adds its id as the
		// plantInfoId query parameter.
		if("".equals(plantInfoId)) {
			main_webview.loadUrl(commonFields.getURL("URL_BASECHARTCURRENTLOAD"));      // 加载网页
		} else {
			main_webview.loadUrl(commonFields.getURL("URL_BASECHARTCURRENTLOAD") + "?plantInfoId=" + plantInfoId);      // 加载网页
		}
		main_webview.setWebViewClient(new WebViewClient() {
			@Override  
			public boolean shouldOverrideUrlLoading(WebView view, String url) {	
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// For a failed load onReceivedError runs before onPageFinished, so the page is
				// shown only when its load raised no error.
				if(!isError) {
					main_webview.setVisibility(View.VISIBLE);
				}
				// The next load starts without the failed one's mark.
				isError = false;
			}
			
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// The dialog's button only closes it; the WebView stays invisible until a later
				// load finishes without an error.
				main_webview.removeAllViews();
				new AlertDialog.Builder(ZHJHActivity.this,
						AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
						.setTitle("提示")
						.setIcon(android.R.drawable.btn_star_big_on)
						.setMessage("加载失败，可能网络不好，请退出，重新加载!")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog,
											int which) {
									}
								}).show();
				isError = true;
				main_webview.setVisibility(View.INVISIBLE);
			}
		});
		// Selects chart 1 in the page; changeLoadChart posts the call, so it runs after initUI has
		// returned.
		changeLoadChart(1);
	}

	private void initWebViewSettings() {
		WebSettings webSettings = main_webview.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setPluginState(WebSettings.PluginState.ON);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setSupportZoom(true); //支持缩放
		webSettings.setBuiltInZoomControls(true); //启用内置缩放装置
		webSettings.setDisplayZoomControls(false); //禁用放大缩小按钮
		// The cache mode set here is replaced by the network check below: LOAD_DEFAULT when a
		// network is available, LOAD_CACHE_ELSE_NETWORK otherwise.
		webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		webSettings.setAllowFileAccess(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true); // 支持通过JS打开新窗口
		webSettings.setLoadsImagesAutomatically(true); // 支持自动加载图片
		webSettings.setDefaultTextEncodingName("utf-8");//设置编码格式
		// 根据当前网络状态加载
		if (NetWorkUtil.isNetworkAvailable(this)) {
			webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		} else {
			webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		}
		webSettings.setDomStorageEnabled(true);
		webSettings.setDatabaseEnabled(true);
		webSettings.setAppCacheEnabled(true);
		// 设置应用缓存路径
		webSettings.setAppCachePath("/sdcard/SHMobileAndroid/");
		main_webview.setBackgroundColor(getResources().getColor(R.color.transparent));
		main_webview.setHorizontalScrollBarEnabled(false);
		main_webview.setVerticalScrollBarEnabled(false);
	}

	/**
	 * Calls changeChart in the loaded page with the type as a quoted string, so type 2 runs
	 * changeChart('2'). The call is posted to the WebView's queue; before KitKat it is loaded as a
	 * javascript: URL, from KitKat on evaluateJavascript runs it and its result is ignored.
	 */
	@SuppressLint("NewApi") private void changeLoadChart(final int type) {
		final int version = Build.VERSION.SDK_INT;
		main_webview.post(new Runnable() {
			@Override
			public void run() {
				// 调用页面中的changeChart切换图表
				if (version < Build.VERSION_CODES.KITKAT) {
					main_webview.loadUrl("javascript:changeChart('" + type + "')");
				} else {
					main_webview.evaluateJavascript("javascript:changeChart('" + type + "')", new ValueCallback<String>() {
						@Override
						public void onReceiveValue(String value) {

						}
					});
				}
			}
		});
	}

	/**
	 * The three header tabs each show one of the three difzbType tables and give only their own
	 * tab a border background; resource 0 clears the background of the other two.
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
	 * Opens ZHJHZBFXActivity for the first strip's selected unit with mark "0". Only this table
	 * checks jzzbName: until base data has filled it, a toast is shown instead. The transition
	 * override runs either way.
	 */
	@Event(R.id.difzbType_change_table0)
	private void difzbType_change_table0(View view) {
		Intent intent = new Intent(ZHJHActivity.this,ZHJHZBFXActivity.class);
		intent.putExtra("plantInfoId", plantInfoId);
		intent.putExtra("unitInfoId", jzzbId);
		intent.putExtra("name",plantInfoName);
		intent.putExtra("hao",jzzbName);
		intent.putExtra("ygData",ygData);
		intent.putExtra("mark","0");
		intent.putExtra("unitChaList",unitChaList);
		if(TextUtils.isEmpty(jzzbName)) {
			Toast.makeText(ZHJHActivity.this, "数据正在加载，请稍后！", Toast.LENGTH_SHORT).show();
		} else {
			startActivity(intent);
		}
		overridePendingTransition(0, 0);
	}

	/**
	 * Same extras as table 0 with mark "1", started without the jzzbName check.
	 */
	@Event(R.id.difzbType_change_table1)
	private void difzbType_change_table1(View view) {
		Intent intent = new Intent(ZHJHActivity.this,ZHJHZBFXActivity.class);
		intent.putExtra("plantInfoId", plantInfoId);
		intent.putExtra("unitInfoId", jzzbId);
		intent.putExtra("name",plantInfoName);
		intent.putExtra("hao",jzzbName);
		intent.putExtra("ygData",ygData);
		intent.putExtra("mark","1");
		intent.putExtra("unitChaList",unitChaList);
		startActivity(intent);
		overridePendingTransition(0, 0);
	}

	/**
	 * Same extras again with mark "2".
	 */
	@Event(R.id.difzbType_change_table2)
	private void difzbType_change_table2(View view) {
		Intent intent = new Intent(ZHJHActivity.this,ZHJHZBFXActivity.class);
		intent.putExtra("plantInfoId", plantInfoId);
		intent.putExtra("unitInfoId", jzzbId);
		intent.putExtra("name",plantInfoName);
		intent.putExtra("hao",jzzbName);
		intent.putExtra("ygData",ygData);
		intent.putExtra("unitChaList",unitChaList);
		intent.putExtra("mark","2");
		startActivity(intent);
		overridePendingTransition(0, 0);
	}

	/**
	 * The two plain panel tabs clear isUnitOperation first so root_scrollview scrolls again.
	 */
	@Event(R.id.zbzb_click)
	private void zbzb_click(View view) {
		isUnitOperation = false;
		mainController(1);
	}

	@Event(R.id.zhjh_click)
	private void zhjh_click(View view) {
		isUnitOperation = false;
		mainController(2);
	}

	@Event(R.id.unit_operation_click)
	private void unit_operation_click(View view){
		// Blocks root scrolling through the onStart touch listener, resets the row highlight to
		// the first unit and sizes the list before mainController(3) shows it.
		isUnitOperation = true;
		try {
			setFirstUnitChoosed(0);
			int rootBottom = zhjh_root_ll.getBottom();
			int indexBottom = open_index_rl.getBottom();
			ViewGroup.LayoutParams params = zhjh_unit_opetation_ll.getLayoutParams();
			// The list fills the space between the bottoms of open_index_rl and zhjh_root_ll, less
			// 48 dp. For example, 2000 − 600 − 144 (48 dp at density 3) = 1256 px. The params
			// object is changed in place. The visibility change in mainController(3) then triggers
			// the layout that applies it.
			params.height = rootBottom - indexBottom - commonFields.dip2px(48f);
		} catch (Exception e) {
			e.printStackTrace();
		}
		mainController(3);

	}

	/**
	 * Opens FinancialActivity only when the intent mark is "home" or "hbFromProduce"; the search
	 * result does not change the intent, so the test still sees the mark the activity was started
	 * with.
	 */
	@Event(R.id.cw_ll)
	private void cw_ll(View view) {
		if("home".equals(getIntent().getStringExtra("mark")) || "hbFromProduce".equals(getIntent().getStringExtra("mark"))) {
			Intent intent = new Intent(ZHJHActivity.this,FinancialActivity.class);
			startActivity(intent);
			overridePendingTransition(0, 0);
		}
	}

	/**
	 * The detail page needs a plant id, so the tap does nothing in the merged view.
	 */
	@Event(R.id.jbxx_is_visiable)
	private void jump_jbxx_detail(View view) {
		if(!"".equals(plantInfoId)) {
			Intent intent = new Intent(ZHJHActivity.this,JBXXDetailActivity.class);
			intent.putExtra("plantInfoId",plantInfoId);
			startActivity(intent);
			overridePendingTransition(0, 0);
		}
	}

	/**
	 * Request code 11 is matched in onActivityResult, where result 1 picks a plant and result 2
	 * returns to the merged view.
	 */
	@Event(R.id.search_ll)
	private void search_ll(View view) {
		Intent intent = new Intent(ZHJHActivity.this,SearchActivity.class);
		startActivityForResult(intent, 11);
	}

	/**
	 * The four report tabs pass 1 to 4 to bbController; tab 4 shows the data stored in report_5
	 * and the Five fields.
	 */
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
	 * The picked month applies to the report selected by reportMark when the dialog is confirmed.
	 */
	@Event(R.id.report_time)
	private void report_time(View view) {
		showYearAndMonthDatePicker();
	}

	@Event(R.id.more_detail_click)
	private void more_detail_click(View view) {
		// Passes the selected report number and the month text now in report_time; the picked
		// month goes under the key newTypeOne for every report, and tab 4 sends newTypeFive.
		Intent intent = new Intent(ZHJHActivity.this,ZHJHDetailActivity.class);
		intent.putExtra("reportMark",reportMark);
		intent.putExtra("time",report_time.getText().toString());
		//按照4种不同报表，如果newTypeOne存在则代表以前点过时间选择，用户想查看选择后的返回数据
		if("1".equals(reportMark)) {
			intent.putExtra("newTypeOne",newTypeOne);
		} else if("2".equals(reportMark)) {
			intent.putExtra("newTypeOne",newTypeTwo);
		} else if("3".equals(reportMark)) {
			intent.putExtra("newTypeOne",newTypeThree);
		} else if("4".equals(reportMark)) {
			intent.putExtra("newTypeOne",newTypeFive);
		}
		startActivity(intent);
	}
	
	@Event(R.id.title_left_ll)
	private void title_left_ll(View view) {
		finish();
		overridePendingTransition(0, 0);
	}

	/**
	 * Handles the search result from request 11. Result 1 switches to the chosen plant, result 2
	 * to the merged view; both clear the picked months and re-run the base and report requests and
	 * the chart.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == 11 && resultCode == 1) {
			// isGshbMark follows the new plant id so the report requests send it.
			plantInfoId = data.getStringExtra("id");
			isGshbMark = plantInfoId;
			plantInfoName = data.getStringExtra("name");
			if("0".equals(data.getStringExtra("plantType")) || "1".equals(data.getStringExtra("plantType"))) {			// plantType为0或1时转到ZHJHFDActivity
				Intent intent = new Intent(ZHJHActivity.this,ZHJHFDActivity.class);
				intent.putExtra("mark","produce");
				intent.putExtra("plantInfoId",plantInfoId);
				intent.putExtra("plantInfoName", plantInfoName);
				intent.putExtra("plantType", data.getStringExtra("plantType"));
				startActivity(intent);
				// finish does not return from this method, so queryUnitData at the end still sends
				// a request for the chosen plant.
				finish();
				overridePendingTransition(0, 0);
			} else {
				cw_ll.setVisibility(View.GONE);
				title_middle_title.setText(plantInfoName);
				mainController(1);
				
				// Clearing the picked months makes the new requests omit queryTime, while
				// typeTimeOne to typeTimeFive keep their labels until responses replace them.
				newTypeOne = "";
				newTypeTwo = "";
				newTypeThree = "";
				newTypeFive = "";
				// The new plant's unit strips start on its first unit.
				jbxxJzMark = 0;
				hbjcJzMark = 0;
				
				initData();
				initZhongData(typeTimeOne,"1",isGshbMark);
				initZhongSecond(typeTimeTwo,"1",isGshbMark);
				initZhongThird(typeTimeThree,"1",isGshbMark);
				initZhongFive(typeTimeFive,"1",isGshbMark);
				main_webview.loadUrl(commonFields.getURL("URL_BASECHARTCURRENTLOAD") + "?plantInfoId=" + plantInfoId); // 加载网页
			}
		}
		if(requestCode == 11 && resultCode == 2) {
			// Going back to the merged view clears the plant, so initData hides the plant-only
			// sections and no unit strips are rebuilt.
			plantInfoId = "";
			plantInfoName = "";
			isGshbMark = "-1";
			cw_ll.setVisibility(View.VISIBLE);
			title_middle_title.setText("公司合并");
			mainController(1);
			
			newTypeOne = "";
			newTypeTwo = "";
			newTypeThree = "";
			newTypeFive = "";
			
			initData();
			initZhongData(typeTimeOne,"1",isGshbMark);
			initZhongSecond(typeTimeTwo,"1",isGshbMark);
			initZhongThird(typeTimeThree,"1",isGshbMark);
			initZhongFive(typeTimeFive,"1",isGshbMark);
			main_webview.loadUrl(commonFields.getURL("URL_BASECHARTCURRENTLOAD"));      // 加载网页
		}
		// Runs for every result of any request, including a cancelled search, and re-queries unit
		// state for the current plantInfoId; the merged view sends an empty id.
		queryUnitData(plantInfoId);
	}

	/**
	 * Switches among the three bottom panels. All indicators and tab colours are reset first, then
	 * mark 1, 2 or 3 highlights one tab and shows only its panel; any other mark leaves every
	 * indicator hidden and the panels unchanged.
	 */
	private void mainController(int mark) {
		change_img_1.setVisibility(View.INVISIBLE);
		change_img_2.setVisibility(View.INVISIBLE);
		change_img_3.setVisibility(View.INVISIBLE);
		zbzb_click.setTextColor(getResources().getColor(R.color.bottom_text_color));
		zhjh_click.setTextColor(getResources().getColor(R.color.bottom_text_color));
		unit_operation_click.setTextColor(getResources().getColor(R.color.bottom_text_color));
		switch (mark) {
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
			case 3 :
				unit_operation_click.setTextColor(getResources().getColor(R.color.white));
				change_img_3.setVisibility(View.VISIBLE);
				zbfx_ll.setVisibility(View.GONE);
				zhjh_ll.setVisibility(View.GONE);
				zhjh_unit_opetation_ll.setVisibility(View.VISIBLE);
				break;
			default :
				break;
		}
	}

	/**
	 * Each pair of chart buttons selects the same chart number in the WebView page.
	 */
	@Event(R.id.change_charts_1_1)
	private void change_charts_1_1(View view) {
		changeLoadChart(1);
	}

	@Event(R.id.change_charts_1_2)
	private void change_charts_1_2(View view) {
		changeLoadChart(1);
	}

	@Event(R.id.change_charts_2_1)
	private void change_charts_2_1(View view) {
		changeLoadChart(2);
	}

	@Event(R.id.change_charts_2_2)
	private void change_charts_2_2(View view) {
		changeLoadChart(2);
	}

	@Event(R.id.change_charts_3_1)
	private void change_charts_3_1(View view) {
		changeLoadChart(3);
	}

	@Event(R.id.change_charts_3_2)
	private void change_charts_3_2(View view) {
		changeLoadChart(3);
	}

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
	 * Shows ring element mark, 0 to 3, in the comparison panel and highlights its tab. Tabs 0 and
	 * 1 use the first unit label, tabs 2 and 3 the second. The highlight and thbMark change before
	 * parsing, so a missing element leaves the old numbers under the new tab and only the
	 * JSONException is logged.
	 */
	private void thbChange(int mark) {
		thbMark = mark + "";
		thb_change_1.setTextColor(getResources().getColor(R.color.bottom_text_color));
		thb_change_2.setTextColor(getResources().getColor(R.color.bottom_text_color));
		thb_change_3.setTextColor(getResources().getColor(R.color.bottom_text_color));
		thb_change_4.setTextColor(getResources().getColor(R.color.bottom_text_color));
		thb_bottom_line_1.setVisibility(View.INVISIBLE);
		thb_bottom_line_2.setVisibility(View.INVISIBLE);
		thb_bottom_line_3.setVisibility(View.INVISIBLE);
		thb_bottom_line_4.setVisibility(View.INVISIBLE);
		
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
			case 3:
				dw = "万吨";
				thb_change_4.setTextColor(getResources().getColor(R.color.white));
				thb_bottom_line_4.setVisibility(View.VISIBLE);
				break;
			default :
				break;
		}
		
		dwChangeOne.setText(dw);
		dwChangeTwo.setText(dw);
		dwChangeThree.setText(dw);
		dwChangeFour.setText(dw);
		
		try {
			JSONArray ring = new JSONArray(ringAllData);
			// Same reads as ringData but for the chosen element, updating thbTime and thbInitData
			// for ZHJHTHBActivity.
			thbTime = (String) ((JSONObject)ring.get(mark)).getJSONArray("dataTime1").get(0);
			thbInitData = (String) ((JSONObject)ring.get(mark)).getJSONArray("data1").get(0);
			
			tongBiTime1.setText((String) ((JSONObject)ring.get(mark)).getJSONArray("dataTime1").get(0));
			tongBiTime2.setText((String) ((JSONObject)ring.get(mark)).getJSONArray("dataTime1").get(1));
			huanBiTime1.setText((String) ((JSONObject)ring.get(mark)).getJSONArray("dataTime2").get(0));
			huanBiTime2.setText((String) ((JSONObject)ring.get(mark)).getJSONArray("dataTime2").get(1));
	
			tongBiData1.setText((String) ((JSONObject)ring.get(mark)).getJSONArray("data1").get(0));
			tongBiData2.setText((String) ((JSONObject)ring.get(mark)).getJSONArray("data1").get(1));
			huanBiData1.setText((String) ((JSONObject)ring.get(mark)).getJSONArray("data2").get(0));
			huanBiData2.setText((String) ((JSONObject)ring.get(mark)).getJSONArray("data2").get(1));
	
			tongBiDataResult.setText(((String) ((JSONObject)ring.get(mark)).getJSONArray("dataResult").get(0)).replace("%", ""));
			huanBiDataResult.setText(((String) ((JSONObject)ring.get(mark)).getJSONArray("dataResult").get(1)).replace("%", ""));
			
			String flagOne = ((JSONObject)ring.get(mark)).getString("flagOne");
			String flagTwo = ((JSONObject)ring.get(mark)).getString("flagTwo");
			// Colour and arrow image follow the flag as in ringData; the zero test only decides
			// visibility, which is why it appears in both branches.
			if("-1".equals(flagOne)) {
				tongBiDataResult.setTextColor(getResources().getColor(R.color.green));
				tongBiMark.setImageResource(R.drawable.xiajiantou);
				if("0".equals(((String) ((JSONObject)ring.get(mark)).getJSONArray("dataResult").get(0)).replace("%", ""))) {
					tongBiMark.setVisibility(View.INVISIBLE);
				} else {
					tongBiMark.setVisibility(View.VISIBLE);
				}
			} else {
				tongBiDataResult.setTextColor(getResources().getColor(R.color.red));
				if("0".equals(((String) ((JSONObject)ring.get(mark)).getJSONArray("dataResult").get(0)).replace("%", ""))) {
					tongBiMark.setVisibility(View.INVISIBLE);
				} else {
					tongBiMark.setVisibility(View.VISIBLE);
				}
				tongBiMark.setImageResource(R.drawable.shangjiantou);
			}
			if("-1".equals(flagTwo)) {
				huanBiDataResult.setTextColor(getResources().getColor(R.color.green));
				huanBiMark.setImageResource(R.drawable.xiajiantou);
				if("0".equals(((String) ((JSONObject)ring.get(mark)).getJSONArray("dataResult").get(1)).replace("%", ""))) {
					huanBiMark.setVisibility(View.INVISIBLE);
				} else {
					huanBiMark.setVisibility(View.VISIBLE);
				}
			} else {
				huanBiDataResult.setTextColor(getResources().getColor(R.color.red));
				if("0".equals(((String) ((JSONObject)ring.get(mark)).getJSONArray("dataResult").get(1)).replace("%", ""))) {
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
	 * Hands the whole ring JSON plus the selected index and its first time and value to
	 * ZHJHTHBActivity; the merged view sends the fixed merged title instead of an empty name.
	 */
	@Event(R.id.jump_thb_ll)
	private void jump_thb_ll(View view) {
		Intent intent = new Intent(ZHJHActivity.this,ZHJHTHBActivity.class);
		if(!"".equals(plantInfoName)) {
			intent.putExtra("name",plantInfoName);
		} else {
			intent.putExtra("name","公司合并");
		}
		intent.putExtra("thbData",thbData);
		intent.putExtra("thbTime",thbTime);
		intent.putExtra("thbInitData",thbInitData);
		intent.putExtra("thbMark",thbMark);
		startActivity(intent);
		overridePendingTransition(0, 0);
	}

	/**
	 * Does nothing when the unit list is empty or its first unit is named "--"; otherwise opens
	 * ZHJHFDSWActivity for the second strip's selected unit. In the merged view jzAndHbData is
	 * empty text, so the parse throws and the tap is only logged.
	 */
	@Event(R.id.hbjc_ll)
	private void hbjc_ll(View view) {
		try {
			JSONArray jsonArray = new JSONArray(jzAndHbData);
			if(jsonArray.length() <=0 || "--".equals(((JSONObject)jsonArray.get(0)).getString("unit_Name"))) {
			} else {
				Intent intent = new Intent(ZHJHActivity.this,ZHJHFDSWActivity.class);
				intent.putExtra("name",plantInfoName + "  " + hbjcJzzbName + "机组");
				intent.putExtra("hbjcData",hbjcData);
				intent.putExtra("plantInfoId",plantInfoId);
				intent.putExtra("ssfhNumber",ssfhNumber);
				intent.putExtra("fhvNumber",fhvNumber);
				startActivity(intent);
				overridePendingTransition(0, 0);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Records the report number, resets all four tab colours to white, then for 1 to 4 colours one
	 * tab red, shows only its table and restores its month label from typeTimeOne, Two, Three or
	 * Five.
	 */
	private void bbController(int mark) {
		reportMark = mark + "";
		bb_click_1.setTextColor(getResources().getColor(R.color.white));
		bb_click_2.setTextColor(getResources().getColor(R.color.white));
		bb_click_3.setTextColor(getResources().getColor(R.color.white));
		bb_click_4.setTextColor(getResources().getColor(R.color.white));
		switch (mark) {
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
			case 3 :
				bb_click_3.setTextColor(getResources().getColor(R.color.red));
				grlwcqkb.setVisibility(View.GONE);
				mhwcqkb.setVisibility(View.GONE);
				fdlwcqkb.setVisibility(View.VISIBLE);
				zhcydlwcqkb.setVisibility(View.GONE);
				report_time.setText(typeTimeThree);
				break;
			case 4 :
				bb_click_4.setTextColor(getResources().getColor(R.color.red));
				grlwcqkb.setVisibility(View.GONE);
				mhwcqkb.setVisibility(View.GONE);
				fdlwcqkb.setVisibility(View.GONE);
				zhcydlwcqkb.setVisibility(View.VISIBLE);
				report_time.setText(typeTimeFive);
				break;
			default :
				break;
		}
	}

	/**
	 * Releases the WebView before the superclass call: a blank page replaces the chart, history is
	 * cleared, the view is removed from its parent and destroyed, and the field is nulled.
	 */
	@Override
	protected void onDestroy() {
		if(main_webview != null) {
		    main_webview.loadDataWithBaseURL(null, "","text/html", "utf-8", null);
		    main_webview.clearHistory();
		    
    	    ((ViewGroup) main_webview.getParent()).removeView(main_webview);
    	    main_webview.destroy();
    	    main_webview = null;
		}
	    super.onDestroy();
	}

	@SuppressWarnings("unused")
	private TextView getJzTv(Context context,String name,int mark){
		LayoutParams textParams = new LayoutParams(screenWidth / 4, LayoutParams.MATCH_PARENT);
		TextView textView = new TextView(context);  
		               
	    textView.setText(name);
	    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
	    if(mark == 1) {
	    	 textView.setTextColor(getResources().getColor(R.color.white));
	    } else {
	    	textView.setTextColor(getResources().getColor(R.color.bottom_text_color));
	    	 textView.setBackgroundResource(R.drawable.textview_single_line);
	    }
	    textView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
	    textView.setLayoutParams(textParams);
	    return textView;  
	}

	/**
	 * Builds one tab for visiableAll: a vertical layout a quarter of screenWidth wide holding a 30
	 * dp label and a 2 dp line after a 3 dp margin. mark 1 gives white text and a coloured line;
	 * other marks give dimmer text and no line background, so only the selected tab shows an
	 * underline.
	 */
	private LinearLayout getJzTvLl(Context context,String name,int mark){
		LinearLayout tabLayout = new LinearLayout(this);
		LayoutParams tabParams = new LayoutParams(screenWidth / 4, LayoutParams.MATCH_PARENT);
		tabLayout.setOrientation(LinearLayout.VERTICAL);
		LayoutParams lineParams = new LayoutParams(screenWidth / 4, commonFields.dip2px(2f));
		TextView textViewLine = new TextView(context); 
		lineParams.setMargins(0, commonFields.dip2px(3f), 0, 0);
		LayoutParams textParams = new LayoutParams(screenWidth / 4, commonFields.dip2px(30f));  
		TextView textView = new TextView(context);  
		               
	    textView.setText(name);
	    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
	    if(mark == 1) {
	    	 textView.setTextColor(getResources().getColor(R.color.white));
	    	 textViewLine.setBackgroundColor(getResources().getColor(R.color.bottom_text_color_light));
	    } else {
	    	textView.setTextColor(getResources().getColor(R.color.bottom_text_color));
	    }
	    textView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
	    textView.setLayoutParams(textParams);
	    textViewLine.setLayoutParams(lineParams);
	    tabLayout.setLayoutParams(tabParams);
		tabLayout.addView(textView);
		tabLayout.addView(textViewLine);
	    return tabLayout;
	}
	
	/**
	 * Returns "0" when the text is empty once every "null" and "undefined" is removed, otherwise
	 * the original text unchanged. For example "null" and "" give "0", "12.5" gives "12.5", and
	 * "5null" gives "5null" because the stripped copy is used only for the test.
	 */
	private String returnNums(String nums) {
		String temp = nums + "";
		temp = (temp +"").replace("null", "");
		temp = temp.replace("undefined", "");
		if("".equals(temp)) {
			temp = "0";
		} else {
			temp = nums;
		}
		return temp;
	}
	
	/**
	 * Opens a year and month wheel preset to the current date and, on confirm, re-requests the
	 * report selected by reportMark for the chosen month.
	 */
	private void showYearAndMonthDatePicker() {
	 	Calendar calendar = Calendar.getInstance();
	 	chooseYear_YM = calendar.get(Calendar.YEAR);
	 	// Calendar.MONTH counts from 0, which matches monthList's positions: a month value of 2
	 	// selects index 2, shown as "03".
	 	chooseMonth_YM = calendar.get(Calendar.MONTH);
	 	// Both lists are fields and the dialog can be opened many times, so they are cleared
	 	// before being filled again.
	 	monthList.clear();
	 	yearList.clear();
	 	for(int i =1 ;i < 13 ;i ++) { 
			if(i < 10) {
				monthList.add("0" + i);
			} else {
				monthList.add(i + "");
			}
		}
		// Two hundred years, so index i shows year 1900 + i; setValue below uses the current year
		// minus 1900, which must fall in this range or the list lookup throws.
		for(int i =1900 ;i < 2100 ;i ++) { 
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
	  	// Seeding currentYear_YM and currentMonth_YM from the preset means confirming without
	  	// turning a wheel applies the current year and month.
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
	   
       	AlertDialog mAlertDialog = new AlertDialog.Builder(this)
                .setTitle("选择时间")
                .setView(view)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Sets both the label and the picked month for that report, which makes
						// its request send queryTime; reportMark "4" maps to the Five fields and
						// initZhongFive.
						switch (Integer.parseInt(reportMark)) {
						case 1:
							typeTimeOne = currentYear_YM + "-" + currentMonth_YM;
							newTypeOne = currentYear_YM + "-" + currentMonth_YM;
							initZhongData(typeTimeOne,"1",isGshbMark);
							break;
						case 2:
							typeTimeTwo = currentYear_YM + "-" + currentMonth_YM;
							newTypeTwo = currentYear_YM + "-" + currentMonth_YM;
							initZhongSecond(typeTimeTwo,"1",isGshbMark);
							break;
						case 3 :
							typeTimeThree = currentYear_YM + "-" + currentMonth_YM;
							newTypeThree = currentYear_YM + "-" + currentMonth_YM;
							initZhongThird(typeTimeThree,"1",isGshbMark);
							break;
						case 4 :
							typeTimeFive = currentYear_YM + "-" + currentMonth_YM;
							newTypeFive = currentYear_YM + "-" + currentMonth_YM;
							initZhongFive(typeTimeFive,"1",isGshbMark);
							break;
						default :
							break;
						}
						// The label is set at once; a non-empty response later replaces it with
						// the month the server returns, and an empty one keeps it because the
						// newType field is no longer empty.
						report_time.setText(currentYear_YM + "-" + currentMonth_YM);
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
	 * Unit-state data: unitResult is the last response or null, unitInfo and unitCapacity are its
	 * data and jzrlList arrays read at matching indexes, and unitTextView holds the rows built for
	 * unitInfo.
	 */
	private JSONObject unitResult = null;
	private JSONArray unitInfo = null;
	private JSONArray unitCapacity = null;
	private TextView[] unitTextView = null;
	/**
	 * 查询机组信息
	 */
	private void queryUnitData(final String plantInfoId) {
		// unitResult is cleared before the request, so a failure, which posts message 7, leaves it
		// null and dealUnitData shows placeholders instead of the previous plant's units.
		String url = "";
		RequestParams params = null;
		try {
			unitResult = null;
			url = commonFields.getURL("URL_UNIT_STATE_URL");
			params = new RequestParams();
			params.put("plantInfoId",plantInfoId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		AsyncHttpClient client = new AsyncHttpClient();
		client.get(url, params,new HttpResponseHandler(ZHJHActivity.this, null) {
			@Override
			public void success(JSONObject jsonObject) {
				try {
					unitResult = jsonObject;
					// Success posts message 6; both outcomes reach dealUnitData through
					// reportHandler on the main thread.
					reportHandler.sendEmptyMessage(UNIT_STATE_SUCCESS);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			@Override
			public void error(JSONObject jsonObject) {
				reportHandler.sendEmptyMessage(UNIT_STATE_FAILURE);
			}
		});
	}

	/**
	 * 机组信息填充
	 */
	private void dealUnitData(){
		// Rebuilds the list from scratch on each call: the arrays and rows are dropped and the
		// container emptied before anything is added.
		unitInfo = null;
		unitCapacity = null;
		unitTextView = null;
		try {
			zhjh_unit_operation_unit_container_ll.removeAllViews();
			if(null == unitResult){
				fillUnitOperation(-1);
			}else {
				if(unitResult.has("data")) {
					unitInfo = unitResult.getJSONArray("data");
				}
				if(unitResult.has("jzrlList")) {
					unitCapacity = unitResult.getJSONArray("jzrlList");
				}
				// The details show the first unit only when both arrays exist and data is
				// non-empty; otherwise fillUnitOperation(-1) adds its placeholder row. If data has
				// units but jzrlList is missing, the unit rows built below follow that placeholder
				// row.
				if(null == unitInfo || null == unitCapacity || unitInfo.length() == 0) {
					fillUnitOperation(-1);
				} else {
					fillUnitOperation(0);
				}
				if(null != unitInfo && unitInfo.length() != 0) {
					unitTextView = new TextView[unitInfo.length()];
					for (int i =0 ;i < unitInfo.length();i++){
						// The row index is stored as a string tag; a tap parses it back, moves the
						// highlight and fills the details for that index, reading unitCapacity at
						// the same index.
						TextView textView = getUnitTextView("机组  " + StringUtil.dealEmpty(unitInfo.getJSONObject(i).getString("jz")),i);
						textView.setTag(i + "");
						textView.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								String tagValue = v.getTag().toString();
								if(StringUtil.isNotBlank(tagValue)){
									int index = Integer.parseInt(tagValue);
									setFirstUnitChoosed(index);
									fillUnitOperation(index);
								}
							}
						});//设置点击事件
						unitTextView[i] = textView;
						// getUnitTextView sets LinearLayout params, so the cast holds; the 5 dp
						// top and bottom margins are set on those params before the row is added.
						LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) textView.getLayoutParams();
						layoutParams.setMargins(0, commonFields.dip2px(5f), 0, commonFields.dip2px(5f));
						zhjh_unit_operation_unit_container_ll.addView(textView);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 填充机组运行信息，index无效时显示占位内容
	 */
	private void fillUnitOperation(int index){
		// The state colour is reset to white on each call so an earlier unit's colour does not
		// carry over; the placeholder case keeps white.
		zhjh_unit_operation_unit_state.setTextColor(getResources().getColor(R.color.white));
		// A negative index, no unitInfo or an index past its end shows placeholders and appends
		// one placeholder row to the container.
		if(index < 0 || null == unitInfo || index >= unitInfo.length()){
			zhjh_unit_operation_unit_name.setText("机组 - -");
			zhjh_unit_operation_unit_state.setText(" - -");
			zhjh_unit_operation_unit_type.setText("- -");
			zhjh_unit_operation_unit_capacity.setText(" - -");
			zhjh_unit_operation_unit_change_time.setText(" - -");
			zhjh_unit_operation_unit_end_time.setText(" - -");
			zhjh_unit_operation_unit_change_reason.setText(" - -");
			TextView textView = getUnitTextView("机组  - -",0);
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) textView.getLayoutParams();
			layoutParams.setMargins(0, commonFields.dip2px(5f), 0, commonFields.dip2px(5f));
			zhjh_unit_operation_unit_container_ll.addView(textView);
		}else{
			try {
				JSONObject unitInfomation = unitInfo.getJSONObject(index);
				// Each optional field falls back to " - -" when its key is missing or blank.
				if(unitInfomation.has("jz") && StringUtil.isNotBlank(StringUtil.dealEmpty(unitInfomation.getString("jz")))){
					zhjh_unit_operation_unit_name.setText("机组 " + StringUtil.dealEmpty(unitInfomation.getString("jz")));
				}else{
					zhjh_unit_operation_unit_name.setText("机组 - -");
				}
				if(unitInfomation.has("e_state") && StringUtil.isNotBlank(unitInfomation.getString("e_state"))){
					// Any state text other than the exact value 运行 gets the
					// unit_operation_abnormal colour; that value gets financial_blue.
					if(!("运行".equals(StringUtil.dealEmpty(unitInfomation.getString("e_state"))))){
                      zhjh_unit_operation_unit_state.setTextColor(getResources().getColor(R.color.unit_operation_abnormal));
					}else{
						zhjh_unit_operation_unit_state.setTextColor(getResources().getColor(R.color.financial_blue));
					}
					zhjh_unit_operation_unit_state.setText("状态： " + StringUtil.dealEmpty(unitInfomation.getString("e_state")));
				}else{
					zhjh_unit_operation_unit_state.setText(" - -");
				}

				// The type cell is fixed text, not read from the response.
				zhjh_unit_operation_unit_type.setText("火电");
				if(unitInfomation.has("yuanyin") && StringUtil.isNotBlank(unitInfomation.getString("yuanyin"))){
					zhjh_unit_operation_unit_change_reason.setText(StringUtil.dealEmpty(unitInfomation.getString("yuanyin")));
				}else{
					zhjh_unit_operation_unit_change_reason.setText(" - -");
				}
				if(unitInfomation.has("chang_time") && StringUtil.isNotBlank(unitInfomation.getString("chang_time"))){
					zhjh_unit_operation_unit_change_time.setText(unitInfomation.getString("chang_time").trim());
				}else{
					zhjh_unit_operation_unit_change_time.setText(" - -");
				}
				if(unitInfomation.has("e_time") && StringUtil.isNotBlank(unitInfomation.getString("e_time"))){
					zhjh_unit_operation_unit_end_time.setText(unitInfomation.getString("e_time").trim());
				}else{
					zhjh_unit_operation_unit_end_time.setText(" - -");
				}
				// Capacity comes from jzrlList at the same index as the unit; a shorter jzrlList
				// throws here, after the other cells are filled, and the catch logs it.
				JSONObject unitCapacityObj = unitCapacity.getJSONObject(index);
				if(null != unitCapacityObj && unitCapacityObj.has("jzrl")){
					// jzrl passes through StringUtil.dealEmpty, formatTwo and addComma, then " MW"
					// is appended.
					String capacity = StringUtil.addComma(StringUtil.formatTwo(StringUtil.dealEmpty(unitCapacityObj.getString("jzrl"))));
					zhjh_unit_operation_unit_capacity.setText(capacity + " MW");
				}else{
					zhjh_unit_operation_unit_capacity.setText(" - -");
				}
			} catch (Exception e) {
				e.printStackTrace();

			}
		}
	}

	/**
	 * 机组列表项
	 */
	private TextView getUnitTextView(String name, int tag) {
		// Rows span the container width; tag 0 starts with the checked background, so the first
		// row appears selected when the list is built.
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		TextView textView = new TextView(this);

		textView.setText(name);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		textView.setTextColor(getResources().getColor(R.color.white));
		if(tag == 0) {
			textView.setBackgroundResource(R.drawable.unit_full_circle_checked_shape);
		} else {
			textView.setBackgroundResource(R.drawable.unit_full_circle_corner_normal_shape);
		}
		textView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		textView.setPadding(0,commonFields.dip2px(5f),0,commonFields.dip2px(5f));
		textView.setLayoutParams(layoutParams);
		return textView;
	}

	/**
	 * 选中指定位置的机组项
	 */
	private void setFirstUnitChoosed(int index){
		// Does nothing before the list exists; otherwise only the row at index gets the checked
		// background, and an index outside the rows leaves none checked.
		if(null != unitTextView){
			for (int i=0;i<unitTextView.length;i++){
				if(i==index){
					unitTextView[i].setBackgroundResource(R.drawable.unit_full_circle_checked_shape);
				}else{
					unitTextView[i].setBackgroundResource(R.drawable.unit_full_circle_corner_normal_shape);
				}
			}
		}
	}
}
