package com.lanritor.lifehalfhour.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * ViewPager上方的标签栏：标题平分宽度，底部的下划线随页面滑动移动。
 */
public class SimpleViewPagerIndicator extends LinearLayout {
	private static final int COLOR_INDICATOR = 0xFFFF6600;
	private final Paint paint = new Paint();
	private int mTabCount;
	private float mTranslationX;
	private float mLineHeight;

	public SimpleViewPagerIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setWillNotDraw(false);
		paint.setColor(COLOR_INDICATOR);
		mLineHeight = 3 * context.getResources().getDisplayMetrics().density;
	}

	/**
	 * 每个标题一个等宽的TextView
	 */
	public void setTitles(String[] titles) {
		mTabCount = titles.length;
		removeAllViews();
		for (int i = 0; i < mTabCount; i++) {
			TextView tv = new TextView(getContext());
			LayoutParams lp = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
			tv.setGravity(Gravity.CENTER);
			tv.setTextColor(0xFF333333);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			tv.setText(titles[i]);
			tv.setLayoutParams(lp);
			addView(tv);
		}
	}

	/**
	 * 下划线移到第position页再向后offset(0~1)个标签宽的位置
	 */
	public void scroll(int position, float offset) {
		mTranslationX = getWidth() / (float) mTabCount * (position + offset);
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mTabCount == 0) {
			return;
		}
		float tabWidth = getWidth() / (float) mTabCount;
		canvas.drawRect(mTranslationX, getHeight() - mLineHeight,
				mTranslationX + tabWidth, getHeight(), paint);
	}
}
