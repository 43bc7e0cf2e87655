package dyy.volley.entity;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class Cardinfo implements Serializable {
	@Expose
	private long id;
	@Expose
	private String title;
	@Expose
	private String content;
	@Expose
	private String accountId;
	@Expose
	private String publishTime;
	@Expose
	private String replayCount;
	@Expose
	private String stringtime;
	@Expose
	private String image;
	@Expose
	private String image2;
	@Expose
	private String image3;
	@Expose
	private String image4;
	@Expose
	private String image5;

	public long getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getAccountId() {
		return accountId;
	}

	public String getPublishTime() {
		return publishTime;
	}

	public String getReplayCount() {
		return replayCount;
	}

	public String getStringtime() {
		return stringtime;
	}

	public String getImage() {
		return image;
	}

	public String getImage2() {
		return image2;
	}

	public String getImage3() {
		return image3;
	}

	public String getImage4() {
		return image4;
	}

	public String getImage5() {
		return image5;
	}
}
