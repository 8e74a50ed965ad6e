/*
 * One Gson instance is shared by every call; a failed parse prints its stack trace before
 * returning.
 */
package com.normenix.reader.util;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * 功能：JSON与对象互转，交给Gson
 */
public class JsonUtil {

	private static final Gson gson = new Gson();

	/** 解析不了时返回null */
	public static <T> T fromJson(String json, Class<T> clazz) {
		try {
			// JsonSyntaxException is a subclass of JsonParseException, so malformed text lands in
			// the catch below.
			return gson.fromJson(json, clazz);
		} catch (JsonParseException e) {
			e.printStackTrace();
			return null;
		}
	}

	/** JSON数组转成列表；解析不了时返回null */
	@SuppressWarnings("unchecked")
	public static <T> ArrayList<T> fromJsonList(String json, Class<T> clazz) {
		try {
			// getParameterized builds ArrayList<clazz> at runtime, so Gson creates elements of
			// clazz rather than generic maps; the cast stays unchecked because a Type carries no
			// compile-time generics.
			return (ArrayList<T>) gson.fromJson(json, TypeToken.getParameterized(ArrayList.class, clazz).getType());
		} catch (JsonParseException e) {
			e.printStackTrace();
			return null;
		}
	}
}
