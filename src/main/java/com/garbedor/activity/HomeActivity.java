/*
 * Main screen after login. It loads a WebView summary page, shows or hides menu tiles based on the
 * stored user's module id, and routes tile and tab clicks to other screens. Setup in onCreate runs
 * in a fixed order: window flags, view injection, loading the user, then WebView configuration and
 * the first load. The field isError is shared between loadWebView and the WebView client
 * callbacks, so the page is revealed only when no load error occurred. A second back press within
 * two seconds logs out of the VPN and closes every activity registered with ExitApp.
 */
package com.garbedor.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sangfor.ssl.SangforAuth;
import com.garbedor.R;
import com.garbedor.model.EbUser;
import com.garbedor.util.CommonFields;
import com.garbedor.util.DensityUtil;
import com.garbedor.util.ExitApp;
import com.garbedor.util.NetWorkUtil;
import com.garbedor.util.StringUtil;
import com.garbedor.util.SystemConstant;
import com.garbedor.util.SystemHelper;

import java.io.File;
import java.lang.reflect.Method;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 主页
 */
@ContentView(R.layout.activity_home)
public class HomeActivity extends Activity {
	public static final String KEY_EXTRAS = "extras";
	public static final String KEY_MESSAGE = "message";
	public static final String KEY_TITLE = "title";
	public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
	/**
	 * Public static flag with no reads or writes in this class.
	 */
	public static boolean isForeground = false;

	@ViewInject(R.id.home_ssfh)
	private WebView ssfh_webView;
	private CommonFields commonFields;

	@ViewInject(R.id.home_img)
	private ImageView home_img;
	@ViewInject(R.id.home_txt)
	private TextView home_txt;
	@ViewInject(R.id.home_text_gone)
	private TextView home_text_gone;

