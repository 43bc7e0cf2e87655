/*
 * Shows one category of goods in a two-column grid and opens a goods page when an item is tapped.
 * When the view is created, it reads the category position from the arguments. While its item list
 * is empty, it also requests the goods list. The response fills mDatas with image URL and name
 * pairs, keeps the raw goods in passgoodsinfo and sets the grid adapter. onResume rebuilds the
 * adapter over mDatas, and onItemClick uses the tapped position to index passgoodsinfo, which is
 * filled in the same order as mDatas.
 */
package com.lanritor.lifehalfhour.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lanritor.lifehalfhour.activity.R;
import com.lanritor.lifehalfhour.base.BaseFragment;
import com.lanritor.lifehalfhour.baseadapterhelper.Bean;
import com.lanritor.lifehalfhour.baseadapterhelper.CommonAdapternnc;
import com.lanritor.lifehalfhour.baseadapterhelper.ViewHolder;

import dyy.volley.api.LhhApi;
import dyy.volley.entity.Goods;
import dyy.volley.entity.Goodsinfo;
import dyy.volley.network.ResponseListener;

import java.util.ArrayList;
import java.util.List;

public class Fragment_mall_right extends BaseFragment implements
		AdapterView.OnItemClickListener {
	/**
	 * Belongs to the fragment, not the view, so it survives view re-creation; a non-empty list
	 * stops onCreateView from fetching again.
	 */
	private List<Bean> mDatas = new ArrayList<Bean>();
	private CommonAdapternnc<Bean> mAdapter;
	private GridView mgridview;
	private int index;
	private String[] Str;
	/**
	 * Raw goods from the last response, index-aligned with mDatas; assigned only in the response
	 * callback.
	 */
	private List<Goodsinfo> passgoodsinfo;
	private TextView nogoods;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (getArguments() != null) {
			index = getArguments().getInt("index");
			L(String.valueOf(index));
		}

		View layout = inflater.inflate(R.layout.layout_gv_mall_right,
				container, false);
		// Fetches once per fragment instance; if the view is rebuilt, goods already loaded are
		// shown again by onResume.
		if (mDatas.size() == 0)
			initDatas();

		mgridview = (GridView) layout.findViewById(R.id.gv_mall_right);
		nogoods = (TextView) layout.findViewById(R.id.mall_nogoods);
		mgridview.setOnItemClickListener(this);
		return layout;

	}

	private void initDatas() {
		// The category sent is one-based: index 0 goes out as "1", index 2 as "3".
		LhhApi.getadmingoodslist(getActivity(), String.valueOf(index + 1),
				new ResponseListener<Goods>() {

					@Override
					public void onErrorResponse(VolleyError error) {
						SayShort("啊哦，出错了");
					}

					@Override
					public void onResponse(Goods response) {
						Log.v("LifeHalfHour", "=======response" + response.getInfo());
						passgoodsinfo = response.getGoodsinfo();
						// With no goods, the message text replaces the grid; the loop below then
						// adds nothing and an empty adapter is still set.
						if (passgoodsinfo.size() == 0) {
							nogoods.setVisibility(View.VISIBLE);
							mgridview.setVisibility(View.GONE);
						}

						for (int i = 0; i < passgoodsinfo.size(); i++) {

							// The image URL is the upload folder plus the goods' image file name,
							// and the goods name becomes the item title.
							Bean bean = new Bean(
									"http://203.0.113.10/hqbxs/upload/goods/"
											+ passgoodsinfo.get(i).getImage(),
									passgoodsinfo.get(i).getName());
							mDatas.add(bean);
						}

						mAdapter = new CommonAdapternnc<Bean>(getActivity(),
								mDatas, R.layout.item_mall_right) {
							@Override
							public void convert(ViewHolder helper, Bean item) {
								helper.setText(R.id.tv_mall_right_title,
										item.getTitle());
								setimgbytoatolurl(
										helper.getView(R.id.iv_mall_right),
										item.getImg1());

								// Hide the divider line on items in the right column; show it on the left column's,
								// which may reuse a view of the right column
								if (helper.getPosition() % 2 != 0) {
									View vieww = helper.getConvertView()
											.findViewById(R.id.mall_linev);
									vieww.setVisibility(View.GONE);
								} else {
									helper.getConvertView().findViewById(R.id.mall_linev).setVisibility(View.VISIBLE);
								}
							}
						};

						mgridview.setAdapter(mAdapter);

					}

				});

	}

	/**
	 * Binds items the same way as the adapter built in the response, over the current mDatas;
	 * before the first response this gives an empty grid.
	 */
	private void seadapter() {
		mAdapter = new CommonAdapternnc<Bean>(getActivity(), mDatas,
				R.layout.item_mall_right) {
			@Override
			public void convert(ViewHolder helper, Bean item) {
				helper.setText(R.id.tv_mall_right_title, item.getTitle());
				setimgbytoatolurl(helper.getView(R.id.iv_mall_right),
						item.getImg1());
				if (helper.getPosition() % 2 != 0) {
					View view = helper.getConvertView().findViewById(
							R.id.mall_linev);
					view.setVisibility(View.GONE);
				} else {
					helper.getConvertView().findViewById(R.id.mall_linev).setVisibility(View.VISIBLE);
				}
			}
		};

		mgridview.setAdapter(mAdapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Log.v("LifeHalfHour", "===se=======" + passgoodsinfo.get(position).toString());

		// The last argument is 2 here and 1 in the store fragment.
		jumpData(GoodsActivity.class, passgoodsinfo.get(position), 2);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Rebinds the grid on every resume, so goods loaded earlier appear without a new request.
		seadapter();
	}

}
