/*
 * Robolectric tests that drive the home header's locate and search buttons through LocateActivity
 * and SearchActivity and check what the app and its lists show afterwards. The device's place is
 * faked through Robolectric shadows: a last-known GPS fix on the LocationManager and a fixed
 * result on the activity's own Geocoder. Order matters: the no-fix case runs before the fix is
 * seeded, and the place must be set before the store-center tab is opened. firstRow is shared by
 * both tests; it waits until a list's adapter holds rows and then builds the first one.
 */
package com.lanritor.lifehalfhour.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.Callable;

import dyy.volley.entity.Goodsinfo;

/** The home header's locate and search buttons: the device's place for the nearby lists, and goods search. */
public class LocateSearchTest extends AppTestBase {

	/** The first row of the list once the reply has filled it (a tab's fragment is added on the looper). */
	private static View firstRow(final Activity screen, final int listId) {
		// The list is looked up afresh on every poll because it sits in a tab's fragment that may
		// not be attached yet, so both the list and its adapter can still be null.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				ListView list = (ListView) screen.findViewById(listId);
				return list != null && list.getAdapter() != null && list.getAdapter().getCount() > 0;
			}
		});
		// The list found inside the callable is not kept, so it is fetched again once the wait is
		// over.
		ListView list = (ListView) screen.findViewById(listId);
		// Passing null as convertView makes the adapter inflate a new row from its data rather
		// than reuse one on screen, so the texts read from it come straight from the reply.
		return list.getAdapter().getView(0, null, list);
	}

	@Test
	public void locateSetsThePlaceAndTheNearbyListsMeasureFromIt() {
		// The controller is kept rather than only the activity so the home screen can be paused
		// and resumed after LocateActivity closes.
		ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
		View header = home.get().findViewById(R.id.id_index_header);
		assertEquals("请点击定位", text(header, R.id.id_header_location_tv));
		header.findViewById(R.id.id_top_location_button).performClick();
		LocateActivity locate = start(LocateActivity.class, next(home.get()));

		// no location known: it says so and keeps the app's place as it was
		locate.findViewById(R.id.btn_auto_locate).performClick();
		// No last-known location has been set on the shadow LocationManager yet, so locating fails
		// and the app's locate flag must stay false.
		waitForToast("定位失败");
		assertFalse(app().getLocateflag());

		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(39.9051); // 100 m north of the seeded shop 鲜果坊
		here.setLongitude(116.4074);
		// With this set, getLastKnownLocation for the GPS provider returns the fix above.
		shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		Address address = new Address(Locale.CHINA);
		address.setLocality("北京市");
		address.setAddressLine(0, "北京市东城区东长安街");
		// The Geocoder is read from the activity's geocoder field by reflection so the fixed
		// result lands on the instance it actually calls; getFromLocation then returns this one
		// address.
		shadowOf((Geocoder) ReflectionHelpers.getField(locate, "geocoder")).setFromLocation(Arrays.asList(address));
		locate.findViewById(R.id.btn_auto_locate).performClick();
		assertEquals("北京市东城区东长安街", text(locate.getWindow().getDecorView(), R.id.locateresult));
		assertEquals("北京市", app().getCity());
		// A delta of 0 requires the coordinates to come back exactly as set, with no rounding on
		// the way.
		assertEquals(39.9051, app().getLatitude(), 0);
		assertEquals(116.4074, app().getLontitude(), 0);

		locate.finish();
		// Pausing and resuming stands for returning to the home screen; after that the header must
		// show the same address line as the locate screen.
		home.pause().resume();
		assertEquals("北京市东城区东长安街", text(header, R.id.id_header_location_tv));
		home.get().findViewById(R.id.id_tab_bottom_storecenter).performClick();
		View row = firstRow(home.get(), R.id.id_lv_storecenter);
		assertEquals("鲜果坊", text(row, R.id.id_storecenter_fjsjtitle));
		// The distance label is built from the server's rounded metre distance between the seeded
		// shop and the fix.
		assertEquals("附近100m", text(row, R.id.tv_storecenter_juli));
	}

	@Test
	public void searchListsNearbyGoodsAndOpensOneAsStoreGoods() {
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		home.findViewById(R.id.id_top_right_button).performClick();
		SearchActivity search = start(SearchActivity.class, next(home));
		EditText keyword = (EditText) search.findViewById(R.id.id_search);

		// the harmless mistake: an empty keyword is refused before anything is sent
		search.findViewById(R.id.searchBtn).performClick();
		waitForToast("请输入要搜索的商品");
		// A null adapter shows that no list was ever set, so nothing was sent for the empty
		// keyword.
		assertNull(((ListView) search.findViewById(R.id.id_searchstoregoods)).getAdapter());

		keyword.setText("面包");
		search.findViewById(R.id.searchBtn).performClick();
		View row = firstRow(search, R.id.id_searchstoregoods);
		assertEquals("全麦面包", text(row, R.id.searchgoods_name));
		assertEquals("￥9.9", text(row, R.id.searchgoods_price));
		assertEquals("麦香面包房", text(row, R.id.searchgoods_belong));
		((ListView) search.findViewById(R.id.id_searchstoregoods)).performItemClick(row, 0, 0);
		Intent goods = next(search);
		assertOpens(GoodsActivity.class, goods);
		// flag 1 is what the test expects for store goods, as against other goods kinds.
		assertEquals(1, goods.getIntExtra("flag", 0));
		// The Goodsinfo comes through the intent as a Serializable extra, so the id is checked on
		// the copy the next screen receives.
		assertEquals(103, ((Goodsinfo) goods.getSerializableExtra("data")).getId());

		keyword.setText("榴莲");
		search.findViewById(R.id.searchBtn).performClick();
		// A keyword that matches no goods gives a toast rather than an empty list.
		waitForToast("没有找到相关商品");
	}
}
