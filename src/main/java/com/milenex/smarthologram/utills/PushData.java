/*
 * Reads and writes four push-notification switches in the default shared preferences, picking the
 * key from a flag of 0 to 3.
 */
package com.milenex.smarthologram.utills;

import android.content.Context;

public class PushData {

    private Context mContext;

    public PushData(Context context) {
        // Keeps the application context so this holder does not retain an Activity.
        this.mContext = context.getApplicationContext();
    }


    /**
     * Flag 0 maps to PUSH_STATE, 1 to INFO_PUSH, 2 to AD_PUSH and 3 to NIGHT_PUSH; any other flag
     * writes nothing. The int is stored as its decimal string, so 1 becomes "1".
     */
    public void setPushData(int pushFlag, int onoff){
        String onOff = onoff + "";

        if(pushFlag == 0){
            SmartHologramSharedPrefrerence.putSharePrefrerenceStringData(mContext, SmartHologramSharedPrefrerence.PUSH_STATE, onOff);
        }else if(pushFlag == 1) {
            SmartHologramSharedPrefrerence.putSharePrefrerenceStringData(mContext, SmartHologramSharedPrefrerence.INFO_PUSH, onOff);
        }else if(pushFlag == 2) {
            SmartHologramSharedPrefrerence.putSharePrefrerenceStringData(mContext, SmartHologramSharedPrefrerence.AD_PUSH, onOff);
        }else if(pushFlag == 3) {
            SmartHologramSharedPrefrerence.putSharePrefrerenceStringData(mContext, SmartHologramSharedPrefrerence.NIGHT_PUSH, onOff);
        }
    }



    /**
     * Uses the same flag-to-key mapping. An unknown flag and a key never written both return an
     * empty string, so callers cannot tell them apart.
     */
    public String getPushData(int pushFlag){
        String temp = "";

        if(pushFlag == 0){
            temp = SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(mContext, SmartHologramSharedPrefrerence.PUSH_STATE);
        }else if(pushFlag == 1) {
            temp = SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(mContext, SmartHologramSharedPrefrerence.INFO_PUSH);
        }else if(pushFlag == 2) {
            temp = SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(mContext, SmartHologramSharedPrefrerence.AD_PUSH);
        }else if(pushFlag == 3) {
            temp = SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(mContext, SmartHologramSharedPrefrerence.NIGHT_PUSH);
        }
        return temp;
    }



}
