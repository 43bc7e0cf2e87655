/*
 * Shows the goods passed in the intent with their total, sets a delivery address and submits the
 * order. onCreate reads the extras, then initgoods fills the list and total, and initaddr asks the
 * server for saved addresses. The chosen recipient lives in name, tel and addr, which only
 * showaddr sets. Both the server lookup and a return from AddaddrActivity land in showaddr, and
 * commitorder refuses to send while addr is still null. After a successful submit, cart orders
 * also remove their cart rows before the order list opens.
 */
package com.lanritor.lifehalfhour.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lanritor.lifehalfhour.base.BaseActivity;
import com.lanritor.lifehalfhour.baseadapterhelper.CommonAdapternnc;
import com.lanritor.lifehalfhour.baseadapterhelper.ViewHolder;
import com.lanritor.lifehalfhour.tools.Jsontools;
import com.lanritor.lifehalfhour.ui.ListViewForScrollView;

import dyy.volley.api.LhhApi;
import dyy.volley.api.UploadApi;
import dyy.volley.entity.CustomerLocation;
import dyy.volley.entity.CustomerLocationinfo;
import dyy.volley.entity.Goodsinfo;
import dyy.volley.entity.Reg_retinfo;
import dyy.volley.network.ResponseListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 确认订单: the goods passed in by "buy now" (flag 0) or the cart (flag 1), the delivery address
 * and the order submit. "data", "num" and "goodsflag" are index-aligned; "goodscartid" (cart only)
 * names the cart rows that are removed once the order is placed.
 */
