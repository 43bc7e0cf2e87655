/*
 * Shows the logged-in user's collected items in a list and opens a detail screen for the tapped
 * one. On create it sets up the header, wires the item click, then requests the collection for the
 * current user's id. A successful response fills collectinfo and builds the parallel mDatas beans
 * that feed the adapter, so row i and collectinfo entry i describe the same item. An empty
 * collection swaps the list for an empty-state view, and any code other than "1" shows the
 * server's message instead.
 */
package com.lanritor.lifehalfhour.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.lanritor.lifehalfhour.base.BaseActivity;
import com.lanritor.lifehalfhour.baseadapterhelper.Bean;
import com.lanritor.lifehalfhour.baseadapterhelper.CommonAdapternnc;
import com.lanritor.lifehalfhour.baseadapterhelper.ViewHolder;

import dyy.volley.api.LhhApi;
import dyy.volley.entity.Collect;
import dyy.volley.entity.Collectinfo;
import dyy.volley.network.ResponseListener;

import java.util.ArrayList;
import java.util.List;

public class MyCollectActivity extends BaseActivity {
	private ListView mycollect_listview ;
	private View emptycollectView;
	private CommonAdapternnc<Bean> mAdapter;
	/**
	 * Holds the server records; clicks read flag and id from here, while mDatas holds only image
	 * and name for display.
	 */
	private List<Collectinfo> collectinfo = new ArrayList<Collectinfo>();
	private List<Bean> mDatas = new ArrayList<Bean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_collect);
		setTitleInfo("我的收藏");
		setTitleclickble(false);
		setHeaderView(View.VISIBLE, View.GONE,View.GONE, View.GONE);
		initialView();
	}

	private void initialView() {
		mycollect_listview = (ListView)findViewById(R.id.mycollect_listview);
		mycollect_listview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Bundle bundle = new Bundle();
				// The row position indexes collectinfo directly, so tapping row 0 sends
				// collectinfo entry 0's flag as "flag" and its collect id as "goodsId".
				bundle.putInt("flag", collectinfo.get(position).getFlag());
				bundle.putLong("goodsId", collectinfo.get(position).getCollectId());
				Intent intent = new Intent(MyCollectActivity.this, TransparentActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		emptycollectView = (View)findViewById(R.id.emptycollectView);
		// The numeric user id becomes a string by concatenation with "".
		LhhApi.getmycollectlist(this, getapp().getuser().getId()+"", new ResponseListener<Collect>() {

			@Override
			public void onErrorResponse(VolleyError error) {
				SayShort("网络出错");
			}

			@Override
			public void onResponse(Collect response) {
				if(response.getCode().equals("1")){
					collectinfo=response.getCollectlist();
					// The adapter is created only when at least one record came back.
					if(collectinfo.size()!=0){
						for (int i = 0; i < collectinfo.size(); i++) {
							Bean bean=new Bean(collectinfo.get(i).getImage(),collectinfo.get(i).getName());
							mDatas.add(bean);
						}
						mAdapter =new CommonAdapternnc<Bean>(MyCollectActivity.this, mDatas, R.layout.item_collect) {
							@Override
							public void convert(ViewHolder helper, Bean item) {
								// The image address is the fixed upload base followed by the
								// bean's image name.
								setimgbytotalurl(helper.getView(R.id.collect_img), "http://203.0.113.10/hqbxs/upload/collect/"+item.getImg1());
								helper.setText(R.id.collectgoodsname, item.getTitle());
							}
						};
						mycollect_listview.setAdapter(mAdapter);
					}else{
						// With zero records the list is hidden and the empty-state view shown in
						// its place.
						mycollect_listview.setVisibility(View.GONE);
						emptycollectView.setVisibility(View.VISIBLE);
					}
				}else{
					SayShort(response.getInfo());
				}
			}
		});
	}
}
