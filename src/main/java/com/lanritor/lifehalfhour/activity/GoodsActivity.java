/*
 * Shows one item's detail screen. It reads a Goodsinfo and an int flag from the starting Intent,
 * fills the header views from that item, and hosts an intro page and a comments page in a
 * ViewPager whose scrolling drives the indicator. A favourite toggle is first set from a server
 * check, then sends add or remove requests when the user changes it; the checking field keeps
 * changes made by the code from sending requests. The buy and cart buttons open a quantity panel
 * and record in go what its confirm button does: insert into the cart over the network, or pass
 * the item and count to the order-confirmation screen.
 */
package com.lanritor.lifehalfhour.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.android.volley.VolleyError;
import com.lanritor.lifehalfhour.activity.R;
import com.lanritor.lifehalfhour.base.BaseFragmentActivity;
import com.lanritor.lifehalfhour.slideshow.SlideShowView;
import com.lanritor.lifehalfhour.ui.SimpleViewPagerIndicator;

import dyy.volley.api.LhhApi;
import dyy.volley.entity.Goodsinfo;
import dyy.volley.entity.Reg_retinfo;
import dyy.volley.network.ResponseListener;

import java.util.ArrayList;
import java.util.List;

public class GoodsActivity extends BaseFragmentActivity {
	private Button go_cart;
	private Button go_buy;
	/**
	 * The quantity panel: the buy and cart buttons show it, and the close button and a cart reply
	 * hide it.
	 */
	private View pop;
	private Animation mAnimation;
	private Animation mAnimationout;
	private ImageView mAnimImageView;
	private TextView mNumTextView;
	/**
	 * Plays on the cart icon after a successful cart insert; its end listener raises the app-wide
	 * cart count.
	 */
	private Animation mAnimationcart;
	/**
	 * Holds the chosen quantity as text, which add, minus and confirm all parse with
	 * Integer.parseInt, so it must stay a plain decimal integer.
	 */
	private TextView attrcount;
	/**
	 * Middle container of the screen; the slideshow and the item's text views are looked up inside
	 * it.
	 */
	private View v;
	private SlideShowView sshow;
	
	private TextView goodsintro;
	private TextView price;
	private TextView beforeprice;
	private TextView hpd;
	private TextView placcount;
	private TextView xl;
	private RatingBar rate;
	
	// 弹起
	private Button add;
	private Button minus;
	private Button confirm;
	private Button close;
	private ToggleButton collect;
	/** True while the app itself sets collect, so its listener sends nothing. */
	private boolean checking;
	// 商品
	private Goodsinfo goods;
	private TextView tvPriceOther;
	private TextView selAttrTv;
	private ImageView attrImg;
	// 0: buy now, 1: add to cart
	private int go;
	
	private SimpleViewPagerIndicator mIndicator;
	private ViewPager mViewPager;
	private FragmentPagerAdapter mAdapter;
	private Fragment_goods_intro intro;
	private Fragment_goods_comments comments;
	private String[] mTitles = new String[] { "简介", "评价" };
	/**
	 * Read from the Intent with default 0 and passed unchanged to both fragments and to every
	 * server request.
	 */
	private int flag;

	/**
	 * Stores the id and flag as arguments under the keys goodsId and flag, so the fragment still
	 * has them if the framework recreates it.
	 */
	public static Fragment_goods_intro newInstanceintro(long goodsid, int flag) {
		Fragment_goods_intro fragment = new Fragment_goods_intro();
		Bundle bundle = new Bundle();
		bundle.putLong("goodsId", goodsid);
		bundle.putInt("flag", flag);
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * Same as the intro factory but builds the comments fragment, with the same two argument keys.
	 */
	public static Fragment_goods_comments newInstanceremark(long goodsid,
			int flag) {
		Fragment_goods_comments fragment = new Fragment_goods_comments();
		Bundle bundle = new Bundle();
		bundle.putLong("goodsId", goodsid);
		bundle.putInt("flag", flag);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goods);
		goods = (Goodsinfo) getIntent().getSerializableExtra("data");
		flag = getIntent().getIntExtra("flag", 0);
		initViews();
		initDatas();
		initEvents();
	}

	/**
	 * Only scrolling is handled: the page index and the fraction of the swipe go to the indicator
	 * so its marker follows the finger. For example, halfway from page 0 to page 1 sends (0, 0.5).
	 */
	private void initEvents() {
		mViewPager.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				mIndicator.scroll(position, positionOffset);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

	}

	private void initDatas() {
		mIndicator.setTitles(mTitles);
		for (int i = 0; i < mTitles.length; i++) {
		}
		// Both fragments are created once and kept in fields, so the adapter hands back these same
		// instances each time.
		intro = newInstanceintro(goods.getId(), flag);
		comments = newInstanceremark(goods.getId(), flag);

		mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

			@Override
			public int getCount() {
				return mTitles.length;
			}

			@Override
			public Fragment getItem(int position) {
				Fragment fragment = null;
				switch (position) {
				case 0:
					fragment = intro;
					break;
				case 1:
					fragment = comments;
					break;

				default:
					break;
				}
				return fragment;
			}
		};
		mViewPager.setAdapter(mAdapter);

