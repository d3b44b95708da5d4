/*
 * Receives Firebase Cloud Messaging pushes, turns them into system notifications and keeps the
 * push token up to date. onNewToken passes the token to the app-info updater and refreshes the
 * stored "channelId" preference. onMessageReceived shows a notification only while the "push_info"
 * preference is true, then always logs the message. sendNotification fills shared instance fields
 * (title, description, bigIcon, iconId, pendingIntent) that notimake reads afterwards, so they
 * must be set before notimake runs. Promotion pushes open IntroActivity with a link path, while
 * other pushes are first stored by saveDB and then opened by their startDate.
 */
package com.milenex.smarthologram.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.milenex.data.notification.CKNBNotificationType;
import com.milenex.database.model.PushNotificationModel;
import com.milenex.repository.local.PushNotificationRepository;
import com.milenex.smarthologram.IntroActivity;
import com.milenex.smarthologram.R;
import com.milenex.smarthologram.fcm.di.MyFirebaseEntryPoint;
import com.milenex.smarthologram.utills.AppInfoUpdateEntryPoint;
import com.milenex.smarthologram.utills.DateUtil;
import com.milenex.smarthologram.utills.PrintLog;
import com.milenex.smarthologram.utills.SmartHologramSharedPrefrerence;
import com.milenex.smarthologram.utills.WakeUpScreen;
import com.milenex.smarthologram.webviews.AdvertisePageActivity;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import dagger.hilt.android.EntryPointAccessors;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private String infoad;
    PendingIntent pendingIntent;
    private String title;
    private String description;
    private String url;
    private Context mContext;
    private final int NOTIFICATION_ID = 1000;
    int iconId;
    Bitmap bigIcon = null;
    private String TAG = "APP_DBG";

    private String img_path = null;
    private String receivedTime;


    /**
     * Holds the data payload's "click_action" value for the latest message, starting from
     * "OPEN_IntroActivity".
     */
    private String click_action = "OPEN_IntroActivity";

    /**
     * Kept as the text "true" or "false" from the data payload rather than as a boolean.
     */
    private String isPromotion = "false";
    private String promotionTitle;
    private String promotionBody;
    private String promotionLink;


    /**
     * Asks for the current token each time a service instance is built; a successful result is
     * only logged, and a failed task simply returns.
     */
    public MyFirebaseMessagingService() {
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(Task<String> task) {
                        if (!task.isSuccessful()) {

                            return;
                        }
                        else{
                            Log.d("FCM Token", "token received");

                        }
                    }
                });
    }

    @Override
    public void onNewToken(String token) {
        Log.d(TAG, "Refreshed token");

        sendRegistrationToServer(token);
    }


    /**
     * Calls setToken even when the token is null, but updates the preference only for a non-null
     * token. The "channelId" preference is overwritten only if it already exists, so a device with
     * no stored channelId still has none afterwards.
     */
    private void sendRegistrationToServer(String token){
        // 현재 앱은 FCM_TOKEN 으로 저장하고 AppInfoUpdate 가 서버에 보낸다
        EntryPointAccessors.fromApplication(getApplicationContext(), AppInfoUpdateEntryPoint.class).appInfoUpdate().setToken(token);
        // 기존 channelId 가 있을 때만 새 토큰으로 갱신
        if(token != null && null != SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(MyFirebaseMessagingService.this, "channelId")){
            SmartHologramSharedPrefrerence.putSharePrefrerenceStringData
                    (MyFirebaseMessagingService.this, "channelId", token);
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        // sendNotification and notimake both rely on mContext, so it is set before either runs.
        mContext = this;
        if (SmartHologramSharedPrefrerence.getSharePrefrerenceBooleanData(this, "push_info")) {
            sendNotification(remoteMessage);
        }

        // Logging also happens when notifications are switched off.
        push_Log(remoteMessage);
    }

    private void sendNotification(RemoteMessage remoteMessage) {
        mContext = this;
        // These fields live on the service instance, so they are reset here; otherwise a push
        // without a notification block would reuse the previous message's text.
        title = null; description = null; isPromotion = "false";


        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());

        }


        if (title == null) {
            // getNotification() is null for data-only messages, so the call throws, the exception
            // is caught and title stays null.
            try {
                title = remoteMessage.getNotification().getTitle();


            } catch (Exception e) {
                title = null;
            }
        }

        if (description == null) {
            try {
                description = remoteMessage.getNotification().getBody();
            } catch (Exception e) {
                description = null;
            }
        }

        try{
            // bigIcon starts as the launcher bitmap. If the data payload has an "image" key, that
            // URL is downloaded on this thread and decoded, and any exception restores the
            // launcher bitmap.
            img_path = remoteMessage.getData().get("image");
            bigIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher_v6);
            if(img_path != null) {
                URL url = new URL(img_path);
                URLConnection connection = url.openConnection();
                InputStream input = connection.getInputStream();
                bigIcon = BitmapFactory.decodeStream(input);
            }

        }
        catch (Exception e){
            bigIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher_v6);
            e.printStackTrace();
        }

        try {
            // A missing "url" key becomes the text "null", so the bundle below always holds a
            // non-null value.
            url = remoteMessage.getData().get("url");

            if (url == null) {
                url = "null";
            }

        } catch (Exception e) {
            url = null;
        }

        try {
            click_action = remoteMessage.getData().get("click_action");
        } catch (Exception e) {
            click_action = "OPEN_IntroActivity";
        }

        // The screen wake set up here is released by WakeUpScreen.release() at the end of this
        // method.
        WakeUpScreen.acquire(mContext.getApplicationContext(), 10000);

        // Builds the text YYYY.MM.DD-HH:mm:ss from two separate clock reads. saveDB falls back to
        // this value and promotion channel ids use it.
        receivedTime = DateUtil.getTodayDate() + "-" + DateUtil.getNowTime();

        // The default intent opens IntroActivity as a launcher entry with CLEAR_TOP, and it
        // carries the title and url extras added below.
        Intent intent = new Intent(getApplicationContext(), IntroActivity.class);
        intent.setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        pendingIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_IMMUTABLE);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(mContext);
        Bundle bundle = new Bundle();

        bundle.putString("title", title);
        bundle.putString("url", url);
        intent.putExtras(bundle);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        iconId = R.drawable.ic_launcher_v6;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            iconId = R.drawable.ic_launcher_v6;
        }
        // All non-promotion pushes share this one channel id.
        String channel_id = "hiddenTag";

        // Below API 23 the pending intent is built through a back stack that starts with
        // AdvertisePageActivity's parent stack.
        if (android.os.Build.VERSION.SDK_INT < 23) {
            stackBuilder.addParentStack(AdvertisePageActivity.class);
            stackBuilder.addNextIntent(intent);
            pendingIntent = stackBuilder.getPendingIntent(0,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }



        // is_promotion is read only when the data payload is non-empty. A missing or empty value
        // counts as "false".
        if(remoteMessage.getData().size() != 0) {
            try {
                isPromotion = remoteMessage.getData().get("is_promotion");
                if(isPromotion == null || isPromotion.equals("")) {
                    isPromotion = "false";
                }
            } catch (Exception e) {
                isPromotion = "false";
            }
        }


        NotificationCompat.Builder notificationBuilder;
        Log.d("FCMTEST",remoteMessage.getData().toString());
        // Promotion pushes take their title and body from the data payload, not from the
        // notification block.
        if (isPromotion == "true" || isPromotion.equals("true")) {

            try{
                promotionTitle = remoteMessage.getData().get("title");

            } catch(Exception e) {
                promotionTitle = null;
            }

            try{
                promotionBody = remoteMessage.getData().get("body");

            } catch(Exception e) {
                promotionBody = null;
            }

            try{
                // A missing "path" becomes a single space. The check at 260 treats that as not
                // being a promotion notification, but IntroActivity is still opened with
                // isPromotionNoti set to false.
                if (remoteMessage.getData().get("path") !=null &&
                        !remoteMessage.getData().get("path").equals(null))
                {
                    promotionLink = remoteMessage.getData().get("path");
                } else {
                    promotionLink = " ";
                }

            } catch(Exception e) {
                promotionLink = " ";
            }

            boolean isPromotionNoti;
            if(promotionLink == " " || promotionLink.equals(" ")) {
                isPromotion = "false";
                isPromotionNoti = false;
            } else {
                isPromotionNoti = true;
            }

            // Each promotion gets its own channel, named "hiddenTag" followed by receivedTime. Two
            // promotions received in the same second share a channel.
            channel_id = "hiddenTag" + receivedTime;
            notificationBuilder = new NotificationCompat.Builder(getApplicationContext(), channel_id);

            Intent alink = new Intent(getApplicationContext(), IntroActivity.class);
            alink.setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            alink.putExtra("scan_type", 5);
            alink.putExtra("isAlreadyPart", false);
            alink.putExtra("path", promotionLink);
            alink.putExtra("no", 0);
            alink.putExtra("saveCnt", 0);
            alink.putExtra("isPromotionNoti", isPromotionNoti);
            // The request code comes from the current milliseconds cast to int, so each promotion
            // gets a separate PendingIntent. Without it, FLAG_UPDATE_CURRENT would overwrite an
            // earlier notification's extras.
            pendingIntent = PendingIntent.getActivity(mContext, (int) System.currentTimeMillis(), alink,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            notimake(notificationBuilder, channel_id, promotionTitle, promotionBody);

        } else {
            notificationBuilder = new NotificationCompat.Builder(getApplicationContext(), channel_id);
            // 알림함(Room)에 저장하고, 알림을 누르면 IntroActivity → MainActivity 가 startDate 로 찾아 연다.
            // 요청 코드가 알림마다 달라야 이전 알림이 새 알림의 내용으로 열리지 않는다.
            String startDate = saveDB(remoteMessage);
            intent.putExtra("hasCknbNotification", true).putExtra("notificationTitle", title)
                    .putExtra("notificationContents", description).putExtra("startDate", startDate);
            // Two pushes with the same startDate share a request code, so the later push's extras
            // replace the earlier one's under FLAG_UPDATE_CURRENT.
            pendingIntent = PendingIntent.getActivity(mContext, startDate.hashCode(), intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            notimake(notificationBuilder, channel_id, title, description);
            try{
                infoad = remoteMessage.getData().get("infoad");
                try{
                    // These preferences record the latest title and body and turn on a popup and a
                    // badge flag for other screens to read.
                    SmartHologramSharedPrefrerence.putSharePrefrerenceStringData(mContext, "push_title_text", title);
                    SmartHologramSharedPrefrerence.putSharePrefrerenceStringData(mContext, "body_text", description);
                    SmartHologramSharedPrefrerence.putSharePrefrerenceBooleanData(mContext, "push_popup_visible", true);
                    SmartHologramSharedPrefrerence.putSharePrefrerenceBooleanData(mContext, "push_badge", true);
                }
                catch (Exception e){
                    e.printStackTrace();
                }
            }catch (Exception e){
                infoad = null;
            }

        }



        // From API 26 a channel with the chosen id is created before posting, with this push's
        // body as its description.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O && notificationManager != null) {
            NotificationChannel channel = new NotificationChannel(channel_id, "HiddenTag", NotificationManager.IMPORTANCE_HIGH);

            channel.setDescription(description);
            channel.enableVibration(true);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            channel.enableLights(true);
            channel.setLightColor(Color.GREEN);
            channel.setVibrationPattern(new long[]{100, 200, 100, 200});

            notificationManager.createNotificationChannel(channel);
        }

        SmartHologramSharedPrefrerence.putSharePrefrerenceBooleanData(mContext, "save_push_fcm", true);
        SmartHologramSharedPrefrerence.putSharePrefrerenceBooleanData(mContext, "save_push_fcm_visible", true);
        // notify
        notificationManager.notify((int) (System.currentTimeMillis() / 1000), notificationBuilder.build());


        WakeUpScreen.release();
    }

    /**
     * Fills the builder with the given text plus the shared iconId, bigIcon and pendingIntent
     * fields, so the caller must set those first. The branches differ only in setPriority, which
     * matters only below API 26.
     */
    private void notimake(NotificationCompat.Builder notification, String channel_id,
                          String title, String sub) {

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {

            notification.setChannelId(channel_id)
                    .setTicker(title)
                    .setContentTitle(title)
                    .setContentText(sub)
                    .setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_SOUND)
                    .setSmallIcon(iconId)
                    .setLargeIcon(bigIcon)
                    .setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bigIcon)
                            .bigLargeIcon((Bitmap) null))
                    .setAutoCancel(true)
                    .setWhen(System.currentTimeMillis())
                    .setContentIntent(pendingIntent);

        } else {

            notification.setChannelId(channel_id)
                    .setTicker(title)
                    .setContentTitle(title)
                    .setContentText(sub)
                    .setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_SOUND)
                    .setPriority(Notification.PRIORITY_MAX) // priority only applies below API 26
                    .setSmallIcon(iconId)
                    .setLargeIcon(bigIcon)
                    .setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bigIcon)
                            .bigLargeIcon((Bitmap) null))
                    .setAutoCancel(true)
                    .setWhen(System.currentTimeMillis())
                    .setContentIntent(pendingIntent);
        }
    }

    /**
     * Logs the sender, each data key and value, the whole data map and the notification block at
     * verbose level.
     */
    private void push_Log(RemoteMessage remoteMessage) {
        PrintLog.PrintVerbose("fcm_message", "onMessageReceived: " + "Message received from : " + remoteMessage.getFrom());

        if (remoteMessage.getData().size() > 0) {
            PrintLog.PrintVerbose("fcm_message", "onMessageReceived: " + "Data Size : " + remoteMessage.getData().size());

            for (String key : remoteMessage.getData().keySet()) {
                PrintLog.PrintVerbose("fcm_message", "onMessageReceived: " + "Key : " + key + " Data : " + remoteMessage.getData().get(key));
            }

            PrintLog.PrintVerbose("fcm_message", "onMessageReceived: " + "Data : " + remoteMessage.getData().toString());
        }

        if (remoteMessage.getNotification() != null) {
            PrintLog.PrintVerbose("fcm_message", "onMessageReceived: " + "Notification : " + remoteMessage.getNotification().toString());
        }
    }

    /** Stores the push where the notification box reads it; returns its startDate, the key it is found by. */
    private String saveDB(RemoteMessage remoteMessage) {
        // startDate falls back to receivedTime, so receivedTime must already be set when saveDB is
        // called, as it is in sendNotification.
        SmartHologramSharedPrefrerence.putSharePrefrerenceBooleanData(getApplicationContext(), "save_push_db", true);
        Map<String, String> data = remoteMessage.getData();
        String startDate = data.get("startDate") != null ? data.get("startDate") : receivedTime;
        // Numeric payload fields go through toInt: a missing or non-numeric notificationType
        // becomes NORMAL's value, and the other numeric fields become null. A null title or
        // description is stored as "".
        PushNotificationModel model = new PushNotificationModel(0, toInt(data.get("notificationType"), CKNBNotificationType.NORMAL.getValue()),
                title != null ? title : "", description != null ? description : "", toInt(data.get("promotionId"), null),
                toInt(data.get("promotionType"), null), false, System.currentTimeMillis(), startDate,
                data.get("endDate") != null ? data.get("endDate") : "", img_path, data.get("url"),
                toInt(data.get("historyNo"), null), toInt(data.get("pushTokenInfoNo"), null));
        PushNotificationRepository repository = EntryPointAccessors.fromApplication(getApplicationContext(), MyFirebaseEntryPoint.class).pushNotificationRepository();
        try {
            // runBlocking holds this thread until the insert has finished, so the row exists
            // before the notification can be tapped. An insert failure is only printed, and
            // startDate is still returned.
            BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) -> repository.insertPushNotification(model, continuation));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return startDate;
    }

    /**
     * Parses after trimming: " 42 " gives 42, while "abc" or null gives the fallback.
     */
    private static Integer toInt(String value, Integer fallback) {
        try {
            return value != null ? Integer.valueOf(value.trim()) : fallback;
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
