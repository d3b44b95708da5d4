/*
 * Chooses an ad unit id key for the current screen. A null URL gives the UP_MAIN key. An empty URL
 * picks by view name ("scan", "close", "history", "terms"). Otherwise the first path fragment the
 * URL contains decides the key, and anything unmatched keeps the default.
 */
package com.milenex.smarthologram.utills;

public class AdmobIdData {
    public static String AdmobId(String curUrl, String curView) {

        String ad_id = "ADMOB_AD_UNIT_ID_DEFAULT";  // 기본 AdMob id

        if(curUrl == null) {
            return "ADMOB_AD_UNIT_ID_UP_MAIN";
        }

        // An empty URL means a screen with no web page, so curView decides; an unknown view keeps
        // the default key.
        if(curUrl == "" || curUrl.equals("")) {

            if(curView == "scan") {
                ad_id = "ADMOB_AD_UNIT_ID_SCAN";
            }else if(curView == "close") {
                ad_id = "ADMOB_AD_UNIT_ID_CLOSE";
            }
            else if(curView == "history"){
                ad_id = "ADMOB_AD_UNIT_ID_HISTORY";

            }
            else if(curView == "terms" ){
                ad_id = "ADMOB_AD_UNIT_ID_TERMS";
            }
        } else if(curUrl.contains("/goods.gs")) {
            ad_id = "ADMOB_AD_UNIT_ID_GOODS";
        }
        else if(curUrl.contains("/up_main.nw")) {
            ad_id = "ADMOB_AD_UNIT_ID_UP_MAIN";}
        else if(curUrl.contains("/userbadge.acc")) {
            ad_id = "ADMOB_AD_UNIT_ID_USERBADGE";
        }
        else if(curUrl.contains("/up_magazine.nw")) { // MAGAZIN
            ad_id = "ADMOB_AD_UNIT_ID_MAGAZINE";
        }
        else if(curUrl.contains("/up_eventList.nw")) { // 이벤트
            ad_id = "ADMOB_AD_UNIT_ID_EVENT";
        }
        else if (curUrl.contains("/community_Talk.comm")) { // 커뮤니티 Talk 게시판
            ad_id = "ADMOB_AD_UNIT_ID_TALK";
        }
        else if (curUrl.contains("/trade.tr") || curUrl.contains("chat_no")) { // 직거래
            ad_id = "ADMOB_AD_UNIT_ID_TRADE";
        }
        else if(curUrl.contains("/community_Review.comm") || curUrl.contains("/community_Tip.comm") || curUrl.contains("/community_Fake.comm")){ // 커뮤니티 리뷰/팁/가품 게시판
            ad_id = "ADMOB_AD_UNIT_ID_COMMUNITY";
        }


        else if(curUrl.contains("main_activity")) {
            ad_id = "ADMOB_AD_UNIT_ID_MAIN_ACTIVITY";
        }

        return ad_id;
    }
}
