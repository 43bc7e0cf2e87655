package dyy.volley.entity;

import com.google.gson.annotations.Expose;

public class CardSecondReplyinfo {
	@Expose
	private long replyId;
	@Expose
	private String accountId;
	@Expose
	private String content;
	@Expose
	private int flag;

	public long getReplyId() {
		return replyId;
	}

	public String getAccountId() {
		return accountId;
	}

	public String getContent() {
		return content;
	}

	public int getFlag() {
		return flag;
	}
}
