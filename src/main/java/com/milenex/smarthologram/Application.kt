package com.milenex.smarthologram

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.os.Bundle
import android.widget.Toast
import com.milenex.data.UserInfo
import com.milenex.locationmanager.GpsManager
import com.milenex.sharedpreference.HTSharedPreference
import com.milenex.smarthologram.utills.AppInfoUpdate
import com.milenex.smarthologram.utills.AppLifecycleObserver
import com.milenex.utils.Logger
import com.milenex.utils.NetworkObserver
import com.milenex.utils.di.NetworkObserverEntryPoint
import com.google.android.gms.ads.MobileAds
import com.google.firebase.FirebaseApp
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.android.HiltAndroidApp
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 앱 전역 초기화 및 Activity 생명주기 추적
 * */
@HiltAndroidApp(android.app.Application::class)
class Application : Hilt_Application() {
    var isAppStarted = false // 앱이 처음 시작되었는지 확인
        private set
    var isAppInBackground = false // 백그라운드에 있는지 확인
        private set
    var wasAppForceKilled = false // 완전히 강제 종료되었는지 확인
        private set
    private var startedActivities = 0 // 시작된 Activity 수
    private lateinit var networkObserver: NetworkObserver

    @Inject
    lateinit var appInfoUpdate: AppInfoUpdate

    companion object {
        /**
         * 앱이 foreground에 있는지 확인하는 함수
         *
         * @param context Context
         *
         * @return Boolean 앱이 foreground에 있는지 여부
         */
        fun isAppInForeground(context: Context): Boolean {
            val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            // A null process list counts as not in the foreground. Only the process whose name
            // equals the package name is checked, and the first match decides the result.
            val appProcesses = activityManager.runningAppProcesses ?: return false
            for (appProcess in appProcesses) {
                if (appProcess.processName == context.packageName) {
                    return appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                }
            }
            return false
        }
    }

    override fun onCreate() {
        // Hilt injects the @Inject fields inside super.onCreate(), so appInfoUpdate is usable only
        // after this line.
        super.onCreate()
        GpsManager.getInstance(this) // GpsManager 초기화

        FirebaseApp.initializeApp(this) // Firebase 초기화

        // NetworkObserver
        networkObserver =
            EntryPointAccessors.fromApplication(this, NetworkObserverEntryPoint::class.java).networkObserver // NetworkObserver 초기화
        observeNetwork()

        // Every new process starts marked as force-killed. The flag is cleared only when a
        // task-root activity starts for the first time, and it is set again when a task-root
        // activity is destroyed.
        wasAppForceKilled = true
        // Must come before the first Logger call below and before the lifecycle callbacks that
        // log.
        Logger.init(this)
        Logger.info("Application: 앱 시작")

        // UserInfo 초기화
        UserInfo.init(this)

        // Activity의 Life Cycle 추적 시작
        registerActivityLifeCycle()

        // Language 설정
        applyLocale()

        // AdMob 초기화
        initAdmob()

        // App Info 업데이트 확인 초기화
        AppLifecycleObserver.init(appInfoUpdate) // 앱의 Foreground 전환 감지용
        AppLifecycleObserver.register()
    }

    /**
     * Activity의 Life Cycle을 추적하는 함수
     */
    fun registerActivityLifeCycle() {
        registerActivityLifecycleCallbacks(object : android.app.Application.ActivityLifecycleCallbacks {
            /**
             * 1. TaskRoot에서 실행되었는지 확인
             * 2. TaskRoot에서 실행되었으면 앱이 처음 시작되었는지 확인
             * 3. TaskRoot에서 실행되지 않았으면 앱이 백그라운드에서 재실행되었는지 확인
             */

            override fun onActivityCreated(
                activity: Activity,
                savedInstanceState: Bundle?,
            ) {
            }

            // Only a task-root start flips isAppStarted. A non-root start only logs while
            // isAppStarted is false, and any start clears the background flag.
            override fun onActivityStarted(activity: Activity) {
                startedActivities++
                // TaskRoot에서 실행되었는지 확인
                if (activity.isTaskRoot) {
                    if (!isAppStarted) {
                        isAppStarted = true
                        isAppInBackground = false
                        wasAppForceKilled = false
                        Logger.info("앱이 최초 실행됨")
                    } else {
                        isAppInBackground = false
                    }
                } else {
                    if (!isAppStarted) {
                        Logger.info("앱이 백그라운드에서 재실행됨")
                    }
                    isAppInBackground = false
                }
            }

            override fun onActivityResumed(activity: Activity) {
            }

            override fun onActivityPaused(activity: Activity) {
            }

            // The app is backgrounded once no activity of it is started, whichever stopped last.
            override fun onActivityStopped(activity: Activity) {
                // 시작된 Activity가 모두 중지될 때 백그라운드 상태로 변경
                if (--startedActivities == 0) {
                    isAppInBackground = true
                }
            }

            override fun onActivitySaveInstanceState(
                activity: Activity,
                outState: Bundle,
            ) {
            }

            // Destroying the task root resets isAppStarted, so the next task-root start counts as
            // a first launch again and clears wasAppForceKilled.
            override fun onActivityDestroyed(activity: Activity) {
                // Activity가 파괴될 때 강제 종료 여부 확인
                if (activity.isTaskRoot) {
                    wasAppForceKilled = true
                    isAppStarted = false
                }
            }
        })
    }

    /**
     * 언어 설정
     */
    private fun applyLocale() {
        // The stored language falls back to the device's current language. The !! throws if the
        // preference call still returns null.
        val currentLocaleString =
            HTSharedPreference.getSharedPreference(
                this,
                "setting_language",
                Locale.getDefault().language,
            )!!
        updateLocale(this, currentLocaleString)
    }

    /**
     * 언어 설정 업데이트
     *
     * @param context Context
     * @param languageCode String 언어 코드
     */
    private fun updateLocale(
        context: Context,
        languageCode: String,
    ) {
        // The Locale is built from the language code alone, with no country. setDefault changes
        // the whole process, while updateConfiguration updates only this Application's resources.
        val locale = Locale(languageCode)
        Locale.setDefault(locale)
        val config = context.resources.configuration
        config.setLocale(locale)
        context.resources.updateConfiguration(config, context.resources.displayMetrics)
    }

    /**
     * 예외 발생 시 Toast 메시지 출력 및 로그 작성
     */
    fun observeNetwork() {
        CoroutineScope(Dispatchers.Main).launch {
            runCatching {
            }.onFailure { e ->
                Toast.makeText(this@Application, "네트워크 상태를 확인해주세요.", Toast.LENGTH_SHORT).show()
                Logger.error("예상치 못한 오류 발생 : ${e.stackTraceToString()}")
            }
        }
    }

    private fun initAdmob() {
        MobileAds.initialize(this)
    }
}
