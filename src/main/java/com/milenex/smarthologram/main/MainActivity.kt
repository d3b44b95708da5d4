/*
 * MainActivity hosts the Compose main screen and routes every launch or relaunch intent to a
 * destination. onCreate does several things in order: it runs the location-permission fallback,
 * records this activity in the shared mContext, creates a device user if none is stored, applies
 * the saved language, hides the window from capture and sets the Compose content. It then sends
 * chat extras to ChatDetailActivity, push-notification extras to a repository lookup, and deeplink
 * or Naver-collection extras to MainViewModel triggers. onNewIntent repeats this routing for
 * intents that arrive while the activity already exists. The companion object and the stub methods
 * are shared state and entry points that the older Java screens use.
 */
package com.milenex.smarthologram.main

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.WindowManager
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.milenex.chatdetail.ChatDetailActivity
import com.milenex.data.TradeChatRoomDto
import com.milenex.data.UserInfo
import com.milenex.login.LoginViewModel
import com.milenex.repository.local.PushNotificationRepository
import com.milenex.repository.network.CommonRepository
import com.milenex.repository.network.UserRepository
import com.milenex.sharedpreference.HTSharedPreference
import com.milenex.smarthologram.utills.AppInfoUpdate
import com.milenex.smarthologram.utills.AppInfoUpdateEntryPoint
import com.milenex.utils.Logger
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.EntryPointAccessors
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest

@AndroidEntryPoint(ComponentActivity::class)
class MainActivity : Hilt_MainActivity() {

    @Inject
    lateinit var pushNotificationRepository: PushNotificationRepository
    @Inject
    lateinit var userRepository: UserRepository
    @Inject
    lateinit var commonRepository: CommonRepository

    /**
     * checkLoginState creates a device user only while this is false.
     */
    var loginFlag : Boolean = false

    val mainViewModel: MainViewModel by viewModels()
    private val loginViewModel: LoginViewModel by viewModels()
    lateinit var appInfoUpdate: AppInfoUpdate

    companion object{

        /**
         * Reading this before the first onCreate has run throws
         * UninitializedPropertyAccessException.
         */
        lateinit var mContext : Context // 현재 메인화면 최최최 onCreate 초기화 되는 context
        @JvmField
        var gps_update_flag : Int = 0
        @JvmField
        var gps_sum : String = "9@9,9@9"

        @JvmField
        var main_gps_lat : Double = 0.0
        @JvmField
        var main_gps_lng : Double = 0.0

        // The older generation's shared state (its main screen, HiddenTagMain, held it): the
        // position's country / area / address text sent with a scan, the older main page's web
        // view and address, and the handler Baidu push messages go to.
        @JvmField var address: String = ""
        @JvmField var address_a: String = ""
        @JvmField var address_n: String = ""
        @JvmField var mainWebview: android.webkit.WebView? = null
        @JvmField var main_url: String? = null
        @JvmField var mPushHandler: android.os.Handler? = null
    }

    // What the older screens call on their main screen. This one has no older main page: its
    // progress view and page handler stay unset, the launch record's answer, the ad id, the event
    // popup, the page's loading flags and picture requests have nothing to go to, and main_move /
    // gotomypagefuc leave the move to the callers, which start this screen.
    @JvmField var progress: android.view.View? = null
    @JvmField var checkWebviewError: Boolean = false
    /**
     * Looks up the ReturnSystemData singleton for this activity and shows its network alert dialog
     * only when checkNetwork reports no connection.
     */
    fun checkNetwork() {
        val system = com.milenex.smarthologram.utills.ReturnSystemData.getInstance(this)
        if (!system.checkNetwork()) system.showAlertNetworkDialog(this)
    }
    fun gpschecknetwork(result: String?) {}
    fun main_move() {}
    fun gotomypagefuc() {}
    fun selectPicturesPermission() {}
    fun callCamera() {}
    fun callGalleryMultiSelect() {}
    fun setAdid() {}
    fun createEventPopup() {}
    fun getHandler(): android.os.Handler? = null
    fun setMainAdLoading(loading: Boolean) {}
    fun setNoticeLoading(loading: Boolean) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        checkPermissionAndHandleFallback()
        Logger.info("메인 보인당.")
        // mContext is assigned before checkLoginState and setContent run, so code reached from
        // them can already read it.
        mContext = this
        checkLoginState(this)

        // 사용자 설정 언어 적용
        applyLocale()

        // FLAG_SECURE keeps the window out of screenshots, screen recording and non-secure
        // displays.
        window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        // The finishRootActivity callback passed to MainScreen ends the whole task, not just this
        // activity.
        setContent {
            MainScreen(
                mainViewModel,
                loginViewModel,
                activity = this,
                finishRootActivity = { finishAndRemoveTask() }
            )
        }

