/*
 * Hosts the distribution portal in a WebView and connects it to native barcode and QR scanning,
 * file picking, media permissions and locale handling. attachBaseContext reads the saved language
 * setting into lang before onCreate appends it to defaultUrl. initWebView then configures the
 * WebView, installs the client classes and the JavaScriptPasser bridge under the name Mobile, and
 * loads that URL. Page script calls back into JavaScriptPasser, which moves to the UI thread to
 * show the scan-choice dialog or the close popup, or to navigate back. File requests from the page
 * wait in filePathCallbackLolliPop until onActivityResult answers them, and the back button either
 * walks WebView history or shows the close popup.
 */
package com.pelrazo.distributionaar.views

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Message
import android.provider.Settings
import android.util.Log
import android.view.View
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.JavascriptInterface
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import com.google.zxing.integration.android.IntentIntegrator
import com.pelrazo.distributionaar.R
import com.pelrazo.distributionaar.Util.CommonDistribution
import com.pelrazo.distributionaar.Util.LocaleContextWrapper
import com.pelrazo.distributionaar.Util.SmartHologramSharedPrefrerence
import com.pelrazo.distributionaar.databinding.ActivityDistributionBinding
import com.pelrazo.distributionaar.views.barcodescan.NewBarcodeScannerActivity
import com.pelrazo.distributionaar.views.dialog.ClosePopup
import com.pelrazo.distributionaar.views.dialog.DialogGoDistribution
import com.pelrazo.distributionaar.views.qrscan.QRCustomScannerActivity
import java.io.File

class DistributionActivity : AppCompatActivity() {
    private val TAG = DistributionActivity::class.java.simpleName
    private lateinit var binding: ActivityDistributionBinding
    /**
     * Request codes that onActivityResult uses to route results; FILECHOOSER_LOLLIPOP_REQ_CODE is
     * the one onShowFileChooser starts the chooser with.
     */
    private val FINAL_RESULT_CODE = 1
    private val FILECHOOSER_LOLLIPOP_REQ_CODE = 2
    private val MY_PERMISSION_REQUEST_CODE = 123
    /**
     * Portal entry point; onCreate appends ?lang=<lang>, and WebViewClientClass treats any URL
     * with this scheme and host as part of the portal, so changing it also changes which links
     * stay inside the WebView.
     */
    private var defaultUrl = "https://www.distribution-portal.example/mobile/login/mlogin.rdi"
    private var mUploadMessage: ValueCallback<Uri>? = null
    /**
     * Pending callback from the page's file input, held from onShowFileChooser until
     * onActivityResult delivers the picked file or null; WebView expects it answered once, so it
     * is set back to null after each answer.
     */
    private var filePathCallbackLolliPop: ValueCallback<Array<Uri>>? = null
    var closePopup: ClosePopup? = null
    var integrator: IntentIntegrator? = null
    /**
     * Set to the activity in onCreate; the lifecycle overrides dereference it with !!, so they
     * rely on onCreate having run first.
     */
    var m_Context: Context? = null
    var fileName: String? = null
    var savePath = Environment.getExternalStorageDirectory().toString() + File.separator + "temp/"
    private var mActivity: Activity? = null
    /**
     * Language code returned by setSystemLanguge in attachBaseContext, which runs before onCreate,
     * so it is filled in by the time the start URL is built.
     */
    var lang = ""

