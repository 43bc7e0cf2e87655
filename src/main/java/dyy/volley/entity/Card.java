package dyy.volley.entity;

import com.google.gson.annotations.Expose;

import java.util.List;

public class Card {
	@Expose
	private String code;
	@Expose
	private String info;
	@Expose
	private List<Cardinfo> cardinfo;

	public String getCode() {
		return code;
	}

	public String getInfo() {
		return info;
	}

	public List<Cardinfo> getCardinfo() {
		return cardinfo;
	}
}
