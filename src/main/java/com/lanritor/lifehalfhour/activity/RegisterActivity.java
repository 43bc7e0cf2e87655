/*
 * Validates a phone number, nickname and password on the device. If all pass, it sends them to the
 * register call. The server's message is always shown, and a code of "1" closes the screen one
 * second later.
 */
package com.lanritor.lifehalfhour.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.lanritor.lifehalfhour.base.BaseActivity;

import dyy.volley.api.LhhApi;
import dyy.volley.entity.Reg_retinfo;
import dyy.volley.network.ResponseListener;

/**
 * 注册: phone, nickname and password, checked here, then sent to the server.
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {
	private EditText reg_tel, reg_nickname, reg_psd;
	private Button reg_but;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		setTitleInfo("注册");
		setTitleclickble(false);
		setHeaderView(View.VISIBLE, View.GONE, View.GONE, View.GONE);
		reg_tel = (EditText) findViewById(R.id.reg_tel);
		reg_nickname = (EditText) findViewById(R.id.reg_Nickname);
		reg_psd = (EditText) findViewById(R.id.reg_psd);
		reg_but = (Button) findViewById(R.id.reg_but);
		// The activity is the click listener, and onClick routes by view id.
		reg_but.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.reg_but:
			onregister();
			break;
		default:
			break;
		}
	}

	private void onregister() {
		String tel = reg_tel.getText().toString();
		String nickname = reg_nickname.getText().toString();
		String psw = reg_psd.getText().toString();
		// Checks stop at the first failure, in the order phone, nickname, password, so each tap
		// shows one message.
		if (!isTel(tel)) SayShort("请输入正确的手机号");
		else if (!isnickname(nickname)) SayShort("昵称为3-12位字母、数字、汉字或下划线");
		else if (!ispsw(psw)) SayShort("密码为6-18位字母、数字或下划线");
		else {
			// The call takes the password before the nickname.
			LhhApi.postObjectregister(this, tel, psw, nickname, new ResponseListener<Reg_retinfo>() {
				@Override
				public void onErrorResponse(VolleyError error) {
					SayShort("注册失败");
				}

				@Override
				public void onResponse(Reg_retinfo response) {
					SayShort(response.geInfo());
					// Any other code leaves the entered values in place for another attempt; the
					// delay lets the message appear before finish.
					if (response.getCode().equals("1")) {
						// back to the login screen that opened this one
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								RegisterActivity.this.finish();
							}
						}, 1000);
					}
				}
			});
		}
	}
}
