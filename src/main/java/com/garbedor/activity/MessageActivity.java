/*
 * Lists the user's messages and opens a detail screen for the one tapped. onResume fetches
 * URL_MESSAGE_LIST for the saved user every time the screen shows, keeps the raw array in
 * messages, and builds one SimpleAdapter row per entry. The click listener reads that same array
 * by position, so rows and entries must stay in the same order. A tapped message is passed on as
 * extras whose keys come from EXTRAS, picked by its type. Of the title-bar handlers, home_ll only
 * closes this screen; the other two open another screen first.
 */
package com.garbedor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 消息列表（时光轴）：用户所辖电厂的生产事件和数据中断报警，新的在前；点开进入详情
 */
@ContentView(R.layout.activity_message)
public class MessageActivity extends Activity {
	// 详情页按类型读取的字段（类型 "0" 生产事件，"1" 数据中断报警）
	private static final String[][] EXTRAS = {
			{ "idKey", "isRead", "unitDesc", "station", "typeDesc", "startTime", "endTime", "value", "paraDesc" },
			{ "bffrminNo", "isRead", "station", "unitDesc", "startTime", "endTime", "tab0Select10", "tab0Textarea8",
					"tab0Textarea9" } };

	@ViewInject(R.id.message_lv)
	private ListView message_lv;
	@ViewInject(R.id.shiguangzhou_txt)
	private TextView shiguangzhou_txt;

	private CommonFields commonFields;
	private EbUser userModel;
	// 列表中的消息（服务端返回的原样）
	private JSONArray messages = new JSONArray();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		commonFields = CommonFields.getInstance(this);
		commonFields.setFullScreen();// 设置全屏界面
		ExitApp.getInstance().addActivity(this);
		x.view().inject(this);
		// Read back from the object saved at login; an empty EbUser stands in when nothing is
		// stored.
		userModel = (EbUser) SystemHelper.getObject(this, "currentDoctor", new EbUser());
		// Colours this screen's own tab label with the light bottom-bar colour.
		shiguangzhou_txt.setTextColor(getResources().getColor(R.color.bottom_text_color_light));
		message_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The click position indexes messages directly, which works because the rows were
				// built from that array in the same order.
				JSONObject m = messages.optJSONObject(position);
				String type = m.optString("type");
				Intent intent = new Intent(MessageActivity.this, MessageDetailActivity.class);
				intent.putExtra("type", type);
				// Type "0" uses the first key set; any other type, including an empty one, uses
				// the second.
				for (String key : EXTRAS["0".equals(type) ? 0 : 1]) {
					intent.putExtra(key, m.optString(key));
				}
				startActivity(intent);
				// Passing 0 for both animations switches screens without a transition.
				overridePendingTransition(0, 0);
			}
		});
	}

	// 每次回到本页重新取列表，详情里读过的消息显示为已读
	@Override
	protected void onResume() {
		super.onResume();
		RequestParams params = new RequestParams();
		// The id is "" if no user was saved, and the request is still sent.
		params.put("userId", userModel.getUserId());
		new AsyncHttpClient().get(commonFields.getURL("URL_MESSAGE_LIST"), params, new HttpResponseHandler(this, null) {
			@Override
			public void success(JSONObject jsonObject) {
				JSONArray data = jsonObject.optJSONArray("data");
				// A reply without a "data" array empties the list instead of keeping rows from the
				// previous load.
				messages = data == null ? new JSONArray() : data;
				List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
				for (int i = 0; i < messages.length(); i++) {
					JSONObject m = messages.optJSONObject(i);
					Map<String, String> row = new HashMap<String, String>();
					// Type "0" rows take their title from typeDesc; every other type gets the
					// fixed alarm title.
					row.put("title", "0".equals(m.optString("type")) ? m.optString("typeDesc") : "数据中断报警");
					row.put("station", m.optString("station") + " " + m.optString("unitDesc"));
					row.put("time", m.optString("startTime"));
					// Only an isRead of "0" shows the unread label; any other value, including a
					// missing one, shows nothing.
					row.put("read", "0".equals(m.optString("isRead")) ? "未读" : "");
					rows.add(row);
				}
				// Keys and view ids pair up by index, so title, station, time and read fill the
				// four matching views of item_message.
				message_lv.setAdapter(new SimpleAdapter(MessageActivity.this, rows, R.layout.item_message,
						new String[] { "title", "station", "time", "read" }, new int[] { R.id.message_item_title,
								R.id.message_item_station, R.id.message_item_time, R.id.message_item_read }));
			}

			@Override
			public void error(JSONObject jsonObject) {
				// Errors only show a toast; rows from the previous successful load stay on screen.
				Toast.makeText(MessageActivity.this, jsonObject.optString("error"), Toast.LENGTH_SHORT).show();
			}
		});
	}

	// 标题栏跳转
	@Event(value = R.id.home_ll, type = View.OnClickListener.class)
	private void home_ll(View view) {
		finish();
		overridePendingTransition(0, 0);
	}

	// 标题栏跳转：生产页按账号类型，同首页
	@Event(value = R.id.bankuai_ll, type = View.OnClickListener.class)
	private void bankuai_ll(View view) {
		// moduleId "3" picks a screen by plantType; every other account goes to ProduceActivity.
		Intent intent = null;
		if ("3".equals(userModel.getModuleId())) {
			if ("1".equals(userModel.getPlantType())) {
				intent = new Intent(this, ProduceChildrenActivity.class);
			} else {
				intent = new Intent(this, ZHJHFDActivity.class);
				intent.putExtra("mark", "fd");
				intent.putExtra("plantInfoId", userModel.getPlantInfoId());
				intent.putExtra("plantInfoName", userModel.getPlantInfoName());
				// The plantType extra is remapped: a stored "2" is sent as "0", and anything else
				// is sent as "1".
				intent.putExtra("plantType", "2".equals(userModel.getPlantType()) ? "0" : "1");
			}
		} else {
			intent = new Intent(this, ProduceActivity.class);
		}
		startActivity(intent);
		// This screen closes after starting the next one, so back does not return to it.
		finish();
		overridePendingTransition(0, 0);
	}

	// 标题栏跳转
	@Event(value = R.id.wode_ll, type = View.OnClickListener.class)
	private void wode_ll(View view) {
		startActivity(new Intent(this, MyActivity.class));
		finish();
		overridePendingTransition(0, 0);
	}
}
