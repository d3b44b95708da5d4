/*
 * Receives the result of the NaverIdLoginSDK OAuth flow and forwards it to LoginViewModel. On
 * success the SDK's access token goes to loginWithNaver, and both failure paths show the same
 * login-failed snackbar.
 */
package com.milenex.login

import com.milenex.designsystem.R
import com.navercorp.nid.NaverIdLoginSDK
import com.navercorp.nid.oauth.OAuthLoginCallback

class NaverLoginCallback(
        private val vm: LoginViewModel,
) : OAuthLoginCallback {
    override fun onSuccess() {
        val accessToken = NaverIdLoginSDK.getAccessToken()
        // If the SDK returns a null token, nothing happens and no error is shown.
        accessToken?.let {
            // The callback passes uuid and userMasterNo, with the same token, to
            // saveTermsInfoOfNaver.
            vm.loginWithNaver(
                    accessToken,
                    { uuid, userMasterNo -> vm.saveTermsInfoOfNaver(uuid, userMasterNo, accessToken) },
            )
        }
    }

    /**
     * The httpStatus and message are ignored here.
     */
    override fun onFailure(httpStatus: Int, message: String) {
        vm.sendSnackBarMessage(R.string.error_login_failed)
    }

    override fun onError(errorCode: Int, message: String) {
        vm.sendSnackBarMessage(R.string.error_login_failed)
    }
}
