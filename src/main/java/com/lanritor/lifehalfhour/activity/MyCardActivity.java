/*
 * Lists the current user's posts in two modes chosen by a radio group: posts they published and
 * posts they replied to. initview binds the views and the row-click listener, then calls initDatas
 * to register the radio listener, and only afterwards checks see_publish, so that check fires the
 * listener and loads the published list first. Each mode sets its own flag and requests cards for
 * the user's account id. The handler ignores answers for a mode no longer selected, shows the
 * empty view for code "2", and for code "1" rebuilds mDatas and a fresh adapter.
 */
package com.lanritor.lifehalfhour.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.android.volley.VolleyError;
import com.lanritor.lifehalfhour.activity.R;
import com.lanritor.lifehalfhour.base.BaseActivity;
import com.lanritor.lifehalfhour.baseadapterhelper.Bean;
import com.lanritor.lifehalfhour.baseadapterhelper.CommonAdapternnc;
import com.lanritor.lifehalfhour.baseadapterhelper.ViewHolder;

import dyy.volley.api.LhhApi;
import dyy.volley.entity.Card;
import dyy.volley.entity.Cardinfo;
import dyy.volley.network.ResponseListener;

import java.util.ArrayList;
import java.util.List;

public class MyCardActivity extends BaseActivity
{
	/**
	 * The list and the emptycardView placeholder swap visibility: code "2" shows the placeholder
	 * and hides the list, and code "1" does the reverse.
	 */
	private ListView mycard_listview;
	private View emptycardView;

	private CommonAdapternnc<Bean> mAdapter;

	/**
	 * Rows of the list on screen; unset until the first code "1" response, then replaced rather
	 * than cleared by each later one.
	 */
	private List<Bean> mDatas;
	private List<Cardinfo> cardinfo = new ArrayList<Cardinfo>();

	/**
	 * Radio group whose see_publish and see_reply buttons pick the mode; its listener is set in
	 * initDatas.
	 */
	private RadioGroup card_catogry;
	private RadioButton publish;
	private List<Bean> mDatas1 = new ArrayList<Bean>();

