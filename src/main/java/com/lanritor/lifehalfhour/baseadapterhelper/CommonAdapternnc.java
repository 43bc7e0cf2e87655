/*
 * Base for list adapters that bind each element of a caller-owned List to a row inflated from one
 * layout. getView gets a new or recycled row from ViewHolder.get, passes it with the element to
 * the subclass's convert, and returns the row's root view.
 */
package com.lanritor.lifehalfhour.baseadapterhelper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 通用适配器：每行加载layoutId，子类只需在convert里把一条数据填进行里。
 * 持有调用者的列表本身，改了列表后调用notifyDataSetChanged即可。
 */
public abstract class CommonAdapternnc<T> extends BaseAdapter {
	private Context mContext;
	protected List<T> mDatas;
	private final int mItemLayoutId;

	public CommonAdapternnc(Context context, List<T> mDatas, int itemLayoutId) {
		this.mContext = context;
		this.mDatas = mDatas;
		this.mItemLayoutId = itemLayoutId;
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public T getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it does not follow an element when the list is
		// reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = ViewHolder.get(mContext, convertView, parent,
				mItemLayoutId, position);
		convert(holder, getItem(position));
		return holder.getConvertView();
	}

	public abstract void convert(ViewHolder helper, T item);
}
