/*
 * Runs a continuous barcode scanner for one of three flows (page 0 inbound, 1 outbound, 2 return)
 * and collects each distinct scanned code into a list. On start it posts the member number and
 * flow type to a company-list endpoint, and the reply fills a company spinner and a level spinner.
 * When the OK button passes its checks and the user confirms, an AsyncTask posts the listed codes
 * one at a time to a processing endpoint, taking them from the end of the list. Successful codes
 * are removed from the list, and failed ones are handed back to the adapter with the server's
 * message. The request parameters travel in the shared itemValue map, which the OK handler fills
 * and the upload task reads and then clears.
 */
package com.pelrazo.distributionaar;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.zxing.ResultPoint;
import com.pelrazo.distributionaar.Util.EncPostData;
import com.pelrazo.distributionaar.Util.HttpConnection;
import com.pelrazo.distributionaar.Util.SmartHologramSharedPrefrerence;
import com.pelrazo.distributionaar.Util.SoundManager;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomScannerActivity extends Activity implements DecoratedBarcodeView.TorchListener {

    /**
     * Forwards the activity's lifecycle and saved state to the barcode view so that the camera
     * opens and closes with the screen.
     */
    private CaptureManager capture;
    private DecoratedBarcodeView barcodeScannerView;
    ImageView img_amin;
    private ImageButton speaker_btn;
    private ImageButton vib_btn;
    private boolean isSetVib=false; //진동설정
    private boolean isSetRing=false; //효과음설정
    private SoundManager soundManager;
    private ImageButton switchFlashlightButton;
    /**
     * True while the torch is off, so the next tap on the flash button turns it on; the torch
     * callbacks flip it.
     */
    private Boolean switchFlashlightButtonCheck;
    private LinearLayout back_btn;
    private ListView listView;
    private ListAdapter listAdapter;
    private Button btnOkay;
    private Spinner spinner;
    private Spinner spinner2;

    String pageCnt;
    String member_no;
    String company_no;
    String customer_cd;
    String data_table_name;
    String data_level;
    String inout_table_name;
    TextView countText,scan_tip;
    /**
     * Counts the codes the server accepted in the current upload batch. The upload task increments
     * it and the result dialog resets it to 0.
     */
    private int exe_count=0;
    Context mContext;
    LinearLayout navigationBar;
    Button btn_del;
    ClosePopup closePopup;
    TextView titleText;
    ArrayAdapter<String> spiAdapter;
    ArrayAdapter<String> spiAdapter2;
    //spinner 위한 변수
    HashMap<String ,Object>spinnerMap = new HashMap<String ,Object>();
    /**
     * Maps each level label shown in the second spinner to its level number (an Integer), and the
     * placeholder label to "-1". The first map does the same for company display names and company
     * numbers, so two companies with the same name keep only the last number.
     */
    HashMap<String ,Object>spinnerMap2 = new HashMap<String ,Object>();
    /**
     * Request parameters for the upload. The OK handler fills them, the upload task adds "code"
     * for each item, and the task clears the map when it finishes.
     */
    HashMap<String ,Object>itemValue = new HashMap<String, Object>(); //프로시저인자값
    HashMap<String ,Object>itemValue2 = new HashMap<String, Object>(); //프로시저인자값
    /**
     * Holds the text of the most recently accepted scan.
     */
    String val="";

    /**
     * Wires up the views, starts decoding at once, reads the flow type and member number from the
     * launching intent, and then requests the company list. The intent must carry "pageCnt",
     * because later code calls equals on it directly.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_scanner);

        mContext=this;

        //카메라 퍼미션
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // The camera permission is requested with request code 1 only when no rationale is
            // due. Otherwise the activity carries on without asking.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1);
            }
        }

        navigationBar=(LinearLayout)findViewById(R.id.navigationBar);
        LinearLayout camera=(LinearLayout)findViewById(R.id.cameraAttribute);
        // Raising both camera attribute panels puts them above the scanner preview, which would
        // otherwise cover them.
        camera.bringToFront();
        LinearLayout camera2=(LinearLayout)findViewById(R.id.cameraAttribute2);
        camera2.bringToFront();

        //상단에 플래쉬 유무값
        switchFlashlightButtonCheck=true;
        // switchFlashlightButtonCheck starts as true, matching a torch that is off at launch.
        switchFlashlightButton=(ImageButton)findViewById(R.id.switch_flashlight);
        back_btn=(LinearLayout)findViewById(R.id.back_btn);
        speaker_btn=(ImageButton)findViewById(R.id.speaker_btn);
        img_amin=(ImageView)findViewById(R.id.img_amin);
        vib_btn=(ImageButton)findViewById(R.id.vib_btn);

        countText=(TextView)findViewById(R.id.countText);

        //사운드 메니져
        soundManager = new SoundManager();
        // The beep is registered under id 1, and the scan callback plays it by that id.
        soundManager.initSounds(getBaseContext());
        soundManager.addSound(1, R.raw.zxing_beep);


        //효과음
        speaker_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap toggles the button's selected state, mirrors it into isSetRing, and
                // stores it under "set_ring". Nothing in this activity reads that stored value
                // back.
                speaker_btn.setSelected(!speaker_btn.isSelected());
                if(speaker_btn.isSelected()){
                    isSetRing=true;
                }else{
                    isSetRing=false;
                }
                SmartHologramSharedPrefrerence smartprf=new SmartHologramSharedPrefrerence();
                smartprf.putSharePrefrerenceBooleanData(CustomScannerActivity.this,"set_ring",isSetRing);

            }
        });

        //진동
        vib_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vib_btn.setSelected(!vib_btn.isSelected());
                if(vib_btn.isSelected()){
                    isSetVib=true;
                }else{
                    isSetVib=false;
                }
                SmartHologramSharedPrefrerence smartprf=new SmartHologramSharedPrefrerence();
                smartprf.putSharePrefrerenceBooleanData(CustomScannerActivity.this,"set_vib",isSetVib);
            }
        });

        //네비게이션 back버튼
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For every flow, "dialog_v" is set to "goMenu" when the list is empty and to
                // "dgoMenu" when codes are still pending, and then a ClosePopup is shown. Any
                // pageCnt other than "0", "1" or "2" does nothing.
                if(pageCnt.equals("0")){ //입고화면
                    if(listView.getCount()==0){
                        SmartHologramSharedPrefrerence.putSharePrefrerenceStringData(mContext,"dialog_v","goMenu");
                    }else{
                        SmartHologramSharedPrefrerence.putSharePrefrerenceStringData(mContext,"dialog_v","dgoMenu");
                    }
                    closePopup =new ClosePopup(mContext);
                    closePopup.show();
                }else if(pageCnt.equals("1")){ // 출고화면
                    if(listView.getCount()==0){
                        SmartHologramSharedPrefrerence.putSharePrefrerenceStringData(mContext,"dialog_v","goMenu");
                    }else{
                        SmartHologramSharedPrefrerence.putSharePrefrerenceStringData(mContext,"dialog_v","dgoMenu");
                    }
                    closePopup =new ClosePopup(mContext);
                    closePopup.show();
                }else if(pageCnt.equals("2")){ //반송
                    if(listView.getCount()==0){
                        SmartHologramSharedPrefrerence.putSharePrefrerenceStringData(mContext,"dialog_v","goMenu");
                    }else{
                        SmartHologramSharedPrefrerence.putSharePrefrerenceStringData(mContext,"dialog_v","dgoMenu");
                    }
                    closePopup =new ClosePopup(mContext);
                    closePopup.show();
                }
            }
        });

        //하드웨어 스위치
        if(!hasFlash()){
            // Devices without a camera flash never see the torch toggle.
            switchFlashlightButton.setVisibility(View.GONE);
        }

        listView = (ListView)findViewById(R.id.listView);
        listAdapter = new ListAdapter();
        listView.setAdapter(listAdapter);
        btn_del=(Button)findViewById(R.id.btn_del);

        barcodeScannerView = (DecoratedBarcodeView) findViewById(R.id.zxing_barcode_scanner);
        barcodeScannerView.setTorchListener(this);
        // isSetRing is still false here, so the view starts with sound effects turned off.
        barcodeScannerView.setSoundEffectsEnabled(isSetRing);

        // initializeFromIntent applies any scan options carried by the launching intent and
        // restores state saved across recreation.
        capture = new CaptureManager(this, barcodeScannerView);
        capture.initializeFromIntent(getIntent(), savedInstanceState);
        // decodeContinuous keeps calling barcodeResult for each decode instead of stopping after
        // the first one.
        barcodeScannerView.decodeContinuous(new BarcodeCallback() {
            @Override
            public void barcodeResult(BarcodeResult result) {
                // A decode whose text already appears in the list is dropped before the beep or
                // vibration. Holding the camera over one code therefore adds it only once, not on
                // every frame.
                for(int i=0;i<listView.getCount();i++){
                    if(listAdapter.getItemValue(i).equals(result.toString())){
                        return;
                    }
                }
                if(isSetRing){
                    soundManager.playSound(1);
                }
                if(isSetVib){
                    Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                    // Vibrates for 500 ms when vibration is turned on.
                    vibrator.vibrate(500);
                }
                // Clearing the error state before refreshing makes the list show plain scan
                // entries again after an earlier upload has flagged errors.
                val=result.toString();
                listAdapter.addItem(val,btn_del);
                listAdapter.ErrorCheck(false);
                listAdapter.notifyDataSetChanged();
                // Scrolls to the newest entry and updates the count label, for example "3개" after
                // the third distinct code.
                listView.setSelection(listAdapter.getCount()-1);
                if(listAdapter.getCount()==0){
                    countText.setText("0"+"개");
                }else{
                    countText.setText(listAdapter.getCount()+"개");
                }
            }

            @Override
            public void possibleResultPoints(List<ResultPoint> resultPoints) {

            }
        });


        //입출고화면인지 반송화면인지
        Intent intent=getIntent();
        // The values are read after the scanner has started, but the handlers that use them only
        // run on later user actions.
        pageCnt=intent.getExtras().getString("pageCnt");
        member_no=intent.getExtras().getString("member_no");

        // The navigation bar background marks the flow: "0" inbound, "1" outbound, and any other
        // value the return artwork.
        if(pageCnt.equals("0")){
            navigationBar.setBackground(ContextCompat.getDrawable(this,R.drawable.inputtxt));
        }else if(pageCnt.equals("1")){
            navigationBar.setBackground(ContextCompat.getDrawable(this,R.drawable.outputtxt));
        }else{
            navigationBar.setBackground(ContextCompat.getDrawable(this,R.drawable.rejecttxt));
        }

        // company_type carries pageCnt unchanged, so the server receives the same 0, 1 or 2 code.
        HashMap<String, Object> paramMap =new HashMap<String, Object>();
        paramMap.put("company_type", pageCnt); //0: 입고, 1: 출고, 2: 반송
        paramMap.put("member_no", member_no);

        // The spinners are created only when this task's reply parses. Until then spinner and
        // spinner2 remain null.
        new CompanyListAsyncTask().execute(paramMap);

        // spinner
        btnOkay = (Button)findViewById(R.id.btnOk);

        btnOkay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Without the company list the spinners were never set up, which the check below
                // takes as no company chosen.
                String spinner_com = spinner == null ? "" : spinner.getSelectedItem().toString();
                String spinner_level = spinner2 == null ? "" : spinner2.getSelectedItem().toString();

                Log.e("spinnerMap ::",""+spinnerMap.get(spinner_com));
                // An unknown company name or a missing spinner gives "", and the placeholder entry
                // gives "-1". Both cases are rejected below.
                String select_company_no=spinnerMap.containsKey(spinner_com) ? spinnerMap.get(spinner_com).toString() : "";
                Log.e("spinnerMap2",""+spinnerMap2.get(spinner_level));
                String select_data_level="";
                // A level label that is not in the map is treated like the "레벨 선택" placeholder and
                // becomes "-1". For example, choosing "2레벨" gives the Integer 2, which becomes
                // "2".
                if(spinnerMap2.get(spinner_level)==null){ //최소 1레벨
                    Log.e("null","null");
                    select_data_level="-1";
                }else{
                    Log.e("아니야","null");
                    select_data_level=spinnerMap2.get(spinner_level).toString();
                }

                // The values are written into itemValue before validation, so a rejected attempt
                // leaves them in the map until the next click overwrites them.
                itemValue.put("procType", pageCnt);
                itemValue.put("company_no", select_company_no);
                itemValue.put("member_no", member_no);
                itemValue.put("data_level_select", select_data_level);

                Log.e("select_company_no :: ",select_company_no);

                // The checks run in order: a company first, then a level, then at least one
                // scanned code, and only then the confirmation dialog.
                if(select_company_no.equals("-1") || select_company_no.equals("")){
                    new AlertDialog.Builder(CustomScannerActivity.this)
                            .setTitle("업체 선택")
                            .setMessage("업체 선택하세요")
                            .setNegativeButton("확인",null)
                            .show();
                }else{ // 업체 선택됬을 경우
                    if(select_data_level.equals("-1")){
                        new AlertDialog.Builder(CustomScannerActivity.this)
                                .setTitle("레벨 선택")
                                .setMessage("레벨 선택하세요")
                                .setNegativeButton("확인",null)
                                .show();
                    }else {
                        if(listAdapter.getCount()==0){
                            new AlertDialog.Builder(CustomScannerActivity.this)
                                    .setTitle("코드등록")
                                    .setMessage("코드를 등록하세요")
                                    .setNegativeButton("확인", null)
                                    .show();
                        }else{
                            // Only the positive button starts the upload, and the task is handed
                            // the same itemValue map filled above.
                            new AlertDialog.Builder(CustomScannerActivity.this)
                                    .setTitle("코드등록")
                                    .setMessage("처리하시겠습니까?")
                                    .setIcon(android.R.drawable.ic_menu_save)
                                    .setPositiveButton("확인", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            //레벨선택 끝
                                            new InsetrtListAsyncTask().execute(itemValue);
                                        }
                                    })
                                    .setNegativeButton("취소", null)
                                    .show();
                        }
                    }
                }
            }
        });

    }

    @Override
    protected  void onResume(){
        super.onResume();
        // The capture manager must track onResume, onPause and onDestroy to restart, suspend and
        // release the camera.
        capture.onResume();
    }

    @Override
    protected  void onPause(){
        super.onPause();
        capture.onPause();
    }

    @Override
    protected  void onDestroy(){
        super.onDestroy();
        capture.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        capture.onSaveInstanceState(outState);
    }


    //아날로그 버튼 처리
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // The hardware back key goes through the same "dialog_v" and ClosePopup steps as the
        // on-screen back button.
        if ((keyCode == KeyEvent.KEYCODE_BACK))
        {
            if(pageCnt.equals("0")){ //입고화면
                if(listView.getCount()==0){
                    SmartHologramSharedPrefrerence.putSharePrefrerenceStringData(mContext,"dialog_v","goMenu");
                }else{
                    SmartHologramSharedPrefrerence.putSharePrefrerenceStringData(mContext,"dialog_v","dgoMenu");
                }
                closePopup =new ClosePopup(mContext);
                closePopup.show();
            }else if(pageCnt.equals("1")){ // 출고화면
                if(listView.getCount()==0){
                    SmartHologramSharedPrefrerence.putSharePrefrerenceStringData(mContext,"dialog_v","goMenu");
                }else{
                    SmartHologramSharedPrefrerence.putSharePrefrerenceStringData(mContext,"dialog_v","dgoMenu");
                }
                closePopup =new ClosePopup(mContext);
                closePopup.show();
            }else if(pageCnt.equals("2")){ //반송
                if(listView.getCount()==0){
                    SmartHologramSharedPrefrerence.putSharePrefrerenceStringData(mContext,"dialog_v","goMenu");
                }else{
                    SmartHologramSharedPrefrerence.putSharePrefrerenceStringData(mContext,"dialog_v","dgoMenu");
                }
                closePopup =new ClosePopup(mContext);
                closePopup.show();
            }
            // The popup decides whether to leave, so the back key is not passed on to super.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onTorchOn() {
        // The icon shows the current torch state, and the check flag is set so that the next tap
        // reverses it.
        switchFlashlightButton.setImageResource(R.drawable.ic_flash_on_white_36dp);
        switchFlashlightButtonCheck=false;
    }

    @Override
    public void onTorchOff() {
        switchFlashlightButton.setImageResource(R.drawable.ic_flash_off_white_36dp);
        switchFlashlightButtonCheck=true;
    }

    public void switchFlashlight(View view) {

        // Chooses on or off from the flag kept by the torch callbacks, not from the icon.
        if(switchFlashlightButtonCheck) {
            barcodeScannerView.setTorchOn();
        } else {
            barcodeScannerView.setTorchOff();
        }
    }

    private boolean hasFlash() {
        // Asks the package manager whether the device reports a camera flash feature.
        return getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
    }



    /*
     * GET업체 리스트 가져오기
     * */
    private class CompanyListAsyncTask extends AsyncTask<HashMap<String, Object>, Void, String> {
        /**
         * Holds the map passed to execute, so the finally block can clear it once the request is
         * done.
         */
        private HashMap<String, Object> paramMap;

        @Override
        protected String doInBackground(HashMap<String, Object> ... params) {
            paramMap =params[0];
            Log.e("PARAMMAP",""+paramMap);
            HttpConnection httpConnection;
            String result="";
            String resStr="";
            String JsonString="";
            try {
                httpConnection = new HttpConnection(mContext);
                // The form body carries member_no and company_type. It is passed through
                // EncPostData.getEncParam before it is posted.
                result= "member_no="+paramMap.get("member_no")+"&company_type="+paramMap.get("company_type");
                resStr = EncPostData.getEncParam(mContext, result);
                JsonString=httpConnection.httpConnectionPostData("https://www.scanner-service.example/mobile/inout/m_companylist.di", resStr);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // If the request fails, JsonString stays "", which makes JSONObject throw in
                // onPostExecute and leaves the spinners unset.
                if(paramMap!=null) paramMap.clear();
            }
            Log.e("JsonString",JsonString);
            return JsonString;
        }

        @Override
        protected void onPostExecute(String JsonString) {
            super.onPostExecute(JsonString);
            Log.e("String S",JsonString+"&&&&");
            try {
                // Requires a "result" field and a numeric "level" field. A missing field or a
                // value that is not a number ends the method at the catch, before the spinners are
                // built.
                JSONObject response = new JSONObject(JsonString);
                String result = response.getString("result");
                Log.e("result",result);

                ArrayList<String> companyArray= new ArrayList<>();
                ArrayList<String> companyArray2= new ArrayList<>();
                companyArray.add("업체 선택");
                companyArray2.add("레벨 선택");
                // Index 0 of each spinner is a placeholder mapped to "-1", which the OK handler
                // reads as nothing chosen.
                spinnerMap.put("업체 선택","-1");
                spinnerMap2.put("레벨 선택","-1");

                // Companies are added only when result is "1". Any other result still builds the
                // spinners, with just the placeholder for companies.
                if(result.equals("1")){ //리스트가 있어
                    JSONArray companyList = response.getJSONArray("companyList");
                    for (int i = 0; i < companyList.length(); i++) {
                        JSONObject companyObject = companyList.getJSONObject(i);
                        String name = companyObject.getString("name");
                        Log.e("name",name);
                        String no = companyObject.getString("no");
                        Log.e("no",no);

                        spinnerMap.put(name,no);
                        companyArray.add(name);
                    }
                }
                String level=response.getString("level");
                int level2=Integer.parseInt(level);
                Log.e("level",""+level);

                // Builds labels 1 to level. For example, level "3" gives "1레벨(단품)", "2레벨" and
                // "3레벨", mapped to 1, 2 and 3. A level of 0 or less adds no entries.
                for(int i=1;i<level2+1;i++) {
                    String vel = i + "레벨";
                    Log.e("vel",vel);
                    if(vel.equals("1레벨")){
                        vel="1레벨(단품)";
                    }
                    spinnerMap2.put(vel, i);
                    companyArray2.add(vel);
                }
                Log.e(companyArray.toString(),"company_list");

                // The spinners are looked up only after a parse succeeds, which is how a failed
                // fetch leaves them null.
                spinner = (Spinner) findViewById(R.id.spiCompany);
                spinner2 = (Spinner) findViewById(R.id.spiCompany2);

                spiAdapter = new ArrayAdapter<String>(CustomScannerActivity.this, android.R.layout.simple_spinner_dropdown_item, companyArray);
                spiAdapter2 = new ArrayAdapter<>(CustomScannerActivity.this, android.R.layout.simple_spinner_dropdown_item, companyArray2);
                spinner.setAdapter(spiAdapter);
                spinner2.setAdapter(spiAdapter2);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /*
     * 디테일 등록
     * */
    private class InsetrtListAsyncTask extends AsyncTask<HashMap<String, Object>, Void, String> {
        private HashMap<String, Object> paramMap;
        /**
         * The dialog is built when the task is constructed, so it exists before onPreExecute shows
         * it.
         */
        ProgressDialog asyncDialog = new ProgressDialog(CustomScannerActivity.this);

        @Override
        protected void onPreExecute() {
            //프로그레스 다이얼로그를 수평 막대의 형태로 보입니다.
            asyncDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            // 프로그레스 다이얼로그에 표시할 메시지를 지정합니다.
            asyncDialog.setMessage("처리중입니다..");
            // 프로그레스 다이얼로그의 막대의 최대치를 지정합니다.
            asyncDialog.setMax(listAdapter.getCount());
            // 프로그레스 다이얼로그를 보여줍니다.
            asyncDialog.show();
            // background 작업.이 시작전에 할일
            super.onPreExecute();
        }

        /**
         * Walks the list from the last index down to 0 and posts one request per code. Each list
         * change is queued to the UI thread, and the method pauses 500 ms between requests. It
         * returns the starting count as a string for the summary dialog.
         */
        @Override
        protected String doInBackground(HashMap<String, Object> ... params) {
            paramMap =params[0];
            HttpConnection httpConnection;
            int i;
            int done=0;
            int sum=0;
            String result="";
            String resStr="";

            try {
                sum=listAdapter.getCount();
                // 마지막 항목부터 하나씩 서버에 전송
                for (i = sum-1; i >= 0; --i) {
                    // Going from the end means each removal, queued to the UI thread, drops an
                    // index above the ones still to be read, so lower positions stay valid.
                    String check = listAdapter.getItemValue(i);
                    // itemValue is the same map as paramMap here, so the "code" written here is
                    // the one that paramMap.get("code") places in the request.
                    itemValue.put("code",check);

                    httpConnection = new HttpConnection(mContext);
                    result= "procType="+paramMap.get("procType")+"&company_no="+paramMap.get("company_no")+"&user_company_no="+paramMap.get("user_company_no")+"&member_no="+paramMap.get("member_no")+"&code="+paramMap.get("code")+"&data_table_name="+paramMap.get("data_table_name")+"&inout_table_name="+paramMap.get("inout_table_name")+"&customer_cd="+paramMap.get("customer_cd")+"&data_level_select="+paramMap.get("data_level_select");
                    resStr = EncPostData.getEncParam(mContext, result);
                    String JsonString = httpConnection.httpConnectionPostData("https://www.scanner-service.example/mobile/inout/proc.di", resStr);
                    JSONObject response = new JSONObject(JsonString);
                    response.getString("result");
                    // A "result" that is not a number throws and ends the whole loop at the catch,
                    // so the remaining codes stay in the list and are not sent.
                    int af_result = Integer.parseInt(response.getString("result"));
                    // The list is changed on the UI thread, which draws it.
                    final int position = i;
                    // Accepted codes are counted and removed. Rejected ones are removed at their
                    // position and passed, with the server's "ErrMsg", to addErrorItem and
                    // getErrorArray.
                    if (af_result == 1) {
                        exe_count++;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                listAdapter.removeItem(position);
                            }
                        });
                    } else {
                        final String ErrMsg = response.getString("ErrMsg");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                listAdapter.removeItem(position);
                                listAdapter.addErrorItem(check, ErrMsg, btn_del);
                                listAdapter.getErrorArray(check);
                            }
                        });
                    }
                    // 프로그레스바가 '막대'일 경우는 아래처럼 작업의 진척 정도를 전달해줄 수 있습니다.
                    done++;
                    asyncDialog.setProgress(done);
                    // After each request the progress advances by one, so a batch of 4 codes moves
                    // the bar through 1, 2, 3 and 4 of a maximum of 4.
                    Thread.sleep(500);
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (paramMap != null) paramMap.clear();
            }
            // The returned total is the count at the start, even if the loop stopped early.
            return String.valueOf(sum);
        }

        /**
         * Reads the first value as an integer and sets it as the dialog's progress.
         */
        protected void onProgressUpdate(String... values) {
            //asyncDialog 진행율표시
            Log.d("ANDRO_ASYNC", values[0]);
            asyncDialog.setProgress(Integer.parseInt(values[0]));
        }

        //doInBackground 끝나면 실행
        @Override
        protected void onPostExecute(String sum) {
            super.onPostExecute(sum);
            try {
                //에러처리
                listAdapter.ErrorCheck(true);
                listAdapter.notifyDataSetChanged();

                new AlertDialog.Builder(CustomScannerActivity.this)
                        .setTitle("입출고처리")
                        .setMessage("총 "+sum+"건 중 "+exe_count+"건이 처리되었습니다.")
                        .setNegativeButton("확인", null)
                        .show();
                asyncDialog.dismiss();
                // The success count is reset after the summary, for example "총 5건 중 3건", so the
                // next batch counts from zero.
                exe_count=0;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
