package dyy.volley.entity;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

public class GoodsOrderDetail {
	@Expose
	private String code;
	@Expose
	private String info;
	@Expose
	private ArrayList<GoodsOrder> goodsorder;
	@Expose
	private int state;
	@Expose
	private float totalPrice;
	@Expose
	private String name;
	@Expose
	private String phone;
	@Expose
	private String location;

	public String getCode() {
		return code;
	}

	public String getInfo() {
		return info;
	}

	public ArrayList<GoodsOrder> getGoodsorder() {
		return goodsorder;
	}

	public int getState() {
		return state;
	}

	public float getTotalPrice() {
		return totalPrice;
	}

	public String getName() {
		return name;
	}

	public String getPhone() {
		return phone;
	}

	public String getLocation() {
		return location;
	}
}
