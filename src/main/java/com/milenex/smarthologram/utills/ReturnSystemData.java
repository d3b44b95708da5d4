/*
 * Process-wide singleton, bound to the application context, that supplies device and environment
 * data. That data covers an encrypted device identifier cached in a static field, a random UUID
 * persisted in shared preferences, the app version, and a language code mapped to server codes and
 * applied to the app's resource locale. It also checks the network, shows a network alert, names
 * countries and checks Play Services. The first getInstance call fixes the context, and later
 * calls ignore theirs. getSystemLanguage changes the resources configuration as a side effect, and
 * getCountryName and callers building request parameters trigger it.
 */
package com.milenex.smarthologram.utills;

import com.pelrazo.distributionaar.Util.AES256Cipher;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;

import com.milenex.smarthologram.R;
import com.milenex.smarthologram.service.CheckPermission;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.io.File;
import java.util.Locale;
import java.util.UUID;

/*
* 시스템 데이터를 가져오기 위한 클래스(ex.UUID, 국가, 언어 설정 등)
*
* */
public class ReturnSystemData {
    public static final String FILE_DOWNLOAD_FOLDER_NAME = "hiddenTag";
    private Context context;
    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance to other threads.
     */
    private static volatile ReturnSystemData singletonInstance;
    private ReturnSystemData(Context context) {
        this.context = context;
    }
    /**
     * 클래스의 인스턴스 리턴
     */
    public static ReturnSystemData getInstance(Context context) {
        // The outer check skips the lock once an instance exists. The inner check stops two
        // threads that both passed the first check from each creating one. Only the application
        // context is kept, so no Activity is held.
        if (null == singletonInstance) {
            synchronized (ReturnSystemData.class) {
                if(singletonInstance == null) {
                    singletonInstance = new ReturnSystemData(context.getApplicationContext());
                }
            }
        }
        return singletonInstance;
    }
    /**
     * 파일 다운로드 경로 정보 가져오기
     * @return String - 파일 다운로드 경로
     */
    public String fileDownloadUrl(){
        // Yields the external storage root path plus "/hiddenTag". It creates the folder if needed
        // and returns the path whether or not mkdirs succeeds.
        String fileUrl = Environment.getExternalStorageDirectory().getPath()+ File.separator+ FILE_DOWNLOAD_FOLDER_NAME;
        File dir = new File(fileUrl+File.separator);
        if(!dir.isDirectory())
        {
            dir.mkdirs();
        }
        return fileUrl;
    }
    /**
     * Static caches. An empty imeiEnc means "not yet computed". Once it is set, even to "NULL", it
     * is reused for the life of the process.
     */
    private static String imeiEnc = "";
    private static String macEnc = "";
    /**
     * 유니크 정보 리턴
     * @return String - 유니크 ID
     */
    public String getUniq(){
        return getIMEI(context);
    }

    /*
     * 암호화된 기기 식별 값 가져오기
     * */
    private String getIMEI(Context context) {

        if(imeiEnc.equals("")) {
            String uuid_tel_id = "";
            CheckPermission cp= new CheckPermission(context);
            // When checkPerP returns false, the persisted UUID is used; otherwise the ANDROID_ID
            // is used.
            uuid_tel_id = !cp.checkPerP(Build.VERSION.SDK_INT)
                    ? getUUID() : getDeviceNum(context);

            // An empty value, or one starting with thirteen zeros, falls back to ANDROID_ID.
            if(uuid_tel_id.equals(null) || uuid_tel_id.startsWith("0000000000000") || uuid_tel_id.equals("")){
                uuid_tel_id = getDeviceNum(context);
            }
            try {
                // The identifier is AES-encrypted with the key from the aes256key resource. If
                // that fails, the cache holds "NULL", and because it is no longer empty,
                // encryption is not retried.
                imeiEnc = AES256Cipher.AES_Encode(uuid_tel_id, context.getString(R.string.aes256key));
            }catch(Exception e){
                e.printStackTrace();
                imeiEnc = "NULL";
            }
        }

        return imeiEnc;
    }

