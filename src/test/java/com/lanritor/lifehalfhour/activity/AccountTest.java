package com.lanritor.lifehalfhour.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanritor.lifehalfhour.tools.FileUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.Callable;

import dyy.volley.api.LhhApi;
import dyy.volley.entity.Goodsinfo;
import dyy.volley.entity.Reg_retinfo;

/** The my tab, login, registration, both password changes, profile and avatar, addresses, favourites. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountTest extends AppTestBase {
	private static final String NEWPSW = "abc_123";

	private static void type(Activity screen, int id, String text) {
		((TextView) screen.findViewById(id)).setText(text);
	}

	/** Clicks the view and returns the toast it showed at once (a refusal). */
	private static String refusal(Activity screen, int id) {
		ShadowToast.reset();
		screen.findViewById(id).performClick();
		return ShadowToast.getTextOfLatestToast();
	}

	/** Clicks the view and waits for the toast of the server's reply. */
	private static void clickAndWait(Activity screen, int id, String toast) {
		ShadowToast.reset();
		screen.findViewById(id).performClick();
		waitForToast(toast);
	}

	/** Lets the screens' 1 s delayed finish() run. */
	private static void second() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	private static ListView listFilled(Activity screen, int id, final int rows) {
		final ListView list = (ListView) screen.findViewById(id);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
				return list.getAdapter() != null && list.getAdapter().getCount() == rows && list.getChildCount() == rows;
			}
		});
		return list;
	}

	@Test
	public void myTabShowsTheGuestThenTheUserWithEntriesAndLogsOut() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launcher()).setup();
		MainActivity main = controller.get();
		main.findViewById(R.id.id_tab_bottom_my).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, main.findViewById(R.id.lilayoutGuest).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.lilayoutUser).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.logout).getVisibility());
		// tapped again after another tab, the tab shows its one page again
		main.findViewById(R.id.id_tab_bottom_index).performClick();
		main.findViewById(R.id.id_tab_bottom_my).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ViewGroup content = (ViewGroup) main.findViewById(R.id.id_index_content);
		int pages = 0;
		for (int i = 0; i < content.getChildCount(); i++)
			if (content.getChildAt(i).findViewById(R.id.lilayoutGuest) != null)
				pages++;
		assertEquals(1, pages);
		main.findViewById(R.id.btnRegister).performClick();
		assertOpens(RegisterActivity.class, next(main));
		main.findViewById(R.id.mycollect).performClick();
		assertOpens(LoginActivity.class, next(main));
		main.findViewById(R.id.btnLogin).performClick();
		LoginActivity login = start(LoginActivity.class, next(main));
		type(login, R.id.login_tel, TEL);
		type(login, R.id.login_psd, PSW);
		clickAndWait(login, R.id.log_but, "登陆成功!");
		second();
		assertTrue(login.isFinishing());
		controller.pause().resume();

		assertEquals(View.VISIBLE, main.findViewById(R.id.lilayoutUser).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.lilayoutGuest).getVisibility());
		assertEquals("xiaoming", text(main, R.id.nickname_tv));
		assertEquals("王小明", text(main, R.id.tv_name));
		assertEquals(TEL, text(main, R.id.tv_tel));
		assertEquals("北京市东城区", text(main, R.id.tv_addr));
		final ImageView avatar = (ImageView) main.findViewById(R.id.avatar_img);
		final int stub = BitmapFactory.decodeResource(main.getResources(), R.drawable.icon_default_image).getPixel(0, 0);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// the picture the server holds for the user, not the image shown while loading or on failure
				return avatar.getDrawable() instanceof BitmapDrawable
						&& ((BitmapDrawable) avatar.getDrawable()).getBitmap().getPixel(0, 0) != stub;
			}
		});
		int[] entries = { R.id.avatar_img, R.id.lilayoutUser, R.id.account_safe, R.id.rec_addr, R.id.look_order,
				R.id.mycollect, R.id.mycard };
		Class<?>[] screens = { Edit_MyinfoActivity.class, Edit_MyinfoActivity.class, Change_PswActivity.class,
				Edit_RecaddrActivity.class, LookOrderActivity.class, MyCollectActivity.class, MyCardActivity.class };
		for (int i = 0; i < entries.length; i++) {
			main.findViewById(entries[i]).performClick();
			assertOpens(screens[i], next(main));
		}

		assertEquals("成功退出", refusal(main, R.id.logout));
		assertFalse(app().isEnter());
		assertEquals(View.VISIBLE, main.findViewById(R.id.lilayoutGuest).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.lilayoutUser).getVisibility());
		SharedPreferences saved = app().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		assertEquals("", saved.getString("log_tel", null));
		assertEquals("", saved.getString("log_psw", null));
	}

	@Test
	public void loginRefusesMistakesThenSavesTheLoginAndOpensTheMainScreen() {
		LoginActivity login = start(LoginActivity.class, null);
		assertEquals("密码不能为空", refusal(login, R.id.log_but));
		type(login, R.id.login_psd, "654321");
		assertEquals("手机号不能为空", refusal(login, R.id.log_but));
		type(login, R.id.login_tel, "138 0000 0000");
		assertEquals("请输入正确的号码", refusal(login, R.id.log_but));
		type(login, R.id.login_tel, TEL);
		clickAndWait(login, R.id.log_but, "账号或密码错误");
		second();
		assertFalse(login.isFinishing());
		assertFalse(app().isEnter());
		SharedPreferences saved = app().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		assertEquals(null, saved.getString("log_tel", null));

		type(login, R.id.login_psd, PSW);
		clickAndWait(login, R.id.log_but, "登陆成功!");
		assertTrue(app().isEnter());
		assertEquals("xiaoming", app().getuser().getNickName());
		assertEquals(TEL, saved.getString("log_tel", null));
		assertEquals(LhhApi.md5(PSW), saved.getString("log_psw", null));
		second();
		assertOpens(MainActivity.class, next(login));
		assertTrue(login.isFinishing());
	}

	@Test
	public void registerChecksTheFieldsRefusesATakenPhoneAndTheNewUserLogsIn() {
		LoginActivity login = start(LoginActivity.class, null);
		login.findViewById(R.id.toreg_but).performClick();
		RegisterActivity register = start(RegisterActivity.class, next(login));
		String tel = newTel();
		type(register, R.id.reg_tel, tel.substring(1));
		assertEquals("请输入正确的手机号", refusal(register, R.id.reg_but));
		type(register, R.id.reg_tel, tel);
		type(register, R.id.reg_Nickname, "_u" + tel.substring(3));
		assertEquals("昵称为3-12位字母、数字、汉字或下划线", refusal(register, R.id.reg_but));
		type(register, R.id.reg_Nickname, "u" + tel.substring(3));
		type(register, R.id.reg_psd, "12345");
		assertEquals("密码为6-18位字母、数字或下划线", refusal(register, R.id.reg_but));
		type(register, R.id.reg_psd, PSW);
		clickAndWait(register, R.id.reg_but, "注册成功");
		second();
		assertTrue(register.isFinishing());

		RegisterActivity again = start(RegisterActivity.class, null);
		type(again, R.id.reg_tel, tel);
		type(again, R.id.reg_Nickname, "v" + tel.substring(3));
		type(again, R.id.reg_psd, PSW);
		clickAndWait(again, R.id.reg_but, "该手机号已注册");
		second();
		assertFalse(again.isFinishing());

		type(login, R.id.login_tel, tel);
		type(login, R.id.login_psd, PSW);
		clickAndWait(login, R.id.log_but, "登陆成功!");
		assertEquals("u" + tel.substring(3), app().getuser().getNickName());
	}

	@Test
	public void aForgottenPasswordIsSetByPhoneAndLoginTakesTheNewOne() {
		String tel = newUser();
		LoginActivity login = start(LoginActivity.class, null);
		login.findViewById(R.id.tvForgetPassword).performClick();
		Change_PswbytelActivity reset = start(Change_PswbytelActivity.class, next(login));
		type(reset, R.id.cpsw_tel, tel);
		type(reset, R.id.editNewPassword_tel, NEWPSW);
		type(reset, R.id.editConfirmNewPassword_tel, NEWPSW + "4");
		assertEquals("两次输入不一致", refusal(reset, R.id.pswtelconfirm));
		type(reset, R.id.editNewPassword_tel, "abc");
		type(reset, R.id.editConfirmNewPassword_tel, "abc");
		assertEquals("密码为6-18位字母、数字或下划线", refusal(reset, R.id.pswtelconfirm));
		type(reset, R.id.editNewPassword_tel, NEWPSW);
		type(reset, R.id.editConfirmNewPassword_tel, NEWPSW);
		clickAndWait(reset, R.id.pswtelconfirm, "密码重置成功");
		second();
		assertTrue(reset.isFinishing());

		type(login, R.id.login_tel, tel);
		type(login, R.id.login_psd, PSW);
		clickAndWait(login, R.id.log_but, "账号或密码错误");
		type(login, R.id.login_psd, NEWPSW);
		clickAndWait(login, R.id.log_but, "登陆成功!");
	}

	@Test
	public void changePasswordChecksInItsOrderThenTheServerDecides() {
		String tel = newUser();
		login(tel, PSW);
		MainActivity main = start(MainActivity.class, launcher());
		main.findViewById(R.id.id_tab_bottom_my).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(R.id.account_safe).performClick();
		Change_PswActivity change = start(Change_PswActivity.class, next(main));
		assertEquals("新密码不能为空", refusal(change, R.id.confirmpsw));
		type(change, R.id.editNewPassword, NEWPSW);
		type(change, R.id.editConfirmNewPassword, NEWPSW + "4");
		assertEquals("两次输入不一致", refusal(change, R.id.confirmpsw));
		type(change, R.id.editConfirmNewPassword, NEWPSW);
		type(change, R.id.editOldPassword, NEWPSW);
		assertEquals("新旧密码不能相同", refusal(change, R.id.confirmpsw));
		type(change, R.id.editOldPassword, "");
		assertEquals("旧密码不能为空", refusal(change, R.id.confirmpsw));
		type(change, R.id.editOldPassword, "000000");
		clickAndWait(change, R.id.confirmpsw, "原密码错误");
		second();
		assertFalse(change.isFinishing());
		type(change, R.id.editOldPassword, PSW);
		clickAndWait(change, R.id.confirmpsw, "密码修改成功");
		second();
		assertTrue(change.isFinishing());

		login(tel, NEWPSW);
		assertEquals(tel, app().getuser().getPhone());
	}

	@Test
	public void editInfoChecksTheEmailAndEachSaveSendsItsOwnValues() {
		String tel = newUser();
		login(tel, PSW);
		MainActivity main = start(MainActivity.class, launcher());
		main.findViewById(R.id.id_tab_bottom_my).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(R.id.lilayoutUser).performClick();
		Edit_MyinfoActivity edit = start(Edit_MyinfoActivity.class, next(main));
		assertEquals("u" + tel.substring(3), text(edit, R.id.tv_newNickName));
		assertEquals("", text(edit, R.id.tv_newname));
		type(edit, R.id.tv_newname, "张三");
		type(edit, R.id.tv_newaddr, "上海市黄浦区");
		type(edit, R.id.tv_newqq, "12345");
		type(edit, R.id.tv_newmaill, "zhangsan@");
		assertEquals("请输入正确的邮箱", refusal(edit, R.id.btn_updateinfo));
		type(edit, R.id.tv_newmaill, "zs@example.com");
		clickAndWait(edit, R.id.btn_updateinfo, "修改完毕,即将返回");
		assertEquals("张三", app().getuser().getName());
		assertEquals("zs@example.com", app().getuser().getEmail());

		type(edit, R.id.tv_newname, "李四");
		type(edit, R.id.tv_newqq, "67890");
		clickAndWait(edit, R.id.btn_updateinfo, "修改完毕,即将返回");
		assertEquals("李四", app().getuser().getName());
		second();
		assertTrue(edit.isFinishing());

		login(tel, PSW);
		Edit_MyinfoActivity again = start(Edit_MyinfoActivity.class, null);
		assertEquals("李四", text(again, R.id.tv_newname));
		assertEquals("67890", text(again, R.id.tv_newqq));
		assertEquals("zs@example.com", text(again, R.id.tv_newmaill));
		assertEquals("上海市黄浦区", text(again, R.id.tv_newaddr));
		assertEquals("u" + tel.substring(3), text(again, R.id.new_nick_tv));
	}

	@Test
	public void theAvatarIsPickedCroppedUploadedAndShown() throws Exception {
		login(newUser(), PSW);
		Edit_MyinfoActivity edit = start(Edit_MyinfoActivity.class, null);
		edit.findViewById(R.id.new_avatar_img).performClick();
		IntentForResult pick = shadowOf(edit).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		shadowOf(edit).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		IntentForResult crop = shadowOf(edit).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		// the cropper writes its picture to the output it was given
		Uri output = crop.intent.getParcelableExtra("output");
		Bitmap cropped = Bitmap.createBitmap(480, 480, Bitmap.Config.ARGB_8888);
		cropped.eraseColor(Color.BLUE);
		FileOutputStream out = new FileOutputStream(FileUtils.SDPATH + output.getLastPathSegment());
		cropped.compress(Bitmap.CompressFormat.JPEG, 100, out);
		out.close();
		shadowOf(edit).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
		Bitmap shown = ((BitmapDrawable) ((ImageView) edit.findViewById(R.id.new_avatar_img)).getDrawable()).getBitmap();
		assertEquals(480, shown.getWidth());
		int pixel = shown.getPixel(240, 240);
		assertTrue(Color.blue(pixel) > 200 && Color.red(pixel) < 50);
		waitForToast("头像上传成功");
	}

	@Test
	public void addressesAreListedAddedAndSwipedAway() {
		login(newUser(), PSW);
		ActivityController<Edit_RecaddrActivity> controller = Robolectric
				.buildActivity(Edit_RecaddrActivity.class, null).setup();
		Edit_RecaddrActivity addresses = controller.get();
		waitForToast("还没有收货地址");
		listFilled(addresses, R.id.recaddr_slideCutListView, 0);
		addresses.findViewById(R.id.id_top_right_add_button).performClick();
		AddaddrActivity add = start(AddaddrActivity.class, next(addresses));
		assertEquals("姓名不能为空", refusal(add, R.id.btn_addaddrcomit));
		type(add, R.id.consigneeEt, "赵六");
		type(add, R.id.telEt, "1380000000");
		type(add, R.id.detailAddrEt, "北京市海淀区中关村大街1号");
		assertEquals("请输入正确的手机号", refusal(add, R.id.btn_addaddrcomit));
		type(add, R.id.telEt, "13812345678");
		clickAndWait(add, R.id.btn_addaddrcomit, "数据更新成功");
		assertTrue(add.isFinishing());

		controller.pause().resume();
		ListView list = listFilled(addresses, R.id.recaddr_slideCutListView, 1);
		// back on the screen, a layout pass runs before the reload's reply: the shown rows stay until it comes
		controller.pause().resume();
		list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
		assertEquals(1, list.getAdapter().getCount());
		listFilled(addresses, R.id.recaddr_slideCutListView, 1);
		View row = list.getChildAt(0);
		assertEquals("赵六", ((TextView) row.findViewById(R.id.tv_recname)).getText().toString());
		assertEquals("13812345678", ((TextView) row.findViewById(R.id.tv_rectel)).getText().toString());
		float y = row.getTop() + row.getHeight() / 2f, x = list.getWidth() * 0.8f;
		long t = SystemClock.uptimeMillis();
		ShadowToast.reset();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x / 2, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x, y, 0));
		waitForToast("还没有收货地址");
		assertTrue(ShadowToast.showedToast("删除成功"));
		listFilled(addresses, R.id.recaddr_slideCutListView, 0);
	}

	@Test
	public void favouritesAreListedAndATapOpensTheGoods() {
		login(newUser(), PSW);
		MyCollectActivity none = start(MyCollectActivity.class, null);
		final View empty = none.findViewById(R.id.emptycollectView);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return empty.getVisibility() == View.VISIBLE;
			}
		});
		assertEquals(View.GONE, none.findViewById(R.id.mycollect_listview).getVisibility());

		// a favourite, as the goods screen's collect button adds it
		Reply<Reg_retinfo> added = new Reply<Reg_retinfo>();
		LhhApi.addcollect(app(), "" + app().getuser().getId(), "2", "201", "进口香蕉", "g201.png", added);
		added.get();
		MyCollectActivity mine = start(MyCollectActivity.class, null);
		ListView list = listFilled(mine, R.id.mycollect_listview, 1);
		View row = list.getChildAt(0);
		assertEquals("进口香蕉", ((TextView) row.findViewById(R.id.collectgoodsname)).getText().toString());
		list.performItemClick(row, 0, 0);
		final TransparentActivity wait = start(TransparentActivity.class, next(mine));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return wait.isFinishing();
			}
		});
		Intent goods = next(wait);
		assertOpens(GoodsActivity.class, goods);
		assertEquals(2, goods.getIntExtra("flag", 0));
		assertEquals(201, ((Goodsinfo) goods.getSerializableExtra("data")).getId());
		assertEquals("进口香蕉", ((Goodsinfo) goods.getSerializableExtra("data")).getName());

		// a goods the server no longer has: the waiting screen says so and closes
		ShadowToast.reset();
		final TransparentActivity gone = start(TransparentActivity.class,
				new Intent().putExtra("flag", 2).putExtra("goodsId", 999L));
		waitForToast("商品已经下架");
		assertTrue(gone.isFinishing());
		assertEquals(null, next(gone));
	}
}
