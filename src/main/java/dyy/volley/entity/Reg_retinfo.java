/*
 * Holds code and info strings marked @Expose, with public getters (info through geInfo) and
 * private setters, so callers can read the values but cannot set them through this class.
 */
package dyy.volley.entity;

import com.google.gson.annotations.Expose;

public class Reg_retinfo {
	@Expose
	private String code;
	@Expose
	private String info;
	public String getCode() {
		return code;
	}
	private void setCode(String code) {
		this.code = code;
	}
	public String geInfo() {
		return info;
	}
	private void setInfo(String info) {
		this.info = info;
	}
	
	
}
