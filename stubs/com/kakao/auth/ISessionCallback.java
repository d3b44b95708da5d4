// Stand-in for the Kakao SDK v1 session callback (the legacy SDK is not on Maven Central).
package com.kakao.auth;

import com.kakao.util.exception.KakaoException;

public interface ISessionCallback {
    void onSessionOpened();

    void onSessionOpenFailed(KakaoException exception);
}
