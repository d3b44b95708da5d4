/*
 * Static date helpers that format the current time, turn Unix seconds into text, parse and
 * reformat strings, add days and compare two timestamps. Most of them parse or format with the
 * "yyyyMMdd HH:mm:ss" pattern. Every call builds a new formatter, and a parse failure is printed
 * and turned into null.
 */
package com.milenex.smarthologram.common;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    public static final int RETURN_TYPE_DATE = 1;
    public static final int RETURN_TYPE_STRING = 2;

    public static final String DefaultFormatYMD = "yyyyMMdd";
    public static final String DefaultFormatYMDHMS = "yyyyMMdd HH:mm:ss";

    public static String getTodayDate(){
        return new SimpleDateFormat("yyyy.MM.dd", Locale.KOREA).format(new Date());
    }

    public static String getTodayTimeDate(){
        return new SimpleDateFormat("yyyyMMdd HH:mm:ss", Locale.KOREA).format(new Date());
    }


    public static String getBarTimeFormat(long unixTimeStamp) {
        // The input is in seconds and Date takes milliseconds, so 1 becomes 1000. The pattern uses
        // "hh", a 12-hour clock with no AM/PM marker.
        Date date = new Date(unixTimeStamp * 1000);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm", Locale.KOREA);
        return sdf.format(date);
    }

    public static String getUnixTimeStampConvertToDateFormat(long unixTimeStamp, int styleType) {
        Date date = new Date(unixTimeStamp * 1000);
        // styleType must be a DateFormat style constant such as DateFormat.SHORT, and the default
        // locale shapes the output.
        return DateFormat.getDateInstance(styleType).format(date);

    }

    /**
     * Parses fun_date with the default pattern, adds day calendar days (a negative value goes
     * back) and formats the result the same way. Calendar carries the change across month and year
     * ends. On a parse failure it returns null.
     */
    public static String getAfterDay(String fun_date, int day) {
        DateFormat dateFormat = new SimpleDateFormat(DefaultFormatYMDHMS);
        Date date = null;
        Date newDate = null;
        String afterDate = null;

        try {
            date = dateFormat.parse(fun_date);
            final Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            cal.add(Calendar.DATE, day);
            afterDate = dateFormat.format(cal.getTime());
            newDate = dateFormat.parse(afterDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return afterDate;
    }

    public static Date getParseDateFormat(String dateString, String format) {

        DateFormat dateFormat = new SimpleDateFormat(format);
        Date date = null;

        try {
            date = dateFormat.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return date;
    }

    public static String getParseDateToString(Date date, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(date);
    }

    /**
     * Both strings are parsed with the default pattern, and the result is true only when
     * targetDate is strictly later, so equal times give false. An unparsable string yields a null
     * Date, and getTime then throws NullPointerException.
     */
    public static boolean checkAfterDay(String targetDate, String otherDate) {
        Date target = getParseDateFormat(targetDate, DefaultFormatYMDHMS);
        Date other = getParseDateFormat(otherDate, DefaultFormatYMDHMS);

        return (target.getTime() > other.getTime()) ? true : false;
    }

}
