/*
 * Integer ids of four animation resources, numbered in name order.
 */
package com.milenex.smarthologram;

public final class R$anim {
    public static int fab_close = 2130771998;
    public static int fab_open = 2130771999;
    public static int fade_in = 2130772000;
    public static int fade_out = 2130772001;
}
