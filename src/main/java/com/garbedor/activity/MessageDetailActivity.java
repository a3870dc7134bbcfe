/*
 * Shows the detail of one message passed in through Intent extras, choosing a production-event
 * layout or a data-interruption layout by the "type" extra and filling the title bar. onCreate
 * binds the views with xUtils and loads the stored user before initUI reads the extras, because
 * initUI writes into injected views and readMessage needs the user id. When the extras mark the
 * message as unread, readMessage sends a GET with the user id, message number and type to the
 * read-message URL, and the response is not used. The back area closes the screen.
 */
package com.garbedor.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.garbedor.R;
import com.garbedor.http.HttpResponseHandler;
import com.garbedor.model.EbUser;
import com.garbedor.util.CommonFields;
import com.garbedor.util.ExitApp;
import com.garbedor.util.SystemHelper;

import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_message_detail)
public class MessageDetailActivity extends Activity {

	private CommonFields commonFields;

	@ViewInject(R.id.title_left_img)
	private ImageView title_left_img;
	@ViewInject(R.id.title_middle_title)
	private TextView title_middle_title;
	@ViewInject(R.id.title_left_ll)
	private LinearLayout title_left_ll;
	@ViewInject(R.id.is_gone_ll_1)
	private LinearLayout is_gone_ll_1;
	@ViewInject(R.id.is_gone_ll_2)
	private LinearLayout is_gone_ll_2;

	@ViewInject(R.id.dc)
	private TextView dc;
	@ViewInject(R.id.jz)
	private TextView jz;
	@ViewInject(R.id.begin_time)
	private TextView begin_time;
	@ViewInject(R.id.time_type)
	private TextView time_type;
	@ViewInject(R.id.end_time)
	private TextView end_time;
	@ViewInject(R.id.cur_value)
	private TextView cur_value;
	@ViewInject(R.id.content)
	private TextView content;
	@ViewInject(R.id.body_2)
	private LinearLayout body_2;
	@ViewInject(R.id.value_1)
	private TextView value_1;
	@ViewInject(R.id.value_2)
	private TextView value_2;
	@ViewInject(R.id.value_3)
	private TextView value_3;
	@ViewInject(R.id.value_4)
	private TextView value_4;
	@ViewInject(R.id.value_5)
	private TextView value_5;
	@ViewInject(R.id.value_6)
	private TextView value_6;
	@ViewInject(R.id.value_7)
	private TextView value_7;
	@ViewInject(R.id.body_1)
	private LinearLayout body_1;

	/**
	 * Read in onCreate from the stored object under currentDoctor, with a new EbUser as the
	 * default; only its user id is used, in readMessage.
	 */
	private EbUser userModel;
	/**
	 * Overwritten from the isRead extra for types "0" and "1"; readMessage runs only when it
	 * equals "0".
	 */
	private String isRead = "0";
	/**
	 * Set from idKey for type "0" and from bffrminNo for type "1", then sent as messageNo; for any
	 * other type it stays null.
	 */
	private String messageNo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		commonFields = CommonFields.getInstance(this);
		commonFields.setFullScreen();
		ExitApp.getInstance().addActivity(this);
		// Must run before initUI: it sets the layout from @ContentView and binds the @ViewInject
		// fields and @Event handlers, which are null or unbound until then.
		x.view().inject(this);// 使用 xUtils 框架
		userModel = (EbUser) SystemHelper.getObject(this, "currentDoctor",
				new EbUser());