	/**
	 * After a change to either button exactly one flag is true, naming the mode whose response may
	 * still update the screen; both start false.
	 */
	private Boolean pubflag = false;
	private Boolean repflag = false;
	/**
	 * The card list from the latest code "1" response of either mode.
	 */
	List<Cardinfo> card = new ArrayList<Cardinfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_my_card);
		setTitleInfo("我的帖子");
		setTitleclickble(false);
		setHeaderView(View.VISIBLE, View.GONE, View.GONE, View.GONE);

		// initview also starts the first load through the radio check.
		initview();
	}

	private void initDatas()
	{

		// Registered before initview checks see_publish, so that first check already arrives here.
		card_catogry
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
				{
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId)
					{
						switch (checkedId)
						{
						case R.id.see_publish:
							// The flags switch before the request goes out. Example: the user
							// checks publish and then reply before the first answer comes; the
							// publish answer then finds pubflag false.
							pubflag = true;
							repflag = false;
							// The account id is read from getapp().getuser() each time the mode
							// changes, so a user must be stored by then.
							LhhApi.getpublishcard(MyCardActivity.this,
									getapp().getuser().getAccountId(),
									new ResponseListener<Card>()
									{

										@Override
										public void onErrorResponse(
												VolleyError error)
										{
											// On a network error SayShort is called with a
											// network-error text, and the list keeps whatever it
											// showed.
											SayShort("网络出错了");
										}

										@Override
										public void onResponse(Card response)
										{
											// A late answer for the tab no longer checked is
											// dropped, so it cannot replace the list shown.
											if (!pubflag)
											{
												return;
											}
											Log.v("dyy",
													"======onResponse====="
															+ response
																	.getInfo());
											Cardinfo card0 = new Cardinfo();

											// Codes other than "1" and "2" leave the screen
											// unchanged.
											if (response.getCode().equals("2"))
											{
												emptycardView
														.setVisibility(View.VISIBLE);
												mycard_listview
														.setVisibility(View.GONE);
											} else if (response.getCode()
													.equals("1"))
											{
												// card now refers to the response's list, which the
												// loop below turns into rows.
												card = response.getCardinfo();
												emptycardView
														.setVisibility(View.GONE);
												mycard_listview
														.setVisibility(View.VISIBLE);
												// A new list is built only for a response that fills
												// the list. The click listener in initview reads
												// mDatas, so it always indexes the rows on screen.
												mDatas = new ArrayList<Bean>();
												// Each Cardinfo becomes one Bean in the same order,
												// so row i is card i; each of the three image names
												// is appended to a fixed address prefix, and a null
												// name becomes the text "null" through string
												// concatenation.
												for (int i = 0; i < card.size(); i++)
												{
													Cardinfo cardinf = card
															.get(i);
													Bean b = new Bean(
															cardinf.getTitle(),
															cardinf.getContent(),
															cardinf.getAccountId(),
															cardinf.getPublishTime(),
															cardinf.getReplayCount(),
															"http://203.0.113.10/hqbxs/upload/card/"
																	+ cardinf.getImage(),
															"http://203.0.113.10/hqbxs/upload/card/"
																	+ cardinf.getImage2(),
															"http://203.0.113.10/hqbxs/upload/card/"
																	+ cardinf.getImage3(),
															cardinf.getId());
													Log.v("dyy",
															"======onResponse====="
																	+ response
																			.getCardinfo()
																			.get(i)
																			.getAccountId());
													Log.v("dyy",
															"======onResponse2====="
																	+ response
																			.getCardinfo()
																			.get(i)
																			.getImage());
													mDatas.add(b);

												}
												// A new adapter per response, bound to the new
												// mDatas; setAdapter below swaps it in, so rows from
												// the previous answer disappear.
												mAdapter = new CommonAdapternnc<Bean>(
														MyCardActivity.this,
														mDatas,
														R.layout.item_sellercenter_lv)
												{
													@Override
													public void convert(
															ViewHolder helper,
															Bean item)
													{
														// The image tests compare an address with the
														// shorter base prefix plus 16, while each stored
														// address is that base, a 12-character path segment
														// and the file name. So a test passes only when the
														// file name is longer than 4 characters, and a null
														// name, turned into the 4-character text "null",
														// fails.
														Log.v("dyy",
																"======length====="
																		+ item.getImg1()
																		+ "====http://203.0.113.10/hqbxs/");
														Log.v("dyy",
																"======length====="
																		+ item.getImg1()
																				.length()
																		+ "===="
																		+ "http://203.0.113.10/hqbxs/"
																				.length());

														// 地址比前缀长出文件名时才显示图片
														if (item.getImg1()
																.length() > "http://203.0.113.10/hqbxs/"
																.length() + 16)
														{
															// Title, content, author, time and reply count are
															// set the same way in both branches; only the image
															// area differs.
															helper.setText(
																	R.id.tvForumListItemTitle,
																	item.getTitle());
															helper.setText(
																	R.id.tvForumListItemContent,
																	item.getDesc());
															helper.setText(
																	R.id.forum_list_nickname,
																	item.getAuthor());
															helper.setText(
																	R.id.forum_list_item_time,
																	item.getPubtime());
															helper.setText(
																	R.id.forum_list_item_reviewcount,
																	item.getRecount());

															Log.v("dyy",
																	"======otette====="
																			+ item.getImg1());
															// The first image decides whether the image row
															// appears at all; the second and third are then
															// loaded only if their own names pass the same
															// length test.
															setimgbytotalurl(
																	helper.getView(R.id.firstImageView),
																	item.getImg1());
															helper.getView(R.id.forumListImageLayout).setVisibility(View.VISIBLE);
															if (item.getImg2()
																	.length() > "http://203.0.113.10/hqbxs/"
																	.length() + 16)
															{
																setimgbytotalurl(
																		helper.getView(R.id.secondImageView),
																		item.getImg2());
																helper.getView(R.id.secondImageView).setVisibility(View.VISIBLE);
															} else
															{
																// INVISIBLE keeps the slot's space in the row,
																// unlike GONE.
																helper.getView(R.id.secondImageView).setVisibility(View.INVISIBLE);
															}
															if (item.getImg3()
																	.length() > "http://203.0.113.10/hqbxs/"
																	.length() + 16)
															{
																setimgbytotalurl(
																		helper.getView(R.id.threeImageView),
																		item.getImg3());
																helper.getView(R.id.threeImageView).setVisibility(View.VISIBLE);
															} else
															{
																helper.getView(R.id.threeImageView).setVisibility(View.INVISIBLE);
															}
															helper.getView(
																	R.id.tvForumListItemContent)
																	.setVisibility(
																			View.VISIBLE);
														} else
														{
															helper.setText(
																	R.id.tvForumListItemTitle,
																	item.getTitle());
															helper.setText(
																	R.id.tvForumListItemContent,
																	item.getDesc());
															helper.setText(
																	R.id.forum_list_nickname,
																	item.getAuthor());
															helper.setText(
																	R.id.forum_list_item_time,
																	item.getPubtime());
															helper.setText(
																	R.id.forum_list_item_reviewcount,
																	item.getRecount());
															helper.getView(
																	R.id.tvForumListItemContent)
																	.setVisibility(
																			View.VISIBLE);
															// Without a first image the whole image layout is
															// hidden, even when a second or third name would
															// pass.
															helper.getView(
																	R.id.forumListImageLayout)
																	.setVisibility(
																			View.GONE);
														}
													}
												};

												// The new adapter replaces the rows from the
												// previous response.
												mycard_listview
														.setAdapter(mAdapter);
											}
										}

									});

							break;
						// Reply mode mirrors the publish handler, using getreplycard and setting
						// the flags the other way round.
						case R.id.see_reply:
							pubflag = false;
							repflag = true;
							LhhApi.getreplycard(MyCardActivity.this,
									getapp().getuser().getAccountId(),
									new ResponseListener<Card>()
									{

										@Override
										public void onErrorResponse(
												VolleyError error)
										{
											SayShort("网络出错了");
										}

										@Override
										public void onResponse(Card response)
										{
											// Drops an answer that arrives after the user switched
											// back to the published posts.
											if (!repflag)
											{
												return;
											}
											Log.v("dyy",
													"======onResponse====="
															+ response
																	.getInfo());
											Cardinfo card0 = new Cardinfo();

											// Same code handling as the published mode: "2" shows
											// the placeholder, "1" fills the list, and anything
											// else changes nothing.
											if (response.getCode().equals("2"))
											{
												emptycardView
														.setVisibility(View.VISIBLE);
												mycard_listview
														.setVisibility(View.GONE);
											} else if (response.getCode()
													.equals("1"))
											{
												card = response.getCardinfo();
												emptycardView
														.setVisibility(View.GONE);
												mycard_listview
														.setVisibility(View.VISIBLE);
												// A fresh list again, never a shared one cleared in
												// place, so a dropped or failed request leaves the
												// shown rows and mDatas as they were.
												mDatas = new ArrayList<Bean>();
												for (int i = 0; i < card.size(); i++)
												{
													Cardinfo cardinf = card
															.get(i);

													// Same fields and address prefix as the published
													// rows.
													Bean b = new Bean(
															cardinf.getTitle(),
															cardinf.getContent(),
															cardinf.getAccountId(),
															cardinf.getPublishTime(),
															cardinf.getReplayCount(),
															"http://203.0.113.10/hqbxs/upload/card/"
																	+ cardinf.getImage(),
															"http://203.0.113.10/hqbxs/upload/card/"
																	+ cardinf.getImage2(),
															"http://203.0.113.10/hqbxs/upload/card/"
																	+ cardinf.getImage3(),
															cardinf.getId());
													Log.v("dyy",
															"======onResponse====="
																	+ response
																			.getCardinfo()
																			.get(i)
																			.getAccountId());
													Log.v("dyy",
															"======onResponse2====="
																	+ response
																			.getCardinfo()
																			.get(i)
																			.getImage());
													mDatas.add(b);

												}
												// Built per response just like the published
												// adapter, with the same layout.
												mAdapter = new CommonAdapternnc<Bean>(
														MyCardActivity.this,
														mDatas,
														R.layout.item_sellercenter_lv)
												{
													@Override
													public void convert(
															ViewHolder helper,
															Bean item)
													{
														// The image test is the same as the published
														// adapter's: the file name must be longer than 4
														// characters.
														Log.v("dyy",
																"======length====="
																		+ item.getImg1()
																		+ "====http://203.0.113.10/hqbxs/");
														Log.v("dyy",
																"======length====="
																		+ item.getImg1()
																				.length()
																		+ "===="
																		+ "http://203.0.113.10/hqbxs/"
																				.length());

														// 地址比前缀长出文件名时才显示图片
														if (item.getImg1()
																.length() > "http://203.0.113.10/hqbxs/"
																.length() + 16)
														{
															helper.setText(
																	R.id.tvForumListItemTitle,
																	item.getTitle());
															helper.setText(
																	R.id.tvForumListItemContent,
																	item.getDesc());
															helper.setText(
																	R.id.forum_list_nickname,
																	item.getAuthor());
															helper.setText(
																	R.id.forum_list_item_time,
																	item.getPubtime());
															helper.setText(
																	R.id.forum_list_item_reviewcount,
																	item.getRecount());

															Log.v("dyy",
																	"======otette====="
																			+ item.getImg1());
															setimgbytotalurl(
																	helper.getView(R.id.firstImageView),
																	item.getImg1());
															helper.getView(R.id.forumListImageLayout).setVisibility(View.VISIBLE);
															if (item.getImg2()
																	.length() > "http://203.0.113.10/hqbxs/"
																	.length() + 16)
															{
																setimgbytotalurl(
																		helper.getView(R.id.secondImageView),
																		item.getImg2());
																helper.getView(R.id.secondImageView).setVisibility(View.VISIBLE);
															} else
															{
																helper.getView(R.id.secondImageView).setVisibility(View.INVISIBLE);
															}
															if (item.getImg3()
																	.length() > "http://203.0.113.10/hqbxs/"
																	.length() + 16)
															{
																setimgbytotalurl(
																		helper.getView(R.id.threeImageView),
																		item.getImg3());
																helper.getView(R.id.threeImageView).setVisibility(View.VISIBLE);
															} else
															{
																helper.getView(R.id.threeImageView).setVisibility(View.INVISIBLE);
															}
															helper.getView(
																	R.id.tvForumListItemContent)
																	.setVisibility(
																			View.VISIBLE);
														} else
														{
															helper.setText(
																	R.id.tvForumListItemTitle,
																	item.getTitle());
															helper.setText(
																	R.id.tvForumListItemContent,
																	item.getDesc());
															helper.setText(
																	R.id.forum_list_nickname,
																	item.getAuthor());
															helper.setText(
																	R.id.forum_list_item_time,
																	item.getPubtime());
															helper.setText(
																	R.id.forum_list_item_reviewcount,
																	item.getRecount());
															helper.getView(
																	R.id.tvForumListItemContent)
																	.setVisibility(
																			View.VISIBLE);
															// As in the published mode, no first image hides the
															// whole image layout.
															helper.getView(
																	R.id.forumListImageLayout)
																	.setVisibility(
																			View.GONE);
														}
													}
												};

												mycard_listview
														.setAdapter(mAdapter);
											}
										}

									});
							break;

						default:
							break;
						}
					}

				});

	}

	private void initview()
	{
		mycard_listview = (ListView) findViewById(R.id.mycard_listview);

		// The row position goes straight into mDatas, which matches the current adapter's rows
		// because both are replaced together.
		mycard_listview.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{

				// The row's id is its Cardinfo id, passed with ForumReviewActivity to jumpData.
				jumpData(ForumReviewActivity.class, mDatas.get(position)
						.getId());
			}
		});
		emptycardView = findViewById(R.id.emptycardView);
		card_catogry = (RadioGroup) findViewById(R.id.card_catogry);
		publish = (RadioButton) findViewById(R.id.see_publish);

		// Must run before the check below, or the first check would reach no listener and nothing
		// would load.
		initDatas();
		// Checking see_publish fires the listener, which sets pubflag and sends the first request.
		card_catogry.check(R.id.see_publish);

	}

}
