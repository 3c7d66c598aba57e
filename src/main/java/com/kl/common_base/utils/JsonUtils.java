/*
 * Wraps one shared Gson instance to turn objects into JSON text and back, and to test whether text
 * is a JSON array. The parsing methods turn empty input and parse errors into null or false.
 * Callers check the result instead of catching exceptions.
 */
package com.kl.common_base.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.lang.reflect.Type;

public class JsonUtils {

    /**
     * Gson is thread-safe, so one instance serves every caller.
     */
    private static final Gson GSON = new Gson();

    public static String toJsonString(Object object) {
        return GSON.toJson(object);
    }

    /**
     * Null for null, empty or invalid JSON.
     */
    public static <T> T formJsonString(String json, Class<T> clazz) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return GSON.fromJson(json, clazz);
        } catch (JsonParseException e) {
            return null;
        }
    }

    /**
     * For generic types, e.g. new TypeToken<List<String>>(){}.getType(). Null for null, empty or
     * invalid JSON.
     */
    public static <T> T fromToJson(String json, Type type) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (JsonParseException e) {
            return null;
        }
    }

    public static boolean isJsonArray(String json) {
        if (TextUtils.isEmpty(json)) {
            return false;
        }
        try {
            // Malformed text lands in the catch. Valid JSON of another kind, such as an object or
            // a number, returns false.
            JsonElement element = JsonParser.parseString(json);
            return element.isJsonArray();
        } catch (JsonParseException e) {
            return false;
        }
    }
}
