/*
 * Shows one debug page in a WebView, titled by the "name" extra, and loads the "url" extra. The
 * WebView settings are applied before loadUrl so the first load already uses them. A custom
 * WebViewClient keeps link navigation inside the view. It hides the view and shows an alert when
 * loading fails. The isError flag shared between its callbacks stops onPageFinished from showing
 * the view again after a failure.
 */
package com.garbedor.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.garbedor.R;
import com.garbedor.model.EbUser;
import com.garbedor.util.CommonFields;
import com.garbedor.util.ExitApp;
import com.garbedor.util.NetWorkUtil;
import com.garbedor.util.SystemHelper;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_my_webview)
public class MyDeBugWebViewActivity extends Activity {
	
	//标题栏
	@ViewInject(R.id.title_middle_title)
	private TextView title_middle_title;
	
	private CommonFields commonFields;
	private EbUser userModel;
	//标题栏左侧图片返回
	@ViewInject(R.id.title_left_img)
	private ImageView title_left_img;
	
	//webview
	@ViewInject(R.id.wv_mydebug)
	private WebView wv_mydebug;
	
	
	/**
	 * Set by onReceivedError and never reset, so after the first failure onPageFinished no longer
	 * makes the view visible.
	 */
	private boolean isError = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		commonFields = CommonFields.getInstance(this);
		commonFields.setFullScreen();// 设置全屏界面
		// requestWindowFeature must come before the content view is set, which is why it precedes
		// x.view().inject.
		requestWindowFeature(Window.FEATURE_NO_TITLE);//去除标题栏
		ExitApp.getInstance().addActivity(MyDeBugWebViewActivity.this);
		x.view().inject(this);
		userModel = (EbUser) SystemHelper.getObject(this, "currentDoctor",
				new EbUser());
		getBundle();
	}
	
	private void getBundle() {
		Bundle bundle = getIntent().getExtras();
		// The activity requires extras holding "name" and "url"; with no extras getExtras()
		// returns null and this line throws.
		String name=bundle.getString("name");
		initUI(name);
		String url=bundle.getString("url");
		Log.e("TAG", url+"1212");
		// Settings are applied first so the page below loads with JavaScript, zoom and cache mode
		// already in place.
		setWebView();
		loadWebView(url);
	}
	
	private void initUI(String name){
		title_middle_title.setText(name);
		title_left_img.setVisibility(View.VISIBLE);
	}
	
	
	//加载webview
	private void loadWebView(String url) {
		wv_mydebug.loadUrl(url);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	
	
	@SuppressLint("SetJavaScriptEnabled")
	@SuppressWarnings("deprecation")
	private void setWebView() {
		WebSettings webSettings = wv_mydebug.getSettings();
		webSettings.setJavaScriptEnabled(true);// 设置支持javascript脚本
		webSettings
				.setJavaScriptCanOpenWindowsAutomatically(true);// 允许打开窗口
		webSettings.setPluginState(WebSettings.PluginState.ON);// 支持插件
		webSettings.setUseWideViewPort(true); // 将图片调整到适合webview的大小
		webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
		webSettings.setSupportZoom(true); // 支持缩放，默认为true。是下面那个的前提。
		webSettings.setBuiltInZoomControls(true); // 设置内置的缩放控件。//若上面是false，则该WebView不可缩放，这个不管设置什么都不能缩放。
		webSettings.setDisplayZoomControls(false); // 隐藏原生的缩放控件
		// This cache mode is temporary: the network check below always replaces it.
		webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);// 优先使用缓存
		webSettings.setAllowFileAccess(true);// 可以读取文件缓存(manifest生效)
		webSettings
				.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setLoadsImagesAutomatically(true); // 支持自动加载图片
		webSettings.setDefaultTextEncodingName("utf-8");// 设置编码格式
		// 判断网络连接状况
		if (NetWorkUtil.isNetworkAvailable(this)) {
			// With a network, cache-control headers decide; offline, cached copies are used before
			// the network.
			webSettings.setCacheMode(WebSettings.LOAD_DEFAULT); // 根据cache-control决定是否从网络上取数据。
		} else {
			webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK); // 优先使用缓存
		}
		webSettings.setDomStorageEnabled(true);
		webSettings.setDatabaseEnabled(true);
		// The app cache goes to a fixed path on external storage, not the app's own directory.
		String cacheDirPath = "/sdcard/SHMobileAndroid/";
		webSettings.setAppCacheEnabled(true);
		webSettings.setAppCachePath(cacheDirPath);// 设置应用缓存路径

		wv_mydebug.setBackgroundColor(getResources().getColor(R.color.white));//设置webview背景
		wv_mydebug.setHorizontalScrollBarEnabled(false);// 水平不显示scrollbar
		wv_mydebug.setVerticalScrollBarEnabled(false);// 垂直不显示scrollbar
		wv_mydebug.setWebViewClient(new WebViewClient() {
			
			@Override 
			public boolean shouldOverrideUrlLoading(WebView view, String url) { 
				// Every link is loaded in this same WebView instead of being handed to an external
				// browser.
				view.loadUrl(url); 
				return true; 
			} 
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// The view is only made visible here when no error has been recorded.
				if (!isError) {
					wv_mydebug.setVisibility(View.VISIBLE);
				}
			}

			// 加载数据错误的时候
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				wv_mydebug.removeAllViews();
				// The dialog's "确定" button has an empty handler and only dismisses it; the page is
				// not reloaded.
				new AlertDialog.Builder(MyDeBugWebViewActivity.this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setTitle("提示")// 设置对话框标题
						.setIcon(android.R.drawable.btn_star_big_on)// 设置对话框图标
						.setMessage("加载失败，可能网络不好，请重新加载!") // 设置显示的内容
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() { // 添加确定按钮
									public void onClick(DialogInterface dialog,
											int which) {// 确定按钮的响应事件
										
									}

								}).show();// 显示此对话框
				isError = true;
				// INVISIBLE keeps the view's layout space while hiding the failed page.
				wv_mydebug.setVisibility(View.INVISIBLE);

			}
		});

	}
	
	// 返回
	@Event(value = R.id.title_left_ll, type = View.OnClickListener.class)
	private void title_left_ll(View view) {
		this.finish();
		this.overridePendingTransition(0, 0);
	}
	
}
