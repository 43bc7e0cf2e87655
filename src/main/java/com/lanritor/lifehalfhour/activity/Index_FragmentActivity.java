/*
 * Builds the home screen fragment. onCreateView binds the location label, the merchant count, the
 * banner carousel and the nearby-merchant list. onResume refreshes the location label, clears the
 * row data and calls initDatas. initDatas sends three independent LhhApi requests: nearby stores
 * fill mDatas and a new CommonAdapternnc; carousel entries fill four parallel lists that
 * initBanner hands to ImagePagerAdapter; the version reply may open ShowVersionDlg. Tapping a row
 * opens StoreActivity for the matching entry of neatstorelist, and tapping dailychip opens
 * DailyChipActivity.
 */
package com.lanritor.lifehalfhour.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lanritor.lifehalfhour.base.BaseFragment;
import com.lanritor.lifehalfhour.baseadapterhelper.Beannew;
import com.lanritor.lifehalfhour.baseadapterhelper.CommonAdapternnc;
import com.lanritor.lifehalfhour.baseadapterhelper.ViewHolder;
import com.lanritor.lifehalfhour.slideshow.CircleFlowIndicator;
import com.lanritor.lifehalfhour.slideshow.ImagePagerAdapter;
import com.lanritor.lifehalfhour.slideshow.ViewFlow;
import com.lanritor.lifehalfhour.ui.ListViewForScrollView;
import com.lanritor.lifehalfhour.ui.RoundRectImageView;

import dyy.volley.api.LhhApi;
import dyy.volley.entity.LBT;
import dyy.volley.entity.LBTinfo;
import dyy.volley.entity.NearStore;
import dyy.volley.entity.NearStoreinfo;
import dyy.volley.entity.Reg_retinfo;
import dyy.volley.network.ResponseListener;

import java.util.ArrayList;
import java.util.List;

