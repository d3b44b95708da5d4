/*
 * Integer ids naming the two drawable resources in this package.
 */
package com.milenex.findpassword;

public final class R$drawable {
    public static int button_back_mini_dis = 2131230882;
    public static int button_back_mini_selector = 2131230884;
}
