/*
 * Stand-in for the app's shop server at the fixed address http://203.0.113.10/hqbxs/, reached only through
 * the proxy setting (ShopServer on 127.0.0.1). This file is its state, seeded from stubs/server/seed.json
 * and held in memory, and the work of every APPs_*.do call of LhhApi and UploadApi. JSON keys are the
 * field names the app's entity classes read (odd spellings kept: lcoation, replayCount).
 */
package shopserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

/**
 * Holds users, shops, goods, carts, orders, remarks and forum posts in memory, filled once by load
 * from a JSON file through Gson, and answers each named call in call, which reads form fields with
 * p, queries or changes the lists and returns a JsonObject with code and info plus any data key;
 * an unknown name throws. New users, cart rows, addresses, posts, replies and order numbers draw
 * on the shared counter seq. Orders change state only by fixed steps (cancel 1 to 2, receipt 4 to
 * 5, review 5 to 6), and a review recomputes the goods' remark count and favour rate. file,
 * detailPage and call are synchronized.
 */
class Shop {

	static class User {
		long id;
		String phone = "", password = "", nickName = "", name = "", email = "", location = "", qq = "", image = "",
				accountId = "";
	}

	static class Store {
		long id;
		String accountId = "", shopName = "", image = "", lcoation = "", phone = "";
		double longitude, latitude;
	}

	static class Goods {
		long id;
		int flag;
		String name = "", description = "", image = "", image2 = "", image3 = "", image4 = "", image5 = "",
				detail = "";
		int categoryId;
		float currentPrice, originalPrice;
		long saleCount;
		String accountId = "";
		float favorRate;
		long remarkCount;
		String shopName = "";
	}

	static class Banner {
		String image = "", link = "";
		int flag;
		long goodsId;
	}

	static class Address {
		long id, customerId;
		String name = "", phone = "", location = "";
	}

	static class Collect {
		long customerId;
		int flag;
		long collectId;
		String name = "", image = "";
	}

	static class CartItem {
		long id, customerId, goodId;
		String goodsName = "", image = "";
		float price;
		int goodsCount, flag;
	}

	static class Order {
		String orderNumber = "";
		long customerId;
		int state, count;
		float totalPrice;
		String name = "", phone = "", location = "";
		List<Item> goodsorder = new ArrayList<Item>();
	}

	/** One goods line of an order; id is the goods id. */
	static class Item {
		long id;
		int flag;
		String goodsName = "", image = "";
		int goodsCount;
		float price;
		String orderTime = "", orderNumber = "";
	}

	static class Remark {
		long goodsId;
		int flag, level;
		String accountId = "", content = "", remarkTime = "";
	}

	static class Post {
		long id;
		String title = "", content = "", accountId = "", publishTime = "", stringtime = "";
		int replayCount;
		String image = "", image2 = "", image3 = "", image4 = "", image5 = "";
	}

	/** A first-level reply (replyId 0) or a second-level one (replyId = the first-level reply's id). */
	static class Reply {
		long id, cardId, replyId;
		int flag;
		String accountId = "", content = "", headimage = "", stringReplyTime = "";
	}

	static class Upload {
		final String field, fileName;
		final byte[] data;

		Upload(String field, String fileName, byte[] data) {
			this.field = field;
			this.fileName = fileName;
			this.data = data;
		}
	}

	static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

	// the seed (seed.json has these keys)
	/** The app version the server calls current; another value brings up the update dialog. */
	String version;
	List<User> users = new ArrayList<User>();
	List<Store> shops = new ArrayList<Store>();
	List<Goods> goods = new ArrayList<Goods>();
	List<Banner> banners = new ArrayList<Banner>();
	List<Address> addresses = new ArrayList<Address>();
	List<Collect> collects = new ArrayList<Collect>();
	List<CartItem> carts = new ArrayList<CartItem>();
	List<Order> orders = new ArrayList<Order>();
	List<Remark> remarks = new ArrayList<Remark>();
	List<Post> posts = new ArrayList<Post>();
	List<Reply> firstreplies = new ArrayList<Reply>();
	List<Reply> secondreplies = new ArrayList<Reply>();

