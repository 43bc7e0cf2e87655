/*
 * Runs the forum screens under Robolectric with native graphics and a fixed xhdpi screen, so that
 * loaded pictures become real bitmaps whose width can be checked. Tests seed posts and replies
 * through LhhApi and UploadApi, then read lists by rendering adapter rows; find and waitForRow
 * locate a data row by the text in one of its views, and the inherited scrollUp checks each row as
 * the list scrolls. serverFails plants a failed answer in Volley's cache for one endpoint, so that
 * a later reload fails while the rows already shown stay in place.
 */
package com.lanritor.lifehalfhour.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.android.volley.Cache;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.function.Consumer;

import dyy.volley.api.LhhApi;
import dyy.volley.api.UploadApi;
import dyy.volley.entity.Card;
import dyy.volley.entity.CardFirstReplyinfo;
import dyy.volley.entity.Cardinfo;
import dyy.volley.entity.Cardtotal;
import dyy.volley.entity.Reg_retinfo;
import dyy.volley.network.VolleyUtil;

/** The forum: the tab's post list, a post with its replies, replies to a reply, a new post, my posts. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ForumTest extends AppTestBase {
	/**
	 * The titles of the two seeded posts and the login of the second seeded account.
	 */
	static final String POST1 = "周末去哪里买菜?", POST2 = "分享一家好吃的面包店", LIHUA = "13900000000";

	/** The data row (list position) whose view id shows text, or -1. */
	static int find(ListView list, int id, String text) {
		// Starts after the header views and stops before the footers. It rebuilds each row to
		// compare the text, and returns −1 while the adapter is unset.
		for (int p = list.getHeaderViewsCount(); list.getAdapter() != null
				&& p < list.getAdapter().getCount() - list.getFooterViewsCount(); p++)
			if (text.equals(text(row(list, p), id)))
				return p;
		return -1;
	}

	static int waitForRow(final ListView list, final int id, final String text) {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return find(list, id, text) >= 0;
			}
		});
		// Looks the row up again after the wait, so it returns where the row is now.
		return find(list, id, text);
	}

	/** The row as the list's adapter draws it. */
	static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	static int shown(View view, int id) {
		return view.findViewById(id).getVisibility();
	}

	/** Waits until the view shows a picture from the server, width px wide (the stubs are 96 px at xhdpi). */
	static void showsPicture(final View view, final int width) {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// A missing drawable or a non-bitmap placeholder fails the instanceof test, and
				// the width tells a loaded picture apart from a default image.
				Drawable d = ((ImageView) view).getDrawable();
				return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getWidth() == width;
			}
		});
	}

	static void idle() {
		// Runs the tasks queued on the main looper, such as a fragment change after a tab click.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static Intent expect(Class<?> screen, Activity from) {
		Intent intent = next(from);
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	static MainActivity forumTab() {
		MainActivity main = start(MainActivity.class, null);
		// Idling after the click lets the tab's fragment attach before its views are looked up.
		main.findViewById(R.id.id_tab_bottom_sellercenter).performClick();
		idle();
		return main;
	}

	/** A user with no nickname and no posts (registered once, then logged in). */
	static void loginNewUser() {
		Reply<Reg_retinfo> registered = new Reply<Reg_retinfo>();
		// The account is registered with an empty nickname. The answer is only waited for, not
		// checked, before logging in.
		LhhApi.postObjectregister(app(), "13610800001", PSW, "", registered);
		registered.get();
		login("13610800001", PSW);
	}

	/** Posts text through the server as xiaoming would, behind the screen's back. */
	static void publish(String title) {
		Reply<Reg_retinfo> published = new Reply<Reg_retinfo>();
		// Goes straight to the server, so a list already on screen shows the post only after it
		// reloads.
		LhhApi.publishwithoutpic(app(), title, "内容", "xiaoming", published);
		published.get();
	}

	/** The forum's posts on the server, by title. */
	static Map<String, Cardinfo> posts() {
		Reply<Card> list = new Reply<Card>();
		LhhApi.getforumlist(app(), list);
		Map<String, Cardinfo> byTitle = new HashMap<String, Cardinfo>();
		// Titles are the map keys, so a later post with the same title replaces an earlier one.
		for (Cardinfo post : list.get().getCardinfo())
			byTitle.put(post.getTitle(), post);
		return byTitle;
	}

	static boolean named(String image) {
		return image != null && !image.isEmpty();
	}

	static void waitForNoDialog() {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// getShownDialogs also returns dialogs already dismissed, so each one's isShowing
				// is checked.
				for (Dialog shown : ShadowDialog.getShownDialogs())
					if (shown.isShowing())
						return false;
				return true;
			}
		});
	}

	/**
	 * From now on the app's calls of the server's APPs_{name} get the answer code "0" (the server failed): Volley
	 * answers them from its cache, which the server's own no-cache answers never enter. Counts the calls answered.
	 */
	static int[] serverFails(String name) {
		// The planted entry must match the cache key Volley builds for a POST, the method code, a
		// colon and the URL, or the request would go to the network.
		final String key = Request.Method.POST + ":http://203.0.113.10/hqbxs/" + name;
		Cache.Entry failed = new Cache.Entry();
		failed.data = "{\"code\":\"0\",\"info\":\"\"}".getBytes(StandardCharsets.UTF_8);
		// Both lifetimes are set to the maximum, so Volley treats the entry as fresh and never
		// refreshes it over the network.
		failed.ttl = failed.softTtl = Long.MAX_VALUE;
		failed.responseHeaders = Collections.singletonMap("Content-Type", "application/json;charset=UTF-8");
		VolleyUtil.getRequestQueue().getCache().put(key, failed);
		// A one-element array lets the anonymous listener bump a count that the caller polls
		// through waitForAnswer.
		final int[] answered = { 0 };
		VolleyUtil.getRequestQueue().addRequestFinishedListener(new RequestQueue.RequestFinishedListener<Object>() {
			public void onRequestFinished(Request<Object> request) {
				// Counts only finished requests for the failed endpoint, so other traffic does not
				// satisfy waitForAnswer.
				answered[0] += request.getCacheKey().equals(key) ? 1 : 0;
			}
		});
		return answered;
	}

	static void waitForAnswer(final int[] answered) {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return answered[0] > 0;
			}
		});
	}

	static void reply(Activity screen, String text) {
		((EditText) screen.findViewById(R.id.etSendMsg)).setText(text);
		screen.findViewById(R.id.btnSendMsg).performClick();
	}

	@Test
	public void scrolledForumRowsShowOnlyTheirOwnPictures() {
		// A plain 40×24 bitmap serves as every uploaded picture.
		Bitmap png = Bitmap.createBitmap(40, 24, Bitmap.Config.ARGB_8888);
		// The number of pictures for post i. Counts with and without pictures alternate, so a
		// recycled row that kept the previous row's pictures would fail the check.
		int[] pictures = { 3, 0, 1, 0, 2, 0, 1, 0, 3, 0 };
		for (int i = 0; i < pictures.length; i++) {
			Reply<String> sent = new Reply<String>();
			// nCopies with 0 uploads a post with no pictures.
			UploadApi.uploadImgwithpra(app(), Collections.nCopies(pictures[i], png), "p.png", "第" + i + "帖",
					"有" + pictures[i] + "张图", "xiaoming", sent);
			sent.get();
		}
		final Map<String, Cardinfo> posts = posts();
		for (int i = 0; i < pictures.length; i++) { // and xiaoming replies to each of them
			Reply<Reg_retinfo> sent = new Reply<Reg_retinfo>();
			// The reply puts each post in the poster's replied-to list too, which the last part of
			// the test scrolls.
			LhhApi.postfirstreply(app(), posts.get("第" + i + "帖").getId() + "", "xiaoming", "看过", "1.JPEG", sent);
			sent.get();
		}
		Consumer<View> ownPictures = new Consumer<View>() {
			public void accept(View row) {
				Cardinfo post = posts.get(text(row, R.id.tvForumListItemTitle));
				boolean first = named(post.getImage());
				assertEquals(first, row.findViewById(R.id.firstImageView).isShown());
				// The second and third pictures can show only when the first does. For example, a
				// post with one picture shows the first and hides the other two.
				assertEquals(first && named(post.getImage2()), row.findViewById(R.id.secondImageView).isShown());
				assertEquals(first && named(post.getImage3()), row.findViewById(R.id.threeImageView).isShown());
			}
		};
		ListView list = ((PullToRefreshListView) forumTab().findViewById(R.id.forum_listview)).getRefreshableView();
		waitForRow(list, R.id.tvForumListItemTitle, "第9帖");
		scrollUp(list, R.id.tvForumListItemTitle, ownPictures);
		// the same rows in xiaoming's own posts, then in the posts he replied to (POST2 is only there)
		login(TEL, PSW);
		MyCardActivity cards = start(MyCardActivity.class, null);
		list = (ListView) cards.findViewById(R.id.mycard_listview);
		waitForRow(list, R.id.tvForumListItemTitle, "第9帖");
		scrollUp(list, R.id.tvForumListItemTitle, ownPictures);
		// The other tab can be tapped only once the loading dialogs are gone.
		waitForNoDialog();
		cards.findViewById(R.id.see_reply).performClick();
		waitForRow(list, R.id.tvForumListItemTitle, POST2);
		scrollUp(list, R.id.tvForumListItemTitle, ownPictures);
	}

	@Test
	@SuppressWarnings("unchecked")
	public void forumTabListsPostsReloadsOnPullAndOpensOne() throws Exception {
		MainActivity main = forumTab();
		PullToRefreshListView forum = (PullToRefreshListView) main.findViewById(R.id.forum_listview);
		ListView list = forum.getRefreshableView();
		View post2 = row(list, waitForRow(list, R.id.tvForumListItemTitle, POST2));
		assertEquals("麦香面包房的全麦面包很不错", text(post2, R.id.tvForumListItemContent));
		assertEquals("lihua", text(post2, R.id.forum_list_nickname));
		assertEquals("2026-11-22 16:30", text(post2, R.id.forum_list_item_time));
		assertEquals("2", text(post2, R.id.forum_list_item_reviewcount));
		assertEquals(View.VISIBLE, shown(post2, R.id.forumListImageLayout));
		// The seeded post's first picture loads, and its second slot stays empty because it has no
		// second picture.
		showsPicture(post2.findViewById(R.id.firstImageView), 48);
		assertNull(((ImageView) post2.findViewById(R.id.secondImageView)).getDrawable());
		View post1 = row(list, find(list, R.id.tvForumListItemTitle, POST1));
		assertEquals(View.GONE, shown(post1, R.id.forumListImageLayout));

		// pulling either way calls the listener the library calls
		Field field = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
		field.setAccessible(true);
		PullToRefreshBase.OnRefreshListener2<ListView> pull = (PullToRefreshBase.OnRefreshListener2<ListView>) field
				.get(forum);
		publish("下拉之后才看得到");
		// The new post is absent until the list is pulled.
		assertEquals(-1, find(list, R.id.tvForumListItemTitle, "下拉之后才看得到"));
		pull.onPullDownToRefresh(forum);
		waitForRow(list, R.id.tvForumListItemTitle, "下拉之后才看得到");
		publish("上拉之后才看得到");
		pull.onPullUpToRefresh(forum);
		waitForRow(list, R.id.tvForumListItemTitle, "上拉之后才看得到");

		int p = find(list, R.id.tvForumListItemTitle, POST2);
		list.performItemClick(row(list, p), p, 0);
		Intent open = expect(ForumReviewActivity.class, main);
		// The intent carries the clicked post's id as a long extra.
		assertEquals(2, open.getLongExtra("id", 0));
		ForumReviewActivity review = start(ForumReviewActivity.class, open);
		final ListView replies = (ListView) review.findViewById(R.id.listview_forum_review);
		// Waits until the adapter is set and its header row shows the post's title.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return replies.getAdapter() != null && POST2.equals(text(row(replies, 0), R.id.tvForumReviewTitle));
			}
		});
		View top = row(replies, 0);
		assertEquals(View.VISIBLE, shown(top, R.id.imgItemForumReviewPhoto1));
		showsPicture(top.findViewById(R.id.imgItemForumReviewPhoto1), 48);
		assertEquals(View.GONE, shown(top, R.id.imgItemForumReviewPhoto2));
	}

	@Test
	public void createButtonWantsALoginAndANickname() {
		MainActivity main = forumTab();
		View creat = main.findViewById(R.id.id_sellercenter_header).findViewById(R.id.id_top_right_creat_button);
		assertEquals(View.VISIBLE, creat.getVisibility());
		creat.performClick();
		// Logged out, the create button only opens the login screen.
		expect(LoginActivity.class, main);
		loginNewUser();
		creat.performClick();
		// A new account with no nickname gets the toast and is sent to edit its info.
		assertEquals("必须有个独一无二的昵称才可以呢", ShadowToast.getTextOfLatestToast());
		expect(Edit_MyinfoActivity.class, main);
		login(TEL, PSW);
		creat.performClick();
		// The seeded account has a nickname, so the create screen opens.
		expect(ForumCreatActivity.class, main);
	}

	@Test
	public void postShowsItsRepliesAndTakesANewOne() {
		ForumReviewActivity review = start(ForumReviewActivity.class,
				new Intent(app(), ForumReviewActivity.class).putExtra("id", 1L));
		ListView list = (ListView) review.findViewById(R.id.listview_forum_review);
		View first = row(list, waitForRow(list, R.id.tvItemForumReviewContent, "推荐鲜果坊, 水果很新鲜"));
		// Position 0 is the post itself, drawn by the adapter as a header row.
		View header = row(list, 0);
		assertEquals("xiaoming", text(header, R.id.tvForumReviewNickName));
		assertEquals(POST1, text(header, R.id.tvForumReviewTitle));
		assertEquals(View.GONE, shown(header, R.id.imgItemForumReviewPhoto1));
		showsPicture(header.findViewById(R.id.imgPosterAvatar), 48);
		assertEquals("1F", text(first, R.id.tvItemfloor));
		assertEquals("lihua", text(first, R.id.tvItemForumReviewNickName));
		// Floor 1 was written by someone other than the poster, so its author badge is hidden;
		// floor 2, by the poster, shows it.
		assertEquals(View.GONE, shown(first, R.id.imgItemLandlord));
		// its first reply to it, written by the post's author
		assertEquals(View.VISIBLE, shown(first, R.id.linearReviewReply));
		assertEquals("xiaoming", text(first, R.id.tvFirstForumReplyname));
		assertEquals("好的, 去看看", text(first, R.id.tvFirstForumReplyContent));
		assertEquals(View.VISIBLE, shown(first, R.id.replayItemLandlord));
		View second = row(list, find(list, R.id.tvItemForumReviewContent, "谢谢大家!"));
		assertEquals("2F", text(second, R.id.tvItemfloor));
		assertEquals(View.VISIBLE, shown(second, R.id.imgItemLandlord));

		EditText box = (EditText) review.findViewById(R.id.etSendMsg);
		View send = review.findViewById(R.id.btnSendMsg);
		// Sending while logged out opens the login screen and posts nothing.
		send.performClick();
		expect(LoginActivity.class, review);
		login(TEL, PSW);
		send.performClick();
		assertEquals("发布内容不能为空", ShadowToast.getTextOfLatestToast());
		box.setText("我也来说两句");
		send.performClick();
		int p = waitForRow(list, R.id.tvItemForumReviewContent, "我也来说两句");
		// The floor number is the position minus 1, because the post occupies position 0. The
		// reply comes from the poster's account, so its badge shows.
		assertEquals((p - 1) + "F", text(row(list, p), R.id.tvItemfloor));
		assertEquals(View.VISIBLE, shown(row(list, p), R.id.imgItemLandlord));
		assertEquals("回复成功", ShadowToast.getTextOfLatestToast());
		// A successful send clears the input box.
		assertEquals("", box.getText().toString());

		p = find(list, R.id.tvItemForumReviewContent, "推荐鲜果坊, 水果很新鲜");
		list.performItemClick(row(list, p), p, 0);
		Intent open = expect(Forum_rereviewActivity.class, review);
		// Both the reply's id and the post's id travel as string extras.
		assertEquals("1", open.getStringExtra("id"));
		assertEquals("1", open.getStringExtra("cardid"));
	}

	@Test
	public void scrolledRepliesMarkOnlyThePostersOwn() {
		publish("楼层很多的帖子");
		String card = posts().get("楼层很多的帖子").getId() + "";
		for (int i = 0; i < 12; i++) {
			Reply<Reg_retinfo> sent = new Reply<Reg_retinfo>();
			// Twelve floors with alternating authors: even i by the other account, odd i by the
			// poster.
			LhhApi.postfirstreply(app(), card, i % 2 == 0 ? "lihua" : "xiaoming", "第" + i + "层", "1.JPEG", sent);
			sent.get();
		}
		Reply<Cardtotal> total = new Reply<Cardtotal>();
		LhhApi.getcardtotoal(app(), card, total);
		// The test relies on the server returning the floors in order, so index i is floor i + 1.
		List<CardFirstReplyinfo> floors = total.get().getCardfirstreplyinfo();
		// replies in floor i by i % 4: 0 none, 1 another's, 2 the poster's and another's, 3 another's and the poster's
		for (int i = 0; i < floors.size(); i++)
			for (int n = 0; n < Math.min(i % 4, 2); n++) {
				Reply<Reg_retinfo> sent = new Reply<Reg_retinfo>();
				// Traced: i = 6 gives k = 2, so n = 0 is the poster and n = 1 the other account. i
				// = 7 gives k = 3, so n = 0 is the other account and n = 1 the poster. i = 5 gives
				// k = 1, so its single reply is by the other account.
				LhhApi.postsecondreply(app(), card, n == i % 4 - 2 ? "xiaoming" : "lihua", "回复" + i,
						floors.get(i).getId() + "", sent);
				sent.get();
			}
		ForumReviewActivity review = start(ForumReviewActivity.class,
				new Intent(app(), ForumReviewActivity.class).putExtra("id", Long.parseLong(card)));
		ListView list = (ListView) review.findViewById(R.id.listview_forum_review);
		waitForRow(list, R.id.tvItemForumReviewContent, "第11层");
		scrollUp(list, R.id.tvItemfloor, new Consumer<View>() {
			public void accept(View row) {
				// For example, "7F" gives (7 − 1) % 4 = 2, the same k used for index 6 while
				// seeding.
				int k = (Integer.parseInt(text(row, R.id.tvItemfloor).replace("F", "")) - 1) % 4; // as above
				boolean poster = "xiaoming".equals(text(row, R.id.tvItemForumReviewNickName));
				assertEquals(poster, row.findViewById(R.id.imgItemLandlord).isShown());
				assertEquals(k > 0, row.findViewById(R.id.linearReviewReply).isShown());
				assertEquals(k == 2, row.findViewById(R.id.replayItemLandlord).isShown());
				assertEquals(k > 1, row.findViewById(R.id.twolinreview).isShown());
				assertEquals(k == 3, row.findViewById(R.id.replayItemLandlord1).isShown());
				assertEquals(k > 1, row.findViewById(R.id.tvForumReplyMore).isShown());
			}
		});
	}

	@Test
	public void replyToAReplyShowsUnderItAndAsTheSecondInlineOne() {
		login(LIHUA, PSW);
		Forum_rereviewActivity rereview = start(Forum_rereviewActivity.class,
				new Intent(app(), Forum_rereviewActivity.class).putExtra("id", "1").putExtra("cardid", "1"));
		ListView list = (ListView) rereview.findViewById(R.id.listview_forum_rereview);
		// The seeded inline reply on floor 1 was written by the poster, so it shows the poster
		// badge.
		View seeded = row(list, waitForRow(list, R.id.tvSecondForumReplyContent, "好的, 去看看"));
		assertEquals("xiaoming", text(seeded, R.id.tvSecondForumReplyname));
		assertEquals(View.VISIBLE, shown(seeded, R.id.SecondreplayItemLandlord));
		View header = row(list, 0);
		assertEquals("lihua", text(header, R.id.reretvItemForumReviewNickName));
		assertEquals("推荐鲜果坊, 水果很新鲜", text(header, R.id.reretvItemForumReviewContent));
		// The reply being answered was written by someone other than the poster.
		assertEquals(View.GONE, shown(header, R.id.rereimgItemLandlord));

		((EditText) rereview.findViewById(R.id.etSendMsg)).setText("我回复楼上");
		rereview.findViewById(R.id.btnSendMsg).performClick();
		View mine = row(list, waitForRow(list, R.id.tvSecondForumReplyContent, "我回复楼上"));
		assertEquals("lihua", text(mine, R.id.tvSecondForumReplyname));
		// The new reply is sent by the logged-in second account, which is not the poster, so no
		// badge shows.
		assertEquals(View.GONE, shown(mine, R.id.SecondreplayItemLandlord));

		// on the post, the reply now shows two replies to it and the "more" marker
		ForumReviewActivity review = start(ForumReviewActivity.class,
				new Intent(app(), ForumReviewActivity.class).putExtra("id", 1L));
		ListView replies = (ListView) review.findViewById(R.id.listview_forum_review);
		View first = row(replies, waitForRow(replies, R.id.tvItemForumReviewContent, "推荐鲜果坊, 水果很新鲜"));
		assertEquals(View.VISIBLE, shown(first, R.id.twolinreview));
		assertEquals("lihua", text(first, R.id.tvSecondForumReplyname));
		assertEquals("我回复楼上", text(first, R.id.tvSecondForumReplyContent));
		assertEquals(View.GONE, shown(first, R.id.replayItemLandlord1));
		assertEquals(View.VISIBLE, shown(first, R.id.tvForumReplyMore));
	}

	@Test
	public void newPostWithPicturesShowsInTheForum() throws Exception {
		login(TEL, PSW);
		final ForumCreatActivity creat = start(ForumCreatActivity.class, null);
		EditText title = (EditText) creat.findViewById(R.id.title_et);
		title.setText("带图");
		((EditText) creat.findViewById(R.id.content_et)).setText("两张图片");
		creat.findViewById(R.id.post_but).performClick();
		// A title below the minimum length only gets a toast and sends nothing.
		assertEquals("标题不能少于4个字", ShadowToast.getTextOfLatestToast());
		title.setText("晒晒今天的菜");

		Bitmap png = Bitmap.createBitmap(40, 24, Bitmap.Config.ARGB_8888);
		png.eraseColor(Color.GREEN);
		// The picture is written to a temp PNG and returned as the pick result by its file Uri, as
		// a gallery pick would return it.
		File file = File.createTempFile("pick", ".png");
		file.deleteOnExit();
		FileOutputStream out = new FileOutputStream(file);
		png.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		GridView grid = (GridView) creat.findViewById(R.id.froum_create_grid);
		for (int i = 0; i < 2; i++) {
			// The last cell is the add cell; clicking it starts ACTION_PICK, and receiveResult
			// hands the file back.
			grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0); // the "add" cell
			Intent pick = next(creat);
			assertEquals(Intent.ACTION_PICK, pick.getAction());
			shadowOf(creat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		}
		// Two picked pictures plus the add cell make 3 cells.
		assertEquals(3, grid.getAdapter().getCount());
		View cell = grid.getAdapter().getView(1, null, grid);
		// The picked 40-px picture is shown at its own width.
		showsPicture(cell.findViewById(R.id.item_grida_image), 40);

		creat.findViewById(R.id.post_but).performClick();
		// The screen finishes once the upload succeeds.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return creat.isFinishing();
			}
		});
		assertEquals("发表成功", ShadowToast.getTextOfLatestToast());
		ListView list = ((PullToRefreshListView) forumTab().findViewById(R.id.forum_listview)).getRefreshableView();
		View post = row(list, waitForRow(list, R.id.tvForumListItemTitle, "晒晒今天的菜"));
		assertEquals("xiaoming", text(post, R.id.forum_list_nickname));
		assertEquals(View.VISIBLE, shown(post, R.id.forumListImageLayout));
		showsPicture(post.findViewById(R.id.firstImageView), 40);
		showsPicture(post.findViewById(R.id.secondImageView), 40);
		// Only two pictures were picked, so the third slot stays empty.
		assertNull(((ImageView) post.findViewById(R.id.threeImageView)).getDrawable());
	}

	@Test
	public void myCardsListMyPostsAndThePostsIRepliedTo() {
		login(LIHUA, PSW);
		MainActivity main = start(MainActivity.class, null);
		main.findViewById(R.id.id_tab_bottom_my).performClick();
		idle();
		main.findViewById(R.id.mycard).performClick();
		MyCardActivity cards = start(MyCardActivity.class, expect(MyCardActivity.class, main));
		ListView list = (ListView) cards.findViewById(R.id.mycard_listview);
		waitForRow(list, R.id.tvForumListItemTitle, POST2);
		// check() in onCreate fires the listener twice: two loads, each under its own loading dialog, and a
		// person can tap the other tab only once both are gone
		waitForNoDialog();
		// The second seeded account has only one post of its own.
		assertEquals(1, list.getAdapter().getCount());
		cards.findViewById(R.id.see_reply).performClick();
		// The replied-to list holds POST1 as well as the account's own POST2.
		int p = waitForRow(list, R.id.tvForumListItemTitle, POST1);
		assertTrue(find(list, R.id.tvForumListItemTitle, POST2) >= 0);
		list.performItemClick(row(list, p), p, 0);
		assertEquals(1, expect(ForumReviewActivity.class, cards).getLongExtra("id", 0));

		// A new account with no posts sees the empty view in place of the list.
		loginNewUser();
		cards = start(MyCardActivity.class, null);
		final View empty = cards.findViewById(R.id.emptycardView);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return empty.getVisibility() == View.VISIBLE;
			}
		});
		assertEquals(View.GONE, cards.findViewById(R.id.mycard_listview).getVisibility());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void rowsStayAndOpenWhenTheServerFailsAReload() throws Exception {
		login(LIHUA, PSW);
		// a reply to the post, then one to a reply: each is sent, and the reload after it fails
		ForumReviewActivity review = start(ForumReviewActivity.class,
				new Intent(app(), ForumReviewActivity.class).putExtra("id", 1L));
		ListView list = (ListView) review.findViewById(R.id.listview_forum_review);
		waitForRow(list, R.id.tvItemForumReviewContent, "谢谢大家!");
		// The failure is planted after the first load and before the send, so the reply itself
		// reaches the server and only the reload after it is answered from the cache with code
		// "0".
		int[] reloads = serverFails("APPs_getcardtotal.do");
		reply(review, "重新加载失败了");
		waitForAnswer(reloads);
		// The rows loaded before the failed reload are still listed.
		assertTrue(find(list, R.id.tvItemForumReviewContent, "谢谢大家!") >= 0);
		Forum_rereviewActivity rereview = start(Forum_rereviewActivity.class,
				new Intent(app(), Forum_rereviewActivity.class).putExtra("id", "2").putExtra("cardid", "1"));
		list = (ListView) rereview.findViewById(R.id.listview_forum_rereview);
		// This first reply and its reload go through normally; only then is the reload endpoint
		// made to fail.
		reply(rereview, "先回一句");
		waitForRow(list, R.id.tvSecondForumReplyContent, "先回一句");
		reloads = serverFails("APPs_getfirstreplytotal.do");
		reply(rereview, "再回一句");
		waitForAnswer(reloads);
		assertTrue(find(list, R.id.tvSecondForumReplyContent, "先回一句") >= 0);

		// the forum tab's list fails on a pull, and my posts' on the other tab: the rows still shown open their posts
		MainActivity main = forumTab();
		PullToRefreshListView forum = (PullToRefreshListView) main.findViewById(R.id.forum_listview);
		list = forum.getRefreshableView();
		int p = waitForRow(list, R.id.tvForumListItemTitle, POST2);
		// The pull happens after the row's position is known, and the failed reload must keep that
		// position opening the same post.
		reloads = serverFails("APPs_getforumlist.do");
		Field pull = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
		pull.setAccessible(true);
		((PullToRefreshBase.OnRefreshListener2<ListView>) pull.get(forum)).onPullDownToRefresh(forum);
		waitForAnswer(reloads);
		list.performItemClick(row(list, p), p, 0);
		// The row still opens post 2 after the failed reload.
		assertEquals(2, expect(ForumReviewActivity.class, main).getLongExtra("id", 0));
		MyCardActivity cards = start(MyCardActivity.class, null);
		list = (ListView) cards.findViewById(R.id.mycard_listview);
		p = waitForRow(list, R.id.tvForumListItemTitle, POST2);
		waitForNoDialog();
		// Planted after the loading dialogs are gone, so only the reload started by the tab tap
		// gets the failed answer.
		reloads = serverFails("APPs_getreplycard.do");
		cards.findViewById(R.id.see_reply).performClick();
		waitForAnswer(reloads);
		list.performItemClick(row(list, p), p, 0);
		assertEquals(2, expect(ForumReviewActivity.class, cards).getLongExtra("id", 0));
	}
}
