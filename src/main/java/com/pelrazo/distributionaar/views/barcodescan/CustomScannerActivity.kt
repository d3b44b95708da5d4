/*
 * Runs a continuous barcode scanner that collects unique codes into a list, then sends each code
 * with a chosen company to a server for processing. onCreate sets up the locale, camera
 * permission, sound and vibration toggles, the scan callback and the OK button, and starts a
 * company-list request that fills the company spinner. spinnerMap turns the selected spinner label
 * into a company number, and isSelectedBtnOk re-evaluates the OK button whenever the list or the
 * selection changes. Confirming starts InsetrtListAsyncTask, which posts the codes one at a time
 * and removes each one from the list as its response arrives.
 */
package com.pelrazo.distributionaar.views.barcodescan

import android.Manifest
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.Vibrator
import android.provider.Settings
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.Spinner
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.google.zxing.ResultPoint
import com.pelrazo.distributionaar.R
import com.pelrazo.distributionaar.Util.CommonDistribution
import com.pelrazo.distributionaar.Util.EncPostData
import com.pelrazo.distributionaar.Util.HttpConnection
import com.pelrazo.distributionaar.Util.LocaleContextWrapper
import com.pelrazo.distributionaar.Util.SmartHologramSharedPrefrerence
import com.pelrazo.distributionaar.Util.SoundManager
import com.pelrazo.distributionaar.adpter.ListAdapter
import com.pelrazo.distributionaar.api.common.DistributionCommonAPIClass
import com.pelrazo.distributionaar.databinding.ActivityCustomScannerBinding
import com.pelrazo.distributionaar.views.dialog.ClosePopup
import com.journeyapps.barcodescanner.BarcodeCallback
import com.journeyapps.barcodescanner.BarcodeResult
import com.journeyapps.barcodescanner.CaptureManager
import com.journeyapps.barcodescanner.DecoratedBarcodeView

import java.util.Locale

import org.json.JSONException
import org.json.JSONObject

class CustomScannerActivity: AppCompatActivity(), DecoratedBarcodeView.TorchListener {
    private val TAG = CustomScannerActivity::class.java.simpleName

    private lateinit var binding: ActivityCustomScannerBinding
    private var capture: CaptureManager? = null
    private var barcodeScannerView: DecoratedBarcodeView? = null
    private var switchFlashlightButton: ImageButton? = null
    var titleText : TextView? = null
    var scan_tip : TextView? = null
    var countText : TextView? = null
    private var back_btn : LinearLayout? = null
    private var speaker_btn : ImageButton? = null
    var img_amin : ImageView? = null
    private var vib_btn : ImageButton? = null
    var btn_del : Button? = null
    var mContext: Context? = null
    /**
     * True while the torch is off, so the next switchFlashlight call turns it on; onCreate sets it
     * to true and the torch callbacks flip it.
     */
    private var switchFlashlightButtonCheck = false
    private var soundManager: SoundManager? = null
    /**
     * Both toggles start false here and only change from the speaker and vibration buttons.
     */
    private var isSetRing:Boolean = false
    private var isSetVib:Boolean = false

    private var listAdapter : ListAdapter? = null
    private var listView : ListView? = null
    /**
     * Maps each company spinner label to its company number as a string; the placeholder label
     * maps to "-1".
     */
    var spinnerMap = HashMap<String, Any>()
    /**
     * Maps level labels to their level number (an Int) or the placeholder to the string "-1",
     * which is why values are typed Any.
     */
    var spinnerMap2 = HashMap<String, Any>()
    /**
     * Request parameters for the insert task, rebuilt from the current spinner selection by
     * isSelectedBtnOk and by the OK button.
     */
    var itemValue = HashMap<String, Any>()
    var itemValue2 = HashMap<String, Any>()

    var _val = ""
    private var spinner: Spinner?= null
    private var spinner2: Spinner?= null
    var pageCnt = ""
    var company_no = ""
    var member_no = ""
    var data_table_name = ""
    var inout_table_name = ""
    var customer_cd = ""
    var data_level = ""
    private var btnOkay: Button?= null
    /**
     * Count of codes the server accepted in the current insert run; the background loop increments
     * it and onPostExecute reports it, then resets it to 0.
     */
    private var exe_count = 0
    var closePopup : ClosePopup? = null

