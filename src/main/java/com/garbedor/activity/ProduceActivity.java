/*
 * Shows a production screen: it fetches a JSON tree of groups, categories, plants and units from
 * the server and builds a scrolling table from it at runtime. onCreate injects the views, reads an
 * optional plant id from the launching intent and calls initData, whose success callback stores
 * the response text in contentString and signals handler. handler parses that text, fills the two
 * group headers and rebuilds scroll_content from the group picked by type. Tapping a header
 * switches type and fetches again, tapping a plant row opens its detail screen, and the search
 * screen's result (request code 2) opens a detail screen too.
 */
package com.garbedor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.sangfor.ssl.SangforAuth;
import com.garbedor.R;
import com.garbedor.http.HttpResponseHandler;
import com.garbedor.model.EbUser;
import com.garbedor.util.CommonFields;
import com.garbedor.util.ExitApp;
import com.garbedor.util.StringUtil;
import com.garbedor.util.SystemConstant;
import com.garbedor.util.SystemHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 生产activity
 */
@ContentView(R.layout.activity_produce)
public class ProduceActivity extends Activity{
	@ViewInject(R.id.bankuai_img) private ImageView bankuai_img;
	@ViewInject(R.id.bankuai_txt) private TextView bankuai_txt;
	
	/**
	 * Title bar views; initUI shows the right-hand icon, whose container opens the search screen.
	 */
	@ViewInject(R.id.title_right_img) private ImageView title_right_img;
	@ViewInject(R.id.title_middle_title) private TextView title_middle_title;
	

	/**
	 * Header for group 0 of the response; gshb_click highlights it and selects it.
	 */
	@ViewInject(R.id.gshb_title_num) private TextView gshb_title_num;
	@ViewInject(R.id.gshb_title) private TextView gshb_title;
	@ViewInject(R.id.gshb_title_per) private TextView gshb_title_per;
	@ViewInject(R.id.change_img_1) private ImageView change_img_1;
	
	/**
	 * Header for group 1 of the response; cg_click highlights it and selects it.
	 */
	@ViewInject(R.id.cg_title_num) private TextView cg_title_num;
	@ViewInject(R.id.cg_title) private TextView cg_title;
	@ViewInject(R.id.cg_title_per) private TextView cg_title_per;
	@ViewInject(R.id.change_img_2) private ImageView change_img_2;
	
	/**
	 * Holds the generated table; handler empties it before each rebuild so a refetch does not
	 * stack old rows.
	 */
	@ViewInject(R.id.scroll_content) private LinearLayout scroll_content;
	
	private EbUser userModel;
	/**
	 * Raw JSON array text handed from the network callback to handler; it is read only when
	 * handler receives a message.
	 */
	private String contentString = "";
	/**
	 * Index into the top-level response array: 0 or 1, set by the two header click handlers.
	 */
	private int type = 0;
	
	/**
	 * Height in dp of one unit row; a plant row is this height times its unit count.
	 */
	private static int LINEARLAYOUT_HIGHT = 35;
	
