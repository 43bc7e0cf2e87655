/*
 * Hosts a five-tab bottom bar in which each tab shows one fragment in the id_index_content
 * container, and tries a background login with saved credentials at start. onCreate binds the tab
 * views, takes the fragment manager, shows tab 0 and then starts autologin. setTabSelection needs
 * both the tab fields and fragmentManager, so it must run after them. Each tab switch is one
 * transaction: it resets every tab icon, hides each fragment created so far, then adds the chosen
 * fragment on its first visit or shows it again. Back asks for confirmation, and onDestroy cancels
 * queued Volley requests tagged with this activity.
 */
package com.lanritor.lifehalfhour.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lanritor.lifehalfhour.activity.R;
import com.lanritor.lifehalfhour.base.BaseActivity;

import dyy.volley.api.LhhApi;
import dyy.volley.entity.Customer;
import dyy.volley.network.ResponseListener;
import dyy.volley.network.VolleyUtil;

public class MainActivity extends BaseActivity implements View.OnClickListener
{

	/**
	 * The five bottom-tab containers; each holds the ImageButton whose icon resetBtn sets to
	 * normal and setTabSelection sets to pressed.
	 */
	private LinearLayout mTabindex;
	private LinearLayout mTabstorecenter;
	private LinearLayout mTabmall;
	private LinearLayout mTabsellercenter;
	private LinearLayout mTabmy;

	/**
	 * One fragment per tab, null until that tab is first selected; hideFragments skips the null
	 * ones, and setTabSelection uses null to choose between add and show.
	 */
	private Index_FragmentActivity Index;
	private Storecenter_FragmentActivity Storecenter;
	private Mall_FragmentActivity Mall;
	private Sellercenter_FragmentActivity Sellercenter;
	private My_FragmentActivity My;

