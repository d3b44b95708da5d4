// Stand-in for the LINE login SDK (com.linecorp.linesdk, not on Maven Central): the members the
// older screens call. Sign-in is not rebuilt: the LINE service can't be reached here, so every
// login comes back as a network error without a profile or token.
package com.linecorp.linesdk.auth;

import android.content.Context;
import android.content.Intent;

import com.linecorp.linesdk.LineApiResponseCode;

public final class LineLoginApi {
    public static final String ACTION_LOGIN = "com.linecorp.linesdk.auth.LOGIN";
    public static final String EXTRA_CHANNEL_ID = "channel_id";

    private LineLoginApi() {
    }

    public static Intent getLoginIntent(Context context, String channelId) {
        return new Intent(ACTION_LOGIN).putExtra(EXTRA_CHANNEL_ID, channelId);
    }

    /**
     * Ignores the intent, where the SDK reads the login result from the intent's extras.
     */
    public static LineLoginResult getLoginResultFromIntent(Intent intent) {
        return new LineLoginResult(LineApiResponseCode.NETWORK_ERROR, null, null, "LINE login is not available");
    }
}
