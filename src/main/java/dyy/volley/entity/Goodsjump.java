package dyy.volley.entity;

import com.google.gson.annotations.Expose;

public class Goodsjump {
	@Expose
	private String code;
	@Expose
	private Goodsinfo goodsinfo;

	public String getCode() {
		return code;
	}

	public Goodsinfo getGoodsinfo() {
		return goodsinfo;
	}
}
