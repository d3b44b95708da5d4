/*
 * Plain holder for one language entry: three strings, a check flag and a check drawable, each
 * behind a get/set pair with no validation or derived values.
 */
package com.milenex.smarthologram.vo;

import android.graphics.drawable.Drawable;

public class LanguageList {
    private String language;
    private String settingLanguage;
    private String language2;
    /**
     * Starts false. It and checkImage are set separately, so nothing keeps the flag and the
     * drawable in step.
     */
    private boolean checkImageBoolean = false;
    /**
     * Null until setCheckImage is called.
     */
    private Drawable checkImage;

    public String getLanguage2() {
        return language2;
    }

    public void setLanguage2(String language2) {
        this.language2 = language2;
    }

    public boolean isCheckImageBoolean() {
        return checkImageBoolean;
    }

    public void setCheckImageBoolean(boolean checkImageBoolean) {
        this.checkImageBoolean = checkImageBoolean;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getSettingLanguage() {
        return settingLanguage;
    }

    public void setSettingLanguage(String settingLanguage) {
        this.settingLanguage = settingLanguage;
    }

    public Drawable getCheckImage() {
        return checkImage;
    }

    public void setCheckImage(Drawable checkImage) {
        this.checkImage = checkImage;
    }
}
