/*
 * Shows a category list on the left and, for the selected row, one of eleven prebuilt right-side
 * fragments in the mall_content container. onCreateView fills the rows from a string array, builds
 * the fragments, shows row 0 and listens for clicks. A click on a row other than the adapter's
 * selected one stores it as selected, redraws the list and replaces the right-side fragment.
 */
package com.lanritor.lifehalfhour.activity;

import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lanritor.lifehalfhour.activity.R;
import com.lanritor.lifehalfhour.base.BaseFragment;
import com.lanritor.lifehalfhour.baseadapterhelper.Bean;
import com.lanritor.lifehalfhour.baseadapterhelper.CommonAdapter;
import com.lanritor.lifehalfhour.baseadapterhelper.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 商城界面
 */
public class Mall_FragmentActivity extends BaseFragment implements
		AdapterView.OnItemClickListener
{
	private ListView mListView;
	/**
	 * Left-list rows, one Bean per title; the field outlives the view, so onCreateView fills it
	 * only while it is empty.
	 */
	private List<Bean> mDatas = new ArrayList<Bean>();
	private CommonAdapter<Bean> mAdapter;

	/**
	 * Right-side fragments; entry i was built with argument "index" set to i, and setItemSelection
	 * reads it by row position.
	 */
	private List<Fragment_mall_right> mFrags = new ArrayList<Fragment_mall_right>();
	private Fragment_mall_right content;

	/**
	 * 获取一个实例
	 * 
	 * @param position
	 *            存入参数 index
	 * @return
	 */
	public static Fragment_mall_right newInstance(int position)
	{
		// The position travels in the fragment's arguments under the key "index".
		Bundle b = new Bundle();
		b.putInt("index", position);
		Fragment_mall_right myFragment = new Fragment_mall_right();
		myFragment.setArguments(b);
		return myFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.activity_mall__fragment,
				container, false);
		setTitleInfo(view, R.id.id_mall_header, "官方商城");
		setTitleclickble(false);
		setHeaderView(View.GONE, View.GONE, View.GONE, View.GONE);
		mListView = (ListView) view.findViewById(R.id.mall_listview_left);
		// Keeps a later onCreateView from appending the titles a second time.
		if (mDatas.size() == 0)
		{
			initDatas();
		}

		initFrags();
		mListView.setAdapter(mAdapter = new CommonAdapter<Bean>(getActivity(),
				mDatas, R.layout.left_listview_item)
		{

			@Override
			public void convert(ViewHolder helper, Bean item)
			{
				helper.setText(R.id.left_item_name, item.getDesc());
			}
		});

		// The first category's fragment is shown before any click.
		setItemSelection(0);
		mListView.setOnItemClickListener(this);
		return view;
	}

	private void initFrags()
	{
		// Each call appends eleven fragments with indexes 0 to 10.
		for (int i = 0; i < 11; i++)
		{
			mFrags.add(Mall_FragmentActivity.newInstance(i));
		}
	}

	/**
	 * 展示指定id的Fragment
	 * 
	 * @param index
	 */
	private void setItemSelection(int index)
	{
		// 创建一个FragmentTransaction实例
		FragmentTransaction transaction = getFragmentManager()
				.beginTransaction();
		// replace takes out whatever fragment is in mall_content and puts the chosen one in, with
		// a fade.
		transaction.replace(R.id.mall_content, mFrags.get(index));
		transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		transaction.commit();
	}

	/**
	 * 将所有的Fragment都移除
	 * 
	 * @param transaction
	 *            用于对Fragment执行操作的事务
	 */
	private void hideFragments(FragmentTransaction transaction)
	{
		for (int i = 0; i < mFrags.size(); i++)
		{
			if (mFrags.get(i) != null)
			{
				transaction.remove(mFrags.get(i));
			}
		}
	}

	private void initDatas()
	{
		String[] strs = getActivity().getResources().getStringArray(
				R.array.lv_left_title);
		// Rows keep the array order, so row i shows title i.
		for (int i = 0; i < strs.length; ++i)
		{
			Bean mb = new Bean(strs[i]);
			mDatas.add(mb);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id)
	{

		CommonAdapter<Bean> adapter = (CommonAdapter<Bean>) parent.getAdapter();

		// A click on the row already selected changes nothing; otherwise the adapter records the
		// new position and redraws so rows can reflect it, and then the right side is replaced.
		if (adapter.getSelectedPosition() != position)
		{
			adapter.setSelectedPosition(position);
			adapter.notifyDataSetChanged();
			setItemSelection(position);
		}
	}
}
