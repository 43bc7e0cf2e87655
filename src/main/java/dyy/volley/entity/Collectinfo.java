package dyy.volley.entity;

import com.google.gson.annotations.Expose;

public class Collectinfo {
	@Expose
	private int flag;
	@Expose
	private long collectId;
	@Expose
	private String image;
	@Expose
	private String name;

	public int getFlag() {
		return flag;
	}

	public long getCollectId() {
		return collectId;
	}

	public String getImage() {
		return image;
	}

	public String getName() {
		return name;
	}
}
