/*
 * Shows a forum post list inside a pull-to-refresh list that has two fixed header rows above the
 * posts. Every load goes through GetDataTask: onResume and both pull directions start one, and its
 * onPostExecute calls initDatas on the main thread. initDatas requests the post list. A response
 * with code "1" replaces mDatas with one Bean per post and sets a new adapter. Other codes and
 * request errors only show a toast. The click listener registered in initDatas reads mDatas, so
 * taps resolve against the most recently loaded list.
 */
package com.lanritor.lifehalfhour.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.lanritor.lifehalfhour.base.BaseFragment;
import com.lanritor.lifehalfhour.baseadapterhelper.Bean;
import com.lanritor.lifehalfhour.baseadapterhelper.CommonAdapternnc;
import com.lanritor.lifehalfhour.baseadapterhelper.ViewHolder;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import dyy.volley.api.LhhApi;
import dyy.volley.entity.Card;
import dyy.volley.entity.Cardinfo;
import dyy.volley.network.ResponseListener;

import java.util.ArrayList;
import java.util.List;

public class Sellercenter_FragmentActivity extends BaseFragment {

	/**
	 * Pull-to-refresh wrapper; the headers and the click offsets apply to the ListView it wraps.
	 */
	private PullToRefreshListView mPullRefreshListView;
	/**
	 * Null until the first response with code "1" assigns it. Each later successful response
	 * replaces it with a new list instead of clearing it.
	 */
	private List<Bean> mDatas; 
	private CommonAdapternnc<Bean> mAdapter;
	private int mItemCount=15;
	private View emptyDataView;

