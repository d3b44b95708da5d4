/*
 * Gates Facebook login on a stored privacy-consent flag, promoting an older popup-permission flag
 * into it, and only then switches on and fully initializes the Facebook SDK.
 */
package com.milenex.smarthologram.utills;

import android.app.Activity;
import android.widget.Toast;

import com.milenex.smarthologram.R;
import com.facebook.FacebookSdk;

public class FacebookConsentManager {

    private FacebookConsentManager() {
    }

    public static boolean ensureFacebookLoginReady(Activity activity) {
        // Callers should start Facebook login only when this method returns true.
        boolean granted = SmartHologramSharedPrefrerence.getSharePrefrerenceBooleanData(activity,
                "privacy_consent_granted");
        // Users who accepted the older permission popup count as having consented.
        if (!granted && SmartHologramSharedPrefrerence.getSharePrefrerenceBooleanData(activity,
                "pop_permission_state")) {
            // The migration stores the flag, a version tag and a millisecond timestamp, so later
            // calls read true and skip this branch.
            SmartHologramSharedPrefrerence.putSharePrefrerenceBooleanData(activity,
                    "privacy_consent_granted", true);
            SmartHologramSharedPrefrerence.putSharePrefrerenceStringData(activity,
                    "privacy_consent_version", "legacy");
            SmartHologramSharedPrefrerence.putSharePrefrerenceStringData(activity,
                    "privacy_consent_at", String.valueOf(System.currentTimeMillis()));
            granted = true;
        }

        // Without consent the SDK settings are left untouched and the user only sees a toast.
        if (!granted) {
            Toast.makeText(activity, R.string.make_sure_term, Toast.LENGTH_SHORT).show();
            return false;
        }

        // These settings are applied before fullyInitialize so they are already in place when it
        // runs.
        FacebookSdk.setAutoInitEnabled(true);
        FacebookSdk.setAutoLogAppEventsEnabled(false);
        FacebookSdk.setAdvertiserIDCollectionEnabled(false);
        FacebookSdk.fullyInitialize();
        return true;
    }
}
