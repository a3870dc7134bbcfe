/*
 * Displays a fixed table of six operating indicators, each with month, year, last-year, change and
 * change-ratio cells, read from a JSON string passed in the launching Intent's "data" extra.
 * onCreate injects the views through xUtils, registers the screen with ExitApp, loads the stored
 * user and sets up the title bar. onStart then reads the extra and calls fillValue, which writes
 * all thirty cells. Each cell follows the same rule: a value that is empty or holds only "null"
 * shows the table_no_data string, and a negative value turns the text red. Plain values get
 * thousands separators from addComma, while ratio values are multiplied by 100 and followed by
 * "%". onDestroy removes the screen from ExitApp again.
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

@ContentView(R.layout.financial_index_net_profit)
public class NetProfitActivity extends Activity {
	/**
	 * Filled in onCreate from SystemHelper.getObject under the key "currentDoctor", with a new
	 * EbUser given as the default argument.
	 */
	private EbUser userModel;
	/**
	 * Raw JSON text from the Intent's "data" extra. It is set in onStart whenever getIntent()
	 * returns an Intent, and fillValue parses it right after.
	 */
	private String dataString;

	/**
	 * Obtained in onCreate via CommonFields.getInstance(this) and used there to call setFullScreen
	 * before the views are injected.
	 */
	private CommonFields commonFields;

	// 标题栏
	@ViewInject(R.id.title_left_ll)
	private LinearLayout title_left_ll;

	@ViewInject(R.id.title_middle_title)
	private TextView title_middle_title;
	@ViewInject(R.id.title_left_txt)
	private TextView title_left_txt;
	/**
	 * Made VISIBLE by initUI, next to the title_left_ll area whose click finishes this activity.
	 */
	@ViewInject(R.id.title_left_img)
	private ImageView title_left_img;
	// 月-发电量
	@ViewInject(R.id.financial_index_generating_capacity_month_table_value)
	private TextView financial_index_generating_capacity_month_table_value;
	// 年-发电量
	@ViewInject(R.id.financial_index_generating_capacity_year_table_value)
	private TextView financial_index_generating_capacity_year_table_value;
	// 去年-发电量
	@ViewInject(R.id.financial_index_generating_capacity_last_year_table_value)
	private TextView financial_index_generating_capacity_last_year_table_value;
	// 增减-发电量
	@ViewInject(R.id.financial_index_generating_capacity_increase_or_decrease_table_value)
	private TextView financial_index_generating_capacity_increase_or_decrease_table_value;
	// 增减比例(%)-发电量
	@ViewInject(R.id.financial_index_generating_capacity_increase_or_decrease_percentage_table_value)
	private TextView financial_index_generating_capacity_increase_or_decrease_percentage_table_value;
	// 月-厂用电率
	@ViewInject(R.id.financial_index_power_consumption_percentage_month_table_value)
	private TextView financial_index_power_consumption_percentage_month_table_value;
	// 年-厂用电率
	@ViewInject(R.id.financial_index_power_consumption_percentage_year_table_value)
	private TextView financial_index_power_consumption_percentage_year_table_value;
	// 去年-厂用电率
	@ViewInject(R.id.financial_index_power_consumption_percentage_last_year_table_value)
	private TextView financial_index_power_consumption_percentage_last_year_table_value;
	// 增减-厂用电率
	@ViewInject(R.id.financial_index_power_consumption_percentage_increase_or_decrease_table_value)
	private TextView financial_index_power_consumption_percentage_increase_or_decrease_table_value;
	// 增减比例(%)-厂用电率
	@ViewInject(R.id.financial_index_power_consumption_percentage_increase_or_decrease_percentage_table_value)
	private TextView financial_index_power_consumption_percentage_increase_or_decrease_percentage_table_value;
	// 月-售电量
	@ViewInject(R.id.financial_index_electricity_sale_month_table_value)
	private TextView financial_index_electricity_sale_month_table_value;
	// 年-售电量
	@ViewInject(R.id.financial_index_electricity_sale_year_table_value)
	private TextView financial_index_electricity_sale_year_table_value;
	// 去年-售电量
	@ViewInject(R.id.financial_index_electricity_sale_last_year_table_value)
	private TextView financial_index_electricity_sale_last_year_table_value;
	// 增减-售电量
	@ViewInject(R.id.financial_index_electricity_sale_increase_or_decrease_table_value)
	private TextView financial_index_electricity_sale_increase_or_decrease_table_value;
	// 增减比例(%)-售电量
	@ViewInject(R.id.financial_index_electricity_sale_increase_or_decrease_percentage_table_value)
	private TextView financial_index_electricity_sale_increase_or_decrease_percentage_table_value;

	// 月-供热量
	@ViewInject(R.id.financial_index_heat_quantity_month_table_value)
	private TextView financial_index_heat_quantity_month_table_value;
	// 年-供热量
	@ViewInject(R.id.financial_index_heat_quantity_year_table_value)
	private TextView financial_index_heat_quantity_year_table_value;
	// 去年-供热量
	@ViewInject(R.id.financial_index_heat_quantity_last_year_table_value)
	private TextView financial_index_heat_quantity_last_year_table_value;
	// 增减-供热量
	@ViewInject(R.id.financial_index_heat_quantity_increase_or_decrease_table_value)
	private TextView financial_index_heat_quantity_increase_or_decrease_table_value;
	// 增减比例(%)-供热量
	@ViewInject(R.id.financial_index_heat_quantity_increase_or_decrease_percentage_table_value)
	private TextView financial_index_heat_quantity_increase_or_decrease_percentage_table_value;
	// 月-供热平均价格
	@ViewInject(R.id.financial_index_avg_price_heat_month_table_value)
	private TextView financial_index_avg_price_heat_month_table_value;
	// 年-供热平均价格
	@ViewInject(R.id.financial_index_avg_price_heat_year_table_value)
	private TextView financial_index_avg_price_heat_year_table_value;
	// 去年-供热平均价格
	@ViewInject(R.id.financial_index_avg_price_heat_last_year_table_value)
	private TextView financial_index_avg_price_heat_last_year_table_value;
	// 增减-供热平均价格
	@ViewInject(R.id.financial_index_avg_price_heat_increase_or_decrease_table_value)
	private TextView financial_index_avg_price_heat_increase_or_decrease_table_value;
	// 增减比例(%)-供热平均价格
	@ViewInject(R.id.financial_index_avg_price_heat_increase_or_decrease_percentage_table_value)
	private TextView financial_index_avg_price_heat_increase_or_decrease_percentage_table_value;
	// 月-标准煤耗率
	@ViewInject(R.id.financial_index_standard_coal_consumption_rate_month_table_value)
	private TextView financial_index_standard_coal_consumption_rate_month_table_value;
	// 年-标准煤耗率
	@ViewInject(R.id.financial_index_standard_coal_consumption_rate_year_table_value)
	private TextView financial_index_standard_coal_consumption_rate_year_table_value;
	// 去年-标准煤耗率
	@ViewInject(R.id.financial_index_standard_coal_consumption_rate_last_year_table_value)
	private TextView financial_index_standard_coal_consumption_rate_last_year_table_value;
	// 增减-标准煤耗率
	@ViewInject(R.id.financial_index_standard_coal_consumption_rate_increase_or_decrease_table_value)
	private TextView financial_index_standard_coal_consumption_rate_increase_or_decrease_table_value;
	// 增减比例(%)-标准煤耗率
	@ViewInject(R.id.financial_index_standard_coal_consumption_rate_increase_or_decrease_percentage_table_value)
	private TextView financial_index_standard_coal_consumption_rate_increase_or_decrease_percentage_table_value;

	/**
	 * Order matters here: inject must run before initUI, because initUI dereferences the injected
	 * title views. Table values are not touched until onStart.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		commonFields = CommonFields.getInstance(this);
		commonFields.setFullScreen();
		// 加入集合
		ExitApp.getInstance().addActivity(this);
		// Applies @ContentView to set the layout and fills every @ViewInject field. Any access to
		// those fields before this line would hit null.
		x.view().inject(this);

		// The cast expects the stored object to be an EbUser; new EbUser() is passed as the
		// default argument for the lookup.
		userModel = (EbUser) SystemHelper.getObject(this, "currentDoctor",
				new EbUser());

		// Only the static title bar is prepared here; the table itself is filled later by
		// fillValue from onStart.
		initUI();
	}

	/**
	 * Because the table is filled in onStart rather than onCreate, it is redone each time the
	 * activity becomes visible again, for example after returning from another screen, using
	 * whatever Intent getIntent() returns at that moment.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		Intent intent = getIntent();
		// With no Intent, dataString keeps its previous value, which is null on the first start,
		// and fillValue still runs with it.
		if (intent != null) {
			// getStringExtra yields null when the "data" extra is absent.
			dataString = intent.getStringExtra("data");
		}
		fillValue();
	}

	/**
	 * Sets the fixed Chinese title text and wires the left title area to close this screen; it
	 * touches none of the table cells.
	 */
	private void initUI() {
		// 标题赋值
		title_middle_title.setText("净利润(归属于母公司所有)");
		title_left_img.setVisibility(View.VISIBLE);
		// 标题栏点击返回
		title_left_ll.setOnClickListener(new View.OnClickListener() {

			// finish() ends only this activity, after which onDestroy unregisters it from ExitApp.
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Fills thirty cells from dataString in a fixed order: generating capacity, plant power
	 * consumption rate, electricity sold, heat supplied, average heat price and standard coal
	 * consumption rate. Each indicator uses keys ending in M, Y, Col, Change and Percent. Every
	 * key must be present: getString throws JSONException for a missing key, which jumps to the
	 * catch and leaves that cell and every later cell unwritten by this call.
	 */
	private void fillValue() {
		try {
			// Text that is not a JSON object makes this constructor throw JSONException, so no
			// cell is written at all.
			JSONObject dataJsonObject = new JSONObject(dataString);
			// getString returns a JSON null as the text "null", so isNull treats both JSON null
			// and an empty string as missing data.
			if (!isNull(dataJsonObject.getString("createEleM"))) {
				String createEleM = dataJsonObject.getString("createEleM");
				// The float is parsed only to test the sign; the displayed text comes from the
				// original string, so its digits and decimals appear as received. For example,
				// "-1234.5" parses to -1234.5, turns red and is shown as "-1,234.5".
				float createEleM_f = Float.parseFloat(createEleM);
				// Negative values are shown in the red colour resource; zero counts as
				// non-negative.
				if (createEleM_f < 0) {
					financial_index_generating_capacity_month_table_value
							.setTextColor(getResources().getColor(R.color.red));
				}
				// addComma keeps the leading minus and any fraction and groups only the integer
				// part, so "1234567" becomes "1,234,567".
				createEleM = addComma(createEleM);
				financial_index_generating_capacity_month_table_value
						.setText(createEleM);
			} else {
				// Empty or "null" values show the shared table_no_data string instead of a number.
				financial_index_generating_capacity_month_table_value
						.setText(getResources().getString(R.string.table_no_data));
			}
			// Y keys fill the year column. Every block below repeats the same check, colour,
			// format and fallback steps with its own key and TextView.
			if (!isNull(dataJsonObject.getString("createEleY"))) {
				String createEleY = dataJsonObject.getString("createEleY");
				float createEleY_f = Float.parseFloat(createEleY);
				if (createEleY_f < 0) {
					financial_index_generating_capacity_year_table_value
							.setTextColor(getResources().getColor(R.color.red));
				}
				createEleY = addComma(createEleY);
				financial_index_generating_capacity_year_table_value
						.setText(createEleY);
			} else {
				financial_index_generating_capacity_year_table_value
						.setText(getResources().getString(R.string.table_no_data));
			}
			// Col keys are written to the last_year cells.
			if (!isNull(dataJsonObject.getString("createEleCol"))) {
				String createEleCol = dataJsonObject.getString("createEleCol");
				float createEleCol_f = Float.parseFloat(createEleCol);
				if (createEleCol_f < 0) {
					financial_index_generating_capacity_last_year_table_value
							.setTextColor(getResources().getColor(R.color.red));
				}
				createEleCol = addComma(createEleCol);
				financial_index_generating_capacity_last_year_table_value
						.setText(createEleCol);
			} else {
				financial_index_generating_capacity_last_year_table_value
						.setText(getResources().getString(R.string.table_no_data));
			}
			// Change keys go to the increase_or_decrease cells and are formatted like amounts, so
			// "-2500" is shown in red as "-2,500".
			if (!isNull(dataJsonObject.getString("createEleChange"))) {
				String createEleChange = dataJsonObject
						.getString("createEleChange");
				float createEleChange_f = Float.parseFloat(createEleChange);
				if (createEleChange_f < 0) {
					financial_index_generating_capacity_increase_or_decrease_table_value
							.setTextColor(getResources().getColor(R.color.red));
				}
				createEleChange = addComma(createEleChange);
				financial_index_generating_capacity_increase_or_decrease_table_value
						.setText(createEleChange);
			} else {
				financial_index_generating_capacity_increase_or_decrease_table_value
						.setText(getResources().getString(R.string.table_no_data));
			}
			// Percent keys are treated as fractions. The parsed float is multiplied by 100 before
			// StringUtil.formatTwo and a "%" is appended, so 0.125 becomes formatTwo(12.5)
			// followed by "%"; addComma plays no part in this cell.
			if (!isNull(dataJsonObject.getString("createElePercent"))) {
				String createElePercent = dataJsonObject
						.getString("createElePercent");
				float createElePercent_f = Float.parseFloat(createElePercent);
				if (createElePercent_f < 0) {
					financial_index_generating_capacity_increase_or_decrease_percentage_table_value
							.setTextColor(getResources().getColor(R.color.red));
				}
				// This text is built from the float value, not from the original string, so it
				// carries float precision rather than the digits as received.
				financial_index_generating_capacity_increase_or_decrease_percentage_table_value
						.setText(StringUtil.formatTwo(createElePercent_f * 100)
								+ "%");
			} else {
				financial_index_generating_capacity_increase_or_decrease_percentage_table_value
						.setText(getResources().getString(R.string.table_no_data));
			}
			// Second block, plant power consumption rate. Its M, Y, Col and Change values go
			// through addComma like the amounts above, even though they are rates.
			if (!isNull(dataJsonObject.getString("elepercentM"))) {
				String elepercentM = dataJsonObject.getString("elepercentM");
				float elepercentM_f = Float.parseFloat(elepercentM);
				if (elepercentM_f < 0) {
					financial_index_power_consumption_percentage_month_table_value
							.setTextColor(getResources().getColor(R.color.red));
				}
				elepercentM = addComma(elepercentM);
				financial_index_power_consumption_percentage_month_table_value
						.setText(elepercentM);
			} else {
				financial_index_power_consumption_percentage_month_table_value
						.setText(getResources().getString(R.string.table_no_data));
			}
			if (!isNull(dataJsonObject.getString("elepercentY"))) {
				String elepercentY = dataJsonObject.getString("elepercentY");
				float elepercentY_f = Float.parseFloat(elepercentY);
				if (elepercentY_f < 0) {
					financial_index_power_consumption_percentage_year_table_value
							.setTextColor(getResources().getColor(R.color.red));
				}
				elepercentY = addComma(elepercentY);
				financial_index_power_consumption_percentage_year_table_value
						.setText(elepercentY);
			} else {
				financial_index_power_consumption_percentage_year_table_value
						.setText(getResources().getString(R.string.table_no_data));
			}
			if (!isNull(dataJsonObject.getString("elepercentCol"))) {
				String elepercentCol = dataJsonObject
						.getString("elepercentCol");
				float elepercentCol_f = Float.parseFloat(elepercentCol);
				if (elepercentCol_f < 0) {
					financial_index_power_consumption_percentage_last_year_table_value
							.setTextColor(getResources().getColor(R.color.red));
				}
				elepercentCol = addComma(elepercentCol);
				financial_index_power_consumption_percentage_last_year_table_value
						.setText(elepercentCol);
			} else {
				financial_index_power_consumption_percentage_last_year_table_value
						.setText(getResources().getString(R.string.table_no_data));
			}
			if (!isNull(dataJsonObject.getString("elepercentChange"))) {
				String elepercentChange = dataJsonObject
						.getString("elepercentChange");
				float elepercentChange_f = Float.parseFloat(elepercentChange);
				if (elepercentChange_f < 0) {
					financial_index_power_consumption_percentage_increase_or_decrease_table_value
							.setTextColor(getResources().getColor(R.color.red));
				}
				elepercentChange = addComma(elepercentChange);
				financial_index_power_consumption_percentage_increase_or_decrease_table_value
						.setText(elepercentChange);
			} else {
				financial_index_power_consumption_percentage_increase_or_decrease_table_value
						.setText(getResources().getString(R.string.table_no_data));
			}
			if (!isNull(dataJsonObject.getString("elepercentPercent"))) {
				String elepercentPercent = dataJsonObject
						.getString("elepercentPercent");
				float elepercentPercent_f = Float
						.parseFloat(elepercentPercent);
				if (elepercentPercent_f < 0) {
					financial_index_power_consumption_percentage_increase_or_decrease_percentage_table_value
							.setTextColor(getResources().getColor(R.color.red));
				}
				elepercentPercent = addComma(elepercentPercent);
				financial_index_power_consumption_percentage_increase_or_decrease_percentage_table_value
						.setText(StringUtil.formatTwo(elepercentPercent_f * 100)
								+ "%");
			} else {
				financial_index_power_consumption_percentage_increase_or_decrease_percentage_table_value
						.setText(getResources().getString(R.string.table_no_data));
			}
			// Third block, electricity sold, using the soldEle keys.
			if (!isNull(dataJsonObject.getString("soldEleM"))) {
				String soldEleM = dataJsonObject.getString("soldEleM");
				float soldEleM_f = Float.parseFloat(soldEleM);
				if (soldEleM_f < 0) {
					financial_index_electricity_sale_month_table_value
							.setTextColor(getResources().getColor(R.color.red));
				}
				soldEleM = addComma(soldEleM);
				financial_index_electricity_sale_month_table_value
						.setText(soldEleM);
			} else {
				financial_index_electricity_sale_month_table_value
						.setText(getResources().getString(R.string.table_no_data));
			}
			if (!isNull(dataJsonObject.getString("soldEleY"))) {
				String soldEleY = dataJsonObject.getString("soldEleY");
				float soldEleY_f = Float.parseFloat(soldEleY);
				if (soldEleY_f < 0) {
					financial_index_electricity_sale_year_table_value
							.setTextColor(getResources().getColor(R.color.red));
				}
				soldEleY = addComma(soldEleY);
				financial_index_electricity_sale_year_table_value
						.setText(soldEleY);
			} else {
				financial_index_electricity_sale_year_table_value
						.setText(getResources().getString(R.string.table_no_data));
			}
			if (!isNull(dataJsonObject.getString("soldEleCol"))) {
				String soldEleCol = dataJsonObject.getString("soldEleCol");
				float soldEleCol_f = Float.parseFloat(soldEleCol);
				if (soldEleCol_f < 0) {
					financial_index_electricity_sale_last_year_table_value
							.setTextColor(getResources().getColor(R.color.red));
				}
				soldEleCol = addComma(soldEleCol);
				financial_index_electricity_sale_last_year_table_value
						.setText(soldEleCol);
			} else {
				financial_index_electricity_sale_last_year_table_value
						.setText(getResources().getString(R.string.table_no_data));
			}
			if (!isNull(dataJsonObject.getString("soldEleChange"))) {
				String soldEleChange = dataJsonObject
						.getString("soldEleChange");
				float soldEleChange_f = Float.parseFloat(soldEleChange);
				if (soldEleChange_f < 0) {
					financial_index_electricity_sale_increase_or_decrease_table_value
							.setTextColor(getResources().getColor(R.color.red));
				}
				soldEleChange = addComma(soldEleChange);
				financial_index_electricity_sale_increase_or_decrease_table_value
						.setText(soldEleChange);
			} else {
				financial_index_electricity_sale_increase_or_decrease_table_value
						.setText(getResources().getString(R.string.table_no_data));
			}
			if (!isNull(dataJsonObject.getString("soldElePercent"))) {
				String soldElePercent = dataJsonObject
						.getString("soldElePercent");
				float soldElePercent_f = Float.parseFloat(soldElePercent);
				if (soldElePercent_f < 0) {
					financial_index_electricity_sale_increase_or_decrease_percentage_table_value
							.setTextColor(getResources().getColor(R.color.red));
				}
				soldElePercent = addComma(soldElePercent);
				financial_index_electricity_sale_increase_or_decrease_percentage_table_value
						.setText(StringUtil.formatTwo(soldElePercent_f * 100)
								+ "%");
			} else {
				financial_index_electricity_sale_increase_or_decrease_percentage_table_value
						.setText(getResources().getString(R.string.table_no_data));
			}
			// Fourth block, heat supplied, using the soldHeart keys and the heat_quantity cells.
			if (!isNull(dataJsonObject.getString("soldHeartM"))) {
				String soldHeartM = dataJsonObject.getString("soldHeartM");
				float soldHeartM_f = Float.parseFloat(soldHeartM);
				if (soldHeartM_f < 0) {
					financial_index_heat_quantity_month_table_value
							.setTextColor(getResources().getColor(R.color.red));
				}
				soldHeartM = addComma(soldHeartM);
				financial_index_heat_quantity_month_table_value
						.setText(soldHeartM);
			} else {
				financial_index_heat_quantity_month_table_value
						.setText(getResources().getString(R.string.table_no_data));
			}
			if (!isNull(dataJsonObject.getString("soldHeartY"))) {
				String soldHeartY = dataJsonObject.getString("soldHeartY");
				float soldHeartY_f = Float.parseFloat(soldHeartY);
				if (soldHeartY_f < 0) {
					financial_index_heat_quantity_year_table_value
							.setTextColor(getResources().getColor(R.color.red));
				}
				soldHeartY = addComma(soldHeartY);
				financial_index_heat_quantity_year_table_value
						.setText(soldHeartY);
			} else {
				financial_index_heat_quantity_year_table_value
						.setText(getResources().getString(R.string.table_no_data));
			}
			if (!isNull(dataJsonObject.getString("soldHeartCol"))) {
				String soldHeartCol = dataJsonObject.getString("soldHeartCol");
				float soldHeartCol_f = Float.parseFloat(soldHeartCol);
				if (soldHeartCol_f < 0) {
					financial_index_heat_quantity_last_year_table_value
							.setTextColor(getResources().getColor(R.color.red));
				}
				soldHeartCol = addComma(soldHeartCol);
				financial_index_heat_quantity_last_year_table_value
						.setText(soldHeartCol);
			} else {
				financial_index_heat_quantity_last_year_table_value
						.setText(getResources().getString(R.string.table_no_data));
			}
			if (!isNull(dataJsonObject.getString("soldHeartChange"))) {
				String soldHeartChange = dataJsonObject
						.getString("soldHeartChange");
				float soldHeartChange_f = Float.parseFloat(soldHeartChange);
				if (soldHeartChange_f < 0) {
					financial_index_heat_quantity_increase_or_decrease_table_value
							.setTextColor(getResources().getColor(R.color.red));
				}
				soldHeartChange = addComma(soldHeartChange);
				financial_index_heat_quantity_increase_or_decrease_table_value
						.setText(soldHeartChange);
			} else {
				financial_index_heat_quantity_increase_or_decrease_table_value
						.setText(getResources().getString(R.string.table_no_data));
			}
			if (!isNull(dataJsonObject.getString("soldHeartPercent"))) {
				String soldHeartPercent = dataJsonObject
						.getString("soldHeartPercent");
				float soldHeartPercent_f = Float.parseFloat(soldHeartPercent);
				if (soldHeartPercent_f < 0) {
					financial_index_heat_quantity_increase_or_decrease_percentage_table_value
							.setTextColor(getResources().getColor(R.color.red));
				}
				soldHeartPercent = addComma(soldHeartPercent);
				financial_index_heat_quantity_increase_or_decrease_percentage_table_value
						.setText(StringUtil.formatTwo(soldHeartPercent_f * 100)
								+ "%");
			} else {
				financial_index_heat_quantity_increase_or_decrease_percentage_table_value
						.setText(getResources().getString(R.string.table_no_data));
			}
			// Fifth block, average heat price, using the avgHeart keys.
			if (!isNull(dataJsonObject.getString("avgHeartM"))) {
				String avgHeartM = dataJsonObject.getString("avgHeartM");
				float avgHeartM_f = Float.parseFloat(avgHeartM);
				if (avgHeartM_f < 0) {
					financial_index_avg_price_heat_month_table_value
							.setTextColor(getResources().getColor(R.color.red));
				}
				avgHeartM = addComma(avgHeartM);
				financial_index_avg_price_heat_month_table_value
						.setText(avgHeartM);
			} else {
				financial_index_avg_price_heat_month_table_value
						.setText(getResources().getString(R.string.table_no_data));
			}
			if (!isNull(dataJsonObject.getString("avgHeartY"))) {
				String avgHeartY = dataJsonObject.getString("avgHeartY");
				float avgHeartY_f = Float.parseFloat(avgHeartY);
				if (avgHeartY_f < 0) {
					financial_index_avg_price_heat_year_table_value
							.setTextColor(getResources().getColor(R.color.red));
				}
				avgHeartY = addComma(avgHeartY);
				financial_index_avg_price_heat_year_table_value
						.setText(avgHeartY);
			} else {
				financial_index_avg_price_heat_year_table_value
						.setText(getResources().getString(R.string.table_no_data));
			}
			if (!isNull(dataJsonObject.getString("avgHeartCol"))) {
				String avgHeartCol = dataJsonObject.getString("avgHeartCol");
				float avgHeartCol_f = Float.parseFloat(avgHeartCol);
				if (avgHeartCol_f < 0) {
					financial_index_avg_price_heat_last_year_table_value
							.setTextColor(getResources().getColor(R.color.red));
				}
				avgHeartCol = addComma(avgHeartCol);
				financial_index_avg_price_heat_last_year_table_value
						.setText(avgHeartCol);
			} else {
				financial_index_avg_price_heat_last_year_table_value
						.setText(getResources().getString(R.string.table_no_data));
			}
			if (!isNull(dataJsonObject.getString("avgHeartChange"))) {
				String avgHeartChange = dataJsonObject
						.getString("avgHeartChange");
				float avgHeartChange_f = Float.parseFloat(avgHeartChange);
				if (avgHeartChange_f < 0) {
					financial_index_avg_price_heat_increase_or_decrease_table_value
							.setTextColor(getResources().getColor(R.color.red));
				}
				avgHeartChange = addComma(avgHeartChange);
				financial_index_avg_price_heat_increase_or_decrease_table_value
						.setText(avgHeartChange);
			} else {
				financial_index_avg_price_heat_increase_or_decrease_table_value
						.setText(getResources().getString(R.string.table_no_data));
			}
			if (!isNull(dataJsonObject.getString("avgHeartPercent"))) {
				String avgHeartPercent = dataJsonObject
						.getString("avgHeartPercent");
				float avgHeartPercent_f = Float.parseFloat(avgHeartPercent);
				if (avgHeartPercent_f < 0) {
					financial_index_avg_price_heat_increase_or_decrease_percentage_table_value
							.setTextColor(getResources().getColor(R.color.red));
				}
				avgHeartPercent = addComma(avgHeartPercent);
				financial_index_avg_price_heat_increase_or_decrease_percentage_table_value
						.setText(StringUtil.formatTwo(avgHeartPercent_f * 100)
								+ "%");
			} else {
				financial_index_avg_price_heat_increase_or_decrease_percentage_table_value
						.setText(getResources().getString(R.string.table_no_data));
			}
			// Sixth and last block, standard coal consumption rate, using the eleCoal keys. A
			// JSONException in any earlier block leaves all five of these cells unwritten.
			if (!isNull(dataJsonObject.getString("eleCoalM"))) {
				String eleCoalM = dataJsonObject.getString("eleCoalM");
				float eleCoalM_f = Float.parseFloat(eleCoalM);
				if (eleCoalM_f < 0) {
					financial_index_standard_coal_consumption_rate_month_table_value
							.setTextColor(getResources().getColor(R.color.red));
				}
				eleCoalM = addComma(eleCoalM);
				financial_index_standard_coal_consumption_rate_month_table_value
						.setText(eleCoalM);
			} else {
				financial_index_standard_coal_consumption_rate_month_table_value
						.setText(getResources().getString(R.string.table_no_data));
			}
			if (!isNull(dataJsonObject.getString("eleCoalY"))) {
				String eleCoalY = dataJsonObject.getString("eleCoalY");
				float eleCoalY_f = Float.parseFloat(eleCoalY);
				if (eleCoalY_f < 0) {
					financial_index_standard_coal_consumption_rate_year_table_value
							.setTextColor(getResources().getColor(R.color.red));
				}
				eleCoalY = addComma(eleCoalY);
				financial_index_standard_coal_consumption_rate_year_table_value
						.setText(eleCoalY);
			} else {
				financial_index_standard_coal_consumption_rate_year_table_value
						.setText(getResources().getString(R.string.table_no_data));
			}
			if (!isNull(dataJsonObject.getString("eleCoalCol"))) {
				String eleCoalCol = dataJsonObject.getString("eleCoalCol");
				float eleCoalCol_f = Float.parseFloat(eleCoalCol);
				if (eleCoalCol_f < 0) {
					financial_index_standard_coal_consumption_rate_last_year_table_value
							.setTextColor(getResources().getColor(R.color.red));
				}
				eleCoalCol = addComma(eleCoalCol);
				financial_index_standard_coal_consumption_rate_last_year_table_value
						.setText(eleCoalCol);
			} else {
				financial_index_standard_coal_consumption_rate_last_year_table_value
						.setText(getResources().getString(R.string.table_no_data));
			}
			if (!isNull(dataJsonObject.getString("eleCoalChange"))) {
				String eleCoalChange = dataJsonObject
						.getString("eleCoalChange");
				float eleCoalChange_f = Float.parseFloat(eleCoalChange);
				if (eleCoalChange_f < 0) {
					financial_index_standard_coal_consumption_rate_increase_or_decrease_table_value
							.setTextColor(getResources().getColor(R.color.red));
				}
				eleCoalChange = addComma(eleCoalChange);
				financial_index_standard_coal_consumption_rate_increase_or_decrease_table_value
						.setText(eleCoalChange);
			} else {
				financial_index_standard_coal_consumption_rate_increase_or_decrease_table_value
						.setText(getResources().getString(R.string.table_no_data));
			}
			// Same ratio rule as the other Percent keys: the fraction is multiplied by 100,
			// formatted and followed by "%".
			if (!isNull(dataJsonObject.getString("eleCoalPercent"))) {
				String eleCoalPercent = dataJsonObject
						.getString("eleCoalPercent");
				float eleCoalPercent_f = Float.parseFloat(eleCoalPercent);
				if (eleCoalPercent_f < 0) {
					financial_index_standard_coal_consumption_rate_increase_or_decrease_percentage_table_value
							.setTextColor(getResources().getColor(R.color.red));
				}
				eleCoalPercent = addComma(eleCoalPercent);
				financial_index_standard_coal_consumption_rate_increase_or_decrease_percentage_table_value
						.setText(StringUtil.formatTwo(eleCoalPercent_f * 100)
								+ "%");
			} else {
				financial_index_standard_coal_consumption_rate_increase_or_decrease_percentage_table_value
						.setText(getResources().getString(R.string.table_no_data));
			}
		} catch (JSONException e) {
			// A JSONException from parsing or from a missing key lands here. The trace is printed,
			// and cells already written by this call keep their new text.
			e.printStackTrace();
		}
	}

	/**
	 * 判断值是否为空（去除其中的 "null" 后为空即视为空）
	 */
	private boolean isNull(String data) {
		// Every occurrence of "null" is removed before the empty test. So "null" and "nullnull"
		// count as empty, while "12null" becomes "12" and counts as present.
		return TextUtils.isEmpty(data.replace("null", "")); // 去除字符串中的null字符串
	}

	/**
	 * Inserts a comma every three digits in the integer part, leaving a leading "-" and everything
	 * after the first "." untouched. Worked example: "-1234567.89" loses its sign, splits into
	 * "1234567" and "89", groups to "1,234,567" and returns "-1,234,567.89".
	 */
	private static String addComma(String str) {
		// 负号单独处理，只对数字部分分组
		String sign = "";
		// The minus is stripped so it is not grouped like a digit. Without this, "-123456"
		// reversed is "654321-", which would group as "654,321,-" and come back as "-,123,456".
		if (str.startsWith("-")) {
			sign = "-";
			str = str.substring(1);
		}
		// Splits on a literal dot, which the regex needs escaped. Input without a dot yields one
		// element, so ary[0] is always the integer part. Split also drops trailing empty strings,
		// so "5." comes back as "5".
		String[] ary = str.split("\\.");
		// 整数部分倒序后每三位插入一个逗号
		String reverseStr = new StringBuilder(ary[0]).reverse().toString();
		// Collects the reversed digits with commas between three-digit groups; it is reversed back
		// afterwards.
		String strTemp = "";
		// i counts three-digit groups, not characters. For any non-empty input the break below
		// ends the loop before i reaches the length, and an empty integer part skips the loop
		// entirely.
		for (int i = 0; i < reverseStr.length(); i++) {
			// When fewer than three characters remain, the tail is appended without a comma and
			// the loop stops. For "7654321" (that is "1234567" reversed), the groups "765," and
			// "432," are followed by the tail "1".
			if (i * 3 + 3 > reverseStr.length()) {
				strTemp += reverseStr.substring(i * 3, reverseStr.length());
				break;
			}
			// A full group is always followed by a comma, even when it is the last one; the check
			// after the loop removes that trailing comma.
			strTemp += reverseStr.substring(i * 3, i * 3 + 3) + ",";
		}
		// Lengths that are multiples of three leave a trailing comma: "654321" gives "654,321,"
		// plus an empty tail, so the last comma is cut here before reversing back to "123,456".
		if (strTemp.endsWith(",")) {
			strTemp = strTemp.substring(0, strTemp.length() - 1);
		}
		// Reversing again restores digit order, with commas placed every three digits counted from
		// the right.
		String resultStr = new StringBuilder(strTemp).reverse().toString();
		// Only ary[1], the text between the first and second dot, is re-attached after a single
		// ".".
		if (ary.length > 1) {
			resultStr = resultStr + "." + ary[1];
		}
		// An empty integer part passes through unchanged, so ".5" returns ".5", and "-.5" returns
		// "-.5".
		return sign + resultStr;
	}

	/**
	 * Pairs with addActivity in onCreate, so ExitApp no longer holds this activity once it is
	 * destroyed.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ExitApp.getInstance().removeActivity(this);
	}
}
