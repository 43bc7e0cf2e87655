/*
 * Holds one decoded response that combines a Cardinfo, the louzhuimg string, code and info
 * strings, and two lists of reply objects. Every field is marked @Expose, so Gson includes it when
 * it is built to exclude fields that lack the annotation. The getters and setters read and replace
 * references directly.
 */
package dyy.volley.entity;

import com.google.gson.annotations.Expose;

import java.util.List;

public class Cardtotal {
	@Expose
	private Cardinfo cardinfo;
	@Expose
	private String louzhuimg;
	@Expose
	private String code;
	@Expose
	private String info;
	@Expose
	private List<CardFirstReplyinfo> cardfirstreplyinfo;
	@Expose
	private List<CardSecondReplyinfo> cardsecondreplyinfo;

    public Cardinfo getCardinfo() {
        return cardinfo;
    }

    public void setCardinfo(Cardinfo cardinfo) {
        this.cardinfo = cardinfo;
    }

    public String getLouzhuimg() {
        return louzhuimg;
    }

    public void setLouzhuimg(String louzhuimg) {
        this.louzhuimg = louzhuimg;
    }

    public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	/**
	 * Returns the stored list itself rather than a copy, so changes a caller makes to it show up
	 * in this object.
	 */
	public List<CardFirstReplyinfo> getCardfirstreplyinfo() {
		return cardfirstreplyinfo;
	}

	public void setCardfirstreplyinfo(List<CardFirstReplyinfo> cardfirstreplyinfo) {
		this.cardfirstreplyinfo = cardfirstreplyinfo;
	}

	public List<CardSecondReplyinfo> getCardsecondreplyinfo() {
		return cardsecondreplyinfo;
	}

	public void setCardsecondreplyinfo(List<CardSecondReplyinfo> cardsecondreplyinfo) {
		this.cardsecondreplyinfo = cardsecondreplyinfo;
	}

}
