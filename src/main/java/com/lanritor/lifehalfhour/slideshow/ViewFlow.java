/*
 * Lays adapter views side by side, each one full width, and moves between them by changing the
 * scroll offset. Only a window of views around the current position is kept as children. fillViews
 * rebuilds that window, and mFirstPosition turns a child index into an adapter position. A drag
 * scrolls directly. On release, snapToPosition picks the same page or a neighbour, and a Scroller
 * animates the rest while computeScroll drives the frames. setAdapter must come before any touch
 * or timer tick, because both read mAdapter.
 */
package com.lanritor.lifehalfhour.slideshow;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.Scroller;

import java.util.ArrayList;

/**
 * 横向翻页的轮播控件：一次显示适配器的一个View，左右滑动或定时自动翻到相邻一页。
 * 当前页两侧各预先加载sideBuffer个View；翻页时通知FlowIndicator。
 */
public class ViewFlow extends ViewGroup {
	/**
	 * Fling speed in pixels per second, compared with the velocity that is computed over 1000 ms
	 * on release.
	 */
	private static final int SNAP_VELOCITY = 600;
	private static final int MSG_NEXT = 1;
	private Adapter mAdapter;
	private final ArrayList<View> mViews = new ArrayList<View>();
	/** mViews里第一个View对应的适配器位置 */
	private int mFirstPosition;
	private int mCurrentPosition;
	private int mSideBuffer = 2;
	private FlowIndicator mIndicator;
	private long timeSpan = 3000;
	private boolean autoFlow = false;
	private Scroller mScroller;
	private VelocityTracker mVelocityTracker;
	private int mTouchSlop;
	private float mLastX, mDownX;
	private boolean mDragging;

	/**
	 * Each tick moves one page forward if there is a next page, and always schedules the next
	 * tick, so the timer keeps running at the last page without moving.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (mCurrentPosition + 1 < mAdapter.getCount()) {
				snapToPosition(mCurrentPosition + 1);
			}
			sendEmptyMessageDelayed(MSG_NEXT, timeSpan);
		}
	};

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setAdapter(Adapter adapter) {
		mAdapter = adapter;
		mViews.clear();
		removeAllViewsInLayout();
		// Resetting both indexes before fillViews(0) makes every position count as new, so no view
		// from the old adapter is reused.
		mCurrentPosition = 0;
		mFirstPosition = 0;
		fillViews(0);
	}

	/**
	 * 当前页两侧各保留的View数，也是指示器画的圆点数
	 */
	public void setmSideBuffer(int sideBuffer) {
		mSideBuffer = sideBuffer;
		fillViews(mCurrentPosition);
	}

	public int getViewsCount() {
		return mSideBuffer;
	}

	public void setFlowIndicator(FlowIndicator indicator) {
		mIndicator = indicator;
		mIndicator.setViewFlow(this);
		// The current position is sent at once, so the indicator shows the right dot before any
		// switch happens.
		mIndicator.onSwitched(getSelectedView(), mCurrentPosition);
	}

	public void setTimeSpan(long timeSpan) {
		this.timeSpan = timeSpan;
	}

	public void setSelection(int position) {
		mScroller.forceFinished(true);
		fillViews(position);
		// This jumps without animation. The current page is child index current minus first, so
		// its left edge is that index times the width.
		scrollTo((mCurrentPosition - mFirstPosition) * getWidth(), 0);
		notifySwitched();
	}

	private View getSelectedView() {
		int index = mCurrentPosition - mFirstPosition;
		return index < mViews.size() ? mViews.get(index) : null;
	}

	/**
	 * 每隔timeSpan毫秒翻到下一页；重复调用只保留一个计时
	 */
	public void startAutoFlowTimer() {
		autoFlow = true;
		handler.removeMessages(MSG_NEXT);
		handler.sendEmptyMessageDelayed(MSG_NEXT, timeSpan);
	}

