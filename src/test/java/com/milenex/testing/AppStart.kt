/*
 * Helpers that let tests start the app, drive its screens and wait for it, all under Robolectric
 * with an empty Compose rule. startApp launches IntroActivity, and openMain then takes
 * MainActivity's intent from Robolectric's queue of recorded starts. passTime, waitForText and
 * eventually advance fake main-looper time between Compose idles, so delayed and background work
 * completes. The openTab, openMenuItem and openFrom… helpers tap nodes through their semantics
 * click action. signIn writes a backend user and its session into the preferences the app reads.
 * windows() and webViews() look at the view side of the screen.
 */
package com.milenex.testing

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.activity.ComponentActivity
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performSemanticsAction
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.milenex.data.UserInfo
import com.milenex.designsystem.R
import com.milenex.network.NetworkConnectivityObserver
import com.milenex.sharedpreference.HTSharedPreference
import com.milenex.smarthologram.IntroActivity
import com.milenex.smarthologram.StandInBackend
import com.milenex.smarthologram.main.MainActivity
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import standin.backend.Store

/*
 * Starting the app as a user does: the launcher's IntroActivity under the real Application, which
 * opens MainActivity. Use with createEmptyComposeRule().
 */

val app: Application get() = ApplicationProvider.getApplicationContext()

/** The ConnectivityManager the app's one network observer watches. */
val observedConnectivity: ConnectivityManager
    get() = NetworkConnectivityObserver::class.java.getDeclaredField("connectivityManager")
        .apply { isAccessible = true }.get(NetworkConnectivityObserver.getInstance(app)) as ConnectivityManager

/** The launcher's intent for the app, with [extras] as a notification or deep link adds them. */
fun launcherIntent(extras: Intent.() -> Unit = {}): Intent =
    app.packageManager.getLaunchIntentForPackage(app.packageName)!!.apply(extras)

/** Lets the main looper run for [millis] of fake time, as the intro's and the screens' delays need. */
fun ComposeTestRule.passTime(millis: Long) {
    waitForIdle()
    // Waits for Compose to go idle, runs the main looper forward in fake time, then waits again
    // for any recomposition that caused.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
    waitForIdle()
}

/**
 * Starts IntroActivity from [intent] with the permissions granted and the first-run tutorial
 * already seen, and returns MainActivity started from the intent the intro hands over.
 */
fun ComposeTestRule.startApp(intent: Intent = launcherIntent()): ActivityScenario<MainActivity> {
    shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.POST_NOTIFICATIONS)
    // True marks the tutorial as seen, so the intro goes on without it.
    HTSharedPreference.putSharedPreference(app, "INIT_TUTORIAL", true)
    ActivityScenario.launch<IntroActivity>(intent).use {
        // The intent the intro queued within this time outlives the scenario and is read by
        // openMain.
        passTime(1600)
    }
    return openMain()
}

/** MainActivity, started from the last intent an activity started for it. */
fun ComposeTestRule.openMain(): ActivityScenario<MainActivity> {
    // Drains every queued start and keeps the last one for MainActivity, so later reads see only
    // new starts. If no start targets MainActivity, last throws.
    val main = generateSequence { shadowOf(app).nextStartedActivity }
        .last { it.component?.className == MainActivity::class.java.name }
    return ActivityScenario.launch<MainActivity>(main).also { passTime(500) }
}

/** The activity a scenario runs, read on the test thread. */
fun <A : Activity> ActivityScenario<A>.activity(): A {
    var activity: A? = null
    // onActivity runs the block on the main thread and waits for it, so the variable is set when
    // it returns. The `!!` fails if it is not.
    onActivity { activity = it }
    return activity!!
}

/** The WebViews [activity] shows, outermost first. */
fun webViews(activity: Activity): List<WebView> = webViews(activity.window.decorView)

/** The WebViews under [view], outermost first. */
fun webViews(view: View): List<WebView> = when (view) {
    is WebView -> listOf(view)
    is ViewGroup -> (0 until view.childCount).flatMap { webViews(view.getChildAt(it)) }
    else -> emptyList()
}

/** The root views of the windows on screen: the activity's, then dialogs and sheets above it. */
@Suppress("UNCHECKED_CAST")
fun windows(): List<View> {
    // Reads the hidden WindowManagerGlobal's list of root views by reflection. These are the views
    // added through the window manager, in the order they were added.
    val global = Class.forName("android.view.WindowManagerGlobal")
    val instance = global.getMethod("getInstance").invoke(null)
    val views = global.getDeclaredField("mViews").apply { isAccessible = true }.get(instance) as List<View>
    // Views that have been removed or are not yet attached are left out.
    return views.filter { it.isAttachedToWindow }
}

/** The page the WebView of [activity] last loaded. */
fun shownPage(activity: Activity): String? = webViews(activity).lastOrNull()?.let { shadowOf(it).lastLoadedUrl }

/**
 * Signs in, as the app's e-mail login leaves it: a user of the backend stand-in with a session,
 * the login preferences and the stored user info.
 */
