/*
 * Shows the logged-in account's orders as a list and lets each row act on its order. Each time the
 * screen resumes, initdata asks the server for the account's orders and turns each order into one
 * Beanorder row that carries its first one or two goods items. It then rebinds the list, or shows
 * a placeholder view when there are no orders. Row buttons send delete, confirm-receipt or cancel
 * requests keyed by an order number kept in the button's tag, and a successful reply loads the
 * list again. Tapping a row or its comment button opens the order detail screen with that order's
 * number, looked up in goodsordersingle, which holds the latest reply's orders in the same order
 * as mDatas.
 */
package com.lanritor.lifehalfhour.activity;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.lanritor.lifehalfhour.base.BaseActivity;
import com.lanritor.lifehalfhour.baseadapterhelper.Beanorder;
import com.lanritor.lifehalfhour.baseadapterhelper.CommonAdapternnc;
import com.lanritor.lifehalfhour.baseadapterhelper.ViewHolder;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import dyy.volley.api.LhhApi;
import dyy.volley.entity.GoodsOrder;
import dyy.volley.entity.GoodsOrderAll;
import dyy.volley.entity.GoodsOrderSingle;
import dyy.volley.entity.Reg_retinfo;
import dyy.volley.network.ResponseListener;

import java.util.ArrayList;
import java.util.List;

public class LookOrderActivity extends BaseActivity {

