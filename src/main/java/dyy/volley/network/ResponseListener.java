package dyy.volley.network;

import com.android.volley.Response;

/**
 * One listener for both outcomes of a request: Volley calls onResponse(T) with the parsed reply,
 * onErrorResponse(VolleyError) when the request fails.
 */
public interface ResponseListener<T> extends Response.Listener<T>, Response.ErrorListener {
}
