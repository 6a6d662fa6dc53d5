/*
 * Stores and reads values as strings under fixed keys in one private SharedPreferences file.
 */
package com.nordabex.cloudwhmall.utils;

import android.content.Context;

/**
 * 本地缓存，值都按字符串保存
 */
public class SharedPreferenceUtils {
    private static final String FILE_NAME = "cloudwhmall";

    public static final String ACCESS_TOKEN = "access_token";
    public static final String REFRESH_TOKEN = "refresh_token";
    //用户信息json
    public static final String USER = "user";
    public static final String USER_ID = "user_id";
    //搜索历史json数组
    public static final String SEARCH_HISTORY = "search_history";
    //用户协议、隐私协议是否已同意
    public static final String AGREEMENT_USER = "agreement_user";
    public static final String AGREEMENT_PRIVACY = "agreement_privacy";

    /**
     * Every value goes through String.valueOf, so 5 is stored as "5" and null as "null"; callers
     * parse the text back themselves.
     */
    public static void setParam(Context context, String key, Object value) {
        // apply writes to disk in the background, but the new value is visible to a following
        // getParam at once.
        context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit()
                .putString(key, String.valueOf(value)).apply();
    }

    /**
     * 没有保存过时返回""
     */
    public static String getParam(Context context, String key) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getString(key, "");
    }
}