public class ConfirmOrderActivity extends BaseActivity {
	/**
	 * One request code serves both address cells and the automatic jump when no address is saved,
	 * and onActivityResult matches on it.
	 */
	private static final int ADDR_REQUEST = 1;
	private List<Goodsinfo> data;
	private ArrayList<Integer> num, goodsflag;
	private ArrayList<String> goodscartid;
	private int flag;
	private View addrnone, addrhas;
	private TextView recname, rectel, recaddr, totalprice;
	private Button commit;
	private ListViewForScrollView lv;
	/**
	 * These stay null until showaddr runs; commitorder treats a null addr as no address.
	 */
	private String name, tel, addr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_confirm_order);
		setTitleInfo("确认订单");
		setTitleclickble(false);
		setHeaderView(View.VISIBLE, View.GONE, View.GONE, View.GONE);
		data = (List<Goodsinfo>) getIntent().getSerializableExtra("data");
		num = getIntent().getIntegerArrayListExtra("num");
		goodsflag = getIntent().getIntegerArrayListExtra("goodsflag");
		goodscartid = getIntent().getStringArrayListExtra("goodscartid");
		// The default is 0 when the extra is missing, so only an explicit 1 triggers the cart
		// cleanup after submit.
		flag = getIntent().getIntExtra("flag", 0);
		// initView must run first, because initgoods and showaddr write into the views it looks
		// up.
		initView();
		initgoods();
		initaddr();
	}

	private void initView() {
		addrnone = findViewById(R.id.cod_addr_none_lin);
		addrhas = findViewById(R.id.cod_addr_has_lin);
		recname = (TextView) findViewById(R.id.rec_name);
		rectel = (TextView) findViewById(R.id.cod_tel);
		recaddr = (TextView) findViewById(R.id.cod_detail_addr);
		totalprice = (TextView) findViewById(R.id.cod_orders_amount_price);
		commit = (Button) findViewById(R.id.commit_order);
		lv = (ListViewForScrollView) findViewById(R.id.id_confirmorder_lv);
		// One listener serves both states, so tapping a shown address also goes to AddaddrActivity
		// to replace it.
		View.OnClickListener toaddaddr = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				jumpforresult(AddaddrActivity.class, ADDR_REQUEST);
			}
		};
		addrnone.setOnClickListener(toaddaddr);
		addrhas.setOnClickListener(toaddaddr);
		commit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				commitorder();
			}
		});
	}

	private void initgoods() {
		// The total is a float sum of price times count: for example, 12.5 x 2 + 3.0 x 1 = 28.0,
		// shown as "￥28.0".
		float total = 0;
		for (int i = 0; i < data.size(); i++) {
			total += data.get(i).getCurrentPrice() * num.get(i);
		}
		totalprice.setText("￥" + total);
		lv.setAdapter(new CommonAdapternnc<Goodsinfo>(this, data, R.layout.item_confirmorder) {
			@Override
			public void convert(ViewHolder helper, Goodsinfo item) {
				helper.setText(R.id.goods_name, item.getName());
				helper.setText(R.id.goods_price, "￥" + item.getCurrentPrice());
				// Rows carry no count of their own. The count comes from num at the row's
				// position, which relies on num being index-aligned with data.
				helper.setText(R.id.goods_number, "x " + num.get(helper.getPosition()));
				setimgbytotalurl(helper.getView(R.id.goods_img),
						"http://203.0.113.10/hqbxs/upload/goods/" + item.getImage());
			}
		});
	}

	/**
	 * Shows the user's first saved address; with none saved, the add-address screen opens.
	 */
	private void initaddr() {
		// Errors are ignored, which leaves the empty-address cell visible and addr null.
		LhhApi.getuseraddrlist(this, "" + getapp().getuser().getId(), new ResponseListener<CustomerLocation>() {
			@Override
			public void onErrorResponse(VolleyError error) {
			}

			@Override
			public void onResponse(CustomerLocation response) {
				List<CustomerLocationinfo> list = response.getCustomerLocationinfo();
				// With no saved address, AddaddrActivity opens at once and its result comes back
				// through onActivityResult.
				if (list.size() == 0) {
					jumpforresult(AddaddrActivity.class, ADDR_REQUEST);
				} else {
					showaddr(list.get(0).getName(), list.get(0).getPhone(), list.get(0).getLocation());
				}
			}
		});
	}

	/**
	 * Stores the recipient for commitorder and swaps the empty cell for the filled one.
	 */
	private void showaddr(String name, String tel, String addr) {
		this.name = name;
		this.tel = tel;
		this.addr = addr;
		recname.setText(name);
		rectel.setText(tel);
		recaddr.setText(addr);
		addrnone.setVisibility(View.GONE);
		addrhas.setVisibility(View.VISIBLE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// A cancelled AddaddrActivity leaves the previous address, or none, in place.
		if (requestCode == ADDR_REQUEST && resultCode == RESULT_OK) {
			showaddr(intent.getStringExtra("name"), intent.getStringExtra("tel"), intent.getStringExtra("addr"));
		}
	}

	/**
	 * One entry per goods in each list; totalprice is the line's price times its count. Goods from
	 * the cart carry no seller accountId, so theirs is sent as it is.
	 */
	private void commitorder() {
		// initaddr answers asynchronously, so this check also covers a tap made before its reply
		// arrives.
		if (addr == null) {
			SayShort("请填写收货地址");
			return;
		}
		List<String> goodsName = new ArrayList<String>();
		List<String> goodsCount = new ArrayList<String>();
		List<String> image = new ArrayList<String>();
		List<String> price = new ArrayList<String>();
		List<String> goodid = new ArrayList<String>();
		List<String> linetotal = new ArrayList<String>();
		List<String> goodsflaglist = new ArrayList<String>();
		List<String> accountId = new ArrayList<String>();
		// All eight lists are filled in one pass, so entry i of each describes the same goods when
		// they are passed to confirmorderbuy as parallel lists.
		for (int i = 0; i < data.size(); i++) {
			Goodsinfo goods = data.get(i);
			goodsName.add(goods.getName());
			goodsCount.add(num.get(i) + "");
			image.add(goods.getImage());
			price.add(String.valueOf(goods.getCurrentPrice()));
			goodid.add(String.valueOf(goods.getId()));
			// A line total is the price times the count: price 12.5 and count 2 give "25.0".
			linetotal.add(String.valueOf(goods.getCurrentPrice() * num.get(i)));
			goodsflaglist.add(goodsflag.get(i) + "");
			accountId.add(goods.getAccountId());
		}
		UploadApi.confirmorderbuy(this, goodsName, goodsCount, image, price, goodid, linetotal, goodsflaglist,
				accountId, String.valueOf(getapp().getuser().getId()), addr, tel, name,
				new ResponseListener<String>() {
					@Override
					public void onErrorResponse(VolleyError error) {
						SayShort("提交失败");
					}

					@Override
					public void onResponse(String response) {
						// The reply arrives as raw text and is parsed here, unlike the LhhApi
						// calls, which deliver a parsed object.
						Reg_retinfo ret = new Jsontools<Reg_retinfo>().Stringtojson(response, Reg_retinfo.class);
						SayShort(ret.geInfo());
						if (ret.getCode().equals("1")) {
							// The bought rows leave the cart.
							if (flag == 1) {
								// Each cart row is removed by its own request, sent without
								// waiting, and both outcomes are ignored, so the order page opens
								// even if a removal fails.
								for (int i = 0; i < goodscartid.size(); i++) {
									LhhApi.removecartitem(ConfirmOrderActivity.this, goodscartid.get(i),
											new ResponseListener<Reg_retinfo>() {
												@Override
												public void onErrorResponse(VolleyError error) {
												}

												@Override
												public void onResponse(Reg_retinfo response) {
												}
											});
								}
							}
							// The order list opens and this screen closes, so Back does not return
							// to the submitted order.
							jump(LookOrderActivity.class);
							finish();
						}
					}
				});
	}
}
