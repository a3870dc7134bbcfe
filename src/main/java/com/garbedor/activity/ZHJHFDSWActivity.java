/*
 * Shows a full-screen page for one unit, headed by the name intent extra and today's date. It
 * shows three values with their units read from the hbjcData JSON extra, plus two numbers taken
 * straight from the ssfhNumber and fhvNumber extras. Below them sits a WebView, built in code,
 * that loads the URL_UNITENVIRONMENT page with plantInfoId and the unit_id from the JSON. The back
 * area is bound through xUtils @Event and closes without an animation, and onDestroy detaches the
 * WebView and destroys it.
 */
package com.garbedor.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garbedor.R;
import com.garbedor.model.EbUser;
import com.garbedor.util.CommonFields;
import com.garbedor.util.ExitApp;
import com.garbedor.util.NetWorkUtil;
import com.garbedor.util.SystemHelper;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_zhjh_fdsw)
public class ZHJHFDSWActivity extends Activity {

  private CommonFields commonFields;

  @ViewInject(R.id.title_left_img)
  private ImageView title_left_img;
  
  private EbUser userModel;

  @ViewInject(R.id.title_middle_title)
  private TextView title_middle_title;

  /**
   * Created in initUI rather than injected, and destroyed in onDestroy.
   */
  private WebView main_webview;

  @ViewInject(R.id.webViewLinearLayout)
  private LinearLayout webViewLinearLayout;
  
  @ViewInject(R.id.noxNum)
  private TextView noxNum;
  
  @ViewInject(R.id.so2Num)
  private TextView so2Num;
  
  @ViewInject(R.id.ycNum)
  private TextView ycNum;

  @ViewInject(R.id.one)
  private TextView one;
  
  @ViewInject(R.id.two)
  private TextView two;
  
  @ViewInject(R.id.content)
  private TextView content;
  
  @ViewInject(R.id.yc)
  private TextView yc;
  
  @ViewInject(R.id.so2)
  private TextView so2;
  
  @ViewInject(R.id.nox)
  private TextView nox;
  
  /**
   * Set from unit_id in hbjcData and sent as the unitInfoId query parameter; it stays empty if
   * parsing stops before that assignment.
   */
  private String unitInfoId = "";

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    commonFields = CommonFields.getInstance(this);
    commonFields.setFullScreen();
    ExitApp.getInstance().addActivity(this);
    // Injection also binds the @Event click handler below, and must run before initUI uses the
    // injected views.
    x.view().inject(this);
    userModel = (EbUser) SystemHelper.getObject(this, "currentDoctor",
        new EbUser());
    initUI();
  }

  /**
   * 
   * 初始化ui.
   * 
   */
  private void initUI() {
    // title
    title_middle_title.setText(getIntent().getStringExtra("name"));
    title_left_img.setVisibility(View.VISIBLE);
    // Keeps the first ten characters of the string that SystemHelper.GetDateStr(0) returns.
    content.setText(SystemHelper.GetDateStr(0).substring(0, 10));
    try {
      // Any missing key throws and skips the rest of this block, including both intent numbers and
      // unitInfoId, while the page below still loads.
      JSONObject hbjcData = new JSONObject(getIntent().getStringExtra("hbjcData"));
      nox.setText(hbjcData.getString("unit_nox") + "");
      so2.setText(hbjcData.getString("unit_so2") + "");
      yc.setText(hbjcData.getString("unit_yc") + "");
      noxNum.setText(hbjcData.getString("unit_nox_num") + "");
      so2Num.setText(hbjcData.getString("unit_so2_num") + "");
      ycNum.setText(hbjcData.getString("unit_yc_num") + "");
      one.setText(getIntent().getStringExtra("ssfhNumber"));
      two.setText(getIntent().getStringExtra("fhvNumber"));
      unitInfoId = hbjcData.getString("unit_id");
    } catch (JSONException e) {
      e.printStackTrace();
    }
    // 加载链接
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.MATCH_PARENT,
        LinearLayout.LayoutParams.MATCH_PARENT);
    // Built with the application context and added to the container at full width and height.
    main_webview = new WebView(getApplicationContext());
    main_webview.setLayoutParams(params);
    webViewLinearLayout.addView(main_webview);
    // Settings are applied before loadUrl, so the first page load already uses them.
    initWebViewSettings();
    // For example, plantInfoId 7 and unit_id 3 give the configured base URL followed by
    // ?plantInfoId=7&unitInfoId=3.
    main_webview.loadUrl(commonFields.getURL("URL_UNITENVIRONMENT")
        + "?plantInfoId=" + getIntent().getStringExtra("plantInfoId")
        + "&unitInfoId=" + unitInfoId);
    // Loading the link in the same view and returning true keeps followed links inside this
    // WebView instead of handing them to another app.
    main_webview.setWebViewClient(new WebViewClient() {
      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
      }
    });
  }
  
  
  /**
   * 
   * 初始化webViewsetting.
   * 
   */
  private void initWebViewSettings() {
    WebSettings webSettings = main_webview.getSettings();
    webSettings.setJavaScriptEnabled(true);
    webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
    webSettings.setPluginState(WebSettings.PluginState.ON);
    webSettings.setUseWideViewPort(true);
    webSettings.setLoadWithOverviewMode(true); 
    webSettings.setSupportZoom(true);
    webSettings.setBuiltInZoomControls(true);
    webSettings.setDisplayZoomControls(false);
    webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
    webSettings.setAllowFileAccess(true);
    webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
    webSettings.setLoadsImagesAutomatically(true);
    webSettings.setDefaultTextEncodingName("utf-8");

    // ---cache---
    if (NetWorkUtil.isNetworkAvailable(this)) {
      webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
    } else {
      webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
    }
    webSettings.setDomStorageEnabled(true);
    webSettings.setDatabaseEnabled(true);
    webSettings.setAppCacheEnabled(true);
    String appCachePath = "/sdcard/SHMobileAndroid/";
    webSettings.setAppCachePath(appCachePath);
    // A transparent background lets the layout behind show through while the page loads.
    main_webview.setBackgroundColor(getResources().getColor(R.color.transparent));
    main_webview.setHorizontalScrollBarEnabled(false);
    main_webview.setVerticalScrollBarEnabled(false);
  }
  
  /**
   * Bound to the title's left area by the injection in onCreate; passing zeros to
   * overridePendingTransition suppresses the closing animation.
   */
  @Event(value = { R.id.title_left_ll }, type = android.view.View.OnClickListener.class)
  private void title_left_ll(View view) {
    finish();
    overridePendingTransition(0, 0);
  }

  @Override
  protected void onDestroy() {
    // The WebView built in code is detached and destroyed with the screen.
    webViewLinearLayout.removeView(main_webview);
    main_webview.destroy();
    super.onDestroy();
  }
}
