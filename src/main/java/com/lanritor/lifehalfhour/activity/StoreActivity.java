/*
 * Shows one shop as a category list on the left and a content fragment on the right. onCreate
 * reads the account id and shop name from the intent and fills the left list from a string array.
 * It then builds eleven Fragment_store_right instances up front, each with its own index and the
 * same account id, and shows the first one. Tapping a different row marks it selected in the
 * adapter and swaps in the fragment at the same index.
 */
package com.lanritor.lifehalfhour.activity;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lanritor.lifehalfhour.base.BaseActivity;
import com.lanritor.lifehalfhour.baseadapterhelper.Bean;
import com.lanritor.lifehalfhour.baseadapterhelper.CommonAdapter;
import com.lanritor.lifehalfhour.baseadapterhelper.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class StoreActivity extends BaseActivity implements AdapterView.OnItemClickListener{
	private ListView mListView;
	private List<Bean> mDatas = new ArrayList<Bean>();
	private CommonAdapter<Bean> mAdapter;		
	private Fragment_store_right content;
	private List<Fragment_store_right> mFrags=new ArrayList<Fragment_store_right>();
	private String accountId;
	private String shopname;
	private long id;
	/**
	 * Stores the index and account id in the arguments bundle, which the fragment can read back
	 * even after the system recreates it.
	 */
	public static Fragment_store_right newInstance(int content,String accountId) {
		Fragment_store_right fragment = new Fragment_store_right();
		Bundle b = new Bundle();
		b.putInt("index",content);
		b.putString("accountId", accountId);
		fragment.setArguments(b);
		return fragment;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_store);
		accountId = getIntent().getStringExtra("accountId");
		shopname = getIntent().getStringExtra("name");
		setTitleInfo(shopname);
		setTitleclickble(false);
		setHeaderView(View.VISIBLE, View.GONE, View.VISIBLE,View.GONE);
		mListView = (ListView) findViewById(R.id.store_listview_left);
		
		if (mDatas.size()==0) {
			initDatas();
		}
		initFrags();
		mListView.setAdapter(mAdapter=new CommonAdapter<Bean>(this, mDatas, R.layout.left_listview_item) {
			@Override
			public void convert(ViewHolder helper, Bean item) {
				helper.setText(R.id.left_item_name, item.getDesc());
			}
		});
		//设置默认的是
		setItemSelection(0);
		mListView.setOnItemClickListener(this);
	}
	private void setItemSelection(int i) {
		FragmentManager fm2= getFragmentManager();
		FragmentTransaction  fragmen=fm2.beginTransaction();
		// replace removes whatever fragment is currently in the container, so only one content
		// fragment is attached at a time. Later taps reuse the same instances from mFrags.
		fragmen.replace(R.id.store_content,mFrags.get(i));
		fragmen.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		fragmen.commit();
	}
	private void initFrags() {
		// Fragments are matched to rows by list position, so this count must be at least the
		// number of entries in the lv_left_title array.
		for (int i = 0; i < 11; i++) {
			//内容部分的内容
			mFrags.add(newInstance(i, accountId));
		}
	}

	private void initDatas() {
		String[] strs=getResources().getStringArray(R.array.lv_left_title);
		for (int i = 0; i < strs.length; i++) {
			Bean b=new Bean(strs[i]);
			mDatas.add(b);
		}
	}
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		CommonAdapter<Bean> adapter=(CommonAdapter<Bean>)adapterView.getAdapter();
		// A tap on the row that is already selected does nothing, so the current fragment is not
		// replaced with itself.
		if (adapter.getSelectedPosition()!=position) {
			adapter.setSelectedPosition(position);
			adapter.notifyDataSetChanged();
			setItemSelection(position);
		}
	}
}
