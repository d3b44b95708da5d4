/*
 * Shows the intro screen in the saved language, then either stops the app with a network-error
 * dialog or moves on to the distribution screen after a delay. attachBaseContext runs before
 * onCreate: it reads the language setting, turns it into a code through CommonDistribution, and
 * wraps the base context so resources resolve in that locale. onCreate inflates the layout and
 * checks the active network. With no connection it shows a dialog that cannot be dismissed, and
 * its OK button ends the process. With a connection, a main-looper Handler fires once after 2000
 * ms, opens DistributionActivity and finishes this activity.
 */
package com.pelrazo.distributionaar.views

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import com.pelrazo.distributionaar.R
import com.pelrazo.distributionaar.Util.CommonDistribution
import com.pelrazo.distributionaar.Util.LocaleContextWrapper
import com.pelrazo.distributionaar.Util.SmartHologramSharedPrefrerence
import com.pelrazo.distributionaar.databinding.ActivityIntroBinding

class IntroActivity : AppCompatActivity() {
    private var binding: ActivityIntroBinding? = null
    lateinit var mContext:Context
    private val TAG = IntroActivity::class.java.simpleName

    var langs: String = ""

    /**
     * The locale must be applied here rather than in onCreate, because the base context is already
     * fixed by then; newBase!! throws if the system passes null.
     */
    override fun attachBaseContext(newBase: Context?) {
        val lang = SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(newBase!!,SmartHologramSharedPrefrerence.SETTING_LANGUAGE)
        val code = CommonDistribution().setSystemLanguge(lang,newBase)
        langs = code
        Log.d("Disatt", langs.toString())
        super.attachBaseContext(LocaleContextWrapper.wrap(newBase, this.langs))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityIntroBinding.inflate(layoutInflater)
        setContentView (binding!!.root)
        // This stays null if getSystemService throws, and the check below treats that the same as
        // having no connection.
        var connectivityManager:ConnectivityManager? = null
        //Check the Phone network
        try {
            connectivityManager = getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        }
        catch (e:Exception){
            Log.e(TAG, "onCreate: " + e.stackTrace)
        }
        // A null activeNetworkInfo and a disconnected one both fail the != true test, so only a
        // confirmed connection skips the dialog.
        if (connectivityManager == null || connectivityManager.activeNetworkInfo?.isConnected != true) {
            //Dialog that Network is not available
            val builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // API 23 and up get the light alert theme; older devices fall back to the dark
                // device-default theme.
                AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert)
            } else {
                AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_DARK)
            }
            builder.setTitle(R.string.network_error_1)
                .setMessage(R.string.network_error_2)
                .setPositiveButton(R.string.ok
                ) { _, _ ->
                    //Close this page and end the app process
                    finish()
                    // This ends the whole process, not only this activity, so no other screen
                    // stays running behind it.
                    android.os.Process.killProcess(android.os.Process.myPid())
                }
                .setCancelable(false)
                .create()
                .show()
        } else {
            //Handler for 2 seconds
            val handler: Handler = object : Handler(Looper.getMainLooper()) {
                // Every message sent to this handler triggers navigation, so only the single
                // delayed message below should reach it.
                override fun handleMessage(msg: Message) {
                    super.handleMessage(msg)
                    //Navigating to Next Page
                    startActivity(
                        Intent(
                            this@IntroActivity,
                            DistributionActivity::class.java
                        )
                    )
                    // Finishing removes the intro from the back stack, so pressing Back on the
                    // distribution screen does not return here.
                    finish()
                }
            }

            //After 2 Seconds, it will move to the distribution page
            handler.sendEmptyMessageDelayed(0, 2000)
        }
    }
}
