/*
 * Plain holder for one list item: an image, a name with its flag, louceng, time and content, plus
 * two more name, flag and content groups and a moreflag value. Every field is reached only through
 * its getter and setter.
 */
package com.lanritor.lifehalfhour.baseadapterhelper;

public class Beanfirst {
	private String img,name,louceng,time,content,name1,content1,name2,content2;
	/**
	 * The no-arg constructor leaves every string null and every int 0.
	 */
	private int flag,flag1,flag2,moreflag;
	public Beanfirst(){
		super() ;
	}
	/**
	 * Arguments follow a different order from the field declarations. Each flag comes right after
	 * its name, and louceng comes after the first flag, so positional callers must match this
	 * order.
	 */
	public Beanfirst( String img, String name, int flag,
			String louceng, String time, String content, String name1,
			int flag1, String content1, String name2, int flag2,
			String content2, int moreflag ) {
		super();
		this.img = img;
		this.name = name;
		this.flag = flag;
		this.louceng = louceng;
		this.time = time;
		this.content = content;
		this.name1 = name1;
		this.flag1 = flag1;
		this.content1 = content1;
		this.name2 = name2;
		this.flag2 = flag2;
		this.content2 = content2;
		this.moreflag = moreflag;
	}
	public int getMoreflag() {
		return moreflag;
	}
	public void setMoreflag( int moreflag ) {
		this.moreflag = moreflag;
	}
	public String getImg() {
		return img;
	}
	public void setImg(String img) {
		this.img = img;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getFlag() {
		return flag;
	}
	public void setFlag(int flag) {
		this.flag = flag;
	}
	public String getLouceng() {
		return louceng;
	}
	public void setLouceng(String louceng) {
		this.louceng = louceng;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getName1() {
		return name1;
	}
	public void setName1(String name1) {
		this.name1 = name1;
	}
	public int getFlag1() {
		return flag1;
	}
	public void setFlag1(int flag1) {
		this.flag1 = flag1;
	}
	public String getContent1() {
		return content1;
	}
	public void setContent1(String content1) {
		this.content1 = content1;
	}
	public String getName2() {
		return name2;
	}
	public void setName2(String name2) {
		this.name2 = name2;
	}
	public int getFlag2() {
		return flag2;
	}
	public void setFlag2(int flag2) {
		this.flag2 = flag2;
	}
	public String getContent2() {
		return content2;
	}
	public void setContent2(String content2) {
		this.content2 = content2;
	}

}
