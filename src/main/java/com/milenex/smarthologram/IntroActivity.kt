/*
 * Reads the launch extras (deep link, promotion push, chat, notification) into fields in onCreate,
 * requests runtime permissions when any are missing, and shows the Compose intro screen. When the
 * screen calls its moveToHome callback and neither Naver flag is set, moveToHome builds a
 * MainActivity intent. The check helpers copy the stored extras onto that intent, and MainActivity
 * starts after a 1.5-second delay while this activity finishes. Permission results are saved to
 * shared preferences. The first location result ever recorded calls updateFCM and saveExeApp
 * through the Hilt entry point.
 */
package com.milenex.smarthologram

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.WindowManager
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.milenex.data.SystemCommonData
import com.milenex.designsystem.theme.HiddenTagXTheme
import com.milenex.login.LoginViewModel
import com.milenex.sharedpreference.HTSharedPreference
import com.milenex.smarthologram.main.MainActivity
import com.milenex.smarthologram.utills.AppInfoUpdateEntryPoint
import com.milenex.utils.Logger
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@AndroidEntryPoint(AppCompatActivity::class)
class IntroActivity : Hilt_IntroActivity() {
    /**
     * Both view models are activity-scoped through viewModels(). Flags in introViewModel decide
     * whether the compose callback may navigate.
     */
    val introViewModel: IntroViewModel by viewModels()
    val loginViewModel: LoginViewModel by viewModels()

    lateinit var context: Context
    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    private val APP_PERMISSION = 1000

    private var agreeState = false
    private var isPromotionNoti = false
    private var promotionintent : Intent? = null
    private var isChatting: Boolean = false
    private var chatGubun: String = "-1"
    private var initTutorialVisible = false
    private var isNotification = false
    private var url: String? = null

    /**
     * Starts as a single space and is replaced by the "path" extra only when the launch intent is
     * a promotion notification.
     */
    private var promotionLink : String = " "

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        context = this

        SystemCommonData.getSystemLanguage(this)
        // Loads the last saved permission result. checkPermissions below overwrites both this
        // field and the stored value.
        agreeState = HTSharedPreference.getSharedPreference(context,"pop_permission_state",false)
        initTutorialVisible = HTSharedPreference.getSharedPreference(context, "INIT_TUTORIAL", false)