	@SuppressWarnings("deprecation")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.activity_sellercenter__fragment, container, false);
		setTitleInfo(view, R.id.id_sellercenter_header, "论坛");
		setTitleclickble(false);
		setHeaderView(View.GONE, View.GONE, View.GONE,View.VISIBLE);
		mPullRefreshListView = (PullToRefreshListView) view.findViewById(R.id.forum_listview);
		
		emptyDataView = view.findViewById(R.id.emptyDataView);
		
		// 设置模式
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		
	
		View topView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_fourm_topic_cate_adpter,null);
		View topPadingView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_adapter_forum_toppading, null);
		
		ListView lv = mPullRefreshListView.getRefreshableView();
		// Both headers are added with no data and as not selectable. They sit above every data
		// row, which is why the click handler in initDatas offsets positions.
		lv.addHeaderView(topView, null, false);
		lv.addHeaderView(topPadingView, null, false);
		
		// Both directions run the same full reload. A pull-up does not page or append; it fetches
		// the whole list again.
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>(){
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				Log.e("TAG", "onPullDownToRefresh");
				new GetDataTask().execute();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				Log.e("TAG", "onPullUpToRefresh");
				new GetDataTask().execute();
			}
		});
		return view;
	}

	private void initDatas(){
		
		LhhApi.getforumlist(getActivity(), new ResponseListener<Card>() {

			@Override
			public void onErrorResponse(VolleyError error) {
				SayShort("啊哦，出错了");
			}

			@Override
			public void onResponse(Card response) {
				Log.v("dyy", "======onResponse====="+response.getInfo());
					List<Cardinfo> cardlist = new ArrayList<Cardinfo>();
					Cardinfo cardinfo = new Cardinfo();
					// The code is compared as a string. Only "1" builds the list; any other value
					// shows the server's info text and leaves the current rows as they are.
					if(response.getCode().equals("1"))
					{
						cardlist = response.getCardinfo();
						// Each list response builds a new list. The adapter below is then rebuilt
						// around it rather than notified of changes. Other responses leave mDatas
						// as the rows on screen, which the click listener below indexes.
						mDatas=new ArrayList<Bean>();
						for (int i = 0; i < cardlist.size(); i++) {
						cardinfo = cardlist.get(i);  
						// Each image field is appended to a fixed upload directory, so the Bean
						// holds a URL string for all three slots even when a post has fewer
						// images. convert tells real images apart from bare directory paths by
						// length.
						Bean fourmBean = new Bean(
								cardinfo.getTitle(),
								cardinfo.getContent(),
								cardinfo.getAccountId(),
								cardinfo.getPublishTime(),
								cardinfo.getReplayCount(),
								"http://203.0.113.10/hqbxs/upload/card/"+cardinfo.getImage(),
								"http://203.0.113.10/hqbxs/upload/card/"+cardinfo.getImage2(),
								"http://203.0.113.10/hqbxs/upload/card/"+cardinfo.getImage3(),
								cardinfo.getId());
						Log.v("dyy", "======onResponse====="+response.getCardinfo().get(i).getAccountId());
						Log.v("dyy", "======onResponse2====="+response.getCardinfo().get(i).getImage());
						mDatas.add(fourmBean);
						}
						mAdapter=new CommonAdapternnc<Bean>(getActivity(), mDatas, R.layout.item_sellercenter_lv){
							@Override
							public void convert(ViewHolder helper,
									final Bean item) {
								Log.v("dyy", "======length====="+item.getImg1()+"====http://203.0.113.10/hqbxs/");
								Log.v("dyy", "======length====="+item.getImg1().length()+"===="+"http://203.0.113.10/hqbxs/".length());
								// An image counts only if its URL is longer than the base path
								// plus 16 characters. The appended "upload/card/" uses 12 of
								// those, so the file name must be longer than 4 characters. For
								// example, "a.jpg" (5) is shown, while a name of 4 or fewer
								// characters hides the image block.
								if(item.getImg1().length()>"http://203.0.113.10/hqbxs/".length()+16)
								{
									helper.setText(R.id.tvForumListItemTitle, item.getTitle());
									helper.setText(R.id.tvForumListItemContent,item.getDesc());
									helper.setText(R.id.forum_list_nickname, item.getAuthor());
									helper.setText(R.id.forum_list_item_time,item.getPubtime());
									helper.setText(R.id.forum_list_item_reviewcount,item.getRecount());
									Log.v("dyy", "======otette====="+item.getImg1());
									setimgbytoatolurl(helper.getView(R.id.firstImageView), item.getImg1());
									helper.getView(R.id.forumListImageLayout).setVisibility(View.VISIBLE);
									if(item.getImg2().length()>"http://203.0.113.10/hqbxs/".length()+16)
									{
										setimgbytoatolurl(helper.getView(R.id.secondImageView), item.getImg2());
										helper.getView(R.id.secondImageView).setVisibility(View.VISIBLE);
									}
									else
									{
										// INVISIBLE instead of GONE keeps the empty slot's space
										// in the layout, so the shown images keep their positions.
										helper.getView(R.id.secondImageView).setVisibility(View.INVISIBLE);
									}
									if(item.getImg3().length()>"http://203.0.113.10/hqbxs/".length()+16)
									{
										setimgbytoatolurl(helper.getView(R.id.threeImageView), item.getImg3());
										helper.getView(R.id.threeImageView).setVisibility(View.VISIBLE);
									}
									else
									{
										helper.getView(R.id.threeImageView).setVisibility(View.INVISIBLE);
									}
									helper.getView(R.id.tvForumListItemContent).setVisibility(View.VISIBLE);
								}
								else
								{
									// Without a first image the whole image row is hidden, even if
									// the second or third URL would pass the length check.
									helper.setText(R.id.tvForumListItemTitle, item.getTitle());
									helper.setText(R.id.tvForumListItemContent,item.getDesc());
									helper.setText(R.id.forum_list_nickname, item.getAuthor());
									helper.setText(R.id.forum_list_item_time,item.getPubtime());
									helper.setText(R.id.forum_list_item_reviewcount,item.getRecount());
									helper.getView(R.id.tvForumListItemContent).setVisibility(View.VISIBLE);
									helper.getView(R.id.forumListImageLayout).setVisibility(View.GONE);
								}
							}
							
						};
						mPullRefreshListView.setAdapter(mAdapter);
					}
					else
					{
						SayShort(response.getInfo());
					}

			}

		});  
		// Set again on every initDatas call, replacing the previous listener. This happens whether
		// or not the request succeeds.
		mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
		          // positions 1 and 2 are the two header views
		          if(position==1||position==2);
		          else
		          {	  
		          // Data rows start at position 3, so position 3 maps to mDatas index 0, position
		          // 4 to index 1, and so on. The chosen post's id is passed to the review screen.
		          jumpData(ForumReviewActivity.class,mDatas.get(position-3).getId());
		          }
		            
			}
		});
	}
	
	/**
	 * Defers initDatas to onPostExecute on the main thread. The background step does no work and
	 * its result is ignored.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			
			return "";
		}

		@Override
		protected void onPostExecute(String result) {
			// Call onRefreshComplete when the list has been refreshed.
			initDatas();
			// This runs right after the request is sent, not when the response arrives, so the
			// pull indicator closes before the new list appears.
			mPullRefreshListView.onRefreshComplete();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Reloads each time the fragment resumes, including when returning to it from another
		// screen.
		new GetDataTask().execute();
		Log.d("dyy","＝＝＝＝＝＝＝＝onResume");
	}
}
