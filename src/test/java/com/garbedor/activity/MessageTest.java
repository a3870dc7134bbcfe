/*
 * Drives the message screens under Robolectric. Each test signs in as a named user through
 * TestSupport.home, taps Home's message tab, builds MessageActivity from the intent that tap
 * started, and waits for the list adapter before reading rows or opening details. rows flattens
 * every adapter row into one string, so a single assertion checks titles, units, times and read
 * marks in order. open clicks a row and returns the detail activity it started. Because each
 * messages call signs in afresh, a test can compare what different users see, including the read
 * state written when a message is opened.
 */
package com.garbedor.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garbedor.R;
import com.garbedor.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static com.garbedor.TestSupport.home;
import static com.garbedor.TestSupport.next;
import static com.garbedor.TestSupport.tap;
import static com.garbedor.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The message list, reached from Home's tab, and the message details. */
@RunWith(RobolectricTestRunner.class)
public class MessageTest {
	static ActivityController<MessageActivity> messages(String user) {
		HomeActivity home = home(user);
		tap(home, R.id.home_shiguangzhou_ll);
		Intent intent = shadowOf(home).getNextStartedActivity();
		// The started intent must target MessageActivity, and the screen is then built from that
		// same intent, so the extras Home passes reach it; setup runs create, start and resume.
		assertEquals(MessageActivity.class.getName(), intent.getComponent().getClassName());
		ActivityController<MessageActivity> c = Robolectric.buildActivity(MessageActivity.class, intent).setup();
		final ListView list = list(c.get());
		// The adapter is set asynchronously, so without this wait callers would read a null
		// adapter; a wait that runs out fails the helper instead of returning an empty screen.
		assertTrue(TestSupport.waitFor(() -> list.getAdapter() != null));
		return c;
	}

	static ListView list(MessageActivity a) {
		return (ListView) a.findViewById(R.id.message_lv);
	}

