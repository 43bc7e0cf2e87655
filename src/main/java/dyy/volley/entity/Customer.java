/*
 * Holds code and info strings and a nested Customerinfo, all marked @Expose for Gson. info is read
 * through geInfo, which is the only accessor for it.
 */
package dyy.volley.entity;

import com.google.gson.annotations.Expose;

public class Customer {
	@Expose
	private String code;
	@Expose
	private String info;
	@Expose
	private Customerinfo user;

	public String getCode() {
		return code;
	}


	public void setCode(String code) {
		this.code = code;
	}

	public String geInfo() {
		return info;
	}


	public void setInfo(String info) {
		this.info = info;
	}


	public Customerinfo getUser() {
		return user;
	}


	public void setUser(Customerinfo user) {
		this.user = user;
	}
	
	
}
