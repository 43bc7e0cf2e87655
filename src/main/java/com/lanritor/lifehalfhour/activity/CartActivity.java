/*
 * Shows the logged-in user's cart from the server and lets the user select rows to delete or send
 * to checkout. list feeds the ShopAdapter and cartinfo keeps the server records; both are built in
 * the same order, so row i in the list view is cartinfo.get(i). Selections live in ShopAdapter's
 * shared map, keyed by that row index. Messages on handler, which is given to the adapter, carry
 * the selected total and the all-selected state that drive the price bar, the select-all box and
 * flag. Delete removes rows locally and on the server, and checkout passes the selected rows on to
 * ConfirmOrderActivity.
 */
package com.lanritor.lifehalfhour.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lanritor.lifehalfhour.base.BaseActivity;
import com.lanritor.lifehalfhour.baseadapterhelper.ShopAdapter;
import com.lanritor.lifehalfhour.baseadapterhelper.shopBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import dyy.volley.api.LhhApi;
import dyy.volley.entity.Cart;
import dyy.volley.entity.Cartinfo;
import dyy.volley.entity.Goodsinfo;
import dyy.volley.entity.Reg_retinfo;
import dyy.volley.network.ResponseListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物车
 */
public class CartActivity extends BaseActivity {
    private CheckBox checkBox;
    private View empty,have;
    private TextView popTotalPrice, popDelete, popCheckOut;
    private ListView listView;
    private RelativeLayout layout;
    private ShopAdapter adapter;
    /**
     * Display beans for the adapter, kept in step with cartinfo so that both share indices.
     */
    private List<shopBean> list = new ArrayList<shopBean>();
    /**
     * Server cart records; goCheckOut and the delete dialog look up a row's record here by its
     * list index.
     */
    private List<Cartinfo> cartinfo = new ArrayList<Cartinfo>();
    private ImageLoader mImageLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart);
        setTitleInfo("购物车");
        setTitleclickble(false);
        setHeaderView(View.VISIBLE, View.GONE,
                View.GONE, View.GONE);
        mImageLoader = ImageLoader.getInstance();
        // initViews must run before init, because the cart request's callback uses listView, have
        // and empty.
        initViews();
        init();
    }

    private void initViews() {
        checkBox = (CheckBox) findViewById(R.id.all_check);
        listView = (ListView) findViewById(R.id.main_listView);
        // An adapter with no rows until the cart arrives, so the buttons work on an empty cart.
        adapter = new ShopAdapter(this, list, handler, R.layout.item_cart, mImageLoader);
        listView.setAdapter(adapter);
        popTotalPrice = (TextView) findViewById(R.id.shopTotalPrice);
        popDelete = (TextView) findViewById(R.id.delete);
        popCheckOut = (TextView) findViewById(R.id.checkOut);
        layout = (RelativeLayout) findViewById(R.id.price_relative);
        empty = findViewById(R.id.cartEmpty);
       have = findViewById(R.id.carthasitem);
        ClickListener cl = new ClickListener();
        checkBox.setOnClickListener(cl);
        popDelete.setOnClickListener(cl);
        popCheckOut.setOnClickListener(cl);
    }

    private void init() {
        getListData();
    }

    private final class ClickListener implements View.OnClickListener {
        @Override
        public void onClick(View arg0) {
            switch (arg0.getId()) {
                case R.id.all_check:
                    selectedAll();
                    break;
                case R.id.delete:
                    // Delete opens the dialog only when at least one row is selected; with nothing
                    // selected the click does nothing.
                    String shopIndex = deleteOrCheckOutShop();
                    if (shopIndex.length() != 0) {
                        showDialogDelete(shopIndex);
                    }
                    break;
                case R.id.checkOut:
                    goCheckOut();
                    break;
            }
        }
    }

    /**
     * 获取购物车数据
     */
    private void getListData() {

        // The cart is requested for the id of the user stored in the application object.
        LhhApi.getcartlist(CartActivity.this,
                String.valueOf(getapp().getuser().getId()), new ResponseListener<Cart>() {
                    @Override
                    public void onErrorResponse(VolleyError arg0) {
                        // On a network error the previous list, cartinfo and adapter stay as they
                        // were.
                        SayShort("网络出错了");
                    }

                    @Override
                    public void onResponse(Cart arg0) {
                        // Both lists are reset on every response, so a code other than "1" leaves
                        // them empty and the adapter unchanged (the empty one set in initViews).
                        cartinfo = new ArrayList<Cartinfo>();
                        list = new ArrayList<shopBean>();
                        if (arg0.getCode().equals("1")) {
                            cartinfo = arg0.getCartinfo();
                            // Each bean is added at index j, so list position j matches cartinfo
                            // position j.
                            for (int j = 0; j < cartinfo.size(); j++) {
                                shopBean bean = new shopBean(cartinfo.get(j).getGoodId(), cartinfo.get(j).getImage(),
                                        cartinfo.get(j).getGoodsName(), cartinfo.get(j).getPrice(),
                                        cartinfo.get(j).getGoodsCount());
                                Log.v("dyy", cartinfo.get(j).getGoodId()+"=="+cartinfo.get(j).getImage());
                                list.add(j, bean);
                            }
                            // An empty cart hides the item area and shows the empty view instead.
                            if(cartinfo.size()==0) {
                                have.setVisibility(View.GONE);
                                empty.setVisibility(View.VISIBLE);
                            }
                            // A new adapter is set on each successful load so the list view shows
                            // the freshly built list object.
                            adapter = new ShopAdapter(CartActivity.this, list, handler, R.layout.item_cart, mImageLoader);
                            listView.setAdapter(adapter);
                        }


                    }
                });
    }

    /**
     * 去结算
     */
    private void goCheckOut() {
        String shopIndex = deleteOrCheckOutShop();
        // 未选中任何商品时不结算
        if (shopIndex.length() == 0) {
            return;
        }
        List<Goodsinfo> data = new ArrayList<Goodsinfo>();
        ArrayList<Integer>num=new ArrayList<Integer>();
        ArrayList<Integer>goodsflag=new ArrayList<Integer>();
        ArrayList<String>goodscartid=new ArrayList<String>();


        // Indices are walked from last to first, so for "1,3" the lists get row 3 and then row 1.
        // data, num, goodsflag and goodscartid stay parallel, with position k in each describing
        // the same cart row.
        String[] pass = shopIndex.split(",");
        for (int i = pass.length - 1; i >= 0; i--) {

            Log.v("dyy","===="+ Integer.valueOf(pass[i]));
            int s = Integer.valueOf(pass[i]);
            Goodsinfo goods=new Goodsinfo();
            goods.setName(cartinfo.get(s).getGoodsName());
            goods.setImage(cartinfo.get(s).getImage());
            goods.setCurrentPrice(cartinfo.get(s).getPrice());
            goods.setId(cartinfo.get(s).getGoodId());
            num.add(cartinfo.get(s).getGoodsCount());
            goodsflag.add(cartinfo.get(s).getFlag());
            goodscartid.add(String.valueOf(cartinfo.get(s).getId()));
            data.add(goods);

        }
        SayShort(data.get(0).getId()+"");
        // The selected goods, with their counts, flags and cart ids, are passed on to
        // ConfirmOrderActivity.
        jumpDataserial(ConfirmOrderActivity.class, data,num,goodsflag,goodscartid, 1);

    }

    /**
     * 全选
     */
    private void selectedAll() {
        // Writes the current flag into the selection map for every row, where true selects all and
        // false clears all. The handler sets flag to false once everything is selected, so the
        // next click clears instead.
        for (int i = 0; i < list.size(); i++) {
            ShopAdapter.getIsSelected().put(i, flag);
        }
        // With no rows left, the price bar is hidden and the empty view is shown.
        if(list.size()==0){
            layout.setVisibility(View.GONE);
            empty.setVisibility(View.VISIBLE);
        }
        // Redraws the rows so their check boxes follow the map.
        adapter.notifyDataSetChanged();
    }

    /**
     * 返回选中商品的下标，以逗号分隔，未选中时返回空串
     */
    private String deleteOrCheckOutShop() {
        StringBuffer sb = new StringBuffer();
        // For example, four rows with rows 1 and 3 selected build "1,3,", and the trailing comma
        // is then dropped to give "1,3".
        for (int i = 0; i < list.size(); i++) {
            if (ShopAdapter.getIsSelected().get(i)) {
                sb.append(i);
                sb.append(",");
            }
        }
        if (sb.length() == 0) {
            return "";
        } else {
            sb.deleteCharAt(sb.length() - 1);
            return sb.toString();
        }
    }

    /**
     * 删除对话框
     */
    private void showDialogDelete(final String str) {
        final String[] delShopIndex = str.split(",");
        // The count in the message is the number of selected indices.
        new AlertDialog.Builder(CartActivity.this).setMessage("您确定删除这" + delShopIndex.length + "商品吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {
                        // Removes from the highest index down so earlier removals do not shift the
                        // ones still pending. For "1,3", 3 then 1 is correct; ascending order
                        // would remove original 1 and then original 4. cartinfo loses the same
                        // entry as list, so later checkouts and deletes still find row s at s.
                        for (int i = delShopIndex.length - 1; i >= 0; i--) {
                            Log.v("dyy","===="+ Integer.valueOf(delShopIndex[i]));
                            int s = Integer.valueOf(delShopIndex[i]);
                            // The row leaves the local list before the server's answer; a failed
                            // removal says so and loads the server's cart again.
                            list.remove(s);

                            // The server removal uses the cart id of the record taken out of
                            // cartinfo at the same index as the row.
                            LhhApi.removecartitem(CartActivity.this,
                                    String.valueOf(cartinfo.remove(s).getId()), new ResponseListener<Reg_retinfo>() {
                                        @Override
                                        public void onErrorResponse(VolleyError arg0) {
                                            SayShort("删除失败");
                                            getListData();
                                        }

                                        @Override
                                        public void onResponse(Reg_retinfo arg0) {
                                            Log.v("dyy", arg0.geInfo());

                                        }
                                    });

                        }
                        // flag is forced to false so that selectedAll clears every selection after
                        // the removals. It is then set back to true so the next select-all click
                        // selects everything.
                        CartActivity.this.flag = false;
                        selectedAll();
                        CartActivity.this.flag = true;
                    }
                }).setNegativeButton("取消", null).create().show();
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            float shopTotalPrice = 0;
            // Message 10 carries the selected total as a Float; a total above zero shows the price
            // bar and delete button, and zero or less hides them.
            if (msg.what == 10) {
                shopTotalPrice = (Float) msg.obj;
                if (shopTotalPrice > 0) {
                    popTotalPrice.setText("￥" + shopTotalPrice);
                    layout.setVisibility(View.VISIBLE);
                    popDelete.setVisibility(View.VISIBLE);
                } else {
                    layout.setVisibility(View.GONE);
                    popDelete.setVisibility(View.GONE);
                }
            } else if (msg.what == 11) {
                // Message 11 carries whether all rows are selected. The check box mirrors it and
                // flag becomes its opposite, so the next select-all click toggles the state.
                flag = !(Boolean) msg.obj;
                checkBox.setChecked((Boolean) msg.obj);
            }
        }
    };
    /**
     * The value that selectedAll writes into every row's selection; it is true until the handler
     * or the delete dialog changes it.
     */
    private boolean flag = true;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.cart, menu);
        return true;
    }

}
