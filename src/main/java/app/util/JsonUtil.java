/*
 * Helpers for the server's JSON envelope and for turning payloads into objects. The getters parse
 * the whole string with org.json on each call and return a default (empty string, 0 or false) on
 * any parse failure or missing field, so a failed read looks like an empty value. The pieces fit
 * as isSuccess(getCode(json)) for the status, then getDatas for the payload text that the parse
 * methods turn into Java values.
 */
package app.util;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {

    /**
     * 判断code是否成功
     */
    public static boolean isSuccess(String code) {
        // code must not be null; only the exact string "1" counts, so the "" that getCode returns
        // on failure reads as not successful.
        return code.equals("1");
    }

    /**
     * 获取请求code
     */
    public static String getCode(String json) {
        String value = "";
        try {
            JSONObject jsonObject = new JSONObject(json);
            // getString coerces non-string values, so a numeric code of 1 comes back as "1" and
            // still passes isSuccess.
            value = jsonObject.getString("code");
        } catch (JSONException e) {

        }
        return value;
    }

    /**
     * 获取请求正确数据字段
     */
    public static String getDatas(String json) {
        String value = "";
        try {
            JSONObject jsonObject = new JSONObject(json);
            // When datas holds an object or array, getString returns its JSON text, which the
            // parse methods below can read.
            value = jsonObject.getString("datas");
        } catch (JSONException e) {

        }
        return value;
    }

    /**
     * 获取请求错误数据字段
     */
    public static String getError(String json) {
        String value = "";
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.has("error")) {
                value = jsonObject.getString("error");
            }
        } catch (JSONException e) {

        }
        return value;
    }

    /**
     * 获取int字段
     *
     * @param json  JSON字符串
     * @param field 字段名
     */
    public static int getInt(String json, String field) {
        int value = 0;
        try {
            JSONObject jsonObject = new JSONObject(json);
            // A missing or non-numeric field returns 0, which cannot be told apart from a real 0.
            value = jsonObject.getInt(field);
        } catch (JSONException e) {

        }
        return value;
    }

    /**
     * 获取String字段
     */
    public static String getString(String json, String field) {
        String value = "";
        try {
            JSONObject jsonObject = new JSONObject(json);
            value = jsonObject.getString(field);
        } catch (JSONException e) {

        }
        return value;
    }

    /**
     * 获取boolean字段
     */
    public static boolean getBoolean(String json, String field) {
        boolean value = false;
        try {
            JSONObject jsonObject = new JSONObject(json);
            value = jsonObject.getBoolean(field);
        } catch (JSONException e) {

        }
        return value;
    }


    public static <T> T parseObject(String json, Class<T> clazz) {
        // A fresh Gson per call; malformed JSON throws Gson's unchecked exception to the caller
        // instead of returning null.
        return new Gson().fromJson(json, clazz);
    }

    public static <T> ArrayList<T> parseList(String json, Class<T> clazz) {
        try {
            ArrayList<T> list = new ArrayList<>();
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                // getString turns each object element back into JSON text so Gson can parse it on
                // its own.
                String each = array.getString(i);
                list.add(parseObject(each, clazz));
            }
            return list;
        } catch (JSONException e) {

        }
        // Unlike parseStringList and parseMapList, a failure here returns null, not an empty list.
        return null;
    }


    public static ArrayList<String> parseStringList(String json) {
        try {
            JSONArray array = new JSONArray(json);
            ArrayList<String> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                String each = array.getString(i);
                list.add(each);
            }
            return list;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    /**
     * 解析 json 返回ArrayList<HashMap<String, String>> 列表
     */
    public static ArrayList<HashMap<String, String>> parseMapList(String json) {
        // Each top-level key becomes a two-entry map; for example {"a":1,"b":"x"} gives [{key=a,
        // value=1}, {key=b, value=x}], with numbers turned into text.
        try {
            ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
            JSONObject object = new JSONObject(json);
            Iterator iterator = object.keys();
            while (iterator.hasNext()) {
                HashMap<String, String> item = new HashMap<String, String>();
                String key = iterator.next().toString();
                String value = object.getString(key);
                item.put("key", key);
                item.put("value", value);
                list.add(item);
            }
            return list;
        } catch (JSONException e) {

        }
        return new ArrayList<HashMap<String, String>>();
    }

}
