/*
 * A daily report form with ten numeric fields and a date, used both to enter a new report and to
 * show an existing one read-only. The intent's mark extra picks the mode: "1" fills the fields
 * from the dataModel JSON and disables them, and any other value shows the save button and fills
 * in a default date. Plant type "2" hides the guang labels and type7 and type8; any other type
 * hides the feng labels and type5 and type6. Saving posts the fields as JSON, and on the success
 * callback sends a message to handler, which returns result 1 and closes the screen.
 */
package com.garbedor.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.garbedor.R;
import com.garbedor.http.HttpResponseHandler;
import com.garbedor.model.EbUser;
import com.garbedor.util.CommonFields;
import com.garbedor.util.DateTime;
import com.garbedor.util.ExitApp;
import com.garbedor.util.SystemHelper;

import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_sbjl_fd)
public class SBJLFDActivity extends Activity {

	@ViewInject(R.id.title_right_tv)
	private TextView title_right_tv;
	@ViewInject(R.id.title_middle_title)
	private TextView title_middle_title;
	@ViewInject(R.id.title_left_img)
	private ImageView title_left_img;
	@ViewInject(R.id.time)
	private TextView time;
	@ViewInject(R.id.time_click)
	private LinearLayout time_click;
	@ViewInject(R.id.type1)
	private EditText type1;
	@ViewInject(R.id.type2)
	private EditText type2;
	@ViewInject(R.id.type3)
	private EditText type3;
	@ViewInject(R.id.type4)
	private EditText type4;
	@ViewInject(R.id.type5)
	private EditText type5;
	@ViewInject(R.id.type6)
	private EditText type6;
	@ViewInject(R.id.type7)
	private EditText type7;
	@ViewInject(R.id.type8)
	private EditText type8;
	@ViewInject(R.id.type9)
	private EditText type9;
	@ViewInject(R.id.type10)
	private EditText type10;
	@ViewInject(R.id.guang_1)
	private TextView guang_1;
	@ViewInject(R.id.guang_2)
	private TextView guang_2;
	@ViewInject(R.id.feng_1)
	private TextView feng_1;
	@ViewInject(R.id.feng_2)
	private TextView feng_2;
	
