/*
 * Loads a list of goods from the server once when the screen is created. Each entry becomes a Bean
 * holding an image URL, original price, current price and name, and the Beans are shown in a grid
 * below an inflated header view. The raw Goodsinfo list is kept in passgoodsinfo, so a tap can
 * hand the matching entry to GoodsActivity.
 */
package com.lanritor.lifehalfhour.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.android.volley.VolleyError;
import com.lanritor.lifehalfhour.base.BaseActivity;
import com.lanritor.lifehalfhour.baseadapterhelper.Bean;
import com.lanritor.lifehalfhour.baseadapterhelper.CommonAdapternnc;
import com.lanritor.lifehalfhour.baseadapterhelper.ViewHolder;
import com.lanritor.lifehalfhour.ui.GridViewWithHeaderAndFooter;

import dyy.volley.api.LhhApi;
import dyy.volley.entity.Goods;
import dyy.volley.entity.Goodsinfo;
import dyy.volley.network.ResponseListener;

import java.util.ArrayList;
import java.util.List;

public class DailyChipActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private GridViewWithHeaderAndFooter mgridview;
	private CommonAdapternnc<Bean> mAdapter;
	/**
	 * Grid rows, filled only by the network callback. The list is new with each activity, so it is
	 * empty in onCreate and initDatas runs.
	 */
	private List<Bean> mDatas = new ArrayList<Bean>();
	private List<Goodsinfo> passgoodsinfo;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_daily_chip);
		setTitleInfo("每天惠生活");
		setTitleclickble(false);
		setHeaderView(View.VISIBLE, View.GONE, View.GONE, View.GONE);
		mgridview = (GridViewWithHeaderAndFooter) findViewById(R.id.gv_dailychip);
		View header = LayoutInflater.from(this).inflate(R.layout.layout_dailychip_header, null);
		// The header is added after the request is queued, while the grid adapter is set only
		// later in the callback.
		if (mDatas.size() == 0)
			initDatas();
		mgridview.addHeaderView(header);
	}

	private void initDatas() {
		LhhApi.gethshgoodslist(DailyChipActivity.this, new ResponseListener<Goods>() {

			@Override
			public void onErrorResponse(VolleyError error) {
				SayShort("啊哦，出错了");
			}

			@Override
			public void onResponse(Goods response) {
				Log.v("dyy", "=======response"+response.getInfo());
				 passgoodsinfo = response.getGoodsinfo();
				for (int i = 0; i < passgoodsinfo.size(); i++) {
					// The server's image name is appended to a fixed upload folder URL, and both
					// prices are turned into text by string concatenation.
					Bean bean  = new Bean("http://203.0.113.10/hqbxs/upload/goods/" + passgoodsinfo.get(i).getImage(),passgoodsinfo.get(i).getOriginalPrice()+"",passgoodsinfo.get(i).getCurrentPrice()+"",passgoodsinfo.get(i).getName());
					mDatas.add(bean);
				}
				mAdapter = new CommonAdapternnc<Bean>(DailyChipActivity.this, mDatas, R.layout.item_dailychip_gv) {
					
					@Override
					public void convert(ViewHolder helper, Bean item) {
						helper.setText(R.id.tv_dailychip_itemtitle, item.getTitle());
						helper.setText(R.id.price_info, item.getDesc());
						setimgbytotalurl(helper.getView(R.id.tv_list_ico), item.getImg1());
					}
					
				};
				mgridview.setAdapter(mAdapter);
			}
			
		});

		// The click listener is set right after the request is queued, before any adapter exists.
		mgridview.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 does nothing. Any other position is shifted down by two to index
		// passgoodsinfo, so position 2 opens the first goods entry, which is passed on with the
		// value 3.
		switch (position) {
			case 0:
				break;
			default:
				SayShort(String.valueOf(position));
				jumpData(GoodsActivity.class, passgoodsinfo.get(position-2), 3);
				break;
		}
	}

}
