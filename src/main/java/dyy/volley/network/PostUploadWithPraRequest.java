package dyy.volley.network;

import android.content.Context;

import java.util.List;

import dyy.volley.form.FormImage;

/**
 * PostUploadRequest that also sends the text parts title, content and accountId.
 */
public class PostUploadWithPraRequest extends PostUploadRequest {

	public PostUploadWithPraRequest(Context context, String url, List<FormImage> images, String title,
			String content, String accountId, ResponseListener listener) {
		super(context, url, images, listener);
		add("title", title);
		add("content", content);
		add("accountId", accountId);
	}
}
