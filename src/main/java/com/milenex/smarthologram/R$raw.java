/*
 * Integer id of the single raw resource in this package.
 */
package com.milenex.smarthologram;

public final class R$raw {
    public static int dingdong = 2131886080;
}
