package dyy.volley.entity;

import com.google.gson.annotations.Expose;

public class Ordernumlist {
	@Expose
	private String code;
	@Expose
	private String info;
}
