package dyy.volley.entity;

import com.google.gson.annotations.Expose;

import java.util.List;

public class GoodsRemark {
	@Expose
	private String code;
	@Expose
	private String info;
	@Expose
	private List<GoodsRemarkinfo> goodsremarkinfo;

	public String getCode() {
		return code;
	}

	public String getInfo() {
		return info;
	}

	public List<GoodsRemarkinfo> getGoodsremarkinfo() {
		return goodsremarkinfo;
	}
}