    /**
     * Enabled from the start and registered in onCreate, so it replaces the default back behaviour
     * for the whole life of the activity.
     */
    private val backPressCallback: OnBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            try {
                val currentUrl: String?
                if (binding.webview.canGoBack()) {
                    currentUrl = binding.webview.url
                    // A null URL while history exists ends the activity instead of navigating.
                    if (currentUrl == null) {
                        finish()
                        return
                    }
                    // Pages other than the main page just step back in history; only on a URL
                    // containing mobile/main/main.rdi, or with no history at all, does back store
                    // the dialog_v flag and show ClosePopup.
                    if (!currentUrl.contains("mobile/main/main.rdi")) {
                        binding.webview.goBack()
                        return
                    }
                    // Writes the same dialog_v value that goToHiddenTag writes before it shows the
                    // popup.
                    SmartHologramSharedPrefrerence.putSharePrefrerenceStringData(
                        applicationContext,
                        "dialog_v",
                        "gohiddentag"
                    )
                    closePopup = ClosePopup(this@DistributionActivity)
                    closePopup?.show()
                } else {
                    SmartHologramSharedPrefrerence.putSharePrefrerenceStringData(
                        applicationContext,
                        "dialog_v",
                        "gohiddentag"
                    )
                    closePopup = ClosePopup(this@DistributionActivity)
                    closePopup?.show()
                }
            } catch (e: Exception) {
                // Any exception while handling back closes the activity rather than leaving the
                // user on the page.
                finish()
                Log.e(TAG, "handleOnBackPressed: ${e.stackTrace}")
            }
        }
    }

    /**
     * Bucket keys for refused permissions: DENIED holds those for which the system would still
     * show a rationale, EXPLAINED those for which it would not.
     */
    private val DENIED = "DENIED"
    private val EXPLAINED = "EXPLAINED"
    /**
     * Kept so onReceivedError can cancel a network-error dialog that is already visible before it
     * shows a new one.
     */
    private var alertDialog: AlertDialog? = null

    /**
     * Permission sets passed to the launcher: API 33 and later ask for READ_MEDIA_IMAGES, earlier
     * levels for READ_EXTERNAL_STORAGE.
     */
    @RequiresApi(Build.VERSION_CODES.TIRAMISU)
    private val tiramisuPermissions = arrayOf(
        Manifest.permission.READ_MEDIA_IMAGES
    )
    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN)
    private val minTiramisuPermissions = arrayOf(
        Manifest.permission.READ_EXTERNAL_STORAGE
    )

    /**
     * Registered as a property initializer because the Activity Result API requires registration
     * before the activity reaches STARTED; the callback receives a map from each requested
     * permission to whether it was granted.
     */
    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN)
    private val mediaPermissionsRequest =
        registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions()
        ) { permissions ->
            val notGranted = permissions.filterValues { !it }
            // Nothing happens when every requested permission was granted.
            if (notGranted.isNotEmpty()) {
                val granted = mutableMapOf<String, MutableList<String>>()
                notGranted.keys.forEach {
                    // shouldShowRequestPermissionRationale is true when the user refused but can
                    // still be prompted, and false when another request would not show the system
                    // prompt; a false result sends the permission to the settings branch below.
                    val status =
                        if (ActivityCompat.shouldShowRequestPermissionRationale(
                                this,
                                it
                            )
                        ) DENIED else EXPLAINED
                    val list = granted.getOrPut(status) { mutableListOf() }
                    list.add(it)
                }
                // Dialog theme depends on the API level: device default light alert on M and
                // later, device default dark on older levels.
                val alert =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) AlertDialog.Builder(
                        this,
                        android.R.style.Theme_DeviceDefault_Light_Dialog_Alert
                    ) else
                        AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_DARK)
                alert.setMessage(getString(R.string.permission_allow2))
                // For permissions that can still be requested, OK asks again through
                // getPermissions and cancel finishes the activity.
                granted[DENIED]?.let {
                    alert.setPositiveButton(
                        getString(
                            R.string.ok
                        )
                    ) { _, _ -> getPermissions() }
                        .setNegativeButton(getString(R.string.cancel)) { _, _ -> this@DistributionActivity.finish() }
                }
                // OK opens this app's system settings page so the user can grant the permission
                // there. When both buckets are present this block runs second, and its buttons
                // replace those set above, because each set call on the builder overwrites the
                // previous button.
                granted[EXPLAINED]?.let {
                    alert.setPositiveButton(
                        getString(
                            R.string.ok
                        )
                    ) { _, _ ->
                        val snackbarIntent =
                            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                .setData(
                                    Uri.parse(
                                        "package:${applicationContext.packageName}"
                                    )
                                )
                        // NEW_TASK is needed because the settings screen is started from the
                        // application context rather than from this activity.
                        snackbarIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        applicationContext.startActivity(snackbarIntent)
                    }
                        .setNegativeButton(getString(R.string.cancel)) { _, _ -> this@DistributionActivity.finish() }
                }
                // Not cancelable, so the user has to pick one of the two buttons.
                alert.setCancelable(false).create().show()
            }
        }

    /**
     * Launches the request only when the permission for the current API level is missing, so a
     * call made after the permission is granted does nothing.
     */
    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN)
    private fun getPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ActivityCompat.checkSelfPermission(
                    this, Manifest.permission.READ_MEDIA_IMAGES
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                mediaPermissionsRequest.launch(
                    tiramisuPermissions
                )
            }
        } else {
            if (ActivityCompat.checkSelfPermission(
                    this, Manifest.permission.READ_EXTERNAL_STORAGE
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                mediaPermissionsRequest.launch(
                    minTiramisuPermissions
                )
            }
        }
    }

    /**
     * Each of these lifecycle hooks re-applies the saved language setting through
     * setSystemLanguge, using m_Context, which is only set in onCreate.
     */
    override fun onStart() {
        super.onStart()
        CommonDistribution().setSystemLanguge(SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(m_Context!!, SmartHologramSharedPrefrerence.SETTING_LANGUAGE), m_Context!!)
    }

    override fun onRestart() {
        super.onRestart()
        CommonDistribution().setSystemLanguge(SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(m_Context!!, SmartHologramSharedPrefrerence.SETTING_LANGUAGE), m_Context!!)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        CommonDistribution().setSystemLanguge(SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(m_Context!!, SmartHologramSharedPrefrerence.SETTING_LANGUAGE), m_Context!!)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        CommonDistribution().setSystemLanguge(SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(m_Context!!, SmartHologramSharedPrefrerence.SETTING_LANGUAGE), m_Context!!)
    }

    /**
     * Runs before onCreate: reads the stored language, keeps the returned code in lang, and gives
     * the framework a context wrapped for that locale so that resources load in it. newBase is
     * asserted non-null.
     */
    override fun attachBaseContext(newBase: Context?) {
        lang = CommonDistribution().setSystemLanguge(SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(newBase!!, SmartHologramSharedPrefrerence.SETTING_LANGUAGE), newBase)
        Log.d("Disatt", lang.toString())
        super.attachBaseContext(LocaleContextWrapper.wrap(newBase, lang))
    }

    @SuppressLint("SetJavaScriptEnabled")
    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityDistributionBinding.inflate(layoutInflater)
        setContentView(binding.root)
        onBackPressedDispatcher.addCallback(this, backPressCallback)

        m_Context = this
        mActivity = this
        // Builds the start URL from the lang set in attachBaseContext; for example, a lang of ko
        // gives .../mlogin.rdi?lang=ko.
        defaultUrl += "?lang=${lang}"

        // The permission request starts before the page loads, and the WebView does not wait for
        // its answer.
        getPermissions()
        initWebView()
        val getSystemLanguge: (String) -> String = { defaultUrl + "?lang=${lang}" }
    }

    override fun onResume() {
        super.onResume()
        CommonDistribution().setSystemLanguge(SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(m_Context!!, SmartHologramSharedPrefrerence.SETTING_LANGUAGE), m_Context!!)
    }

    @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
    private fun initWebView() {
        CommonDistribution().setSystemLanguge(SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(m_Context!!, SmartHologramSharedPrefrerence.SETTING_LANGUAGE), m_Context!!)
        binding.apply {
            val webSettings = webview.settings
            // JavaScript and automatic window opening are needed for the Mobile bridge and for
            // window.open, which reaches WebViewChromeClientClass.onCreateWindow because multiple
            // windows are enabled.
            webSettings.javaScriptEnabled = true
            webSettings.javaScriptCanOpenWindowsAutomatically = true
            webSettings.loadWithOverviewMode = true
            webSettings.setSupportMultipleWindows(true)
            webSettings.useWideViewPort = true
            // setSupportZoom(false) turns zooming off even though built-in controls are enabled,
            // and displayZoomControls=false hides the on-screen buttons.
            webSettings.builtInZoomControls = true
            webSettings.setSupportZoom(false)
            webSettings.allowFileAccess = true
            webSettings.displayZoomControls = false
            // DOM storage lets the portal keep data in localStorage and sessionStorage across
            // pages.
            webSettings.domStorageEnabled = true
            webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH)
            webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
            webSettings.setEnableSmoothTransition(true)

            val extraHeaders = HashMap<String, String>()
            extraHeaders["Referer"] = defaultUrl
            if (Build.VERSION.RELEASE == "4.4.3" || Build.VERSION.RELEASE == "4.4.4") {
                extraHeaders["Referer "] = defaultUrl
            }
            webview.setLayerType(View.LAYER_TYPE_HARDWARE, null)

            webview.isVerticalScrollBarEnabled = false
            webview.isHorizontalScrollBarEnabled = false
            webview.setVerticalScrollbarOverlay(false)
            webview.setHorizontalScrollbarOverlay(false)
            // An initial scale of 100 makes the page start at 100 percent.
            webview.setInitialScale(100)
            webview.webViewClient = WebViewClientClass()
            webview.webChromeClient = WebViewChromeClientClass(this@DistributionActivity)
            // Exposes JavaScriptPasser to page script as window.Mobile; only methods marked
            // @JavascriptInterface can be called from the page.
            webview.addJavascriptInterface(JavaScriptPasser(this@DistributionActivity, this), "Mobile")
            webview.loadUrl(defaultUrl)
        }
    }

    inner class JavaScriptPasser(private var context: Context, private var binding: ActivityDistributionBinding) {

        @JavascriptInterface
        fun outDistribution(pageCnt: String?, member_no: String?) {
            runOnUiThread { goScanView(pageCnt, member_no, "") }
        }

        /**
         * Three-argument form; it forwards an empty member_id when member_id is null, just as the
         * two-argument form above always does.
         */
        @JavascriptInterface
        fun outDistribution(pageCnt: String?, member_no: String?, member_id: String?) {
            runOnUiThread { goScanView(pageCnt, member_no, member_id ?: "") }
        }

        /**
         * Shows DialogGoDistribution and acts on the label it reports: select_text0 starts a ZXing
         * scan with NewBarcodeScannerActivity as the capture screen, and select_text1 opens
         * QRCustomScannerActivity; any other label does nothing. Both paths pass pageCnt,
         * member_no and member_id as extras.
         */
        fun goScanView(pageCnt: String?, member_no: String?,member_id: String = "") {
            val text0 = getString(R.string.select_text0)
            val text1 = getString(R.string.select_text1)
            val goDistribution = DialogGoDistribution(this@DistributionActivity, object : DialogGoDistribution.GoDistributionOnSelection {
                override fun onSelection(barcodeHtQr: String) {
                    // The selection is compared with the localized strings read above, so the
                    // match follows the current language's resources.
                    if (barcodeHtQr == text0) {
                        integrator = IntentIntegrator(this@DistributionActivity)
                        integrator?.apply {
                            setCaptureActivity(NewBarcodeScannerActivity::class.java)
                            setBeepEnabled(true)
                            addExtra("pageCnt", pageCnt)
                            addExtra("member_no", member_no)
                            addExtra("member_id", member_id)
                            getMoreExtras()
                            // The extras added above travel with the scan intent that initiateScan
                            // starts.
                            initiateScan()
                        }
                    } else if (barcodeHtQr == text1) {
                        val intent = Intent(this@DistributionActivity, QRCustomScannerActivity::class.java)
                        intent.putExtra("pageCnt", pageCnt)
                        intent.putExtra("member_no", member_no)
                        intent.putExtra("member_id", member_id)
                        // Started with plain startActivity, so this path gets no result back
                        // through onActivityResult.
                        startActivity(intent)
                    }
                }
            })
            goDistribution.onCanceledOnTouchOutside(true)
            val yName = getString(R.string.ok)
            goDistribution.setOkBtnText(yName)
            goDistribution.show()
        }

        @JavascriptInterface
        fun csvDownload(delivery_name: String?) {
        }

        @JavascriptInterface
        fun goToHiddenTag() {
            // goToHiddenTag
            SmartHologramSharedPrefrerence.putSharePrefrerenceStringData(context, "dialog_v", "gohiddentag")
            // The preference write happens on the bridge thread; only the popup, which needs the
            // UI thread, is posted.
            runOnUiThread {
                closePopup = ClosePopup(this@DistributionActivity)
                closePopup?.show()
            }
        }


        @JavascriptInterface
        fun pageBack() {
            // Posted to the WebView's thread because canGoBack and goBack have to run on the UI
            // thread; with no history the activity finishes instead.
            binding.webview.post {
                if (binding.webview.canGoBack()) {
                    binding.webview.goBack()
                } else {
                    finish()
                }
            }
        }
    }

    /**
     * Routes results by request code, and each pending callback is answered and then set back to
     * null.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        if (requestCode == FINAL_RESULT_CODE) {
            if (null == mUploadMessage) {
                return
            }
            var result: Uri? = null
            if (null != intent && resultCode == RESULT_OK) {
                result = intent.data
            }
            mUploadMessage!!.onReceiveValue(result)
            mUploadMessage = null
        } else if (requestCode == FILECHOOSER_LOLLIPOP_REQ_CODE) {
            if (null == filePathCallbackLolliPop) {
                return
            }
            // parseResult turns the chooser result into an array of picked URIs, or null when the
            // user cancels; clearing the field afterwards lets the next chooser request start
            // cleanly.
            filePathCallbackLolliPop!!.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent))
            filePathCallbackLolliPop = null
        }
    }

    /**
     * Keeps portal navigation inside the WebView and hands every other link to the system.
     */
    private inner class WebViewClientClass : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            Log.d("check URL", url)
            val target = Uri.parse(url)
            val portal = Uri.parse(defaultUrl)
            if (target.scheme.equals(portal.scheme, ignoreCase = true) &&
                target.host.equals(portal.host, ignoreCase = true)
            ) {
                view.loadUrl(url)
            } else {
                // If no app can handle the link, the exception is logged and the navigation is
                // dropped.
                try {
                    startActivity(Intent(Intent.ACTION_VIEW, target))
                } catch (e: Exception) {
                    Log.e(TAG, "shouldOverrideUrlLoading: ${e.stackTrace}")
                }
            }
            // Always returns true, because both branches handle the load themselves.
            return true
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
        }

        /**
         * Writes cookies to persistent storage after each page finishes, using CookieSyncManager
         * before Lollipop and CookieManager.flush on later versions.
         */
        override fun onPageFinished(view: WebView, url: String) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                CookieSyncManager.getInstance().sync()
            } else {
                CookieManager.getInstance().flush()
            }
        }

        override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
            super.onReceivedError(view, request, error)
            try {
                // Handles only main-frame failures whose code falls in the WebViewClient ERROR_
                // range of -1 to -15; failed subresources and HTTP error statuses are ignored. The
                // page is replaced with about:blank, any earlier error dialog is cancelled, and a
                // new dialog is shown.
                if (request?.isForMainFrame == true && error?.errorCode in -15..-1) {
                    binding.let {
                        it.webview.loadUrl("about:blank")
                        if (alertDialog != null && alertDialog!!.isShowing) {
                            alertDialog!!.cancel()
                        }
                        val alertDialogBuilder: AlertDialog.Builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) AlertDialog.Builder(this@DistributionActivity, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert) else AlertDialog.Builder(this@DistributionActivity, AlertDialog.THEME_DEVICE_DEFAULT_DARK)
                        alertDialogBuilder.setMessage(this@DistributionActivity.getString(R.string.network_error_3))
                        // OK calls goBack to leave the about:blank page; the dialog cannot be
                        // dismissed any other way.
                        alertDialogBuilder.setPositiveButton(this@DistributionActivity.getString(R.string.ok)) { _, _ -> it.webview.goBack() }.setCancelable(false)
                        alertDialog = alertDialogBuilder.create()
                        alertDialog?.show()
                    }
                }
            } catch (e: Exception) {
                Log.e(TAG, "onReceivedError: ${e.stackTrace}")
            }
        }
    }

    /**
     * Supplies popup windows and file choosing for the page.
     */
    inner class WebViewChromeClientClass(var context: Context) : WebChromeClient() {
        /**
         * Called for window.open. The new WebView lives in a plain Dialog and is handed to the
         * framework through the WebViewTransport in resultMsg, and sendToTarget completes the
         * handoff. Returning false when there is no message tells WebView that no window was
         * created.
         */
        override fun onCreateWindow(view: WebView?, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message?): Boolean {
            if (resultMsg == null) return false
            CommonDistribution().setSystemLanguge(SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(context, SmartHologramSharedPrefrerence.SETTING_LANGUAGE), context)
            val newWebView = WebView(context)
            newWebView.settings.javaScriptEnabled = true
            val dialog = Dialog(context)
            dialog.setContentView(newWebView)
            dialog.show()
            // When script in the popup calls window.close, the dialog is dismissed.
            newWebView.webChromeClient = object : WebChromeClient() {
                override fun onCloseWindow(window: WebView?) {
                    dialog.dismiss()
                }
            }
            val transport = resultMsg.obj as WebView.WebViewTransport
            transport.webView = newWebView
            resultMsg.sendToTarget()
            return true
        }

        /**
         * A request that is still waiting is answered with null first, because WebView expects
         * every callback to be answered; the new callback is then kept for onActivityResult.
         */
        override fun onShowFileChooser(webView: WebView?, filePathCallback: ValueCallback<Array<Uri>>?, fileChooserParams: FileChooserParams?): Boolean {
            if (filePathCallbackLolliPop != null) {
                filePathCallbackLolliPop!!.onReceiveValue(null)
                filePathCallbackLolliPop = null
            }
            filePathCallbackLolliPop = filePathCallback

            // Asks any app that can open text content; the chooser result comes back with
            // FILECHOOSER_LOLLIPOP_REQ_CODE.
            var intent = Intent(Intent.ACTION_GET_CONTENT)
            intent.addCategory(Intent.CATEGORY_OPENABLE)
            intent.type = "text/*"
            this@DistributionActivity.startActivityForResult(Intent.createChooser(intent, "FileChooser"), FILECHOOSER_LOLLIPOP_REQ_CODE)
            // Returning true tells WebView that the chooser was shown and the callback will be
            // answered.
            return true
        }
    }
}
