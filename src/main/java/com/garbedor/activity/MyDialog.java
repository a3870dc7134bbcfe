/*
 * A custom dialog built from a layout with four text items: company combination, share, department
 * name and time selection. Each click is passed to the caller's LeaveMyDialogListener, and the
 * caller tells the items apart by the view it receives.
 */
package com.garbedor.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garbedor.R;

public class MyDialog extends Dialog implements View.OnClickListener {

	private Context context;
	private TextView dialog_company_combination, dialog_share,dialog_deptName,dialog_selectTime;
	/**
	 * Only the three-argument constructor sets this. A dialog built with the one-argument
	 * constructor has a null listener, so any click would throw in onClick.
	 */
	private LeaveMyDialogListener listener;

	public MyDialog(Context context) {
		super(context);
		this.context = context;
	}

	public MyDialog(Context context, int theme, LeaveMyDialogListener listener) {
		super(context, theme);
		this.context = context;
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_ssfh_title_dialog);
		dialog_company_combination = (TextView) findViewById(R.id.ssfh_title_dialog_company_combination);
		dialog_share = (TextView) findViewById(R.id.ssfh_title_dialog_share);
		dialog_deptName = (TextView) findViewById(R.id.ssfh_title_dialog_deptName);
		dialog_selectTime = (TextView) findViewById(R.id.ssfh_title_dialog_selectTime);
		dialog_company_combination.setOnClickListener(this);
		dialog_share.setOnClickListener(this);
		dialog_deptName.setOnClickListener(this);
		dialog_selectTime.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		listener.onClick(v);
	}

	public interface LeaveMyDialogListener {
		public void onClick(View v);
	}

}
