/*
 * Plain data holder for one user's values, with a private String field and a get/set pair for each
 * one. There is no validation, default or conversion, so unset values read back as null. Every
 * field name here also appears in MainDataList, but neither class converts to the other. No equals
 * or hashCode override exists, so two instances holding identical values are still unequal under
 * equals.
 */
package com.milenex.smarthologram.vo;

public class UserInfo {
    /**
     * Numeric-looking values such as this one are held as text and must be parsed before any
     * arithmetic.
     */
    private String no;
    private String unicode;
    /**
     * The _yn fields accept any string; the class does not limit them to two values.
     */
    private String nickname_yn;
    private String daily_yn;
    /**
     * use_point, scheduled_point and total_point are separate strings, and nothing here keeps the
     * total consistent with the others.
     */
    private String use_point;
    private String img_yn;
    private String scheduled_point;
    private String total_point;
    private String birthyear_yn;
    private String gender_yn;
    private String country_yn;
    /**
     * Null until setUser_nickname runs, so callers reading it must handle null.
     */
    private String user_nickname;
    /**
     * A year held as text; "1990" and "90" are both stored unchanged.
     */
    private String user_birthyear;
    private String user_gender;
    private String user_pw;
    private String user_img;
    /**
     * Stands apart from country_yn; setting one never changes the other.
     */
    private String user_country;

    public String getScheduled_point() {
        return scheduled_point;
    }

    public void setScheduled_point(String scheduled_point) {
        this.scheduled_point = scheduled_point;
    }

    public String getCountry_yn() {
        return country_yn;
    }

    public void setCountry_yn(String country_yn) {
        this.country_yn = country_yn;
    }

    public String getUser_country() {
        return user_country;
    }

    public void setUser_country(String user_country) {
        this.user_country = user_country;
    }

    public String getDaily_yn() {
        return daily_yn;
    }

    public void setDaily_yn(String daily_yn) {
        this.daily_yn = daily_yn;
    }

    public String getGender_yn() {
        return gender_yn;
    }

    public void setGender_yn(String gender_yn) {
        this.gender_yn = gender_yn;
    }

    public String getNickname_yn() {
        return nickname_yn;
    }

    public void setNickname_yn(String nickname_yn) {
        this.nickname_yn = nickname_yn;
    }

    public String getImg_yn() {
        return img_yn;
    }

    public void setImg_yn(String img_yn) {
        this.img_yn = img_yn;
    }

    public String getBirthyear_yn() {
        return birthyear_yn;
    }

    public void setBirthyear_yn(String birthyear_yn) {
        this.birthyear_yn = birthyear_yn;
    }

    public String getUnicode() {
        return unicode;
    }

    public void setUnicode(String unicode) {
        this.unicode = unicode;
    }

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public String getUse_point() {
        return use_point;
    }

    public void setUse_point(String use_point) {
        this.use_point = use_point;
    }

    public String getTotal_point() {
        return total_point;
    }

    public void setTotal_point(String total_point) {
        this.total_point = total_point;
    }

    public String getUser_img() {
        return user_img;
    }

    public void setUser_img(String user_img) {
        this.user_img = user_img;
    }

    public String getUser_gender() {
        return user_gender;
    }

    public void setUser_gender(String user_gender) {
        this.user_gender = user_gender;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public void setUser_nickname(String user_nickname) {
        this.user_nickname = user_nickname;
    }

    public String getUser_birthyear() {
        return user_birthyear;
    }

    public void setUser_birthyear(String user_birthyear) {
        this.user_birthyear = user_birthyear;
    }

    public String getUser_pw() {
        return user_pw;
    }

    public void setUser_pw(String user_pw) {
        this.user_pw = user_pw;
    }
}
