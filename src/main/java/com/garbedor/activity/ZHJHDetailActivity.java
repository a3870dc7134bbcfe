/*
 * Shows one of four plant report tables as a wide grid of text cells built in code. The integer
 * string in the "reportMark" intent extra chooses which table. onCreate injects the views, then
 * initUI reads the report kind into mark, and initData adds the matching two-row column header,
 * sets the title and sends one GET request to that kind's URL. On success the response's "kongGu"
 * text is stored in report_data, and a message to mHandler parses it as a JSON array. mHandler
 * appends one data row per element under the header and collects each plant name for
 * title_listview. Header and data cells share widths (60dp per value cell, 1dp per divider), so
 * the columns line up.
 */
package com.garbedor.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.garbedor.R;
import com.garbedor.adapter.ZhjhBBTitleAdapter;
import com.garbedor.http.HttpResponseHandler;
import com.garbedor.model.EbUser;
import com.garbedor.model.MyListView;
import com.garbedor.util.CommonFields;
import com.garbedor.util.ExitApp;
import com.garbedor.util.SystemHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 汇总后计划业务总览明细界面
 */
@ContentView(R.layout.activity_zhjh_detail)
public class ZHJHDetailActivity extends Activity{
	
	/**
	 * Holds whatever SystemHelper.getObject returns for the key "currentDoctor", given a new
	 * EbUser as its third argument.
	 */
	private EbUser userModel;
	/**
	 * Shared helper used for full-screen mode, endpoint lookup through getURL and every
	 * dp-to-pixel conversion. It must be assigned before initUI, initData or any cell builder
	 * runs, because all of them call dip2px through it.
	 */
	private CommonFields commonFields;
	
	@ViewInject(R.id.title_left_img)
	private ImageView title_left_img;
	@ViewInject(R.id.title_middle_title)
	private TextView title_middle_title;
	/**
	 * Receives, in order, the header block from one of the four header builders and then each data
	 * row, with a horizontal line after each row.
	 */
	@ViewInject(R.id.content_params)
	private LinearLayout content_params;
	/**
	 * Gets the plant names through ZhjhBBTitleAdapter. Each name is added in the same loop
	 * iteration as its data row, so the i-th list entry belongs to the i-th row in content_params.
	 */
	@ViewInject(R.id.title_listview)
	private MyListView title_listview;
	
