/*
 * Subscribes and unsubscribes the device to Firebase Cloud Messaging topics, and records in the
 * firstSubs shared preferences whether the first-run subscription has been made. The static
 * methods start each request and only log the outcome when the task completes. firstSubscribe
 * subscribes to All and to the current system language topic, then clears the flag so that
 * isFirstSubscribeTopicLaunch returns false from then on.
 */
package com.milenex.smarthologram.service;

import android.content.Context;
import android.content.SharedPreferences;

import com.milenex.smarthologram.utills.PrintLog;
import com.milenex.smarthologram.utills.ReturnSystemData;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

public class FCMSubscription {

    // Shared preferences key
    private static final String IS_FIRST_SUBSCRIBE_TOPIC = "IsFirstSubscribeTopic";

    Context _context;

    public FCMSubscription(Context p_context) {
        this._context = p_context;
        // Mode 0 is MODE_PRIVATE; the editor is created once here and reused by the setter.
        pref = _context.getSharedPreferences("firstSubs", 0);
        editor = pref.edit();
    }

    private static String log_subs = "fcm_subs";

    SharedPreferences pref;
    SharedPreferences.Editor editor;

    public static void subscribeTopic(final String topic) {
        FirebaseMessaging.getInstance().subscribeToTopic(topic)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        if (task.isSuccessful())
                            PrintLog.PrintVerbose(log_subs, "Your Subscription is : " + topic);
                        else
                            PrintLog.PrintVerbose(log_subs,"Subscription failed");
                    }
                });
    }

    public static void unsubscribeTopic(final String topic) {
        FirebaseMessaging.getInstance().unsubscribeFromTopic(topic)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        if (task.isSuccessful()) {
                            PrintLog.PrintVerbose(log_subs,"Your Unsubscription is : " + topic);
                        } else {
                            PrintLog.PrintVerbose(log_subs,"Unsubscription failed");
                        }
                    }
                });
    }

    private void setIsFirstSubscribeTopicLaunch(boolean isFirstTime) {
        editor.putBoolean(IS_FIRST_SUBSCRIBE_TOPIC, isFirstTime);
        // commit() writes synchronously and returns only after the value is stored.
        editor.commit();
    }

    public boolean isFirstSubscribeTopicLaunch() {
        // Defaults to true when the key was never written, so a fresh install counts as a first
        // launch.
        return pref.getBoolean(IS_FIRST_SUBSCRIBE_TOPIC, true);
    }

    public void firstSubscribe()
    {
        subscribeTopic("All");
        subscribeTopic(ReturnSystemData.getInstance(_context).getSystemLanguage());
        // The flag is written as soon as both requests are started, not when they succeed.
        this.setIsFirstSubscribeTopicLaunch(false);
    }
}
