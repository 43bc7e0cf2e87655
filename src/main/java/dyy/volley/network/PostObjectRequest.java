package dyy.volley.network;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.android.volley.VolleyError;
import com.lanritor.lifehalfhour.activity.R;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * PostSlientRequest that shows the loading dialog while it runs when its context is an Activity.
 */
public class PostObjectRequest<T> extends PostSlientRequest<T> {

	private Dialog mDialog;

	public PostObjectRequest(Context context, String url, Map<String, String> params, Type type,
			ResponseListener listener) {
		super(context, url, params, type, listener);
		if (context instanceof Activity) {
			mDialog = new Dialog(context, R.style.MyLoadDialog);
			mDialog.setContentView(R.layout.fragment_loading);
			mDialog.show();
		}
	}

	private void dismissDialog() {
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
	}

	@Override
	protected void deliverResponse(T response) {
		dismissDialog();
		super.deliverResponse(response);
	}

	@Override
	public void deliverError(VolleyError error) {
		dismissDialog();
		super.deliverError(error);
	}
}
