/*
 * Holds one adid string with a setter and a getter; the value is null until setAdid is called.
 */
package com.milenex.smarthologram.vo;

public class Adid {


    String adid;

    /**
     * adid 설정.
     * @param adid adid 설정
     */
    public void setAdid(String adid) {
        this.adid = adid;
    }


    /**
     * adid 리턴.
     * @return adid 리턴
     */
    public String getAdid() {
        return adid;
    }
}
