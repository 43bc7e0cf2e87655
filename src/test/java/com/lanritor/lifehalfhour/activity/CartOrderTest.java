/*
 * Runs the cart and order screens end to end under Robolectric against the test server. Each test
 * logs in, either as a freshly registered account or the seeded one, and seeds server state
 * through LhhApi or UploadApi calls whose Reply.get() yields the parsed answer. It then starts
 * activities with the inherited start() and drives them through clicks, checking text, visibility
 * and the intent each screen would launch next. The helpers here fetch mall goods by category,
 * poll the server cart until it reaches an expected row count, and find order rows by number in a
 * pull-to-refresh list whose position 0 is a header.
 */
package com.lanritor.lifehalfhour.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanritor.lifehalfhour.baseadapterhelper.Beanorder;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Consumer;

import dyy.volley.api.LhhApi;
import dyy.volley.api.UploadApi;
import dyy.volley.entity.Cart;
import dyy.volley.entity.Cartinfo;
import dyy.volley.entity.Customerinfo;
import dyy.volley.entity.Goods;
import dyy.volley.entity.GoodsOrder;
import dyy.volley.entity.GoodsOrderAll;
import dyy.volley.entity.Goodsinfo;
import dyy.volley.entity.Ordernumlist;
import dyy.volley.entity.Reg_retinfo;
import dyy.volley.network.VolleyUtil;

/** Add to cart, the cart, buy now, confirm order, the order list, order detail, review. */
public class CartOrderTest extends AppTestBase {

	/** Registers a user of its own (empty cart, no address, no orders) and logs in as it. */
	private static Customerinfo loginNewUser() {
		// Every call registers a new account, so its cart, addresses and orders start empty;
		// getuser() is read only after login so it holds the new account.
		login(newUser(), PSW);
		return app().getuser();
	}

	/** A goods of the mall's category (1: 进口香蕉 6.8; 5: 东北大米5kg 39.0; 7: 纯牛奶12盒 45.0; 8: 抽纸10包, 保温杯 59.0). */
	private static Goodsinfo mall(int category, int i) {
		Reply<Goods> list = new Reply<Goods>();
		// The category goes to the server as a string. The index i picks from the list in the
		// server's order, so the prices in the comment above hold only for that order; an index
		// past the list's end throws.
		LhhApi.getadmingoodslist(app(), "" + category, list);
		return list.get().getGoodsinfo().get(i);
	}

	/** The user's cart on the server, asked again (up to 100 times) until it holds that many rows. */
	private static List<Cartinfo> cart(Customerinfo user, int rows) {
		// There is no pause between requests, and the loop stops at i == 100, so it sends at most
		// 101 requests. On the last one it returns whatever rows the server has, which leaves the
		// caller's size assertion to report a mismatch.
		for (int i = 0;; i++) {
			Reply<Cart> cart = new Reply<Cart>();
			LhhApi.getcartlist(app(), "" + user.getId(), cart);
			if (cart.get().getCartinfo().size() == rows || i == 100)
				return cart.get().getCartinfo();
		}
	}

	/** GoodsActivity as the mall opens it. */
	private static Intent detail(Goodsinfo goods) {
		// The goods object travels as the serializable "data" extra, alongside the same flag extra
		// the mall passes.
		return new Intent(app(), GoodsActivity.class).putExtra("data", goods).putExtra("flag", 2);
	}

	private static View row(ListView list, int position) {
		// Asks the adapter for a fresh view with no convertView, so the row shows what is bound
		// for that position now, whatever the ListView has laid out or recycled.
		return list.getAdapter().getView(position, null, list);
	}

	private static int visibility(Activity screen, int id) {
		return screen.findViewById(id).getVisibility();
	}

