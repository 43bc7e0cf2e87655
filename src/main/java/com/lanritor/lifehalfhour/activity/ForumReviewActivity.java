/*
 * Shows one forum post with its replies and lets a logged-in user add a reply to it. onCreate
 * reads the post id from the intent, finds the header and send-bar views, puts the post header and
 * a title bar above the list, then calls initDatas. initDatas fetches the post and its replies in
 * one request. On success it fills the header, shows up to five post images, and turns each
 * first-level reply, plus at most its first two nested replies, into one Beanfirst row for a new
 * adapter. A sent reply goes to the same id and then reloads through initDatas, and tapping a
 * reply row opens Forum_rereviewActivity for that reply.
 */
package com.lanritor.lifehalfhour.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lanritor.lifehalfhour.base.BaseActivity;
import com.lanritor.lifehalfhour.baseadapterhelper.Bean;
import com.lanritor.lifehalfhour.baseadapterhelper.Beanfirst;
import com.lanritor.lifehalfhour.baseadapterhelper.CommonAdapternnc;
import com.lanritor.lifehalfhour.baseadapterhelper.ViewHolder;
import com.lanritor.lifehalfhour.ui.CircleImageView;

import dyy.volley.api.LhhApi;
import dyy.volley.entity.CardFirstReplyinfo;
import dyy.volley.entity.CardSecondReplyinfo;
import dyy.volley.entity.Cardinfo;
import dyy.volley.entity.Cardtotal;
import dyy.volley.entity.Reg_retinfo;
import dyy.volley.network.ResponseListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as the list's item click listener, so onItemClick handles taps on reply rows.
 */