	/**
	 * 以position为当前页重建两侧的View；仍在范围内的View直接复用
	 */
	private void fillViews(int position) {
		int count = mAdapter == null ? 0 : mAdapter.getCount();
		if (count == 0) {
			return;
		}
		// Example with buffer 2 and 10 items: position 0 keeps 0 to 2, position 5 keeps 3 to 7,
		// and position 9 keeps 7 to 9. The long arithmetic stops position plus buffer from
		// overflowing when the count is Integer.MAX_VALUE.
		int first = Math.max(0, position - mSideBuffer);
		int last = (int) Math.min(count - 1L, (long) position + mSideBuffer);
		ArrayList<View> views = new ArrayList<View>();
		for (int p = first; p <= last; p++) {
			// This index is taken in the old window, so it must be computed before mFirstPosition
			// is updated below.
			int oldIndex = p - mFirstPosition;
			if (oldIndex >= 0 && oldIndex < mViews.size()) {
				views.add(mViews.get(oldIndex));
			} else {
				views.add(mAdapter.getView(p, null, this));
			}
		}
		// Children are detached and added again in position order, so that child i lies at i times
		// the width in onLayout.
		removeAllViewsInLayout();
		mViews.clear();
		mViews.addAll(views);
		for (View v : mViews) {
			LayoutParams lp = v.getLayoutParams();
			if (lp == null) {
				lp = new LayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.MATCH_PARENT);
			}
			addViewInLayout(v, -1, lp, true);
		}
		mFirstPosition = first;
		mCurrentPosition = position;
		requestLayout();
		invalidate();
	}

	/**
	 * 立即切到目标页，再从原来的画面位置平滑滚过去
	 */
	private void snapToPosition(int position) {
		stopScroll();
		int width = getWidth();
		// offset is how far the screen currently sits from the current page's edge, for example in
		// the middle of a drag.
		int offset = getScrollX() - (mCurrentPosition - mFirstPosition) * width;
		int oldCurrent = mCurrentPosition;
		boolean changed = position != mCurrentPosition;
		fillViews(position);
		// Example with width 1000: the old current page is child 2 with offset 600 (scrollX 2600).
		// After moving to the next position the window shifts by one, so the old page is child 1,
		// from is 1600 and to is 2000.
		int from = (oldCurrent - mFirstPosition) * width + offset;
		int to = (mCurrentPosition - mFirstPosition) * width;
		scrollTo(from, 0);
		mScroller.startScroll(from, 0, to - from, 0,
				Math.min(Math.abs(to - from) + 100, 600));
		invalidate();
		if (changed) {
			notifySwitched();
		}
	}

	/**
	 * 停在动画此刻的位置
	 */
	private void stopScroll() {
		if (!mScroller.isFinished()) {
			// computeScrollOffset advances the scroller to the present moment, so getCurrX is
			// where the animation is right now.
			mScroller.computeScrollOffset();
			scrollTo(mScroller.getCurrX(), 0);
			mScroller.forceFinished(true);
		}
	}

	private void notifySwitched() {
		if (mIndicator != null) {
			mIndicator.onSwitched(getSelectedView(), mCurrentPosition);
		}
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		}
	}

	@Override
	protected void onScrollChanged(int h, int v, int oldh, int oldv) {
		super.onScrollChanged(h, v, oldh, oldv);
		if (mIndicator != null) {
			mIndicator.onScrolled(h, v, oldh, oldv);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int childWidthSpec = MeasureSpec.makeMeasureSpec(width,
				MeasureSpec.EXACTLY);
		int height = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.measure(childWidthSpec, heightMeasureSpec);
			height = Math.max(height, child.getMeasuredHeight());
		}
		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
			height = MeasureSpec.getSize(heightMeasureSpec);
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// All children sit in one row, each one full width. Which page is visible depends on
			// the scroll offset, not on the child's position.
			child.layout(i * width, 0, (i + 1) * width, child.getMeasuredHeight());
		}
		// 动画进行中就停在动画当前的位置，否则对准当前页
		if (!mDragging) {
			if (mScroller.computeScrollOffset()) {
				scrollTo(mScroller.getCurrX(), 0);
			} else {
				scrollTo((mCurrentPosition - mFirstPosition) * width, 0);
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			stopScroll();
			mDownX = mLastX = ev.getX();
			mDragging = false;
			// Touch down stops the timer, so the page does not advance under the finger.
			handler.removeMessages(MSG_NEXT);
			break;
		case MotionEvent.ACTION_MOVE:
			// Only horizontal movement past the touch slop takes over the gesture, so taps still
			// reach the page's own click listener.
			if (Math.abs(ev.getX() - mDownX) > mTouchSlop) {
				mDragging = true;
				mLastX = ev.getX();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mDragging = false;
			restartTimer();
			break;
		}
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mAdapter == null || getChildCount() == 0) {
			return false;
		}
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(ev);
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			stopScroll();
			mDownX = mLastX = ev.getX();
			handler.removeMessages(MSG_NEXT);
			break;
		case MotionEvent.ACTION_MOVE:
			mDragging = true;
			int dx = (int) (mLastX - ev.getX());
			mLastX = ev.getX();
			// The scroll is clamped between the first and the last loaded child.
			int max = (getChildCount() - 1) * getWidth();
			scrollTo(Math.max(0, Math.min(max, getScrollX() + dx)), 0);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mVelocityTracker.computeCurrentVelocity(1000);
			float velocity = mVelocityTracker.getXVelocity();
			mVelocityTracker.recycle();
			mVelocityTracker = null;
			mDragging = false;
			// 拖过半页或快速滑动就翻到相邻一页，否则回到当前页
			float moved = mDownX - ev.getX();
			int target = mCurrentPosition;
			// Velocity is negative when the finger moves left, which pages forward. With width
			// 1000, even a slow 600px drag to the left pages forward, while a 400px drag snaps
			// back.
			if ((velocity < -SNAP_VELOCITY || moved > getWidth() / 2)
					&& mCurrentPosition + 1 < mAdapter.getCount()) {
				target++;
			} else if ((velocity > SNAP_VELOCITY || moved < -getWidth() / 2)
					&& mCurrentPosition > 0) {
				target--;
			}
			snapToPosition(target);
			restartTimer();
			break;
		}
		return true;
	}

	private void restartTimer() {
		if (autoFlow) {
			startAutoFlowTimer();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		handler.removeMessages(MSG_NEXT);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		restartTimer();
	}

	public interface ViewSwitchListener {
		void onSwitched(View view, int position);
	}
}
