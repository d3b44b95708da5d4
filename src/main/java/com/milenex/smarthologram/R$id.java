/*
 * Integer view ids for this package, sorted by name with values rising in the same order, so
 * uppercase ScanActivityadView comes first. Fields are public static but not final, so any code
 * can reassign them.
 */
package com.milenex.smarthologram;

public final class R$id {
    /**
     * Same value as ScanActivityadView in com.milenex.chatdetail.R$id.
     */
    public static int ScanActivityadView = 2131361804;
    /**
     * Gaps between values hold ids from other modules; for example chat_image, 2131361960 in
     * chatdetail, falls between btn_wide_layout and check_popup, so all these modules share one
     * numbering.
     */
    public static int back_btn = 2131361893;
    /**
     * btnOk, infoPointTextView and myMorePointTextView share their names with the view fields of
     * PopupPointBinding.
     */
    public static int btnOk = 2131361916;
    public static int btn_agree = 2131361917;
    public static int btn_cancel = 2131361918;
    public static int btn_close_popup = 2131361920;
    public static int btn_flash = 2131361923;
    public static int btn_link = 2131361925;
    public static int btn_normal = 2131361926;
    /**
     * btn_normal and btn_normal_layout are separate ids one apart; btn_wide and btn_wide_layout
     * follow the same pattern.
     */
    public static int btn_normal_layout = 2131361927;
    public static int btn_ring = 2131361930;
    public static int btn_setting = 2131361931;
    public static int btn_vib = 2131361932;
    public static int btn_wide = 2131361933;
    public static int btn_wide_layout = 2131361934;
    public static int check_popup = 2131361971;
    public static int gps_content = 2131362116;
    public static int gps_line = 2131362117;
    public static int gps_title = 2131362118;
    public static int history_btn = 2131362144;
    public static int img_amin = 2131362165;
    public static int infoPointTextView = 2131362171;
    public static int info_popup = 2131362172;
    public static int infopopup_bottom = 2131362173;
    public static int infopopup_top = 2131362174;
    public static int loading_progress = 2131362210;
    public static int myMorePointTextView = 2131362285;
    public static int scan_activity_view = 2131362445;
    public static int scan_info_bottom = 2131362446;
    public static int scan_info_top = 2131362447;
    public static int scan_tablayout = 2131362449;
    public static int scan_viewpager = 2131362451;
    public static int service_toggle_btn = 2131362483;
    public static int set_btn1 = 2131362484;
    public static int surfaceview = 2131362532;
    public static int text_img = 2131362567;
}
