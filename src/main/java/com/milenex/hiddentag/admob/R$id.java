/*
 * Integer view ids used by this package, with values rising in name order.
 */
package com.milenex.hiddentag.admob;

public final class R$id {
    public static int admob_icon = 2131361870;
    public static int body = 2131361902;
    public static int primary = 2131362395;
    public static int rating_bar = 2131362414;
    public static int secondary = 2131362476;
}
