/*
 * Wraps whatever adapter is set in HeaderAdapter, which puts the header rows before the real items
 * and passes on change notifications from the wrapped adapter. Each header is placed in a
 * FullWidthLayout so it measures across the whole grid, and the rest of its row is filled with
 * Filler views that copy its height. Positions below headerCount() belong to headers. Every other
 * position is shifted back by headerCount() before it reaches the wrapped adapter.
 */
package com.lanritor.lifehalfhour.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;

/**
 * 可加头部的GridView：每个头部独占一整行。一行有n列时，头部占n个位置：第一个位置放头部本身
 * （按整行宽度排版），其余是与头部等高、不可点击的空白占位。所以2列时第一个商品在位置2。
 */
public class GridViewWithHeaderAndFooter extends GridView {
	private final ArrayList<View> mHeaders = new ArrayList<View>();
	private HeaderAdapter mHeaderAdapter;

	public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void addHeaderView(View v) {
		FullWidthLayout row = new FullWidthLayout(getContext());
		row.addView(v);
		mHeaders.add(row);
		// A header added after setAdapter is picked up by telling the wrapper that its count
		// changed. Before setAdapter, headers are simply counted once the wrapper exists.
		if (mHeaderAdapter != null) {
			mHeaderAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		mHeaderAdapter = new HeaderAdapter(adapter);
		super.setAdapter(mHeaderAdapter);
	}

	private int columns() {
		int n = getNumColumns();
		// A column count that is not positive is treated as one column, which keeps the divisions
		// and remainders below from dividing by zero.
		return n > 0 ? n : 1;
	}

	/**
	 * 头部的容器：宽度按整个GridView的内容宽度量，不受列宽限制
	 */
	private class FullWidthLayout extends FrameLayout {
		FullWidthLayout(Context context) {
			super(context);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// Uses the grid's last measured width minus its padding, so the header spans all the
			// columns.
			int width = GridViewWithHeaderAndFooter.this.getMeasuredWidth()
					- GridViewWithHeaderAndFooter.this.getPaddingLeft()
					- GridViewWithHeaderAndFooter.this.getPaddingRight();
			super.onMeasure(MeasureSpec.makeMeasureSpec(width,
					MeasureSpec.EXACTLY), heightMeasureSpec);
		}
	}

	/**
	 * 头部所在行其余列的占位：不可见，高度与头部相同
	 */
	private static class Filler extends View {
		private final View header;

		Filler(Context context, View header) {
			super(context);
			this.header = header;
			setVisibility(INVISIBLE);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// Takes the header's last measured height, so the filler cells in its row are as tall
			// as the header.
			setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
					header.getMeasuredHeight());
		}
	}

	private class HeaderAdapter extends BaseAdapter {
		private final ListAdapter mAdapter;

		HeaderAdapter(ListAdapter adapter) {
			mAdapter = adapter;
			mAdapter.registerDataSetObserver(new DataSetObserver() {
				@Override
				public void onChanged() {
					notifyDataSetChanged();
				}

				@Override
				public void onInvalidated() {
					notifyDataSetInvalidated();
				}
			});
		}

		private int headerCount() {
			return mHeaders.size() * columns();
		}

		@Override
		public int getCount() {
			return headerCount() + mAdapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			if (position < headerCount()) {
				return null;
			}
			return mAdapter.getItem(position - headerCount());
		}

		@Override
		public long getItemId(int position) {
			if (position < headerCount()) {
				return -1;
			}
			return mAdapter.getItemId(position - headerCount());
		}

		@Override
		public boolean areAllItemsEnabled() {
			return false;
		}

		/**
		 * 头部本身可点，占位不可点
		 */
		@Override
		public boolean isEnabled(int position) {
			if (position < headerCount()) {
				// Example with 3 columns and 2 headers: positions 0 and 3 are the headers and are
				// enabled, while 1, 2, 4 and 5 are fillers.
				return position % columns() == 0;
			}
			return mAdapter.isEnabled(position - headerCount());
		}

		@Override
		public int getViewTypeCount() {
			return mAdapter.getViewTypeCount();
		}

		/**
		 * 头部和占位不参与复用
		 */
		@Override
		public int getItemViewType(int position) {
			if (position < headerCount()) {
				return ITEM_VIEW_TYPE_HEADER_OR_FOOTER;
			}
			return mAdapter.getItemViewType(position - headerCount());
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (position < headerCount()) {
				// Dividing by the column count picks the header. With 2 columns, position 4 is
				// header index 2 itself and position 5 is its filler.
				View header = mHeaders.get(position / columns());
				if (position % columns() == 0) {
					return header;
				}
				// A new Filler is created on every call, because header positions are never
				// recycled.
				return new Filler(getContext(), header);
			}
			return mAdapter.getView(position - headerCount(), convertView,
					parent);
		}
	}
}
