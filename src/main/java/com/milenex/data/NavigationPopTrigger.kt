/*
 * Keeps six LiveData flags, one for each bottom-tab navigation host, all starting false. A caller
 * sets a flag to true to ask its host to return to its start destination. The host observes the
 * flag and sets it back to false, so each request is a true followed by a false. The setters use
 * setValue, so they must run on the main thread. Only the genuine insight flag is read through a
 * function instead of a property.
 */
package com.milenex.data

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/**
 * One flag per bottom-tab nav host: setting it to true asks that host to pop back to its start;
 * the host sets it back to false when done.
 */
class NavigationPopTrigger {
    private val _homePopTrigger = MutableLiveData(false)
    val homePopTrigger: LiveData<Boolean> = _homePopTrigger

    private val _scanPopTrigger = MutableLiveData(false)
    val scanPopTrigger: LiveData<Boolean> = _scanPopTrigger

    private val _genuineCommunityPopTrigger = MutableLiveData(false)
    val genuineCommunityPopTrigger: LiveData<Boolean> = _genuineCommunityPopTrigger

    private val _genuineInsightPopTrigger = MutableLiveData(false)

    private val _myPagePopTrigger = MutableLiveData(false)
    val myPagePopTrigger: LiveData<Boolean> = _myPagePopTrigger

    private val _wholePopTrigger = MutableLiveData(false)
    val wholePopTrigger: LiveData<Boolean> = _wholePopTrigger

    fun setHomePopTrigger(value: Boolean) {
        _homePopTrigger.value = value
    }

    fun setScanPopTrigger(value: Boolean) {
        _scanPopTrigger.value = value
    }

    fun setGenuineCommunityPopTrigger(value: Boolean) {
        _genuineCommunityPopTrigger.value = value
    }

    /**
     * Same contract as the other flags, exposed as a getter function instead of a property.
     */
    fun getGenuineInsightPopTrigger(): LiveData<Boolean> = _genuineInsightPopTrigger

    fun setGenuineInsightPopTrigger(value: Boolean) {
        _genuineInsightPopTrigger.value = value
    }

    fun setMyPagePopTrigger(value: Boolean) {
        _myPagePopTrigger.value = value
    }

    fun setWholePopTrigger(value: Boolean) {
        _wholePopTrigger.value = value
    }
}
