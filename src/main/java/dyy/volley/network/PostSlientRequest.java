package dyy.volley.network;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * POSTs the params as form fields and parses the JSON reply into the given Type (only @Expose
 * fields). Runs without any dialog; PostObjectRequest adds one.
 */
public class PostSlientRequest<T> extends Request<T> {

	private static final Gson GSON = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

	private final Map<String, String> mParams;
	private final Type mType;
	private final ResponseListener<T> mListener;

	public PostSlientRequest(Context context, String url, Map<String, String> params, Type type,
			ResponseListener listener) {
		super(Method.POST, url, listener);
		mParams = params;
		mType = type;
		mListener = listener;
	}

	// A null value is sent as an empty field.
	@Override
	protected Map<String, String> getParams() {
		Map<String, String> params = new HashMap<String, String>();
		for (Map.Entry<String, String> entry : mParams.entrySet()) {
			params.put(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
		}
		return params;
	}

	@Override
	protected Response<T> parseNetworkResponse(NetworkResponse response) {
		try {
			String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
			T result = GSON.fromJson(json, mType);
			return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException | JsonSyntaxException e) {
			return Response.error(new ParseError(e));
		}
	}

	@Override
	protected void deliverResponse(T response) {
		mListener.onResponse(response);
	}
}
