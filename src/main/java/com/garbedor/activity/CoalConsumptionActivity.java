/*
 * Shows coal stock and coal consumption for a company, a group or one plant: a header with two
 * figures, a WebView page for the chosen month, and a list of plants taken from nested JSON. The
 * user's module id, kept in isGshbMark, decides which of plantInfoId and groupPlantId go into each
 * request: "1"/"2" company-wide, "3" one fixed plant, "4" a group. onCreate injects views, builds
 * the header, the top-right menu and the list adapter; onStart sets yesterday as the date, then
 * loads the page and the header. factoryId, time (month) and timeOfDay (day) are shared by all
 * loaders. The plant table comes from initDataDepts, which caches the raw JSON and posts to a
 * Handler so drawTable fills the list; the tab buttons only re-read that cache.
 */
package com.garbedor.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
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
import com.garbedor.adapter.CoalFactoryAdapter;
import com.garbedor.http.HttpResponseHandler;
import com.garbedor.model.CoalFactoryPo;
import com.garbedor.model.EbUser;
import com.garbedor.util.CommonFields;
import com.garbedor.util.DensityUtil;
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
 *
 * 耗煤量
 */
@ContentView(R.layout.activity_coal_consumption)//自动设置布局
public class CoalConsumptionActivity extends Activity {
    /**
     * Base URL of the WebView page; webViewLoadData appends queryTime and either plantInfoId or
     * groupPlantId.
     */
    private String path = "";  //分公司地址
    /**
     * URL for the two header figures, queried by initData with request params rather than a built
     * query string.
     */
    private String titlePath = "";
    /**
     * Month used as queryTime for the WebView page; the date picker builds it as year, hyphen,
     * two-digit month, and setWebView takes the first seven characters of yesterday's date string.
     */
    private String time = "";
    /**
     * Full day sent as queryTime by the header and table requests.
     */
    private String timeOfDay = ""; //当前天
    /**
     * Toggled between "1" and "2" by the graph menu item to switch between the graph page and the
     * normal page.
     */
    private String isGraphFlag = "1";
    @ViewInject(R.id.ssfh_web)
    private WebView ssfh_wView;  //设置 webView
    /**
     * Drop-down menu anchored top right, built once in initDialogUI.
     */
    private Dialog titleDialog;
    /**
     * These views come from the dialog layout, not the activity layout, so they stay null until
     * initDialogUI has run.
     */
    private TextView titleMenu_distribution_graph, titleMenu_distribution_graph_line, titleMenu_deptName, titleMenu_deptName_line, titleMenu_selectTime;
    @ViewInject(R.id.title_labelOne)
    private TextView title_labelOne;

    @ViewInject(R.id.title_labelTwo)
    private TextView title_labelTwo;

    @ViewInject(R.id.title_labelThree)
    private TextView title_labelThree;

    @ViewInject(R.id.title_valueOne)
    private TextView title_value;

    @ViewInject(R.id.title_valueThree)
    private TextView title_valueThree;
    @ViewInject(R.id.title_valueTwo)
    private TextView title_valueTwo;


    @ViewInject(R.id.title_left_txt)
    private TextView title_left;

