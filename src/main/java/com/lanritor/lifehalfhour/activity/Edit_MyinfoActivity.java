/*
 * Lets the logged-in user edit profile fields and the avatar. The fields are filled from the
 * cached user. Confirm checks the email, copies the fields into info and posts them; on code "1"
 * it writes the new values into the cached user and closes one second later. Tapping the avatar
 * opens the gallery and then the system crop activity, which writes a 480x480 JPEG to a
 * timestamped file whose path is appended to drr. When cropping returns, that last path is loaded,
 * framed, shown and uploaded on its own, and the image loader caches are cleared after the server
 * replies.
 */
package com.lanritor.lifehalfhour.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.lanritor.lifehalfhour.MApplication.MApplication;
import com.lanritor.lifehalfhour.base.BaseActivity;
import com.lanritor.lifehalfhour.tools.Bimp;
import com.lanritor.lifehalfhour.tools.FileUtils;
import com.lanritor.lifehalfhour.tools.Jsontools;
import com.lanritor.lifehalfhour.ui.CircleImageView;
import com.google.gson.GsonBuilder;

import dyy.volley.api.LhhApi;
import dyy.volley.api.UploadApi;
import dyy.volley.entity.Customerinfo;
import dyy.volley.entity.Reg_retinfo;
import dyy.volley.network.ResponseListener;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/*
 * 编辑我的信息
 */
public class Edit_MyinfoActivity extends BaseActivity implements View.OnClickListener {

	// 从相册中获得图片ID
	private static final int RESULT_LOAD_IMAGE = 1;
	// 裁剪图片请求ID
	private static final int CUT_PHOTO_REQUEST_CODE = 2;

