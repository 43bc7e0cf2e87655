/*
 * Personal-center fragment that shows either a guest layout or a user layout with the stored
 * profile, and handles taps on the avatar and the logout button. initialView picks the layout from
 * the app's session state and fills the profile fields. It runs at creation, on every resume and
 * after logout, so the screen follows login changes made here or on other screens. Logout resets
 * the session, the stored user and the saved credentials, then redraws.
 */
package com.lanritor.lifehalfhour.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanritor.lifehalfhour.MApplication.MApplication;
import com.lanritor.lifehalfhour.base.BaseFragment;
import com.lanritor.lifehalfhour.ui.CircleImageView;

import dyy.volley.entity.Customerinfo;

import java.util.ArrayList;
import java.util.List;

public class My_FragmentActivity extends BaseFragment implements OnClickListener
{
	private View view;
	private LinearLayout layoutguest;
	private RelativeLayout layoutuser;
	private CircleImageView avatar;
	private TextView nickname, name, tel, addr;
	private MApplication app;
	private Button reg, log, logout;
	private Boolean flag;
	private static final int RESULT_LOAD_IMAGE = 1;
	private static final int CUT_PHOTO_REQUEST_CODE = 2;
	private float dp;
	public List<Bitmap> bmp = new ArrayList<Bitmap>();
	public List<String> drr = new ArrayList<String>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// attachToRoot is false because the fragment returns this view and the container adds it.
		view = inflater.inflate(R.layout.activity_my__fragment, container, false);
		setTitleInfo(view, R.id.id_my_header, "个人中心");
		setTitleclickble(false);
		setHeaderView(View.GONE, View.GONE,View.GONE, View.GONE);
		initialView();
		setclick();
		return view;
	}

	private void initialView()
	{
		layoutguest = (LinearLayout) view.findViewById(R.id.lilayoutGuest);
		layoutuser = (RelativeLayout) view.findViewById(R.id.lilayoutUser);
		avatar = (CircleImageView) view.findViewById(R.id.avatar_img);
		nickname = (TextView) view.findViewById(R.id.nickname_tv);
		name = (TextView) view.findViewById(R.id.tv_name);
		tel = (TextView) view.findViewById(R.id.tv_tel);
		addr = (TextView) view.findViewById(R.id.tv_addr);

		logout = (Button) view.findViewById(R.id.logout);
		app = getapp();
		// The session flag decides the layout: logged in shows the user block and logout button,
		// otherwise only the guest block.
		if (app.isEnter())
		{
			layoutguest.setVisibility(View.GONE);
			layoutuser.setVisibility(View.VISIBLE);
			logout.setVisibility(View.VISIBLE);
		}
		else
		{
			layoutguest.setVisibility(View.VISIBLE);
			layoutuser.setVisibility(View.GONE);
			logout.setVisibility(View.GONE);
		}
		// The avatar and text fields are filled in both states, from app.getuser() and
		// getloguser().
		setimgbyurl(avatar, app.getuser().getImage());
		nickname.setText(getloguser().getNickName());
		name.setText(getloguser().getName());
		tel.setText(getloguser().getPhone());
		addr.setText(getloguser().getLocation());
	}

	private void setclick()
	{
		avatar.setOnClickListener(this);
		logout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.avatar_img:
				jump(Edit_MyinfoActivity.class);
				break;
			case R.id.logout:
				// Logout acts only while a session exists, matching the button being hidden for
				// guests.
				if (getapp().isEnter())
				{
					SayShort("成功退出");
					// Order matters: the session flag and stored user are reset before initialView
					// runs, so the redraw reads the reset state.
					getapp().putSession(false);
					getapp().putuser(new Customerinfo());
					layoutguest.setVisibility(View.VISIBLE);
					layoutuser.setVisibility(View.GONE);
					// Both saved values are overwritten with empty strings.
					writeuserinfo("", "");
					initialView();
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Rerunning initialView here refreshes the screen after returning from another screen,
		// such as the profile editor opened from the avatar.
		initialView();
	}

}
