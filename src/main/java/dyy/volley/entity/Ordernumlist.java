package dyy.volley.entity;

import com.google.gson.annotations.Expose;

/** How many of the account's orders stand in each state: num1 in state 1 (待付款) ... num6 in state 6 (已评价). */
public class Ordernumlist {
	@Expose
	private int num1, num2, num3, num4, num5, num6;

	public int getNum1() {
		return num1;
	}

	public int getNum2() {
		return num2;
	}

	public int getNum3() {
		return num3;
	}

	public int getNum4() {
		return num4;
	}

	public int getNum5() {
		return num5;
	}

	public int getNum6() {
		return num6;
	}
}
