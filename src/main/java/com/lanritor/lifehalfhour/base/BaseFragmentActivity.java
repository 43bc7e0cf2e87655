/*
 * Shared base for fragment activities that reaches the login state through the application object,
 * loads remote images into views, starts other activities with optional list extras, shows toasts
 * and drives a common header bar. The header methods use views that setTitleInfo looks up, so
 * setTitleInfo must run before setTitleclickble, setcart, setsearchclickble or setHeaderView;
 * otherwise those fields are null and the calls throw NullPointerException.
 */
package com.lanritor.lifehalfhour.base;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanritor.lifehalfhour.MApplication.MApplication;
import com.lanritor.lifehalfhour.activity.CartActivity;
import com.lanritor.lifehalfhour.activity.LoginActivity;
import com.lanritor.lifehalfhour.activity.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import dyy.volley.entity.Customerinfo;
import dyy.volley.entity.Goodsinfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("Registered")
public class BaseFragmentActivity extends FragmentActivity implements View.OnClickListener {
	private Button btnreturn;
	private LinearLayout location, search, creat;
	private TextView title;
	private ImageView cart;

	/**
	 * Throws ClassCastException unless the app's application class is MApplication.
	 */
	public MApplication getapp() {
		return (MApplication) getApplication();
	}

	public Customerinfo getloguser() {
		return getapp().getuser();
	}

	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	/**
	 * Rebuilds the options on each call. Stub and failure show icon_default_image, and an empty
	 * URL shows icon_avatar_user. Images are cached in memory and on disk, and RGB_565 uses 2
	 * bytes per pixel instead of 4.
	 */
	private void getimgloader() {
		imageLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.icon_default_image)
				.showImageForEmptyUri(R.drawable.icon_avatar_user)
				.showImageOnFail(R.drawable.icon_default_image)
				.cacheInMemory(true).cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.EXACTLY).build();
	}


	/**
	 * Returns null until setimgbytotalurl has run once, because only getimgloader assigns the
	 * field.
	 */
	public ImageLoader getimins() {
		return imageLoader;
	}


	/**
	 * The view must be an ImageView or the cast throws.
	 */
	public void setimgbytotalurl(View v, String url) {
		getimgloader();
		imageLoader.displayImage(url, (ImageView) v, options);
	}

	/**
	 * When the user is not logged in, this opens LoginActivity and the requested target is not
	 * passed along.
	 */
	public void checkandjump(Class<?> ActivityClass) {
		if (getapp().isEnter()) {
			jump(ActivityClass);
		} else {
			jump(LoginActivity.class);
		}

	}

	/**
	 * The second argument becomes the request code that onActivityResult later receives.
	 */
	public void jumpforresult(Class<?> ActivityClass, int ResultCode) {
		Intent intent = new Intent();
		intent.setClass(BaseFragmentActivity.this, ActivityClass);
		startActivityForResult(intent, ResultCode);
	}

	public void jump(Class<?> ActivityClass) {
		Intent intent = new Intent();
		intent.setClass(BaseFragmentActivity.this, ActivityClass);
		startActivity(intent);
	}

	/**
	 * The receiver must read the extras under the keys flag, num and data. A list type that does
	 * not implement Serializable makes the cast throw ClassCastException.
	 */
	public void jumpDataserial(Class<?> ActivityClass, List<Goodsinfo> data,
			ArrayList<Integer> num,int flag) {
		Intent intent = new Intent();
		Bundle mBundle = new Bundle();
		intent.putExtra("flag", flag);
		intent.putIntegerArrayListExtra("num", num);
		mBundle.putSerializable("data", (Serializable) data);
		intent.putExtras(mBundle);
		intent.setClass(BaseFragmentActivity.this, ActivityClass);
		startActivity(intent);
	}

	public void jumpDataserial(Class<?> ActivityClass, List<Goodsinfo> data,
			ArrayList<Integer> num, ArrayList<Integer> goodsflag,int flag) {
		Intent intent = new Intent();
		Bundle mBundle = new Bundle();
		intent.putExtra("flag", flag);
		intent.putIntegerArrayListExtra("num", num);
		intent.putIntegerArrayListExtra("goodsflag", goodsflag);
		mBundle.putSerializable("data", (Serializable) data);
		intent.putExtras(mBundle);
		intent.setClass(BaseFragmentActivity.this, ActivityClass);
		startActivity(intent);
	}

	/**
	 * Sends only data, so a receiver that reads flag gets whatever default it supplies.
	 */
	public void jumpDataserial(Class<?> ActivityClass, List<Goodsinfo> data) {
		Intent intent = new Intent();
		Bundle mBundle = new Bundle();
		mBundle.putSerializable("data", (Serializable) data);
		intent.putExtras(mBundle);
		intent.setClass(BaseFragmentActivity.this, ActivityClass);
		startActivity(intent);
	}

	public void SayLong(String msg) {
		Toast.makeText(BaseFragmentActivity.this, msg, Toast.LENGTH_LONG)
				.show();
	}

	public void SayShort(String msg) {
		Toast.makeText(BaseFragmentActivity.this, msg, Toast.LENGTH_SHORT)
				.show();
	}

	/**
	 * Must run after the content view is set, since findViewById searches the current layout and a
	 * missing id leaves a field null. It also clears the title's drawables and sends back-button
	 * clicks to onClick.
	 */
	public void setTitleInfo(String titletext) {
		title = (TextView) findViewById(R.id.id_header_location_tv);
		btnreturn = (Button) findViewById(R.id.id_top_return_button);
		location = (LinearLayout) findViewById(R.id.id_top_location_button);
		search = (LinearLayout) findViewById(R.id.id_top_right_button);
		creat = (LinearLayout) findViewById(R.id.id_top_right_creat_button);
		cart = (ImageView) findViewById(R.id.detail_shopping_cart);
		title.setText(titletext);
		title.setCompoundDrawables(null, null, null, null);
		btnreturn.setOnClickListener(this);
	}

	public void setTitleclickble(Boolean clc) {
		title.setClickable(clc);

	}

	public void setcart() {

		cart.setVisibility(View.VISIBLE);
	}
	public void setsearchclickble(Boolean clc){
		search.setClickable(clc);
	}

	/**
	 * Takes View visibility constants for the back, location, search and create areas, in that
	 * order.
	 */
	public void setHeaderView(int btnreturnVisibility,
			int locationVisibility, int searchVisibility, int creatVisibility) {
		btnreturn.setVisibility(btnreturnVisibility);
		location.setVisibility(locationVisibility);
		search.setVisibility(searchVisibility);
		creat.setVisibility(creatVisibility);
	}

	// 点击事件接口处理
	@Override
	public void onClick(View v) {
		// Only the back button is handled, and it closes this activity.
		switch (v.getId()) {
		case R.id.id_top_return_button:
			finish();
			break;

		default:
			break;
		}
	}

	public void gotocart(View v) {
		checkandjump(CartActivity.class);
	}

}
