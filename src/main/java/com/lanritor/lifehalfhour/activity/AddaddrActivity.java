/*
 * Lets the user enter a consignee name, phone number and detailed address, checks them, and sends
 * them to the server as a new address for the user stored in the application object. On a success
 * code it returns the three values to the calling activity as result extras and closes. On an
 * error or any other code it shows a message and stays open with the form filled.
 */
package com.lanritor.lifehalfhour.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lanritor.lifehalfhour.base.BaseActivity;

import dyy.volley.api.LhhApi;
import dyy.volley.entity.Reg_retinfo;
import dyy.volley.network.ResponseListener;

/**
 * 添加地址
 */
public class AddaddrActivity extends BaseActivity {
    /**
     * The three input fields are read twice: once when the request is sent and again when the
     * result is returned.
     */
    private TextView name,tel,addr;
   private  Button confirm;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addaddr);
        setTitleInfo("新增");
        setTitleclickble(false);
        setHeaderView(View.VISIBLE, View.GONE,
                View.GONE, View.GONE);
        name=(TextView)findViewById(R.id.consigneeEt);
        tel=(TextView)findViewById(R.id.telEt);
        addr=(TextView)findViewById(R.id.detailAddrEt);
        confirm=(Button)findViewById(R.id.btn_addaddrcomit);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Checks stop at the first failure, so only one message is shown: the name, phone
                // and address must each pass checkcontent, and then the phone must also pass
                // isTel.
                if(!checkcontent(name.getText().toString())){
                    SayShort("姓名不能为空");
                }else if(!checkcontent(tel.getText().toString())){
                    SayShort("电话不能为空");
                }else if(!checkcontent(addr.getText().toString())){
                    SayShort("地址不能为空");
                }else if (!isTel(tel.getText().toString()))
                {SayShort("请输入正确的手机号");}
                else{
                    //上传至服务器
                    LhhApi.addaddr(AddaddrActivity.this,
                            String.valueOf(getapp().getuser().getId()), name.getText().toString(),
                            tel.getText().toString(), addr.getText().toString(), new ResponseListener<Reg_retinfo>() {
                                @Override
                                public void onErrorResponse(VolleyError arg0) {
                                    // A network error keeps the activity and its entered values,
                                    // so the user can send again.
                                    SayShort("更新失败");


                                }
                                @Override
                                public void onResponse(Reg_retinfo arg0) {
                                    // Only code "1" counts as success; any other code leaves the
                                    // screen open and returns no result.
                                    if (arg0.getCode().equals("1")) {
                                        SayShort("数据更新成功");
                                        // The extras are read from the fields when the reply
                                        // arrives. They go back with RESULT_OK under the keys
                                        // name, tel and addr for the caller's onActivityResult.
                                        Intent ret = new Intent();
                                        ret.putExtra("name",name.getText().toString());
                                        ret.putExtra("tel",tel.getText().toString());
                                        ret.putExtra("addr",addr.getText().toString());
                                        Log.v("dyy", "=="+name.getText().toString());
                                        setResult(RESULT_OK, ret);
                                        finish();
                                    } else {
                                        SayShort("数据更新失败");
                                    }
                                }
                            });
                }
            }
        });
    }
}
