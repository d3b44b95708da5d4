/*
 * Handles callbacks from the push service. A successful bind stores the user and channel ids when
 * a channelId is already saved, and sends message 13 to MainActivity's push handler. onMessage
 * parses the JSON payload into fields and stops if the stored push_info setting contains "NO".
 * Otherwise it stores badge counts, text and routing data in shared preferences, sets a
 * per-category "new" flag chosen by gubun, updates the launcher badge and posts a notification
 * that opens IntroActivity. A notification click also opens IntroActivity, and the remaining
 * callbacks only log.
 */
package com.milenex.smarthologram.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Message;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.milenex.smarthologram.IntroActivity;
import com.milenex.smarthologram.R;
import com.milenex.smarthologram.main.MainActivity;
import com.milenex.smarthologram.utills.PrintLog;
import com.milenex.smarthologram.utills.SmartHologramSharedPrefrerence;
import com.milenex.smarthologram.utills.WakeUpScreen;

import java.util.List;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.json.JSONException;
import org.json.JSONObject;

public class BaiduPushReceiver extends PushMessageReceiver {

    private String TAG = "CKNB_DBG";

    /**
     * Filled from the latest payload in onMessage and read when the notification is built. gubun
     * is not reset when its key is missing, so it keeps any earlier value.
     */
    private String description, title, term,gubun,img_path,url;
    /**
     * Read from the payload keys badge, ad_count and notice_count; each defaults to 0 when its key
     * is absent or not an int.
     */
    private int fullBadgeCount,adBadgeCount,noticeBadgdgCount;

    /**
     * Codes 1 to 5 select which category flag onMessage sets; code 8 only changes the notification
     * intent.
     */
    private final int GUBUN_HIDDEN = 1;
    private final int GUBUN_NOTICE = 2;

    private final int GUBUN_POPULAR = 3;
    private final int GUBUN_QR_BARCODE = 4;
    private final int GUBUN_MICRO = 5;

    /**
     * A fixed id, so each new notification replaces the previous one instead of stacking.
     */
    private final int NOTIFICATION_ID = 1000;
    private Context mContext;
    private String push_id = null;

    /**
     * 绑定请求的结果。
     */
    @Override
    public void onBind(Context context, int errorCode, String appid,
                       String userId, String channelId, String requestId) {
        String responseString = "onBind errorCode=" + errorCode + " appid="
                + appid + " userId=" + userId + " channelId=" + channelId
                + " requestId=" + requestId;
        Log.e("바이두", channelId);
        // errorCode 0 means the bind succeeded; other codes get nothing beyond the log above.
        if (errorCode == 0) {
            Log.e("바이두푸시", "ok");

            // The ids are written only when the stored channelId lookup returns non-null.
            if(SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(context,"channelId") != null) {

            SmartHologramSharedPrefrerence.putSharePrefrerenceStringData(context, "userId", userId);
            SmartHologramSharedPrefrerence.putSharePrefrerenceStringData(context, "channelId", channelId);
            }

            // Sent on every successful bind through MainActivity's static handler, which has to
            // exist by then.
            Message msg = new Message();
            msg.what = 13;
            MainActivity.mPushHandler.sendMessage(msg);

        }
    }

