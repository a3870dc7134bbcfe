/*
 * Lets the signed-in user change their password and shows each input's focus state through its
 * border and icon. The cached user is loaded from SystemHelper under "currentDoctor" and supplies
 * the user name for the request. When the update button is tapped, both fields are checked locally
 * before anything is posted to the password-update URL. On success, the new password is written
 * back into that cached user and saved under the same key, and the screen closes. On error, a
 * message taken from the response JSON is shown and the screen stays open.
 */
package com.garbedor.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.garbedor.R;
import com.garbedor.http.HttpResponseHandler;
import com.garbedor.model.EbUser;
import com.garbedor.util.CommonFields;
import com.garbedor.util.ExitApp;
import com.garbedor.util.SystemHelper;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 修改密码
 */
@ContentView(R.layout.activity_my_update_password)
public class MyUpdatePasswordActivity extends Activity {
    // 老密码
    @ViewInject(R.id.old_password)
    private EditText old_password;
    // 新密码
    @ViewInject(R.id.new_passWord)
    private EditText new_passWord;
    @ViewInject(R.id.title_left_img)
    private ImageView title_left_img;
    @ViewInject(R.id.title_middle_title)
    private TextView title_middle_title;
    // 两个输入框的父容器，修改颜色用
    @ViewInject(R.id.change_type_1)
    private LinearLayout change_type_1;
    @ViewInject(R.id.change_type_2)
    private LinearLayout change_type_2;
    @ViewInject(R.id.img_1)
    private ImageView img_1;
    @ViewInject(R.id.img_2)
    private ImageView img_2;
    // 用户对象
    private EbUser userModel;
    private CommonFields commonFields;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        commonFields = CommonFields.getInstance(this);
        commonFields.setFullScreen();
        ExitApp.getInstance().addActivity(this);
        // Injection has to run before initUI and initListener, because every @ViewInject field
        // stays null until this call fills it.
        x.view().inject(this);
        // 获得用户对象
        userModel = (EbUser) SystemHelper.getObject(this, "currentDoctor", new EbUser());
        // initUI only sets the header, so its order relative to initListener does not matter.
        initUI();
        initListener();
    }

    private void initListener() {
        // 设置edittext的焦点改变监听器
        old_password.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // 根据edittext是否得到焦点切换输入栏边框和图标
                if (hasFocus) {
                    change_type_1.setBackgroundResource(R.drawable.square_hui_border_bg);
                    img_1.setImageResource(R.drawable.password);
                } else {
                    change_type_1.setBackgroundResource(R.drawable.square_common_border_bg);
                    img_1.setImageResource(R.drawable.password_hui);
                }
            }
        });
        // Mirrors the old-password listener, but drives the second container and icon, so each
        // field highlights on its own.
        new_passWord.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    change_type_2.setBackgroundResource(R.drawable.square_hui_border_bg);
                    img_2.setImageResource(R.drawable.password);
                } else {
                    change_type_2.setBackgroundResource(R.drawable.square_common_border_bg);
                    img_2.setImageResource(R.drawable.password_hui);
                }
            }
        });
    }

    /**
     * xUtils binds this method to taps on R.id.btn_update. It builds the request parameters, runs
     * four checks in a fixed order, and sends the request only if all of them pass.
     */
    @Event(type = View.OnClickListener.class, value = { R.id.btn_update })
    private void btn_update(View e) {
        // 密码修改确认
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        // The parameters are filled before validation, but nothing is sent when a check returns
        // early, so this work is simply discarded.
        try {
            params.put("userName", userModel.getUserName());
            params.put("oldPass", old_password.getText().toString());
            params.put("newPass", new_passWord.getText().toString());
            params.put("mac", "123");
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        // Each empty check runs before its space check, so an empty field always gets the "cannot
        // be empty" message rather than the space message.
        if (TextUtils.isEmpty(old_password.getText().toString())) {
            Toast.makeText(this, "旧密码不能为空！", Toast.LENGTH_SHORT).show();
            return;
        }
        // Any true result from commonFields.isNull rejects the old password with the no-spaces
        // message.
        if (commonFields.isNull(old_password.getText().toString())) {
            Toast.makeText(this, "旧密码不能包含空格！", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(new_passWord.getText().toString())) {
            Toast.makeText(this, "新密码不能为空！", Toast.LENGTH_SHORT).show();
            return;
        }
        if (commonFields.isNull(new_passWord.getText().toString())) {
            Toast.makeText(this, "新密码不能包含空格！", Toast.LENGTH_SHORT).show();
            return;
        }
        // The endpoint is looked up by key through commonFields, and the callbacks below are the
        // only place the outcome is handled.
        client.post(commonFields.getURL("URL_UPDATE_PASSWORD"), params, new HttpResponseHandler(this, null) {
            @Override
            public void success(JSONObject jsonObject) {
                try {
                    // Work is posted to the UI thread, so the views, the Toast and finish() run
                    // there whichever thread delivers the callback.
                    MyUpdatePasswordActivity.this.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            // The text is read from the field again rather than taken from params,
                            // so it must still hold what was sent; the saved object then replaces
                            // the cached "currentDoctor" entry that other screens read.
                            userModel.setUserPass(new_passWord.getText().toString());
                            SystemHelper.saveObject(MyUpdatePasswordActivity.this, "currentDoctor", userModel);
                            Toast.makeText(MyUpdatePasswordActivity.this, "密码修改成功", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void error(JSONObject jsonObject) {
                try {
                    // The text shown is the value under the "success" key; if that key is missing,
                    // getString throws and the user sees nothing.
                    final String message = jsonObject.getString("success");
                    MyUpdatePasswordActivity.this.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            Toast.makeText(MyUpdatePasswordActivity.this, message, Toast.LENGTH_SHORT).show();
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initUI() {
        title_left_img.setVisibility(View.VISIBLE);
        title_middle_title.setText("修改密码");
    }

    @Event(type = View.OnClickListener.class, value = R.id.title_left_ll)
    private void title_left_ll(View e) {
        this.finish();
        // Passing 0, 0 right after finish() closes the screen without a transition animation.
        overridePendingTransition(0, 0);
    }
}
