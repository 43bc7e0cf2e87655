package dyy.volley.entity;

import com.google.gson.annotations.Expose;

public class LBTinfo {
	@Expose
	private String image;
	@Expose
	private String link;
	@Expose
	private int flag;
	@Expose
	private long goodsId;

	public String getImage() {
		return image;
	}

	public String getLink() {
		return link;
	}

	public int getFlag() {
		return flag;
	}

	public long getGoodsId() {
		return goodsId;
	}
}