	@Test
	public void addToCartPanelSendsTheQuantityAndPlaysTheCartAnimation() {
		// While logged out, both the add-to-cart and buy-now buttons only open the login screen,
		// and the attribute panel stays hidden.
		GoodsActivity goods = start(GoodsActivity.class, detail(mall(1, 0)));
		click(goods, R.id.jrgwc);
		assertOpens(LoginActivity.class, next(goods));
		click(goods, R.id.ljgm);
		assertOpens(LoginActivity.class, next(goods));
		assertEquals(View.GONE, visibility(goods, R.id.attrView));

		loginNewUser();
		click(goods, R.id.jrgwc);
		assertEquals(View.VISIBLE, visibility(goods, R.id.attrView));
		// The count cannot drop below 1: minus at 1 leaves "1". Then +1, +1, −1 gives 2, the
		// quantity sent on confirm.
		click(goods, R.id.minus_btn);
		assertEquals("1", text(goods, R.id.goods_count_tv));
		click(goods, R.id.add_btn);
		click(goods, R.id.add_btn);
		click(goods, R.id.minus_btn);
		assertEquals("2", text(goods, R.id.goods_count_tv));
		click(goods, R.id.btnConfirmgoods);
		waitForToast("加入购物车成功");
		assertEquals(View.GONE, visibility(goods, R.id.attrView));
		// the cart animation ran: its end counts the goods added and hides the icon again
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return app().getGoodsNum() == 1;
			}
		});
		assertEquals(View.INVISIBLE, visibility(goods, R.id.cart_anim_icon));

		// Robolectric does not launch the next activity, so the cart icon's intent is checked and
		// then started by hand; its first row carries the quantity 2 added above.
		click(goods, R.id.detail_shopping_cart);
		Intent intent = next(goods);
		assertOpens(CartActivity.class, intent);
		ListView rows = (ListView) start(CartActivity.class, intent).findViewById(R.id.main_listView);
		waitForItems(rows);
		assertEquals("进口香蕉", text(row(rows, 0), R.id.shop_name));
		assertEquals("2", text(row(rows, 0), R.id.shop_number));
	}

	@Test
	public void cartChecksTotalsDeletesAndChecksOutTheRightRows() {
		Customerinfo user = loginNewUser();
		// the server out of reach (nothing listens on the proxy's port): the cart says so, its buttons do nothing
		String port = System.getProperty("http.proxyPort");
		System.setProperty("http.proxyPort", "1");
		try {
			CartActivity down = start(CartActivity.class, new Intent(app(), CartActivity.class));
			waitForToast("网络出错了");
			click(down, R.id.all_check);
			click(down, R.id.delete);
			click(down, R.id.checkOut);
			// None of the three buttons started a screen while the cart failed to load.
			assertNull(next(down));
		} finally {
			// Restored in finally so that later steps and tests reach the server even if an
			// assertion above fails.
			System.setProperty("http.proxyPort", port);
		}
		// With the server reachable again, a new account's empty cart shows the empty view instead
		// of the list.
		final CartActivity empty = start(CartActivity.class, new Intent(app(), CartActivity.class));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return visibility(empty, R.id.cartEmpty) == View.VISIBLE;
			}
		});
		assertEquals(View.GONE, visibility(empty, R.id.carthasitem));

		Goodsinfo[] goods = { mall(1, 0), mall(5, 0), mall(7, 0) };
		for (int i = 0; i < goods.length; i++) {
			Goodsinfo g = goods[i];
			Reply<Reg_retinfo> added = new Reply<Reg_retinfo>();
			// The quantity is i + 1, so the cart holds banana ×1, rice ×2 and milk ×3; every total
			// checked below comes from these quantities.
			LhhApi.insertcart(app(), Arrays.asList("" + user.getId(), g.getName(), "" + (i + 1), g.getImage(),
					"" + g.getCurrentPrice(), "" + g.getId(), "2", g.getAccountId()), added);
			// Waiting for each insert keeps the server's rows in insert order, which is the row
			// order asserted below.
			added.get();
		}
		CartActivity cart = start(CartActivity.class, new Intent(app(), CartActivity.class));
		ListView rows = (ListView) cart.findViewById(R.id.main_listView);
		waitForItems(rows);
		assertEquals(3, rows.getCount());
		assertEquals("东北大米5kg", text(row(rows, 1), R.id.shop_name));
		assertEquals("￥39.0", text(row(rows, 1), R.id.shop_price));
		// the harmless mistake: checkout with nothing checked goes nowhere
		click(cart, R.id.checkOut);
		assertNull(next(cart));
		assertEquals(View.GONE, visibility(cart, R.id.price_relative));

		click(row(rows, 1).findViewById(R.id.shop_check));
		assertEquals(View.VISIBLE, visibility(cart, R.id.price_relative));
		// Only the rice row is checked: 39.0 × 2 = 78.0.
		assertEquals("￥78.0", text(cart, R.id.shopTotalPrice));
		click(cart, R.id.all_check);
		// With all rows checked: 6.8 × 1 + 39.0 × 2 + 45.0 × 3 = 6.8 + 78 + 135 = 219.8.
		assertEquals("￥219.8", text(cart, R.id.shopTotalPrice));
		assertTrue(((CheckBox) row(rows, 0).findViewById(R.id.shop_check)).isChecked());
		assertTrue(((CheckBox) cart.findViewById(R.id.all_check)).isChecked());
		// A second tap unchecks every row, so no total is shown and the price bar hides.
		click(cart, R.id.all_check);
		assertEquals(View.GONE, visibility(cart, R.id.price_relative));
		assertFalse(((CheckBox) row(rows, 2).findViewById(R.id.shop_check)).isChecked());

		// delete the middle row: it leaves the list and the server's cart
		click(row(rows, 1).findViewById(R.id.shop_check));
		click(cart, R.id.delete);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		// The confirmation message counts the checked rows, here 1.
		assertEquals("您确定删除这1商品吗？", shadowOf(ask).getMessage());
		click(ask.getButton(AlertDialog.BUTTON_POSITIVE));
		// The rows shift up after the delete, so milk moves to position 1.
		assertEquals(2, rows.getCount());
		assertEquals("纯牛奶12盒", text(row(rows, 1), R.id.shop_name));
		// Polls because the server may not have applied the delete yet when the list updates.
		List<Cartinfo> server = cart(user, 2);
		assertEquals(2, server.size());
		assertEquals("纯牛奶12盒", server.get(1).getGoodsName());

		// checking out the row after it takes that row's goods and cart entry
		click(row(rows, 1).findViewById(R.id.shop_check));
		click(cart, R.id.checkOut);
		Intent checkout = next(cart);
		assertOpens(ConfirmOrderActivity.class, checkout);
		List<Goodsinfo> data = (List<Goodsinfo>) checkout.getSerializableExtra("data");
		assertEquals("纯牛奶12盒", data.get(0).getName());
		// num carries the milk row's quantity 3, and goodscartid carries its cart entry id as a
		// string, so the order can take that entry out of the cart.
		assertEquals(Arrays.asList(3), checkout.getIntegerArrayListExtra("num"));
		assertEquals(Arrays.asList("" + server.get(1).getId()),
				checkout.getStringArrayListExtra("goodscartid"));

		// with a saved address the order goes through, and the bought row leaves the cart
		Reply<Reg_retinfo> addr = new Reply<Reg_retinfo>();
		// The address is saved before the confirm screen starts, so its address lookup finds it
		// and fills the receiver block.
		LhhApi.addaddr(app(), "" + user.getId(), "李四", "13712345678", "上海市浦东新区1号", addr);
		addr.get();
		final ConfirmOrderActivity confirm = start(ConfirmOrderActivity.class, checkout);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text(confirm, R.id.rec_name).equals("李四");
			}
		});
		// Milk ×3: 45.0 × 3 = 135.0.
		assertEquals("￥135.0", text(confirm, R.id.cod_orders_amount_price));
		click(confirm, R.id.commit_order);
		waitForToast("下单成功");
		assertOpens(LookOrderActivity.class, next(confirm));
		// After success the confirm screen finishes. The server cart keeps only the banana row,
		// since the rice row was deleted and the milk row was bought.
		assertTrue(confirm.isFinishing());
		server = cart(user, 1);
		assertEquals(1, server.size());
		assertEquals("进口香蕉", server.get(0).getGoodsName());
	}

	@Test
	public void buyNowConfirmsTheOrderWithTheAddressTypedForIt() {
		loginNewUser();
		GoodsActivity goods = start(GoodsActivity.class, detail(mall(8, 1)));
		click(goods, R.id.ljgm);
		// One add from the starting count of 1 gives a quantity of 2.
		click(goods, R.id.add_btn);
		click(goods, R.id.btnConfirmgoods);
		Intent buy = next(goods);
		assertOpens(ConfirmOrderActivity.class, buy);
		assertEquals(0, buy.getIntExtra("flag", -1));
		// num and goodsflag each hold one entry per goods line, here the single cup.
		assertEquals(Arrays.asList(2), buy.getIntegerArrayListExtra("num"));
		assertEquals(Arrays.asList(2), buy.getIntegerArrayListExtra("goodsflag"));

		final ConfirmOrderActivity confirm = start(ConfirmOrderActivity.class, buy);
		ListView items = (ListView) confirm.findViewById(R.id.id_confirmorder_lv);
		assertEquals("保温杯", text(row(items, 0), R.id.goods_name));
		assertEquals("x 2", text(row(items, 0), R.id.goods_number));
		// 59.0 × 2 = 118.0.
		assertEquals("￥118.0", text(confirm, R.id.cod_orders_amount_price));
		// no saved address: the add-address screen opens for its result
		final ShadowActivity shadow = shadowOf(confirm);
		// Waits for the address lookup to come back empty, at which point the screen starts
		// AddaddrActivity for a result.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadow.peekNextStartedActivity() != null;
			}
		});
		Intent add = next(confirm);
		assertOpens(AddaddrActivity.class, add);
		// the harmless mistake: submitting without an address says so and sends nothing
		int sent = VolleyUtil.getRequestQueue().getSequenceNumber();
		click(confirm, R.id.commit_order);
		// The toast is read right after the click, so the empty-address check happens
		// synchronously, before any request.
		assertEquals("请填写收货地址", ShadowToast.getTextOfLatestToast());
		// reading the sequence counts one: no request joined the queue in between
		assertEquals(sent + 1, VolleyUtil.getRequestQueue().getSequenceNumber());

		AddaddrActivity addaddr = start(AddaddrActivity.class, add);
		((EditText) addaddr.findViewById(R.id.consigneeEt)).setText("张三");
		((EditText) addaddr.findViewById(R.id.telEt)).setText("13612345678");
		((EditText) addaddr.findViewById(R.id.detailAddrEt)).setText("北京市海淀区2号");
		click(addaddr, R.id.btn_addaddrcomit);
		waitForToast("数据更新成功");
		// Robolectric does not deliver activity results by itself, so AddaddrActivity's result
		// code and intent are handed back to the confirm screen, which then shows the typed
		// address.
		shadow.receiveResult(add, shadowOf(addaddr).getResultCode(), shadowOf(addaddr).getResultIntent());
		assertEquals(View.VISIBLE, visibility(confirm, R.id.cod_addr_has_lin));
		assertEquals("北京市海淀区2号", text(confirm, R.id.cod_detail_addr));
		click(confirm, R.id.commit_order);
		waitForToast("下单成功");
		Intent list = next(confirm);
		assertOpens(LookOrderActivity.class, list);

		final ListView orders = ((PullToRefreshListView) start(LookOrderActivity.class, list)
				.findViewById(R.id.lookorder_listview)).getRefreshableView();
		waitForItems(orders);
		// The adapter count includes the pull-to-refresh header and any footer; subtracting them
		// leaves the one data row, which sits at position 1.
		assertEquals(1, orders.getCount() - orders.getHeaderViewsCount() - orders.getFooterViewsCount());
		View order = row(orders, 1);
		assertEquals("待付款", text(order, R.id.orderstatus));
		assertEquals("保温杯", text(order, R.id.firstgoods_name));
		// The line counts units, not goods kinds: one cup bought ×2.
		assertEquals("共2件商品，共：", text(order, R.id.totalgoodsnum));
		assertEquals("￥118.0", text(order, R.id.totalprice));
	}

	/** The list position of the order's row (position 0 is the pull-to-refresh header), or -1. */
	private static int position(ListView list, String number) {
		// The adapter is checked on every pass because it is unset before the first load; the
		// instanceof test skips header items, which are not Beanorder.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item instanceof Beanorder && ((Beanorder) item).getOrdernumber().equals(number))
				return i;
		}
		return -1;
	}

	/**
	 * Polls until the order's row shows the given state. A null state means waiting until the row
	 * is gone. Otherwise i > 0 excludes the header and the not-found −1, and the row is rebuilt on
	 * each poll so it reads the latest bound status.
	 */
	private static void waitForState(final ListView list, final String number, final String state) {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				int i = position(list, number);
				return state == null ? i < 0 : i > 0 && text(row(list, i), R.id.orderstatus).equals(state);
			}
		});
	}

	/** Places an order of one 西红柿500g for the user, as the confirm-order screen sends it. */
	private static void placeOrder(Customerinfo user) {
		// The upload lists run in parallel, one entry per goods line; here each holds a single
		// entry. placed.get() waits until the server has answered.
		Reply<String> placed = new Reply<String>();
		List<String> one = Arrays.asList("1");
		UploadApi.confirmorderbuy(app(), Arrays.asList("西红柿500g"), one, Arrays.asList("g302.png"),
				Arrays.asList("3.5"), Arrays.asList("302"), Arrays.asList("3.5"), Arrays.asList("3"),
				Arrays.asList("lifehalfhour"), "" + user.getId(), "北京", "13612345678", "张三", placed);
		placed.get();
	}

	@Test
	public void orderListShowsTheOrdersAndActsOnThem() {
		Customerinfo user = loginNewUser();
		Intent intent = new Intent(app(), LookOrderActivity.class);
		// The controller is kept so that the same activity instance can be paused and resumed
		// below.
		ActivityController<LookOrderActivity> shown = Robolectric.buildActivity(LookOrderActivity.class, intent).setup();
		final LookOrderActivity none = shown.get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return visibility(none, R.id.emptyorderView) == View.VISIBLE;
			}
		});
		// an order placed meanwhile shows when the user comes back to the list
		placeOrder(user);
		// Pausing and resuming makes the screen reload, which shows the order placed while it was
		// open.
		shown.pause().resume();
		waitForItems(((PullToRefreshListView) none.findViewById(R.id.lookorder_listview)).getRefreshableView());
		assertEquals(View.VISIBLE, visibility(none, R.id.lookorder_listview));
		assertEquals(View.GONE, visibility(none, R.id.emptyorderView));

		// The seeded account owns orders in several states; the assertions below rely on its order
		// numbers.
		login(TEL, PSW);
		MainActivity main = start(MainActivity.class, null);
		click(main, R.id.id_tab_bottom_my);
		click(main, R.id.look_order);
		intent = next(main);
		assertOpens(LookOrderActivity.class, intent);
		LookOrderActivity orders = start(LookOrderActivity.class, intent);
		ListView list = ((PullToRefreshListView) orders.findViewById(R.id.lookorder_listview)).getRefreshableView();
		// Waits for the seeded order to load in its starting state before the rows are scrolled
		// and checked.
		waitForState(list, "20261203003", "待收货");
		// scrolled rows show only the buttons of their own order's state
		scrollUp(list, R.id.orderstatus, new Consumer<View>() {
			public void accept(View row) {
				String state = text(row, R.id.orderstatus);
				assertEquals(state.equals("待付款"), row.findViewById(R.id.cancle_order).isShown());
				assertEquals(state.equals("待付款"), row.findViewById(R.id.goto_pay).isShown());
				assertEquals(state.equals("待收货"), row.findViewById(R.id.confirm_shouhuo).isShown());
				assertEquals(state.equals("已完成"), row.findViewById(R.id.goto_comment).isShown());
				// The delete button appears for both completed states.
				assertEquals(state.matches("已完成|已评价"), row.findViewById(R.id.delete_order).isShown());
			}
		});
		View row = row(list, position(list, "20261203003"));
		assertEquals("20261203003", text(row, R.id.ordernumber));
		assertEquals("2026-12-03", text(row, R.id.ordertime));
		assertEquals("矿泉水", text(row, R.id.firstgoods_name));
		assertEquals("洗衣液", text(row, R.id.secgoods_name));
		assertEquals(View.VISIBLE, row.findViewById(R.id.moregood).getVisibility());
		assertEquals("共7件商品，共：", text(row, R.id.totalgoodsnum));
		assertEquals("￥41.9", text(row, R.id.totalprice));
		assertEquals(View.GONE, row.findViewById(R.id.goto_comment).getVisibility());

		// After each action the position is looked up again, because the reload rebuilds the list
		// and rows can move.
		click(row.findViewById(R.id.confirm_shouhuo));
		waitForToast("已确认收货");
		waitForState(list, "20261203003", "已完成");
		int i = position(list, "20261203003");
		click(row(list, i).findViewById(R.id.goto_comment));
		// The review button passes the order number as the "data" extra.
		assertEquals("20261203003", next(orders).getStringExtra("data"));
		list.performItemClick(row(list, i), i, i);
		intent = next(orders);
		assertOpens(Order_detailActivity.class, intent);
		assertEquals("20261203003", intent.getStringExtra("data"));

		click(row(list, position(list, "20261201001")).findViewById(R.id.cancle_order));
		waitForToast("订单已取消");
		// Moves the main looper's clock forward one second, so delayed work posted within that
		// time runs before the state is polled.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		waitForState(list, "20261201001", "已取消");

		click(row(list, position(list, "20261205005")).findViewById(R.id.delete_order));
		waitForToast("订单已删除");
		// A null state waits until the deleted order's row has left the list.
		waitForState(list, "20261205005", null);
	}

	@Test
	public void orderDetailReviewGoesToTheGoodsCommentsAndMarksTheOrderReviewed() {
		// The seeded order used here is completed and not yet reviewed.
		login(TEL, PSW);
		Intent intent = new Intent(app(), Order_detailActivity.class).putExtra("data", "20261204004");
		final Order_detailActivity detail = start(Order_detailActivity.class, intent);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text(detail, R.id.textOrderNum).equals("20261204004");
			}
		});
		assertEquals("已完成", text(detail, R.id.textOrderState));
		assertEquals("王小明", text(detail, R.id.order_name));
		assertEquals("北京市东城区东长安街1号院2单元301", text(detail, R.id.ordercod_detail_addr));
		assertEquals("2026-12-04", text(detail, R.id.CreateOrderTime));
		assertEquals("￥45.0", text(detail, R.id.textTotalPrize));
		assertEquals("纯牛奶12盒", text(row((ListView) detail.findViewById(R.id.oderdetail_goods), 0), R.id.goods_name));
		// A completed order hides cancel and pay and offers delete.
		assertEquals(View.GONE, visibility(detail, R.id.btn_order_cancel));
		assertEquals(View.GONE, visibility(detail, R.id.btn_order_goto_pay));
		assertEquals(View.VISIBLE, visibility(detail, R.id.btn_order_delete));

		click(detail, R.id.btn_order_review);
		Intent review = next(detail);
		assertOpens(OrderPostreviewActivity.class, review);
		List<GoodsOrder> goods = (List<GoodsOrder>) review.getSerializableExtra("data");
		assertEquals(203, goods.get(0).getId());
		OrderPostreviewActivity post = start(OrderPostreviewActivity.class, review);
		ListView rows = (ListView) post.findViewById(R.id.lv_orderpostreview);
		// Running the looper lays out the review list's children. getChildAt then returns the
		// views the screen itself reads on submit, which is why the text and rating go there and
		// not into a fresh adapter view.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("纯牛奶12盒", text(rows.getChildAt(0), R.id.reviewgoodsname));
		((EditText) rows.getChildAt(0).findViewById(R.id.editTextReviewContent)).setText("奶味很浓");
		((RatingBar) rows.getChildAt(0).findViewById(R.id.ratingbarorderrev)).setRating(3);
		click(post, R.id.btn_confirmreview);
		waitForToast("评价成功");
		assertTrue(post.isFinishing());

		// A new detail screen loads the order again; once the review is in, the state changes and
		// the review button hides.
		final Order_detailActivity after = start(Order_detailActivity.class, intent);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text(after, R.id.textOrderState).equals("已评价");
			}
		});
		assertEquals(View.GONE, visibility(after, R.id.btn_order_review));
		GoodsActivity milk = start(GoodsActivity.class, detail(mall(7, 0)));
		((ViewPager) milk.findViewById(R.id.id_stickynavlayout_viewpager)).setCurrentItem(1);
		ListView comments = (ListView) milk.findViewById(R.id.lv_goods_comments);
		waitForItems(comments);
		View comment = row(comments, 0);
		assertEquals("奶味很浓", text(comment, R.id.textReviewContent));
		assertEquals("xiaoming", text(comment, R.id.textReviewUserName));
		// The rating of 3 set on the review screen comes back unchanged, compared with a delta of
		// 0.
		assertEquals(3f, ((RatingBar) comment.findViewById(R.id.ratingbarReview)).getRating(), 0);
	}

	@Test
	public void orderCountsByState() {
		login(newUser(), PSW);
		Customerinfo user = app().getuser();
		// Two orders are placed and the first one in the server's list is cancelled; code "1" is
		// the success answer the test expects.
		placeOrder(user);
		placeOrder(user);
		Reply<GoodsOrderAll> orders = new Reply<GoodsOrderAll>();
		LhhApi.getorderlist(app(), user.getAccountId(), orders);
		Reply<Reg_retinfo> cancel = new Reply<Reg_retinfo>();
		LhhApi.cancleorder(app(), orders.get().getGoodsordersingle().get(0).getOrderNumber(), cancel);
		assertEquals("1", cancel.get().getCode());

		Reply<Ordernumlist> counts = new Reply<Ordernumlist>();
		LhhApi.getordernumberlist(app(), user.getAccountId(), counts);
		Ordernumlist n = counts.get();
		// Of the six counters, the first two hold one order each and the rest none.
		assertEquals(Arrays.asList(1, 1, 0, 0, 0, 0),
				Arrays.asList(n.getNum1(), n.getNum2(), n.getNum3(), n.getNum4(), n.getNum5(), n.getNum6()));
	}
}
