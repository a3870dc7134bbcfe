/*
 * Shows an environmental emissions screen: a header with load figures, a list of plant and unit
 * rows fetched from the server, and a WebView chart page whose URL combines the chosen day, plant
 * id, unit id and a pollutant type code. onCreate injects the views, reads the stored user and
 * endpoint URLs, builds the header and popup menu, computes today's date, then starts the
 * header-load and row-list requests. The row list comes back through the Handler into drawTable,
 * and tapping a row, a tab, the company entry or a date in the picker each update factoryId,
 * unitId, currentType or timeOfDay before calling webViewLoadData. isGshbMark, taken from the
 * user's module id, decides which ids each request carries: "1" and "2" act company-wide, "4" by
 * group and "3" for a single plant.
 */
package com.garbedor.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.garbedor.R;
import com.garbedor.adapter.EnvironmentFactoryAdapter;
import com.garbedor.http.HttpResponseHandler;
import com.garbedor.model.EbUser;
import com.garbedor.model.EnvironmentalFactoryPo;
import com.garbedor.util.CommonFields;
import com.garbedor.util.ExitApp;
import com.garbedor.util.SystemHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 环保
 */
@ContentView(R.layout.activity_environmental)
public class EnvironmentalActivity extends Activity {
    private static int LINEARLAYOUT_HIGHT = 35;
    @ViewInject(R.id.title_left_ll)
    private LinearLayout title_left_ll;
    @ViewInject(R.id.title_left_txt)
    private TextView title_left;
    @ViewInject(R.id.title_center_ll)
    private LinearLayout title_center_ll;
    @ViewInject(R.id.title_center_ll_two)
    private LinearLayout title_center_ll_two;
    @ViewInject(R.id.title_right_ll)
    private LinearLayout title_right_llLayout;
    /**
     * Entries of the popup title menu; they live in the inflated swfd_title_dialog layout, not in
     * the activity layout, so they are looked up in initDialogUI instead of being injected.
     */
    private TextView titleMenu_distribution_graph;
    private TextView titleMenu_distribution_graph_line;
    private TextView titleMenu_deptName;
    private TextView titleMenu_deptName_line;
    private TextView titleMenu_selectTime;
    /**
     * Popup menu anchored top-right, toggled by the right title button and dismissed before any of
     * its entries acts.
     */
    private Dialog titleDialog;
    @ViewInject(R.id.title_labelOne1)
    private TextView title_labelOne1;
    @ViewInject(R.id.title_valueOne1)
    private TextView title_valueOne;
    @ViewInject(R.id.title_labelOne2)
    private TextView title_labelOne2;
    @ViewInject(R.id.title_labelTwo1)
    private TextView title_labelTwo1;
    @ViewInject(R.id.title_valueTwo1)
    private TextView title_valueTwo;
    @ViewInject(R.id.title_labelTwo2)
    private TextView title_labelTwo2;
    @ViewInject(R.id.title_labelThree1)
    private TextView title_labelThree1;
    @ViewInject(R.id.title_valueThree1)
    private TextView title_valueThree;
    @ViewInject(R.id.title_labelThree2)
    private TextView title_labelThree2;
    @ViewInject(R.id.ssfh_web)
    private WebView ssfh_wView;
    @ViewInject(R.id.ssfh_tv_time)
    private TextView tv_time;
    @ViewInject(R.id.dialog_deptName)
    private LinearLayout dialog_deptName;
    @ViewInject(R.id.dialog)
    private TextView diaTextView;
    @ViewInject(R.id.activity_dialog_to_company)
    private LinearLayout to_company_ll;
    @ViewInject(R.id.activity_dialog_to_company_tv)
    private TextView to_company_tv;
    TextView tv_confirm;
    @ViewInject(R.id.environment_tab_all)
    private TextView tab_all;
    @ViewInject(R.id.environment_tab_yc)
    private TextView tab_yc;
    @ViewInject(R.id.environment_tab_SO2)
    private TextView tab_SO2;
    @ViewInject(R.id.environment_tab_NOx)
    private TextView tab_NOx;
    @ViewInject(R.id.environment_tab_zq)
    private TextView tab_zq;
    @ViewInject(R.id.environment_tab_yq)
    private TextView tab_yq;
    @ViewInject(R.id.environment_all)
    private LinearLayout environment_legend_all;
    @ViewInject(R.id.environment_other)
    private LinearLayout environment_legend_other;
    @ViewInject(R.id.environment_other_one_ll)
    private LinearLayout environment_other_one_ll;
    @ViewInject(R.id.environment_other_one_txt)
    private TextView environment_other_one_txt;
    @ViewInject(R.id.environment_other_two_ll)
    private LinearLayout environment_other_two_ll;
    @ViewInject(R.id.environment_other_two_txt)
    private TextView environment_other_two_txt;
    @ViewInject(R.id.environment_other_three_ll)
    private LinearLayout environment_other_three_ll;
    @ViewInject(R.id.environment_other_three_txt)
    private TextView environment_other_three_txt;