    var spiAdapter: ArrayAdapter<String>? = null
    var spiAdapter2: ArrayAdapter<String>? = null

    var navigationBar : LinearLayout? = null

    // Resources are not available before attachBaseContext, so read them on first use
    val companytitle: String by lazy { resources.getString(R.string.company_dialog_title) }

    var langs : String = ""
    /**
     * Reads the saved language setting, resolves it through setSystemLanguge, and wraps the base
     * context so resources load in that locale; langs is kept for onCreate.
     */
    override fun attachBaseContext(newBase: Context) {
        langs = CommonDistribution().setSystemLanguge.invoke(
            SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(
                newBase,
                SmartHologramSharedPrefrerence.SETTING_LANGUAGE
            ),
            newBase
        )
        Log.d("Disatt", langs.toString())
        super.attachBaseContext(LocaleContextWrapper.wrap(newBase, langs))
    }
    var lang = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mContext = this@CustomScannerActivity
        binding = ActivityCustomScannerBinding.inflate(layoutInflater)

        //바인딩 사용
        val configuration = mContext!!.resources.configuration
        // Forces the resolved language onto the activity's resources and the bound root view's
        // resources before the layout is shown.
        configuration.locale = Locale(langs)
        mContext!!.resources.updateConfiguration(configuration, mContext!!.resources.displayMetrics)
        binding.root.resources.updateConfiguration(configuration, null)

        // 바인딩
        setContentView(binding.root)


        lang = SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(this, SmartHologramSharedPrefrerence.SETTING_LANGUAGE)
        lang = CommonDistribution().setSystemLanguge.invoke(
            lang,
            mContext!!
        )

        Log.d("Dis", lang)

        // Asks for the camera only when it is not already granted; the result is handled by
        // cameraPermissionsRequest.
        requestPermissions()
        navigationBar = findViewById(R.id.navigationBar)

        findViewById<LinearLayout>(R.id.cameraAttribute).bringToFront()
        findViewById<LinearLayout>(R.id.cameraAttribute2).bringToFront()


        // The torch starts off, so the first switchFlashlight call turns it on.
        switchFlashlightButtonCheck = true

        switchFlashlightButton = findViewById(R.id.switch_flashlight)
        back_btn = findViewById(R.id.back_btn)
        speaker_btn = findViewById(R.id.speaker_btn)
        img_amin = findViewById(R.id.img_amin)
        vib_btn = findViewById(R.id.vib_btn)
        countText = findViewById(R.id.countText)

        soundManager = SoundManager()
        soundManager?.initSounds(getBaseContext())
        // Registers the scanner beep under id 1, which the scan callback plays when sound is on.
        soundManager?.addSound(1, com.google.zxing.client.android.R.raw.zxing_beep)

        // Each toggle flips the button's selected state, mirrors it into the flag read by the scan
        // callback, and saves it under its own preference key.
        speaker_btn?.setOnClickListener {
            it.isSelected = !it.isSelected
            isSetRing = it.isSelected
            SmartHologramSharedPrefrerence.putSharePrefrerenceBooleanData(this@CustomScannerActivity, "set_ring", isSetRing)
        }
        vib_btn?.setOnClickListener {
            it.isSelected = !it.isSelected
            isSetVib = it.isSelected
            SmartHologramSharedPrefrerence.putSharePrefrerenceBooleanData(this@CustomScannerActivity, "set_vib", isSetVib)
        }

        back_btn?.setOnClickListener {
            setGoBack()
        }

        // Devices without a camera flash get no torch button.
        if(!hasFlash()) {
            switchFlashlightButton?.visibility = View.GONE
        }

        listView = findViewById(R.id.listView)
        listAdapter = ListAdapter(this@CustomScannerActivity)
        listView?.setAdapter(listAdapter)
        btn_del = findViewById(R.id.btn_del)

        barcodeScannerView = findViewById(R.id.zxing_barcode_scanner)
        barcodeScannerView?.setTorchListener(this)
        barcodeScannerView?.setSoundEffectsEnabled(isSetRing)