        // FLAG_SECURE blocks screenshots and screen recording of this window.
        window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)


        Log.d("TAG", "[IntroActivity] 현재 설정된 언어 : ${SystemCommonData.getSystemLanguage(this)}")


        // deep Link
        val deepLink = intent.getStringExtra("deeplink")

        // The deep link is handled before setContent, so any Naver dialog request is made on the
        // view model before the screen first composes.
        if(deepLink != null){
            Logger.info("deeplink : $deepLink")
            val deepLinkUri = Uri.parse(deepLink)

            handleDeepLink(deepLinkUri)
        }


        // checkPermissions also saves its result, so the stored state matches this launch even
        // when no request follows.
        if (!checkPermissions(context)) {
            requestPermission()
        }

        if (intent.extras != null) {
            val extras = intent.extras
            if (extras != null) {
                url = extras.getString("url")
            }
            isPromotionNoti = intent.getBooleanExtra(
                "isPromotionNoti",
                false
            )

            // Either the "isChat" or the "isChatting" string extra sets the flag. Only its
            // presence counts, not its value.
            if (intent.getStringExtra("isChat") != null) {
                isChatting = true
            } else if (intent.getStringExtra("isChatting") != null) {
                isChatting = true
            }

            if (isPromotionNoti) {
                promotionintent = intent
                isPromotionNoti = intent.getBooleanExtra(
                    "isPromotionNoti",
                    false
                )
                // The "path" extra is kept so that checkPromotion can forward it to MainActivity.
                promotionLink = promotionintent!!.getStringExtra("path")!!
            }

            // Only the presence of the key is checked. The notification text itself is read later
            // in checkCKNBNotification.
            if (intent.hasExtra("hasCknbNotification")) {
                isNotification = true
            }
        }


        // The moveToHome callback compares each flag with false, so a true or a null value for
        // either Naver flag blocks navigation.
        setContent {
            HiddenTagXTheme {
                IntroScreen(
                    introViewModel = introViewModel,
                    loginViewModel = loginViewModel,
                    moveToHome = {
                        if(introViewModel.showNaverLoginDialog.value == false && introViewModel.showSignUpForNaver.value == false)
                            moveToHome(context)
                    }
                )
            }
        }
    }

    fun moveToHome(context: Context) {
        val intent = Intent(context, MainActivity::class.java)

        // The Naver collection flag is forwarded to MainActivity unchanged, including a null
        // value.
        val condition = introViewModel.fromNaverCollection.value
        Logger.info("fromNaverCollection : $condition")
        intent.putExtra("fromNaverCollection", condition)

        // Each helper only adds extras or flags to the same intent, so their order does not change
        // the result.
        checkPromotion(intent)
        checkChatting(intent)
        checkCKNBNotification(intent)

        // The delay runs in lifecycleScope. If the activity is destroyed within the 1500 ms, the
        // coroutine is cancelled and MainActivity is not started.
        lifecycleScope.launch {
            delay(1500)
            startActivity(intent)
            supportFinishAfterTransition()
        }

    }



    // company 파라미터가 있으면 네이버 로그인 다이얼로그를 띄운다
    fun handleDeepLink(deepLink: Uri) {
        // Only the presence of the company parameter matters. Its value is just logged.
        val company = deepLink.getQueryParameter("company")
        if(company != null){
            Logger.info("Company : $company")
            introViewModel.triggerNaverLoginDialog()
        }
    }

    /** 권한 체크 */
    fun checkPermissions(context: Context): Boolean {
        // The set depends on the API level. On API 33 or higher it is fine location plus
        // POST_NOTIFICATIONS. From API 29 to 32 it is fine location only. Below 29 it is storage
        // read and write, camera and fine location.
        val permissionsToCheck = when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> listOf(Manifest.permission.ACCESS_FINE_LOCATION)
                .plus(listOf(Manifest.permission.POST_NOTIFICATIONS))
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q -> listOf(Manifest.permission.ACCESS_FINE_LOCATION)
            else -> listOf(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION
            )
        }

        // The result is true only when every listed permission is granted. One denied permission
        // makes the whole check false.
        val result = permissionsToCheck.all { permission ->
            ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
        }

        savePermissionState(context, result)
        return result
    }

    /** 권한 부여 요청 **/
    fun requestPermission() {
        val permissions = when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.POST_NOTIFICATIONS)
            Build.VERSION.SDK_INT > Build.VERSION_CODES.Q -> arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)
            else -> arrayOf(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION
            )
        }

        // The flag is stored before the dialog appears, whatever the user later chooses.
        HTSharedPreference.putSharedPreference(context, "KEY_LOCATION_PERMISSION_REQUESTED", true)

        if (shouldShowRequestPermissionRationale(permissions)) {
            requestPermissions(permissions, APP_PERMISSION)
        } else {
            requestPermissions(permissions, APP_PERMISSION)
        }
    }


    /**
     * Returns true if the system advises a rationale for at least one of the permissions.
     */
    fun shouldShowRequestPermissionRationale(permissions: Array<out String>): Boolean {
        return permissions.any { permission ->
            ActivityCompat.shouldShowRequestPermissionRationale(this, permission)
        }
    }

    /** 권한 허용 여부를 저장하는 함수 */
    fun savePermissionState(context: Context, state: Boolean) {
        // Keeps the in-memory field and the stored preference in sync.
        agreeState = state
        HTSharedPreference.putSharedPreference(context, "pop_permission_state", state)
    }



    fun checkPromotion(intent: Intent){
        // The flag is reset to false on every navigation and set to true only for promotion
        // launches, so it reflects only the current launch.
        HTSharedPreference.putSharedPreference(context, "save_push_fcm_visible", false)
        if (isPromotionNoti) {
            intent.putExtra("isPromotionNoti", isPromotionNoti)
            intent.putExtra("path", promotionLink)
            // FLAG_ACTIVITY_NEW_TASK is added only on the promotion path.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            HTSharedPreference.putSharedPreference(context, "save_push_fcm_visible", true)
            Log.d("fcmpush_result", "intro")
        }
    }

    fun checkCKNBNotification(homeIntent: Intent) {
        println("알림 TEST FROM IntroActivity / hasNotification : $isNotification")

        // The title, contents and startDate are read from this activity's own launch intent, not
        // from homeIntent. They are copied across even when null.
        if (isNotification) {
            // 알림 정보를 홈 화면 인텐트로 넘겨준다
            val title = intent.getStringExtra("notificationTitle")
            val contents = intent.getStringExtra("notificationContents")
            val sendDate = intent.getStringExtra("startDate")

            println("PUSH 알림 TEST : $title / $contents")
            homeIntent.putExtra("hasCknbNotification", true)
            homeIntent.putExtra("notificationTitle", title)
            homeIntent.putExtra("notificationContents", contents)
            homeIntent.putExtra("startDate", sendDate)
        }
    }


    fun checkChatting(homeIntent: Intent) {
        if (isChatting) {
            homeIntent.putExtra("isChatting", true)
            homeIntent.putExtra("fromIntro", true)

            // A "chat_gubun" of "1" forwards TradeDto, and "0" forwards ChatRoomDto. Any other or
            // missing value sends only isChatting and fromIntro.
            if (intent.getStringExtra("chat_gubun") == "1") {
                // 거래 채팅
                homeIntent.putExtra("chat_gubun", "1")
                homeIntent.putExtra("TradeDto", intent.getSerializableExtra("TradeDto"))
            } else if (intent.getStringExtra("chat_gubun") == "0") {
                // 커뮤니티 채팅
                homeIntent.putExtra("chat_gubun", "0")
                homeIntent.putExtra("ChatRoomDto", intent.getSerializableExtra("ChatRoomDto"))
            }
        }
    }


    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    override fun onResume() {
        super.onResume()
        Logger.info("인트로 다시 보임")
    }

    @SuppressLint("SuspiciousIndexOf")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        if (requestCode == APP_PERMISSION) {
            // Only the fine location entry is examined. indexOf returns -1 when it is absent, for
            // example when the request was interrupted and the arrays arrive empty.
            val locationPermissionIndex = permissions.indexOf(Manifest.permission.ACCESS_FINE_LOCATION)

            if (locationPermissionIndex >= 0) {
                // getOrNull avoids an index error if grantResults is shorter than permissions.
                val grantResult = grantResults.getOrNull(locationPermissionIndex)
                val wasPermissionSelected = HTSharedPreference.getSharedPreference(context, "KEY_LOCATION_PERMISSION_SELECTED", false) // 이전에 권한을 선택한 적이 있는지 확인
                // The flag is read first and then set to true. This makes the block below run only
                // on the first location result ever recorded, whether it was granted or denied.
                HTSharedPreference.putSharedPreference(context, "KEY_LOCATION_PERMISSION_SELECTED", true)

                if (!wasPermissionSelected) {
                    /**
                     EntryPointAccessors.fromApplication는 Hilt에서 Application-scoped 의존성을 가져올 때 사용하는 함수,
                     context는 현재 Activity 또는 Application의 context 객체
                     */
                    val appInfoUpdate = EntryPointAccessors.fromApplication(
                        context.applicationContext,
                        AppInfoUpdateEntryPoint::class.java
                    ).appInfoUpdate()

                    appInfoUpdate.updateFCM()
                    appInfoUpdate.saveExeApp()
                }
            } else {
                Logger.info("⚠️ 위치 권한이 요청 목록에 없어서 처리하지 않음")
            }
        }
    }


}
