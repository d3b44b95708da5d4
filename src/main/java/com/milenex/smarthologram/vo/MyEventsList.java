/*
 * Plain data holder for one entry of an events list. Every value, including the date and the check
 * value, is kept as a String and is stored and returned unchanged, with no parsing or validation.
 * Each field is null until its setter is called.
 */
package com.milenex.smarthologram.vo;

public class MyEventsList {
    private String iqrindex;
    private String iqrcategory;
    private String data;
    /**
     * Kept as text, so callers compare or format dates themselves.
     */
    private String update_dt;
    private String end_check;
    private String img_path;

    public String getImg_path() {
        return img_path;
    }

    public void setImg_path(String img_path) {
        this.img_path = img_path;
    }

    public String getService_config_no() {
        return service_config_no;
    }

    public void setService_config_no(String service_config_no) {
        this.service_config_no = service_config_no;
    }

    /**
     * Declared between the accessors, but it is an ordinary private field; where it is declared
     * does not change behaviour.
     */
    private String service_config_no;

    public String getUpdate_dt() {
        return update_dt;
    }

    public void setUpdate_dt(String update_dt) {
        this.update_dt = update_dt;
    }



    public String getEnd_check() {
        return end_check;
    }

    public void setEnd_check(String end_check) {
        this.end_check = end_check;
    }



    public String getIqrindex() {
        return iqrindex;
    }

    public void setIqrindex(String iqrindex) {
        this.iqrindex = iqrindex;
    }

    public String getIqrcategory() {
        return iqrcategory;
    }

    public void setIqrcategory(String iqrcategory) {
        this.iqrcategory = iqrcategory;
    }



    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }


}
