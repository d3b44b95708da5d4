/*
 * Fetches the signed-in user's profile from Naver's /v1/nid/me endpoint using an access token and,
 * on success, passes the profile id to HttpConnection.rxLogin. The constructor starts ProfileTask
 * immediately when a token is given; a null token means no request is made. doInBackground does
 * the blocking GET off the main thread and keeps the raw body in the task's result field.
 * onPostExecute then parses that field back on the main thread.
 */
package com.milenex.smarthologram.utills;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.milenex.smarthologram.network.HttpConnection;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class NaverHandler {

    private Context mContext;
    private String naverAccessToken;

    private Activity activity;

    public NaverHandler(Context mContext, String naverAccessToken){
        this.mContext = mContext;
        this.naverAccessToken = naverAccessToken;

        if(naverAccessToken != null){
            ProfileTask profileTask = new ProfileTask();
            profileTask.execute(naverAccessToken);
        }
    }

    class ProfileTask extends AsyncTask<String, Void, String> {

        // 요청 결과를 저장할 변수.
        String result;

        @Override
        protected String doInBackground(String... strings) {

            // The token is sent as an OAuth bearer credential, so token abc gives "Bearer abc".
            String header = "Bearer " + strings[0]; // Bearer 다음에 공백 추가

            try {
                String apiURL = "https://openapi.naver.com/v1/nid/me";
                URL url = new URL(apiURL);
                HttpURLConnection con = (HttpURLConnection)url.openConnection();
                con.setRequestMethod("GET");
                con.setRequestProperty("Authorization", header);
                // getResponseCode sends the request. Any non-200 reply is read from the error
                // stream instead, so result then holds an error body rather than a profile.
                int responseCode = con.getResponseCode();
                BufferedReader br;
                if(responseCode==200) { // 정상 호출
                    br = new BufferedReader(new InputStreamReader(con.getInputStream()));
                } else {  // 에러 발생
                    br = new BufferedReader(new InputStreamReader(con.getErrorStream()));
                }
                String inputLine;
                StringBuffer response = new StringBuffer();
                while ((inputLine = br.readLine()) != null) {
                    response.append(inputLine);
                }
                // Lines are joined without separators, which JSON parsing tolerates.
                result = response.toString();
                br.close();

                Log.d("CKNB_DBG", "naver login response = " + response.toString());

            }catch (Exception e){
                // On any failure result stays null and the method returns null.
                Log.d("CKNB_DBG", "naver login failed = " + e.getMessage());
            }

            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            try {
                JSONObject resultObject = null;

                // Reads the field rather than s, but both hold the same value. If the request
                // failed, result is null, this throws, and the catch below skips the login.
                resultObject = new JSONObject(result);
                String Resultcode = resultObject.getString("resultcode");

                // Only resultcode "00" counts as success. The profile object sits under
                // "response", and its "id" becomes the login key.
                if (Resultcode.equals("00")) {
                    JSONObject object = new JSONObject(resultObject.getString("response"));
                    Log.d("CKNB_DBG", "naver result = " + object.toString());
                    HttpConnection connection = new HttpConnection(mContext);
                    connection.rxLogin(object.getString("id"), 2);


                }
            }catch(Exception e){
                e.printStackTrace();
            }

        }
    }
}
