/*
 * Shared base for the app's screens: subclasses inherit helpers that store login and auto-locate
 * settings in the private "userInfo" preferences, load images through the Universal Image Loader
 * singleton, set up a common header bar, build Intents with extras for navigation, and validate
 * user input. Navigation helpers that need a logged-in user ask MApplication.isEnter() and send
 * the user to LoginActivity otherwise. The header methods use fields that only setTitleInfo fills,
 * so it must run after the layout is set and before setTitleclickble, setHeaderView or setaddview.
 * The one-argument View methods at the end match the signature of layout onClick attributes and
 * each routes to one target screen.
 */
package com.lanritor.lifehalfhour.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanritor.lifehalfhour.MApplication.MApplication;
import com.lanritor.lifehalfhour.activity.AddaddrActivity;
import com.lanritor.lifehalfhour.activity.Change_PswActivity;
import com.lanritor.lifehalfhour.activity.Change_PswbytelActivity;
import com.lanritor.lifehalfhour.activity.Edit_MyinfoActivity;
import com.lanritor.lifehalfhour.activity.Edit_RecaddrActivity;
import com.lanritor.lifehalfhour.activity.ForumCreatActivity;
import com.lanritor.lifehalfhour.activity.LocateActivity;
import com.lanritor.lifehalfhour.activity.LoginActivity;
import com.lanritor.lifehalfhour.activity.LookOrderActivity;
import com.lanritor.lifehalfhour.activity.MainActivity;
import com.lanritor.lifehalfhour.activity.MyCardActivity;
import com.lanritor.lifehalfhour.activity.MyCollectActivity;
import com.lanritor.lifehalfhour.activity.R;
import com.lanritor.lifehalfhour.activity.RegisterActivity;
import com.lanritor.lifehalfhour.activity.SearchActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import dyy.volley.entity.Cardinfo;
import dyy.volley.entity.Customerinfo;
import dyy.volley.entity.GoodsOrder;
import dyy.volley.entity.Goodsinfo;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BaseActivity extends Activity {
	/**
	 * Static, so one value is shared by every screen in the process rather than kept per instance;
	 * it holds whatever the last goBack, FinishOk or FinishCancle call wrote.
	 */
	public static int resultCode=RESULT_CANCELED;
	public static int now_tab=0;
	private TextView title;
	private Button btnreturn;
	private LinearLayout location, search,creat,add;
	/**
	 * Reassigned from the "userInfo" file on every write, so these two fields carry no state
	 * between calls.
	 */
	private SharedPreferences sharedPreferences;
	private SharedPreferences.Editor editor;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	/**
	 * Stores the phone number and password under "log_tel" and "log_psw"; commit() writes
	 * synchronously, so the values are saved by the time this returns.
	 */
	public void writeuserinfo(String log_tel,String log_psw){
		sharedPreferences=this.getSharedPreferences("userInfo",Context.MODE_PRIVATE);
		editor = sharedPreferences.edit(); // 获取编辑器
		editor.putString("log_tel", log_tel);
		editor.putString("log_psw", log_psw);
		editor.commit(); // 提交修改
	}
	/**
	 * Saves the choice under "autolocate" in the same "userInfo" file; a null flag throws when it
	 * is unboxed for putBoolean.
	 */
	public void autolocate(Boolean flag){
		sharedPreferences=this.getSharedPreferences("userInfo",Context.MODE_PRIVATE);
		editor = sharedPreferences.edit(); // 获取编辑器
		editor.putBoolean("autolocate", flag);
		editor.commit(); // 提交修改
	}
	/**
	 * Covariant override so callers get MApplication without casting; the cast throws if the
	 * application class is anything else.
	 */
	public MApplication getApplicationContext(){  
		return (MApplication)super.getApplicationContext();  
	} 
	public MApplication getapp() {
		return (MApplication) getApplication();
	}
	/**
	 * Returns whatever user MApplication holds right now; hasnickname reads the nickname through
	 * the same path.
	 */
	public Customerinfo getloguser(){
		return getapp().getuser();
	}
	public void onCreat(){
		
	}
	/**
	 * Runs again on every image call: it fetches the ImageLoader singleton and builds options that
	 * show the default image while loading and on failure, show the avatar for an empty URI, cache
	 * in memory and on disk, and decode to RGB_565 with exact scaling.
	 */
	private void getimgloader(){
		imageLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.icon_default_image)// 设置图片下载期间显示的图片
		.showImageForEmptyUri(R.drawable.icon_avatar_user)// 设置图片Uri为空或是错误的时候显示的图片
		.showImageOnFail(R.drawable.icon_default_image)// 设置图片加载/解码过程中错误时候显示的图片
		.cacheInMemory(true)// 设置下载的图片是否缓存在内存中
		.cacheOnDisc(true)// 设置下载的图片是否缓存在SD卡中
		.bitmapConfig(Bitmap.Config.RGB_565)
		.imageScaleType(ImageScaleType.EXACTLY)// 设置图片以如何的编码方式显示
		.build();
	}
	/**
	 * Returns null until setimgbyurl or setimgbytotalurl has run once, because only getimgloader
	 * assigns the field.
	 */
	public ImageLoader getimins(){
		return imageLoader;
	}
	/**
	 * Prefixes url with the customer upload folder, so url must be a relative file name; v must be
	 * an ImageView or the cast throws.
	 */
	public void setimgbyurl(View v,String url){
		getimgloader();
		imageLoader.displayImage("http://203.0.113.10/hqbxs/upload/customer/"+url, (ImageView)v, options);
	}
	/**
	 * Takes a complete URL, unlike setimgbyurl, with the same options and the same ImageView cast.
	 */
	public void setimgbytotalurl(View v,String url){
		getimgloader();
		imageLoader.displayImage(url, (ImageView)v, options);
	}
	/*
	 * 返回
	 */
	public void goBack(View view) {
		// Written before finish() so that the shared static value records how this screen ended.
		resultCode=RESULT_CANCELED;
		finish();
	}
	/**
	 * Sets the static resultCode to RESULT_OK and then finishes; FinishCancle does the same with
	 * RESULT_CANCELED.
	 */
	public void FinishOk(){
		resultCode=RESULT_OK;
		finish();
	}
	public void FinishCancle(){
		resultCode=RESULT_CANCELED;
		finish();
	}
	/*
	 * 初始标题控件
	 */
	public void setTitleInfo(String titletext) {
		// Finds the header views in the current content view, so setContentView must have run
		// first; a layout without these ids leaves the fields null and setText below throws.
		title = (TextView) findViewById(R.id.id_header_location_tv);
		btnreturn = (Button) findViewById(R.id.id_top_return_button);
		location = (LinearLayout) findViewById(R.id.id_top_location_button);
		search = (LinearLayout) findViewById(R.id.id_top_right_button);
		creat = (LinearLayout) findViewById(R.id.id_top_right_creat_button);
		add = (LinearLayout) findViewById(R.id.id_top_right_add_button);
		title.setText(titletext);
		// Removes every compound drawable from the title text.
		title.setCompoundDrawables(null, null, null, null);
	}

	/**
	 * Needs setTitleInfo first, because title is assigned only there.
	 */
	public void setTitleclickble(Boolean clc) {
		title.setClickable(clc);
	}

	/**
	 * Sets the return, location and create buttons to the given visibilities and always hides the
	 * search button, whatever searchVisibility holds; it needs setTitleInfo first.
	 */
	public void setHeaderView(int returnVisibility, int locationVisibility,
			int searchVisibility,int creatVisibility) {
		btnreturn.setVisibility(returnVisibility);
		location.setVisibility(locationVisibility);
		search.setVisibility(View.GONE);
		creat.setVisibility(creatVisibility);
	}
	/**
	 * Controls the extra add button, which only the activity header looks up.
	 */
	public void setaddview(int visibility){
		add.setVisibility(visibility);
	}
	/**
	 * Passes cart data on: flag and three parallel lists go in as Intent extras, and the goods
	 * list is cast to Serializable and sent under "data", so the List given must be serializable
	 * or the cast throws.
	 */
	public void jumpDataserial(Class<?> ActivityClass, List<Goodsinfo> data,ArrayList<Integer> num,ArrayList<Integer> goodsflag,ArrayList<String> goodcartid,int flag)
	{
		Intent intent = new Intent();
		Bundle mBundle = new Bundle();
		intent.putExtra("flag", flag);
		intent.putIntegerArrayListExtra("num", num);
		intent.putIntegerArrayListExtra("goodsflag", goodsflag);
		intent.putStringArrayListExtra("goodscartid", goodcartid);
		mBundle.putSerializable("data", (Serializable) data);
		intent.putExtras(mBundle);
		intent.setClass(this,ActivityClass);
		startActivity(intent);
	}
	/**
	 * Sends one card under the key "data" with no other extras.
	 */
	public void jumpDataserial(Class<?> ActivityClass, Cardinfo data)
	{
		Intent intent = new Intent();
		Bundle mBundle = new Bundle();
		mBundle.putSerializable("data", data);
		intent.putExtras(mBundle);
		intent.setClass(this,ActivityClass);
		startActivity(intent);
	}
	/**
	 * Like the card version but carries an ArrayList of orders; ArrayList is Serializable, so no
	 * cast is needed.
	 */
	public void jumpDataserialgoods(Class<?> ActivityClass, ArrayList<GoodsOrder> data)
	{
		Intent intent = new Intent();
		Bundle mBundle = new Bundle();
		mBundle.putSerializable("data", data);
		intent.putExtras(mBundle);
		intent.setClass(this,ActivityClass);
		startActivity(intent);
	}
	/**
	 * Opens the target only when MApplication reports a logged-in user; otherwise it opens
	 * LoginActivity, and the original target is not kept anywhere.
	 */
	public void checkandjump(Class<?> ActivityClass){
		if(getapp().isEnter()){
			jump(ActivityClass);
		}else{
			jump(LoginActivity.class);
		}
	}
	/**
	 * Adds a second check to checkandjump: a logged-in user without a nickname gets a short toast
	 * and is sent to Edit_MyinfoActivity instead of the target.
	 */
	public void checknicknameandjump(Class<?> ActivityClass){
		if(getapp().isEnter()){
			if(hasnickname()){
				jump(ActivityClass);
			}else{
				SayShort("必须有个独一无二的昵称才可以呢");
				jump(Edit_MyinfoActivity.class);
			}
		}else{
			jump(LoginActivity.class);
		}
	}
	/*
	 * 跳转
	 */
	public void jumpforresult(Class<?> ActivityClass,int ResultCode) {
		// ResultCode is passed as the request code, which comes back to this activity's
		// onActivityResult.
		Intent intent = new Intent();
		intent.setClass(this,ActivityClass);
		startActivityForResult(intent, ResultCode);// 启动完成后接受返回信息
	}
	/**
	 * Explicit Intent with no extras; every single-target click handler below goes through this
	 * method.
	 */
	public void jump(Class<?> ActivityClass) {
        Intent intent = new Intent();
		intent.setClass(this,ActivityClass);
		startActivity(intent);

	}

    public void jumpString(Class<?> ActivityClass,String data)
    {
        Intent intent = new Intent();
        intent.putExtra("data", data);
        intent.setClass(this,ActivityClass);
        startActivity(intent);
    }

	/**
	 * flag goes straight onto the Intent and the goods object into a Bundle under "data";
	 * putExtras merges both into one extras set read by those keys.
	 */
	public void jumpData(Class<?> ActivityClass,Goodsinfo data,int flag)
	{
		Intent intent = new Intent();
		Bundle mBundle = new Bundle();
		intent.putExtra("flag", flag);
		mBundle.putSerializable("data", data);
		intent.putExtras(mBundle);
		intent.setClass(this,ActivityClass);
		startActivity(intent);
	}
	/**
	 * The String and long overloads both use the key "id", so the target must read it with the
	 * getter for the matching type.
	 */
	public void jumpData(Class<?> ActivityClass,String id)
	{
		Intent intent = new Intent();
		intent.putExtra("id", id);
		intent.setClass(this,ActivityClass);
		startActivity(intent);
	}
	public void jumpData(Class<?> ActivityClass,long id)
	{
		Intent intent = new Intent();
		intent.putExtra("id", id);
		intent.setClass(this,ActivityClass);
		startActivity(intent);
	}
	public void jumpData(Class<?> ActivityClass,String id,String cardid)
	{
		Intent intent = new Intent();
		intent.putExtra("id", id);
		intent.putExtra("cardid", cardid);
		intent.setClass(this,ActivityClass);
		startActivity(intent);
	}
	public void SayLong(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
	}

	public void SayShort(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();

	}
	/**
	 * Only logs through L; a subclass can override it to act when a dialog returns.
	 */
	public void doCallBack()
	{
		L("对话框返回,BaseAcitivty");
	}
	/**
	 * Builds a new SimpleDateFormat on each call, so no formatter instance is shared between
	 * callers; the output uses the default time zone.
	 */
	public String dateString(Date date){
        DateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
        return format1.format(date);
	}
	/*
	 * 分享
	 */
	public void ShowShareDlg(){
		
	}
	public static boolean isEmail(String email) {        
        if (null == email || "".equals(email)) return false;        
        Pattern p = Pattern.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");  
        Matcher m = p.matcher(email);        
        return m.matches();   
    } 
	public static boolean isnickname(String nickname){
		if (null == nickname || "".equals(nickname)) return false;  
		// Allows 3 to 12 ASCII letters, digits, underscores or common Chinese characters, with no
		// leading or trailing underscore; "_abc" and "abc_" fail, and so does "ab" for length.
		Pattern p=Pattern.compile("^(?!_)(?!.*?_$)[a-zA-Z0-9_\u4e00-\u9fa5]{3,12}");
		Matcher m =p.matcher(nickname);
		return m.matches();
	}
	public static boolean ispsw(String psw) {        
        if (null == psw || "".equals(psw)) return false;        
        // Same shape as the nickname rule but ASCII only, with 6 to 18 characters: "abc123"
        // passes, while "_abc123" and "abc12" fail.
        Pattern p = Pattern.compile("^(?!_)(?!.*?_$)[a-zA-Z0-9_]{6,18}");
        Matcher m = p.matcher(psw);
        return m.matches(); 
	}
	
	/**
	 * The pattern accepts digit strings of any length, so the length check limits the number to
	 * exactly 11 digits; a null phone throws.
	 */
	public boolean isTel(String phone) {
			Pattern pattern = Pattern.compile("[0-9]*");
			Matcher isNum = pattern.matcher(phone);
			return phone.length() == 11 && isNum.matches();
	}
	/**
	 * The pattern allows zero digits, so an empty string returns true.
	 */
	public boolean isNumeric(String str){
		   Pattern pattern = Pattern.compile("[0-9]*");
		   Matcher isNum = pattern.matcher(str);
		   return isNum.matches();
	}
	/**
	 * True when the current user's nickname is non-empty; a missing user or a null nickname
	 * throws.
	 */
	public boolean hasnickname(){
		if(getapp().getuser().getNickName().equals("")||getapp().getuser().getNickName().length()==0){
			return false;
		}else{
			return true;
		}
	}
	/**
	 * Needs more than 3 characters: "abc" fails and "abcd" passes.
	 */
	public boolean checktitle(String title){
		if(title.length()>3){
			return true;
		}else{
			return false;
		}
	}
	/**
	 * Any non-empty string passes, including one made only of spaces.
	 */
	public boolean checkcontent(String content){
		if(content.length()!=0){
			return true;
		}else{
			return false;
		}
	}
	/**
	 * Maps order state codes 1 to 6 to display labels; any other code gives an empty string.
	 */
	public String maporderstate(int state){
		String status = "";
		switch (state) {
		case 1:
			status = "待付款";
			break;
		case 2:
			status = "已取消";
			break;
		case 3:
			status = "待发货";
			break;
		case 4:
			status = "待收货";
			break;
		case 5:
			status = "已完成";
			break;
		case 6:
			status = "已评价";
			break;
		default:
			status = "";
		}
		return status;
	}
	/**
	 * Writes to standard output, which Android sends to logcat.
	 */
	public void L(String msg){
		System.out.println(msg);
	}
	/**
	 * Finishes without changing resultCode, unlike goBack.
	 */
	public void return_but(View v){
		finish();
	}
	/**
	 * Click handlers for layout onClick attributes: login, register, locate, search, password
	 * reset by phone, add address and shopping open their screens directly, while profile,
	 * password, address, orders, favourites and cards go through checkandjump.
	 */
	public void login(View v){
		jump(LoginActivity.class);
	}
	public void register(View v){
		jump(RegisterActivity.class);
	}
	public void locate(View v){
		jump(LocateActivity.class);
	}
	public void search(View v){
		jump(SearchActivity.class);
	}
	public void editmyinfo(View v){
		checkandjump(Edit_MyinfoActivity.class);
	}
	public void changpsw(View v){
		checkandjump(Change_PswActivity.class);
	}
	public void changbytel(View v){
		jump(Change_PswbytelActivity.class);
	}
	public void Edit_Recaddr(View v){
		checkandjump(Edit_RecaddrActivity.class);
	}
	public void addaddr(View v){
		jump(AddaddrActivity.class);
	}
	/**
	 * Creating a forum post also requires a nickname, so this handler uses checknicknameandjump.
	 */
	public void creat(View v){
		checknicknameandjump(ForumCreatActivity.class);
	}
	public void lookorder(View v){
		checkandjump(LookOrderActivity.class);
	}
	public void goShopping(View v){
		jump(MainActivity.class);
	}
	public void mycollect(View v){
		checkandjump(MyCollectActivity.class);
	}
	public void mycard(View v){
		checkandjump(MyCardActivity.class);
	}
	
}
