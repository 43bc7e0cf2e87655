/*
 * Sets up app-wide libraries once per process and holds state that activities read and write
 * through it, such as the login flag, the current user, city, location text, coordinates and a
 * goods count. onCreate prepares the Baidu map SDK, the Volley request queue and the image loader
 * before any activity runs. The fields start as false, an empty Customerinfo, a single space and
 * 0.0 coordinates, while city stays null until it is set.
 */
package com.lanritor.lifehalfhour.MApplication;

import android.app.Application;
import android.content.Context;

import com.baidu.mapapi.SDKInitializer;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import dyy.volley.entity.Customerinfo;
import dyy.volley.network.VolleyUtil;

public class MApplication extends Application {
    private Context mContext;
    private String city;
    private int goodsNum;
    private  boolean log_flag=false;
    private  Customerinfo user=new Customerinfo();
    private  Boolean locateflag=false;
    private String locate=" ";
    private  double latitude=0.0;
    private  double lontitude=0.0;


    @Override
    public void onCreate() {
        super.onCreate();
        // The application context is stored so the request queue is tied to the process rather
        // than to any one activity.
        mContext = getApplicationContext();
        SDKInitializer.initialize(this);
        initialize();
        // The image loader is initialized here before any screen calls ImageLoader.getInstance()
        // to show images, as CartActivity does.
        ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(this);
        ImageLoader.getInstance().init(config);
    }

    private void initialize() {
        initRequestQueue();
    }

    private void initRequestQueue() {
        VolleyUtil.initialize(mContext);
    }
    public Boolean getLocateflag() {
        return locateflag;
    }
    public void setLocateflag(Boolean locateflag) {
        this.locateflag = locateflag;
    }
    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLontitude() {
        return lontitude;
    }

    public void setLontitude(double lontitude) {
        this.lontitude = lontitude;
    }
    public String getLocate() {
        return locate;
    }
    public void setLocate(String locate) {
        this.locate = locate;
    }
    public int getGoodsNum() {
        return goodsNum;
    }

    public void setGoodsNum(int goodsNum) {
        this.goodsNum = goodsNum;
    }
    /**
     * putSession and isEnter set and read the login flag, which starts false, so isEnter reports
     * no login until putSession(true) is called.
     */
    public void putSession(boolean bol){
        this.log_flag=bol;

    }public boolean isEnter(){

        return log_flag;
    }
    public void putuser(Customerinfo user){
        this.user=user;
    }
    public Customerinfo getuser(){
        return user;
    }


}
