/*
 * Converts objects to JSON and JSON strings back to objects, lists and maps through one shared
 * Gson instance. The static block assigns gson when the class loads, so the later null checks do
 * not fire. Typed lists are built in two ways: fromJsonList and fromJsonArray convert each array
 * element with a given Class, while fromJsonListOfMaps and fromJsonMap rely on a TypeToken.
 */
package com.solrino.base.utils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Gson 工具类，实现对象到json对象，josn对象或字符串到对象的转化
 */

public class GsonUtil {
    private static Gson gson = null;

    static {
        if (gson == null) {
            gson = new Gson();
        }
    }

 
    public static String toJson(Object object){
        return null != gson ? gson.toJson(object) : null;
    }

    /**
     * 将json对象转化为指定对象。不支持泛型，如果要用泛型，请用fromJsonList（json字符串转化为泛型list）
     *
     * @param jsonStr json字符串参数
     * @param clazz   对象类对应的class
     */
    public static <T> T fromJson(String jsonStr, Class<T> clazz) {

        return null != gson ? gson.fromJson(jsonStr, clazz) : null;
    }

    /**
     * 将json字符串转化为泛型list
     *
     * @param jsonStr json字符串
     * @return list
     */
    public static <T> List<T> fromJsonList(String jsonStr, Class<T> cls) {
        // Returns null rather than an empty list when Gson yields no array, for example for an
        // empty string; an empty JSON array gives an empty list.
        List<T> list = null;
        if (null != gson) {
            // Each element is converted with cls, since T alone is lost to type erasure.
            JsonArray array = gson.fromJson(jsonStr, JsonArray.class);
            if (null != array) {
                list = new ArrayList<>();
                for (JsonElement next : array) {
                    list.add(gson.fromJson(next, cls));
                }
            }
        }
        return list;
    }

    /**
     * 将json字符串转化为泛型list
     *
     * @param jsonStr json字符串
     * @return list
     */
    public static <T> List<T> fromJsonArray(String jsonStr, Class<T> cls) {
        // Unlike fromJsonList, this never returns null: getAsJsonArray throws when the top-level
        // value is not an array.
        List<T> list = new ArrayList<>();
        //先获取外层的数据
        JsonParser parser = new JsonParser();
        JsonArray array = parser.parse(jsonStr).getAsJsonArray();
        for (JsonElement next : array) {
            //解析每一条数据
            T bean = gson.fromJson(next, cls);
            list.add(bean);
        }
        return list;
    }

    /**
     * 将json字符串转化为泛型List<Map<String,T>></>
     *
     * @param jsonStr json字符串
     * @return List<Map<String,T>></>
     */
    public static <T> List<Map<String, T>> fromJsonListOfMaps(String jsonStr) {
        List<Map<String, T>> list = null;
        if (null != gson) {
            // T is erased inside the TypeToken, so Gson has no element type and returns its
            // default types (numbers as Double, objects as maps) rather than T.
            list = gson.fromJson(jsonStr, new TypeToken<List<Map<String, T>>>(){}.getType());
        }
        return list;
    }

    /**
     * 将json字符串转化为泛型Map<String></>
     *
     * @param jsonStr json字符串
     * @return Map<String></>
     */
    public static <T> Map<String, T> fromJsonMap(String jsonStr) {
        Map<String, T> map = null;
        if (null != gson) {
            // Same erasure as above: the map's values come back as Gson's default types, not as T.
            map = gson.fromJson(jsonStr, new TypeToken<Map<String, T>>(){}.getType());
        }
        return map;
    }


}
