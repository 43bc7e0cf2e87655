/*
 * Changes the logged-in user's password. It reads the old, new and confirmed new password, checks
 * them locally, sends the change to the server with the user id from the application object, and
 * closes one second after a success code. The link for changing the password by phone is shown
 * only when the application's login flag is false.
 */
package com.lanritor.lifehalfhour.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lanritor.lifehalfhour.base.BaseActivity;

import dyy.volley.api.LhhApi;
import dyy.volley.entity.Reg_retinfo;
import dyy.volley.network.ResponseListener;

public class Change_PswActivity extends BaseActivity implements View.OnClickListener{
	private TextView changepswbytel;
	private Button confirmpsw;
	private EditText editOldPassword,editNewPassword,
	editConfirmNewPassword;
	/**
	 * Copies of the three inputs, taken afresh on each confirm click.
	 */
	private String oldpsw,newpsw,newpswcon;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change__psw);
		setTitleInfo("账户安全");
		setTitleclickble(false);
		setHeaderView(View.VISIBLE, View.GONE,
				View.GONE, View.GONE);
		intiview();
	}
	
	private void intiview() {
		editOldPassword=(EditText)findViewById(R.id.editOldPassword);
		editNewPassword=(EditText)findViewById(R.id.editNewPassword);
		editConfirmNewPassword=(EditText)findViewById(R.id.editConfirmNewPassword);
		changepswbytel =(TextView)findViewById(R.id.changepswbytel);
		if(getapp().isEnter()) changepswbytel.setVisibility(View.GONE);
		else changepswbytel.setVisibility(View.VISIBLE);
		confirmpsw =(Button)findViewById(R.id.confirmpsw);
		confirmpsw.setOnClickListener(this);
	}



	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.confirmpsw:
			gotochangepsw();
			break;

		default:
			break;
		}
		
	}

	private void gotochangepsw() {
		oldpsw=editOldPassword.getText().toString();
		newpsw=editNewPassword.getText().toString();
		newpswcon=editConfirmNewPassword.getText().toString();
		// Checks run in order and stop at the first failure: an empty new password or
		// confirmation, a mismatch, a new password equal to the old one, and then an empty old
		// password. For old "a" and new "a", the third check fires. The single | evaluates both
		// isEmpty calls, which have no side effects.
		if(newpsw.isEmpty()|newpswcon.isEmpty()) SayShort("新密码不能为空");
		else if(!newpsw.equals(newpswcon)) SayShort("两次输入不一致");
		else if(newpsw.equals(oldpsw)) SayShort("新旧密码不能相同");
		else if(oldpsw.isEmpty()) SayShort("旧密码不能为空");
		else {
			//发送服务器请求
			LhhApi.modifyPassword(Change_PswActivity.this,
					String.valueOf(getapp().getuser().getId()),newpswcon,oldpsw, new ResponseListener<Reg_retinfo>() {
				@Override
				public void onErrorResponse(VolleyError arg0) {
					SayShort("修改失败");
				}@Override
				public void onResponse(Reg_retinfo arg0) {
					// The server's info text is shown whatever the code is; only code "1" leads to
					// closing the screen.
					SayShort(arg0.geInfo());
					if(arg0.getCode().equals("1")){
						// finish is posted to run 1000 ms after the success reply, so the screen
						// stays briefly before closing.
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								Change_PswActivity.this.finish();
							}
						}, 1000);
					}

				}
			});
		}
	}

}
