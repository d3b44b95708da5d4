/*
 * Immutable body of the promotion count query: both values are set once in the constructor and
 * read through the getters, so each query needs a new instance.
 */
package com.milenex.smarthologram.network;

/**
 * Query of the promotion list counts: the user and the app (1).
 */
public class PromotionListCountReqModel {
    private final int user_no;
    private final int app_gubun;

    public PromotionListCountReqModel(int user_no, int app_gubun) {
        this.user_no = user_no;
        this.app_gubun = app_gubun;
    }

    public int getUser_no() {
        return user_no;
    }

    public int getApp_gubun() {
        return app_gubun;
    }
}
