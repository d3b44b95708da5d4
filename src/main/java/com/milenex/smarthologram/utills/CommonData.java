/*
 * Holds constants and mutable static state shared across the whole process. The constants include
 * the OS, app and market codes and the app version that other classes put into server requests.
 * Brand and model flags are computed once, when the class loads, from Build. The class also keeps
 * send-status codes and counters, scan state with a reset method, and a helper that strips
 * non-digits from a string.
 */
package com.milenex.smarthologram.utills;

import android.os.Build;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 공통 데이터를 처리하는 클래스
 */
public class CommonData {
    //OS
    public static final int OS = 1;

    //내부 서버 : 1, 아마존 : 2
	public static final String amazonserver = "2";
    public static final String internalserver = "1";

    //공통 app 구분
    public static final int COMMON_APP_GUBUN = 1;//AOS(1)

	//TRUE : 개발서버 라이브러리 테스트 용, FALSE : DEV
	public static final boolean LIB_TEST = false;

    // QR모드 - 0 : IQR, 1 : WQR
    public static final int MODE_IQR = 0;
    public static final int MODE_WQR = 1;

    //시세 트랜드 지표보기 구분
    public static int gubun = 0;
    public static int scrollto = 0;
    
    /**
     * DISPLAY_WIDTH and DISPLAY_HEIGHT stay 0 until something assigns them.
     */
    public static int DISPLAY_WIDTH;
    
    public static int DISPLAY_HEIGHT;

    //앱 구분 값 - 1(AOS)
    public static final int APP_GUBUN = 1;

    //마켓 구분값 - 8(구글)
    public static final int MARKET = 8;

    //앱 버전
    public static final String APP_VERSION = "06.04.05";

    //서포트기기 웹듀얼 플래그
    public static final boolean sc = true;


    /**
     * The model or brand is lowercased with Locale.US and has its spaces removed before the
     * substring test, so "LG-F620 S" becomes "lg-f620s" and matches. The brand flags match any
     * brand that merely contains the text, for example "lg".
     */
    public static final boolean isLGClass
            = android.os.Build.MODEL.toLowerCase(Locale.US).replace(" ", "").contains("lg-f620");
    public static final boolean isLGDevice
            = android.os.Build.BRAND.toLowerCase(Locale.US).replace(" ", "").contains("lg");
    public static final boolean isASUSDevice
            = android.os.Build.BRAND.toLowerCase(Locale.US).replace(" ", "").contains("asus");
    public static final boolean isHUAWEIDevice
            = android.os.Build.BRAND.toLowerCase(Locale.US).replace(" ", "").contains("huawei");

    public static int FOCUS_IMAGE_SIZE = 0;

    public static final int STATUS_NOT_SEND_EXE_INFO = 0;
    public static final int STATUS_SENDING_EXE_INFO = 1;
    public static final int STATUS_SUCCESS_SEND_EXE_INFO = 2;
    /**
     * Both send statuses start at STATUS_NOT_SEND_EXE_INFO (0). The intended values are 0 for not
     * sent, 1 for sending and 2 for success.
     */
    public static int STATUS_SEND_EXE_INFO = STATUS_NOT_SEND_EXE_INFO;
    public static int STATUS_SEND_SUB_EXE_INFO = STATUS_NOT_SEND_EXE_INFO;
    
    public static String LOAD_NOTICE_SERVER = null;

    public static final int CROP_IMAGE_SIZE = 700;

    public static int CONNECTION_TIMEOUT = 20000;
    public static long INTERVAL_TIME = 500;

    public static long kakaoId = 0;

    /**
     * Removes every character that is not 0-9, so "010-1234 5678" becomes "01012345678". Input
     * with no digits gives "". The pattern is compiled again on each call.
     */
    public static String convertStringToNumberString(String p_string) {
        Pattern pattern = Pattern.compile("[^0-9]");
        Matcher matcher = pattern.matcher(p_string);
        StringBuffer strBuff = new StringBuffer();
        while (matcher.find()) {
            matcher.appendReplacement(strBuff, "");
        }
        matcher.appendTail(strBuff);
        return strBuff.toString();
    }

    public static String scanIdx = "-1";
    public static String scanType = "1";
    public static String scanCheckValue = "0";
    /**
     * Restores the three scan fields to the same values they are declared with.
     */
    public static void scanGenuineInit(){
        scanIdx = "-1";
        scanType = "1";
        scanCheckValue = "0";
    }
}
