/*
 * Displays a two-tab financial report. The business overview tab has two swipeable pagers, each
 * pairing a web chart with a native table, and the key financial indicators tab has one pager with
 * a chart page and a table page. The shared year-month string time drives everything: onCreate
 * sets it to the current month and sends it as queryTime in two GET requests, whose JSON data
 * strings are stored and then drawn on the main thread by fillBusinessTable and
 * fillFinancialTable. onStart configures both WebViews and loads their pages. Confirming a month
 * in the picker dialog rewrites time and repeats both requests and the bottom web load.
 */
package com.garbedor.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.garbedor.R;
import com.garbedor.adapter.ViewPagerAdapter;
import com.garbedor.http.HttpResponseHandler;
import com.garbedor.model.EbUser;
import com.garbedor.model.RoundProgressBar;
import com.garbedor.util.CommonFields;
import com.garbedor.util.ExitApp;
import com.garbedor.util.StringUtil;
import com.garbedor.util.SystemHelper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_financial)
public class FinancialActivity extends Activity {

	/**
	 * Left title image, switched to VISIBLE by initUI.
	 */
	@ViewInject(R.id.title_left_img)
	private ImageView title_left_img;
	@ViewInject(R.id.title_left_txt)
	private TextView title_left_txt;
	/**
	 * Registered in onStart with onClickListener, whose handler finishes the activity when this
	 * area is tapped.
	 */
	@ViewInject(R.id.title_left_ll)
	private LinearLayout title_left_ll;
	/**
	 * Receives the screen title text in initUI.
	 */
	@ViewInject(R.id.title_middle_title)
	private TextView title_middle_title;
	/** 选时间  **/
	@ViewInject(R.id.tv_time)
	private TextView tv_time;
	/**
	 * Tapping this row opens the month picker with flag "1". The tv_time label declared just above
	 * shows the month currently held in time.
	 */
	@ViewInject(R.id.time_ll)
	private LinearLayout time_ll;
	/**
	 * Second label for the same month on the key financial indicators tab. getCurrentTime, the
	 * business reply handler and the picker's confirm button each write time into both this label
	 * and tv_time together, so the two tabs show the same month.
	 */
	@ViewInject(R.id.financial_index_tv_time)
	private TextView financial_index_tv_time;
	/**
	 * Opens the same month picker with flag "2". Confirming it refreshes both tabs, not only this
	 * one, because the confirm handler reruns both requests.
	 */
	@ViewInject(R.id.financial_index_time_ll)
	private LinearLayout financial_index_time_ll;
	/** 业务总览**/
	@ViewInject(R.id.business_ll)
	private LinearLayout business_ll;
	/**
	 * Top pager of the business overview. Its two pages are built in initViewPage, and
	 * TopOnPageChangeListener highlights the matching indicator below when the page changes.
	 */
	@ViewInject(R.id.business_top_page)
	private ViewPager business_top_page;
	/**
	 * Page indicators for the top pager. The selected one gets
	 * R.drawable.financial_text_blue_shape and the other gets R.drawable.financial_text_shape.
	 */
	@ViewInject(R.id.business_top_page_index_one)
	private TextView business_top_page_index_one;
	@ViewInject(R.id.business_top_page_index_two)
	private TextView business_top_page_index_two;
	/**
	 * Pages of the top pager, inflated in initViewPage. View one holds business_top_webView; view
	 * two holds the key business indicator table, whose widgets are the key_business_index_*
	 * fields.
	 */
	private View business_top_view_one, business_top_view_two;
	/**
	 * WebViews found inside the first page of each business pager. Their settings and clients are
	 * applied in onStart through setTopWebView and setWebView, not in onCreate.
	 */
	private WebView business_top_webView,business_bottom_webView;
	/**
	 * Page list handed to the top pager's adapter. The two pages are added to it before setAdapter
	 * binds the adapter, so the pager sees both pages once it is bound.
	 */
	private ArrayList<View> business_top_views;
	/**
	 * Adapter of the top pager. webViewLoadData calls notifyDataSetChanged on it after loading new
	 * content into the top WebView with flag "1".
	 */
	private ViewPagerAdapter business_top_adapter;
	/**
	 * Bottom pager of the business overview, paired with MyOnPageChangeListener for its two
	 * indicators.
	 */
	@ViewInject(R.id.business_bottom_page)
	private ViewPager business_bottom_page;
	/**
	 * Indicators of the bottom pager, recolored the same way as the top ones.
	 */
	@ViewInject(R.id.business_bottom_page_index_one)
	private TextView business_bottom_page_index_one;
	@ViewInject(R.id.business_bottom_page_index_two)
	private TextView business_bottom_page_index_two;
	/**
	 * Pages of the bottom pager. View one holds business_bottom_webView, and view two holds the
	 * table whose widgets are the asset_liability_* fields.
	 */
	private View business_bottom_view_one, business_bottom_view_two;
	/**
	 * Page list for the bottom pager's adapter, filled in the same order as business_top_views.
	 */
	private ArrayList<View> business_bottom_views;
	/**
	 * Adapter of the bottom pager, notified by webViewLoadData after each reload of the bottom
	 * chart with flag "2".
	 */
	private ViewPagerAdapter business_bottom_adapter;
	/**关键财务指标**/
	@ViewInject(R.id.financial_index_ll)
	private LinearLayout financial_index_ll;
	/**
	 * Pager of the key financial indicators tab. Page zero is the chart layout
	 * financial_index_graph and page one is the table layout financial_index_table.
	 */
	@ViewInject(R.id.financial_index_page)
	private ViewPager financial_index_page;
	/**
	 * Indicators for financial_index_page, recolored by FinancialIndexOnPageChangeListener.
	 */
	@ViewInject(R.id.financial_index_index_one)
	private TextView financial_index_page_index_one;
	@ViewInject(R.id.financial_index_index_two)
	private TextView financial_index_page_index_two;
	/**
	 * Chart page and table page of financial_index_page, inflated in initFinancialViewPage.
	 */
	private View financial_index_view_one, financial_index_view_two;
	/**
	 * Text fields on the chart page, four per metric: the month value (key ending in M), the year
	 * value (Y), the comparison value (Col) and the change value (Change). fillFinancialTable
	 * writes each of them with thousands separators.
	 */
	private TextView financial_index_total_business_income_month,
	financial_index_total_business_income_year,
	financial_index_total_business_income_last_year,
	financial_index_total_business_income_count,
	financial_index_total_operating_cost_month,
	financial_index_total_operating_cost_year,
	financial_index_total_operating_cost_last_year,
	financial_index_total_operating_cost_count,
	financial_index_investment_income_month,
	financial_index_investment_income_year,
	financial_index_investment_income_last_year,
	financial_index_investment_income_count,
	financial_index_total_profit_month,
	financial_index_total_profit_year,
	financial_index_total_profit_last_year,
	financial_index_total_profit_count,
	financial_index_net_profit_month,
	financial_index_net_profit_year,
	financial_index_net_profit_last_year,
	financial_index_net_profit_count;
	/**
	 * Round progress rings on the chart page, one per metric. Each ring gets the metric's Percent
	 * value times 100 as a float, so 0.125 becomes 12.5, or 0 when the value is missing.
	 */
	private RoundProgressBar financial_index_total_business_income_progress,
	financial_index_total_operating_cost_progress,
	financial_index_investment_income_progress,
	financial_index_total_profit_progress,
	financial_index_net_profit_progress;
	/**
	 * Linear bars on the chart page, two per metric. The year bar shows the month value as a
	 * rounded percentage of the year value, and the last-year bar shows the year value as a
	 * rounded percentage of the Col value. Both bars drop to 0 when any of the three values is
	 * missing.
	 */
	private ProgressBar financial_index_total_business_income_year_progress,
	financial_index_total_business_income_last_year_progress,
	financial_index_total_operating_cost_year_progress,
	financial_index_total_operating_cost_last_year_progress,
	financial_index_investment_income_year_progress,
	financial_index_investment_income_last_year_progress,
	financial_index_total_profit_year_progress,
	financial_index_total_profit_last_year_progress,
	financial_index_net_profit_year_progress,
	financial_index_net_profit_last_year_progress;
	/**
	 * Page list for financial_index_adapter, holding the chart page first and then the table page.
	 */
	private ArrayList<View> financial_index_views;
	/**
	 * Adapter binding financial_index_views to financial_index_page.
	 */
	private ViewPagerAdapter financial_index_adapter;
	/**
	 * Tappable rows on the table page. Each of these four opens a detail activity and passes it
	 * the raw financial_data string as the extra "data".
	 */
	private LinearLayout financial_index_total_business_income_more_ll,
	financial_index_total_operating_cost_more_ll,
	financial_index_total_profit_more_ll,
	financial_index_net_profit_more_ll;
	/**
	 * Table cells on the table page, five per metric. Four show the month, year, comparison and
	 * change amounts with thousands separators. The fifth shows the Percent value times 100
	 * followed by a percent sign.
	 */
	private TextView financial_index_total_business_income_month_table_value,
	financial_index_total_business_income_year_table_value,
	financial_index_total_business_income_last_year_table_value,
	financial_index_total_business_income_increase_or_decrease_table_value,
	financial_index_total_business_income_increase_or_decrease_percentage_table_value,
	financial_index_total_operating_cost_month_table_value,
	financial_index_total_operating_cost_year_table_value,
	financial_index_total_operating_cost_last_year_table_value,
	financial_index_total_operating_cost_increase_or_decrease_table_value,
	financial_index_total_operating_cost_increase_or_decrease_percentage_table_value,
	financial_index_investment_income_month_table_value,
	financial_index_investment_income_year_table_value,
	financial_index_investment_income_last_year_table_value,
	financial_index_investment_income_increase_or_decrease_table_value,
	financial_index_investment_income_increase_or_decrease_percentage_table_value,
	financial_index_total_profit_month_table_value,
	financial_index_total_profit_year_table_value,
	financial_index_total_profit_last_year_table_value,
	financial_index_total_profit_increase_or_decrease_table_value,
	financial_index_total_profit_increase_or_decrease_percentage_table_value,
	financial_index_net_profit_month_table_value,
	financial_index_net_profit_year_table_value,
	financial_index_net_profit_last_year_table_value,
	financial_index_net_profit_increase_or_decrease_table_value,
	financial_index_net_profit_increase_or_decrease_percentage_table_value;
	/**标签切换**/
	@ViewInject(R.id.key_financial_indicators_click)
	private TextView key_financial_indicators_click;
	@ViewInject(R.id.business_overview_click)
	private TextView business_overview_click;
	/**
	 * Marker images under the two tabs. The two tab click handlers make the marker under the
	 * selected tab visible and the other invisible.
	 */
	@ViewInject(R.id.change_img_1)
	private ImageView change_img_1;
	@ViewInject(R.id.change_img_2)
	private ImageView change_img_2;

	/**界面布局定义**/
	private TextView key_business_index_month_tv,
	key_business_index_total_assets,key_business_index_last_year_total_assets,
	key_business_index_total_liabilities,key_business_index_last_year_total_liabilities,
	key_business_index_parent_company_equity,key_business_index_last_year_parent_company_equity,
	key_business_index_asset_liability_ratio,key_business_index_last_year_asset_liability_ratio;
	/**
	 * Arrow images beside the comparison values in the key business indicator table. A negative
	 * value shows R.drawable.xiajiantou, a positive value shows R.drawable.shangjiantou, and the
	 * arrow is hidden for zero or a missing value.
	 */
	private ImageView key_business_index_total_assets_change,key_business_index_total_liabilities_change,
	key_business_index_company_equity_change,key_business_index_asset_liability_ratio_change;
	/**
	 * Income-statement table on the second bottom page. For each of eight metrics, the plain field
	 * shows the key ending in Work, the _added field shows the key ending in Sum, and the
	 * _last_year field shows the key ending in Col. The two month fields hold the column headers.
	 */
	private TextView asset_liability_month_tv,asset_liability_last_month_tv
	,asset_liability_total_business_income,asset_liability_total_business_income_added,asset_liability_total_business_income_last_year
	,asset_liability_total_operating_cost,asset_liability_total_operating_cost_added,asset_liability_total_operating_cost_last_year
	,asset_liability_investment_income,asset_liability_investment_income_added,asset_liability_investment_income_last_year
	,asset_liability_total_profit,asset_liability_total_profit_added,asset_liability_total_profit_last_year
	,asset_liability_net_profit,asset_liability_net_profit_added,asset_liability_net_profit_last_year
	,asset_liability_electricity_sale,asset_liability_electricity_sale_added,asset_liability_electricity_sale_last_year
	,asset_liability_heat_affected,asset_liability_heat_affected_added,asset_liability_heat_affected_last_year
	,asset_liability_avg_price_heat_affected,asset_liability_avg_price_heat_affected_added,asset_liability_avg_price_heat_affected_last_year;
	/**
	 * Arrows for the _last_year values of the bottom table, set by the same sign rule as
	 * key_business_index_total_assets_change.
	 */
	private ImageView asset_liability_total_business_income_change,asset_liability_total_operating_cost_change,asset_liability_investment_income_change,
	asset_liability_total_profit_change,asset_liability_net_profit_change,asset_liability_electricity_sale_change,asset_liability_heat_affected_change,
	asset_liability_avg_price_heat_affected_change;


	/**
	 * Obtained first in onCreate, because URL lookup, dip-to-pixel conversion and the full-screen
	 * call all go through it.
	 */
	private CommonFields commonFields;
	/**
	 * time holds the selected period as the year, a dash and a two-digit month. It is the
	 * queryTime of both requests, the datetime parameter of the chart URL and the text of both
	 * time labels. timeOfDay extends the current period with a dash and a two-digit day.
	 */
	private String time, timeOfDay;
	/**
	 * Current year, one-based month and day of month, filled by getCurrentTime.
	 */
	private int year, month, day;
	/**
	 * Year choices for the picker, rebuilt on every opening of the month dialog. They are the
	 * strings 1900 to 2099, so a year's index is year minus 1900.
	 */
	private List<String> yearList = new ArrayList<String>();
	/**
	 * Month choices "01" to "12", so a month's index equals the zero-based month that
	 * Calendar.MONTH returns.
	 */
	private List<String> monthList = new ArrayList<String>();
	/**
	 * Starting position of the two pickers: the current calendar year, and the zero-based month
	 * taken straight from Calendar.MONTH, which is already an index into monthList.
	 */
	private int chooseYear_YM, chooseMonth_YM;
	/**
	 * Picker selections held as text. currentMonth_YM is also written by getCurrentTime and by the
	 * business reply, and fillBusinessTable shows it as the current-month header of the bottom
	 * table.
	 */
	private String currentYear_YM = "", currentMonth_YM = "";
	/**
	 * Index of the selected page in the bottom and top business pagers, updated by their
	 * page-change listeners.
	 */
	private int bottomCurrIndex = 0, topCurrIndex = 0;

	/**
	 * Base URL of the web chart, read from URL_FINANCIAL_PIECHART. webViewLoadData appends the
	 * query string to it, so it must be set in onCreate before onStart triggers the first load.
	 */
	private String path="";
	/**
	 * Request URLs for the business overview data and the key financial indicator data, both
	 * resolved in onCreate.
	 */
	private String bussiness_data_path,financial_data_path;
	/**
	 * Last successful data string of each request; each is null before its request first succeeds.
	 * bussiness_data is also what the top page's onPageFinished passes to loadOneData.
	 */
	private String bussiness_data,financial_data;
	private EbUser userModel;
	/**
	 * Index of the selected page in financial_index_page, updated by
	 * FinancialIndexOnPageChangeListener.
	 */
	private int financial_page_currIndex = 0;
	/**
	 * Set by the bottom WebView's onReceivedError and cleared at the start of each webViewLoadData
	 * call. onPageFinished checks it, so a page that failed to load is not made visible again.
	 */
	private boolean isError = false;
	