    @ViewInject(R.id.gdlist)
    private ListView coalFactoryListView;  // list 列表
    @ViewInject(R.id.title_left_ll)
    private LinearLayout title_left_ll;  //返回按钮
    @ViewInject(R.id.activity_dialog_to_company_tv)
    private TextView to_company_tv; //分公司
    @ViewInject(R.id.title_right_ll)
    private LinearLayout title_right_llLayout; //title右侧按钮
    @ViewInject(R.id.activity_dialog_to_company)
    private LinearLayout to_company_ll;
    /**
     * Index into the top-level array of contentString; 0 and 1 are set by the two upper buttons.
     */
    private int type = 0;
    /**
     * Index into the second level under the chosen type; 0, 1 and 2 are set by the three tab
     * buttons.
     */
    private int childType = 0;
    @ViewInject(R.id.dialog)
    private TextView diaTextView; // 点击显示弹出框
    @ViewInject(R.id.ssfh_tv_time)
    private TextView tv_time; // 时间
    @ViewInject(R.id.dialog_activity_hd)
    private TextView hd_tv;
    @ViewInject(R.id.dialog_activity_fd)
    private TextView fd_tv;
    @ViewInject(R.id.dialog_activity_gf)
    private TextView gf_tv;
    private String queryTime;
    @ViewInject(R.id.dialog_deptName)
    private LinearLayout dialog_deptName;
    @ViewInject(R.id.factory_name_ll)
    private LinearLayout factory_name_ll;
    /**
     * Name of the selected plant, shown in the left title by initFactoryUI.
     */
    private String factoryName = "";
    /**
     * Selected plant id; empty means the page and header are queried at company or group level.
     */
    private String factoryId = ""; //分公司 id
    private CommonFields commonFields;
    /**
     * Today's year, zero-based month (as Calendar.MONTH) and day from getCurrentTime; they are the
     * date picker's starting value.
     */
    private int year;
    private int month;
    private int day;
    /*存储数组数据*/
    private String contentString = "";
    /*线布局 高度*/
    private static int LINEARLAYOUT_HIGHT = 35;
    /**
     * Scratch values for the ratio in drawTable, overwritten for each row.
     */
    private float valueOne;
    private float valueTwo;
    /**
     * Set by onReceivedError and cleared at the start of each webViewLoadData; while true,
     * onPageFinished leaves the WebView hidden.
     */
    private boolean isError = false;
    /**
     * Backing list shared with the adapter; drawTable clears and refills it in place.
     */
    ArrayList<CoalFactoryPo> listinfos;
    private CoalFactoryAdapter coalFactoryAdapter;
    /**
     * Read from SystemHelper under the key "currentDoctor"; supplies the module id and the plant
     * and group ids and names.
     */
    private EbUser userModel;
    /*首页标记*/
    private String isGshbMark = "1";
    TextView tv_confirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        commonFields = CommonFields.getInstance(this);
        commonFields.setFullScreen();
        //初始化
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ExitApp.getInstance().addActivity(this);
        // Fills every @ViewInject field and binds the @Event methods; initUI and setWebView
        // dereference those fields, so this must come before them.
        x.view().inject(this);
        userModel = (EbUser) SystemHelper.getObject(CoalConsumptionActivity.this, "currentDoctor", new EbUser());
        path = commonFields.getURL("URL_MHCL_COMPANY");
        titlePath = commonFields.getURL("URL_MHCL_title");  //标题
        // Any value other than "1" to "4" matches none of the branches below, so titles keep their
        // layout text and no id is added to requests.
        isGshbMark = userModel.getModuleId();
        // In mode "3" initUI already calls initFactoryUI, so header and page requests are sent
        // here, before onStart sets the date.
        initUI();
        initDialogUI();
        getCurrentTime();
        init();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every return to the foreground. setWebView resets the date to yesterday and
        // reloads the page; initData then asks the header for that same day.
        setWebView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume and just sets the same listener again; the menu items exist because
        // initDialogUI ran in onCreate.
        setOnClickListener(title_left_ll, title_right_llLayout, titleMenu_distribution_graph, titleMenu_deptName, titleMenu_selectTime);
    }

    private void init() {

        DensityUtil densityUtil = new DensityUtil(this);
        densityUtil.getWidth();
        densityUtil.getHeight();
        listinfos = new ArrayList<>();
        // The adapter holds listinfos, so later changes to that list show up after
        // notifyDataSetChanged.
        coalFactoryAdapter = new CoalFactoryAdapter(listinfos, this);
        CoalConsumptionActivity.this.coalFactoryListView.setAdapter(coalFactoryAdapter);
    }

    /**
     * Hands the list to the adapter and redraws it; a null list leaves the rows as they are.
     */
    private void refresh(List<CoalFactoryPo> items) {
        if (items != null) {
            coalFactoryAdapter.setItems(items);
            coalFactoryAdapter.notifyDataSetChanged();
        }
    }

    private void initUI() {
        // Left title per mode; mode "3" fixes the plant from the user's record and loads its data
        // at once.
        if ("1".equals(isGshbMark) || "2".equals(isGshbMark)) {
            title_left.setText("公司合并");
        } else if ("4".equals(isGshbMark)) {
            title_left.setText(userModel.getGroupPlantName());
        } else if ("3".equals(isGshbMark)) {
            factoryName = userModel.getPlantInfoName();
            factoryId = userModel.getPlantInfoId();
            title_left.setText(userModel.getPlantInfoName());
            initFactoryUI();
        }
        title_labelOne.setText("当前存煤量:");
        title_value.setText("0.00");
        title_value.setTextColor(getResources().getColor(R.color.red));
        title_labelTwo.setText("万吨");
        // Field names are swapped against their roles: title_valueTwo holds the second label, and
        // title_labelThree holds the second number that initData writes.
        title_valueTwo.setText("昨日耗煤量:");
        title_valueTwo.setVisibility(View.VISIBLE);
        title_labelThree.setText("0.00");
        title_labelThree.setVisibility(View.VISIBLE);
        title_labelThree.setTextColor(getResources().getColor(R.color.red));
        title_valueThree.setVisibility(View.VISIBLE);
        title_valueThree.setText("万吨");
    }

    /**
     * Header request: queryTime is the selected day; modes "1"/"2" add plantInfoId only when a
     * plant is chosen, mode "4" falls back to groupPlantId, mode "3" always sends plantInfoId.
     */
    private void initData() {
        AsyncHttpClient client = new AsyncHttpClient();
        // getTitleDataUrl("") returns titlePath unchanged, so this logs the base URL without the
        // params.
        Log.e("TAG", getTitleDataUrl(""));
        RequestParams params = new RequestParams();  //请求参数
        params.put("queryTime", timeOfDay);
        if ("1".equals(isGshbMark) || "2".equals(isGshbMark)) {
            if (!TextUtils.isEmpty(factoryId)) {
                params.put("plantInfoId", factoryId);
            }
        } else if ("4".equals(isGshbMark)) {
            if (!TextUtils.isEmpty(factoryId)) {
                params.put("plantInfoId", factoryId);
            } else {
                params.put("groupPlantId", userModel.getGroupPlantId());
            }
        } else if ("3".equals(isGshbMark)) {
            params.put("plantInfoId", factoryId);
        }
        client.get(titlePath, params, new HttpResponseHandler(this, null) {
            @Override
            public void success(JSONObject jsonObject) {
                try {
                    Log.e("TAG", jsonObject.toString());
                    // On "success", ml goes to the stock value and hm to yesterday's consumption;
                    // a missing key throws JSONException, which the catch prints, and the header
                    // keeps its old text.
                    if (jsonObject.getString("result").equals("success")) {
                        String ml = jsonObject.getString("ml");
                        String hm = jsonObject.getString("hm");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                title_value.setText(ml);
                                title_labelThree.setText(hm);
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(CoalConsumptionActivity.this, "返回错误", Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void error(JSONObject jsonObject) {
                Log.e("TAG", jsonObject.toString());
            }
        });
    }

    private void setOnClickListener(View... views) {
        for (View view : views) {
            view.setOnClickListener(onClickListener);
        }
    }

    /**
     * 点击监听事件
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @SuppressWarnings("deprecation")
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.title_left_ll) {
                //返回按钮
                factoryId = "";
                // Clears the selected plant before leaving.
                finish();
            } else if (v.getId() == R.id.title_right_ll) {
                // Closes the company panel so it and the menu are never both open.
                if (dialog_deptName.getVisibility() == View.VISIBLE) {
                    dialog_deptName.setVisibility(View.GONE);
                }
                //右侧按钮
                if (titleDialog.isShowing()) {
                    titleDialog.dismiss();
                } else {
                    // Mode "3" hides the company-level item and its divider, since that user stays
                    // on one plant.
                    if ("1".equals(isGshbMark) || "2".equals(isGshbMark)) {
                        to_company_tv.setText("公司合并");
                    } else if ("4".equals(isGshbMark)) {
                        to_company_tv.setText(userModel.getGroupPlantName());
                    } else if ("3".equals(isGshbMark)) {
                        titleMenu_deptName.setVisibility(View.GONE);
                        titleMenu_deptName_line.setVisibility(View.GONE);
                    }
                    titleDialog.show();
                }
            } else if (v.getId() == R.id.ssfh_title_dialog_distribution_graph) {
                //切换图表
                titleDialog.dismiss();
                // The graph toggle only acts at company level; with a plant selected the menu just
                // closes.
                if (TextUtils.isEmpty(factoryId)) {
                    if (isGraphFlag == "1") {
                        isGraphFlag = "2";
                        String ssfh_url = commonFields.getURL("URL_FDSW_graph") + "?queryTime=" + time;
                        ssfh_wView.clearView();
                        ssfh_wView.loadUrl(ssfh_url);
                    } else {
                        isGraphFlag = "1";
                        webViewLoadData(time);
                    }
                }

            } else if (v.getId() == R.id.ssfh_title_dialog_deptName) {
                //到公司层级 选项
                titleDialog.dismiss();
                // Toggles the company panel and fetches the table each time, hiding included.
                if (dialog_deptName.getVisibility() == View.GONE) {
                    dialog_deptName.setVisibility(View.VISIBLE);
                } else {
                    dialog_deptName.setVisibility(View.GONE);
                }
                initDataDepts();
            } else if (v.getId() == R.id.ssfh_title_dialog_selectTime) {
                //时间选择
                titleDialog.dismiss();
                // Flag "1" means company level and "2" a selected plant; showdateDialog takes the
                // same steps for both.
                if (TextUtils.isEmpty(factoryId)) {
                    showdateDialog("1");
                } else {
                    showdateDialog("2");
                }

            }
        }
    };
    /**
     * Created during field setup on the main thread, so drawTable runs on that thread's looper
     * whichever thread sent the message; the message content is ignored.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            drawTable();
        }
    };

    private void initDialogUI() {

        //初始化dialog
        View view = View.inflate(CoalConsumptionActivity.this, R.layout.swfd_title_dialog, null);
        titleMenu_distribution_graph = (TextView) view.findViewById(R.id.ssfh_title_dialog_distribution_graph);
        // The graph item and its divider start hidden; isGraphFlag changes only through that item.
        titleMenu_distribution_graph.setVisibility(View.GONE);
        titleMenu_distribution_graph_line = (TextView) view.findViewById(R.id.ssfh_title_dialog_distribution_graph_line);
        titleMenu_distribution_graph_line.setVisibility(View.GONE);
        titleMenu_deptName = (TextView) view.findViewById(R.id.ssfh_title_dialog_deptName);
        titleMenu_deptName_line = (TextView) view.findViewById(R.id.ssfh_title_dialog_deptName_line);
        titleMenu_selectTime = (TextView) view.findViewById(R.id.ssfh_title_dialog_selectTime);
        titleDialog = new Dialog(CoalConsumptionActivity.this, R.style.title_dialog);
        titleDialog.setContentView(view); //绑定布局
        titleDialog.setCanceledOnTouchOutside(true); //外部点击取消
        ViewGroup.LayoutParams menuParams = view.getLayoutParams(); //获取参数值
        // Fixes the menu's width at 100 dp.
        menuParams.width = commonFields.dip2px(100); //宽度
        Window dialogWindow = titleDialog.getWindow();  //获取Dialog
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); //获取Dialog参数
        // With TOP|RIGHT gravity, x and y are offsets from the right and top edges: 10 dp in and
        // 48 dp down.
        dialogWindow.setGravity(Gravity.TOP | Gravity.RIGHT); //设置在右上角参数
        lp.x = commonFields.dip2px(10);
        lp.y = commonFields.dip2px(48);

    }

    /**
     * 初始化WebView
     */
    private void setWebView() {
        ssfh_wView.getSettings().setJavaScriptEnabled(true);
        ssfh_wView.getSettings().setLoadWithOverviewMode(true);
        ssfh_wView.getSettings().setUseWideViewPort(true);
        ssfh_wView.getSettings().setDefaultTextEncodingName("utf-8");

        ssfh_wView.getSettings().setAllowFileAccess(true);
		/*webview背景透明*/
        ssfh_wView.setBackgroundColor(Color.TRANSPARENT);
        ssfh_wView.getBackground().setAlpha(0);
		/*给webview设置一个加载链接*/
        ssfh_wView.setWebViewClient(new WebViewClient() {

            // Loads every navigated link in this same WebView and returns true, so links do not
            // open outside the activity.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
                view.loadUrl(url);
                return true;
            }

            // 页面加载完成
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // A load that reported an error leaves isError true, so the view stays invisible
                // after the page finishes.
                if (!isError) {
                    ssfh_wView.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Shows a one-button alert; its OK button only closes the dialog, and the WebView
                // stays hidden until the next webViewLoadData.
                ssfh_wView.removeAllViews();
                AlertDialog.Builder dialog = new AlertDialog.Builder(CoalConsumptionActivity.this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
                dialog.setTitle("提示")
                        .setIcon(android.R.drawable.btn_star_big_on)
                        .setMessage("加载失败，可能网络不好，请退出，重新加载!")
                        .setPositiveButton("确定",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        return;
                                    }
                                })
                        .show();
                isError = true;
                ssfh_wView.setVisibility(View.INVISIBLE);
            }
        });
        //默认查询昨日数据
        String yesterDay = SystemHelper.GetDateStrToDay(-1);
        // The full day goes to the header and table requests; only its first seven characters, the
        // month, go to the page.
        timeOfDay = yesterDay;
        tv_time.setText(yesterDay);
        time = yesterDay.substring(0, 7);
        webViewLoadData(time);
    }

    /**
     * Builds the page URL for the current mode, e.g. time "yyyy-MM" and plant "P1" give
     * path?queryTime=yyyy-MM&plantInfoId=P1.
     */
    private void webViewLoadData(String time) {
        // Cleared before each load so an earlier failure does not keep the new page hidden.
        isError = false;
        String ssfh_url = "";
        if ("2".equals(isGshbMark) || "1".equals(isGshbMark)) {
            if (!TextUtils.isEmpty(factoryId)) {
                ssfh_url = path + "?queryTime=" + time + "&plantInfoId=" + factoryId;
            } else {
                ssfh_url = path + "?queryTime=" + time;
            }
        } else if ("3".equals(isGshbMark)) {
            // Mode "3" reads the plant id from the user record on each call; if that id is empty,
            // the URL stays empty.
            factoryId = userModel.getPlantInfoId();
            if (!TextUtils.isEmpty(factoryId)) {
                ssfh_url = path + "?queryTime=" + time + "&plantInfoId=" + factoryId;
            }
        } else if ("4".equals(isGshbMark)) {
            if (!TextUtils.isEmpty(factoryId)) {
                ssfh_url = path + "?queryTime=" + time + "&plantInfoId=" + factoryId;
            } else {
                ssfh_url = path + "?queryTime=" + time + "&groupPlantId=" + userModel.getGroupPlantId();
            }
        }
        ssfh_wView.clearView();
        ssfh_wView.loadUrl(ssfh_url);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with addActivity in onCreate.
        ExitApp.getInstance().removeActivity(this);

    }

    private void showdateDialog(final String flg) {

        DatePickerDialog dialog = new DatePickerDialog(
                CoalConsumptionActivity.this,
                AlertDialog.THEME_HOLO_LIGHT,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker dp, int year,
                                          int month, int dayOfMonth) {
                        // DatePicker months are zero-based: picking index 2 and day 5 in year Y
                        // gives time "Y-03" and timeOfDay "Y-03-05".
                        int monthOfYear = month + 1;
                        String dayString = dayOfMonth + "";
                        if (monthOfYear < 10) {
                            time = year + "" + "-" + "0" + monthOfYear;
                        } else {
                            time = year + "" + "-" + monthOfYear;
                        }
                        if (dayOfMonth < 10) {
                            dayString = "0" + dayOfMonth;
                        }
                        timeOfDay = time + "-" + dayString;
                        tv_time.setText(time + "-" + dayString);
                        // Both branches refresh the header for the new day and the page for the
                        // new month; the table is not refetched until initDataDepts next runs.
                        if (flg == "1") {
                            initData();
                            webViewLoadData(time);
                        } else if (flg == "2") {
                            initData();
                            webViewLoadData(time);
                        }
                    }
                }
                , this.year, this.month, this.day);

        // Dates after the current moment cannot be picked.
        dialog.getDatePicker().setMaxDate(new Date().getTime()); //设置最大时间为当前系统时间
        dialog.show();
    }

    /**
     * 获取当前日期
     */
    private void getCurrentTime() {
        // Reads today's date once in onCreate, so the picker opens on the day the activity was
        // created.
        Calendar mycalendar = Calendar.getInstance(Locale.CHINA);
        mycalendar.setTime(new Date());
        this.year = mycalendar.get(Calendar.YEAR);
        this.month = mycalendar.get(Calendar.MONTH);
        this.day = mycalendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Table request with the selected day; mode "4" adds groupPlantId, the other modes send only
     * queryTime.
     */
    private void initDataDepts() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("queryTime", timeOfDay);
        if ("1".equals(isGshbMark) || "2".equals(isGshbMark)) {
        } else if ("4".equals(isGshbMark)) {
            //集团平台 查询所属公司编码传参
            params.put("groupPlantId", userModel.getGroupPlantId());
        }

        client.get(commonFields.getURL("URL_MHCL_tableData"), params, new HttpResponseHandler(this, null) {
            @Override
            public void success(JSONObject jsonObject) {
                Log.e("TAG", jsonObject.toString());
                try {
                    if (jsonObject.getString("result").equals("success")) {
                        // Only the raw child text is kept; drawTable parses it on the main thread.
                        contentString = jsonObject.getJSONObject("data").getString("child");
                        //通知绘制表格
                        handler.sendEmptyMessage(0);
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(CoalConsumptionActivity.this, "返回错误", Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void error(JSONObject jsonObject) {
                Log.e("TAG", jsonObject.toString());
            }
        });
    }

    /**
     * 绘制表格
     */
    @SuppressWarnings("deprecation")
    private void drawTable() {
        try {
            JSONArray result = new JSONArray(contentString);
            // JSONArray.get throws JSONException for an index beyond the array, so a missing type
            // or childType also leaves the list unchanged.
            String curString = ((JSONObject) result.get(type)).getString("child");
            JSONArray curJson = new JSONArray(curString);
            String dcDataString = ((JSONObject) curJson.get(childType)).getString("child");
            JSONArray dcJson = new JSONArray(dcDataString);
            if (listinfos.size() >= 0) {
                // Cleared in place because the adapter holds this same list object.
                listinfos.clear();
            }
            for (int j = 0; j < dcJson.length(); j++) {
                String dcName = ((JSONObject) dcJson.get(j)).getString("name");
                String plantInfoId = ((JSONObject) dcJson.get(j)).getString("id");
                String targetOne = ((JSONObject) dcJson.get(j)).getString("targetOne");
                String targetTwo = ((JSONObject) dcJson.get(j)).getString("targetTwo");
                ((JSONObject) dcJson.get(j)).getString("targetThree");
                float ratioTarget = 0L;
                try {
                    valueOne = Float.parseFloat(targetOne);
                    valueTwo = Float.parseFloat(targetTwo);
                    if (valueTwo != 0) {
                        // The ratio is targetOne as a percentage of targetTwo, e.g. "30" and "120"
                        // give 25.0; a zero targetTwo leaves it 0.
                        ratioTarget = (valueOne / valueTwo) * 100;
                    }
                } catch (NumberFormatException e) {
                    // A non-numeric target leaves the ratio 0; the row still shows its texts.
                }
                CoalFactoryPo coalFactory = new CoalFactoryPo(plantInfoId, dcName, targetOne, targetTwo, "", ratioTarget);
                listinfos.add(coalFactory);
            }
            refresh(listinfos);
            // Item clicks are bound only once a table has been drawn.
            coalFactoryListView.setOnItemClickListener(coalFactory_list_onItemClickListener);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * list点击事件
     */
    private AdapterView.OnItemClickListener coalFactory_list_onItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (dialog_deptName.getVisibility() == View.VISIBLE) {
                dialog_deptName.setVisibility(View.GONE);
            }
            // position matches listinfos because the adapter shows that same list.
            factoryId = listinfos.get(position).getFactoryId();
            factoryName = listinfos.get(position).getFactoryName();
            // Reloads the header and the page for the chosen plant, keeping the current month and
            // day.
            initFactoryUI();

        }
    };

    @Event(value = R.id.ivgl_bt_Ranger, type = View.OnClickListener.class)
    private void gshb_click(View view) {
        // Redraws from the cached table; no request is sent.
        type = 0;
        drawTable();
    }

    @Event(value = R.id.ivgl_bt_CG, type = View.OnClickListener.class)
    private void cg_click(View view) {
        type = 1;
        drawTable();
    }

    @Event(value = R.id.ivgl_bt_1, type = View.OnClickListener.class)
    private void hd_click(View view) {
        // Highlights the chosen tab and clears the other two before redrawing.
        hd_tv.setBackgroundResource(R.drawable.text_shape_border_selected);
        fd_tv.setBackgroundResource(R.drawable.text_shape_border);
        gf_tv.setBackgroundResource(R.drawable.text_shape_border);
        childType = 0;
        drawTable();
    }

    @Event(value = R.id.ivgl_bt_2, type = View.OnClickListener.class)
    private void fd_click(View view) {
        hd_tv.setBackgroundResource(R.drawable.text_shape_border);
        fd_tv.setBackgroundResource(R.drawable.text_shape_border_selected);
        gf_tv.setBackgroundResource(R.drawable.text_shape_border);
        childType = 1;
        drawTable();
    }

    @Event(value = R.id.ivgl_bt_3, type = View.OnClickListener.class)
    private void gf_click(View view) {
        hd_tv.setBackgroundResource(R.drawable.text_shape_border);
        fd_tv.setBackgroundResource(R.drawable.text_shape_border);
        gf_tv.setBackgroundResource(R.drawable.text_shape_border_selected);
        childType = 2;
        drawTable();
    }

    /**
     * 返回公司
     */
    @Event(value = R.id.activity_dialog_to_company, type = View.OnClickListener.class)
    private void to_company_ll_click(View view) {
        // Back to company or group level: clearing the plant makes the next requests use
        // groupPlantId (mode "4") or no id (modes "1"/"2").
        factoryId = "";
        if (dialog_deptName.getVisibility() == View.VISIBLE) {
            dialog_deptName.setVisibility(View.GONE);
        }
        // Mode "3" keeps its plant title; its webViewLoadData reloads the plant id from the user
        // record anyway.
        if ("1".equals(isGshbMark) || "2".equals(isGshbMark)) {
            title_left.setText("公司合并");
        } else if ("4".equals(isGshbMark)) {
            title_left.setText(userModel.getGroupPlantName());
        }
        initData();
        webViewLoadData(time);
    }

    /**
     * 选中电厂后初始化UI
     */
    private void initFactoryUI() {
        // Clears the plant-name container before retitling and reloading header and page.
        factory_name_ll.removeAllViews();
        title_left.setText(factoryName);
        initData();
        webViewLoadData(time);
    }

    /**
     * Puts the plant id into the URL through getTitleDataUrl instead of request params and sends
     * no queryTime; the reply is handled as in initData().
     */
    private void initData(final String factoryId) {
        AsyncHttpClient client = new AsyncHttpClient();
        Log.e("TAG", getTitleDataUrl(factoryId));
        client.get(getTitleDataUrl(factoryId), new HttpResponseHandler(this, null) {
            @Override
            public void success(JSONObject jsonObject) {
                try {
                    Log.e("TAG", jsonObject.toString());
                    if (jsonObject.getString("result").equals("success")) {
                        String ml = jsonObject.getString("ml");
                        String hm = jsonObject.getString("hm");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                title_value.setText(ml);
                                title_labelThree.setText(hm);
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(CoalConsumptionActivity.this, "返回错误", Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void error(JSONObject jsonObject) {
                Log.e("TAG", jsonObject.toString());
            }
        });
    }

    /**
     * 拼接标题数据地址，有电厂 id 时附带 plantInfoId
     */
    private String getTitleDataUrl(String plantInfoId) {
        String title_url;
        if (TextUtils.isEmpty(plantInfoId)) {
            title_url = titlePath;
        } else {
            title_url = titlePath + "?&plantInfoId=" + plantInfoId;
        }
        return title_url;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press finishes; repeats from a held key go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            return true;

        }
        return super.onKeyDown(keyCode, event);
    }
}
