package dyy.volley.entity;

import com.google.gson.annotations.Expose;

public class CardFirstReplyinfo {
	@Expose
	private long id;
	@Expose
	private int flag;
	@Expose
	private String headimage;
	@Expose
	private String accountId;
	@Expose
	private String stringReplyTime;
	@Expose
	private String content;

	public long getId() {
		return id;
	}

	public int getFlag() {
		return flag;
	}

	public String getHeadimage() {
		return headimage;
	}

	public String getAccountId() {
		return accountId;
	}

	public String getStringReplyTime() {
		return stringReplyTime;
	}

	public String getContent() {
		return content;
	}
}
