/*
 * Callback through which a popup hands a Boolean result back to its host.
 */
package com.milenex.smarthologram.popup;

//다이어로그 인터페이스
public interface OnSpecialValueListener {
    void onSpecialValueReceived(Boolean state);
}
