/*
 * Keeps the login token, a user record and an ad flag in the private SharedPreferences file
 * "basis", fetched through sp() on every call via MyApplication.context, which must be set first.
 * The user is stored as one JSON string. Login state is derived from the token alone, and
 * membership from the token plus the stored expiry time.
 */
package com.yc.basis.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.yc.basis.entity.User;
import com.yc.basis.entrance.MyApplication;

import org.json.JSONObject;

/**
 * The signed-in account and settings, kept in SharedPreferences.
 */
public class SPUtils {

    private static SharedPreferences sp() {
        return MyApplication.context.getSharedPreferences("basis", Context.MODE_PRIVATE);
    }

    public static String getToken() {
        return sp().getString("token", "");
    }

    public static void setToken(String token) {
        sp().edit().putString("token", token).apply();
    }

    public static boolean isLogin() {
        return !DataUtils.isEmpty(getToken());
    }

    /**
     * The stored user; an empty one when none is stored.
     */
    public static User getUser() {
        User user = new User();
        try {
            // A missing entry parses as an empty object, so each field takes its fallback: null
            // strings, time 0, an empty timeText. Malformed JSON is logged and the User is
            // returned as constructed.
            JSONObject json = new JSONObject(sp().getString("user", "{}"));
            user.photo = json.optString("photo", null);
            user.name = json.optString("name", null);
            user.time = json.optLong("time");
            user.timeText = json.optString("timeText", "");
            user.vipId = json.optString("vipId", null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return user;
    }

    public static void setUser(User user) {
        // Null removes only the stored user; the token stays.
        if (user == null) {
            sp().edit().remove("user").apply();
            return;
        }
        try {
            JSONObject json = new JSONObject();
            // JSONObject.put with a null value drops the key, so getUser reads that field back
            // through its fallback.
            json.put("photo", user.photo);
            json.put("name", user.name);
            json.put("time", user.time);
            json.put("timeText", user.timeText);
            json.put("vipId", user.vipId);
            sp().edit().putString("user", json.toString()).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A member while logged in and the stored expiry lies in the future.
     */
    public static boolean isVip() {
        // time is compared as epoch milliseconds, so a past expiry or an absent one (read as 0)
        // means no membership even while logged in.
        return isLogin() && getUser().time > System.currentTimeMillis();
    }

    public static boolean getAd() {
        return sp().getBoolean("ad", false);
    }

    public static void setAd(boolean ad) {
        sp().edit().putBoolean("ad", ad).apply();
    }
}