public class Index_FragmentActivity extends BaseFragment implements
		AdapterView.OnItemClickListener,View.OnClickListener {
	private ViewFlow mViewFlow;
	private CircleFlowIndicator mFlowIndicator;
	private RoundRectImageView dailychip;
	private TextView locate;
	private TextView id_fujin_total;
	private ListViewForScrollView mListView;
	/**
	 * Row data for the list; onResume clears it before each reload so rows do not pile up across
	 * resumes.
	 */
	private List<Beannew> mDatas=new ArrayList<Beannew>();
	private CommonAdapternnc<Beannew> mAdapter;					     
	private LBT getlbt;
	/**
	 * This list and the next three are parallel: index i of each describes the same carousel
	 * entry, so they are always cleared and filled together.
	 */
	private ArrayList<String> imageUrlList=new ArrayList<String>();
	private ArrayList<String> goodsId=new ArrayList<String>();
	private ArrayList<String> flag=new ArrayList<String>();
	private ArrayList<String> linkUrlArray=new ArrayList<String>();
	/**
	 * Replaced by each store response; onItemClick indexes it by row position, so its order must
	 * match mDatas.
	 */
	private ArrayList<NearStoreinfo> neatstorelist=new ArrayList<NearStoreinfo>();
	private NearStore neatstore=new NearStore();
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v=inflater.inflate(R.layout.activity_index__fragment, container, false);
		LayoutInflater.from(getActivity()).inflate(
				R.layout.layout_loadmore, null);

		View layout =v.findViewById(R.id.id_index_header);
		locate =(TextView)layout.findViewById(R.id.id_header_location_tv);
		id_fujin_total=(TextView)v.findViewById(R.id.id_fujin_total);
		dailychip = (RoundRectImageView)v.findViewById(R.id.id_iv_huishenghuo);
		mViewFlow = (ViewFlow) v.findViewById(R.id.viewflow);				
		mFlowIndicator = (CircleFlowIndicator) v.findViewById(R.id.viewflowindic);		
		dailychip.setOnClickListener(this);
		mListView=(ListViewForScrollView) v.findViewById(R.id.id_index_lv_fjsj);
		mListView.setOnItemClickListener(this);		
		return v;
	}
	private void initBanner(ArrayList<String> imageUrlList) {
		
		mViewFlow.setAdapter(new ImagePagerAdapter(getActivity(), imageUrlList, linkUrlArray,flag,goodsId).setInfiniteLoop(true));
		
		// Sets the side buffer to the image count.
		mViewFlow.setmSideBuffer(imageUrlList.size());
		mViewFlow.setFlowIndicator(mFlowIndicator);
		mViewFlow.setTimeSpan(4500);
		// Starts at a large multiple of the image count (3 images gives 3000), so the start lines
		// up with the first image and there is room to scroll backwards.
		mViewFlow.setSelection(imageUrlList.size() * 1000);
		mViewFlow.startAutoFlowTimer();
	}
	
	private void initDatas() {
		Log.v("dyy", getapp().getLontitude()+"");
		LhhApi.getnearstore(this.getActivity(),getapp().getLontitude()+"",getapp().getLatitude()+"",getapp().getCity(),new ResponseListener<NearStore>(){
			@Override
			public void onErrorResponse(VolleyError error) {
				
			}
			@Override
			public void onResponse(NearStore response) {
					// Here code "0" means failure and getInfo carries the message; every other
					// code is treated as success.
					if(response.getCode().equals("0")){
						SayShort(response.getInfo());
						
					}else{
							if(response.getNearstore().size()!=0){
								id_fujin_total.setText("共"+response.getNearstore().size()+"个商家");
								neatstorelist=response.getNearstore();
								for(int i=0;i<neatstorelist.size();i++){
									// Location goes into the description slot and phone into the
									// slot that convert reads back with getPrice.
									Beannew bean = new Beannew(neatstorelist.get(i).getImage(), neatstorelist.get(i).getShopName(), neatstorelist.get(i).getLcoation(), neatstorelist.get(i).getPhone());
									Log.v("dyy", neatstorelist.get(i).getImage());
									mDatas.add(bean);
								}					
									// A new adapter is built over the shared mDatas on every
									// successful response.
									mAdapter = new CommonAdapternnc<Beannew>(getActivity(), mDatas, R.layout.item_index_lv_fjsj)
									{
										@Override
										public void convert(final ViewHolder helper,Beannew item)
										{
											final String phone=item.getPrice();
											helper.setText(R.id.id_index_fjsjtitle, item.getTitle());
											helper.setText(R.id.tv_index_fjsjaddr, item.getDesc());
											helper.setImageByUrlnew(R.id.id_iv_index_fjsjimg,"http://203.0.113.10/hqbxs/upload/merchant/"+item.getImg1());
											LinearLayout iv=(LinearLayout)helper.getConvertView().findViewById(R.id.id_index_fjsjtel);
											// The number is kept as the view's tag so the click
											// handler reads it from the tapped view; convert sets
											// the tag and listener again whenever a row is reused.
											iv.setTag(phone);
											iv.setOnClickListener(new View.OnClickListener(){
											
												@SuppressWarnings("deprecation")
												@Override
												public void onClick(View v) {
													Uri uri = Uri.parse("tel:" + v.getTag().toString());								
													// ACTION_DIAL only opens the dialer with the number
													// filled in; it does not place the call.
													Intent intent = new Intent(Intent.ACTION_DIAL, uri);
													startActivity(intent);						
												}
												
											});							
										}										
									};									
									mListView.setAdapter(mAdapter);
								
							}else{
								// With an empty store list the count shows zero and the existing
								// adapter is left as it is.
								id_fujin_total.setText("共 "+"0"+" 个商家");
							}
							
						}
					
				}
			
		});
		LhhApi.postObjectlbt(this.getActivity(),  new ResponseListener<LBT>() {
			
			@Override
			public void onErrorResponse(VolleyError error) {
					
				Log.v("dyy", "======onErrorResponse====="+error);
				SayShort("出现问题");
			}

			@Override
			public void onResponse(LBT response) {	
				Log.v("dyy", "======onResponse====="+response.getCode());
				// Unlike the store request, this request treats code "1" as success; other codes
				// are ignored silently.
				if(response.getCode().equals("1")){			
					getlbt=response;
					imageUrlList.clear();
					linkUrlArray.clear();
					flag.clear();
					goodsId.clear();
					for(int i=0;i<getlbt.getLbt().size();i++){
						imageUrlList.add("http://203.0.113.10/hqbxs/upload/lbt/"+getlbt.getLbt().get(i).getImage());
						linkUrlArray.add(getlbt.getLbt().get(i).getLink());
						flag.add(getlbt.getLbt().get(i).getFlag()+"");
						goodsId.add(getlbt.getLbt().get(i).getGoodsId()+"");
					}
					
					// initBanner is called only after all four lists are rebuilt, so the adapter
					// sees matching sizes.
					initBanner(imageUrlList);
					
					
									
				}				
			}
		});	
			LhhApi.getversion(this.getActivity(), new ResponseListener<Reg_retinfo>(){

				@Override
				public void onErrorResponse(VolleyError error) {
					
				}

				@Override
				public void onResponse(Reg_retinfo response) {
					String version=response.geInfo();
					// Only a case-insensitive match with the fixed version string skips the
					// prompt; any other reply, including an empty one, shows the dialog.
					if("v1.01".equalsIgnoreCase(version)){
						return;					
					}else{
						ShowVersionDlg("http://203.0.113.10/hqbxs/upload/apk/WorldHalfHour.apk");
												
					}
					
				}

				});
		}		
		


	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		L("DAOCO");
		// The row position is used directly as an index into neatstorelist, which relies on the
		// rows having been built from it in order.
		jumpstore(StoreActivity.class,neatstorelist.get(position).getId(),neatstorelist.get(position).getAccountId(),neatstorelist.get(position).getShopName());
	}
			
	@Override	
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_iv_huishenghuo:
			jump(DailyChipActivity.class);			
			break;

		default:
			break;
		}		
	}
	@Override
	public void onResume() {
		super.onResume();
		if(getapp().getLocateflag()){
			locate.setText(getapp().getLocate());
		}else{
			locate.setText("请点击定位");
		}
		mDatas.clear();
		initDatas();	
	}
	
	public void ShowVersionDlg(final  String url) {
		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); // 中间主内容栏目的设置，不要title
		dialog.setContentView(R.layout.versiondlg);
		Button sure=(Button)dialog.findViewById(R.id.sure);
		sure.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Confirming opens the package URL through jumpWebViewNoneActivity and closes the
				// dialog.
				jumpWebViewNoneActivity(url);
				dialog.cancel();					
			}		
		});
		Button cancel=(Button)dialog.findViewById(R.id.cancel);
				
		cancel.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				dialog.cancel();	
				// Declining also finishes the hosting activity, not just the dialog.
				getActivity().finish();
			}
			
		});		
		// Outside taps do not close the dialog, so the user has to press one of its two buttons.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

}