	/**
	 * Plant filter from the launching intent; an empty string means initData sends no plantInfoId
	 * parameter.
	 */
	private String plantInfoId = "";
	/**
	 * The header texts are refreshed only while this is "0".
	 */
	private String resultMark ="0";
	private CommonFields commonFields;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//// 获取通用变量
		commonFields = CommonFields.getInstance(this);
		// 全屏
		commonFields.setFullScreen();
		// Registers with ExitApp so the double-back exit in onKeyDown can close this screen with
		// the rest.
		ExitApp.getInstance().addActivity(this);
		// Must run before initUI, which uses the injected view fields, and it also binds the
		// @Event click methods.
		x.view().inject(this); 
		userModel = (EbUser) SystemHelper.getObject(this, "currentDoctor", new EbUser());
		// initUI sets plantInfoId from the intent, so it has to run before initData builds the
		// request.
		initUI();
		initData();
	}
	
	/**
	 * 初始化数据
	 */
	private void initData() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();  
		try {
			// Blank id means no filter, so the parameter is left out instead of being sent empty.
			if(!"".equals(plantInfoId)){
				params.put("plantInfoId", plantInfoId);
			}
			// Users whose module id is "4" also send their groupPlantId.
			if("4".equals(userModel.getModuleId())){
				params.put("groupPlantId", userModel.getGroupPlantId());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
        client.get(commonFields.getURL("URL_CURRENTLOADDATA"), params, new HttpResponseHandler(ProduceActivity.this, null) {
			@Override
			public void success(JSONObject jsonObject) {
				try {
					// Only the text of data.child is kept; parsing waits for handler, so a
					// malformed reply fails there and not here.
					contentString = jsonObject.getJSONObject("data").getString("child");
					// Routes the rebuild through handler so the views are built on the thread
					// handler was created on.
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
	
	/**
	 * Created without a Looper argument, so it binds to the thread that builds the activity and
	 * runs handleMessage there.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			 try {
				// The old table is removed first because every fetch rebuilds the table in full.
				scroll_content.removeAllViews();
				JSONArray result = new JSONArray(contentString);
				// The response must hold at least two groups: entries 0 and 1 feed the two headers
				// whatever type is.
				String gshbTitleName = ((JSONObject)result.get(0)).getString("name");
				String gshbTitleTargetOne = ((JSONObject)result.get(0)).getString("targetOne");
				String gshbTitleTargetTwo = ((JSONObject)result.get(0)).getString("targetTwo");
				String cgTitleName = ((JSONObject)result.get(1)).getString("name");
				String cgTitleTargetOne = ((JSONObject)result.get(1)).getString("targetOne");
				String cgTitleTargetTwo = ((JSONObject)result.get(1)).getString("targetTwo");
				if("0".equals(resultMark)){
					gshb_title_num.setText(gshbTitleTargetOne+"  (" +"MW)");
					gshb_title.setText(gshbTitleName);
					gshb_title_per.setText(gshbTitleTargetTwo);
					cg_title_num.setText(cgTitleTargetOne+"  (" +"MW)");
					cg_title.setText(cgTitleName);
					cg_title_per.setText(cgTitleTargetTwo);
				}
				LinearLayout.LayoutParams dcParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
				// Only the selected group's categories are drawn, e.g. type 1 draws
				// result[1].child.
				String curString = ((JSONObject)result.get(type)).getString("child");
				JSONArray curJson = new JSONArray(curString);
				for (int i = 0; i < curJson.length(); i++) {
					// Each category becomes a title row, a line and a vertical block of plant
					// rows.
					String titleTypeName = ((JSONObject)curJson.get(i)).getString("name");
					String dcDataString = ((JSONObject)curJson.get(i)).getString("child");
					JSONArray dcJson = new JSONArray(dcDataString);
					
					LinearLayout dcLL = new LinearLayout(ProduceActivity.this);
					dcLL.setLayoutParams(dcParams);
					dcLL.setOrientation(LinearLayout.VERTICAL);
					for (int j = 0; j < dcJson.length(); j++) {
						String dcName = ((JSONObject)dcJson.get(j)).getString("name");
						// This local id belongs to the current plant and hides the plantInfoId
						// field inside the loop.
						String plantInfoId = ((JSONObject)dcJson.get(j)).getString("id");
						String jzString = ((JSONObject)dcJson.get(j)).getString("child");
						List<HashMap<String, String>> jzData=new ArrayList<HashMap<String, String>>();
						JSONArray jzJson = new JSONArray(jzString);
						
						// Sized so each unit gets one fixed row: with 3 units and the 35 dp height
						// the plant row is dip2px(35) times 3, i.e. 105 dp in pixels.
						LinearLayout.LayoutParams dcItemParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, commonFields.dip2px(LINEARLAYOUT_HIGHT)*jzJson.length());
						dcItemParams.gravity = Gravity.FILL_HORIZONTAL;
						LinearLayout dcItem = new LinearLayout(ProduceActivity.this);
						dcItem.setLayoutParams(dcItemParams);
		                // Copies each unit's fields into a map so the column builders below can
		                // read them by key.
		                for (int k = 0; k < jzJson.length(); k++) {
		                	String jzName = ((JSONObject)jzJson.get(k)).getString("name");
		                	String targetOne = ((JSONObject)jzJson.get(k)).getString("targetOne");
		                	String targetThree = ((JSONObject)jzJson.get(k)).getString("targetThree");
		                	String targetTwo = ((JSONObject)jzJson.get(k)).getString("targetTwo");
		                	String e_state = ((JSONObject)jzJson.get(k)).getString("e_state");
		                	String jzDataIsNull = ((JSONObject)jzJson.get(k)).getString("jzDataIsNull");
		                	
		                	HashMap<String, String> temp = new HashMap<String, String>();
		                	temp.put("name", jzName);
		                	temp.put("targetOne", targetOne);
		                	temp.put("targetThree", targetThree);
		                	temp.put("targetTwo", targetTwo);
		                	temp.put("e_state", e_state);
		                	temp.put("jzDataIsNull", jzDataIsNull);
		                	jzData.add(temp);
		                }
		                // The click listener reads the plant name and category back from this tag,
		                // split on the comma.
		                dcItem.setTag(dcName+","+titleTypeName);
		            	// The view id carries the numeric plant id to the click listener; the id
		            	// text must parse as an integer.
		            	dcItem.setId(Integer.parseInt(plantInfoId));
		                // Columns by weight: plant name 1, units 1, states 1, data 3, with two 1
		                // dp dividers between them.
		                dcItem.addView(getDcTv(ProduceActivity.this, dcName));
		                dcItem.addView(getJzLL(ProduceActivity.this, jzData));
		                dcItem.addView(getShuLine(ProduceActivity.this));
		                dcItem.addView(getStateLL(ProduceActivity.this, jzData));
		                dcItem.addView(getShuLine(ProduceActivity.this));
		                dcItem.addView(getDataLL(ProduceActivity.this, jzData));
		                dcLL.addView(dcItem);
		                dcLL.addView(getHengLine(ProduceActivity.this));
		                dcItem.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View view) {
								Intent intent = new Intent();
								intent.putExtra("mark", "produce");
								intent.putExtra("plantInfoId", view.getId()+"");
								intent.putExtra("plantInfoName", view.getTag().toString().split(",")[0]);
								String type = view.getTag().toString().split(",")[1];
								// Wind and solar plants open ZHJHFDActivity with plantType "0" or
								// "1"; any other category opens ZHJHActivity.
								if("风电".equals(type)){
									intent.setClass(ProduceActivity.this, ZHJHFDActivity.class);
									intent.putExtra("plantType", "0");
								}else if("光伏".equals(type)){
									intent.setClass(ProduceActivity.this, ZHJHFDActivity.class);
									intent.putExtra("plantType", "1");
								}else{
									intent.setClass(ProduceActivity.this, ZHJHActivity.class);
								}
								startActivity(intent);
								// Zero resources for both arguments turns off the transition
								// animation; the same call follows the other screen changes here.
								overridePendingTransition(0     ,0);
							}
						});
					}
					// Title and line are added after the plant block is filled, then the block
					// itself, keeping the order title, line, plants.
					scroll_content.addView(getTitleLL(ProduceActivity.this, titleTypeName));
					scroll_content.addView(getHengLine(ProduceActivity.this));
					scroll_content.addView(dcLL);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		};
	};
	
	/**
	 * 初始化页面
	 */
	private void initUI()
	{
		bankuai_img.setImageResource(R.drawable.shengchan2);
		bankuai_txt.setTextColor(this.getResources().getColor(R.color.bottom_text_color_light));
		title_right_img.setVisibility(View.VISIBLE);
		title_middle_title.setText("生产");
		// String.valueOf turns a missing extra into "null", which replace then clears, so no extra
		// gives "" and spaces are stripped.
		plantInfoId = String.valueOf(getIntent().getStringExtra("plantInfoId")).replace("null", "").replace(" ", "");
	}
	
	
	/**
	 * Builds a 40 dp category title row: a 15 dp high icon with a 5 dp left margin followed by
	 * white 14 sp text, centred vertically.
	 */
	private LinearLayout getTitleLL(Context context, String name){
		LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, commonFields.dip2px(40));
		titleParams.gravity = Gravity.FILL_HORIZONTAL;
		LinearLayout titleLL = new LinearLayout(context);
		titleLL.setLayoutParams(titleParams);
		
		LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, commonFields.dip2px(15));
		ImageView imageView = new ImageView(context);
		imageView.setImageResource(R.drawable.production);
		imgParams.leftMargin = commonFields.dip2px(5);
		imageView.setLayoutParams(imgParams);
		
		LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
		TextView textView = new TextView(context);
		textView.setText(name);
		textView.setGravity(Gravity.CENTER);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		textView.setTextColor(getResources().getColor(R.color.white));
		textView.setLayoutParams(tvParams);
		
		titleLL.addView(imageView);
		titleLL.addView(textView);
		titleLL.setGravity(Gravity.CENTER_VERTICAL);
        return titleLL;
	}
	
	/**
	 * 装机数据情况
	 * @return 
	 */
	private LinearLayout getDataLL(Context context, List<HashMap<String, String>> dataList){
		LinearLayout.LayoutParams dataParams = new LinearLayout.LayoutParams(0, LayoutParams.FILL_PARENT);
		LinearLayout dataLL = new LinearLayout(context);
		dataParams.weight = 3;
		dataLL.setOrientation(LinearLayout.VERTICAL);
		dataLL.setLayoutParams(dataParams);
		
        for (int j = 0; j < dataList.size(); j++) {
        	LinearLayout hangLL = new LinearLayout(context);
			LinearLayout.LayoutParams hangParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,  commonFields.dip2px(LINEARLAYOUT_HIGHT));
			hangLL.setOrientation(LinearLayout.HORIZONTAL);
			hangLL.setLayoutParams(hangParams);
        	
        	String targetOne = dataList.get(j).get("targetOne");
        	String targetThree = dataList.get(j).get("targetThree");
        	String targetTwo = dataList.get(j).get("targetTwo");
        	// When targetTwo is "--" (with or without a %), the row colour comes from targetOne
        	// instead; that case needs targetOne to be numeric text.
        	if("--".equals(targetTwo.replace("%", ""))){
        		// targetOne at 1 or more makes the whole row red; e.g. "0.8" gives green.
        		if(Float.parseFloat(targetOne)>=1){
        			hangLL.addView(getDataTv(context, targetOne, 0));
        			hangLL.addView(getDataTv(context, targetThree, 0));
        			hangLL.addView(getDataTv(context, targetTwo, 0));
        		}else{
        			hangLL.addView(getDataTv(context, targetOne, 1));
        			hangLL.addView(getDataTv(context, targetThree, 1));
        			hangLL.addView(getDataTv(context, targetTwo, 1));
        		}
        	}else{
        		// With the % removed, targetTwo at 2 or more is red, so "2.5%" is red and "1.5%"
        		// is green.
        		if(Float.parseFloat(targetTwo.replace("%", ""))>=2){
        			hangLL.addView(getDataTv(context, targetOne, 0));
        			hangLL.addView(getDataTv(context, targetThree, 0));
        			hangLL.addView(getDataTv(context, targetTwo, 0));
        		}else{
        			hangLL.addView(getDataTv(context, targetOne, 1));
        			hangLL.addView(getDataTv(context, targetThree, 1));
        			hangLL.addView(getDataTv(context, targetTwo, 1));
        		}	
        	}
        	dataLL.addView(hangLL);
        	// j+1 equals the size only on the last row, so no trailing line is added.
        	if((j+1)!=dataList.size()){
        		dataLL.addView(getHengLine(context));
        	}
		}
        return dataLL;
	}
	
	/**
	 * Makes one data cell of weight 1; mark 0 colours it red and any other value green.
	 */
	private TextView getDataTv(Context context, String name, int mark){
		LinearLayout.LayoutParams temp = new LinearLayout.LayoutParams(0,  LayoutParams.FILL_PARENT);
		TextView textView = new TextView(context);
		textView.setText(name);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		if(mark==0){
			textView.setTextColor(this.getResources().getColor(R.color.red));
		}else{
			textView.setTextColor(this.getResources().getColor(R.color.green));
		}
		textView.setGravity(Gravity.CENTER);
		temp.weight = 1;
		textView.setLayoutParams(temp);
		return textView;
	}
	
	/**
	 * 机组布局
	 * @return 
	 */
	private LinearLayout getJzLL(Context context, List<HashMap<String, String>> jzList){
		LinearLayout.LayoutParams jzParams = new LinearLayout.LayoutParams(0, LayoutParams.FILL_PARENT);
		LinearLayout.LayoutParams jzTvParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1);
		LinearLayout jzLL = new LinearLayout(context);
		jzParams.weight = 1;
		jzLL.setOrientation(LinearLayout.VERTICAL);
		jzLL.setGravity(Gravity.CENTER);
		jzLL.setLayoutParams(jzParams);
		
        for (int j = 0; j < jzList.size(); j++) {
        	TextView textView = new TextView(context);
        	textView.setText(jzList.get(j).get("name"));
        	String isnull = jzList.get(j).get("jzDataIsNull");
        	textView.setGravity(Gravity.CENTER);
        	textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        	// A unit whose jzDataIsNull is "1" is shown in white, any other value in grey.
        	if(isnull.equals("1")){
        		textView.setTextColor(getResources().getColor(R.color.white));
        	}else{
        		textView.setTextColor(getResources().getColor(R.color.grey));
        	}
        	textView.setLayoutParams(jzTvParams);
        	jzLL.addView(textView);
		}
        return jzLL;
	}
	
	/**
	 * 装机数据状态布局
	 * @return 
	 */
	private LinearLayout getStateLL(Context context, List<HashMap<String, String>> stateList){
		LinearLayout.LayoutParams stateParams = new LinearLayout.LayoutParams(0, LayoutParams.FILL_PARENT);
		LinearLayout.LayoutParams stateTvParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1);
		LinearLayout stateLL = new LinearLayout(context);
		stateParams.weight = 1;
		stateLL.setOrientation(LinearLayout.VERTICAL);
		stateLL.setGravity(Gravity.CENTER);
		stateLL.setLayoutParams(stateParams);
		
        for (int j = 0; j < stateList.size(); j++) {
        	TextView textView = new TextView(context);
            String state = stateList.get(j).get("e_state");
            // A blank status shows "- -" in the default colour; "运行" is shown in blue and any
            // other status in the abnormal colour.
            if(StringUtil.isNotBlank(state)){
            	textView.setText(state);
            	if(!"运行".equals(StringUtil.dealEmpty(state))){
            		textView.setTextColor(getResources().getColor(R.color.unit_operation_abnormal));
            	}else{
            		textView.setTextColor(this.getResources().getColor(R.color.financial_blue));
            	}
            }else{
            	textView.setText("- -");
            }
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            textView.setLayoutParams(stateTvParams);
            stateLL.addView(textView);
		}
        return stateLL;
	}
	
	/**
	 * Plant name cell, weight 1 in the plant row, white 12 sp text.
	 */
	private TextView getDcTv(Context context, String name){
		LinearLayout.LayoutParams temp = new LinearLayout.LayoutParams(0, LayoutParams.FILL_PARENT);
		TextView textView = new TextView(context);
		textView.setText(name);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		textView.setTextColor(getResources().getColor(R.color.white));
		textView.setGravity(Gravity.CENTER);
		temp.weight = 1;
		textView.setLayoutParams(temp);
		return textView;
	}
	
	/**
	 * A 1 dp tall full-width view used as a horizontal divider.
	 */
	private TextView getHengLine(Context context){
		LinearLayout.LayoutParams temp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, commonFields.dip2px(1));
		TextView textView = new TextView(context);
		textView.setBackgroundResource(R.color.line);
		textView.setLayoutParams(temp);
		return textView;
	}
	
	/**
	 * A 1 dp wide full-height view used as a vertical divider between plant row columns.
	 */
	private TextView getShuLine(Context context){
		LinearLayout.LayoutParams temp = new LinearLayout.LayoutParams(commonFields.dip2px(1), LayoutParams.FILL_PARENT);
		TextView textView = new TextView(context);
		textView.setBackgroundColor(this.getResources().getColor(R.color.line));
		textView.setLayoutParams(temp);
		return textView;
	}
	
	/**
	 * 切换到第一组数据
	 * @param view
	 */
	@Event(type=OnClickListener.class, value=R.id.gshb_ll)
	private void gshb_click(View view){
		change_img_1.setVisibility(View.VISIBLE);
		change_img_2.setVisibility(View.INVISIBLE);
		cg_title_num.setTextColor(this.getResources().getColor(R.color.bottom_text_color));
		cg_title.setTextColor(this.getResources().getColor(R.color.bottom_text_color));
		cg_title_per.setTextColor(this.getResources().getColor(R.color.bottom_text_color));
		gshb_title_num.setTextColor(this.getResources().getColor(R.color.red));
		gshb_title.setTextColor(this.getResources().getColor(R.color.white));
		gshb_title_per.setTextColor(this.getResources().getColor(R.color.red));
		
		// Set before initData so the rebuild after the fetch draws group 0; the request is sent
		// again, not taken from the last reply.
		type = 0;
		initData();
	}
	
	/**
	 * 切换到第二组数据
	 * @param view
	 */
	@Event(type=OnClickListener.class, value=R.id.cg_ll)
	private void cg_click(View view){
		change_img_2.setVisibility(View.VISIBLE);
		change_img_1.setVisibility(View.INVISIBLE);
		gshb_title_num.setTextColor(this.getResources().getColor(R.color.bottom_text_color));
		gshb_title.setTextColor(this.getResources().getColor(R.color.bottom_text_color));
		gshb_title_per.setTextColor(this.getResources().getColor(R.color.bottom_text_color));
		cg_title_num.setTextColor(this.getResources().getColor(R.color.red));
		cg_title.setTextColor(this.getResources().getColor(R.color.white));
		cg_title_per.setTextColor(this.getResources().getColor(R.color.red));
		
		// Same as gshb_click but selects group 1.
		type = 1;
		initData();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)  
	{
		super.onActivityResult(requestCode, resultCode, data);  
		// Request code 2 is the search started by title_right_ll; result code 1 carries the chosen
		// plant's id, name and plantType.
		if(requestCode==2&&resultCode==1){
			String plantId = data.getStringExtra("id");
			data.getStringExtra("type");
			String plantInfoName = data.getStringExtra("name");
			String plantType = data.getStringExtra("plantType");
			Intent intent = new Intent();
			intent.putExtra("mark", "produce");
			intent.putExtra("plantInfoId", plantId);
			intent.putExtra("plantInfoName", plantInfoName);
			// plantType "0" and "1" open ZHJHFDActivity with that type, as the plant row click
			// does; any other value opens ZHJHActivity.
			if("0".equals(plantType)){
				intent.setClass(ProduceActivity.this, ZHJHFDActivity.class);
				intent.putExtra("plantType", "0");
			}else if("1".equals(plantType)){
				intent.setClass(ProduceActivity.this, ZHJHFDActivity.class);
				intent.putExtra("plantType", "1");
			}else{
				intent.setClass(ProduceActivity.this, ZHJHActivity.class);
			}
			startActivity(intent);
			overridePendingTransition(0     ,0);
		}
		// Result code 2 opens ZHJHActivity with mark "hbFromProduce" and no plant extras.
		if(requestCode==2&&resultCode==2){
			Intent intent = new Intent();
			intent.setClass(ProduceActivity.this, ZHJHActivity.class);
			intent.putExtra("mark", "hbFromProduce");
			startActivity(intent);
			overridePendingTransition(0     ,0);
		}
	}   

	/// 跳转函数
	@Event(type=OnClickListener.class, value=R.id.title_right_ll)
	private void title_right_ll(View view){
		Intent intent = new Intent(ProduceActivity.this,SearchActivity.class);
		// Started for a result so onActivityResult can act on the plant chosen in the search.
		startActivityForResult(intent,2);   
		overridePendingTransition(0     ,0);
	}
	
	@Event(type=OnClickListener.class, value=R.id.home_ll)
	private void home_ll(View view){
		// Going home only closes this screen and returns to the one below it.
		finish();
		overridePendingTransition(0     ,0);
	}
	
	@Event(type=OnClickListener.class, value=R.id.shiguangzhou_ll)
	private void shiguangzhou_ll( View v){
		Intent intent=new Intent(ProduceActivity.this,MessageActivity.class);
		startActivity(intent);
		// finish after startActivity takes this screen off the back stack, so Back on the new
		// screen does not come back here.
		finish();
		overridePendingTransition(0     ,0);
	}
	
	@Event(type=OnClickListener.class, value=R.id.wode_ll)
	private void wode_ll(View v){
		Intent intent=new Intent(ProduceActivity.this,MyActivity.class);
		startActivity(intent);
		finish();
		overridePendingTransition(0     ,0);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		 // Only the first event of a held key counts, so auto-repeat does not trigger the exit.
		 if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
                long oldTime = SystemConstant.onKeyDownTime;
                // The timestamp is a static field in SystemConstant, so the two presses are
                // measured across whatever screens read it.
                SystemConstant.onKeyDownTime = System.currentTimeMillis();
                // Two presses under 2000 ms apart exit: e.g. presses 1500 ms apart exit, 2500 ms
                // apart only show the toast again.
                if (SystemConstant.onKeyDownTime - oldTime < 2000) {
                    // The VPN session is logged out before ExitApp closes the registered
                    // activities.
                    SangforAuth.getInstance().vpnLogout();
                    ExitApp.getInstance().exit();
                } else {
                    Toast.makeText(ProduceActivity.this, "再按一次退出系统", Toast.LENGTH_SHORT).show();
                }
                // The Back press is consumed in both branches, so the default finish never runs
                // for it.
                return true;
		 }
		 return super.onKeyDown(keyCode, event);
	}

}
