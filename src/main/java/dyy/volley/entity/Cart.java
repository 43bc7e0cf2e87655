package dyy.volley.entity;

import com.google.gson.annotations.Expose;

import java.util.List;

public class Cart {
	@Expose
	private String code;
	@Expose
	private List<Cartinfo> cartinfo;

	public String getCode() {
		return code;
	}

	public List<Cartinfo> getCartinfo() {
		return cartinfo;
	}
}
