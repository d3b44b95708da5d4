/*
 * Immutable body for one page of a promotion list; the five values are fixed at construction, so
 * asking for the next page or another list type means building a new instance.
 */
package com.milenex.smarthologram.network;

/**
 * Query of the promotion list: the user, which page of how many rows, the app (1) and the list
 * type (0 promotions, 1 rewards, 2 pushes).
 */
public class PromotionListReqModel {
    private final int user_no;
    private final int page;
    private final int page_cnt;
    private final int app_gubun;
    private final int type;

    /**
     * Arguments go in the order user_no, page, page_cnt, app_gubun, type; all are int, so a
     * swapped pair still compiles.
     */
    public PromotionListReqModel(int user_no, int page, int page_cnt, int app_gubun, int type) {
        this.user_no = user_no;
        this.page = page;
        this.page_cnt = page_cnt;
        this.app_gubun = app_gubun;
        this.type = type;
    }

    public int getUser_no() {
        return user_no;
    }

    public int getPage() {
        return page;
    }

    public int getPage_cnt() {
        return page_cnt;
    }

    public int getApp_gubun() {
        return app_gubun;
    }

    public int getType() {
        return type;
    }
}