	private CircleImageView avatar;
	private TextView nickname, name, addr, mail, qq, hintnickname;
	private String tname, tmail, taddr, tqq, tnickname;
	private Button confirm;
	private Customerinfo user;
	/**
	 * Request payload, built by getinfo and read by updateinfo.
	 */
	private List<String> info = new ArrayList<String>();
	/**
	 * Every framed avatar bitmap made in this screen is added here; nothing in this class removes
	 * them.
	 */
	public List<Bitmap> bmp = new ArrayList<Bitmap>();
	/**
	 * Paths of crop output files, one per crop started; the crop result handler reads only the
	 * last one.
	 */
	public List<String> drr = new ArrayList<String>();
	/**
	 * Screen density, used to scale the avatar frame width.
	 */
	private float dp;
	/**
	 * Set to true by either upload callback.
	 */
	private boolean uploadfinish;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit__myinfo);
		setTitleInfo("编辑个人信息");
		setTitleclickble(false);
		setHeaderView(View.VISIBLE, View.GONE, View.GONE, View.GONE);
		uploadfinish = false;
		dp = getResources().getDisplayMetrics().density;
		initialView();
		setclick();

	}

	private void setclick() {
		avatar.setOnClickListener(this);
		confirm.setOnClickListener(this);
	}

	private void initialView() {
		avatar = (CircleImageView) findViewById(R.id.new_avatar_img);
		nickname = (TextView) findViewById(R.id.tv_newNickName);
		name = (TextView) findViewById(R.id.tv_newname);
		addr = (TextView) findViewById(R.id.tv_newaddr);
		mail = (TextView) findViewById(R.id.tv_newmaill);
		qq = (TextView) findViewById(R.id.tv_newqq);
		confirm = (Button) findViewById(R.id.btn_updateinfo);
		hintnickname = (TextView) findViewById(R.id.new_nick_tv);

		// The avatar comes from the application's user object, while the texts come from
		// getloguser().
		final MApplication app = getapp();
		setimgbyurl(avatar, app.getuser().getImage());
		nickname.setText(getloguser().getNickName());
		hintnickname.setText(getloguser().getNickName());
		name.setText(getloguser().getName());
		mail.setText(getloguser().getEmail());
		addr.setText(getloguser().getLocation());
		qq.setText(getloguser().getQq());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.new_avatar_img:
			Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(i, RESULT_LOAD_IMAGE);
			break;
		case R.id.btn_updateinfo:
			// Nothing is sent unless the email passes isEmail. getinfo must run before updateinfo,
			// because it fills both info and the t* fields that the success callback copies into
			// the cached user.
			if (!isEmail(mail.getText().toString())) {
				SayShort("请输入正确的邮箱");
			} else {
				getinfo();
				updateinfo();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * The order of entries is what postObjectupdateinfo receives: image path placeholder, name,
	 * address, email, QQ, user id. The list is a field, filled anew each time this method runs.
	 */
	private void getinfo() {
		tname = name.getText().toString();
		tmail = mail.getText().toString();
		taddr = addr.getText().toString();
		tqq = qq.getText().toString();

		info.clear();
		info.add(" "); // 添加用户头像图片路径
		info.add(tname);
		info.add(taddr);
		info.add(tmail);
		info.add(tqq);
		info.add(String.valueOf(getapp().getuser().getId()));
	}

	private void updateinfo() {
		// 上传修改等信息
		LhhApi.postObjectupdateinfo(Edit_MyinfoActivity.this, info, new ResponseListener<Reg_retinfo>() {

			@Override
			public void onErrorResponse(VolleyError error) {
				Log.v("dyy", "======onErrorResponse=====" + error);
				SayShort("修改失败");
			}

			@Override
			public void onResponse(Reg_retinfo response) {
				Log.v("dyy", "======onResponse=====" + response.getCode());
				// Only code "1" counts as success. Any other code shows the server message and
				// keeps the screen open.
				if (response.getCode().equals("1")) {
					SayShort("修改完毕,即将返回");
					// Only the local cached user is changed, and only after the server accepts.
					// The nickname is neither sent nor updated.
					getApplicationContext().getuser().setEmail(tmail);
					getApplicationContext().getuser().setName(tname);
					getApplicationContext().getuser().setQq(tqq);
					getApplicationContext().getuser().setLocation(taddr);
					getApplicationContext().getuser()
							.setImage(getApplicationContext().getuser().getImage());
					/*
					 * 采用Handler实现短暂停留的自动关闭窗口 postDelayed(Runnable r, long
					 * delayMillis)
					 * 1000 = 1 sec
					 */

					final Handler handler = new Handler();
				    handler.postDelayed(new Runnable() {
				        @Override
				        public void run() {
				            finish();
				        }
				    }, 1000);

				} else {
					SayShort(response.geInfo());
				}

			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case RESULT_LOAD_IMAGE:
			// A cancelled pick or a null Uri leaves the avatar unchanged.
			if (resultCode == RESULT_OK && data != null) {
				// 获取到结果Uri
				Uri uri = data.getData();
				// 剪切
				if (uri != null) {
					startPhotoZoom(uri);
				}
			}
			break;

		case CUT_PHOTO_REQUEST_CODE:
			if (resultCode == RESULT_OK && data != null) {
				// 拿到剪切数据
				Bitmap bitmap = Bimp.getLoacalBitmap(drr.get(drr.size() - 1));// 加载图片
				// The frame width is 1.6 dp in pixels, truncated: at density 2.0 it is 3 px, cut
				// down from 3.2.
				bitmap = Bimp.createFramedPhoto(480, 480, bitmap, (int) (1.6f * dp));// 加相框
				bmp.add(bitmap); // 缓存图片
				// The upload starts before the bitmap is shown, and the view changes right away
				// whatever the upload result.
				uploadImg(bitmap);
				// 显示图片到View
				avatar.setImageBitmap(bitmap);
			}
			break;
		}

	}

	/**
	 * Sends the bitmap with the user id as an upload separate from the profile fields. A reply is
	 * parsed into Reg_retinfo and its message is shown as a toast.
	 */
	private boolean uploadImg(Bitmap bitmap) {
		UploadApi.uploadImg(Edit_MyinfoActivity.this, bitmap, String.valueOf(getapp().getuser().getId()),
				new ResponseListener<String>() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Log.v("dyy", "===========VolleyError=========" + error);
						Toast.makeText(Edit_MyinfoActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
						uploadfinish = true;
					}

					@Override
					public void onResponse(String response) {
						new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
						Log.v("dyy", "===========onResponse=========" + response);
						Reg_retinfo test = new Jsontools<Reg_retinfo>().Stringtojson(response, Reg_retinfo.class);
						Toast.makeText(Edit_MyinfoActivity.this, test.geInfo(), Toast.LENGTH_SHORT).show();
						uploadfinish = true;
						// Clears the image loader caches once the new picture is on the server, so a
						// later load of the avatar URL fetches it again instead of reusing the old image.
						getimins().clearDiskCache();
						getimins().clearMemoryCache();
					}
				});
		return uploadfinish;
	}

	private void startPhotoZoom(Uri uri) {
		try {
			/*
			 * 按当前时间生成文件名
			 */
			SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMddhhmmss");
			String address = sDateFormat.format(new Date());
			// Makes sure the output folder exists before the crop app is asked to write into it.
			if (!FileUtils.isFileExist("")) {
				FileUtils.createSDDir("");
			}
			// The path is recorded before the crop starts so the result handler can find the file.
			drr.add(FileUtils.SDPATH + address + ".JPEG");

			Uri imageUri = Uri.parse("file:///sdcard/formats/" + address + ".JPEG");
			// 调用系统中自带的图片剪裁
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(uri, "image/*");
			// Asks for a 1:1 aspect and 480x480 output. With return-data false the crop writes to
			// the output Uri instead of returning the bitmap in the Intent.
			intent.putExtra("crop", "true");
			// 设置宽高比例
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			// 设置裁剪图片宽高
			intent.putExtra("outputX", 480);
			intent.putExtra("outputY", 480);
			intent.putExtra("output", imageUri);
			intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
			intent.putExtra("noFaceDetection", false);
			intent.putExtra("return-data", false);
			startActivityForResult(intent, CUT_PHOTO_REQUEST_CODE);
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

}
