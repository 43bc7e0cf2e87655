package dyy.volley.entity;

import com.google.gson.annotations.Expose;

public class Customerinfo {
	@Expose
	private long id;
	@Expose
	private String phone;
	@Expose
	private String password;
	@Expose
	private String nickName;
	@Expose
	private String name;
	@Expose
	private String email;
	@Expose
	private String location;
	@Expose
	private String qq;
	@Expose
	private String image;
	@Expose
	private String accountId;

	public long getId() {
		return id;
	}

	public String getPhone() {
		return phone;
	}

	public String getPassword() {
		return password;
	}

	public String getNickName() {
		return nickName;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getQq() {
		return qq;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getAccountId() {
		return accountId;
	}
}
