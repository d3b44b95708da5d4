/*
 * Immutable registration body: user_no, app_gubun and token are fixed at construction, so a
 * refreshed token means building a new instance.
 */
package com.milenex.smarthologram.network;

/**
 * Registers a device's push token for promotions: the user, the app (1) and the token.
 */
public class PushTokenReqModel {
    private final int user_no;
    private final int app_gubun;
    private final String token;

    /**
     * The token is stored as given; nothing here checks it for null or empty.
     */
    public PushTokenReqModel(int user_no, int app_gubun, String token) {
        this.user_no = user_no;
        this.app_gubun = app_gubun;
        this.token = token;
    }

    public int getUser_no() {
        return user_no;
    }

    public int getApp_gubun() {
        return app_gubun;
    }

    public String getToken() {
        return token;
    }
}
