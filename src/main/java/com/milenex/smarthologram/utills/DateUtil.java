/*
 * Formats the device's current local date and time with Calendar and pads each part to two digits
 * with ConvertData.convertTimeToString. Every method reads the clock on its own, so a date and a
 * time taken in separate calls can fall on either side of midnight.
 */
package com.milenex.smarthologram.utills;

import java.util.Calendar;

public class DateUtil {

    public static String getTodayDate() {
        String todayDate = "";

        Calendar calender = Calendar.getInstance();
        // Calendar.MONTH counts from 0, hence the +1, giving text such as YYYY.MM.DD.
        todayDate = String.valueOf(calender.get(Calendar.YEAR)) + "." + ConvertData.convertTimeToString((calender.get(Calendar.MONTH)+1)) + "." + ConvertData.convertTimeToString(calender.get(Calendar.DATE));

        return todayDate;
    }

    public static String getNowTime() {
        String nowTime = "";

        Calendar calender = Calendar.getInstance();

        // Uses HOUR_OF_DAY, so the result is 24-hour HH:mm:ss.
        nowTime = ConvertData.convertTimeToString(calender.get(Calendar.HOUR_OF_DAY)) +
                ":" + ConvertData.convertTimeToString(calender.get(Calendar.MINUTE)) +
                ":" + ConvertData.convertTimeToString(calender.get(Calendar.SECOND));

        return nowTime;
    }

    public static int getNowHour() {
        Calendar calender = Calendar.getInstance();
        int hour = calender.get(Calendar.HOUR_OF_DAY);
        return hour;
    }
}
