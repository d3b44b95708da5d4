/*
 * Process-wide mutable static fields that screens use to hand scan results, target URLs, item
 * numbers and flags to one another. Nothing here is persisted, so all values reset when the
 * process ends.
 */
package com.milenex.smarthologram.utills;

public class StaticData {
    public static String scanresult = "";
    public static int scanindex;
    public static byte[] scanimg;
    public static boolean launch = false;
    public static String go_url = "";
    public static String debate_no;
    public static String trade_no;
    public static String review_no;
    public static String info_no;
    public static String brand_no;
    public static boolean scan_yn = false;
    public static Boolean noaction = false;

    public static String goback_mypage = "";
    public static boolean isNewVer = true;


    public static String m_packageName;


}
