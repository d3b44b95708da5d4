/*
 * Collects network endpoint constants as static final Strings. There are absolute base URLs and
 * many path fragments that start with "/" and must be joined to a base by the caller. A few
 * constants are already joined to the sub-service base. Every value is a compile-time constant,
 * including the concatenated ones, so Java inlines them into the classes that use them, and
 * callers must be recompiled after a value changes.
 */
package com.milenex.smarthologram.network;

public class ConfigURL {

    /**
     * No port is given, so HTTPS uses its default port 443.
     */
    public static final String HIDDENTAG_URL = "https://www.app-service.example";
    /**
     * HTTPS on a fixed port. Constants built from this base already hold the full URL and
     * must not be prefixed again.
     */
    public static final String HIDDENTAG_SUB_URL = "https://www.sub-service.example:8416";
    /**
     * The chat service uses the same host as HIDDENTAG_URL but a separate port, 5001.
     */
    public static final String HIDDENTAG_CHAT_URL = "https://www.app-service.example:5001";
    /**
     * Starts with "&", so it must be appended after a query string that already has at least one
     * parameter.
     */
    public static final String COMMON_AD_PARAM = "&app_gubun=1&os=1";



    // Common Param
    public static final String VERSION_CHECK = "/version_check.asp";
    /**
     * Ends with "lang=", so the caller must append a language code to complete it. EventPopup
     * builds this same text as its own literal, so a version change here has to be repeated there.
     */
    public static final String COMMON_PARAM = "os=1&version=06.03.36&app_gubun=1&lang=";
    public static final String CHECK_HIDDENTAG = "/check_connectivity.html";
    public static final String AD_CLICK_IQR = "/adClick.asp";
    public static final String AD_EXPOSURE_IQR = "/adExposure.asp";
    public static final String APP_EXECUTE = "/appExecute.asp";
    public static final String APP_SUB_EXECUTE = HIDDENTAG_SUB_URL+APP_EXECUTE;

    // iqr 정보
    public static final String CKNB_QR_NEW_URL = "https://qr-service.example/qrmobile_result.asp";
    public static final String CKNB_QR_OLD_URL = "http://www.old-qr.example/qr.asp";
    /**
     * This is only a path, unlike the two absolute QR URLs above, so it needs a base prepended.
     */
    public static final String CKNB_QR_LATEST_URL = "/index.asp";
    /**
     * Holds exactly the same string as HIDDENTAG_URL.
     */
    public static final String HIDDENTAG_URL_CN = "https://www.app-service.example";
    public static final String QR_URL = "https://qr-service.example/otherQR.asp";

    // 최근 히스토리
    public static final String HISTORY_WEBVIEW = "/history_landing.asp";
    public static final String HISTORY_WEBVIEW_SUB = HIDDENTAG_SUB_URL+HISTORY_WEBVIEW;

    public static final String HISTORY_INFO = "/history.asp";
    public static final String GET_APP_HISTORY = "/getAppHistory.asp";
    /**
     * Differs from GET_APP_HISTORY only in its ".app" extension. The LOGINUSER user constants
     * below follow the same pattern, ending in ".app" where their plain counterparts end in
     * ".asp".
     */
    public static final String GET_APP_HISTORYER = "/getAppHistory.app";
    public static final String HISTORY_SUB_INFO = HIDDENTAG_SUB_URL+HISTORY_INFO;

    // QR MAIN 브랜드
    public static final String BRAND_LIST = "/new_hiddentag/brand_list_";
    /**
     * Text appended after "q=" becomes the search query, so spaces, "&" and similar characters
     * must be URL-encoded first.
     */
    public static final String BARCODE_URL = "http://www.google.com/search?q=";

    // 유저 정보
    public static final String GET_LOGINUSER_INFO = "/getUserInfo.app";
    public static final String GET_USER_INFO = "/getUserInfo.asp";

    // 유저 기록
    public static final String INSERT_LOGINUSER_HISTORY = "/insertUserHistory.app";
    public static final String INSERT_USER_HISTORY = "/insertUserHistory.asp";

    // 유저 정보 업데이트
    public static final String UPDATE_LOGINUSER_INFO = "/updateUserInfo.app";
    public static final String UPDATE_USER_INFO = "/updateUserInfo.asp";

    // 로그인
    public static final String LOGIN_URL = "/up_login.nw";

    // 메인
    public static final String MAIN_URL = "/hiddentagMain.nw";
    public static final String MAIN_URL_GOODS = "/goods.gs";

    public static final String  MAIN_URL_HOME= "/up_main.nw";
    public static final String  MAIN_URL_TRADE = "/trade.tr";
    public static final String  MAIN_URL_REPORT = "/getReport.nw";
    public static final String  MAIN_URL_MY_PAGE = "/v2mypagemain.acc";

    // 매거진
    public static final String MAGAZINE = "/up_magazine.nw";
    public static final String NOTICE_LIST = "/newNotice.asp";
    public static final String ALL_NOTICE = "/noticeList4.nw";
    public static final String MAP_LINK_URL = "/main2.map";
    public static final String MYINFO_LINK_URL = "/myinfo.nw";
    public static final String STORE_LINK_URL = "/getProductAdvMain2.store";
    public static final String MY_PRODUCT_LINK_URL = "/getUserData3.nw";

    // 이벤트
    public static final String EVENT_LIST = "/up_eventList.nw";


    // 제품 리포트
    public static final String REPORT_URL_3 = "/report_start3.rep";
    public static final String REPORT_URL_4 = "/report_start4.rep";
    public static final String WEB_CHATTING = "/main/chat_up";
    public static final String FOOTER_URL = "/setFooter.nw";

    // 글 작성
    public static final String WRITE_TRADE = "/writeTrade.tr";
    public static final String GOOD_REPORT = "/goodReport.rep";

    public static final String COMMUNITY_REVIEW = "/community_Review.comm";
    public static final String COMMUNITY_Fake = "/community_Fake.comm";
    public static final String COMMUNITY_TIP = "/community_Tip.comm";
    public static final String COMMUNITY_TALK = "/community_Talk.comm";

    public static final String WRITE_REVIEW = "/community_ReviewAdd.comm";
    public static final String WRITE_TALK = "/community_TalkAdd.comm";
    public static final String WRITE_TIP = "/community_TipAdd.comm";

    // push
    public static final String PUSH_INFO = "/noticeDevice.asp";
    /**
     * Holds the same path as PUSH_INFO, so both constants reach the same endpoint.
     */
    public static final String PUSH_INFO_INSERT = "/noticeDevice.asp";
    
    // 프로모션
    public static final String CHECK_PROMOTION = "/api/promotion/scan";
    public static final String MOVE_PROMOTION = "/promotion/scanKrLogic";

    // 카테고리 변경
    public static final String  CATEGORY_CHANGE = "/up_setCategory.acc";
}
