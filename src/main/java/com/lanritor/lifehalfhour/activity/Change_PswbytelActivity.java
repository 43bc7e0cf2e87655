/*
 * Collects a phone number and a new password typed twice, and checks them on the device. Only when
 * every check passes does it call LhhApi.modifyPasswordbytel. The server's info text is always
 * shown, and a code of "1" closes the screen one second later.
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
 * 忘记密码: sets a new password for a phone number.
 */
public class Change_PswbytelActivity extends BaseActivity implements View.OnClickListener {
	private EditText cpsw_tel, editNewPassword, editConfirmNewPassword;
	private Button pswtelconfirm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change__pswbytel);
		setTitleInfo("找回密码");
		setTitleclickble(false);
		setHeaderView(View.VISIBLE, View.GONE, View.GONE, View.GONE);
		cpsw_tel = (EditText) findViewById(R.id.cpsw_tel);
		editNewPassword = (EditText) findViewById(R.id.editNewPassword_tel);
		editConfirmNewPassword = (EditText) findViewById(R.id.editConfirmNewPassword_tel);
		pswtelconfirm = (Button) findViewById(R.id.pswtelconfirm);
		// The activity itself is the listener, so onClick has to tell views apart by id.
		pswtelconfirm.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pswtelconfirm:
			gotochangepsw();
			break;
		default:
			break;
		}
	}

	private void gotochangepsw() {
		String tel = cpsw_tel.getText().toString();
		String newpsw = editNewPassword.getText().toString();
		String newpswcon = editConfirmNewPassword.getText().toString();
		// Checks run in a fixed order and stop at the first failure, so one message shows per tap:
		// phone, then empty fields, then mismatch, then the ispsw format. Because the mismatch is
		// tested before the format, entering "abc" and "abd" reports the mismatch, not the length.
		if (!isTel(tel)) SayShort("请输入正确的手机号");
		else if (newpsw.isEmpty() || newpswcon.isEmpty()) SayShort("新密码不能为空");
		else if (!newpsw.equals(newpswcon)) SayShort("两次输入不一致");
		else if (!ispsw(newpsw)) SayShort("密码为6-18位字母、数字或下划线");
		else {
			// Only newpsw is sent; newpswcon served just for the equality check above.
			LhhApi.modifyPasswordbytel(this, tel, newpsw, new ResponseListener<Reg_retinfo>() {
				@Override
				public void onErrorResponse(VolleyError error) {
					SayShort("修改失败");
				}

				@Override
				public void onResponse(Reg_retinfo response) {
					SayShort(response.geInfo());
					// The code is compared as text; any other value keeps the screen and its
					// inputs so the user can try again.
					if (response.getCode().equals("1")) {
						// This Handler binds to the thread running this callback, and finish runs
						// one second after the message appears.
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								Change_PswbytelActivity.this.finish();
							}
						}, 1000);
					}
				}
			});
		}
	}
}
