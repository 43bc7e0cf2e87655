/*
 * Login screen. initView wires the login, register and forgot-password controls to onClick, which
 * either submits credentials or opens the registration or password-reset screen. onlogin validates
 * the fields and calls LhhApi.postObjectlogin. On code "1" it stores the session flag and the user
 * in the application object, saves the phone and password through writeuserinfo, and then opens
 * MainActivity after one second.
 */
package com.lanritor.lifehalfhour.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lanritor.lifehalfhour.base.BaseActivity;

import dyy.volley.api.LhhApi;
import dyy.volley.entity.Customer;
import dyy.volley.network.ResponseListener;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
	private Button login, register;
	private EditText log_psw, log_tel;
	private TextView forgetpsw;
	private String phonenum, psw;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		setTitleInfo("登录");
		setTitleclickble(false);
		setHeaderView(View.VISIBLE,View.GONE,View.GONE,View.GONE);
	   	initView();
	}

	private void initView() {
		log_tel = (EditText) findViewById(R.id.login_tel);
		log_psw = (EditText) findViewById(R.id.login_psd);
		forgetpsw=(TextView)findViewById(R.id.tvForgetPassword);
		login = (Button) findViewById(R.id.log_but);
		register = (Button) findViewById(R.id.toreg_but);
		login.setOnClickListener(this);
		register.setOnClickListener(this);
		forgetpsw.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.log_but:	
			onlogin();
			break;
		case R.id.toreg_but:	
			jump(RegisterActivity.class);
			break;
		case R.id.tvForgetPassword:	
			jump(Change_PswbytelActivity.class);
			break;
		default:
			break;
		}
	}
			
	private void onlogin() {
		psw=log_psw.getText().toString();
		phonenum=log_tel.getText().toString();
		// Checks run in order (password, then phone, then digits only), and only the first failing
		// message is shown; for example, if both fields are empty the user sees the password
		// message.
		if(psw.isEmpty()){
			SayShort("密码不能为空");
		}else if(phonenum.isEmpty()){
			SayShort("手机号不能为空");
		}else if(!isNumeric(phonenum)){
			SayShort("请输入正确的号码");
		}else{
			LhhApi.postObjectlogin(this, phonenum, psw, new ResponseListener<Customer>(){
				
				@Override
				public void onErrorResponse(VolleyError error) {
						
					// Network errors are only logged, and the user gets no message.
					Log.v("dyy", "======onErrorResponse====="+error);
				}
			
				@Override
				public void onResponse(Customer response) {	
					Log.v("dyy", "======onResponse====="+response.getCode()+response.getUser().getPhone());
					// Code "1" means success, "2" means wrong credentials, and anything else is a
					// generic failure.
					if(response.getCode().equals("1")){							
						SayShort("登陆成功!");
						// The session and user are stored before the delayed switch, so
						// MainActivity starts in the logged-in state.
						getApplicationContext().putSession(true);
						getApplicationContext().putuser(response.getUser());
						writeuserinfo(response.getUser().getPhone(),response.getUser().getPassword());
						Log.v("dyy", "======loguser===="+getApplicationContext().getuser().getPhone());
						// The one-second delay keeps the success message on screen before
						// switching, and finish removes the login screen from the back stack.
						new Handler().postDelayed(new Runnable(){
							@Override
							public void run() {
							     Intent intent =new Intent();
							     intent.setClass(LoginActivity.this, MainActivity.class);						     
							     startActivity(intent);
							     LoginActivity.this.finish();						
							     }
				
														
								},1000);					    
							}else if(response.getCode().equals("2")){
									SayShort("账号或密码错误");
	
							}else{
								SayShort("登陆失败");
							}
					}				
				});
			
		}
	}
	
}
