/*
 * Static helpers that convert images between Bitmap, byte arrays, Base64 text and files, plus
 * small number and text formatters. convertTimeToString is the zero-padding that DateUtil uses for
 * its date and time text.
 */
package com.milenex.smarthologram.utills;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ConvertData {

    public static byte[] convertbitmapToByteArray(Bitmap p_bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // PNG is lossless and ignores the quality argument, so the bytes hold the full bitmap.
        p_bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        return stream.toByteArray();
    }

    /**
     * Reads the URI through the ContentResolver and re-encodes it as JPEG at quality 100. It
     * returns null on any failure, including content that does not decode to an image, because the
     * null bitmap then throws and the exception is caught.
     */
    public static byte[] convertImageToByte(Uri uri, Context context) {

        byte[] data = null;

        try {

            ContentResolver cr = context.getContentResolver();
            InputStream inputStream = cr.openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();

            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

            data = baos.toByteArray();

        } catch (FileNotFoundException e) {

            e.printStackTrace();
        } catch (Exception e) {

            e.printStackTrace();
        }

        return data;
    }

    public static Bitmap convertByteArrayToBitmap(byte[] p_byteArray) {

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPurgeable = true;
        options.inDither = true;
        return BitmapFactory.decodeByteArray(p_byteArray, 0, p_byteArray.length, options);
    }

    //byteArray 를 Bitmap 으로 변환 해주는 함수
    public static Bitmap byteArrayToBitmap(byte[] byteArray) {
        return BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
    }

    //BitMap 을 Base64 String 으로 변환 하는 부분
    public static String bitMapToString(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG ignores quality, so this gives the same Base64 text as the overload below with any
        // quality value.
        bitmap.compress(Bitmap.CompressFormat.PNG, 20, baos);
        byte[] b = baos.toByteArray();
        String temp = Base64.encodeToString(b, Base64.DEFAULT);
        return temp;
    }

    public static String bitMapToString(Bitmap bitmap, int quality) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, quality, baos);
        byte[] b = baos.toByteArray();
        String temp = Base64.encodeToString(b, Base64.DEFAULT);
        return temp;
    }

    //Base64 string 을 Bitmap 으로 재 변환 하는 부분
    public static Bitmap stringToBitMap(String encodedString){
        // Returns null when the text is not valid Base64 (the exception is caught). Bytes that are
        // not an image also yield null, from decodeByteArray.
        try {
            byte [] encodeByte = Base64.decode(encodedString, Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
            return bitmap;
        } catch(Exception e) {
            e.getMessage();
            return null;
        }
    }


    // Bitmap 사진 사이즈 줄이는 함수
    public static Bitmap resizeBitmapImage(Bitmap source, int maxResolution) {
        int width = source.getWidth();
        int height = source.getHeight();
        int newWidth = width;
        int newHeight = height;
        float rate = 0.0f;

        if (width > height) {
            if (maxResolution < width) {
                rate = maxResolution / (float) width;
                newHeight = (int) (height * rate);
                newWidth = maxResolution;
            }
        } else {
            if (maxResolution < height) {
                rate = maxResolution / (float) height;
                newWidth = (int) (width * rate);
                newHeight = maxResolution;
            }
        }

        return Bitmap.createScaledBitmap(source, newWidth, newHeight, true);
    }

    public static Bitmap convertDrawableToBitmap(Drawable p_img) {
        // Only a BitmapDrawable is accepted; any other Drawable throws ClassCastException.
        return ((BitmapDrawable) p_img).getBitmap();
    }

    public static Bitmap convertSaveUrlToBitmap(String p_saveUrl, String p_name) {
        // Returns null when the file is missing; decodeFile also returns null for a file it cannot
        // decode.
        File file = new File(p_saveUrl + "/", p_name);
        if(file.exists()) {
            return BitmapFactory.decodeFile(file.getPath());
        }

        return null;
    }

    /**
     * Pads values below 10 to two characters, so 7 gives "07" and 12 gives "12". A negative value
     * such as -3 becomes "0-3".
     */
    public static String convertTimeToString(int p_time) {
        String convertedTime = "00";
        if(p_time < 10) {
            convertedTime = "0" + p_time;
        } else {
            if(p_time == 0) {
                convertedTime = "00";
            } else {
                convertedTime = String.valueOf(p_time);
            }
        }

        return convertedTime;
    }

    public static String convertFloatToString(float p_float) {
        return String.valueOf(p_float);
    }

    public static String convertDoubleToString(double p_double) {
        return String.valueOf(p_double);
    }

    /**
     * Removes every non-digit character, so "010-12a3" becomes "010123".
     */
    public static String convertStringToNumberString(String p_string) {
        Pattern str = Pattern.compile("[^0-9]");
        Matcher m = str.matcher(p_string);
        StringBuffer result = new StringBuffer();

        while(m.find()) m.appendReplacement(result, "");
        m.appendTail(result);

        return result.toString();
    }
}
