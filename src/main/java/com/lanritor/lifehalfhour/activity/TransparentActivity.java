package com.lanritor.lifehalfhour.activity;

import android.os.Bundle;

import com.android.volley.VolleyError;
import com.lanritor.lifehalfhour.base.BaseActivity;

import dyy.volley.api.LhhApi;
import dyy.volley.entity.Goodsinfo;
import dyy.volley.entity.Goodsjump;
import dyy.volley.network.ResponseListener;

/**
 * 透明等待界面，加载商品后跳转到商品详情
 */
public class TransparentActivity extends BaseActivity {

	private int flag;
	private long goodsId;
	private Goodsinfo goodsinfo;
	
	@SuppressWarnings("static-access")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_transparent);
		// Missing extras default to 0 and are sent to the server as "0".
		flag=getIntent().getIntExtra("flag", 0);
		goodsId=getIntent().getLongExtra("goodsId", 0);
		LhhApi.getjumpgoods(TransparentActivity.this,
				flag + "",
				goodsId + "",
				new ResponseListener<Goodsjump>() {
					
					@Override
					public void onErrorResponse(VolleyError error) {
						// Any network error is reported as the goods being taken down, and this
						// waiting screen closes.
						SayShort("商品已经下架");
						finish();
					}
					
					@Override
					public void onResponse(Goodsjump response) {
						// Only code "1" forwards. finish() runs after jumpData, so the detail
						// screen is started before this one closes. Any other code closes it as an error does.
						if (response.getCode().equals("1")) {
							goodsinfo=response.getGoodsinfo();
							jumpData(GoodsActivity.class, goodsinfo,flag);
							finish();
						} else {
							SayShort("商品已经下架");
							finish();
						}
					}
				});
	}

}
