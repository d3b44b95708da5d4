/*
 * Sends three promotion requests with OkHttp. The push-token call posts its model as JSON, while
 * the count and list calls put the model's fields into a GET query string. All three go through
 * one generic sender that enqueues the call, reads the body and maps it with Gson into the
 * requested reply class. Callbacks are posted to the main looper, so callers can touch views from
 * them.
 */
package com.milenex.smarthologram.network;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.io.IOException;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The older screens' calls to the promotion server (the endpoints RetrofitApi lists). Each call
 * runs in the background and answers on the main thread: the parsed reply to onSuccess, or the
 * HTTP status (-1 when there was no answer) and a message to onError.
 */
public class CommonPromotionAPIClass {
    public static final String PROMOTION_URL = "https://promo-api.example:8080";

    /**
     * MediaType.get throws on a malformed string, which would fail class initialization, so this
     * constant must stay well formed.
     */
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    /**
     * Static, so every instance shares one client with its connection pool and dispatcher.
     */
    private static final OkHttpClient client = new OkHttpClient();

    /**
     * Gson maps request models by their field names and fills reply classes the same way, so those
     * fields must match the server's JSON keys.
     */
    private final Gson gson = new Gson();
    /**
     * Bound to the main looper, so every callback runs on the UI thread whichever OkHttp thread
     * received the reply.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void getPushToken(PushTokenReqModel body,
                             Function1<? super PushTokenResModel, Unit> onSuccess,
                             Function2<? super Integer, ? super String, Unit> onError) {
        // A POST with the whole model serialized as the JSON body.
        Request request = new Request.Builder()
                .url(PROMOTION_URL + "/api/promotion/pushToken")
                .post(RequestBody.create(gson.toJson(body), JSON))
                .build();
        send(request, PushTokenResModel.class, onSuccess, onError);
    }

    public void getPromotionListCont(PromotionListCountReqModel body,
                                     Function1<? super PromotionListCountResModel, Unit> onSuccess,
                                     Function2<? super Integer, ? super String, Unit> onError) {
        // HttpUrl encodes each value. For example, user_no 12 and app_gubun 1 give
        // ".../promotionPartInfo/count?user_no=12&app_gubun=1".
        HttpUrl url = HttpUrl.get(PROMOTION_URL + "/api/promotion/promotionPartInfo/count").newBuilder()
                .addQueryParameter("user_no", String.valueOf(body.getUser_no()))
                .addQueryParameter("app_gubun", String.valueOf(body.getApp_gubun()))
                .build();
        send(new Request.Builder().url(url).build(), PromotionListCountResModel.class, onSuccess, onError);
    }

    public void getPromotionList(PromotionListReqModel body,
                                 Function1<? super PromotionListResModel, Unit> onSuccess,
                                 Function2<? super Integer, ? super String, Unit> onError) {
        // The five parameters are appended in this order. For example, page 2 and page_cnt 10 add
        // "page=2&page_cnt=10" between user_no and app_gubun.
        HttpUrl url = HttpUrl.get(PROMOTION_URL + "/api/promotion/promotionPartInfo").newBuilder()
                .addQueryParameter("user_no", String.valueOf(body.getUser_no()))
                .addQueryParameter("page", String.valueOf(body.getPage()))
                .addQueryParameter("page_cnt", String.valueOf(body.getPage_cnt()))
                .addQueryParameter("app_gubun", String.valueOf(body.getApp_gubun()))
                .addQueryParameter("type", String.valueOf(body.getType()))
                .build();
        send(new Request.Builder().url(url).build(), PromotionListResModel.class, onSuccess, onError);
    }

    /**
     * The caller's Class token tells Gson which type to build, since T is erased at runtime.
     */
    private <T> void send(Request request, Class<T> type,
                          Function1<? super T, Unit> onSuccess,
                          Function2<? super Integer, ? super String, Unit> onError) {
        // enqueue returns at once, and the callback runs later on an OkHttp worker thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // getMessage may be null, and String.valueOf then passes the text "null" rather
                // than a null reference.
                mainHandler.post(() -> onError.invoke(-1, String.valueOf(e.getMessage())));
            }

            @Override
            public void onResponse(Call call, Response response) {
                // try-with-resources closes the response and its body on every path, including the
                // early return for an error status.
                try (Response r = response) {
                    // The whole body is read before the status is checked, so the error callback
                    // receives the server's error text. A missing body becomes an empty string.
                    String text = r.body() == null ? "" : r.body().string();
                    // isSuccessful holds only for codes 200 to 299. A 404, for example, goes to
                    // onError with 404 and its body text.
                    if (!r.isSuccessful()) {
                        mainHandler.post(() -> onError.invoke(r.code(), text));
                        return;
                    }
                    // Gson returns null for an empty body, so onSuccess can receive null.
                    // Malformed JSON throws and lands in the catch below.
                    T result = gson.fromJson(text, type);
                    mainHandler.post(() -> onSuccess.invoke(result));
                } catch (Exception e) {
                    // Reached when reading or parsing fails. The real HTTP code is passed, so a
                    // 200 reply with unparsable JSON reaches onError as 200 rather than -1.
                    mainHandler.post(() -> onError.invoke(response.code(), String.valueOf(e.getMessage())));
                }
            }
        });
    }
}
