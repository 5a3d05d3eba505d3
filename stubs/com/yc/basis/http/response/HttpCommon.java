/*
 * Stand-in for the maker's account server, which cannot be had (no network here): it has no accounts,
 * so a login, a code request and the user info all answer an error.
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
     * Sends a login code to the phone by SMS.
     */
    public static void sendCode(String phone, BaseHttpListener listener) {
        listener.error("-1");
    }

    /**
     * Logs in with a phone number and its code; on success the token and user are stored.
     */
    public static void login(String phone, String code, BaseHttpListener listener) {
        listener.error("-1");
    }
}
