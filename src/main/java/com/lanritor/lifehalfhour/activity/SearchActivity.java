/*
 * Sends a trimmed keyword, together with the app's stored longitude, latitude and city, to the
 * nearby-goods search and lists the results. Each reply replaces passgoodsinfo and builds a fresh
 * adapter over it. The tap handler and the visible list therefore always index the same list.
 */
package com.lanritor.lifehalfhour.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.lanritor.lifehalfhour.base.BaseActivity;
import com.lanritor.lifehalfhour.baseadapterhelper.CommonAdapternnc;
import com.lanritor.lifehalfhour.baseadapterhelper.ViewHolder;

import dyy.volley.api.LhhApi;
import dyy.volley.entity.Goods;
import dyy.volley.entity.Goodsinfo;
import dyy.volley.network.ResponseListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索: looks for a keyword among the goods of the stores near the app's location; a tap opens the
 * goods (store goods, flag 1).
 */
public class SearchActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private EditText keyword;
	private Button searchBtn;
	private ListView listview;
	private CommonAdapternnc<Goodsinfo> mAdapter;
	/**
	 * Every search reply replaces this list wholesale.
	 */
	private List<Goodsinfo> passgoodsinfo = new ArrayList<Goodsinfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		setTitleInfo("搜索");
		setTitleclickble(false);
		setHeaderView(View.VISIBLE, View.GONE, View.GONE, View.GONE);
		keyword = (EditText) findViewById(R.id.id_search);
		searchBtn = (Button) findViewById(R.id.searchBtn);
		listview = (ListView) findViewById(R.id.id_searchstoregoods);
		listview.setOnItemClickListener(this);
		searchBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dosearch();
			}
		});
	}

	private void dosearch() {
		String key = keyword.getText().toString().trim();
		// Input made only of spaces counts as empty because of the trim.
		if (key.isEmpty()) {
			SayShort("请输入要搜索的商品");
			return;
		}
		// Longitude goes before latitude, both as the text of the stored doubles. city may be null
		// if the location lookup never found one.
		LhhApi.searchnearstoregoods(this, getapp().getLontitude() + "", getapp().getLatitude() + "",
				getapp().getCity(), key, new ResponseListener<Goods>() {
					@Override
					public void onErrorResponse(VolleyError error) {
						SayShort("啊哦，出错了");
					}

					@Override
					public void onResponse(Goods response) {
						passgoodsinfo = response.getGoodsinfo();
						// An empty result still replaces the adapter, which clears any earlier
						// hits from the list.
						if (passgoodsinfo.size() == 0) SayShort("没有找到相关商品");
						mAdapter = new CommonAdapternnc<Goodsinfo>(SearchActivity.this, passgoodsinfo, R.layout.item_search) {
							@Override
							public void convert(ViewHolder helper, Goodsinfo item) {
								helper.setText(R.id.searchgoods_name, item.getName());
								helper.setText(R.id.searchgoods_price, "￥" + item.getCurrentPrice());
								helper.setText(R.id.searchgoods_belong, item.getShopName());
								setimgbytotalurl(helper.getView(R.id.searchgoods_img),
										"http://203.0.113.10/hqbxs/upload/goods/" + item.getImage());
							}
						};
						listview.setAdapter(mAdapter);
					}
				});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes passgoodsinfo directly; this is valid because the adapter shows
		// that same list, and 1 marks store goods.
		jumpData(GoodsActivity.class, passgoodsinfo.get(position), 1);
	}
}
