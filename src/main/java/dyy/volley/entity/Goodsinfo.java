/*
 * Holds one goods record: its id, texts, up to five image file names, prices, counts, ratings,
 * owner and shop name. All fields are marked @Expose for Gson. It implements Serializable, so an
 * instance can be written out with Java serialization. Apart from plain accessors, getimgnum
 * counts the image slots to show, and getimglist uses that count to turn the file names into full
 * addresses under a fixed goods-upload base.
 */
package dyy.volley.entity;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class Goodsinfo implements Serializable {
	@Expose
	private long id;//ID
	@Expose
	private String name;//名称
	@Expose
	private String description;//描述
	@Expose
	private String image;//图片目录
	@Expose
	private String image2;//图片目录
	@Expose
	private String image3;//图片目录
	@Expose
	private String image4;//图片目录
	@Expose
	private String image5;//图片目录
	@Expose
	private String detail;//详情
	@Expose
	private int categoryId;//分类ID
	@Expose
	private float currentPrice;//现价
	@Expose
	private float originalPrice;//原价
	@Expose
	private long saleCount;//销量
	@Expose
	private long inventory;//库存
	/**
	 * Unlike the other fields, this name starts with a capital letter, so its setter assigns it
	 * without this.
	 */
	@Expose
	private long FavorRemarkCount;//卖家好评
	@Expose
	private String accountId;//所属卖家
	@Expose
	private float favorRate;//商品好评率
	@Expose
	private long remarkCount;//卖家评价
	@Expose
	private long purchasePersonCount;//店铺销量
	@Expose
	private String shopName;//商品所属店铺名

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public long getId() {
        return id;
    }

    public long getFavorRemarkCount() {
        return FavorRemarkCount;
    }

    public void setFavorRemarkCount(long favorRemarkCount) {
        FavorRemarkCount = favorRemarkCount;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public float getCurrentPrice() {
        return currentPrice;
    }

    public void setCurrentPrice(float currentPrice) {
        this.currentPrice = currentPrice;
    }

    public float getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(float originalPrice) {
        this.originalPrice = originalPrice;
    }

    public void setFavorRate(float favorRate) {
        this.favorRate = favorRate;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }




    public String getImage2() {
        return image2;
    }

    public void setImage2(String image2) {
        this.image2 = image2;
    }

    public String getImage3() {
        return image3;
    }

    public void setImage3(String image3) {
        this.image3 = image3;
    }

    public String getImage4() {
        return image4;
    }

    public void setImage4(String image4) {
        this.image4 = image4;
    }

    public String getImage5() {
        return image5;
    }

    public void setImage5(String image5) {
        this.image5 = image5;
    }

    public long getSaleCount() {
        return saleCount;
    }

    public void setSaleCount(long saleCount) {
        this.saleCount = saleCount;
    }

    public long getInventory() {
        return inventory;
    }

    public void setInventory(long inventory) {
        this.inventory = inventory;
    }

    public float getFavorRate() {
        return favorRate;
    }

    public void setFavorRate(int favorRate) {
        this.favorRate = favorRate;
    }

    public long getPurchasePersonCount() {
        return purchasePersonCount;
    }

    public void setPurchasePersonCount(long purchasePersonCount) {
        this.purchasePersonCount = purchasePersonCount;
    }

    public long getRemarkCount() {
        return remarkCount;
    }

    public void setRemarkCount(long remarkCount) {
        this.remarkCount = remarkCount;
    }



    /**
     * Scans from image5 down to image2 and returns the number of the first non-empty slot, or 1 if
     * all are empty, so image always counts. For example, image2 "a.jpg" with image3 to image5 ""
     * gives 2. image5 down to image2 must not be null until a non-empty one is found, because
     * length() is called on each. Empty slots below the highest filled one are still counted:
     * image3 "" with image4 "b.jpg" gives 4.
     */
    public int getimgnum(){
        int i=0;
        if (image5.length()!=0){
            i=5;
        }else if (image4.length()!=0){
            i=4;
        }else if(image3.length()!=0){
            i=3;
        }else if (image2.length()!=0){
            i=2;
        }else{
            i=1;
        }
        return i;
    }
    /**
     * Calls getimgnum twice, once to size the array and once to choose the case. Because it only
     * returns 1 to 5, one case always runs and every array entry gets a value. Each case fills
     * entries 0 to n-1 with the base address joined to image, image2 and so on in order. For
     * example, n = 3 yields three addresses ending in image, image2 and image3.
     */
    public String[] getimglist() {
        String[] url = new String[getimgnum()];
        switch (getimgnum())
        {
            case 1:
                url[0] = "http://203.0.113.10/hqbxs/upload/goods/" + image;
                break;
            case 2:
                url[0] = "http://203.0.113.10/hqbxs/upload/goods/" + image;
                url[1] = "http://203.0.113.10/hqbxs/upload/goods/" + image2;
                break;
            case 3:
                url[0] = "http://203.0.113.10/hqbxs/upload/goods/" + image;
                url[1] = "http://203.0.113.10/hqbxs/upload/goods/" + image2;
                url[2] = "http://203.0.113.10/hqbxs/upload/goods/" + image3;
                break;
            case 4:
                url[0] = "http://203.0.113.10/hqbxs/upload/goods/" + image;
                url[1] = "http://203.0.113.10/hqbxs/upload/goods/" + image2;
                url[2] = "http://203.0.113.10/hqbxs/upload/goods/" + image3;
                url[3] = "http://203.0.113.10/hqbxs/upload/goods/" + image4;
                break;
            case 5:
                url[0] = "http://203.0.113.10/hqbxs/upload/goods/" + image;
                url[1] = "http://203.0.113.10/hqbxs/upload/goods/" + image2;
                url[2] = "http://203.0.113.10/hqbxs/upload/goods/" + image3;
                url[3] = "http://203.0.113.10/hqbxs/upload/goods/" + image4;
                url[4] = "http://203.0.113.10/hqbxs/upload/goods/" + image5;
                break;

        }
        return url;
    }


}
