package dyy.volley.entity;

import com.google.gson.annotations.Expose;

import java.util.List;

public class CardFirstreplytotal {
	@Expose
	private String code;
	@Expose
	private CardFirstReplyinfo cardfirstreplyinfo;
	@Expose
	private List<CardSecondReplyinfo> cardsecondreplyinfo;

	public String getCode() {
		return code;
	}

	public CardFirstReplyinfo getCardfirstreplyinfo() {
		return cardfirstreplyinfo;
	}

	public List<CardSecondReplyinfo> getCardsecondreplyinfo() {
		return cardsecondreplyinfo;
	}
}
