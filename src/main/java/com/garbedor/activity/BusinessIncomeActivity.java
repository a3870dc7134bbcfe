/*
 * Shows a total business income table with three rows (power, heating and other income), each with
 * this month, year to date, the same period last year, the change, and the change as a percentage.
 * onCreate registers the screen with ExitApp, injects the layout and views through xUtils, loads a
 * stored EbUser and wires the title bar. onStart then reads a JSON string from the launching
 * Intent, and fillValue writes each of its fifteen keys into the matching TextView. Negative
 * numbers turn red, amounts get thousands separators from addComma, and percentages are scaled by
 * 100. Absent values show the table_no_data string, and onDestroy unregisters from ExitApp.
 */
package com.garbedor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garbedor.R;
import com.garbedor.model.EbUser;
import com.garbedor.util.CommonFields;
import com.garbedor.util.ExitApp;
import com.garbedor.util.StringUtil;
import com.garbedor.util.SystemHelper;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 营业总收入
 * 
 */

@ContentView(R.layout.financial_index_total_bussiness_income)
public class BusinessIncomeActivity extends Activity {

	/**
	 * Raw JSON text taken from the Intent extra "data" on every onStart; if getIntent returns
	 * null, the value from the previous start is kept.
	 */
	private String dataString;
	/**
	 * Singleton helper fetched with this Activity as context in onCreate, used here only to switch
	 * to full screen.
	 */
	private CommonFields commonFields;

	/**
	 * Read from stored data under the key "currentDoctor", falling back to a fresh EbUser when
	 * nothing is stored.
	 */
	private EbUser userModel;

	/**
	 * The left title area is the back control: initUI makes its image visible and its click
	 * listener finishes the Activity.
	 */
	@ViewInject(R.id.title_left_ll)
	private LinearLayout title_left_ll;

	@ViewInject(R.id.title_left_img)
	private ImageView title_left_img;

	@ViewInject(R.id.title_left_txt)
	private TextView title_left_txt;

	/**
	 * Centre title text, set to the screen's Chinese name in initUI rather than in the layout.
	 */
	@ViewInject(R.id.title_middle_title)
	private TextView title_middle_title;

	// 电收入
	@ViewInject(R.id.financial_index_power_income_month_table_value)
	private TextView financial_index_power_income_month_table_value;
	/**
	 * Each income row has five cells in the same order: month, year total, last year, change,
	 * percent; the heating and other rows below repeat that layout.
	 */
	@ViewInject(R.id.financial_index_power_income_year_table_value)
	private TextView financial_index_power_income_year_table_value;
	@ViewInject(R.id.financial_index_power_income_last_year_table_value)
	private TextView financial_index_power_income_last_year_table_value;
	@ViewInject(R.id.financial_index_power_income_increase_or_decrease_table_value)
	private TextView financial_index_power_income_increase_or_decrease_table_value;
	@ViewInject(R.id.financial_index_power_income_increase_or_decrease_percentage_table_value)
	private TextView financial_index_power_income_increase_or_decrease_percentage_table_value;

	// 暖收入
	@ViewInject(R.id.financial_index_heating_income_month_table_value)
	private TextView financial_index_heating_income_month_table_value;
	@ViewInject(R.id.financial_index_heating_income_year_table_value)
	private TextView financial_index_heating_income_year_table_value;
	@ViewInject(R.id.financial_index_heating_income_last_year_table_value)
	private TextView financial_index_heating_income_last_year_table_value;
	@ViewInject(R.id.financial_index_heating_income_increase_or_decrease_table_value)
	private TextView financial_index_heating_income_increase_or_decrease_table_value;
	@ViewInject(R.id.financial_index_heating_income_increase_or_decrease_percentage_table_value)
	private TextView financial_index_heating_income_increase_or_decrease_percentage_table_value;

