/*
 * Shows a two-row financial table on a full-screen page, filling it from a JSON string that
 * arrives as the data intent extra. onCreate injects the layout and views and wires the back area.
 * onStart re-reads the extra each time and calls fillValue, which fills five cells per row from
 * month, year, Col, Change and Percent keys. Amounts are grouped with commas by addComma, ratios
 * are scaled by 100 and shown with a percent sign, and negative values turn red. A missing value,
 * or the text null, shows the no-data string instead.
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

@ContentView(R.layout.financial_index_total_profit)
public class TotalProfitActivity extends Activity{
  
  /**
   * Loaded in onCreate from SystemHelper under the key currentDoctor, falling back to a fresh
   * EbUser when nothing is stored.
   */
  private EbUser userModel;
  
  /**
   * Shared helper obtained in onCreate; in this class it is used only to switch the window to full
   * screen.
   */
  private CommonFields commonFields;
  
  /**
   * Raw JSON text from the data intent extra; reassigned on every onStart and parsed again by
   * fillValue.
   */
  private String dataString;
  
  @ViewInject(R.id.title_left_ll)
  private LinearLayout title_left_ll;
  
  @ViewInject(R.id.title_left_img)
  private ImageView title_left_img;
  
  @ViewInject(R.id.title_left_txt)
  private TextView title_left_txt;
  
  @ViewInject(R.id.title_middle_title)
  private TextView title_middle_title;

  // 所得税费用
  @ViewInject(R.id.financial_index_income_tax_cost_month_table_value)
  private TextView financial_index_income_tax_cost_month_table_value;

  /**
   * The five cells of this row are filled from taxesM, taxesY, taxesCol, taxesChange and
   * taxesPercent, in the order the fields are declared.
   */
  @ViewInject(R.id.financial_index_income_tax_cost_year_table_value)
  private TextView financial_index_income_tax_cost_year_table_value;

  @ViewInject(R.id.financial_index_income_tax_cost_last_year_table_value)
  private TextView financial_index_income_tax_cost_last_year_table_value;

  @ViewInject(R.id.financial_index_income_tax_cost_increase_or_decrease_table_value)
  private TextView financial_index_income_tax_cost_increase_or_decrease_table_value;

  @ViewInject(R.id.financial_index_income_tax_cost_increase_or_decrease_percentage_table_value)
  private TextView financial_index_income_tax_cost_increase_or_decrease_percentage_table_value;

  // 少数股东损益
  @ViewInject(R.id.financial_index_minority_interest_month_table_value)
  private TextView financial_index_minority_interest_month_table_value;

  /**
   * The five cells of this row are filled from fewholderM, fewholderY, fewholderCol,
   * fewholderChange and fewholderPercent.
   */
  @ViewInject(R.id.financial_index_minority_interest_year_table_value)
  private TextView financial_index_minority_interest_year_table_value;

  @ViewInject(R.id.financial_index_minority_interest_last_year_table_value)
  private TextView financial_index_minority_interest_last_year_table_value;

  @ViewInject(R.id.financial_index_minority_interest_increase_or_decrease_table_value)
  private TextView financial_index_minority_interest_increase_or_decrease_table_value;

  @ViewInject(R.id.financial_index_minority_interest_increase_or_decrease_percentage_table_value)
  private TextView financial_index_minority_interest_increase_or_decrease_percentage_table_value;


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    commonFields = CommonFields.getInstance(this);
    commonFields.setFullScreen();
    // Registers the screen with the ExitApp list; onDestroy removes it, so the two calls must stay
    // paired.
    ExitApp.getInstance().addActivity(this);
    // Injection applies the @ContentView layout and fills every @ViewInject field, so it must run
    // before initUI touches any view.
    x.view().inject(this);
    userModel = (EbUser) SystemHelper.getObject(this, "currentDoctor",
        new EbUser());
    initUI();
  }
  
  @Override
  protected void onStart() {
    super.onStart();
    // Reading the extra here rather than in onCreate means the table is parsed and filled again
    // each time the screen becomes visible.
    Intent intent = getIntent();
    if (intent != null) {
      dataString = intent.getStringExtra("data");
    }
    fillValue();
  }

  /**
   * 
   * 初始化界面.
   * 
   */
  private void initUI() {
    title_middle_title.setText("利润总额");
    title_left_img.setVisibility(View.VISIBLE);
    // The whole left title area, not only the arrow image, closes the screen.
    title_left_ll.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
  }
  
  /**
   * 填充数值.
   */
  private void fillValue() {
    // One try block covers all ten cells: getString throws JSONException for a missing key, so the
    // first absent key leaves that cell and every later one unfilled, and only a stack trace is
    // printed.
    try {
      JSONObject dataJsonObject = new JSONObject(dataString);
      // getString returns a JSON null as the text null, which isNull treats as empty, so such a
      // value shows the no-data string.
      if (!isNull(dataJsonObject.getString("taxesM"))) {
        String valueString = dataJsonObject.getString("taxesM");
        // The float is only used for the sign test; the text shown is built from the original
        // string, so digits are not rounded through float precision.
        float value_f = Float.parseFloat(valueString);
        if (value_f < 0) {
          financial_index_income_tax_cost_month_table_value.setTextColor(getResources()
              .getColor(R.color.red));
        }
        // For example, a taxesM of -1234567.89 is shown in red as -1,234,567.89.
        financial_index_income_tax_cost_month_table_value.setText(TotalProfitActivity.addComma(valueString));
      } else {
        financial_index_income_tax_cost_month_table_value.setText(getResources().getString(
            R.string.table_no_data));
      }
      if (!isNull(dataJsonObject.getString("taxesY"))) {
        String valueString = dataJsonObject.getString("taxesY");
        float value_f = Float.parseFloat(valueString);
        if (value_f < 0) {
          financial_index_income_tax_cost_year_table_value.setTextColor(getResources().getColor(
              R.color.red));
        }
        financial_index_income_tax_cost_year_table_value.setText(TotalProfitActivity.addComma(valueString));
      } else {
        financial_index_income_tax_cost_year_table_value.setText(getResources().getString(
            R.string.table_no_data));
      }
      if (!isNull(dataJsonObject.getString("taxesCol"))) {
        String valueString = dataJsonObject.getString("taxesCol");
        float value_f = Float.parseFloat(valueString);
        if (value_f < 0) {
         financial_index_income_tax_cost_last_year_table_value.setTextColor(getResources().getColor(
             R.color.red));
        }
        financial_index_income_tax_cost_last_year_table_value.setText(TotalProfitActivity.addComma(valueString));
      } else {
       financial_index_income_tax_cost_last_year_table_value.setText(getResources().getString(
            R.string.table_no_data));
      }
      if (!isNull(dataJsonObject.getString("taxesChange"))) {
        String valueString = dataJsonObject.getString("taxesChange");
        float value_f = Float.parseFloat(valueString);
        if (value_f < 0) {
          financial_index_income_tax_cost_increase_or_decrease_table_value.setTextColor(getResources().getColor(
              R.color.red));
        }
        financial_index_income_tax_cost_increase_or_decrease_table_value.setText(TotalProfitActivity.addComma(valueString));
      } else {
        financial_index_income_tax_cost_increase_or_decrease_table_value.setText(getResources().getString(
            R.string.table_no_data));
      }
      if (!isNull(dataJsonObject.getString("taxesPercent"))) {
        String valueString = dataJsonObject.getString("taxesPercent");
        float value_f = Float.parseFloat(valueString);
        if (value_f < 0) {
          financial_index_income_tax_cost_increase_or_decrease_percentage_table_value.setTextColor(getResources().getColor(
              R.color.red));
        }
        TotalProfitActivity.addComma(valueString);
        // The ratio is a fraction: 0.1234 is scaled to about 12.34, passed to
        // StringUtil.formatTwo, and a percent sign is appended.
        financial_index_income_tax_cost_increase_or_decrease_percentage_table_value.setText(StringUtil.formatTwo(
            value_f * 100) + "%");
      } else {
        financial_index_income_tax_cost_increase_or_decrease_percentage_table_value.setText(getResources().getString(
            R.string.table_no_data));
      }
      // The rows use identical steps, so a change to formatting or colouring has to be made in all
      // ten blocks.
      if (!isNull(dataJsonObject.getString("fewholderM"))) {
        String valueString = dataJsonObject.getString("fewholderM");
        float value_f = Float.parseFloat(valueString);
        if (value_f < 0) {
          financial_index_minority_interest_month_table_value.setTextColor(getResources().getColor(
              R.color.red));
        }
        financial_index_minority_interest_month_table_value.setText(TotalProfitActivity.addComma(valueString));
      } else {
        financial_index_minority_interest_month_table_value.setText(getResources().getString(
            R.string.table_no_data));
      }
      if (!isNull(dataJsonObject.getString("fewholderY"))) {
        String valueString = dataJsonObject.getString("fewholderY");
        float value_f = Float.parseFloat(valueString);
        if (value_f < 0) {
          financial_index_minority_interest_year_table_value.setTextColor(getResources().getColor(
              R.color.red));
        }
        financial_index_minority_interest_year_table_value.setText(TotalProfitActivity.addComma(valueString));
      } else {
        financial_index_minority_interest_year_table_value.setText(getResources().getString(
            R.string.table_no_data));
      }
      if (!isNull(dataJsonObject.getString("fewholderCol"))) {
        String valueString = dataJsonObject.getString("fewholderCol");
        float value_f = Float.parseFloat(valueString);
        if (value_f < 0) {
          financial_index_minority_interest_last_year_table_value.setTextColor(getResources().getColor(
              R.color.red));
        }
        financial_index_minority_interest_last_year_table_value.setText(TotalProfitActivity.addComma(valueString));
      } else {
        financial_index_minority_interest_last_year_table_value.setText(getResources().getString(
            R.string.table_no_data));
      }
      if (!isNull(dataJsonObject.getString("fewholderChange"))) {
        String valueString = dataJsonObject.getString("fewholderChange");
        float value_f = Float.parseFloat(valueString);
        if (value_f < 0) {
          financial_index_minority_interest_increase_or_decrease_table_value.setTextColor(getResources().getColor(
              R.color.red));
        }
        financial_index_minority_interest_increase_or_decrease_table_value.setText(TotalProfitActivity.addComma(valueString));
      } else {
        financial_index_minority_interest_increase_or_decrease_table_value.setText(getResources().getString(
            R.string.table_no_data));
      }
      if (!isNull(dataJsonObject.getString("fewholderPercent"))) {
        String valueString = dataJsonObject.getString("fewholderPercent");
        float value_f = Float.parseFloat(valueString);
        if (value_f < 0) {
          financial_index_minority_interest_increase_or_decrease_percentage_table_value.setTextColor(getResources().getColor(
              R.color.red));
        }
        // As in the tax row, the ratio skips comma grouping and is scaled by 100 before
        // formatting.
        financial_index_minority_interest_increase_or_decrease_percentage_table_value.setText(StringUtil.formatTwo(
            value_f * 100) + "%");
      } else {
        financial_index_minority_interest_increase_or_decrease_percentage_table_value.setText(getResources().getString(
            R.string.table_no_data));
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }
  
  /**
   * 判断空.
   */
  private boolean isNull(String data) {
    // Removes every occurrence of null and tests for empty text, so empty, null and nullnull all
    // count as no data while -0.5 does not; the argument must not be null.
    return TextUtils.isEmpty(data.replace("null", ""));
  }

  /**
   * 每三位加逗号.
   */
  private static String addComma(String str) {
    // Splits at the decimal point; only the integer part is grouped, and only ary[1], the first
    // fractional part, is appended unchanged.
    String[] ary = str.split("\\.");
    // keep the sign out of the digit grouping
    String sign = "";
    if (ary[0].startsWith("-")) {
      sign = "-";
      ary[0] = ary[0].substring(1);
    }
    // Grouping runs on the reversed digits so that groups of three start from the ones place.
    String reverseStr = new StringBuilder(ary[0]).reverse().toString();
    String strTemp = "";
    // Trace for 1234567: reversed 7654321 gives 765, then 432, then the short tail 1 ends the
    // loop, giving 765,432,1.
    for (int i = 0; i < reverseStr.length(); i++) {
        if (i * 3 + 3 > reverseStr.length()) {
            strTemp += reverseStr.substring(i * 3, reverseStr.length());
            break;
        }
        strTemp += reverseStr.substring(i * 3, i * 3 + 3) + ",";
    }
    // When the digit count is a multiple of three the loop leaves a trailing comma: 123456
    // reverses to 654321 and becomes 654,321, which is trimmed here before reversing to 123,456.
    if (strTemp.endsWith(",")) {
      strTemp = strTemp.substring(0, strTemp.length() - 1);
    }
    // The sign held back earlier is restored in front, so -1234 becomes -1,234 rather than
    // -,1,234.
    String resultStr = sign + new StringBuilder(strTemp).reverse().toString();
    if (ary.length > 1) {
      resultStr += "." + ary[1];
    }
    return resultStr;
  }
  
  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Drops the screen from the ExitApp list that onCreate added it to.
    ExitApp.getInstance().removeActivity(this);
  }
  
}
