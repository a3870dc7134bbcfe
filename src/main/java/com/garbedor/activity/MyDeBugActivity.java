/*
 * Lists the debug links fetched from the server and opens a chosen one in a web view. initData
 * sends an asynchronous GET and keeps the raw "data" string in a field. It then sends message 0 to
 * a Handler, which parses that string into id/link/name maps and attaches a new adapter. The item
 * click listener is attached in onResume. It reads the clicked row's name and tag and passes them
 * as extras to MyDeBugWebViewActivity.
 */
package com.garbedor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.garbedor.R;
import com.garbedor.adapter.MyDeBugAdapter;
import com.garbedor.http.HttpResponseHandler;
import com.garbedor.model.EbUser;
import com.garbedor.util.CommonFields;
import com.garbedor.util.ExitApp;
import com.garbedor.util.SystemHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_my_data_debug)
public class MyDeBugActivity extends Activity {

	// 标题栏
	@ViewInject(R.id.title_middle_title)
	private TextView title_middle_title;

	private CommonFields commonFields;
	private EbUser userModel;
	// 标题栏左侧图片返回
	@ViewInject(R.id.title_left_img)
	private ImageView title_left_img;

	// listView
	@ViewInject(R.id.debuglv)
	private ListView debuglistview;

	/**
	 * Created anew each time message 0 is handled, wrapping myDuBugList.
	 */
	MyDeBugAdapter debugAdapter;

	/**
	 * Parsed entries are appended here and the list is never cleared, so handling message 0 twice
	 * would duplicate rows.
	 */
	private ArrayList<HashMap<String, String>> myDuBugList = new ArrayList<HashMap<String, String>>();
	/**
	 * Holds the server's "data" JSON array text between the HTTP callback and the Handler.
	 */
	private String mydebugstring = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		commonFields = CommonFields.getInstance(this);
		commonFields.setFullScreen();// 设置全屏界面
		ExitApp.getInstance().addActivity(MyDeBugActivity.this);
		x.view().inject(this);
		userModel = (EbUser) SystemHelper.getObject(this, "currentDoctor", new EbUser());
		initUI();
		initData();
	}

	private void initUI() {
		title_middle_title.setText("数据调试");
		title_left_img.setVisibility(View.VISIBLE);
	}

	// 返回
	@Event(value = R.id.title_left_ll, type = View.OnClickListener.class)
	private void title_left_ll(View view) {
		this.finish();
		this.overridePendingTransition(0, 0);
	}

	/**
	 * The no-argument Handler binds to the Looper of the thread that builds the activity. List and
	 * adapter changes therefore happen on that thread, not in the HTTP callback.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			try {
				switch (msg.what) {
				case 0:
					// Each array element must have string fields id, link and name. A missing key
					// throws, the empty catch below drops it, and no adapter is set.
					JSONArray result = new JSONArray(mydebugstring);
					for (int i = 0; i < result.length(); i++) {

						String id = result.getJSONObject(i).getString("id") + "";
						String link = result.getJSONObject(i).getString("link") + "";
						String name = result.getJSONObject(i).getString("name") + "";

						HashMap<String, String> map = new HashMap<String, String>();
						map.put("id", id);
						map.put("link", link);
						map.put("name", name);

						myDuBugList.add(map);

					}

					debugAdapter = new MyDeBugAdapter(MyDeBugActivity.this, myDuBugList);
					debuglistview.setAdapter(debugAdapter);

					break;
				default:
					break;
				}
			} catch (Exception e) {
			}

		};
	};

	private void initData() {
		// The endpoint address is looked up by key in CommonFields, not hard-coded here.
		String url = commonFields.getURL("URL_DATA_DEBUGGING");
		AsyncHttpClient client = new AsyncHttpClient();
		Log.e("TAG", url);
		client.get(url, new HttpResponseHandler(MyDeBugActivity.this, null) {
			@Override
			public void success(JSONObject jsonObject) {
				try {
					// Only the "data" field is kept. The handler gets message 0 only if this read
					// succeeds.
					mydebugstring = jsonObject.getString("data");
					Log.e("testjson", mydebugstring);
					mHandler.sendEmptyMessage(0);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void error(JSONObject jsonObject) {
				// On a server error the list stays empty and only a log line is written.
				Log.e("TAG", jsonObject.toString());
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The listener is set again on every resume; the same object is reused, so each reset
		// replaces it with itself.
		debuglistview.setOnItemClickListener(listener);
	}

	AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View v, int position, long id) {

			// The row must have a tv_diancname TextView with a non-null tag. The tag's text is
			// used as the URL and the visible text as the title.
			TextView tv = (TextView) v.findViewById(R.id.tv_diancname);
			
			String name = tv.getText().toString(); 
			String url = tv.getTag().toString(); 
			Bundle bundle=new Bundle();
			bundle.putString("name", name);
			bundle.putString("url", url);
			Intent intent =new Intent();
			intent.putExtras(bundle);
			intent.setClass(MyDeBugActivity.this, MyDeBugWebViewActivity.class);
			startActivity(intent);
		};
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 确定按下返回键
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			// Back closes the screen at once, without the double-press rule used on the main
			// screen.
			finish();
			return true;
		} else {
			// 其他键正常
			return super.onKeyDown(keyCode, event);
		}
	}

}
