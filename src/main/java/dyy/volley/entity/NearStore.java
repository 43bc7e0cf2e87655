package dyy.volley.entity;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

public class NearStore {
	@Expose
	private String code;
	@Expose
	private String info;
	@Expose
	private ArrayList<NearStoreinfo> nearstore;

	public String getCode() {
		return code;
	}

	public String getInfo() {
		return info;
	}

	public ArrayList<NearStoreinfo> getNearstore() {
		return nearstore;
	}
}
