/*
 * Text field that shows a clear icon on the right only while it holds text, and empties itself
 * when a touch is released over that icon's area. setCompoundDrawables is overridden to remember
 * the left and right drawables, so updateDrawables can later hide or restore the right one. A
 * TextWatcher reruns updateDrawables on every change.
 */
package com.lanritor.lifehalfhour.ui;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 定义EditText通用实现，统一文本框内容更新效果
 */

//1拿到左图标并储存下来
//2把右侧当成删除图标，并且点击后实现删除功能
public class CustomEditText extends EditText {

	/**
	 * Kept while the icon is hidden: a null right drawable never overwrites it, so it can be shown
	 * again when text returns.
	 */
	private Drawable clearDrawable;
	private Drawable leftDrawable;
	private Rect bounds;

	public CustomEditText(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	public CustomEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CustomEditText(Context context) {
		super(context);
		init();
	}

	private void init() {

		// 设置左右图标
		updateDrawables();

		this.addTextChangedListener(new TextWatcher() {

			@Override
			public final void afterTextChanged(Editable s) {
			}

			@Override
			public final void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public final void onTextChanged(CharSequence s, int start,
					int before, int count) {
				// 更新图标
				updateDrawables();
			}
		});
	}

	private void updateDrawables() {
		if (this.getText().toString().length() == 0) {
			setCompoundDrawables(leftDrawable, null, null, null);
		} else {
			setCompoundDrawables(leftDrawable, null, clearDrawable, null);
		}
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		clearDrawable = null;
		bounds = null;
		leftDrawable = null;
	}

	// 添加事件处理交互效果
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (clearDrawable != null) {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				// 获取删除图标的尺寸
				bounds = clearDrawable.getBounds();

				// The hit zone is three icon widths from the right edge: with a width of 600 and a
				// 40-pixel icon, releases at x > 480 clear the text.
				int x = (int) event.getX();
				// 判断是否抬起在删除图标上
				if (x > this.getWidth() - 3 * bounds.width()) {
					// 清空内容
					this.setText("");
					// Turning the release into a cancel makes the base class treat it as an
					// aborted gesture rather than a finished tap.
					event.setAction(MotionEvent.ACTION_CANCEL);
				}
			}
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void setCompoundDrawables(Drawable left, Drawable top,
			Drawable right, Drawable bottom) {
		// 传递过来的左drawable
		if (left != null) {
			leftDrawable = left;
		}
		// 传递过来的右drawable
		if (right != null) {
			clearDrawable = right;
		}
		super.setCompoundDrawables(left, top, right, bottom);
	}

}
