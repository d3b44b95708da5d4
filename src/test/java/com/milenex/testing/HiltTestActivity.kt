package com.milenex.testing

import android.content.pm.ActivityInfo
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.test.core.app.ApplicationProvider
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.testing.HiltAndroidRule
import org.junit.rules.RuleChain
import org.junit.rules.TestRule
import org.junit.runners.model.Statement
import org.robolectric.Shadows.shadowOf

/**
 * Hosts a screen's route with the app's own Hilt graph (HiltTestApplication aggregates the app's
 * modules), until MainActivity hosts it. A test class:
 *
 *     @HiltAndroidTest @Config(application = HiltTestApplication::class) @RunWith(RobolectricTestRunner::class)
 *     class XTest {
 *         val compose = createAndroidComposeRule<HiltTestActivity>()
 *         @get:Rule val rules = hiltHost(this, compose)
 */
@AndroidEntryPoint(ComponentActivity::class)
class HiltTestActivity : Hilt_HiltTestActivity()

/** Hilt's rule, then the activity's manifest entry (the app's manifest has none), then [compose]. */
fun hiltHost(test: Any, compose: AndroidComposeTestRule<*, *>): TestRule =
    RuleChain.outerRule(HiltAndroidRule(test)).around { base, _ ->
        object : Statement() {
            override fun evaluate() {
                val app = ApplicationProvider.getApplicationContext<android.app.Application>()
                shadowOf(app.packageManager).addOrUpdateActivity(
                    ActivityInfo().apply {
                        name = HiltTestActivity::class.java.name
                        packageName = app.packageName
                    },
                )
                base.evaluate()
            }
        }
    }.around(compose)
