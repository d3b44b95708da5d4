// Stand-in for the Kakao SDK v1 exception (the legacy SDK is not on Maven Central).
package com.kakao.util.exception;

public class KakaoException extends RuntimeException {
    public KakaoException(String message) {
        super(message);
    }
}