        // 알림으로 접근했을 때, 해당 intent로 처리함
        if (intent.hasExtra("isChatting")) {
            // Without the fromIntro extra the chat screen starts with no extras at all. A
            // chat_gubun value other than "1" or "0" gives the same result.
            val chatActivity = Intent(this, ChatDetailActivity::class.java)
            if(intent.hasExtra("fromIntro")) {
                // For example, chat_gubun "1" sends chat_gubun "1", chat_type "1", chat_noti true
                // and the trade room; "0" sends the same pattern with ChatRoomDto.
                if (intent.getStringExtra("chat_gubun") == "1") {
                    chatActivity.putExtra("chat_gubun", "1")
                    chatActivity.putExtra("chat_type", "1")
                    chatActivity.putExtra("chat_noti", true)
                    // The cast throws ClassCastException if TradeDto holds some other Serializable
                    // type; a missing extra passes null.
                    chatActivity.putExtra("TradeDto", intent.getSerializableExtra("TradeDto") as TradeChatRoomDto?)
                } else if (intent.getStringExtra("chat_gubun") == "0") {
                    chatActivity.putExtra("chat_gubun", "0")
                    chatActivity.putExtra("chat_type", "0")
                    chatActivity.putExtra("chat_noti", true)
                    chatActivity.putExtra("ChatRoomDto", intent.getSerializableExtra("ChatRoomDto"))
                }
            }
            startActivity(chatActivity)
        } else if (intent.hasExtra("hasCknbNotification")) { // PUSH 알림으로 접근한 경우(사용자 기기)
            // This branch is only checked when isChatting is absent, so a chat intent never
            // reaches the push lookup.
            checkCKNBNotification(intent)
        } else {
            intent.getStringExtra("deeplink")?.let { rawDeeplink ->
                Logger.info("MainActivity - deeplink : ${rawDeeplink}")
                handleDeepLink(Uri.parse(rawDeeplink))
            }
            // fromNaverCollection 파라미터 처리
            val fromNaverCollection = intent.getBooleanExtra("fromNaverCollection", false)
            Logger.info("MainActivity에서 읽은 fromNaverCollection: ${fromNaverCollection}")
            // The flag is set before the trigger, so whatever reacts to the scan navigation
            // already sees fromNaverCollection as true.
            if (fromNaverCollection) {
                mainViewModel.fromNaverCollection.value = true
                mainViewModel.triggerNavigateToScan()
            }
        }
    }

    /**
     * Only the presence of company matters; its value is just logged. For example, ...?company=abc
     * opens the Naver login dialog, while a link without company does nothing.
     */
    private fun handleDeepLink(deepLink: Uri) {
        // 딥링크의 쿼리 파라미터에서 "company" 파라미터를 추출한다.
        val company = deepLink.getQueryParameter("company")
        if (company != null) {
            Logger.info("Company: $company")

            mainViewModel.triggerNaverLoginDialog()

        }
    }

    /**
     * This differs from onCreate's routing in several ways: the chat branch keys on chat_gubun
     * instead of isChatting and skips the fromIntro check. Any value other than "1" is treated as
     * "0", and chat_type and chat_noti are not sent. The activity's own intent is not replaced,
     * because only the parameter is read.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        if (intent.hasExtra("chat_gubun")) {
            val chatActivity = Intent(this, ChatDetailActivity::class.java)
            if (intent.getStringExtra("chat_gubun") == "1") {
                chatActivity.putExtra("chat_gubun", "1")
                chatActivity.putExtra("TradeDto", intent.getSerializableExtra("TradeDto"))
            } else {
                chatActivity.putExtra("chat_gubun", "0")
                chatActivity.putExtra("ChatRoomDto", intent.getSerializableExtra("ChatRoomDto"))
            }
            startActivity(chatActivity)
        } else if (intent.hasExtra("hasCknbNotification")) { // PUSH 알림으로 접근한 경우(사용자 기기)
            checkCKNBNotification(intent)
        } else {
            intent.getStringExtra("deeplink")?.let { rawDeeplink ->
                Logger.info("MainActivity - deeplink : ${rawDeeplink}")
                val deeplinkUri: Uri = Uri.parse(rawDeeplink)
                handleDeepLink(deeplinkUri)
            }

            // fromNaverCollection 파라미터 처리
            val fromNaverCollection = intent.getBooleanExtra("fromNaverCollection", false)
            Logger.info("MainActivity onNewIntent 읽은 fromNaverCollection: ${fromNaverCollection}")
            if (fromNaverCollection) {
                mainViewModel.fromNaverCollection.value = true
                mainViewModel.triggerNavigateToScan()
            }
        }
    }

    // PUSH 알림으로 접근했을 때, type별 route, id값 찾고 이동하는 함수
    private fun checkCKNBNotification(receivedIntent: Intent) {
        // The startDate extra is the key passed to the push lookup; a missing extra becomes an
        // empty string.
        val fetchCount = receivedIntent.getStringExtra("startDate")
        Log.d("MainActivity", "PUSH 알림 TEST : ${fetchCount}")

        lifecycleScope.launch {
            // collectLatest runs the navigation trigger for each emitted notification and cancels
            // an unfinished block when a newer value arrives. The coroutine belongs to
            // lifecycleScope and ends when the activity is destroyed.
            pushNotificationRepository.fetchPushNotificationByData(fetchCount ?: "").collectLatest {
                Log.d("MainActivity", "PUSH 알림 TEST(type) : ${it}")
                mainViewModel.triggerNavigateToPushNotificationByType(it.type, it.id)
            }
        }
    }

    /**
     * The in-memory userMasterNo is trusted only when appUserInfo is also set; otherwise the
     * stored number is read and turned into a string.
     */
    fun checkLoginState(context: Context) {
        // 1. UserInfo 값 확인
        var userNumber = UserInfo.userMasterNo

        // user_master_no 값이 null이면 저장된 값으로 다시확인
        if(UserInfo.appUserInfo == null || userNumber==null){
            userNumber = HTSharedPreference.getUserNo(context).toString()
        }

        // Both "0" and "null" count as no user. For example, a stored 0L becomes "0" and leads to
        // createAppUserDevice.
        if (userNumber == "0"||userNumber=="null") {

            if(!loginFlag) {
                createAppUserDevice(context)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the first one that follows onCreate.
        loginViewModel.refreshUserToken()
    }

    override fun onStop() {
        super.onStop()
    }

    /**
     * The request runs in lifecycleScope, so checkLoginState returns before a user number is
     * saved.
     */
    fun createAppUserDevice(context: Context) {
        lifecycleScope.launch{

            try {
                // A null response or a null no stores 0L, just as a thrown exception does. When
                // checkLoginState later falls back to preferences, it reads that 0 as no user and
                // tries again.
                val user_no = userRepository.createAppUserDevice()?.no ?: 0L
                HTSharedPreference.putSharedPreference(context,"user_number", user_no)
            } catch (e: Exception) {
                HTSharedPreference.putSharedPreference(context,"user_number", 0L)
                Log.d("HomeVM(createAppUserDevice)", e.stackTraceToString())
            }

        }
    }


    //글로벌 적용
    override fun attachBaseContext(newBase: Context?) {


        // attachBaseContext runs before onCreate, so the activity's resources are built from the
        // language-configured context. A null base is passed through unchanged.
        newBase?.let {
            val updatedContext = updateBaseContextLocale(it) // Context를 업데이트
            super.attachBaseContext(updatedContext) // 업데이트된 Context 전달
        } ?: run {
            super.attachBaseContext(newBase) // null인 경우 기본 처리
        }
    }

     /**
      * Locale.setDefault changes the default for the whole process, not just this context.
      */
     fun updateBaseContextLocale(context: Context): Context {
        // 저장된 언어 코드 읽기
        val languageCode =
            HTSharedPreference.getSharedPreference(context, "setting_language", Locale.getDefault().language)

        // The default is the device language, so a missing setting_language keeps the current
        // language.
        val locale = Locale(languageCode)
        Locale.setDefault(locale)

        // 설정된 언어 코드로 Locale 설정
        val config = Configuration(context.resources.configuration)
        config.setLocale(locale)

        // 설정 업데이트 및 적용
        return context.createConfigurationContext(config)
    }




    /**
     * The !! throws NullPointerException if the preference lookup returns null.
     */
    private fun applyLocale() {
        // 사용자가 설정한 언어 코드 읽기
        val languageCode = HTSharedPreference.getSharedPreference(this, "setting_language", Locale.getDefault().language)
        // Locale 업데이트
        updateLocale(this, languageCode!!)
    }

    private fun updateLocale(context: Context, languageCode: String) {
        val locale = Locale(languageCode)
        Locale.setDefault(locale)
        Logger.info("현재 언어 값 : $languageCode")
        // Unlike updateBaseContextLocale, this changes the resources' own configuration in place
        // and pushes it back with updateConfiguration.
        val config: Configuration = context.resources.configuration
        config.setLocale(locale)
        context.resources.updateConfiguration(config, context.resources.displayMetrics)
    }

    // 위치권한 요청 후 선택 값이 저장되지 않았으면 FCM, 실행 정보를 다시 갱신함
    fun checkPermissionAndHandleFallback() {

        val isLocationPermissionRequested =
            HTSharedPreference.getSharedPreference(this, "KEY_LOCATION_PERMISSION_REQUESTED", false)
        val isLocationPermissionSelected =
            HTSharedPreference.getSharedPreference(this, "KEY_LOCATION_PERMISSION_SELECTED", false)

        // The refresh runs only when location permission was requested but no selection was
        // recorded.
        if (isLocationPermissionRequested && !isLocationPermissionSelected) {

            // EntryPoint를 사용하여 appInfoUpdate 인스턴스 가져오기
            val appInfoUpdate = EntryPointAccessors.fromApplication(
                applicationContext,
                AppInfoUpdateEntryPoint::class.java
            ).appInfoUpdate()

            // 필요한 메서드 호출
            appInfoUpdate.updateFCM()
            appInfoUpdate.saveExeApp()

            // Once this is marked true, later launches skip the FCM and app-info refresh.
            HTSharedPreference.putSharedPreference(this, "KEY_LOCATION_PERMISSION_SELECTED", true)
        }

    }
}
