/*
 * Replaces ListView's fast scroller with a letter bar drawn along the right edge. The letters come
 * from the adapter's SectionIndexer. The bar appears only when it is enabled and the indexer
 * returns at least one section. Touches that begin inside the bar are taken over by
 * onInterceptTouchEvent and onTouchEvent. They set indexTouched and touchedSection, jump the list
 * through jumpTo, and trigger a redraw. dispatchDraw then paints the letters over the rows, using
 * the same letterHeight layout, so touch positions and drawn letters always line up.
 */
package com.garbedor.model;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

/**
 * 带字母索引条的 ListView. setFastScrollEnabled(true) 打开右侧索引条 (代替系统的快速滚动条),
 * 字母取自 adapter 的 SectionIndexer; 按住或滑过某个字母, 列表跳到该字母的第一行.
 */
public class IndexableListView extends ListView {

	private static final int LETTER_COLOR = 0xFFCCCCCC;
	private static final int TOUCHED_LETTER_COLOR = 0xFFFFFFFF;
	/**
	 * ARGB values. The touched bar's alpha of 0x40 lets the rows show through the highlight.
	 */
	private static final int TOUCHED_BAR_COLOR = 0x40FFFFFF;

	private boolean indexEnabled = false;
	/** 正在按住索引条 */
	private boolean indexTouched = false;
	/**
	 * -1 means no letter is highlighted. Any other value is a section index, already clamped by
	 * jumpTo.
	 */
	private int touchedSection = -1;
	/**
	 * One Paint is reused on every draw, so dispatchDraw sets style, color, alignment and size
	 * each time before drawing.
	 */
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public IndexableListView(Context context) {
		super(context);
	}

	public IndexableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setFastScrollEnabled(boolean enabled) {
		// 不用系统的快速滚动条, 画自己的索引条; 索引条打开时滚动条不画, 免得压在字母上
		indexEnabled = enabled;
		setVerticalScrollBarEnabled(!enabled);
		invalidate();
	}

	/**
	 * Returns null when the current adapter does not implement SectionIndexer, which switches the
	 * bar off in drawing and in touch handling.
	 */
	private SectionIndexer getIndexer() {
		ListAdapter adapter = getAdapter();
		if (adapter instanceof SectionIndexer) {
			return (SectionIndexer) adapter;
		}
		return null;
	}

	/**
	 * Returns null when the bar is disabled, when there is no indexer, or when there are no
	 * sections. Every caller treats null as "no bar".
	 */
	private Object[] getIndexSections() {
		SectionIndexer indexer = getIndexer();
		if (!indexEnabled || indexer == null) {
			return null;
		}
		Object[] sections = indexer.getSections();
		if (sections == null || sections.length == 0) {
			return null;
		}
		return sections;
	}

	private float barWidth() {
		return 20 * getResources().getDisplayMetrics().density;
	}

	/** 每个字母的高度: 平分列表高度, 最多 20dp */
	private float letterHeight(int count) {
		float max = 20 * getResources().getDisplayMetrics().density;
		// Example: with 400px of usable height and 26 sections, each letter gets about 15.4px; at
		// density 3 the 60px cap does not apply.
		float h = (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) count;
		return Math.min(h, max);
	}

	private boolean inBar(float x) {
		// The touch zone is the rightmost barWidth pixels over the full height, even below the
		// last letter.
		return x >= getWidth() - barWidth();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Drawn after the children, so the letters sit on top of the list rows.
		super.dispatchDraw(canvas);
		Object[] sections = getIndexSections();
		if (sections == null) {
			return;
		}
		float density = getResources().getDisplayMetrics().density;
		float left = getWidth() - barWidth();
		float cellHeight = letterHeight(sections.length);
		float top = getPaddingTop();
		if (indexTouched) {
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(TOUCHED_BAR_COLOR);
			// The highlight covers only the letters' height. When letters are capped at 20dp, this
			// can be shorter than the view.
			canvas.drawRect(left, top, getWidth(), top + cellHeight * sections.length, paint);
		}
		paint.setTextAlign(Paint.Align.CENTER);
		// Text is at most 12dp and never more than 80% of a cell, so neighbouring letters do not
		// overlap.
		paint.setTextSize(Math.min(12 * density, cellHeight * 0.8f));
		for (int i = 0; i < sections.length; i++) {
			paint.setColor(i == touchedSection ? TOUCHED_LETTER_COLOR : LETTER_COLOR);
			// Ascent is negative, so subtracting half of (descent + ascent) moves the baseline
			// down and centres each glyph vertically in its cell.
			float baseline = top + cellHeight * i + cellHeight / 2f - (paint.descent() + paint.ascent()) / 2f;
			canvas.drawText(String.valueOf(sections[i]), left + barWidth() / 2f, baseline, paint);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Claiming ACTION_DOWN inside the bar keeps rows and the list from acting on it; the rest
		// of the gesture then arrives in onTouchEvent.
		if (getIndexSections() != null && ev.getAction() == MotionEvent.ACTION_DOWN && inBar(ev.getX())) {
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		Object[] sections = getIndexSections();
		if (sections != null) {
			int action = ev.getAction();
			if (action == MotionEvent.ACTION_DOWN && inBar(ev.getX())) {
				indexTouched = true;
				jumpTo(sections.length, ev.getY());
				return true;
			}
			// Once a touch starts in the bar, every later event is consumed, even outside the bar,
			// until UP or CANCEL clears the state.
			if (indexTouched) {
				if (action == MotionEvent.ACTION_MOVE) {
					jumpTo(sections.length, ev.getY());
				} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
					indexTouched = false;
					touchedSection = -1;
					invalidate();
				}
				return true;
			}
		}
		return super.onTouchEvent(ev);
	}

	/** 按 y 坐标选中字母, 跳到该字母的第一行 */
	private void jumpTo(int count, float y) {
		// Example: y = 100 with no top padding and 15.4px letters gives section 6. A y past the
		// last letter is clamped to count - 1, and a y above the top is clamped to 0.
		int section = (int) ((y - getPaddingTop()) / letterHeight(count));
		section = Math.max(0, Math.min(count - 1, section));
		touchedSection = section;
		SectionIndexer indexer = getIndexer();
		if (indexer != null) {
			// The indexer maps the section to its first row; setSelection then scrolls that row to
			// the top.
			setSelection(indexer.getPositionForSection(section));
		}
		invalidate();
	}
}
