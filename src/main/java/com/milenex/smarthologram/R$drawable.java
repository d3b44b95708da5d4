/*
 * Integer ids of drawable resources, with values rising in name order.
 */
package com.milenex.smarthologram;

public final class R$drawable {
    public static int ic_launcher_main_foreground = 2131231040;
    public static int ic_notification_logo = 2131231068;
    public static int scan_normal_ani = 2131231326;
    /**
     * The six scan_text_img ids run consecutively from 00 to 05, each one above the previous.
     */
    public static int scan_text_img00 = 2131231330;
    public static int scan_text_img01 = 2131231331;
    public static int scan_text_img02 = 2131231332;
    public static int scan_text_img03 = 2131231333;
    public static int scan_text_img04 = 2131231334;
    public static int scan_text_img05 = 2131231335;
    public static int scan_wide_ani = 2131231337;
}
