package dyy.volley.entity;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.Date;

public class GoodsOrder implements Serializable {
	@Expose
	private long id;
	@Expose
	private Date orderTime;
	@Expose
	private String image;
	@Expose
	private String goodsName;
	@Expose
	private int goodsCount;
	@Expose
	private float price;
	@Expose
	private int flag;
	@Expose
	private String orderNumber;

	public long getId() {
		return id;
	}

	public Date getOrderTime() {
		return orderTime;
	}

	public String getImage() {
		return image;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public int getGoodsCount() {
		return goodsCount;
	}

	public float getPrice() {
		return price;
	}

	public int getFlag() {
		return flag;
	}

	public String getOrderNumber() {
		return orderNumber;
	}
}
