/*
 * Shared base for Robolectric tests of the app's screens. A class-level setup starts ShopServer,
 * and static helpers let a test drive activities and block until asynchronous network replies
 * arrive. Replies are delivered on the main looper, so waitFor, click, scrollUp and Reply.get all
 * pump that looper; nothing moves forward unless a helper idles it. login, newUser and Reply are
 * built on waitFor, so a missing reply fails the test after about ten seconds, with the latest
 * toast in the message, instead of hanging.
 */
package com.lanritor.lifehalfhour.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lanritor.lifehalfhour.MApplication.MApplication;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.function.Consumer;

import dyy.volley.api.LhhApi;
import dyy.volley.entity.Customer;
import dyy.volley.entity.Reg_retinfo;
import dyy.volley.network.ResponseListener;
import shopserver.ShopServer;

/** Starts the shop server replacement once and lets a test wait for the app's replies. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	/** The seeded account (stubs/server/seed.json). */
	static final String TEL = "13800000000", PSW = "123456";

	@BeforeClass
	public static void startServer() {
		ShopServer.start();
	}

	static MApplication app() {
		return (MApplication) RuntimeEnvironment.getApplication();
	}

	/** Runs the main looper until the condition holds (the replies arrive on it), at most 10 s. */
	static void waitFor(Callable<Boolean> condition) {
		try {
			// Each of the 1000 rounds idles the looper, checks the condition, then sleeps 10 ms,
			// which bounds the sleeping to about 10 s; a reply that is already queued is seen in
			// the first round without any sleep.
			for (int i = 0; i < 1000; i++) {
				shadowOf(Looper.getMainLooper()).idle();
				if (condition.call())
					return;
				Thread.sleep(10);
			}
		} catch (Exception e) {
			// Any exception from the condition, or an interrupt during the sleep, fails the test,
			// so callers need not handle checked exceptions.
			throw new AssertionError(e);
		}
		// Reached only when no round saw the condition hold; the app's own error toast often
		// explains why, so it goes into the failure text.
		fail("timed out; latest toast: " + ShadowToast.getTextOfLatestToast());
	}

	static void waitForToast(final String text) {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Only the latest toast counts, so the wait goes on if a newer toast with other
				// text has replaced a matching one.
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	/** Logs in the way LoginActivity does: the session flag and the server's user. */
	static void login(String tel, String psw) {
		// The anonymous listener stores the reply in a one-element array because a captured local
		// must be effectively final.
		final Customer[] reply = new Customer[1];
		LhhApi.postObjectlogin(app(), tel, psw, new ResponseListener<Customer>() {
			// Errors are ignored, so a failed login shows up as a waitFor timeout rather than an
			// immediate failure.
			public void onErrorResponse(VolleyError error) {
			}

			public void onResponse(Customer response) {
				reply[0] = response;
			}
		});
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return reply[0] != null;
			}
		});
		// Both session steps run after waitFor has returned, so reply[0] is non-null at this
		// point.
		app().putSession(true);
		app().putuser(reply[0].getUser());
	}

	static <T extends Activity> T start(Class<T> screen, Intent intent) {
		// setup() takes the activity through create, start, resume and visible, so its views exist
		// when the test looks them up; MainActivity tests pass a null intent.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** The screen the activity asked to start next. */
	static Intent next(Activity activity) {
		// Robolectric removes the request it returns, so successive calls return successive start
		// requests, and null once none is left.
		return shadowOf(activity).getNextStartedActivity();
	}

	static Intent launcher() {
		return app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
	}

	/** The reply of a call a test makes itself. */
	static class Reply<T> implements ResponseListener<T> {
		T value;

		public void onErrorResponse(VolleyError error) {
			// An error fails the test as soon as it arrives, instead of waiting out the timeout as
			// login does.
			throw new AssertionError(error);
		}

		public void onResponse(T response) {
			value = response;
		}

		T get() {
			// value becomes non-null only in onResponse, so a null response looks the same as no
			// reply and ends in a timeout.
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return value != null;
				}
			});
			return value;
		}
	}

	/** A phone number no one has registered yet. */
	static String newTel() {
		// nextInt(90000000) returns 0..89999999, so the suffix runs from 10000000 to 99999999 and
		// always has eight digits; for example, 5 gives 13710000005.
		return "137" + (10000000 + new Random().nextInt(90000000));
	}

	/** Registers a user of its own (password PSW, nickname "u" + the last 8 digits) and returns its phone. */
	static String newUser() {
		String tel = newTel();
		Reply<Reg_retinfo> reply = new Reply<Reg_retinfo>();
		// substring(3) drops the "137" prefix, so 13710000005 registers with the nickname
		// u10000005.
		LhhApi.postObjectregister(app(), tel, PSW, "u" + tel.substring(3), reply);
		// Registration counts as successful only when the server's code is "1"; any other code
		// fails the test here.
		assertEquals("1", reply.get().getCode());
		return tel;
	}

	static void assertOpens(Class<?> screen, Intent intent) {
		assertEquals(screen.getName(), intent.getComponent().getClassName());
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	static String text(Activity screen, int id) {
		return text(screen.getWindow().getDecorView(), id);
	}

	static void click(View view) {
		view.performClick();
		// The idle runs whatever the click posted to the main looper, so local effects are visible
		// when click returns; it does not wait for network replies.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void click(Activity screen, int id) {
		click(screen.findViewById(id));
	}

	static void waitForItems(final AdapterView<?> list) {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Holds only for a non-empty adapter, so a list that legitimately stays empty ends
				// in a timeout and needs a different condition.
				return list.getAdapter() != null && list.getAdapter().getCount() > 0;
			}
		});
	}

	/** Scrolls from the end of the list back to its top a row at a time; checks every shown row that has the id. */
	static void scrollUp(ListView list, int id, Consumer<View> check) {
		// Walks positions from the last one down to 0. After each setSelection, 20 ms of looper
		// time lets the list lay out its rows, and then every attached child that contains the id
		// is checked, so a row that stays on screen across steps is checked more than once.
		for (int p = list.getCount() - 1; p >= 0; p--) {
			list.setSelection(p);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			for (int c = 0; c < list.getChildCount(); c++)
				if (list.getChildAt(c).findViewById(id) != null)
					check.accept(list.getChildAt(c));
		}
	}
}
