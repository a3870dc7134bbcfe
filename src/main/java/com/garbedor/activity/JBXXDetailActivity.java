/*
 * Shows the basic record of a single plant, given by the "plantInfoId" intent extra. It sends a
 * GET request to the URL_PLANTINFO address and fills four text views from the JSON reply on the UI
 * thread. The title bar gets a back arrow that closes the screen without animation.
 */
package com.garbedor.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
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

/** 基本详情
 */
@ContentView(R.layout.activity_jbxx_detail)
public class JBXXDetailActivity extends Activity{
	@ViewInject(R.id.detail_1)
	private TextView detail_1;
	@ViewInject(R.id.detail_2)
	private TextView detail_2;
	@ViewInject(R.id.detail_3)
	private TextView detail_3;
	@ViewInject(R.id.detail_4)
	private TextView detail_4;
	@ViewInject(R.id.title_left_img)
	private ImageView title_left_img;
	@ViewInject(R.id.title_middle_title)
	private TextView title_middle_title;

	private CommonFields commonFields;
	private EbUser userModel;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		commonFields = CommonFields.getInstance(this);
		commonFields.setFullScreen();
		ExitApp.getInstance().addActivity(this);
		x.view().inject(this);
		// Loaded the same way as on the home screen, but not used on this screen.
		userModel = (EbUser)SystemHelper.getObject(this, "currentDoctor", new EbUser());
		initUI();
		initData();
	}
	
	private void initData() {

		String url = commonFields.getURL("URL_PLANTINFO");
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		// The id comes only from the starting intent; if the extra is absent, the request is sent
		// with a null value.
		params.put("plantInfoId", getIntent().getStringExtra("plantInfoId"));
		client.get(url,params,new HttpResponseHandler(JBXXDetailActivity.this,null){
			@Override
			public void success(final JSONObject jsonObject) {
				// The view updates are posted to the main thread, so views are only changed on the
				// UI thread whichever thread runs success.
				JBXXDetailActivity.this.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						try {
							// getString throws when a key is missing. For example, a missing
							// "plantTypeName" leaves detail_3 and detail_4 unchanged, because the
							// catch skips the remaining assignments.
							detail_1.setText(jsonObject.getString("allName"));
							detail_2.setText(jsonObject.getString("plantPropertyName"));
							detail_3.setText(jsonObject.getString("plantTypeName"));
							detail_4.setText(jsonObject.getString("address"));
						}
						catch (Exception e) {
							e.printStackTrace();
						}
					}
				});

			}

			// Failures are ignored, so the fields keep their layout text.
			@Override
			public void error(JSONObject jsonObject) {

			}
		});
		
	}

	private void initUI() {
		title_left_img.setVisibility(View.VISIBLE);
		title_middle_title.setText("基本信息");
	}
	
	
	/** 返回按钮点击事件
	 */
	@Event(value=R.id.title_left_ll,type=View.OnClickListener.class)
	private void title_left_ll(View v){
		// Zero animations match the instant transitions used when opening screens.
		finish();
		overridePendingTransition(0, 0);
	}

}