	/**
	 * Rows bound to the adapter. The same list object is cleared and refilled on every reply, one
	 * entry per order, in reply order.
	 */
	private List<Beanorder> mDatas = new ArrayList<Beanorder>();
	private PullToRefreshListView mPullRefreshListView;
	private View emptyorderView;
	private CommonAdapternnc<Beanorder> mAdapter;
	private GoodsOrderAll all;
	/**
	 * Orders from the latest reply; the reference is replaced on each reply. Row clicks and the
	 * comment button index into it, so its order must stay in step with mDatas.
	 */
	private ArrayList<GoodsOrderSingle> goodsordersingle = new ArrayList<GoodsOrderSingle>();
	/**
	 * Loop scratch in initdata: the goods items of the order being converted. After a load it
	 * still holds the last order's items.
	 */
	private ArrayList<GoodsOrder> goodsorderitem = new ArrayList<GoodsOrder>();
	/**
	 * Loop scratch in initdata: the order being converted into a row.
	 */
	private GoodsOrderSingle ordersingle;
	private GoodsOrderAll goodsorderall;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_look_order);
		setTitleInfo("订单查看");
		setTitleclickble(false);
		setHeaderView(View.VISIBLE, View.GONE, View.GONE, View.GONE);
		// No data is loaded here; onResume runs initdata, so the list is fetched again on every
		// return to this screen, including the first start.
		initView();
	}

	private void initView() {
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.lookorder_listview);
		emptyorderView=findViewById(R.id.emptyorderView);
		// Pulling is disabled, so no gesture reaches the refresh callbacks below, which only log.
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
		mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						Log.e("TAG", "onPullDownToRefresh");
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						Log.e("TAG", "onPullUpToRefresh");
					}
				});

		// Row taps open the detail screen for the tapped order.
		mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				SayShort(position + "");
				// The tapped position is treated as one past the order index: position 1 opens
				// goodsordersingle.get(0), position 2 opens get(1).
				jumpString(Order_detailActivity.class, goodsordersingle.get(
						position - 1).getOrderNumber());
			}

		});
	}

	/**
	 * Requests the order list for the logged-in account and rebuilds the rows from the reply.
	 * The reply clears mDatas before refilling it, so the shown rows stay until it arrives.
	 */
	private void initdata() {
		LhhApi.getorderlist(this, getapp().getuser().getAccountId(),
				new ResponseListener<GoodsOrderAll>() {
					@Override
					public void onResponse(GoodsOrderAll response) {
						// The reference now points at the new orders, so indexes taken from rows
						// drawn earlier point into this reply. mDatas is rebuilt right after so
						// the rows match it again.
						goodsordersingle = response.getGoodsordersingle();
						// Set per order below. It tells convert whether to draw a second goods
						// item.
						Boolean getmore = false;
						Log.v("dyy", "====" + goodsordersingle.size());
						// The clear happens before the empty check, so an empty reply also leaves
						// no stale rows behind.
						mDatas.clear();
						if (goodsordersingle.size() != 0) {
							// A previous empty reply may have hidden the list; a non-empty reply
							// shows it again and hides the placeholder.
							emptyorderView.setVisibility(View.GONE);
							mPullRefreshListView.setVisibility(View.VISIBLE);
							for (int i = 0; i < goodsordersingle.size(); i++) {
								ordersingle = goodsordersingle.get(i);
								goodsorderitem = goodsordersingle.get(i)
										.getGoodsorder();
								Log.v("enen", goodsordersingle.get(i)
										.getGoodsorder().size() + "");
								Beanorder beanorder;
								// An order with exactly one goods item passes empty strings for
								// the second item's image, name, count and price and sets getmore
								// to false, so convert hides the second section.
								if (goodsorderitem.size() == 1) {
									getmore = false;
									// Arguments in order: order number, formatted order time of
									// the first item, state as text, then the first item's image,
									// name, count and price, then the same four for a second item,
									// then the order's count and total price, then the more flag.
									beanorder = new Beanorder(
											ordersingle.getOrderNumber(),
											dateString(goodsorderitem.get(0)
													.getOrderTime()),
											ordersingle.getState() + "",
											goodsorderitem.get(0).getImage(),
											goodsorderitem.get(0).getGoodsName(),
											goodsorderitem.get(0).getGoodsCount()
													+ "", goodsorderitem.get(0)
													.getPrice() + "", "", "",
											"", "", ordersingle.getCount()
													+ "", ordersingle
													.getTotalPrice() + "",getmore);
									mDatas.add(beanorder);
								} else {
									// Any other size fills the row from the first two items and
									// sets getmore. Further items are not drawn; only the
									// order-level count and total reflect them.
									getmore = true;
									beanorder = new Beanorder(
											ordersingle.getOrderNumber(),
											dateString(goodsorderitem.get(0)
													.getOrderTime()),
											ordersingle.getState() + "",
											goodsorderitem.get(0).getImage(),
											goodsorderitem.get(0).getGoodsName(),
											goodsorderitem.get(0).getGoodsCount()
													+ "",
											goodsorderitem.get(0).getPrice()
													+ "", goodsorderitem.get(1)
													.getImage(), goodsorderitem
													.get(1).getGoodsName(),
											goodsorderitem.get(1).getGoodsCount()
													+ "",
											goodsorderitem.get(1).getPrice()
													+ "",
											ordersingle.getCount() + "",
											ordersingle.getTotalPrice() + "",
											getmore);
									mDatas.add(beanorder);
								}

							}

							// A new adapter is built on every non-empty reply over the same
							// mDatas, and convert runs for each row as it is bound.
							mPullRefreshListView.setAdapter(mAdapter = new CommonAdapternnc<Beanorder>(
									LookOrderActivity.this, mDatas,
									R.layout.item_lookorder) {

								@Override
								public void convert(ViewHolder helper,
										Beanorder item) {
									// The false branch hides moregood and sec_content. The true
									// branch shows them and fills the second item's text and
									// image. Button handling is the same in both branches.
									if (!item.getMore()) {
										helper.setText(R.id.ordernumber,
												item.getOrdernumber());
										helper.setText(R.id.ordertime,
												item.getOrdertime());
										helper.setText(R.id.orderstatus,
												item.getState());
										helper.setText(R.id.firstgoods_name,
												item.getGoodname1());
										helper.setText(R.id.firstgoods_price,
												"￥" + item.getGoodprice1());
										helper.setText(R.id.firstgoods_number,
												"x " + item.getGoodnum1());
	
										// The summary line uses the order-level count and total
										// price from the reply, not sums of the shown items. For
										// example, a count of 3 reads as 共3件商品，共：.
										helper.setText(
												R.id.totalgoodsnum,
												"共" + item.getGoodnumber()+ "件商品，共：");
										helper.setText(R.id.totalprice,
												"￥" + item.getTotalprice());
	
										helper.getView(R.id.moregood)
												.setVisibility(View.GONE);
										helper.getView(R.id.sec_content).setVisibility(
												View.GONE);
								
										// The image URL is a fixed upload path followed by the
										// image name stored in the row.
										setimgbytotalurl(
												helper.getView(R.id.firstgoods_img),
												"http://203.0.113.10/shop/upload/goods_order/"
														+ item.getImg1());
									
										// Which buttons show comes from the Beanorder flags.
										// Because convert runs again whenever a row is bound, each
										// shown button's tag and listener are reset to the order
										// the row now holds.
										if (item.getDeleat()) {
											helper.getView(R.id.delete_order)
													.setTag(item.getOrdernumber());
											helper.getView(R.id.delete_order)
													.setVisibility(View.VISIBLE);
											helper.getView(R.id.delete_order)
													.setOnClickListener(
															new View.OnClickListener() {
	
																@Override
																public void onClick(
																		View v) {
																	// The order number is read from the tag at click
																	// time and sent. On success the server's message is
																	// shown and the whole list is fetched again.
																	LhhApi.deleteorder(
																			LookOrderActivity.this,
																			v.getTag()
																					.toString(),
																			new ResponseListener<Reg_retinfo>() {
	
																				@Override
																				public void onResponse(
																						Reg_retinfo response) {
																					SayShort(response
																							.geInfo());
																					// The list is fetched again only on success. An
																					// error says so and leaves the rows as they are.
																					initdata();
																				}
	
																				@Override
																				public void onErrorResponse(
																						com.android.volley.VolleyError error) {
																					// A failure only shows a message; rows and buttons
																					// stay as they were.
																					SayShort("删除失败");
																				}
																			});
																}
															});
										} else {
											helper.getView(R.id.delete_order).setVisibility(View.GONE);
										}
										// Confirm receipt follows the same pattern as delete: the
										// tag carries the order number, and only a success
										// triggers a reload.
										if (item.getConfirm()) {
											helper.getView(R.id.confirm_shouhuo)
													.setVisibility(View.VISIBLE);
											helper.getView(R.id.confirm_shouhuo)
													.setTag(item.getOrdernumber());
											helper.getView(R.id.confirm_shouhuo)
													.setOnClickListener(
															new View.OnClickListener() {
	
																@Override
																public void onClick(
																		View v) {
																	LhhApi.confirmorder(
																			LookOrderActivity.this,
																			v.getTag()
																					.toString(),
																			new ResponseListener<Reg_retinfo>() {
	
																				@Override
																				public void onResponse(
																						Reg_retinfo response) {
																					SayShort(response
																							.geInfo());
																					initdata();
																				}
	
																				@Override
																				public void onErrorResponse(
																						com.android.volley.VolleyError error) {
																					// A failed confirm shows a message and triggers no
																					// reload.
																					SayShort("确认收货失败");
																				}
																			});
																}
															});
										} else {
											helper.getView(R.id.confirm_shouhuo).setVisibility(View.GONE);
										}
										// Only visibility is set for the pay button; no click
										// listener is attached to it here.
										if (item.getGoto_pay()) {
											helper.getView(R.id.goto_pay).setVisibility(
													View.VISIBLE);
										} else {
											helper.getView(R.id.goto_pay).setVisibility(View.GONE);
										}
										if (item.getGoto_comment()) {
											helper.getView(R.id.goto_comment)
													.setVisibility(View.VISIBLE);
											// This tag holds the adapter position, not the order
											// number. The click parses it back to an int and
											// indexes goodsordersingle with no offset, unlike the
											// row click: position 2 opens goodsordersingle.get(2).
											helper.getView(R.id.goto_comment)
													.setTag(helper.getPosition());
											helper.getView(R.id.goto_comment)
													.setOnClickListener(
															new View.OnClickListener() {
	
																@Override
																public void onClick(
																		View v) {
																	jumpString(
																			Order_detailActivity.class,
																			goodsordersingle
																					.get(Integer
																							.parseInt(v
																									.getTag()
																									.toString()))
																					.getOrderNumber());
																}
															});
										} else {
											helper.getView(R.id.goto_comment).setVisibility(View.GONE);
										}
									
										// Cancel sends the tag's order number. Unlike delete and
										// confirm, its reload on success is deferred.
										if (item.getCancle_order()) {
											helper.getView(R.id.cancle_order)
													.setTag(item.getOrdernumber());
											helper.getView(R.id.cancle_order).setVisibility(
													View.VISIBLE);
											helper.getView(R.id.cancle_order)
													.setOnClickListener(
															new View.OnClickListener() {
	
																@Override
																public void onClick(
																		View v) {
																	LhhApi.cancleorder(
																			LookOrderActivity.this,
																			v.getTag()
																					.toString(),
																			new ResponseListener<Reg_retinfo>() {
	
																				@Override
																				public void onResponse(
																						Reg_retinfo response) {
																					SayShort(response
																							.geInfo());
	
																					// The reload runs 1000 ms after the success reply,
																					// through a Handler created on the thread running
																					// this callback. Until then the old rows, including
																					// this one, stay on screen.
																					new Handler()
																							.postDelayed(
																									new Runnable() {
																										public void run() {
																											initdata();
																										}
																									},
																									1000);
																				}
	
																				@Override
																				public void onErrorResponse(
																						com.android.volley.VolleyError error) {
																					// A failed cancel shows a message and schedules no
																					// reload.
																					SayShort("取消订单失败");
																				}
	
																			});
																}
															});
										} else {
											helper.getView(R.id.cancle_order).setVisibility(View.GONE);
										}
									} else {
										// The first item's fields and the summary are filled the
										// same way as in the single-item branch.
										helper.setText(R.id.ordernumber,
												item.getOrdernumber());
										helper.setText(R.id.ordertime,
												item.getOrdertime());
										helper.setText(R.id.orderstatus,
												item.getState());
										helper.setText(R.id.firstgoods_name,
												item.getGoodname1());
										helper.setText(R.id.firstgoods_price,
												"￥" + item.getGoodprice1());
										helper.setText(R.id.firstgoods_number,
												"x " + item.getGoodnum1());
	
										helper.setText(
												R.id.totalgoodsnum,
												"共" + item.getGoodnumber()+ "件商品，共：");
										helper.setText(R.id.totalprice,
												"￥" + item.getTotalprice());
	
										// A multi-item row shows the extra marker and the second
										// item's section that the other branch hides.
										helper.getView(R.id.moregood)
												.setVisibility(View.VISIBLE);
										helper.getView(R.id.sec_content).setVisibility(
												View.VISIBLE);
										// The second item's name, price and count come from the
										// second goods item of the order.
										helper.setText(R.id.secgoods_name,
												item.getGoodname2());
										helper.setText(R.id.secgoods_price,
												"￥" + item.getGoodprice2());
										helper.setText(R.id.secgoods_number,
												"x " + item.getGoodnum2());
										setimgbytotalurl(
												helper.getView(R.id.firstgoods_img),
												"http://203.0.113.10/shop/upload/goods_order/"
														+ item.getImg1());
										// The second image uses the same upload path as the first,
										// with the second item's image name.
										setimgbytotalurl(
												helper.getView(R.id.secgoods_img),
												"http://203.0.113.10/shop/upload/goods_order/"
														+ item.getImg2());
										// From here the button handling repeats the single-item
										// branch: tag, visibility and a listener per shown button.
										if (item.getDeleat()) {
											helper.getView(R.id.delete_order)
													.setTag(item.getOrdernumber());
											helper.getView(R.id.delete_order)
													.setVisibility(View.VISIBLE);
											helper.getView(R.id.delete_order)
													.setOnClickListener(
															new View.OnClickListener() {
	
																@Override
																public void onClick(
																		View v) {
																	LhhApi.deleteorder(
																			LookOrderActivity.this,
																			v.getTag()
																					.toString(),
																			new ResponseListener<Reg_retinfo>() {
	
																				@Override
																				public void onResponse(
																						Reg_retinfo response) {
																					SayShort(response
																							.geInfo());
																					// The list reloads after a successful delete.
																					initdata();
																				}
	
																				@Override
																				public void onErrorResponse(
																						com.android.volley.VolleyError error) {
																					SayShort("删除失败");
																				}
																			});
																}
															});
										} else {
											helper.getView(R.id.delete_order).setVisibility(View.GONE);
										}
										if (item.getConfirm()) {
											helper.getView(R.id.confirm_shouhuo)
													.setVisibility(View.VISIBLE);
											helper.getView(R.id.confirm_shouhuo)
													.setTag(item.getOrdernumber());
											helper.getView(R.id.confirm_shouhuo)
													.setOnClickListener(
															new View.OnClickListener() {
	
																@Override
																public void onClick(
																		View v) {
																	LhhApi.confirmorder(
																			LookOrderActivity.this,
																			v.getTag()
																					.toString(),
																			new ResponseListener<Reg_retinfo>() {
	
																				@Override
																				public void onResponse(
																						Reg_retinfo response) {
																					SayShort(response
																							.geInfo());
																					// The list reloads after a successful confirm.
																					initdata();
																				}
	
																				@Override
																				public void onErrorResponse(
																						com.android.volley.VolleyError error) {
																					SayShort("确认收货失败");
																				}
																			});
																}
															});
										} else {
											helper.getView(R.id.confirm_shouhuo).setVisibility(View.GONE);
										}
										
										// The pay button gets visibility only, as in the other
										// branch.
										if (item.getGoto_pay()) {
											helper.getView(R.id.goto_pay).setVisibility(
													View.VISIBLE);
										} else {
											helper.getView(R.id.goto_pay).setVisibility(View.GONE);
										}
										if (item.getGoto_comment()) {
											helper.getView(R.id.goto_comment)
													.setVisibility(View.VISIBLE);
											// The adapter position again serves as a direct index
											// into goodsordersingle.
											helper.getView(R.id.goto_comment)
													.setTag(helper.getPosition());
											helper.getView(R.id.goto_comment)
													.setOnClickListener(
															new View.OnClickListener() {
	
																@Override
																public void onClick(
																		View v) {
																	jumpString(
																			Order_detailActivity.class,
																			goodsordersingle
																					.get(Integer
																							.parseInt(v
																									.getTag()
																									.toString()))
																					.getOrderNumber());
																}
															});
										} else {
											helper.getView(R.id.goto_comment).setVisibility(View.GONE);
										}
								
										if (item.getCancle_order()) {
											helper.getView(R.id.cancle_order)
													.setTag(item.getOrdernumber());
											helper.getView(R.id.cancle_order).setVisibility(
													View.VISIBLE);
											helper.getView(R.id.cancle_order)
													.setOnClickListener(
															new View.OnClickListener() {
	
																@Override
																public void onClick(
																		View v) {
																	LhhApi.cancleorder(
																			LookOrderActivity.this,
																			v.getTag()
																					.toString(),
																			new ResponseListener<Reg_retinfo>() {
	
																				@Override
																				public void onResponse(
																						Reg_retinfo response) {
																					SayShort(response
																							.geInfo());
	
																					// The reload after a cancel is again posted 1000 ms
																					// later.
																					new Handler()
																							.postDelayed(
																									new Runnable() {
																										public void run() {
																											initdata();
																										}
																									},
																									1000);
																				}
	
																				@Override
																				public void onErrorResponse(
																						com.android.volley.VolleyError error) {
																					SayShort("取消订单失败");
																				}
	
																			});
																}
															});
										} else {
											helper.getView(R.id.cancle_order).setVisibility(View.GONE);
										}
									}
								
								}
							});
						}else{
							// An empty order list shows the placeholder view in place of the list;
							// a later reply with orders shows the list again.
							emptyorderView.setVisibility(View.VISIBLE);
							mPullRefreshListView.setVisibility(View.GONE);
						}
					}

					@Override
					public void onErrorResponse(
							com.android.volley.VolleyError error) {
						// A network error only shows a message. The current rows and the list or
						// placeholder visibility are left unchanged.
						SayShort("网络出错了");
					}
				});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each resume sends a new request. Whichever reply arrives replaces mDatas and
		// goodsordersingle and rebinds the list.
		initdata();
	}

}
