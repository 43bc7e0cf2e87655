/*
 * Lists nearby merchants, fetched with the app's stored longitude, latitude and city, and lets the
 * user open a shop or dial its phone. The request is sent only while mDatas is empty. Its response
 * appends one Beannew per merchant to mDatas and keeps the raw list in neatstorelist. Both the
 * row's enter button and the row click use neatstorelist to find the shop id, account id and name
 * for the store screen. Code "0" and an empty result only show a toast.
 */
package com.lanritor.lifehalfhour.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lanritor.lifehalfhour.base.BaseFragment;
import com.lanritor.lifehalfhour.baseadapterhelper.Beannew;
import com.lanritor.lifehalfhour.baseadapterhelper.CommonAdapternnc;
import com.lanritor.lifehalfhour.baseadapterhelper.ViewHolder;

import dyy.volley.api.LhhApi;
import dyy.volley.entity.NearStore;
import dyy.volley.entity.NearStoreinfo;
import dyy.volley.network.ResponseListener;

import java.util.ArrayList;
import java.util.List;

public class Storecenter_FragmentActivity extends BaseFragment implements AdapterView.OnItemClickListener {

	private ListView mListView;
	private List<Beannew> mDatas = new ArrayList<Beannew>(); 
	private CommonAdapternnc<Beannew> mAdapter;
	/**
	 * Raw response list, indexed by row position in both click handlers, so it must stay in the
	 * same order as mDatas.
	 */
	private ArrayList<NearStoreinfo> neatstorelist = new ArrayList<NearStoreinfo>();
	private NearStore neatstore = new NearStore();
	@SuppressWarnings("deprecation")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View  view =inflater.inflate(R.layout.activity_storecenter__fragment, container, false);
		mListView = (ListView) view.findViewById(R.id.id_lv_storecenter);
		setTitleInfo(view, R.id.id_storecenter_header, "附近的商家");
		setTitleclickble(false);
		setHeaderView(View.GONE, View.GONE, View.GONE,View.GONE);
		LayoutInflater.from(getActivity()).inflate(R.layout.layout_loadmore, null);
		// mDatas lives as long as the fragment instance. So the request runs only while the list
		// is empty, and results are appended; a rebuilt view gets the adapter of the rows loaded.
		if(mDatas.size()==0)
		{
			initDatas();
		}
		else
		{
			mListView.setAdapter(mAdapter);
		}
		mListView.setOnItemClickListener(this);
		return view;
	}
	
	private void initDatas(){
				// Longitude is passed before latitude, both turned into text by concatenation.
				LhhApi.getnearstore(getActivity(), ""+getapp().getLontitude(), ""+getapp().getLatitude(), getapp().getCity(), new ResponseListener<NearStore>() {

					@Override
					public void onErrorResponse(VolleyError error) {
						SayShort("网络出错！");
					}

					@Override
					public void onResponse(NearStore response) {
						// Here "0" is the failure code. Any other code, not only "1", is treated
						// as success.
						if(response.getCode().equals("0"))
						{
						SayShort(response.getInfo());
						}
						else
						{
							if(response.getNearstore().size()!=0)
							{
								neatstorelist=response.getNearstore();
								for (int i = 0; i < neatstorelist.size(); i++) {
								// Arguments go in the order image, shop name, location, phone,
								// distance. convert later uses getPrice as the phone number and
								// getPri as the distance.
								Beannew nearStore = new Beannew(neatstorelist.get(i).getImage(),
														neatstorelist.get(i).getShopName(),
														neatstorelist.get(i).getLcoation(),
														neatstorelist.get(i).getPhone(),
														neatstorelist.get(i).getDistance()
														);
								Log.v("dyy", neatstorelist.get(i).getImage());
								mDatas.add(nearStore);
								}
								mAdapter=new CommonAdapternnc<Beannew>(getActivity(), mDatas, R.layout.item_storecenter_lv){
									@Override
									public void convert(ViewHolder helper,
											Beannew item) {
										final String tel= item.getPrice();
										// The row position is kept in the button's tag, so the
										// click looks up the merchant for the position this view
										// was last bound to, even when ListView reuses the view.
										final int pos=helper.getPosition();
									  // The distance is cast to int, which drops the fraction:
									  // 123.9 is shown as 123m.
									  helper.setText(R.id.tv_storecenter_juli,"附近"+(int)item.getPri()+"m");
									  helper.setText(R.id.id_storecenter_fjsjtitle,item.getTitle());
									  setimgbytoatolurl(helper.getView(R.id.id_iv_storecenter_fjsjimg),"http://203.0.113.10/hqbxs/upload/merchant/"+item.getImg1());
									  helper.setText(R.id.tv_storecenter_fjsjaddr,item.getDesc());
									  ImageView iv=(ImageView)helper.getConvertView().findViewById(R.id.iv_storecenter_tel);
									  TextView enter=(TextView)helper.getView(R.id.btn_storecenter_enter);
									  enter.setTag(pos);
									  enter.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												jumpstore(StoreActivity.class,neatstorelist.get((Integer)v.getTag()).getId(),neatstorelist.get((Integer)v.getTag()).getAccountId(),neatstorelist.get((Integer)v.getTag()).getShopName());
											}
										});
									  // The phone number goes in the icon's tag and is read back
									  // on click into a tel: URI. ACTION_DIAL opens the dialer
									  // with the number filled in but does not place the call.
									  iv.setTag(tel);
									  iv.setOnClickListener(new View.OnClickListener() {
										  @Override
										  public void onClick(View v) {
											//执行拨打电话操作
											Uri uri = Uri.parse("tel:"+v.getTag().toString());
											Intent i_dial = new Intent(Intent.ACTION_DIAL, uri);
											startActivity(i_dial);
										}
									});
									}
									
								};
								mListView.setAdapter(mAdapter);
							}
							else
							{
								SayShort("附近暂时没有入驻的商家");
							}
						}
					}

				});
		
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Same lookup as the enter button. It indexes neatstorelist directly by the clicked
		// position because this ListView has no header views.
		jumpstore(StoreActivity.class,neatstorelist.get(position).getId(),neatstorelist.get(position).getAccountId(),neatstorelist.get(position).getShopName());
	}
}
