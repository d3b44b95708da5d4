/*
 * Maps the Naver SDK's three outcomes onto two callbacks. Only a success with a stored access
 * token reaches onSuccess; every other outcome becomes an IllegalStateException passed to
 * onFailure.
 */
package com.milenex.login.handler

import com.navercorp.nid.NaverIdLoginSDK
import com.navercorp.nid.oauth.OAuthLoginCallback

/** Hands the Naver access token to [onSuccess], or the failure to [onFailure]. */
class PerformLoginCallback(
    private val onSuccess: (String) -> Unit,
    private val onFailure: (Throwable) -> Unit,
) : OAuthLoginCallback {
    override fun onSuccess() {
        val token = NaverIdLoginSDK.getAccessToken()
        if (token != null) onSuccess(token) else onFailure(IllegalStateException("네이버 토큰 없음"))
    }

    /**
     * The message keeps the status code first: status 500 with "error" gives "500: error".
     */
    override fun onFailure(httpStatus: Int, message: String) {
        onFailure(IllegalStateException("$httpStatus: $message"))
    }

    override fun onError(errorCode: Int, message: String) {
        onFailure(IllegalStateException("$errorCode: $message"))
    }
}