	/**
	 * The order of steps matters. commonFields must exist before URLs and dp conversions are used.
	 * The page widgets must be created by initViewPage and initFinancialViewPage before any reply
	 * can fill them. getCurrentTime must set time before initData and initFinancialData read it as
	 * queryTime. Both requests are asynchronous, so onCreate returns before either table is
	 * filled.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		commonFields = CommonFields.getInstance(this);
		commonFields.setFullScreen();
		// Registers this activity with ExitApp. onDestroy removes it again, so the two calls stay
		// paired.
		ExitApp.getInstance().addActivity(this);
		setContentView(R.layout.activity_financial);
		x.view().inject(this);
		userModel = (EbUser) SystemHelper.getObject(this, "currentDoctor",new EbUser());
		// Only sets the title text and shows the left image, using the injected title views.
		initUI();
		getWebViewHeight();
		// getCurrentTime writes the two time labels as well as time, so it needs the injected
		// views and must run before the requests that read time.
		getCurrentTime();

		//业务总览
		path = commonFields.getURL("URL_FINANCIAL_PIECHART");
		// All three URLs must be resolved before initData, initFinancialData and the chart load in
		// onStart read them.
		bussiness_data_path = commonFields.getURL("URL_FINANCIAL_BUSINESS");
		//关键财务指标
		financial_data_path = commonFields.getURL("URL_FINANCIAL_INDEX");
		// Inflates the business pages and resolves their widgets. The reply handlers later write
		// into these widgets, so this must run before any reply can arrive.
		initViewPage();
		// Does the same for the key financial indicator pages and for the four detail rows that
		// onStart registers click handling on.
		initFinancialViewPage();
		// Both requests run asynchronously and independently, so either may finish first. Each
		// reply fills only its own tab's widgets, except that the business reply also rewrites
		// time and both time labels.
		initData("");
		initFinancialData("");
	}
	/**
	 * Runs each time the activity comes to the foreground. On every return, the WebView settings
	 * are reapplied, the bottom chart is reloaded for the current time and the top page is
	 * reloaded from its asset.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		// Configures the bottom WebView and loads the chart for the current value of time.
		setWebView();
		// Configures the top WebView and loads the local page that receives bussiness_data.
		setTopWebView();
		// Four of these views belong to the inflated table page, so initFinancialViewPage must
		// already have run, which onCreate ensures.
		setOnClickListener(title_left_ll,time_ll,financial_index_time_ll,
				financial_index_total_business_income_more_ll,
				financial_index_total_operating_cost_more_ll,
				financial_index_total_profit_more_ll,
				financial_index_net_profit_more_ll
		);
	}
	

	/**
	 * Gives every passed view the shared onClickListener; a null entry would throw.
	 * View.setOnClickListener replaces any earlier listener, so calling this again on each onStart
	 * does not stack handlers.
	 */
	private void setOnClickListener(View... views) {
		for (View v : views) {
			v.setOnClickListener(onClickListener);
		}
	}

	/**
	 * Sets the title text and shows the left image; it needs the injected title views.
	 */
	private void initUI() {
		title_middle_title.setText("财务报表");
		title_left_img.setVisibility(View.VISIBLE);
	}

