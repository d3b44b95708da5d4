/*
 * Plain data holder for one push or ad entry, with an accessor pair per value. Everything,
 * including the start, end and update times and the on-off state, is a String that is stored and
 * returned as given. Nothing here parses dates, compares times or decides whether an entry is
 * active, so callers must interpret these values themselves. Every field is null until its setter
 * is called.
 */
package com.milenex.smarthologram.vo;

public class PushList {
    private String no;
    private String ad_title;

    public String getPoint_yn() {
        return point_yn;
    }

    public void setPoint_yn(String point_yn) {
        this.point_yn = point_yn;
    }

    /**
     * Declared among the accessors; it is private and starts as null like the rest.
     */
    private String point_yn;

    public String getImg_path() {
        return img_path;
    }

    public void setImg_path(String img_path) {
        this.img_path = img_path;
    }

    private String img_path;
    public String getRead_yn() {
        return read_yn;
    }

    public void setRead_yn(String read_yn) {
        this.read_yn = read_yn;
    }

    public String getUpdate_datetime() {
        return update_datetime;
    }

    public void setUpdate_datetime(String update_datetime) {
        this.update_datetime = update_datetime;
    }

    public String getOn_off_state() {
        return on_off_state;
    }

    public void setOn_off_state(String on_off_state) {
        this.on_off_state = on_off_state;
    }

    public String getEnd_datetime() {
        return end_datetime;
    }

    public void setEnd_datetime(String end_datetime) {
        this.end_datetime = end_datetime;
    }

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public String getLink_url() {
        return link_url;
    }

    public void setLink_url(String link_url) {
        this.link_url = link_url;
    }

    public String getAd_title() {
        return ad_title;
    }

    public void setAd_title(String ad_title) {
        this.ad_title = ad_title;
    }

    public String getExpire_yn() {
        return expire_yn;
    }

    public void setExpire_yn(String expire_yn) {
        this.expire_yn = expire_yn;
    }



    public String getTarget_os() {
        return target_os;
    }

    public void setTarget_os(String target_os) {
        this.target_os = target_os;
    }



    public String getPush_popup() {
        return push_popup;
    }

    public void setPush_popup(String push_popup) {
        this.push_popup = push_popup;
    }


    public String getExposure_type() {
        return exposure_type;
    }

    public void setExposure_type(String exposure_type) {
        this.exposure_type = exposure_type;
    }

    public String getAd_comment() {
        return ad_comment;
    }

    public void setAd_comment(String ad_comment) {
        this.ad_comment = ad_comment;
    }

    public String getStart_datetime() {
        return start_datetime;
    }

    public void setStart_datetime(String start_datetime) {
        this.start_datetime = start_datetime;
    }

    /**
     * Most fields are declared here, after the methods, which Java allows; the getters and setters
     * above still refer to them.
     */
    private String link_url;
    private String expire_yn;
    private String target_os;
    private String push_popup;
    private String exposure_type;
    private String ad_comment;
    /**
     * Start, end and update times stay as raw text, so any ordering or expiry check needs parsing
     * in the calling code.
     */
    private String start_datetime;
    private String read_yn;
    private String update_datetime;
    /**
     * Stored as received, so a caller cannot rely on any fixed set of values being enforced here.
     */
    private String on_off_state;
    private String end_datetime;
}
