/*
 * Shows a four-tab comparison screen for one data set passed in through the launching Intent.
 * initUI reads the title, a JSON array string, a time label and a starting tab index from the
 * extras, then posts that index to myHandler. The handler is the single place that renders a tab:
 * it resets all four tabs, highlights the chosen one, sets the label and unit text, and fills the
 * number, percentage and arrow views from the array element at that index. Each tab click posts
 * its own index to the same handler, and the back control finishes without a transition animation.
 */
package com.garbedor.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.garbedor.R;
import com.garbedor.model.EbUser;
import com.garbedor.util.CommonFields;
import com.garbedor.util.ExitApp;
import com.garbedor.util.SystemHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_zhjh_thb)
public class ZHJHTHBActivity extends Activity {

	@ViewInject(R.id.title_left_img)
	private ImageView title_left_img;
	@ViewInject(R.id.title_middle_title)
	private TextView title_middle_title;
	@ViewInject(R.id.initDataName)
	private TextView initDataName;
	@ViewInject(R.id.initDataDw)
	private TextView initDataDw;
	@ViewInject(R.id.numberOne)
	private TextView numberOne;
	@ViewInject(R.id.numberTwo)
	private TextView numberTwo;
	@ViewInject(R.id.dwOne)
	private TextView dwOne;
	@ViewInject(R.id.dwTwo)
	private TextView dwTwo;
	@ViewInject(R.id.numberThree)
	private TextView numberThree;
	@ViewInject(R.id.numberFour)
	private TextView numberFour;
	@ViewInject(R.id.dwThree)
	private TextView dwThree;
	@ViewInject(R.id.dwFour)
	private TextView dwFour;
	@ViewInject(R.id.tongSpan)
	private TextView tongSpan;
	@ViewInject(R.id.huanSpan)
	private TextView huanSpan;
	@ViewInject(R.id.tab_1)
	private TextView tab_1;
	@ViewInject(R.id.tab_2)
	private TextView tab_2;
	@ViewInject(R.id.tab_3)
	private TextView tab_3;
	@ViewInject(R.id.tab_4)
	private TextView tab_4;
	@ViewInject(R.id.img_1)
	private TextView img_1;
	@ViewInject(R.id.img_2)
	private TextView img_2;
	@ViewInject(R.id.img_3)
	private TextView img_3;
	@ViewInject(R.id.img_4)
	private TextView img_4;
	@ViewInject(R.id.dw)
	private TextView dw;
	@ViewInject(R.id.tong_img)
	private ImageView tong_img;
	@ViewInject(R.id.huan_img)
	private ImageView huan_img;
	@ViewInject(R.id.time)
	private TextView time;
	@ViewInject(R.id.imgTong)
	private ImageView imgTong;
	@ViewInject(R.id.imgHuan)
	private ImageView imgHuan;
	private EbUser userModel;
	private CommonFields commonFields;
	/**
	 * Raw JSON array text from the launching Intent; the handler parses it again on every tab
	 * switch instead of keeping a parsed copy.
	 */
	private String thbData = "";
	/**
	 * Starting tab index as text, overwritten from the Intent in initUI.
	 */
	private String thbMark = "0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		commonFields = CommonFields.getInstance(this);
		commonFields.setFullScreen();
		ExitApp.getInstance().addActivity(this);
		// Binds the layout named by @ContentView and every @ViewInject field and @Event handler;
		// initUI must run after this because it touches those views.
		x.view().inject(this);
		userModel = (EbUser) SystemHelper.getObject(this, "currentDoctor", new EbUser());
		initUI();
	}

	private void initUI() {
		title_middle_title.setText(getIntent().getStringExtra("name"));
		title_left_img.setVisibility(View.VISIBLE);
		thbData = getIntent().getStringExtra("thbData");
		time.setText(getIntent().getStringExtra("thbTime"));
		thbMark = getIntent().getStringExtra("thbMark");
		// thbMark must hold a decimal integer, since Integer.parseInt throws NumberFormatException
		// for null or other text. sendEmptyMessage queues the render on the main looper, so it
		// runs after onCreate returns rather than inline.
		myHandler.sendEmptyMessage(Integer.parseInt(thbMark));
	}
	/**
	 * Rebuilt on every message and shared by both rotating images, so they spin in step.
	 */
	Animation sendingAnim = null;
	// msg.what is the selected tab index and also the index into the thbData array
	Handler myHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			sendingAnim = AnimationUtils.loadAnimation(ZHJHTHBActivity.this, R.anim.rotate);
			sendingAnim.setInterpolator(new LinearInterpolator());
			sendingAnim.setFillAfter(true);
			tong_img.setAnimation(sendingAnim);
			huan_img.setAnimation(sendingAnim);
			// Reset all four tabs to the unselected colour and hide every indicator before the
			// switch highlights one, so only the chosen tab stays marked after any earlier
			// selection.
			tab_1.setTextColor(getResources().getColor(R.color.bottom_text_color));
			tab_2.setTextColor(getResources().getColor(R.color.bottom_text_color));
			tab_3.setTextColor(getResources().getColor(R.color.bottom_text_color));
			tab_4.setTextColor(getResources().getColor(R.color.bottom_text_color));
			img_1.setVisibility(View.INVISIBLE);
			img_2.setVisibility(View.INVISIBLE);
			img_3.setVisibility(View.INVISIBLE);
			img_4.setVisibility(View.INVISIBLE);
			// Unit text kept when msg.what falls outside 0 to 3; in that case no tab is
			// highlighted and the label keeps its previous text.
			String dwText = "万Kw.h";
			switch (msg.what) {
			case 0:
				dwText = "万Kw.h";
				initDataName.setText("发电量：");
				tab_1.setTextColor(getResources().getColor(R.color.white));
				img_1.setVisibility(View.VISIBLE);
				break;
			case 1:
				dwText = "万Kw.h";
				initDataName.setText("上网量：");
				tab_2.setTextColor(getResources().getColor(R.color.white));
				img_2.setVisibility(View.VISIBLE);
				break;
			case 2:
				dwText = "万吨";
				initDataName.setText("煤耗量：");
				tab_3.setTextColor(getResources().getColor(R.color.white));
				img_3.setVisibility(View.VISIBLE);
				break;
			case 3:
				dwText = "万吨";
				initDataName.setText("存煤量：");
				tab_4.setTextColor(getResources().getColor(R.color.white));
				img_4.setVisibility(View.VISIBLE);
				break;

			default:
				break;
			}
			dw.setText(dwText);
			dwOne.setText(dwText);
			dwTwo.setText(dwText);
			dwThree.setText(dwText);
			dwFour.setText(dwText);
			try {
				// Each element is expected to be an object with two-item arrays data1, data2 and
				// dataResult plus strings flagOne and flagTwo. An index past the end makes
				// ring.get throw JSONException, which lands in the catch and leaves the setText
				// calls made so far applied. The casts need string entries; a numeric entry raises
				// ClassCastException, which this catch does not handle.
				JSONArray ring = new JSONArray(thbData);
				// The headline value and numberOne both show data1[0].
				initDataDw.setText((String) ((JSONObject) ring.get(msg.what)).getJSONArray("data1").get(0));
				numberOne.setText((String) ((JSONObject) ring.get(msg.what)).getJSONArray("data1").get(0));
				numberTwo.setText((String) ((JSONObject) ring.get(msg.what)).getJSONArray("data1").get(1));
				numberThree.setText((String) ((JSONObject) ring.get(msg.what)).getJSONArray("data2").get(0));
				numberFour.setText((String) ((JSONObject) ring.get(msg.what)).getJSONArray("data2").get(1));
				// The percent sign is stripped for display: a dataResult of ["12.5%", "-3%"] shows
				// 12.5 and -3.
				tongSpan.setText(((String) ((JSONObject) ring.get(msg.what)).getJSONArray("dataResult").get(0)).replace("%", ""));
				huanSpan.setText(((String) ((JSONObject) ring.get(msg.what)).getJSONArray("dataResult").get(1)).replace("%", ""));
				String flagOne = ((JSONObject) ring.get(msg.what)).getString("flagOne");
				String flagTwo = ((JSONObject) ring.get(msg.what)).getString("flagTwo");
				// Only a flag of exactly "-1" picks the down arrow; any other value, such as "1"
				// or "0", picks the up arrow, and a missing key makes getString throw
				// JSONException.
				if("-1".equals(flagOne)){
					imgTong.setImageResource(R.drawable.left_down);
				}else{
					imgTong.setImageResource(R.drawable.right_up);
				}
				// The arrow hides only when the stripped text is exactly "0": "0%" hides it, while
				// "0.0%" becomes "0.0" and keeps it visible.
				if("0".equals(((String) ((JSONObject) ring.get(msg.what)).getJSONArray("dataResult").get(0)).replace("%", ""))){
					imgTong.setVisibility(View.INVISIBLE);
				}else{
					imgTong.setVisibility(View.VISIBLE);
				}
				if("-1".equals(flagTwo)){
					imgHuan.setImageResource(R.drawable.left_down);
				}else{
					imgHuan.setImageResource(R.drawable.right_up);
				}
				if("0".equals(((String) ((JSONObject) ring.get(msg.what)).getJSONArray("dataResult").get(1)).replace("%", ""))){
					imgHuan.setVisibility(View.INVISIBLE);
				}else{
					imgHuan.setVisibility(View.VISIBLE);
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		};
	};

	/**
	 * Each tab posts its own index to myHandler, which redraws the whole screen from thbData for
	 * that element.
	 */
	@Event(value = R.id.tab_1, type = android.view.View.OnClickListener.class)
	private void tab_1(View view) {
		myHandler.sendEmptyMessage(0);
	}

	@Event(value = R.id.tab_2, type = android.view.View.OnClickListener.class)
	private void tab_2(View view) {
		myHandler.sendEmptyMessage(1);
	}

	@Event(value = R.id.tab_3, type = android.view.View.OnClickListener.class)
	private void tab_3(View view) {
		myHandler.sendEmptyMessage(2);
	}

	@Event(value = R.id.tab_4, type = android.view.View.OnClickListener.class)
	private void tab_4(View view) {
		myHandler.sendEmptyMessage(3);
	}

	@Event(value = R.id.title_left_ll, type = android.view.View.OnClickListener.class)
	private void title_left_ll(View view) {
		this.finish();
		// Called right after finish so the closing activity leaves with no exit animation.
		overridePendingTransition(0, 0);
	}
}
