/*
 * Integer ids of this package's layout resources, rising in name order.
 */
package com.milenex.smarthologram;

public final class R$layout {
    public static int camera = 2131558446;
    public static int gps_agree_popup = 2131558475;
    public static int infopopup = 2131558479;
    /**
     * DataBinderMapperImpl keys its lookup table on this id to create PopupPointBindingImpl.
     */
    public static int popup_point = 2131558584;
    public static int scan_activity1 = 2131558603;
    public static int scan_nomal = 2131558605;
    public static int scan_wide = 2131558606;
    public static int set_popup = 2131558610;
}