    /*标题管理*/
    private String path = "";
    /**
     * Endpoint for the header figures, requested by initData and used as the base in
     * getTitleDataUrl; path is the chart page loaded into the WebView.
     */
    private String titlePath = "";
    private int year;
    private int month;
    private int day;
    /**
     * Year and month part of the selected day, kept separately so timeOfDay can be built as time
     * plus "-" plus the two-digit day.
     */
    private String time = "";
    /**
     * Selected day sent as queryTime to the header request and in every chart URL; getCurrentTime
     * must set it before either is built.
     */
    private String timeOfDay = "";
    /**
     * Progress dialog created in initUI and handed to the row-list response handler.
     */
    private ProgressDialog dialog;
    /**
     * Module id of the logged-in user; the code branches on "1"/"2", "4" and "3", and any other
     * value adds no id parameter to the requests.
     */
    private String isGshbMark = "1";


    @ViewInject(R.id.gdlist)
    private ListView environmentFactoryListView;
    /**
     * Rows shown by the list; the same list object is given to the adapter in init and refilled in
     * place by drawTable.
     */
    ArrayList<EnvironmentalFactoryPo> listinfos;
    private EnvironmentFactoryAdapter environmentFactoryAdapter;
    private CommonFields commonFields;
    /**
     * Raw JSON array text of the row list, written by the network callback and read by drawTable
     * when the Handler message is processed.
     */
    private String contentString = "";
    private EbUser userModel;
    private String factoryName = "";
    /**
     * Current plant and unit selection; empty strings are still appended to the chart URL, so the
     * server receives empty ids.
     */
    private String factoryId = "";
    private String unitId = "";
    /**
     * Chart type code sent as type: "1" all, "2" smoke dust, "3" SO2, "4" NOx, "5" steam, "6" flue
     * gas, matching the six tabs.
     */
    private String currentType = "1";
    /**
     * Set by onReceivedError and reset by webViewLoadData, so a failed load keeps the WebView
     * hidden even though onPageFinished still fires.
     */
    private boolean isError = false;

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Back in the title bar clears the plant selection before closing the screen.
            if (v.getId() == R.id.title_left_ll) {
                factoryId = "";
                finish();
            } else if (v.getId() == R.id.title_right_ll) {
                // The right title button first hides the unit panel so the menu does not sit on
                // top of it, then toggles the menu.
                if (dialog_deptName.getVisibility() == View.VISIBLE) {
                    dialog_deptName.setVisibility(View.GONE);
                }
                if (titleDialog.isShowing()) {
                    titleDialog.dismiss();
                } else {
                    // Only mark "3" hides the choose-unit entry and its divider before showing the
                    // menu; nothing here makes them visible again, so once hidden they stay
                    // hidden.
                    if ("1".equals(isGshbMark) || "2".equals(isGshbMark)) {

                    } else {
                        if ("4".equals(isGshbMark)) {

                        } else {
                            if ("3".equals(isGshbMark)) {
                                titleMenu_deptName.setVisibility(View.GONE);
                                titleMenu_deptName_line.setVisibility(View.GONE);
                            }
                        }
                    }

                    titleDialog.show();
                }
            } else if (v.getId() == R.id.ssfh_title_dialog_deptName) {
                titleDialog.dismiss();
                if (dialog_deptName.getVisibility() == View.GONE) {
                    dialog_deptName.setVisibility(View.VISIBLE);
                } else {
                    dialog_deptName.setVisibility(View.GONE);
                }
            } else if (v.getId() == R.id.ssfh_title_dialog_selectTime) {
                // Date entry closes the menu and opens the date picker, whose callback reloads the
                // chart.
                titleDialog.dismiss();
                showdateDialog();
            } else if (v.getId() == R.id.environment_tab_all) {
                // Each tab hides the unit panel, sets currentType, swaps the legend, gives only
                // the chosen tab the highlighted background, then reloads the chart for the same
                // day.
                if (dialog_deptName.getVisibility() == View.VISIBLE) {
                    dialog_deptName.setVisibility(View.GONE);
                }
                currentType = "1";
                environment_legend_other.setVisibility(View.GONE);
                // The all tab uses its own legend block; the five other tabs share one block whose
                // labels and rows they rewrite.
                environment_legend_all.setVisibility(View.VISIBLE);

                tab_all.setBackgroundResource(R.drawable.environment_circle_tab_all_select_shape);
                tab_yc.setBackgroundResource(R.color.transparent);
                tab_SO2.setBackgroundResource(R.color.transparent);
                tab_NOx.setBackgroundResource(R.color.transparent);
                tab_zq.setBackgroundResource(R.color.transparent);
                tab_yq.setBackgroundResource(R.color.transparent);
                webViewLoadData(timeOfDay);
            } else if (v.getId() == R.id.environment_tab_yc) {
                if (dialog_deptName.getVisibility() == View.VISIBLE) {
                    dialog_deptName.setVisibility(View.GONE);
                }
                currentType = "2";
                environment_legend_all.setVisibility(View.GONE);
                environment_legend_other.setVisibility(View.VISIBLE);
                // Smoke dust shows three legend rows: emission amount, mean concentration and
                // converted mean concentration.
                environment_other_one_ll.setVisibility(View.VISIBLE);
                environment_other_one_txt.setText("烟尘排放量");
                environment_other_two_ll.setVisibility(View.VISIBLE);
                environment_other_two_txt.setText("烟尘浓度平均值");
                environment_other_three_ll.setVisibility(View.VISIBLE);
                environment_other_three_txt.setText("烟尘浓度折算平均值");

                tab_all.setBackgroundResource(R.color.transparent);
                tab_yc.setBackgroundResource(R.drawable.environment_circle_tab_other_shape);
                tab_SO2.setBackgroundResource(R.color.transparent);
                tab_NOx.setBackgroundResource(R.color.transparent);
                tab_zq.setBackgroundResource(R.color.transparent);
                tab_yq.setBackgroundResource(R.color.transparent);
                webViewLoadData(timeOfDay);

            } else if (v.getId() == R.id.environment_tab_SO2) {
                if (dialog_deptName.getVisibility() == View.VISIBLE) {
                    dialog_deptName.setVisibility(View.GONE);
                }
                currentType = "3";
                environment_legend_all.setVisibility(View.GONE);
                environment_legend_other.setVisibility(View.VISIBLE);
                environment_other_one_ll.setVisibility(View.VISIBLE);
                environment_other_one_txt.setText("SO2排放量");
                environment_other_two_ll.setVisibility(View.VISIBLE);
                environment_other_two_txt.setText("SO2浓度平均值");
                environment_other_three_ll.setVisibility(View.VISIBLE);
                environment_other_three_txt.setText("SO2浓度折算平均值");

                tab_all.setBackgroundResource(R.color.transparent);
                tab_yc.setBackgroundResource(R.color.transparent);
                tab_SO2.setBackgroundResource(R.drawable.environment_circle_tab_other_shape);
                tab_NOx.setBackgroundResource(R.color.transparent);
                tab_zq.setBackgroundResource(R.color.transparent);
                tab_yq.setBackgroundResource(R.color.transparent);
                webViewLoadData(timeOfDay);
            } else if (v.getId() == R.id.environment_tab_NOx) {
                if (dialog_deptName.getVisibility() == View.VISIBLE) {
                    dialog_deptName.setVisibility(View.GONE);
                }
                currentType = "4";
                environment_legend_all.setVisibility(View.GONE);
                environment_legend_other.setVisibility(View.VISIBLE);
                environment_other_one_ll.setVisibility(View.VISIBLE);
                environment_other_one_txt.setText("NOx排放量");
                environment_other_two_ll.setVisibility(View.VISIBLE);
                environment_other_two_txt.setText("NOx浓度平均值");
                environment_other_three_ll.setVisibility(View.VISIBLE);
                environment_other_three_txt.setText("NOx浓度折算平均值");

                tab_all.setBackgroundResource(R.color.transparent);
                tab_yc.setBackgroundResource(R.color.transparent);
                tab_SO2.setBackgroundResource(R.color.transparent);
                tab_NOx.setBackgroundResource(R.drawable.environment_circle_tab_other_shape);
                tab_zq.setBackgroundResource(R.color.transparent);
                tab_yq.setBackgroundResource(R.color.transparent);
                webViewLoadData(timeOfDay);
            } else if (v.getId() == R.id.environment_tab_zq) {
                if (dialog_deptName.getVisibility() == View.VISIBLE) {
                    dialog_deptName.setVisibility(View.GONE);
                }
                // Steam has a single legend row, so rows two and three are hidden; a later tab
                // that needs them sets them visible again.
                currentType = "5";
                environment_legend_all.setVisibility(View.GONE);
                environment_legend_other.setVisibility(View.VISIBLE);
                environment_other_one_ll.setVisibility(View.VISIBLE);
                environment_other_one_txt.setText("蒸汽流速平均值");
                environment_other_two_ll.setVisibility(View.GONE);
                environment_other_three_ll.setVisibility(View.GONE);

                tab_all.setBackgroundResource(R.color.transparent);
                tab_yc.setBackgroundResource(R.color.transparent);
                tab_SO2.setBackgroundResource(R.color.transparent);
                tab_NOx.setBackgroundResource(R.color.transparent);
                tab_zq.setBackgroundResource(R.drawable.environment_circle_tab_other_shape);
                tab_yq.setBackgroundResource(R.color.transparent);
                webViewLoadData(timeOfDay);
            } else if (v.getId() == R.id.environment_tab_yq) {
                if (dialog_deptName.getVisibility() == View.VISIBLE) {
                    dialog_deptName.setVisibility(View.GONE);
                }
                // Flue gas shows two legend rows, flow speed and temperature, and hides the third.
                currentType = "6";
                environment_legend_all.setVisibility(View.GONE);
                environment_legend_other.setVisibility(View.VISIBLE);
                environment_other_one_ll.setVisibility(View.VISIBLE);
                environment_other_one_txt.setText("烟气流速平均值");
                environment_other_two_ll.setVisibility(View.VISIBLE);
                environment_other_two_txt.setText("烟气温度平均值");
                environment_other_three_ll.setVisibility(View.GONE);

                tab_all.setBackgroundResource(R.color.transparent);
                tab_yc.setBackgroundResource(R.color.transparent);
                tab_SO2.setBackgroundResource(R.color.transparent);
                tab_NOx.setBackgroundResource(R.color.transparent);
                tab_zq.setBackgroundResource(R.color.transparent);
                // This tab gets its own highlighted shape instead of the shared one used by the
                // middle four tabs.
                tab_yq.setBackgroundResource(R.drawable.environment_circle_tab_yq_shape);
                webViewLoadData(timeOfDay);
            }
        }
    };

    private float valueOne;
    private float valueTwo;

    /**
     * Created on the main thread, so its messages run on the main looper; drawTable therefore
     * parses and fills the list on the UI thread, after onCreate has returned.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            drawTable();

        }
    };

    private boolean isFirst = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full-screen is requested both through CommonFields and directly on the window.
        commonFields = CommonFields.getInstance(this);
        commonFields.setFullScreen();
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ExitApp.getInstance().addActivity(this);
        // View injection has to come before initUI and every other step that touches the annotated
        // fields.
        x.view().inject(this);
        // User stored under the key "currentDoctor", with a new EbUser as the fallback object.
        this.userModel = (EbUser) SystemHelper.getObject(this, "currentDoctor", new EbUser());
        this.path = this.commonFields.getURL("URL_ENVIRONMENT_COMPANY");
        this.titlePath = this.commonFields.getURL("URL_ENVIRONMENT_TITLE");
        isGshbMark = this.userModel.getModuleId();
        initUI();
        // Menu views are created here, before onResume registers click listeners on them.
        initDialogUI();
        // Must run before getTitleCurrentLoad, which sends timeOfDay as queryTime, and before any
        // page load, which puts timeOfDay in the URL.
        getCurrentTime();
        // Nothing in onCreate loads a chart page; the WebView stays empty until a tab, a date, a
        // row or the company entry is chosen.
        getTitleCurrentLoad();
        setWebView();
        initDataDepts();
        // The list and adapter are created after initDataDepts starts its request; the response
        // only reaches drawTable through the Handler, which runs after onCreate returns, so
        // listinfos exists by then.
        init();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Listeners are set again on every resume; the distribution-graph entry is registered but
        // matches no branch in onClickListener.
        setOnClickListener(new View[]{title_left_ll, title_right_llLayout, titleMenu_distribution_graph, titleMenu_deptName, titleMenu_selectTime, tab_all, tab_yc, tab_SO2, tab_NOx, tab_zq, tab_yq});
    }

    private void init() {
        listinfos = new ArrayList<EnvironmentalFactoryPo>();
        environmentFactoryAdapter = new EnvironmentFactoryAdapter(listinfos, this);
        environmentFactoryListView.setAdapter(environmentFactoryAdapter);
    }

    /**
     * A null list is ignored; drawTable passes listinfos itself, so the adapter is given the same
     * object it was built with.
     */
    private void refresh(List<EnvironmentalFactoryPo> items) {
        if (items != null) {
            environmentFactoryAdapter.setItems(items);
            environmentFactoryAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 初始化UI
     */
    @SuppressWarnings("deprecation")
    private void initUI() {
        // Swaps the centre title for the two-line header with three label/value groups.
        title_center_ll.setVisibility(View.GONE);
        title_center_ll_two.setVisibility(View.VISIBLE);
        this.title_left.setText("公司合并");
        this.title_labelOne1.setText("负荷:");
        this.title_valueOne.setText(" ");
        // Padding of 10dp on each side separates the red value from its label and unit.
        this.title_valueOne.setPadding(commonFields.dip2px(10), 0, commonFields.dip2px(10), 0);
        this.title_valueOne.setTextColor(getResources().getColor(R.color.red));
        this.title_labelOne2.setText("MW");
        this.title_labelTwo1.setText("SO2:");
        // The second group (SO2 count) stays hidden; initData still writes into its value view.
        this.title_labelTwo1.setVisibility(View.GONE);
        this.title_valueTwo.setText("0");
        this.title_valueTwo.setVisibility(View.GONE);
        this.title_labelTwo2.setText("次");
        this.title_labelTwo2.setVisibility(View.INVISIBLE);
        this.title_labelThree1.setText("负荷率:");
        this.title_valueThree.setText(" ");
        this.title_valueThree.setPadding(commonFields.dip2px(10), 0, commonFields.dip2px(10), 0);
        this.title_valueThree.setTextColor(getResources().getColor(R.color.red));
        this.title_labelThree2.setText("%");

        // Indeterminate is false and cancelable is true, so Back dismisses it, while touching
        // outside does not.
        dialog = ProgressDialog.show(this, "", "正在加载,请稍后...", false, true);
        dialog.setCanceledOnTouchOutside(false);

        // The unit panel with the row list starts open so the user can pick a plant first.
        if (dialog_deptName.getVisibility() == View.GONE) {
            dialog_deptName.setVisibility(View.VISIBLE);
        }

        // Load-rate group and menu button stay hidden until a row is chosen; the item click
        // listener shows them.
        title_labelTwo2.setVisibility(View.GONE);
        title_labelThree1.setVisibility(View.GONE);
        title_valueThree.setVisibility(View.GONE);
        title_labelThree2.setVisibility(View.GONE);
        title_right_llLayout.setVisibility(View.GONE);
    }

    /**
     * Binds the one shared listener to every given view; onClick tells them apart by view id.
     */
    private void setOnClickListener(View... views) {
        for (View view : views) {
            view.setOnClickListener(this.onClickListener);
        }
    }

    private void initDialogUI() {
        View view = View.inflate(this, R.layout.swfd_title_dialog, null);
        this.titleMenu_distribution_graph = ((TextView) view.findViewById(R.id.ssfh_title_dialog_distribution_graph));
        // The distribution-graph entry and its divider are hidden, leaving unit and date in the
        // menu.
        this.titleMenu_distribution_graph.setVisibility(View.GONE);
        this.titleMenu_distribution_graph_line = ((TextView) view.findViewById(R.id.ssfh_title_dialog_distribution_graph_line));
        this.titleMenu_distribution_graph_line.setVisibility(View.GONE);
        this.titleMenu_deptName = ((TextView) view.findViewById(R.id.ssfh_title_dialog_deptName));
        this.titleMenu_deptName.setText("选择单位");
        this.titleMenu_deptName_line = ((TextView) view.findViewById(R.id.ssfh_title_dialog_deptName_line));
        this.titleMenu_selectTime = ((TextView) view.findViewById(R.id.ssfh_title_dialog_selectTime));
        this.titleDialog = new Dialog(this, R.style.title_dialog);
        this.titleDialog.setContentView(view);

        this.titleDialog.setCanceledOnTouchOutside(true);
        // The layout params exist because setContentView attached the view; the menu is fixed at
        // 100dp wide.
        ViewGroup.LayoutParams menuParams = view.getLayoutParams();
        menuParams.width = commonFields.dip2px(100);
        Window dialogWindow = this.titleDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // With right gravity, x counts from the right edge, so the menu sits 10dp from the right
        // and 48dp below the top.
        dialogWindow.setGravity(Gravity.TOP | Gravity.RIGHT);
        lp.x = commonFields.dip2px(10);
        lp.y = commonFields.dip2px(48);
    }

    private void setWebView() {
        // JavaScript and wide viewport let the chart page script and scale itself; the transparent
        // background lets the activity layout show through.
        this.ssfh_wView.getSettings().setJavaScriptEnabled(true);
        this.ssfh_wView.getSettings().setLoadWithOverviewMode(true);
        this.ssfh_wView.getSettings().setUseWideViewPort(true);
        this.ssfh_wView.getSettings().setDefaultTextEncodingName("utf-8");
        this.ssfh_wView.getSettings().setAllowFileAccess(true);
        this.ssfh_wView.setBackgroundColor(Color.TRANSPARENT);
        this.ssfh_wView.getBackground().setAlpha(0);

        this.ssfh_wView.setWebViewClient(new WebViewClient() {
            // Links followed inside the chart stay in this WebView with the default cache mode
            // instead of opening another app.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Shows the view only when no error was reported since the last webViewLoadData
                // call.
                if (!isError) {
                    ssfh_wView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // On failure the user gets an alert whose button only closes it, and the WebView
                // is hidden until the next successful load.
                ssfh_wView.removeAllViews();
                new AlertDialog.Builder(EnvironmentalActivity.this,
                        AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setTitle("提示").setIcon(
                        android.R.drawable.btn_star_big_on).setMessage(
                        "加载失败，可能网络不好，请退出，重新加载!").setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {

                            }
                        }).show();
                isError = true;
                ssfh_wView.setVisibility(View.INVISIBLE);
            }

        });

    }

    /**
     * 绑定数据到web
     *
     * @param time
     */
    private void webViewLoadData(String time) {
        // Clears the error flag first so a fresh load can become visible again.
        isError = false;
        // With nothing selected, currentType "1" and day D, the URL is path +
        // "?queryTime=D&plantInfoId=&unitId=&type=1".
        String ssfh_url = this.path + "?queryTime=" + time + "&plantInfoId=" + factoryId + "&unitId=" + unitId + "&type=" + currentType;
        this.ssfh_wView.clearView();
        this.ssfh_wView.loadUrl(ssfh_url);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ExitApp.getInstance().removeActivity(this);
    }

    private void showdateDialog() {
        // The picker opens on the stored year, month and day; those fields keep the zero-based
        // month Calendar returned, which the picker expects.
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, DatePickerDialog.THEME_HOLO_LIGHT, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                String dayString = "" + dayOfMonth;
                // The picker's month is zero-based, so it is increased before formatting; month 2
                // and day 5 give time ending in "-03" and timeOfDay ending in "-03-05".
                month += 1;
                if (month < 10) {
                    time = "" + year + "-" + "0" + month;
                } else {
                    time = "" + year + "-" + month;
                }

                if (dayOfMonth < 10) {
                    dayString = "0" + dayOfMonth;
                }
                timeOfDay = time + "-" + dayString;
                tv_time.setText(time + "-" + dayString);
                webViewLoadData(timeOfDay);
            }
        }, this.year, this.month, this.day);
        // Days after now cannot be chosen.
        datePickerDialog.getDatePicker().setMaxDate(new Date().getTime());
        datePickerDialog.show();
    }

    /**
     * Fills year, month (zero-based) and day from the current date and builds time and timeOfDay
     * with zero-padded month and day, the same format the picker callback produces.
     */
    private void getCurrentTime() {
        Calendar mycalendar = Calendar.getInstance(Locale.CHINA);
        mycalendar.setTime(new Date());
        this.year = mycalendar.get(Calendar.YEAR);
        this.month = mycalendar.get(Calendar.MONTH);
        this.day = mycalendar.get(Calendar.DAY_OF_MONTH);

        String dayString = "" + this.day;
        // Only the text uses month + 1; the field stays zero-based for the picker.
        int myMonth = month + 1;
        if (myMonth < 10) {
            this.time = "" + this.year + "-" + "0" + myMonth;
        } else {
            this.time = "" + this.year + "-" + myMonth;
        }

        if (day < 10) {
            dayString = "0" + day;
        }
        timeOfDay = time + "-" + dayString;
        this.tv_time.setText(time + "-" + dayString);
    }

    private void initDataDepts() {
        // Shows the progress dialog again before the row-list request and hands it to the response
        // handler.
        dialog.show();
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        // parametersDict is empty for company-wide marks, the group id for "4", the plant id for
        // "3", and is left out for any other mark.
        if ("1".equals(isGshbMark) || "2".equals(isGshbMark)) {
            params.put("parametersDict", "");
        } else {
            if ("4".equals(isGshbMark)) {
                params.put("parametersDict", userModel.getGroupPlantId());
            } else {
                if ("3".equals(isGshbMark)) {
                    params.put("parametersDict", userModel.getPlantInfoId());
                }
            }
        }
        String url = this.commonFields.getURL("URL_ENVIRONMENT_TABLE_DATE");
        // Timeout of 50000 ms for this request.
        client.setTimeout(50000);
        client.get(url, params, new HttpResponseHandler(this, dialog) {
            public void success(JSONObject jsonObject) {
                try {
                    // On "result" equal to "success" the data text is stored and the Handler is
                    // signalled; any other result shows a toast, and a missing key ends up in the
                    // catch.
                    if (jsonObject.getString("result").equals("success")) {
                        contentString = jsonObject.getString("data");
                        handler.sendEmptyMessage(0);
                    } else {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                Toast.makeText(EnvironmentalActivity.this, "返回错误", Toast.LENGTH_LONG).show();
                            }
                        });
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            public void error(JSONObject jsonObject) {
                Log.e("TAG", jsonObject.toString());
            }
        });
    }

    /**
     * Takes the first row as the current selection; while isFirst is true it blanks the title,
     * load and third value, otherwise it fills them from that row. An empty list changes nothing.
     */
    private void fillTitle() {
        if (listinfos.size() > 0) {
            factoryId = listinfos.get(0).getFactoryId();
            factoryName = listinfos.get(0).getFactoryName();
            unitId = listinfos.get(0).getUnitInfoId();
            EnvironmentalFactoryPo firstRow = listinfos.get(0);
            if (isFirst) {
                title_left.setText("");
                title_valueOne.setText("");
                title_valueThree.setText("");
            } else {
                title_left.setText(firstRow.getFactoryName());
                title_valueOne.setText(firstRow.getActivePower());
                title_valueThree.setText(firstRow.getLoad());
            }
        }
    }

    private void drawTable() {
        try {
            // Each element must contain plantInfo and unitInfo, both carrying id and name, plus
            // yg, fhPercent, so2, nox, yc and o2; yg becomes the active power and fhPercent the
            // load.
            JSONArray dcJson = new JSONArray(contentString);
            if (listinfos.size() >= 0) {
                // The list is always emptied before refilling, so each response replaces the rows
                // instead of appending.
                listinfos.clear();
            }
            for (int j = 0; j < dcJson.length(); j++) {
                String plantInfo = ((JSONObject) dcJson.get(j)).getString("plantInfo");
                // Reading the nested value with getString and parsing it again accepts it both as
                // a nested object and as JSON text.
                JSONObject plantInfoJsonObject = new JSONObject(plantInfo);
                String unitInfo = ((JSONObject) dcJson.get(j)).getString("unitInfo");
                JSONObject unitInfoJsonObject = new JSONObject(unitInfo);

                String plantInfoId = plantInfoJsonObject.getString("id");
                String plantInfoName = plantInfoJsonObject.getString("name");
                String unitInfoId = unitInfoJsonObject.getString("id");
                String unitInfoName = unitInfoJsonObject.getString("name");
                String activePower = ((JSONObject) dcJson.get(j)).getString("yg");
                String load = ((JSONObject) dcJson.get(j)).getString("fhPercent");
                String SO2 = ((JSONObject) dcJson.get(j)).getString("so2");
                String NOx = ((JSONObject) dcJson.get(j)).getString("nox");
                String yc = ((JSONObject) dcJson.get(j)).getString("yc");
                String O2 = ((JSONObject) dcJson.get(j)).getString("o2");
                EnvironmentalFactoryPo row = new EnvironmentalFactoryPo(plantInfoId, plantInfoName, unitInfoId, unitInfoName, SO2, NOx, yc, activePower, load, O2);
                listinfos.add(row);
            }
            refresh(listinfos);
            // Rows become clickable only after the first successful parse.
            environmentFactoryListView.setOnItemClickListener(coalFactory_list_onItemClickListener);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Bound by xUtils injection instead of the shared listener; it returns from a single plant to
     * the company or group view.
     */
    @Event(value = R.id.activity_dialog_to_company, type = View.OnClickListener.class)
    private void to_company_ll_click(View view) {
        factoryId = "";
        factoryName = "";
        unitId = "";
        if (dialog_deptName.getVisibility() == View.VISIBLE) {
            dialog_deptName.setVisibility(View.GONE);
        }
        // Title is the company label for marks "1"/"2" and the group name for "4"; for "3" it is
        // left as it was.
        if ("1".equals(isGshbMark) || "2".equals(isGshbMark)) {
            this.title_left.setText("公司合并");
        } else {
            if ("4".equals(isGshbMark)) {
                this.title_left.setText(userModel.getGroupPlantName());
            }
        }
        // initData sets factoryId to the user's own plant id before returning, so the chart URL
        // built next carries that id, or an empty one, with an empty unitId.
        initData();
        webViewLoadData(timeOfDay);
    }

    /**
     * 厂级item点击事件
     */
    private AdapterView.OnItemClickListener coalFactory_list_onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            if (dialog_deptName.getVisibility() == View.VISIBLE) {
                dialog_deptName.setVisibility(View.GONE);
            }

            // Widens the unit panel to 430dp through its existing layout params.
            ViewGroup.LayoutParams layoutParams = dialog_deptName.getLayoutParams();
            layoutParams.width = commonFields.dip2px(430);

            // Stores the chosen row's plant and unit so the chart URL and the title follow the
            // selection.
            factoryId = listinfos.get(position).getFactoryId();
            factoryName = listinfos.get(position).getFactoryName();
            unitId = listinfos.get(position).getUnitInfoId();
            EnvironmentalFactoryPo clickedRow = listinfos.get(position);
            title_valueOne.setText(clickedRow.getActivePower());
            title_valueThree.setText(clickedRow.getLoad());

            // Puts the plant name in the title and reloads the chart for the current day and tab.
            initFactoryUI();

            // Shows the load-rate group and menu button that initUI hid, so the menu can only be
            // reached after a row is chosen.
            title_labelTwo2.setVisibility(View.INVISIBLE);
            title_labelThree1.setVisibility(View.VISIBLE);
            title_valueThree.setVisibility(View.VISIBLE);
            title_labelThree2.setVisibility(View.VISIBLE);
            title_right_llLayout.setVisibility(View.VISIBLE);
        }
    };

    private void initFactoryUI() {
        title_left.setText(factoryName);
        webViewLoadData(timeOfDay);
    }

    /**
     * Requests header figures for the current day from titlePath; factoryId is reset from the
     * stored user before the id parameters are chosen.
     */
    private void initData() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("queryTime", timeOfDay);
        factoryId = this.userModel.getPlantInfoId();
        // Marks "1"/"2" send plantInfoId only when the user has one; "4" sends plantInfoId or
        // otherwise groupPlantId; "3" always sends plantInfoId.
        if ("1".equals(isGshbMark) || "2".equals(isGshbMark)) {
            if (!TextUtils.isEmpty(factoryId)) {
                params.put("plantInfoId", factoryId);
            }
        } else {
            if ("4".equals(isGshbMark)) {
                if (!TextUtils.isEmpty(factoryId)) {
                    params.put("plantInfoId", factoryId);
                } else {
                    params.put("groupPlantId", this.userModel.getGroupPlantId());
                }
            } else {
                if ("3".equals(isGshbMark)) {
                    params.put("plantInfoId", factoryId);
                }
            }
        }
        // A null dialog is passed because this request shows no progress.
        client.get(titlePath, params, new HttpResponseHandler(this, null) {
            public void success(JSONObject jsonObject) {
                try {
                    if (jsonObject.getString("result").equals("success")) {
                        final String so2 = jsonObject.getString("so2");
                        final String yc = jsonObject.getString("yc");
                        final String nox = jsonObject.getString("nox");
                        final String currentLoad = jsonObject.getString("currentLoad");
                        runOnUiThread(new Runnable() {
                            public void run() {
                                // The load goes to the first value ("负荷:" MW), so2 to the second
                                // (which stays hidden), and yc to the third, replacing any load
                                // rate text already shown.
                                title_valueOne.setText(currentLoad);
                                title_valueTwo.setText(so2);
                                title_valueThree.setText(yc);
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                Toast.makeText(EnvironmentalActivity.this, "返回错误", Toast.LENGTH_LONG).show();
                            }
                        });
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            public void error(JSONObject jsonObject) {
                Log.e("TAG", jsonObject.toString());
            }
        });

    }

    /**
     * Fetches the current load for the header on startup and writes only the first value; it also
     * resets factoryId from the stored user.
     */
    private void getTitleCurrentLoad() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("queryTime", timeOfDay);
        factoryId = this.userModel.getPlantInfoId();
        // Company-wide marks send plantPropertyId "1", "4" the group id, "3" the plant id; other
        // marks send only queryTime.
        if ("1".equals(isGshbMark) || "2".equals(isGshbMark)) {
            params.put("plantPropertyId", "1");
        } else {
            if ("4".equals(isGshbMark)) {
                params.put("groupPlantId", this.userModel.getGroupPlantId());
            } else {
                if ("3".equals(isGshbMark)) {
                    params.put("plantInfoId", factoryId);
                }
            }
        }

        // This request uses the URL_SSFH_title endpoint, a local path separate from the path
        // field.
        String path = this.commonFields.getURL("URL_SSFH_title");
        client.get(path, params, new HttpResponseHandler(this, null) {
            public void success(JSONObject jsonObject) {
                try {
                    if (jsonObject.getString("result").equals("success")) {
                        final String currentLoad = jsonObject.getString("currentLoad");
                        runOnUiThread(new Runnable() {
                            public void run() {
                                title_valueOne.setText(currentLoad);
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                Toast.makeText(EnvironmentalActivity.this, "返回错误", Toast.LENGTH_LONG).show();
                            }
                        });
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            public void error(JSONObject jsonObject) {
                Log.e("TAG", jsonObject.toString());
            }
        });
    }

    /**
     * 获取标题数据的URL
     *
     * @param plantInfoId 公司ID
     * @return 标题数据的URL
     */
    private String getTitleDataUrl(String plantInfoId) {
        // An empty or null id returns titlePath unchanged; id "7" returns titlePath +
        // "?&plantInfoId=7".
        String title_url = "";
        if (TextUtils.isEmpty(plantInfoId)) {
            title_url = this.titlePath;
        } else {
            title_url = this.titlePath + "?&plantInfoId=" + plantInfoId;
        }
        return title_url;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // Repeats from holding the key are passed on instead of finishing again.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            finish();
            handled = true;
        } else {
            // Every key other than a first Back press goes to the default handling.
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }
}
