/*
 * Parses a JSON string into an instance of the given class with Gson, building a new Gson on every
 * call and keeping the last result in t.
 */
package com.lanritor.lifehalfhour.tools;

import com.google.gson.Gson;

public class Jsontools<T> {

	private T t;
	private Gson mGson;

	public T Stringtojson(String response, Class<T> in) {

		mGson = new Gson();

		t = mGson.fromJson(response, in);
		return t;
	}

}
