/*
 * Lists the remarks of one good and filters them by rating through a radio group. onCreateView
 * reads flag and goodsId from the arguments and calls initDatas only while mDatas is empty. It
 * then binds a first adapter that shows only content. The response callback puts every remark in
 * mDatas, sorts each into mDatas1, mDatas2 or mDatas3 by level, and rebinds the list.
 * onCheckedChanged swaps in a new adapter over the chosen list, so the four lists are shared state
 * that the filter reads but never changes.
 */
package com.lanritor.lifehalfhour.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.lanritor.lifehalfhour.baseadapterhelper.Bean;
import com.lanritor.lifehalfhour.baseadapterhelper.CommonAdapternnc;
import com.lanritor.lifehalfhour.baseadapterhelper.ViewHolder;

import dyy.volley.api.LhhApi;
import dyy.volley.entity.GoodsRemark;
import dyy.volley.entity.GoodsRemarkinfo;
import dyy.volley.network.ResponseListener;

import java.util.ArrayList;
import java.util.List;

public class Fragment_goods_comments extends Fragment implements AdapterView.OnItemClickListener,RadioGroup.OnCheckedChangeListener {

	private ListView mListView;
	private CommonAdapternnc<Bean> mAdapter;
	/**
	 * mDatas holds every remark. mDatas1 gets levels 4 and 5, mDatas2 level 3, and mDatas3 levels
	 * 1 and 2, matching rbGoodReview, rbMidReview and rbBadReview.
	 */
	private List<Bean> mDatas = new ArrayList<Bean>();
	private List<Bean> mDatas1 = new ArrayList<Bean>();
	private List<Bean> mDatas2 = new ArrayList<Bean>();
	private List<Bean> mDatas3 = new ArrayList<Bean>();
	private Button Btloadmore;
	private View loadmore;
	/**
	 * flag and goodsId come from the fragment arguments and go out as strings with the remark
	 * request; both stay 0 when there are no arguments.
	 */
	private int flag;
	private long goodsId;
	private List<GoodsRemarkinfo> goodsremarkinfo;
	private RadioGroup radioGroupReview;
	private RadioButton rbAllReview, rbGoodReview, rbMidReview, rbBadReview;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.fragment_goods_comments, container, false);
		if(getArguments()!=null){
			flag=getArguments().getInt("flag");
			goodsId=getArguments().getLong("goodsId");
			Log.v("dyy", "=======" + flag + "===" + goodsId);
		}

		radioGroupReview = (RadioGroup)view. findViewById(R.id.radioGroupReview);
		rbAllReview = (RadioButton) view.findViewById(R.id.rbAllReview);
		rbGoodReview = (RadioButton) view.findViewById(R.id.rbGoodReview);
		rbMidReview = (RadioButton) view.findViewById(R.id.rbMidReview);
		rbBadReview = (RadioButton) view.findViewById(R.id.rbBadReview);


		// The lists are fields of the fragment. When the view is created again for the same
		// instance and mDatas already has rows, no second request is made and nothing is appended
		// twice.
		if (mDatas.size() == 0) {
			// The request is asynchronous: Volley delivers its callback on the main thread after
			// this method has assigned mListView, which the callback uses.
			initDatas();
		}
		// 初始化listview
		mListView = (ListView) view.findViewById(R.id.lv_goods_comments);
		// This first adapter hides user name, time and rating, so only content shows. The response
		// replaces it, but it stays in use when a recreated view skips initDatas.
		mAdapter = new CommonAdapternnc<Bean>(getActivity(), mDatas,
				R.layout.item_comment) {
			@Override
			public void convert(ViewHolder helper, Bean item) {
				helper.setText(R.id.textReviewContent, item.getDesc());
				Log.v("dyy", "====="+item.getDesc());
				helper.getView(R.id.textReviewUserName).setVisibility(View.INVISIBLE);
				helper.getView(R.id.textReviewTime).setVisibility(View.INVISIBLE);
				helper.getView(R.id.ratingbarReview).setVisibility(View.INVISIBLE);
			}
		};
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);

		// 设置监听
		radioGroupReview.setOnCheckedChangeListener(this);
		return view;
	}

	private void initDatas() {
		LhhApi.getgoodsremarklist(getActivity(), String.valueOf(goodsId), String.valueOf(flag), new ResponseListener<GoodsRemark>() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Toast.makeText(getActivity(), "加载出现问题", Toast.LENGTH_SHORT).show();
			}
			@Override
			public void onResponse(GoodsRemark response) {
				Log.v("dyy", "=========" + response.getInfo());
				goodsremarkinfo=response.getGoodsremarkinfo();
				// Code "1" means remarks came back, "2" means there are none, and anything else is
				// handled as an error.
				if(response.getCode().equals("1")){
					for (int i = 0; i < goodsremarkinfo.size(); i++) {
						Bean mBean = new Bean(goodsremarkinfo.get(i).getLevel(),goodsremarkinfo.get(i).getAccountId(),
								goodsremarkinfo.get(i).getRemarkTime(),goodsremarkinfo.get(i).getContent());
						mDatas.add(mBean);
						// The level picks the filter list. For example, a level-5 remark goes into
						// mDatas and mDatas1, and a level-3 one into mDatas and mDatas2. A level
						// outside 1 to 5 appears only under all.
						switch (goodsremarkinfo.get(i).getLevel()) {
						case 1:mDatas3.add(mBean);					
							break;
						case 2:mDatas3.add(mBean);						
							break;
						case 3:mDatas2.add(mBean);						
							break;
						case 4:mDatas1.add(mBean);						
							break;
						case 5:mDatas1.add(mBean);						
							break;
						}
						// The adapter is rebuilt and set once per remark inside the loop. After
						// the last pass the list is bound to the full mDatas, showing name, time
						// and rating.
						mAdapter = new CommonAdapternnc<Bean>(getActivity(), mDatas,R.layout.item_comment)
						{
							@Override
							public void convert(ViewHolder helper, Bean item) {
								helper.setText(R.id.textReviewContent, item.getDesc());
								helper.setText(R.id.textReviewUserName, item.getTitle());
								helper.setText(R.id.textReviewTime, item.getPubtime());
								helper.setrate(R.id.ratingbarReview, item.getLever());
							}
						};
						mListView.setAdapter(mAdapter);

					}
				}else if(response.getCode().equals("2")){
					// The placeholder goes into all four lists, so every filter shows it instead
					// of an empty list.
					Bean mBean = new Bean("暂无评论!");
					mDatas.add(mBean);
					mDatas1.add(mBean);
					mDatas2.add(mBean);
					mDatas3.add(mBean);
					mAdapter = new CommonAdapternnc<Bean>(getActivity(), mDatas,R.layout.item_comment)
					{
						@Override
						public void convert(ViewHolder helper, Bean item) {
							helper.setText(R.id.textReviewContent, item.getDesc());
							helper.setText(R.id.textReviewUserName, item.getTitle());
							helper.setText(R.id.textReviewTime, item.getPubtime());
							helper.setrate(R.id.ratingbarReview, item.getLever());
						}
					};
					mListView.setAdapter(mAdapter);
				}else{
					Bean mBean = new Bean("出现错误！");
					mDatas.add(mBean);
					// The three filter fields are pointed at mDatas itself rather than given a
					// copy of the row. All filters then show the same list object and share
					// whatever it holds.
					mDatas1 = mDatas;
					mDatas2 = mDatas;
					mDatas3 = mDatas;
					mAdapter = new CommonAdapternnc<Bean>(getActivity(), mDatas,R.layout.item_comment)
					{
						@Override
						public void convert(ViewHolder helper, Bean item) {
							helper.setText(R.id.textReviewContent, item.getDesc());
							helper.setText(R.id.textReviewUserName, item.getTitle());
							helper.setText(R.id.textReviewTime, item.getPubtime());
							helper.setrate(R.id.ratingbarReview, item.getLever());
						}
					};
					mListView.setAdapter(mAdapter);
				}
			}
		});
	}

	public void loadMore() {
		loadData();
		mAdapter.notifyDataSetChanged();
	}

	private void loadData() {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}



	/**
	 * Each choice builds a new adapter over the matching list; the lists are only read here, never
	 * changed.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

		switch (checkedId) {
		case R.id.rbAllReview:
			mAdapter = new CommonAdapternnc<Bean>(getActivity(), mDatas,
					R.layout.item_comment) {
				@Override
				public void convert(ViewHolder helper, Bean item) {
					helper.setText(R.id.textReviewContent, item.getDesc());
					helper.setText(R.id.textReviewUserName, item.getTitle());
					helper.setText(R.id.textReviewTime, item.getPubtime());
					helper.setrate(R.id.ratingbarReview, item.getLever());
				}
			};
			mListView.setAdapter(mAdapter);
			break;
		// rbGoodReview shows mDatas1, the level 4 and 5 remarks; the log compares its size with
		// the full list.
		case R.id.rbGoodReview:
			mAdapter = new CommonAdapternnc<Bean>(getActivity(), mDatas1,
					R.layout.item_comment) {
				@Override
				public void convert(ViewHolder helper, Bean item) {
					helper.setText(R.id.textReviewContent, item.getDesc());
					helper.setText(R.id.textReviewUserName, item.getTitle());
					helper.setText(R.id.textReviewTime, item.getPubtime());
					helper.setrate(R.id.ratingbarReview, item.getLever());
				}
			};
			mListView.setAdapter(mAdapter);
			Log.v("dyy", "===="+mDatas.size()+"==="+mDatas1.size());
			break;
		// rbMidReview shows mDatas2, the level 3 remarks.
		case R.id.rbMidReview:
			mAdapter = new CommonAdapternnc<Bean>(getActivity(), mDatas2,
					R.layout.item_comment) {
				@Override
				public void convert(ViewHolder helper, Bean item) {
					helper.setText(R.id.textReviewContent, item.getDesc());
					helper.setText(R.id.textReviewUserName, item.getTitle());
					helper.setText(R.id.textReviewTime, item.getPubtime());
					helper.setrate(R.id.ratingbarReview, item.getLever());
				}
			};
			mListView.setAdapter(mAdapter);
			Log.v("dyy", "===="+mDatas.size()+"==="+mDatas2.size());
			break;
		// rbBadReview shows mDatas3, the level 1 and 2 remarks.
		case R.id.rbBadReview:
			mAdapter = new CommonAdapternnc<Bean>(getActivity(), mDatas3,
					R.layout.item_comment) {
				@Override
				public void convert(ViewHolder helper, Bean item) {
					helper.setText(R.id.textReviewContent, item.getDesc());
					helper.setText(R.id.textReviewUserName, item.getTitle());
					helper.setText(R.id.textReviewTime, item.getPubtime());
					helper.setrate(R.id.ratingbarReview, item.getLever());
				}
			};
			mListView.setAdapter(mAdapter);
			Log.v("dyy", "===="+mDatas.size()+"==="+mDatas3.size());
			break;
		}
	}

}
