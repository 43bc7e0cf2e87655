package dyy.volley.entity;

import com.google.gson.annotations.Expose;

public class GoodsRemarkinfo {
	@Expose
	private int level;
	@Expose
	private String accountId;
	@Expose
	private String remarkTime;
	@Expose
	private String content;

	public int getLevel() {
		return level;
	}

	public String getAccountId() {
		return accountId;
	}

	public String getRemarkTime() {
		return remarkTime;
	}

	public String getContent() {
		return content;
	}
}
