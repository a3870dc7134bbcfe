/*
 * Runs the About screen: a version check against the server, an in-app download of the installer,
 * and links to the feedback and welcome screens. check_version fetches the latest version and apk
 * URL and compares the version, by exact string equality, with the installed versionName from
 * getAppVersionName. It then either offers an update or reports that none is needed. Accepting the
 * update calls downLoadApp, which writes the file to a local path while a horizontal progress
 * dialog tracks it, and openFile then hands the file to the system installer. The field dialog and
 * inDownning are shared by the download callbacks.
 */
package com.garbedor.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.garbedor.LinkPageActivity;
import com.garbedor.R;
import com.garbedor.http.HttpResponseHandler;
import com.garbedor.model.EbUser;
import com.garbedor.util.CommonFields;
import com.garbedor.util.ExitApp;
import com.garbedor.util.StringUtil;
import com.garbedor.util.SystemHelper;

import java.io.File;

import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_my_about)
public class MyAboutActivity extends Activity {

	private CommonFields commonFields;

	@ViewInject(R.id.title_left_img)
	private ImageView title_left_img;
	@ViewInject(R.id.title_middle_title)
	private TextView title_middle_title;
	@ViewInject(R.id.level)
	private TextView level;

	private EbUser userModel;

	/**
	 * Progress dialog for the download only; downLoadApp creates it anew on each call, and its
	 * callbacks show, update and dismiss it.
	 */
	ProgressDialog dialog;
	/**
	 * True from the start of a download until it succeeds, fails or finishes.
	 */
	private boolean inDownning = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		commonFields = CommonFields.getInstance(this);
		commonFields.setFullScreen();
		ExitApp.getInstance().addActivity(this);
		x.view().inject(this);// 使用 xUtils 框架
		userModel = (EbUser) SystemHelper.getObject(this, "currentDoctor",
				new EbUser());

