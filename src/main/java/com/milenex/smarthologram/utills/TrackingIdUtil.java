/*
 * A static, non-instantiable holder whose one method returns a fixed string identifier.
 */
package com.milenex.smarthologram.utills;

public class TrackingIdUtil {

    private TrackingIdUtil() {
    }

    public static String getTpmnId() {
        return "";
    }
}
