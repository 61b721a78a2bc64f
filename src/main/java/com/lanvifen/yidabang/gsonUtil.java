/*
 * One eagerly built instance holds a single Gson. getValue reads a single key from an object's
 * text. json2Bean maps a whole text to a class and gives null on failure. json2List maps it to a
 * generic type and falls back to an empty holder, so callers get a value even for bad input.
 */
package com.lanvifen.yidabang;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.lanvifen.tool.StringUtil;

import java.lang.reflect.Type;

public class gsonUtil {

	private static final gsonUtil instance = new gsonUtil();
	private final Gson gson = new Gson();

	public static gsonUtil getInstance() {
		return instance;
	}

	/**
	 * A top-level value of a JSON object: a primitive as text, an object or array as its JSON.
	 * Never null: a missing key, a JSON null or unreadable input give "".
	 */
	public String getValue(String json, String key) {
		try {
			// Blank text parses to a JSON null, and getAsJsonObject then throws, so it ends as ""
			// below.
			JsonElement value = JsonParser.parseString(json).getAsJsonObject().get(key);
			if (value == null || value.isJsonNull()) {
				return "";
			}
			// An object comes back as JSON text, so getValue(getValue(data, "wxconfig"), "appid")
			// reads one level down.
			return value.isJsonPrimitive() ? value.getAsString() : value.toString();
		} catch (RuntimeException e) {
			return "";
		}
	}

	/**
	 * Null for blank or unreadable input.
	 */
	public <T> T json2Bean(String json, Class<T> c) {
		if (StringUtil.isBlank(json)) {
			return null;
		}
		try {
			return gson.fromJson(json, c);
		} catch (RuntimeException e) {
			return null;
		}
	}

	/**
	 * For blank or unreadable input this gives an empty holder (parsed from "{}"), not null, since
	 * callers read getList() straight away.
	 */
	public <T> T json2List(String json, Type t) {
		if (!StringUtil.isBlank(json)) {
			try {
				T result = gson.fromJson(json, t);
				if (result != null) {
					return result;
				}
			} catch (RuntimeException e) {
				// falls through to the empty holder
			}
		}
		// The holder's fields keep Gson's defaults, so getList() on it gives null.
		return gson.fromJson("{}", t);
	}
}