		mViewPager.setCurrentItem(0);
	}

	/**
	 * Views are found in three places: the activity root, the middle container v, and the panel
	 * pop. Each id must be looked up in the one that holds it.
	 */
	private void initViews() {
		mIndicator = (SimpleViewPagerIndicator) findViewById(R.id.id_stickynavlayout_indicator);
		mViewPager = (ViewPager) findViewById(R.id.id_stickynavlayout_viewpager);

		v = findViewById(R.id.goods_middle);
		go_buy = ((Button) findViewById(R.id.ljgm));
		go_cart = ((Button) findViewById(R.id.jrgwc));
		confirm = (Button) findViewById(R.id.btnConfirmgoods);
		mAnimImageView = (ImageView) findViewById(R.id.cart_anim_icon);
		mNumTextView = (TextView) findViewById(R.id.detail_shopping_new);

		pop = findViewById(R.id.attrView);
		attrImg = (ImageView) pop.findViewById(R.id.attrImg);
		tvPriceOther = (TextView) findViewById(R.id.tvPriceOther);
		selAttrTv = (TextView) findViewById(R.id.selAttrTv);

		sshow = (SlideShowView) v.findViewById(R.id.slideshowView);
		goodsintro = (TextView) v.findViewById(R.id.tv_goods_intro);
		price = (TextView) v.findViewById(R.id.tv_goods_price);
		beforeprice = (TextView) v.findViewById(R.id.tv_goods_beforeprice);
		hpd = (TextView) v.findViewById(R.id.tv_goods_hpd);
		placcount = (TextView) v.findViewById(R.id.goods_comnum);
		xl = (TextView) v.findViewById(R.id.tv_goods_xl);
		rate = (RatingBar) v.findViewById(R.id.goods_ratingbarReview);
		collect = (ToggleButton) findViewById(R.id.toggleButton1);

		attrcount = (TextView) pop.findViewById(R.id.goods_count_tv);
		add = (Button) pop.findViewById(R.id.add_btn);
		minus = (Button) pop.findViewById(R.id.minus_btn);
		close = (Button) pop.findViewById(R.id.btnClose);

		goodsintro.setText(goods.getDescription());
		price.setText("￥" + String.valueOf(goods.getCurrentPrice()));
		// The favour rate is shown as a percentage. For example, 98 becomes "98%".
		hpd.setText(goods.getFavorRate() + "%");
		placcount.setText(goods.getRemarkCount() + "条评论");
		xl.setText(goods.getSaleCount() + "");
		rate.setRating(4);
		String[] imageUrls = goods.getimglist();
		sshow.seturl(imageUrls);
		setTitleInfo("商品详情");
		setTitleclickble(false);
		setsearchclickble(false);
		setcart();
		setHeaderView(View.VISIBLE, View.GONE, View.INVISIBLE, View.GONE);
		setimgbytotalurl(attrImg, "http://203.0.113.10/hqbxs/upload/goods/"
				+ goods.getImage());
		tvPriceOther.setText("￥" + goods.getCurrentPrice());
		selAttrTv.setText(goods.getDescription());
		// Asks the server whether this user has already collected the item; a reply code of "1"
		// means yes.
		LhhApi.collectandcheckcollect(this,
				String.valueOf(getapp().getuser().getId()),
				String.valueOf(flag), String.valueOf(goods.getId()),
				new ResponseListener<Reg_retinfo>() {

					@Override
					public void onErrorResponse(VolleyError error) {

					}

					@Override
					public void onResponse(Reg_retinfo response) {
						// The reply arrives later, after the listener below is attached, so
						// checking is raised around setChecked; this makes the listener return
						// early instead of sending a request for a state that came from the
						// server.
						checking = true;
						if (response.getCode().equals("1"))
							collect.setChecked(true);
						else
							collect.setChecked(false);
						checking = false;
					}
				});
		collect.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (checking)
					return;
				// If the user is not logged in, a message is shown and no request is sent.
				if (getapp().isEnter() == false) {
					SayShort("您还没登陆");
				} else {
					// Checked adds a favourite and unchecked removes it. Replies from either call
					// are not acted on; a failed call says so and sets the toggle back.
					if (isChecked) {
						LhhApi.addcollect(GoodsActivity.this, String
								.valueOf(getapp().getuser().getId()), String
								.valueOf(flag), String.valueOf(goods.getId()),
								goods.getName(), goods.getImage(),
								new ResponseListener<Reg_retinfo>() {

									@Override
									public void onErrorResponse(
											VolleyError error) {
										SayShort("收藏失败");
										// Raising checking around the reset keeps it from firing
										// the opposite request.
										checking = true;
										collect.setChecked(false);
										checking = false;
									}

									@Override
									public void onResponse(Reg_retinfo response) {
										if (response.getCode().equals("1"))
											;
									}
								});
					} else {
						LhhApi.removecollect(GoodsActivity.this, String
								.valueOf(getapp().getuser().getId()), String
								.valueOf(flag), String.valueOf(goods.getId()),
								new ResponseListener<Reg_retinfo>() {

									@Override
									public void onErrorResponse(
											VolleyError error) {
										SayShort("取消收藏失败");
										checking = true;
										collect.setChecked(true);
										checking = false;
									}

									@Override
									public void onResponse(Reg_retinfo response) {
										if (response.getCode().equals("1"))
											;
									}
								});
					}
				}
			}
		});
		// A logged-in user gets the panel slid in, with go set to 0 so confirm goes to order
		// confirmation; otherwise the login screen opens.
		go_buy.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (getapp().isEnter()) {
					pop.setVisibility(View.VISIBLE);
					pop.startAnimation(mAnimation);
					go = 0;
				} else {
					jump(LoginActivity.class);
				}
			}
		});
		// The animations are loaded after the listeners are attached, but the listeners read these
		// fields only when clicked, by which time they are set.
		mAnimation = AnimationUtils
				.loadAnimation(this, R.anim.push_bottom_in);
		mAnimationcart = AnimationUtils.loadAnimation(this, R.anim.cart_anim);
		mAnimationout = AnimationUtils.loadAnimation(this,
				R.anim.slide_out_to_bottom);
		// Same as the buy button, but sets go to 1 so confirm inserts into the cart.
		go_cart.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (getapp().isEnter()) {
					pop.setVisibility(View.VISIBLE);
					pop.startAnimation(mAnimation);
					go = 1;
				} else {
					jump(LoginActivity.class);
				}
			}
		});
		confirm.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (go == 1) {
					// The entries carry no keys, so only their order tells them apart: user id,
					// name, quantity, image, price, item id, flag, account id.
					List<String> info = new ArrayList<>();
					info.add(String.valueOf(getapp().getuser().getId()));
					info.add(goods.getName());
					info.add(attrcount.getText().toString());// 数量
					info.add(goods.getImage());
					info.add(String.valueOf(goods.getCurrentPrice()));
					info.add(String.valueOf(goods.getId()));
					info.add(String.valueOf(flag));
					info.add(goods.getAccountId());
					LhhApi.insertcart(GoodsActivity.this, info,
							new ResponseListener<Reg_retinfo>() {

								@Override
								public void onErrorResponse(VolleyError error) {
									SayShort("添加失败");
									pop.setVisibility(View.GONE);
								}

								@Override
								public void onResponse(Reg_retinfo response) {
									// The server's message is shown and the panel is hidden for
									// every reply, whatever its code.
									SayShort(response.geInfo());
									pop.startAnimation(mAnimationout);
									pop.setVisibility(View.GONE);
									// Only code "1" shows and plays the cart icon animation, and
									// the count increment happens when that animation ends.
									if (response.getCode().equals("1")) {
										mAnimImageView
												.setVisibility(View.VISIBLE);

										mAnimImageView
												.startAnimation(mAnimationcart);
									}
								}
							});
				} else {
					// The three lists run in parallel, and index 0 of each describes this item.
					// For example, a quantity of 3 gives data [goods], num [3], goodsflag [flag].
					List<Goodsinfo> data = new ArrayList<>();
					ArrayList<Integer> num = new ArrayList<>();
					ArrayList<Integer> goodsflag = new ArrayList<>();
					data.add(goods);
					num.add(Integer.parseInt(attrcount.getText().toString()));
					goodsflag.add(flag);
					jumpDataserial(ConfirmOrderActivity.class, data, num,
							goodsflag, 0);
				}
			}
		});
		add.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.v("dyy", "=====" + Integer.parseInt(attrcount.getText().toString()));
				// There is no upper limit. For example, "4" becomes "5".
				int i = Integer.parseInt(attrcount.getText().toString());
				attrcount.setText(String.valueOf(i + 1));
			}
		});
		minus.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.v("dyy", "=====" + Integer.parseInt(attrcount.getText().toString()));
				// Values above 1 go down by one, and 1 stays at 1, so the panel's minimum from
				// this button is one.
				int i = Integer.parseInt(attrcount.getText().toString());
				if (i != 1)
					attrcount.setText(String.valueOf(i - 1));
				else
					attrcount.setText("1");
			}
		});
		close.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The slide-out animation starts before the panel is hidden, matching the hide
				// order used after a cart reply.
				pop.startAnimation(mAnimationout);
				pop.setVisibility(View.GONE);
			}
		});
		// Fires only for a successful cart insert.
		mAnimationcart.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The count is kept on the application object, so it lasts beyond this screen. For
				// example, 2 becomes 3, and then the icon is hidden again.
				int goodsnum = getapp().getGoodsNum();
				goodsnum++;
				getapp().setGoodsNum(goodsnum);
				mAnimImageView.setVisibility(View.INVISIBLE);
			}
		});

	}

}