		initUI();
	}

	/**
	 * 进行初始化界面
	 */
	private void initUI() {
		String type = getIntent().getStringExtra("type");
		String title = "";

		// Type "0" makes body_1 visible and type "1" makes body_2 visible; type "2" only sets the
		// title, and any other value leaves the title as just the detail suffix.
		if ("0".equals(type)) {
			title = "生产事件";
			body_1.setVisibility(View.VISIBLE);
			messageNo = getIntent().getStringExtra("idKey");
			isRead = getIntent().getStringExtra("isRead");
			String unitDesc = getIntent().getStringExtra("unitDesc");// 机组
			String station = getIntent().getStringExtra("station");// 电场
			String typeDesc = getIntent().getStringExtra("typeDesc");// 类型
			String endTime = getIntent().getStringExtra("endTime");
			String startTime = getIntent().getStringExtra("startTime");
			String value = getIntent().getStringExtra("value");
			String paraDesc = getIntent().getStringExtra("paraDesc");

			// Interruption events hide the two optional rows and every other type description
			// shows them, so both outcomes are set explicitly.
			if (typeDesc.contains("中断事件")) {
				is_gone_ll_1.setVisibility(View.GONE);
				is_gone_ll_2.setVisibility(View.GONE);
			} else {
				is_gone_ll_1.setVisibility(View.VISIBLE);
				is_gone_ll_2.setVisibility(View.VISIBLE);
			}

			dc.setText(station);
			jz.setText(unitDesc);
			begin_time.setText(startTime);
			end_time.setText(endTime);
			time_type.setText(typeDesc);
			cur_value.setText(value);
			content.setText(paraDesc);

			// Only an unread message is reported, and this branch passes "0" as the read type.
			if ("0".equals(isRead)) {
				readMessage("0");
			}
		} else if ("1".equals(type)) {
			title = "数据中断报警";
			body_2.setVisibility(View.VISIBLE);
			String station = getIntent().getStringExtra("station");
			value_1.setText(station);
			String unitDesc = getIntent().getStringExtra("unitDesc");
			// Removes every occurrence of a fixed word from the unit description before showing
			// it.
			value_2.setText(unitDesc.replaceAll("燃机", ""));

			String startTime = getIntent().getStringExtra("startTime");
			value_3.setText(startTime);
			String endTime = getIntent().getStringExtra("endTime");
			value_4.setText(endTime);
			String tab0Select10 = getIntent().getStringExtra("tab0Select10");
			value_5.setText(tab0Select10);
			String tab0Textarea8 = getIntent().getStringExtra("tab0Textarea8");
			value_6.setText(tab0Textarea8);
			String tab0Textarea9 = getIntent().getStringExtra("tab0Textarea9");
			// An empty extra is shown as a not-reported placeholder instead of a blank field.
			if (tab0Textarea9.equals("")) {
				value_7.setText("未上报");
			} else {
				value_7.setText(tab0Textarea9);
			}
			messageNo = getIntent().getStringExtra("bffrminNo");
			isRead = getIntent().getStringExtra("isRead");
			if ("0".equals(isRead)) {
				readMessage("1");
			}

		} else if ("2".equals(type)) {
			title = "数据异常报警";
		}

		// Every branch gets the same detail suffix; for example, type "1" shows the interruption
		// alarm title followed by it.
		title_middle_title.setText(title + "详情");
		title_left_ll.setVisibility(View.VISIBLE);
		title_left_img.setVisibility(View.VISIBLE);
	}

	/**
	 * type is the calling branch, "0" or "1". A failure while building the parameters is only
	 * printed and the request still goes out. Both callbacks are empty, so the screen never
	 * changes on the result.
	 */
	private void readMessage(String type) {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		try {
			params.put("userId", userModel.getUserId());
			params.put("messageNo", messageNo);
			params.put("type", type);
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		String url = commonFields.getURL("URL_INSERTREADMESSAGE");
		client.get(url, params, new HttpResponseHandler(this, null) {
			@Override
			public void success(JSONObject jsonObject) {

			}

			@Override
			public void error(JSONObject jsonObject) {
			}
		});
	}

	/**
	 * 回退事件
	 */
	@Event(value = R.id.title_left_ll, type = View.OnClickListener.class)
	private void title_left_ll(View view) {
		finish();
	}
}
