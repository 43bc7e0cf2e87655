package dyy.volley.entity;

import com.google.gson.annotations.Expose;

public class NearStoreinfo {
	@Expose
	private long id;
	@Expose
	private String accountId;
	@Expose
	private String shopName;
	@Expose
	private String image;
	@Expose
	private String lcoation;
	@Expose
	private String phone;
	@Expose
	private float distance;

	public long getId() {
		return id;
	}

	public String getAccountId() {
		return accountId;
	}

	public String getShopName() {
		return shopName;
	}

	public String getImage() {
		return image;
	}

	public String getLcoation() {
		return lcoation;
	}

	public String getPhone() {
		return phone;
	}

	public float getDistance() {
		return distance;
	}
}
