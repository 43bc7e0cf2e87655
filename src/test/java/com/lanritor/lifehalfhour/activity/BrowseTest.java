/*
 * Browsing tests against ShopServer's seeded shops and goods, run at a fixed 360x640 dp screen so
 * that the same list and grid rows are laid out and attached each time. Before each test, a
 * listener on the app's Volley request queue records the last path segment of every finished
 * request into replied, and waitForReply blocks until a named call has been handled; that is how a
 * test knows that a reply which fills no visible list has arrived. Helpers open the fruit shop,
 * fetch an attached row by adapter position, and read the Goodsinfo carried under the "data"
 * extra. Each test then starts the next screen from the intent the previous screen asked for.
 */
package com.lanritor.lifehalfhour.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.lanritor.lifehalfhour.slideshow.ViewFlow;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import dyy.volley.entity.Goodsinfo;
import dyy.volley.network.VolleyUtil;

/** The home tab, nearby stores, a store, the mall, daily goods, the goods detail, the back key. */
@Config(qualifiers = "w360dp-h640dp")
public class BrowseTest extends AppTestBase {

	/** Server calls whose reply the app has handled (e.g. "APPs_version.do"). */
	private final List<String> replied = new ArrayList<String>();

	/**
	 * JUnit creates a new instance for every test, so replied starts empty and only this test's
	 * listener adds to it.
	 */
	@Before
	public void listen() {
		VolleyUtil.getRequestQueue().addRequestFinishedListener(new RequestQueue.RequestFinishedListener<Object>() {
			public void onRequestFinished(Request<Object> request) {
				// Everything after the last slash is kept, including any query, so waitForReply
				// must name the call exactly as it appears there.
				replied.add(request.getUrl().substring(request.getUrl().lastIndexOf('/') + 1));
			}
		});
	}

