/*
 * Wraps an @Expose list of GoodsOrderSingle with code and info strings. The constructor sets only
 * the list, so code and info stay null until they are set; info has no accessor.
 */
package dyy.volley.entity;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

public class GoodsOrderAll {
    @Expose
    private String code;
    @Expose
    private String info;
    @Expose
    private ArrayList<GoodsOrderSingle> goodsordersingle;

    public GoodsOrderAll(ArrayList<GoodsOrderSingle>  goodsordersingle){
        this.goodsordersingle = goodsordersingle;
    }
    public ArrayList<GoodsOrderSingle> getGoodsordersingle() {
        return goodsordersingle;
    }

    public void setGoodsordersingle(ArrayList<GoodsOrderSingle> goodsordersingle) {
        this.goodsordersingle = goodsordersingle;
    }




    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * getAll and setAll work on the same goodsordersingle field as getGoodsordersingle and
     * setGoodsordersingle, so the two pairs are interchangeable.
     */
    public ArrayList<GoodsOrderSingle> getAll() {
        return goodsordersingle;
    }

    public void setAll( ArrayList<GoodsOrderSingle> all) {
        this.goodsordersingle = all;
    }
}
