// Stand-in for the Kakao SDK v1 user management (the legacy SDK is not on Maven Central). Sign-in
// is not rebuilt: there is no open Kakao session here, so every user request reports a closed
// session.
package com.kakao.usermgmt;

import com.kakao.auth.ErrorCode;
import com.kakao.network.ErrorResult;
import com.kakao.usermgmt.callback.MeV2ResponseCallback;

public class UserManagement {
    private static final UserManagement INSTANCE = new UserManagement();

    public static UserManagement getInstance() {
        return INSTANCE;
    }

    public void me(MeV2ResponseCallback callback) {
        callback.onSessionClosed(new ErrorResult(ErrorCode.CLIENT_ERROR_CODE.getErrorCode(), "no Kakao session"));
    }
}
