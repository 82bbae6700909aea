package com.velrazo.smartlockservant.api.base;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * A JSON-RPC reply; its result member is read with Gson.
 */
public class ResponseBean {

	private static final Gson gson = new Gson();

	private final String text;

	public ResponseBean(String text) {
		this.text = text;
	}

	private JsonElement result() {
		return JsonParser.parseString(text).getAsJsonObject().get("result");
	}

	/**
	 * The result as text: a string's value, otherwise its JSON; null when there is none.
	 */
	public String getData() {
		JsonElement result = result();
		if (result == null || result.isJsonNull()) {
			return null;
		}
		return result.isJsonPrimitive() ? result.getAsString() : result.toString();
	}

	public <T> T getData(Class<T> clazz) {
		return gson.fromJson(result(), clazz);
	}

	public <T> List<T> getListDataWithGson(Class<T> clazz) {
		return gson.fromJson(result(), TypeToken.getParameterized(List.class, clazz).getType());
	}

	@Override
	public String toString() {
		return text;
	}
}
