/*
 * A mutable bean of three strings with plain getters and setters, so a JSON mapper can fill and
 * write it by field name.
 */
package com.milenex.smarthologram.vo;

/**
 * A push ad the user chose to hide: its id, for how long, and the date that choice was made.
 * Stored as JSON in the "ad_list" preference.
 */
public class Advertisement {
    private String id;
    /**
     * term and checkDate are kept as plain strings, so any date or duration arithmetic must parse
     * them first.
     */
    private String term;
    private String checkDate;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTerm() {
        return term;
    }

    public void setTerm(String term) {
        this.term = term;
    }

    public String getCheckDate() {
        return checkDate;
    }

    public void setCheckDate(String checkDate) {
        this.checkDate = checkDate;
    }
}