	private CommonFields commonFields;
	private EbUser userModel;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.commonFields = CommonFields.getInstance(this);
		commonFields.setFullScreen();
		ExitApp.getInstance().addActivity(this);
		x.view().inject(this);
		userModel = (EbUser)SystemHelper.getObject(this, "currentDoctor", new EbUser());
		initUI();
	}
	
	private void initUI() {
		title_left_img.setVisibility(View.VISIBLE);
		title_middle_title.setText(userModel.getPlantInfoName()+"日报填报");
		title_right_tv.setText("保存");
		
		if("2".equals(userModel.getPlantType())){
			guang_1.setVisibility(View.GONE);
			guang_2.setVisibility(View.GONE);
			type7.setVisibility(View.GONE);
			type8.setVisibility(View.GONE);
		}else{
			feng_1.setVisibility(View.GONE);
			feng_2.setVisibility(View.GONE);
			type5.setVisibility(View.GONE);
			type6.setVisibility(View.GONE);
		}
		
		// Only SBJLActivity's item click sets mark "1"; its title button sends no mark, which
		// gives the entry mode.
		if("1".equals(getIntent().getStringExtra("mark"))){
			initData();
		}else{
			title_right_tv.setVisibility(View.VISIBLE);
			// The default date is SystemHelper.changeDate applied to the current time with -1,
			// keeping the first 10 characters.
			time.setText(SystemHelper.changeDate(SystemHelper.getCurrentTime(), -1).substring(0, 10));
		}
	}
	
	private void initData(){
		// Disabling every field and making it unfocusable turns the form into a view; the save
		// button is made visible only in the entry branch of initUI.
		type1.setEnabled(false);
		type2.setEnabled(false);
		type3.setEnabled(false);
		type4.setEnabled(false);
		type5.setEnabled(false);
		type6.setEnabled(false);
		type7.setEnabled(false);
		type8.setEnabled(false);
		type9.setEnabled(false);
		type10.setEnabled(false);
		
		type1.setFocusable(false);
		type2.setFocusable(false);
		type3.setFocusable(false);
		type4.setFocusable(false);
		type5.setFocusable(false);
		type6.setFocusable(false);
		type7.setFocusable(false);
		type8.setFocusable(false);
		type9.setFocusable(false);
		type10.setFocusable(false);
		String tempModel = getIntent().getStringExtra("dataModel");
		try {
			JSONObject jsonObject = new JSONObject(tempModel);
			// The text "null" is removed so missing values show empty. Only the eight energy
			// fields go through toNormalNum, while YDL, SJHB and the date are shown as given. A
			// missing key throws JSONException and leaves every later field unset.
			type1.setText(toNormalNum(jsonObject.getString("FDL").replace("null", "")));
			type2.setText(toNormalNum(jsonObject.getString("SWDL").replace("null", "")));
			type3.setText(toNormalNum(jsonObject.getString("GWDL").replace("null", "")));
			type4.setText(toNormalNum(jsonObject.getString("WGDL").replace("null", "")));
			type5.setText(toNormalNum(jsonObject.getString("GZQFDL").replace("null", "")));
			type6.setText(toNormalNum(jsonObject.getString("XDQFDL").replace("null", "")));
			type7.setText(toNormalNum(jsonObject.getString("GZQGDL").replace("null", "")));
			type8.setText(toNormalNum(jsonObject.getString("XDQGDL").replace("null", "")));
			type9.setText(jsonObject.getString("YDL").replace("null", ""));
			type10.setText(jsonObject.getString("SJHB").replace("null", ""));
			time.setText(jsonObject.getString("RECORDDATE").replace("null", ""));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	//时间选择
	@Event(value = R.id.time_click, type = View.OnClickListener.class)
	private void begin_time_click(View view){
		DateTime dateTimePicKDialog = new DateTime(SBJLFDActivity.this, time);
		dateTimePicKDialog.dateTimePicKDialog();
	}
	
	//保存
	@Event(value = R.id.title_right_ll, type = View.OnClickListener.class)
	private void title_right_ll(View view) {
		// The mode is checked again here, so a view-only screen never posts even if the save area
		// is tapped.
		if(!"1".equals(getIntent().getStringExtra("mark"))){
			// The dialog can be cancelled, but not by touching outside it; it is handed to
			// HttpResponseHandler.
			ProgressDialog dialog = ProgressDialog.show(this, "", "正在保存,请稍后...", false, true);
			dialog.show();
			dialog.setCanceledOnTouchOutside(false);
			AsyncHttpClient client = new AsyncHttpClient();
			JSONObject params = new JSONObject();
			try {
				// recordType is always "2" on this screen; field values are sent exactly as typed,
				// empty strings included.
				params.put("recordType", "2");
				params.put("userId", userModel.getUserId());
				params.put("RECORDDATE", time.getText().toString());
				params.put("FDL", type1.getText().toString());
				params.put("SWDL", type2.getText().toString());
				params.put("GWDL", type3.getText().toString());
				params.put("WGDL", type4.getText().toString());
				params.put("GZQFDL", type5.getText().toString());
				params.put("XDQFDL", type6.getText().toString());
				params.put("GZQGDL", type7.getText().toString());
				params.put("XDQGDL", type8.getText().toString());
				params.put("YDL", type9.getText().toString());
				params.put("SJHB", type10.getText().toString());
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			client.post(SBJLFDActivity.this, commonFields.getURL("URL_DAILYRECORD"),
					commonFields.entityBreak(params), "application/json", 
					new HttpResponseHandler(SBJLFDActivity.this,dialog) {
				public void success(JSONObject jsonObject) {
					try {
						// The result goes through handler, so setResult and finish run in
						// handleMessage.
						handler.sendEmptyMessage(0);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				public void error(JSONObject jsonObject) {
				}
			});
		}
	}
	
	//返回板块页
	@Event(value = R.id.bankuai_ll, type = View.OnClickListener.class)
	private void bankuai_ll(View view) {
		finish();
		overridePendingTransition(0, 0);
	}
	
	//根据科学计数法获取数字原形
	private String toNormalNum(String num){
		// Only an uppercase "E" triggers conversion; for example, "1.5E3" becomes "1500", and ""
		// passes through unchanged.
		if(num.contains("E")){
			BigDecimal bd = new BigDecimal(num);
			num = bd.toPlainString();
		}
		return num;
	}
	
	/**
	 * Every message, whatever its what value, sets result 1 and finishes the screen; SBJLActivity
	 * reloads its list on that result.
	 */
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			setResult(1);
			finish();
		}
	};
}
