/*
 * Integer ids of two color resources declared by this package.
 */
package com.milenex.smarthologram;

public final class R$color {
    public static int nonselect = 2131100537;
    public static int select = 2131100604;
}
