/*
 * Integer view ids under this package, sorted by name with values rising in the same order; code
 * and layouts find views through these numbers.
 */
package com.milenex.findpassword;

public final class R$id {
    public static int check_code_button = 2131361966;
    public static int check_code_img = 2131361967;
    public static int check_email_button = 2131361968;
    public static int check_email_img = 2131361969;
    public static int code = 2131361981;
    public static int confirm_password = 2131361997;
    public static int email = 2131362068;
    public static int password = 2131362369;
    public static int password_check = 2131362370;
    public static int password_requirements = 2131362371;
    public static int register_button = 2131362425;
    /**
     * Its value sits directly below timerTextView2, matching the name order.
     */
    public static int timerTextView = 2131362578;
    public static int timerTextView2 = 2131362579;
}
