/*
 * Receives QQ authorisation results through the Tencent IUiListener callbacks and turns a
 * successful result into a server-side SNS login. onComplete passes the result's text to
 * doComplete. doComplete cuts the JSON object out of that text and reads openid. It builds a form
 * string with the device unique ID and type 6, encrypts it with EncPostData, and posts it from an
 * AsyncTask. A non-null server reply goes to WebViewJSInterface.loginsuccess; errors and
 * cancellation are only logged.
 */
package com.milenex.smarthologram.utills;

import com.pelrazo.distributionaar.Util.EncPostData;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.milenex.smarthologram.intro.IntroActivity;
import com.milenex.smarthologram.network.HttpConnection;
import com.milenex.smarthologram.webviews.WebViewJSInterface;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseUiListener implements IUiListener {

    /**
     * 授权完成后的回调
     */
    @Override
    public void onComplete(Object o) {
        Log.d("CKNB_DBG","qq onComplete = "+o.toString());
        // Uses toString of the SDK object, so parsing works on text rather than on the object's
        // own fields.
        doComplete(o.toString());
    }

    /**
     * 解析授权后获得的数据
     */
    protected void doComplete(String values) {
        try {
            //创建JSONObject对象并把它初始化成values里面的值
            String returnRet = values.substring(values.indexOf("{"),values.lastIndexOf("}") + 1);
            JSONObject jsonObject1 = new JSONObject(returnRet);
            // A missing or empty openid ends the method without sending any request.
            if (jsonObject1.has("openid") && !"".equals(jsonObject1.getString("openid"))) {
                final String openid = jsonObject1.getString("openid");
                Log.d("CKNB_DBG","qq openid = "+openid);
                String uniqueID = ReturnSystemData.getInstance(mContext).getUniq();
                if (IntroActivity.langAddr.contains("China")){
                }
                // type=6 marks the QQ login; SessionCallback sends the same form with type=3 and
                // the Kakao user ID.
                String test = "uniq="+uniqueID+"&type=6&id="+openid;
                String encData = EncPostData.getEncParam(mContext,test);
                // 这步是在 asynctask 内部执行的
                AsyncTask<String, Void, Void> loginTask = new AsyncTask<String, Void, Void>() {

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                    }

                    @Override
                    protected Void doInBackground(String... params) {

                        HttpConnection mHttp = new HttpConnection(mContext);

                        Log.d("CKNB_DBG","qq onSuccess = "+params[0]+"?"+params[1]);
                        // params[0] is the URL and params[1] the encrypted body, in the order
                        // given to execute below.
                        String val = mHttp.httpConnectionPostData(params[0], params[1]);
                        Log.d("CKNB_DBG","qq onSuccess = "+val);


                        if (val != null) {
                            // This runs on the background thread, so loginsuccess is called off
                            // the UI thread.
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
        } catch (JSONException e) {
            Log.d("CKNB_DBG","qq JSONObject error = "+e.getMessage());
        }
    }

    @Override
    public void onError(UiError e) {
        Log.d("CKNB_DBG","qq onError = "+e.errorMessage);

    }

    @Override
    public void onCancel() {
        Log.d("CKNB_DBG","qq onCancel");

    }


    /**
     * Used for the unique ID, the encryption, the HTTP call and the JS interface, and set once by
     * the constructor.
     */
    private Context mContext;
    public BaseUiListener(Context context) {
        mContext = context;
    }


}
