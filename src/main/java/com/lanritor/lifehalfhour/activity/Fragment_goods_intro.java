/*
 * Shows a good's description as a web page inside the fragment rather than with native views.
 */
package com.lanritor.lifehalfhour.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;

public class Fragment_goods_intro extends Fragment {
	public static final String TITLE = "title";
	private String mTitle = "Defaut Value";
	private ListView mListView;
	private WebView webview;
	private int flag;
	private long goodsId;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// 初始化webview
		View view=inflater.inflate(R.layout.fragment_goods_intro, container, false);
		webview = (WebView)view. findViewById(R.id.wv_goods_intro);
		if(getArguments()!=null){
			flag=getArguments().getInt("flag");
			goodsId=getArguments().getLong("goodsId");
			Log.v("dyy", "=======" + flag + "===" + goodsId);
		}
		// 加载URL到这个WebView中
		setWebStyle("http://203.0.113.10/hqbxs/APPs_getGoodDetail.do?flag=" + flag + "&goodsId=" + goodsId);
		return view;
	}

	private void setWebStyle(String url) {
		// JavaScript is turned on before the page loads, so scripts on the detail page run.
		webview.getSettings().setJavaScriptEnabled(true);
		webview.loadUrl(url);

		// 不跳系统自带浏览器，WebViewClient设置当连接选中时，调用的方法
		// 内部类继承WebViewClient，重写shouldOverrideUrlLoading方法
		webview.setWebViewClient(new MyWebViewClient());
	}

	/**
	 * Loading the URL in the same WebView and returning true keeps every followed link inside this
	 * fragment rather than handing it to another app.
	 */
	public class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);// 跳转到当前连接，当前显示
			Log.e(url, "出现");
			return true;
		}
	}
}
