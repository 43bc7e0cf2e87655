package dyy.volley.entity;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

public class GoodsOrderSingle {
	@Expose
	private String orderNumber;
	@Expose
	private int state;
	@Expose
	private int count;
	@Expose
	private float totalPrice;
	@Expose
	private ArrayList<GoodsOrder> goodsorder;

	public String getOrderNumber() {
		return orderNumber;
	}

	public int getState() {
		return state;
	}

	public int getCount() {
		return count;
	}

	public float getTotalPrice() {
		return totalPrice;
	}

	public ArrayList<GoodsOrder> getGoodsorder() {
		return goodsorder;
	}
}
