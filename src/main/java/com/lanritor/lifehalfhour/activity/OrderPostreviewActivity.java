/*
 * Lets the user write a review and a star rating for each goods in an order, then submits them all
 * in one upload. The GoodsOrder list arrives in the intent extra "data", and intidata builds one
 * Beannew per entry in the same order, so list row i matches data entry i. On submit the handler
 * walks data by index and reads the review text and rating from list child i. It fills seven
 * parallel string lists that postorderremark receives together. The reply is parsed into
 * Reg_retinfo, its info is shown, and code "1" closes the screen.
 */
package com.lanritor.lifehalfhour.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;

import com.android.volley.VolleyError;
import com.lanritor.lifehalfhour.base.BaseActivity;
import com.lanritor.lifehalfhour.baseadapterhelper.Beannew;
import com.lanritor.lifehalfhour.baseadapterhelper.CommonAdapternnc;
import com.lanritor.lifehalfhour.baseadapterhelper.ViewHolder;
import com.lanritor.lifehalfhour.tools.Jsontools;
import com.lanritor.lifehalfhour.ui.ListViewForScrollView;
import com.google.gson.GsonBuilder;

import dyy.volley.api.UploadApi;
import dyy.volley.entity.GoodsOrder;
import dyy.volley.entity.Reg_retinfo;
import dyy.volley.network.ResponseListener;

import java.util.ArrayList;
import java.util.List;

public class OrderPostreviewActivity extends BaseActivity {
	private ListViewForScrollView lv_orderpostreview;
	private CommonAdapternnc<Beannew> mAdapter;
	/**
	 * The order of this list decides both the row order and the upload order.
	 */
	List<GoodsOrder> data = new ArrayList<GoodsOrder>();
	private Button sure;
	private EditText et;
	private RatingBar rb;
	private List<Beannew> mDatas = new ArrayList<Beannew>();
	/**
	 * These seven lists are parallel: index i in each one describes the same goods.
	 */
	private List<String> goodsId = new ArrayList<String>();
	private List<String> customerId = new ArrayList<String>();
	private List<String> flag = new ArrayList<String>();
	private List<String> accountId = new ArrayList<String>();
	private List<String> content = new ArrayList<String>();
	private List<String> level = new ArrayList<String>();
	private List<String> orderNumber = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_postreview);
		setTitleInfo("评价商品");
		setTitleclickble(false);
		setHeaderView(View.VISIBLE, View.GONE,View.GONE, View.GONE);
		// The cast requires the "data" extra to hold a serializable list of GoodsOrder.
		data=(List<GoodsOrder>) getIntent().getSerializableExtra("data");
		SayLong(data.size()+"");
		initView();
		intidata();
	}

	private void initView() {
		lv_orderpostreview = (ListViewForScrollView) findViewById(R.id.lv_orderpostreview);
		sure = (Button) findViewById(R.id.btn_confirmreview);
		sure.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// start from empty lists so a repeated submit does not send duplicates
				goodsId.clear();
				customerId.clear();
				flag.clear();
				accountId.clear();
				orderNumber.clear();
				content.clear();
				level.clear();
				// With two goods, each list gets two entries; the customer id and account id
				// repeat in every entry.
				for (int i = 0; i < data.size(); i++) {
					goodsId.add(data.get(i).getId()+"");
					customerId.add(getapp().getuser().getId()+"");
					flag.add(data.get(i).getFlag()+"");
					accountId.add(getapp().getuser().getAccountId());
					orderNumber.add(data.get(i).getOrderNumber());
					// Child view i of the list is taken as the row for data entry i, and its
					// review box and rating bar are read.
					et=(EditText) (lv_orderpostreview.getChildAt(i)).findViewById(R.id.editTextReviewContent);
					rb=(RatingBar) lv_orderpostreview.getChildAt(i).findViewById(R.id.ratingbarorderrev);
					content.add(et.getText().toString());
					// The float rating becomes text by concatenation, so 4.5 stars is sent as
					// "4.5".
					level.add(rb.getRating()+"");
				}
				// The lists are passed in this fixed order, and each holds one entry per goods.
				UploadApi.postorderremark(OrderPostreviewActivity.this, goodsId,flag,customerId,accountId,content,level,orderNumber ,new ResponseListener<String>() {
					@Override
					public void onErrorResponse(VolleyError error) {
						SayShort("评价失败");
					}
					@Override
					public void onResponse(String response) {
						 new GsonBuilder()
						 .excludeFieldsWithoutExposeAnnotation()
						 .create();
						 Jsontools<Reg_retinfo> jsontools = new Jsontools<Reg_retinfo>();
					     // Jsontools parses the raw response string into a Reg_retinfo with a code
					     // and an info message.
					     Reg_retinfo test=jsontools.Stringtojson(response, Reg_retinfo.class);
					     SayShort(test. geInfo());
					     // Code "1" closes the screen; any other code leaves it open so the user
					     // can submit again.
					     if(test.getCode().equals("1")){
					    	 finish();
					     }
					}
				});
				
			}
		});
	}

	private void intidata() {
		// One display bean per goods, taking its image name and goods name.
		for (int i = 0; i < data.size(); i++) {
			Beannew bean = new Beannew(data.get(i).getImage(), data
					.get(i).getGoodsName());
			mDatas.add(bean);
		}
		mAdapter = new CommonAdapternnc<Beannew>(this, mDatas,
				R.layout.item_order_postreview) {
			@Override
			public void convert(ViewHolder helper, Beannew item) {
				helper.setText(R.id.reviewgoodsname, item.getTitle());
				// The image address is the fixed goods-order upload base followed by the bean's
				// image name.
				setimgbytotalurl(helper
						.getView(R.id.review_img),
						"http://203.0.113.10/hqbxs/upload/goods_order/"
								+ item.getImg1());

			}
		};
		lv_orderpostreview.setAdapter(mAdapter);
	}

}