        capture = CaptureManager(this, barcodeScannerView)
        capture!!.initializeFromIntent(intent, savedInstanceState)
        // Called for every decode; the same barcode is reported repeatedly while it stays in view,
        // so codes already in the list are ignored.
        barcodeScannerView?.decodeContinuous(object : BarcodeCallback {
            override fun barcodeResult(result: BarcodeResult) {
                val listCnt : Int = listView?.count ?: 0
                for (i in 0 until listCnt) {
                    // A duplicate returns before any sound, vibration or list change, so each code
                    // appears in the list once.
                    if (listAdapter?.getItemValue(i).equals(result.toString())) {
                        return
                    }
                }
                if(isSetRing) {
                    soundManager?.playSound(1)
                }
                if(isSetVib) {
                    val vib = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                    vib.vibrate(500)
                }
                _val = result.toString()
                listAdapter?.addItem(_val)
                // The list returns to normal (non-error) mode whenever a new code is added.
                listAdapter?.ErrorCheck(false)
                listAdapter?.notifyDataSetChanged()
                // Scrolls to the newest entry; for example, with 3 items it selects index 2.
                listView?.setSelection((listAdapter?.count ?: 0) -1)

                // The count label shows the item count followed by a suffix string, such as "3"
                // plus the suffix after the third unique scan.
                if((listAdapter?.count ?: 0) == 0) {
                    countText?.setText("0" + getString(R.string.dist_scan_company_popup_count))
                }else {
                    countText?.setText((listAdapter?.count ?: 0).toString() + getString(R.string.dist_scan_company_popup_count))
                }

                isSelectedBtnOk()

            }

            override fun possibleResultPoints(resultPoints: List<ResultPoint>) {}
        })

        // Missing extras become empty strings; pageCnt picks the header background and is sent as
        // both company_type and procType.
        pageCnt = intent.extras?.getString("pageCnt") ?: ""
        member_no = intent.extras?.getString("member_no") ?: ""

        // "0" and "1" each have their own background; any other value, including an empty one,
        // gets the third.
        if (pageCnt == "0") {
            navigationBar?.background = ContextCompat.getDrawable(this@CustomScannerActivity, R.drawable.inputtxt)
        }else if (pageCnt == "1") {
            navigationBar?.background = ContextCompat.getDrawable(this@CustomScannerActivity, R.drawable.outputtxt)
        } else {
            navigationBar?.background = ContextCompat.getDrawable(this@CustomScannerActivity, R.drawable.rejecttxt)
        }

        val map = HashMap<String, Any>()
        map["company_type"] = pageCnt
        map["member_no"] = member_no

        // The company spinner is created only in this request's callback, so until it answers the
        // spinner is null and the OK button stays unselected.
        getCompanyList(map)

