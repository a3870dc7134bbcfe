/*
 * Shows the signed-in user's "my" page and acts as a hub from it. onCreate loads the stored user,
 * sets up the shared image loader and fills the page. Click handlers, bound by xUtils @Event, open
 * the password, about and debug screens, clear the cache, log out, or switch tabs. Logging out
 * overwrites the stored user with an empty one. The back key uses a double-press timestamp kept in
 * SystemConstant and shared with other screens.
 */
package com.garbedor.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.sangfor.ssl.SangforAuth;
import com.garbedor.LoginActivity;
import com.garbedor.R;
import com.garbedor.model.EbUser;
import com.garbedor.util.CommonFields;
import com.garbedor.util.DataCleanManager;
import com.garbedor.util.ExitApp;
import com.garbedor.util.SystemConstant;
import com.garbedor.util.SystemHelper;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_my)
public class MyActivity extends  Activity{

	@ViewInject(R.id.my_logo)
	private ImageView my_logo;
	@ViewInject(R.id.programer)
	private TextView programer;
	@ViewInject(R.id.manager)
	private TextView manager;
	@ViewInject(R.id.garbedor)
	private TextView garbedor;

	@ViewInject(R.id.title_middle_title)
	private TextView title_middle_title;
	@ViewInject(R.id.wode_img)
	private ImageView wode_img;
	@ViewInject(R.id.wode_txt)
	private TextView wode_txt;
	