	private void waitForReply(final String call) {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Any earlier finish of the same call satisfies this, which is why reopen clears
				// the list before it waits.
				return replied.contains(call);
			}
		});
	}

	private static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	private static View row(AdapterView<?> list, int position) {
		shadowOf(Looper.getMainLooper()).idle();
		// getChildAt takes an index among the attached children, so the adapter position is
		// shifted by the first visible position; idling first lets pending layout run. A row that
		// is off screen gives null.
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	private static Goodsinfo goodsOf(Intent intent) {
		return (Goodsinfo) intent.getSerializableExtra("data");
	}

	private static StoreActivity fruitShop() {
		return start(StoreActivity.class, new Intent(app(), StoreActivity.class).putExtra("accountId", "shop_fresh")
				.putExtra("name", "鲜果坊"));
	}

	/** Opens the fruit shop's page as the store list does and taps the first goods of the category. */
	private static Intent storeGoods(int category) {
		StoreActivity store = fruitShop();
		ListView left = (ListView) store.findViewById(R.id.store_listview_left);
		// category is a position in the left list. The click reloads the grid for that category,
		// and the intent from tapping its first cell is returned.
		shadowOf(left).performItemClick(category);
		shadowOf(Looper.getMainLooper()).idle();
		GridView goods = (GridView) store.findViewById(R.id.gv_mall_right);
		waitForItems(goods);
		shadowOf(goods).performItemClick(0);
		return next(store);
	}

	@Test
	public void homeTabShowsBannersAndMerchantsAndOpensThem() {
		MainActivity main = start(MainActivity.class, null);
		final ListView merchants = (ListView) main.findViewById(R.id.id_index_lv_fjsj);
		waitForItems(merchants);
		// The seed holds three merchants, and the count text reflects all of them.
		assertEquals("共3个商家", text(main.findViewById(R.id.id_fujin_total)));
		waitForReply("APPs_lbt.do");
		waitForReply("APPs_version.do");
		// Any dialog that was shown must have been closed, which is checked instead of requiring
		// that no dialog appeared.
		for (Dialog shown : ShadowDialog.getShownDialogs())
			assertFalse("v1.01 is current: no update dialog", shown.isShowing());

		// the banner shown (three loaded on each side of it) is lbt1: goods 201 of the mall
		ViewFlow banners = (ViewFlow) main.findViewById(R.id.viewflow);
		// A banner click does not open the goods directly; it opens a waiting screen that looks
		// the goods up first.
		banners.getChildAt(3).performClick();
		Intent jump = next(main);
		assertOpens(TransparentActivity.class, jump);
		TransparentActivity wait = start(TransparentActivity.class, jump);
		// Once the jump-goods reply is handled, the waiting screen has started GoodsActivity and
		// finished itself, as the next asserts check.
		waitForReply("APPs_getjumpgoods.do");
		Intent goods = next(wait);
		assertOpens(GoodsActivity.class, goods);
		assertEquals(201, goodsOf(goods).getId());
		// flag is 2 for mall goods, here and in the mall test, 1 for store goods and 3 for daily
		// goods.
		assertEquals(2, goods.getIntExtra("flag", 0));
		assertTrue(wait.isFinishing());
		// 4.5 s later the carousel has moved on to lbt2: goods 301 of the daily goods
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4500));
		banners.getChildAt(3).performClick();
		// Daily goods carry a long goodsId extra instead of a Goodsinfo.
		assertEquals(301, next(main).getLongExtra("goodsId", 0));

		View first = row(merchants, 0);
		// nearest to the unlocated position (0, 0) first
		assertEquals("便民超市", text(first.findViewById(R.id.id_index_fjsjtitle)));
		// The phone icon asks for ACTION_DIAL, which opens the dialer with the number rather than
		// placing the call.
		first.findViewById(R.id.id_index_fjsjtel).performClick();
		Intent dial = next(main);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:01065003003", dial.getDataString());
		// Tapping the row itself, rather than the phone icon, opens that merchant's store.
		shadowOf(merchants).performItemClick(0);
		Intent store = next(main);
		assertOpens(StoreActivity.class, store);
		assertEquals("shop_daily", store.getStringExtra("accountId"));

		click(main, R.id.id_iv_huishenghuo);
		assertOpens(DailyChipActivity.class, next(main));
	}

	@Test
	public void updateDialogCancelClosesTheApp() {
		MainActivity main = start(MainActivity.class, null);
		Index_FragmentActivity index = (Index_FragmentActivity) main.getFragmentManager()
				.findFragmentById(R.id.id_index_content);
		// Called directly because the seeded version is current, so the app would not show this
		// dialog on its own.
		index.ShowVersionDlg("http://203.0.113.10/hqbxs/upload/apk/WorldHalfHour.apk");
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.cancel).performClick();
		assertFalse(dialog.isShowing());
		assertTrue(main.isFinishing());
	}

	@Test
	public void categoryShortcutsSwitchTabsOrSaySo() {
		MainActivity main = start(MainActivity.class, null);
		int[] shortcuts = { R.id.id_index_catogry1, R.id.id_index_catogry2, R.id.id_index_catogry3 };
		Class<?>[] tabs = { Storecenter_FragmentActivity.class, Mall_FragmentActivity.class,
				Sellercenter_FragmentActivity.class };
		for (int i = 0; i < shortcuts.length; i++) {
			// Returning to the home tab before each shortcut puts the shortcut buttons back on
			// screen. Each shortcut must then leave exactly one visible fragment in the content
			// container, of the expected tab class.
			click(main, R.id.id_tab_bottom_index);
			click(main, shortcuts[i]);
			int shown = 0;
			for (android.app.Fragment tab : main.getFragmentManager().getFragments())
				if (tab.isVisible() && tab.getId() == R.id.id_index_content) {
					assertEquals(tabs[i], tab.getClass());
					shown++;
				}
			assertEquals(1, shown);
		}
		click(main, R.id.id_tab_bottom_index);
		// The fourth shortcut has no tab and only shows a toast.
		click(main, R.id.id_index_catogry4);
		assertEquals("应跳转到充值页面", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void dailyGoodsInTwoColumnsUnderTheHeaderOpenTheirGoods() {
		DailyChipActivity daily = start(DailyChipActivity.class, null);
		assertEquals("每天惠生活", text(daily.findViewById(R.id.id_header_location_tv)));
		GridView grid = (GridView) daily.findViewById(R.id.gv_dailychip);
		waitForItems(grid);
		assertEquals(2, grid.getNumColumns());
		// Position 1 holds no item, so the first goods cell in this test is at position 2.
		assertNull("the header fills the first row", grid.getItemAtPosition(1));
		View cell = row(grid, 2);
		String name = text(cell.findViewById(R.id.tv_dailychip_itemtitle));
		shadowOf(grid).performItemClick(2);
		Intent goods = next(daily);
		assertOpens(GoodsActivity.class, goods);
		assertEquals(3, goods.getIntExtra("flag", 0));
		assertEquals(name, goodsOf(goods).getName());
		assertEquals(text(cell.findViewById(R.id.price_info)),
				goodsOf(goods).getCurrentPrice() + "");
	}

	@Test
	public void nearbyStoresOpenOrDialTheShop() {
		// located (as LocateActivity leaves it) at the fruit shop's door
		app().setLontitude(116.4074);
		app().setLatitude(39.9042);
		MainActivity main = start(MainActivity.class, null);
		click(main, R.id.id_tab_bottom_storecenter);
		ListView shops = (ListView) main.findViewById(R.id.id_lv_storecenter);
		waitForItems(shops);
		View first = row(shops, 0);
		assertEquals("鲜果坊", text(first.findViewById(R.id.id_storecenter_fjsjtitle)));
		// The enter button passes both accountId and name, while a row click is checked only for
		// accountId.
		first.findViewById(R.id.btn_storecenter_enter).performClick();
		Intent store = next(main);
		assertOpens(StoreActivity.class, store);
		assertEquals("shop_fresh", store.getStringExtra("accountId"));
		assertEquals("鲜果坊", store.getStringExtra("name"));
		shadowOf(shops).performItemClick(0);
		assertEquals("shop_fresh", next(main).getStringExtra("accountId"));
		first.findViewById(R.id.iv_storecenter_tel).performClick();
		Intent dial = next(main);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:01065001001", dial.getDataString());

		// the tab's view rebuilt (detached and attached again) shows the shops already loaded
		int count = shops.getCount();
		for (Fragment tab : main.getFragmentManager().getFragments())
			if (tab instanceof Storecenter_FragmentActivity) {
				// commitNow applies the detach and attach at once, which rebuilds the tab's view;
				// the ListView is looked up again afterwards because the old reference belongs to
				// the replaced view.
				main.getFragmentManager().beginTransaction().detach(tab).commitNow();
				main.getFragmentManager().beginTransaction().attach(tab).commitNow();
			}
		shops = (ListView) main.findViewById(R.id.id_lv_storecenter);
		assertEquals(count, shops.getCount());
		assertEquals("鲜果坊", text(row(shops, 0).findViewById(R.id.id_storecenter_fjsjtitle)));
	}

	@Test
	public void storeShowsItsGoodsPerCategoryOrTheNotice() {
		StoreActivity store = fruitShop();
		assertEquals("鲜果坊", text(store.findViewById(R.id.id_header_location_tv)));
		ListView left = (ListView) store.findViewById(R.id.store_listview_left);
		// The left list holds eleven categories, the same number as the mall's.
		assertEquals(11, left.getCount());
		GridView goods = (GridView) store.findViewById(R.id.gv_mall_right);
		waitForItems(goods);
		assertEquals("红富士苹果", text(row(goods, 0).findViewById(R.id.tv_mall_right_title)));
		// category 3: the shop sells nothing there
		shadowOf(left).performItemClick(2);
		shadowOf(Looper.getMainLooper()).idle();
		// The selected category row turns white and the others are light grey, compared as ARGB
		// ints.
		assertEquals(0xFFFFFFFF, ((ColorDrawable) row(left, 2).getBackground()).getColor());
		assertEquals(0xFFEEEEEE, ((ColorDrawable) row(left, 0).getBackground()).getColor());
		final TextView none = (TextView) store.findViewById(R.id.mall_nogoods);
		// The grid of an empty category never gets items, so waitForItems would time out; the test
		// waits for the no-goods notice instead.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return none.getVisibility() == View.VISIBLE;
			}
		});
		assertEquals(View.GONE, store.findViewById(R.id.gv_mall_right).getVisibility());

		// Category 6 of the fruit shop is where the juice is.
		Intent detail = storeGoods(6);
		assertOpens(GoodsActivity.class, detail);
		assertEquals("鲜榨橙汁", goodsOf(detail).getName());
		assertEquals(1, detail.getIntExtra("flag", 0));
	}

	@Test
	public void mallShowsItsGoodsPerCategoryAndOpensThem() {
		MainActivity main = start(MainActivity.class, null);
		click(main, R.id.id_tab_bottom_mall);
		ListView left = (ListView) main.findViewById(R.id.mall_listview_left);
		assertEquals(11, left.getCount());
		shadowOf(left).performItemClick(6);
		shadowOf(Looper.getMainLooper()).idle();
		GridView goods = (GridView) main.findViewById(R.id.gv_mall_right);
		waitForItems(goods);
		assertEquals("纯牛奶12盒", text(row(goods, 0).findViewById(R.id.tv_mall_right_title)));
		assertEquals(0xFFFFFFFF, ((ColorDrawable) row(left, 6).getBackground()).getColor());
		shadowOf(goods).performItemClick(0);
		Intent detail = next(main);
		assertOpens(GoodsActivity.class, detail);
		// The first goods of mall category 6 in the seed has id 203.
		assertEquals(203, goodsOf(detail).getId());
		assertEquals(2, detail.getIntExtra("flag", 0));
	}

	@Test
	public void goodsDetailShowsTheGoodsItsPageAndItsComments() {
		GoodsActivity detail = start(GoodsActivity.class, storeGoods(0));
		assertEquals("商品详情", text(detail.findViewById(R.id.id_header_location_tv)));
		assertEquals("￥12.5", text(detail.findViewById(R.id.tv_goods_price)));
		assertEquals("100.0%", text(detail.findViewById(R.id.tv_goods_hpd)));
		assertEquals("120", text(detail.findViewById(R.id.tv_goods_xl)));
		assertEquals("1条评论", text(detail.findViewById(R.id.goods_comnum)));
		// The picture pager holds two pages for this goods.
		assertEquals(2, ((ViewPager) detail.findViewById(R.id.viewPager)).getAdapter().getCount());
		WebView page = (WebView) detail.findViewById(R.id.wv_goods_intro);
		// The intro page's URL carries flag and goodsId, which tie it to goods 101 opened from the
		// store with flag 1.
		assertEquals("http://203.0.113.10/hqbxs/APPs_getGoodDetail.do?flag=1&goodsId=101",
				shadowOf(page).getLastLoadedUrl());

		((ViewPager) detail.findViewById(R.id.id_stickynavlayout_viewpager)).setCurrentItem(1);
		// The comments are on page 1 of the lower pager, which is selected just before this line.
		final ListView comments = (ListView) detail.findViewById(R.id.lv_goods_comments);
		waitForItems(comments);
		assertEquals("很甜, 还会再买", text(row(comments, 0).findViewById(R.id.textReviewContent)));
		assertEquals("lihua", text(row(comments, 0).findViewById(R.id.textReviewUserName)));
		int[] filters = { R.id.rbGoodReview, R.id.rbMidReview, R.id.rbBadReview, R.id.rbAllReview };
		// Goods 101 has one good comment, so the good and all filters show it and the mid and bad
		// filters show none; all is clicked last, which restores the full list.
		int[] shown = { 1, 0, 0, 1 };
		for (int i = 0; i < filters.length; i++) {
			click(detail, filters[i]);
			assertEquals(shown[i], comments.getAdapter().getCount());
		}

		GoodsActivity juice = start(GoodsActivity.class, storeGoods(6));
		((ViewPager) juice.findViewById(R.id.id_stickynavlayout_viewpager)).setCurrentItem(1);
		ListView none = (ListView) juice.findViewById(R.id.lv_goods_comments);
		// waitForItems passes even though the juice has no comments, because an empty filter shows
		// a single placeholder row instead of an empty list.
		waitForItems(none);
		click(juice, R.id.rbBadReview);
		assertEquals("暂无评论!", text(row(none, 0).findViewById(R.id.textReviewContent)));
		click(juice, R.id.id_top_return_button);
		assertTrue(juice.isFinishing());
	}

	@Test
	public void favouriteToggleSaysLoginFirstOrAddsAndRemoves() {
		Intent intent = storeGoods(0);
		GoodsActivity detail = start(GoodsActivity.class, intent);
		// Waiting for the favourite check lets the toggle settle first; while logged out, the
		// click only shows a toast.
		waitForReply("APPs_checkgoodscollect.do");
		click(detail, R.id.toggleButton1);
		assertEquals("您还没登陆", ShadowToast.getTextOfLatestToast());

		// A freshly registered user starts with no favourites, so the first reopen shows the
		// toggle unchecked.
		login(newUser(), PSW);
		ToggleButton toggle = reopen(intent);
		assertFalse(toggle.isChecked());
		toggle.performClick();
		// Checking the toggle is taken as done once this call has been handled.
		waitForReply("APPs_checkCollectExist.do");
		// now a favourite: the toggle comes checked, unchecking removes it
		toggle = reopen(intent);
		assertTrue(toggle.isChecked());
		toggle.performClick();
		waitForReply("APPs_removeCollect.do");
		assertFalse(reopen(intent).isChecked());
	}

	private ToggleButton reopen(Intent intent) {
		// Clearing replied makes waitForReply wait for this screen's own favourite check instead
		// of one left over from an earlier screen.
		replied.clear();
		GoodsActivity detail = start(GoodsActivity.class, intent);
		waitForReply("APPs_checkgoodscollect.do");
		return (ToggleButton) detail.findViewById(R.id.toggleButton1);
	}

	@Test
	public void backKeyAsksBeforeClosing() {
		MainActivity main = start(MainActivity.class, null);
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// onKeyDown is called directly. Cancel keeps the activity running, while sure in the
		// second dialog finishes it.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("是否退出?", text(dialog.findViewById(R.id.info)));
		dialog.findViewById(R.id.cancel).performClick();
		assertFalse(dialog.isShowing());
		assertFalse(main.isFinishing());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
		assertTrue(main.isFinishing());
	}
}
