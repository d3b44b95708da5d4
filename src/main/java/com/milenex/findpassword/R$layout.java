/*
 * Integer id of the single layout resource in this package.
 */
package com.milenex.findpassword;

public final class R$layout {
    public static int activity_password = 2131558440;
}
