/*
 * Runs a camera barcode scan screen for one distribution step, chosen by the pageCnt extra, and
 * sends scanned codes to the server for a company picked in a spinner that is filled at start.
 * Until a radio button is checked, decoded codes only beep or vibrate. List mode collects up to 50
 * distinct codes in scanList and scanCodeList and posts them as one batch. Reader mode looks up
 * one code and posts a single insert built in insertCodeReq. Both insert paths drive
 * progressDialog through progressFlow, which shares nowProgress and isEndInsertCode with the
 * success handlers.
 */
package com.pelrazo.distributionaar.views.barcodescan

import android.Manifest
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.os.Vibrator
import android.provider.Settings
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.ScrollView
import android.widget.Spinner
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.zxing.ResultPoint
import com.pelrazo.distributionaar.R
import com.pelrazo.distributionaar.Util.CommonDistribution
import com.pelrazo.distributionaar.Util.EncPostData
import com.pelrazo.distributionaar.Util.LocaleContextWrapper
import com.pelrazo.distributionaar.Util.SmartHologramSharedPrefrerence
import com.pelrazo.distributionaar.Util.SoundManager
import com.pelrazo.distributionaar.adpter.RecyclerviewAdapter
import com.pelrazo.distributionaar.api.common.DistributionCommonAPIClass
import com.pelrazo.distributionaar.databinding.ActivityNewBarcodeScannerBinding
import com.pelrazo.distributionaar.model.DistributionCodeInsertFailModel
import com.pelrazo.distributionaar.model.DistributionCodeInsertListReq
import com.pelrazo.distributionaar.model.DistributionCodeInsertReq
import com.pelrazo.distributionaar.model.DistributionCodeScanReq
import com.pelrazo.distributionaar.model.ScanDataModel
import com.pelrazo.distributionaar.views.dialog.ClosePopup
import com.pelrazo.distributionaar.views.dialog.CommonDialogDistribution
import com.pelrazo.distributionaar.views.dialog.DialogTransProgressDistribution
import com.journeyapps.barcodescanner.BarcodeCallback
import com.journeyapps.barcodescanner.BarcodeResult
import com.journeyapps.barcodescanner.CaptureManager
import com.journeyapps.barcodescanner.DecoratedBarcodeView
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import java.util.ArrayList
import java.util.Locale

/**
 * Needed for the Configuration.locale assignment, the updateConfiguration calls and
 * Vibrator.vibrate(long) used below.
 */
