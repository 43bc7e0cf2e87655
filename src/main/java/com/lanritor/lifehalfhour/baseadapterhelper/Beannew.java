/*
 * Holds one row made of an image, a name and two text fields, with an optional float. Unlike Bean,
 * it is not Serializable, so it cannot be put into an intent extra as it stands.
 */
package com.lanritor.lifehalfhour.baseadapterhelper;

/**
 * 商家/订单商品的行数据：图片、名称、地址、电话，商家中心另有距离(米)。
 */
public class Beannew {
	private String img1, title, desc, price;
	/**
	 * This is zero when either shorter constructor builds the row.
	 */
	private float pri;

	public Beannew(String img1, String title) {
		super();
		this.img1 = img1;
		this.title = title;
	}

	public Beannew(String img1, String title, String desc, String price) {
		super();
		this.img1 = img1;
		this.title = title;
		this.desc = desc;
		this.price = price;
	}

	public Beannew(String img1, String title, String desc, String price,
			float pri) {
		super();
		this.img1 = img1;
		this.title = title;
		this.desc = desc;
		this.price = price;
		this.pri = pri;
	}

	public String getImg1() {
		return img1;
	}

	public String getTitle() {
		return title;
	}

	public String getDesc() {
		return desc;
	}

	public String getPrice() {
		return price;
	}

	public float getPri() {
		return pri;
	}
}
