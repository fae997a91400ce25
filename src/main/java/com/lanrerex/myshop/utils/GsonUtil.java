package com.lanrerex.myshop.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.lanrerex.myshop.model.EmptyBean;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * JSON helpers over one shared Gson. Every reply is first read as an EmptyBean (code and
 * message only); the full bean is read only for the codes a screen handles.
 */
public class GsonUtil {

    private static final Gson gson = new Gson();

    /** What GsonToEmptyBean gives for a reply that is not JSON (an error page, an empty body). */
    private static final String UNREADABLE = "{\"code\":-1,\"message\":\"数据解析失败\"}";

    /**
     * Reads only the code and message. A reply that can't be read gives code -1 with a message,
     * so callers never get null.
     */
    public static EmptyBean GsonToEmptyBean(String json) {
        EmptyBean bean = null;
        try {
            bean = gson.fromJson(json, EmptyBean.class);
        } catch (JsonParseException e) {
            LogUtil.e("GsonUtil", "unreadable reply: " + json);
        }
        return bean != null ? bean : gson.fromJson(UNREADABLE, EmptyBean.class);
    }

    public static <T> T GsonToBean(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }

    public static String BeanToJson(Object object) {
        return gson.toJson(object);
    }

    /**
     * Reads a JSON file from the app's assets, e.g. the province list. Returns "" when it can't
     * be read.
     */
    public static String getJsonFromFile(Context context, String fileName) {
        StringBuilder builder = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                context.getAssets().open(fileName), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
        } catch (IOException e) {
            LogUtil.e("GsonUtil", "can't read " + fileName + ": " + e);
        }
        return builder.toString();
    }
}