	private CommonFields commonFields;
	/**
	 * Read from storage under the key "currentDoctor", with an empty EbUser as the default. Both
	 * the header text and the tab routing read it.
	 */
	private EbUser userModel;
	
	
	@Override
	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		commonFields = CommonFields.getInstance(this);
		// Called before inject, so full screen is set before the layout is attached.
		commonFields.setFullScreen();// 设置全屏界面
	    // Registers this screen so that a later ExitApp.exit() call can act on it.
	    ExitApp.getInstance().addActivity(MyActivity.this);
		x.view().inject(this);
		userModel = (EbUser) SystemHelper.getObject(this, "currentDoctor", new EbUser());
		// The loader must be initialised before initUI calls displayImage on it.
		SystemHelper.imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		initUI();
	};


	private void initUI() {
		
		// Shows the "my" tab in the bottom bar as selected: highlighted icon and light text
		// colour.
		wode_img.setImageResource(R.drawable.wode2);
		wode_txt.setTextColor(this.getResources().getColor(R.color.bottom_text_color_light));
		title_middle_title.setText("我的");
		
		SystemHelper.imageLoader.displayImage("drawable://" + R.drawable.logo, my_logo, SystemHelper.getOptions(200));
		// Values come straight from the stored user; with the empty default they are whatever an
		// empty EbUser returns.
		programer.setText(userModel.getDepartment());
		manager.setText(userModel.getRealName());
		garbedor.setText(userModel.getCompany());
	}
	
	
	@Event(value = R.id.update_password, type = View.OnClickListener.class)
	private void update_password(View view) {
		Intent intent = new Intent(MyActivity.this, MyUpdatePasswordActivity.class);
		startActivity(intent);
		overridePendingTransition(0, 0);
	}
	@Event(value = R.id.flash, type = View.OnClickListener.class)
	private void flash(View view) {
		// The HomeActivity start is issued before ExitApp.exit() runs.
		Intent intent = new Intent(MyActivity.this, HomeActivity.class);
		startActivity(intent);
		ExitApp.getInstance().exit();
		overridePendingTransition(0, 0);
	}
	@Event(value = R.id.clear_cache, type = View.OnClickListener.class)
	private void clear_cache(View view) {
		// Nothing is cleared until the user confirms; "否" only closes the dialog.
		new AlertDialog.Builder(this).setTitle("清除缓存").setMessage("确定清除缓存吗？") 
		.setPositiveButton("是", new DialogInterface.OnClickListener() { 
		    @Override 
		    public void onClick(DialogInterface dialog, int which) {
		   	 try {
				DataCleanManager.clearAllCache(getApplicationContext());
			} catch (Exception e) {
				// A failed clear is printed and swallowed, and the user gets no message.
				e.printStackTrace();
			}
		    } 
		 }) 
		.setNegativeButton("否", new DialogInterface.OnClickListener() { 
		    @Override 
		    public void onClick(DialogInterface dialog, int which) { 
		    } 
		 }).show();
	}
	@Event(value = R.id.exit, type = View.OnClickListener.class)
	private void exit(View view) {
		new AlertDialog.Builder(this).setTitle("退出登录").setMessage("确定退出吗？") 
		.setPositiveButton("是", new DialogInterface.OnClickListener() { 
		    @Override 
		    public void onClick(DialogInterface dialog, int which) {
			    // The VPN flag is reset and the stored user is replaced by an empty EbUser. The
			    // next screen that reads "currentDoctor" therefore gets no user data.
			    SystemHelper.saveString(MyActivity.this, "VPN_MARK","false");
		    	SystemHelper.saveObject(MyActivity.this, "currentDoctor", new EbUser());
		    	Intent intent = new Intent(MyActivity.this, LoginActivity.class);
		    	// The extra "mark" = "1" tells LoginActivity it was reached by logging out.
		    	intent.putExtra("mark", "1");
				startActivity(intent);
				finish();
				overridePendingTransition(0, 0);
		    } 
		 }) 
		.setNegativeButton("否", new DialogInterface.OnClickListener() { 
		    @Override 
		    public void onClick(DialogInterface dialog, int which) { 
		    } 
		 }).show();
	}
	@Event(value = R.id.about, type = View.OnClickListener.class)
	private void about(View view) {
		Intent intent = new Intent(MyActivity.this, MyAboutActivity.class);
		startActivity(intent);
		overridePendingTransition(0, 0);
	}
	@Event(value = R.id.debug, type = View.OnClickListener.class)
	private void debug(View view) {
		Intent intent = new Intent(MyActivity.this, MyDeBugActivity.class);
		startActivity(intent);
		overridePendingTransition(0, 0);
	}

	// 标题栏跳转
	@Event(value = R.id.home_ll, type = View.OnClickListener.class)
	private void home_ll(View view) {
		
		// The home tab is reached by closing this screen, which returns to the activity beneath
		// it.
		finish();
		overridePendingTransition(0, 0);
	}
	// 标题栏跳转
	@Event(value = R.id.bankuai_ll, type = View.OnClickListener.class)
	private void bankuai_ll(View view) {
		// Routing for the section tab. With moduleId "3" and plantType "1" it opens
		// ProduceChildrenActivity. With moduleId "3" and any other plantType it opens
		// ZHJHFDActivity: plantType "2" is passed as "0", anything else (null included) as "1".
		// Any moduleId other than "3", null included, opens ProduceActivity.
		Intent intent = null;
		if ("3".equals(userModel.getModuleId())) { 
			if ("1".equals(userModel.getPlantType())) {
				intent = new Intent(MyActivity.this,ProduceChildrenActivity.class);
			} else {
				intent = new Intent(MyActivity.this, ZHJHFDActivity.class);
				intent.putExtra("mark", "fd");
				intent.putExtra("plantInfoId",userModel.getPlantInfoId());
				intent.putExtra("plantInfoName", userModel.getPlantInfoName());
				if ("2".equals(userModel.getPlantType())) {
					intent.putExtra("plantType", "0");
				} else {
					intent.putExtra("plantType", "1");
				}
			}
		} else { 
			intent = new Intent(MyActivity.this, ProduceActivity.class);
		}
		startActivity(intent);
		finish();
		overridePendingTransition(0, 0);
	}
	// 标题栏跳转
	@Event(value = R.id.shiguangzhou_ll, type = View.OnClickListener.class)
	private void shiguangzhou_ll(View view) {
		
		// Opens the message tab and closes this screen, so the tabs do not stack up.
		Intent intent = new Intent(this, MessageActivity.class);
		startActivity(intent);
		finish();
		overridePendingTransition(0, 0);
	}
	
	
	//退出系统
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
		//确定按下退出键
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
        	//两次按下时间间隔
			long doubleTime = SystemConstant.onKeyDownTime;
			//再次按下时间赋值
			SystemConstant.onKeyDownTime=System.currentTimeMillis();
			//两次时间间隔判断
			if(SystemConstant.onKeyDownTime-doubleTime<2000){
				// Back press handling: the time of the previous press is read from the shared
				// SystemConstant.onKeyDownTime and replaced with now. Only a press within 2000 ms
				// of the previous one exits. Example: previous press at 5000 and this one at 6500
				// gives 1500 < 2000, so the app exits; at 8000 the gap is 3000, so only the toast
				// shows and 8000 is stored.
				SangforAuth.getInstance().vpnLogout();
				
				// The VPN logout is called before the registered activities are told to exit.
				ExitApp.getInstance().exit();
			}else{
				//提示再次按下退出
				Toast.makeText(this, "再按一次退出系统", Toast.LENGTH_SHORT).show();
			}
            // Returning true consumes the first back press, so the screen stays open while the
            // toast is shown.
            return true;
        }else{
        	//其他键正常
        	return super.onKeyDown(keyCode, event);
        }
	}
	
}
