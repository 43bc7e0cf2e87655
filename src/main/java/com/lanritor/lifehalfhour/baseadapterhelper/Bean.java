/*
 * Carries one row of display data for many list screens, with each constructor filling a different
 * subset of the same fields. A field's meaning therefore depends on which constructor built the
 * row. Readers must use the getters that match that constructor: the address constructor, for
 * example, puts the phone into desc and the address into price.
 */
package com.lanritor.lifehalfhour.baseadapterhelper;

import java.io.Serializable;

/**
 * 通用行数据。各界面按构造函数把自己的数据放进这些字段，getter原样取回；
 * 没有给出的字符串为null，lever为0，id为0。
 */
public class Bean implements Serializable {
	/**
	 * Prices, times and counts are all kept as text; only lever and id are numeric.
	 */
	private String title, desc, price, img1, img2, img3, author, pubtime,
			recount;
	private int lever;
	private long id;

	/**
	 * 分类名、提示语等只有一行文字的数据，用getDesc取回
	 */
	public Bean(String desc) {
		super();
		this.desc = desc;
	}

	/**
	 * 图片和名称（商品、收藏）；楼中楼回复里是回复人和回复内容
	 */
	public Bean(String img1, String title) {
		super();
		this.img1 = img1;
		this.title = title;
	}

	/**
	 * 收货地址：收件人、电话、地址
	 */
	public Bean(String title, String desc, String price) {
		super();
		this.title = title;
		this.desc = desc;
		this.price = price;
	}

	/**
	 * 二级回复：回复人、是否楼主(1是)、内容
	 */
	public Bean(String title, int lever, String price) {
		super();
		this.title = title;
		this.lever = lever;
		this.price = price;
	}

	/**
	 * 每日惠商品：图片、原价、现价、名称；现价用getDesc取回显示
	 */
	public Bean(String img1, String price, String desc, String title) {
		super();
		this.img1 = img1;
		this.price = price;
		this.desc = desc;
		this.title = title;
	}

	/**
	 * 商品评价：星级、评价人、时间、内容
	 */
	public Bean(int lever, String title, String pubtime, String desc) {
		super();
		this.lever = lever;
		this.title = title;
		this.pubtime = pubtime;
		this.desc = desc;
	}

	/**
	 * 帖子：标题、内容、作者、发布时间、回复数、三张图片的完整url、帖子id
	 */
	public Bean(String title, String desc, String author, String pubtime,
			String recount, String img1, String img2, String img3, long id) {
		super();
		this.title = title;
		this.desc = desc;
		this.author = author;
		this.pubtime = pubtime;
		this.recount = recount;
		this.img1 = img1;
		this.img2 = img2;
		this.img3 = img3;
		this.id = id;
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

	public String getImg1() {
		return img1;
	}

	public String getImg2() {
		return img2;
	}

	public String getImg3() {
		return img3;
	}

	public String getAuthor() {
		return author;
	}

	public String getPubtime() {
		return pubtime;
	}

	public String getRecount() {
		return recount;
	}

	public int getLever() {
		return lever;
	}

	public long getId() {
		return id;
	}
}
