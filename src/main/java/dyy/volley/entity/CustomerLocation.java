package dyy.volley.entity;

import com.google.gson.annotations.Expose;

import java.util.List;

public class CustomerLocation {
	@Expose
	private List<CustomerLocationinfo> customerLocationinfo;

	public List<CustomerLocationinfo> getCustomerLocationinfo() {
		return customerLocationinfo;
	}
}
