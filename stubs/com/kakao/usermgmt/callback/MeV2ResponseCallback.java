// Stand-in for the Kakao SDK v1 user-request callback (the legacy SDK is not on Maven Central).
package com.kakao.usermgmt.callback;

import com.kakao.network.ErrorResult;
import com.kakao.usermgmt.response.MeV2Response;

public abstract class MeV2ResponseCallback {
    public abstract void onSessionClosed(ErrorResult errorResult);

    public abstract void onSuccess(MeV2Response result);

    public void onFailure(ErrorResult errorResult) {
    }

    public void onSuccessForUiThread(MeV2Response result) {
    }
}
