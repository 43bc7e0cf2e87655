package dyy.volley.entity;

import com.google.gson.annotations.Expose;

import java.util.List;

public class Goods {
	@Expose
	private String info;
	@Expose
	private List<Goodsinfo> goodsinfo;

	public String getInfo() {
		return info;
	}

	public List<Goodsinfo> getGoodsinfo() {
		return goodsinfo;
	}
}
