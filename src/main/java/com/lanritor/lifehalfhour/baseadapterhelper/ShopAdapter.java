/*
 * Binds cart goods to rows through ViewHolder and keeps the checked flags in a map outside the
 * rows, because a recycled row only shows whichever position it is bound to at the moment. A click
 * on a box stores its flag and calls report, and notifyDataSetChanged calls report as well. The
 * map needs an entry for every index below list.size(). The constructor creates one per row, and
 * getIsSelected hands that same map to outside code that edits the flags.
 */
package com.lanritor.lifehalfhour.baseadapterhelper;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.lanritor.lifehalfhour.activity.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 购物车列表适配器。每行的勾选状态按行号存在静态的isSelected里；勾选变化或刷新列表后，
 * 向handler报告所选商品总价(what 10，Float)和是否全部选中(what 11，Boolean)。
 */
public class ShopAdapter extends BaseAdapter {
	private static Map<Integer, Boolean> isSelected;
	private Context context;
	private List<shopBean> list;
	private Handler handler;
	private int layoutId;
	private ImageLoader imageLoader;

	/**
	 * 持有调用者的list本身，每行初始未选中
	 */
	public ShopAdapter(Context context, List<shopBean> list, Handler handler,
			int layoutId, ImageLoader imageLoader) {
		this.context = context;
		this.list = list;
		this.handler = handler;
		this.layoutId = layoutId;
		this.imageLoader = imageLoader;
		// The map is replaced rather than cleared, so each new adapter starts every row unchecked
		// and drops the flags of any earlier adapter.
		isSelected = new HashMap<Integer, Boolean>();
		for (int i = 0; i < list.size(); i++) {
			isSelected.put(i, false);
		}
	}

	public static Map<Integer, Boolean> getIsSelected() {
		return isSelected;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = ViewHolder.get(context, convertView, parent,
				layoutId, position);
		shopBean bean = list.get(position);
		holder.setText(R.id.shop_name, bean.getGoodsName());
		holder.setText(R.id.shop_price, "￥" + bean.getPrice());
		holder.setText(R.id.shop_number, String.valueOf(bean.getGoodsCount()));
		imageLoader.displayImage("http://203.0.113.10/hqbxs/upload/goods/"
				+ bean.getImage(), (ImageView) holder.getView(R.id.shop_photo));
		CheckBox check = (CheckBox) holder.getView(R.id.shop_check);
		// A reused row shows the flag of its new position. setChecked does not fire the click
		// listener, so rebinding a row never calls report.
		check.setChecked(isSelected.get(position));
		check.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isSelected.put(position, ((CheckBox) v).isChecked());
				report();
			}
		});
		return holder.getConvertView();
	}

	/**
	 * 全选、删除后调用者只刷新列表，这里一并报告新的总价和全选状态
	 */
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		report();
	}

	/**
	 * 只统计现有的行：删除后isSelected里可能还留着超出list长度的旧行号
	 */
	private void report() {
		float total = 0;
		// An empty list reports false for all-selected, together with a total of 0.
		boolean all = list.size() > 0;
		for (int i = 0; i < list.size(); i++) {
			if (isSelected.get(i)) {
				// Example: a checked row with price 12.5 and count 2 adds 25.0 to the total.
				total += list.get(i).getPrice() * list.get(i).getGoodsCount();
			} else {
				all = false;
			}
		}
		handler.sendMessage(handler.obtainMessage(10, Float.valueOf(total)));
		handler.sendMessage(handler.obtainMessage(11, Boolean.valueOf(all)));
	}
}
