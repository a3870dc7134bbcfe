/*
 * Shows a date-and-time picker dialog tied to one TextView. initCalendar seeds both pickers from
 * the view's current text. Pressing OK formats the chosen values with FORMAT and writes them back
 * to the view; cancelling leaves the text unchanged. Each call builds and shows a new dialog.
 */
package com.garbedor.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日期时间选择框：选定后把 "yyyy-MM-dd HH:mm" 写进给定的 TextView
 */
public class DateTime {
	/** 写入 TextView 的格式 */
	public static final String FORMAT = "yyyy-MM-dd HH:mm";

	private final Activity activity;
	private final TextView textView;

	public DateTime(Activity activity, TextView textView) {
		this.activity = activity;
		this.textView = textView;
	}

	/**
	 * 弹出选择框，初始值为 TextView 里已有的时间（读不出时为当前时间）
	 */
	public AlertDialog dateTimePicKDialog() {
		Calendar calendar = initCalendar();
		AlertDialog.Builder builder = new AlertDialog.Builder(activity, AlertDialog.THEME_HOLO_LIGHT);
		// Pickers are built with the builder's themed context, so they match the Holo light
		// dialog.
		Context context = builder.getContext();

		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		final DatePicker datePicker = new DatePicker(context);
		// Calendar and DatePicker both count months from 0, so the month passes straight through
		// in both directions.
		datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH), null);
		final TimePicker timePicker = new TimePicker(context);
		timePicker.setIs24HourView(true);
		timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
		timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
		layout.addView(datePicker);
		layout.addView(timePicker);

		// The dialog is already visible when it is returned, because show() is called here.
		AlertDialog dialog = builder.setTitle("选择时间").setView(layout)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Calendar c = Calendar.getInstance();
						// clear() zeroes seconds and milliseconds, so the result holds only the
						// chosen minute.
						c.clear();
						c.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
								timePicker.getCurrentHour(), timePicker.getCurrentMinute());
						textView.setText(new SimpleDateFormat(FORMAT, Locale.CHINA).format(c.getTime()));
					}
				})
				.setNegativeButton("取消", null)
				.show();
		return dialog;
	}

	private Calendar initCalendar() {
		Calendar calendar = Calendar.getInstance();
		String text = textView.getText() == null ? "" : textView.getText().toString().trim();
		// The full pattern is tried first because a non-lenient "yyyy-MM-dd" still ignores
		// trailing text and would drop the time.
		String[] patterns = { FORMAT, "yyyy-MM-dd" };
		for (String pattern : patterns) {
			SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
			format.setLenient(false);
			try {
				// Stops at the first pattern that works. If both fail, for example with empty
				// text, the calendar keeps the current time.
				calendar.setTime(format.parse(text));
				break;
			} catch (ParseException e) {
				// 换下一种格式；都不行时用当前时间
			}
		}
		return calendar;
	}
}