fun signIn(nickname: String): Store.User {
    val store = StandInBackend.server.store
    val user = store.addUser(
        Store.User(store.nextNo(), Store.EMAIL, "$nickname@example.org", "pw", null, "$nickname@example.org", 1, "dev", 1, "en", nickname),
    )
    // The token from the store's login goes into the login preferences with the user's number.
    val token = store.login(user)
    HTSharedPreference.putLoginSharedPreference(app, user.no.toString(), token, 1)
    // A minimal stored user record with the same number and nickname as the store's user.
    HTSharedPreference.saveUserInfo(app, """{"appUserInfo":{"no":${user.no},"type":1,"userNickname":"$nickname"}}""")
    // Runs after both writes, so anything it reads from the preferences is already stored.
    UserInfo.init(app)
    return user
}

/** Waits (time passing on the main looper too) until a node shows [text], as work off the main thread needs. */
fun ComposeTestRule.waitForText(text: String) = waitUntil(10_000) {
    // Each poll advances fake time by 50 ms. The 10 000 ms limit is real time, and waitUntil
    // throws when it passes.
    passTime(50)
    onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
}

/** Runs a node's click action, as a tap on it does (the bar and the scan button may lie above it). */
fun SemanticsNodeInteraction.tap() = performSemanticsAction(SemanticsActions.OnClick)

/** Opens the bottom tab with the content description [description]. */
fun ComposeTestRule.openTab(description: Int) {
    // Taps the first node with that description and then gives the tab 1000 ms of fake time.
    onAllNodesWithContentDescription(app.getString(description))[0].tap()
    passTime(1000)
}

/** The item [text] of the scrolling menu shown, scrolled to and tapped. */
fun ComposeTestRule.openMenuItem(text: Int) {
    val label = app.getString(text)
    onAllNodes(hasScrollAction())[0].performScrollToNode(hasText(label))
    // Requiring a scrollable ancestor keeps the same text elsewhere on the screen from making this
    // lookup match twice.
    onNode(hasText(label) and hasAnyAncestor(hasScrollAction())).tap()
    passTime(1000)
}

/** Opens the home drawer and taps its item [text]. */
fun ComposeTestRule.openFromDrawer(text: Int) {
    onNodeWithContentDescription(app.getString(R.string.drawer_open)).tap()
    // Only an idle wait separates opening the drawer from scrolling and tapping its menu.
    waitForIdle()
    openMenuItem(text)
}

/** Opens the whole menu tab and taps its item [text]. */
fun ComposeTestRule.openFromWhole(text: Int) {
    openTab(R.string.bottom_tab_desc_whole)
    openMenuItem(text)
}

/**
 * Opens the my-page tab and taps its item [text]. A signed-in user's page is waited for: it shows
 * the guest section until the app has loaded the user from the backend.
 */
fun ComposeTestRule.openFromMyPage(text: Int) {
    openTab(R.string.bottom_tab_desc_myPage)
    // The wait applies only when signed in. A guest's page always shows the required-login text,
    // so waiting for it to go would time out.
    if (UserInfo.appUserInfo != null) {
        waitUntil(10_000) {
            passTime(50)
            onAllNodesWithText(app.getString(R.string.common_text_required_login)).fetchSemanticsNodes().isEmpty()
        }
    }
    openMenuItem(text)
}

/** The system back, as the user presses it. */
fun ComposeTestRule.pressBack(scenario: ActivityScenario<*>) {
    // Runs the dispatcher's callbacks, or the activity's default back if none is registered. The
    // cast fails for an activity that is not a ComponentActivity.
    scenario.onActivity { (it as ComponentActivity).onBackPressedDispatcher.onBackPressed() }
    passTime(1000)
}

/** The WebView of the screen on top. */
fun screenWebView(activity: Activity): WebView = webViews(activity).last()

/** The my-page tab of a guest, and its login button tapped: the login screen. */
fun ComposeTestRule.openLogin() = openFromMyPage(R.string.login_text_btn)

/**
 * Opens the notification box from the whole menu's bell: an icon with no label, the tap target
 * just before the language button.
 */
fun ComposeTestRule.openNotifications() {
    openTab(R.string.bottom_tab_desc_whole)
    val language = app.getString(R.string.whole_text_language)
    // Finds the first clickable node whose description list contains the language text, and steps
    // back one. For example, a language button at index 5 gives a bell at 4. If nothing matches,
    // the index is -2 and the lookup below fails.
    val bell = onAllNodes(hasClickAction()).fetchSemanticsNodes().indexOfFirst {
        it.config.getOrNull(SemanticsProperties.ContentDescription)?.contains(language) == true
    } - 1
    onAllNodes(hasClickAction())[bell].tap()
    passTime(1000)
}

/** Waits (time passing on the main looper too) until [check] holds, as work off the main thread needs. */
fun ComposeTestRule.eventually(check: () -> Boolean) = waitUntil(10_000) {
    // Same polling as waitForText, with the caller supplying the condition.
    passTime(50)
    check()
}
