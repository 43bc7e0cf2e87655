/*
 * Shows the user's delivery addresses in a swipe-to-delete list and reloads them from the server
 * each time the screen resumes. A swipe removal asks the server to delete the address at that row,
 * then reloads the whole list on any server reply.
 */
package com.lanritor.lifehalfhour.activity;

import android.os.Bundle;
import android.view.View;

import com.android.volley.VolleyError;
import com.lanritor.lifehalfhour.base.BaseActivity;
import com.lanritor.lifehalfhour.baseadapterhelper.Bean;
import com.lanritor.lifehalfhour.baseadapterhelper.CommonAdapternnc;
import com.lanritor.lifehalfhour.baseadapterhelper.ViewHolder;
import com.lanritor.lifehalfhour.ui.SlideCutListView;

import dyy.volley.api.LhhApi;
import dyy.volley.entity.CustomerLocation;
import dyy.volley.entity.CustomerLocationinfo;
import dyy.volley.entity.Reg_retinfo;
import dyy.volley.network.ResponseListener;

import java.util.ArrayList;
import java.util.List;

public class Edit_RecaddrActivity extends BaseActivity implements SlideCutListView.RemoveListener {

	private SlideCutListView slideCutListView;
	private CommonAdapternnc<Bean> mAdapter;
	private ArrayList<String> dataSourceList = new ArrayList<String>();
	private List<Bean> mDatas = new ArrayList<Bean>();
	private List<CustomerLocationinfo> customerLocationinfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit__recaddr);
		setTitleInfo("收货地址管理");
		setTitleclickble(false);
		setHeaderView(View.VISIBLE, View.GONE, View.GONE, View.GONE);
		// The list is not loaded here; onResume calls init, which also covers the first showing.
		setaddview(View.VISIBLE);
	}


	/**
	 * Looks up the list, registers this activity for removals and starts a fetch. It runs on every
	 * resume and after each delete reply.
	 */
	private void init() {
		slideCutListView = (SlideCutListView) findViewById(R.id.recaddr_slideCutListView);
		slideCutListView.setRemoveListener(this);
		initDatas();
	}

	private void initDatas() {
		LhhApi.getuseraddrlist(this, "" + getapp().getuser().getId(), new ResponseListener<CustomerLocation>() {

			// A failed fetch shows nothing and leaves the current rows in place.
			@Override
			public void onErrorResponse(VolleyError error) {

			}

			@Override
			public void onResponse(CustomerLocation response) {
				customerLocationinfo = response.getCustomerLocationinfo();
				// init appends to mDatas, so it is emptied here, when the new rows arrive: the shown
				// list keeps its rows until then, and two reloads in flight don't double them.
				mDatas.clear();
				for (int i = 0; i < customerLocationinfo.size(); i++) {
					// Bean fields are reused: the name goes in title, the phone in desc and the
					// location in price, which convert reads back in that order.
					Bean bean = new Bean(customerLocationinfo.get(i).getName(), customerLocationinfo.get(i).getPhone(),
							customerLocationinfo.get(i).getLocation());
					mDatas.add(bean);
				}
				if (customerLocationinfo.size() == 0) {
					SayShort("还没有收货地址");
				}
				mAdapter = new CommonAdapternnc<Bean>(Edit_RecaddrActivity.this, mDatas,R.layout.item_recaddr) {

					@Override
					public void convert(ViewHolder helper, Bean item) {
						// Every row shows its cover view, and its function view is made not
						// clickable.
						helper.getConvertView().findViewById(R.id.tv_coating).setVisibility(View.VISIBLE);
						helper.getConvertView().findViewById(R.id.tv_functions).setClickable(false);
						helper.setText(R.id.tv_recname, item.getTitle());// 收件人
						helper.setText(R.id.tv_rectel, item.getDesc());// 电话
						helper.setText(R.id.tv_recaddr, item.getPrice());// 地址		
					}

				};
				slideCutListView.setAdapter(mAdapter);
			}

		});
	}

	@Override
	public void removeItem(final int position) {
		// Resets the list's shared static swipe state and covers the swiped row again before the
		// request is sent.
		SlideCutListView.isSlide = false;
		SlideCutListView.itemView.findViewById(R.id.tv_coating).setVisibility(View.VISIBLE);
		// The id comes from the most recently fetched list, so the position must match that list's
		// order.
		LhhApi.removeaddritem(this, "" + customerLocationinfo.get(position).getId(),
				new ResponseListener<Reg_retinfo>() {

					@Override
					public void onErrorResponse(VolleyError error) {
						SayShort("删除失败");
					}

					@Override
					public void onResponse(Reg_retinfo response) {
						SayShort(response.geInfo());
						// Any reply, even one that reports a failure, reloads the list.
						init();
					}
				});

	}

	@Override
	public void onResume() {
		super.onResume();
		init();
	}

}
