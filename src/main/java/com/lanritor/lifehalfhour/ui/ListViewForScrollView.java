/*
 * Overrides only measurement. The width spec passes through unchanged, and the height spec is
 * replaced.
 */
package com.lanritor.lifehalfhour.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 放在ScrollView里的ListView：高度取所有行的总高，所有行同时排好，由外层ScrollView滚动。
 */
public class ListViewForScrollView extends ListView {

	public ListViewForScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 给一个足够大的AT_MOST高度，ListView就会量出全部行的高度
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		// The shift by two keeps the size within the bits a MeasureSpec can hold, because its top
		// two bits store the mode.
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
