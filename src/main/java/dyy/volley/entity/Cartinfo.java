package dyy.volley.entity;

import com.google.gson.annotations.Expose;

public class Cartinfo {
	@Expose
	private long id;
	@Expose
	private long goodId;
	@Expose
	private String goodsName;
	@Expose
	private String image;
	@Expose
	private float price;
	@Expose
	private int goodsCount;
	@Expose
	private int flag;

	public long getId() {
		return id;
	}

	public long getGoodId() {
		return goodId;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public String getImage() {
		return image;
	}

	public float getPrice() {
		return price;
	}

	public int getGoodsCount() {
		return goodsCount;
	}

	public int getFlag() {
		return flag;
	}
}
