/*
 * Supplies slideshow pages as new ImageViews whose images load asynchronously by URL, with a click
 * handler bound to the real index. When looping, every position passes through getPosition.
 * imageIdList must therefore not be empty, and the other three lists must have an entry at each
 * index that is clicked.
 */
package com.lanritor.lifehalfhour.slideshow;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lanritor.lifehalfhour.activity.TransparentActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 首页轮播图的适配器。四个列表按下标对应同一张轮播图：图片url、链接、商品类别flag、商品id。
 * 循环模式下位置数为Integer.MAX_VALUE，位置对图片数取余即是第几张。
 * 点击有商品的图（goodsId不为0）经TransparentActivity打开商品，否则用浏览器打开链接。
 */
public class ImagePagerAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<String> imageIdList;
	private ArrayList<String> linkUrlArray;
	private ArrayList<String> flagList;
	private ArrayList<String> goodsIdList;
	private boolean isInfiniteLoop = false;

	public ImagePagerAdapter(Context context, ArrayList<String> imageIdList,
			ArrayList<String> linkUrlArray, ArrayList<String> flagList,
			ArrayList<String> goodsIdList) {
		this.context = context;
		this.imageIdList = imageIdList;
		this.linkUrlArray = linkUrlArray;
		this.flagList = flagList;
		this.goodsIdList = goodsIdList;
	}

	/**
	 * Returns this so the call can be chained after the constructor.
	 */
	public ImagePagerAdapter setInfiniteLoop(boolean isInfiniteLoop) {
		this.isInfiniteLoop = isInfiniteLoop;
		return this;
	}

	@Override
	public int getCount() {
		return isInfiniteLoop ? Integer.MAX_VALUE : imageIdList.size();
	}

	private int getPosition(int position) {
		// Example: with 4 images, position 9 maps to index 1. When not looping, the position is
		// used as it is.
		return isInfiniteLoop ? position % imageIdList.size() : position;
	}

	@Override
	public Object getItem(int position) {
		return imageIdList.get(getPosition(position));
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored, and a new view is built on every call.
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		final int index = getPosition(position);
		ImageLoader.getInstance().displayImage(imageIdList.get(index), imageView);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String goodsId = goodsIdList.get(index);
				Intent intent;
				// goodsId must parse as a long. The flag entry is parsed as an int only in the
				// goods branch.
				if (Long.parseLong(goodsId) == 0) {
					intent = new Intent(Intent.ACTION_VIEW, Uri
							.parse(linkUrlArray.get(index)));
				} else {
					intent = new Intent(context, TransparentActivity.class);
					intent.putExtra("flag", Integer.parseInt(flagList.get(index)));
					intent.putExtra("goodsId", Long.parseLong(goodsId));
				}
				context.startActivity(intent);
			}
		});
		return imageView;
	}
}
