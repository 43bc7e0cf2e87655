/*
 * Builds and sends POST requests for accounts, forum posts, goods, cart, addresses, orders, stores
 * and favourites through one shared Volley queue. Each public method fills a string map of form
 * fields, picks an endpoint on a fixed host, captures the Gson target type with a TypeToken, and
 * wraps these in PostObjectRequest or PostSlientRequest with the caller's listener. It may then
 * set caching, and it hands the request to addRequest, which tags it with the Context. Results
 * arrive asynchronously through ResponseListener, and no method returns a value. md5 turns
 * passwords into lowercase hex before they are put in the map.
 */
package dyy.volley.api;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;

import dyy.volley.entity.Card;
import dyy.volley.entity.CardFirstreplytotal;
import dyy.volley.entity.Cardtotal;
import dyy.volley.entity.Cart;
import dyy.volley.entity.Collect;
import dyy.volley.entity.Customer;
import dyy.volley.entity.CustomerLocation;
import dyy.volley.entity.Goods;
import dyy.volley.entity.GoodsOrderAll;
import dyy.volley.entity.GoodsOrderDetail;
import dyy.volley.entity.GoodsRemark;
import dyy.volley.entity.Goodsjump;
import dyy.volley.entity.LBT;
import dyy.volley.entity.NearStore;
import dyy.volley.entity.Ordernumlist;
import dyy.volley.entity.Reg_retinfo;
import dyy.volley.network.PostObjectRequest;
import dyy.volley.network.PostSlientRequest;
import dyy.volley.network.ResponseListener;
import dyy.volley.network.VolleyUtil;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LhhApi {


    /**
     * Every request built below is sent from here. A null tag leaves the request untagged. Methods
     * in this class always pass their Context, so all requests for one Context can be dropped
     * together with the queue's cancelAll(tag). Volley's queue reads shouldCache() when a request
     * is added, so setShouldCache has to be called before this method, as every caller here does.
     */
    public static void addRequest(Request<?> request, Object tag) {
        if (tag != null) {
            request.setTag(tag);
        }
        VolleyUtil.getRequestQueue().add(request);
    }

    //md5加密
    public static String md5(String string) {
        byte[] hash;
        try {
            // Hashes the UTF-8 bytes of the input; a null string throws NullPointerException at
            // getBytes. Both checked exceptions are rethrown as RuntimeException, so callers need
            // no try block.
            hash = MessageDigest.getInstance("MD5").digest(
                    string.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("Huh, MD5 should be supported?", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Huh, UTF-8 should be supported?", e);
        }
        // Each of the 16 digest bytes becomes exactly two hex digits, giving 32 lowercase
        // characters, so the builder is sized at hash.length * 2.
        StringBuilder hex = new StringBuilder(hash.length * 2);
        for (byte b : hash) {
            // b & 0xFF maps the signed byte to 0..255. For b = -1 it gives 255, printed "ff",
            // where Integer.toHexString(-1) would print "ffffffff". Values below 0x10 print as one
            // digit, so a 0 is added first: 0x0A becomes "0a", not "a", which keeps every byte two
            // characters wide.
            if ((b & 0xFF) < 0x10)
                hex.append("0");
            hex.append(Integer.toHexString(b & 0xFF));
        }
        return hex.toString();
    }


    // app用户注册接口
    public static void postObjectregister(Context context, String tel, String psw, String nickName, ResponseListener listener) {
        // 请求参数
        Map<String, String> param = new HashMap<>();
        // reg_tel, reg_psw and reg_nickName are the form field names in the POST body; tel and
        // nickName are sent as given.
        param.put("reg_tel", tel);
        // Only the password is transformed, and its md5 hex is sent instead of the plain text.
        // postObjectlogin, modifyPassword and modifyPasswordbytel hash the same way.
        param.put("reg_psw", md5(psw));
        param.put("reg_nickName", nickName);
        // 请求地址
        String url = "http://203.0.113.10/hqbxs/APPs_Register.do";

        // 解析数据的Type
        Type type = new TypeToken<Reg_retinfo>() {
        }.getType();

        // 请求
        Request<?> request = new PostObjectRequest<Reg_retinfo>(context, url, param, type,
                listener);

        // The anonymous TypeToken subclass keeps Reg_retinfo available as a runtime Type despite
        // erasure, and the request uses it to parse the reply for listener. There is no
        // setShouldCache call, so Volley's default of caching applies.
        addRequest(request, context);
    }

    // app用户登录接口
    public static void postObjectlogin(Context context, String tel, String psw, ResponseListener listener) {
        // 请求参数
        Map<String, String> param = new HashMap<>();
        // Uses the same log_ keys and endpoint as postautologin, but here the password is
        // md5-hashed before it is sent.
        param.put("log_tel", tel);
        param.put("log_psw", md5(psw));
        // 请求地址
        String url = "http://203.0.113.10/hqbxs/APPs_Login.do";

        // 解析数据的Type
        Type type = new TypeToken<Customer>() {
        }.getType();

        // 请求
        Request<?> request = new PostObjectRequest<Customer>(context, url, param, type,
                listener);
        // Caching is off, so every login reaches the server instead of being answered from
        // Volley's cache.
        request.setShouldCache(false);

        addRequest(request, context);
    }

    // app用户自动登录接口
    public static void postautologin(Context context, String tel, String psw, ResponseListener listener) {
        // 请求参数
        Map<String, String> param = new HashMap<>();
        param.put("log_tel", tel);
        // psw goes in unchanged with no md5 call, even though the endpoint and keys match
        // postObjectlogin, so the caller must pass exactly the value the server is to receive.
        param.put("log_psw", psw);
        // 请求地址
        String url = "http://203.0.113.10/hqbxs/APPs_Login.do";

        // 解析数据的Type
        Type type = new TypeToken<Customer>() {
        }.getType();

        // 请求
        Request<?> request = new PostSlientRequest<Customer>(context, url, param, type,
                listener);
        // Uses PostSlientRequest instead of PostObjectRequest, with caching off like the manual
        // login.
        request.setShouldCache(false);

        addRequest(request, context);
    }

    // app修改用户信息接口
    public static void postObjectupdateinfo(Context context, List<String> info, ResponseListener listener) {
        // 请求参数
        Map<String, String> param = new HashMap<>();
        // info is read by position and needs at least six entries, or get throws
        // IndexOutOfBoundsException before anything is sent. Index 5 is the record id; 0 to 4 are
        // nickname, name, address, mail and QQ.
        param.put("id", info.get(5));
        param.put("up_nickname", info.get(0));
        param.put("up_name", info.get(1));
        param.put("up_addr", info.get(2));
        param.put("up_mail", info.get(3));
        param.put("up_qq", info.get(4));
        Log.v("dyy", "======param=====" + param.get("up_name"));
        // 请求地址
        String url = "http://203.0.113.10/hqbxs/APPs_updateinfo.do";

        // 解析数据的Type
        Type type = new TypeToken<Reg_retinfo>() {
        }.getType();

        // 请求
        Request<?> request = new PostObjectRequest<Reg_retinfo>(context, url, param, type,
                listener);

        // The reply is parsed as Reg_retinfo, and caching stays at Volley's default.
        addRequest(request, context);
    }

    // 获取轮播图图片路径
    public static void postObjectlbt(Context context, ResponseListener listener) {
        // 请求参数
        Map<String, String> param = new HashMap<>();

        // 请求地址
        String url = "http://203.0.113.10/hqbxs/APPs_lbt.do";

        // 解析数据的Type
        Type type = new TypeToken<LBT>() {
        }.getType();

        // 请求
        Request<?> request = new PostObjectRequest<LBT>(context, url, param, type,
                listener);
        // The map stays empty, so the POST carries no form fields. Caching is off, so the
        // slideshow image paths are fetched fresh each time.
        request.setShouldCache(false);
        addRequest(request, context);
    }

    // 发表不带图片的帖子
    public static void publishwithoutpic(Context context, String title, String content, String accountId, ResponseListener listener) {
        // 请求参数
        Map<String, String> param = new HashMap<>();

        // Only text fields are sent: title, content and the author's accountId, with no image
        // data.
        param.put("title", title);
        param.put("content", content);
        param.put("accountId", accountId);

        // 请求地址
        String url = "http://203.0.113.10/hqbxs/APPs_pubwithoutpic.do";

        // 解析数据的Type
        Type type = new TypeToken<Reg_retinfo>() {
        }.getType();

        // 请求
        Request<?> request = new PostObjectRequest<Reg_retinfo>(context, url, param, type,
                listener);
        // Caching is off for this post, so each call is sent to the server.
        request.setShouldCache(false);
        addRequest(request, context);
    }

    // 获取帖子列表
    public static void getforumlist(Context context, ResponseListener listener) {
        // 请求参数
        Map<String, String> param = new HashMap<>();

        // 请求地址
        String url = "http://203.0.113.10/hqbxs/APPs_getforumlist.do";

        // 解析数据的Type
        Type type = new TypeToken<Card>() {
        }.getType();

        // 请求
        Request<?> request = new PostObjectRequest<Card>(context, url, param, type,
                listener);
        // Sends no parameters. Caching is switched on explicitly, which matches Volley's default.
        request.setShouldCache(true);

        addRequest(request, context);
    }

    // 获取发表的帖子列表
    public static void getpublishcard(Context context, String accountId, ResponseListener listener) {
        // 请求参数
        Map<String, String> param = new HashMap<>();
        // Uses the same Card reply type as getforumlist and getreplycard; only the endpoint and
        // the accountId filter differ.
        param.put("accountId", accountId);

        // 请求地址
        String url = "http://203.0.113.10/hqbxs/APPs_getpublishcard.do";

        // 解析数据的Type
        Type type = new TypeToken<Card>() {
        }.getType();

        // 请求
        Request<?> request = new PostObjectRequest<Card>(context, url, param, type,
                listener);
        request.setShouldCache(true);

        addRequest(request, context);
    }

    // 获取回复的帖子列表
    public static void getreplycard(Context context, String accountId, ResponseListener listener) {
        // 请求参数
        Map<String, String> param = new HashMap<>();
        // accountId selects whose replied-to posts are listed, and the reply shape is the same as
        // in getpublishcard.
        param.put("accountId", accountId);

        // 请求地址
        String url = "http://203.0.113.10/hqbxs/APPs_getreplycard.do";

        // 解析数据的Type
        Type type = new TypeToken<Card>() {
        }.getType();

        // 请求
        Request<?> request = new PostObjectRequest<Card>(context, url, param, type,
                listener);
        request.setShouldCache(true);

        addRequest(request, context);
    }

    // 获取后台商品列表
    public static void getadmingoodslist(Context context, String categoryId, ResponseListener listener) {
        // 请求参数
        Map<String, String> param = new HashMap<>();
        // categoryId is the only filter. getstoregoodslist calls a different endpoint and adds
        // accountId, and both parse into Goods.
        param.put("categoryId", categoryId);

        // 请求地址
        String url = "http://203.0.113.10/hqbxs/APPs_getgoodslist.do";

        // 解析数据的Type
        Type type = new TypeToken<Goods>() {
        }.getType();

        // 请求
        Request<?> request = new PostObjectRequest<Goods>(context, url, param, type,
                listener);
        request.setShouldCache(true);

        addRequest(request, context);
    }

    // 获取店铺商品列表
    public static void getstoregoodslist(Context context, String categoryId, String accountId, ResponseListener listener) {
        // 请求参数
        Map<String, String> param = new HashMap<>();
        param.put("categoryId", categoryId);
        param.put("accountId", accountId);

        // 请求地址
        String url = "http://203.0.113.10/hqbxs/APPs_getstoregoodslist.do";

        // 解析数据的Type
        Type type = new TypeToken<Goods>() {
        }.getType();

        // 请求
        Request<?> request = new PostObjectRequest<Goods>(context, url, param, type,
                listener);
        request.setShouldCache(true);

        addRequest(request, context);
    }

    // 获取备注信息
    public static void getgoodsremarklist(Context context, String goodsid, String flag, ResponseListener listener) {
        // 请求参数
        Map<String, String> param = new HashMap<>();
        // The goodsid argument is sent under the key goodsId; flag is passed through unchanged.
        param.put("goodsId", goodsid);
        param.put("flag", flag);

        // 请求地址
        String url = "http://203.0.113.10/hqbxs/APPs_getgoodsremarklist.do";

        // 解析数据的Type
        Type type = new TypeToken<GoodsRemark>() {
        }.getType();

        // 请求
        Request<?> request = new PostObjectRequest<GoodsRemark>(context, url, param, type,
                listener);
        request.setShouldCache(true);

        addRequest(request, context);
    }

    // 获取地址信息
    public static void getuseraddrlist(Context context, String customerId, ResponseListener listener) {
        // 请求参数
        Map<String, String> param = new HashMap<>();
        // customerId selects whose saved addresses come back, parsed into CustomerLocation.
        param.put("customerId", customerId);

        // 请求地址
        String url = "http://203.0.113.10/hqbxs/APPs_getuseraddrlist.do";

        // 解析数据的Type
        Type type = new TypeToken<CustomerLocation>() {
        }.getType();

        // 请求
        Request<?> request = new PostObjectRequest<CustomerLocation>(context, url, param, type,
                listener);
        request.setShouldCache(true);

        addRequest(request, context);
    }

    // 添加地址
    public static void addaddr(Context context, String customerId, String name, String phone, String location, ResponseListener listener) {
        // 请求参数
        Map<String, String> param = new HashMap<>();
        // All four values are sent as given; nothing checks for null or empty input before the
        // request is queued.
        param.put("customerId", customerId);
        param.put("name", name);
        param.put("phone", phone);
        param.put("location", location);

        // 请求地址
        String url = "http://203.0.113.10/hqbxs/APPs_addaddr.do";

        // 解析数据的Type
        Type type = new TypeToken<Reg_retinfo>() {
        }.getType();

        // 请求
        Request<?> request = new PostObjectRequest<Reg_retinfo>(context, url, param, type,
                listener);
        request.setShouldCache(true);

        addRequest(request, context);
    }

    // 加入购物车
    public static void insertcart(Context context, List<String> info, ResponseListener listener) {
        // 请求参数
        Map<String, String> param = new HashMap<>();
        // info is read by position and must hold at least eight entries: 0 customerId, 1 goods
        // name, 2 count, 3 image, 4 price, 5 goods id, 6 flag, 7 accountId. A shorter list throws
        // IndexOutOfBoundsException before anything is sent.
        param.put("customerId", info.get(0));
        param.put("goodsName", info.get(1));
        param.put("goodsCount", info.get(2));
        param.put("image", info.get(3));
        param.put("price", info.get(4));
        // The key is spelled goodId here, unlike goodsId in getgoodsremarklist and getjumpgoods;
        // renaming it changes the field the server receives.
        param.put("goodId", info.get(5));
        param.put("flag", info.get(6));
        param.put("accountId", info.get(7));
        Log.v("dyy", "======param=====" + param.get("up_name"));
        // 请求地址
        String url = "http://203.0.113.10/hqbxs/APPs_insertcart.do";

        // 解析数据的Type
        Type type = new TypeToken<Reg_retinfo>() {
        }.getType();

        // 请求
        Request<?> request = new PostSlientRequest<Reg_retinfo>(context, url, param, type,
                listener);


        // Sent with PostSlientRequest and no setShouldCache call, so Volley's default caching
        // applies.
        addRequest(request, context);
    }

    // 获取购物车商品列表
    public static void getcartlist(Context context, String customerId, ResponseListener listener) {
        // 请求参数
        Map<String, String> param = new HashMap<>();
        // customerId selects the cart, and the reply is parsed as Cart with caching on.
        param.put("customerId", customerId);

        // 请求地址
        String url = "http://203.0.113.10/hqbxs/APPs_getcartlist.do";

        // 解析数据的Type
        Type type = new TypeToken<Cart>() {
        }.getType();

        // 请求
        Request<?> request = new PostObjectRequest<Cart>(context, url, param, type,
                listener);
        request.setShouldCache(true);

        addRequest(request, context);
    }

    // 删除购物车商品
    public static void removecartitem(Context context, String id, ResponseListener listener) {
        // 请求参数
        Map<String, String> param = new HashMap<>();
        // id names the cart row to delete; removeaddritem sends the same single key to its own
        // endpoint.
        param.put("id", id);

        // 请求地址
        String url = "http://203.0.113.10/hqbxs/APPs_removecartitem.do";

        // 解析数据的Type
        Type type = new TypeToken<Reg_retinfo>() {
        }.getType();

        // 请求
        Request<?> request = new PostSlientRequest<Reg_retinfo>(context, url, param, type,
                listener);

        addRequest(request, context);
    }

    // 获取每日商品列表
    public static void gethshgoodslist(Context context, ResponseListener listener) {
        // 请求参数
        Map<String, String> param = new HashMap<>();

        // 请求地址
        String url = "http://203.0.113.10/hqbxs/APPs_getdailygoodslist.do";

        // 解析数据的Type
        Type type = new TypeToken<Goods>() {
        }.getType();

        // 请求
        Request<?> request = new PostObjectRequest<Goods>(context, url, param, type,
                listener);
        // Sends no parameters; the reply uses the same Goods type as the other goods lists.
        request.setShouldCache(true);

        addRequest(request, context);
    }

    // 删除地址
    public static void removeaddritem(Context context, String id, ResponseListener listener) {
        // 请求参数
        Map<String, String> param = new HashMap<>();
        param.put("id", id);

        // 请求地址
        String url = "http://203.0.113.10/hqbxs/APPs_removeaddritem.do";

        // 解析数据的Type
        Type type = new TypeToken<Reg_retinfo>() {
        }.getType();

        // 请求
        Request<?> request = new PostSlientRequest<Reg_retinfo>(context, url, param, type,
                listener);

        addRequest(request, context);
    }

    // 获取帖子全部信息
    public static void getcardtotoal(Context context, String id, ResponseListener listener) {
        // 请求参数
        Map<String, String> param = new HashMap<>();
        // id selects one post. The full post arrives as Cardtotal through PostSlientRequest, with
        // no setShouldCache call.
        param.put("id", id);

        // 请求地址
        String url = "http://203.0.113.10/hqbxs/APPs_getcardtotal.do";

        // 解析数据的Type
        Type type = new TypeToken<Cardtotal>() {
        }.getType();

        // 请求
        Request<?> request = new PostSlientRequest<Cardtotal>(context, url, param, type,
                listener);

        addRequest(request, context);
    }

    // 获取评论的一级回复
    public static void getfirstreplytotoal(Context context, String id, ResponseListener listener) {
        // 请求参数
        Map<String, String> param = new HashMap<>();
        // This id goes to the first-level reply endpoint and is parsed as CardFirstreplytotal;
        // unlike getcardtotoal, this call uses PostObjectRequest.
        param.put("id", id);

        // 请求地址
        String url = "http://203.0.113.10/hqbxs/APPs_getfirstreplytotal.do";

        // 解析数据的Type
        Type type = new TypeToken<CardFirstreplytotal>() {
        }.getType();

        // 请求
        Request<?> request = new PostObjectRequest<CardFirstreplytotal>(context, url, param, type,
                listener);

        addRequest(request, context);
    }

    // 发表回复
    public static void postfirstreply(Context context, String cardId, String accountId, String content, String headimage, ResponseListener listener) {
        // 请求参数
        Map<String, String> param = new HashMap<String, String>();
        // A first-level reply sends headimage along with the post id, the author's account and the
        // text; postsecondreply sends replyId in its place.
        param.put("cardId", cardId);
        param.put("accountId", accountId);
        param.put("content", content);
        param.put("headimage", headimage);

        // 请求地址
        String url = "http://203.0.113.10/hqbxs/APPs_insertfirstreply.do";

        // 解析数据的Type
        Type type = new TypeToken<Reg_retinfo>() {
        }.getType();

        // 请求
        Request<?> request = new PostSlientRequest<Reg_retinfo>(context, url, param, type,
                listener);
        request.setShouldCache(true);

        addRequest(request, context);
    }

    // 发表回复的回复
    public static void postsecondreply(Context context, String cardId, String accountId, String content, String replyId, ResponseListener listener) {
        // 请求参数
        Map<String, String> param = new HashMap<String, String>();
        param.put("cardId", cardId);
        param.put("accountId", accountId);
        param.put("content", content);
        // replyId links this reply to an existing first-level reply, while cardId still names the
        // post.
        param.put("replyId", replyId);

        // 请求地址
        String url = "http://203.0.113.10/hqbxs/APPs_insertsecondreply.do";

        // 解析数据的Type
        Type type = new TypeToken<Reg_retinfo>() {
        }.getType();

        // 请求
        Request<?> request = new PostSlientRequest<Reg_retinfo>(context, url, param, type,
                listener);
        request.setShouldCache(true);

        addRequest(request, context);
    }

    // 获取订单列表
    public static void getorderlist(Context context, String accountId, ResponseListener listener) {
        // 请求参数
        Map<String, String> param = new HashMap<String, String>();
        // accountId is the only filter, and the reply is parsed as GoodsOrderAll.
        param.put("accountId", accountId);

        // 请求地址
        String url = "http://203.0.113.10/hqbxs/APPs_getorderlist.do";

        // 解析数据的Type
        Type type = new TypeToken<GoodsOrderAll>() {
        }.getType();

        // 请求
        Request<?> request = new PostObjectRequest<GoodsOrderAll>(context, url, param, type,
                listener);
        request.setShouldCache(true);

        addRequest(request, context);
    }

    // 获取订单列表数量
    public static void getordernumberlist(Context context, String accountId, ResponseListener listener) {
        // 请求参数
        Map<String, String> param = new HashMap<String, String>();
        // Takes the same accountId input as getorderlist but calls a different endpoint, which
        // returns Ordernumlist.
        param.put("accountId", accountId);

        // 请求地址
        String url = "http://203.0.113.10/hqbxs/APPs_getordernumlist.do";

        // 解析数据的Type
        Type type = new TypeToken<Ordernumlist>() {
        }.getType();

        // 请求
        Request<?> request = new PostObjectRequest<Ordernumlist>(context, url, param, type,
                listener);
        request.setShouldCache(true);

        addRequest(request, context);
    }

    // 获取订单详细列表
    public static void getorderdetail(Context context, String ordernumber, ResponseListener listener) {
        // 请求参数
        Map<String, String> param = new HashMap<String, String>();
        // The order number, not an account, is the key for this call and for the three order
        // actions below.
        param.put("ordernumber", ordernumber);

        // 请求地址
        String url = "http://203.0.113.10/hqbxs/APPs_getgoodsorderdetail.do";

        // 解析数据的Type
        Type type = new TypeToken<GoodsOrderDetail>() {
        }.getType();

        // 请求
        Request<?> request = new PostObjectRequest<GoodsOrderDetail>(context, url, param, type,
                listener);
        request.setShouldCache(true);

        addRequest(request, context);
    }

    // 删除订单
    public static void deleteorder(Context context, String ordernumber, ResponseListener listener) {
        // 请求参数
        Map<String, String> param = new HashMap<String, String>();
        // Delete, confirm and cancel all have this shape: one ordernumber key, a Reg_retinfo
        // reply, PostObjectRequest and caching on. Only the endpoint differs.
        param.put("ordernumber", ordernumber);

        // 请求地址
        String url = "http://203.0.113.10/hqbxs/APPs_removegoodsorder.do";

        // 解析数据的Type
        Type type = new TypeToken<Reg_retinfo>() {
        }.getType();

        // 请求
        Request<?> request = new PostObjectRequest<Reg_retinfo>(context, url, param, type,
                listener);
        request.setShouldCache(true);

        addRequest(request, context);
    }

    // 确认收货
    public static void confirmorder(Context context, String ordernumber, ResponseListener listener) {
        // 请求参数
        Map<String, String> param = new HashMap<String, String>();
        param.put("ordernumber", ordernumber);

        // 请求地址
        String url = "http://203.0.113.10/hqbxs/APPs_confirmreceive.do";

        // 解析数据的Type
        Type type = new TypeToken<Reg_retinfo>() {
        }.getType();

        // 请求
        Request<?> request = new PostObjectRequest<Reg_retinfo>(context, url, param, type,
                listener);
        request.setShouldCache(true);

        addRequest(request, context);
    }

    // 取消订单
    public static void cancleorder(Context context, String ordernumber, ResponseListener listener) {
        // 请求参数
        Map<String, String> param = new HashMap<String, String>();
        param.put("ordernumber", ordernumber);

        // 请求地址
        String url = "http://203.0.113.10/hqbxs/APPs_canclegoodsorder.do";

        // 解析数据的Type
        Type type = new TypeToken<Reg_retinfo>() {
        }.getType();

        // 请求
        Request<?> request = new PostObjectRequest<Reg_retinfo>(context, url, param, type,
                listener);
        request.setShouldCache(true);

        addRequest(request, context);
    }

    // 获取附近店面列表
    public static void getnearstore(Context context, String longitude, String latitude, String city, ResponseListener listener) {
        // 请求参数
        Map<String, String> param = new HashMap<>();
        // Coordinates are sent as strings together with city; nothing here parses or range-checks
        // them.
        param.put("longitude", longitude);
        param.put("latitude", latitude);
        param.put("city", city);
        // 请求地址
        String url = "http://203.0.113.10/hqbxs/APPs_getnearstorelist.do";

        // 解析数据的Type
        Type type = new TypeToken<NearStore>() {
        }.getType();

        // 请求
        Request<?> request = new PostSlientRequest<NearStore>(context, url, param, type,
                listener);
        // Caching is off, so each lookup reaches the server with the current coordinates.
        request.setShouldCache(false);

        addRequest(request, context);
    }

    // 判断商品是否收藏
    public static void collectandcheckcollect(Context context, String reg_id, String reg_flag, String reg_collectId, ResponseListener listener) {
        // 请求参数
        Map<String, String> param = new HashMap<>();
        // reg_id, reg_flag and reg_collectId are the same three keys that addcollect and
        // removecollect send, so all three calls identify a favourite the same way.
        param.put("reg_id", reg_id);
        param.put("reg_flag", reg_flag);
        param.put("reg_collectId", reg_collectId);
        // 请求地址
        String url = "http://203.0.113.10/hqbxs/APPs_checkgoodscollect.do";

        // 解析数据的Type
        Type type = new TypeToken<Reg_retinfo>() {
        }.getType();

        // 请求
        Request<?> request = new PostSlientRequest<Reg_retinfo>(context, url, param, type,
                listener);
        request.setShouldCache(true);

        addRequest(request, context);
    }

    // 添加收藏
    public static void addcollect(Context context, String reg_id, String reg_flag, String reg_collectId, String name, String image, ResponseListener listener) {
        // 请求参数
        Map<String, String> param = new HashMap<>();
        param.put("reg_id", reg_id);
        param.put("reg_flag", reg_flag);
        param.put("reg_collectId", reg_collectId);
        // Adds name and image to the three identifying keys; this is the only favourites call that
        // sends them.
        param.put("name", name);
        param.put("image", image);
        // 请求地址
        String url = "http://203.0.113.10/hqbxs/APPs_checkCollectExist.do";

        // 解析数据的Type
        Type type = new TypeToken<Reg_retinfo>() {
        }.getType();

        // 请求
        Request<?> request = new PostSlientRequest<Reg_retinfo>(context, url, param, type,
                listener);
        request.setShouldCache(true);

        addRequest(request, context);
    }

    // 移除收藏
    public static void removecollect(Context context, String reg_id, String reg_flag, String reg_collectId, ResponseListener listener) {
        // 请求参数
        Map<String, String> param = new HashMap<>();
        // Sends only the three identifying keys, with a Reg_retinfo reply through
        // PostSlientRequest.
        param.put("reg_id", reg_id);
        param.put("reg_flag", reg_flag);
        param.put("reg_collectId", reg_collectId);
        // 请求地址
        String url = "http://203.0.113.10/hqbxs/APPs_removeCollect.do";

        // 解析数据的Type
        Type type = new TypeToken<Reg_retinfo>() {
        }.getType();

        // 请求
        Request<?> request = new PostSlientRequest<Reg_retinfo>(context, url, param, type,
                listener);
        request.setShouldCache(true);

        addRequest(request, context);
    }

    // 修改密码
    public static void modifyPassword(Context context, String reg_id, String reg_psw, String reg_oldPsw, ResponseListener listener) {
        // 请求参数
        Map<String, String> param = new HashMap<>();
        param.put("reg_id", reg_id);
        // Both the new and the old password are md5-hashed, so both are sent in the same form that
        // register and login use. A null password throws NullPointerException inside md5 before
        // any request is queued.
        param.put("reg_psw", md5(reg_psw));
        param.put("reg_oldPsw", md5(reg_oldPsw));
        // 请求地址
        String url = "http://203.0.113.10/hqbxs/APPs_ModifyPassword.do";

        // 解析数据的Type
        Type type = new TypeToken<Reg_retinfo>() {
        }.getType();

        // 请求
        Request<?> request = new PostObjectRequest<Reg_retinfo>(context, url, param, type,
                listener);
        request.setShouldCache(true);

        addRequest(request, context);
    }

    // 忘记密码修改
    public static void modifyPasswordbytel(Context context, String reg_tel, String reg_psw, ResponseListener listener) {
        // 请求参数
        Map<String, String> param = new HashMap<>();
        param.put("reg_tel", reg_tel);
        // Only the phone number identifies the account, and no old password is sent; the new one
        // is md5-hashed like the others.
        param.put("reg_psw", md5(reg_psw));
        // 请求地址
        String url = "http://203.0.113.10/hqbxs/APPs_ForgetPassword.do";

        // 解析数据的Type
        Type type = new TypeToken<Reg_retinfo>() {
        }.getType();

        // 请求
        Request<?> request = new PostObjectRequest<Reg_retinfo>(context, url, param, type,
                listener);
        request.setShouldCache(true);

        addRequest(request, context);
    }

    // 获取收藏列表
    public static void getmycollectlist(Context context, String reg_id, ResponseListener listener) {
        // 请求参数
        Map<String, String> param = new HashMap<String, String>();
        // reg_id selects whose favourites are listed, parsed into Collect.
        param.put("reg_id", reg_id);

        // 请求地址
        String url = "http://203.0.113.10/hqbxs/APPs_getCollectList.do";

        // 解析数据的Type
        Type type = new TypeToken<Collect>() {
        }.getType();

        // 请求
        Request<?> request = new PostObjectRequest<Collect>(context, url, param, type,
                listener);
        request.setShouldCache(true);

        addRequest(request, context);
    }

    // 搜索附近店面商品
    public static void searchnearstoregoods(Context context, String longitude, String latitude, String city, String keyword, ResponseListener listener) {
        // 请求参数
        Map<String, String> param = new HashMap<>();
        param.put("longitude", longitude);
        param.put("latitude", latitude);
        param.put("city", city);
        // Adds keyword to the same longitude, latitude and city keys as getnearstore. The reply is
        // Goods, and caching is off.
        param.put("keyword", keyword);
        // 请求地址
        String url = "http://203.0.113.10/hqbxs/APPs_getnearstoregoods.do";

        // 解析数据的Type
        Type type = new TypeToken<Goods>() {
        }.getType();

        // 请求
        Request<?> request = new PostObjectRequest<Goods>(context, url, param, type,
                listener);
        request.setShouldCache(false);

        addRequest(request, context);
    }

    // 跳转商品详情
    public static void getjumpgoods(Context context, String flag, String goodsId, ResponseListener listener) {
        // 请求参数
        Map<String, String> param = new HashMap<>();
        // flag and goodsId together select the goods to open, and the reply is parsed as Goodsjump
        // through PostSlientRequest.
        param.put("flag", flag);
        param.put("goodsId", goodsId);
        // 请求地址
        String url = "http://203.0.113.10/hqbxs/APPs_getjumpgoods.do";

        // 解析数据的Type
        Type type = new TypeToken<Goodsjump>() {
        }.getType();

        // 请求
        Request<?> request = new PostSlientRequest<Goodsjump>(context, url, param, type,
                listener);
        request.setShouldCache(true);

        addRequest(request, context);
    }

    // 获取版本信息
    public static void getversion(Context context, ResponseListener listener) {
        // 请求参数
        Map<String, String> param = new HashMap<>();

        // 请求地址
        String url = "http://203.0.113.10/hqbxs/APPs_version.do";

        // 解析数据的Type
        Type type = new TypeToken<Reg_retinfo>() {
        }.getType();

        // 请求
        Request<?> request = new PostSlientRequest<Reg_retinfo>(context, url, param, type,
                listener);
        // Sends no parameters and reuses Reg_retinfo for the reply, with caching on as in most
        // read calls here.
        request.setShouldCache(true);

        addRequest(request, context);
    }
}
