/*
 * Keeps the signed-in user's access token and a JSON copy of the user info in the private "user"
 * preferences file. Login writes both in one edit, later updates rewrite only the JSON, and clear
 * wipes the whole file. Login state depends only on the token, while user info and user id are
 * parsed again from the stored JSON on each call.
 */
package com.pelvetor.ayouvideo.data.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelvetor.ayouvideo.AYOUApplication;
import com.pelvetor.ayouvideo.bean.login.UserInfo;

/**
 * 登录用户：access token 与用户信息（JSON）。有 token 即为已登录。
 */
public class UserSp {

    private static final String NAME = "user";
    private static final String KEY_ACCESS_TOKEN = "access_token";
    private static final String KEY_USER_INFO = "user_info";

    private static SharedPreferences sp() {
        return AYOUApplication.getAppInstance().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /** 登录成功后保存 token 和用户信息 */
    public static void putUserInfo(String accessToken, UserInfo userInfo) {
        sp().edit()
                .putString(KEY_ACCESS_TOKEN, accessToken)
                .putString(KEY_USER_INFO, new Gson().toJson(userInfo))
                .apply();
    }

    /** 刷新用户信息，token 不变 */
    public static void updateUserInfo(UserInfo userInfo) {
        sp().edit().putString(KEY_USER_INFO, new Gson().toJson(userInfo)).apply();
    }

    /** 换绑手机号后改写保存的号码 */
    public static void updatePhone(String phone) {
        String json = sp().getString(KEY_USER_INFO, null);
        // Edits the JSON as a tree, so other stored fields are written back unchanged; with
        // nothing stored it starts from an empty object holding only phone_number.
        JsonObject info = json == null ? new JsonObject() : JsonParser.parseString(json).getAsJsonObject();
        info.addProperty("phone_number", phone);
        sp().edit().putString(KEY_USER_INFO, info.toString()).apply();
    }

    /** 未登录时为 null */
    public static UserInfo getUserInfo() {
        String json = sp().getString(KEY_USER_INFO, null);
        return json == null ? null : new Gson().fromJson(json, UserInfo.class);
    }

    public static String getUserAccessToken() {
        // Gives "" rather than null when no token is stored.
        return sp().getString(KEY_ACCESS_TOKEN, "");
    }

    /** 未登录时为空串 */
    public static String getUserId() {
        UserInfo info = getUserInfo();
        Object id = info == null ? null : info.getUser_id();
        // String.valueOf turns the stored id into text, for example 42 becomes "42".
        return id == null ? "" : String.valueOf(id);
    }

    public static boolean isUserLogin() {
        return !TextUtils.isEmpty(getUserAccessToken());
    }

    /** 退出登录 */
    public static void clear() {
        // Removes token and user info together, so isUserLogin turns false.
        sp().edit().clear().apply();
    }
}