		initUI();
	}

	/**
	 * 进行初始化界面
	 */
	private void initUI() {
		title_middle_title.setText("关于");
		title_left_img.setVisibility(View.VISIBLE);
	}

	/**
	 * 检查版本
	 */
	@Event(value = R.id.check_version, type = View.OnClickListener.class)
	private void check_version(View view) {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		try {
			params.put("userName", "");
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		// Created cancelable, so the back key can still close it, while the next lines block
		// touches outside it; the dialog is then handed to HttpResponseHandler.
		ProgressDialog dialog = ProgressDialog.show(this, "", "正在检查版本,请稍后...",
				false, true);
		dialog.show();
		dialog.setCanceledOnTouchOutside(false);
		client.get(commonFields.getURL("URL_CHECKVERSION_URL"),
				new HttpResponseHandler(this, dialog) {
					@Override
					public void success(JSONObject jsonObject) {
						try {
							Log.e("TAG", jsonObject.toString());
							// Only a result of "success" reads version and apkUrl; any other
							// result shows an error toast, and a missing key throws into the
							// catch, which only prints it.
							if (jsonObject.getString("result")
									.equals("success")) {
								final String version = jsonObject
										.getString("version");
								final String apkUrl = jsonObject
										.getString("apkUrl");

								runOnUiThread(new Runnable() {
									public void run() {
										Log.e("=====",
												getAppVersionName(MyAboutActivity.this)
														+ "====="
														+ version
														+ "======"
														+ getAppVersionName(
																MyAboutActivity.this)
																.equals(version));
										// Any difference counts as an update, not only a higher
										// server version: with 1.2 installed and 1.1 on the
										// server, the update prompt still appears. A failed lookup
										// yields an empty string, which also differs.
										if (!getAppVersionName(
												MyAboutActivity.this)
												.equals(version)) {
											new AlertDialog.Builder(
													MyAboutActivity.this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
													.setTitle("提示")
													.setIcon(
															android.R.drawable.btn_star_big_on)
													.setMessage("有新版本,请更新!")
													.setPositiveButton(
															"确定",
															new android.content.DialogInterface.OnClickListener() {
																// The apkUrl captured from the response is
																// downloaded only when the user confirms here.
																public void onClick(
																		DialogInterface dialog,
																		int which) {
																	// 下载安装包
																	downLoadApp(apkUrl);
																}
															}).show();
										} else {
											new AlertDialog.Builder(
													MyAboutActivity.this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
													.setTitle("提示")
													.setIcon(
															android.R.drawable.btn_star_big_on)
													.setMessage(
															"当前版本已经是最新版本，不需要更新!")
													.setPositiveButton(
															"确定",
															new android.content.DialogInterface.OnClickListener() {
																public void onClick(
																		DialogInterface dialog,
																		int which) {
																}
															}).show();
										}
									}
								});

							} else {
								runOnUiThread(new Runnable() {
									public void run() {
										Toast.makeText(MyAboutActivity.this,
												"返回错误", Toast.LENGTH_LONG)
												.show();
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

	// 进行下载更新软件
	private void downLoadApp(String path) {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		// Each call replaces the field with a new dialog; it is not cancelable, so it stays up
		// until a callback dismisses it.
		dialog = new ProgressDialog(MyAboutActivity.this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
		dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		dialog.setMessage("正在下载apk，请稍等。。。");
		dialog.setIndeterminate(false);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);

		// The response body is written to the file StringUtil.getMobilePath gives for the fixed
		// apk name, so every download targets the same path.
		client.get(path, new FileAsyncHttpResponseHandler(
				StringUtil.getMobilePath(MyAboutActivity.this, "SHMobile.apk")) {

			@Override
			public void onStart() {
				super.onStart();
				dialog.show();
				inDownning = true;
			}

			@Override
			public void onProgress(int bytesWritten, int totalSize) {
				super.onProgress(bytesWritten, totalSize);
				// Multiplying by 1.0 makes the division floating point, since int division would
				// give 0 until the last byte; for example, 512 of 2048 bytes gives 0.25 * 100 =
				// 25.
				int percent = (int) ((bytesWritten * 1.0 / totalSize) * 100);
				dialog.setProgress(percent);
			}

			@Override
			public void onSuccess(File file) {
				super.onSuccess(file);
				runOnUiThread(new Runnable() {
					public void run() {
						dialog.dismiss();
						inDownning = false;
					}
				});
				// Stores VPN_MARK as "false" before the installer is opened.
				SystemHelper.saveString(MyAboutActivity.this, "VPN_MARK",
						"false");
				openFile(file);
			}

			@Override
			@Deprecated
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				runOnUiThread(new Runnable() {
					public void run() {
						dialog.dismiss();
						inDownning = false;
					}
				});
			}

			// This callback runs after success or failure as well, so the dialog and the flag are
			// reset however the download ends.
			@Override
			public void onFinish() {
				super.onFinish();
				dialog.dismiss();
				inDownning = false;
			}
		});
	}

	/**
	 * 用与返回 APP 的版本号
	 */
	public static String getAppVersionName(Context context) {
		// Returns the installed package's versionName, or an empty string when it is null or empty
		// or when the lookup throws; the exception is only logged.
		String versionName = "";
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			versionName = pi.versionName;
			if (versionName == null || versionName.length() <= 0) {
				return "";
			}
		} catch (Exception e) {
			Log.e("VersionInfo", "Exception", e);
		}
		return versionName;
	}

	/**
	 * 打开下载的安装包进行安装
	 */
	private void openFile(File file) {
		Log.e("OpenFile", file.getName());
		Intent intent = new Intent();
		// NEW_TASK plus ACTION_VIEW with the APK MIME type asks the system to open the file in the
		// package installer.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		startActivity(intent);
	}

	/**
	 * 打开意见反馈界面
	 */
	@Event(value = R.id.message_back, type = View.OnClickListener.class)
	private void message_back(View view) {
		Intent intent = new Intent(MyAboutActivity.this,
				MyAboutMessageActivity.class);
		startActivity(intent);
		// Zero animations make the switch instant, as in the other navigation handlers here.
		overridePendingTransition(0, 0);
	}

	/**
	 * 查看欢迎界面
	 */
	@Event(value = R.id.view_welcome, type = View.OnClickListener.class)
	private void view_welcome(View view) {
		Intent intent = new Intent(MyAboutActivity.this, LinkPageActivity.class);
		intent.putExtra("mark", "1");
		startActivity(intent);
		overridePendingTransition(0, 0);
	}

	/**
	 * 回退事件
	 */
	@Event(value = R.id.title_left_ll, type = View.OnClickListener.class)
	private void title_left_ll(View view) {
		// Called after finish so that the closing transition is also disabled.
		finish();
		overridePendingTransition(0, 0);
	}

}
