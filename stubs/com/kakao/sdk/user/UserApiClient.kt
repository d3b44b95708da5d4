// Stand-in for the Kakao SDK v2 user API (com.kakao.sdk.user), which no registry here serves: the
// members this app calls. Sign-in is not rebuilt: a login succeeds only with an account that a test
// or the start command has set in [UserApiClient.signedInUser], and is refused when none is set.
package com.kakao.sdk.user

import android.content.Context
import com.kakao.sdk.auth.model.OAuthToken
import com.kakao.sdk.user.model.User

class UserApiClient {
    private var token: OAuthToken? = null

    /** True when the KakaoTalk app is installed and can be asked to log in. */
    fun isKakaoTalkLoginAvailable(context: Context): Boolean =
        context.packageManager.getLaunchIntentForPackage(KAKAO_TALK_PACKAGE) != null

    /**
     * Ignores context and calls back at once, where the SDK opens KakaoTalk and answers after the
     * user signs in.
     */
    fun loginWithKakaoTalk(context: Context, callback: (token: OAuthToken?, error: Throwable?) -> Unit) =
        login(callback)

    /**
     * Opens no login page either, unlike the SDK's account login.
     */
    fun loginWithKakaoAccount(context: Context, callback: (token: OAuthToken?, error: Throwable?) -> Unit) =
        login(callback)

    /** The logged-in user; an error while no one is logged in. */
    fun me(callback: (user: User?, error: Throwable?) -> Unit) {
        val user = signedInUser
        if (token == null || user == null) callback(null, IllegalStateException("not logged in to Kakao"))
        else callback(user, null)
    }

    private fun login(callback: (OAuthToken?, Throwable?) -> Unit) {
        val user = signedInUser
        if (user == null) {
            token = null
            callback(null, IllegalStateException("no Kakao account"))
        } else {
            token = OAuthToken(accessToken = "kakao-${user.id}-${System.nanoTime()}")
            callback(token, null)
        }
    }

    companion object {
        private const val KAKAO_TALK_PACKAGE = "com.kakao.talk"

        val instance: UserApiClient by lazy { UserApiClient() }

        /** The Kakao account a test or the start command signs in with; null: none. */
        @Volatile
        var signedInUser: User? = null
    }
}
