/*
 * Shows one first-level forum reply with its second-level replies, and lets a signed-in user post
 * a reply to it. onCreate reads the reply id and card id from the launching Intent. It attaches an
 * inflated header to the list, wires the views, then calls initDatas to fetch everything for that
 * id. initDatas fills the header and rebuilds the list from the server result. The send button
 * posts a new reply and, on success, calls initDatas again so the list includes it.
 */
package com.lanritor.lifehalfhour.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lanritor.lifehalfhour.base.BaseActivity;
import com.lanritor.lifehalfhour.baseadapterhelper.Bean;
import com.lanritor.lifehalfhour.baseadapterhelper.CommonAdapternnc;
import com.lanritor.lifehalfhour.baseadapterhelper.ViewHolder;
import com.lanritor.lifehalfhour.ui.CircleImageView;

import dyy.volley.api.LhhApi;
import dyy.volley.entity.CardFirstReplyinfo;
import dyy.volley.entity.CardFirstreplytotal;
import dyy.volley.entity.CardSecondReplyinfo;
import dyy.volley.entity.Reg_retinfo;
import dyy.volley.network.ResponseListener;

import java.util.ArrayList;
import java.util.List;

public class Forum_rereviewActivity extends BaseActivity{
	private ListView mListView;
	private CommonAdapternnc<Bean> mAdapter;
	private List<Bean> mDatas = new ArrayList<Bean>();
	private EditText etSendMsg;
	private Button btnSendMsg;
	private View top;
	private View bottom;
	private CircleImageView cengzhuimg;
	private TextView reretvItemForumReviewNickName,reretvItemForumReviewTime,reretvItemForumReviewContent;
	private CardFirstReplyinfo cardfirstreplyinfo;
	private List<CardSecondReplyinfo> cardsecondreplyinfo;
	private ImageView rereimgItemLandlord;
	/**
	 * id names the first-level reply being shown and cardid the card it belongs to; both come from
	 * Intent extras and are sent with the requests.
	 */
	private String content,id,cardid;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forum_rereview);
		setTitleInfo("楼层详情");
		setTitleclickble(false);
		setHeaderView(View.VISIBLE, View.GONE, View.GONE, View.GONE);
		id=getIntent().getStringExtra("id");
		cardid=getIntent().getStringExtra("cardid");
		mListView = (ListView) findViewById(R.id.listview_forum_rereview);
		// Inflated without a parent because addHeaderView places it. It holds the views that
		// initDatas fills from cardfirstreplyinfo.
		top =LayoutInflater.from(this).inflate(R.layout.layout_forum_rereview_header, null);
		// bottom comes from the activity layout rather than the list, so etSendMsg and btnSendMsg
		// are looked up inside it.
		bottom = findViewById(R.id.layoutSendrere);
		// isSelectable false keeps the header from acting as a clickable row. It is added here,
		// before initDatas sets any adapter.
		mListView.addHeaderView(top,null,false);          
		intialview();
		initDatas();
	}
	private void intialview(){
		// 初始化赋值
		cengzhuimg=(CircleImageView) top.findViewById(R.id.rereimgItemPosterAvatar);
		reretvItemForumReviewNickName=(TextView) top.findViewById(R.id.reretvItemForumReviewNickName);
		reretvItemForumReviewTime=(TextView) top.findViewById(R.id.reretvItemForumReviewTime);
		reretvItemForumReviewContent=(TextView) top.findViewById(R.id.reretvItemForumReviewContent);
		rereimgItemLandlord=(ImageView) top.findViewById(R.id.rereimgItemLandlord);
		
		etSendMsg = (EditText) bottom.findViewById(R.id.etSendMsg);
		btnSendMsg = (Button) bottom.findViewById(R.id.btnSendMsg);
		
		btnSendMsg.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				content = etSendMsg.getText().toString();
				// The keyboard is hidden before any check, so it closes whether the post goes
				// ahead, is refused as empty, or the user is sent to log in.
				InputMethodManager imm = (InputMethodManager) getApplicationContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(etSendMsg.getWindowToken(), 0);
				// With no logged-in user there is no account id to post with, so LoginActivity
				// opens and the typed text stays in the field.
				if(!getapp().isEnter()){
					jump(LoginActivity.class);
				}else{
					if(checkcontent(content)){
						// Posts the text as a reply under id on card cardid, using the current
						// user's account id.
						LhhApi.postsecondreply(Forum_rereviewActivity.this, cardid, getapp().getuser().getAccountId(),
								content, id, new ResponseListener<Reg_retinfo>() {
									@Override
									public void onErrorResponse(VolleyError error) {
										SayShort("发布失败");
									}
									@Override
									public void onResponse(Reg_retinfo reg) {
										// Shows the server's message, fetches the floor again so
										// the new reply appears, then empties the field.
										SayShort(reg.geInfo());
										initDatas();
										etSendMsg.setText("");
										etSendMsg.clearFocus();
									}
						        });
					}else{
						SayShort("发布内容不能为空");
					}
				}

			}
		});
	}
	 private void initDatas() {
			// Each call refetches the whole floor. A network error only shows a toast and leaves
			// the header and list as they were.
			LhhApi.getfirstreplytotoal(this, id,  new ResponseListener<CardFirstreplytotal>() {
				@Override
				public void onErrorResponse(VolleyError error) {
					SayShort("网络出现问题");
				}
				@Override
				public void onResponse(CardFirstreplytotal reg) {
					// Only code "1" updates the screen; any other code is dropped without a
					// message.
					if(reg.getCode().equals("1")){
						cardfirstreplyinfo=reg.getCardfirstreplyinfo();
						cardsecondreplyinfo=reg.getCardsecondreplyinfo();
						// The avatar address is the server's upload path joined with the headimage
						// file name from the response.
						setimgbytotalurl(cengzhuimg, "http://203.0.113.10/hqbxs/upload/customer/"+cardfirstreplyinfo.getHeadimage());
						reretvItemForumReviewNickName.setText(cardfirstreplyinfo.getAccountId());
						reretvItemForumReviewTime.setText(cardfirstreplyinfo.getStringReplyTime());
						reretvItemForumReviewContent.setText(cardfirstreplyinfo.getContent());
						// rereimgItemLandlord is made visible here only for flag 1, and no line
						// hides it again.
						if(cardfirstreplyinfo.getFlag()==1){
							rereimgItemLandlord.setVisibility(View.VISIBLE);
						}
						// Clearing first keeps repeated refreshes from duplicating rows. For
						// example, 3 replies followed by one post gives 4 rows, not 7.
						mDatas.clear();
						for (int i = 0; i < cardsecondreplyinfo.size(); i++) {
							Bean mBean = new Bean(cardsecondreplyinfo.get(i).getAccountId(),cardsecondreplyinfo.get(i).getFlag(),cardsecondreplyinfo.get(i).getContent());
							mDatas.add(mBean);
						}
						// A new adapter is built on every refresh over the same mDatas list.
						mAdapter = new CommonAdapternnc<Bean>(Forum_rereviewActivity.this, mDatas,R.layout.item_forum_rereview_adapter_layout)
						{
							@Override
							public void convert(ViewHolder helper, Bean item) {
								helper.setText(R.id.tvSecondForumReplyname, item.getTitle());
								helper.setText(R.id.tvSecondForumReplyContent, item.getPrice());
								// Both branches set the visibility, so a row never depends on the
								// state a reused row view was left in.
								if(item.getLever()==1){
									helper.getView(R.id.SecondreplayItemLandlord).setVisibility(View.VISIBLE);
								}else{
									helper.getView(R.id.SecondreplayItemLandlord).setVisibility(View.GONE);
								}
							}
						};
						mListView.setAdapter(mAdapter);
					}
		        }
			});
		};
}
