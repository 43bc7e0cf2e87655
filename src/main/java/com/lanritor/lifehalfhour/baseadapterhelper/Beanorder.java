/*
 * Holds one order for display: its number, time, up to two goods with image, name, count and
 * price, a goods count, a total and a more flag, all stored as given. The full constructor turns a
 * numeric state code into a Chinese label and the action flags that go with it. Setters later
 * change each field on its own, so setState does not recompute the flags.
 */
package com.lanritor.lifehalfhour.baseadapterhelper;

public class Beanorder {
	private String ordernumber, ordertime, img1, goodname1, goodnum1,
			goodprice1, img2, goodname2, goodnum2, goodprice2, goodnumber,
			totalprice, state;
   /**
    * Only cancle_order starts as false; the other Boolean fields stay null until the constructor's
    * switch sets them. After the no-arg constructor, their getters return null, and unboxing that
    * null throws NullPointerException.
    */
   private Boolean more,deleat,confirm,goto_pay,goto_comment,cancle_order=false;

	public Beanorder() {
		super();
	}

	public Beanorder( String ordernumber, String ordertime, String orderstate,
			String img1, String goodname1, String goodnum1, String goodprice1,
			String img2, String goodname2, String goodnum2, String goodprice2,
			String goodnumber, String totalprice,  Boolean more ) {
		super();
		this.ordernumber = ordernumber;
		this.ordertime = ordertime;
		this.img1 = img1;
		this.goodname1 = goodname1;
		this.goodnum1 = goodnum1;
		this.goodprice1 = goodprice1;
		this.img2 = img2;
		this.goodname2 = goodname2;
		this.goodnum2 = goodnum2;
		this.goodprice2 = goodprice2;
		this.goodnumber = goodnumber;
		this.totalprice = totalprice;
		this.more = more;
		// parseInt throws NumberFormatException for a null or non-numeric code. A code outside 1
		// to 6 matches no case, which leaves state and four flags null and cancle_order false. The
		// code itself is not stored.
		switch ( Integer.parseInt( orderstate ) ) {
		// Awaiting payment is the only state that can be paid or cancelled.
		case 1:
			state = "待付款";
			deleat = false;
			 confirm = false ;
			goto_pay=true;
			goto_comment=false;
			cancle_order=true;
			break;
			//订单未付款，可以取消订单的状态
		case 2:
			state = "已取消" ;
			 deleat = false;
			confirm = false ;
			goto_pay=false;
			goto_comment=false;
			break ;
		case 3:
			state = "待发货" ;
			 deleat = false;
			confirm = false ;
			goto_pay=false;
			goto_comment=false;
			break ;
		// Awaiting receipt: for example, code "4" gives confirm true and every other flag false.
		case 4:
			state = "待收货" ;
			 deleat = false;
			confirm = true ;
			goto_pay=false;
			goto_comment=false;
			break ;
		// Completed orders can be deleted or reviewed. Code 6, reviewed, keeps delete but drops
		// review.
		case 5:
			state = "已完成" ;
			 deleat = true;
			 confirm = false ;
			 goto_pay=false;
			goto_comment=true;
			break ;
		case 6:
			state = "已评价" ;
			deleat = true;
			 confirm = false ;
			 goto_pay=false;
			goto_comment=false;
			break ;
		}
	}

	public Boolean getCancle_order() {
		return cancle_order;
	}

	public void setCancle_order( Boolean cancle_order ) {
		this.cancle_order = cancle_order;
	}


	public Boolean getGoto_pay() {
		return goto_pay;
	}

	public void setGoto_pay( Boolean goto_pay ) {
		this.goto_pay = goto_pay;
	}

	public Boolean getGoto_comment() {
		return goto_comment;
	}

	public void setGoto_comment( Boolean goto_comment ) {
		this.goto_comment = goto_comment;
	}

	public Boolean getMore() {
		return more;
	}

	public void setMore(Boolean more) {
		this.more = more;
	}

	public Boolean getDeleat() {
		return deleat;
	}

	public void setDeleat(Boolean deleat) {
		this.deleat = deleat;
	}

	public Boolean getConfirm() {
		return confirm;
	}

	public void setConfirm(Boolean confirm) {
		this.confirm = confirm;
	}

	public String getOrdernumber() {
		return ordernumber;
	}

	public void setOrdernumber(String ordernumber) {
		this.ordernumber = ordernumber;
	}

	public String getOrdertime() {
		return ordertime;
	}

	public void setOrdertime(String ordertime) {
		this.ordertime = ordertime;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getImg1() {
		return img1;
	}

	public void setImg1(String img1) {
		this.img1 = img1;
	}

	public String getGoodname1() {
		return goodname1;
	}

	public void setGoodname1(String goodname1) {
		this.goodname1 = goodname1;
	}

	public String getGoodnum1() {
		return goodnum1;
	}

	public void setGoodnum1(String goodnum1) {
		this.goodnum1 = goodnum1;
	}

	public String getGoodprice1() {
		return goodprice1;
	}

	public void setGoodprice1(String goodprice1) {
		this.goodprice1 = goodprice1;
	}

	public String getImg2() {
		return img2;
	}

	public void setImg2(String img2) {
		this.img2 = img2;
	}

	public String getGoodname2() {
		return goodname2;
	}

	public void setGoodname2(String goodname2) {
		this.goodname2 = goodname2;
	}

	public String getGoodnum2() {
		return goodnum2;
	}

	public void setGoodnum2(String goodnum2) {
		this.goodnum2 = goodnum2;
	}

	public String getGoodprice2() {
		return goodprice2;
	}

	public void setGoodprice2(String goodprice2) {
		this.goodprice2 = goodprice2;
	}

	public String getGoodnumber() {
		return goodnumber;
	}

	public void setGoodnumber(String goodnumber) {
		this.goodnumber = goodnumber;
	}

	public String getTotalprice() {
		return totalprice;
	}

	public void setTotalprice(String totalprice) {
		this.totalprice = totalprice;
	}
}
