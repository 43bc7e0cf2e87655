/*
 * Loads one order by its number and shows the recipient, state, time, total and goods, then offers
 * the actions that state allows. Every load goes through initdata, which also sets button
 * visibility, so the buttons match the last successful reply. Cancel and confirm share one
 * listener that shows the server message and reloads whatever the result code. Delete instead
 * closes the screen on success. Review hands the current goods list to OrderPostreviewActivity.
 */
package com.lanritor.lifehalfhour.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lanritor.lifehalfhour.base.BaseActivity;
import com.lanritor.lifehalfhour.baseadapterhelper.CommonAdapternnc;
import com.lanritor.lifehalfhour.baseadapterhelper.ViewHolder;
import com.lanritor.lifehalfhour.ui.ListViewForScrollView;

import dyy.volley.api.LhhApi;
import dyy.volley.entity.GoodsOrder;
import dyy.volley.entity.GoodsOrderDetail;
import dyy.volley.entity.Reg_retinfo;
import dyy.volley.network.ResponseListener;

import java.util.ArrayList;

/**
 * 订单详情 for the order number in the String extra "data". The buttons follow the order state:
 * cancel (1), confirm receipt (4, on btn_order_goto_pay: there is no payment call), delete (5, 6),
 * review (5). The order reloads after an action and on every return.
 */
public class Order_detailActivity extends BaseActivity {
	private String ordernumber;
	private TextView name, tel, addr, state, time, number, goodstotal, total;
	private ListViewForScrollView goodslv;
	private Button cancel, confirm, delete, review;
	/**
	 * This starts empty and is replaced by each successful load. Review passes whatever it holds
	 * at tap time, so a tap before the first reply passes an empty list.
	 */
	private ArrayList<GoodsOrder> goodsorder = new ArrayList<GoodsOrder>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_detail);
		setTitleInfo("订单详情");
		setTitleclickble(false);
		setHeaderView(View.VISIBLE, View.GONE, View.GONE, View.GONE);
		ordernumber = getIntent().getStringExtra("data");
		// There is no load here: onResume follows onCreate and makes the first fetch.
		initView();
	}

	private void initView() {
		name = (TextView) findViewById(R.id.order_name);
		tel = (TextView) findViewById(R.id.order_tel);
		addr = (TextView) findViewById(R.id.ordercod_detail_addr);
		state = (TextView) findViewById(R.id.textOrderState);
		time = (TextView) findViewById(R.id.CreateOrderTime);
		number = (TextView) findViewById(R.id.textOrderNum);
		goodstotal = (TextView) findViewById(R.id.textOrderTotalPrize);
		total = (TextView) findViewById(R.id.textTotalPrize);
		goodslv = (ListViewForScrollView) findViewById(R.id.oderdetail_goods);
		cancel = (Button) findViewById(R.id.btn_order_cancel);
		confirm = (Button) findViewById(R.id.btn_order_goto_pay);
		delete = (Button) findViewById(R.id.btn_order_delete);
		review = (Button) findViewById(R.id.btn_order_review);
		// Cancel and confirm share this listener. It reloads even when the server rejects the
		// action, so the screen shows the server's current state.
		final ResponseListener<Reg_retinfo> reload = new ResponseListener<Reg_retinfo>() {
			@Override
			public void onErrorResponse(VolleyError error) {
				SayShort("网络出错了");
			}

			@Override
			public void onResponse(Reg_retinfo response) {
				SayShort(response.geInfo());
				initdata();
			}
		};
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LhhApi.cancleorder(Order_detailActivity.this, ordernumber, reload);
			}
		});
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LhhApi.confirmorder(Order_detailActivity.this, ordernumber, reload);
			}
		});
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Once deleted, the order has nothing to reload, so the screen closes instead.
				LhhApi.deleteorder(Order_detailActivity.this, ordernumber, new ResponseListener<Reg_retinfo>() {
					@Override
					public void onErrorResponse(VolleyError error) {
						SayShort("删除失败");
					}

					@Override
					public void onResponse(Reg_retinfo response) {
						SayShort(response.geInfo());
						if (response.getCode().equals("1")) {
							finish();
						}
					}
				});
			}
		});
		review.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				jumpDataserialgoods(OrderPostreviewActivity.class, goodsorder);
			}
		});
	}

	private void initdata() {
		LhhApi.getorderdetail(this, ordernumber, new ResponseListener<GoodsOrderDetail>() {
			@Override
			public void onErrorResponse(VolleyError error) {
			}

			@Override
			public void onResponse(GoodsOrderDetail response) {
				// A reply whose code is not "1" leaves the old data on screen and only shows the
				// message.
				if (!response.getCode().equals("1")) {
					SayShort(response.getInfo());
					return;
				}
				goodsorder = response.getGoodsorder();
				name.setText(response.getName());
				tel.setText(response.getPhone());
				addr.setText(response.getLocation());
				state.setText(maporderstate(response.getState()));
				// The order time is taken from the first goods row.
				time.setText(dateString(goodsorder.get(0).getOrderTime()));
				number.setText(ordernumber);
				// Both total fields show the same server total; nothing is added to it here.
				goodstotal.setText("￥" + response.getTotalPrice());
				total.setText("￥" + response.getTotalPrice());
				// A new adapter is built on every load instead of updating the old one.
				goodslv.setAdapter(new CommonAdapternnc<GoodsOrder>(Order_detailActivity.this, goodsorder,
						R.layout.item_confirmorder) {
					@Override
					public void convert(ViewHolder helper, GoodsOrder item) {
						helper.setText(R.id.goods_name, item.getGoodsName());
						helper.setText(R.id.goods_price, "￥" + item.getPrice());
						helper.setText(R.id.goods_number, "x " + item.getGoodsCount());
						setimgbytotalurl(helper.getView(R.id.goods_img),
								"http://203.0.113.10/hqbxs/upload/goods_order/" + item.getImage());
					}
				});
				// State 5 shows delete and review, and 4 shows only confirm. A state outside 1, 4,
				// 5 and 6 hides all four buttons.
				int s = response.getState();
				cancel.setVisibility(s == 1 ? View.VISIBLE : View.GONE);
				confirm.setVisibility(s == 4 ? View.VISIBLE : View.GONE);
				delete.setVisibility(s == 5 || s == 6 ? View.VISIBLE : View.GONE);
				review.setVisibility(s == 5 ? View.VISIBLE : View.GONE);
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		initdata();
	}
}