	/** Each row as "title|station unit|time|read mark". */
	static String rows(MessageActivity a) {
		ListView list = list(a);
		StringBuilder s = new StringBuilder();
		// Each row is inflated straight from the adapter with no convertView, so every row is read
		// even when the ListView has not laid it out; an empty list gives an empty string.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			for (int id : new int[] { R.id.message_item_title, R.id.message_item_station, R.id.message_item_time,
					R.id.message_item_read }) {
				// The read-mark cell ends each row with a newline and the other three cells end
				// with a bar, so a read message shows as a bar right before the newline, e.g.
				// "...|2025-06-05 14:20|\n".
				s.append(((TextView) row.findViewById(id)).getText()).append(id == R.id.message_item_read ? "\n" : "|");
			}
		}
		return s.toString();
	}

	/** Taps the row and opens the detail it starts. */
	static MessageDetailActivity open(MessageActivity a, int position) {
		// With a null view the position is passed as both position and id to the list's item click
		// handling.
		list(a).performItemClick(null, position, position);
		return next(a, MessageDetailActivity.class);
	}

	@Test
	public void listShowsThePlantsMessagesNewestFirstWithTheUnreadMarked() {
		// thermal sees only its own plant's three messages, newest first, and only the two older
		// ones carry the unread mark.
		assertEquals("数据中断事件|华源热电厂 #2|2025-06-05 14:20|\n"
				+ "数据中断报警|华源热电厂 #2|2025-06-04 02:10|未读\n"
				+ "负荷越限事件|华源热电厂 #1|2025-06-03 08:15|未读\n", rows(messages("thermal").get()));
	}

	@Test
	public void groupsSeeTheirPlantsAndTheCompanyEveryPlant() {
		String group = rows(messages("group").get());
		// Splitting on the newline counts rows: group sees six messages, including 阳光光伏电站's but
		// not 东港电厂's, while company sees all seven.
		assertEquals(6, group.split("\n").length);
		assertTrue(group.contains("阳光光伏电站") && !group.contains("东港电厂"));
		assertEquals(7, rows(messages("company").get()).split("\n").length);
	}

	@Test
	public void productionEventDetailIsFilledFromItsMessage() {
		MessageActivity list = messages("admin").get();
		// Position 3 of admin's list is the 负荷越限事件 of 2025-06-03 08:15; title, plant, unit, times,
		// value and content must all come from that one message.
		MessageDetailActivity d = open(list, 3);
		assertEquals("生产事件详情", text(d, R.id.title_middle_title));
		assertEquals("华源热电厂|#1|负荷越限事件|2025-06-03 08:15|2025-06-03 09:40|210.1MW|机组负荷超过调度计划",
				text(d, R.id.dc) + "|" + text(d, R.id.jz) + "|" + text(d, R.id.time_type) + "|" + text(d, R.id.begin_time)
						+ "|" + text(d, R.id.end_time) + "|" + text(d, R.id.cur_value) + "|" + text(d, R.id.content));
		assertEquals(View.VISIBLE, d.findViewById(R.id.is_gone_ll_1).getVisibility());
		// an interruption event has no value or description
		d = open(list, 1);
		assertEquals("数据中断事件", text(d, R.id.time_type));
		// is_gone_ll_2 is hidden for the interruption event, while is_gone_ll_1 stayed visible for
		// the load event, so the detail layout shows sections by event type.
		assertEquals(View.GONE, d.findViewById(R.id.is_gone_ll_2).getVisibility());
	}

	@Test
	public void alarmDetailIsFilledFromItsMessage() {
		MessageActivity list = messages("admin").get();
		// Position 2 is an alarm, so its detail fills the seven value_ fields instead of the event
		// fields.
		MessageDetailActivity d = open(list, 2);
		assertEquals("数据中断报警详情", text(d, R.id.title_middle_title));
		StringBuilder values = new StringBuilder();
		for (int id : new int[] { R.id.value_1, R.id.value_2, R.id.value_3, R.id.value_4, R.id.value_5, R.id.value_6,
				R.id.value_7 }) {
			values.append(text(d, id)).append('|');
		}
		assertEquals("华源热电厂|#2|2025-06-04 02:10|2025-06-04 03:30|通讯故障|远动通道中断|未上报|", values.toString());
		// Position 0 is another alarm and fills value_7 with its own text, so the field is read
		// from each message.
		assertEquals("已重启采集器", text(open(list, 0), R.id.value_7));
	}

	@Test
	public void openingAnUnreadMessageMarksItReadForThatUser() {
		final ActivityController<MessageActivity> c = messages("wind");
		// wind sees two unread messages; opening the first must clear only its mark.
		assertEquals("数据中断报警|白云风电场 二期风机|2025-06-06 21:00|未读\n"
				+ "风机停机事件|白云风电场 一期风机|2025-06-02 11:30|未读\n", rows(c.get()));
		open(c.get(), 0);
		// the user comes back to the list
		assertTrue(TestSupport.waitFor(() -> rows(c.pause().resume().get()).startsWith("数据中断报警|白云风电场 二期风机|2025-06-06 21:00|\n")));
		assertTrue(rows(c.get()).endsWith("未读\n"));
		// The read state is per user: company still sees the same message unread.
		assertTrue(rows(messages("company").get()).startsWith("数据中断报警|白云风电场 二期风机|2025-06-06 21:00|未读\n"));
	}

	@Test
	public void tabsOpenHomeProductionByRoleAndMy() {
		MessageActivity m = messages("wind").get();
		// The production tab opens by role: wind goes straight to its plant plan with plant id
		// 105, its name, type 0 and mark fd.
		tap(m, R.id.bankuai_ll);
		Intent fd = shadowOf(m).getNextStartedActivity();
		assertEquals(ZHJHFDActivity.class.getName(), fd.getComponent().getClassName());
		assertEquals("105|白云风电场|0|fd", fd.getStringExtra("plantInfoId") + "|" + fd.getStringExtra("plantInfoName") + "|"
				+ fd.getStringExtra("plantType") + "|" + fd.getStringExtra("mark"));
		// Leaving through the production or My tab finishes the message screen.
		assertTrue(m.isFinishing());
		m = messages("thermal").get();
		tap(m, R.id.bankuai_ll);
		// thermal goes to ProduceChildrenActivity and admin to ProduceActivity.
		next(m, ProduceChildrenActivity.class);
		m = messages("admin").get();
		tap(m, R.id.bankuai_ll);
		next(m, ProduceActivity.class);
		m = messages("admin").get();
		tap(m, R.id.wode_ll);
		next(m, MyActivity.class);
		assertTrue(m.isFinishing());
		m = messages("admin").get();
		// For the Home tab only finishing is checked; no started intent is read.
		tap(m, R.id.home_ll);
		assertTrue(m.isFinishing());
	}
}