    /*
    * android_id 값 리턴
    * */
    private String getDeviceNum(Context context){
        String android_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        android.util.Log.d("idTest_devID", android_id);

        return android_id;
    }

    /*
    * 사용자 정의 UUID 리턴(최초 실행 시 생성 후 sharePrefrerence 저장)
    * 해당 값 가져오기.
    * 초기 value 값은 빈 문자열("")
    * */
    public String getUUID(){
        String uuid = SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(context,"uuid");
        // On the first call a random UUID is generated and stored under "uuid", so every later
        // call returns that same value.
        if(uuid == ""){
            //값이 없으면 uuid 생성,저장
            uuid = UUID.randomUUID().toString();
            SmartHologramSharedPrefrerence.putSharePrefrerenceStringData(context,"uuid",uuid);
        }
        return uuid;

    }
    /*
    * 디바이스 아이디 가져오는 함수
    * */
    public String getDeviceID(){
        // Returns "" when checkPerP is true and the plain, unencrypted UUID otherwise, unlike
        // getIMEI.
        String id = "";
        CheckPermission cp = new CheckPermission(context);
        if(!cp.checkPerP(Build.VERSION.SDK_INT)){
            id = getUUID();
        }
        return id;
    }
    private String getMacAddress(Context context){
        // Always "NULL", so getUniqueId yields "1_<encrypted id>_NULL".
        macEnc = "NULL";
        return macEnc;
    }

    /**
     * 기기 정보 리턴
     * @return String - 기기정보 ("os" + "_" + "imei" + "_" + "wifimac")
     */
    public String getUniqueId(){
        // 어플 종류_IMEI_Wireless Mac 주소
        return CommonData.OS+ "_" + getIMEI(context) + "_" + getMacAddress(context);
    }

    /**
     * 현재의 프로젝트의 버전명 가져오기
     *
     * @return String 현재의 프로젝트의 버전명
     */
    public String getAppVersion(){
        try {
            String packageName = context.getPackageName();
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException ex) {
            // NameNotFoundException is rethrown as an unchecked RuntimeException, so callers need
            // no try block.
            throw new RuntimeException("Could not get package name: " + ex);
        }
    }

    /*
    * 설정 언어(없으면 시스템 언어)를 서버 언어 코드로 변환 후 앱 Locale 에 적용
    * */
    public String getSystemLanguage(){
        String setLang = "";
        String getLang = "";
        
        // A saved "setting_language" takes priority, and the device locale is read only when it is
        // empty.
        setLang = SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(context, "setting_language");
        if (setLang.equals("")||setLang==null || setLang=="" || setLang.equals(null)){
            setLang = context.getResources().getConfiguration().locale.getLanguage();
            PrintLog.PrintVerbose("systemlang : ", setLang);
            // For an underscore form such as "zh_TW", Hans gives "cn" and Hant gives "tw", then
            // the region substrings are checked with "cn" as the default. "ja..." gives "jp", and
            // anything else keeps its part before "_", for example "pt_BR" becomes "pt".
            if((Boolean.valueOf(setLang.contains("_")))){
                String[]systemlang = setLang.split("_");
                Boolean isChinaHans = setLang.toLowerCase(Locale.US).contains("hans");
                Boolean isChinaHant = setLang.toLowerCase(Locale.US).contains("hant");

                if(setLang.toLowerCase(Locale.US).contains("ja")){
                    setLang="jp";
                }else if(setLang.toLowerCase(Locale.US).contains("zh")) {
                    if(!isChinaHans){
                        if(!isChinaHant){
                            if(setLang.toLowerCase(Locale.US).contains("cn")) {
                                setLang = "cn";
                            }else if(setLang.toLowerCase(Locale.US).contains("tw")) {
                                setLang = "tw";
                            }else if(setLang.toLowerCase(Locale.US).contains("in")) {
                                setLang = "in";
                            }else if(setLang.toLowerCase(Locale.US).contains("ru")) {
                                setLang = "ru";
                            }else{
                                setLang = "cn";
                            }
                        }else{
                            setLang = "tw";
                        }
                    }else {
                        setLang = "cn";
                    }
                }else{
                    setLang=systemlang[0].toLowerCase(Locale.US);
                }
            }else{
                // Without an underscore, only "zh" and "ja" are remapped, to "cn" and "jp"; other
                // codes such as "ko" pass through unchanged.
                if(setLang.equals("zh")){
                    setLang = "cn";
                }else if(setLang.equals("ja")){
                    setLang = "jp";
                }
            }
        }


        // Any code not in the supported list falls back to "en", so "pt" becomes "en" and "ko"
        // stays "ko". The tests use contains, not equality.
        if (setLang.contains("ja")) {
            getLang = "jp";
        } else if (setLang.contains("ko") || setLang.contains("jp") || setLang.contains("vi")
                || setLang.contains("en") || setLang.contains("zh") || setLang.contains("cn")
                || setLang.contains("in") || setLang.contains("ru")) {
            getLang = setLang;
        } else {
            //else에 해당하면 default 값으로 안드로이드 영어 설정
            getLang = "en";
        }

        PrintLog.PrintVerbose("getLang : "+getLang);

        // The mapped code itself becomes the locale, for example "jp" rather than "ja", and
        // updateConfiguration switches the app's resources to it.
        Locale locale = new Locale(getLang);
        Configuration config = context.getResources().getConfiguration();
        config.locale = locale;
        context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
        return getLang;
    }

