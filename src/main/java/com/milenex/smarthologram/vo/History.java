/*
 * Every field is a String with only a getter and no setter, so a new History holds all nulls and
 * only reflection fills it.
 */
package com.milenex.smarthologram.vo;

/**
 * One entry of the scan history the history server returns as JSON (history.asp), read with Gson.
 * wmpotion tells the entry's kind; the other fields are the parts that kind carries.
 */
public class History {
    /**
     * Gson matches JSON keys to these field names by default, address_a included. Renaming a field
     * therefore leaves it unfilled.
     */
    private String time;
    private String wmpotion;
    private String condition;
    private String data;
    private String address;
    private String address_a;
    /**
     * scancnt, lat and lon hold numbers as text; a caller that needs numbers must parse them and
     * cope with null or non-numeric values.
     */
    private String scancnt;
    private String customer;
    private String iqrindex;
    private String category;
    private String name;
    private String office;
    private String fax;
    private String tel;
    private String url;
    private String email;
    private String note;
    private String mobile;
    private String lat;
    private String lon;
    private String content;

    /**
     * Nothing sets defaults, so any getter returns null when that entry's JSON lacks the key.
     */
    public String gettime() {
        return time;
    }

    public String getwmpotion() {
        return wmpotion;
    }

    public String getcondition() {
        return condition;
    }

    public String getdata() {
        return data;
    }

    public String getaddress() {
        return address;
    }

    public String getaddress_a() {
        return address_a;
    }

    public String getscancnt() {
        return scancnt;
    }

    public String getcustomer() {
        return customer;
    }

    public String getIqrindex() {
        return iqrindex;
    }

    public String getcategory() {
        return category;
    }

    public String getname() {
        return name;
    }

    public String getoffice() {
        return office;
    }

    public String getfax() {
        return fax;
    }

    public String gettel() {
        return tel;
    }

    public String geturl() {
        return url;
    }

    public String getemail() {
        return email;
    }

    public String getnote() {
        return note;
    }

    public String getmobile() {
        return mobile;
    }

    public String getlat() {
        return lat;
    }

    public String getlon() {
        return lon;
    }

    public String getcontent() {
        return content;
    }
}
