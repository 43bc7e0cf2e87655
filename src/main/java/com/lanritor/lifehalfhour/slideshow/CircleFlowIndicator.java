/*
 * Draws a row of dots for a ViewFlow, sized in onMeasure from the dot count and padding and
 * redrawn whenever the flow switches or scrolls. setViewFlow has to be called before anything
 * shows, because without a flow the count is zero, onDraw returns early and the measured width
 * holds only padding and one dot.
 */
package com.lanritor.lifehalfhour.slideshow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 轮播图下方的圆点：每张图一个圆点，当前这张的圆点用另一种颜色。
 * 圆点数取ViewFlow.getViewsCount()，当前序号为页位置对圆点数取余。
 */
public class CircleFlowIndicator extends View implements FlowIndicator {
	private static final int COLOR_ACTIVE = 0xFFFF6600;
	private static final int COLOR_INACTIVE = 0xFFDDDDDD;
	private final Paint paintActive = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint paintInactive = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ViewFlow viewFlow;
	private int currentPosition;
	private float radius;
	private float separation;

	public CircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		radius = 4 * density;
		// The centre-to-centre distance is two radii plus a 6dp gap. At density 2 that gives a
		// radius of 8px and a separation of 28px.
		separation = 2 * radius + 6 * density;
		paintActive.setColor(COLOR_ACTIVE);
		paintInactive.setColor(COLOR_INACTIVE);
	}

	@Override
	public void setViewFlow(ViewFlow view) {
		viewFlow = view;
		requestLayout();
		invalidate();
	}

	@Override
	public void onSwitched(View view, int position) {
		currentPosition = position;
		invalidate();
	}

	@Override
	public void onScrolled(int h, int v, int oldh, int oldv) {
		invalidate();
	}

	private int count() {
		return viewFlow == null ? 0 : viewFlow.getViewsCount();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int count = count();
		// Example at density 2 with 3 dots and no padding: 16 + 2 * 28 = 72, plus 1 to cover the
		// truncation, gives a width of 73px.
		int width = (int) (getPaddingLeft() + getPaddingRight() + 2 * radius
				+ Math.max(0, count - 1) * separation) + 1;
		int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * radius) + 1;
		setMeasuredDimension(resolveSize(width, widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int count = count();
		if (count == 0) {
			return;
		}
		// 圆点整体在控件内水平居中
		float total = 2 * radius + (count - 1) * separation;
		float left = getPaddingLeft()
				+ (getWidth() - getPaddingLeft() - getPaddingRight() - total) / 2
				+ radius;
		float cy = getPaddingTop()
				+ (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		// The position can be larger than the dot count, so it is wrapped. Position 7 with 3 dots
		// lights dot 1.
		int active = currentPosition % count;
		for (int i = 0; i < count; i++) {
			canvas.drawCircle(left + i * separation, cy, radius,
					i == active ? paintActive : paintInactive);
		}
	}
}
