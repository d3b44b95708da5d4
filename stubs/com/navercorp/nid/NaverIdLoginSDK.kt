// Stand-in for the Naver login SDK (com.navercorp.nid), which no registry here serves: the members
// this app calls. Sign-in is not rebuilt: authenticate succeeds only with an account that a test or
// the start command has set in [signedInAccessToken], and refuses when none is set.
package com.navercorp.nid

import android.content.Context
import com.navercorp.nid.oauth.OAuthLoginCallback

object NaverIdLoginSDK {
    /** The access token of the Naver account a test or the start command signs in with; null: none. */
    @Volatile
    var signedInAccessToken: String? = null

    private var accessToken: String? = null
    private var initialized = false

    fun initialize(context: Context, clientId: String, clientSecret: String, clientName: String) {
        initialized = true
    }

    /**
     * Calls back at once and opens nothing, where the SDK starts the Naver app or a web login.
     */
    fun authenticate(context: Context, callback: OAuthLoginCallback) {
        val token = signedInAccessToken
        when {
            !initialized -> callback.onError(-1, "not initialized")
            token == null -> callback.onFailure(401, "no Naver account")
            else -> {
                accessToken = token
                callback.onSuccess()
            }
        }
    }

    fun getAccessToken(): String? = accessToken

    fun logout() {
        accessToken = null
    }
}
