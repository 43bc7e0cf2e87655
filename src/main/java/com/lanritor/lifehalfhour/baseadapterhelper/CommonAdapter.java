/*
 * Lets CommonAdapternnc build or recycle each row first, and only then overrides the row's
 * background from a stored position. Any background set by the item layout is replaced.
 */
package com.lanritor.lifehalfhour.baseadapterhelper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 带选中行的通用适配器，用于左侧分类列表：选中的行白底，其余灰底。初始选中第0行。
 */
public abstract class CommonAdapter<T> extends CommonAdapternnc<T> {
	private static final int COLOR_SELECTED = 0xFFFFFFFF;
	private static final int COLOR_NORMAL = 0xFFEEEEEE;
	private int selectedPosition = 0;

	public CommonAdapter(Context context, List<T> mDatas, int itemLayoutId) {
		super(context, mDatas, itemLayoutId);
	}

	public int getSelectedPosition() {
		return selectedPosition;
	}

	/**
	 * 只记下位置，调用者随后notifyDataSetChanged刷新显示
	 */
	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The color is set on every call because rows are recycled; a row reused from the selected
		// position must be painted grey again.
		View view = super.getView(position, convertView, parent);
		view.setBackgroundColor(position == selectedPosition ? COLOR_SELECTED
				: COLOR_NORMAL);
		return view;
	}
}