    /**
     * 接收透传消息的函数
     */
    @Override
    public void onMessage(Context context, String message,
                          String customContentString) {
        String messageString = "透传消息 onMessage=\"" + message
                + "\" customContentString=" + customContentString;
        Log.d(TAG, "onMessage :: " + messageString);

        mContext = context;
        try {
            // Malformed JSON throws JSONException, which is caught at the end; the notification is
            // then still built from whatever the fields held before.
            final JSONObject jsonObject = new JSONObject(message);
            try {
                // Each key is read in its own try, so one missing key does not abort the rest;
                // text keys fall back to null.
                title = jsonObject.getString("title");
            } catch (Exception e) {
                title = null;
            }
            try {
                description = jsonObject.getString("description");
            } catch (Exception e) {
                description = null;
            }

            try {
                gubun = jsonObject.getString("gubun");
            } catch (Exception e) {
                e.printStackTrace();
            }


            try {
                term = jsonObject.getString("term");
            } catch (Exception e) {
                term = null;
            }


            try {
                push_id = jsonObject.getString("id");
            } catch (Exception e) {
                push_id = null;
            }

            try {
                img_path = jsonObject.getString("img_path");
            } catch (Exception e) {
                img_path = null;
            }

            try {
                url = jsonObject.getString("url");
            } catch (Exception e) {
                url = null;
            }

            try {
                fullBadgeCount = jsonObject.getInt("badge");
            } catch (Exception e) {
                fullBadgeCount = 0;
            }

            try{
                adBadgeCount = jsonObject.getInt("ad_count");
            } catch(Exception e){
                adBadgeCount = 0;
            }

            try {
                noticeBadgdgCount = jsonObject.getInt("notice_count");
            } catch (Exception e) {
                noticeBadgdgCount = 0;
            }

            // When the receive setting contains "NO" the method returns here. The fields are
            // already updated, but no preference, badge or notification changes.
            String push_info = SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(context,"push_info");
            //푸시 알림 수신 Y,N -->수신 안함(응답하지 않음)//
            if(push_info.contains("NO")) {
                return;
            }

            // WakeUpScreen.acquire is called with 10000 before anything is stored or shown.
            WakeUpScreen.acquire(context.getApplicationContext(), 10000);

            try {

                // Payload keys map to preference keys: ad_count to bell_badge, notice_count to
                // alert_badge, and badge to full_badge, which also becomes the launcher icon
                // count. A failure here is logged and the method continues.
                SmartHologramSharedPrefrerence.putSharePrefrerenceIntData(mContext, "bell_badge", adBadgeCount);
                SmartHologramSharedPrefrerence.putSharePrefrerenceIntData(mContext, "alert_badge", noticeBadgdgCount);
                SmartHologramSharedPrefrerence.putSharePrefrerenceIntData(mContext, "full_badge", fullBadgeCount);
                SmartHologramSharedPrefrerence.putSharePrefrerenceStringData(context,"push_title_text", title);
                SmartHologramSharedPrefrerence.putSharePrefrerenceStringData(context,"body_text",description);
                ShortcutBadger.applyCount(mContext,fullBadgeCount);


            } catch (Exception e) {
                e.printStackTrace();
            }
            //푸시 메시지의 각각의 경우에 따른 뱃지 구분//
            int gubun_int = Integer.parseInt(gubun.trim());

            // A null gubun in the parse above throws NullPointerException and a non-numeric one
            // throws NumberFormatException. Neither is a JSONException, so either one leaves
            // onMessage before any notification. push_popup_visible starts true for each message
            // that parses.
            SmartHologramSharedPrefrerence.putSharePrefrerenceBooleanData(context, "push_popup_visible", true);
            SmartHologramSharedPrefrerence.putSharePrefrerenceStringData(context, "id", push_id);
            SmartHologramSharedPrefrerence.putSharePrefrerenceStringData(context, "url", url);
            SmartHologramSharedPrefrerence.putSharePrefrerenceIntData(context, "gubun", gubun_int);
            SmartHologramSharedPrefrerence.putSharePrefrerenceStringData(context, "term", term);
            SmartHologramSharedPrefrerence.putSharePrefrerenceStringData(context, "img_path", img_path);
            // Only codes 1 to 5 set a category flag; any other value, such as 8, keeps the popup
            // flag true and sets no flag.
            if (Integer.parseInt(gubun) > 0 && Integer.parseInt(gubun) < 6) {
                SmartHologramSharedPrefrerence.putSharePrefrerenceBooleanData(context, "push_popup_visible", true);
                switch (gubun_int) {
                    // 1. 히든
                    case GUBUN_HIDDEN:

                        SmartHologramSharedPrefrerence.putSharePrefrerenceBooleanData(context, "scan_new", true);

                        break;
                    // 2. 공지
                    case GUBUN_NOTICE:


                        // A notice sets notice_new and turns the popup off, unlike the other four
                        // categories.
                        SmartHologramSharedPrefrerence.putSharePrefrerenceBooleanData(context, "notice_new", true);
                        SmartHologramSharedPrefrerence.putSharePrefrerenceBooleanData(context, "push_popup_visible", false);

                        break;
                    // 3. 인기카드
                    case GUBUN_POPULAR:
                        SmartHologramSharedPrefrerence.putSharePrefrerenceBooleanData(context, "popular_new", true);
                        break;

                    // 4. QR,Barcode
                    case GUBUN_QR_BARCODE:
                        SmartHologramSharedPrefrerence.putSharePrefrerenceBooleanData(context, "qr_bar_new", true);

                        break;

                    // 5. micro
                    case GUBUN_MICRO:
                        SmartHologramSharedPrefrerence.putSharePrefrerenceBooleanData(context, "micro_new", true);

                        break;

                    default:
                        break;

                }

            }
            else {
                SmartHologramSharedPrefrerence.putSharePrefrerenceBooleanData(context, "push_popup_visible", true);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        //푸시 클릭 바로 이벤트로 가기 위한 intent 생성//

        Intent intent = new Intent(mContext.getApplicationContext(),
                IntroActivity.class);
        // NEW_TASK together with CLEAR_TASK clears any existing task, so IntroActivity starts
        // fresh.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // The null check short-circuits, so a missing gubun adds the extra without parsing; gubun
        // "8" is the one value that omits isAdNotification.
        if (gubun == null || Integer.parseInt(gubun) != 8) {
            intent.putExtra("isAdNotification", "Y");
        }
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and overwrites its
        // extras with this intent's.
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext.getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        // API 23 and above use the push icon; older levels use the launcher icon.
        int iconRes = R.drawable.ic_launcher;
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            iconRes = R.drawable.icon_push;
        }
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (notificationManager != null) {
                // The "hiddenTag" channel is created again on each message. An existing channel
                // keeps its user-visible settings, while its description follows the latest
                // message text.
                NotificationChannel notificationChannel = new NotificationChannel("hiddenTag", "HiddenTag", NotificationManager.IMPORTANCE_HIGH);
                notificationChannel.setDescription(description);
                notificationChannel.enableVibration(true);
                notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
                notificationChannel.enableLights(true);
                notificationChannel.setLightColor(Color.GREEN);
                notificationChannel.setVibrationPattern(new long[]{100, 200, 100, 200});

                notificationManager.createNotificationChannel(notificationChannel);
            }
        }

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
             // From API 26 the notification is posted on the hiddenTag channel, so vibration,
             // lights and high importance come from the channel.
             notificationManager.notify(NOTIFICATION_ID, new Notification.Builder(mContext.getApplicationContext(), "hiddenTag")
                    .setContentTitle(title)
                    .setTicker(title)
                    .setContentText(description)
                    .setSmallIcon(iconRes)
                    .setAutoCancel(true)
                    .setWhen(System.currentTimeMillis())
                    .setContentIntent(pendingIntent)
                    .build());
        } else {
            // Below API 26, sound, vibration and maximum priority are set on the notification
            // itself, and the big text style shows the full description.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext.getApplicationContext())
                    .setContentTitle(title)
                    .setTicker(title)
                    .setContentText(description)
                    .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
                    .setPriority(Notification.PRIORITY_MAX)
                    .setSmallIcon(iconRes)
                    .setAutoCancel(true)
                    .setWhen(System.currentTimeMillis())
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(description).setBigContentTitle(title))
                    .setContentIntent(pendingIntent);


