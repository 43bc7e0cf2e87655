package dyy.volley.network;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Holds the one request queue of the app; MApplication builds it at start.
 */
public class VolleyUtil {

	private static RequestQueue mRequestQueue;

	public static void initialize(Context context) {
		mRequestQueue = Volley.newRequestQueue(context);
	}

	public static RequestQueue getRequestQueue() {
		return mRequestQueue;
	}
}