@Suppress("DEPRECATION")
class NewBarcodeScannerActivity : AppCompatActivity(), DecoratedBarcodeView.TorchListener {
    var countText: TextView? = null
    var tv_scanner_info: TextView? = null
    private var tvBarcodeScanResult: TextView? = null
    private var tvBarcodeScanResultDelete: TextView? = null
    private var back_btn : LinearLayout? = null
    private val TAG = "NewBarcodeScannerActivity"
    private var spinner: Spinner? = null
    /**
     * Maps each spinner label to its company number as a string. The placeholder title maps to
     * "-1", which the OK handler and isSelectedBtnOk treat as no company chosen.
     */
    var spinnerMap: HashMap<String, Any> = HashMap()
    /**
     * Refilled on each OK press with the work type, company and member. insertScanListCode reads
     * company_no back with a String cast, which holds because the OK handler stores strValue, a
     * String.
     */
    var itemValue: HashMap<String, Any> = HashMap()
    private var btnOkay : Button? = null
    private var barcodeScannerView: DecoratedBarcodeView? = null
    /**
     * Work type from the launch intent: "0" input, "1" output, "2" reject, going by the titles and
     * request types picked from it. Any other value gets the reject title in onCreate and a plain
     * finish on back.
     */
    var pageCnt = ""
    private var memberNo = ""
    private var memberId = ""
    private val DENIED = "DENIED"
    private val EXPLAINED = "EXPLAINED"
    private var capture: CaptureManager? = null
    private var switchFlashlightButton: ImageButton? = null
    var navigationBar: LinearLayout? = null
    /**
     * True while the torch is off, so the next switchFlashlight call turns it on; onTorchOn and
     * onTorchOff flip it.
     */
    private var switchFlashlightButtonCheck: Boolean = false
    private var speaker_btn: ImageButton? = null
    var closePopup: ClosePopup? = null // 확인 팝업
    var img_amin: ImageView? = null
    private var vib_btn: ImageButton? = null
    private var soundManager: SoundManager? = null
    /**
     * Both flags start false and change only through the speaker and vibration buttons; every scan
     * callback reads them per decoded code.
     */
    private var isSetVib: Boolean = false
    private var isSetRing: Boolean = false
    /**
     * Set while a reader-mode lookup is in flight. Every scan callback drops results while it is
     * true, so only one lookup runs at a time.
     */
    private var isGetCodeData: Boolean = false
    var spiAdapter : ArrayAdapter<String>? = null
    /**
     * Single-code insert request. codeNo is set by a successful lookup and cleared by
     * setDataClear; the company, type and member are filled on OK in reader mode.
     */
    private var insertCodeReq = DistributionCodeInsertReq()
    private var codeDetailType = ""
    private var codeType = CommonDistribution().TYPE_BARCODE
    /**
     * Lookup summary shown in tvBarcodeScanResult; insertScanCode puts its result report under it.
     */
    private var resultCodeText = ""
    /**
     * Label of the looked-up code type, styled bold and blue inside the result text; it stays
     * empty when the server code type is neither 0 nor 1.
     */
    private var codeTypeOneOrMany = ""
    var progressDialog: DialogTransProgressDistribution? = null
    /**
     * Set by an insert success handler so progressFlow emits 100% and ends; resetProgressBarData
     * clears it for the next insert.
     */
    private var isEndInsertCode = false
    /**
     * Last progress texts built by progressFlow, such as "37%" and "100%", which setProgressBar
     * passes on to the dialog.
     */
    var startInsertText = ""
    var endInsertText = ""
    var recyclerviewAdapter: RecyclerviewAdapter? = null
    var linearLayoutManager: LinearLayoutManager? = null
    /**
     * Progress percent stepped by progressFlow. It is held at 99 until the insert ends and set
     * back to 0 by resetProgressBarData.
     */
    var nowProgress = 0
    var maxProgress = 100
    var mContext: Context? = null
    var langs: String = ""
    /**
     * Code most recently added in list mode. A repeat of it is ignored without a dialog, and an
     * empty value makes the OK handler ask for a scan.
     */
    var lastScanCode: String? = ""
    /**
     * scanList holds the adapter rows and scanCodeList the raw codes at the same positions;
     * setOnChangeScanListCnt relies on that when it removes by index.
     */
    var scanList : MutableList<ScanDataModel>? = ArrayList()
    var scanCodeList : ArrayList<String>? = ArrayList()
    var scandto: ScanDataModel? = null
    var scannerListRecyclerview: RecyclerView? = null
    var radioGroup: RadioGroup? = null
    /**
     * 0 is list mode and 1 reader mode. The start value 2 matches no scan branch, so codes are not
     * processed until a radio button is checked.
     */
    private var radioScanType = 2
    var onescanLayout: LinearLayout? = null
    var onescanLayoutparent: LinearLayout? = null
    var resultTextView: TextView? = null
    var countTextView: TextView? = null
    var leaderScanLayout: ScrollView? = null
    var resetTextView: TextView? = null
    /**
     * Last batch request built by insertScanListCode.
     */
    private var codeListReq = DistributionCodeInsertListReq()
    private lateinit var binding: ActivityNewBarcodeScannerBinding
    // Emits the progress text every 700 ms until the insert request has finished
    private var progressFlow = flow<String> {
        var metronomeText: String
        // Reset on each collection, because flow{} is cold and setProgressBar starts a new
        // collection for each insert.
        maxProgress = 100
        do {
            startInsertText = "${nowProgress}%"
            endInsertText = "${maxProgress}%"
            // The text is built before nowProgress moves, so each emission shows the value from
            // before the step; emitting "5%,100%" leaves nowProgress at 6.
            metronomeText = "${startInsertText},${endInsertText}"

            // Holds the count at 99 while the request is still open, so the bar never shows
            // completion early.
            if (nowProgress == 99 && isEndInsertCode== false) {
                nowProgress = 99
            }else if(isEndInsertCode== true){
                nowProgress = 100
            }else {
                nowProgress += 1
            }
            emit(metronomeText)
            // 100 is reached only after isEndInsertCode is set. If a success handler already set
            // nowProgress to 100 during the delay, the next pass emits "100%,100%" and stops.
            if (nowProgress == maxProgress) {
                break
            }
            delay(700)
        } while (true)
        // Clears the counters and dismisses the progress dialog once the loop has ended.
        resetProgressBarData()
    }
    /**
     * Wraps the base context in the saved language before anything else uses it, so resources
     * resolve in that locale. setSystemLanguge's result is also kept in langs, which goes out with
     * server requests.
     */
    override fun attachBaseContext(newBase: Context) {
        val newLocale =
            SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(
                newBase,
                SmartHologramSharedPrefrerence.SETTING_LANGUAGE
            )
        langs = CommonDistribution().setSystemLanguge(newLocale, newBase)
        Log.d("Disatt",langs.toString())
        val lang: String? = langs
        val wrappedContext = LocaleContextWrapper.wrap(newBase, lang!!)
        super.attachBaseContext(wrappedContext)
    }
    /**
     * Builds the screen, wires the buttons, starts camera capture, handles radio-mode changes,
     * reads the intent extras and requests the company list. The spinner only exists once that
     * list has arrived.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mContext = this
        binding = ActivityNewBarcodeScannerBinding.inflate(layoutInflater)
        val langSettings =
            SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(mContext!!, SmartHologramSharedPrefrerence.SETTING_LANGUAGE)
        // Pushes the saved language into the resource configuration through the deprecated locale
        // field, which the class-level suppression covers.
        val locale = Locale(langSettings)
        val config = mContext!!.resources.configuration
        config.locale = locale
        mContext!!.resources.updateConfiguration(config, mContext!!.resources.displayMetrics)
        binding.root.resources.updateConfiguration(config, null)
        setContentView(binding.root)
        langs =
            SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(
                this,
                SmartHologramSharedPrefrerence.SETTING_LANGUAGE
            )
        // langs is recomputed from the same preference; it is the lang value sent in the lookup,
        // insert and company-list requests.
        langs = CommonDistribution().setSystemLanguge(langs, mContext!!)
        Log.d("Dis",langs.toString())
        progressDialog = DialogTransProgressDistribution(this)
        // Asks for the camera only when it is not yet granted; the answer comes back in
        // cameraPermissionsRequest.
        requestPermissions()
        navigationBar = this.findViewById(R.id.new_navigationBar);
        val cameraAttribute = this.findViewById<LinearLayout>(R.id.new_cameraAttribute);
        // Raises both overlay bars above the scanner view in their parent, so their buttons stay
        // visible and clickable.
        cameraAttribute.bringToFront();
        val cameraAttribute2 = this.findViewById<LinearLayout>(R.id.new_cameraAttribute2);
        cameraAttribute2.bringToFront();
        // The torch starts off, so the first switchFlashlight call turns it on.
        switchFlashlightButtonCheck = true;
        switchFlashlightButton = this.findViewById(R.id.new_switch_flashlight)
        back_btn = this.findViewById(R.id.new_back_btn)
        speaker_btn = this.findViewById(R.id.new_speaker_btn)
        img_amin = this.findViewById(R.id.new_img_amin)
        vib_btn = this.findViewById(R.id.new_vib_btn)
        countText = this.findViewById(R.id.new_countText)
        tvBarcodeScanResult = this.findViewById(R.id.tv_barcode_scanner_result)
        tv_scanner_info = this.findViewById(R.id.tv_scanner_info);
        tvBarcodeScanResultDelete = this.findViewById(R.id.tv_barcode_scanner_result_delete)
        barcodeScannerView = this.findViewById(R.id.new_zxing_barcode_scanner);
        btnOkay = this.findViewById(R.id.new_btnOk)
        // 클릭 이벤트
        setOnClickListener()
        soundManager = SoundManager()
        soundManager!!.initSounds(baseContext)
        // Sound id 1 is the library beep, played for each accepted scan while ring is on.
        soundManager?.addSound(1, com.google.zxing.client.android.R.raw.zxing_beep)
        if (!hasFlash()) {
            switchFlashlightButton?.visibility = View.GONE
        }
        barcodeScannerView?.setTorchListener(this)
        barcodeScannerView?.setSoundEffectsEnabled(isSetRing)
        // CaptureManager takes its scan settings from the launch intent and saved state; it must
        // also get the lifecycle calls forwarded below.
        capture = CaptureManager(this, barcodeScannerView)
        capture!!.initializeFromIntent(intent, savedInstanceState)
        // Keep decoding continuously instead of stopping after the first result
        barcodeScannerView?.decodeContinuous(object : BarcodeCallback {
            override fun barcodeResult(result: BarcodeResult) {
                // Skips a code whose text already appears in the reader-mode result text, and any
                // code while a lookup is in flight; only the rest get feedback and processing.
                if(tvBarcodeScanResult?.text.toString().contains(result.toString()) || isGetCodeData==true){
                }else{
                    if(isSetRing)
                        soundManager?.playSound(1)
                    if (isSetVib) {
                        val vibrator = getSystemService(VIBRATOR_SERVICE) as Vibrator
                        vibrator.vibrate(500)
                    }
                    // With radioScanType still at 2 the code gets sound and vibration only.
                    if (radioScanType == 0) {
                        scanResutl(result.toString())
                    }else if (radioScanType == 1) {
                        getScanDistributionData(result.toString())
                    }
                }
            }
            override fun possibleResultPoints(resultPoints: List<ResultPoint>) {}
        })
        // These views belong to the scanner view's own layout, so they are looked up through the
        // binding's scanner view.
        scannerListRecyclerview = binding.newZxingBarcodeScanner.findViewById<RecyclerView>(R.id.scanner_list_recyclerview)
        onescanLayout = binding.newZxingBarcodeScanner.findViewById<LinearLayout?>(R.id.onescan_layout)
        onescanLayoutparent = binding.newZxingBarcodeScanner.findViewById<LinearLayout?>(R.id.onescan_layout_parent)
        resultTextView = binding.newZxingBarcodeScanner.findViewById<TextView>(R.id.list_result_count)
        leaderScanLayout = binding.newZxingBarcodeScanner.findViewById<ScrollView?>(R.id.leader_scan_layout)
        resetTextView = binding.newZxingBarcodeScanner.findViewById<TextView>(R.id.list_reset)
        radioGroup = binding.newZxingBarcodeScanner.findViewById<RadioGroup>(R.id.radio_group)
        countTextView = binding.newZxingBarcodeScanner.findViewById<TextView>(R.id.countText)
        // Either choice then replaces both lists with empty ones, zeroes both counters and moves
        // the spinner back to its placeholder.
        radioGroup!!.setOnCheckedChangeListener { group, checkedId ->
            if (checkedId == R.id.radio_one) {
                radioScanType = 0
                setRecyclerview()
            } else if (checkedId == R.id.radio_reader) {
                // Reader mode hides the list views, shows the result panel and clears any
                // looked-up code and progress state.
                radioScanType = 1
                runOnUiThread {
                    scannerListRecyclerview!!.visibility = View.GONE
                    onescanLayout!!.visibility = View.GONE
                    onescanLayoutparent!!.visibility = View.GONE
                    leaderScanLayout!!.visibility = View.VISIBLE
                    resetProgressBarData()
                    setDataClear();
                }
            }
            scanList = ArrayList()
            scanCodeList = ArrayList()
            lastScanCode = ""
            countText?.setText("0"+getString(R.string.dist_scan_company_popup_count))
            resultTextView?.setText("0/50")
            // Position 0 is the placeholder title mapped to "-1". Before the company list arrives
            // spinner is null and the call is skipped.
            spinner?.setSelection(0)
        }
        val getData = getIntent()
        // A missing extra becomes an empty string; an empty memberId hides the user line below.
        this.pageCnt = getData.extras?.getString("pageCnt") ?: ""
        this.memberNo = getData.extras?.getString("member_no") ?: ""
        this.memberId = getData.extras?.getString("member_id") ?: ""
        try {
            if (this.pageCnt == "0") {
                binding.tvBarcodeScanTitle.text = getString(R.string.input_title)
            } else if (this.pageCnt == "1") {
                binding.tvBarcodeScanTitle.text = getString(R.string.output_title)
            } else {
                binding.tvBarcodeScanTitle.text = getString(R.string.reject_title)
            }

            val displayMemberId = binding.tvBarcodeScanDesc
            if (this.memberId.isNotEmpty()) {
                displayMemberId.visibility = View.VISIBLE
                displayMemberId.text = "" + getString(R.string.scan_appbar_user_desc) + " " + this.memberId  // 이미 있는 TextView에 Data바인딩
            } else {
                displayMemberId.visibility = View.GONE
            }
        }catch (e: Exception){
            e.printStackTrace ()
        }
        // The company list is requested for this work type and member, and its response fills the
        // spinner.
        var sendData = HashMap<String, Any>()
        sendData.put("company_type", this.pageCnt)
        sendData.put("member_no", this.memberNo)
        getCompanyList(sendData)
    }
    /**
     * Looks up one code in reader mode and shows its kind and range. isGetCodeData blocks further
     * scans until either handler has run.
     */
    private fun getScanDistributionData(codeNo : String){
        isGetCodeData=true
        progressDialog?.show()
        var getScanData = DistributionCodeScanReq(codeType, codeNo, memberNo, langs)
        DistributionCommonAPIClass().getScanDistributionData(getScanData, {
            var startEndNo = ""
            var codeTypeBox = ""
            // Server type "0" is a reader code with a number range, "1" a single code. Code "A1"
            // of type "0" with start 1 and end 10 gives "A1\n" + reader label + "\n1 ~ 10"; a
            // non-numeric type leaves both parts empty.
            when (it.codeType.toIntOrNull()) {
                0 ->  {
                    codeTypeBox = getString(R.string.barcode_reader)+"\n"
                    startEndNo = "${it.startNo} ~ ${it.endNo}"
                }
                1 ->  {
                    codeTypeBox = getString(R.string.barcode_one)
                }
            }
            codeTypeOneOrMany = codeTypeBox
            resultCodeText = codeNo + "\n" + codeTypeBox + startEndNo

            tvBarcodeScanResult?.text = resultCodeText

            // Styles only the type label inside the result text, bold and blue.
            CommonDistribution().changeArrayTextStyle(
                tvBarcodeScanResult,
                this,
                arrayListOf(codeTypeOneOrMany),
                arrayListOf(R.color.blue_2),
                arrayListOf(Typeface.BOLD))

            tvBarcodeScanResultDelete?.visibility = View.VISIBLE
            // Shows the server's code count and updates the OK highlight now that the result text
            // is set.
            setOnChangeScanCnt(count = it.codeCnt)
            isGetCodeData = false;
            progressDialog?.dismiss();
            // These are set only on success, so OK in reader mode sends the last code that was
            // looked up successfully.
            codeDetailType = it.codeType
            insertCodeReq.codeNo = codeNo
        }, {code,errorMsg ->
            if(code == 444) {
                CommonDialogDistribution(
                    this,
                    "",
                    errorMsg,
                    false,
                    false,
                    false,
                    true,
                    ScanDataClearSelectionOne(this)
                ).show()
            }else{
                if(code == 999) {
                    CommonDialogDistribution(
                        this,
                        "",
                        getString(R.string.network_error_2),
                        false,
                        false,
                        false,
                        true,
                        ScanDataClearSelectionTwo(this)
                    ).show();
                }
            }
            isGetCodeData = false;
            progressDialog?.dismiss();
        })
    }
    /**
     * Registers all button handlers once from onCreate. The handlers read spinner, mode and lists
     * at click time, so they still work though the spinner is created later.
     */
    private fun setOnClickListener() {
        try {
            speaker_btn?.setOnClickListener {
                // Each toggle flips the button's selected state, uses it as the flag, and saves it
                // under its own preference key.
                val isSelected = !it.isSelected;
                it.isSelected = isSelected;
                isSetRing = isSelected;
                SmartHologramSharedPrefrerence.putSharePrefrerenceBooleanData(
                    this,
                    "set_ring",
                    isSetRing
                );
            }
            vib_btn?.setOnClickListener {
                val isSelected = !it.isSelected;
                it.isSelected = isSelected;
                isSetVib = isSelected;
                SmartHologramSharedPrefrerence.putSharePrefrerenceBooleanData(
                    this,
                    "set_vib",
                    isSetVib
                );
            }
            back_btn?.setOnClickListener {
                setGoBack();
            }
            btnOkay?.setOnClickListener {
                // Before the company list loads, spinner is null and toString gives "null". That
                // label has no map entry, so strValue is empty and the company dialog appears.
                val spiName = spinner?.getSelectedItem().toString()
                Log.e("spinnerMap ::", "" + spinnerMap[spiName].toString());
                val strValue = spinnerMap[spiName]?.toString() ?: "";
                itemValue["procType"] = this.pageCnt
                itemValue["company_no"] = strValue
                itemValue["member_no"] = this.memberNo
                Log.e("select_company_no :: ", strValue);
                // "-1" is the placeholder entry, so a real company must be chosen before anything
                // is sent.
                if (strValue.isNotEmpty() && strValue != "-1") {
                    // In reader mode nothing can be sent until a lookup has filled the result
                    // text.
                    if (radioScanType == 1 && tvBarcodeScanResult?.text.toString().isEmpty()){
                        if(tvBarcodeScanResult?.text.toString().isEmpty()){
                            CommonDialogDistribution(
                                this,
                                "",
                                getString(R.string.scan_dialog_1),
                                false,
                                false,
                                false,
                                true,
                                SetOnClickNoOpSelection()
                            ).show()
                        }
                    }else {

                        if (radioScanType == 0){
                            // After a batch insert lastScanCode is emptied, so OK asks for a new
                            // scan even while failed codes are still listed.
                            if(lastScanCode.equals("")){
                                CommonDialogDistribution(
                                    this,
                                    "",
                                    getString(R.string.scan_dialog_1),
                                    false,
                                    false,
                                    false,
                                    true,
                                    SetOnClickNoOpSelection()
                                ).show()
                            }else{
                                insertScanListCode()
                            }
                        }else if (radioScanType == 1) {
                            insertCodeReq.procCompanyNo = strValue.toInt()
                            // Maps pageCnt to the request's work type; a value outside 0 to 2
                            // sends an empty type.
                            val detectTypeProc = when (this.pageCnt.toIntOrNull()) {
                                0 -> CommonDistribution().TYPE_INPUT
                                1 -> CommonDistribution().TYPE_OUTPUT
                                2 -> CommonDistribution().TYPE_REJECT
                                else -> ""
                            }
                            insertCodeReq.inOutRejectType = detectTypeProc
                            insertCodeReq.codeType = codeType
                            insertCodeReq.memberNo = memberNo

                            insertScanCode()
                        }
                    }

                }else {
                    CommonDialogDistribution(
                        this,
                        getString(R.string.company_dialog_title), getString(R.string.company_dialog_desc),
                        false,
                        false,
                        false,
                        true,
                        SetOnClickNoOpSelection()
                    ).show()
                }

            }
            tvBarcodeScanResultDelete?.setOnClickListener {
                setDataClear()
            }
        }catch (e: Exception){
            e.printStackTrace ()
        }
    }
    /**
     * Clears the reader-mode result and its request code, rebinds the list adapter to the current
     * scanList, and registers the scan callback again.
     */
    fun setDataClear() {
        try {
            resultCodeText =""
            tvBarcodeScanResult?.text = ""
            tvBarcodeScanResultDelete?.visibility = View.INVISIBLE
            // isDelete hides the delete control (GONE after the INVISIBLE above), and the default
            // count shows 0.
            setOnChangeScanCnt(isDelete = true)
            codeDetailType =""
            codeTypeOneOrMany=""
            insertCodeReq.codeNo = ""

            recyclerviewAdapter = RecyclerviewAdapter(mContext!!, scanList ?: ArrayList())
            scannerListRecyclerview!!.setAdapter(recyclerviewAdapter)
            recyclerviewAdapter!!.notifyDataSetChanged()
            linearLayoutManager = LinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
            scannerListRecyclerview!!.setLayoutManager(linearLayoutManager)
            tv_scanner_info!!.text = getString(R.string.radio_one_info);
            // Registers the scan callback again, with the same filter and mode dispatch as the one
            // set in onCreate.
            barcodeScannerView?.decodeContinuous(object : BarcodeCallback {
                override fun barcodeResult(result: BarcodeResult) {
                    if(tvBarcodeScanResult?.text.toString().contains(result.toString()) || isGetCodeData==true){
                    }else{
                        if(isSetRing)
                            soundManager?.playSound(1)
                        if (isSetVib) {
                            val vibrator = getSystemService(VIBRATOR_SERVICE) as Vibrator
                            vibrator.vibrate(500)
                        }
                        if (radioScanType == 0) {
                            scanResutl(result.toString())
                        }else if (radioScanType == 1) {
                            getScanDistributionData(result.toString())
                        }
                    }
                }
                override fun possibleResultPoints(resultPoints: List<ResultPoint>) {}
            })
        }catch (e: Exception){
            e.printStackTrace ()
        }
    }
    /**
     * Shows count followed by the count label, for example "3" plus the label for count 3.
     * isSelectedBtnOk runs on both paths, so the OK highlight is refreshed even after a failure.
     */
    fun setOnChangeScanCnt(isDelete : Boolean = false, count:Int = 0){
        try {
            countText?.setText(count.toString()+getString(R.string.dist_scan_company_popup_count))
            if(isDelete){
                tvBarcodeScanResultDelete?.visibility = View.GONE;
            }
            isSelectedBtnOk()
        }catch (e: Exception){
            e.printStackTrace ()
            isSelectedBtnOk()
        }
    }
    /**
     * Removes row count from both lists and refreshes both counters; codes [A, B, C] with count 1
     * become [A, C] and "2/50". An index past the end throws at the first removeAt, so neither
     * list changes and only the OK highlight is recomputed.
     */
    fun setOnChangeScanListCnt(isDelete : Boolean = false, count:Int = 0){
        try {
            scanList!!.removeAt(count)
            scanCodeList!!.removeAt(count)
            recyclerviewAdapter!!.notifyDataSetChanged()
            linearLayoutManager = LinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
            scannerListRecyclerview!!.setLayoutManager(linearLayoutManager)
            countText?.setText(scanList!!.size.toString()+getString(R.string.dist_scan_company_popup_count))
            resultTextView!!.setText(""+scanCodeList!!.size.toString()+"/50")
        }catch (e: Exception){
            e.printStackTrace ()
            isSelectedBtnOk()
        }
    }
    /**
     * Shows the list-mode views, wires the reset link to a confirm dialog, and binds a new adapter
     * and layout manager to scanList as it stands at the moment of the call.
     */
    fun setRecyclerview() {
        scannerListRecyclerview!!.visibility = View.VISIBLE;
        onescanLayout!!.visibility = View.VISIBLE;
        onescanLayoutparent!!.visibility = View.VISIBLE;
        leaderScanLayout!!.visibility = View.GONE;
        resetTextView!!.setOnClickListener(){
            CommonDialogDistribution(this,"",getString(R.string.reset_text),false,false,true,true,RecyclerviewClearSelection(this)).show()
        }
        recyclerviewAdapter = RecyclerviewAdapter(mContext!!, scanList ?: ArrayList())
        scannerListRecyclerview!!.setAdapter(recyclerviewAdapter)
        linearLayoutManager = LinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
        scannerListRecyclerview!!.setLayoutManager(linearLayoutManager)
    }
    /**
     * Adds a list-mode scan after duplicate and limit checks. With [A, B]: scanning A shows the
     * duplicate dialog, B is dropped silently as the newest code, and C is added and becomes
     * lastScanCode.
     */
    fun scanResutl(result: String): Unit {
        if(radioScanType == 0) {
            var isCheckScanList = false;
            // lastScanCode is derived from the list tail on each scan, so it follows removals made
            // through setOnChangeScanListCnt.
            if(scanCodeList!!.size > 0){
                var j = 0;
                scanCodeList!!.size.also { j = it }
                for (i in 0 until j) {
                    if (result == scanCodeList!![i]) {
                        isCheckScanList = true
                    }
                }
                lastScanCode = scanCodeList!!.last()
                if(result == lastScanCode){
                    isCheckScanList = false;
                }
            }else{
                lastScanCode = ""
            }
            if (isCheckScanList) {
                try {
                    CommonDialogDistribution(this,"",getString(R.string.scan_toast_msg),false,false,false,true, ScanResultNoOpSelection()).show()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }else {
                if(lastScanCode != result) {
                    // Checked before adding, so the list holds at most 50 codes, matching the
                    // "/50" counters.
                    if(scanCodeList!!.size == 50){
                        try {
                            CommonDialogDistribution(this,"",getString(R.string.dist_scan_normal_error_max_count)  ,false,false,false,true,
                                ScanResultNoOpSelection()).show()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        return
                    }
                    scandto =
                        ScanDataModel("" + result, 0, "");
                    scanList?.add(scandto!!)
                    scanCodeList?.add("" + result);
                    recyclerviewAdapter = RecyclerviewAdapter(mContext!!, scanList ?: ArrayList())
                    scannerListRecyclerview!!.setAdapter(recyclerviewAdapter)
                    recyclerviewAdapter!!.notifyDataSetChanged()
                    recyclerviewAdapter!!.notifyItemInserted(scanCodeList!!.size-1)
                    linearLayoutManager = LinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
                    scannerListRecyclerview!!.setLayoutManager(linearLayoutManager)
                    countText?.setText("" + scanList!!.size.toString() + getString(R.string.dist_scan_company_popup_count))
                    resultTextView!!.setText("" + scanCodeList!!.size.toString() + "/50")

                    lastScanCode = result;
                }
            }
        }
    }
    /**
     * Marks OK as selected only when a real company is chosen and the result text is not empty;
     * the repeated terms reduce to those two. Company "12" with empty text leaves it unselected.
     * The button stays clickable either way, and its handler runs its own checks.
     */
    fun isSelectedBtnOk() {
        try {

            val spiName = spinner?.getSelectedItem().toString()
            val companyNo = spinnerMap[spiName]?.toString() ?: ""

            btnOkay?.let { btn ->
                val isCheckCode = (companyNo.isNotEmpty() && companyNo != "-1" &&
                !(tvBarcodeScanResult != null && tvBarcodeScanResult?.text.toString().isEmpty()) &&
                        (companyNo.isNotEmpty() && companyNo != "-1") &&
                (tvBarcodeScanResult != null && tvBarcodeScanResult?.text.toString().isNotEmpty()))
                    btn.isSelected = isCheckCode
            }
        }catch (e:Exception){
            e.printStackTrace ()
        }
    }
    /**
     * Reapplies the saved language setting and forwards resume to CaptureManager, so the scanner
     * view resumes with the activity.
     */
    override fun onResume() {
        super.onResume()
        val langSettings =
            SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(mContext!!, SmartHologramSharedPrefrerence.SETTING_LANGUAGE)
        val langs = CommonDistribution().setSystemLanguge(langSettings, mContext!!);
        capture?.onResume()
    }
    /**
     * Forwarded so CaptureManager pauses the scanner view along with the activity.
     */
    override fun onPause() {
        super.onPause()
        capture?.onPause()
    }
    /**
     * Forwarded so CaptureManager can release what it holds when the activity ends.
     */
    override fun onDestroy() {
        super.onDestroy()
        capture?.onDestroy()
    }
    /**
     * Lets CaptureManager add its own state to the bundle that initializeFromIntent reads back in
     * onCreate.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        capture?.onSaveInstanceState(outState)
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
     * Posts the collected codes as one batch to the input, output or reject call chosen by
     * pageCnt; any other value sends nothing. The branches differ only in the call, the callback
     * class and the extra "code" argument for output.
     */
    private fun insertScanListCode(){
        if(this.pageCnt == "0"){
            val spiName = spinner!!.getSelectedItem().toString()
            spinnerMap[spiName].toString()
            var scanCodes =  scanCodeList
            var memberNo = this.memberNo
            // company_no was stored as a String by the OK handler just before this call.
            var procCompanyNo = (itemValue["company_no"] as String).toInt()
            codeListReq = DistributionCodeInsertListReq("BARCODE", scanCodes, memberNo, procCompanyNo, langs)
            progressDialog?.show()
            // Starts a progressFlow collection, which runs until a success handler sets
            // isEndInsertCode.
            setProgressBar(startInsertText,endInsertText, nowProgress,maxProgress,false)
            // On success isEndInsertCode stops the progress flow. scanList and scanCodeList are
            // rebuilt from the failed codes only, and the scan callback is
            // replaced.
            DistributionCommonAPIClass().postScanInsertResInputList(codeListReq,
                successHandler = {
                    isEndInsertCode= true
                    nowProgress=100
                    setProgressBar(startInsertText = "${nowProgress}%",endInsertText, nowProgress,maxProgress,true)
                    val scanModel = it;
                    scanList = ArrayList()
                    scanCodeList = ArrayList()

                    val list = scanModel.list
                    val msg = String.format(getString(R.string.dist_scan_normal_result_alert_msg), scanModel.successCount, scanModel.countAll)
                    list?.indices!!.forEach {
                        // Each failed code becomes a row with its error message; codes that
                        // succeeded are left out of the rebuilt list.
                        var code = list[it].failCode
                        var msg = list[it].errMsg
                        scandto = ScanDataModel(code, 1, msg)
                        scanList?.add(scandto!!)
                    }
                    tv_scanner_info!!.text = getString(R.string.radio_one_info2)
                    recyclerviewAdapter = RecyclerviewAdapter(mContext!!, scanList ?: ArrayList())
                    scannerListRecyclerview!!.setAdapter(recyclerviewAdapter)
                    recyclerviewAdapter!!.notifyDataSetChanged()
                    linearLayoutManager = LinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
                    scannerListRecyclerview!!.setLayoutManager(linearLayoutManager)
                    lastScanCode=""
                    tvBarcodeScanResult!!.text = ""
                    resultTextView!!.setText(scanList!!.size.toString()+"/50")
                    countText!!.setText(scanList!!.size.toString()+getString(R.string.dist_scan_company_popup_count))
                    CommonDialogDistribution(this,"",msg,false,false,false,true,SetOnClickNoOpSelection()).show()
                    list?.forEach { scanCodeList?.add("" + it.failCode) }
                    barcodeScannerView?.decodeContinuous(InsertScanListCallback1())
                },
                errorHandler = { code, errorMsg ->
                    CommonDialogDistribution(
                        this,
                        getString(R.string.network_error_1),
                        getString(R.string.network_error_2),
                        false,
                        false,
                        false,
                        true,
                        SetOnClickNoOpSelection()
                    ).show()

                    Log.e(TAG, "insertScanCode: error -> " + code + ",,," + errorMsg + " ");
                    resetProgressBarData();
                })
        }else if(this.pageCnt == "1") {
            // Output batch, built the same way as input but with the extra "code" argument in the
            // request.
            val spiName = spinner!!.getSelectedItem().toString()
            spinnerMap[spiName].toString()
            var scanCodes =  scanCodeList
            var memberNo = this.memberNo
            var procCompanyNo = (itemValue["company_no"] as String).toInt()

            codeListReq = DistributionCodeInsertListReq(
                "BARCODE",
                scanCodes,
                memberNo,
                procCompanyNo,"code",langs
            )
            progressDialog?.show()
            setProgressBar(startInsertText, endInsertText, nowProgress, maxProgress, false)
            // Success and error handling match the input branch; only the callback class
            // registered afterwards differs.
            DistributionCommonAPIClass().postScanInsertResOutputList(codeListReq,
                successHandler = {
                    isEndInsertCode = true
                    nowProgress = 100
                    setProgressBar(
                        startInsertText = "${nowProgress}%",
                        endInsertText,
                        nowProgress,
                        maxProgress,
                        true
                    )
                    val scanModel = it;
                    scanList = ArrayList()
                    scanCodeList = ArrayList()

                    val list = scanModel.list
                    val msg = String.format(
                        getString(R.string.dist_scan_normal_result_alert_msg),
                        scanModel.successCount,
                        scanModel.countAll
                    )
                    list?.indices!!.forEach {
                        // Each failed output code becomes a row with its server error text.
                        var code = list[it].failCode
                        var msg = list[it].errMsg
                        scandto = ScanDataModel(code, 1, msg)
                        scanList?.add(scandto!!)
                    }
                    tv_scanner_info!!.text = getString(R.string.radio_one_info2)
                    recyclerviewAdapter = RecyclerviewAdapter(mContext!!, scanList ?: ArrayList())
                    scannerListRecyclerview!!.setAdapter(recyclerviewAdapter)
                    recyclerviewAdapter!!.notifyDataSetChanged()
                    linearLayoutManager = LinearLayoutManager(
                        mContext, RecyclerView.VERTICAL, false
                    )
                    scannerListRecyclerview!!.setLayoutManager(linearLayoutManager)
                    lastScanCode = ""
                    tvBarcodeScanResult!!.text = ""
                    resultTextView!!.setText(scanList!!.size.toString() + "/50")
                    countText!!.setText(scanList!!.size.toString() + getString(R.string.dist_scan_company_popup_count))
                    CommonDialogDistribution(
                        this,
                        "",
                        msg,
                        false,
                        false,
                        false,
                        true,
                        SetOnClickNoOpSelection()
                    ).show()
                    list?.forEach { scanCodeList?.add("" + it.failCode) }
                    barcodeScannerView?.decodeContinuous(InsertScanListCallback3())
                },
                errorHandler = { code, errorMsg ->
                    CommonDialogDistribution(
                        this,
                        getString(R.string.network_error_1),
                        getString(R.string.network_error_2),
                        false,
                        false,
                        false,
                        true,
                        SetOnClickNoOpSelection()
                    ).show()

                    Log.e(TAG, "insertScanCode: error -> " + code + ",,," + errorMsg + " ");
                    resetProgressBarData();
                })
        }else if(this.pageCnt == "2") {
            // Reject batch, built with the same arguments as the input request.
            val spiName = spinner!!.getSelectedItem().toString()
            spinnerMap[spiName].toString()
            var scanCodes =  scanCodeList
            var memberNo = this.memberNo
            var procCompanyNo = (itemValue["company_no"] as String).toInt()

            codeListReq = DistributionCodeInsertListReq(
                "BARCODE",
                scanCodes,
                memberNo,
                procCompanyNo,langs
            )
            progressDialog?.show()
            setProgressBar(startInsertText, endInsertText, nowProgress, maxProgress, false)
            // Success and error handling match the input branch; only the callback class
            // registered afterwards differs.
            DistributionCommonAPIClass().postScanInsertResRejectList(codeListReq,
                successHandler = {
                    isEndInsertCode = true
                    nowProgress = 100
                    setProgressBar(
                        startInsertText = "${nowProgress}%",
                        endInsertText,
                        nowProgress,
                        maxProgress,
                        true
                    )
                    val scanModel = it;
                    scanList = ArrayList()
                    scanCodeList = ArrayList()

                    val list = scanModel.list
                    val msg = String.format(
                        getString(R.string.dist_scan_normal_result_alert_msg),
                        scanModel.successCount,
                        scanModel.countAll
                    )
                    list?.indices!!.forEach {
                        // Each failed reject code becomes a row with its server error text.
                        var code = list[it].failCode
                        var msg = list[it].errMsg
                        scandto = ScanDataModel(code, 1, msg)
                        scanList?.add(scandto!!)
                    }
                    tv_scanner_info!!.text = getString(R.string.radio_one_info2)
                    recyclerviewAdapter = RecyclerviewAdapter(mContext!!, scanList ?: ArrayList())
                    scannerListRecyclerview!!.setAdapter(recyclerviewAdapter)
                    recyclerviewAdapter!!.notifyDataSetChanged()
                    linearLayoutManager = LinearLayoutManager(
                        mContext, RecyclerView.VERTICAL, false
                    )
                    scannerListRecyclerview!!.setLayoutManager(linearLayoutManager)
                    lastScanCode = ""
                    tvBarcodeScanResult!!.text = ""
                    resultTextView!!.setText(scanList!!.size.toString() + "/50")
                    countText!!.setText(scanList!!.size.toString() + getString(R.string.dist_scan_company_popup_count))
                    CommonDialogDistribution(
                        this,
                        "",
                        msg,
                        false,
                        false,
                        false,
                        true,
                        SetOnClickNoOpSelection()
                    ).show()
                    list?.forEach { scanCodeList?.add("" + it.failCode) }
                    barcodeScannerView?.decodeContinuous(InsertScanListCallback5())
                },
                errorHandler = { code, errorMsg ->
                    CommonDialogDistribution(
                        this,
                        getString(R.string.network_error_1),
                        getString(R.string.network_error_2),
                        false,
                        false,
                        false,
                        true,
                        SetOnClickNoOpSelection()
                    ).show()

                    Log.e(TAG, "insertScanCode: error -> " + code + ",,," + errorMsg + " ");
                    resetProgressBarData();
                })
        }
    }
    /**
     * Posts insertCodeReq for the looked-up code. It reports totals and per-status counts for the
     * request's work type, or shows a clearing dialog when nothing failed.
     */
    private fun insertScanCode() {
        progressDialog?.show();
        setProgressBar(startInsertText,endInsertText, nowProgress,maxProgress,false)

        DistributionCommonAPIClass().postScanInsertRepInout(insertCodeReq,
            successHandler = {
                isEndInsertCode=true
                nowProgress=100
                setProgressBar(startInsertText = "${nowProgress}%",endInsertText, nowProgress,maxProgress,true)
                val list: ArrayList<DistributionCodeInsertFailModel> = it.list
                if (list.count() >0){ //실패한게 있으시면
                    // Joins failures as "code : message" lines with no trailing newline; two
                    // failures X and Y give "X : e1\nY : e2".
                    var sendStr = ""
                    list.forEachIndexed{ idx, item ->
                        sendStr = sendStr + item.failCode + " : " + item.errMsg
                        if(idx != list.lastIndex){
                            sendStr = "$sendStr\n"
                        }
                    };
                    val resultMsg = getString(R.string.insert_scan_code_result1) + it.countAll + "\n" + getString(R.string.insert_scan_code_result2) + it.count  +"\n\n"
                    // Input and output each report four status counts and reject reports two; any
                    // other type adds nothing.
                    val inOutRejectType = insertCodeReq.inOutRejectType
                    var combineMsg = ""
                    if (inOutRejectType == CommonDistribution().TYPE_INPUT) {
                        combineMsg = getString(R.string.insert_scan_code_result3) + it.inCount0 + "\n" +
                                getString(R.string.insert_scan_code_result4) + it.inCount2 + "\n" +
                                getString(R.string.insert_scan_code_result5) + it.inCount3 + "\n" +
                                getString(R.string.insert_scan_code_result6) + it.inCount4 + "\n\n"
                    } else if (inOutRejectType == CommonDistribution().TYPE_OUTPUT) {
                        combineMsg = getString(R.string.insert_scan_code_result3) + it.outCount0 + "\n" +
                                getString(R.string.insert_scan_code_result7) + it.outCount2 + "\n" +
                                getString(R.string.insert_scan_code_result5) + it.outCount3 + "\n" +
                                getString(R.string.insert_scan_code_result8) + it.outCount4 + "\n\n"
                    } else if (inOutRejectType == CommonDistribution().TYPE_REJECT) {
                        combineMsg = getString(R.string.insert_scan_code_result3) + it.rejectCount0 + "\n" +
                                getString(R.string.insert_scan_code_result5) + it.rejectCount3 + "\n\n"
                    }

                    // The report goes under the lookup summary, so the code and its outcome read
                    // together; the type label and totals are styled and a retry dialog follows.
                    tvBarcodeScanResult?.text = "${resultCodeText}\n\n${resultMsg}${combineMsg}${getString(R.string.insert_scan_code_result11)}\n${sendStr}"
                    CommonDistribution().changeArrayTextStyle(tvBarcodeScanResult, this,
                                                                arrayListOf(codeTypeOneOrMany, resultMsg),
                                                                arrayListOf(R.color.blue_2, R.color.blue_2),
                                                                arrayListOf(Typeface.BOLD, Typeface.NORMAL))
                    CommonDialogDistribution(this,"", getString(R.string.insert_scan_retry), false,false, false, true, SetOnClickNoOpSelection()).show()
                }else {
                    // With no failures only the totals are shown, and the dialog's selection
                    // clears the result.
                    val msg = getString(R.string.insert_scan_code_result1) + it.countAll + "\n" + getString(R.string.insert_scan_code_result2)+ it.count
                    val dialogSelection = InsertScanCodeClearSelection(this)

                    CommonDialogDistribution(
                        this,"",msg,false,
                        false,
                        false,
                        true,
                        dialogSelection).show()
                }
            },
            errorHandler = {code,errorMsg ->
                CommonDialogDistribution(this,  getString(R.string.network_error_1),getString(R.string.network_error_2),false,false, false, true,
                    SetOnClickNoOpSelection()
                ).show()

                Log.e(TAG, "insertScanCode: error -> " + code + ",,," + errorMsg + " ");
                resetProgressBarData();
            })
    }
    /**
     * Fetches the companies for this work type and fills the spinner, always placing the
     * placeholder title first, mapped to "-1".
     */
    private fun getCompanyList(data: HashMap<String, Any>?) {
        // Missing map keys send empty values; the query string is passed through EncPostData
        // before it is appended to the request address.
        val encParam = "member_no=" + (data?.get("member_no") ?: "") + "&company_type=" + (data?.get("company_type") ?: "") + "&lang=" +  langs
        Log.d("Dis3",encParam.toString())
        val urlWithEncParam = "https://www.distribution.example/mobile/inout/m_companylist.rdi?" +
                EncPostData.getEncParam(this, encParam);
        DistributionCommonAPIClass().getCompanyListData(urlWithEncParam,{
            var result = it.result.toString()
            Log.e("result", result);
            var name_list = ArrayList<String>()
            name_list.add(resources.getString(R.string.company_dialog_title));
            spinnerMap.put(resources.getString(R.string.company_dialog_title), "-1");

            // Companies are added only when result is "1"; otherwise only the placeholder is
            // offered and OK keeps showing the company dialog. Two companies with the same name
            // share one map entry, the later number winning, while both names appear in the list.
            if (result == "1") {
                for (item in it.companyList) {
                    spinnerMap[item.name] = item.no.toString();
                    name_list.add(item.name);
                }
            }
            Log.e(name_list.toString(), "company_list");
            // spinner is assigned only here, so earlier reads of it see null.
            spinner = this.findViewById(R.id.new_spiCompany);
            spiAdapter =
                ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, name_list)

            spinner?.adapter = spiAdapter
            spinner?.onItemSelectedListener = CompanyListSelectionListener(this)
        });
    }
    /**
     * false starts a new progressFlow collection in lifecycleScope, which ends when the activity
     * is destroyed; true pushes the given values straight to the dialog. The parameters shadow the
     * fields with the same names.
     */
    private fun setProgressBar(startInsertText:String, endInsertText:String, nowProgress: Int, maxProgress: Int,isCheckEnd: Boolean = false) {
        if(!isCheckEnd) {
            lifecycleScope.launch {
                progressFlow.collect(ProgressBarFlowCollector(this@NewBarcodeScannerActivity))
            }
        }else {
            progressDialog?.setStartEndProgress(startInsertText, endInsertText, nowProgress, maxProgress)
        }
    }
    private val cameraPermissions = arrayOf(Manifest.permission.CAMERA)
    /**
     * Registered as a property initializer, so the launcher exists during construction, before the
     * activity starts, as the activity result API requires.
     */
    private val cameraPermissionsRequest =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissionsMap: Map<String, Boolean> ->
            val deniedPermissionList =
                permissionsMap.filter { permission ->
                    !permission.value }.map { p -> p.key }
            if (deniedPermissionList.isNotEmpty()) {
                // A permission whose rationale should be shown goes under DENIED and may be asked
                // for again; the others go under EXPLAINED and can only be granted in system
                // settings.
                val map = deniedPermissionList.groupBy { permission ->
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                        DENIED
                    } else {
                        EXPLAINED
                    }
                }
                val builder : AlertDialog.Builder = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert) }
                else {
                    AlertDialog.Builder(this, 4)
                }
                builder.setMessage(getString(R.string.permission_allow))
                // OK asks again and cancel closes the screen.
                map[DENIED]?.let {
                    builder.setPositiveButton(getString(R.string.ok)) { _, _ ->
                        requestPermissions()
                    }
                        .setNegativeButton(getString(R.string.cancel)) { _, _ -> finish() }
                }
                // OK opens this app's settings page; NEW_TASK is needed because it is started from
                // the application context. Cancel closes the screen.
                map[EXPLAINED]?.let {
                    builder.setPositiveButton(getString(R.string.ok)) { _, _ ->
                        applicationContext.startActivity(
                            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                .setData(Uri.parse("package:${applicationContext.packageName}"))
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        )
                    }
                        .setNegativeButton(getString(R.string.cancel)) { _, _ -> finish() }
                }
                // Not cancelable, so the user must pick one of the two buttons.
                builder.setCancelable(false).create().show()
            }
        }
    /**
     * The back key is routed to setGoBack instead of super.onKeyDown; other keys keep their
     * default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setGoBack()
            return false
        }
        return super.onKeyDown(keyCode, event)
    }
    /**
     * Chooses on or off from switchFlashlightButtonCheck; the torch listener then updates the icon
     * and the flag.
     */
    fun switchFlashlight(view: View?) {
        if (switchFlashlightButtonCheck) {
            barcodeScannerView?.setTorchOn()
        } else {
            barcodeScannerView?.setTorchOff()
        }
    }
    private fun hasFlash(): Boolean {
        return applicationContext.packageManager
            .hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)
    }
    /**
     * Stores dialog_v before ClosePopup is created: "goMenu" with no result text, "dgoMenu"
     * otherwise. A pageCnt outside 0 to 2, or an exception, just finishes the screen.
     */
    private fun setGoBack(){
        try {
            when (this.pageCnt) {
                "0", "1", "2" -> {
                    if (tvBarcodeScanResult?.text.toString().isEmpty()) {
                        SmartHologramSharedPrefrerence.putSharePrefrerenceStringData(
                            baseContext,
                            "dialog_v",
                            "goMenu"
                        )
                    } else {
                        SmartHologramSharedPrefrerence.putSharePrefrerenceStringData(
                            baseContext,
                            "dialog_v",
                            "dgoMenu"
                        )
                    }
                    closePopup = ClosePopup(this)
                    closePopup!!.show()
                }
                else -> {
                    finish()
                }
            }
        }catch (e: Exception){
            e.printStackTrace()
            finish()
        }
    }
    /**
     * The flag becomes false so the next switchFlashlight call turns the torch off.
     */
    override fun onTorchOn() {
        switchFlashlightButton?.setImageResource(R.drawable.ic_flash_on_white_36dp)
        switchFlashlightButtonCheck = false
    }
    override fun onTorchOff() {
        switchFlashlightButton?.setImageResource(R.drawable.ic_flash_off_white_36dp)
        switchFlashlightButtonCheck = true
    }
    /**
     * Shows errMsg in a dialog with a single OK button that only closes it; back cannot dismiss
     * it.
     */
    fun infoAlert(errMsg : String){
        val builder :  AlertDialog.Builder = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert) }
        else {
            AlertDialog.Builder(this, 4)
        }
        builder.setMessage(errMsg)
        builder.setPositiveButton(getString(R.string.ok)) { _, _ ->
        }
        builder.setCancelable(false).create().show()
    }
    /**
     * Puts progress back to 0, hides the horizontal bar, dismisses the dialog and clears
     * isEndInsertCode so the next flow starts from 0. It runs when progressFlow ends, in every
     * insert error handler and on a switch to reader mode.
     */
    private fun resetProgressBarData(){
        nowProgress =0;
        startInsertText = "${nowProgress}%"
        if(progressDialog != null){
            progressDialog?.setProgressHorizontalVisible(false);
            progressDialog?.dismiss();
        }
        isEndInsertCode=false
    }

    /**
     * The scan callback registered again after a batch insert (one per work: input, output,
     * reject); results are handled as by the one set in onCreate.
     */
    open inner class InsertScanListCallback1 : BarcodeCallback {
        override fun barcodeResult(result: BarcodeResult) {
            if(tvBarcodeScanResult?.text.toString().contains(result.toString()) || isGetCodeData==true){
            }else{
                if(isSetRing)
                    soundManager?.playSound(1)
                if (isSetVib) {
                    val vibrator = getSystemService(VIBRATOR_SERVICE) as Vibrator
                    vibrator.vibrate(500)
                }
                // radioScanType is read on each scan, so a mode change after the batch insert
                // still takes effect here.
                if (radioScanType == 0) {
                    scanResutl(result.toString())
                }else if (radioScanType == 1) {
                    getScanDistributionData(result.toString())
                }
            }
        }
        override fun possibleResultPoints(resultPoints: List<ResultPoint>) {}
    }
    inner class InsertScanListCallback3 : InsertScanListCallback1()
    inner class InsertScanListCallback5 : InsertScanListCallback1()
}