            Notification notification = builder.build();
            notificationManager.notify(NOTIFICATION_ID, notification);
        }
    }

    /**
     * 接收通知点击的函数。
     */
    @Override
    public void onNotificationClicked(Context context, String title,
                                      String description, String customContentString) {
        // Starting an activity from a non-activity context requires FLAG_ACTIVITY_NEW_TASK.
        Intent intent = new Intent(context, IntroActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Always marks the launch as an ad notification, unlike the intent built in onMessage,
        // which omits the extra for gubun 8.
        intent.putExtra("isAdNotification", "Y");
        context.startActivity(intent);
    }

    /**
     * 接收通知到达的函数。
     */
    @Override
    public void onNotificationArrived(Context context, String title,
                                      String description, String customContentString) {
        // Only logs the arrival; no state changes.
        String notifyString = "通知到达 onNotificationArrived  title=\"" + title
                + "\" description=\"" + description + "\" customContent="
                + customContentString;
        Log.d("CKNB_DBG", "onNotificationArrived :: " + notifyString);
    }

    /**
     * setTags() 的回调函数。
     */
    @Override
    public void onSetTags(Context context, int errorCode,
                          List<String> sucessTags, List<String> failTags, String requestId) {
        // The tag callbacks only log their results.
        String responseString = "onSetTags errorCode=" + errorCode
                + " sucessTags=" + sucessTags + " failTags=" + failTags
                + " requestId=" + requestId;
        PrintLog.PrintDebug(TAG, responseString);
        Log.d("CKNB_DBG", "onSetTags :: " + responseString);

    }

    /**
     * delTags() 的回调函数。
     */
    @Override
    public void onDelTags(Context context, int errorCode,
                          List<String> sucessTags, List<String> failTags, String requestId) {
        String responseString = "onDelTags errorCode=" + errorCode
                + " sucessTags=" + sucessTags + " failTags=" + failTags
                + " requestId=" + requestId;
        PrintLog.PrintDebug(TAG, responseString);
    }

    /**
     * listTags() 的回调函数。
     */
    @Override
    public void onListTags(Context context, int errorCode, List<String> tags,
                           String requestId) {
        String responseString = "onListTags errorCode=" + errorCode + " tags="
                + tags;
        PrintLog.PrintDebug(TAG, responseString);

    }

    /**
     * 解绑定的回调函数。
     */
    @Override
    public void onUnbind(Context context, int errorCode, String requestId) {
        String responseString = "onUnbind errorCode=" + errorCode
                + " requestId = " + requestId;
        PrintLog.PrintDebug(TAG, responseString);
        Log.d("CKNB_DBG", "onUnbind :: " + responseString);
        // 解绑定成功
        if (errorCode == 0) {
            PrintLog.PrintDebug(TAG, "解绑成功");
        }
    }
}
