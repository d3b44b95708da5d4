/*
 * Shows one saved scan-history entry: the scan image, a timestamp in Seoul time, and fields parsed
 * from the raw scanned content passed in the launching Intent. onCreate reads the extras,
 * setLayout binds the views and listeners, and setData then picks one setData* renderer from the
 * content's format. That format is a legacy "option=field&&field" string when g_codetype is -1,
 * and a string tagged with markers such as Rtel or NVcard otherwise. The bottom buttons call
 * eventStart, which repeats the same dispatch to open mail, the dialer, SMS, a map, the contacts
 * editor or the report flow. For multi-language business cards (NVcard), setDataVCard2 re-reads a
 * JSON payload on each language button press and stores that language's values in fields that
 * saveAddress later sends to the contacts app.
 */
package com.milenex.smarthologram.history;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.milenex.smarthologram.R;
import com.milenex.smarthologram.chatting.webChattingActivity;
import com.milenex.smarthologram.main.MainActivity;
import com.milenex.smarthologram.network.GpsUpdate;
import com.milenex.smarthologram.network.HttpConnection;
import com.milenex.smarthologram.popup.MytagPopup;
import com.milenex.smarthologram.popup.WritingPopup;
import com.milenex.smarthologram.result.CknbWebChromeClient;
import com.milenex.smarthologram.result.CknbWebViewClient;
import com.milenex.smarthologram.result.qnaWebView;
import com.milenex.locationmanager.GpsManager;
import com.milenex.smarthologram.utills.ConvertData;
import com.pelrazo.distributionaar.Util.EncPostData;
import com.milenex.smarthologram.utills.PrintLog;
import com.milenex.smarthologram.utills.ReturnSystemData;
import com.milenex.smarthologram.utills.SmartHologramSharedPrefrerence;
import com.milenex.smarthologram.utills.StaticData;
import com.milenex.smarthologram.views.FontTextView;
import com.milenex.smarthologram.webviews.AdvertisePageActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class HistoryDetailActivity extends FragmentActivity {
    /**
     * Card values for the language last applied by setDataVCard2. For NVcard entries saveAddress
     * reads these fields, so they follow whichever language is on screen. They stay null until
     * setDataVCard2 reads them without an exception.
     */
    String name = null;
    String part = null;
    String pos = null;
    String duty = null;
    String add = null;
    String mail = null;
    String tel = null;
    String fax = null;
    String mobile = null;
    String company = null;
    /**
     * Optional messenger IDs. They are null when the JSON has no kakaoid or lineid key, and in
     * that case rows 11 and 12 are not made visible.
     */
    String kakaoTalkId = null;
    String lineId = null;


    /**
     * Both refer to this activity. mContext is what the title listener, the GPS helpers and the
     * preference reads receive.
     */
    FragmentActivity activity;
    Context mContext;
    /**
     * Filled from gpsinfo only when ImageDownload builds the report request, not from g_gpsdata.
     */
    String gps_lat, gps_long;

    View title;
    public ProgressBar detailProgress;
    public ProgressBar new_detailProgress;
    private WebView historyWebview;
    private LinearLayout eventButton;
    RelativeLayout new_titlebar;
    RelativeLayout titlebar;
    RelativeLayout new_title_logo;
    RelativeLayout new_title_chat;
    RelativeLayout new_title_back;
    RelativeLayout new_title_write;
    RelativeLayout title_back;
    RelativeLayout title_logo;
    RelativeLayout title_home;


    /**
     * Shared handler for every title-bar button in both the old and the new layout; the view id
     * picks the action. The login flag is read once per click, and only the exact string "1"
     * counts as logged in. Any other value, including null, sends chat and write taps to
     * AdvertisePageActivity with the login and re_login extras instead.
     */
    public View.OnClickListener titleClick = v -> {
        Intent intent;
        String loging = SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(mContext, "loging_flag");
        switch (v.getId()) {
            case R.id.main_back:
            case R.id.new_main_back: {
                onBackPressed();
                break;
            }
            case R.id.new_main_chat: {
                if ("1".equals(loging)) {
                    intent = new Intent(mContext, webChattingActivity.class);
                    startActivity(intent);
                } else {
                    intent = new Intent(mContext, AdvertisePageActivity.class);
                    intent.putExtra("login", true);
                    intent.putExtra("re_login", true);
                    startActivity(intent);
                }
                break;
            }
            case R.id.new_main_write: {
                if ("1".equals(loging)) {
                    WritingPopup writingPopup = new WritingPopup(mContext);
                    writingPopup.show();
                } else {
                    intent = new Intent(mContext, AdvertisePageActivity.class);
                    intent.putExtra("login", true);
                    intent.putExtra("re_login", true);
                    startActivity(intent);
                }
                break;
            }
            // The new-layout logo only reloads the page in this screen's web view and does not
            // leave the screen.
            case R.id.new_main_logo:
                historyWebview.reload();
                break;
            case R.id.main_logo:
            case R.id.main_home: {
                // MytagPopup.context is a static reference. Its popup is removed before
                // MainActivity is brought up, so it does not remain over the main screen.
                if (MytagPopup.context != null) {
                    MytagPopup.context.popup_delete();
                }
                intent = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(intent);
                ((MainActivity) MainActivity.mContext).main_move();
                break;
            }
        }
    };

    public WebView menuWebview;
    private RelativeLayout m_en_btn_con = null;
    private RelativeLayout m_ko_btn_con = null;
    private RelativeLayout m_jp_btn_con = null;
    private RelativeLayout m_zh_btn_con = null;
    private ImageView m_en_btn = null;
    private ImageView m_ko_btn = null;
    private ImageView m_jp_btn = null;
    private ImageView m_zh_btn = null;
    private RelativeLayout m_bottom_btn_area_layout = null;
    private RelativeLayout m_event_botton_txt_con = null;
    private RelativeLayout m_bottomContainer02 = null;
    /**
     * Holds the legacy option key (the text before the first '=') when g_codetype is -1, and the
     * whole raw contents otherwise. eventStart and saveAddress branch on it, and setDataVCard2
     * resets it to g_contents.
     */
    private String checkwmoption = null;
    /**
     * Legacy fields: the text between the first and second '=' of g_contents, split on "&&". It is
     * set only when g_codetype is -1, so the marker-format paths must not index it.
     */
    private String[] data;
    /**
     * g_image is the decoded bitmap used for display. g_imagetobyte keeps the same raw bytes for
     * the contact photo and for the report upload.
     */
    private Bitmap g_image = null;
    private byte[] g_imagetobyte = null;
    private String g_uniqtime = null;
    private String g_contents = null;
    /**
     * -1 is the default when the extra is missing, and it selects the legacy option=fields format
     * in every branch of this class.
     */
    private int g_codetype;
    /**
     * An empty value sends the report button straight to the fixed report page. Any other value
     * goes through the connectivity check in ImageDownload first.
     */
    private String g_gpsdata = null;
    private ImageView m_imageView = null;
    private TextView m_TypeTextView = null;
    private TextView m_TimeTextView = null;
    private TextView m_bottomTextView = null;

    /**
     * Rows 01 to 12 live in m_ScrollView and are filled only by setDataVCard2 for multi-language
     * cards. Rows 11 and 12 have an icon title and carry the messenger IDs.
     */
    private LinearLayout m_resultContainer01 = null;
    private TextView m_resultTitleTextView01 = null;
    private TextView m_resultContents01 = null;
    private RelativeLayout m_contents_text_button_con_01 = null;
    private TextView m_contents_text_button_01 = null;

    private LinearLayout m_resultContainer02 = null;
    private TextView m_resultTitleTextView02 = null;
    private TextView m_resultContents02 = null;
    private RelativeLayout m_contents_text_button_con_02 = null;
    private TextView m_contents_text_button_02 = null;

    private LinearLayout m_resultContainer03 = null;
    private TextView m_resultTitleTextView03 = null;
    private TextView m_resultContents03 = null;
    private RelativeLayout m_contents_text_button_con_03 = null;
    private TextView m_contents_text_button_03 = null;

    private LinearLayout m_resultContainer04 = null;
    private TextView m_resultTitleTextView04 = null;
    private TextView m_resultContents04 = null;
    private RelativeLayout m_contents_text_button_con_04 = null;
    private TextView m_contents_text_button_04 = null;

    private LinearLayout m_resultContainer05 = null;
    private TextView m_resultTitleTextView05 = null;
    private TextView m_resultContents05 = null;
    private RelativeLayout m_contents_text_button_con_05 = null;
    private TextView m_contents_text_button_05 = null;

    private LinearLayout m_resultContainer06 = null;
    private TextView m_resultTitleTextView06 = null;
    private TextView m_resultContents06 = null;
    private RelativeLayout m_contents_text_button_con_06 = null;
    private TextView m_contents_text_button_06 = null;

    private LinearLayout m_resultContainer07 = null;
    private TextView m_resultTitleTextView07 = null;
    private TextView m_resultContents07 = null;
    private RelativeLayout m_contents_text_button_con_07 = null;
    private TextView m_contents_text_button_07 = null;

    private LinearLayout m_resultContainer08 = null;
    private TextView m_resultTitleTextView08 = null;
    private TextView m_resultContents08 = null;
    private RelativeLayout m_contents_text_button_con_08 = null;
    private TextView m_contents_text_button_08 = null;

    private LinearLayout m_resultContainer09 = null;
    private TextView m_resultTitleTextView09 = null;
    private TextView m_resultContents09 = null;
    private RelativeLayout m_contents_text_button_con_09 = null;
    private TextView m_contents_text_button_09 = null;

    private LinearLayout m_resultContainer10 = null;
    private TextView m_resultTitleTextView10 = null;
    private TextView m_resultContents10 = null;
    private RelativeLayout m_contents_text_button_con_10 = null;
    private TextView m_contents_text_button_10 = null;

    private LinearLayout m_resultContainer11 = null;
    private ImageView m_resultTitleImageView11 = null;
    private TextView m_resultContents11 = null;

    private LinearLayout m_resultContainer12 = null;
    private ImageView m_resultTitleImageView12 = null;
    private TextView m_resultContents12 = null;

    /**
     * Only one of these two is visible at a time: m_ScrollView for multi-language cards, and
     * m_VcardScrollView for every other renderer.
     */
    private ScrollView m_ScrollView = null;
    private ScrollView m_VcardScrollView = null;

    /**
     * Generic rows V01 to V09. Each renderer makes visible only the rows it fills and writes both
     * label and value into the single title text.
     */
    private LinearLayout m_resultContainerV01 = null;
    private TextView m_resultTitleTextViewV01 = null;

    private LinearLayout m_resultContainerV02 = null;
    private TextView m_resultTitleTextViewV02 = null;

    private LinearLayout m_resultContainerV03 = null;
    private TextView m_resultTitleTextViewV03 = null;

    private LinearLayout m_resultContainerV04 = null;
    private TextView m_resultTitleTextViewV04 = null;

    private LinearLayout m_resultContainerV05 = null;
    private TextView m_resultTitleTextViewV05 = null;

    private LinearLayout m_resultContainerV06 = null;
    private TextView m_resultTitleTextViewV06 = null;

    private LinearLayout m_resultContainerV07 = null;
    private TextView m_resultTitleTextViewV07 = null;

    private LinearLayout m_resultContainerV08 = null;
    private TextView m_resultTitleTextViewV08 = null;

    private LinearLayout m_resultContainerV09 = null;
    private TextView m_resultTitleTextViewV09 = null;

    private FontTextView m_bottomButton_txt2 = null;

    /**
     * The last dialog created. cancelListener dismisses it, and a failed show() resets it to null.
     */
    private AlertDialog m_dialog = null;
    GpsUpdate gpsUpdate;
    GpsManager gpsinfo;
    /**
     * Language key (en, ko, cn or jp) chosen for the first display of a multi-language card.
     */
    private String checkHistoryLang;
    /**
     * Per-language availability flags from the NVcard JSON. A value of 0 hides that language's
     * button, and so does a missing or non-integer key. The cn flag controls the zh button.
     */
    private int ko, en, cn, jp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order here matters. The extras and GPS helpers are set before setLayout because
        // setLayout ends in setData, which reads every g_* field.
        setContentView(R.layout.history_detail_activity1);
        // FLAG_SECURE keeps this window's content out of screenshots and off non-secure displays.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        activity = this;
        mContext = this;

        PrintLog.PrintVerbose("Activity : HistoryDetailActivity");

        Intent intent = getIntent();
        // All four flags start at 0 and are only set from the card JSON in setDataVCard.
        en = 0;
        ko = 0;
        cn = 0;
        jp = 0;
        // The same extra is read twice: once decoded into a Bitmap for the image view, and once
        // kept as raw bytes.
        g_image = ConvertData.convertByteArrayToBitmap(intent.getByteArrayExtra("g_image"));
        g_imagetobyte = intent.getByteArrayExtra("g_image");
        g_uniqtime = intent.getStringExtra("g_uniqtime");
        g_contents = intent.getStringExtra("g_contents");
        // A missing extra yields -1 and therefore the legacy format path.
        g_codetype = intent.getIntExtra("g_codetype", -1);
        g_gpsdata = intent.getStringExtra("g_gpsdata");

        gpsinfo = new GpsManager(mContext);
        gpsUpdate = new GpsUpdate();

        setLayout();
    }

    @Override
    protected void onDestroy() {
        // Drops the bitmap and image view references before the framework destroys the activity,
        // so this instance no longer holds them.
        g_image = null;
        m_imageView = null;
        super.onDestroy();
    }


    /**
     * Back first walks the web view's own history. Only the image-QR landing page loads into that
     * view. The screen closes only when there is no history left.
     */
    @Override
    public void onBackPressed() {
        if (this.historyWebview.canGoBack()) {
            this.historyWebview.goBack();
        } else {
            moveBack();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) { //뒤로버튼 가로채기
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (this.historyWebview.canGoBack()) {
                this.historyWebview.goBack();
            } else {
                moveBack();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Single exit point for both back paths. It only finishes, which returns to whichever screen
     * started this one.
     */
    private void moveBack() {
        finish();
    }


    /**
     * Binds views in dependency order: title bar, language buttons, content rows, bottom buttons,
     * and finally setData. setData must come last because every renderer writes to the views bound
     * here.
     */
    private void setLayout() {
        title = findViewById(R.id.titlebar);
        new_titlebar = title.findViewById(R.id.new_titlebar);
        titlebar = title.findViewById(R.id.old_titlebar);
        new_title_logo = title.findViewById(R.id.new_main_logo);
        new_title_chat = title.findViewById(R.id.new_main_chat);
        new_title_back = title.findViewById(R.id.new_main_back);
        new_title_write = title.findViewById(R.id.new_main_write);
        title_back = title.findViewById(R.id.main_back);
        title_logo = title.findViewById(R.id.main_logo);
        title_home = title.findViewById(R.id.main_home);

        new_title_logo.setOnClickListener(titleClick);
        new_title_chat.setOnClickListener(titleClick);
        new_title_back.setOnClickListener(titleClick);
        new_title_write.setOnClickListener(titleClick);
        title_back.setOnClickListener(titleClick);
        title_logo.setOnClickListener(titleClick);
        title_home.setOnClickListener(titleClick);

        // StaticData.isNewVer picks which of the two title bars is visible. Both already have
        // titleClick attached, so either one works.
        if (StaticData.isNewVer) {
            new_titlebar.setVisibility(View.VISIBLE);
            titlebar.setVisibility(View.GONE);
        } else {
            new_titlebar.setVisibility(View.GONE);
            titlebar.setVisibility(View.VISIBLE);
        }

        detailProgress = (ProgressBar) findViewById(R.id.progress_detail);
        new_detailProgress = (ProgressBar) findViewById(R.id.new_progress_detail);
        historyWebview = (WebView) findViewById(R.id.webview_history);
        eventButton = (LinearLayout) findViewById(R.id.button_event);
        m_en_btn_con = (RelativeLayout) findViewById(R.id.en_btn_con);
        m_ko_btn_con = (RelativeLayout) findViewById(R.id.ko_btn_con);
        m_jp_btn_con = (RelativeLayout) findViewById(R.id.jp_btn_con);
        m_zh_btn_con = (RelativeLayout) findViewById(R.id.zh_btn_con);
        m_en_btn = (ImageView) findViewById(R.id.en_btn);

        // Each language button highlights itself with the plain drawable, dims the other three
        // with the *_click drawables, relabels rows 01 to 10 and reloads the card values in that
        // language. m_ko_btn, m_jp_btn and m_zh_btn are assigned further down, so this listener
        // can only run after setLayout has bound all four.
        m_en_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_en_btn.setBackgroundResource(R.drawable.english);
                m_ko_btn.setBackgroundResource(R.drawable.korean_click);
                m_jp_btn.setBackgroundResource(R.drawable.japanese_click);
                m_zh_btn.setBackgroundResource(R.drawable.chinese_click);
                m_resultTitleTextView01.setText("Name");
                m_resultTitleTextView02.setText("E-mail");
                m_resultTitleTextView03.setText("Mobile");
                m_resultTitleTextView04.setText("Tel.");
                m_resultTitleTextView05.setText("Fax");
                m_resultTitleTextView06.setText("Company");
                m_resultTitleTextView07.setText("Division");
                m_resultTitleTextView08.setText("Duty");
                m_resultTitleTextView09.setText("Position");
                m_resultTitleTextView10.setText("Address");
                // If the card's en flag is 0, setDataVCard2 reads the en-prefixed keys with the
                // short suffixes instead of the long ones.
                setDataVCard2("en");
            }
        });
        m_ko_btn = (ImageView) findViewById(R.id.ko_btn);
        m_ko_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_en_btn.setBackgroundResource(R.drawable.english_click);
                m_ko_btn.setBackgroundResource(R.drawable.korean);
                m_jp_btn.setBackgroundResource(R.drawable.japanese_click);
                m_zh_btn.setBackgroundResource(R.drawable.chinese_click);
                m_resultTitleTextView01.setText("이름");
                m_resultTitleTextView02.setText("메일");
                m_resultTitleTextView03.setText("모바일");
                m_resultTitleTextView04.setText("전화");
                m_resultTitleTextView05.setText("팩스");
                m_resultTitleTextView06.setText("회사");
                m_resultTitleTextView07.setText("부서");
                m_resultTitleTextView08.setText("직책");
                m_resultTitleTextView09.setText("직급");
                m_resultTitleTextView10.setText("주소");
                setDataVCard2("ko");
            }
        });
        m_jp_btn = (ImageView) findViewById(R.id.jp_btn);
        m_jp_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_en_btn.setBackgroundResource(R.drawable.english_click);
                m_ko_btn.setBackgroundResource(R.drawable.korean_click);
                m_jp_btn.setBackgroundResource(R.drawable.japanese);
                m_zh_btn.setBackgroundResource(R.drawable.chinese_click);
                m_resultTitleTextView01.setText("氏名");
                m_resultTitleTextView02.setText("メールアドレス");
                m_resultTitleTextView03.setText("携帯電話");
                m_resultTitleTextView04.setText("電話");
                m_resultTitleTextView05.setText("ファックス");
                m_resultTitleTextView06.setText("会社");
                m_resultTitleTextView07.setText("部署");
                m_resultTitleTextView08.setText("チーム");
                m_resultTitleTextView09.setText("職位");
                m_resultTitleTextView10.setText("アドレス");
                setDataVCard2("jp");
            }
        });
        m_zh_btn = (ImageView) findViewById(R.id.zh_btn);
        m_zh_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_en_btn.setBackgroundResource(R.drawable.english_click);
                m_ko_btn.setBackgroundResource(R.drawable.korean_click);
                m_jp_btn.setBackgroundResource(R.drawable.japanese_click);
                m_zh_btn.setBackgroundResource(R.drawable.chinese);
                m_resultTitleTextView01.setText("姓名");
                m_resultTitleTextView02.setText("邮箱");
                m_resultTitleTextView03.setText("手机");
                m_resultTitleTextView04.setText("电话");
                m_resultTitleTextView05.setText("传真");
                m_resultTitleTextView06.setText("公司");
                m_resultTitleTextView07.setText("部门");
                m_resultTitleTextView08.setText("职务");
                m_resultTitleTextView09.setText("職級");
                m_resultTitleTextView10.setText("地址");
                // Passes "cn", not "zh", because the card JSON keys for Chinese use the cn prefix.
                setDataVCard2("cn");
            }
        });

        m_bottom_image = (ImageView) findViewById(R.id.history_img);

        // The four language buttons appear only for multi-language cards. setDataVCard may then
        // hide any of them whose flag is 0.
        if (g_contents.contains("NVcard")) {
            m_en_btn_con.setVisibility(View.VISIBLE);
            m_ko_btn_con.setVisibility(View.VISIBLE);
            m_jp_btn_con.setVisibility(View.VISIBLE);
            m_zh_btn_con.setVisibility(View.VISIBLE);
        }

        m_imageView = (ImageView) findViewById(R.id.photo_img);
        m_TypeTextView = (TextView) findViewById(R.id.type_text);
        m_TimeTextView = (TextView) findViewById(R.id.time_text);
        m_bottomTextView = (TextView) findViewById(R.id.event_button_txt3);

        m_resultContainer01 = (LinearLayout) findViewById(R.id.contents_text_container_01);
        m_resultTitleTextView01 = (TextView) findViewById(R.id.contents_text_title_01);
        m_resultContents01 = (TextView) findViewById(R.id.contents_text_contents_01);


        m_resultContainer02 = (LinearLayout) findViewById(R.id.contents_text_container_02);
        m_resultTitleTextView02 = (TextView) findViewById(R.id.contents_text_title_02);
        m_resultContents02 = (TextView) findViewById(R.id.contents_text_contents_02);

        m_resultContainer03 = (LinearLayout) findViewById(R.id.contents_text_container_03);
        m_resultTitleTextView03 = (TextView) findViewById(R.id.contents_text_title_03);
        m_resultContents03 = (TextView) findViewById(R.id.contents_text_contents_03);

        m_resultContainer04 = (LinearLayout) findViewById(R.id.contents_text_container_04);
        m_resultTitleTextView04 = (TextView) findViewById(R.id.contents_text_title_04);
        m_resultContents04 = (TextView) findViewById(R.id.contents_text_contents_04);

        m_resultContainer05 = (LinearLayout) findViewById(R.id.contents_text_container_05);
        m_resultTitleTextView05 = (TextView) findViewById(R.id.contents_text_title_05);
        m_resultContents05 = (TextView) findViewById(R.id.contents_text_contents_05);

        m_resultContainer06 = (LinearLayout) findViewById(R.id.contents_text_container_06);
        m_resultTitleTextView06 = (TextView) findViewById(R.id.contents_text_title_06);
        m_resultContents06 = (TextView) findViewById(R.id.contents_text_contents_06);

        m_resultContainer07 = (LinearLayout) findViewById(R.id.contents_text_container_07);
        m_resultTitleTextView07 = (TextView) findViewById(R.id.contents_text_title_07);
        m_resultContents07 = (TextView) findViewById(R.id.contents_text_contents_07);

        m_resultContainer08 = (LinearLayout) findViewById(R.id.contents_text_container_08);
        m_resultTitleTextView08 = (TextView) findViewById(R.id.contents_text_title_08);
        m_resultContents08 = (TextView) findViewById(R.id.contents_text_contents_08);

        m_resultContainer09 = (LinearLayout) findViewById(R.id.contents_text_container_09);
        m_resultTitleTextView09 = (TextView) findViewById(R.id.contents_text_title_09);
        m_resultContents09 = (TextView) findViewById(R.id.contents_text_contents_09);

        m_resultContainer10 = (LinearLayout) findViewById(R.id.contents_text_container_10);
        m_resultTitleTextView10 = (TextView) findViewById(R.id.contents_text_title_10);
        m_resultContents10 = (TextView) findViewById(R.id.contents_text_contents_10);

        m_resultContainer11 = (LinearLayout) findViewById(R.id.contents_text_container_11);
        m_resultTitleImageView11 = (ImageView) findViewById(R.id.contents_image_title_11);
        m_resultContents11 = (TextView) findViewById(R.id.contents_text_contents_11);

        m_resultContainer12 = (LinearLayout) findViewById(R.id.contents_text_container_12);
        m_resultTitleImageView12 = (ImageView) findViewById(R.id.contents_image_title_12);
        m_resultContents12 = (TextView) findViewById(R.id.contents_text_contents_12);


        m_ScrollView = (ScrollView) findViewById(R.id.scrollView);
        m_VcardScrollView = (ScrollView) findViewById(R.id.scrollView2);


        m_resultContainerV01 = (LinearLayout) findViewById(R.id.contents2_text_container_01);
        m_resultTitleTextViewV01 = (TextView) findViewById(R.id.contents2_text_title_01);

        m_resultContainerV02 = (LinearLayout) findViewById(R.id.contents2_text_container_02);
        m_resultTitleTextViewV02 = (TextView) findViewById(R.id.contents2_text_title_02);

        m_resultContainerV03 = (LinearLayout) findViewById(R.id.contents2_text_container_03);
        m_resultTitleTextViewV03 = (TextView) findViewById(R.id.contents2_text_title_03);

        m_resultContainerV04 = (LinearLayout) findViewById(R.id.contents2_text_container_04);
        m_resultTitleTextViewV04 = (TextView) findViewById(R.id.contents2_text_title_04);

        m_resultContainerV05 = (LinearLayout) findViewById(R.id.contents2_text_container_05);
        m_resultTitleTextViewV05 = (TextView) findViewById(R.id.contents2_text_title_05);

        m_resultContainerV06 = (LinearLayout) findViewById(R.id.contents2_text_container_06);
        m_resultTitleTextViewV06 = (TextView) findViewById(R.id.contents2_text_title_06);

        m_resultContainerV07 = (LinearLayout) findViewById(R.id.contents2_text_container_07);
        m_resultTitleTextViewV07 = (TextView) findViewById(R.id.contents2_text_title_07);

        m_resultContainerV08 = (LinearLayout) findViewById(R.id.contents2_text_container_08);
        m_resultTitleTextViewV08 = (TextView) findViewById(R.id.contents2_text_title_08);

        m_resultContainerV09 = (LinearLayout) findViewById(R.id.contents2_text_container_09);
        m_resultTitleTextViewV09 = (TextView) findViewById(R.id.contents2_text_title_09);


        // All three bottom areas route to eventStart, which picks the action from the content
        // format.
        m_bottom_btn_area_layout = findViewById(R.id.bottom_btn_area_layout);
        m_bottom_btn_area_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eventStart();
            }
        });
        // Must come after setOnClickListener, which makes the view clickable again. With the two
        // lines swapped, this area would react to taps.
        m_bottom_btn_area_layout.setClickable(false);

        eventButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eventStart();
            }
        });

        m_bottomButton_txt2 = (FontTextView) findViewById(R.id.event_button_txt2);
        m_bottomContainer02 = (RelativeLayout) findViewById(R.id.bottom_btn_area2);
        m_bottomContainer02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eventStart();
            }
        });
        // Runs only after every row, scroll view and bottom control above is bound.
        setData();
    }


    /**
     * Bound in setLayout before setData. The card, email, GPS, tel and SMS renderers set an icon
     * on it; the image-QR, URL and message renderers leave it unchanged.
     */
    private ImageView m_bottom_image;

    private void setData() {
        // Formats the timestamp and then dispatches to exactly one renderer. g_uniqtime is tried
        // first as epoch milliseconds. If that fails (non-digits or null), it is parsed with the
        // dash-separated yyyy.MM.dd-HH:mm:ss pattern instead. Either way it is shown in Seoul time
        // with the dot-and-space pattern.
        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
        TimeZone timeZone = TimeZone.getTimeZone("Asia/Seoul");
        format.setTimeZone(timeZone);

        String stringDate = "";
        try {
            stringDate = format.format(new Date(Long.parseLong(g_uniqtime)));
        } catch (Exception e) {
            String imsidatetime = g_uniqtime;

            SimpleDateFormat format1 = new SimpleDateFormat("yyyy.MM.dd-HH:mm:ss");
            Date strtodate = null;
            try {
                strtodate = format1.parse(imsidatetime);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            // If the fallback parse also fails, strtodate stays null and getTime() throws.
            // g_uniqtime therefore has to match one of the two forms.
            Long mils = strtodate.getTime();
            stringDate = format.format(new Date(mils));
        }

        m_imageView.setImageBitmap(g_image);
        m_TimeTextView.setText(stringDate);
        String[] splitStrings;
        // Legacy example: "tel=0212345678" gives checkwmoption "tel" and data {"0212345678"}. A
        // value that itself holds '=' is cut at that character, because only splitStrings[1] is
        // used.
        splitStrings = g_contents.split("=");
        checkwmoption = splitStrings[0];
        if (g_codetype == -1) {
            data = splitStrings[1].split("&&");
            if (checkwmoption.equals("iqr")) {
                // For iqr, a data[1] that contains "http" is a URL code and goes to setDataUrl.
                // Otherwise data[1] is a serial and goes to setDataImageQR. A legacy option
                // matching none of these keys leaves only the image and time filled.
                if (data[1].contains("http")) {
                    setDataUrl();
                } else {
                    setDataImageQR();
                }
            } else if (checkwmoption.equals("vcard")) {
                setDataVCard();
            } else if (checkwmoption.equals("email")) {
                setDataEmail();
            } else if (checkwmoption.equals("gps")) {
                setDataGps();
            } else if (checkwmoption.equals("tel")) {
                setDataTel();
            } else if (checkwmoption.equals("sms")) {
                setDataSms();
            } else if (checkwmoption.equals("message")) {
                setDataMessage();
            }

        } else {
            // Marker format: the whole string is searched, and the first marker matched in this
            // order wins. For example, a string holding both "Rurl" and "Rcard" renders as a URL.
            // An unmatched string leaves only the image and time filled.
            checkwmoption = g_contents;

            if (checkwmoption.contains("Rurl")) {
                // An Rurl payload that contains "srno=" is a serial-number tag rather than a web
                // link.
                if (checkwmoption.contains("srno=")) {
                    setDataImageQR();
                } else {
                    setDataUrl();
                }
            } else if (checkwmoption.contains("Rcard")) {
                setDataVCard();
            } else if (checkwmoption.contains("Remail")) {
                setDataEmail();
            } else if (checkwmoption.contains("Rgps")) {
                setDataGps();
            } else if (checkwmoption.contains("Rtel")) {
                setDataTel();
            } else if (checkwmoption.contains("Rsms")) {
                setDataSms();
            } else if (checkwmoption.contains("Rmsg")) {
                setDataMessage();
            } else if (checkwmoption.contains("NVcard")) {
                setDataVCard();
            }

        }
    }


    /**
     * Renders a scanned tag result. In the marker format it only shows the serial taken between
     * "srno=" and ";code"; for example, "Rurl:...srno=AB12;code:1" gives "AB12". In the legacy
     * format it loads the landing page into the web view. It fills the status label, serial, scan
     * address and scan count from data[0] to data[3], and uses data[5] and data[6] in the request.
     */
    private void setDataImageQR() {
        m_ScrollView.setVisibility(View.GONE);
        m_VcardScrollView.setVisibility(View.VISIBLE);
        if (g_codetype != -1) {
            String url;
            String[] splitdata;
            splitdata = checkwmoption.split("srno=");
            url = splitdata[1].split(";code")[0];
            m_TypeTextView.setText("HiddenTag");
            m_resultContainerV01.setVisibility(View.VISIBLE);
            m_resultTitleTextViewV01.setText(getString(R.string.txt_serial) + " " + url);
        } else {
            historyWebview.setVisibility(View.VISIBLE);
            historyWebview.setWebChromeClient(new CknbWebChromeClient(HistoryDetailActivity.this));
            historyWebview.setWebViewClient(new CknbWebViewClient(HistoryDetailActivity.this));

            WebSettings webSettings = historyWebview.getSettings();
            // JavaScript and DOM storage are turned on for the landing page. Mixed content is
            // refused on API 21 and above, where that setting exists. Caching is switched off and
            // the cache cleared, so each open fetches the page anew.
            webSettings.setJavaScriptEnabled(true);
            webSettings.setUseWideViewPort(true);
            webSettings.setBuiltInZoomControls(true);
            webSettings.setSupportZoom(true);
            webSettings.setDisplayZoomControls(false);
            webSettings.setDomStorageEnabled(true);

            if (Build.VERSION.SDK_INT >= 21)
                webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);

            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            historyWebview.clearCache(true);
            String str = "HiddenTag";
            String imageResult01 = null;
            // isBiz entries: status 0 shows the valid label in green, and 1 or 2 show the invalid
            // label in red along with the event button. Any other status sets the label to null,
            // which shows nothing. Other entries also set a bottom message, and an unmatched
            // status keeps the default "HiddenTag" label.
            if (g_contents.contains("isBiz")) {

                if (data[0].equals("0")) {
                    str = getString(R.string.vaild);
                    m_TypeTextView.setTextColor(Color.parseColor("#00a500"));
                } else if (data[0].equals("1") == true) {
                    str = getString(R.string.invaild);
                    eventButton.setVisibility(View.VISIBLE);
                    m_TypeTextView.setTextColor(Color.RED);
                } else if (data[0].equals("2") == true) {
                    str = getString(R.string.invaild);
                    eventButton.setVisibility(View.VISIBLE);
                    m_TypeTextView.setTextColor(Color.RED);
                } else {
                    str = null;
                }
            } else {
                if (data[0].equals("0")) {
                    str = getString(R.string.txt_genuine);
                    imageResult01 = getString(R.string.txt_genuine_message);
                    m_TypeTextView.setTextColor(Color.parseColor("#00a500"));
                } else if (data[0].equals("1") == true) {
                    str = getString(R.string.warning);
                    imageResult01 = getString(R.string.txt_imitation_message);
                    eventButton.setVisibility(View.VISIBLE);
                    m_TypeTextView.setTextColor(Color.RED);
                } else if (data[0].equals("2") == true) {
                    str = getString(R.string.txt_imitation);
                    imageResult01 = getString(R.string.txt_imitation_message);
                    eventButton.setVisibility(View.VISIBLE);
                    m_TypeTextView.setTextColor(Color.RED);
                }
            }


            // Request body: tag index, category, the device id from ReturnSystemData and the
            // system language, passed through EncPostData.getEncParam. If that call throws, the
            // plain query string is posted unchanged.
            String imei = ReturnSystemData.getInstance(HistoryDetailActivity.this).getUniq();

            String temp = "index=" + data[5] + "&iqrcategory=" + data[6] + "&uniq=" + imei + "&lang=" + ReturnSystemData.getInstance(HistoryDetailActivity.this).getSystemLanguage();
            Log.d("params 확인", "" + temp);
            try {
                temp = EncPostData.getEncParam(HistoryDetailActivity.this, temp);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // isBiz entries post to the business server and others to the app server. Both send
            // the body bytes in the platform default charset.
            if (g_contents.contains("isBiz")) {
                historyWebview.postUrl("https://www.bizserver.example:8416/history_landing.asp", temp.getBytes());
            } else {
                historyWebview.postUrl("https://www.appserver.example/history_landing.asp", temp.getBytes());
            }

            m_TypeTextView.setText(str);

            m_TimeTextView.setTextColor(Color.parseColor("#404040"));
            m_bottomButton_txt2.setText(imageResult01);
            m_bottomButton_txt2.setTextColor(Color.parseColor("#404040"));
            m_resultContainerV01.setVisibility(View.VISIBLE);
            m_resultTitleTextViewV01.setText(getString(R.string.txt_serial) + " " + data[1]);
            m_resultTitleTextViewV01.setTextColor(Color.parseColor("#404040"));
            m_resultContainerV02.setVisibility(View.VISIBLE);
            m_resultTitleTextViewV02.setText(getString(R.string.txt_scan_address) + " " + data[2]);
            m_resultTitleTextViewV02.setTextColor(Color.parseColor("#404040"));

            String result = "";

            // Counts above 10 show a fixed maximum text. For example, "12" gives
            // txt_max_scan_count, while "4" gives "4" followed by txt_scan_count. A non-numeric
            // data[3] makes parseInt throw NumberFormatException, which is not caught in this
            // method.
            if (Integer.parseInt(data[3]) > 10) {
                result = getString(R.string.txt_max_scan_count);
            } else {
                result = data[3] + getString(R.string.txt_scan_count);
            }

            // The same text also goes into m_resultContents03, a row of m_ScrollView, which this
            // renderer keeps hidden.
            m_resultContents03.setText(result);

            m_resultContainerV03.setVisibility(View.VISIBLE);
            m_resultTitleTextViewV03.setText(getString(R.string.txt_accumulate_scan_count) + " " + result);
            m_resultTitleTextViewV03.setTextColor(Color.parseColor("#404040"));
        }
    }

    /**
     * Handles three card formats. NVcard JSON reads the language flags and then calls
     * setDataVCard2. The marker format has nine ';'-separated tagged segments. The legacy format
     * uses && fields. Every path ends by showing the contact icon in the bottom image.
     */
    private void setDataVCard() {
        m_TypeTextView.setText(getString(R.string.title_vcard));
        m_bottomContainer02.setVisibility(View.VISIBLE);
        if (g_codetype != -1) {
            if (checkwmoption.contains("NVcard")) {
                try {
                    // The text after "NVcard" must be one complete JSON object. A parse failure is
                    // caught at the end, leaving buttons and rows as set up to that point.
                    String[] str = checkwmoption.split("NVcard");
                    JSONObject json = new JSONObject(str[1]);
                    checkHistoryLang = "en";

                    // A flag of 0, or a missing or non-integer key, hides that language's button
                    // and records 0. The fallback further down then skips that language.
                    try {
                        en = json.getInt("en");
                        if (en == 0) {
                            m_en_btn_con.setVisibility(View.GONE);
                            m_ko_btn_con.setGravity(RelativeLayout.ALIGN_PARENT_RIGHT);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        en = 0;
                        m_en_btn_con.setVisibility(View.GONE);
                        m_ko_btn_con.setGravity(RelativeLayout.ALIGN_PARENT_RIGHT);
                    }

                    try {
                        ko = json.getInt("ko");
                        if (ko == 0) {
                            m_ko_btn_con.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ko = 0;
                        m_ko_btn_con.setVisibility(View.GONE);
                    }

                    try {
                        cn = json.getInt("cn");
                        if (cn == 0) {
                            m_zh_btn_con.setVisibility(View.GONE);
                            m_en_btn_con.setGravity(RelativeLayout.ALIGN_PARENT_RIGHT);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        cn = 0;
                        m_zh_btn_con.setVisibility(View.GONE);
                        m_en_btn_con.setGravity(RelativeLayout.ALIGN_PARENT_RIGHT);
                    }

                    try {
                        jp = json.getInt("jp");
                        if (jp == 0) {
                            m_jp_btn_con.setVisibility(View.GONE);
                            m_zh_btn_con.setGravity(RelativeLayout.ALIGN_PARENT_RIGHT);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        jp = 0;
                        m_jp_btn_con.setVisibility(View.GONE);
                        m_zh_btn_con.setGravity(RelativeLayout.ALIGN_PARENT_RIGHT);
                    }


                    // The saved app language decides which language is shown first. If reading it
                    // throws, English is used.
                    try {
                        checkHistoryLang = SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(HistoryDetailActivity.this, "save_lang");
                    } catch (Exception e) {
                        e.printStackTrace();
                        checkHistoryLang = "en";
                    }

                    // Values containing zh or tw map to the card's cn key. Values containing cn,
                    // jp or ko are kept exactly as read, so the flag lookup below succeeds only if
                    // the value equals a JSON key. Every other value becomes en.
                    if (checkHistoryLang.contains("zh") || checkHistoryLang.contains("tw")) {
                        checkHistoryLang = "cn";
                    } else if (checkHistoryLang.contains("cn")) {
                    } else if (checkHistoryLang.contains("jp")) {
                    } else if (checkHistoryLang.contains("ko")) {
                    } else {
                        checkHistoryLang = "en";
                    }

                    // checkLang stays 0 when the key is missing, when it is not an integer, or
                    // when the flag is 0. All three cases take the fallback below.
                    int checkLang = 0;
                    try {
                        checkLang = json.getInt(checkHistoryLang);
                    } catch (Exception e) {
                    }


                    // Fallback order is en, ko, cn, then jp. For example, a card with en 0 and ko
                    // 1 opens in Korean. jp is chosen without checking its flag once the other
                    // three are all 0.
                    if (checkLang == 0) {
                        if (en != 0) {
                            m_en_btn.setBackgroundResource(R.drawable.english);

                            checkHistoryLang = "en";
                        } else {
                            if (ko != 0) {
                                m_ko_btn.setBackgroundResource(R.drawable.korean);
                                checkHistoryLang = "ko";

                            } else {
                                if (cn != 0) {
                                    m_zh_btn.setBackgroundResource(R.drawable.chinese);
                                    checkHistoryLang = "cn";
                                } else {
                                    m_zh_btn.setBackgroundResource(R.drawable.japanese);
                                    checkHistoryLang = "jp";
                                }
                            }
                        }
                    }


                    // Applies the highlight and row labels for the chosen language. Any value
                    // other than ko, cn or jp gets the English set.
                    if (checkHistoryLang == "ko" || checkHistoryLang.equals("ko")) {
                        m_en_btn.setBackgroundResource(R.drawable.english_click);
                        m_ko_btn.setBackgroundResource(R.drawable.korean);
                        m_jp_btn.setBackgroundResource(R.drawable.japanese_click);
                        m_zh_btn.setBackgroundResource(R.drawable.chinese_click);
                        m_resultTitleTextView01.setText("이름");
                        m_resultTitleTextView02.setText("메일");
                        m_resultTitleTextView03.setText("모바일");
                        m_resultTitleTextView04.setText("전화");
                        m_resultTitleTextView05.setText("팩스");
                        m_resultTitleTextView06.setText("회사");
                        m_resultTitleTextView07.setText("부서");
                        m_resultTitleTextView08.setText("직책");
                        m_resultTitleTextView09.setText("직급");
                        m_resultTitleTextView10.setText("주소");
                    } else if (checkHistoryLang == "cn" || checkHistoryLang.equals("cn")) {
                        m_en_btn.setBackgroundResource(R.drawable.english_click);
                        m_ko_btn.setBackgroundResource(R.drawable.korean_click);
                        m_jp_btn.setBackgroundResource(R.drawable.japanese_click);
                        m_zh_btn.setBackgroundResource(R.drawable.chinese);
                        m_resultTitleTextView01.setText("姓名");
                        m_resultTitleTextView02.setText("邮箱");
                        m_resultTitleTextView03.setText("手机");
                        m_resultTitleTextView04.setText("电话");
                        m_resultTitleTextView05.setText("传真");
                        m_resultTitleTextView06.setText("公司");
                        m_resultTitleTextView07.setText("部门");
                        m_resultTitleTextView08.setText("职务");
                        m_resultTitleTextView09.setText("職級");
                        m_resultTitleTextView10.setText("地址");
                    } else if (checkHistoryLang == "jp" || checkHistoryLang.equals("jp")) {
                        m_en_btn.setBackgroundResource(R.drawable.english_click);
                        m_ko_btn.setBackgroundResource(R.drawable.korean_click);
                        m_jp_btn.setBackgroundResource(R.drawable.japanese);
                        m_zh_btn.setBackgroundResource(R.drawable.chinese_click);
                        m_resultTitleTextView01.setText("氏名");
                        m_resultTitleTextView02.setText("E-mail");
                        m_resultTitleTextView03.setText("ケータイ");
                        m_resultTitleTextView04.setText("電話");
                        m_resultTitleTextView05.setText("ファックス");
                        m_resultTitleTextView06.setText("会社");
                        m_resultTitleTextView07.setText("部署");
                        m_resultTitleTextView08.setText("職位");
                        m_resultTitleTextView09.setText("職級");
                        m_resultTitleTextView10.setText("アドレス");
                    } else {
                        m_en_btn.setBackgroundResource(R.drawable.english);
                        m_ko_btn.setBackgroundResource(R.drawable.korean_click);
                        m_jp_btn.setBackgroundResource(R.drawable.japanese_click);
                        m_zh_btn.setBackgroundResource(R.drawable.chinese_click);
                        m_resultTitleTextView01.setText("Name");
                        m_resultTitleTextView02.setText("E-mail");
                        m_resultTitleTextView03.setText("Mobile");
                        m_resultTitleTextView04.setText("Tel.");
                        m_resultTitleTextView05.setText("Fax");
                        m_resultTitleTextView06.setText("Company");
                        m_resultTitleTextView07.setText("Division");
                        m_resultTitleTextView08.setText("Duty");
                        m_resultTitleTextView09.setText("Position");
                        m_resultTitleTextView10.setText("Address");

                    }

                    // Loads the values and fills the rows in the language just chosen, so labels
                    // and values match on first display.
                    setDataVCard2(checkHistoryLang);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            else {
                // Marker card: segments are taken by position, and segment i must contain its tag
                // in the order N, O, T, F, H, M, A, U, NOTE. The text after the first occurrence
                // of the tag is kept; for example, segment 2 "T:021234" gives "021234". A missing
                // tag, or fewer than nine segments, makes the [1] or splitStrings[i] access throw.
                String[] splitStrings = checkwmoption.split(";");
                String[] codevalid = {"N:", "O:", "T:", "F:", "H:", "M:", "A:", "U:", "NOTE:"};
                String[] splitStrings2 = new String[codevalid.length];
                for (int i = 0; i < splitStrings2.length; i++) {
                    String dum = splitStrings2[i];
                    dum = splitStrings[i].split(codevalid[i], -1)[1];
                    splitStrings2[i] = dum;
                }

                // splitStrings2 indices: 0 name, 1 company, 2 tel, 3 fax, 4 mobile, 5 mail, 6
                // address, 7 url, 8 note. The rows below show these in a different order.
                m_ScrollView.setVisibility(View.GONE);
                m_VcardScrollView.setVisibility(View.VISIBLE);
                // 이름
                m_resultContainerV01.setVisibility(View.VISIBLE);
                m_resultTitleTextViewV01.setText(getString(R.string.history_name) + splitStrings2[0]);

                // 메일
                m_resultContainerV02.setVisibility(View.VISIBLE);
                m_resultTitleTextViewV02.setText(getString(R.string.history_mail) + splitStrings2[5]);

                // 회사명
                m_resultContainerV03.setVisibility(View.VISIBLE);
                m_resultTitleTextViewV03.setText(getString(R.string.history_company) + splitStrings2[1]);

                // 전화번호
                m_resultContainerV04.setVisibility(View.VISIBLE);
                m_resultTitleTextViewV04.setText(getString(R.string.history_tel) + splitStrings2[2]);

                //Fax 번호
                m_resultContainerV05.setVisibility(View.VISIBLE);
                m_resultTitleTextViewV05.setText(getString(R.string.history_fax) + splitStrings2[3]);

                // 휴대폰
                m_resultContainerV06.setVisibility(View.VISIBLE);
                m_resultTitleTextViewV06.setText(getString(R.string.history_phone) + splitStrings2[4]);

                // 주소
                m_resultContainerV07.setVisibility(View.VISIBLE);
                m_resultTitleTextViewV07.setText(getString(R.string.history_address) + splitStrings2[6]);

                // Url
                m_resultContainerV08.setVisibility(View.VISIBLE);
                m_resultTitleTextViewV08.setText(getString(R.string.history_url) + splitStrings2[7]);


                // 메모
                m_resultContainerV09.setVisibility(View.VISIBLE);
                m_resultTitleTextViewV09.setText(getString(R.string.history_note) + splitStrings2[8]);
                m_bottomTextView.setVisibility(View.VISIBLE);
                m_bottomTextView.setText(getString(R.string.txt_his_address));
            }
        } else {

            // Legacy card indices: data[0] company, [1] fax, [2] tel, [3] url, [4] mail, [5]
            // address, [6] name, [7] note, [8] mobile. saveAddress relies on the same mapping.
            m_ScrollView.setVisibility(View.GONE);
            m_VcardScrollView.setVisibility(View.VISIBLE);
            // 이름
            m_resultContainerV01.setVisibility(View.VISIBLE);
            m_resultTitleTextViewV01.setText(getString(R.string.history_name) + data[6]);

            // 메일
            m_resultContainerV02.setVisibility(View.VISIBLE);
            m_resultTitleTextViewV02.setText(getString(R.string.history_mail) + data[4]);

            // 회사명
            m_resultContainerV03.setVisibility(View.VISIBLE);
            m_resultTitleTextViewV03.setText(getString(R.string.history_company) + data[0]);
            // 전화번호
            m_resultContainerV04.setVisibility(View.VISIBLE);
            m_resultTitleTextViewV04.setText(getString(R.string.history_tel) + data[2]);

            // 팩스번호
            m_resultContainerV05.setVisibility(View.VISIBLE);
            m_resultTitleTextViewV05.setText(getString(R.string.history_fax) + data[1]);

            // 휴대폰
            m_resultContainerV06.setVisibility(View.VISIBLE);
            m_resultTitleTextViewV06.setText(getString(R.string.history_phone) + data[8]);

            // 주소
            m_resultContainerV07.setVisibility(View.VISIBLE);
            m_resultTitleTextViewV07.setText(getString(R.string.history_address) + data[5]);
            // url
            m_resultContainerV08.setVisibility(View.VISIBLE);
            m_resultTitleTextViewV08.setText(getString(R.string.history_url) + data[3]);
            // 메모
            m_resultContainerV09.setVisibility(View.VISIBLE);
            m_resultTitleTextViewV09.setText(getString(R.string.history_note) + data[7]);

            m_bottomTextView.setVisibility(View.VISIBLE);
            m_bottomTextView.setText(getString(R.string.txt_his_address));
        }
        // The contact icon marks the bottom action as save-to-contacts for every card format.
        m_bottom_image.setImageResource(R.drawable.result_01);
    }

    private void setDataEmail() {
        // Marker example: "Remail:M:abc;code:1" is cut before ";code:", then after "Remail:", then
        // after "M:", which gives "abc". eventStart extracts the address the same way, so the two
        // must change together. The legacy format uses data[0].
        m_TypeTextView.setText(getString(R.string.title_email));

        m_bottomContainer02.setVisibility(View.VISIBLE);
        m_ScrollView.setVisibility(View.GONE);
        m_VcardScrollView.setVisibility(View.VISIBLE);
        if (g_codetype != -1) {
            String str;
            str = checkwmoption.split(";code:")[0].split("Remail:")[1].split("M:")[1];
            m_resultContainerV01.setVisibility(View.VISIBLE);
            m_resultTitleTextViewV01.setText(getString(R.string.history_mail) + " " + str);
        } else {
            m_resultContainerV01.setVisibility(View.VISIBLE);
            m_resultTitleTextViewV01.setText(getString(R.string.history_mail) + " " + data[0]);
        }
        m_bottomTextView.setVisibility(View.VISIBLE);
        m_bottomTextView.setText(getString(R.string.txt_his_mail));

        m_bottom_image.setImageResource(R.drawable.result_04);
    }

    private void setDataGps() {
        // The marker format holds latitude and longitude, comma-separated, after "Rgps:" and
        // before "code:". The legacy format uses data[0] and data[1]. The label shows the pair
        // separated by a space, while eventStart joins them with a comma for the map query.
        m_TypeTextView.setText(getString(R.string.title_gps));
        m_bottomContainer02.setVisibility(View.VISIBLE);
        m_ScrollView.setVisibility(View.GONE);
        m_VcardScrollView.setVisibility(View.VISIBLE);
        if (g_codetype != -1) {
            String lat, posistion;
            String[] splitdata;
            splitdata = checkwmoption.split("code:")[0].split("Rgps:")[1].split(",");
            lat = splitdata[0];
            posistion = splitdata[1];
            posistion = lat + " " + posistion;

            m_resultContainerV01.setVisibility(View.VISIBLE);
            m_resultTitleTextViewV01.setText(getString(R.string.title_gps) + " : " + posistion);
        } else {
            m_resultContainerV01.setVisibility(View.VISIBLE);
            m_resultTitleTextViewV01.setText(getString(R.string.title_gps) + " : " + data[0] + " " + data[1]);
        }
        m_bottomTextView.setVisibility(View.VISIBLE);
        m_bottomTextView.setText(getString(R.string.txt_his_map));

        m_bottom_image.setImageResource(R.drawable.result_02);
    }

    private void setDataTel() {
        // The marker format keeps the text after the first "T:" up to ";code:", and the legacy
        // format uses data[0]. eventStart dials the number taken the same way.
        m_TypeTextView.setText(getString(R.string.title_tel));

        m_bottomContainer02.setVisibility(View.VISIBLE);
        m_ScrollView.setVisibility(View.GONE);
        m_VcardScrollView.setVisibility(View.VISIBLE);
        if (g_codetype != -1) {
            String str;
            str = checkwmoption.split(";code:")[0].split("T:")[1];
            m_resultContainerV01.setVisibility(View.VISIBLE);
            m_resultTitleTextViewV01.setText(getString(R.string.history_tel) + " " + str);
        } else {
            m_resultContainerV01.setVisibility(View.VISIBLE);
            m_resultTitleTextViewV01.setText(getString(R.string.history_tel) + " " + data[0]);
        }
        m_bottomTextView.setVisibility(View.VISIBLE);
        m_bottomTextView.setText(getString(R.string.txt_his_call));

        m_bottom_image.setImageResource(R.drawable.result_06);
    }

    private void setDataUrl() {

        m_ScrollView.setVisibility(View.GONE);
        m_VcardScrollView.setVisibility(View.VISIBLE);
        String type = "URL";
        if (g_codetype != -1) {
            m_TypeTextView.setText(type);
        } else {
            String imageResult01 = null;
            if (data[0].equals("0")) {
                imageResult01 = getString(R.string.txt_genuine_message);
            } else if (data[0].equals("1") == true) {
                eventButton.setVisibility(View.VISIBLE);
                imageResult01 = getString(R.string.txt_imitation_message);
            } else if (data[0].equals("2") == true) {
                eventButton.setVisibility(View.VISIBLE);
                imageResult01 = getString(R.string.txt_imitation_message);
            } else if (data[0].equals("3") == true) {
                type = "HiddenTag";
            }
            m_TypeTextView.setText(type);

            m_bottomButton_txt2.setText(imageResult01);
            m_resultContainerV01.setVisibility(View.VISIBLE);
            m_resultTitleTextViewV01.setText(getString(R.string.txt_scan_address) + " " + data[2]);
            m_resultContainerV02.setVisibility(View.VISIBLE);
            String result = null;
            // Same count rule as in setDataImageQR: values above 10 show the fixed maximum text,
            // and a non-numeric value throws.
            if (Integer.parseInt(data[3]) > 10) {
                result = getString(R.string.txt_max_scan_count);
            } else {
                result = data[3] + getString(R.string.txt_scan_count);
            }
            m_resultTitleTextViewV02.setText(getString(R.string.txt_accumulate_scan_count) + " " + result);

        }
    }


    private void setDataSms() {
        // Marker example: "Rsms:0101234;hi;code:1" becomes "Rsms:0101234;hi;", then "0101234;hi;".
        // Splitting that on ';' gives the number and the body, because split drops the trailing
        // empty part. A body that contains ';' is cut at that point.
        m_TypeTextView.setText(getString(R.string.title_sms));

        m_bottomContainer02.setVisibility(View.VISIBLE);
        m_ScrollView.setVisibility(View.GONE);
        m_VcardScrollView.setVisibility(View.VISIBLE);
        if (g_codetype != -1) {
            String hangul, str2;
            String[] splitdata;
            splitdata = checkwmoption.split("code:")[0].split("Rsms:")[1].split(";");
            hangul = splitdata[0];
            str2 = splitdata[1];

            m_resultContainerV01.setVisibility(View.VISIBLE);
            m_resultTitleTextViewV01.setText(getString(R.string.title_sms) + " : " + hangul);
            m_resultContainerV02.setVisibility(View.VISIBLE);
            m_resultTitleTextViewV02.setText(getString(R.string.title_message) + " : " + str2);
        } else {
            m_resultContainerV01.setVisibility(View.VISIBLE);
            m_resultTitleTextViewV01.setText(getString(R.string.title_sms) + " : " + data[0]);
            m_resultContainerV02.setVisibility(View.VISIBLE);
            m_resultTitleTextViewV02.setText(getString(R.string.title_message) + " : " + data[1]);
        }
        m_bottomTextView.setVisibility(View.VISIBLE);
        m_bottomTextView.setText(getString(R.string.txt_his_msg));

        m_bottom_image.setImageResource(R.drawable.result_03);
    }

    private void setDataMessage() {
        // A plain message shows only its text. This renderer does not reveal the bottom container,
        // and eventStart has no message branch, so this type has no bottom action.
        m_TypeTextView.setText(getString(R.string.title_message));

        m_ScrollView.setVisibility(View.GONE);
        m_VcardScrollView.setVisibility(View.VISIBLE);
        if (g_codetype != -1) {
            String str, splitdata;
            splitdata = checkwmoption.split("code:")[0].split("Rmsg:")[1];
            str = splitdata;
            m_resultContainerV01.setVisibility(View.VISIBLE);
            m_resultTitleTextViewV01.setText(getString(R.string.title_message) + " : " + str);
        } else {
            m_resultContainerV01.setVisibility(View.VISIBLE);
            m_resultTitleTextViewV01.setText(getString(R.string.title_message) + " : " + data[0]);
        }
    }

    /**
     * 화면 하단 버튼 클릭 시 동작
     */
    private void eventStart() {
        // Mirrors the dispatch in setData, so each action reads its fields the same way the
        // matching renderer displayed them.
        if (g_codetype == -1) {
            if (checkwmoption.equals("vcard")) {
                showSaveCardDialog();
            } else if (checkwmoption.equals("email")) {
                try {
                    Uri uri = Uri.parse("mailto:" + data[0]);
                    Intent it = new Intent(Intent.ACTION_SENDTO, uri);
                    startActivity(it);
                } catch (android.content.ActivityNotFoundException ex) {
                    ex.printStackTrace();
                    Toast.makeText(HistoryDetailActivity.this, getString(R.string.txt_no_mail), Toast.LENGTH_SHORT).show();
                }
            } else if (checkwmoption.equals("gps")) {
                // Opens the coordinates as a map query, in "lat,long" form, through ACTION_VIEW.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?q=" + data[0] + "," + data[1])));
            } else if (checkwmoption.equals("tel")) {
                // ACTION_DIAL only fills in the dialer, so the app needs no call permission for
                // this.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + data[0]));
                startActivity(intent);
            } else if (checkwmoption.equals("sms")) {
                Uri uri = Uri.parse("smsto:" + data[0]);
                Intent it = new Intent(Intent.ACTION_SENDTO, uri);
                // sms_body pre-fills the message text in the messaging app opened for the smsto:
                // URI.
                it.putExtra("sms_body", data[1]);
                startActivity(it);
            } else if (checkwmoption.equals("iqr")) {
                // The report flow runs only for status 1, 2 or 3. Status 0 does nothing when
                // tapped.
                if (data[0].equals("1") || data[0].equals("2") || data[0].equals("3")) {
                    final ConnectivityManager ConnectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo mobile;
                    NetworkInfo wifi;
                    boolean isMobileConn = false;
                    boolean isWifiConn = false;
                    try {
                        // getActiveNetworkInfo returns null when there is no active network. The
                        // resulting exception is swallowed and the flag stays false, so with no
                        // network the code falls into the dialog below. Both checks read the same
                        // active network, and only its type differs.
                        mobile = ConnectivityManager.getActiveNetworkInfo();
                        if (mobile.getType() == (ConnectivityManager.TYPE_MOBILE)) {
                            isMobileConn = true;
                        }
                    } catch (Exception e) {

                    }
                    try {
                        wifi = ConnectivityManager.getActiveNetworkInfo();
                        if (wifi.getType() == (ConnectivityManager.TYPE_WIFI)) {
                            isWifiConn = true;
                        }
                    } catch (Exception e) {

                    }
                    // The dialog cannot be cancelled, and its only button also closes this screen.
                    if (isMobileConn == false && isWifiConn == false) {
                        AlertDialog.Builder alert_confirm_first;
                        if (Build.VERSION.SDK_INT >= 23) {
                            alert_confirm_first = new AlertDialog.Builder(HistoryDetailActivity.this, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
                        } else {
                            alert_confirm_first = new AlertDialog.Builder(HistoryDetailActivity.this, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
                        }
                        alert_confirm_first.setCancelable(false);
                        alert_confirm_first.setIcon(android.R.drawable.ic_dialog_alert);
                        alert_confirm_first.setMessage(R.string.please_chek_network);
                        alert_confirm_first.setTitle(R.string.network_connect_check);

                        alert_confirm_first.setPositiveButton(getString(R.string.ok),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        finish();
                                    }
                                });
                        m_dialog = alert_confirm_first.create();
                        try {
                            m_dialog.show();
                        } catch (Exception e) {
                            m_dialog = null;
                            e.printStackTrace();
                        }
                    } else {
                        // An empty g_gpsdata opens the page in R.string.report_url directly. Any
                        // other value makes ImageDownload check server reachability first.
                        if (g_gpsdata.equals("")) {
                            loadUrlWebview(getString(R.string.report_url));
                        } else {
                            new ImageDownload().execute();
                        }
                    }
                }
            }
        } else {
            if (checkwmoption.contains("Rurl")) {
                if (checkwmoption.contains("srno=")) {
                    // Serial tags open qnaWebView rather than any link.
                    Intent intent = new Intent(HistoryDetailActivity.this, qnaWebView.class);
                    startActivity(intent);
                } else {
                    String splitdata;
                    // The link is the text after the first "U:" up to the next ';'. It is written
                    // into row 01 before the page is opened.
                    splitdata = checkwmoption.split("U:")[1].split(";")[0];
                    m_resultContents01.setText(splitdata);
                    loadUrlWebview(splitdata);
                }
            } else if (checkwmoption.contains("Rcard")) {
                showSaveCardDialog();
            } else if (checkwmoption.contains("Remail")) {
                try {
                    // Uses the same extraction as setDataEmail; only ActivityNotFoundException is
                    // caught, which produces the no-mail toast.
                    Uri uri = Uri.parse("mailto:" + checkwmoption.split(";code:")[0].split("Remail:")[1].split("M:")[1]);
                    Intent it = new Intent(Intent.ACTION_SENDTO, uri);
                    startActivity(it);
                } catch (android.content.ActivityNotFoundException ex) {
                    ex.printStackTrace();
                    Toast.makeText(HistoryDetailActivity.this, getString(R.string.txt_no_mail), Toast.LENGTH_SHORT).show();
                }
            } else if (checkwmoption.contains("Rgps")) {
                // Uses the same extraction as setDataGps, but joins the pair with a comma for the
                // query.
                String[] splitStrings = checkwmoption.split("code:")[0].split("Rgps:")[1].split(",");
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?q=" + splitStrings[0] + "," + splitStrings[1])));
            } else if (checkwmoption.contains("Rtel")) {
                String str, splitdata;
                splitdata = checkwmoption.split(";code:")[0].split("T:")[1];
                str = splitdata;
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + str));
                startActivity(intent);
            } else if (checkwmoption.contains("Rsms")) {
                // Uses the same split as setDataSms: part 0 is the number and part 1 is the
                // pre-filled body.
                String[] splitStrings = checkwmoption.split("code:")[0].split("Rsms:")[1].split(";");
                Uri uri = Uri.parse("smsto:" + splitStrings[0]);
                Intent it = new Intent(Intent.ACTION_SENDTO, uri);
                it.putExtra("sms_body", splitStrings[1]);
                startActivity(it);
            } else if (checkwmoption.contains("NVcard")) {
                showSaveCardDialog();
            }
        }
    }


    /**
     * 주소록에 저장 여부 다이얼로그 표시
     */
    private void showSaveCardDialog() {
        // Builds a confirm dialog that cannot be cancelled. Save runs saveAddress and cancel
        // dismisses it. From API 23 the light device theme is used, and the dark one below that.
        AlertDialog.Builder alert_confirm_first;
        if (Build.VERSION.SDK_INT >= 23) {
            alert_confirm_first = new AlertDialog.Builder(HistoryDetailActivity.this, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
        } else {
            alert_confirm_first = new AlertDialog.Builder(HistoryDetailActivity.this, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
        }

        alert_confirm_first.setCancelable(false);
        alert_confirm_first.setIcon(android.R.drawable.ic_dialog_alert);
        alert_confirm_first.setMessage(getString(R.string.history_detail_save_address));
        alert_confirm_first.setPositiveButton(getString(R.string.history_detail_save), okListener);
        alert_confirm_first.setNegativeButton(getString(R.string.history_detail_cancel), cancelListener);

        m_dialog = alert_confirm_first.create();
        m_dialog.setTitle(getString(R.string.history_detail_address_save));
        try {
            // If show() throws, m_dialog is cleared, so cancelListener has nothing to dismiss.
            m_dialog.show();
        } catch (Exception e) {
            m_dialog = null;
            e.printStackTrace();
        }
    }

    /**
     * AlertDialog buttons dismiss the dialog themselves, so this listener only starts the contact
     * insert.
     */
    private DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            saveAddress();
        }

    };

    /**
     * The isShowing check keeps a second dismiss, or a dismiss on a dialog that was never shown,
     * from running.
     */
    private DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (m_dialog != null && m_dialog.isShowing()) {
                m_dialog.dismiss();
            }
        }
    };

    /**
     * 주소록 저장 인텐트 동작 ACTION_INSERT 사용
     */
    private void saveAddress() {
        // Opens the system contact editor through ACTION_INSERT, filled in from the current card.
        // The user confirms the save there, so this code writes nothing directly.
        Intent intent = new Intent(Intent.ACTION_INSERT);
        intent.setType(ContactsContract.Contacts.CONTENT_TYPE);
        // For NVcard cards the values come from the fields set by the last setDataVCard2 call,
        // that is, the language currently on screen.
        if (checkwmoption.contains("NVcard")) {
            // 이름
            intent.putExtra(ContactsContract.Intents.Insert.NAME, name);
            //회사이름
            intent.putExtra(ContactsContract.Intents.Insert.COMPANY, company);
            //직위
            intent.putExtra(ContactsContract.Intents.Insert.JOB_TITLE, part + ", " + duty + ", " + pos);
            // 휴대전화 번호와 번호 타입
            intent.putExtra(ContactsContract.Intents.Insert.PHONE, mobile);
            intent.putExtra(ContactsContract.Intents.Insert.PHONE_TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
            // 일반 전화 번호와 번호 타입
            intent.putExtra(ContactsContract.Intents.Insert.SECONDARY_PHONE, tel);
            intent.putExtra(ContactsContract.Intents.Insert.SECONDARY_PHONE_TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_WORK);
            // 팩스 번호와 번호 타입
            intent.putExtra(ContactsContract.Intents.Insert.TERTIARY_PHONE, fax);
            intent.putExtra(ContactsContract.Intents.Insert.TERTIARY_PHONE_TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_FAX_WORK);
            // 이멜 설정과 타입
            intent.putExtra(ContactsContract.Intents.Insert.EMAIL, mail);
            intent.putExtra(ContactsContract.Intents.Insert.EMAIL_TYPE, ContactsContract.CommonDataKinds.Email.TYPE_WORK);
            // 주소 설정과 타입
            intent.putExtra(ContactsContract.Intents.Insert.POSTAL, add);
            intent.putExtra(ContactsContract.Intents.Insert.POSTAL_TYPE, ContactsContract.CommonDataKinds.StructuredPostal.TYPE_WORK);

            // The photo is sent as one Data row with the Photo MIME type and the raw bytes of the
            // scan image.
            ArrayList<ContentValues> arrayValue = new ArrayList<ContentValues>();
            ContentValues person = new ContentValues();
            person.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE);
            person.put(ContactsContract.CommonDataKinds.Photo.PHOTO, g_imagetobyte);
            arrayValue.add(person);
            intent.putParcelableArrayListExtra(ContactsContract.Intents.Insert.DATA, arrayValue);

        } else {
            // Uses the legacy indices from setDataVCard. Company, URL and address are not passed
            // for this format.
            if (g_codetype == -1) {

                // 이름
                intent.putExtra(ContactsContract.Intents.Insert.NAME, data[6]);
                // 휴대전화 번호와 번호 타입
                intent.putExtra(ContactsContract.Intents.Insert.PHONE, data[8]);
                intent.putExtra(ContactsContract.Intents.Insert.PHONE_TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
                // 일반 전화 번호와 번호 타입
                intent.putExtra(ContactsContract.Intents.Insert.SECONDARY_PHONE, data[2]);
                intent.putExtra(ContactsContract.Intents.Insert.SECONDARY_PHONE_TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_WORK);
                // 팩스 번호와 번호 타입
                intent.putExtra(ContactsContract.Intents.Insert.TERTIARY_PHONE, data[1]);
                intent.putExtra(ContactsContract.Intents.Insert.TERTIARY_PHONE_TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_FAX_WORK);
                // 이멜 설정과 타입
                intent.putExtra(ContactsContract.Intents.Insert.EMAIL, data[4]);
                intent.putExtra(ContactsContract.Intents.Insert.EMAIL_TYPE, ContactsContract.CommonDataKinds.Email.TYPE_WORK);
                // 메모
                intent.putExtra(ContactsContract.Intents.Insert.NOTES, data[7]);
            } else {
                // Uses the same positional tag parsing as setDataVCard, so it also needs nine
                // tagged segments in order. Company, address and URL are not passed.
                String[] splitStrings = checkwmoption.split(";");
                String[] codevalid = {"N:", "O:", "T:", "F:", "H:", "M:", "A:", "U:", "NOTE:"};
                String[] splitStrings2 = new String[codevalid.length];

                for (int i = 0; i < splitStrings2.length; i++) {
                    String dum = splitStrings2[i];
                    dum = splitStrings[i].split(codevalid[i], -1)[1];
                    splitStrings2[i] = dum;
                }
                // 이름
                intent.putExtra(ContactsContract.Intents.Insert.NAME, splitStrings2[0]);
                // 휴대전화 번호와 번호 타입
                intent.putExtra(ContactsContract.Intents.Insert.PHONE, splitStrings2[4]);
                intent.putExtra(ContactsContract.Intents.Insert.PHONE_TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
                // 일반 전화 번호와 번호 타입
                intent.putExtra(ContactsContract.Intents.Insert.SECONDARY_PHONE, splitStrings2[2]);
                intent.putExtra(ContactsContract.Intents.Insert.SECONDARY_PHONE_TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_WORK);
                // 팩스 번호와 번호 타입
                intent.putExtra(ContactsContract.Intents.Insert.TERTIARY_PHONE, splitStrings2[3]);
                intent.putExtra(ContactsContract.Intents.Insert.TERTIARY_PHONE_TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_FAX_WORK);
                // 이멜 설정과 타입
                intent.putExtra(ContactsContract.Intents.Insert.EMAIL, splitStrings2[5]);
                intent.putExtra(ContactsContract.Intents.Insert.EMAIL_TYPE, ContactsContract.CommonDataKinds.Email.TYPE_WORK);
                // 메모
                intent.putExtra(ContactsContract.Intents.Insert.NOTES, splitStrings2[8]);
            }
        }
        // Both branches end here with the editor intent fully filled in.
        startActivity(intent);
    }

    private void loadUrlWebview(String url) {
        // Shows the URL in AdvertisePageActivity rather than in this screen's web view. The
        // check_landing="yes" extra is passed for that activity to read.
        Intent intent = new Intent(HistoryDetailActivity.this, AdvertisePageActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("check_landing", "yes");
        startActivity(intent);
    }


    /**
     * 게시물 신고 관련 및 이미지 전송
     */

    private class ImageDownload extends AsyncTask<Void, Void, Integer> {
        @Override
        protected Integer doInBackground(Void... params) {
            HttpConnection connection = new HttpConnection(HistoryDetailActivity.this);
            // A true result from checkHttpConnection maps to 0, and false maps to 2.
            return connection.checkHttpConnection("https://www.appserver.example/check_connectivity.html") ? 0 : 2;
        }

        @Override
        protected void onPostExecute(Integer result) {

            try {
                // When the server is unreachable, ReturnSystemData.checkNetwork chooses the
                // wording. A true result shows the system error title and message, and a false
                // result shows the network check pair. OK closes this screen with no transition
                // animation.
                if (result == 2) {
                    String message = "";
                    String title = "";
                    if (ReturnSystemData.getInstance(HistoryDetailActivity.this).checkNetwork()) {
                        title = getString(R.string.hiddentag_system_error);
                        message = getString(R.string.hiddentag_system_is_not);
                    } else {
                        title = getString(R.string.network_connect_check);
                        message = getString(R.string.please_chek_network);
                    }

                    AlertDialog.Builder alertDialogBuilder;

                    if (Build.VERSION.SDK_INT >= 23) {
                        alertDialogBuilder = new AlertDialog.Builder(HistoryDetailActivity.this, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
                    } else {
                        alertDialogBuilder = new AlertDialog.Builder(HistoryDetailActivity.this, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
                    }
                    alertDialogBuilder.setCancelable(false);
                    alertDialogBuilder.setIcon(android.R.drawable.ic_dialog_alert);
                    alertDialogBuilder.setMessage(message);
                    alertDialogBuilder.setPositiveButton(R.string.ok,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                    overridePendingTransition(0, 0);
                                    finish();
                                }
                            });

                    m_dialog = alertDialogBuilder.create();
                    m_dialog.setTitle(title);
                    try {
                        m_dialog.show();
                    } catch (Exception e) {
                        m_dialog = null;
                        e.printStackTrace();
                    }
                } else {
                    String uniq = ReturnSystemData.getInstance(HistoryDetailActivity.this).getUniq();

                    // The coordinates are read from gpsinfo at the moment the result arrives, not
                    // taken from g_gpsdata.
                    gps_lat = String.valueOf(gpsinfo.getLatitude());
                    gps_long = String.valueOf(gpsinfo.getLongitude());

                    EncPostData gpsChange = new EncPostData();
                    String gps_data = gpsChange.gpsEncoding(String.valueOf(gps_lat)) + "," + gpsChange.gpsEncoding(String.valueOf(gps_long));
                    // If both encodings come back empty, the joined text is just ",", and a fixed
                    // default pair is sent instead.
                    if (gps_data.equals(",")) {
                        gps_data = "9@9,9@9";
                    }
                    gpsUpdate.getGpsUpdate(gps_lat, gps_long, mContext);
                    String params;
                    // Report body: tag index, category and serial from data[5], data[6] and
                    // data[1]. It adds the encoded GPS, device id, language, fixed client flags,
                    // the address fields from MainActivity's static state and the stored user
                    // number. All newline characters are removed from the joined string before
                    // encoding.
                    params = ("index=" + data[5] +
                            "&os=1&iqrcategory=" + data[6] + "&g=" + gps_data + "&uniq=" + uniq + "&app_gubun=1&lang=" + ReturnSystemData.getInstance(HistoryDetailActivity.this).getSystemLanguage() + "&srno=" + data[1] + "&server_gubun=2&version=06.03.36&reg_gubun=0&gps_update_flag=" + MainActivity.gps_update_flag + "&address_n=" + MainActivity.address_n +
                            "&address_a=" + MainActivity.address_a + "&address=" + MainActivity.address + "&user_no=" + SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(mContext, "user_master_no")).replaceAll("\\n", "");

                    try {
                        // If encoding throws, the plain string is sent as the post extra.
                        params = EncPostData.getEncParam(HistoryDetailActivity.this, params);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    Intent intent = new Intent(HistoryDetailActivity.this, AdvertisePageActivity.class);
                    intent.putExtra("url", "https://www.appserver.example/report_start4.rep");
                    intent.putExtra("post", params);
                    // The raw scan image bytes travel with the request as the img extra.
                    intent.putExtra("img", g_imagetobyte);
                    startActivity(intent);

                }
            } catch (Exception e) {
                // Any exception while building the dialog or the request is only printed, and then
                // nothing opens.
                e.printStackTrace();
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Reads one language's values from the NVcard JSON into the card fields, then fills rows 01 to
     * 12. For lang "ko" with a non-zero ko flag, the keys are koname, kopart, koposition, koduty,
     * koaddress, koemail, kotel, kofax and komobile, plus the shared company key. With a zero
     * flag, the en* keys with short suffixes (enpos, enadd, enmail and so on) are read instead.
     */
    private void setDataVCard2(String lang) {
        checkwmoption = g_contents;

        try {
            String vcard[] = checkwmoption.split("NVcard");
            JSONObject json = new JSONObject(vcard[1]);

            // getInt throws for a missing flag key, and the catch below then skips straight to
            // display. A missing value key stops reading at that key. In both cases the remaining
            // fields keep their earlier values, which are null on the first call.
            int checkLang = json.getInt(lang);

            if (checkLang != 0) {
                name = json.getString(lang + "name");
                part = json.getString(lang + "part");
                pos = json.getString(lang + "position");
                duty = json.getString(lang + "duty");
                add = json.getString(lang + "address");
                mail = json.getString(lang + "email");
                tel = json.getString(lang + "tel");
                fax = json.getString(lang + "fax");
                mobile = json.getString(lang + "mobile");
                company = json.getString("company");
            } else {
                name = json.getString("enname");
                part = json.getString("enpart");
                pos = json.getString("enpos");
                duty = json.getString("enduty");
                add = json.getString("enadd");
                mail = json.getString("enmail");
                tel = json.getString("entel");
                fax = json.getString("enfax");
                mobile = json.getString("enmobile");
                company = json.getString("company");
            }

            // The messenger IDs are optional. A missing key leaves them null, and their rows are
            // then not made visible.
            try {
                kakaoTalkId = json.getString("kakaoid");
            } catch (Exception e) {
                kakaoTalkId = null;
            }

            try {
                lineId = json.getString("lineid");
            } catch (Exception e) {
                lineId = null;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }



        // Switches to the multi-language row set and hides the generic V rows.
        m_ScrollView.setVisibility(View.VISIBLE);
        m_VcardScrollView.setVisibility(View.GONE);
        // 이름
        m_resultContainer01.setVisibility(View.VISIBLE);
        m_resultContents01.setText(name);

        // 메일
        m_resultContainer02.setVisibility(View.VISIBLE);
        // Mail, mobile and tel are shown underlined in blue as links. A tap recolours the link
        // with R.color.bg_pouple and opens the matching app. Each listener captures the value at
        // the time of this call, so a language switch replaces both the text and the target.
        m_resultContents02.setText(Html.fromHtml("<u>" + mail + "</u>"));

        final String finalMail = mail;
        m_resultContents02.setTextColor(Color.BLUE);
        m_resultContents02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    // getColor(int, Theme) exists from API 23 (M). Older versions use the
                    // single-argument form.
                    m_resultContents02.setTextColor(getResources().getColor(R.color.bg_pouple, null));
                } else {
                    m_resultContents02.setTextColor(getResources().getColor(R.color.bg_pouple));
                }

                try {
                    Uri uri = Uri.parse("mailto:" + finalMail);
                    Intent it = new Intent(Intent.ACTION_SENDTO, uri);
                    startActivity(it);
                } catch (android.content.ActivityNotFoundException ex) {
                    ex.printStackTrace();
                    Toast.makeText(HistoryDetailActivity.this, getString(R.string.txt_no_mail), Toast.LENGTH_SHORT).show();
                }
            }
        });

        m_resultContainer03.setVisibility(View.VISIBLE);
        m_resultContents03.setText(Html.fromHtml("<u>" + mobile + "</u>"));

        final String finalMobile = mobile;
        m_resultContents03.setTextColor(Color.BLUE);
        m_resultContents03.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    m_resultContents03.setTextColor(getResources().getColor(R.color.bg_pouple, null));
                } else {
                    m_resultContents03.setTextColor(getResources().getColor(R.color.bg_pouple));
                }

                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + finalMobile));
                startActivity(intent);


            }
        });

        m_resultContainer04.setVisibility(View.VISIBLE);
        m_resultContents04.setText(Html.fromHtml("<u>" + tel + "</u>"));

        final String finalTel = tel;
        m_resultContents04.setTextColor(Color.BLUE);
        m_resultContents04.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    m_resultContents04.setTextColor(getResources().getColor(R.color.bg_pouple, null));
                } else {
                    m_resultContents04.setTextColor(getResources().getColor(R.color.bg_pouple));
                }

                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + finalTel));
                startActivity(intent);
            }
        });

        m_resultContainer05.setVisibility(View.VISIBLE);
        // Fax, company, division, duty, position and address are plain text with no tap action.
        m_resultContents05.setText(fax);

        m_resultContainer06.setVisibility(View.VISIBLE);
        m_resultContents06.setText(company);

        m_resultContainer07.setVisibility(View.VISIBLE);
        m_resultContents07.setText(part);

        m_resultContainer08.setVisibility(View.VISIBLE);
        m_resultContents08.setText(duty);

        m_resultContainer09.setVisibility(View.VISIBLE);
        m_resultContents09.setText(pos);

        m_resultContainer10.setVisibility(View.VISIBLE);
        m_resultContents10.setText(add);

        // kakao
        if (kakaoTalkId == null || kakaoTalkId.equals(null)) {

        } else {
            m_resultContainer11.setVisibility(View.VISIBLE);
            m_resultContents11.setText(Html.fromHtml(("<u>" + kakaoTalkId + "</u>")));

            m_resultContents11.setTextColor(Color.BLUE);
            m_resultContents11.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                        m_resultContents11.setTextColor(getResources().getColor(R.color.bg_pouple, null));
                    } else {
                        m_resultContents11.setTextColor(getResources().getColor(R.color.bg_pouple));
                    }
                    // A tap copies the ID to the clipboard and shows a toast. It then opens the
                    // messenger app by its package name or, if that app is not installed, its
                    // store page through a market: URI.
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("label", kakaoTalkId);
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(HistoryDetailActivity.this, getString(R.string.copy_id), Toast.LENGTH_SHORT).show();

                    Intent launchIntent = getPackageManager().getLaunchIntentForPackage("com.kakao.talk");
                    if (launchIntent != null) {
                        launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(launchIntent);//null pointer check in case package name was not found
                    } else {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.kakao.talk"));
                        startActivity(intent);
                    }
                }
            });
        }

        //line
        if (lineId == null || lineId.equals(null)) {

        } else {
            m_resultContainer12.setVisibility(View.VISIBLE);
            m_resultContents12.setText(Html.fromHtml(("<u>" + lineId + "</u>")));

            m_resultContents12.setTextColor(Color.BLUE);
            m_resultContents12.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                        m_resultContents12.setTextColor(getResources().getColor(R.color.bg_pouple, null));
                    } else {
                        m_resultContents12.setTextColor(getResources().getColor(R.color.bg_pouple));
                    }

                    ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    // Same copy-then-launch sequence as row 11, for the second messenger's ID and
                    // package.
                    ClipData clip = ClipData.newPlainText("label", lineId);
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(HistoryDetailActivity.this, getString(R.string.copy_id), Toast.LENGTH_SHORT).show();

                    Intent launchIntent = getPackageManager().getLaunchIntentForPackage("jp.naver.line.android");
                    if (launchIntent != null) {
                        launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(launchIntent);//null pointer check in case package name was not found
                    } else {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=jp.naver.line.android"));
                        startActivity(intent);
                    }
                }
            });
        }
        // The bottom text offers saving to contacts, which eventStart handles through
        // showSaveCardDialog for NVcard entries.
        m_bottomTextView.setVisibility(View.VISIBLE);
        m_bottomTextView.setText(getString(R.string.txt_his_address));

    }
}