public class ForumReviewActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private ListView mListView;
    private View top;
    private CircleImageView louzhuimg;
    private ImageView imgItemForumReviewPhoto1, imgItemForumReviewPhoto2, imgItemForumReviewPhoto3, imgItemForumReviewPhoto4, imgItemForumReviewPhoto5;
    private TextView tvForumReviewNickName, tvForumReviewTime, tvForumReviewTitle, tvForumReviewContent;
    private View bottom;
    private EditText etSendMsg;
    private Button btnSendMsg;
    /**
     * Text read from etSendMsg when the send button is pressed; it is overwritten on each press.
     */
    private String content;
    /**
     * Post id from the intent, used by both the load request and the reply request.
     */
    private long id;
    /**
     * Backing list for the adapter; it is refilled in place on each successful load.
     */
    private List<Beanfirst> mDatas = new ArrayList<Beanfirst>();
    /**
     * Null until the first successful load, but rows exist only after that load, so onItemClick
     * can index it.
     */
    private List<CardFirstReplyinfo> cardfirstreplyinfo;
    private List<CardSecondReplyinfo> cardsecondreplyinfo;
    /**
     * Starts as an empty Cardinfo and is replaced by the loaded post, whose account id marks the
     * poster's replies.
     */
    private Cardinfo louzhu = new Cardinfo();
    private CommonAdapternnc<Beanfirst> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forum_review);
        setTitleInfo("帖子详情");
        setTitleclickble(false);
        setHeaderView(View.VISIBLE, View.GONE, View.GONE, View.GONE);
        mListView = (ListView) findViewById(R.id.listview_forum_review);
        // Inflated without a parent because ListView attaches it later as a header.
        top = LayoutInflater.from(this).inflate(R.layout.layout_forum_review_header, null);
        bottom = findViewById(R.id.layoutSendfirst);
        // Must run after top and bottom are assigned, since it looks up its views inside them.
        intialview();

        View titlebar = LayoutInflater.from(this).inflate(R.layout.item_forum_review_title_bar, null);
        Intent intent = getIntent();
        // Falls back to 0 when the intent has no "id" extra, and that 0 is then sent in the
        // requests.
        id = intent.getLongExtra("id", 0);
        // Both headers are added before initDatas, whose response sets the adapter. Passing false
        // makes them not selectable, so taps on them do not reach onItemClick.
        mListView.addHeaderView(top, null, false);
        mListView.addHeaderView(titlebar, null, false);
        initDatas();
        mListView.setOnItemClickListener(this);
    }

    private void intialview() {
        imgItemForumReviewPhoto1 = (ImageView) top.findViewById(R.id.imgItemForumReviewPhoto1);
        imgItemForumReviewPhoto2 = (ImageView) top.findViewById(R.id.imgItemForumReviewPhoto2);
        imgItemForumReviewPhoto3 = (ImageView) top.findViewById(R.id.imgItemForumReviewPhoto3);
        imgItemForumReviewPhoto4 = (ImageView) top.findViewById(R.id.imgItemForumReviewPhoto4);
        imgItemForumReviewPhoto5 = (ImageView) top.findViewById(R.id.imgItemForumReviewPhoto5);
        louzhuimg = (CircleImageView) top.findViewById(R.id.imgPosterAvatar);
        tvForumReviewNickName = (TextView) top.findViewById(R.id.tvForumReviewNickName);
        tvForumReviewTime = (TextView) top.findViewById(R.id.tvForumReviewTime);
        tvForumReviewTitle = (TextView) top.findViewById(R.id.tvForumReviewTitle);
        tvForumReviewContent = (TextView) top.findViewById(R.id.tvForumReviewContent);
        etSendMsg = (EditText) bottom.findViewById(R.id.etSendMsg);
        btnSendMsg = (Button) bottom.findViewById(R.id.btnSendMsg);
        btnSendMsg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The keyboard is hidden before any check, so it closes even when the user is sent
                // to log in instead.
                content = etSendMsg.getText().toString();
                InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(etSendMsg.getWindowToken(), 0);
                // When getapp().isEnter() is false, nothing is posted and LoginActivity opens.
                if (!getapp().isEnter()) {
                    jump(LoginActivity.class);
                } else {
                    // When checkcontent rejects the text, a toast is shown and no request is made.
                    if (!checkcontent(content)) {
                        SayShort("发布内容不能为空");
                    } else {
                        // The post id comes from the intent, so a reply sent before the post has
                        // loaded still goes to that post.
                        LhhApi.postfirstreply(ForumReviewActivity.this, id + "", getapp().getuser().getAccountId(), content, getapp().getuser().getImage(), new ResponseListener<Reg_retinfo>() {

                            @Override
                            public void onErrorResponse(VolleyError error) {
                                SayShort("发布失败");
                            }

                            @Override
                            public void onResponse(Reg_retinfo response) {
                                // Shows the server's message whatever it says, then reloads the
                                // whole post so the new reply appears, and empties the input.
                                SayShort(response.geInfo());
                                initDatas();
                                etSendMsg.setText("");
                                etSendMsg.clearFocus();
                            }
                        });
                    }
                }


            }
        });
    }

    private void initDatas() {
        // The long id becomes text for the request; for example, 42 becomes "42".
        LhhApi.getcardtotoal(this, id + "", new ResponseListener<Cardtotal>() {

            @Override
            public void onErrorResponse(VolleyError error) {
                SayShort("网络出现问题");
            }

            @Override
            public void onResponse(Cardtotal response) {
                // Only code "1" updates the screen. Any other code, or a network error (after its
                // message), leaves the header and list as they were.
                if (response.getCode().equals("1")) {
                    // Kept in the field because the nested-reply flags below and onItemClick read
                    // it later.
                    louzhu = response.getCardinfo();

                    Log.v("forum", "====" + response.getCardinfo().getImage2());
                    // The avatar address is the fixed upload path with the returned file name
                    // appended.
                    setimgbytotalurl(louzhuimg, "http://203.0.113.10/hqbxs/upload/customer/" + response.getLouzhuimg());
                    tvForumReviewNickName.setText(louzhu.getAccountId());
                    tvForumReviewTime.setText(louzhu.getStringtime());
                    tvForumReviewTitle.setText(louzhu.getTitle());
                    tvForumReviewContent.setText(louzhu.getContent());

                    // An image shows only when its name is longer than four characters. For
                    // example, "a.png" (5) is shown and "abcd" (4) is not. These views are only
                    // ever switched to VISIBLE here.
                    if (louzhu.getImage().length() > 4) {
                        imgItemForumReviewPhoto1.setVisibility(View.VISIBLE);
                        setimgbytotalurl(imgItemForumReviewPhoto1, "http://203.0.113.10/hqbxs/upload/card/" + louzhu.getImage());
                    }
                    // Both tests must pass. An empty string already fails length > 4, so the
                    // result equals the length test alone.
                    if (!louzhu.getImage2().equals("") && louzhu.getImage2().length() > 4) {
                        imgItemForumReviewPhoto2.setVisibility(View.VISIBLE);
                        setimgbytotalurl(imgItemForumReviewPhoto2, "http://203.0.113.10/hqbxs/upload/card/" + louzhu.getImage2());
                    }
                    if (!louzhu.getImage3().equals("") && louzhu.getImage3().length() > 4) {
                        imgItemForumReviewPhoto3.setVisibility(View.VISIBLE);
                        setimgbytotalurl(imgItemForumReviewPhoto3, "http://203.0.113.10/hqbxs/upload/card/" + louzhu.getImage3());
                    }
                    if (!louzhu.getImage4().equals("") && louzhu.getImage4().length() > 4) {
                        imgItemForumReviewPhoto4.setVisibility(View.VISIBLE);
                        setimgbytotalurl(imgItemForumReviewPhoto4, "http://203.0.113.10/hqbxs/upload/card/" + louzhu.getImage4());
                    }
                    if (!louzhu.getImage5().equals("") && louzhu.getImage5().length() > 4) {
                        imgItemForumReviewPhoto5.setVisibility(View.VISIBLE);
                        setimgbytotalurl(imgItemForumReviewPhoto5, "http://203.0.113.10/hqbxs/upload/card/" + louzhu.getImage5());
                    }
                    // Both lists come from the same response, so the nested replies always match
                    // this load's first-level replies.
                    cardfirstreplyinfo = response.getCardfirstreplyinfo();
                    cardsecondreplyinfo = response.getCardsecondreplyinfo();
                    List<Bean> mtest = new ArrayList<Bean>(); //临时数据
                    // Emptied only here, right before it is refilled, so the rows stay on screen
                    // until the new ones arrive, and a failed load leaves them.
                    mDatas.clear();

                    // Each first-level reply gives exactly one row, in response order, whatever
                    // its nested count.
                    for (int i = 0; i < cardfirstreplyinfo.size(); i++) {
                        // 一楼
                        int f = cardfirstreplyinfo.get(i).getFlag() == 1 ? 1 : 0;
                        // Scans every second-level reply for each first-level reply and keeps
                        // those whose reply id matches its id, in response order.
                        for (CardSecondReplyinfo sec : cardsecondreplyinfo) {
                            if (sec.getReplyId() == cardfirstreplyinfo.get(i).getId()) {
                                Bean test = new Bean(sec.getAccountId(), sec.getContent());
                                mtest.add(test);
                            }
                        }
                        Log.v("forumtest", mtest.size() + "");
                        // With no nested replies, both nested slots get empty names and zero
                        // flags, which convert reads as "hide both blocks".
                        if (mtest.size() == 0) {
                            Beanfirst bean = new Beanfirst("http://203.0.113.10/hqbxs/upload/customer/" + cardfirstreplyinfo.get(i).getHeadimage(),
                                    cardfirstreplyinfo.get(i).getAccountId(), f, (i + 1) + "",
                                    cardfirstreplyinfo.get(i).getStringReplyTime(), cardfirstreplyinfo.get(i).getContent(),
                                    "", 0, "", "", 0, "", 0);
                            mDatas.add(bean);
                        }
                        if (mtest.size() == 1) {
                            // The nested poster badge is 1 only when getImg1 of that nested reply
                            // equals the post's account id.
                            int f1 = mtest.get(0).getImg1().equals(louzhu.getAccountId()) ? 1 : 0;
                            Beanfirst bean = new Beanfirst("http://203.0.113.10/hqbxs/upload/customer/" + cardfirstreplyinfo.get(i).getHeadimage(),
                                    cardfirstreplyinfo.get(i).getAccountId(), f, (i + 1) + "",
                                    cardfirstreplyinfo.get(i).getStringReplyTime(), cardfirstreplyinfo.get(i).getContent(),
                                    mtest.get(0).getImg1(), f1, mtest.get(0).getTitle(), "", 0, "", 0);
                            mDatas.add(bean);
                        }
                        // With three nested replies, only the first two go into the row and the
                        // third is left out. The second name is then non-empty, so convert shows
                        // the "more" view.
                        if (mtest.size() >= 2) {
                            int f1 = mtest.get(0).getImg1().equals(louzhu.getAccountId()) ? 1 : 0;
                            int f2 = mtest.get(1).getImg1().equals(louzhu.getAccountId()) ? 1 : 0;
                            Beanfirst bean = new Beanfirst("http://203.0.113.10/hqbxs/upload/customer/" + cardfirstreplyinfo.get(i).getHeadimage(),
                                    cardfirstreplyinfo.get(i).getAccountId(), f, (i + 1) + "",
                                    cardfirstreplyinfo.get(i).getStringReplyTime(), cardfirstreplyinfo.get(i).getContent(),
                                    mtest.get(0).getImg1(), f1, mtest.get(0).getTitle(),
                                    mtest.get(1).getImg1(), f2, mtest.get(1).getTitle(), 1);
                            mDatas.add(bean);
                        }
                        // Emptied after each first-level reply so its nested replies don't carry
                        // into the next row.
                        mtest.clear();
                    }
                    // Each successful load builds a new adapter over the same mDatas list.
                    mListView.setAdapter(mAdapter = new CommonAdapternnc<Beanfirst>(ForumReviewActivity.this, mDatas, R.layout.item_forum_review_adapter_layout) {

                        @Override
                        public void convert(ViewHolder helper, Beanfirst item) {
                            // The avatar is set on every bind, so a recycled row never keeps the
                            // previous row's picture.
                            setimgbytotalurl(helper.getView(R.id.imgfirstPosterAvatar), item.getImg());
                            // Both branches set the badge's visibility, because a recycled row may
                            // still show it from an earlier item.
                            if (item.getFlag() == 1) {
                                helper.getView(R.id.imgItemLandlord).setVisibility(View.VISIBLE);
                            } else {
                                helper.getView(R.id.imgItemLandlord).setVisibility(View.GONE);
                            }
                            helper.setText(R.id.tvItemForumReviewNickName, item.getName());
                            // The floor number is the reply's 1-based position; for example, the
                            // third reply shows "3F".
                            helper.setText(R.id.tvItemfloor, item.getLouceng() + "F");
                            helper.setText(R.id.tvItemForumReviewTime, item.getTime());
                            helper.setText(R.id.tvItemForumReviewContent, item.getContent());
                            // An empty first nested name hides the whole first nested block,
                            // including its badge.
                            if (item.getName1().length() != 0) {
                                helper.getView(R.id.linearReviewReply).setVisibility(View.VISIBLE);
                                helper.setText(R.id.tvFirstForumReplyname, item.getName1());
                                helper.setText(R.id.tvFirstForumReplyContent, item.getContent1());
                                if (item.getFlag1() == 1) {
                                    helper.getView(R.id.replayItemLandlord).setVisibility(View.VISIBLE);
                                } else {
                                    helper.getView(R.id.replayItemLandlord).setVisibility(View.GONE);
                                }
                            } else {
                                helper.getView(R.id.linearReviewReply).setVisibility(View.GONE);
                            }
                            if (item.getName2().length() != 0) {
                                helper.getView(R.id.twolinreview).setVisibility(View.VISIBLE);
                                helper.setText(R.id.tvSecondForumReplyname, item.getName2());
                                helper.setText(R.id.tvSecondForumReplyContent, item.getContent2());
                                if (item.getFlag2() == 1) {
                                    helper.getView(R.id.replayItemLandlord1).setVisibility(View.VISIBLE);
                                } else {
                                    helper.getView(R.id.replayItemLandlord1).setVisibility(View.GONE);
                                }
                                // The "more" view is tied to having a second nested reply, so it
                                // shows when there are two nested replies as well as when there
                                // are more.
                                helper.getView(R.id.tvForumReplyMore).setVisibility(View.VISIBLE);
                            } else {
                                // Rows are recycled, so the second nested block and the "more"
                                // view are hidden again when this row has none.
                                helper.getView(R.id.twolinreview).setVisibility(View.GONE);
                                helper.getView(R.id.tvForumReplyMore).setVisibility(View.GONE);
                            }
                        }
                    }
                    );
                }
            }
        });
    }

    // The list has two header views (post and title bar) ahead of the replies
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Subtracts the two headers from the position. For example, tapping the first reply gives
        // position 2 and index 0, and that reply's id and the post's id are passed to the next
        // screen.
        jumpData(Forum_rereviewActivity.class, cardfirstreplyinfo.get(position - 2).getId() + "", louzhu.getId() + "");
    }

}
