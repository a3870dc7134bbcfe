/*
 * Stand-in for the handmark PullToRefresh library class com.handmark.pulltorefresh.library.PullToRefreshBase
 * (not served by any registry). A plain stand-in written from the app's calls, not the maker's code.
 * A vertical layout wrapping one refreshable view: pulling down while that view is at its top calls
 * onPullDownToRefresh, pulling up while it is at its bottom calls onPullUpToRefresh; the view follows the
 * finger while pulling. No header or footer rows are added, so list positions stay those of the data.
 * The mode defaults to BOTH (the app's layout has no library attributes to set it).
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public enum Mode {
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

		boolean canPullStart() {
			return this == PULL_FROM_START || this == BOTH;
		}

		boolean canPullEnd() {
			return this == PULL_FROM_END || this == BOTH;
		}
	}

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private T refreshableView;
	private Mode mode = Mode.BOTH;
	private OnRefreshListener2<T> listener;
	private boolean refreshing = false;

	/** 当前拖动: 0 没有, 1 下拉 (从顶部), -1 上拉 (从底部) */
	private int pullDirection = 0;
	private float downY;
	private final int touchSlop;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		refreshableView = createRefreshableView(context, attrs);
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** 建立被包住的 View */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** 被包住的 View 已在顶部 */
	protected abstract boolean isReadyForPullStart();

	/** 被包住的 View 已在底部 */
	protected abstract boolean isReadyForPullEnd();

	public final T getRefreshableView() {
		return refreshableView;
	}

	public final void setMode(Mode mode) {
		this.mode = mode == null ? Mode.DISABLED : mode;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		this.listener = listener;
	}

	/** 刷新结束, 可以再次拉动 */
	public final void onRefreshComplete() {
		refreshing = false;
		pullDirection = 0;
		// The offset snaps back at once here, while the library scrolls its header back smoothly
		// when a refresh completes.
		refreshableView.setTranslationY(0);
	}

	/** 拉动超过这个距离 (手指移动) 松手才刷新 */
	private float triggerDistance() {
		// Here a refresh needs 60 dp of finger travel, while the library compares the pull with
		// the height of its header, and this stub adds no header.
		return 60 * getResources().getDisplayMetrics().density;
	}

	/** 按下后移动了 dy, 是否开始拉动 */
	private boolean startPull(float dy) {
		if (dy > touchSlop && mode.canPullStart() && isReadyForPullStart()) {
			pullDirection = 1;
			return true;
		}
		if (dy < -touchSlop && mode.canPullEnd() && isReadyForPullEnd()) {
			pullDirection = -1;
			return true;
		}
		return false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (mode == Mode.DISABLED || refreshing) {
			return false;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			pullDirection = 0;
			return false;
		case MotionEvent.ACTION_MOVE:
			return pullDirection != 0 || startPull(ev.getY() - downY);
		default:
			return pullDirection != 0;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mode == Mode.DISABLED || refreshing) {
			return false;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// 子 View 没有接收按下 (如空列表) 时到这里
			downY = ev.getY();
			pullDirection = 0;
			return true;
		case MotionEvent.ACTION_MOVE: {
			float dy = ev.getY() - downY;
			if (pullDirection == 0 && !startPull(dy)) {
				return true;
			}
			// 只能朝开始拉动的方向移动, 移动一半距离
			float offset = pullDirection > 0 ? Math.max(0, dy) : Math.min(0, dy);
			refreshableView.setTranslationY(offset / 2);
			return true;
		}
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL: {
			float dy = ev.getY() - downY;
			int direction = pullDirection;
			pullDirection = 0;
			refreshableView.setTranslationY(0);
			if (ev.getAction() == MotionEvent.ACTION_UP && direction != 0 && Math.abs(dy) >= triggerDistance()
					&& (direction > 0 ? dy > 0 : dy < 0)) {
				// This stub enters the refreshing state even with no listener set, so pulls stay
				// blocked until onRefreshComplete is called; the library starts a refresh only
				// when a listener is set.
				refreshing = true;
				if (listener != null) {
					if (direction > 0) {
						listener.onPullDownToRefresh(this);
					} else {
						listener.onPullUpToRefresh(this);
					}
				}
			}
			return true;
		}
		default:
			return true;
		}
	}
}
