package dyy.volley.network;

import android.content.Context;

import java.util.List;

/**
 * POSTs the reviews of an order's goods: each list as the same key repeated, one entry per goods.
 */
public class PostRemarkRequest extends PostListRequest {

	public PostRemarkRequest(Context context, String url, List<String> goodsId, List<String> flag,
			List<String> customerId, List<String> accountId, List<String> content, List<String> level,
			List<String> orderNumber, ResponseListener listener) {
		super(url, listener);
		add("goodsId", goodsId);
		add("flag", flag);
		add("customerId", customerId);
		add("accountId", accountId);
		add("content", content);
		add("level", level);
		add("orderNumber", orderNumber);
	}
}
