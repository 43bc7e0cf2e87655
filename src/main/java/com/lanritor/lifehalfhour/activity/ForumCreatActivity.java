/*
 * Builds a forum post from a title, body text and pictures chosen from the gallery, then publishes
 * it. Each picked picture is decoded into a bitmap and appended to bmp. The inner grid adapter
 * reads bmp directly, so every change to it is followed by notifyDataSetChanged. publish picks the
 * upload route by whether bmp is empty. Both routes end in published, which shows the server
 * message and closes the screen on code "1".
 */
package com.lanritor.lifehalfhour.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.lanritor.lifehalfhour.base.BaseActivity;
import com.lanritor.lifehalfhour.tools.Jsontools;

import dyy.volley.api.LhhApi;
import dyy.volley.api.UploadApi;
import dyy.volley.entity.Reg_retinfo;
import dyy.volley.network.ResponseListener;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 发帖: title, content and up to five pictures from the gallery (a post holds image..image5).
 */
public class ForumCreatActivity extends BaseActivity {
	// 从相册中获得图片ID
	private static final int RESULT_LOAD_IMAGE = 1;
	/**
	 * This caps the grid: once bmp holds this many pictures the add cell disappears, and no more
	 * can be picked.
	 */
	private static final int MAX_PIC = 5;
	private EditText title, content;
	private GridView grid;
	private Button post;
	private GridAdapter adapter;
	/**
	 * The adapter, the click handler and publish all share this list. While it holds fewer than
	 * MAX_PIC pictures, grid position bmp.size() is the add cell.
	 */
	private List<Bitmap> bmp = new ArrayList<Bitmap>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forum_creat_activity);
		setTitleInfo("发帖");
		setTitleclickble(false);
		setHeaderView(View.VISIBLE, View.GONE, View.GONE, View.GONE);
		title = (EditText) findViewById(R.id.title_et);
		content = (EditText) findViewById(R.id.content_et);
		grid = (GridView) findViewById(R.id.froum_create_grid);
		post = (Button) findViewById(R.id.post_but);
		adapter = new GridAdapter();
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only the last cell (the "add" cell) picks a picture.
				if (position == bmp.size()) {
					// ACTION_PICK on the external images URI lets the gallery hand back one
					// picture's URI in onActivityResult.
					Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					startActivityForResult(i, RESULT_LOAD_IMAGE);
				}
			}
		});
		post.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String t = title.getText().toString();
				String c = content.getText().toString();
				// The title is checked before the content, so only the first failure is reported.
				if (!checktitle(t)) {
					SayShort("标题不能少于4个字");
				} else if (!checkcontent(c)) {
					SayShort("发布内容不能为空");
				} else {
					publish(t, c);
				}
			}
		});
	}

	private void publish(String t, String c) {
		String accountId = getapp().getuser().getAccountId();
		if (bmp.size() != 0) {
			// The name is the current local time as yyyyMMddHHmmss: fourteen digits, down to the
			// second.
			String filename = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
			// All bitmaps go in one request together with the text; the reply comes back as a raw
			// string and is parsed here.
			UploadApi.uploadImgwithpra(this, bmp, filename, t, c, accountId, new ResponseListener<String>() {
				@Override
				public void onErrorResponse(VolleyError error) {
					SayShort("发布失败");
				}

				@Override
				public void onResponse(String response) {
					Reg_retinfo ret = new Jsontools<Reg_retinfo>().Stringtojson(response, Reg_retinfo.class);
					published(ret);
				}
			});
		} else {
			// Without pictures, the request carries only the title, content and accountId.
			LhhApi.publishwithoutpic(this, t, c, accountId, new ResponseListener<Reg_retinfo>() {
				@Override
				public void onErrorResponse(VolleyError error) {
					SayShort("发布失败");
				}

				@Override
				public void onResponse(Reg_retinfo response) {
					published(response);
				}
			});
		}
	}

	private void published(Reg_retinfo ret) {
		SayShort(ret.geInfo());
		// Any other code keeps the screen and its inputs so the user can try again.
		if (ret.getCode().equals("1")) {
			finish();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// data is checked because a pick can return without an intent; a bitmap that fails to load
		// adds nothing.
		if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK && data != null) {
			Bitmap bitmap = loadbitmap(data.getData());
			if (bitmap != null) {
				bmp.add(bitmap);
				adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Decodes the picture at full size in one step. It returns null when the stream cannot be
	 * opened or read, and decodeStream also yields null for data it cannot decode.
	 */
	private Bitmap loadbitmap(Uri uri) {
		try {
			InputStream in = getContentResolver().openInputStream(uri);
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			return bitmap;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * The picked pictures, then one "add" cell while fewer than MAX_PIC are picked.
	 */
	private class GridAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// With 2 pictures the grid has 3 cells, the last being the add cell; with 5 it has
			// exactly 5 and no add cell.
			return bmp.size() < MAX_PIC ? bmp.size() + 1 : bmp.size();
		}

		@Override
		public Object getItem(int position) {
			// The add cell has no item behind it, hence null.
			return position < bmp.size() ? bmp.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Cells are recycled, so the image is set on every call and not only when the cell is
			// inflated.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.item_published_grida, parent, false);
			}
			ImageView image = (ImageView) convertView.findViewById(R.id.item_grida_image);
			if (position < bmp.size()) {
				image.setImageBitmap(bmp.get(position));
			} else {
				image.setImageResource(R.drawable.icon_addpic_unfocused);
			}
			return convertView;
		}
	}
}
