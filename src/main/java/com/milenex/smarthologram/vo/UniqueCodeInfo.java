/*
 * Holds a user number, a password and a device IMEI as Strings for one unique-code record, each
 * stored and returned as given.
 */
package com.milenex.smarthologram.vo;

public class UniqueCodeInfo {
    /**
     * The password stays in memory as a plain String for as long as this object lives.
     */
    private String user_pw;
    private String user_no;
    private String device_imei;

    public void setUser_pw(String user_pw) {
        this.user_pw = user_pw;
    }

    public String getUser_pw() {
        return user_pw;
    }

    public String getUser_no() {
        return user_no;
    }

    public String getDevice_imei() {
        return device_imei;
    }

    public void setUser_no(String user_no) {
        this.user_no = user_no;
    }

    public void setDevice_imei(String device_imei) {
        this.device_imei = device_imei;
    }
}
