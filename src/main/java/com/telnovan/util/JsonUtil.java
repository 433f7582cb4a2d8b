/*
 * Converts between JSON and bean objects with Gson, serializing and reading only fields marked
 * with @Expose. Each method picks one of two prebuilt Gson instances according to its convert
 * flag.
 */
package com.telnovan.util;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * 网络请求的json数据结合Bean转化工具类
 */
public class JsonUtil {
    private static final Gson gson;
    private static final Gson gsonDes;

    static {
        // Differs from gsonDes only in setting the IDENTITY field naming policy explicitly.
        gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation()
                .setFieldNamingPolicy(FieldNamingPolicy.IDENTITY).create();
        gsonDes = new GsonBuilder().excludeFieldsWithoutExposeAnnotation()
                .create();
    }

    /**
     * 数据解析转化
     *
     * @param des  json数据
     * @param type 转化目标类对象
     */
    public static final <T> T toObject(String des, Class<T> type) {
        // Parsing defaults to gsonDes, while toString(Object) defaults to gson.
        return toObject(des, type, false);
    }

    public static final <T> T toObject(String des, Class<T> type, boolean convert) {
        if (convert) {
            return gson.fromJson(des, type);
        }
        return gsonDes.fromJson(des, type);
    }


    public static final String toString(Object src) {
        return toString(src, true);
    }

    /**
     * 解析bean为json数据
     *
     * @param src 待解析bean对象
     */
    public static final String toString(Object src, boolean convert) {
        if (convert) {
            return gson.toJson(src);
        }
        return gsonDes.toJson(src);
    }

}
