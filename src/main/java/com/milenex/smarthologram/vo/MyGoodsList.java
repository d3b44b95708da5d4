/*
 * Plain data holder for one goods-list entry. All values, including the date, are Strings that the
 * accessors store and return as given. Nothing is checked or converted, and unset fields stay
 * null.
 */
package com.milenex.smarthologram.vo;

public class MyGoodsList {
    private String iqrindex;
    private String iqrcategory;
    private String data;
    private String condition;
    private String img_path;

    public String getCreate_dt() {
        return create_dt;
    }

    public void setCreate_dt(String create_dt) {
        this.create_dt = create_dt;
    }

    /**
     * Declared next to its accessors; it is private and null until setCreate_dt is called.
     */
    private String create_dt;

    public String getIdx_yn() {
        return idx_yn;
    }

    public void setIdx_yn(String idx_yn) {
        this.idx_yn = idx_yn;
    }

    /**
     * Kept as a String like every other field, so any comparison of its value happens in the
     * calling code.
     */
    private String idx_yn;

    public String getImg_path() {
        return img_path;
    }

    public void setImg_path(String img_path) {
        this.img_path = img_path;
    }

    public String getCondition() {
        return condition;
    }

    public void setCondition(String condition) {
        this.condition = condition;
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
