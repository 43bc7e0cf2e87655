package com.lanritor.lifehalfhour.tools;

import com.google.gson.Gson;

public class Jsontools<T> {

	private T t;
	private Gson mGson;

	@SuppressWarnings("unchecked")
	public T Stringtojson(String response, Class<T> in) {

		mGson = new Gson();

		t = (T) mGson.fromJson(response, (Class<T>) in);
		return t;
	}

}