        btnOkay = findViewById(R.id.btnOk)
        btnOkay?.setOnClickListener {
            // A null spinner or an unmapped label gives "" here, which is handled the same as the
            // "-1" placeholder.
            val select_company_no : String = spinnerMap[spinner?.selectedItem.toString()]?.toString() ?: ""

            Log.e("spinnerMap ::", spinnerMap[spinner?.selectedItem.toString()].toString())
            itemValue["procType"] = pageCnt
            itemValue["company_no"] = select_company_no
            itemValue["member_no"] = member_no
            Log.e("select_company_no :: ",select_company_no)
            if(select_company_no != "-1" && select_company_no != "") {
                // With an empty list the dialog offers only OK and nothing is sent.
                if(listAdapter?.count == 0) {
                    AlertDialog.Builder(this)
                        .setTitle(R.string.btn_insert)
                        .setNegativeButton(R.string.ok, null)
                        .show()
                }else {
                    AlertDialog.Builder(this)
                        .setTitle(R.string.btn_insert)
                        .setIcon(android.R.drawable.ic_menu_save)
                        .setPositiveButton(R.string.ok) { dialog, whichButton ->
                            InsetrtListAsyncTask().execute(HashMap<String, Any>(itemValue))
                        }
                        .setNegativeButton(R.string.cancel, null)
                        .show()
                }
            }else {
                AlertDialog.Builder(this)
                    .setTitle(R.string.company_dialog_title)
                    .setMessage(R.string.company_dialog_desc)
                    .setNegativeButton(R.string.ok, null)
                    .show()
            }
        }
    }

    /**
     * Refreshes the count label and the OK button state from the adapter's current size.
     */
    fun setOnChangeScanCnt() {
        try {
            if(countText != null) {
                countText?.setText((listAdapter?.count ?: 0).toString() + getString(R.string.dist_scan_company_popup_count))
            }
            isSelectedBtnOk()
        }catch (e : Exception){
            e.printStackTrace()
        }

    }

    /**
     * Rebuilds itemValue from the selected company and marks the OK button selected only when a
     * real company is chosen and at least one code is listed.
     */
    fun isSelectedBtnOk():Unit {
        try {
            val select_company_no : String = spinnerMap[spinner?.selectedItem.toString()]?.toString() ?: ""
            Log.e("spinnerMap ::", spinnerMap[spinner?.selectedItem.toString()].toString())
            itemValue["procType"] = pageCnt
            itemValue["company_no"] = select_company_no
            itemValue["member_no"] = member_no
            Log.e("select_company_no :: ",select_company_no)

            if(btnOkay != null) {
                // True only if the company number is neither empty nor "-1" and the list has
                // items; for example, the placeholder ("-1") with 5 codes gives false, and company
                // "12" with 1 code gives true.
                val selectedIsTrue =  !(select_company_no.isEmpty() || select_company_no == "-1") && (listAdapter?.count ?: 0) != 0 && select_company_no.length > 0 && select_company_no != "-1" && (listAdapter?.count ?: 0) > 0
                btnOkay?.isSelected = selectedIsTrue
            }
        }catch (e : Exception){
            e.printStackTrace()
        }


    }

    override fun onResume() {
        super.onResume()
        // The CaptureManager must receive the resume, pause, destroy and save-state callbacks so
        // it can start, stop and restore the camera with the activity.
        capture?.onResume()

        var lang = SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(
            mContext!!,
            SmartHologramSharedPrefrerence.SETTING_LANGUAGE
        )
        lang = CommonDistribution().setSystemLanguge.invoke(
            lang,
            mContext!!
        )

    }

    override fun onPause() {
        super.onPause()
        capture?.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        capture?.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        capture?.onSaveInstanceState(outState)
    }

    /**
     * Builds the query from member_no, company_type and the resolved language, encrypts it with
     * EncPostData, and appends it to the company-list URL.
     */
    private fun getCompanyList( data:HashMap<String, Any>?) {
        val params =
            "member_no=" + (data?.get("member_no") ?: "") + "&company_type=" + (data?.get(
                "company_type"
            ) ?: "") + "&lang=" + lang
        Log.d("Dis1",params)
        val url = "https://www.distribution.example/mobile/inout/m_companylist.di?" + EncPostData.getEncParam(this, params)
        DistributionCommonAPIClass().getCompanyListData(url) {
            val result:String = it.result.toString()

            Log.e("result", result)
            val companyNames = ArrayList<String>()
            val levelNames = ArrayList<String>()
            // The placeholder is always the first entry and maps to "-1", so the spinner starts
            // with no company chosen.
            companyNames.add(resources.getString(R.string.company_dialog_title))
            levelNames.add("레벨 선택")
            spinnerMap.put(resources.getString(R.string.company_dialog_title), "-1")
            spinnerMap2.put("레벨 선택", "-1")
            // Companies are added only when the result is "1"; for any other result the spinner
            // holds just the placeholder.
            if(result == "1"){
                for (company in it.companyList) {
                    // Company names are map keys, so if two companies share a name the later
                    // number replaces the earlier one, while the name is still listed twice.
                    spinnerMap.put(company.name, company.no.toString())
                    companyNames.add(company.name)
                }
            }

            val level = it.level.toString()
            // A level value that is not an integer makes toInt throw NumberFormatException.
            val levelCnt = level.toInt()
            Log.e("level", "${level}")

            // Produces one label per level from 1 up to levelCnt, with the first label given a
            // special suffix; for example, a level of 3 gives three labels, and 0 gives none.
            for (k in 1 .. levelCnt) {
                var levelName = k.toString() + "레벨"
                if(levelName == "1레벨") {
                    levelName = "1레벨(단품)"
                }
                spinnerMap2.put(levelName, k)
                levelNames.add(levelName)
            }

            Log.e(companyNames.toString(), "company_list")
            spinner = findViewById<Spinner>(R.id.spiCompany)

            spiAdapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, companyNames)
            spinner?.adapter = spiAdapter
            // Changing the company re-checks whether the OK button should be selected.
            spinner?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener{
                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    isSelectedBtnOk()
                }
                override fun onNothingSelected(parent: AdapterView<*>?) {

                }
            }
        }
    }

    /**
     * The back key opens the exit flow through setGoBack and skips super, so the default back
     * handling is not started from here.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setGoBack()
            return false
        }

        return super.onKeyDown(keyCode, event)
    }

    /**
     * Only asks the scanner to switch; the icon and the flag change later in onTorchOn and
     * onTorchOff.
     */
    fun switchFlashlight(view: View?) {
        if(switchFlashlightButtonCheck) {
            barcodeScannerView?.setTorchOn()
        }else {
            barcodeScannerView?.setTorchOff()
        }
    }

    /**
     * Torch callbacks keep the icon and the flag in step with the real torch state.
     */
    override fun onTorchOn() {
        switchFlashlightButton?.setImageResource(R.drawable.ic_flash_on_white_36dp)
        switchFlashlightButtonCheck = false
    }

    override fun onTorchOff() {
        switchFlashlightButton?.setImageResource(R.drawable.ic_flash_off_white_36dp)
        switchFlashlightButtonCheck = true
    }
    private fun hasFlash(): Boolean {
        return applicationContext.packageManager
            .hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)
    }

    private val DENIED = "DENIED"
    private val EXPLAINED = "EXPLAINED"
    private val cameraPermissions = arrayOf(Manifest.permission.CAMERA)
    /**
     * Registered as a field initializer, so the launcher exists before the activity starts, as
     * registerForActivityResult requires.
     */
    private val cameraPermissionsRequest =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { map ->
            val notGrantedPermissions = map.filterValues { !it }.entries.map { it.key }
            if (notGrantedPermissions.isNotEmpty()) {
                val permissionsPair = mutableMapOf<String, MutableList<String>>()
                notGrantedPermissions.forEach {
                    // If a rationale can be shown, the permission goes under DENIED and can be
                    // asked for again; otherwise it goes under EXPLAINED, which needs the system
                    // settings screen.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, it)) {
                        permissionsPair.getOrPut(DENIED) { mutableListOf() }.add(it)
                    } else {
                        permissionsPair.getOrPut(EXPLAINED) { mutableListOf() }.add(it)
                    }
                }
                // Chooses the dialog theme by API level.
                val dialogThemas = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert)
                } else {
                    AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_DARK)
                }

                dialogThemas.setMessage(getString(R.string.permission_allow)).apply {
                    // Only CAMERA is requested, so just one bucket can be filled and only that
                    // branch sets the buttons.
                    permissionsPair[DENIED]?.let {
                        setPositiveButton(getString(R.string.ok)) { _, _ ->
                            requestPermissions()
                        }
                            .setNegativeButton(getString(R.string.cancel)) { _, _ -> finish() }
                    }
                    permissionsPair[EXPLAINED]?.let {
                        setPositiveButton(getString(R.string.ok)) { _, _ ->
                            applicationContext.startActivity(
                                Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).setData(
                                    Uri.parse("package:" + applicationContext.packageName)
                                ).apply { addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) }
                            )
                        }.setNegativeButton(getString(R.string.cancel)) { _, _ -> finish() }
                    }
                }.setCancelable(false).create().show()
            }
        }

    private fun requestPermissions() {
        if (ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.CAMERA
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            cameraPermissionsRequest.launch(cameraPermissions)
        }
    }

    /**
     * Posts the same company-list parameters as getCompanyList in an encrypted POST body, then
     * fills the company and level spinner adapters from the JSON reply.
     */
    private class CompanyListAsyncTask(var customScannerActivity: CustomScannerActivity) : AsyncTask<HashMap<String, Any>, Void, String>() {

        private var paramMap : HashMap<String, Any>? = null

        override fun doInBackground(vararg params: HashMap<String, Any>): String? {
            // The finally block clears this map, so the caller's map is empty once the request
            // ends.
            paramMap = params[0]
            var jsonString = ""
            Log.e("PARAMMAP", "" + paramMap.toString())
            try {
                val httpConnection = HttpConnection(customScannerActivity)
                val params =
                    "member_no=" + (paramMap?.get("member_no") ?: "") + "&company_type=" + (paramMap?.get(
                        "company_type"
                    ) ?: "") + "&lang=" + customScannerActivity.lang
                val poststr = EncPostData.getEncParam(customScannerActivity, params)

                jsonString = httpConnection.httpConnectionPostData(
                    "https://www.distribution.example/mobile/inout/m_companylist.di",
                    poststr
                )

            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                paramMap?.clear()
            }
            Log.e("JsonString", jsonString)
            return jsonString
        }

        override fun onPostExecute(result: String) {
            super.onPostExecute(result)
            //파싱하기

            Log.e("String S", "$result&&&&")
            try {
                // Expects a "result" string, "companyList" entries that each have a "name" and a
                // "no", and a "level" count.
                val response = JSONObject(result)
                val result = response.getString("result")
                Log.e("result", result)
                val list = ArrayList<String>()
                val list2 = ArrayList<String>()
                list.add(customScannerActivity.companytitle)
                list2.add("레벨 선택")
                customScannerActivity.spinnerMap.put(customScannerActivity.companytitle, "-1")
                customScannerActivity.spinnerMap2.put("레벨 선택", "-1")
                if(result == "1"){
                    val jsonArray = response.getJSONArray("companyList")
                    for (j in 0 until jsonArray.length()) {
                        val jsonObject = jsonArray.getJSONObject(j)
                        val name = jsonObject.getString("name")
                        Log.e("name", name)
                        val no = jsonObject.getString("no")
                        Log.e("no", no)
                        customScannerActivity.spinnerMap.put(name, no)
                        list.add(name)
                    }
                }

                val level = response.getString("level")
                val levelCnt = level.toInt()
                Log.e("level", "${level}")

                for (k in 1 .. levelCnt) {
                    var vel = k.toString() + "레벨"
                    Log.e("vel", vel)
                    if(vel == "1레벨") {
                        vel = "1레벨(단품)"
                    }
                    customScannerActivity.spinnerMap2.put(vel, k)
                    list2.add(vel)
                }

                Log.e(list.toString(), "company_list")
                // The company spinner is looked up here and gets the company adapter; spinner2
                // gets the level adapter through a safe call, so nothing happens to it while it is
                // null.
                customScannerActivity.spinner = customScannerActivity.findViewById<Spinner>(R.id.spiCompany)

                customScannerActivity.spiAdapter = ArrayAdapter(customScannerActivity, android.R.layout.simple_spinner_dropdown_item, list)
                customScannerActivity.spiAdapter2 = ArrayAdapter(customScannerActivity, android.R.layout.simple_spinner_dropdown_item, list2)

                customScannerActivity.spinner?.adapter = customScannerActivity.spiAdapter
                customScannerActivity.spinner2?.adapter = customScannerActivity.spiAdapter2

            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Sends every listed code to the processing endpoint, one request per code, while showing a
     * horizontal progress dialog.
     */
    private inner class InsetrtListAsyncTask : AsyncTask<HashMap<String, Any>, Void, String>() {

        var asyncDialog = ProgressDialog(this@CustomScannerActivity)
        private var paramMap : HashMap<String, Any>? = null

        override fun onPreExecute() {
            asyncDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)

            //어댑터에 삽입될 배열 길이만큼 나눠서 설정하기
            asyncDialog.max = listAdapter?.count ?: 0
            asyncDialog.show()

            super.onPreExecute()
        }

        @Deprecated("Deprecated in Java")
        override fun doInBackground(vararg params: HashMap<String, Any>): String? {
            paramMap = params[0]
            var index = 0
            // The count is taken once at the start; it is both the loop bound and the total
            // reported in the result dialog.
            val arr_count = listAdapter?.count ?: 0

            try {
                if(arr_count >0){
                    // Iterates from the last index down to 0, so removing item i on the UI thread
                    // does not shift the positions of the lower items still to be sent.
                    for(i in arr_count - 1 downTo 0) {
                        val outValue = listAdapter?.getItemValue(i) ?: ""
                        itemValue["code"] = outValue
                        paramMap?.put("code", outValue)
                        val httpConnection = HttpConnection(this@CustomScannerActivity)
                        val lang = SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(
                            this@CustomScannerActivity,
                            SmartHologramSharedPrefrerence.SETTING_LANGUAGE
                        )
                        // Keys that are absent from the map become empty values; user_company_no,
                        // data_table_name, inout_table_name, customer_cd and data_level_select are
                        // never put into itemValue in this class.
                        val params =
                            "procType=" + (paramMap?.get("procType") ?: "") + "&company_no=" + (paramMap?.get(
                                "company_no"
                            ) ?: "") + "&user_company_no=" + (paramMap?.get("user_company_no") ?: "") + "&member_no=" + (paramMap?.get(
                                "member_no"
                            ) ?: "") + "&code=" + (paramMap?.get("code") ?: "") + "&data_table_name=" + (paramMap?.get(
                                "data_table_name"
                            ) ?: "") + "&inout_table_name=" + (paramMap?.get("inout_table_name") ?: "") + "&customer_cd=" + (paramMap?.get(
                                "customer_cd"
                            ) ?: "") + "&data_level_select=" + (paramMap?.get("data_level_select") ?: "") + "&lang=" + lang
                        Log.d("Dis2",params)
                        val poststr = EncPostData.getEncParam(this@CustomScannerActivity, params)

                        val responseJsonData: String = httpConnection.httpConnectionPostData(
                            "https://www.distribution.example/mobile/inout/proc.di",
                            poststr
                        )


                        val jsonData = JSONObject(responseJsonData);

                        jsonData.getString("result")

                        val result = jsonData.getString("result")
                        // A "result" of 1 counts as success; any other number means failure and an
                        // "ErrMsg" field is read.
                        val resCount = result.toInt()

                        if(resCount == 1){
                            exe_count ++
                            runOnUiThread {
                                // List changes are posted to the UI thread because the adapter
                                // backs a visible ListView.
                                listAdapter?.removeItem(i)
                                listAdapter?.notifyDataSetChanged()
                            }
                        }else{
                            val errMsg = jsonData.getString("ErrMsg")
                            runOnUiThread {
                                // A failed code is taken out of the normal list and added back as
                                // an error entry carrying the server's message.
                                listAdapter?.removeItem(i)
                                listAdapter?.addErrorItem(outValue, errMsg)
                                listAdapter?.getErrorArray(outValue)
                                listAdapter?.notifyDataSetChanged()
                            }
                        }

                        index += 1
                        asyncDialog.setProgress(index)
                        // Pauses 500 ms between requests; any exception ends the loop, and the
                        // codes not yet sent stay in the list.
                        Thread.sleep(500)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                paramMap?.clear()
            }
            // Returns the starting item count, not the number of successes; for example, 4 codes
            // with 3 accepted returns "4", and exe_count is 3.
            return arr_count.toString()
        }

        override fun onPostExecute(result: String) {
            super.onPostExecute(result)

            try{
                // The list switches to error mode so that the failed entries are shown.
                listAdapter?.ErrorCheck(true)
                listAdapter?.notifyDataSetChanged()
                AlertDialog.Builder(this@CustomScannerActivity)
                    .setTitle(this@CustomScannerActivity.resources.getString(R.string.input_title) +  this@CustomScannerActivity.resources.getString(R.string.output_title))
                    .setMessage(this@CustomScannerActivity.resources.getString(R.string.insert_scan_code_result1) + result + this@CustomScannerActivity.resources.getString(R.string.insert_scan_code_result2) + this@CustomScannerActivity.exe_count)
                    .setNegativeButton(R.string.ok, null)
                    .show()

                asyncDialog.dismiss()
                // Reset after reporting, so the next run counts from zero.
                exe_count = 0
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        protected fun onProgressUpdate(vararg progress: String) {
            Log.d("ANDRO_ASYNC", progress[0])

            // The first progress value is parsed as an integer; a non-numeric value throws
            // NumberFormatException.
            asyncDialog.setProgress(progress[0].toInt())

        }
    }

    private fun setGoBack() {
        try {
            // Only page values "0", "1" and "2" continue; any other value returns without showing
            // the popup, so the back key does nothing.
            when(pageCnt){
                "0"->{
                }
                "1" -> {
                }
                "2" -> {
                }
                else -> {
                    return
                }
            }
            // Stores "goMenu" when no codes are listed and "dgoMenu" otherwise, before the close
            // popup is created.
            if(listView?.count == 0) {
                SmartHologramSharedPrefrerence.putSharePrefrerenceStringData(baseContext, "dialog_v", "goMenu")
            }else {
                SmartHologramSharedPrefrerence.putSharePrefrerenceStringData(baseContext, "dialog_v", "dgoMenu")
            }
            closePopup = ClosePopup(this@CustomScannerActivity)
            closePopup?.show()
        }catch (e: Exception) {
            e.printStackTrace()
            // If building or showing the popup fails, the activity just finishes.
            finish()
        }
    }
}
