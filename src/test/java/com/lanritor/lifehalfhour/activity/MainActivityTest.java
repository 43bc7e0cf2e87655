/*
 * Robolectric tests of MainActivity with native graphics at a fixed 360×640 dp xhdpi screen, so
 * views really draw, at 2× scale. The first test clicks the five bottom tabs, checks that exactly
 * one visible fragment of the expected class fills the content container each time, then waits for
 * the home tab's picture and writes the whole window to a PNG. The second saves a login in the
 * "userInfo" preferences, clears the app's session and user, and waits until starting MainActivity
 * has logged in again on its own. The third destroys the screen while home-tab requests are still
 * pending and waits until the Volley queue has drained.
 */
package com.lanritor.lifehalfhour.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import dyy.volley.entity.Customerinfo;
import dyy.volley.network.VolleyUtil;

/** The start: the launcher comes up with its five tabs, a saved login is used without typing, late replies are dropped. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MainActivityTest extends AppTestBase {

	@Test
	public void startsFromTheLauncherAndEachTabShowsItsFragment() throws Exception {
		MainActivity main = start(MainActivity.class, launcher());
		int[] tabs = { R.id.id_tab_bottom_index, R.id.id_tab_bottom_storecenter, R.id.id_tab_bottom_mall,
				R.id.id_tab_bottom_sellercenter, R.id.id_tab_bottom_my };
		Class<?>[] fragments = { Index_FragmentActivity.class, Storecenter_FragmentActivity.class,
				Mall_FragmentActivity.class, Sellercenter_FragmentActivity.class, My_FragmentActivity.class };
		// The loop runs backwards so it ends on the home tab, whose picture the wait below looks
		// for.
		for (int i = tabs.length - 1; i >= 0; i--) {
			main.findViewById(tabs[i]).performClick();
			// Idling the main looper lets the fragment transaction queued by the click run before
			// the fragments are inspected.
			shadowOf(Looper.getMainLooper()).idle();
			List<Fragment> visible = new ArrayList<Fragment>();
			// Earlier tabs' fragments may still be in the manager, so only visible fragments in
			// the content container count, and there must be exactly one.
			for (Fragment fragment : main.getFragmentManager().getFragments())
				if (fragment.isVisible() && fragment.getId() == R.id.id_index_content)
					visible.add(fragment);
			assertEquals(1, visible.size());
			assertEquals(fragments[i], visible.get(0).getClass());
		}
		final View home = main.findViewById(R.id.id_index_content);
		// Drawing waits until the home picture has a drawable, so the saved image includes the
		// loaded picture.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				ImageView picture = (ImageView) home.findViewById(R.id.id_iv_index_fjsjimg);
				return picture != null && picture.getDrawable() != null;
			}
		});
		View screen = main.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// The path is relative to the working directory; if the target folder does not exist,
		// FileOutputStream throws FileNotFoundException and the test fails.
		FileOutputStream out = new FileOutputStream("target/main.png");
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}

	@Test
	public void aSavedLoginStartsLoggedIn() {
		// The saved password is read back from the logged-in user rather than taken from PSW.
		login(TEL, PSW);
		app().getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit()
				.putString("log_tel", TEL).putString("log_psw", app().getuser().getPassword()).commit();
		// Clearing the session and the user means isEnter and the phone checked below can only
		// come from the automatic login at start.
		app().putSession(false);
		app().putuser(new Customerinfo());
		start(MainActivity.class, launcher());
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return app().isEnter();
			}
		});
		assertEquals(TEL, app().getuser().getPhone());
	}

	@Test
	public void repliesArrivingAfterTheMainScreenIsGoneAreDropped() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launcher()).setup();
		MainActivity main = controller.get();
		click(main, R.id.id_tab_bottom_mall);
		click(main, R.id.id_tab_bottom_index);
		// back on the main screen the home tab asks again; the person leaves before the replies arrive
		controller.pause().resume();
		main.finish();
		// finish() alone does not run the lifecycle here, so the controller drives pause, stop and
		// destroy by hand.
		controller.pause().stop().destroy();
		final RequestQueue queue = VolleyUtil.getRequestQueue();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// A one-element array holds the count because the anonymous filter cannot assign a
				// captured local.
				final int[] open = { 0 };
				// The filter returns false, so cancelAll only counts the requests still open and
				// cancels none; if a late reply failed in the destroyed screen, the test would
				// fail instead of draining.
				queue.cancelAll(new RequestQueue.RequestFilter() {
					public boolean apply(Request<?> request) {
						open[0]++;
						return false;
					}
				});
				return open[0] == 0;
			}
		});
	}
}
