/*
 * Static shopBean list shared between screens for the whole process.
 */
package com.lanritor.lifehalfhour.activity;

import com.lanritor.lifehalfhour.baseadapterhelper.shopBean;

import java.util.List;

//**过渡传递shoppings
public class ShoppingCanst {
	public static List<shopBean> list;
}
