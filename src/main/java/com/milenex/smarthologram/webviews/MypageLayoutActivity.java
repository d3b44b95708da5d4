/*
 * Adds two login entry points to the sub page screen; both are public so any code holding the
 * activity can start them.
 */
package com.milenex.smarthologram.webviews;

import com.milenex.smarthologram.utills.NaverHandler;
import com.milenex.smarthologram.utills.SessionCallback;
import com.kakao.util.exception.KakaoException;
import com.navercorp.nid.NaverIdLoginSDK;
import com.navercorp.nid.oauth.OAuthLoginCallback;

/**
 * The my-page web screen: the sub page with the two logins it adds, Kakao and Naver.
 */
public class MypageLayoutActivity extends SubpageLayoutActivity {

    /** Kakao's old session login is not there to open, so the session callback is told it failed. */
    public void loginKakaotalk() {
        // No session is opened: a callback is built on this activity and told at once that opening
        // failed, so whatever SessionCallback does on failure runs straight away.
        new SessionCallback(this).onSessionOpenFailed(new KakaoException("Kakao session is not available"));
    }

    /** Signs in with Naver; the token then logs the user in through NaverHandler. */
    public void loginNaver() {
        // authenticate runs the Naver sign-in flow on this activity and reports back through the
        // callback below.
        NaverIdLoginSDK.INSTANCE.authenticate(this, new OAuthLoginCallback() {
            @Override
            public void onSuccess() {
                // The handler is built only for what its constructor does with the token just
                // issued; the object itself is not kept.
                new NaverHandler(MypageLayoutActivity.this, NaverIdLoginSDK.INSTANCE.getAccessToken());
            }

            // A failed sign-in reaches this method or onError and leaves the screen as it was.
            @Override
            public void onFailure(int httpStatus, String message) {
            }

            @Override
            public void onError(int errorCode, String message) {
            }
        });
    }
}
