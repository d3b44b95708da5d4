/*
 * Integer id of the single layout resource this package declares.
 */
package com.milenex.hiddentag.admob;

public final class R$layout {
    public static int layout_native_ad = 2131558501;
}
