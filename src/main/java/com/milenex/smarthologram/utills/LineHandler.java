/*
 * Runs a LINE login. onCreate builds the API client, LoginLine starts the LINE login screen, and
 * onActivityResult takes a successful result's user id and sends it to the server through
 * HttpConnection.rxLogin. The context field is used to build the login intent and the
 * HttpConnection.
 */
package com.milenex.smarthologram.utills;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.milenex.smarthologram.network.HttpConnection;
import com.linecorp.linesdk.LineProfile;
import com.linecorp.linesdk.api.LineApiClient;
import com.linecorp.linesdk.api.LineApiClientBuilder;
import com.linecorp.linesdk.auth.LineLoginApi;
import com.linecorp.linesdk.auth.LineLoginResult;

public class LineHandler extends Activity {
    public Context context;
    public static final int REQUEST_CODE = 1;

    /**
     * Static, so every instance shares the client built by the latest onCreate.
     */
    private static LineApiClient lineApiClient;

    public LineHandler(Context context){
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        LineApiClientBuilder builder = new LineApiClientBuilder(getApplicationContext(), "YOUR_LINE_CHANNEL_ID");
        lineApiClient = builder.build();
    }

    public void LoginLine(){

        Log.d("APP_DBG","1");
        Intent loginIntent = LineLoginApi.getLoginIntent(context, "YOUR_LINE_CHANNEL_ID");
        // The result comes back to onActivityResult under REQUEST_CODE.
        startActivityForResult(loginIntent, REQUEST_CODE);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // The result is parsed before the request code is checked, so every result passes through
        // getLoginResultFromIntent.
        LineLoginResult loginResult = LineLoginApi.getLoginResultFromIntent(data);

        if(requestCode == REQUEST_CODE)
        {
            switch(loginResult.getResponseCode())
            {
                case SUCCESS:

                    loginResult.getLineCredential().getAccessToken().getAccessToken();
                    LineProfile profile = loginResult.getLineProfile();

                    // Only the profile's user id is passed on to the server login.
                    lineLogin(profile.getUserId());

                    break;
                default:
                    break;
            }
        }
    }

    private void lineLogin(String lineUserId) {
        // A null user id sends no request.
        if(lineUserId != null){
            HttpConnection httpConnection = new HttpConnection(this.context);

            // 8: LINE 로그인
            httpConnection.rxLogin(lineUserId, 8);
        }
    }
}