	/** Next id of any new row; seeded ids stay below it. */
	transient long seq = 1000;
	/** "folder/name" of uploaded files. */
	transient Map<String, byte[]> uploads = new HashMap<String, byte[]>();
	/** "folder/name" of the image names the data holds without a file: served as a solid PNG. */
	transient Set<String> placeholders = new HashSet<String>();

	static Shop load(String file) throws IOException {
		Reader in = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8);
		Shop shop = GSON.fromJson(in, Shop.class);
		in.close();
		for (User u : shop.users) {
			shop.placeholders.add("customer/" + u.image);
		}
		for (Store s : shop.shops) {
			shop.placeholders.add("merchant/" + s.image);
		}
		for (Banner b : shop.banners) {
			shop.placeholders.add("lbt/" + b.image);
		}
		for (Goods g : shop.goods) {
			for (String name : new String[] { g.image, g.image2, g.image3, g.image4, g.image5 }) {
				shop.placeholders.add("goods/" + name);
				shop.placeholders.add("collect/" + name);
				shop.placeholders.add("goods_order/" + name);
			}
			shop.rate(g);
		}
		for (Order d : shop.orders) {
			for (Item t : d.goodsorder) {
				t.orderNumber = d.orderNumber;
			}
		}
		for (Post c : shop.posts) {
			for (String name : new String[] { c.image, c.image2, c.image3, c.image4, c.image5 }) {
				shop.placeholders.add("card/" + name);
			}
		}
		return shop;
	}

	/** Bytes of upload/{folder}/{name}, or null. */
	synchronized byte[] file(String file) {
		byte[] data = uploads.get(file);
		if (data == null && placeholders.contains(file) && !file.endsWith("/")) {
			data = ShopServer.png((file.hashCode() & 0x7f7f7f) + 0x404040);
		}
		return data;
	}

	synchronized String detailPage(String flag, String goodsId) {
		Goods g = goods(num(flag), num(goodsId));
		return "<html><head><meta charset=\"UTF-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>"
				+ g.name + "</title></head><body><h3>" + g.name + "</h3><p>" + g.description + "</p>" + g.detail
				+ "</body></html>";
	}

	/** The reply of APPs_{name}: a JSON object with code and info. */
	synchronized JsonObject call(String name, Map<String, List<String>> f, List<Upload> files)
			throws FileNotFoundException {
		if (name.equals("APPs_Register.do")) {
			String tel = p(f, "reg_tel").trim(), nick = p(f, "reg_nickName").trim();
			if (userByPhone(tel) != null) {
				return reply("2", "该手机号已注册");
			}
			for (User u : users) {
				if (!nick.isEmpty() && (nick.equals(u.nickName) || nick.equals(u.accountId))) {
					return reply("3", "该昵称已被使用");
				}
			}
			User u = new User();
			u.id = seq++;
			u.phone = tel;
			u.password = p(f, "reg_psw");
			u.nickName = nick;
			u.accountId = nick.isEmpty() ? "user" + u.id : nick;
			u.image = u.id + ".JPEG";
			placeholders.add("customer/" + u.image);
			users.add(u);
			return reply("1", "注册成功");
		}
		if (name.equals("APPs_Login.do")) {
			User u = userByPhone(p(f, "log_tel"));
			if (u == null || !u.password.equals(p(f, "log_psw"))) {
				return with(reply("2", "账号或密码错误"), "user", new JsonObject());
			}
			return with(reply("1", "登陆成功"), "user", u);
		}
		if (name.equals("APPs_updateinfo.do")) {
			User u = user(p(f, "id"));
			if (!p(f, "up_nickname").trim().isEmpty()) {
				u.nickName = p(f, "up_nickname").trim();
			}
			u.name = p(f, "up_name");
			u.location = p(f, "up_addr");
			u.email = p(f, "up_mail");
			u.qq = p(f, "up_qq");
			return reply("1", "修改成功");
		}
		if (name.equals("APPs_ModifyPassword.do")) {
			User u = user(p(f, "reg_id"));
			if (u == null || !u.password.equals(p(f, "reg_oldPsw"))) {
				return reply("0", "原密码错误");
			}
			u.password = p(f, "reg_psw");
			return reply("1", "密码修改成功");
		}
		if (name.equals("APPs_ForgetPassword.do")) {
			User u = userByPhone(p(f, "reg_tel"));
			if (u == null) {
				return reply("0", "该手机号未注册");
			}
			u.password = p(f, "reg_psw");
			return reply("1", "密码重置成功");
		}
		if (name.equals("APPs_upload.do")) {
			// the avatar arrives as "<user id>.JPEG", the image name each user has
			uploads.put("customer/" + files.get(0).fileName, files.get(0).data);
			return reply("1", "头像上传成功");
		}
		if (name.equals("APPs_lbt.do")) {
			return with(reply("1", ""), "lbt", banners);
		}
		if (name.equals("APPs_version.do")) {
			return reply("1", version);
		}
		if (name.equals("APPs_getnearstorelist.do")) {
			final double lon = dbl(p(f, "longitude")), lat = dbl(p(f, "latitude"));
			List<Store> near = new ArrayList<Store>(shops);
			Collections.sort(near, new Comparator<Store>() {
				@Override
				public int compare(Store a, Store b) {
					return Double.compare(distance(a, lon, lat), distance(b, lon, lat));
				}
			});
			JsonArray list = new JsonArray();
			for (Store s : near) {
				JsonObject o = GSON.toJsonTree(s).getAsJsonObject();
				o.addProperty("distance", Math.round(distance(s, lon, lat)));
				list.add(o);
			}
			return with(reply("1", ""), "nearstore", list);
		}
		if (name.equals("APPs_getgoodslist.do")) {
			return goodsList(2, num(p(f, "categoryId")), null);
		}
		if (name.equals("APPs_getstoregoodslist.do")) {
			return goodsList(1, num(p(f, "categoryId")), p(f, "accountId"));
		}
		if (name.equals("APPs_getdailygoodslist.do")) {
			return goodsList(3, -1, null);
		}
		if (name.equals("APPs_getnearstoregoods.do")) {
			// store goods whose name or description holds the keyword, nearest shop first
			final double lon = dbl(p(f, "longitude")), lat = dbl(p(f, "latitude"));
			String keyword = p(f, "keyword").trim();
			List<Goods> found = new ArrayList<Goods>();
			for (Goods g : goods) {
				if (g.flag == 1 && (g.name.contains(keyword) || g.description.contains(keyword))) {
					found.add(g);
				}
			}
			Collections.sort(found, new Comparator<Goods>() {
				@Override
				public int compare(Goods a, Goods b) {
					return Double.compare(distance(a, lon, lat), distance(b, lon, lat));
				}
			});
			JsonArray list = new JsonArray();
			for (Goods g : found) {
				JsonObject o = GSON.toJsonTree(g).getAsJsonObject();
				o.addProperty("distance", Math.round(distance(g, lon, lat)));
				list.add(o);
			}
			return with(reply("1", ""), "goodsinfo", list);
		}
		if (name.equals("APPs_getjumpgoods.do")) {
			Goods g = goods(num(p(f, "flag")), num(p(f, "goodsId")));
			return g == null ? reply("0", "商品不存在") : with(reply("1", ""), "goodsinfo", g);
		}
		if (name.equals("APPs_getgoodsremarklist.do")) {
			List<Remark> list = remarks(num(p(f, "goodsId")), (int) num(p(f, "flag")));
			return with(list.isEmpty() ? reply("2", "暂无评论") : reply("1", ""), "goodsremarkinfo", list);
		}
		if (name.equals("APPs_checkgoodscollect.do")) {
			return collect(f) != null ? reply("1", "已收藏") : reply("0", "未收藏");
		}
		if (name.equals("APPs_checkCollectExist.do")) {
			if (collect(f) != null) {
				return reply("1", "已收藏");
			}
			Collect c = new Collect();
			c.customerId = num(p(f, "reg_id"));
			c.flag = (int) num(p(f, "reg_flag"));
			c.collectId = num(p(f, "reg_collectId"));
			c.name = p(f, "name");
			c.image = p(f, "image");
			collects.add(c);
			return reply("1", "收藏成功");
		}
		if (name.equals("APPs_removeCollect.do")) {
			collects.remove(collect(f));
			return reply("1", "已取消收藏");
		}
		if (name.equals("APPs_getCollectList.do")) {
			List<Collect> list = new ArrayList<Collect>();
			for (Collect c : collects) {
				if (c.customerId == num(p(f, "reg_id"))) {
					list.add(c);
				}
			}
			return with(reply("1", ""), "collectlist", list);
		}
		if (name.equals("APPs_insertcart.do")) {
			// the same goods again adds to the count of its row
			long customerId = num(p(f, "customerId")), goodId = num(p(f, "goodId"));
			int flag = (int) num(p(f, "flag")), count = (int) num(p(f, "goodsCount"));
			for (CartItem c : carts) {
				if (c.customerId == customerId && c.goodId == goodId && c.flag == flag) {
					c.goodsCount += count;
					return reply("1", "加入购物车成功");
				}
			}
			CartItem c = new CartItem();
			c.id = seq++;
			c.customerId = customerId;
			c.goodId = goodId;
			c.flag = flag;
			c.goodsCount = count;
			c.goodsName = p(f, "goodsName");
			c.image = p(f, "image");
			c.price = Float.parseFloat(p(f, "price"));
			carts.add(c);
			return reply("1", "加入购物车成功");
		}
		if (name.equals("APPs_getcartlist.do")) {
			List<CartItem> list = new ArrayList<CartItem>();
			for (CartItem c : carts) {
				if (c.customerId == num(p(f, "customerId"))) {
					list.add(c);
				}
			}
			return with(reply("1", ""), "cartinfo", list);
		}
		if (name.equals("APPs_removecartitem.do")) {
			for (CartItem c : carts) {
				if (c.id == num(p(f, "id"))) {
					carts.remove(c);
					return reply("1", "删除成功");
				}
			}
			return reply("0", "商品不在购物车中");
		}
		if (name.equals("APPs_getuseraddrlist.do")) {
			List<Address> list = new ArrayList<Address>();
			for (Address a : addresses) {
				if (a.customerId == num(p(f, "customerId"))) {
					list.add(a);
				}
			}
			return with(reply("1", ""), "customerLocationinfo", list);
		}
		if (name.equals("APPs_addaddr.do")) {
			Address a = new Address();
			a.id = seq++;
			a.customerId = num(p(f, "customerId"));
			a.name = p(f, "name");
			a.phone = p(f, "phone");
			a.location = p(f, "location");
			addresses.add(a);
			return reply("1", "添加成功");
		}
		if (name.equals("APPs_removeaddritem.do")) {
			for (Address a : addresses) {
				if (a.id == num(p(f, "id"))) {
					addresses.remove(a);
					return reply("1", "删除成功");
				}
			}
			return reply("0", "地址不存在");
		}
		if (name.equals("APPs_getforumlist.do")) {
			List<Post> list = new ArrayList<Post>(posts);
			Collections.reverse(list);
			return with(reply("1", ""), "cardinfo", list);
		}
		if (name.equals("APPs_getpublishcard.do") || name.equals("APPs_getreplycard.do")) {
			// posts of the accountId, or posts it replied to; newest first
			String account = p(f, "accountId");
			List<Post> list = new ArrayList<Post>();
			for (int i = posts.size() - 1; i >= 0; i--) {
				Post c = posts.get(i);
				if (name.equals("APPs_getpublishcard.do") ? c.accountId.equals(account) : repliedBy(c, account)) {
					list.add(c);
				}
			}
			return with(list.isEmpty() ? reply("2", "暂无帖子") : reply("1", ""), "cardinfo", list);
		}
		if (name.equals("APPs_getcardtotal.do")) {
			Post c = post(p(f, "id"));
			List<Reply> first = new ArrayList<Reply>(), second = new ArrayList<Reply>();
			for (Reply r : firstreplies) {
				if (r.cardId == c.id) {
					first.add(r);
				}
			}
			for (Reply r : secondreplies) {
				if (r.cardId == c.id) {
					second.add(r);
				}
			}
			JsonObject o = with(reply("1", ""), "cardfirstreplyinfo", first);
			with(o, "cardsecondreplyinfo", second);
			with(o, "cardinfo", c).addProperty("louzhuimg", userByAccount(c.accountId).image);
			return o;
		}
		if (name.equals("APPs_getfirstreplytotal.do")) {
			Reply first = null;
			List<Reply> second = new ArrayList<Reply>();
			for (Reply r : firstreplies) {
				if (r.id == num(p(f, "id"))) {
					first = r;
				}
			}
			for (Reply r : secondreplies) {
				if (r.replyId == first.id) {
					second.add(r);
				}
			}
			return with(with(reply("1", ""), "cardsecondreplyinfo", second), "cardfirstreplyinfo", first);
		}
		if (name.equals("APPs_insertfirstreply.do") || name.equals("APPs_insertsecondreply.do")) {
			boolean second = name.equals("APPs_insertsecondreply.do");
			Post c = post(p(f, "cardId"));
			Reply r = new Reply();
			r.replyId = second ? num(p(f, "replyId")) : 0;
			r.id = seq++;
			r.cardId = c.id;
			r.accountId = p(f, "accountId");
			r.content = p(f, "content");
			r.headimage = p(f, "headimage");
			r.stringReplyTime = now("yyyy-MM-dd HH:mm", null);
			r.flag = r.accountId.equals(c.accountId) ? 1 : 0;
			(second ? secondreplies : firstreplies).add(r);
			c.replayCount++;
			return reply("1", "回复成功");
		}
		if (name.equals("APPs_pubwithoutpic.do") || name.equals("APPs_publish.do")) {
			Post c = new Post();
			c.id = seq++;
			c.title = p(f, "title");
			c.content = p(f, "content");
			c.accountId = p(f, "accountId");
			c.publishTime = now("yyyy-MM-dd HH:mm", null);
			c.stringtime = c.publishTime;
			// every picture arrives with the same file name: each gets its own, in order
			String[] names = new String[5];
			for (int i = 0; i < 5; i++) {
				names[i] = i < files.size() ? c.id + "_" + (i + 1) + ".JPEG" : "";
				if (i < files.size()) {
					uploads.put("card/" + names[i], files.get(i).data);
				}
			}
			c.image = names[0];
			c.image2 = names[1];
			c.image3 = names[2];
			c.image4 = names[3];
			c.image5 = names[4];
			posts.add(c);
			return reply("1", "发表成功");
		}
		if (name.equals("APPs_confirmorderbuy.do")) {
			return order(f);
		}
		if (name.equals("APPs_getorderlist.do")) {
			User u = userByAccount(p(f, "accountId"));
			List<Order> list = new ArrayList<Order>();
			for (int i = orders.size() - 1; i >= 0; i--) {
				if (orders.get(i).customerId == u.id) {
					list.add(orders.get(i));
				}
			}
			return with(reply("1", ""), "goodsordersingle", list);
		}
		if (name.equals("APPs_getordernumlist.do")) {
			// num1..num6: how many orders of the accountId stand in states 1..6
			User u = userByAccount(p(f, "accountId"));
			JsonObject o = reply("1", "");
			for (int state = 1; state <= 6; state++) {
				int n = 0;
				for (Order d : orders) {
					if (d.customerId == u.id && d.state == state) {
						n++;
					}
				}
				o.addProperty("num" + state, n);
			}
			return o;
		}
		if (name.equals("APPs_getgoodsorderdetail.do")) {
			JsonObject o = GSON.toJsonTree(order(p(f, "ordernumber"))).getAsJsonObject();
			o.addProperty("code", "1");
			o.addProperty("info", "");
			return o;
		}
		if (name.equals("APPs_canclegoodsorder.do")) {
			return move(p(f, "ordernumber"), 1, 2, "订单已取消");
		}
		if (name.equals("APPs_confirmreceive.do")) {
			return move(p(f, "ordernumber"), 4, 5, "已确认收货");
		}
		if (name.equals("APPs_removegoodsorder.do")) {
			Order d = order(p(f, "ordernumber"));
			if (d.state != 5 && d.state != 6) {
				return reply("0", "当前订单不能删除");
			}
			orders.remove(d);
			return reply("1", "订单已删除");
		}
		if (name.equals("APPs_publishgoodsremark.do")) {
			return review(f);
		}
		throw new FileNotFoundException("no such call: " + name);
	}

	/** confirmorderbuy: one order per call, in state 1, with its goods lines and the delivery address. */
	private JsonObject order(Map<String, List<String>> f) {
		List<String> names = l(f, "goodsName");
		Order d = new Order();
		d.orderNumber = now("yyyyMMdd", null) + seq++;
		d.customerId = num(p(f, "customerId"));
		d.state = 1;
		d.name = p(f, "name");
		d.phone = p(f, "phone");
		d.location = p(f, "location");
		for (int i = 0; i < names.size(); i++) {
			Item t = new Item();
			t.id = num(at(l(f, "goodid"), i));
			t.flag = (int) num(at(l(f, "flag"), i));
			t.goodsName = names.get(i);
			t.image = at(l(f, "image"), i);
			t.goodsCount = (int) num(at(l(f, "goodsCount"), i));
			t.price = Float.parseFloat(at(l(f, "price"), i));
			t.orderTime = now("yyyy-MM-dd'T'HH:mm:ss'Z'", TimeZone.getTimeZone("UTC"));
			t.orderNumber = d.orderNumber;
			d.goodsorder.add(t);
			d.count += t.goodsCount;
			d.totalPrice = Math.round((d.totalPrice + t.price * t.goodsCount) * 100) / 100f;
		}
		orders.add(d);
		return reply("1", "下单成功");
	}

	/** postorderremark: one remark per line; the orders named go from 5 to 6. */
	private JsonObject review(Map<String, List<String>> f) {
		List<String> ids = l(f, "goodsId");
		for (int i = 0; i < ids.size(); i++) {
			if (order(at(l(f, "orderNumber"), i)).state != 5) {
				return reply("0", "当前订单不能评价");
			}
		}
		for (int i = 0; i < ids.size(); i++) {
			Remark r = new Remark();
			r.goodsId = num(ids.get(i));
			r.flag = (int) num(at(l(f, "flag"), i));
			r.accountId = at(l(f, "accountId"), i);
			r.content = at(l(f, "content"), i);
			r.level = Math.max(1, Math.min(5, Math.round(Float.parseFloat(at(l(f, "level"), i)))));
			r.remarkTime = now("yyyy-MM-dd HH:mm", null);
			remarks.add(r);
			order(at(l(f, "orderNumber"), i)).state = 6;
			rate(goods(r.flag, r.goodsId));
		}
		return reply("1", "评价成功");
	}

	private JsonObject move(String orderNumber, int from, int to, String done) {
		Order d = order(orderNumber);
		if (d.state != from) {
			return reply("0", "订单状态不允许此操作");
		}
		d.state = to;
		return reply("1", done);
	}

	private JsonObject goodsList(int flag, long categoryId, String accountId) {
		List<Goods> list = new ArrayList<Goods>();
		for (Goods g : goods) {
			if (g.flag == flag && (categoryId < 0 || g.categoryId == categoryId)
					&& (accountId == null || g.accountId.equals(accountId))) {
				list.add(g);
			}
		}
		return with(reply("1", ""), "goodsinfo", list);
	}

	/** remarkCount and favorRate (the percentage of level 4-5 remarks) from the remarks. */
	private void rate(Goods g) {
		List<Remark> list = remarks(g.id, g.flag);
		int good = 0;
		for (Remark r : list) {
			if (r.level >= 4) {
				good++;
			}
		}
		g.remarkCount = list.size();
		g.favorRate = list.isEmpty() ? 0 : Math.round(good * 100f / list.size());
	}

	private List<Remark> remarks(long goodsId, int flag) {
		List<Remark> list = new ArrayList<Remark>();
		for (int i = remarks.size() - 1; i >= 0; i--) {
			if (remarks.get(i).goodsId == goodsId && remarks.get(i).flag == flag) {
				list.add(remarks.get(i));
			}
		}
		return list;
	}

	private boolean repliedBy(Post c, String account) {
		List<Reply> all = new ArrayList<Reply>(firstreplies);
		all.addAll(secondreplies);
		for (Reply r : all) {
			if (r.cardId == c.id && r.accountId.equals(account)) {
				return true;
			}
		}
		return false;
	}

	private Collect collect(Map<String, List<String>> f) {
		for (Collect c : collects) {
			if (c.customerId == num(p(f, "reg_id")) && c.flag == num(p(f, "reg_flag"))
					&& c.collectId == num(p(f, "reg_collectId"))) {
				return c;
			}
		}
		return null;
	}

	private User user(String id) {
		for (User u : users) {
			if (String.valueOf(u.id).equals(id.trim())) {
				return u;
			}
		}
		return null;
	}

	private User userByPhone(String phone) {
		for (User u : users) {
			if (u.phone.equals(phone.trim())) {
				return u;
			}
		}
		return null;
	}

	private User userByAccount(String accountId) {
		for (User u : users) {
			if (u.accountId.equals(accountId)) {
				return u;
			}
		}
		return null;
	}

	private Goods goods(long flag, long id) {
		for (Goods g : goods) {
			if (g.flag == flag && g.id == id) {
				return g;
			}
		}
		return null;
	}

	private Post post(String id) {
		for (Post c : posts) {
			if (String.valueOf(c.id).equals(id.trim())) {
				return c;
			}
		}
		return null;
	}

	private Order order(String orderNumber) {
		for (Order d : orders) {
			if (d.orderNumber.equals(orderNumber)) {
				return d;
			}
		}
		return null;
	}

	/** Metres from (lon, lat) to the shop (haversine). */
	private static double distance(Store s, double lon, double lat) {
		double dLat = Math.toRadians(s.latitude - lat), dLon = Math.toRadians(s.longitude - lon);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat))
				* Math.cos(Math.toRadians(s.latitude)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(a));
	}

	private double distance(Goods g, double lon, double lat) {
		for (Store s : shops) {
			if (s.accountId.equals(g.accountId)) {
				return distance(s, lon, lat);
			}
		}
		return Double.MAX_VALUE;
	}

	static JsonObject reply(String code, String info) {
		JsonObject o = new JsonObject();
		o.addProperty("code", code);
		o.addProperty("info", info);
		return o;
	}

	static JsonObject with(JsonObject o, String key, Object value) {
		o.add(key, GSON.toJsonTree(value));
		return o;
	}

	/** The first value of a form field, "" when absent. */
	static String p(Map<String, List<String>> f, String key) {
		return at(l(f, key), 0);
	}

	private static List<String> l(Map<String, List<String>> f, String key) {
		List<String> values = f.get(key);
		return values == null ? new ArrayList<String>() : values;
	}

	private static String at(List<String> values, int i) {
		return i < values.size() ? values.get(i) : "";
	}

	private static long num(String s) {
		return s.trim().isEmpty() ? 0 : Long.parseLong(s.trim());
	}

	private static double dbl(String s) {
		return s.trim().isEmpty() ? 0 : Double.parseDouble(s.trim());
	}

	private static String now(String pattern, TimeZone zone) {
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		if (zone != null) {
			format.setTimeZone(zone);
		}
		return format.format(new Date());
	}
}
