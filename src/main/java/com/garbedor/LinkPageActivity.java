/*
 * Shows a swipeable guide of three full-screen images and leaves it through a button on the last
 * page. onCreate inflates one link_page_item per drawable in PAGES and hands the finished list to
 * ViewPagerAdapter. Only the last page gets a visible, clickable enter button. enter() then opens
 * the login screen, or just closes this one when started with mark "1".
 */
package com.garbedor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.garbedor.adapter.ViewPagerAdapter;
import com.garbedor.util.CommonFields;
import com.garbedor.util.ExitApp;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

/**
 * 欢迎页：左右滑动的引导图，最后一页的按钮进入登录；从"查看欢迎页"(mark="1")进入时只关闭本页
 */
@ContentView(R.layout.activity_link_page)
public class LinkPageActivity extends Activity {
	/**
	 * Array order sets page order, and the last entry is the page that carries the enter button.
	 */
	private static final int[] PAGES = { R.drawable.link_page_one, R.drawable.link_page_two, R.drawable.link_page_three };

	@ViewInject(R.id.link_page_pager)
	private ViewPager link_page_pager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CommonFields.getInstance(this).setFullScreen();
		ExitApp.getInstance().addActivity(this);
		x.view().inject(this);
		List<View> views = new ArrayList<View>();
		for (int i = 0; i < PAGES.length; i++) {
			View page = getLayoutInflater().inflate(R.layout.link_page_item, null);
			((ImageView) page.findViewById(R.id.link_page_img)).setImageResource(PAGES[i]);
			Button enter = (Button) page.findViewById(R.id.link_page_enter);
			// Earlier pages keep the button as the layout declares it and get no click listener.
			if (i == PAGES.length - 1) {
				enter.setVisibility(View.VISIBLE);
				enter.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						enter();
					}
				});
			}
			views.add(page);
		}
		link_page_pager.setAdapter(new ViewPagerAdapter(views));
	}

	private void enter() {
		// Any mark other than "1", including a missing one, goes on to login; finish runs in both
		// cases, so pressing back never returns to the guide.
		if (!"1".equals(getIntent().getStringExtra("mark"))) {
			startActivity(new Intent(this, LoginActivity.class));
		}
		finish();
	}
}
