/*
 * Handles Kakao login session events. When a session opens, it asks UserManagement.me for the
 * current user. On success, it sends the Kakao user ID and the device unique ID, as type 3, to the
 * same SNS login request that BaseUiListener uses. The form string is encrypted with EncPostData
 * and posted from an AsyncTask, and a non-null reply goes to WebViewJSInterface.loginsuccess. A
 * failure only writes a log line, while a closed session or a failed open does nothing.
 */
package com.milenex.smarthologram.utills;

import com.pelrazo.distributionaar.Util.EncPostData;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.milenex.smarthologram.intro.IntroActivity;
import com.milenex.smarthologram.network.HttpConnection;
import com.milenex.smarthologram.webviews.WebViewJSInterface;
import com.kakao.auth.ErrorCode;
import com.kakao.auth.ISessionCallback;
import com.kakao.network.ErrorResult;
import com.kakao.usermgmt.UserManagement;
import com.kakao.usermgmt.callback.MeV2ResponseCallback;
import com.kakao.usermgmt.response.MeV2Response;
import com.kakao.util.exception.KakaoException;

public class SessionCallback implements ISessionCallback {

    /**
     * Used for the unique ID, the encryption, the HTTP call and the JS interface inside the
     * user-info callback.
     */
    Context mContext;
    public SessionCallback(Context context){
        mContext = context;
    }

    @Override
    public void onSessionOpened() {
        // me is asynchronous, so the login request starts only when onSuccess is called.
        UserManagement.getInstance().me(new MeV2ResponseCallback() {

            @Override
            public void onFailure(ErrorResult errorResult) {
                String message = "failed to get user info. msg=" + errorResult;
                Log.e("SessionCallback", message);

                ErrorCode result = ErrorCode.valueOf(Integer.valueOf(errorResult.getErrorCode()));
            }

            @Override
            public void onSuccessForUiThread(MeV2Response result) {
                super.onSuccessForUiThread(result);
            }

            @Override
            public void onSessionClosed(ErrorResult errorResult) {

            }

            @Override
            public void onSuccess(MeV2Response result) {
                // The long ID is appended as decimal text, e.g. 12345 gives
                // "uniq=<unique>&type=3&id=12345".
                final long USER_ID = result.getId();
                String uniqueID = ReturnSystemData.getInstance(mContext).getUniq();
                if (IntroActivity.langAddr.contains("China")){
                }
                String test = "uniq="+uniqueID+"&type=3&id="+USER_ID;
                // The encrypted string becomes the POST body that doInBackground receives as
                // params[1].
                String encData = EncPostData.getEncParam(mContext,test);
                // 카카오 로그인을 AsyncTask로 구현
                AsyncTask<String, Void, Void> loginTask = new AsyncTask<String, Void, Void>() {

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                    }

                    @Override
                    protected Void doInBackground(String... params) {

                        HttpConnection mHttp = new HttpConnection(mContext);
                        String val = mHttp.httpConnectionPostData(params[0], params[1]);


                        // A null reply skips loginsuccess, and loginsuccess runs on the background
                        // thread when it is called.
                        if (val != null) {
                            WebViewJSInterface jsi = new WebViewJSInterface(mContext);
                            jsi.loginsuccess(val);
                        }

                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void result) {
                        super.onPostExecute(result);
                    }
                };

                loginTask.execute("https://www.app-service.example/snslogin.acc", encData );

            }
        });

    }

    @Override
    public void onSessionOpenFailed(KakaoException exception) {
    }
}
