/*
 * Stand-in for the maker's account server, which cannot be had (no network here): it has no accounts,
 * so a login and the user info both answer an error.
 */
package com.yc.basis.http.response;

import com.yc.basis.http.BaseHttpListener;

public class HttpCommon {

    /**
     * Refreshes the stored user (SPUtils) from the server, then success.
     */
    public static void getUserInfo(BaseHttpListener listener) {
        listener.error("-1");
    }

    /**
     * Logs in with a phone number and its code; on success the token and user are stored.
     */
    public static void login(String phone, String code, BaseHttpListener listener) {
        listener.error("-1");
    }
}
