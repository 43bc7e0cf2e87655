/*
 * Inflates a layout that holds a ViewPager and a row of dots, and keeps the two in step. seturl
 * builds one ImageView page and one dot per URL and installs a PagerAdapter over those fixed
 * views. The page-change listener repaints the dots whenever a page is selected. Both arrays start
 * empty, so showDot does nothing before seturl is called.
 */
package com.lanritor.lifehalfhour.slideshow;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanritor.lifehalfhour.activity.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 商品详情顶部的图片轮播：左右滑动看商品的各张图片，下方圆点标出当前是第几张。
 */
public class SlideShowView extends FrameLayout {
	private ViewPager viewPager;
	private LinearLayout dotLayout;
	private ImageView[] imageViews = new ImageView[0];
	private View[] dots = new View[0];

	public SlideShowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.layout_slideshow, this,
				true);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		dotLayout = (LinearLayout) findViewById(R.id.dotLayout);
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showDot(position);
			}
		});
	}

	/**
	 * 每个url一页、一个圆点，从第一张开始
	 */
	public void seturl(String[] urls) {
		// Both arrays are replaced together, and the adapter reads the fields, so the pages, the
		// dots and showDot always agree on the count.
		imageViews = new ImageView[urls.length];
		dots = new View[urls.length];
		dotLayout.removeAllViews();
		// Dot size and margin are based on 8dp. At density 3 that gives 24px dots with 12px on
		// each side.
		int size = (int) (8 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < urls.length; i++) {
			ImageView iv = new ImageView(getContext());
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			ImageLoader.getInstance().displayImage(urls[i], iv);
			imageViews[i] = iv;
			View dot = new View(getContext());
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
			lp.setMargins(size / 2, 0, size / 2, 0);
			dotLayout.addView(dot, lp);
			dots[i] = dot;
		}
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return imageViews.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// Pages are the prebuilt views, added when the pager asks for them and removed
				// when it drops them, so each view has at most one parent at a time.
				container.addView(imageViews[position]);
				return imageViews[position];
			}

			@Override
			public void destroyItem(ViewGroup container, int position,
					Object object) {
				container.removeView((View) object);
			}
		});
		viewPager.setCurrentItem(0);
		showDot(0);
	}

	private void showDot(int position) {
		for (int i = 0; i < dots.length; i++) {
			dots[i].setBackgroundResource(i == position ? R.drawable.dot_focus
					: R.drawable.dot_blur);
		}
	}
}
