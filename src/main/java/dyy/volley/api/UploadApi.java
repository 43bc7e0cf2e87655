/*
 * Builds and queues four kinds of POST requests for a fixed server: a single-image upload, a
 * multi-image publish with text fields, an order confirmation and an order remark. Images are
 * first wrapped as FormImage parts. Plain-text data is passed through unchanged to the matching
 * request class together with the caller's ResponseListener. Each method adds its request to the
 * shared Volley queue from VolleyUtil and returns at once, so the outcome is handled only through
 * the listener handed to the request.
 */
package dyy.volley.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.android.volley.Request;

import dyy.volley.form.FormImage;
import dyy.volley.network.PostListRequest;
import dyy.volley.network.PostRemarkRequest;
import dyy.volley.network.PostUploadRequest;
import dyy.volley.network.PostUploadWithPraRequest;
import dyy.volley.network.ResponseListener;
import dyy.volley.network.VolleyUtil;

import java.util.ArrayList;
import java.util.List;

public class UploadApi {


	/**
	 * Sends exactly one image part; the part's file name becomes filename plus ".JPEG" inside
	 * FormImage.
	 */
	public static void uploadImg(Context mContext,Bitmap bitmap,String filename,ResponseListener mListener) {
		List<FormImage> list = new ArrayList<FormImage>();
		FormImage formImage;
		formImage = new FormImage(bitmap,filename);
		list.add(formImage);

		Request<String> request = new PostUploadRequest(mContext,"http://203.0.113.10/hqbxs/APPs_upload.do",list,mListener);
			VolleyUtil.getRequestQueue().add(request);

	}
	public static void uploadImgwithpra(Context mContext,List<Bitmap> bitmap,String filename
			,String title,String content,String accountId,ResponseListener mListener) {
		List<FormImage> list = new ArrayList<FormImage>();
		FormImage formImage;

		// Every bitmap gets the same filename, so all parts share one file name; an empty list
		// still sends the request with no image parts.
		for (int i=0;i<bitmap.size();i++){
			formImage = new FormImage(bitmap.get(i),filename);
			list.add(formImage);
		}
		// Logs the image count under the "dyy" tag, which helps when checking how many parts were
		// sent.
		Log.v("dyy",String.valueOf(bitmap.size()));


		Request<String> request = new PostUploadWithPraRequest(mContext,"http://203.0.113.10/hqbxs/APPs_publish.do",list,title,content,accountId,mListener);
		VolleyUtil.getRequestQueue().add(request);

	}
	/**
	 * The parallel lists are not checked for equal length here; they are handed unchanged to
	 * PostListRequest along with the single-valued buyer fields.
	 */
	public static void confirmorderbuy(Context mContext,List<String> goodsName,
									List<String> goodsCount,
									List<String> image,
									List<String> price,
									List<String> goodid,
									List<String> totalprice,
									List<String> flag,
									List<String> accountId,
									   String customerId,
									   String location,
									   String phone,
									   String name,
									ResponseListener mListener) {

		Request<String> request = new PostListRequest(mContext,"http://203.0.113.10/hqbxs/APPs_confirmorderbuy.do",
				goodsName,goodsCount,image,price,goodid,totalprice,flag,accountId,
				customerId,location,phone,name,mListener);
		VolleyUtil.getRequestQueue().add(request);

	}
	/**
	 * Like confirmorderbuy, this only forwards the seven lists to PostRemarkRequest and queues it,
	 * without checking or changing them.
	 */
	public static void postorderremark(Context mContext,List<String> goodsId,
									List<String> flag,
									List<String> customerId,
									List<String> accountId,
									List<String> content,
									List<String> level,
									List<String> orderNumber,
									ResponseListener mListener) {

		Request<String> request = new PostRemarkRequest(mContext,"http://203.0.113.10/hqbxs/APPs_publishgoodsremark.do",
				goodsId,flag,customerId,accountId,content,level,orderNumber,mListener);
		VolleyUtil.getRequestQueue().add(request);

	}

}
