package dyy.volley.network;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * POSTs ordered form fields: each list as the same key repeated in list order, each scalar once
 * (a null value is sent empty). Delivers the reply body as a UTF-8 String. PostRemarkRequest and
 * the upload requests build on the same field list and delivery.
 */
public class PostListRequest extends Request<String> {

	private final ResponseListener<String> mListener;
	/** Fields in order, each {key, value}. */
	protected final List<String[]> mFields = new ArrayList<String[]>();

	protected PostListRequest(String url, ResponseListener listener) {
		super(Method.POST, url, listener);
		mListener = listener;
	}

	public PostListRequest(Context context, String url, List<String> goodsName, List<String> goodsCount,
			List<String> image, List<String> price, List<String> goodid, List<String> totalprice,
			List<String> flag, List<String> accountId, String customerId, String location, String phone,
			String name, ResponseListener listener) {
		this(url, listener);
		add("goodsName", goodsName);
		add("goodsCount", goodsCount);
		add("image", image);
		add("price", price);
		add("goodid", goodid);
		add("totalprice", totalprice);
		add("flag", flag);
		add("accountId", accountId);
		add("customerId", customerId);
		add("location", location);
		add("phone", phone);
		add("name", name);
	}

	protected void add(String key, List<String> values) {
		for (String value : values) {
			add(key, value);
		}
	}

	protected void add(String key, String value) {
		mFields.add(new String[] { key, value == null ? "" : value });
	}

	@Override
	public byte[] getBody() {
		StringBuilder body = new StringBuilder();
		try {
			for (String[] field : mFields) {
				if (body.length() > 0) {
					body.append('&');
				}
				body.append(URLEncoder.encode(field[0], "UTF-8")).append('=')
						.append(URLEncoder.encode(field[1], "UTF-8"));
			}
			return body.toString().getBytes(StandardCharsets.UTF_8);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		return Response.success(new String(response.data, StandardCharsets.UTF_8),
				HttpHeaderParser.parseCacheHeaders(response));
	}

	@Override
	protected void deliverResponse(String response) {
		mListener.onResponse(response);
	}
}
