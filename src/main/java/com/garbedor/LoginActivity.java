/*
 * Signs a user in and prepares the session for the home screen. login() checks both fields, then
 * posts them to the URL_LOGIN address while a progress dialog shows, and HttpResponseHandler
 * routes the reply. On success the "data" object is copied field by field into an EbUser saved
 * under "currentDoctor", the last network location is stored, and HomeActivity replaces this
 * screen. Any failure, including a reply without "data", shows a toast with the server's error
 * text or a default message. xUtils injection in onCreate must run before the login button is
 * wired to login().
 */
package com.garbedor;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import com.garbedor.activity.HomeActivity;
import com.garbedor.http.HttpResponseHandler;
import com.garbedor.model.EbUser;
import com.garbedor.util.CommonFields;
import com.garbedor.util.ExitApp;
import com.garbedor.util.SystemHelper;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 登录：用户名、密码提交 URL_LOGIN，成功后保存当前用户(currentDoctor)并进入主页
 */
@ContentView(R.layout.activity_login)
public class LoginActivity extends Activity {
	@ViewInject(R.id.login_username)
	private EditText login_username;
	@ViewInject(R.id.login_password)
	private EditText login_password;

	private CommonFields commonFields;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept in a field because login() later needs it to look up the request address.
		commonFields = CommonFields.getInstance(this);
		commonFields.setFullScreen();
		ExitApp.getInstance().addActivity(this);
		x.view().inject(this);
	}

	/** 保存设备最近一次的位置 "经度,纬度"（jwdLoLa，风电光伏页的天气用）；没有位置或没有定位权限时不保存 */
	private void saveLocation() {
		// A failure here is only logged, so it never stops success() from going on to start
		// HomeActivity.
		try {
			// Only the network provider's cached fix is read and no new fix is requested, so the
			// value can be stale or absent.
			Location location = ((LocationManager) getSystemService(LOCATION_SERVICE))
					.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			if (location != null) {
				// Longitude is stored first; a fix at longitude 116.4 and latitude 39.9 is saved
				// as "116.4,39.9".
				SystemHelper.saveString(this, "jwdLoLa", location.getLongitude() + "," + location.getLatitude());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Event(R.id.login_button)
	private void login(android.view.View view) {
		// Only the user name is trimmed; the password is sent exactly as typed, spaces included.
		String userName = login_username.getText().toString().trim();
		String userPass = login_password.getText().toString();
		if (userName.isEmpty() || userPass.isEmpty()) {
			Toast.makeText(this, "用户名和密码不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		// The handler receives this dialog and dismisses it in onFinish, after either success or
		// error.
		ProgressDialog dialog = ProgressDialog.show(this, null, "正在登录...");
		RequestParams params = new RequestParams();
		params.put("userName", userName);
		params.put("userPass", userPass);
		new AsyncHttpClient().post(commonFields.getURL("URL_LOGIN"), params, new HttpResponseHandler(this, dialog) {
			@Override
			public void success(JSONObject jsonObject) {
				JSONObject data = jsonObject.optJSONObject("data");
				// A reply that passes the result check but has no "data" object is treated as a
				// failure, so no empty user is ever saved.
				if (data == null) {
					error(jsonObject);
					return;
				}
				// optString turns a missing key into "", so every field of the saved user is
				// non-null.
				EbUser user = new EbUser();
				user.setUserId(data.optString("userId"));
				user.setUserName(data.optString("userName"));
				user.setRealName(data.optString("realName"));
				user.setDepartment(data.optString("department"));
				user.setCompany(data.optString("company"));
				user.setModuleId(data.optString("moduleId"));
				user.setShowRecord(data.optString("showRecord"));
				user.setGroupPlantId(data.optString("groupPlantId"));
				user.setGroupPlantName(data.optString("groupPlantName"));
				user.setPlantInfoId(data.optString("plantInfoId"));
				user.setPlantInfoName(data.optString("plantInfoName"));
				user.setPlantType(data.optString("plantType"));
				user.setPlantInfoUnits(data.optString("plantInfoUnits"));
				user.setPlantInfoUnitNames(data.optString("plantInfoUnitNames"));
				user.setDefaultPlantInfoId(data.optString("defaultPlantInfoId"));
				user.setDefaultPlantInfoName(data.optString("defaultPlantInfoName"));
				user.setDefaultPlantType(data.optString("defaultPlantType"));
				// Other screens read the user back under this same key, so the key must not
				// change.
				SystemHelper.saveObject(LoginActivity.this, "currentDoctor", user);
				saveLocation();
				startActivity(new Intent(LoginActivity.this, HomeActivity.class));
				finish();
			}

			@Override
			public void error(JSONObject jsonObject) {
				// The fallback text only appears when the reply has no "error" key; failures built
				// by HttpResponseHandler itself always carry one.
				Toast.makeText(LoginActivity.this, jsonObject.optString("error", "登录失败"), Toast.LENGTH_SHORT).show();
			}
		});
	}
}
