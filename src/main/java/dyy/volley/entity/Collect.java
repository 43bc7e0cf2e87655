package dyy.volley.entity;

import com.google.gson.annotations.Expose;

import java.util.List;

public class Collect {
	@Expose
	private String code;
	@Expose
	private String info;
	@Expose
	private List<Collectinfo> collectlist;

	public String getCode() {
		return code;
	}

	public String getInfo() {
		return info;
	}

	public List<Collectinfo> getCollectlist() {
		return collectlist;
	}
}