    /**
     * 네트워크 상태 체크
     *
     * @return boolean
     */
    public boolean checkNetwork() {
        int mobileResult = 0;
        int wifiResult = 0;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // ni is null when there is no active network. ni.getType() then throws, and the catch
        // blocks turn that into 0, so the result is false.
        NetworkInfo ni = cm.getActiveNetworkInfo();

        try {
            mobileResult = (ni.getType() == ConnectivityManager.TYPE_MOBILE) ? 1 : 0;
        } catch (Exception e) {
            // 활성 네트워크 없음
            mobileResult = 0;
        }

        try {
            wifiResult = (ni.getType() == ConnectivityManager.TYPE_WIFI) ? 1 : 0;
        } catch (Exception e) {
            // 활성 네트워크 없음
            wifiResult = 0;
        }
        // True only for an active mobile or Wi-Fi network; other types such as ethernet give
        // false.
        return (mobileResult != 0 || wifiResult != 0);
    }

    /*
    * 네트워크 미 연결 알림창 띄워주는 함수.
	* */
    public void showAlertNetworkDialog(Context mContext) {
        AlertDialog.Builder ownDialog = null;
        // API 23 and above use the light device-default alert theme, older versions the dark one.
        if (Build.VERSION.SDK_INT >= 23) {
            // 23 이상일 시
            ownDialog = new AlertDialog.Builder(mContext, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
        } else {
            ownDialog = new AlertDialog.Builder(mContext, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
        }
        ownDialog.setMessage(R.string.please_chek_network);
        ownDialog.setTitle(R.string.network_connect_check);
        // Not cancelable, so only the OK button closes the dialog.
        ownDialog.setCancelable(false);
        ownDialog.setIcon(android.R.drawable.ic_dialog_alert);
        ownDialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // show() can throw, for example when the passed context is an Activity that is finishing.
        // The exception is printed instead of crashing.
        try {
            ownDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
    * Country code -> Country Name
    * */
    public String getCountryName(String cc){
        String cn="";
        String country = getSystemLanguage();
        // getSystemLanguage returns "jp", which is mapped back to "ja" so Locale recognises
        // Japanese. With language "en" and cc "KR", the result is the country name shown in
        // English.
        if(country.contains("jp")){
            country = "ja";
        }
        Locale loc = new Locale(country, cc);
        cn = loc.getDisplayCountry(loc);
        return cn;
    }

    public boolean checkPlayServices() {
        int availableCheck = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
        // Only SUCCESS returns true. Any other status returns false without showing the Play
        // Services resolution dialog.
        if (availableCheck == ConnectionResult.SUCCESS) {
            return true;
        }
        return false;
    }

}