	/**
	 * Splits the screen height left over after the status bar, a 48dp title and 159dp of bottom
	 * area into two equal halves. For example, with a 1920px display, a 72px status bar and dip2px
	 * giving 144 and 477, the result is (1920 - 72 - 144 - 477) / 2 = 613, with the remainder
	 * dropped by integer division.
	 */
	private int getWebViewHeight() {
		int displayHeight = getNoHasVirtualKey();
		int statusBarHeight = StringUtil.getStatusBarHeight(this);
		int titleHeight = commonFields.dip2px(48.0F);
		int bottomHeight = commonFields.dip2px(159.0F);
		int height = (displayHeight - statusBarHeight - titleHeight
				- bottomHeight)
				/ 2;
		return height;
	}
	/**数据请求**/
	/**
	 * 业务总览数据获取
	 * @param mineId
	 */
	private void initData(String mineId){
		// A fresh client and parameter set are built on each call. time is read at call time, so
		// the request sends whichever month was selected when it started.
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("queryTime",time);//时间
		// HttpResponseHandler is given this activity and null. Its success and error callbacks,
		// overridden below, receive the reply as a JSONObject.
		client.get(bussiness_data_path, params, new HttpResponseHandler(FinancialActivity.this,null) {
			// These are fields of this handler instance, so each request starts with both values
			// empty and only its own reply can fill them.
			String tempTimeYear="",tempTimeMonth="";
			@Override
			public void success(JSONObject jsonObject) {
				try {
					Log.e("TAG", jsonObject.toString());
					// getString throws a JSONException when result is missing. The catch below
					// swallows it, so such a reply changes nothing on screen.
					String result = jsonObject.getString("result");
					// Only the exact text success leads to drawing data; any other value shows the
					// error toast.
					if ("success".equals(result)) {
						// data is read as a string. fillBusinessTable parses it again later, and
						// the same string is sent to the top page.
						final String business_dataString = jsonObject.getString("data");
						// The presence check looks for the text year anywhere in the serialized
						// reply, not only among its keys. When it matches, getString reads the
						// top-level year value.
						if((""+jsonObject).contains("year")){
							tempTimeYear=jsonObject.getString("year");
						}
						if((""+jsonObject).contains("month")){
							tempTimeMonth=jsonObject.getString("month");
							// The server's month overwrites currentMonth_YM, which
							// fillBusinessTable then shows as the current-month header of the
							// bottom table.
							currentMonth_YM = tempTimeMonth;
						}
						// time is replaced only when both parts came back non-empty. A year with
						// the month "03" yields the year followed by -03, while a missing month
						// leaves time as it was sent.
						if(!("".equals(tempTimeYear))&&!("".equals(tempTimeMonth))){
							time = tempTimeYear+"-"+tempTimeMonth;
						}
						// Widget updates are posted with runOnUiThread so that they happen on the
						// main thread, whichever thread runs success.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								tv_time.setText(time);
								financial_index_tv_time.setText(time);
								// Stored before the JavaScript call below, so a later
								// onPageFinished of the top page passes the same data.
								bussiness_data=business_dataString;
								// Pushes the data string into the top page as a quoted JavaScript
								// string literal. If the page has not finished loading yet, its
								// onPageFinished repeats this call with the stored value.
								business_top_webView.loadUrl("javascript:loadOneData(" + toJsStringLiteral(bussiness_data) + ")");
								// Fills both native business tables from the same data string.
								fillBusinessTable(bussiness_data);
							}
						});

					}else{
						// Shown when result is not success. The tables keep whatever they
						// displayed before.
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								Toast.makeText(FinancialActivity.this, "返回错误", Toast.LENGTH_LONG).show();
							}
						});
					}
				} catch (Exception e) {
					// Errors raised while reading the reply are printed and dropped, leaving time
					// and the labels unchanged.
					e.printStackTrace();
				}
			}
			@Override
			public void error(JSONObject jsonObject) {
				// Failures are only logged. Nothing on screen changes, and time keeps the value
				// that was sent.
				Log.e("TAG", jsonObject.toString());
			}
		});
	}
	/**
	 * 关键财务指标数据获取
	 * @param mineId
	 */
	private void initFinancialData(String mineId){
		// Same request pattern as initData, against the key financial indicator URL. This handler
		// reads no year or month, so time is left alone.
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("queryTime",time);
		client.get(financial_data_path, params, new HttpResponseHandler(FinancialActivity.this,null) {
			@Override
			public void success(JSONObject jsonObject) {
				try {
					Log.e("TAG", jsonObject.toString());
					String result = jsonObject.getString("result");
					// Only the exact text success leads to drawing. The reply's data is read as a
					// string and parsed again by fillFinancialTable.
					if (result.equals("success")) {
						final String financial_dataString = jsonObject.getString("data");
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// Stored first because the detail rows pass this string to their
								// activities when tapped later.
								financial_data = financial_dataString;
								fillFinancialTable(financial_data);
							}
						});

					}else{
						// Any other result value produces the same toast as the business request.
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								Toast.makeText(FinancialActivity.this, "返回错误", Toast.LENGTH_LONG).show();
							}
						});
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			@Override
			public void error(JSONObject jsonObject) {
				// Only logged. The tables and the data passed to detail screens stay as they were.
				Log.e("TAG", jsonObject.toString());
			}
		});
	}
	/**业务总览填充数据**/
	private void fillBusinessTable(String data){
		// The header of the key business indicator table is derived from time by
		// SystemHelper.GetLastMonth. It is set before parsing, so it changes even when the data
		// cannot be parsed.
		key_business_index_month_tv.setText(SystemHelper.GetLastMonth(time));
		try {

			// An unparsable data string throws a JSONException that is caught at the end, so none
			// of the values below are touched.
			JSONObject dataJsonObject = new JSONObject(data);
			/**关键业务指标**/
			/**总资产**/
			if(!isNull(dataJsonObject.getString("assetSum"))){
				// Each value block follows one rule. A value that isNull rejects shows
				// R.string.table_no_data in white. Otherwise the value is parsed as a float only
				// to choose the color, red when negative, and the original text is shown with
				// thousands separators, so -1234.5 appears as red -1,234.5.
				String assetSum = dataJsonObject.getString("assetSum");
				float assetSum_f=Float.parseFloat(assetSum);
				// White is set before the negative test because these views are reused between
				// months. Without the reset, a value that was negative last time would stay red.
				key_business_index_total_assets.setTextColor(getResources().getColor(R.color.white));
				if(assetSum_f<0){
					key_business_index_total_assets.setTextColor(getResources().getColor(R.color.red));
				}
				// addComma works on the server's text, so the decimals shown are exactly those the
				// server sent.
				key_business_index_total_assets.setText(addComma(assetSum));
			}else{
				key_business_index_total_assets.setText(getResources().getString(R.string.table_no_data));
				key_business_index_total_assets.setTextColor(getResources().getColor(R.color.white));
			}
			// Comparison values also drive an arrow. Below zero the arrow is R.drawable.xiajiantou
			// and the text is red; above zero it is R.drawable.shangjiantou; at exactly zero it is
			// hidden. The text itself is shown in every case.
			if(!isNull(dataJsonObject.getString("assetCol"))){
				String valueString = dataJsonObject.getString("assetCol");
				float value_f = Float.parseFloat(valueString);
				// Made visible first because an earlier zero or missing value may have hidden it.
				key_business_index_total_assets_change.setVisibility(View.VISIBLE);
				key_business_index_last_year_total_assets.setTextColor(getResources().getColor(R.color.white));
				if(value_f<0){
					key_business_index_last_year_total_assets.setTextColor(getResources().getColor(R.color.red));
					key_business_index_total_assets_change.setImageDrawable(getResources().getDrawable(R.drawable.xiajiantou));
				}else if(value_f>0){
					key_business_index_total_assets_change.setImageDrawable(getResources().getDrawable(R.drawable.shangjiantou));
				}else{
					// A zero comparison value hides the arrow but keeps the white text, so 0
					// appears as a plain 0.
					key_business_index_total_assets_change.setVisibility(View.INVISIBLE);
				}
				// The comparison text gets thousands separators like the other amounts.
				key_business_index_last_year_total_assets.setText(addComma(valueString));
			}else{
				// A missing comparison value hides the arrow as well as showing the placeholder.
				key_business_index_total_assets_change.setVisibility(View.INVISIBLE);
				key_business_index_last_year_total_assets.setText(getResources().getString(R.string.table_no_data));
				key_business_index_last_year_total_assets.setTextColor(getResources().getColor(R.color.white));
			}
			/**总负债**/
			if(!isNull(dataJsonObject.getString("debtSum"))){
				// Total liabilities follow the same white-or-red rule, using the key debtSum.
				String valueString = dataJsonObject.getString("debtSum");
				float value_f = Float.parseFloat(valueString);
				key_business_index_total_liabilities.setTextColor(getResources().getColor(R.color.white));
				if(value_f<0){
					key_business_index_total_liabilities.setTextColor(getResources().getColor(R.color.red));
				}
				key_business_index_total_liabilities.setText(addComma(valueString));
			}else{
				key_business_index_total_liabilities.setText(getResources().getString(R.string.table_no_data));
				key_business_index_total_liabilities.setTextColor(getResources().getColor(R.color.white));
			}
			// debtCol drives the liabilities arrow by the same sign rule as assetCol.
			if (!isNull(dataJsonObject.getString("debtCol"))) {
				String valueString = dataJsonObject.getString("debtCol");
				float value_f=Float.parseFloat(valueString);
				key_business_index_total_liabilities_change.setVisibility(View.VISIBLE);
				key_business_index_last_year_total_liabilities.setTextColor(getResources().getColor(R.color.white));
				if(value_f<0){
					key_business_index_total_liabilities_change.setImageDrawable(getResources().getDrawable(R.drawable.xiajiantou));
					key_business_index_last_year_total_liabilities.setTextColor(getResources().getColor(R.color.red));
				}else if(value_f>0){
					key_business_index_total_liabilities_change.setImageDrawable(getResources().getDrawable(R.drawable.shangjiantou));
				}else{
					key_business_index_total_liabilities_change.setVisibility(View.INVISIBLE);
				}
				key_business_index_last_year_total_liabilities.setText(addComma(valueString));
			}else{
				key_business_index_total_liabilities_change.setVisibility(View.INVISIBLE);
				key_business_index_last_year_total_liabilities.setText(getResources().getString(R.string.table_no_data));
				key_business_index_last_year_total_liabilities.setTextColor(getResources().getColor(R.color.white));
			}
			/**归属母公司股东权益**/
			if(!isNull(dataJsonObject.getString("rightSum"))){
				// Equity value from the key rightSum, with the same color rule.
				String valueString = dataJsonObject.getString("rightSum");
				float value_f =Float.parseFloat(valueString);
				key_business_index_parent_company_equity.setTextColor(getResources().getColor(R.color.white));
				if(value_f<0){
					key_business_index_parent_company_equity.setTextColor(getResources().getColor(R.color.red));
				}
				key_business_index_parent_company_equity.setText(addComma(valueString));
			}else{
				key_business_index_parent_company_equity.setText(getResources().getString(R.string.table_no_data));
				key_business_index_parent_company_equity.setTextColor(getResources().getColor(R.color.white));
			}
			// rightCol drives the equity arrow: 0 hides it, and -5 shows R.drawable.xiajiantou
			// with red text -5.
			if(!isNull(dataJsonObject.getString("rightCol"))){
				String valueString = dataJsonObject.getString("rightCol");
				float value_f=Float.parseFloat(valueString);
				key_business_index_company_equity_change.setVisibility(View.VISIBLE);
				key_business_index_last_year_parent_company_equity.setTextColor(getResources().getColor(R.color.white));
				if(value_f<0){
					key_business_index_company_equity_change.setImageDrawable(getResources().getDrawable(R.drawable.xiajiantou));
					key_business_index_last_year_parent_company_equity.setTextColor(getResources().getColor(R.color.red));
				}else if(value_f>0){
					key_business_index_company_equity_change.setImageDrawable(getResources().getDrawable(R.drawable.shangjiantou));
				}else{
					key_business_index_company_equity_change.setVisibility(View.INVISIBLE);
				}
				key_business_index_last_year_parent_company_equity.setText(addComma(valueString));
			}else{
				key_business_index_company_equity_change.setVisibility(View.INVISIBLE);
				key_business_index_last_year_parent_company_equity.setText(getResources().getString(R.string.table_no_data));
				key_business_index_last_year_parent_company_equity.setTextColor(getResources().getColor(R.color.white));
			}
			/**资产负债率**/
			if(!isNull(dataJsonObject.getString("debtratioSum"))){
				// The ratio arrives as a fraction and is shown times 100 through
				// StringUtil.formatTwo instead of addComma, so 0.6523 is passed on as 65.23.
				String valueString = dataJsonObject.getString("debtratioSum");
				float value_f = Float.parseFloat(valueString);
				key_business_index_asset_liability_ratio.setTextColor(getResources().getColor(R.color.white));
				if(value_f<0){
					key_business_index_asset_liability_ratio.setTextColor(getResources().getColor(R.color.red));
				}
				key_business_index_asset_liability_ratio.setText(StringUtil.formatTwo(value_f*100));
			}else{
				key_business_index_asset_liability_ratio.setText(getResources().getString(R.string.table_no_data));
				key_business_index_asset_liability_ratio.setTextColor(getResources().getColor(R.color.white));
			}
			// Same ratio display for the comparison value, with the arrow rule used for the other
			// comparison values.
			if(!isNull(dataJsonObject.getString("debtratioCol"))){
				String valueString = dataJsonObject.getString("debtratioCol");
				float value_f = Float.parseFloat(valueString);
				key_business_index_asset_liability_ratio_change.setVisibility(View.VISIBLE);
				key_business_index_last_year_asset_liability_ratio.setTextColor(getResources().getColor(R.color.white));
				if(value_f<0){
					key_business_index_asset_liability_ratio_change.setImageDrawable(getResources().getDrawable(R.drawable.xiajiantou));
					key_business_index_last_year_asset_liability_ratio.setTextColor(getResources().getColor(R.color.red));
				}else if(value_f>0){
					key_business_index_asset_liability_ratio_change.setImageDrawable(getResources().getDrawable(R.drawable.shangjiantou));
				}else{
					key_business_index_asset_liability_ratio_change.setVisibility(View.INVISIBLE);
				}
				// The comparison ratio is scaled by 100 as well, so -0.012 is passed on as -1.2
				// with red text and a down arrow.
				key_business_index_last_year_asset_liability_ratio.setText(StringUtil.formatTwo(value_f*100));
			}else{
				key_business_index_asset_liability_ratio_change.setVisibility(View.INVISIBLE);
				key_business_index_last_year_asset_liability_ratio.setText(getResources().getString(R.string.table_no_data));
				key_business_index_last_year_asset_liability_ratio.setTextColor(getResources().getColor(R.color.white));
			}
			/**资产负债表**/
			asset_liability_month_tv.setText(currentMonth_YM);
			// Column headers of the bottom table. The line above shows currentMonth_YM as last set
			// by getCurrentTime, the picker or the business reply. This line derives the other
			// header from time with SystemHelper.GetLastMonth.
			asset_liability_last_month_tv.setText(SystemHelper.GetLastMonth(time));
			//营业收入
			if(!isNull(dataJsonObject.getString("grossWork"))){
				// From here on, each metric fills three cells in the bottom table: the Work key
				// goes to the plain cell, the Sum key to the _added cell, and the Col key to the
				// _last_year cell with its arrow.
				String valueString = dataJsonObject.getString("grossWork");
				float value_f = Float.parseFloat(valueString);
				asset_liability_total_business_income.setTextColor(getResources().getColor(R.color.white));
				if(value_f<0){
					asset_liability_total_business_income.setTextColor(getResources().getColor(R.color.red));
				}
				asset_liability_total_business_income.setText(addComma(valueString));
			}else{
				asset_liability_total_business_income.setText(getResources().getString(R.string.table_no_data));
				asset_liability_total_business_income.setTextColor(getResources().getColor(R.color.white));
			}
			// grossSum goes to the _added cell with the same white-or-red rule.
			if(!isNull(dataJsonObject.getString("grossSum"))){
				String valueString = dataJsonObject.getString("grossSum");
				float value_f = Float.parseFloat(valueString);
				asset_liability_total_business_income_added.setTextColor(getResources().getColor(R.color.white));
				if(value_f<0){
					asset_liability_total_business_income_added.setTextColor(getResources().getColor(R.color.red));
				}
				asset_liability_total_business_income_added.setText(addComma(valueString));
			}else{
				asset_liability_total_business_income_added.setText(getResources().getString(R.string.table_no_data));
				asset_liability_total_business_income_added.setTextColor(getResources().getColor(R.color.white));
			}
			// grossCol fills the last-year cell and sets its arrow: 12 shows
			// R.drawable.shangjiantou with white text.
			if(!isNull(dataJsonObject.getString("grossCol"))){
				String valueString = dataJsonObject.getString("grossCol");
				float value_f=Float.parseFloat(valueString);
				asset_liability_total_business_income_change.setVisibility(View.VISIBLE);
				asset_liability_total_business_income_last_year.setTextColor(getResources().getColor(R.color.white));
				if(value_f<0){
					asset_liability_total_business_income_change.setImageDrawable(getResources().getDrawable(R.drawable.xiajiantou));
					asset_liability_total_business_income_last_year.setTextColor(getResources().getColor(R.color.red));
				}else if(value_f>0){
					asset_liability_total_business_income_change.setImageDrawable(getResources().getDrawable(R.drawable.shangjiantou));
				}else{
					asset_liability_total_business_income_change.setVisibility(View.INVISIBLE);
				}
				asset_liability_total_business_income_last_year.setText(addComma(valueString));
			}else{
				asset_liability_total_business_income_change.setVisibility(View.INVISIBLE);
				asset_liability_total_business_income_last_year.setText(getResources().getString(R.string.table_no_data));
				asset_liability_total_business_income_last_year.setTextColor(getResources().getColor(R.color.white));
			}
			//营业成本
			if(!isNull(dataJsonObject.getString("costWork"))){
				// Operating cost row: costWork, costSum and costCol go into the same three cells
				// in the same order.
				String valueString = dataJsonObject.getString("costWork");
				float value_f = Float.parseFloat(valueString);
				asset_liability_total_operating_cost.setTextColor(getResources().getColor(R.color.white));
				if(value_f<0){
					asset_liability_total_operating_cost.setTextColor(getResources().getColor(R.color.red));
				}
				asset_liability_total_operating_cost.setText(addComma(valueString));
			}else{
				asset_liability_total_operating_cost.setText(getResources().getString(R.string.table_no_data));
				asset_liability_total_operating_cost.setTextColor(getResources().getColor(R.color.white));
			}
			// costSum fills the _added cell of the cost row.
			if(!isNull(dataJsonObject.getString("costSum"))){
				String valueString = dataJsonObject.getString("costSum");
				float value_f =Float.parseFloat(valueString);
				asset_liability_total_operating_cost_added.setTextColor(getResources().getColor(R.color.white));
				if(value_f<0){
					asset_liability_total_operating_cost_added.setTextColor(getResources().getColor(R.color.red));
				}
				asset_liability_total_operating_cost_added.setText(addComma(valueString));
			}else{
				asset_liability_total_operating_cost_added.setText(getResources().getString(R.string.table_no_data));
				asset_liability_total_operating_cost_added.setTextColor(getResources().getColor(R.color.white));
			}
			// costCol fills the cost row's last-year cell and arrow.
			if (!isNull(dataJsonObject.getString("costCol"))) {
				String valueString = dataJsonObject.getString("costCol");
				float value_f=Float.parseFloat(valueString);
				asset_liability_total_operating_cost_change.setVisibility(View.VISIBLE);
				asset_liability_total_operating_cost_last_year.setTextColor(getResources().getColor(R.color.white));
				if(value_f<0){
					asset_liability_total_operating_cost_change.setImageDrawable(getResources().getDrawable(R.drawable.xiajiantou));
					asset_liability_total_operating_cost_last_year.setTextColor(getResources().getColor(R.color.red));
				}else if(value_f>0){
					asset_liability_total_operating_cost_change.setImageDrawable(getResources().getDrawable(R.drawable.shangjiantou));
				}else{
					asset_liability_total_operating_cost_change.setVisibility(View.INVISIBLE);
				}
				asset_liability_total_operating_cost_last_year.setText(addComma(valueString));
			}else{
				asset_liability_total_operating_cost_change.setVisibility(View.INVISIBLE);
				asset_liability_total_operating_cost_last_year.setText(getResources().getString(R.string.table_no_data));
				asset_liability_total_operating_cost_last_year.setTextColor(getResources().getColor(R.color.white));
			}
			//投资收益
			if(!isNull(dataJsonObject.getString("investWork"))){
				// Investment income row, from investWork, investSum and investCol.
				String valueString = dataJsonObject.getString("investWork");
				float value_f = Float.parseFloat(valueString);
				asset_liability_investment_income.setTextColor(getResources().getColor(R.color.white));
				if(value_f<0){
					asset_liability_investment_income.setTextColor(getResources().getColor(R.color.red));
				}
				asset_liability_investment_income.setText(addComma(valueString));
			}else{
				asset_liability_investment_income.setText(getResources().getString(R.string.table_no_data));
				asset_liability_investment_income.setTextColor(getResources().getColor(R.color.white));
			}
			// investSum fills the _added cell; a negative value such as -300 is shown in red as
			// -300.
			if(!isNull(dataJsonObject.getString("investSum"))){
				String valueString = dataJsonObject.getString("investSum");
				float value_f = Float.parseFloat(valueString);
				asset_liability_investment_income_added.setTextColor(getResources().getColor(R.color.white));
				if(value_f<0){
					asset_liability_investment_income_added.setTextColor(getResources().getColor(R.color.red));
				}
				asset_liability_investment_income_added.setText(addComma(valueString));
			}else{
				asset_liability_investment_income_added.setText(getResources().getString(R.string.table_no_data));
				asset_liability_investment_income_added.setTextColor(getResources().getColor(R.color.white));
			}
			// investCol sets the investment income arrow and last-year cell.
			if(!isNull(dataJsonObject.getString("investCol"))){
				String valueString = dataJsonObject.getString("investCol");
				float value_f = Float.parseFloat(valueString);
				asset_liability_investment_income_change.setVisibility(View.VISIBLE);
				asset_liability_investment_income_last_year.setTextColor(getResources().getColor(R.color.white));
				if(value_f<0){
					asset_liability_investment_income_change.setImageDrawable(getResources().getDrawable(R.drawable.xiajiantou));
					asset_liability_investment_income_last_year.setTextColor(getResources().getColor(R.color.red));
				}else if(value_f>0){
					asset_liability_investment_income_change.setImageDrawable(getResources().getDrawable(R.drawable.shangjiantou));
				}else{
					asset_liability_investment_income_change.setVisibility(View.INVISIBLE);
				}
				asset_liability_investment_income_last_year.setText(addComma(valueString));
			}else{
				asset_liability_investment_income_change.setVisibility(View.INVISIBLE);
				asset_liability_investment_income_last_year.setText(getResources().getString(R.string.table_no_data));
				asset_liability_investment_income_last_year.setTextColor(getResources().getColor(R.color.white));
			}
			//利润总额
			if(!isNull(dataJsonObject.getString("profitWork"))){
				// Total profit row, from profitWork, profitSum and profitCol.
				String valueString = dataJsonObject.getString("profitWork");
				float value_f = Float.parseFloat(valueString);
				asset_liability_total_profit.setTextColor(getResources().getColor(R.color.white));
				if(value_f<0){
					asset_liability_total_profit.setTextColor(getResources().getColor(R.color.red));
				}
				asset_liability_total_profit.setText(addComma(valueString));
			}else{
				asset_liability_total_profit.setText(getResources().getString(R.string.table_no_data));
				asset_liability_total_profit.setTextColor(getResources().getColor(R.color.white));
			}
			// profitSum fills the total profit _added cell.
			if(!isNull(dataJsonObject.getString("profitSum"))){
				String valueString = dataJsonObject.getString("profitSum");
				float value_f = Float.parseFloat(valueString);
				asset_liability_total_profit_added.setTextColor(getResources().getColor(R.color.white));
				if(value_f<0){
					asset_liability_total_profit_added.setTextColor(getResources().getColor(R.color.red));
				}
				asset_liability_total_profit_added.setText(addComma(valueString));
			}else{
				asset_liability_total_profit_added.setText(getResources().getString(R.string.table_no_data));
				asset_liability_total_profit_added.setTextColor(getResources().getColor(R.color.white));
			}
			// profitCol sets the total profit arrow and last-year cell.
			if(!isNull(dataJsonObject.getString("profitCol"))){
				String valueString = dataJsonObject.getString("profitCol");
				float value_f = Float.parseFloat(valueString);
				asset_liability_total_profit_change.setVisibility(View.VISIBLE);
				asset_liability_total_profit_last_year.setTextColor(getResources().getColor(R.color.white));
				if(value_f<0){
					asset_liability_total_profit_change.setImageDrawable(getResources().getDrawable(R.drawable.xiajiantou));
					asset_liability_total_profit_last_year.setTextColor(getResources().getColor(R.color.red));
				}else if(value_f>0){
					asset_liability_total_profit_change.setImageDrawable(getResources().getDrawable(R.drawable.shangjiantou));
				}else{
					asset_liability_total_profit_change.setVisibility(View.INVISIBLE);
				}
				asset_liability_total_profit_last_year.setText(addComma(valueString));
			}else{
				asset_liability_total_profit_change.setVisibility(View.INVISIBLE);
				asset_liability_total_profit_last_year.setText(getResources().getString(R.string.table_no_data));
				asset_liability_total_profit_last_year.setTextColor(getResources().getColor(R.color.white));
			}
			//净利润-归属母公司
			if(!isNull(dataJsonObject.getString("netprofitWork"))){
				// Net profit row, from netprofitWork, netprofitSum and netprofitCol.
				String valueString = dataJsonObject.getString("netprofitWork");
				float value_f = Float.parseFloat(valueString);
				asset_liability_net_profit.setTextColor(getResources().getColor(R.color.white));
				if(value_f<0){
					asset_liability_net_profit.setTextColor(getResources().getColor(R.color.red));
				}
				asset_liability_net_profit.setText(addComma(valueString));
			}else{
				asset_liability_net_profit.setText(getResources().getString(R.string.table_no_data));
				asset_liability_net_profit.setTextColor(getResources().getColor(R.color.white));
			}
			// netprofitSum fills the net profit _added cell.
			if(!isNull(dataJsonObject.getString("netprofitSum"))){
				String valueString = dataJsonObject.getString("netprofitSum");
				float value_f = Float.parseFloat(valueString);
				asset_liability_net_profit_added.setTextColor(getResources().getColor(R.color.white));
				if(value_f<0){
					asset_liability_net_profit_added.setTextColor(getResources().getColor(R.color.red));
				}
				asset_liability_net_profit_added.setText(addComma(valueString));
			}else{
				asset_liability_net_profit_added.setText(getResources().getString(R.string.table_no_data));
				asset_liability_net_profit_added.setTextColor(getResources().getColor(R.color.white));
			}
			// netprofitCol sets the net profit arrow and last-year cell.
			if(!isNull(dataJsonObject.getString("netprofitCol"))){
				String valueString = dataJsonObject.getString("netprofitCol");
				float value_f = Float.parseFloat(valueString);
				asset_liability_net_profit_change.setVisibility(View.VISIBLE);
				asset_liability_net_profit_last_year.setTextColor(getResources().getColor(R.color.white));
				if(value_f<0){
					asset_liability_net_profit_change.setImageDrawable(getResources().getDrawable(R.drawable.xiajiantou));
					asset_liability_net_profit_last_year.setTextColor(getResources().getColor(R.color.red));
				}else if(value_f>0){
					asset_liability_net_profit_change.setImageDrawable(getResources().getDrawable(R.drawable.shangjiantou));
				}else{
					asset_liability_net_profit_change.setVisibility(View.INVISIBLE);
				}
				asset_liability_net_profit_last_year.setText(addComma(valueString));
			}else{
				asset_liability_net_profit_change.setVisibility(View.INVISIBLE);
				asset_liability_net_profit_last_year.setText(getResources().getString(R.string.table_no_data));
				asset_liability_net_profit_last_year.setTextColor(getResources().getColor(R.color.white));
			}
			//售电量
			if(!isNull(dataJsonObject.getString("eleWork"))){
				// Electricity row, from eleWork, eleSum and eleCol. These values also get
				// thousands separators, so 25000 appears as 25,000.
				String valueString = dataJsonObject.getString("eleWork");
				float value_f = Float.parseFloat(valueString);
				asset_liability_electricity_sale.setTextColor(getResources().getColor(R.color.white));
				if(value_f<0){
					asset_liability_electricity_sale.setTextColor(getResources().getColor(R.color.red));
				}
				asset_liability_electricity_sale.setText(addComma(valueString));
			}else{
				asset_liability_electricity_sale.setText(getResources().getString(R.string.table_no_data));
				asset_liability_electricity_sale.setTextColor(getResources().getColor(R.color.white));
			}
			// eleSum fills the _added cell of the electricity row.
			if(!isNull(dataJsonObject.getString("eleSum"))){
				String valueString = dataJsonObject.getString("eleSum");
				float value_f = Float.parseFloat(valueString);
				asset_liability_electricity_sale_added.setTextColor(getResources().getColor(R.color.white));
				if(value_f<0){
					asset_liability_electricity_sale_added.setTextColor(getResources().getColor(R.color.red));
				}
				asset_liability_electricity_sale_added.setText(addComma(valueString));
			}else{
				asset_liability_electricity_sale_added.setText(getResources().getString(R.string.table_no_data));
				asset_liability_electricity_sale_added.setTextColor(getResources().getColor(R.color.white));
			}
			// eleCol sets the electricity arrow and last-year cell.
			if(!isNull(dataJsonObject.getString("eleCol"))){
				String valueString = dataJsonObject.getString("eleCol");
				float value_f =Float.parseFloat(valueString);
				asset_liability_electricity_sale_change.setVisibility(View.VISIBLE);
				asset_liability_electricity_sale_last_year.setTextColor(getResources().getColor(R.color.white));
				if(value_f<0){
					asset_liability_electricity_sale_change.setImageDrawable(getResources().getDrawable(R.drawable.xiajiantou));
					asset_liability_electricity_sale_last_year.setTextColor(getResources().getColor(R.color.red));
				}else if(value_f>0){
					asset_liability_electricity_sale_change.setImageDrawable(getResources().getDrawable(R.drawable.shangjiantou));
				}else{
					asset_liability_electricity_sale_change.setVisibility(View.INVISIBLE);
				}
				asset_liability_electricity_sale_last_year.setText(addComma(valueString));
			}else{
				asset_liability_electricity_sale_change.setVisibility(View.INVISIBLE);
				asset_liability_electricity_sale_last_year.setText(getResources().getString(R.string.table_no_data));
				asset_liability_electricity_sale_last_year.setTextColor(getResources().getColor(R.color.white));
			}
			//受热面积
			if(!isNull(dataJsonObject.getString("heartWork"))){
				// Next row uses the keys heartWork, heartSum and heartCol.
				String valueString = dataJsonObject.getString("heartWork");
				float value_f = Float.parseFloat(valueString);
				asset_liability_heat_affected.setTextColor(getResources().getColor(R.color.white));
				if(value_f<0){
					asset_liability_heat_affected.setTextColor(getResources().getColor(R.color.red));
				}
				asset_liability_heat_affected.setText(addComma(valueString));
			}else{
				asset_liability_heat_affected.setText(getResources().getString(R.string.table_no_data));
				asset_liability_heat_affected.setTextColor(getResources().getColor(R.color.white));
			}
			// heartSum fills the _added cell of this row.
			if(!isNull(dataJsonObject.getString("heartSum"))){
				String valueString = dataJsonObject.getString("heartSum");
				float value_f = Float.parseFloat(valueString);
				asset_liability_heat_affected_added.setTextColor(getResources().getColor(R.color.white));
				if(value_f<0){
					asset_liability_heat_affected_added.setTextColor(getResources().getColor(R.color.red));
				}
				asset_liability_heat_affected_added.setText(addComma(valueString));
			}else{
				asset_liability_heat_affected_added.setText(getResources().getString(R.string.table_no_data));
				asset_liability_heat_affected_added.setTextColor(getResources().getColor(R.color.white));
			}
			// heartCol sets this row's arrow and last-year cell.
			if (!isNull(dataJsonObject.getString("heartCol"))) {
				String valueString = dataJsonObject.getString("heartCol");
				float value_f=Float.parseFloat(valueString);
				asset_liability_heat_affected_change.setVisibility(View.VISIBLE);
				asset_liability_heat_affected_last_year.setTextColor(getResources().getColor(R.color.white));
				if(value_f<0){
					asset_liability_heat_affected_change.setImageDrawable(getResources().getDrawable(R.drawable.xiajiantou));
					asset_liability_heat_affected_last_year.setTextColor(getResources().getColor(R.color.red));
				}else if(value_f>0){
					asset_liability_heat_affected_change.setImageDrawable(getResources().getDrawable(R.drawable.shangjiantou));
				}else{
					asset_liability_heat_affected_change.setVisibility(View.INVISIBLE);
				}
				asset_liability_heat_affected_last_year.setText(addComma(valueString));
			}else{
				asset_liability_heat_affected_change.setVisibility(View.INVISIBLE);
				asset_liability_heat_affected_last_year.setText(getResources().getString(R.string.table_no_data));
				asset_liability_heat_affected_last_year.setTextColor(getResources().getColor(R.color.white));
			}
			//平均热价
			if(!isNull(dataJsonObject.getString("heartmoneyWork"))){
				// Last row uses heartmoneyWork, heartmoneySum and heartmoneyCol.
				String valueString = dataJsonObject.getString("heartmoneyWork");
				float value_f = Float.parseFloat(valueString);
				asset_liability_avg_price_heat_affected.setTextColor(getResources().getColor(R.color.white));
				if(value_f<0){
					asset_liability_avg_price_heat_affected.setTextColor(getResources().getColor(R.color.red));
				}
				asset_liability_avg_price_heat_affected.setText(addComma(valueString));
			}else{
				asset_liability_avg_price_heat_affected.setText(getResources().getString(R.string.table_no_data));
				asset_liability_avg_price_heat_affected.setTextColor(getResources().getColor(R.color.white));
			}
			// heartmoneySum fills the _added cell of the last row.
			if(!isNull(dataJsonObject.getString("heartmoneySum"))){
				String valueString = dataJsonObject.getString("heartmoneySum");
				float value_f = Float.parseFloat(valueString);
				asset_liability_avg_price_heat_affected_added.setTextColor(getResources().getColor(R.color.white));
				if(value_f<0){
					asset_liability_avg_price_heat_affected_added.setTextColor(getResources().getColor(R.color.red));
				}
				asset_liability_avg_price_heat_affected_added.setText(addComma(valueString));
			}else{
				asset_liability_avg_price_heat_affected_added.setText(getResources().getString(R.string.table_no_data));
				asset_liability_avg_price_heat_affected_added.setTextColor(getResources().getColor(R.color.white));
			}
			// heartmoneyCol sets the last arrow and last-year cell, which completes the table.
			if (!isNull(dataJsonObject.getString("heartmoneyCol"))) {
				String valueString = dataJsonObject.getString("heartmoneyCol");
				float value_f=Float.parseFloat(valueString);
				asset_liability_avg_price_heat_affected_change.setVisibility(View.VISIBLE);
				asset_liability_avg_price_heat_affected_last_year.setTextColor(getResources().getColor(R.color.white));
				if(value_f<0){
					asset_liability_avg_price_heat_affected_change.setImageDrawable(getResources().getDrawable(R.drawable.xiajiantou));
					asset_liability_avg_price_heat_affected_last_year.setTextColor(getResources().getColor(R.color.red));
				}else if(value_f>0){
					asset_liability_avg_price_heat_affected_change.setImageDrawable(getResources().getDrawable(R.drawable.shangjiantou));
				}else{
					asset_liability_avg_price_heat_affected_change.setVisibility(View.INVISIBLE);
				}
				asset_liability_avg_price_heat_affected_last_year.setText(addComma(valueString));
			}else{
				asset_liability_avg_price_heat_affected_change.setVisibility(View.INVISIBLE);
				asset_liability_avg_price_heat_affected_last_year.setText(getResources().getString(R.string.table_no_data));
				asset_liability_avg_price_heat_affected_last_year.setTextColor(getResources().getColor(R.color.white));
			}
		} catch (JSONException e) {
			// Every key is read with getString, so a key missing from the reply lands here and
			// stops the remaining blocks. Rows filled above keep their new values, and later rows
			// keep the values they showed before.
			e.printStackTrace();
		}

	}

	/**
	 * Builds the pages of both business pagers. The widget lookups run on the inflated page views
	 * rather than the activity, because these layouts are not part of the activity layout.
	 */
	private void initViewPage() {
		// Pages are inflated with a null parent, so layout parameters on each page's root element
		// are not applied at inflation.
		LayoutInflater mLi = LayoutInflater.from(this);
		/**业务总览*/
		business_top_view_one = mLi.inflate(R.layout.financial_business_top_web, null);
		// The chart WebView lives inside the first top page; setTopWebView configures it later in
		// onStart.
		business_top_webView=(WebView) business_top_view_one.findViewById(R.id.financial_top_web_view);
		// Second top page: the key business indicator table, with four value pairs and four
		// arrows.
		business_top_view_two = mLi.inflate(R.layout.key_business_indexs, null);
		key_business_index_month_tv = (TextView) business_top_view_two.findViewById(R.id.key_business_index_month_tv);
		key_business_index_total_assets = (TextView) business_top_view_two.findViewById(R.id.key_business_index_total_assets);
		key_business_index_last_year_total_assets = (TextView) business_top_view_two.findViewById(R.id.key_business_index_last_year_total_assets);
		key_business_index_total_liabilities = (TextView) business_top_view_two.findViewById(R.id.key_business_index_total_liabilities);
		key_business_index_last_year_total_liabilities = (TextView) business_top_view_two.findViewById(R.id.key_business_index_last_year_total_liabilities);
		key_business_index_parent_company_equity = (TextView) business_top_view_two.findViewById(R.id.key_business_index_parent_company_equity);
		key_business_index_last_year_parent_company_equity = (TextView) business_top_view_two.findViewById(R.id.key_business_index_last_year_parent_company_equity);
		key_business_index_asset_liability_ratio = (TextView) business_top_view_two.findViewById(R.id.key_business_index_asset_liability_ratio);
		key_business_index_last_year_asset_liability_ratio = (TextView) business_top_view_two.findViewById(R.id.key_business_index_last_year_asset_liability_ratio);

		key_business_index_total_assets_change = (ImageView) business_top_view_two.findViewById(R.id.key_business_index_total_assets_change);
		key_business_index_total_liabilities_change = (ImageView) business_top_view_two.findViewById(R.id.key_business_index_total_liabilities_change);
		key_business_index_company_equity_change = (ImageView) business_top_view_two.findViewById(R.id.key_business_index_company_equity_change);
		key_business_index_asset_liability_ratio_change = (ImageView) business_top_view_two.findViewById(R.id.key_business_index_asset_liability_ratio_change);

		// The adapter is created with this list, and then the two pages are added in display
		// order: index 0 is the chart and index 1 is the table, matching the cases in
		// TopOnPageChangeListener.
		business_top_views = new ArrayList<View>();
		/* 初始化Adapter */
		business_top_adapter = new ViewPagerAdapter(business_top_views);
		// The listener keeps the two top indicators in step with the visible page.
		business_top_page.setOnPageChangeListener(new TopOnPageChangeListener());
		// 将两个View添加到ArrayList中
		business_top_views.add(business_top_view_one);
		business_top_views.add(business_top_view_two);
		// 绑定Adapter
		business_top_page.setAdapter(business_top_adapter);


		// First bottom page, holding the chart WebView that setWebView configures.
		business_bottom_view_one = mLi.inflate(R.layout.financial_business_bottom_web, null);
		business_bottom_webView = (WebView) business_bottom_view_one.findViewById(R.id.financial_bottom_web_view);
		// Second bottom page: the income-statement table, with three cells and one arrow per
		// metric.
		business_bottom_view_two = mLi.inflate(R.layout.asset_liability_indexs, null);
		asset_liability_month_tv = (TextView) business_bottom_view_two.findViewById(R.id.asset_liability_month_tv);
		asset_liability_last_month_tv = (TextView) business_bottom_view_two.findViewById(R.id.asset_liability_last_month_tv);
		asset_liability_total_business_income = (TextView) business_bottom_view_two.findViewById(R.id.asset_liability_total_business_income);
		asset_liability_total_business_income_added = (TextView) business_bottom_view_two.findViewById(R.id.asset_liability_total_business_income_added);
		asset_liability_total_business_income_last_year = (TextView) business_bottom_view_two.findViewById(R.id.asset_liability_total_business_income_last_year);
		asset_liability_total_operating_cost = (TextView) business_bottom_view_two.findViewById(R.id.asset_liability_total_operating_cost);
		asset_liability_total_operating_cost_added = (TextView) business_bottom_view_two.findViewById(R.id.asset_liability_total_operating_cost_added);
		asset_liability_total_operating_cost_last_year = (TextView) business_bottom_view_two.findViewById(R.id.asset_liability_total_operating_cost_last_year);
		asset_liability_investment_income = (TextView) business_bottom_view_two.findViewById(R.id.asset_liability_investment_income);
		asset_liability_investment_income_added = (TextView) business_bottom_view_two.findViewById(R.id.asset_liability_investment_income_added);
		asset_liability_investment_income_last_year = (TextView) business_bottom_view_two.findViewById(R.id.asset_liability_investment_income_last_year);
		asset_liability_total_profit = (TextView) business_bottom_view_two.findViewById(R.id.asset_liability_total_profit);
		asset_liability_total_profit_added = (TextView) business_bottom_view_two.findViewById(R.id.asset_liability_total_profit_added);
		asset_liability_total_profit_last_year = (TextView) business_bottom_view_two.findViewById(R.id.asset_liability_total_profit_last_year);
		asset_liability_net_profit = (TextView) business_bottom_view_two.findViewById(R.id.asset_liability_net_profit);
		asset_liability_net_profit_added = (TextView) business_bottom_view_two.findViewById(R.id.asset_liability_net_profit_added);
		asset_liability_net_profit_last_year = (TextView) business_bottom_view_two.findViewById(R.id.asset_liability_net_profit_last_year);
		asset_liability_electricity_sale = (TextView) business_bottom_view_two.findViewById(R.id.asset_liability_electricity_sale);
		asset_liability_electricity_sale_added = (TextView) business_bottom_view_two.findViewById(R.id.asset_liability_electricity_sale_added);
		asset_liability_electricity_sale_last_year = (TextView) business_bottom_view_two.findViewById(R.id.asset_liability_electricity_sale_last_year);
		asset_liability_heat_affected = (TextView) business_bottom_view_two.findViewById(R.id.asset_liability_heat_affected);
		asset_liability_heat_affected_added = (TextView) business_bottom_view_two.findViewById(R.id.asset_liability_heat_affected_added);
		asset_liability_heat_affected_last_year = (TextView) business_bottom_view_two.findViewById(R.id.asset_liability_heat_affected_last_year);
		asset_liability_avg_price_heat_affected = (TextView) business_bottom_view_two.findViewById(R.id.asset_liability_avg_price_heat_affected);
		asset_liability_avg_price_heat_affected_added = (TextView) business_bottom_view_two.findViewById(R.id.asset_liability_avg_price_heat_affected_added);
		asset_liability_avg_price_heat_affected_last_year = (TextView) business_bottom_view_two.findViewById(R.id.asset_liability_avg_price_heat_affected_last_year);

		asset_liability_total_business_income_change = (ImageView) business_bottom_view_two.findViewById(R.id.asset_liability_total_business_income_change);
		asset_liability_total_operating_cost_change = (ImageView) business_bottom_view_two.findViewById(R.id.asset_liability_total_operating_cost_change);
		asset_liability_investment_income_change = (ImageView) business_bottom_view_two.findViewById(R.id.asset_liability_investment_income_change);
		asset_liability_total_profit_change = (ImageView) business_bottom_view_two.findViewById(R.id.asset_liability_total_profit_change);
		asset_liability_net_profit_change = (ImageView) business_bottom_view_two.findViewById(R.id.asset_liability_net_profit_change);
		asset_liability_electricity_sale_change = (ImageView) business_bottom_view_two.findViewById(R.id.asset_liability_electricity_sale_change);
		asset_liability_heat_affected_change = (ImageView) business_bottom_view_two.findViewById(R.id.asset_liability_heat_affected_change);
		asset_liability_avg_price_heat_affected_change = (ImageView) business_bottom_view_two.findViewById(R.id.asset_liability_avg_price_heat_affected_change);
		// Built the same way as the top list: adapter first, pages added next, setAdapter last.
		business_bottom_views = new ArrayList<View>();
		/* 初始化Adapter */
		business_bottom_adapter = new ViewPagerAdapter(business_bottom_views);
		// Indicators for this pager are recolored by MyOnPageChangeListener.
		business_bottom_page.setOnPageChangeListener(new MyOnPageChangeListener());
		// 将两个View添加到ArrayList中
		business_bottom_views.add(business_bottom_view_one);
		// Chart at index 0 and table at index 1, matching the listener's cases.
		business_bottom_views.add(business_bottom_view_two);
		// 绑定Adapter
		business_bottom_page.setAdapter(business_bottom_adapter);
	}

	/**
	 * Prepares the bottom WebView to show the remote chart and to hide itself on load errors, then
	 * starts the first load for the current time.
	 */
	private void setWebView() {
		// The chart page needs JavaScript, and overview mode with a wide viewport scales the page
		// to the WebView's width.
		business_bottom_webView.getSettings().setJavaScriptEnabled(true);
		business_bottom_webView.getSettings().setLoadWithOverviewMode(true);
		business_bottom_webView.getSettings().setUseWideViewPort(true);
		business_bottom_webView.getSettings().setDefaultTextEncodingName(
				"utf-8");
		business_bottom_webView.getSettings().setAllowFileAccess(true);
		// The transparent background together with zero alpha lets the screen's own background
		// show through the chart page.
		business_bottom_webView.setBackgroundColor(Color.TRANSPARENT); // 设置背景色
		business_bottom_webView.getBackground().setAlpha(0); // 设置填充透明度
		// Client that keeps link navigation inside this WebView and tracks load failures through
		// isError.
		business_bottom_webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Cache mode is set to LOAD_DEFAULT before each followed link is loaded.
				view.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
				// 在当前的webview中跳转到新的url
				view.loadUrl(url);

				// Returning true after loading the URL here means the WebView itself handles the
				// link, with nothing handed to another app.
				return true;
			}
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Shown only when no error has been reported since the last webViewLoadData call.
				if(!isError)
					business_bottom_webView.setVisibility(View.VISIBLE);
			}
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// On a load error, the view's child views are removed, a dialog asks the user to
				// leave and reload, and the WebView is hidden.
				business_bottom_webView.removeAllViews();
				new AlertDialog.Builder(FinancialActivity.this,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
						.setTitle("提示")
						.setIcon(android.R.drawable.btn_star_big_on)
						.setMessage("加载失败，可能网络不好，请退出，重新加载!")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
									// The OK button only closes the dialog.
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
								
									}
								}).show();
				// isError stays true until the next webViewLoadData, so later onPageFinished calls
				// keep the view hidden.
				isError = true;
				business_bottom_webView.setVisibility(View.INVISIBLE);
			}
		});
		// Loads the chart for the current time with flag "2", which targets the bottom WebView.
		webViewLoadData(time, "2");
	}
	/**
	 * Configures the top WebView and loads the bundled page cw_view.html. When that page finishes,
	 * onPageFinished hands it the latest bussiness_data through loadOneData. initData makes the
	 * same call whenever new data arrives, so the page gets the data whether it loads first or the
	 * reply arrives first.
	 */
	private void setTopWebView() {
		business_top_webView.getSettings().setJavaScriptEnabled(true);
		business_top_webView.getSettings().setLoadWithOverviewMode(true);
		// Lets scripts in the page open windows without a user gesture.
		business_top_webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		business_top_webView.getSettings().setUseWideViewPort(true);
		business_top_webView.getSettings().setDefaultTextEncodingName(
				"utf-8");
		business_top_webView.getSettings().setAllowFileAccess(true);
		business_top_webView.setBackgroundColor(Color.TRANSPARENT); // 设置背景色
		business_top_webView.getBackground().setAlpha(0); // 设置填充透明度
		business_top_webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Same in-place link handling as the bottom WebView, without the error tracking.
				view.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
				// 在当前的webview中跳转到新的url
				view.loadUrl(url);

				return true;
			}
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Before the first successful business reply, bussiness_data is null.
				// String.valueOf turns that into the text null, so the page receives the quoted
				// string "null".
				view.loadUrl("javascript:loadOneData(" + toJsStringLiteral(bussiness_data)
						+ ")");
			}
		});
		// A plain WebChromeClient with no overrides is attached.
		business_top_webView.setWebChromeClient(new WebChromeClient(){
		});
		business_top_webView.loadUrl("file:///android_asset/cw_view.html");

	}
	/**
	 * web页面
	 * @param time  传递数据的时间
	 * @param flag   如果是1，加载到上方的页面，如果是2，加载到下方的页面
	 * **/
	private void webViewLoadData(String time, String flag) {
		// Clears isError first, so a fresh load can be shown again after an earlier failure.
		isError = false;
		String ssfh_url = "";
		// Flag "1" targets the top WebView with only the datetime parameter. Flag "2" targets the
		// bottom one and adds height=450, giving path?datetime=YYYY-MM&height=450 for a period
		// YYYY-MM. Any other flag does nothing.
		if ("1".equals(flag)) {
			ssfh_url = path + "?datetime=" + time; 
			// clearView blanks the previous chart before the new URL loads.
			business_top_webView.clearView();
			business_top_webView.loadUrl(ssfh_url);
			// The matching pager's adapter is notified after the load has started.
			business_top_adapter.notifyDataSetChanged();
		} else if ("2".equals(flag)) {
			ssfh_url = path + "?datetime=" + time + "&height=" + "450";
			business_bottom_webView.clearView();
			business_bottom_webView.loadUrl(ssfh_url);
			business_bottom_adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Sets year, month and day from the current time, builds time and timeOfDay with zero-padded
	 * parts, and writes time to both labels.
	 */
	private void getCurrentTime() {
		// Locale.CHINA affects only the Calendar's locale-dependent rules; the date fields come
		// from the current time in the default time zone.
		Calendar mycalendar = Calendar.getInstance(Locale.CHINA);
		Date mydate = new Date();
		mycalendar.setTime(mydate);
		year = mycalendar.get(Calendar.YEAR); // 获取Calendar对象中的年
		month = mycalendar.get(Calendar.MONTH) + 1;// 获取Calendar对象中的月（从0开始，加1）
		day = mycalendar.get(Calendar.DAY_OF_MONTH);// 获取Calendar对象中的日
		String dayString = day + "";
		// Calendar.MONTH counts from 0, so 1 is added: in June month is 6 and time ends in "-06".
		// Values below 10 are padded to keep two digits.
		if (month < 10) {
			// currentMonth_YM receives the same padded month that ends time, so month 6 gives "06"
			// in both.
			time = year + "-" + "0" + month;
			currentMonth_YM = "0" + month;
		} else {
			time = year + "-" + month;
			// From October on no padding is needed, so month 11 gives "11".
			currentMonth_YM = month + "";
		}
		// The day gets the same padding, so day 3 becomes "03" and timeOfDay ends in -03.
		if (day < 10) {
			dayString = "0" + day;
		} else {
			dayString = day + "";
		}
		// timeOfDay is time followed by a dash and the padded day.
		timeOfDay = time + "-" + dayString;
		// The labels show the period, not the day.
		tv_time.setText(time);
		financial_index_tv_time.setText(time);
	}


	/**
	 * Shared click handler for the views registered in onStart, choosing its action by view id.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The title area finishes this activity.
			if (v.getId() == R.id.title_left_ll) {
				FinancialActivity.this.finish();
			} else if (v.getId() == R.id.title_right_ll) {
			}else if(v.getId()==R.id.time_ll){
				/** 选时间  **/
				showYearAndMonthDatePicker("1");
			}else if(v.getId()==R.id.financial_index_time_ll){
				/**选关键财务指标的时间**/
				showYearAndMonthDatePicker("2");
			}else if(v.getId()==R.id.financial_index_total_business_income_more_ll){
				// Each detail row starts its own activity with the raw financial_data string as
				// the extra "data". The detail screen therefore sees the most recent successful
				// financial reply; before the first one, the extra is null.
				Intent intent=new Intent(FinancialActivity.this, BusinessIncomeActivity.class);
				intent.putExtra("data", financial_data);
				startActivity(intent);
			}else if(v.getId()==R.id.financial_index_total_operating_cost_more_ll){
				Intent intent=new Intent(FinancialActivity.this, OperatingCostActivity.class);
				intent.putExtra("data", financial_data);
				startActivity(intent);
			}else if(v.getId()==R.id.financial_index_investment_income_more_ll){

			}else if(v.getId()==R.id.financial_index_total_profit_more_ll){
				// The total profit and net profit rows follow the same pattern with
				// TotalProfitActivity and NetProfitActivity.
				Intent intent=new Intent(FinancialActivity.this, TotalProfitActivity.class);
				intent.putExtra("data", financial_data);
				startActivity(intent);
			}else if(v.getId()==R.id.financial_index_net_profit_more_ll){
				Intent intent=new Intent(FinancialActivity.this, NetProfitActivity.class);
				intent.putExtra("data", financial_data);
				startActivity(intent);
			}
		}
	};

	/**
	 * Recolors the bottom pager's two indicators when a page is selected. Index 0 highlights the
	 * first indicator, index 1 the second, and any other index leaves the colors unchanged.
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageSelected(int index) {
			switch (index) {
			case 0:
				business_bottom_page_index_one.setBackgroundResource(R.drawable.financial_text_blue_shape);
				business_bottom_page_index_two.setBackgroundResource(R.drawable.financial_text_shape);
				break;
			case 1:
				business_bottom_page_index_one.setBackgroundResource(R.drawable.financial_text_shape);
				business_bottom_page_index_two.setBackgroundResource(R.drawable.financial_text_blue_shape);
				break;
			default:
				break;
			}
			// The selected page is stored for every index, including indexes the switch ignores.
			bottomCurrIndex = index;
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

	}

	/**
	 * Same indicator logic for the top pager and its two indicators.
	 */
	public class TopOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageSelected(int index) {
			switch (index) {
			case 0:
				business_top_page_index_one.setBackgroundResource(R.drawable.financial_text_blue_shape);
				business_top_page_index_two.setBackgroundResource(R.drawable.financial_text_shape);
				break;
			case 1:
				business_top_page_index_one.setBackgroundResource(R.drawable.financial_text_shape);
				business_top_page_index_two.setBackgroundResource(R.drawable.financial_text_blue_shape);
				break;
			default:
				break;
			}
			// Records the top pager's selected page.
			topCurrIndex = index;
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

	}

	/** 切换到业务总览  **/
	@Event(value = R.id.business_overview_click, type = View.OnClickListener.class)
	private void business_overview_click(View view) {
		// Switches to the business overview: its label turns white, the other label takes
		// R.color.bottom_text_color, and the marker image moves under this tab.
		key_financial_indicators_click.setTextColor(getResources().getColor(R.color.bottom_text_color));
		business_overview_click.setTextColor(getResources().getColor(R.color.white));
		change_img_2.setVisibility(View.INVISIBLE);
		change_img_1.setVisibility(View.VISIBLE);

		// GONE rather than INVISIBLE, so the hidden section takes no layout space and the visible
		// one can fill it.
		financial_index_ll.setVisibility(View.GONE);
		business_ll.setVisibility(View.VISIBLE);
	}
	/** 切换到关键财务指标  **/
	@Event(value = R.id.key_financial_indicators_click, type = View.OnClickListener.class)
	private void key_financial_indicators_click(View view) {
		// Mirror of business_overview_click for the key financial indicators tab.
		business_overview_click.setTextColor(getResources().getColor(R.color.bottom_text_color));
		key_financial_indicators_click.setTextColor(getResources().getColor(R.color.white));
		change_img_1.setVisibility(View.INVISIBLE);
		change_img_2.setVisibility(View.VISIBLE);

		business_ll.setVisibility(View.GONE);
		financial_index_ll.setVisibility(View.VISIBLE);
	}

	/**
	 * Shows a dialog with a year picker and a month picker, starting at the current calendar
	 * month. Confirming writes the chosen year-month into time and refreshes both tabs and the
	 * bottom chart; cancelling leaves time unchanged.
	 */
	private void showYearAndMonthDatePicker(String flg) {
		// The start position is taken from the current date on each opening, not from the period
		// held in time.
		Calendar calendar = Calendar.getInstance();
		chooseYear_YM = calendar.get(Calendar.YEAR);
		chooseMonth_YM = calendar.get(Calendar.MONTH);
		// Both lists are fields, so they are cleared first; otherwise every opening would append
		// another 12 months and 200 years.
		monthList.clear();
		yearList.clear();
		int i;
		// Months 1 to 12 are zero-padded to two characters, so index 0 is "01" and index 11 is
		// "12".
		for (i = 1; i < 13; i++) {
			if (i < 10) {
				monthList.add("0" + i);
			} else {
				monthList.add(i + "");
			}
		}
		// Years 1900 to 2099, which is 200 entries; index i shows the year 1900 + i.
		for (i = 1900; i < 2100; i++) {
			yearList.add(i + "");
		}

		// The weekpicker layout holds the two NumberPicker widgets with the ids year and month.
		View view = View.inflate(this, R.layout.weekpicker, null);
		NumberPicker year_picker = (NumberPicker) view
				.findViewById(R.id.year);
		NumberPicker month_picker = (NumberPicker) view
				.findViewById(R.id.month);

		// With displayed values set, the picker's numeric value is an index into yearList, so its
		// range is 0 to size - 1, that is 0 to 199.
		year_picker.setDisplayedValues(yearList.toArray(new String[yearList
				.size()]));
		year_picker.setFocusable(true);
		year_picker.setFocusableInTouchMode(true);
		year_picker.setMinValue(0);
		year_picker.setMaxValue(yearList.size() - 1);
		// The current year maps to index year - 1900, so 1900 itself would be index 0.
		year_picker.setValue(chooseYear_YM - 1900);
		// Seeded with the start year, so confirming without scrolling still yields a year.
		currentYear_YM = yearList.get(chooseYear_YM - 1900) + "";
		year_picker
				.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
					@Override
					public void onValueChange(NumberPicker picker,
							int oldVal, int newVal) {
						// Each scroll stores the year text at the new index.
						currentYear_YM = yearList.get(newVal);
					}
				});
		month_picker.setDisplayedValues(monthList.toArray(new String[monthList
				.size()]));
		month_picker.setFocusable(true);
		month_picker.setFocusableInTouchMode(true);
		month_picker.setMinValue(0);
		month_picker.setMaxValue(monthList.size() - 1);
		// Calendar.MONTH is already zero-based and matches the list index directly, so month index
		// 5 selects "06".
		month_picker.setValue(chooseMonth_YM);
		// Seeded like the year, so an untouched month picker still confirms the current month.
		currentMonth_YM = monthList.get(chooseMonth_YM) + "";
		month_picker
				.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
					@Override
					public void onValueChange(NumberPicker picker,
							int oldVal, int newVal) {
						// Each scroll stores the month text at the new index.
						currentMonth_YM = monthList.get(newVal);
					}
				});

		// Only the positive button writes back; the negative button closes the dialog without
		// changes.
		AlertDialog mAlertDialog = new AlertDialog.Builder(this)
				.setTitle("选择时间").setView(view)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Builds time from the two selections: the year text, a dash, then the
						// padded month such as "06".
						time = currentYear_YM + "-"+ currentMonth_YM;
						tv_time.setText(time);
						financial_index_tv_time.setText(time);
						// Both requests and the bottom chart reload use the new time. The top page
						// is updated when the business reply arrives.
						initData("");
						webViewLoadData(time, "2");
						initFinancialData("");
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
	 * Treats a value as missing when removing every occurrence of the text null leaves nothing, so
	 * "" and "null" count as missing while "12.5" and "-3" do not. JSONObject.getString returns
	 * the text null for a JSON null value, which is why that text is stripped.
	 */
	private boolean isNull(String data){
		return TextUtils.isEmpty(data.replace("null", ""));
	}

	/**
	 * Inflates the chart and table pages of the key financial indicators tab, resolves every
	 * widget that fillFinancialTable writes plus the four detail rows, then binds the pager with
	 * the chart first and the table second.
	 */
	private void initFinancialViewPage(){
		LayoutInflater mLi = LayoutInflater.from(this);
		/**关键指标图表**/
		financial_index_view_one = mLi.inflate(R.layout.financial_index_graph, null);
		// Chart page widgets come in groups of seven per metric: two linear bars, four text fields
		// and one round ring. The groups run in the order total income, operating cost, investment
		// income, total profit, net profit.
		financial_index_total_business_income_year_progress = (ProgressBar) financial_index_view_one.findViewById(
				R.id.financial_index_total_business_income_year_progress);
		financial_index_total_business_income_last_year_progress = (ProgressBar) financial_index_view_one.findViewById(
				R.id.financial_index_total_business_income_last_year_progress);
		financial_index_total_business_income_month = (TextView) financial_index_view_one.findViewById(
				R.id.financial_index_total_business_income_month);
		financial_index_total_business_income_year = (TextView) financial_index_view_one.findViewById(
				R.id.financial_index_total_business_income_year);
		financial_index_total_business_income_last_year = (TextView) financial_index_view_one.findViewById(
				R.id.financial_index_total_business_income_last_year);
		financial_index_total_business_income_count = (TextView) financial_index_view_one.findViewById(
				R.id.financial_index_total_business_income_count);
		financial_index_total_business_income_progress = (RoundProgressBar) financial_index_view_one.findViewById(
				R.id.financial_index_total_business_income_progress);

		financial_index_total_operating_cost_year_progress = (ProgressBar) financial_index_view_one.findViewById(
				R.id.financial_index_total_operating_cost_year_progress);
		financial_index_total_operating_cost_last_year_progress = (ProgressBar) financial_index_view_one.findViewById(
				R.id.financial_index_total_operating_cost_last_year_progress);
		financial_index_total_operating_cost_month = (TextView) financial_index_view_one.findViewById(
				R.id.financial_index_total_operating_cost_month);
		financial_index_total_operating_cost_year = (TextView) financial_index_view_one.findViewById(
				R.id.financial_index_total_operating_cost_year);
		financial_index_total_operating_cost_last_year = (TextView) financial_index_view_one.findViewById(
				R.id.financial_index_total_operating_cost_last_year);
		financial_index_total_operating_cost_count = (TextView) financial_index_view_one.findViewById(
				R.id.financial_index_total_operating_cost_count);
		financial_index_total_operating_cost_progress = (RoundProgressBar) financial_index_view_one.findViewById(
				R.id.financial_index_total_operating_cost_progress);

		financial_index_investment_income_year_progress = (ProgressBar) financial_index_view_one.findViewById(
				R.id.financial_index_investment_income_year_progress);
		financial_index_investment_income_last_year_progress = (ProgressBar) financial_index_view_one.findViewById(
				R.id.financial_index_investment_income_last_year_progress);
		financial_index_investment_income_month = (TextView) financial_index_view_one.findViewById(
				R.id.financial_index_investment_income_month);
		financial_index_investment_income_year = (TextView) financial_index_view_one.findViewById(
				R.id.financial_index_investment_income_year);
		financial_index_investment_income_last_year = (TextView) financial_index_view_one.findViewById(
				R.id.financial_index_investment_income_last_year);
		financial_index_investment_income_count = (TextView) financial_index_view_one.findViewById(
				R.id.financial_index_investment_income_count);
		financial_index_investment_income_progress = (RoundProgressBar) financial_index_view_one.findViewById(
				R.id.financial_index_investment_income_progress);

		financial_index_total_profit_year_progress = (ProgressBar) financial_index_view_one.findViewById(
				R.id.financial_index_total_profit_year_progress);
		financial_index_total_profit_last_year_progress = (ProgressBar) financial_index_view_one.findViewById(
				R.id.financial_index_total_profit_last_year_progress);
		financial_index_total_profit_month = (TextView) financial_index_view_one.findViewById(
				R.id.financial_index_total_profit_month);
		financial_index_total_profit_year = (TextView) financial_index_view_one.findViewById(
				R.id.financial_index_total_profit_year);
		financial_index_total_profit_last_year = (TextView) financial_index_view_one.findViewById(
				R.id.financial_index_total_profit_last_year);
		financial_index_total_profit_count = (TextView) financial_index_view_one.findViewById(
				R.id.financial_index_total_profit_count);
		financial_index_total_profit_progress = (RoundProgressBar) financial_index_view_one.findViewById(
				R.id.financial_index_total_profit_progress);

		financial_index_net_profit_year_progress = (ProgressBar) financial_index_view_one.findViewById(
				R.id.financial_index_net_profit_year_progress);
		financial_index_net_profit_last_year_progress = (ProgressBar) financial_index_view_one.findViewById(
				R.id.financial_index_net_profit_last_year_progress);
		financial_index_net_profit_month = (TextView) financial_index_view_one.findViewById(
				R.id.financial_index_net_profit_month);
		financial_index_net_profit_year = (TextView) financial_index_view_one.findViewById(
				R.id.financial_index_net_profit_year);
		financial_index_net_profit_last_year = (TextView) financial_index_view_one.findViewById(
				R.id.financial_index_net_profit_last_year);
		financial_index_net_profit_count = (TextView) financial_index_view_one.findViewById(
				R.id.financial_index_net_profit_count);
		financial_index_net_profit_progress = (RoundProgressBar) financial_index_view_one.findViewById(
				R.id.financial_index_net_profit_progress);
        /**关键指标表格**/
		financial_index_view_two = mLi.inflate(R.layout.financial_index_table, null);
		// Table page widgets: each metric's five value cells, with the detail rows looked up next
		// to the cells of their metric.
		financial_index_total_business_income_more_ll = (LinearLayout)financial_index_view_two.findViewById(R.id.financial_index_total_business_income_more_ll);
		financial_index_total_business_income_month_table_value = (TextView) financial_index_view_two
				.findViewById(R.id.financial_index_total_business_income_month_table_value);
		financial_index_total_business_income_year_table_value = (TextView) financial_index_view_two
				.findViewById(R.id.financial_index_total_business_income_year_table_value);
		financial_index_total_business_income_last_year_table_value = (TextView) financial_index_view_two
				.findViewById(R.id.financial_index_total_business_income_last_year_table_value);
		financial_index_total_business_income_increase_or_decrease_table_value = (TextView) financial_index_view_two
				.findViewById(R.id.financial_index_total_business_income_increase_or_decrease_table_value);
		financial_index_total_business_income_increase_or_decrease_percentage_table_value = (TextView) financial_index_view_two
				.findViewById(R.id.financial_index_total_business_income_increase_or_decrease_percentage_table_value);
		financial_index_total_operating_cost_more_ll = (LinearLayout)financial_index_view_two.findViewById(R.id.financial_index_total_operating_cost_more_ll);
		financial_index_total_operating_cost_month_table_value = (TextView) financial_index_view_two
				.findViewById(R.id.financial_index_total_operating_cost_month_table_value);
		financial_index_total_operating_cost_year_table_value = (TextView) financial_index_view_two
				.findViewById(R.id.financial_index_total_operating_cost_year_table_value);
		financial_index_total_operating_cost_last_year_table_value = (TextView) financial_index_view_two
				.findViewById(R.id.financial_index_total_operating_cost_last_year_table_value);
		financial_index_total_operating_cost_increase_or_decrease_table_value = (TextView) financial_index_view_two
				.findViewById(R.id.financial_index_total_operating_cost_increase_or_decrease_table_value);
		financial_index_total_operating_cost_increase_or_decrease_percentage_table_value = (TextView) financial_index_view_two
				.findViewById(R.id.financial_index_total_operating_cost_increase_or_decrease_percentage_table_value);
		financial_index_investment_income_month_table_value = (TextView) financial_index_view_two
				.findViewById(R.id.financial_index_investment_income_month_table_value);
		financial_index_investment_income_year_table_value = (TextView) financial_index_view_two
				.findViewById(R.id.financial_index_investment_income_year_table_value);
		financial_index_investment_income_last_year_table_value = (TextView) financial_index_view_two
				.findViewById(R.id.financial_index_investment_income_last_year_table_value);
		financial_index_investment_income_increase_or_decrease_table_value = (TextView) financial_index_view_two
				.findViewById(R.id.financial_index_investment_income_increase_or_decrease_table_value);
		financial_index_investment_income_increase_or_decrease_percentage_table_value = (TextView) financial_index_view_two
				.findViewById(R.id.financial_index_investment_income_increase_or_decrease_percentage_table_value);
		financial_index_total_profit_more_ll = (LinearLayout)financial_index_view_two.findViewById(R.id.financial_index_total_profit_more_ll);
		financial_index_total_profit_month_table_value = (TextView) financial_index_view_two
				.findViewById(R.id.financial_index_total_profit_month_table_value);
		financial_index_total_profit_year_table_value = (TextView) financial_index_view_two
				.findViewById(R.id.financial_index_total_profit_year_table_value);
		financial_index_total_profit_last_year_table_value = (TextView) financial_index_view_two
				.findViewById(R.id.financial_index_total_profit_last_year_table_value);
		financial_index_total_profit_increase_or_decrease_table_value = (TextView) financial_index_view_two
				.findViewById(R.id.financial_index_total_profit_increase_or_decrease_table_value);
		financial_index_total_profit_increase_or_decrease_percentage_table_value = (TextView) financial_index_view_two
				.findViewById(R.id.financial_index_total_profit_increase_or_decrease_percentage_table_value);
		financial_index_net_profit_more_ll = (LinearLayout)financial_index_view_two.findViewById(R.id.financial_index_net_profit_more_ll);
		financial_index_net_profit_month_table_value = (TextView) financial_index_view_two
				.findViewById(R.id.financial_index_net_profit_month_table_value);
		financial_index_net_profit_year_table_value = (TextView) financial_index_view_two
				.findViewById(R.id.financial_index_net_profit_year_table_value);
		financial_index_net_profit_last_year_table_value = (TextView) financial_index_view_two
				.findViewById(R.id.financial_index_net_profit_last_year_table_value);
		financial_index_net_profit_increase_or_decrease_table_value = (TextView) financial_index_view_two
				.findViewById(R.id.financial_index_net_profit_increase_or_decrease_table_value);
		financial_index_net_profit_increase_or_decrease_percentage_table_value = (TextView) financial_index_view_two
				.findViewById(R.id.financial_index_net_profit_increase_or_decrease_percentage_table_value);

		// The adapter is built on the list before the pages are added, as with the business
		// pagers. Index 0 is the chart and index 1 is the table.
		financial_index_views = new ArrayList<View>();
		financial_index_adapter = new ViewPagerAdapter(financial_index_views);
		// The listener keeps the two indicators of this tab in step with the visible page.
		financial_index_page.setOnPageChangeListener(new FinancialIndexOnPageChangeListener());
		financial_index_views.add(financial_index_view_one);
		financial_index_views.add(financial_index_view_two);
		financial_index_page.setAdapter(financial_index_adapter);

	}

	/**
	 * Recolors this tab's two indicators on page selection; index 0 highlights the first and index
	 * 1 the second.
	 */
	public class FinancialIndexOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageSelected(int index) {
			switch (index) {
				case 0:
					financial_index_page_index_one.setBackgroundResource(R.drawable.financial_text_blue_shape);
					financial_index_page_index_two.setBackgroundResource(R.drawable.financial_text_shape);
					break;
				case 1:
					financial_index_page_index_one.setBackgroundResource(R.drawable.financial_text_shape);
					financial_index_page_index_two.setBackgroundResource(R.drawable.financial_text_blue_shape);
					break;
				default:
					break;
			}
			// Records the selected page of the key financial indicators pager.
			financial_page_currIndex = index;
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

	}

	/**
	 * Parses the key financial indicator data and fills the chart page first, then the table page,
	 * metric by metric. Each metric's keys share a stem with the suffixes M, Y, Col, Change and
	 * Percent, as in allincomeM, allincomeY, allincomeCol, allincomeChange and allincomePercent.
	 */
	private void fillFinancialTable(String data){
		try {
			JSONObject dataJsonObject=new JSONObject(data);
			// These three reads throw a JSONException for a missing key before any widget is
			// touched, which ends the whole fill.
			String allincomeM = dataJsonObject.getString("allincomeM");
			String allincomeY = dataJsonObject.getString("allincomeY");
			String allincomeCol = dataJsonObject.getString("allincomeCol");
			//营业总收入--图表
			if(!isNull(dataJsonObject.getString("allincomeM"))){
				// Chart text cells show the raw value with thousands separators; a missing value
				// shows R.string.table_no_data in white.
				String valueString = dataJsonObject.getString("allincomeM");
				Float.parseFloat(valueString);
				financial_index_total_business_income_month.setText(addComma(valueString));
			}else{
				financial_index_total_business_income_month.setText(getResources().getString(R.string.table_no_data));
				financial_index_total_business_income_month.setTextColor(getResources().getColor(R.color.white));
			}
			// The year value of total income, such as 400, appears as 400.
			if(!isNull(dataJsonObject.getString("allincomeY"))){
				String valueString = dataJsonObject.getString("allincomeY");
				Float.parseFloat(valueString);
				financial_index_total_business_income_year.setText(addComma(valueString));
			}else{
				financial_index_total_business_income_year.setText(getResources().getString(R.string.table_no_data));
				financial_index_total_business_income_year.setTextColor(getResources().getColor(R.color.white));
			}
			// The comparison value, such as 5000000, appears as 5,000,000.
			if(!isNull(dataJsonObject.getString("allincomeCol"))){
				String valueString = dataJsonObject.getString("allincomeCol");
				Float.parseFloat(valueString);
				financial_index_total_business_income_last_year.setText(addComma(valueString));
			}else{
				financial_index_total_business_income_last_year.setText(getResources().getString(R.string.table_no_data));
				financial_index_total_business_income_last_year.setTextColor(getResources().getColor(R.color.white));
			}
			// The change value goes into the count field with the same formatting.
			if(!isNull(dataJsonObject.getString("allincomeChange"))){
				String valueString = dataJsonObject.getString("allincomeChange");
				Float.parseFloat(valueString);
				financial_index_total_business_income_count.setText(addComma(valueString));
			}else{
				financial_index_total_business_income_count.setText(getResources().getString(R.string.table_no_data));
				financial_index_total_business_income_count.setTextColor(getResources().getColor(R.color.white));
			}

			// The bars need all three values. With M = 50, Y = 400 and Col = 500, the year bar
			// gets Math.round(12.5) = 13 and the last-year bar gets Math.round(80.0) = 80.
			if(!isNull(allincomeY)&&!isNull(allincomeM)&&!isNull(allincomeCol)){
				float allincomeM_f = Float.parseFloat(allincomeM);
				float allincomeY_f = Float.parseFloat(allincomeY);
				float allincomeCol_f = Float.parseFloat(allincomeCol);
				financial_index_total_business_income_year_progress.setProgress(
						Math.round((allincomeM_f/allincomeY_f)*100));
				financial_index_total_business_income_last_year_progress.setProgress(
						Math.round((allincomeY_f/allincomeCol_f)*100));
			}else{
				financial_index_total_business_income_year_progress.setProgress(0);
				financial_index_total_business_income_last_year_progress.setProgress(0);
			}
			// The ring takes the fraction times 100 as a float without rounding, so 0.0834 becomes
			// about 8.34.
			if(!isNull(dataJsonObject.getString("allincomePercent"))){
				float allincomePercent_f = Float.parseFloat(dataJsonObject.getString("allincomePercent"));
				financial_index_total_business_income_progress.setProgress(allincomePercent_f*100);
			}else{
				financial_index_total_business_income_progress.setProgress(0.0F);
			}
			//营业总成本--图表
			if(!isNull(dataJsonObject.getString("allcostM"))){
				// The operating cost chart uses the allcost keys with the same rules.
				String valueString = dataJsonObject.getString("allcostM");
				Float.parseFloat(valueString);
				financial_index_total_operating_cost_month.setText(addComma(valueString));
			}else{
				financial_index_total_operating_cost_month.setText(getResources().getString(R.string.table_no_data));
				financial_index_total_operating_cost_month.setTextColor(getResources().getColor(R.color.white));
			}
			if(!isNull(dataJsonObject.getString("allcostY"))){
				String valueString = dataJsonObject.getString("allcostY");
				Float.parseFloat(valueString);
				financial_index_total_operating_cost_year.setText(addComma(valueString));
			}else{
				financial_index_total_operating_cost_year.setText(getResources().getString(R.string.table_no_data));
				financial_index_total_operating_cost_year.setTextColor(getResources().getColor(R.color.white));
			}
			if(!isNull(dataJsonObject.getString("allcostCol"))){
				String valueString = dataJsonObject.getString("allcostCol");
				Float.parseFloat(valueString);
				financial_index_total_operating_cost_last_year.setText(addComma(valueString));
			}else{
				financial_index_total_operating_cost_last_year.setText(getResources().getString(R.string.table_no_data));
				financial_index_total_operating_cost_last_year.setTextColor(getResources().getColor(R.color.white));
			}
			if(!isNull(dataJsonObject.getString("allcostChange"))){
				String valueString = dataJsonObject.getString("allcostChange");
				Float.parseFloat(valueString);
				financial_index_total_operating_cost_count.setText(addComma(valueString));
			}else{
				financial_index_total_operating_cost_count.setText(getResources().getString(R.string.table_no_data));
				financial_index_total_operating_cost_count.setTextColor(getResources().getColor(R.color.white));
			}
            // The three values are read again here for the bar calculation.
            String allcostM = dataJsonObject.getString("allcostM");
			String allcostY = dataJsonObject.getString("allcostY");
			String allcostCol = dataJsonObject.getString("allcostCol");
			// Same bar rule: the month as a percent of the year, and the year as a percent of Col.
			if(!isNull(allcostY)&&!isNull(allcostM)&&!isNull(allcostCol)){
				float allcostM_f = Float.parseFloat(allcostM);
				float allcostY_f = Float.parseFloat(allcostY);
				float allcostCol_f = Float.parseFloat(allcostCol);
				financial_index_total_operating_cost_year_progress.setProgress(
						Math.round((allcostM_f/allcostY_f)*100));
				financial_index_total_operating_cost_last_year_progress.setProgress(
						Math.round((allcostY_f/allcostCol_f)*100));
			}else{
				financial_index_total_operating_cost_year_progress.setProgress(0);
				financial_index_total_operating_cost_last_year_progress.setProgress(0);
			}
			// Ring value for operating cost, from allcostPercent times 100.
			if(!isNull(dataJsonObject.getString("allcostPercent"))){
				float allcostPercent = Float.parseFloat(dataJsonObject.getString("allcostPercent"));
				financial_index_total_operating_cost_progress.setProgress(allcostPercent*100);
			}else{
				financial_index_total_operating_cost_progress.setProgress(0.0F);
			}
			//投资收益--图表
			if(!isNull(dataJsonObject.getString("investIncomeM"))){
				// The investment income chart uses the investIncome keys.
				String valueString = dataJsonObject.getString("investIncomeM");
				Float.parseFloat(valueString);
				financial_index_investment_income_month.setText(addComma(valueString));
			}else{
				financial_index_investment_income_month.setText(getResources().getString(R.string.table_no_data));
				financial_index_investment_income_month.setTextColor(getResources().getColor(R.color.white));
			}
			if(!isNull(dataJsonObject.getString("investIncomeY"))){
				String valueString = dataJsonObject.getString("investIncomeY");
				Float.parseFloat(valueString);
				financial_index_investment_income_year.setText(addComma(valueString));
			}else{
				financial_index_investment_income_year.setText(getResources().getString(R.string.table_no_data));
				financial_index_investment_income_year.setTextColor(getResources().getColor(R.color.white));
			}
			if(!isNull(dataJsonObject.getString("investIncomeCol"))){
				String valueString = dataJsonObject.getString("investIncomeCol");
				Float.parseFloat(valueString);
				financial_index_investment_income_last_year.setText(addComma(valueString));
			}else{
				financial_index_investment_income_last_year.setText(getResources().getString(R.string.table_no_data));
				financial_index_investment_income_last_year.setTextColor(getResources().getColor(R.color.white));
			}
			if(!isNull(dataJsonObject.getString("investIncomeChange"))){
				String valueString = dataJsonObject.getString("investIncomeChange");
				Float.parseFloat(valueString);
				financial_index_investment_income_count.setText(addComma(valueString));
			}else{
				financial_index_investment_income_count.setText(getResources().getString(R.string.table_no_data));
				financial_index_investment_income_count.setTextColor(getResources().getColor(R.color.white));
			}
			// Read again for the investment income bars.
			String investIncomeM = dataJsonObject.getString("investIncomeM");
			String investIncomeY = dataJsonObject.getString("investIncomeY");
			String investIncomeCol = dataJsonObject.getString("investIncomeCol");

			// The bars are computed from investIncomeM, investIncomeY and investIncomeCol as
			// above.
			if(!isNull(investIncomeY)&&!isNull(investIncomeM)&&!isNull(investIncomeCol)){
				float investIncomeM_f = Float.parseFloat(investIncomeM);
				float investIncomeY_f = Float.parseFloat(investIncomeY);
				float investIncomeCol_f = Float.parseFloat(investIncomeCol);
				financial_index_investment_income_year_progress.setProgress(
						Math.round((investIncomeM_f/investIncomeY_f)*100));
				financial_index_investment_income_last_year_progress.setProgress(
						Math.round((investIncomeY_f/investIncomeCol_f)*100));
			}else{
				financial_index_investment_income_year_progress.setProgress(0);
				financial_index_investment_income_last_year_progress.setProgress(0);
			}
			// Ring value for investment income, from investIncomePercent.
			if(!isNull(dataJsonObject.getString("investIncomePercent"))){
				float investIncomePercent = Float.parseFloat(dataJsonObject.getString("investIncomePercent"));
				financial_index_investment_income_progress.setProgress(investIncomePercent*100);
			}else{
				financial_index_investment_income_progress.setProgress(0.0F);
			}
			//利润总额--图表
			if(!isNull(dataJsonObject.getString("profitsSumM"))){
				// The total profit chart uses the profitsSum keys; a missing value shows the
				// placeholder text.
				String valueString = dataJsonObject.getString("profitsSumM");
				Float.parseFloat(valueString);
				financial_index_total_profit_month.setText(addComma(valueString));
			}else{
				financial_index_total_profit_month.setText(getResources().getString(R.string.table_no_data));
			}
			if(!isNull(dataJsonObject.getString("profitsSumY"))){
				String valueString = dataJsonObject.getString("profitsSumY");
				Float.parseFloat(valueString);
				financial_index_total_profit_year.setText(addComma(valueString));
			}else{
				financial_index_total_profit_year.setText(getResources().getString(R.string.table_no_data));
			}
			if(!isNull(dataJsonObject.getString("profitsSumCol"))){
				String valueString = dataJsonObject.getString("profitsSumCol");
				Float.parseFloat(valueString);
				financial_index_total_profit_last_year.setText(addComma(valueString));
			}else{
				financial_index_total_profit_last_year.setText(getResources().getString(R.string.table_no_data));
			}
			if(!isNull(dataJsonObject.getString("profitsSumChange"))){
				String valueString = dataJsonObject.getString("profitsSumChange");
				Float.parseFloat(valueString);
				financial_index_total_profit_count.setText(addComma(valueString));
			}else{
				financial_index_total_profit_count.setText(getResources().getString(R.string.table_no_data));
			}
			// Read again for the total profit bars.
			String profitsSumM = dataJsonObject.getString("profitsSumM");
			String profitsSumY = dataJsonObject.getString("profitsSumY");
			String profitsSumCol = dataJsonObject.getString("profitsSumCol");

			// With profitsSumM = 30 and profitsSumY = 120, the year bar shows Math.round(25.0) =
			// 25.
			if(!isNull(profitsSumY)&&!isNull(profitsSumM)&&!isNull(profitsSumCol)){
				float profitsSumM_f = Float.parseFloat(profitsSumM);
				float profitsSumY_f = Float.parseFloat(profitsSumY);
				float profitsSumCol_f = Float.parseFloat(profitsSumCol);
				financial_index_total_profit_year_progress.setProgress(
						Math.round((profitsSumM_f/profitsSumY_f)*100));
				financial_index_total_profit_last_year_progress.setProgress(
						Math.round((profitsSumY_f/profitsSumCol_f)*100));
			}else{
				financial_index_total_profit_year_progress.setProgress(0);
				financial_index_total_profit_last_year_progress.setProgress(0);
			}
			// Ring value for total profit, from profitsSumPercent.
			if(!isNull(dataJsonObject.getString("profitsSumPercent"))){
				float profitsSumPercent = Float.parseFloat(dataJsonObject.getString("profitsSumPercent"));
				financial_index_total_profit_progress.setProgress(profitsSumPercent*100);
			}else{
				financial_index_total_profit_progress.setProgress(0.0F);
			}

			//净利润--图表
			if(!isNull(dataJsonObject.getString("npM"))){
				// The net profit chart uses the np keys.
				String valueString = dataJsonObject.getString("npM");
				Float.parseFloat(valueString);
				financial_index_net_profit_month.setText(addComma(valueString));
			}else{
				financial_index_net_profit_month.setText(getResources().getString(R.string.table_no_data));
			}
			if(!isNull(dataJsonObject.getString("npY"))){
				String valueString = dataJsonObject.getString("npY");
				Float.parseFloat(valueString);
				financial_index_net_profit_year.setText(addComma(valueString));

			}else{
				financial_index_net_profit_year.setText(getResources().getString(R.string.table_no_data));
			}
			if(!isNull(dataJsonObject.getString("npCol"))){
				String valueString = dataJsonObject.getString("npCol");
				Float.parseFloat(valueString);
				financial_index_net_profit_last_year.setText(addComma(valueString));
			}else{
				financial_index_net_profit_last_year.setText(getResources().getString(R.string.table_no_data));
			}
			if(!isNull(dataJsonObject.getString("npChange"))){
				String valueString = dataJsonObject.getString("npChange");
				Float.parseFloat(valueString);
				financial_index_net_profit_count.setText(addComma(valueString));
			}else{
				financial_index_net_profit_count.setText(getResources().getString(R.string.table_no_data));
			}
			// Read again for the net profit bars.
			String npM = dataJsonObject.getString("npM");
			String npY = dataJsonObject.getString("npY");
			String npCol = dataJsonObject.getString("npCol");

			// Same two-bar rule for npM, npY and npCol.
			if(!isNull(npY)&&!isNull(npM)&&!isNull(npCol)){
				float npM_f = Float.parseFloat(npM);
				float npY_f = Float.parseFloat(npY);
				float npCol_f = Float.parseFloat(npCol);
				financial_index_net_profit_year_progress.setProgress(
						Math.round((npM_f/npY_f)*100));
				financial_index_net_profit_last_year_progress.setProgress(
						Math.round((npY_f/npCol_f)*100));
			}else{
				financial_index_net_profit_year_progress.setProgress(0);
				financial_index_net_profit_last_year_progress.setProgress(0);
			}
			// Ring value for net profit, from npPercent.
			if(!isNull(dataJsonObject.getString("npPercent"))){
				float npPercent = Float.parseFloat(dataJsonObject.getString("npPercent"));
				financial_index_net_profit_progress.setProgress(npPercent*100);
			}else{
				financial_index_net_profit_progress.setProgress(0.0F);
			}

			//营业总收入--表格
			if(!isNull(dataJsonObject.getString("allincomeM"))){
				// Table page: the same keys again, this time with the white-or-red color rule
				// applied to every cell, so an allincomeM of -200 shows red -200.
				String valueString = dataJsonObject.getString("allincomeM");
				float value_f=Float.parseFloat(valueString);
				financial_index_total_business_income_month_table_value.setTextColor(getResources().getColor(R.color.white));
				if(value_f<0){
					financial_index_total_business_income_month_table_value.setTextColor(getResources().getColor(R.color.red));
				}
				financial_index_total_business_income_month_table_value.setText(addComma(valueString));
			}else{
				financial_index_total_business_income_month_table_value.setText(getResources().getString(R.string.table_no_data));
				financial_index_total_business_income_month_table_value.setTextColor(getResources().getColor(R.color.white));
			}
			// Year cell of total income, colored by its own sign.
			if(!isNull(dataJsonObject.getString("allincomeY"))){
				String valueString = dataJsonObject.getString("allincomeY");
				float value_f=Float.parseFloat(valueString);
				financial_index_total_business_income_year_table_value.setTextColor(getResources().getColor(R.color.white));
				if(value_f<0){
					financial_index_total_business_income_year_table_value.setTextColor(getResources().getColor(R.color.red));
				}
				financial_index_total_business_income_year_table_value.setText(addComma(valueString));
			}else{
				financial_index_total_business_income_year_table_value.setText(getResources().getString(R.string.table_no_data));
				financial_index_total_business_income_year_table_value.setTextColor(getResources().getColor(R.color.white));
			}
			// Comparison cell of total income.
			if(!isNull(dataJsonObject.getString("allincomeCol"))){
				String valueString = dataJsonObject.getString("allincomeCol");
				float value_f=Float.parseFloat(valueString);
				financial_index_total_business_income_last_year_table_value.setTextColor(getResources().getColor(R.color.white));
				if(value_f<0){
					financial_index_total_business_income_last_year_table_value.setTextColor(getResources().getColor(R.color.red));
				}
				financial_index_total_business_income_last_year_table_value.setText(addComma(valueString));
			}else{
				financial_index_total_business_income_last_year_table_value.setText(getResources().getString(R.string.table_no_data));
				financial_index_total_business_income_last_year_table_value.setTextColor(getResources().getColor(R.color.white));
			}
			// Change cell of total income; a negative change turns red.
			if(!isNull(dataJsonObject.getString("allincomeChange"))){
				String valueString = dataJsonObject.getString("allincomeChange");
				float value_f=Float.parseFloat(valueString);
				financial_index_total_business_income_increase_or_decrease_table_value.setTextColor(getResources().getColor(R.color.white));
				if(value_f<0){
					financial_index_total_business_income_increase_or_decrease_table_value.setTextColor(getResources().getColor(R.color.red));
				}
				financial_index_total_business_income_increase_or_decrease_table_value.setText(addComma(valueString));
			}else{
				financial_index_total_business_income_increase_or_decrease_table_value.setText(getResources().getString(R.string.table_no_data));
				financial_index_total_business_income_increase_or_decrease_table_value.setTextColor(getResources().getColor(R.color.white));
			}
			// The percent cell multiplies the fraction by 100 and passes it to
			// StringUtil.formatTwo before appending a percent sign, so -0.0512 is shown in red,
			// built from -5.12 followed by "%".
			if(!isNull(dataJsonObject.getString("allincomePercent"))){
				String valueString = dataJsonObject.getString("allincomePercent");
				float value_f=Float.parseFloat(valueString);
				financial_index_total_business_income_increase_or_decrease_percentage_table_value.setTextColor(getResources().getColor(R.color.white));
				if(value_f<0){
					financial_index_total_business_income_increase_or_decrease_percentage_table_value.setTextColor(getResources().getColor(R.color.red));
				}
				addComma(valueString);
				financial_index_total_business_income_increase_or_decrease_percentage_table_value.setText(StringUtil.formatTwo(value_f*100)+"%");
			}else{
				financial_index_total_business_income_increase_or_decrease_percentage_table_value.setText(getResources().getString(R.string.table_no_data));
				financial_index_total_business_income_increase_or_decrease_percentage_table_value.setTextColor(getResources().getColor(R.color.white));
			}
			//营业总成本--表格
			if(!isNull(dataJsonObject.getString("allcostM"))){
				// Operating cost table cells from the allcost keys, with the same color rule.
				String valueString = dataJsonObject.getString("allcostM");
				float value_f=Float.parseFloat(valueString);
				financial_index_total_operating_cost_month_table_value.setTextColor(getResources().getColor(R.color.white));
				if(value_f<0){
					financial_index_total_operating_cost_month_table_value.setTextColor(getResources().getColor(R.color.red));
				}
				financial_index_total_operating_cost_month_table_value.setText(addComma(valueString));
			}else{
				financial_index_total_operating_cost_month_table_value.setText(getResources().getString(R.string.table_no_data));
				financial_index_total_operating_cost_month_table_value.setTextColor(getResources().getColor(R.color.white));
			}
			if(!isNull(dataJsonObject.getString("allcostY"))){
				String valueString = dataJsonObject.getString("allcostY");
				float value_f=Float.parseFloat(valueString);
				financial_index_total_operating_cost_year_table_value.setTextColor(getResources().getColor(R.color.white));
				if(value_f<0){
					financial_index_total_operating_cost_year_table_value.setTextColor(getResources().getColor(R.color.red));
				}
				financial_index_total_operating_cost_year_table_value.setText(addComma(valueString));
			}else{
				financial_index_total_operating_cost_year_table_value.setText(getResources().getString(R.string.table_no_data));
				financial_index_total_operating_cost_year_table_value.setTextColor(getResources().getColor(R.color.white));
			}
			if(!isNull(dataJsonObject.getString("allcostCol"))){
				String valueString = dataJsonObject.getString("allcostCol");
				float value_f=Float.parseFloat(valueString);
				financial_index_total_operating_cost_last_year_table_value.setTextColor(getResources().getColor(R.color.white));
				if(value_f<0){
					financial_index_total_operating_cost_last_year_table_value.setTextColor(getResources().getColor(R.color.red));
				}
				financial_index_total_operating_cost_last_year_table_value.setText(addComma(valueString));
			}else{
				financial_index_total_operating_cost_last_year_table_value.setText(getResources().getString(R.string.table_no_data));
				financial_index_total_operating_cost_last_year_table_value.setTextColor(getResources().getColor(R.color.white));
			}
			if(!isNull(dataJsonObject.getString("allcostChange"))){
				String valueString = dataJsonObject.getString("allcostChange");
				float value_f=Float.parseFloat(valueString);
				financial_index_total_operating_cost_increase_or_decrease_table_value.setTextColor(getResources().getColor(R.color.white));
				if(value_f<0){
					financial_index_total_operating_cost_increase_or_decrease_table_value.setTextColor(getResources().getColor(R.color.red));
				}
				financial_index_total_operating_cost_increase_or_decrease_table_value.setText(addComma(valueString));
			}else{
				financial_index_total_operating_cost_increase_or_decrease_table_value.setText(getResources().getString(R.string.table_no_data));
				financial_index_total_operating_cost_increase_or_decrease_table_value.setTextColor(getResources().getColor(R.color.white));
			}
			// Operating cost percent cell, built the same way as the income percent.
			if(!isNull(dataJsonObject.getString("allcostPercent"))){
				String valueString = dataJsonObject.getString("allcostPercent");
				float value_f=Float.parseFloat(valueString);
				financial_index_total_operating_cost_increase_or_decrease_percentage_table_value.setTextColor(getResources().getColor(R.color.white));
				if(value_f<0){
					financial_index_total_operating_cost_increase_or_decrease_percentage_table_value.setTextColor(getResources().getColor(R.color.red));
				}
				addComma(valueString);
				financial_index_total_operating_cost_increase_or_decrease_percentage_table_value.setText(StringUtil.formatTwo(value_f*100)+"%");
			}else{
				financial_index_total_operating_cost_increase_or_decrease_percentage_table_value.setText(getResources().getString(R.string.table_no_data));
				financial_index_total_operating_cost_increase_or_decrease_percentage_table_value.setTextColor(getResources().getColor(R.color.white));
			}
			//投资收益--表格
			if(!isNull(dataJsonObject.getString("investIncomeM"))){
				// Investment income table cells from the investIncome keys.
				String valueString = dataJsonObject.getString("investIncomeM");
				float value_f=Float.parseFloat(valueString);
				financial_index_investment_income_month_table_value.setTextColor(getResources().getColor(R.color.white));
				if(value_f<0){
					financial_index_investment_income_month_table_value.setTextColor(getResources().getColor(R.color.red));
				}
				financial_index_investment_income_month_table_value.setText(addComma(valueString));
			}else{
				financial_index_investment_income_month_table_value.setText(getResources().getString(R.string.table_no_data));
				financial_index_investment_income_month_table_value.setTextColor(getResources().getColor(R.color.white));
			}
			if(!isNull(dataJsonObject.getString("investIncomeY"))){
				String valueString = dataJsonObject.getString("investIncomeY");
				float value_f=Float.parseFloat(valueString);
				financial_index_investment_income_year_table_value.setTextColor(getResources().getColor(R.color.white));
				if(value_f<0){
					financial_index_investment_income_year_table_value.setTextColor(getResources().getColor(R.color.red));
				}
				financial_index_investment_income_year_table_value.setText(addComma(valueString));
			}else{
				financial_index_investment_income_year_table_value.setText(getResources().getString(R.string.table_no_data));
				financial_index_investment_income_year_table_value.setTextColor(getResources().getColor(R.color.white));
			}
			if(!isNull(dataJsonObject.getString("investIncomeCol"))){
				String valueString = dataJsonObject.getString("investIncomeCol");
				float value_f=Float.parseFloat(valueString);
				financial_index_investment_income_last_year_table_value.setTextColor(getResources().getColor(R.color.white));
				if(value_f<0){
					financial_index_investment_income_last_year_table_value.setTextColor(getResources().getColor(R.color.red));
				}
				financial_index_investment_income_last_year_table_value.setText(addComma(valueString));
			}else{
				financial_index_investment_income_last_year_table_value.setText(getResources().getString(R.string.table_no_data));
				financial_index_investment_income_last_year_table_value.setTextColor(getResources().getColor(R.color.white));
			}
			if(!isNull(dataJsonObject.getString("investIncomeChange"))){
				String valueString = dataJsonObject.getString("investIncomeChange");
				float value_f=Float.parseFloat(valueString);
				financial_index_investment_income_increase_or_decrease_table_value.setTextColor(getResources().getColor(R.color.white));
				if(value_f<0){
					financial_index_investment_income_increase_or_decrease_table_value.setTextColor(getResources().getColor(R.color.red));
				}
				financial_index_investment_income_increase_or_decrease_table_value.setText(addComma(valueString));
			}else{
				financial_index_investment_income_increase_or_decrease_table_value.setText(getResources().getString(R.string.table_no_data));
				financial_index_investment_income_increase_or_decrease_table_value.setTextColor(getResources().getColor(R.color.white));
			}
			// Investment income percent cell: 0.25 is passed on as 25.0 before the "%" is
			// appended.
			if(!isNull(dataJsonObject.getString("investIncomePercent"))){
				String valueString = dataJsonObject.getString("investIncomePercent");
				float value_f=Float.parseFloat(valueString);
				financial_index_investment_income_increase_or_decrease_percentage_table_value.setTextColor(getResources().getColor(R.color.white));
				if(value_f<0){
					financial_index_investment_income_increase_or_decrease_percentage_table_value.setTextColor(getResources().getColor(R.color.red));
				}
				addComma(valueString);
				financial_index_investment_income_increase_or_decrease_percentage_table_value.setText(StringUtil.formatTwo(value_f*100)+"%");
			}else{
				financial_index_investment_income_increase_or_decrease_percentage_table_value.setText(getResources().getString(R.string.table_no_data));
				financial_index_investment_income_increase_or_decrease_percentage_table_value.setTextColor(getResources().getColor(R.color.white));
			}
			//利润总额--表格
			if(!isNull(dataJsonObject.getString("profitsSumM"))){
				// Total profit table cells from the profitsSum keys.
				String valueString = dataJsonObject.getString("profitsSumM");
				float value_f=Float.parseFloat(valueString);
				financial_index_total_profit_month_table_value.setTextColor(getResources().getColor(R.color.white));
				if(value_f<0){
					financial_index_total_profit_month_table_value.setTextColor(getResources().getColor(R.color.red));
				}
				financial_index_total_profit_month_table_value.setText(addComma(valueString));
			}else{
				financial_index_total_profit_month_table_value.setText(getResources().getString(R.string.table_no_data));
				financial_index_total_profit_month_table_value.setTextColor(getResources().getColor(R.color.white));
			}
			if(!isNull(dataJsonObject.getString("profitsSumY"))){
				String valueString = dataJsonObject.getString("profitsSumY");
				float value_f=Float.parseFloat(valueString);
				financial_index_total_profit_year_table_value.setTextColor(getResources().getColor(R.color.white));
				if(value_f<0){
					financial_index_total_profit_year_table_value.setTextColor(getResources().getColor(R.color.red));
				}
				financial_index_total_profit_year_table_value.setText(addComma(valueString));
			}else{
				financial_index_total_profit_year_table_value.setText(getResources().getString(R.string.table_no_data));
				financial_index_total_profit_year_table_value.setTextColor(getResources().getColor(R.color.white));
			}
			if(!isNull(dataJsonObject.getString("profitsSumCol"))){
				String valueString = dataJsonObject.getString("profitsSumCol");
				float value_f=Float.parseFloat(valueString);
				financial_index_total_profit_last_year_table_value.setTextColor(getResources().getColor(R.color.white));
				if(value_f<0){
					financial_index_total_profit_last_year_table_value.setTextColor(getResources().getColor(R.color.red));
				}
				financial_index_total_profit_last_year_table_value.setText(addComma(valueString));
			}else{
				financial_index_total_profit_last_year_table_value.setText(getResources().getString(R.string.table_no_data));
				financial_index_total_profit_last_year_table_value.setTextColor(getResources().getColor(R.color.white));
			}
			if(!isNull(dataJsonObject.getString("profitsSumChange"))){
				String valueString = dataJsonObject.getString("profitsSumChange");
				float value_f=Float.parseFloat(valueString);
				financial_index_total_profit_increase_or_decrease_table_value.setTextColor(getResources().getColor(R.color.white));
				if(value_f<0){
					financial_index_total_profit_increase_or_decrease_table_value.setTextColor(getResources().getColor(R.color.red));
				}
				financial_index_total_profit_increase_or_decrease_table_value.setText(addComma(valueString));
			}else{
				financial_index_total_profit_increase_or_decrease_table_value.setText(getResources().getString(R.string.table_no_data));
				financial_index_total_profit_increase_or_decrease_table_value.setTextColor(getResources().getColor(R.color.white));
			}
			// Total profit percent cell.
			if(!isNull(dataJsonObject.getString("profitsSumPercent"))){
				String valueString = dataJsonObject.getString("profitsSumPercent");
				float value_f=Float.parseFloat(valueString);
				financial_index_total_profit_increase_or_decrease_percentage_table_value.setTextColor(getResources().getColor(R.color.white));
				if(value_f<0){
					financial_index_total_profit_increase_or_decrease_percentage_table_value.setTextColor(getResources().getColor(R.color.red));
				}
				addComma(valueString);
				financial_index_total_profit_increase_or_decrease_percentage_table_value.setText(StringUtil.formatTwo(value_f*100)+"%");
			}else{
				financial_index_total_profit_increase_or_decrease_percentage_table_value.setText(getResources().getString(R.string.table_no_data));
				financial_index_total_profit_increase_or_decrease_percentage_table_value.setTextColor(getResources().getColor(R.color.white));
			}
			//净利润--表格
			if(!isNull(dataJsonObject.getString("npM"))){
				// Net profit table cells from the np keys.
				String valueString = dataJsonObject.getString("npM");
				float value_f=Float.parseFloat(valueString);
				financial_index_net_profit_month_table_value.setTextColor(getResources().getColor(R.color.white));
				if(value_f<0){
					financial_index_net_profit_month_table_value.setTextColor(getResources().getColor(R.color.red));
				}
				financial_index_net_profit_month_table_value.setText(addComma(valueString));
			}else{
				financial_index_net_profit_month_table_value.setText(getResources().getString(R.string.table_no_data));
				financial_index_net_profit_month_table_value.setTextColor(getResources().getColor(R.color.white));
			}
			if(!isNull(dataJsonObject.getString("npY"))){
				String valueString = dataJsonObject.getString("npY");
				float value_f=Float.parseFloat(valueString);
				financial_index_net_profit_year_table_value.setTextColor(getResources().getColor(R.color.white));
				if(value_f<0){
					financial_index_net_profit_year_table_value.setTextColor(getResources().getColor(R.color.red));
				}
				financial_index_net_profit_year_table_value.setText(addComma(valueString));
			}else{
				financial_index_net_profit_year_table_value.setText(getResources().getString(R.string.table_no_data));
				financial_index_net_profit_year_table_value.setTextColor(getResources().getColor(R.color.white));
			}
			if(!isNull(dataJsonObject.getString("npCol"))){
				String valueString = dataJsonObject.getString("npCol");
				float value_f=Float.parseFloat(valueString);
				financial_index_net_profit_last_year_table_value.setTextColor(getResources().getColor(R.color.white));
				if(value_f<0){
					financial_index_net_profit_last_year_table_value.setTextColor(getResources().getColor(R.color.red));
				}
				financial_index_net_profit_last_year_table_value.setText(addComma(valueString));
			}else{
				financial_index_net_profit_last_year_table_value.setText(getResources().getString(R.string.table_no_data));
				financial_index_net_profit_last_year_table_value.setTextColor(getResources().getColor(R.color.white));
			}
			if(!isNull(dataJsonObject.getString("npChange"))){
				String valueString = dataJsonObject.getString("npChange");
				float value_f=Float.parseFloat(valueString);
				financial_index_net_profit_increase_or_decrease_table_value.setTextColor(getResources().getColor(R.color.white));
				if(value_f<0){
					financial_index_net_profit_increase_or_decrease_table_value.setTextColor(getResources().getColor(R.color.red));
				}
				financial_index_net_profit_increase_or_decrease_table_value.setText(addComma(valueString));
			}else{
				financial_index_net_profit_increase_or_decrease_table_value.setText(getResources().getString(R.string.table_no_data));
				financial_index_net_profit_increase_or_decrease_table_value.setTextColor(getResources().getColor(R.color.white));
			}
			// Net profit percent cell, the last value written on this page.
			if(!isNull(dataJsonObject.getString("npPercent"))){
				String valueString = dataJsonObject.getString("npPercent");
				float value_f=Float.parseFloat(valueString);
				financial_index_net_profit_increase_or_decrease_percentage_table_value.setTextColor(getResources().getColor(R.color.white));
				if(value_f<0){
					financial_index_net_profit_increase_or_decrease_percentage_table_value.setTextColor(getResources().getColor(R.color.red));
				}
				addComma(valueString);
				financial_index_net_profit_increase_or_decrease_percentage_table_value.setText(StringUtil.formatTwo(value_f*100)+"%");
			}else{
				financial_index_net_profit_increase_or_decrease_percentage_table_value.setText(getResources().getString(R.string.table_no_data));
				financial_index_net_profit_increase_or_decrease_percentage_table_value.setTextColor(getResources().getColor(R.color.white));
			}
		} catch (JSONException e) {
			// A missing key stops the fill at that block. Earlier cells already show the new
			// month's values, and later ones keep the values they showed before.
			e.printStackTrace();
		} 
	}

	private static String toJsStringLiteral(String value) {
		return JSONObject.quote(String.valueOf(value))
				.replace("%", "\\u0025")
				.replace("\u2028", "\\u2028")
				.replace("\u2029", "\\u2029");
	}

	/**
	 * Puts a comma every three digits into the integer part and keeps the part after the first dot
	 * as it is. For example, "1234567.89" gives "1,234,567.89" and "-123456" gives "-123,456". It
	 * works on the text only, so the input keeps its own number of decimals.
	 */
	private static String addComma(String number) {
		// 负号不参与分组
		String sign = number.startsWith("-") ? "-" : "";
		// With the sign stripped, "-123456" is grouped as "123456". Grouping the raw text would
		// put a comma after the minus sign and give -,123,456. Splitting on the escaped dot
		// separates the integer part from the decimals.
		String[] ary = number.substring(sign.length()).split("\\.");
		// Reversing lets groups be cut from the units end, so "1234567" becomes "7654321".
		String reverseStr = new StringBuilder(ary[0]).reverse().toString();
		String strTemp = "";
		for (int i = 0; i < reverseStr.length(); i++) {
			// When fewer than three characters remain, the rest is appended and the loop ends.
			// "7654321" yields 765, then 432, then the lone 1, building 765,432,1.
			if (i * 3 + 3 > reverseStr.length()) {
				strTemp += reverseStr.substring(i * 3, reverseStr.length());
				break;
			}
			strTemp += reverseStr.substring(i * 3, i * 3 + 3) + ",";
		}
		// A length that is a multiple of three leaves a trailing comma: "123456" builds 654,321,
		// before the empty tail is reached, so that comma is cut here.
		if (strTemp.endsWith(",")) {
			strTemp = strTemp.substring(0, strTemp.length() - 1);
		}
		// Reversing back restores the digit order: 765,432,1 becomes 1,234,567.
		String resultStr = new StringBuilder(strTemp).reverse().toString();
		// The decimal part is reattached unchanged, so 1234.5 keeps its single decimal and becomes
		// 1,234.5.
		if (ary.length > 1) {
			resultStr = resultStr + "." + ary[1];
		}
		return sign + resultStr;
	}

	//屏幕高度，不含虚拟按键
	public int getNoHasVirtualKey() {
		// Returns the display height in pixels as reported by getDefaultDisplay().getHeight();
		// getWebViewHeight starts its calculation from this value.
		return getWindowManager().getDefaultDisplay().getHeight();
	}

	private int getHasVirtualKey() {
		int realHeight = 0;
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		@SuppressWarnings("rawtypes")
		Class c;
		try {
			c = Class.forName("android.view.Display");
			@SuppressWarnings("unchecked")
			Method method = c.getMethod("getRealMetrics",DisplayMetrics.class);
			method.invoke(display, dm);
			realHeight = dm.heightPixels;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return realHeight;
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ExitApp.getInstance().removeActivity(this);
	}
}
