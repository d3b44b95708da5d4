package com.milenex.data.login

import android.content.Context

/**
 * One implementation per SNS login type; each call takes a Context.
 */
interface SnsLoginHandler {

    // SNS 로그아웃
    fun logout(context: Context)

    // SNS 탈퇴
    fun withdraw(context: Context)
}
