// Stand-in for the Naver login SDK's token API (see com/navercorp/nid/NaverIdLoginSDK.kt).
package com.navercorp.nid.oauth

import com.navercorp.nid.NaverIdLoginSDK

class NidOAuthLogin {
    /** Revokes the signed-in token; fails when no one is signed in. */
    fun callDeleteTokenApi(callback: OAuthLoginCallback) {
        if (NaverIdLoginSDK.getAccessToken() == null) {
            callback.onFailure(401, "no token")
        } else {
            NaverIdLoginSDK.logout()
            callback.onSuccess()
        }
    }
}