	// 其他收入
	@ViewInject(R.id.financial_index_other_income_month_table_value)
	private TextView financial_index_other_income_month_table_value;
	@ViewInject(R.id.financial_index_other_income_year_table_value)
	private TextView financial_index_other_income_year_table_value;
	@ViewInject(R.id.financial_index_other_income_last_year_table_value)
	private TextView financial_index_other_income_last_year_table_value;
	@ViewInject(R.id.financial_index_other_income_increase_or_decrease_table_value)
	private TextView financial_index_other_income_increase_or_decrease_table_value;
	@ViewInject(R.id.financial_index_other_income_increase_or_decrease_percentage_table_value)
	private TextView financial_index_other_income_increase_or_decrease_percentage_table_value;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		commonFields = CommonFields.getInstance(this);
		commonFields.setFullScreen();

		// Paired with removeActivity in onDestroy, so ExitApp's list gains this screen here and
		// loses it when the screen is destroyed.
		ExitApp.getInstance().addActivity(this);

		// Binds the @ContentView layout and fills every @ViewInject field; the view fields stay
		// null until this runs, so it must come before initUI.
		x.view().inject(this);

		userModel = (EbUser) SystemHelper.getObject(this, "currentDoctor",
				new EbUser());

		// Safe to touch views only now that injection is done; values are not filled here but in
		// onStart.
		initUI();

	}

	@Override
	protected void onStart() {
		super.onStart();
		// Reading the extra here rather than in onCreate means the table is reparsed and redrawn
		// each time the screen becomes visible again.
		Intent it = getIntent();
		if (null != it) {
			dataString = it.getStringExtra("data");
		}

		// Runs after dataString is set; the same views are reused, so text is overwritten on each
		// pass.
		fillValue();
	}

	private void initUI() {
		title_middle_title.setText("营业总收入");
		title_left_img.setVisibility(View.VISIBLE);
		// The listener goes on the whole LinearLayout, so taps on the image or the left text both
		// close the screen.
		title_left_ll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	/**
	 * Each of the fifteen blocks follows one pattern: getString, isNull check, parse to float, red
	 * text if below zero, then format and set. getString throws JSONException for a missing key,
	 * which jumps to the catch and leaves that view and all later ones untouched.
	 */
	private void fillValue() {
		try {
			JSONObject jsonObject = new JSONObject(dataString);
			// 电收入
			// 本月电收入
			if (!isNull(jsonObject.getString("allincomeEleM"))) {
				String allincomeEleM = jsonObject.getString("allincomeEleM");
				float value_f = Float.parseFloat(allincomeEleM);
				// The colour is only ever set to red here and never reset, so a view that once
				// showed a negative value keeps red text on later passes.
				if (value_f < 0) {
					financial_index_power_income_month_table_value
							.setTextColor(getResources()
									.getColor(R.color.red));
				}
				// Grouping works on the original string, not on value_f, so the server's digits
				// are kept exactly, e.g. "1234567.89" becomes "1,234,567.89".
				allincomeEleM = addComma(allincomeEleM);
				financial_index_power_income_month_table_value
						.setText(allincomeEleM);
			} else {
				// Shown when the key holds empty text or the literal null, as decided by isNull.
				financial_index_power_income_month_table_value
						.setText(getResources().getString(
								R.string.table_no_data));
			}

			// 年累计
			if (!isNull(jsonObject.getString("allincomeEleY"))) {
				String allincomeEleY = jsonObject.getString("allincomeEleY");
				float value_f = Float.parseFloat(allincomeEleY);
				if (value_f < 0) {
					financial_index_power_income_year_table_value
							.setTextColor(getResources()
									.getColor(R.color.red));
				}
				allincomeEleY = addComma(allincomeEleY);
				financial_index_power_income_year_table_value
						.setText(allincomeEleY);
			} else {
				financial_index_power_income_year_table_value
						.setText(getResources().getString(
								R.string.table_no_data));
			}

			// 去年同期
			if (!isNull(jsonObject.getString("allincomeEleCol"))) {
				String allincomeEleCol = jsonObject
						.getString("allincomeEleCol");
				float value_f = Float.parseFloat(allincomeEleCol);
				if (value_f < 0) {
					financial_index_power_income_last_year_table_value
							.setTextColor(getResources()
									.getColor(R.color.red));
				}
				allincomeEleCol = addComma(allincomeEleCol);
				financial_index_power_income_last_year_table_value
						.setText(allincomeEleCol);
			} else {
				financial_index_power_income_last_year_table_value
						.setText(getResources().getString(
								R.string.table_no_data));
			}

			// 增减
			if (!isNull(jsonObject.getString("allincomeEleChange"))) {
				String allincomeEleChange = jsonObject
						.getString("allincomeEleChange");
				float value_f = Float.parseFloat(allincomeEleChange);
				if (value_f < 0) {
					financial_index_power_income_increase_or_decrease_table_value
							.setTextColor(getResources().getColor(R.color.red));
				}
				allincomeEleChange = addComma(allincomeEleChange);
				financial_index_power_income_increase_or_decrease_table_value
						.setText(allincomeEleChange);
			} else {
				financial_index_power_income_increase_or_decrease_table_value
						.setText(getResources().getString(
								R.string.table_no_data));
			}

			// 增减百分比
			if (!isNull(jsonObject.getString("allincomeElePercent"))) {
				String allincomeElePercent = jsonObject
						.getString("allincomeElePercent");
				// The percent key carries a fraction, and only value_f drives what is shown in
				// this block.
				float value_f = Float.parseFloat(allincomeElePercent);
				if (value_f < 0) {
					financial_index_power_income_increase_or_decrease_percentage_table_value
							.setTextColor(getResources().getColor(R.color.red));

				}
				allincomeElePercent = addComma(allincomeElePercent);
				// The fraction is scaled to percent before formatting, e.g. 0.1234 gives about
				// 12.34, passed to StringUtil.formatTwo and followed by "%".
				financial_index_power_income_increase_or_decrease_percentage_table_value
						.setText(StringUtil.formatTwo(value_f * 100) + "%");
			} else {
				financial_index_power_income_increase_or_decrease_percentage_table_value
						.setText(getResources().getString(
								R.string.table_no_data));
			}

			// 暖收入
			// 本月热收入
			if (!isNull(jsonObject.getString("allincomeHeartM"))) {
				// Heating row: same five keys with the Heart prefix, written to the heating views.
				String allincomeHeartM = jsonObject.getString("allincomeHeartM");
				float value_f = Float.parseFloat(allincomeHeartM);
				if (value_f < 0) {
					financial_index_heating_income_month_table_value
							.setTextColor(getResources()
									.getColor(R.color.red));
				}
				allincomeHeartM = addComma(allincomeHeartM);
				financial_index_heating_income_month_table_value
						.setText(allincomeHeartM);
			} else {
				financial_index_heating_income_month_table_value
						.setText(getResources().getString(
								R.string.table_no_data));
			}

			// 年累计
			if (!isNull(jsonObject.getString("allincomeHeartY"))) {
				String allincomeHeartY = jsonObject.getString("allincomeHeartY");
				float value_f = Float.parseFloat(allincomeHeartY);
				if (value_f < 0) {
					financial_index_heating_income_year_table_value
							.setTextColor(getResources()
									.getColor(R.color.red));
				}
				allincomeHeartY = addComma(allincomeHeartY);
				financial_index_heating_income_year_table_value
						.setText(allincomeHeartY);
			} else {
				financial_index_heating_income_year_table_value
						.setText(getResources().getString(
								R.string.table_no_data));
			}

			// 去年同期
			if (!isNull(jsonObject.getString("allincomeHeartCol"))) {
				String allincomeHeartCol = jsonObject
						.getString("allincomeHeartCol");
				float value_f = Float.parseFloat(allincomeHeartCol);
				if (value_f < 0) {
					financial_index_heating_income_last_year_table_value
							.setTextColor(getResources()
									.getColor(R.color.red));
				}
				allincomeHeartCol = addComma(allincomeHeartCol);
				financial_index_heating_income_last_year_table_value
						.setText(allincomeHeartCol);
			} else {
				financial_index_heating_income_last_year_table_value
						.setText(getResources().getString(
								R.string.table_no_data));
			}

			// 增减
			if (!isNull(jsonObject.getString("allincomeHeartChange"))) {
				String allincomeHeartChange = jsonObject
						.getString("allincomeHeartChange");
				float value_f = Float.parseFloat(allincomeHeartChange);
				if (value_f < 0) {
					financial_index_heating_income_increase_or_decrease_table_value
							.setTextColor(getResources()
									.getColor(R.color.red));
				}
				allincomeHeartChange = addComma(allincomeHeartChange);
				financial_index_heating_income_increase_or_decrease_table_value
						.setText(allincomeHeartChange);
			} else {
				financial_index_heating_income_increase_or_decrease_table_value
						.setText(getResources().getString(
								R.string.table_no_data));
			}

			// 增减百分比
			if (!isNull(jsonObject.getString("allincomeHeartPercent"))) {
				String allincomeHeartPercent = jsonObject
						.getString("allincomeHeartPercent");
				float value_f = Float.parseFloat(allincomeHeartPercent);
				if (value_f < 0) {
					financial_index_heating_income_increase_or_decrease_percentage_table_value
							.setTextColor(getResources()
									.getColor(R.color.red));
				}
				allincomeHeartPercent = addComma(allincomeHeartPercent);
				// Same scaling as the power percent, e.g. -0.05 gives about -5, with the text
				// already red from the check above.
				financial_index_heating_income_increase_or_decrease_percentage_table_value
						.setText(StringUtil.formatTwo(value_f * 100) + "%");
			} else {
				financial_index_heating_income_increase_or_decrease_percentage_table_value
						.setText(getResources().getString(
								R.string.table_no_data));
			}

			// 其他收入
			// 本月其他收入
			if (!isNull(jsonObject.getString("allincomeServiceM"))) {
				// Other income row reads the Service keys; its structure matches the two rows
				// above.
				String allincomeServiceM = jsonObject
						.getString("allincomeServiceM");
				float value_f = Float.parseFloat(allincomeServiceM);
				if (value_f < 0) {
					financial_index_other_income_month_table_value
							.setTextColor(getResources()
									.getColor(R.color.red));
				}
				allincomeServiceM = addComma(allincomeServiceM);
				financial_index_other_income_month_table_value
						.setText(allincomeServiceM);
			} else {
				financial_index_other_income_month_table_value
						.setText(getResources().getString(
								R.string.table_no_data));
			}

			// 年累计
			if (!isNull(jsonObject.getString("allincomeServiceY"))) {
				String allincomeServiceY = jsonObject
						.getString("allincomeServiceY");
				float value_f = Float.parseFloat(allincomeServiceY);
				if (value_f < 0) {
					financial_index_other_income_year_table_value
							.setTextColor(getResources()
									.getColor(R.color.red));
				}
				allincomeServiceY = addComma(allincomeServiceY);
				financial_index_other_income_year_table_value
						.setText(allincomeServiceY);
			} else {
				financial_index_other_income_year_table_value
						.setText(getResources().getString(
								R.string.table_no_data));
			}

			// 去年同期
			if (!isNull(jsonObject.getString("allincomeServiceCol"))) {
				String allincomeServiceCol = jsonObject
						.getString("allincomeServiceCol");
				float value_f = Float.parseFloat(allincomeServiceCol);
				if (value_f < 0) {
					financial_index_other_income_last_year_table_value
							.setTextColor(getResources()
									.getColor(R.color.red));
				}
				allincomeServiceCol = addComma(allincomeServiceCol);
				financial_index_other_income_last_year_table_value
						.setText(allincomeServiceCol);
			} else {
				financial_index_other_income_last_year_table_value
						.setText(getResources().getString(
								R.string.table_no_data));
			}

			// 增减
			if (!isNull(jsonObject.getString("allincomeServiceChange"))) {
				String allincomeServiceChange = jsonObject
						.getString("allincomeServiceChange");
				float value_f = Float.parseFloat(allincomeServiceChange);
				if (value_f < 0) {
					financial_index_other_income_increase_or_decrease_table_value
							.setTextColor(getResources()
									.getColor(R.color.red));
				}
				allincomeServiceChange = addComma(allincomeServiceChange);
				financial_index_other_income_increase_or_decrease_table_value
						.setText(allincomeServiceChange);
			} else {
				financial_index_other_income_increase_or_decrease_table_value
						.setText(getResources().getString(
								R.string.table_no_data));
			}

			// 增减百分比
			if (!isNull(jsonObject.getString("allincomeServicePercent"))) {
				String allincomeServicePercent = jsonObject
						.getString("allincomeServicePercent");
				float value_f = Float.parseFloat(allincomeServicePercent);
				if (value_f < 0) {
					financial_index_other_income_increase_or_decrease_percentage_table_value
							.setTextColor(getResources()
									.getColor(R.color.red));
				}
				allincomeServicePercent = addComma(allincomeServicePercent);
				// A value of 1 displays as 100 times one, formatted by StringUtil.formatTwo, then
				// "%".
				financial_index_other_income_increase_or_decrease_percentage_table_value
						.setText(StringUtil.formatTwo(value_f * 100) + "%");
			} else {
				financial_index_other_income_increase_or_decrease_percentage_table_value
						.setText(getResources().getString(
								R.string.table_no_data));
			}

		} catch (JSONException e) {
			// Only a JSON error lands here; views filled before the failing key keep their new
			// values and the rest keep whatever they showed before.
			e.printStackTrace();
		}
	}

	/**
	 * Strips every "null" substring and tests what is left, so "", "null" and "nullnull" count as
	 * absent while "12" does not; org.json returns "null" from getString for a JSON null.
	 */
	private boolean isNull(String str) {
		str = str.replace("null", "");
		return (TextUtils.isEmpty(str));
	}

	// 加上千位间隔
	private static String addComma(String str) {
		// Groups the integer part in threes by reversing it, cutting it into chunks of three and
		// reversing back; any fraction is reattached unchanged.
		String reverseStr = null;
		String resultStr = null;

		// 负号不参与分组
		String sign = "";
		// Without this, the minus sign would join the last group: "-123" reversed is "321-", which
		// would come back as "-,123". Stripping it first gives "-123".
		if (str.startsWith("-")) {
			sign = "-";
			str = str.substring(1);
		}

		// Splits on a literal dot; ary[0] is the integer part, and only ary[1] is kept as the
		// fraction if more than one dot appears.
		String[] ary = str.split("\\.");

		// 将传进数字反转
		reverseStr = new StringBuilder(ary[0]).reverse()
				.toString();
		String strTemp = "";
		// Trace for "1234567": reversed "7654321" (length 7). i=0 adds "765,", i=1 adds "432,",
		// and at i=2, 9>7, so the rest "1" is added and the loop stops, giving "765,432,1".
		for (int i = 0; i < reverseStr.length(); i++) {
			if (i * 3 + 3 > reverseStr.length()) {
				// When the digit count is a multiple of three, this substring is empty, e.g.
				// "123456" ends as "654,321," with a dangling comma.
				strTemp += reverseStr.substring(i * 3, reverseStr.length());
				break;
			}
			strTemp += reverseStr.substring(i * 3, i * 3 + 3) + ",";

		}
		// 将[789,456,] 中最后一个[,]去除
		if (strTemp.endsWith(",")) {
			// Only the multiple-of-three case reaches here, so "654,321," becomes "654,321", which
			// reverses to "123,456". An empty integer part, as in ".5", skips the loop and has no
			// comma to remove.
			strTemp = strTemp.substring(0, strTemp.length() - 1);
		}
		// 将数字重新反转
		resultStr = sign + new StringBuilder(strTemp).reverse()
				.toString();
		
		// The fraction is not grouped: "1234.5678" yields "1,234.5678", and a plain "1234" adds no
		// dot.
		if (ary.length > 1) {
			resultStr = resultStr + "." + ary[1];
		}

		return resultStr;

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the entry that onCreate added, after the framework's own teardown in
		// super.onDestroy.
		ExitApp.getInstance().removeActivity(this);
	}

}