	/**
	 * One map per report element, each with the single key "plantInfoName". The handler appends to
	 * it and hands it to the adapter.
	 */
	private ArrayList<HashMap<String, String>> zhjhBBTitleList = new ArrayList<HashMap<String,String>>();
	private ZhjhBBTitleAdapter zhjhBBTitleAdapter;
	/**
	 * Report kind 1 to 4. The default 1 is replaced in initUI before initData reads it. The same
	 * value picks the header and URL in initData and the row layout in mHandler, so those two
	 * places must agree. Any other value gives no header, an empty URL and no rows.
	 */
	int  mark = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Obtained first because every later size in this class goes through commonFields.dip2px.
		commonFields=CommonFields.getInstance(this);
		commonFields.setFullScreen();
		// Registers this screen with the app-wide ExitApp instance.
		ExitApp.getInstance().addActivity(this);
		// Injection must come before initUI, which calls methods on title_left_img and
		// title_listview. Before this line those fields are still null.
		x.view().inject(this);
		userModel = (EbUser) SystemHelper.getObject(this, "currentDoctor",new EbUser());
		// initUI must run before initData because it sets mark, which decides the header, title
		// and request URL.
		initUI();
		initData();
	}
	
	private void initData() {
		// Clears earlier content so a repeated call does not stack a second header above the
		// first.
		content_params.removeAllViews();
		String url = "";
		// Each case pairs a header builder, a title text and a URL key passed to
		// commonFields.getURL. The column order each header builds is the order mHandler must fill
		// for the same mark.
		switch (mark) {
		case 1:
			//供热量完成表
			content_params.addView(getGrlwcqkbLL(this));
			title_middle_title.setText("供热量完成情况表");
			url = commonFields.getURL("URL_REPORTHEARTDATALIST");
			break;
		case 2:
			//煤耗完成表
			content_params.addView(getMhwcqkbLL(this));
			title_middle_title.setText("煤耗完成情况表");
			url = commonFields.getURL("URL_REPORTCOALDATALIST");
			break;
		case 3:
			//发电量完成表
			content_params.addView(getFdlwcqkbLL(this));
			title_middle_title.setText("发电量完成情况表");
			url = commonFields.getURL("URL_REPORTPOWERDATALIST");
			break;
		case 4:
			//综合厂用电率完成表
			content_params.addView(getZhcydlwcqkbLL(this));
			title_middle_title.setText("综合厂用电率完成情况表");
			url = commonFields.getURL("URL_REPORTMULTDATALIST");
			break;
		// For an unknown mark, url stays empty, no header is added and the title keeps its layout
		// text.
		default:
			break;
		}
		
		// A new client is made per call; nothing keeps it after the request is sent.
		final AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams() ;
		// String.valueOf turns a missing extra into the text "null", which the next line strips
		// along with spaces. For example, a missing extra becomes "null" and then "", so no
		// queryTime is sent. An extra of " 2 " becomes "2", so the "time" extra is sent as
		// queryTime.
		String newTypeOne = String.valueOf(this.getIntent().getStringExtra("newTypeOne"));
		newTypeOne = newTypeOne.replace("null", "").replace(" ", "");
		if(!"".equals(newTypeOne)){
			params.put("queryTime", this.getIntent().getStringExtra("time"));
		}
		// returnType is sent with the value "2" on every request, whatever the report kind.
		params.put("returnType", "2");
		
		// The request is asynchronous: initData returns at once, leaving only the header on screen
		// until the handler adds rows.
		client.get(url, params,
				new HttpResponseHandler(this, null) {
					@Override
					public void success(JSONObject jsonObject) {
						try {
							// Stores the raw "kongGu" text for mHandler to parse. If the key is
							// missing, getString throws, the catch logs it, no message is sent and
							// the table keeps only its header.
							report_data = jsonObject.getString("kongGu");
							// Parsing and view building go through mHandler. handleMessage does
							// not inspect the message's what value.
							mHandler.sendEmptyMessage(5);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void error(JSONObject jsonObject) {

					}
				});
	}
	
	private void initUI() {
		// Shows the back arrow, whose click reaches title_left_ll through the @Event binding.
		title_left_img.setVisibility(View.VISIBLE);
		// Removes separators between plant names so the list rows line up with the 30dp data rows,
		// which have their own lines.
		title_listview.setDivider(null);
		// Precondition: the "reportMark" extra must be a decimal integer string. A missing or
		// non-numeric value makes parseInt throw during onCreate.
		mark = Integer.parseInt(this.getIntent().getStringExtra("reportMark"));
	}

	/**
	 * xUtils binds this private method to clicks on the view with id title_left_ll during
	 * injection.
	 */
	@Event(value = R.id.title_left_ll, type = View.OnClickListener.class)
	private void title_left_ll(View view) {
		this.finish();
		// Called right after finish so the closing screen leaves with no transition animation.
		overridePendingTransition(0, 0);
	}
	
	/**
	 * Built with the no-argument Handler constructor during field initialisation, so it takes the
	 * looper of the thread creating the activity, its main thread. Message handling and all view
	 * creation below therefore run on that thread.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// One try covers the whole parse. A JSONException from any element ends the loop with
			// earlier rows already shown, and it skips the adapter step at the end, so the
			// plant-name list stays unbound.
			try {
				// Cell texts are declared once and reassigned for each element. Each branch reads
				// only the keys its table shows.
				String monthPlan ="";
				String monthAct ="";
				String monthPercent ="";
				String monthCol ="";
				String monthFell ="";
				String yearPlan ="";
				String yearAct ="";
				String yearPercent ="";
				String yearCol ="";
				String yearFell ="";
				String companyPlan ="";
				String companyPercent ="";
				String eleMonth ="";
				String eleSum ="";
				String coalMonth ="";
				String coalSum ="";
				String plantInfoName ="";
				String monthActFd ="";
				String monthColFd ="";
				String yearActFd ="";
				String yearColFd ="";
				String monthFellFd ="";
				String yearFellFd ="";
				
				String elenetMonth ="";
				String elenetPercent ="";
				String elenetNum ="";
				String elenetOver ="";
				
				// One LayoutParams instance is reused by every data row. Its 30dp height matches
				// the 30dp title rows built by the header builders.
				LinearLayout.LayoutParams ppraParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, commonFields.dip2px(30));
				
				// report_data must hold JSON array text, one object per plant.
				JSONArray result_data = new JSONArray(report_data);
				// The branches mirror the switch in initData. Mark 1 shows five month cells, five
				// year cells, then three pairs (company, ele, coal), each group closed by a
				// vertical divider.
				if(mark == 1){
					for (int i = 0; i < result_data.length(); i++) {
						// getString returns a JSON null as the text "null", which is removed so
						// such a plant shows a blank name.
						plantInfoName = ((JSONObject) result_data.get(i)).getString("plant").replace("null", "");
						
						// The plant name goes to the separate list rather than into the row, so
						// rows hold only numbers.
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("plantInfoName", plantInfoName);
						zhjhBBTitleList.add(map);
						
						// Each value is passed through SystemHelper.formatTosepara, and the colour
						// tests below compare against that formatted text, not the raw JSON value.
						monthPlan = SystemHelper.formatTosepara(((JSONObject) result_data.get(i)).getString("monthPlan"));
						monthAct = SystemHelper.formatTosepara(((JSONObject) result_data.get(i)).getString("monthAct"));
						monthPercent = SystemHelper.formatTosepara(((JSONObject) result_data.get(i)).getString("monthPercent"));
						monthCol = SystemHelper.formatTosepara(((JSONObject) result_data.get(i)).getString("monthCol"));
						monthFell = SystemHelper.formatTosepara(((JSONObject) result_data.get(i)).getString("monthFell"));
						yearPlan = SystemHelper.formatTosepara(((JSONObject) result_data.get(i)).getString("yearPlan"));
						yearAct = SystemHelper.formatTosepara(((JSONObject) result_data.get(i)).getString("yearAct"));
						yearPercent = SystemHelper.formatTosepara(((JSONObject) result_data.get(i)).getString("yearPercent"));
						yearCol = SystemHelper.formatTosepara(((JSONObject) result_data.get(i)).getString("yearCol"));
						yearFell = SystemHelper.formatTosepara(((JSONObject) result_data.get(i)).getString("yearFell"));
						
						// The company, ele and coal pairs fill the three 120dp header groups, two
						// 60dp cells each.
						companyPlan = SystemHelper.formatTosepara(((JSONObject) result_data.get(i)).getString("companyPlan"));
						companyPercent = SystemHelper.formatTosepara(((JSONObject) result_data.get(i)).getString("companyPercent"));
						eleMonth = SystemHelper.formatTosepara(((JSONObject) result_data.get(i)).getString("eleMonth"));
						eleSum = SystemHelper.formatTosepara(((JSONObject) result_data.get(i)).getString("eleSum"));
						coalMonth = SystemHelper.formatTosepara(((JSONObject) result_data.get(i)).getString("coalMonth"));
						coalSum = SystemHelper.formatTosepara(((JSONObject) result_data.get(i)).getString("coalSum"));
						
						// One horizontal strip per element; it is added to content_params only
						// after all of its cells are built.
						LinearLayout smallTitleLL = new LinearLayout(ZHJHDetailActivity.this);
						smallTitleLL.setOrientation(LinearLayout.HORIZONTAL);
						smallTitleLL.setLayoutParams(ppraParams);
						
						// Arguments: background 0 (none), 10sp text, 60dp width, white text. The
						// 60dp width equals the header's small-title cells, so values sit under
						// their labels.
						smallTitleLL.addView(getTv(ZHJHDetailActivity.this,monthPlan,0,10,60,R.color.white));
						smallTitleLL.addView(getTv(ZHJHDetailActivity.this,monthAct,0,10,60,R.color.white));
						smallTitleLL.addView(getTv(ZHJHDetailActivity.this,monthPercent,0,10,60,R.color.white));
						smallTitleLL.addView(getTv(ZHJHDetailActivity.this,monthCol,0,10,60,R.color.white));
						// Colour rule: exactly "0.00", "-  -" or "0" is green, any other text
						// containing "-" is red, and the rest is white. The exact-match test comes
						// first so the "-  -" placeholder is green rather than red. For example,
						// "0.00" is green, "-3.20" is red and "1.50" is white.
						if ("0.00".equals(monthFell) || "-  -".equals(monthFell) || "0".equals(monthFell)) {
							smallTitleLL.addView(getTv(ZHJHDetailActivity.this,monthFell,0,10,60,R.color.green));
						} else {
							if (monthFell.contains("-")) {
								smallTitleLL.addView(getTv(ZHJHDetailActivity.this,monthFell,0,10,60,R.color.red));
							} else {
								smallTitleLL.addView(getTv(ZHJHDetailActivity.this,monthFell,0,10,60,R.color.white));
							}
						}
						// Divider positions copy the header from getGrlwcqkbLL so each 1dp line
						// falls under a header divider.
						smallTitleLL.addView(getShuLine(ZHJHDetailActivity.this));
						smallTitleLL.addView(getTv(ZHJHDetailActivity.this,yearPlan,0,10,60,R.color.white));
						smallTitleLL.addView(getTv(ZHJHDetailActivity.this,yearAct,0,10,60,R.color.white));
						smallTitleLL.addView(getTv(ZHJHDetailActivity.this,yearPercent,0,10,60,R.color.white));
						smallTitleLL.addView(getTv(ZHJHDetailActivity.this,yearCol,0,10,60,R.color.white));
						// Same three-way colour rule as monthFell, applied to the year comparison.
						if ("0.00".equals(yearFell) || "-  -".equals(yearFell) || "0".equals(yearFell)) {
							smallTitleLL.addView(getTv(ZHJHDetailActivity.this,yearFell,0,10,60,R.color.green));
						} else {
							if (yearFell.contains("-")) {
								smallTitleLL.addView(getTv(ZHJHDetailActivity.this,yearFell,0,10,60,R.color.red));
							} else {
								smallTitleLL.addView(getTv(ZHJHDetailActivity.this,yearFell,0,10,60,R.color.white));
							}
						}
						smallTitleLL.addView(getShuLine(ZHJHDetailActivity.this));
						smallTitleLL.addView(getTv(ZHJHDetailActivity.this,companyPlan,0,10,60,R.color.white));
						smallTitleLL.addView(getTv(ZHJHDetailActivity.this,companyPercent,0,10,60,R.color.white));
						smallTitleLL.addView(getShuLine(ZHJHDetailActivity.this));
						smallTitleLL.addView(getTv(ZHJHDetailActivity.this,eleMonth,0,10,60,R.color.white));
						smallTitleLL.addView(getTv(ZHJHDetailActivity.this,eleSum,0,10,60,R.color.white));
						smallTitleLL.addView(getShuLine(ZHJHDetailActivity.this));
						smallTitleLL.addView(getTv(ZHJHDetailActivity.this,coalMonth,0,10,60,R.color.white));
						smallTitleLL.addView(getTv(ZHJHDetailActivity.this,coalSum,0,10,60,R.color.white));
						smallTitleLL.addView(getShuLine(ZHJHDetailActivity.this));
						// The row is followed by a 1dp full-width line, matching the line under
						// the header's small titles.
						content_params.addView(smallTitleLL);
						content_params.addView(getHengLine(ZHJHDetailActivity.this));
					}
				}
				else if(mark == 2){
					// Mark 2 layout: five month cells, five year cells, then two groups of three
					// Fd cells. In this table the completion percentages are coloured as well as
					// the comparisons.
					for (int i = 0; i < result_data.length(); i++) {
						plantInfoName = ((JSONObject) result_data.get(i)).getString("plant").replace("null", "");
						
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("plantInfoName", plantInfoName);
						zhjhBBTitleList.add(map);
						
						monthPlan = SystemHelper.formatTosepara(((JSONObject) result_data.get(i)).getString("monthPlan"));
						monthAct = SystemHelper.formatTosepara(((JSONObject) result_data.get(i)).getString("monthAct"));
						monthPercent = SystemHelper.formatTosepara(((JSONObject) result_data.get(i)).getString("monthPercent"));
						monthCol = SystemHelper.formatTosepara(((JSONObject) result_data.get(i)).getString("monthCol"));
						monthFell = SystemHelper.formatTosepara(((JSONObject) result_data.get(i)).getString("monthFell"));
						yearPlan = SystemHelper.formatTosepara(((JSONObject) result_data.get(i)).getString("yearPlan"));
						yearAct = SystemHelper.formatTosepara(((JSONObject) result_data.get(i)).getString("yearAct"));
						yearPercent = SystemHelper.formatTosepara(((JSONObject) result_data.get(i)).getString("yearPercent"));
						yearCol = SystemHelper.formatTosepara(((JSONObject) result_data.get(i)).getString("yearCol"));
						yearFell = SystemHelper.formatTosepara(((JSONObject) result_data.get(i)).getString("yearFell"));
						// These six Fd keys are read only for mark 2. A missing key throws and
						// ends the loop as described at the try.
						monthActFd = SystemHelper.formatTosepara(((JSONObject) result_data.get(i)).getString("monthActFd"));
						monthColFd = SystemHelper.formatTosepara(((JSONObject) result_data.get(i)).getString("monthColFd"));
						monthFellFd = SystemHelper.formatTosepara(((JSONObject) result_data.get(i)).getString("monthFellFd"));
						yearActFd = SystemHelper.formatTosepara(((JSONObject) result_data.get(i)).getString("yearActFd"));
						yearColFd = SystemHelper.formatTosepara(((JSONObject) result_data.get(i)).getString("yearColFd"));
						yearFellFd = SystemHelper.formatTosepara(((JSONObject) result_data.get(i)).getString("yearFellFd"));
						
						LinearLayout smallTitleLL = new LinearLayout(ZHJHDetailActivity.this);
						smallTitleLL.setOrientation(LinearLayout.HORIZONTAL);
						smallTitleLL.setLayoutParams(ppraParams);
						
						smallTitleLL.addView(getTv(ZHJHDetailActivity.this,monthPlan,0,10,60,R.color.white));
						smallTitleLL.addView(getTv(ZHJHDetailActivity.this,monthAct,0,10,60,R.color.white));
						// Percent cells use the same rule: exact zero or placeholder is green,
						// otherwise a "-" makes it red. For example, "-1.2" is red and "98.5" is
						// white.
						if ("0.00".equals(monthPercent) || "-  -".equals(monthPercent) || "0".equals(monthPercent)) {
							smallTitleLL.addView(getTv(ZHJHDetailActivity.this,monthPercent,0,10,60,R.color.green));
						} else {
							if (monthPercent.contains("-")) {
								smallTitleLL.addView(getTv(ZHJHDetailActivity.this,monthPercent,0,10,60,R.color.red));
							} else {
								smallTitleLL.addView(getTv(ZHJHDetailActivity.this,monthPercent,0,10,60,R.color.white));
							}
						}
						smallTitleLL.addView(getTv(ZHJHDetailActivity.this,monthCol,0,10,60,R.color.white));
						if ("0.00".equals(monthFell) || "-  -".equals(monthFell) || "0".equals(monthFell)) {
							smallTitleLL.addView(getTv(ZHJHDetailActivity.this,monthFell,0,10,60,R.color.green));
						} else {
							if (monthFell.contains("-")) {
								smallTitleLL.addView(getTv(ZHJHDetailActivity.this,monthFell,0,10,60,R.color.red));
							} else {
								smallTitleLL.addView(getTv(ZHJHDetailActivity.this,monthFell,0,10,60,R.color.white));
							}
						}
						smallTitleLL.addView(getShuLine(ZHJHDetailActivity.this));
						smallTitleLL.addView(getTv(ZHJHDetailActivity.this,yearPlan,0,10,60,R.color.white));
						smallTitleLL.addView(getTv(ZHJHDetailActivity.this,yearAct,0,10,60,R.color.white));
						if ("0.00".equals(yearPercent) || "-  -".equals(yearPercent) || "0".equals(yearPercent)) {
							smallTitleLL.addView(getTv(ZHJHDetailActivity.this,yearPercent,0,10,60,R.color.green));
						} else {
							if (yearPercent.contains("-")) {
								smallTitleLL.addView(getTv(ZHJHDetailActivity.this,yearPercent,0,10,60,R.color.red));
							} else {
								smallTitleLL.addView(getTv(ZHJHDetailActivity.this,yearPercent,0,10,60,R.color.white));
							}
						}
						smallTitleLL.addView(getTv(ZHJHDetailActivity.this,yearCol,0,10,60,R.color.white));
						if ("0.00".equals(yearFell) || "-  -".equals(yearFell) || "0".equals(yearFell)) {
							smallTitleLL.addView(getTv(ZHJHDetailActivity.this,yearFell,0,10,60,R.color.green));
						} else {
							if (yearFell.contains("-")) {
								smallTitleLL.addView(getTv(ZHJHDetailActivity.this,yearFell,0,10,60,R.color.red));
							} else {
								smallTitleLL.addView(getTv(ZHJHDetailActivity.this,yearFell,0,10,60,R.color.white));
							}
						}
						// Closes the year group, so the next three cells fall under the first
						// 180dp header group of getMhwcqkbLL.
						smallTitleLL.addView(getShuLine(ZHJHDetailActivity.this));
						
						// Three Fd cells at 60dp each fill one 180dp header group: 3 × 60 = 180.
						smallTitleLL.addView(getTv(ZHJHDetailActivity.this,monthActFd,0,10,60,R.color.white));
						smallTitleLL.addView(getTv(ZHJHDetailActivity.this,monthColFd,0,10,60,R.color.white));
						if ("0.00".equals(monthFellFd) || "-  -".equals(monthFellFd) || "0".equals(monthFellFd)) {
							smallTitleLL.addView(getTv(ZHJHDetailActivity.this,monthFellFd,0,10,60,R.color.green));
						} else {
							if (monthFellFd.contains("-")) {
								smallTitleLL.addView(getTv(ZHJHDetailActivity.this,monthFellFd,0,10,60,R.color.red));
							} else {
								smallTitleLL.addView(getTv(ZHJHDetailActivity.this,monthFellFd,0,10,60,R.color.white));
							}
						}
						// Divider between the two Fd groups, matching the divider between the two
						// 180dp header cells.
						smallTitleLL.addView(getShuLine(ZHJHDetailActivity.this));
						smallTitleLL.addView(getTv(ZHJHDetailActivity.this,yearActFd,0,10,60,R.color.white));
						smallTitleLL.addView(getTv(ZHJHDetailActivity.this,yearColFd,0,10,60,R.color.white));
						if ("0.00".equals(yearFellFd) || "-  -".equals(yearFellFd) || "0".equals(yearFellFd)) {
							smallTitleLL.addView(getTv(ZHJHDetailActivity.this,yearFellFd,0,10,60,R.color.green));
						} else {
							if (yearFellFd.contains("-")) {
								smallTitleLL.addView(getTv(ZHJHDetailActivity.this,yearFellFd,0,10,60,R.color.red));
							} else {
								smallTitleLL.addView(getTv(ZHJHDetailActivity.this,yearFellFd,0,10,60,R.color.white));
							}
						}
						smallTitleLL.addView(getShuLine(ZHJHDetailActivity.this));
						
						// Rows are appended in array order, the same order in which names enter
						// zhjhBBTitleList.
						content_params.addView(smallTitleLL);
						content_params.addView(getHengLine(ZHJHDetailActivity.this));
					}				
				}
				else if(mark == 3){
					// Mark 3 layout: five month cells, five year cells, the company pair, then
					// four elenet cells split into two pairs by a divider.
					for (int i = 0; i < result_data.length(); i++) {
						plantInfoName = ((JSONObject) result_data.get(i)).getString("plant").replace("null", "");
						
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("plantInfoName", plantInfoName);
						zhjhBBTitleList.add(map);
						
						monthPlan = SystemHelper.formatTosepara(((JSONObject) result_data.get(i)).getString("monthPlan"));
						monthAct = SystemHelper.formatTosepara(((JSONObject) result_data.get(i)).getString("monthAct"));
						monthPercent = SystemHelper.formatTosepara(((JSONObject) result_data.get(i)).getString("monthPercent"));
						monthCol = SystemHelper.formatTosepara(((JSONObject) result_data.get(i)).getString("monthCol"));
						monthFell = SystemHelper.formatTosepara(((JSONObject) result_data.get(i)).getString("monthFell"));
						yearPlan = SystemHelper.formatTosepara(((JSONObject) result_data.get(i)).getString("yearPlan"));
						yearAct = SystemHelper.formatTosepara(((JSONObject) result_data.get(i)).getString("yearAct"));
						yearPercent = SystemHelper.formatTosepara(((JSONObject) result_data.get(i)).getString("yearPercent"));
						yearCol = SystemHelper.formatTosepara(((JSONObject) result_data.get(i)).getString("yearCol"));
						yearFell = SystemHelper.formatTosepara(((JSONObject) result_data.get(i)).getString("yearFell"));
						
						companyPlan = SystemHelper.formatTosepara(((JSONObject) result_data.get(i)).getString("companyPlan"));
						companyPercent = SystemHelper.formatTosepara(((JSONObject) result_data.get(i)).getString("companyPercent"));
						// These four elenet keys are read only for mark 3. Together they sit under
						// the 240dp header group: 4 × 60 = 240.
						elenetMonth = SystemHelper.formatTosepara(((JSONObject) result_data.get(i)).getString("elenetMonth"));
						elenetPercent = SystemHelper.formatTosepara(((JSONObject) result_data.get(i)).getString("elenetPercent"));
						elenetNum = SystemHelper.formatTosepara(((JSONObject) result_data.get(i)).getString("elenetNum"));
						elenetOver = SystemHelper.formatTosepara(((JSONObject) result_data.get(i)).getString("elenetOver"));
						
						LinearLayout smallTitleLL = new LinearLayout(ZHJHDetailActivity.this);
						smallTitleLL.setOrientation(LinearLayout.HORIZONTAL);
						smallTitleLL.setLayoutParams(ppraParams);
						
						// Only the two Fell cells are coloured in this table; the percentages stay
						// white.
						smallTitleLL.addView(getTv(ZHJHDetailActivity.this,monthPlan,0,10,60,R.color.white));
						smallTitleLL.addView(getTv(ZHJHDetailActivity.this,monthAct,0,10,60,R.color.white));
						smallTitleLL.addView(getTv(ZHJHDetailActivity.this,monthPercent,0,10,60,R.color.white));
						smallTitleLL.addView(getTv(ZHJHDetailActivity.this,monthCol,0,10,60,R.color.white));
						if ("0.00".equals(monthFell) || "-  -".equals(monthFell) || "0".equals(monthFell)) {
							smallTitleLL.addView(getTv(ZHJHDetailActivity.this,monthFell,0,10,60,R.color.green));
						} else {
							if (monthFell.contains("-")) {
								smallTitleLL.addView(getTv(ZHJHDetailActivity.this,monthFell,0,10,60,R.color.red));
							} else {
								smallTitleLL.addView(getTv(ZHJHDetailActivity.this,monthFell,0,10,60,R.color.white));
							}
						}
						smallTitleLL.addView(getShuLine(ZHJHDetailActivity.this));
						smallTitleLL.addView(getTv(ZHJHDetailActivity.this,yearPlan,0,10,60,R.color.white));
						smallTitleLL.addView(getTv(ZHJHDetailActivity.this,yearAct,0,10,60,R.color.white));
						smallTitleLL.addView(getTv(ZHJHDetailActivity.this,yearPercent,0,10,60,R.color.white));
						smallTitleLL.addView(getTv(ZHJHDetailActivity.this,yearCol,0,10,60,R.color.white));
						if ("0.00".equals(yearFell) || "-  -".equals(yearFell) || "0".equals(yearFell)) {
							smallTitleLL.addView(getTv(ZHJHDetailActivity.this,yearFell,0,10,60,R.color.green));
						} else {
							if (yearFell.contains("-")) {
								smallTitleLL.addView(getTv(ZHJHDetailActivity.this,yearFell,0,10,60,R.color.red));
							} else {
								smallTitleLL.addView(getTv(ZHJHDetailActivity.this,yearFell,0,10,60,R.color.white));
							}
						}
						smallTitleLL.addView(getShuLine(ZHJHDetailActivity.this));
						smallTitleLL.addView(getTv(ZHJHDetailActivity.this,companyPlan,0,10,60,R.color.white));
						smallTitleLL.addView(getTv(ZHJHDetailActivity.this,companyPercent,0,10,60,R.color.white));
						smallTitleLL.addView(getShuLine(ZHJHDetailActivity.this));
						smallTitleLL.addView(getTv(ZHJHDetailActivity.this,elenetMonth,0,10,60,R.color.white));
						smallTitleLL.addView(getTv(ZHJHDetailActivity.this,elenetPercent,0,10,60,R.color.white));
						smallTitleLL.addView(getShuLine(ZHJHDetailActivity.this));
						smallTitleLL.addView(getTv(ZHJHDetailActivity.this,elenetNum,0,10,60,R.color.white));
						smallTitleLL.addView(getTv(ZHJHDetailActivity.this,elenetOver,0,10,60,R.color.white));
						smallTitleLL.addView(getShuLine(ZHJHDetailActivity.this));
						
						// Each row goes below the header because initData added the header first,
						// before the request was sent.
						content_params.addView(smallTitleLL);
						content_params.addView(getHengLine(ZHJHDetailActivity.this));
					}								
				}
				else if(mark == 4){
					// Mark 4 layout: five month cells, five year cells and the company pair.
					// companyPercent is coloured here, unlike marks 1 and 3.
					for (int i = 0; i < result_data.length(); i++) {
						plantInfoName = ((JSONObject) result_data.get(i)).getString("plant").replace("null", "");
						
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("plantInfoName", plantInfoName);
						zhjhBBTitleList.add(map);
						
						monthPlan = SystemHelper.formatTosepara(((JSONObject) result_data.get(i)).getString("monthPlan"));
						monthAct = SystemHelper.formatTosepara(((JSONObject) result_data.get(i)).getString("monthAct"));
						monthPercent = SystemHelper.formatTosepara(((JSONObject) result_data.get(i)).getString("monthPercent"));
						monthCol = SystemHelper.formatTosepara(((JSONObject) result_data.get(i)).getString("monthCol"));
						monthFell = SystemHelper.formatTosepara(((JSONObject) result_data.get(i)).getString("monthFell"));
						yearPlan = SystemHelper.formatTosepara(((JSONObject) result_data.get(i)).getString("yearPlan"));
						yearAct = SystemHelper.formatTosepara(((JSONObject) result_data.get(i)).getString("yearAct"));
						yearPercent = SystemHelper.formatTosepara(((JSONObject) result_data.get(i)).getString("yearPercent"));
						yearCol = SystemHelper.formatTosepara(((JSONObject) result_data.get(i)).getString("yearCol"));
						yearFell = SystemHelper.formatTosepara(((JSONObject) result_data.get(i)).getString("yearFell"));
						
						// Only mark 4 reads no extra keys beyond the company pair.
						companyPlan = SystemHelper.formatTosepara(((JSONObject) result_data.get(i)).getString("companyPlan"));
						companyPercent = SystemHelper.formatTosepara(((JSONObject) result_data.get(i)).getString("companyPercent"));
						
						LinearLayout smallTitleLL = new LinearLayout(ZHJHDetailActivity.this);
						smallTitleLL.setOrientation(LinearLayout.HORIZONTAL);
						smallTitleLL.setLayoutParams(ppraParams);
						
						smallTitleLL.addView(getTv(ZHJHDetailActivity.this,monthPlan,0,10,60,R.color.white));
						smallTitleLL.addView(getTv(ZHJHDetailActivity.this,monthAct,0,10,60,R.color.white));
						smallTitleLL.addView(getTv(ZHJHDetailActivity.this,monthPercent,0,10,60,R.color.white));
						smallTitleLL.addView(getTv(ZHJHDetailActivity.this,monthCol,0,10,60,R.color.white));
						if ("0.00".equals(monthFell) || "-  -".equals(monthFell) || "0".equals(monthFell)) {
							smallTitleLL.addView(getTv(ZHJHDetailActivity.this,monthFell,0,10,60,R.color.green));
						} else {
							if (monthFell.contains("-")) {
								smallTitleLL.addView(getTv(ZHJHDetailActivity.this,monthFell,0,10,60,R.color.red));
							} else {
								smallTitleLL.addView(getTv(ZHJHDetailActivity.this,monthFell,0,10,60,R.color.white));
							}
						}
						smallTitleLL.addView(getShuLine(ZHJHDetailActivity.this));
						smallTitleLL.addView(getTv(ZHJHDetailActivity.this,yearPlan,0,10,60,R.color.white));
						smallTitleLL.addView(getTv(ZHJHDetailActivity.this,yearAct,0,10,60,R.color.white));
						smallTitleLL.addView(getTv(ZHJHDetailActivity.this,yearPercent,0,10,60,R.color.white));
						smallTitleLL.addView(getTv(ZHJHDetailActivity.this,yearCol,0,10,60,R.color.white));
						if ("0.00".equals(yearFell) || "-  -".equals(yearFell) || "0".equals(yearFell)) {
							smallTitleLL.addView(getTv(ZHJHDetailActivity.this,yearFell,0,10,60,R.color.green));
						} else {
							if (yearFell.contains("-")) {
								smallTitleLL.addView(getTv(ZHJHDetailActivity.this,yearFell,0,10,60,R.color.red));
							} else {
								smallTitleLL.addView(getTv(ZHJHDetailActivity.this,yearFell,0,10,60,R.color.white));
							}
						}
						smallTitleLL.addView(getShuLine(ZHJHDetailActivity.this));
						smallTitleLL.addView(getTv(ZHJHDetailActivity.this,companyPlan,0,10,60,R.color.white));
						// companyPercent uses the same green, red or white rule as the Fell cells.
						if ("0.00".equals(companyPercent) || "-  -".equals(companyPercent) || "0".equals(companyPercent)) {
							smallTitleLL.addView(getTv(ZHJHDetailActivity.this,companyPercent,0,10,60,R.color.green));
						} else {
							if (companyPercent.contains("-")) {
								smallTitleLL.addView(getTv(ZHJHDetailActivity.this,companyPercent,0,10,60,R.color.red));
							} else {
								smallTitleLL.addView(getTv(ZHJHDetailActivity.this,companyPercent,0,10,60,R.color.white));
							}
						}
						// Closes the company group, giving every row a trailing divider.
						smallTitleLL.addView(getShuLine(ZHJHDetailActivity.this));

						content_params.addView(smallTitleLL);
						content_params.addView(getHengLine(ZHJHDetailActivity.this));
					}
				}
				
				// The adapter is built once, after every element is processed, over the whole name
				// list. Names and rows therefore appear in the same order.
				zhjhBBTitleAdapter = new ZhjhBBTitleAdapter(ZHJHDetailActivity.this, zhjhBBTitleList);
				title_listview.setAdapter(zhjhBBTitleAdapter);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};
	
	/**
	 * Written by the success callback and read by mHandler. The handler is only messaged after the
	 * callback has assigned this field.
	 */
	private String report_data = "";
	
	/**
	 * Header for mark 1, built as a vertical block: line, big-title row, line, small-title row,
	 * line. Big-title widths (300, 300, 120, 120, 120) are the sums of the 60dp cells below each
	 * one.
	 */
	private LinearLayout getGrlwcqkbLL(Context context) {
		//供热量完成情况表
		LinearLayout.LayoutParams ppraParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
		LinearLayout praLL = new LinearLayout(context);
		praLL.setOrientation(LinearLayout.VERTICAL);
		praLL.setLayoutParams(ppraParams);
		praLL.addView(getHengLine(context));
		
		// One 30dp LayoutParams is shared by both title rows. Its height matches the 30dp data
		// rows.
		LinearLayout.LayoutParams bigTitleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, commonFields.dip2px(30));
		bigTitleParams.gravity = Gravity.FILL_HORIZONTAL;
		LinearLayout bigTitleLL = new LinearLayout(context);
		bigTitleLL.setOrientation(LinearLayout.HORIZONTAL);
		bigTitleLL.setLayoutParams(bigTitleParams);
		
		// Big titles alternate between two background colours so adjacent groups stay distinct.
		// Each width equals the small cells under it, for example 300 = 5 × 60.
		bigTitleLL.addView(getTv(context,"月度完成",R.color.bb_lv_color,13,300,R.color.white));
		bigTitleLL.addView(getShuLine(context));
		bigTitleLL.addView(getTv(context,"累计完成",R.color.bb_lan_color,13,300,R.color.white));
		bigTitleLL.addView(getShuLine(context));
		bigTitleLL.addView(getTv(context,"公司年度计划",R.color.bb_lv_color,13,120,R.color.white));
		bigTitleLL.addView(getShuLine(context));
		// 120dp spans the two 60dp cells below it.
		bigTitleLL.addView(getTv(context,"供热厂用电率",R.color.bb_lan_color,13,120,R.color.white));
		bigTitleLL.addView(getShuLine(context));
		bigTitleLL.addView(getTv(context,"供热煤耗",R.color.bb_lv_color,13,120,R.color.white));
		bigTitleLL.addView(getShuLine(context));
		
		praLL.addView(bigTitleLL);
		praLL.addView(getHengLine(context));
		
		// The small-title row uses bigTitleParams too, so both title rows are 30dp high.
		LinearLayout smallTitleLL = new LinearLayout(context);
		smallTitleLL.setOrientation(LinearLayout.HORIZONTAL);
		smallTitleLL.setLayoutParams(bigTitleParams);
		
		// Small titles are 12sp on a shared background, 60dp wide, the same width mHandler uses
		// for value cells.
		smallTitleLL.addView(getTv(context,"计划",R.color.touming_item,12,60,R.color.white));
		smallTitleLL.addView(getTv(context,"实际",R.color.touming_item,12,60,R.color.white));
		smallTitleLL.addView(getTv(context,"完成率",R.color.touming_item,12,60,R.color.white));
		smallTitleLL.addView(getTv(context,"同期",R.color.touming_item,12,60,R.color.white));
		smallTitleLL.addView(getTv(context,"同比",R.color.touming_item,12,60,R.color.white));
		// Vertical dividers follow each group in both title rows, and mHandler places its dividers
		// at the same points.
		smallTitleLL.addView(getShuLine(context));
		smallTitleLL.addView(getTv(context,"计划",R.color.touming_item,12,60,R.color.white));
		smallTitleLL.addView(getTv(context,"实际",R.color.touming_item,12,60,R.color.white));
		smallTitleLL.addView(getTv(context,"完成率",R.color.touming_item,12,60,R.color.white));
		smallTitleLL.addView(getTv(context,"同期",R.color.touming_item,12,60,R.color.white));
		smallTitleLL.addView(getTv(context,"同比",R.color.touming_item,12,60,R.color.white));
		smallTitleLL.addView(getShuLine(context));
		smallTitleLL.addView(getTv(context,"计划",R.color.touming_item,12,60,R.color.white));
		smallTitleLL.addView(getTv(context,"完成率",R.color.touming_item,12,60,R.color.white));
		smallTitleLL.addView(getShuLine(context));
		smallTitleLL.addView(getTv(context,"当月",R.color.touming_item,12,60,R.color.white));
		smallTitleLL.addView(getTv(context,"累计",R.color.touming_item,12,60,R.color.white));
		smallTitleLL.addView(getShuLine(context));
		smallTitleLL.addView(getTv(context,"当月",R.color.touming_item,12,60,R.color.white));
		smallTitleLL.addView(getTv(context,"累计",R.color.touming_item,12,60,R.color.white));
		smallTitleLL.addView(getShuLine(context));
		
		praLL.addView(smallTitleLL);
		praLL.addView(getHengLine(context));
		return praLL;
	}

	/**
	 * Header for mark 2: two 300dp groups of five cells and two 180dp groups of three. The mark 2
	 * branch of mHandler fills the same order.
	 */
	private LinearLayout getMhwcqkbLL(Context context) {
		//煤耗完成情况表
		LinearLayout.LayoutParams ppraParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
		LinearLayout praLL = new LinearLayout(context);
		praLL.setOrientation(LinearLayout.VERTICAL);
		praLL.setLayoutParams(ppraParams);
		praLL.addView(getHengLine(context));
		
		LinearLayout.LayoutParams bigTitleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, commonFields.dip2px(30));
		bigTitleParams.gravity = Gravity.FILL_HORIZONTAL;
		LinearLayout bigTitleLL = new LinearLayout(context);
		bigTitleLL.setOrientation(LinearLayout.HORIZONTAL);
		bigTitleLL.setLayoutParams(bigTitleParams);
		
		bigTitleLL.addView(getTv(context,"供电煤耗月度完成",R.color.bb_lv_color,13,300,R.color.white));
		bigTitleLL.addView(getShuLine(context));
		bigTitleLL.addView(getTv(context,"供电煤耗累计完成",R.color.bb_lan_color,13,300,R.color.white));
		bigTitleLL.addView(getShuLine(context));
		// 180dp spans three 60dp cells.
		bigTitleLL.addView(getTv(context,"发电煤耗月度完成",R.color.bb_lv_color,13,180,R.color.white));
		bigTitleLL.addView(getShuLine(context));
		bigTitleLL.addView(getTv(context,"发电煤耗累计完成",R.color.bb_lan_color,13,180,R.color.white));
		bigTitleLL.addView(getShuLine(context));
		praLL.addView(bigTitleLL);
		praLL.addView(getHengLine(context));
		
		LinearLayout smallTitleLL = new LinearLayout(context);
		smallTitleLL.setOrientation(LinearLayout.HORIZONTAL);
		smallTitleLL.setLayoutParams(bigTitleParams);
		
		smallTitleLL.addView(getTv(context,"计划",R.color.touming_item,12,60,R.color.white));
		smallTitleLL.addView(getTv(context,"实际",R.color.touming_item,12,60,R.color.white));
		smallTitleLL.addView(getTv(context,"与计划比",R.color.touming_item,12,60,R.color.white));
		smallTitleLL.addView(getTv(context,"上年同期",R.color.touming_item,12,60,R.color.white));
		smallTitleLL.addView(getTv(context,"同比",R.color.touming_item,12,60,R.color.white));
		smallTitleLL.addView(getShuLine(context));
		smallTitleLL.addView(getTv(context,"计划",R.color.touming_item,12,60,R.color.white));
		smallTitleLL.addView(getTv(context,"实际",R.color.touming_item,12,60,R.color.white));
		smallTitleLL.addView(getTv(context,"与计划比",R.color.touming_item,12,60,R.color.white));
		smallTitleLL.addView(getTv(context,"上年同期",R.color.touming_item,12,60,R.color.white));
		smallTitleLL.addView(getTv(context,"同比",R.color.touming_item,12,60,R.color.white));
		smallTitleLL.addView(getShuLine(context));
		// These two trios label the six Fd values mHandler reads only for mark 2.
		smallTitleLL.addView(getTv(context,"实际",R.color.touming_item,12,60,R.color.white));
		smallTitleLL.addView(getTv(context,"上年同期",R.color.touming_item,12,60,R.color.white));
		smallTitleLL.addView(getTv(context,"同比",R.color.touming_item,12,60,R.color.white));
		smallTitleLL.addView(getShuLine(context));
		smallTitleLL.addView(getTv(context,"实际",R.color.touming_item,12,60,R.color.white));
		smallTitleLL.addView(getTv(context,"上年同期",R.color.touming_item,12,60,R.color.white));
		smallTitleLL.addView(getTv(context,"同比",R.color.touming_item,12,60,R.color.white));
		smallTitleLL.addView(getShuLine(context));
		
		praLL.addView(smallTitleLL);
		praLL.addView(getHengLine(context));
		return praLL;
	}

	/**
	 * Header for mark 3: two 300dp groups, one 120dp pair and one 240dp group of four small cells.
	 */
	private LinearLayout getFdlwcqkbLL(Context context) {
		//发电量完成情况表
		LinearLayout.LayoutParams ppraParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
		LinearLayout praLL = new LinearLayout(context);
		praLL.setOrientation(LinearLayout.VERTICAL);
		praLL.setLayoutParams(ppraParams);
		praLL.addView(getHengLine(context));
		
		LinearLayout.LayoutParams bigTitleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, commonFields.dip2px(30));
		bigTitleParams.gravity = Gravity.FILL_HORIZONTAL;
		LinearLayout bigTitleLL = new LinearLayout(context);
		bigTitleLL.setOrientation(LinearLayout.HORIZONTAL);
		bigTitleLL.setLayoutParams(bigTitleParams);
		
		bigTitleLL.addView(getTv(context,"月度完成",R.color.bb_lv_color,13,300,R.color.white));
		bigTitleLL.addView(getShuLine(context));
		bigTitleLL.addView(getTv(context,"累计完成",R.color.bb_lan_color,13,300,R.color.white));
		bigTitleLL.addView(getShuLine(context));
		bigTitleLL.addView(getTv(context,"公司年度计划",R.color.bb_lv_color,13,120,R.color.white));
		bigTitleLL.addView(getShuLine(context));
		// 240dp spans the four cells 月度, 完成率, 累计, 完成率 below it: 4 × 60 = 240.
		bigTitleLL.addView(getTv(context,"电网计划",R.color.bb_lan_color,13,240,R.color.white));
		bigTitleLL.addView(getShuLine(context));
		praLL.addView(bigTitleLL);
		praLL.addView(getHengLine(context));
		
		LinearLayout smallTitleLL = new LinearLayout(context);
		smallTitleLL.setOrientation(LinearLayout.HORIZONTAL);
		smallTitleLL.setLayoutParams(bigTitleParams);
		
		smallTitleLL.addView(getTv(context,"计划",R.color.touming_item,12,60,R.color.white));
		smallTitleLL.addView(getTv(context,"实际",R.color.touming_item,12,60,R.color.white));
		smallTitleLL.addView(getTv(context,"完成率",R.color.touming_item,12,60,R.color.white));
		smallTitleLL.addView(getTv(context,"同期",R.color.touming_item,12,60,R.color.white));
		smallTitleLL.addView(getTv(context,"同比",R.color.touming_item,12,60,R.color.white));
		smallTitleLL.addView(getShuLine(context));
		smallTitleLL.addView(getTv(context,"计划",R.color.touming_item,12,60,R.color.white));
		smallTitleLL.addView(getTv(context,"实际",R.color.touming_item,12,60,R.color.white));
		smallTitleLL.addView(getTv(context,"完成率",R.color.touming_item,12,60,R.color.white));
		smallTitleLL.addView(getTv(context,"同期",R.color.touming_item,12,60,R.color.white));
		smallTitleLL.addView(getTv(context,"同比",R.color.touming_item,12,60,R.color.white));
		smallTitleLL.addView(getShuLine(context));
		smallTitleLL.addView(getTv(context,"计划",R.color.touming_item,12,60,R.color.white));
		smallTitleLL.addView(getTv(context,"完成率",R.color.touming_item,12,60,R.color.white));
		smallTitleLL.addView(getShuLine(context));
		// These four labels sit above the four elenet values of a mark 3 row.
		smallTitleLL.addView(getTv(context,"月度",R.color.touming_item,12,60,R.color.white));
		smallTitleLL.addView(getTv(context,"完成率",R.color.touming_item,12,60,R.color.white));
		smallTitleLL.addView(getTv(context,"累计",R.color.touming_item,12,60,R.color.white));
		smallTitleLL.addView(getTv(context,"完成率",R.color.touming_item,12,60,R.color.white));
		smallTitleLL.addView(getShuLine(context));
		
		praLL.addView(smallTitleLL);
		praLL.addView(getHengLine(context));
		return praLL;
	}

	/**
	 * Header for mark 4: two 300dp groups and one 120dp pair, matching the twelve value cells of a
	 * mark 4 row.
	 */
	private LinearLayout getZhcydlwcqkbLL(Context context) {
		//综合厂用电率完成情况表
		LinearLayout.LayoutParams ppraParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
		LinearLayout praLL = new LinearLayout(context);
		praLL.setOrientation(LinearLayout.VERTICAL);
		praLL.setLayoutParams(ppraParams);
		praLL.addView(getHengLine(context));
		
		LinearLayout.LayoutParams bigTitleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, commonFields.dip2px(30));
		bigTitleParams.gravity = Gravity.FILL_HORIZONTAL;
		LinearLayout bigTitleLL = new LinearLayout(context);
		bigTitleLL.setOrientation(LinearLayout.HORIZONTAL);
		bigTitleLL.setLayoutParams(bigTitleParams);
		
		bigTitleLL.addView(getTv(context,"综合厂用电量",R.color.bb_lv_color,13,300,R.color.white));
		bigTitleLL.addView(getShuLine(context));
		bigTitleLL.addView(getTv(context,"综合厂用电率",R.color.bb_lan_color,13,300,R.color.white));
		bigTitleLL.addView(getShuLine(context));
		bigTitleLL.addView(getTv(context,"公司年度计划",R.color.bb_lv_color,13,120,R.color.white));
		bigTitleLL.addView(getShuLine(context));
		praLL.addView(bigTitleLL);
		praLL.addView(getHengLine(context));
		
		LinearLayout smallTitleLL = new LinearLayout(context);
		smallTitleLL.setOrientation(LinearLayout.HORIZONTAL);
		smallTitleLL.setLayoutParams(bigTitleParams);
		
		smallTitleLL.addView(getTv(context,"实际",R.color.touming_item,12,60,R.color.white));
		smallTitleLL.addView(getTv(context,"累计",R.color.touming_item,12,60,R.color.white));
		smallTitleLL.addView(getTv(context,"去年实际",R.color.touming_item,12,60,R.color.white));
		smallTitleLL.addView(getTv(context,"去年累计",R.color.touming_item,12,60,R.color.white));
		smallTitleLL.addView(getTv(context,"同比",R.color.touming_item,12,60,R.color.white));
		smallTitleLL.addView(getShuLine(context));
		smallTitleLL.addView(getTv(context,"实际",R.color.touming_item,12,60,R.color.white));
		smallTitleLL.addView(getTv(context,"累计",R.color.touming_item,12,60,R.color.white));
		smallTitleLL.addView(getTv(context,"去年实际",R.color.touming_item,12,60,R.color.white));
		smallTitleLL.addView(getTv(context,"去年累计",R.color.touming_item,12,60,R.color.white));
		smallTitleLL.addView(getTv(context,"同比",R.color.touming_item,12,60,R.color.white));
		smallTitleLL.addView(getShuLine(context));
		// The last pair stands above companyPlan and companyPercent in mark 4 rows.
		smallTitleLL.addView(getTv(context,"计划",R.color.touming_item,12,60,R.color.white));
		smallTitleLL.addView(getTv(context,"累计与计划比",R.color.touming_item,12,60,R.color.white));
		
		praLL.addView(smallTitleLL);
		praLL.addView(getHengLine(context));
		return praLL;
	}

	/**
	 * Builds every header and value cell. The width is converted from dp, the height fills the row
	 * and the text size is set in sp. textColor and a non-zero bgColor are colour resource ids.
	 */
	private TextView getTv(Context context,String name,int bgColor,int fontSize,int width,int textColor){
		// Height MATCH_PARENT makes each cell fill its 30dp row, so text centres vertically.
		LinearLayout.LayoutParams cellParams = new LinearLayout.LayoutParams(commonFields.dip2px(width), LinearLayout.LayoutParams.MATCH_PARENT);
		TextView textView = new TextView(context);
		textView.setText(name);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
		textView.setTextColor(getResources().getColor(textColor));
		// A bgColor of 0 means no background. Data cells pass 0 so the row's own background shows,
		// while header cells pass a colour resource.
		if(bgColor!= 0 ){
			textView.setBackgroundColor(getResources().getColor(bgColor));
		}
		textView.setGravity(Gravity.CENTER);
		textView.setLayoutParams(cellParams);
		return textView;
	}
	
	/**
	 * Horizontal separator: full width and 1dp high. It is used between the header rows and after
	 * each data row.
	 */
	private TextView getHengLine(Context context){
		LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, commonFields.dip2px(1));
		TextView textView = new TextView(context);
		textView.setBackgroundResource(R.color.line);
		textView.setLayoutParams(lineParams);
		return textView;
	}
	
	/**
	 * Vertical divider: 1dp wide and as tall as its row. Its width is the same in header and data
	 * rows, so group boundaries stay aligned.
	 */
	private TextView getShuLine(Context context){
		LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(commonFields.dip2px(1), LinearLayout.LayoutParams.MATCH_PARENT);
		TextView textView = new TextView(context);
		textView.setBackgroundColor(getResources().getColor(R.color.line));
		textView.setLayoutParams(lineParams);
		return textView;
	}
	
}