	/**
	 * Directory that initUI creates if absent and setWebView later uses as the WebView app cache
	 * path.
	 */
	private String pathSD = "/sdcard/SHMobileAndroid/";
	/**
	 * Reset by loadWebView and set by onReceivedError, so onPageFinished can tell whether the
	 * current load failed.
	 */
	private boolean isError = false;
	private EbUser userModel;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		commonFields = CommonFields.getInstance(this);
		commonFields.setFullScreen();
		// Must run before x.view().inject, which sets the content view from @ContentView; Android
		// rejects window features requested after content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ExitApp.getInstance().addActivity(this);
		x.view().inject(this);
		// The user saved under "currentDoctor", with a fresh EbUser passed as the fallback;
		// moduleId and the plant fields drive all later branching.
		userModel = (EbUser)SystemHelper.getObject(this, "currentDoctor", new EbUser());
		initUI();
		getWebViewHeight();
		setWebView();
		loadWebView(userModel.getModuleId());
	}
	/**
	 * 获取WebView高度（dip）
	 */
	private int getWebViewHeight(){
		// Example: if the height is 1920 px, the status bar 72 px, and dip2px gives 120 and 180,
		// then (1920-72-120-180)/2.9*1.9 = 1014.2, truncated to 1014 px before conversion to dip.
		int   displayHeight=getNoHasVirtualKey();
		int   statusBarHeight=StringUtil.getStatusBarHeight(this);
		int   titleHeight=commonFields.dip2px(40.0F);
		int   bottomHeight=commonFields.dip2px(60.0F);
		int   height=(int) ((displayHeight-statusBarHeight-titleHeight-bottomHeight)/2.9*1.9);
		return   commonFields.px2dip(height);
	}
	/**
	 * 依据权限，加载相应的首页
	 */
	private void loadWebView(String moduleId){
		// Cleared before each load so an error from an earlier load cannot keep the new page
		// hidden.
		isError = false;
		// Height parameters are fixed strings. For moduleId "3" the result is
		// base?heightOne=360&heightTwo=410&plantInfoId=<id>; any moduleId other than "3" or "4"
		// gets no id parameter.
		String ssfh_url = commonFields.getURL("URL_HOME_SSFH")+"?"+"heightOne="+"360"+"&heightTwo="+"410";
		if("4".equals(moduleId)){ //集团公司账号，加载集团公司首页
			ssfh_url+= "&groupPlantId="+userModel.getGroupPlantId();
		}else if("3".equals(moduleId)){ //电厂账号，加载电厂的首页
			ssfh_url+= "&plantInfoId="+userModel.getPlantInfoId();
		}
		ssfh_webView.loadUrl(ssfh_url);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Logs status bar height, usable display height and real display height, for comparing
		// screens with and without virtual keys.
		Log.e("=======",StringUtil.getStatusBarHeight(this) + "-----"+getNoHasVirtualKey()+"----"+getHasVirtualKey());
		/**
		 * 进入APP之后，依据权限判断，财务报表按钮是否显示，地图分布按钮是否显示
		 */
		if("4".equals(userModel.getModuleId()) || "3".equals(userModel.getModuleId())){
			home_cwbb.setVisibility(View.GONE);
			home_dtfb.setVisibility(View.GONE);
			home_text_gone.setVisibility(View.INVISIBLE);
		}else if("2".equals(userModel.getModuleId())){
			home_cwbb.setVisibility(View.INVISIBLE);
			home_dtfb.setVisibility(View.VISIBLE);
			home_text_gone.setVisibility(View.GONE);
		}else if("1".equals(userModel.getModuleId())){
			home_cwbb.setVisibility(View.VISIBLE);
			home_dtfb.setVisibility(View.VISIBLE);
			home_text_gone.setVisibility(View.GONE);
		}
	}

	@ViewInject(R.id.home_nine_mhcl)
	private LinearLayout home_mhcl;
	@ViewInject(R.id.home_nine_swfd)
	private LinearLayout home_swfd;
	@ViewInject(R.id.home_nine_ssfh)
	private LinearLayout home_ssfh;
	@ViewInject(R.id.home_bt_one)
	private Button home_btOne;
	@ViewInject(R.id.home_bt_two)
	private Button home_btTwo;
	@ViewInject(R.id.home_nine_zhjh)
	private LinearLayout home_zhjh;
	@ViewInject(R.id.home_nine_zbthb)
	private LinearLayout home_zbthb;
	@ViewInject(R.id.home_nine_dtfb)
	private LinearLayout home_dtfb;
	@ViewInject(R.id.home_nine_hbjc)
	private LinearLayout home_hbjc;
	@ViewInject(R.id.home_nine_cwbb)
	private LinearLayout home_cwbb;

	private void initUI(){
		home_img.setImageResource(R.drawable.shouye2);
		home_txt.setTextColor(getResources().getColor(R.color.bottom_text_color_light));

		// Creates the directory used later as the WebView app cache path; mkdirs also creates
		// missing parent directories.
		File file = new File(pathSD);
		if (!file.exists()){
			file.mkdirs();
		}
	}

	@Event(value=R.id.home_home_ll,type=View.OnClickListener.class)
	private void bankuai_ll(View v){
		Intent intent = null;
		// Only "3" has special routing here: plantType "1" opens ProduceChildrenActivity, and any
		// other plant type opens ZHJHFDActivity carrying the plant id and name.
		if("3".equals(userModel.getModuleId())){ //电厂账号
			if ("1".equals(userModel.getPlantType())) {
				intent = new Intent(HomeActivity.this, ProduceChildrenActivity.class);
			}else { //将电厂信息传过去
				intent = new Intent(HomeActivity.this, ZHJHFDActivity.class);
				intent.putExtra("mark","fd");
				intent.putExtra("plantInfoId", userModel.getPlantInfoId());
				intent.putExtra("plantInfoName", userModel.getPlantInfoName());
				// plantType is remapped for the target screen: "2" becomes "0", and any other
				// value (never "1" on this branch) becomes "1".
				if("2".equals(userModel.getPlantType())){
					intent.putExtra("plantType", "0");
				}else{
					intent.putExtra("plantType", "1");
				}
			}
		} else {
			intent = new Intent(HomeActivity.this, ProduceActivity.class);
		}
		startActivity(intent);
		// Zero animations make the switch between bottom tabs instant.
		overridePendingTransition(0, 0);
	}
	@Event(value=R.id.home_shiguangzhou_ll,type=View.OnClickListener.class)
	private void shiguangzhou_ll(View v){
		Intent intent = new Intent(HomeActivity.this, MessageActivity.class);
		startActivity(intent);
		overridePendingTransition(0, 0);
	}
	@Event(value=R.id.home_wode_ll,type=View.OnClickListener.class)
	private void wode_ll(View v){
		Intent intent = new Intent(HomeActivity.this, MyActivity.class);
		startActivity(intent);
		overridePendingTransition(0, 0);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Set to "true" here and to "false" in onDestroy, so the stored flag marks whether this
		// screen is still alive.
		SystemHelper.saveString(this, "VPN_MARK", "true");
		// Attaches the single shared onClickListener to all ten tiles and buttons; the handler
		// dispatches on view id.
		setOnClickListener(home_ssfh,home_swfd,home_mhcl,home_zhjh,home_zbthb,
				home_hbjc,home_dtfb,home_cwbb,home_btOne,home_btTwo);
	}

	private void setWebView(){
		WebSettings webSettings = ssfh_webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically (true);
		webSettings.setPluginState(WebSettings.PluginState.ON);
		//docuemnt载入后缩放适应当前屏幕
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		//设置是否支持缩放
		webSettings.setSupportZoom (true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setDisplayZoomControls(false);
		// Provisional value only; the network check below always picks the final cache mode.
		webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		webSettings.setAllowFileAccess(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setLoadsImagesAutomatically(true);
		webSettings.setDefaultTextEncodingName("utf-8");
		// When online, LOAD_DEFAULT fetches fresh content. When offline, cached pages are used
		// even if expired, falling back to the network.
		if (NetWorkUtil.isNetworkAvailable(this)) {
			webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		} else {
			//网络连接不可用时的处理
			webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		}

		webSettings.setDomStorageEnabled(true);
		webSettings.setDatabaseEnabled(true);
		webSettings.setAppCacheEnabled(true);
		webSettings.setAppCachePath(pathSD);
		ssfh_webView.setBackgroundColor(getResources().getColor(R.color.transparent));//设置背景
		// Clears the drawable's alpha as well as the colour, so the layout behind shows through
		// the page.
		ssfh_webView.getBackground().setAlpha(0);
		//去掉水平滚动条
		ssfh_webView.setHorizontalScrollBarEnabled(false);
		//去掉垂直滚动条
		ssfh_webView.setVerticalScrollBarEnabled(false);
		ssfh_webView.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loads every followed link inside this WebView instead of handing it to an
				// external browser.
				view.loadUrl(url);// 载入网页
				return true;
			}
			@Override
			public void onPageFinished (WebView view, String url) {
				super.onPageFinished(view, url);
				//只有当onReceivedError（）未被调用时才显示
				if(isError==false){
					ssfh_webView.setVisibility(View.VISIBLE);
				}
			}
			@Override
			public void onReceivedError(WebView view, int errorCode, String description,
										String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				ssfh_webView.removeAllViews();
				new AlertDialog.Builder(HomeActivity.this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setTitle("提示").setIcon(android.R.drawable.btn_star_big_on).
						setMessage("加载失败，可能网络不好，请重新加载!")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {

							}
						}).show();
				isError = true;
				ssfh_webView.setVisibility(View.INVISIBLE);
			}
		});
	}

	/**
	 * Varargs helper; each view receives the same listener instance.
	 */
	private void setOnClickListener(View ...views) {
		for(View v : views){
			v.setOnClickListener(onClickListener);
		}
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			if (v.getId() == R.id.home_nine_ssfh) {
				intent.setClass(HomeActivity.this, SSFHActivity.class);
				startActivity(intent);
			} else if (v.getId() == R.id.home_nine_swfd) {
				intent.setClass(HomeActivity.this, FDSWActivity.class);
				startActivity(intent);
			} else if (v.getId() == R.id.home_nine_mhcl) {
				intent.setClass(HomeActivity.this,
						CoalConsumptionActivity.class);
				startActivity(intent);
			} else if (v.getId() == R.id.home_nine_zhjh) {
				// Module "3" uses the user's own plant, module "4" uses its default plant, and
				// everything else opens ZHJHActivity with mark "home". The first two replace the
				// intent with a new one and add "fromHome" so the target knows where it was opened
				// from.
				if("3".equals(userModel.getModuleId())){ //电厂账号
					if ("1".equals(userModel.getPlantType())) {
						intent = new Intent(HomeActivity.this, ProduceChildrenActivity.class);
						intent.putExtra("mark", "fromHome");
					}else { //将电厂信息传过去
						intent = new Intent(HomeActivity.this, ZHJHFDActivity.class);
						intent.putExtra("fromHome", "fromHome");
						intent.putExtra("mark","fd");
						intent.putExtra("plantInfoId", userModel.getPlantInfoId());
						intent.putExtra("plantInfoName", userModel.getPlantInfoName());
						// Same remapping as bankuai_ll: "2" becomes "0", and every other non-"1"
						// value becomes "1".
						if("2".equals(userModel.getPlantType())){
							intent.putExtra("plantType", "0");
						}else{
							intent.putExtra("plantType", "1");
						}
					}
				}else if("4".equals(userModel.getModuleId())){ //集团公司账号，使用默认电厂

					if ("1".equals(userModel.getDefaultPlantType())) {
						intent = new Intent(HomeActivity.this, ProduceChildrenActivity.class);
						intent.putExtra("mark", "fromHome");
					}else{
						intent = new Intent(HomeActivity.this, ZHJHFDActivity.class);
						intent.putExtra("fromHome", "fromHome");
						intent.putExtra("mark","fd");
						intent.putExtra("plantInfoId", userModel.getDefaultPlantInfoId());
						intent.putExtra("plantInfoName", userModel.getDefaultPlantInfoName());
						if("2".equals(userModel.getDefaultPlantType())){
							intent.putExtra("plantType", "0");
						}else{
							intent.putExtra("plantType", "1");
						}
					}

				} else {
					intent.setClass(HomeActivity.this, ZHJHActivity.class);
					intent.putExtra("mark", "home");
				}
				startActivity(intent);
			} else if (v.getId() == R.id.home_nine_zbthb) {
				intent.setClass(HomeActivity.this, IndexTHBActivity.class);
				startActivity(intent);
			} else if (v.getId() == R.id.home_nine_dtfb) {
				intent.setClass(HomeActivity.this, MapActivity.class);
				startActivity(intent);
			} else if (v.getId() == R.id.home_nine_hbjc) {
				intent.setClass(HomeActivity.this, EnvironmentalActivity.class);
				startActivity(intent);
			} else if (v.getId() == R.id.home_nine_cwbb) {
				intent.setClass(HomeActivity.this, FinancialActivity.class);
				startActivity(intent);
			}
			else if(v.getId()==R.id.home_bt_one){
				// Both buttons ask for confirmation before opening the full-screen page; cancel
				// only closes the dialog.
				new AlertDialog.Builder(HomeActivity.this).setTitle("友情提示").setMessage("是否全屏")
						.setPositiveButton("确定",new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Intent intent = new Intent(HomeActivity.this, SSFHActivity.class);
								startActivity(intent);
							}
						}).setNegativeButton("取消",null).show();
			}else if(v.getId()==R.id.home_bt_two){
				new AlertDialog.Builder(HomeActivity.this).setTitle("友情提示").setMessage("是否全屏")
						.setPositiveButton("确定",new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Intent intent = new Intent(HomeActivity.this, FDSWActivity.class);
								startActivity(intent);
							}
						}).setNegativeButton("取消",null).show();
			}
		}
	};

	/**
	 * Returns the default display height in pixels, as reported by Display.getHeight; this height
	 * can exclude the navigation bar.
	 */
	public  int   getNoHasVirtualKey(){
		DensityUtil   densityUtil=new DensityUtil(this);
		densityUtil.getHeight();
		WindowManager	wm=getWindowManager();
		// Only this value is returned.
		int    height=wm.getDefaultDisplay().getHeight();
		return   height;
	}
	/**
	 * 方法名：getHasVirtualKey
	 * 功        能：获取带有虚拟键的手机屏幕高度
	 * 参        数：无
	 * @return 屏幕高度
	 */
	@SuppressWarnings("unchecked")
	private int getHasVirtualKey(){
		int realHeight = 0;
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		Class c;
		try {
			// getRealMetrics is invoked through reflection. It reports the full physical height
			// including virtual keys, so the value can exceed getNoHasVirtualKey by the navigation
			// bar height.
			c = Class.forName("android.view.Display");
			Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
			method.invoke(display, dm);
			realHeight = dm.heightPixels;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return realHeight;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters from ExitApp so a later exit() does not try to finish this activity.
		SystemHelper.saveString(this, "VPN_MARK", "false");
		ExitApp.getInstance().removeActivity(this);
	}

	/**
	 * 监听返回键的。
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Repeat events from a held key are ignored, so only distinct presses count.
		if ((keyCode == KeyEvent.KEYCODE_BACK)&& event.getRepeatCount() == 0) {
			//判断两次击键时间间隔
			long myDownTime = SystemConstant.onKeyDownTime;
			SystemConstant.onKeyDownTime = System.currentTimeMillis();
			// Example: presses at t and t+1500 ms exit, while t and t+2500 ms show the toast again
			// and restart the window.
			if(SystemConstant.onKeyDownTime-myDownTime < 2000) {
				SangforAuth.getInstance().vpnLogout();//vpn的登出
				ExitApp.getInstance().exit();
			} else {
				Toast.makeText(HomeActivity.this, "再按一次退出系统", Toast.LENGTH_SHORT).show();
			}
			// Consumes the back press in both branches, so the default back behaviour never
			// finishes this activity on its own.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
