// Stand-in for the Kakao SDK v1 error codes (the legacy SDK is not on Maven Central).
package com.kakao.auth;

public enum ErrorCode {
    CLIENT_ERROR_CODE(-777),
    UNKNOWN(-999);

    private final int code;

    ErrorCode(int code) {
        this.code = code;
    }

    public int getErrorCode() {
        return code;
    }

    /** The constant with this number, UNKNOWN for any other. */
    public static ErrorCode valueOf(Integer code) {
        for (ErrorCode errorCode : values()) {
            if (code != null && errorCode.code == code) {
                return errorCode;
            }
        }
        return UNKNOWN;
    }
}
