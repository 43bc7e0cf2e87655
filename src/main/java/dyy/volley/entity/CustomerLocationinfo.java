package dyy.volley.entity;

import com.google.gson.annotations.Expose;

public class CustomerLocationinfo {
	@Expose
	private long id;
	@Expose
	private String name;
	@Expose
	private String phone;
	@Expose
	private String location;

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getPhone() {
		return phone;
	}

	public String getLocation() {
		return location;
	}
}
