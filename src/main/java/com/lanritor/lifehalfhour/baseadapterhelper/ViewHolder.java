/*
 * Gives adapters one helper per row. get returns a holder for either a new or a recycled row. The
 * setters for text, an image by URL and a rating find their widget through the cached getView and
 * cast it to the type they expect. The position field is rewritten on every get, so it always
 * names the row's latest binding.
 */
package com.lanritor.lifehalfhour.baseadapterhelper;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 列表行的控件缓存：一行的根View以tag保存本对象，复用行时直接取回，控件按id只查找一次。
 */
public class ViewHolder {
	private final SparseArray<View> mViews;
	private final View mConvertView;
	private int mPosition;

	private ViewHolder(Context context, ViewGroup parent, int layoutId,
			int position) {
		mViews = new SparseArray<View>();
		mPosition = position;
		mConvertView = LayoutInflater.from(context).inflate(layoutId, parent,
				false);
		// get reads this tag back, so every convertView passed to get must have been built by this
		// constructor.
		mConvertView.setTag(this);
	}

	/**
	 * convertView为空时加载layoutId并新建，否则取回它保存的ViewHolder并更新行号。
	 */
	public static ViewHolder get(Context context, View convertView,
			ViewGroup parent, int layoutId, int position) {
		if (convertView == null) {
			return new ViewHolder(context, parent, layoutId, position);
		}
		ViewHolder holder = (ViewHolder) convertView.getTag();
		holder.mPosition = position;
		return holder;
	}

	/**
	 * 按id取行里的控件，第一次查找后缓存。
	 */
	public View getView(int viewId) {
		View view = mViews.get(viewId);
		if (view == null) {
			view = mConvertView.findViewById(viewId);
			// An id that is not found caches null, so the lookup is tried again on the next call.
			mViews.put(viewId, view);
		}
		return view;
	}

	public View getConvertView() {
		return mConvertView;
	}

	public int getPosition() {
		return mPosition;
	}

	public void setText(int viewId, String text) {
		((TextView) getView(viewId)).setText(text);
	}

	/**
	 * 用完整的url加载网络图片
	 */
	public void setImageByUrlnew(int viewId, String url) {
		ImageLoader.getInstance().displayImage(url, (ImageView) getView(viewId));
	}

	/**
	 * 评价星级，level为星数
	 */
	public void setrate(int viewId, int level) {
		((RatingBar) getView(viewId)).setRating(level);
	}
}
