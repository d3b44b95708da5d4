/*
 * Runs a picker screen whose parameters and display config come from the shared PickerSession
 * singleton. On create it checks that some parameter set exists, applies theme and orientation
 * from the config, writes the picker's pixel size into ScreenMetrics, and adds one fragment on
 * first launch. Errors and back-press cancellation send RESULT_CANCELED with the error through the
 * session's result receiver. When the activity is destroyed other than by a configuration change,
 * the callback is cleared and the session flushed.
 */
package com.kakao.sdk.friend.ui

import android.app.Activity
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import com.kakao.sdk.common.model.ClientError
import com.kakao.sdk.common.model.ClientErrorCause
import com.kakao.sdk.common.model.KakaoSdkError
import com.kakao.sdk.friend.R
import com.kakao.sdk.friend.callback.PickerCallbacks
import com.kakao.sdk.friend.session.PickerSession
import com.kakao.sdk.friend.model.PickerOrientation
import com.kakao.sdk.friend.model.ViewAppearance
import com.kakao.sdk.friend.sort.ScreenMetrics

abstract class BasePickerActivity : AppCompatActivity() {
    /**
     * Fetched once when the activity is constructed; finishWithError and onDestroy call
     * getInstance() again instead of using this field.
     */
    val state: PickerSession = PickerSession.getInstance()

    /**
     * Sends the error under "key.exception" with RESULT_CANCELED, then clears the callback and
     * flushes the session; the receiver is read before the flush.
     */
    fun finishWithError(ke: KakaoSdkError) {
        val resultReceiver = PickerSession.getInstance().resultReceiver
        resultReceiver?.send(Activity.RESULT_CANCELED, Bundle().apply {
            putSerializable("key.exception", ke)
        })
        PickerCallbacks.callback = null
        PickerSession.getInstance().flush()
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // All four parameter sets null leaves nothing to show, so it reports IllegalState. Only
        // sharedParams set passes this check and later falls through to TabPickerFragment.
        if (PickerSession.getInstance().let { it.friendParams == null && it.chatParams == null && it.sharedParams == null && it.tabParams == null }) {
            finishWithError(ClientError(ClientErrorCause.IllegalState))
        }

        // appearance
        val isPopup = state.isPopup
        val config = state.config
        // Only LIGHT and DARK pick a theme; a null config or any other appearance keeps the theme
        // the activity already has.
        if (config?.appearance == ViewAppearance.LIGHT) {
            val theme = if (isPopup) R.style.DayOnlyPopup else R.style.DayOnlyFull
            setTheme(theme)
        } else if (config?.appearance == ViewAppearance.DARK) {
            val theme = if (isPopup) R.style.NightOnlyPopup else R.style.NightOnlyFull
            setTheme(theme)
        }

        // orientation
        val config2 = state.config
        try {
            // Only PORTRAIT and LANDSCAPE lock the orientation, sensor-based so either way round
            // is allowed; any other value leaves it unchanged.
            if (config2?.orientation == PickerOrientation.PORTRAIT) {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
            } else if (config2?.orientation == PickerOrientation.LANDSCAPE) {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
            }
        } catch (e1: IllegalStateException) {
            // the orientation could not be applied; keep the current one
        }

        // calculate popup size
        val context = applicationContext
        val isPopup2 = state.isPopup
        run {
            val orientation = context.resources.configuration.orientation
            ScreenMetrics.orientation = orientation
            // Looks up the platform's status bar dimension by name; when it isn't found the height
            // counts as 0.
            val resourceId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
            val statusBarHeight =
                if (resourceId > 0) context.resources.getDimensionPixelSize(resourceId) else 0
            val screenWidthPx = context.resources.displayMetrics.widthPixels
            val screenHeightPx = context.resources.displayMetrics.heightPixels - statusBarHeight

            // The margin is doubled, once for each side. For example, a 24px minimum margin gives
            // popupMarginPx 48.
            val popupMarginPx = if (ScreenMetrics.orientation == Configuration.ORIENTATION_PORTRAIT) {
                context.resources.getDimensionPixelSize(R.dimen.popup_min_margin) shl 1
            } else {
                context.resources.getDimensionPixelSize(R.dimen.popup_min_margin_landscape) shl 1
            }
            val maxWidthPx = screenWidthPx - popupMarginPx
            val maxHeightPx = screenHeightPx - popupMarginPx
            val popupMaxWidthPx = context.resources.getDimensionPixelSize(R.dimen.popup_max_width)
            val popupMaxHeightPx = context.resources.getDimensionPixelSize(R.dimen.popup_max_height)
            val widthPx: Int
            val heightPx: Int
            if (isPopup2) {
                // A popup is capped at popup_max_width unless that plus margins overflows the
                // screen. For example, screen 720, max 800, margin 48: 848 > 720, so width = 672;
                // on a 1440 screen it stays 800. Full screen uses the whole width.
                widthPx = if (popupMaxWidthPx + popupMarginPx > screenWidthPx) maxWidthPx else popupMaxWidthPx
            } else {
                widthPx = screenWidthPx
            }
            if (isPopup2) {
                heightPx =
                    if (popupMaxHeightPx + popupMarginPx > screenHeightPx) {
                        maxHeightPx
                    } else {
                        popupMaxHeightPx
                    }
            } else {
                heightPx = screenHeightPx
            }
            ScreenMetrics.width = widthPx
            ScreenMetrics.height = heightPx
        }
        // Added only on first creation; after recreation the FragmentManager restores the existing
        // fragment, so adding again would stack a duplicate.
        if (savedInstanceState == null) {
            // Priority is tab, then friend, then chat.
            val requestTab = if (state.tabParams != null) "tab"
            else if (state.friendParams != null) "friend"
            else if (state.chatParams != null) "chat"
            else ""
            val fragmentType = when (requestTab) {
                "friend" -> FriendPickerFragment::class.java
                "chat" -> ChatPickerFragment::class.java
                else -> TabPickerFragment::class.java
            }
            supportFragmentManager
                .beginTransaction()
                .add(R.id.fragment_container, fragmentType.newInstance())
                .commit()
        }

        // From API 33 back is handled through the dispatcher; on older versions the onBackPressed
        // override below handles it.
        if (Build.VERSION.SDK_INT >= 33)
            onBackPressedDispatcher.addCallback(object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // Back with no fragment back stack cancels the whole picker; otherwise it
                    // returns to the previous fragment.
                    if (supportFragmentManager.backStackEntryCount == 0) {
                        finishWithError(
                            ClientError(
                                ClientErrorCause.Cancelled,
                                "cancelled."
                            )
                        )
                    } else {
                        supportFragmentManager.popBackStack()
                    }
                }
            })
    }

    override fun onDestroy() {
        super.onDestroy()

        // Rotation and other configuration changes recreate the activity, so the session and
        // callback must survive them.
        if (!isChangingConfigurations) {
            PickerCallbacks.callback = null
            PickerSession.getInstance().flush()
            finish()
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // On an empty back stack the cancel result is sent, and super.onBackPressed still runs
        // afterwards.
        if (supportFragmentManager.backStackEntryCount == 0) {
            finishWithError(ClientError(ClientErrorCause.Cancelled, "cancelled."))
        }

        super.onBackPressed()
    }
}
