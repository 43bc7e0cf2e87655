package dyy.volley.entity;

import com.google.gson.annotations.Expose;

import java.util.List;

public class LBT {
	@Expose
	private String code;
	@Expose
	private List<LBTinfo> lbt;

	public String getCode() {
		return code;
	}

	public List<LBTinfo> getLbt() {
		return lbt;
	}
}
