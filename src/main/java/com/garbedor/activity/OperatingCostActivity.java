/*
 * Shows one table of operating-cost figures, where every value comes from a JSON string passed in
 * through the Intent extra "data". Each time the screen becomes visible, onStart reads the extra
 * again and fillValue parses it. Each of five text cells then shows its number with thousands
 * separators, or the "no data" string when the value is empty or JSON null. Negative values are
 * drawn in red. The last cell shows a ratio as a percentage. The activity joins ExitApp's registry
 * in onCreate and leaves it in onDestroy.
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
 * 营业总成本费用明细
 */
@ContentView(R.layout.financial_index_total_operating_cost)
public class OperatingCostActivity extends Activity {
    // 表格数据
    private String dataString;
    /**
     * The five table cells below are filled from the keys financecostM, financecostY,
     * financecostCol, financecostChange and financecostPercent, in that order.
     */
    @ViewInject(R.id.financial_index_financial_cost_month_table_value)
    private TextView financial_index_financial_cost_month_table_value;
    @ViewInject(R.id.financial_index_financial_cost_year_table_value)
    private TextView financial_index_financial_cost_year_table_value;
    @ViewInject(R.id.financial_index_financial_cost_last_year_table_value)
    private TextView financial_index_financial_cost_last_year_table_value;
    @ViewInject(R.id.financial_index_financial_cost_increase_or_decrease_table_value)
    private TextView financial_index_financial_cost_increase_or_decrease_table_value;
    @ViewInject(R.id.financial_index_financial_cost_increase_or_decrease_percentage_table_value)
    private TextView financial_index_financial_cost_increase_or_decrease_percentage_table_value;
    // 页头
    @ViewInject(R.id.title_left_txt)
    private TextView title_left_txt;
    @ViewInject(R.id.title_left_img)
    private ImageView title_left_img;
    @ViewInject(R.id.title_left_ll)
    private LinearLayout title_left_ll;
    @ViewInject(R.id.title_middle_title)
    private TextView title_middle_title;
    // 用户对象
    private EbUser userModel;
    private CommonFields commonFields;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        commonFields = CommonFields.getInstance(this);
        commonFields.setFullScreen();
        ExitApp.getInstance().addActivity(this);
        x.view().inject(this);
        userModel = (EbUser) SystemHelper.getObject(this, "currentDoctor", new EbUser());
        initUI();
    }

    /**
     * The data is read here rather than in onCreate, so the table is rebuilt every time the
     * activity comes back to the foreground.
     */
    @Override
    protected void onStart() {
        super.onStart();
        Intent intent = getIntent();
        if (intent != null) {
            // 表格数据
            dataString = intent.getStringExtra("data");
        }
        // fillValue runs even when there is no Intent, in which case dataString keeps whatever
        // value it had before.
        fillValue();
    }

    private void initUI() {
        title_middle_title.setText("营业总成本费用");
        title_left_img.setVisibility(View.VISIBLE);
        title_left_ll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                OperatingCostActivity.this.finish();
            }
        });
    }

    /**
     * Every key is read with getString, which throws JSONException if the key is missing. The
     * single catch at the end stops the whole fill, so the cells after a missing key keep their
     * layout text.
     */
    private void fillValue() {
        try {
            JSONObject dataJsonObject = new JSONObject(dataString);
            String valueString;
            float value_f;
            // A JSON null read through getString arrives as the text "null". isNull strips that
            // text, so a null value, like an empty one, takes the "no data" branch.
            if (!isNull(dataJsonObject.getString("financecostM"))) {
                valueString = dataJsonObject.getString("financecostM");
                value_f = Float.parseFloat(valueString);
                // The sign is tested on the parsed float, but the displayed text comes from the
                // original string through addComma, so no float rounding reaches the screen.
                if (value_f < 0) {
                    financial_index_financial_cost_month_table_value.setTextColor(getResources().getColor(R.color.red));
                }
                valueString = addComma(valueString);
                financial_index_financial_cost_month_table_value.setText(valueString);
            } else {
                financial_index_financial_cost_month_table_value.setText(getResources()
                        .getString(R.string.table_no_data));
            }
            if (!isNull(dataJsonObject.getString("financecostY"))) {
                valueString = dataJsonObject.getString("financecostY");
                value_f = Float.parseFloat(valueString);
                if (value_f < 0) {
                    financial_index_financial_cost_year_table_value.setTextColor(getResources().getColor(R.color.red));
                }
                valueString = addComma(valueString);
                financial_index_financial_cost_year_table_value.setText(valueString);
            } else {
                financial_index_financial_cost_year_table_value.setText(getResources()
                        .getString(R.string.table_no_data));
            }
            if (!isNull(dataJsonObject.getString("financecostCol"))) {
                valueString = dataJsonObject.getString("financecostCol");
                value_f = Float.parseFloat(valueString);
                if (value_f < 0) {
                    financial_index_financial_cost_last_year_table_value.setTextColor(getResources()
                            .getColor(R.color.red));
                }
                valueString = addComma(valueString);
                financial_index_financial_cost_last_year_table_value.setText(valueString);
            } else {
                financial_index_financial_cost_last_year_table_value.setText(getResources().getString(
                        R.string.table_no_data));
            }
            if (!isNull(dataJsonObject.getString("financecostChange"))) {
                valueString = dataJsonObject.getString("financecostChange");
                value_f = Float.parseFloat(valueString);
                if (value_f < 0) {
                    financial_index_financial_cost_increase_or_decrease_table_value.setTextColor(getResources()
                            .getColor(R.color.red));
                }
                valueString = addComma(valueString);
                financial_index_financial_cost_increase_or_decrease_table_value.setText(valueString);
            } else {
                financial_index_financial_cost_increase_or_decrease_table_value.setText(getResources().getString(
                        R.string.table_no_data));
            }
            // The percentage cell is built from the float rather than from the comma-formatted
            // string. For example, "-0.125" becomes -12.5, which goes through
            // StringUtil.formatTwo, gets "%" appended and is shown in red.
            if (!isNull(dataJsonObject.getString("financecostPercent"))) {
                valueString = dataJsonObject.getString("financecostPercent");
                valueString = addComma(valueString);
                value_f = Float.parseFloat(dataJsonObject.getString("financecostPercent"));
                financial_index_financial_cost_increase_or_decrease_percentage_table_value.setText(StringUtil
                        .formatTwo(value_f * 100) + "%");
                if (value_f < 0) {
                    financial_index_financial_cost_increase_or_decrease_percentage_table_value
                            .setTextColor(getResources().getColor(R.color.red));
                }
            } else {
                financial_index_financial_cost_increase_or_decrease_percentage_table_value.setText(getResources()
                        .getString(R.string.table_no_data));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断字符串是否为空的方法
     */
    private boolean isNull(String data) {
        // 把"null"去掉后判断是否为空
        return TextUtils.isEmpty(data.replace("null", ""));
    }

    /**
     * 每隔三位添加逗号 如：1,000,000.00
     */
    private static String addComma(String str) {
        // 负号不参与分组
        String sign = "";
        // The minus sign is removed first so it is never counted as a digit in a group, then added
        // back at the end.
        if (str.startsWith("-")) {
            sign = "-";
            str = str.substring(1);
        }
        // 将整数部分反转
        String[] ary = str.split("\\.");
        // Only the part before the first dot is grouped. Its digits are reversed so that groups of
        // three are counted from the units digit.
        String reverseStr = new StringBuilder(ary[0]).reverse().toString();
        String strTemp = "";
        // Here i counts groups, not characters. For "7654321", the loop takes "765," and then
        // "432,", and at i=2 the bound 9 > 7 takes the leftover "1" and breaks, giving
        // "765,432,1".
        for (int i = 0; i < reverseStr.length(); i++) {
            // When the length is a multiple of three, as in "654321", this branch appends the
            // empty string substring(6, 6), which leaves the trailing comma that is removed just
            // below.
            if (i * 3 + 3 > reverseStr.length()) {
                strTemp += reverseStr.substring(i * 3, reverseStr.length());
                break;
            }
            strTemp += reverseStr.substring(i * 3, i * 3 + 3) + ",";
        }
        // 位数是3的倍数时，将[789,456,] 中最后一个","去除
        if (strTemp.endsWith(",")) {
            // For "654321", this turns "654,321," into "654,321", which reverses to "123,456".
            strTemp = strTemp.substring(0, strTemp.length() - 1);
        }
        String resultStr = new StringBuilder(strTemp).reverse().toString();
        // The fraction is added back unchanged, so "-1234567.89" ends as "-1,234,567.89". A string
        // such as ".5" has an empty integer part, skips the loop and stays ".5".
        if (ary.length > 1) {
            resultStr += "." + ary[1];
        }
        return sign + resultStr;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the activity here balances the addActivity call in onCreate, so ExitApp holds
        // no reference to a destroyed screen.
        ExitApp.getInstance().removeActivity(this);
    }
}