	/**
	 * Set in onCreate before the first setTabSelection call, which begins its transaction from it.
	 */
	private FragmentManager fragmentManager;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_main);


		initViews();

		fragmentManager = getFragmentManager();
		// Tab 0 comes first, so the Index fragment is the first screen shown.
		setTabSelection(0);
		autologin();
	}

	/**
	 * 用登录时保存的账号自动登录
	 */
	private void autologin()
	{
		// The phone number and password come from the private "userInfo" preferences; an empty or
		// missing phone number means nothing was saved, and the method returns without sending a
		// request.
		SharedPreferences sharedPreferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		String tel = sharedPreferences.getString("log_tel", "");
		if (tel.isEmpty())
			return;
		// The password defaults to empty when only the phone number is stored; the result arrives
		// after the first tab is already on screen.
		LhhApi.postautologin(this, tel, sharedPreferences.getString("log_psw", ""), new ResponseListener<Customer>()
		{
			// Network errors are ignored, so a failed auto-login leaves the session as it was and
			// shows nothing.
			@Override
			public void onErrorResponse(VolleyError error)
			{
			}

			@Override
			public void onResponse(Customer response)
			{
				// Only code "1" counts as success: the session flag is set to true and the
				// returned user is stored on the application object; any other code changes
				// nothing.
				if (response.getCode().equals("1"))
				{
					getApplicationContext().putSession(true);
					getApplicationContext().putuser(response.getUser());
				}
			}
		});
	}

	/**
	 * 实例化页面控件
	 */
	private void initViews()
	{
		// The five tabs are looked up inside the bottom-bar view, not the whole layout.
		View View_bottom_tab = findViewById(R.id.id_bottom_tab);
		mTabindex = (LinearLayout) View_bottom_tab
				.findViewById(R.id.id_tab_bottom_index);
		mTabstorecenter = (LinearLayout) View_bottom_tab
				.findViewById(R.id.id_tab_bottom_storecenter);
		mTabmall = (LinearLayout) View_bottom_tab
				.findViewById(R.id.id_tab_bottom_mall);
		mTabsellercenter = (LinearLayout) View_bottom_tab
				.findViewById(R.id.id_tab_bottom_sellercenter);
		mTabmy = (LinearLayout) View_bottom_tab
				.findViewById(R.id.id_tab_bottom_my);

		// All tabs share this activity as click listener; onClick tells them apart by view id.
		mTabindex.setOnClickListener(this);
		mTabstorecenter.setOnClickListener(this);
		mTabmall.setOnClickListener(this);
		mTabsellercenter.setOnClickListener(this);
		mTabmy.setOnClickListener(this);

	}

	/**
	 * 当底部的 Tab点击时的状态控制
	 */
	@Override
	public void onClick(View v)
	{
		// Maps each tab id to the index 0 to 4 that setTabSelection switches on; any other id is
		// ignored.
		switch (v.getId())
		{
		case R.id.id_tab_bottom_index:
			setTabSelection(0);
			break;
		case R.id.id_tab_bottom_storecenter:
			setTabSelection(1);
			break;
		case R.id.id_tab_bottom_mall:
			setTabSelection(2);
			break;
		case R.id.id_tab_bottom_sellercenter:
			setTabSelection(3);
			break;
		case R.id.id_tab_bottom_my:
			setTabSelection(4);
			break;
		default:
			break;
		}
	}

	/**
	 * 设置点击Tab的切换
	 * 
	 * @param index
	 */
	private void setTabSelection(int index)
	{
		// 重置按钮
		resetBtn();
		// 创建一个FragmentTransaction 实例
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// 隐藏所有Fragment,进行每次切换动作时，隐藏所有的Fragment ,然后在进行显示，防止Fragment 的重叠现象
		hideFragments(transaction);

		// Example: selecting 2 the first time creates Mall and adds it; selecting 2 again after
		// another tab only shows the kept instance, which hideFragments hid in between.
		switch (index)
		{
		case 0:
			ImageButton btn = (ImageButton) mTabindex
					.findViewById(R.id.btn_tab_bottom_index);
			btn.setImageResource(R.drawable.tab_index_pressed);
			// Null means this tab was never shown, so the fragment is created and added to the
			// shared container within this transaction.
			if (Index == null)
			{
				Index = new Index_FragmentActivity();
				transaction.add(R.id.id_index_content, Index);
			} else
			{
				transaction.show(Index);
			}
			break;
		case 1:
			ImageButton btn_storecenter = (ImageButton) mTabstorecenter
					.findViewById(R.id.btn_tab_bottom_storecenter);
			btn_storecenter.setImageResource(R.drawable.tab_storecenter_pressed);
			if (Storecenter == null)
			{
				Storecenter = new Storecenter_FragmentActivity();
				transaction.add(R.id.id_index_content, Storecenter);
			} else
			{
				transaction.show(Storecenter);
			}
			break;
		case 2:
			ImageButton btn_mall = (ImageButton) mTabmall
					.findViewById(R.id.btn_tab_bottom_mall);
			btn_mall.setImageResource(R.drawable.tab_mall_pressed);
			if (Mall == null)
			{
				Mall = new Mall_FragmentActivity();
				transaction.add(R.id.id_index_content, Mall);
			} else
			{
				transaction.show(Mall);
			}
			break;
		case 3:
			ImageButton btn_sellercenter = (ImageButton) mTabsellercenter
					.findViewById(R.id.btn_tab_bottom_sellerceter);
			btn_sellercenter
					.setImageResource(R.drawable.tab_sellercenter_pressed);
			if (Sellercenter == null)
			{
				Sellercenter = new Sellercenter_FragmentActivity();
				transaction.add(R.id.id_index_content, Sellercenter);
			} else
			{
				transaction.show(Sellercenter);
			}
			break;
		case 4:
			ImageButton btn_my = (ImageButton) mTabmy
					.findViewById(R.id.btn_tab_bottom_my);
			btn_my.setImageResource(R.drawable.tab_my_pressed);
			if (My == null)
			{
				My = new My_FragmentActivity();
				transaction.add(R.id.id_index_content, My);
			} else
			{
				transaction.show(My);
			}
		default:
			break;
		}

		// One commit applies the hides and the add or show together, so only the chosen tab's
		// fragment is visible afterwards.
		transaction.commit();
	}

	/**
	 * 重置按钮，未点击时，为默认样式
	 */
	private void resetBtn()
	{
		((ImageButton) mTabindex.findViewById(R.id.btn_tab_bottom_index))
				.setImageResource(R.drawable.tab_index_normal);
		((ImageButton) mTabstorecenter
				.findViewById(R.id.btn_tab_bottom_storecenter))
				.setImageResource(R.drawable.tab_storecenter_normal);
		((ImageButton) mTabmall.findViewById(R.id.btn_tab_bottom_mall))
				.setImageResource(R.drawable.tab_mall_normal);
		((ImageButton) mTabsellercenter
				.findViewById(R.id.btn_tab_bottom_sellerceter))
				.setImageResource(R.drawable.tab_sellercenter_normal);
		((ImageButton) mTabmy.findViewById(R.id.btn_tab_bottom_my))
				.setImageResource(R.drawable.tab_my_normal);
	}

	// 将所有的Fragment都置为隐藏状态
	@SuppressLint("NewApi")
	private void hideFragments(FragmentTransaction transaction)
	{
		// Runs before the chosen fragment's show in the same transaction, so a fragment hidden
		// here and then shown ends up visible.
		if (Index != null)
		{
			transaction.hide(Index);
		}
		if (Storecenter != null)
		{
			transaction.hide(Storecenter);
		}
		if (Mall != null)
		{
			transaction.hide(Mall);
		}
		if (Sellercenter != null)
		{
			transaction.hide(Sellercenter);
		}
		if (My != null)
		{
			transaction.hide(My);
		}
	}

	// 点击首页的标签跳转到对应模块
	public void catogry1(View view)
	{
		// catogry1 to catogry3 take a View as click handlers do and move straight to indexes 1 to
		// 3, with the same icon and fragment switch as a tab click; catogry1 opens index 1, the
		// tab of id_tab_bottom_storecenter.
		setTabSelection(1);
	}

	public void catogry2(View view)
	{
		setTabSelection(2);
	}

	public void catogry3(View view)
	{
		setTabSelection(3);
	}

	public void catogry4(View view)
	{
		// catogry4 only shows a short message and selects no tab.
		SayShort("应跳转到充值页面");
	}

	public void changeimg(View view)
	{
		// changeimg likewise only shows a short message.
		SayShort("wa");
	}

	@Override
	public void onResume()
	{
		super.onResume();

	}

	@Override
	protected void onStop()
	{
		super.onStop();

	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Cancels requests in the shared Volley queue whose tag is this activity, so their
		// listeners are not called after it is gone.
		VolleyUtil.getRequestQueue().cancelAll(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// The returned flag tells Android whether the key was handled; it stays true for
		// back-down, so the default back handling, which would finish the activity, is skipped.
		boolean flag = true;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN)
		{
			// A new dialog is built on each back press; its sure button cancels it and finishes
			// the activity, and its cancel button only closes it.
			final Dialog dialog = new Dialog(MainActivity.this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.needsuredlg);

			TextView textinfo = (TextView) dialog.findViewById(R.id.info);
			textinfo.setText("是否退出?");
			Button sure = (Button) dialog.findViewById(R.id.sure);
			sure.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					dialog.cancel();
					finish();
				}
			});
			Button cancel = (Button) dialog.findViewById(R.id.cancel);
			cancel.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					dialog.cancel();
				}
			});
			// Touches outside the dialog do not close it.
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();

		} else
		{
			// Any other key, and back events other than ACTION_DOWN, get the default handling.
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
}
