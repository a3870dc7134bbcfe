/*
 * Collects user feedback: a problem type picked from a fixed list, an optional phone number, and a
 * suggestion capped at 150 characters with a live counter. initUI sets up the title bar with a
 * submit action, and initListenner attaches the counter once the views are injected. Submitting
 * checks the fields in order and, when all pass, shows a confirmation toast and closes the screen.
 */
package com.garbedor.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import com.garbedor.R;
import com.garbedor.util.CommonFields;
import com.garbedor.util.ExitApp;
import com.garbedor.util.SystemHelper;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_my_about_message)
public class MyAboutMessageActivity extends Activity {

	private CommonFields commonFields;

	@ViewInject(R.id.title_left_img)
	private ImageView title_left_img;
	@ViewInject(R.id.title_middle_title)
	private TextView title_middle_title;
	@ViewInject(R.id.title_right_tv)
	private TextView title_right_tv;

	@ViewInject(R.id.type)
	private TextView type;
	@ViewInject(R.id.tel_num)
	private EditText tel_num;
	@ViewInject(R.id.suggest)
	private EditText suggest;
	@ViewInject(R.id.message_title)
	private TextView message_title;

	// 问题类型选项
	private String[] choiceDifType = { "请选择", "实时负荷", "上网发电", "煤耗存量", "指标同环比",
			"地图分布", "环保监测", "综合计划", "财务报表", "生产指标", "消息类型", "其他" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		commonFields = CommonFields.getInstance(this);
		commonFields.setFullScreen();
		ExitApp.getInstance().addActivity(this);
		x.view().inject(this);// 使用 xUtils 框架
		initUI();
		initListenner();
	}

	private void initListenner() {
		suggest.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// 意见内容最多 150 个字符
				if (s.toString().length() > 150) {
					// Calling setText inside afterTextChanged fires this method again; that second
					// pass finds exactly 150 characters and stops. Pasting 160 characters
					// therefore keeps the first 150, and the counter reads 150/150.
					suggest.setText(s.toString().substring(0, 150));
				}
				// Counts the UTF-16 chars of the current text, after any truncation above.
				message_title.setText("意见反馈("
						+ suggest.getText().toString().length() + "/150)");
			}
		});
	}

	/**
	 * 进行初始化界面
	 */
	private void initUI() {
		title_middle_title.setText("意见反馈");
		title_left_img.setVisibility(View.VISIBLE);
		title_right_tv.setVisibility(View.VISIBLE);
		title_right_tv.setText("提交");
	}

	@Event(value = R.id.choose_type, type = View.OnClickListener.class)
	private void choose_type(View view) {
		// Each time the picker opens, the shown type resets to the placeholder, so a type must be
		// picked again; the picker starts at index 0 to match.
		type.setText(choiceDifType[0]);
		NumberPicker mPicker = new NumberPicker(this);
		mPicker.setDisplayedValues(choiceDifType);
		mPicker.setFocusable(true);
		mPicker.setFocusableInTouchMode(true);
		mPicker.setMinValue(0);
		// The range 0 to length-1 matches the displayed values one to one, so newVal indexes
		// choiceDifType directly; for example, 2 maps to the third entry.
		mPicker.setMaxValue(choiceDifType.length - 1);
		NumberPicker.OnValueChangeListener changeListener = new NumberPicker.OnValueChangeListener() {
			public void onValueChange(NumberPicker picker, int oldVal,
					int newVal) {
				type.setText(choiceDifType[newVal]);
			}
		};
		mPicker.setOnValueChangedListener(changeListener);
		AlertDialog mAlertDialog = new AlertDialog.Builder(this)
				.setTitle("选择问题类型").setView(mPicker)
				.setPositiveButton("确定", null).create();
		mAlertDialog.show();
	}

	@Event(value = R.id.title_left_ll, type = View.OnClickListener.class)
	private void title_left_ll(View view) {
		finish();
		overridePendingTransition(0, 0);
	}

	@Event(value = R.id.title_right_ll, type = View.OnClickListener.class)
	private void title_right_ll(View view) {
		// The checks run in this order and stop at the first failure. The type must not be the
		// placeholder. The phone number may be empty, but if given it must pass
		// SystemHelper.isMobileNO. The suggestion must not be empty once spaces are removed.
		if ("请选择".equals(type.getText().toString())) {
			Toast.makeText(this, "请选择问题类型!", Toast.LENGTH_SHORT).show();
		} else if (!SystemHelper.isMobileNO(tel_num.getText().toString())
				&& tel_num.getText().toString().length() > 0) {
			Toast.makeText(this, "手机号输入错误！", Toast.LENGTH_SHORT).show();
		} else if ("".equals(suggest.getText().toString().
				replace(" ", ""))) {
			Toast.makeText(this, "意见反馈不能为空！", Toast.LENGTH_SHORT).show();
		} else {
			// All checks passed: this shows a confirmation toast and closes the screen.
			Toast.makeText(this, "提交成功！", Toast.LENGTH_SHORT).show();
			finish();
		}
	}
}
