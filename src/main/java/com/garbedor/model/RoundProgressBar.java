/*
 * Draws a circular progress indicator on each onDraw: a background ring, a progress arc starting
 * at the top, and the percentage text in the centre. setProgress stores the value and requests a
 * redraw. The ring, arc and text are all sized from the view's padded width and height, and one
 * Paint and RectF are reused on every draw.
 */
package com.garbedor.model;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.Locale;

/**
 * 圆形进度条: 灰色圆环上画出进度弧, 中间显示百分比.
 * progress 为百分数 (25 表示 25%); 弧长限制在 -100..100 之间, 负数逆时针画, 文字显示原值.
 */
public class RoundProgressBar extends View {

	private static final int RING_COLOR = 0xFF3C4A5C;
	private static final int PROGRESS_COLOR = 0xFF2F9BFF;
	private static final int TEXT_COLOR = 0xFFFFFFFF;

	private float progress = 0;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();

	public RoundProgressBar(Context context) {
		super(context);
	}

	public RoundProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setProgress(float progress) {
		this.progress = progress;
		invalidate();
	}

	public float getProgress() {
		return progress;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float density = getResources().getDisplayMetrics().density;
		float ringWidth = 6 * density;
		float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
				getHeight() - getPaddingTop() - getPaddingBottom());
		// If the padded area is no larger than the ring width, nothing is drawn, because the
		// radius would be zero or negative.
		if (size <= ringWidth) {
			return;
		}
		float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
		float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		// Half the stroke lies outside the path, so the ring width is taken off. Example: a 100px
		// square at density 2 gives a 12px stroke and a 44px radius; the outer edge then reaches
		// exactly 50px.
		float radius = (size - ringWidth) / 2f;
		oval.set(cx - radius, cy - radius, cx + radius, cy + radius);

		// 圆环
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(ringWidth);
		paint.setColor(RING_COLOR);
		canvas.drawCircle(cx, cy, radius, paint);

		// 进度弧, 从正上方开始
		float value = Float.isNaN(progress) ? 0 : Math.max(-100, Math.min(100, progress));
		paint.setColor(PROGRESS_COLOR);
		canvas.drawArc(oval, -90, 360 * value / 100f, false, paint);

		// 百分比文字
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(TEXT_COLOR);
		// The text scales with the radius but never drops below 10dp.
		paint.setTextSize(Math.max(10 * density, radius / 2.5f));
		paint.setTextAlign(Paint.Align.CENTER);
		// Locale.US always gives a dot as the decimal point. The text keeps the unclamped value,
		// so 150 shows as "150.0%" and 12.345 shows as "12.3%".
		String text = String.format(Locale.US, "%.1f%%", Float.isNaN(progress) ? 0f : progress);
		// Subtracting half of (descent + ascent) centres the text vertically on cy.
		canvas.drawText(text, cx, cy - (paint.descent() + paint.ascent()) / 2f, paint);
	}
}
