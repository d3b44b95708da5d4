package com.milenex.testing

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.milenex.data.UserInfo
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

/** The launcher's intent for the app, with [extras] as a notification or deep link adds them. */
fun launcherIntent(extras: Intent.() -> Unit = {}): Intent =
    app.packageManager.getLaunchIntentForPackage(app.packageName)!!.apply(extras)

/** Lets the main looper run for [millis] of fake time, as the intro's and the screens' delays need. */
fun ComposeTestRule.passTime(millis: Long) {
    waitForIdle()
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
    waitForIdle()
}

/**
 * Starts IntroActivity from [intent] with the permissions granted and the first-run tutorial
 * already seen, and returns MainActivity started from the intent the intro hands over.
 */
fun ComposeTestRule.startApp(intent: Intent = launcherIntent()): ActivityScenario<MainActivity> {
    shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.POST_NOTIFICATIONS)
    HTSharedPreference.putSharedPreference(app, "INIT_TUTORIAL", true)
    ActivityScenario.launch<IntroActivity>(intent).use {
        passTime(1600)
    }
    return openMain()
}

/** MainActivity, started from the last intent an activity started for it. */
fun ComposeTestRule.openMain(): ActivityScenario<MainActivity> {
    val main = generateSequence { shadowOf(app).nextStartedActivity }
        .last { it.component?.className == MainActivity::class.java.name }
    return ActivityScenario.launch<MainActivity>(main).also { passTime(500) }
}

/** The activity a scenario runs, read on the test thread. */
fun <A : Activity> ActivityScenario<A>.activity(): A {
    var activity: A? = null
    onActivity { activity = it }
    return activity!!
}

/** The WebViews [activity] shows, outermost first. */
fun webViews(activity: Activity): List<WebView> = webViews(activity.window.decorView)

private fun webViews(view: View): List<WebView> = when (view) {
    is WebView -> listOf(view)
    is ViewGroup -> (0 until view.childCount).flatMap { webViews(view.getChildAt(it)) }
    else -> emptyList()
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
    val token = store.login(user)
    HTSharedPreference.putLoginSharedPreference(app, user.no.toString(), token, 1)
    HTSharedPreference.saveUserInfo(app, """{"appUserInfo":{"no":${user.no},"type":1,"userNickname":"$nickname"}}""")
    UserInfo.init(app)
    return user
}
