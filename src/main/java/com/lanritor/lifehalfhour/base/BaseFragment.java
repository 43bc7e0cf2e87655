/*
 * Fragment version of the activity base, with the same preference, image, header and navigation
 * helpers, each taking its Context from the host Activity. Because getActivity() returns null
 * while the fragment is detached, the helpers work only while it is attached. Header fields are
 * found inside a header view, located by id within the fragment's own view, so setTitleInfo must
 * run on the inflated view before setTitleclickble or setHeaderView. Images here are cached in
 * memory only.
 */
package com.lanritor.lifehalfhour.base;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanritor.lifehalfhour.MApplication.MApplication;
import com.lanritor.lifehalfhour.activity.LoginActivity;
import com.lanritor.lifehalfhour.activity.R;
import com.lanritor.lifehalfhour.baseadapterhelper.Bean;
import com.lanritor.lifehalfhour.ui.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import dyy.volley.entity.Customerinfo;
import dyy.volley.entity.Goodsinfo;

import java.io.Serializable;
import java.util.List;

@SuppressLint("NewApi")
public class BaseFragment extends Fragment {
	private TextView title;
	private Button btnreturn;
	private LinearLayout location, search,creat;
	private SharedPreferences sharedPreferences;
	private SharedPreferences.Editor editor;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	/**
	 * Casts the host's Application; throws when the fragment is detached, because getActivity()
	 * then returns null.
	 */
	public MApplication getapp() {
		return (MApplication)this.getActivity().getApplication();
	}
	/**
	 * Uses the same file and keys as the activity's writeuserinfo, so a write from either one
	 * overwrites the other.
	 */
	public void writeuserinfo(String log_tel,String log_psw){
		sharedPreferences=getActivity().getSharedPreferences("userInfo",Context.MODE_PRIVATE);
		editor = sharedPreferences.edit(); // 获取编辑器
		editor.putString("log_tel", log_tel);
		editor.putString("log_psw", log_psw);
		editor.commit(); // 提交修改
	}
	/**
	 * Same options as the activity version except that disk caching is turned off through both
	 * cacheOnDisc and cacheOnDisk, so images stay in memory only.
	 */
	private void getimgloader(){
		imageLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.icon_default_image)// 设置图片下载期间显示的图片
		.showImageForEmptyUri(R.drawable.icon_avatar_user)// 设置图片Uri为空或是错误的时候显示的图片
		.showImageOnFail(R.drawable.icon_default_image)// 设置图片加载/解码过程中错误时候显示的图片
		.cacheInMemory(true)// 设置下载的图片是否缓存在内存中
		.cacheOnDisc(false)// 设置下载的图片是否缓存在SD卡中
		.cacheOnDisk(false)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.imageScaleType(ImageScaleType.EXACTLY)// 设置图片以如何的编码方式显示
		.build();
	}
	public Customerinfo getloguser(){
		return getapp().getuser();
	}
    public void setTitleInfo(View v,int id,String titletext) {
		// id names the header container inside v, the fragment's inflated root; a missing id
		// leaves header null, and the next lookup throws.
		View header=v.findViewById(id);
		title = (TextView) header.findViewById(R.id.id_header_location_tv);
		btnreturn = (Button)header.findViewById(R.id.id_top_return_button);
		location = (LinearLayout)header.findViewById(R.id.id_top_location_button);
		search = (LinearLayout)header.findViewById(R.id.id_top_right_button);
		creat = (LinearLayout) header.findViewById(R.id.id_top_right_creat_button);
		title.setText(titletext);
		title.setCompoundDrawables(null, null, null, null);
	}

	public void setTitleclickble(Boolean clc) {
		title.setClickable(clc);
	}

	/**
	 * Applies all four visibilities as given, including search, and needs setTitleInfo first.
	 */
	public void setHeaderView(int returnVisibility, int locationVisibility,
			int searchVisibility,int creatVisibility) {
		btnreturn.setVisibility(returnVisibility);
		location.setVisibility(locationVisibility);
		search.setVisibility(searchVisibility);
		creat.setVisibility(creatVisibility);
	}
	public void checkandjump(Class<?> ActivityClass){
		if(getapp().isEnter()){
			jump(ActivityClass);
		}else{
			jump(LoginActivity.class);
		}
	}
	/**
	 * Uses the same upload-folder prefix as the activity's setimgbyurl, so url is a relative file
	 * name.
	 */
	public void setimgbyurl(View v,String url){
		getimgloader();
		imageLoader.displayImage("http://203.0.113.10/hqbxs/upload/customer/"+url, (ImageView)v, options);
	}
	public void setimgbytoatolurl(View v,String url){
		getimgloader();
		imageLoader.displayImage(url, (ImageView)v, options);
	}
	/**
	 * Overload for CircleImageView that skips the cast; Java chooses it when the argument's static
	 * type is CircleImageView.
	 */
	public void setimgbytoatolurl(CircleImageView v,String url){
		getimgloader();
		imageLoader.displayImage(url, v, options);
	}
	/*
	 * 跳转
	 */
	public void jumpforresult(Class<?> ActivityClass,int ResultCode) {
		// Uses the Fragment's startActivityForResult, so the result comes back to this fragment's
		// onActivityResult.
		Intent intent = new Intent();
		intent.setClass(getActivity(),ActivityClass);
		startActivityForResult(intent, ResultCode);// 启动完成后接受返回信息
	}
	public void jump(Class<?> ActivityClass) {
        Intent intent = new Intent();
		intent.setClass(getActivity(),ActivityClass);
		startActivity(intent);
	}
	public void jumpData(Class<?> ActivityClass,Goodsinfo data,int flag)
	{
		Intent intent = new Intent();
		Bundle mBundle = new Bundle();
		intent.putExtra("flag", flag);
		mBundle.putSerializable("data", data);
		intent.putExtras(mBundle);
		intent.setClass(getActivity(),ActivityClass);
		startActivity(intent);
	}
	public void jumpData(Class<?> ActivityClass,long id)
	{
		Intent intent = new Intent();
		intent.putExtra("id", id);
		intent.setClass(getActivity(),ActivityClass);
		startActivity(intent);
	}
	/**
	 * Sends id as a long extra together with the accountId and name strings.
	 */
	public void jumpstore(Class<?> ActivityClass,long id,String accountId,String name)
	{
		Intent intent = new Intent();
		intent.putExtra("id", id);
		intent.putExtra("accountId", accountId);
		intent.putExtra("name", name);
		intent.setClass(getActivity(),ActivityClass);
		startActivity(intent);
	}
	/**
	 * Shorter cart jump with only flag and the goods list; the list must be serializable or the
	 * cast throws.
	 */
	public void jumpDataserial(Class<?> ActivityClass, List<Goodsinfo> data,int flag)
	{
		Intent intent = new Intent();
		Bundle mBundle = new Bundle();
		intent.putExtra("flag", flag);
		mBundle.putSerializable("data", (Serializable) data);
		intent.putExtras(mBundle);
		intent.setClass(getActivity(),ActivityClass);
		startActivity(intent);
	}
	/**
	 * Sends one Bean under "data", the same key the other serial jumps use.
	 */
	public void jumpDataserial(Class<?> ActivityClass, Bean data)
	{
		Intent intent = new Intent();
		Bundle mBundle = new Bundle();
		mBundle.putSerializable("data", data);
		intent.putExtras(mBundle);
		intent.setClass(getActivity(),ActivityClass);
		startActivity(intent);
	}
	/**
	 * Hands url to any app that handles ACTION_VIEW; startActivity throws if no app can take it.
	 */
	public void jumpWebViewNoneActivity(String url){
		Intent intent = new Intent();        
        intent.setAction("android.intent.action.VIEW"); 
        Uri content_url = Uri.parse(url);   
        intent.setData(content_url);
		startActivity(intent); 
	}
	public void SayLong(String msg) {
		Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
	}

	public void SayShort(String msg) {
		Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();

	}
	public void doCallBack()
	{
		// Logs the same text as the activity version, so the two calls look the same in the log.
		L("对话框返回,BaseAcitivty");
	}
	public void L(String msg){
		System.out.println(msg);
	}
}
