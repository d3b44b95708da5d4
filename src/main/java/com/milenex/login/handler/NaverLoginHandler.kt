/*
 * Wraps the Naver ID login SDK for login, logout and token deletion. Each entry point calls init
 * first, so the SDK is set up with the client credentials before any other SDK call, and callers
 * need no separate setup step. Login results go to the caller through PerformLoginCallback, while
 * withdraw only logs its outcome.
 */
package com.milenex.login.handler

import android.content.Context
import com.milenex.data.login.SnsLoginHandler
import com.milenex.utils.Logger
import com.navercorp.nid.NaverIdLoginSDK
import com.navercorp.nid.oauth.NidOAuthLogin
import com.navercorp.nid.oauth.OAuthLoginCallback
import javax.inject.Inject

class NaverLoginHandler @Inject constructor() : SnsLoginHandler {
  fun performLogin(context: Context, onSuccess: (String) -> Unit, onFailure: (Throwable) -> Unit) {
    init(context)

    NaverIdLoginSDK.authenticate(context,
      PerformLoginCallback(onSuccess, onFailure))
  }

  override fun logout(context: Context) {
    init(context)
    NaverIdLoginSDK.logout()
  }

  override fun withdraw(context: Context) {
    init(context)
    // Each callback only logs: a throw from inside the SDK's callback would reach no caller.
    NidOAuthLogin().callDeleteTokenApi(object: OAuthLoginCallback {
      override fun onFailure(httpStatus: Int, message: String) {
        Logger.fail("네이버 토큰 삭제 실패 : $httpStatus / $message")
      }
      override fun onError(errorCode: Int, message: String) {
        Logger.error("네이버 토큰 삭제 : $message")
      }
      override fun onSuccess() {
        Logger.info("네이버 토큰 삭제 완료")
      }
    })
  }

  /**
   * Runs at the start of every public operation, so the SDK is initialized again on each login,
   * logout or withdraw call.
   */
  fun init(context: Context){
    Logger.info("네이버 로그인 초기화")
    NaverIdLoginSDK.initialize(
      context,
      clientId = "YOUR_NAVER_CLIENT_ID",
      clientSecret = "YOUR_NAVER_CLIENT_SECRET",
      clientName = "HiddenTag COP")
  }

  companion object
}
