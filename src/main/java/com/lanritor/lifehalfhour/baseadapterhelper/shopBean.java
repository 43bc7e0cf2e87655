/*
 * Immutable holder for one cart line. ShopAdapter reads its name, unit price and count for display
 * and multiplies price by count to get the total.
 */
package com.lanritor.lifehalfhour.baseadapterhelper;

/**
 * 购物车里的一件商品：图片文件名、名称、单价、数量（构造时给出的商品id不保存）。
 */
public class shopBean {
	private String image, goodsName;
	private float price;
	private int goodsCount;

	public shopBean(long goodId, String image, String goodsName, float price,
			int goodsCount) {
		super();
		this.image = image;
		this.goodsName = goodsName;
		this.price = price;
		this.goodsCount = goodsCount;
	}

	public String getImage() {
		return image;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public float getPrice() {
		return price;
	}

	public int getGoodsCount() {
		return goodsCount;
	}
}
