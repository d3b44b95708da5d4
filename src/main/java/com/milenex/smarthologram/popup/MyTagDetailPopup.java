/*
 * Shows one saved scan-history entry as a dimmed, screenshot-blocked popup, built from the Intent
 * extras read in onCreate. setData reads the contents string in one of two formats. When no
 * g_codetype extra is present (-1) it is "mode=field&&field…". Otherwise the raw string is
 * searched for markers such as Rurl, Rcard, Remail or NVcard. A per-mode setDataX method fills the
 * views and leaves the parsed state in checkwmoption and data. eventStart, fired by the bottom
 * buttons, reads that same state to open mail, dialer, map, SMS, contact-insert or report screens.
 * For NVcard JSON cards, the language buttons reload fields through setDataVCard2, and saveAddress
 * later reads the fields it stored.
 */
package com.milenex.smarthologram.popup;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Contacts;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.Data;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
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

import com.milenex.smarthologram.R;
import com.milenex.smarthologram.network.HttpConnection;
import com.milenex.smarthologram.result.CknbWebChromeClient;
import com.milenex.smarthologram.result.CknbWebViewClient;
import com.milenex.smarthologram.result.qnaWebView;
import com.milenex.smarthologram.utills.ConvertData;
import com.pelrazo.distributionaar.Util.EncPostData;
import com.milenex.smarthologram.utills.PrintLog;
import com.milenex.smarthologram.utills.ReturnSystemData;
import com.milenex.smarthologram.utills.SmartHologramSharedPrefrerence;
import com.milenex.smarthologram.views.FontTextView;
import com.milenex.smarthologram.webviews.AdvertisePageActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class MyTagDetailPopup extends Activity {
	/**
	 * Card fields of the NVcard JSON path. setDataVCard2 fills them for the selected language, and
	 * saveAddress reads them when building the contact-insert Intent. kakaoTalkId and lineId stay
	 * null when the JSON lacks the kakaoid or lineid key.
	 */
	String name = null, part = null, pos = null, duty = null, add = null, mail = null, tel = null, fax = null,
			mobile = null, company = null, kakaoTalkId = null, lineId = null;
	/**
	 * Web view used only by the iqr image-QR path of setDataImageQR, which posts to a landing
	 * page. onBackPressed walks its history before closing the popup.
	 */
	private WebView historyWebview;
	private Context mContext;
	/**
	 * Raw image bytes from the g_image extra, kept next to the decoded Bitmap. They become the
	 * contact photo row in saveAddress and the img extra handed to the report page in
	 * ImageDownload.
	 */
	private byte[] g_imagetobyte;

	public ProgressBar detailProgress;

	/**
	 * Made visible by setDataImageQR and setDataUrl when the status field data[0] is "1" or "2"; a
	 * click runs eventStart.
	 */
	private LinearLayout eventButton;

	/**
	 * Containers for the four language buttons. setLayout shows all four when the contents contain
	 * NVcard, and setDataVCard then hides each language whose JSON flag is 0 or missing.
	 */
	private RelativeLayout m_en_btn_con = null;
	private RelativeLayout m_ko_btn_con = null;
	private RelativeLayout m_jp_btn_con = null;
	private RelativeLayout m_zh_btn_con = null;

	private ImageView m_en_btn = null;
	private ImageView m_ko_btn = null;
	private ImageView m_jp_btn = null;
	private ImageView m_zh_btn = null;

	/**
	 * Bottom area whose click listener runs eventStart. setLayout makes it non-clickable right
	 * after attaching that listener.
	 */
	private RelativeLayout m_bottom_btn_area_layout = null;
	private RelativeLayout m_event_botton_txt_con = null;
	/**
	 * Second bottom action area. The vcard, email, gps, tel and sms views make it visible, and its
	 * click runs eventStart.
	 */
	private RelativeLayout m_bottomContainer02 = null;
	/**
	 * Mode string shared between setData, the setDataX methods, eventStart and saveAddress. In the
	 * -1 format it holds the text before the first '=' (for example "gps"). Otherwise it holds the
	 * whole contents string, and setDataVCard2 also resets it to g_contents.
	 */
	private String checkwmoption = null;
	private Bitmap g_image = null;
	/**
	 * Scan time as a string: either a number parsed as epoch milliseconds or text in the
	 * yyyy.MM.dd-HH:mm:ss form, as setData tries them in that order.
	 */
	private String g_uniqtime = null;
	/**
	 * Stored scan contents. Every parsing path starts from it, so it must be non-null, because
	 * setLayout calls contains on it at once.
	 */
	private String g_contents = null;
	/**
	 * Location string from the Intent. eventStart compares it with the empty string to choose
	 * between the report URL and the ImageDownload flow, so it must not be null on that path.
	 */
	private String g_gpsdata = null;

	private ImageView m_imageView = null;
	private TextView m_TypeTextView = null;
	private TextView m_TimeTextView = null;
	private TextView m_bottomTextView = null;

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
	 * Exactly one of these two scroll views is meant to be on screen. m_ScrollView holds the
	 * NVcard rows 01–12, and m_VcardScrollView holds the V01–V09 rows used by every other mode.
	 */
	private ScrollView m_ScrollView = null;
	private ScrollView m_VcardScrollView = null;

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

	private LinearLayout m_backButton = null;
	/**
	 * Language code used to pick the NVcard labels and JSON keys; after normalisation in
	 * setDataVCard it is one of "en", "ko", "cn" or "jp".
	 */
	private String checkHistoryLang;
	/**
	 * Most recently created alert dialog; set back to null if show() throws, and dismissed by
	 * cancelListener.
	 */
	private AlertDialog m_dialog = null;
	/**
	 * g_codetype is -1 when the Intent has no g_codetype extra, which selects the "mode=a&&b"
	 * format. en, ko, cn and jp hold the per-language JSON flags, where 0 means that language is
	 * absent.
	 */
	private int g_codetype, en, ko, cn, jp;
	/**
	 * The "&&"-separated fields of the -1 format, filled only in setData. They stay null for the
	 * other format, so only code guarded by g_codetype == -1 indexes them. The index meaning
	 * depends on the mode; for iqr it is status, serial, scan address, scan count, then index 5
	 * and category 6.
	 */
	private String[] data;

	/**
	 * Sets up the popup window, copies the Intent extras into fields, then builds the views. The
	 * fields must be set before setLayout, because setLayout ends in setData, which reads them
	 * all.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// requestWindowFeature has to run before setContentView, otherwise the platform throws
		// when the feature is requested after content exists.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// A fresh LayoutParams carries only the dim flag and a 0.7 dim amount, so the previous
		// activity shows through darkened behind the transparent background set next.
		WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();
		windowParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		windowParams.dimAmount = 0.7f;

		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		getWindow().setAttributes(windowParams);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// FLAG_SECURE stops screenshots and screen recording of this window and hides its content
		// in the recent-apps preview.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);

		setContentView(R.layout.my_tag_detail_popup);
		PrintLog.PrintVerbose("Activity : MyTagDetailPopup");

		// The same g_image byte array is both decoded to a Bitmap for display and kept raw for the
		// contact photo and report extras.
		Intent intent = getIntent();
		g_image = ConvertData.convertByteArrayToBitmap(intent.getByteArrayExtra("g_image"));
		g_imagetobyte = intent.getByteArrayExtra("g_image");
		g_uniqtime = intent.getStringExtra("g_uniqtime");
		g_contents = intent.getExtras().getString("g_contents");
		g_codetype = intent.getIntExtra("g_codetype", -1);
		g_gpsdata = intent.getStringExtra("g_gpsdata");

		// Language flags start at 0 and are only changed by setDataVCard when it parses an NVcard
		// JSON.
		en = 0;
		ko = 0;
		cn = 0;
		jp = 0;

		setLayout();
	}

	/**
	 * Drops the references to the bitmap and its image view before the superclass tears the
	 * activity down.
	 */
	@Override
	protected void onDestroy() {
		g_image = null;
		m_imageView = null;
		super.onDestroy();
	}

	/**
	 * Steps back through the history web view first, and closes the popup only when there is no
	 * earlier page.
	 */
	@Override
	public void onBackPressed() {
		if (historyWebview.canGoBack()) {
			historyWebview.goBack();
		} else {
			moveBack();
		}
	}

	/**
	 * Consumes the back key itself by returning true, finishing the popup directly without asking
	 * the history web view.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			moveBack();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Single exit point used by the back handlers and the back button; it just finishes the
	 * activity.
	 */
	private void moveBack() {
		finish();
	}

	/**
	 * Looks up every view, wires the click listeners and ends by calling setData. The language
	 * listeners refer to title views that are looked up further down, which works because they
	 * only run on a later click.
	 */
	private void setLayout() {
		detailProgress = (ProgressBar) findViewById(R.id.progress_detail);
		historyWebview = (WebView) findViewById(R.id.webview_history);
		eventButton = (LinearLayout) findViewById(R.id.button_event);

		m_en_btn_con = (RelativeLayout) findViewById(R.id.en_btn_con);
		m_ko_btn_con = (RelativeLayout) findViewById(R.id.ko_btn_con);
		m_jp_btn_con = (RelativeLayout) findViewById(R.id.jp_btn_con);
		m_zh_btn_con = (RelativeLayout) findViewById(R.id.zh_btn_con);

		m_en_btn = (ImageView) findViewById(R.id.en_btn);
		// English button: highlights its own drawable, dims the other three, writes the ten
		// English row titles and reloads the card values through setDataVCard2("en").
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
				setDataVCard2("en");
			}
		});

		// Korean button: same steps as the English one with its own ten title strings, then
		// reloads the values with the "ko" key prefix.
		m_ko_btn = (ImageView) findViewById(R.id.ko_btn);
		m_ko_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				m_en_btn.setBackgroundResource(R.drawable.english_click);
				m_ko_btn.setBackgroundResource(R.drawable.korean);
				m_jp_btn.setBackgroundResource(R.drawable.japanese_click);
				m_zh_btn.setBackgroundResource(R.drawable.chinese_click);

				m_resultTitleTextView01.setText("\uc774\ub984");
				m_resultTitleTextView02.setText("\uba54\uc77c");
				m_resultTitleTextView03.setText("\ubaa8\ubc14\uc77c");
				m_resultTitleTextView04.setText("\uc804\ud654");
				m_resultTitleTextView05.setText("\ud329\uc2a4");
				m_resultTitleTextView06.setText("\ud68c\uc0ac");
				m_resultTitleTextView07.setText("\ubd80\uc11c");
				m_resultTitleTextView08.setText("\uc9c1\ucc45");
				m_resultTitleTextView09.setText("\uc9c1\uae09");
				m_resultTitleTextView10.setText("\uc8fc\uc18c");
				setDataVCard2("ko");
			}
		});

		// Japanese button: sets its ten title strings and reloads the values with the "jp" key
		// prefix.
		m_jp_btn = (ImageView) findViewById(R.id.jp_btn);
		m_jp_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				m_en_btn.setBackgroundResource(R.drawable.english_click);
				m_ko_btn.setBackgroundResource(R.drawable.korean_click);
				m_jp_btn.setBackgroundResource(R.drawable.japanese);
				m_zh_btn.setBackgroundResource(R.drawable.chinese_click);

				m_resultTitleTextView01.setText("\u6c0f\u540d");
				m_resultTitleTextView02.setText("\u30e1\u30fc\u30eb\u30a2\u30c9\u30ec\u30b9");
				m_resultTitleTextView03.setText("\u643a\u5e2f\u96fb\u8a71");
				m_resultTitleTextView04.setText("\u96fb\u8a71");
				m_resultTitleTextView05.setText("\u30d5\u30a1\u30c3\u30af\u30b9");
				m_resultTitleTextView06.setText("\u4f1a\u793e");
				m_resultTitleTextView07.setText("\u90e8\u7f72");
				m_resultTitleTextView08.setText("\u30c1\u30fc\u30e0");
				m_resultTitleTextView09.setText("\u8077\u4f4d");
				m_resultTitleTextView10.setText("\u30a2\u30c9\u30ec\u30b9");
				setDataVCard2("jp");
			}
		});

		// Chinese button: sets its ten title strings and reloads the values with the "cn" key
		// prefix, the code that setDataVCard maps zh and tw preferences to.
		m_zh_btn = (ImageView) findViewById(R.id.zh_btn);
		m_zh_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				m_en_btn.setBackgroundResource(R.drawable.english_click);
				m_ko_btn.setBackgroundResource(R.drawable.korean_click);
				m_jp_btn.setBackgroundResource(R.drawable.japanese_click);
				m_zh_btn.setBackgroundResource(R.drawable.chinese);

				m_resultTitleTextView01.setText("\u59d3\u540d");
				m_resultTitleTextView02.setText("\u90ae\u7bb1");
				m_resultTitleTextView03.setText("\u624b\u673a");
				m_resultTitleTextView04.setText("\u7535\u8bdd");
				m_resultTitleTextView05.setText("\u4f20\u771f");
				m_resultTitleTextView06.setText("\u516c\u53f8");
				m_resultTitleTextView07.setText("\u90e8\u95e8");
				m_resultTitleTextView08.setText("\u804c\u52a1");
				m_resultTitleTextView09.setText("\u8077\u7d1a");
				m_resultTitleTextView10.setText("\u5730\u5740");
				setDataVCard2("cn");
			}
		});

		// Must be found before setData runs, because the vcard, email, gps, tel and sms views set
		// its image resource.
		m_bottom_image = (ImageView) findViewById(R.id.history_img);

		// The four language buttons are revealed only for NVcard contents; setDataVCard then hides
		// the ones the card lacks.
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

		m_bottom_btn_area_layout = (RelativeLayout) findViewById(R.id.bottom_btn_area_layout);
		m_bottom_btn_area_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				eventStart();
			}
		});
		// setOnClickListener marks a view clickable, so this call has to come after it to switch
		// clicks off on this area again.
		m_bottom_btn_area_layout.setClickable(false);

		eventButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				eventStart();
			}
		});

		m_bottomButton_txt2 = (FontTextView) findViewById(R.id.event_button_txt2);

		// The back button uses the shared clickListener, which dispatches on the view id.
		m_backButton = (LinearLayout) findViewById(R.id.back_btn);
		m_backButton.setOnClickListener(clickListener);

		m_bottomContainer02 = (RelativeLayout) findViewById(R.id.bottom_btn_area2);

		m_bottomContainer02.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				eventStart();
			}
		});

		// Called last so that every view field used by the setDataX methods is already assigned.
		setData();
	}

	/**
	 * Shared click handler; only the back_btn id is handled, and any other id is ignored.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.back_btn:
				moveBack();
				break;
			}
		}
	};

	/**
	 * Formats the scan time, shows the image and chooses a setDataX method from the contents.
	 * Example for the -1 format: "gps=12.3&&45.6" gives checkwmoption "gps" and data
	 * ["12.3","45.6"], so setDataGps runs.
	 */
	private void setData() {
		String showTime = null;
		// The display time is always rendered in the Asia/Seoul zone, whatever the device zone.
		SimpleDateFormat locSdFmt = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
		locSdFmt.setTimeZone(TimeZone.getTimeZone("Asia/Seoul"));
		try {
			showTime = locSdFmt.format(new Date(Long.parseLong(g_uniqtime)));
		} catch (Exception e) {
			String inputDate = g_uniqtime;
			SimpleDateFormat fmt = new SimpleDateFormat("yyyy.MM.dd-HH:mm:ss");

			Date theTime = null;
			try {
				theTime = fmt.parse(inputDate);
			} catch (Exception e1) {
				e1.printStackTrace();
			}

			Long unixTime = theTime.getTime();
			showTime = locSdFmt.format(new Date(unixTime));
		}

		m_imageView.setImageBitmap(g_image);
		m_TimeTextView.setText(showTime);

		// split("=") cuts at every '=', so option[1] holds only the text between the first and
		// second '='.
		String[] option = g_contents.split("=");
		checkwmoption = option[0];
		if (g_codetype == -1) {
			data = option[1].split("&&");

			if (checkwmoption.equals("iqr")) {
				// An iqr entry whose second field contains "http" is shown as a URL result; any
				// other iqr entry goes through the serial and web-landing view.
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
			// In this format the whole string is the mode, and contains checks run in order, so
			// the first marker found wins. An Rurl entry that carries "srno=" is shown as a serial
			// tag instead of a URL.
			checkwmoption = g_contents;

			if (checkwmoption.contains("Rurl")) {
				if (checkwmoption.contains("srno="))
					setDataImageQR();
				else
					setDataUrl();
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
	
	private ImageView m_bottom_image = null;

	/**
	 * Shows a tag scan. In the marker format only the serial is extracted. In the -1 format it
	 * configures the web view, posts the encoded entry index to a landing page and shows status,
	 * serial, scan address and scan count.
	 */
	private void setDataImageQR() {
		m_ScrollView.setVisibility(View.GONE);
		m_VcardScrollView.setVisibility(View.VISIBLE);

		if (g_codetype != -1) {
			// Example: "…srno=AB12;code:3" splits to "AB12;code:3", and cutting at ";code" leaves
			// the serial "AB12".
			String[] arr = checkwmoption.split("srno=");
			String serial = arr[1].split(";code")[0];

			m_TypeTextView.setText("HiddenTag");
			m_resultContainerV01.setVisibility(View.VISIBLE);
			m_resultTitleTextViewV01.setText(getString(R.string.txt_serial) + " " + serial);
		} else {
			historyWebview.setVisibility(View.VISIBLE);
			historyWebview.setWebChromeClient(new CknbWebChromeClient(this));
			historyWebview.setWebViewClient(new CknbWebViewClient(this));

			// JavaScript and DOM storage are on for the landing page. Wide viewport and pinch zoom
			// are allowed while the on-screen zoom buttons stay hidden.
			WebSettings webSettings = historyWebview.getSettings();
			webSettings.setJavaScriptEnabled(true);
			webSettings.setUseWideViewPort(true);
			webSettings.setBuiltInZoomControls(true);
			webSettings.setSupportZoom(true);
			webSettings.setDisplayZoomControls(false);

			webSettings.setDomStorageEnabled(true);
			// MIXED_CONTENT_NEVER_ALLOW exists from API 21, so the setting is applied only there;
			// on older releases the web view keeps its default mixed-content behaviour.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
			}

			// No-cache mode plus clearing the existing cache makes each landing load fetch from
			// the network rather than show a stored page.
			webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
			historyWebview.clearCache(true);

			String messageTitle = "HiddenTag", message = null;
			// Status mapping for isBiz entries. "0" gives the valid title in green, "1" or "2"
			// gives the invalid title in red and reveals eventButton, and any other code leaves
			// the title null.
			if (g_contents.contains("isBiz")) {
				if (data[0].equals("0")) {
					messageTitle = getString(R.string.vaild);
					m_TypeTextView.setTextColor(Color.parseColor("#00a500"));
				} else if (data[0].equals("1")) {
					eventButton.setVisibility(View.VISIBLE);
					messageTitle = getString(R.string.invaild);
					m_TypeTextView.setTextColor(Color.RED);
				} else if (data[0].equals("2")) {
					eventButton.setVisibility(View.VISIBLE);
					messageTitle = getString(R.string.invaild);
					m_TypeTextView.setTextColor(Color.RED);
				} else {
					messageTitle = null;
				}
			} else {
				// Status mapping for other entries. "0" is genuine (green), "1" is the warning and
				// "2" the imitation title (both red, eventButton shown). Other codes keep the
				// default "HiddenTag" title and a null message.
				if (data[0].equals("0")) {
					messageTitle = getString(R.string.txt_genuine);
					message = getString(R.string.txt_genuine_message);
					m_TypeTextView.setTextColor(Color.parseColor("#00a500"));
				} else if (data[0].equals("1")) {
					eventButton.setVisibility(View.VISIBLE);
					messageTitle = getString(R.string.warning);
					message = getString(R.string.txt_imitation_message);
					m_TypeTextView.setTextColor(Color.RED);
				} else if (data[0].equals("2")) {
					eventButton.setVisibility(View.VISIBLE);
					messageTitle = getString(R.string.txt_imitation);
					message = getString(R.string.txt_imitation_message);
					m_TypeTextView.setTextColor(Color.RED);
				}
			}

			// uniq 생성
			String uniq = ReturnSystemData.getInstance(this).getUniq();
			// The plain body carries index data[5], category data[6], the device uniq value and
			// the system language, joined as form fields.
			String postData = "index=" + data[5] + "&iqrcategory=" + data[6] + "&uniq=" + uniq + "&lang="
					+ ReturnSystemData.getInstance(this).getSystemLanguage();
			try {
				// EncPostData encodes the form body. If it throws, the stack trace is printed and
				// execution continues with postData as it stands.
				postData = EncPostData.getEncParam(this, postData);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// The isBiz marker selects which landing host receives the POST; the body is the same
			// for both.
			if (g_contents.contains("isBiz")) {
				historyWebview.postUrl("https://www.bizhost.example:8416/history_landing.asp", postData.getBytes());
			} else {
				historyWebview.postUrl("https://www.mainhost.example/history_landing.asp", postData.getBytes());
			}

			// The title and message chosen above are applied only after the request is started,
			// together with the grey text colours for the rows.
			m_TypeTextView.setText(messageTitle);
			m_TimeTextView.setTextColor(Color.parseColor("#404040"));
			m_bottomButton_txt2.setText(message);
			m_bottomButton_txt2.setTextColor(Color.parseColor("#404040"));

			m_resultContainerV01.setVisibility(View.VISIBLE);
			m_resultTitleTextViewV01.setText(getString(R.string.txt_serial) + " " + data[1]);
			m_resultTitleTextViewV01.setTextColor(Color.parseColor("#404040"));

	
			m_resultContainerV02.setVisibility(View.VISIBLE);
			m_resultTitleTextViewV02.setText(getString(R.string.txt_scan_address) + " " + data[2]);
			m_resultTitleTextViewV02.setTextColor(Color.parseColor("#404040"));

			// Counts above 10 show a fixed "max" string. Otherwise the count is followed by the
			// unit string, so data[3] "12" shows the max text while "3" shows "3" plus the unit. A
			// non-numeric data[3] makes parseInt throw.
			String scancount = null;
			if (Integer.parseInt(data[3]) > 10) {
				scancount = getString(R.string.txt_max_scan_count);
			} else {
				scancount = data[3] + getString(R.string.txt_scan_count);
			}
			// Also writes the count into the third NVcard row, which sits in m_ScrollView, the
			// view hidden on this path.
			m_resultContents03.setText(scancount);

			m_resultContainerV03.setVisibility(View.VISIBLE);
			m_resultTitleTextViewV03.setText(getString(R.string.txt_accumulate_scan_count) + " " + scancount);
			m_resultTitleTextViewV03.setTextColor(Color.parseColor("#404040"));
		}
	}

	/**
	 * Shows a business card in one of three encodings: NVcard JSON, the legacy "N:…;O:…" string,
	 * or the -1 "&&" fields. It always reveals the bottom action area and sets the card result
	 * image.
	 */
	private void setDataVCard() {
		String type = getString(R.string.title_vcard);
		m_TypeTextView.setText(type);

		m_bottomContainer02.setVisibility(View.VISIBLE);

		if (g_codetype != -1) {
			// Everything after the "NVcard" marker must be a JSON object; a JSONException skips
			// the whole language setup, including setDataVCard2.
			if (checkwmoption.contains("NVcard")) {
				try {
					String[] arr = checkwmoption.split("NVcard");
					JSONObject jObject = new JSONObject(arr[1]);
					checkHistoryLang = "en";

					// Each of en, ko, cn and jp is read on its own. A value of 0 or a missing key
					// sets the flag to 0, hides that language's button container and, for en, cn
					// and jp, also calls setGravity on a neighbouring container.
					try {
						en = jObject.getInt("en");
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
						ko = jObject.getInt("ko");
						if (ko == 0) {
							m_ko_btn_con.setVisibility(View.GONE);
						}
					} catch (Exception e) {
						e.printStackTrace();
						ko = 0;
						m_ko_btn_con.setVisibility(View.GONE);
					}
					try {
						cn = jObject.getInt("cn");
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
						jp = jObject.getInt("jp");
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

					// The saved save_lang preference, when readable, replaces the "en" default; if
					// reading it throws, "en" is kept.
					try {
						checkHistoryLang = SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(this,
								"save_lang");
					} catch (Exception e) {
						 e.printStackTrace();
						checkHistoryLang = "en";
					}

					// Normalises the preference. Anything containing zh or tw becomes "cn", and
					// anything that contains none of cn, jp or ko becomes "en". For example
					// "zh_TW" becomes "cn" and "fr" becomes "en".
					if (checkHistoryLang.contains("zh") || checkHistoryLang.contains("tw")) {
						checkHistoryLang = "cn";
					} else if (!(checkHistoryLang.contains("cn") || checkHistoryLang.contains("jp")
							|| checkHistoryLang.contains("ko"))) {
						checkHistoryLang = "en";
					}

					// test stays 0 when the card lacks the chosen language key, so a missing key
					// and an explicit 0 both lead to the fallback below.
					int test = 0;
					try {
						test = jObject.getInt(checkHistoryLang);
					} catch (Exception e) {

					}
					// fall back to the first language the card provides
					if (test == 0) {
						// With en=0, ko=1 and a "cn" preference that the card does not provide,
						// the chain picks "ko". When en, ko and cn are all 0 it picks "jp".
						if (en != 0) {
							m_en_btn.setBackgroundResource(R.drawable.english);
							checkHistoryLang = "en";
						} else if (ko != 0) {
							m_ko_btn.setBackgroundResource(R.drawable.korean);
							checkHistoryLang = "ko";
						} else if (cn != 0) {
							m_zh_btn.setBackgroundResource(R.drawable.chinese);
							checkHistoryLang = "cn";
						} else {
							m_zh_btn.setBackgroundResource(R.drawable.chinese);
							checkHistoryLang = "jp";
						}
					}

					// Any language other than ko, cn or jp is treated as English here. The chosen
					// branch sets the highlighted button and the ten row titles before
					// setDataVCard2 fills the values.
					if (!checkHistoryLang.equals("ko") && !checkHistoryLang.equals("cn")
							&& !checkHistoryLang.equals("jp")) {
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
					} else if (checkHistoryLang == "ko" || checkHistoryLang.equals("ko")) {
						m_en_btn.setBackgroundResource(R.drawable.english_click);
						m_ko_btn.setBackgroundResource(R.drawable.korean);
						m_jp_btn.setBackgroundResource(R.drawable.japanese_click);
						m_zh_btn.setBackgroundResource(R.drawable.chinese_click);

						m_resultTitleTextView01.setText("\uc774\ub984");
						m_resultTitleTextView02.setText("\uba54\uc77c");
						m_resultTitleTextView03.setText("\ubaa8\ubc14\uc77c");
						m_resultTitleTextView04.setText("\uc804\ud654");
						m_resultTitleTextView05.setText("\ud329\uc2a4");
						m_resultTitleTextView06.setText("\ud68c\uc0ac");
						m_resultTitleTextView07.setText("\ubd80\uc11c");
						m_resultTitleTextView08.setText("\uc9c1\ucc45");
						m_resultTitleTextView09.setText("\uc9c1\uae09");
						m_resultTitleTextView10.setText("\uc8fc\uc18c");
					} else if (checkHistoryLang == "cn" || checkHistoryLang.equals("cn")) {
						m_en_btn.setBackgroundResource(R.drawable.english_click);
						m_ko_btn.setBackgroundResource(R.drawable.korean_click);
						m_jp_btn.setBackgroundResource(R.drawable.japanese_click);
						m_zh_btn.setBackgroundResource(R.drawable.chinese);

						m_resultTitleTextView01.setText("\u59d3\u540d");
						m_resultTitleTextView02.setText("\u90ae\u7bb1");
						m_resultTitleTextView03.setText("\u624b\u673a");
						m_resultTitleTextView04.setText("\u7535\u8bdd");
						m_resultTitleTextView05.setText("\u4f20\u771f");
						m_resultTitleTextView06.setText("\u516c\u53f8");
						m_resultTitleTextView07.setText("\u90e8\u95e8");
						m_resultTitleTextView08.setText("\u804c\u52a1");
						m_resultTitleTextView09.setText("\u8077\u7d1a");
						m_resultTitleTextView10.setText("\u5730\u5740");
					} else {
						m_en_btn.setBackgroundResource(R.drawable.english_click);
						m_ko_btn.setBackgroundResource(R.drawable.korean_click);
						m_jp_btn.setBackgroundResource(R.drawable.japanese);
						m_zh_btn.setBackgroundResource(R.drawable.chinese_click);

						m_resultTitleTextView01.setText("\u6c0f\u540d");
						m_resultTitleTextView02.setText("E-mail");
						m_resultTitleTextView03.setText("\u30b1\u30fc\u30bf\u30a4");
						m_resultTitleTextView04.setText("\u96fb\u8a71");
						m_resultTitleTextView05.setText("\u30d5\u30a1\u30c3\u30af\u30b9");
						m_resultTitleTextView06.setText("\u4f1a\u793e");
						m_resultTitleTextView07.setText("\u90e8\u7f72");
						m_resultTitleTextView08.setText("\u8077\u4f4d");
						m_resultTitleTextView09.setText("\u8077\u7d1a");
						m_resultTitleTextView10.setText("\u30a2\u30c9\u30ec\u30b9");
					}

					// Loads the JSON values for the chosen language into the card fields and
					// switches to the NVcard scroll view.
					setDataVCard2(checkHistoryLang);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				// Legacy card string. The first nine ';' segments must hold, in order, the tags
				// N:, O:, T:, F:, H:, M:, A:, U: and NOTE:. Each value is the text after its tag,
				// so "N:X" yields "X".
				String vcard = checkwmoption;
				String[] arr = vcard.split(";");
				String[] arrName = { "N:", "O:", "T:", "F:", "H:", "M:", "A:", "U:", "NOTE:" };
				String[] arrValue = new String[9];
				// Fewer than nine segments, or a segment without its tag, makes the index throw;
				// this method does not catch that.
				for (int i = 0; i < arrName.length; i++) {
					arrValue[i] = arr[i].split(arrName[i])[1];
				}

				m_ScrollView.setVisibility(View.GONE);
				m_VcardScrollView.setVisibility(View.VISIBLE);

				m_resultContainerV01.setVisibility(View.VISIBLE);
				m_resultTitleTextViewV01.setText(getString(R.string.history_name) + arrValue[0]);

				m_resultContainerV02.setVisibility(View.VISIBLE);
				m_resultTitleTextViewV02.setText(getString(R.string.history_mail) + arrValue[5]);

				m_resultContainerV03.setVisibility(View.VISIBLE);
				m_resultTitleTextViewV03.setText(getString(R.string.history_company) + arrValue[1]);

				m_resultContainerV04.setVisibility(View.VISIBLE);
				m_resultTitleTextViewV04.setText(getString(R.string.history_tel) + arrValue[2]);

				m_resultContainerV05.setVisibility(View.VISIBLE);
				m_resultTitleTextViewV05.setText(getString(R.string.history_fax) + arrValue[3]);

				m_resultContainerV06.setVisibility(View.VISIBLE);
				m_resultTitleTextViewV06.setText(getString(R.string.history_phone) + arrValue[4]);

				m_resultContainerV07.setVisibility(View.VISIBLE);
				m_resultTitleTextViewV07.setText(getString(R.string.history_address) + arrValue[6]);

				m_resultContainerV08.setVisibility(View.VISIBLE);
				m_resultTitleTextViewV08.setText(getString(R.string.history_url) + arrValue[7]);

				m_resultContainerV09.setVisibility(View.VISIBLE);
				m_resultTitleTextViewV09.setText(getString(R.string.history_note) + arrValue[8]);

				m_bottomTextView.setVisibility(View.VISIBLE);
				m_bottomTextView.setText(getString(R.string.txt_his_address));
			}
		} else {
			// -1 format field order: data[0] company, 1 fax, 2 tel, 3 url, 4 mail, 5 address, 6
			// name, 7 note, 8 phone. saveAddress uses the same indexes.
			m_ScrollView.setVisibility(View.GONE);
			m_VcardScrollView.setVisibility(View.VISIBLE);

			m_resultContainerV01.setVisibility(View.VISIBLE);
			m_resultTitleTextViewV01.setText(getString(R.string.history_name) + data[6]);

			m_resultContainerV02.setVisibility(View.VISIBLE);
			m_resultTitleTextViewV02.setText(getString(R.string.history_mail) + data[4]);

			m_resultContainerV03.setVisibility(View.VISIBLE);
			m_resultTitleTextViewV03.setText(getString(R.string.history_company) + data[0]);

			m_resultContainerV04.setVisibility(View.VISIBLE);
			m_resultTitleTextViewV04.setText(getString(R.string.history_tel) + data[2]);

			m_resultContainerV05.setVisibility(View.VISIBLE);
			m_resultTitleTextViewV05.setText(getString(R.string.history_fax) + data[1]);

			m_resultContainerV06.setVisibility(View.VISIBLE);
			m_resultTitleTextViewV06.setText(getString(R.string.history_phone) + data[8]);

			m_resultContainerV07.setVisibility(View.VISIBLE);
			m_resultTitleTextViewV07.setText(getString(R.string.history_address) + data[5]);

			m_resultContainerV08.setVisibility(View.VISIBLE);
			m_resultTitleTextViewV08.setText(getString(R.string.history_url) + data[3]);

			m_resultContainerV09.setVisibility(View.VISIBLE);
			m_resultTitleTextViewV09.setText(getString(R.string.history_note) + data[7]);

			m_bottomTextView.setVisibility(View.VISIBLE);
			m_bottomTextView.setText(getString(R.string.txt_his_address));
		}
		m_bottom_image.setImageResource(R.drawable.result_01);
	}

	/**
	 * Shows an email address. In the marker format it keeps the text after "M:" in the part
	 * between "Remail:" and ";code:"; in the -1 format the address is data[0].
	 */
	private void setDataEmail() {
		String type = getString(R.string.title_email);
		m_TypeTextView.setText(type);

		m_bottomContainer02.setVisibility(View.VISIBLE);

		m_ScrollView.setVisibility(View.GONE);
		m_VcardScrollView.setVisibility(View.VISIBLE);

		if (g_codetype != -1) {
			// Example: "Remail:M:a@b;code:1" gives "Remail:M:a@b", then "M:a@b", then "a@b".
			// Missing markers cause an index error.
			String[] arr = checkwmoption.split(";code:");
			String mail = arr[0];
			arr = mail.split("Remail:");
			mail = arr[1];
			arr = mail.split("M:");
			mail = arr[1];

			m_resultContainerV01.setVisibility(View.VISIBLE);
			m_resultTitleTextViewV01.setText(getString(R.string.history_mail) + " " + mail);
		} else {
			m_resultContainerV01.setVisibility(View.VISIBLE);
			m_resultTitleTextViewV01.setText(getString(R.string.history_mail) + " " + data[0]);
		}
		m_bottomTextView.setVisibility(View.VISIBLE);
		m_bottomTextView.setText(getString(R.string.txt_his_mail));
		m_bottom_image.setImageResource(R.drawable.result_04);
	}

	/**
	 * Shows a coordinate pair. The marker format is cut down to the text after "Rgps:" and before
	 * "code:" and split on ','; the -1 format uses data[0] and data[1].
	 */
	private void setDataGps() {
		String type = getString(R.string.title_gps);
		m_TypeTextView.setText(type);

		m_bottomContainer02.setVisibility(View.VISIBLE);

		m_ScrollView.setVisibility(View.GONE);
		m_VcardScrollView.setVisibility(View.VISIBLE);

		if (g_codetype != -1) {
			// Example: "Rgps:12.3,45.6code:7" gives "12.3,45.6", so latitude is "12.3" and
			// longitude "45.6". Any text between the longitude and "code:" stays attached to the
			// longitude.
			String[] arr = checkwmoption.split("code:");
			String address = arr[0];
			arr = address.split("Rgps:");
			address = arr[1];
			arr = address.split(",");

			String latitude = arr[0];
			String longitude = arr[1];
			address = latitude + " " + longitude;

			m_resultContainerV01.setVisibility(View.VISIBLE);
			m_resultTitleTextViewV01.setText(getString(R.string.title_gps) + " : " + address);

		} else {
			m_resultContainerV01.setVisibility(View.VISIBLE);
			m_resultTitleTextViewV01.setText(getString(R.string.title_gps) + " : " + data[0] + " " + data[1]);
		}
		m_bottomTextView.setVisibility(View.VISIBLE);
		m_bottomTextView.setText(getString(R.string.txt_his_map));
		m_bottom_image.setImageResource(R.drawable.result_02);
	}

	/**
	 * Shows a phone number: the text after "T:" in the part before ";code:", or data[0] in the -1
	 * format.
	 */
	private void setDataTel() {
		m_TypeTextView.setText(getString(R.string.title_tel));

		m_bottomContainer02.setVisibility(View.VISIBLE);

		m_ScrollView.setVisibility(View.GONE);
		m_VcardScrollView.setVisibility(View.VISIBLE);

		if (g_codetype != -1) {
			String[] arr = checkwmoption.split(";code:");
			String mobile = arr[0];
			arr = mobile.split("T:");
			mobile = arr[1];

			m_resultContainerV01.setVisibility(View.VISIBLE);
			m_resultTitleTextViewV01.setText(getString(R.string.history_tel) + " " + mobile);
		} else {

			m_resultContainerV01.setVisibility(View.VISIBLE);
			m_resultTitleTextViewV01.setText(getString(R.string.history_tel) + " " + data[0]);
		}
		m_bottomTextView.setVisibility(View.VISIBLE);
		m_bottomTextView.setText(getString(R.string.txt_his_call));
		m_bottom_image.setImageResource(R.drawable.result_06);
	}

	/**
	 * URL result. The marker format only sets the "URL" title, because eventStart extracts the
	 * address on click. The -1 format maps status codes 0, 1 and 2 to messages, code 3 to the
	 * HiddenTag title, and shows scan address and count.
	 */
	private void setDataUrl() {
		m_ScrollView.setVisibility(View.GONE);
		m_VcardScrollView.setVisibility(View.VISIBLE);

		if (g_codetype != -1) {
			m_TypeTextView.setText("URL");
		} else {
			String messageTitle = null, message = null;
			if (data[0].equals("0")) {
				message = getString(R.string.txt_genuine_message);
			} else if (data[0].equals("1")) {
				eventButton.setVisibility(View.VISIBLE);
				message = getString(R.string.txt_imitation_message);
			} else if (data[0].equals("2")) {
				eventButton.setVisibility(View.VISIBLE);
				message = getString(R.string.txt_imitation_message);
			} else if (data[0].equals("3")) {
				messageTitle = "HiddenTag";
			}

			// Any status that did not set a title, including 0, 1 and 2, ends up titled "URL".
			if (messageTitle == null || messageTitle.equals("")) {
				messageTitle = "URL";
			}

			m_TypeTextView.setText(messageTitle);
			m_bottomButton_txt2.setText(message);

			m_resultContainerV01.setVisibility(View.VISIBLE);
			m_resultTitleTextViewV01.setText(getString(R.string.txt_scan_address) + " " + data[2]);

			m_resultContainerV02.setVisibility(View.VISIBLE);

			// Same count rule as the tag view: above 10 shows the max string, otherwise the count
			// plus its unit.
			String scancount = null;
			if (Integer.parseInt(data[3]) > 10) {
				scancount = getString(R.string.txt_max_scan_count);
			} else {
				scancount = data[3] + getString(R.string.txt_scan_count);
			}

			m_resultTitleTextViewV02.setText(getString(R.string.txt_accumulate_scan_count) + " " + scancount);
		}
	}

	/**
	 * Shows an SMS target and body. In the marker format the text after "Rsms:" and before "code:"
	 * is split on ';', so "Rsms:123;hi code:" gives number "123" and body "hi ".
	 */
	private void setDataSms() {
		m_TypeTextView.setText(getString(R.string.title_sms));

		m_bottomContainer02.setVisibility(View.VISIBLE);

		m_ScrollView.setVisibility(View.GONE);
		m_VcardScrollView.setVisibility(View.VISIBLE);

		if (g_codetype != -1) {
			String sms = checkwmoption;
			String[] arr = checkwmoption.split("code:");
			sms = arr[0];
			arr = sms.split("Rsms:");
			sms = arr[1];
			arr = sms.split(";");
			String mobile = arr[0];
			String message = arr[1];

			m_resultContainerV01.setVisibility(View.VISIBLE);
			m_resultTitleTextViewV01.setText(getString(R.string.title_sms) + " : " + mobile);

			m_resultContainerV02.setVisibility(View.VISIBLE);
			m_resultTitleTextViewV02.setText(getString(R.string.title_message) + " : " + message);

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

	/**
	 * Shows a plain message: the text between "Rmsg:" and "code:", or data[0]. Unlike the other
	 * card views it does not reveal the bottom action area or set a result image.
	 */
	private void setDataMessage() {
		m_TypeTextView.setText(getString(R.string.title_message));

		m_ScrollView.setVisibility(View.GONE);
		m_VcardScrollView.setVisibility(View.VISIBLE);

		if (g_codetype != -1) {
			String[] arr = checkwmoption.split("code:");
			String message = arr[0];
			arr = message.split("Rmsg:");
			message = arr[1];

			m_resultContainerV01.setVisibility(View.VISIBLE);
			m_resultTitleTextViewV01.setText(getString(R.string.title_message) + " : " + message);
		} else {
			m_resultContainerV01.setVisibility(View.VISIBLE);
			m_resultTitleTextViewV01.setText(getString(R.string.title_message) + " : " + data[0]);
		}
	}

	/**
	 * Runs the action for the current entry, using the state setData left in checkwmoption, data
	 * and g_gpsdata. In the -1 format the mode must match exactly; in the marker format the first
	 * contained marker wins, in the same order as setData.
	 */
	private void eventStart() {
		if (g_codetype == -1) {
			if (checkwmoption.equals("vcard")) {
				showSaveCardDialog();
			} else if (checkwmoption.equals("email")) {
				try {
					Uri uri = Uri.parse("mailto:" + data[0]);
					Intent it = new Intent(Intent.ACTION_SENDTO, uri);
					startActivity(it);
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
					Toast.makeText(MyTagDetailPopup.this, getString(R.string.txt_no_mail),
							Toast.LENGTH_SHORT).show();
				}
			} else if (checkwmoption.equals("gps")) {
				// Opens a map query built from latitude and longitude, for example "q=12.3,45.6",
				// through a generic ACTION_VIEW intent.
				startActivity(
						new Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?q=" + data[0] + "," + data[1])));
			} else if (checkwmoption.equals("tel")) {
				startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + data[0])));
			} else if (checkwmoption.equals("sms")) {
				// SENDTO with an smsto: URI opens a messaging app with the number filled in; the
				// sms_body extra pre-fills the text.
				Uri uri = Uri.parse("smsto:" + data[0]);
				Intent it = new Intent(Intent.ACTION_SENDTO, uri);
				it.putExtra("sms_body", data[1]);
				startActivity(it);
			} else if (checkwmoption.equals("iqr")) {
				// Only status codes 1, 2 and 3 trigger the report flow; a genuine (0) tag does
				// nothing on click.
				if (data[0].equals("1") || data[0].equals("2") || data[0].equals("3")) {
					ConnectivityManager manager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
					NetworkInfo activeNetwork = manager.getActiveNetworkInfo();

					// getActiveNetworkInfo returns null when no network is active. getType then
					// throws, the catch sets the flag to false, and both flags false mean offline.
					boolean isMobile = true;
					try {
						isMobile = (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE);
					} catch (Exception e) {
						isMobile = false;
					}
					boolean isWiFi = true;
					try {
						isWiFi = (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI);
					} catch (Exception e) {
						isWiFi = false;
					}

					// Offline case: a non-cancelable alert whose only button closes both the
					// dialog and the popup.
					if (isMobile == false && isWiFi == false) {
						AlertDialog.Builder builder;
						// From API 23 the light device-default alert theme is used; older releases
						// use the dark device-default theme.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
							builder = new AlertDialog.Builder(this,
									android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
						} else {
							builder = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
						}

						builder.setCancelable(false);

						builder.setIcon(android.R.drawable.ic_dialog_alert);
						builder.setMessage(R.string.please_chek_network);
						builder.setTitle(R.string.network_connect_check);
						builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								finish();

							}
						});
						//// 다이얼로그를 생성한다.
						m_dialog = builder.create();
						try {
							m_dialog.show();
						} catch (Exception e) {
							m_dialog = null;
							e.printStackTrace();
						}
					} else {
						// With no location string the report URL page opens directly; otherwise
						// ImageDownload first checks that the server is reachable.
						if (g_gpsdata.equals("")) {
							loadUrlWebview(getString(R.string.report_url));
						} else {
							new ImageDownload().execute();
						}
					}
				}
			}
		} else {
			// An Rurl with "srno=" opens the question web view. Otherwise the address after "U:"
			// up to the next ';' is opened, so "Rurl:U:site;code:1" gives "site".
			if (checkwmoption.contains("Rurl")) {
				if (checkwmoption.contains("srno=")) {
					Intent webIntent = new Intent(MyTagDetailPopup.this, qnaWebView.class);
					startActivity(webIntent);
				} else {
					String url = checkwmoption.split("U:")[1].split(";")[0];
					m_resultContents01.setText(url);

					loadUrlWebview(url);
				}
			} else if (checkwmoption.contains("Rcard")) {
				showSaveCardDialog();
			} else if (checkwmoption.contains("Remail")) {
				try {
					String email = checkwmoption;
					String[] arr = email.split(";code:");
					email = arr[0];
					arr = email.split("Remail:");
					email = arr[1];
					arr = email.split("M:");
					email = arr[1];

					Uri uri = Uri.parse("mailto:" + email);
					Intent it = new Intent(Intent.ACTION_SENDTO, uri);
					startActivity(it);
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
					Toast.makeText(MyTagDetailPopup.this, getString(R.string.txt_no_mail),
							Toast.LENGTH_SHORT).show();
				}
			} else if (checkwmoption.contains("Rgps")) {
				String[] arr = checkwmoption.split("code:");
				String address = arr[0];
				arr = address.split("Rgps:");
				address = arr[1];
				arr = address.split(",");

				String latitude = arr[0];
				String longitude = arr[1];
				startActivity(
						new Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?q=" + latitude + "," + longitude)));
			} else if (checkwmoption.contains("Rtel")) {
				String mobile = checkwmoption;
				String[] arr = mobile.split(";code:");
				mobile = arr[0];
				arr = mobile.split("T:");
				mobile = arr[1];

				startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mobile)));
			} else if (checkwmoption.contains("Rsms")) {
				String sms = checkwmoption;
				String[] arr = checkwmoption.split("code:");
				sms = arr[0];
				arr = sms.split("Rsms:");
				sms = arr[1];
				arr = sms.split(";");
				String mobile = arr[0];
				String message = arr[1];

				Uri uri = Uri.parse("smsto:" + mobile);
				Intent it = new Intent(Intent.ACTION_SENDTO, uri);
				it.putExtra("sms_body", message);
				startActivity(it);
			} else if (checkwmoption.contains("NVcard")) {
				showSaveCardDialog();
			}
		}
	}

	/**
	 * Background server-reachability check. It returns 0 when checkHttpConnection succeeds and 2
	 * when it fails. The result decides between an error dialog and opening the report page.
	 */
	private class ImageDownload extends AsyncTask<Void, Void, Integer> {

		@Override
		protected Integer doInBackground(Void... param) {
			HttpConnection httpConnection = new HttpConnection(MyTagDetailPopup.this);
			int resultCode = 0;
			String urlString = null;
			// Http Connection 프로세스
			urlString = "https://www.mainhost.example/check_connectivity.html";
			if (httpConnection.checkHttpConnection(urlString)) {
				resultCode = 0;
			} else {
				resultCode = 2;
			}

			return resultCode;
		}

		/**
		 * Runs on the UI thread. It either shows a dialog that closes the popup or starts the
		 * report page with the encoded form body and the image bytes. Any exception inside is
		 * caught and printed.
		 */
		@Override
		protected void onPostExecute(Integer resultCode) {
			try {
				if (resultCode == 2) {
					String title, message;

					// When the device still reports a network, the failure is shown as a service
					// error; otherwise as a connectivity problem.
					if (ReturnSystemData.getInstance(MyTagDetailPopup.this).checkNetwork()) {
						title = getString(R.string.hiddentag_system_error);
						message = getString(R.string.hiddentag_system_is_not);
					} else {
						title = getString(R.string.network_connect_check);
						message = getString(R.string.please_chek_network);
					}

					AlertDialog.Builder builder;
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
						builder = new AlertDialog.Builder(MyTagDetailPopup.this,
								android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
					} else {
						builder = new AlertDialog.Builder(MyTagDetailPopup.this, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
					}
					builder.setCancelable(false);
					builder.setIcon(android.R.drawable.ic_dialog_alert);
					builder.setMessage(message);
					builder.setPositiveButton(R.string.ok, mCallDialogListener);
					//// 다이얼로그를 생성한다.
					m_dialog = builder.create();
					m_dialog.setTitle(title);

					try {
						m_dialog.show();
					} catch (Exception e) {
						m_dialog = null;
						e.printStackTrace();
					}

				} else {
					// The report body carries entry index, category, location, device uniq,
					// language and serial data[1], plus the fixed os, app_gubun, server_gubun and
					// version fields.
					String uniq = ReturnSystemData.getInstance(MyTagDetailPopup.this).getUniq();
					String postData = "index=" + data[5] + "&os=1" + "&iqrcategory=" + data[6] + "&g=" + g_gpsdata
							+ "&uniq=" + uniq + "&app_gubun=1" + "&lang="
							+ ReturnSystemData.getInstance(MyTagDetailPopup.this).getSystemLanguage() + "&srno="
							+ data[1] + "&server_gubun=2" + "&version=06.03.36";
					// The pattern "\\n" matches newline characters, so any line breaks in
					// g_gpsdata or the other values are removed before encoding.
					postData = postData.replaceAll("\\n", "");
					try {
						postData = EncPostData.getEncParam(MyTagDetailPopup.this, postData);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// The report page receives the target URL, the encoded body to POST and the
					// original image bytes.
					Intent intent = new Intent(MyTagDetailPopup.this, AdvertisePageActivity.class);
					intent.putExtra("url", "https://www.mainhost.example/report_start4.rep");
					intent.putExtra("post", postData);
					intent.putExtra("img", g_imagetobyte);
					startActivity(intent);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			super.onPostExecute(resultCode);
		}
	}

	/**
	 * OK handler for the ImageDownload error dialog: closes it, disables the transition animation
	 * and finishes the popup.
	 */
	private DialogInterface.OnClickListener mCallDialogListener = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int whichButton) {
			dialog.dismiss();
			overridePendingTransition(0, 0);
			finish();
		}
	};

	/**
	 * Save button of the save-card dialog; it starts the contact-insert flow.
	 */
	private DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			saveAddress();
		}
	};

	/**
	 * Cancel button of the save-card dialog; it dismisses m_dialog only if it exists and is
	 * showing.
	 */
	private DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface arg0, int arg1) {
			if (m_dialog != null && m_dialog.isShowing()) {
				m_dialog.dismiss();
			}
		}
	};

	/**
	 * Asks before adding the card to contacts. The dialog cannot be cancelled by touching outside,
	 * so one of its two buttons must be used. If show() throws, m_dialog is cleared.
	 */
	private void showSaveCardDialog() {
		AlertDialog.Builder builder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			builder = new AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
		} else {
			builder = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
		}
		builder.setCancelable(false);

		builder.setIcon(android.R.drawable.ic_dialog_alert);
		builder.setMessage(getString(R.string.history_detail_save_address));
		builder.setPositiveButton(getString(R.string.history_detail_save), okListener);
		builder.setNegativeButton(getString(R.string.history_detail_cancel), cancelListener);
		//// 다이얼로그를 생성한다.
		m_dialog = builder.create();
		m_dialog.setTitle(getString(R.string.history_detail_address_save));
		try {
			m_dialog.show();
		} catch (Exception e) {
			m_dialog = null;
			e.printStackTrace();
		}
	}

	/**
	 * Opens the system contact editor prefilled with the card. Mobile, work and work-fax numbers
	 * and a work email are filled in every branch. The source of the values depends on the card
	 * encoding, the same way setDataVCard chose it.
	 */
	private void saveAddress() {
		Intent it = new Intent(Intent.ACTION_INSERT);
		it.setType("vnd.android.cursor.dir/contact");

		if (checkwmoption.contains("NVcard")) {
			it.putExtra(Contacts.Intents.Insert.NAME, name);
			it.putExtra(Contacts.Intents.Insert.COMPANY, company);
			// The job title joins division, duty and position with ", ", so "Sales", "Lead" and
			// "Manager" become "Sales, Lead, Manager".
			it.putExtra(Contacts.Intents.Insert.JOB_TITLE, part + ", " + duty + ", " + pos);

			it.putExtra(Contacts.Intents.Insert.PHONE, mobile);
			it.putExtra(Contacts.Intents.Insert.PHONE_TYPE, Contacts.PhonesColumns.TYPE_MOBILE);

			it.putExtra(Contacts.Intents.Insert.SECONDARY_PHONE, tel);
			it.putExtra(Contacts.Intents.Insert.SECONDARY_PHONE_TYPE, Contacts.PhonesColumns.TYPE_WORK);

			it.putExtra(Contacts.Intents.Insert.TERTIARY_PHONE, fax);
			it.putExtra(Contacts.Intents.Insert.TERTIARY_PHONE_TYPE, Contacts.PhonesColumns.TYPE_FAX_WORK);

			it.putExtra(Contacts.Intents.Insert.EMAIL, mail);
			it.putExtra(Contacts.Intents.Insert.EMAIL_TYPE, Contacts.ContactMethodsColumns.TYPE_WORK);

			it.putExtra(Contacts.Intents.Insert.POSTAL, add);
			it.putExtra(Contacts.Intents.Insert.POSTAL_TYPE, Contacts.ContactMethodsColumns.TYPE_WORK);

			// A photo data row made from the raw image bytes is attached through the
			// ContactsContract DATA extra, next to the older Contacts insert keys.
			ArrayList<ContentValues> contactData = new ArrayList<ContentValues>();

			ContentValues values = new ContentValues();
			values.put(Data.MIMETYPE, Photo.CONTENT_ITEM_TYPE);
			values.put(Photo.PHOTO, g_imagetobyte);
			contactData.add(values);

			it.putParcelableArrayListExtra(ContactsContract.Intents.Insert.DATA, contactData);
		} else {
			// The -1 format reads the fixed data indexes used by setDataVCard; unlike the NVcard
			// branch, it also fills notes.
			if (g_codetype == -1) {
				it.putExtra(Contacts.Intents.Insert.NAME, data[6]);
				it.putExtra(Contacts.Intents.Insert.PHONE, data[8]);
				it.putExtra(Contacts.Intents.Insert.PHONE_TYPE, Contacts.PhonesColumns.TYPE_MOBILE);

				it.putExtra(Contacts.Intents.Insert.SECONDARY_PHONE, data[2]);
				it.putExtra(Contacts.Intents.Insert.SECONDARY_PHONE_TYPE, Contacts.PhonesColumns.TYPE_WORK);

				it.putExtra(Contacts.Intents.Insert.TERTIARY_PHONE, data[1]);
				it.putExtra(Contacts.Intents.Insert.TERTIARY_PHONE_TYPE, Contacts.PhonesColumns.TYPE_FAX_WORK);

				it.putExtra(Contacts.Intents.Insert.EMAIL, data[4]);
				it.putExtra(Contacts.Intents.Insert.EMAIL_TYPE, Contacts.ContactMethodsColumns.TYPE_WORK);

				it.putExtra(Contacts.Intents.Insert.NOTES, data[7]);
			} else {
				// The legacy card string is parsed again with the same nine tags as setDataVCard,
				// so the same segment rules apply here.
				String vcard = checkwmoption;
				String[] arr = vcard.split(";");
				String[] arrName = { "N:", "O:", "T:", "F:", "H:", "M:", "A:", "U:", "NOTE:" };
				String[] arrValue = new String[9];
				for (int i = 0; i < arrName.length; i++) {
					arrValue[i] = arr[i].split(arrName[i])[1];
				}

				it.putExtra(Contacts.Intents.Insert.NAME, arrValue[0]);
				it.putExtra(Contacts.Intents.Insert.PHONE, arrValue[4]);
				it.putExtra(Contacts.Intents.Insert.PHONE_TYPE, Contacts.PhonesColumns.TYPE_MOBILE);

				it.putExtra(Contacts.Intents.Insert.SECONDARY_PHONE, arrValue[2]);
				it.putExtra(Contacts.Intents.Insert.SECONDARY_PHONE_TYPE, Contacts.PhonesColumns.TYPE_WORK);

				it.putExtra(Contacts.Intents.Insert.TERTIARY_PHONE, arrValue[3]);
				it.putExtra(Contacts.Intents.Insert.TERTIARY_PHONE_TYPE, Contacts.PhonesColumns.TYPE_FAX_WORK);

				it.putExtra(Contacts.Intents.Insert.EMAIL, arrValue[5]);
				it.putExtra(Contacts.Intents.Insert.EMAIL_TYPE, Contacts.ContactMethodsColumns.TYPE_WORK);

				it.putExtra(Contacts.Intents.Insert.NOTES, arrValue[8]);
			}
		}
		startActivity(it);
	}

	/**
	 * Opens the given URL in AdvertisePageActivity, with check_landing set to "yes", rather than
	 * in the local history web view.
	 */
	private void loadUrlWebview(String url) {
		Intent intent = new Intent(MyTagDetailPopup.this, AdvertisePageActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("check_landing", "yes");
		startActivity(intent);
	}

	/**
	 * Loads one language's card values into the fields and shows them in rows 01–12 of
	 * m_ScrollView. Mail, mobile and tel become underlined links, and the kakaoid and lineid
	 * values become copy-and-launch links when present.
	 */
	private void setDataVCard2(String language) {
		// Resets checkwmoption to the full contents so that the later contains("NVcard") checks in
		// eventStart and saveAddress match.
		String vcard = checkwmoption = g_contents;

		try {
			String[] arr = vcard.split("NVcard");
			JSONObject jObject = new JSONObject(arr[1]);

			// When the language flag is non-zero, keys are the language code plus a suffix, so
			// "ko" reads koname, kopart, koposition and so on; company has no prefix. A missing
			// flag key throws and skips all field loading.
			if (jObject.getInt(language) != 0) {
				name = jObject.getString(language + "name");
				part = jObject.getString(language + "part");
				pos = jObject.getString(language + "position");
				duty = jObject.getString(language + "duty");
				add = jObject.getString(language + "address");
				mail = jObject.getString(language + "email");
				tel = jObject.getString(language + "tel");
				fax = jObject.getString(language + "fax");
				mobile = jObject.getString(language + "mobile");
				company = jObject.getString("company");
			} else {
				// When the flag is 0, English values are read; these keys use the short suffixes
				// pos, add and mail instead of position, address and email.
				name = jObject.getString("enname");
				part = jObject.getString("enpart");
				pos = jObject.getString("enpos");
				duty = jObject.getString("enduty");
				add = jObject.getString("enadd");
				mail = jObject.getString("enmail");
				tel = jObject.getString("entel");
				fax = jObject.getString("enfax");
				mobile = jObject.getString("enmobile");
				company = jObject.getString("company");
			}

			// The messenger ids are optional; a missing key leaves the field null, and the
			// matching row is then not revealed.
			try {
				kakaoTalkId = jObject.getString("kakaoid");
			} catch (Exception e) {
				kakaoTalkId = null;
			}

			try {
				lineId = jObject.getString("lineid");
			} catch (Exception e) {
				lineId = null;
			}
		} catch (JSONException e) {
			// If a required key is missing, the fields loaded before it keep their new values and
			// the rest keep earlier ones. The rows below are filled anyway.
			e.printStackTrace();
		}

		// Switches from the V01–V09 scroll view to the NVcard rows.
		m_ScrollView.setVisibility(View.VISIBLE);
		m_VcardScrollView.setVisibility(View.GONE);

		m_resultContainer01.setVisibility(View.VISIBLE);
		m_resultContents01.setText(name);

		m_resultContainer02.setVisibility(View.VISIBLE);
		// Html.fromHtml with <u> underlines the address, styling it as a link together with the
		// blue colour.
		m_resultContents02.setText(Html.fromHtml("<u>" + mail + "</u>"));
		m_resultContents02.setTextColor(Color.BLUE);
		// Listeners capture final copies of the current values. Each language switch binds new
		// listeners with that language's values.
		final String finalMail = mail;
		m_resultContents02.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The two-argument getColor exists from API 23, so older releases use the
				// one-argument form. The new colour marks the link as visited.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					m_resultContents02.setTextColor(getResources().getColor(R.color.bg_pouple, null));
				} else {
					m_resultContents02.setTextColor(getResources().getColor(R.color.bg_pouple)); // getColor()는 레벨 23이상에서
																								// deprecated
				}

				try {
					Uri uri = Uri.parse("mailto:" + finalMail);
					Intent it = new Intent(Intent.ACTION_SENDTO, uri);
					startActivity(it);
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
					Toast.makeText(MyTagDetailPopup.this, getString(R.string.txt_no_mail),
							Toast.LENGTH_SHORT).show();
				}
			}
		});

		m_resultContainer03.setVisibility(View.VISIBLE);
		m_resultContents03.setText(Html.fromHtml("<u>" + mobile + "</u>"));
		m_resultContents03.setTextColor(Color.BLUE);
		final String finalMobile = mobile;
		m_resultContents03.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					m_resultContents03.setTextColor(getResources().getColor(R.color.bg_pouple, null));
				} else {
					m_resultContents03.setTextColor(getResources().getColor(R.color.bg_pouple)); // getColor()는 레벨 23이상에서
																								// deprecated
				}

				Intent tel = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + finalMobile));
				startActivity(tel);
			}
		});

		m_resultContainer04.setVisibility(View.VISIBLE);
		m_resultContents04.setText(Html.fromHtml("<u>" + tel + "</u>"));
		m_resultContents04.setTextColor(Color.BLUE);
		final String finalTel = tel;
		m_resultContents04.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					m_resultContents04.setTextColor(getResources().getColor(R.color.bg_pouple, null));
				} else {
					m_resultContents04.setTextColor(getResources().getColor(R.color.bg_pouple)); // getColor()는 레벨 23이상에서
																								// deprecated
				}

				Intent tel = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + finalTel));
				startActivity(tel);
			}
		});

		m_resultContainer05.setVisibility(View.VISIBLE);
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

		// Clicking the id copies it to the clipboard and opens the messenger package named below.
		// If that package has no launch intent, its store page opens through a market: URI.
		if (kakaoTalkId != null && !kakaoTalkId.equals(null)) {
			m_resultContainer11.setVisibility(View.VISIBLE);
			m_resultContents11.setText(Html.fromHtml("<u>" + kakaoTalkId + "</u>"));
			m_resultContents11.setTextColor(Color.BLUE);
			m_resultContents11.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
						m_resultContents11.setTextColor(getResources().getColor(R.color.bg_pouple, null));
					} else {
						m_resultContents11.setTextColor(getResources().getColor(R.color.bg_pouple)); // getColor()는 레벨
																										// 23이상에서
																										// deprecated
					}

					// The id is copied before the app is launched, so it can be pasted there; a
					// toast confirms the copy.
					ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
					ClipData clip = ClipData.newPlainText("label", kakaoTalkId);
					clipboard.setPrimaryClip(clip);
					Toast.makeText(MyTagDetailPopup.this, getString(R.string.copy_id), Toast.LENGTH_SHORT).show();

					// getLaunchIntentForPackage returns null when the package is not installed,
					// which selects the store fallback.
					Intent launchIntent = getPackageManager()
							.getLaunchIntentForPackage("com.kakao.talk");
					if (launchIntent != null) {
						launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(launchIntent);
					} else {
						launchIntent = new Intent(Intent.ACTION_VIEW,
								Uri.parse("market://details?id=com.kakao.talk"));
						startActivity(launchIntent);
					}
				}
			});
		}

		// Same copy-then-launch flow for the lineid value, with the other messenger package and
		// its store page.
		if (lineId != null && !lineId.equals(null)) {
			m_resultContainer12.setVisibility(View.VISIBLE);
			m_resultContents12.setText(Html.fromHtml("<u>" + lineId + "</u>"));
			m_resultContents12.setTextColor(Color.BLUE);
			m_resultContents12.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
						m_resultContents12.setTextColor(getResources().getColor(R.color.bg_pouple, null));
					} else {
						m_resultContents12.setTextColor(getResources().getColor(R.color.bg_pouple)); // getColor()는 레벨
																										// 23이상에서
																										// deprecated
					}

					ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
					ClipData clip = ClipData.newPlainText("label", lineId);
					clipboard.setPrimaryClip(clip);
					Toast.makeText(MyTagDetailPopup.this, getString(R.string.copy_id), Toast.LENGTH_SHORT).show();

					Intent launchIntent = getPackageManager()
							.getLaunchIntentForPackage("jp.naver.line.android");
					if (launchIntent != null) {
						launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(launchIntent);
					} else {
						launchIntent = new Intent(Intent.ACTION_VIEW,
								Uri.parse("market://details?id=jp.naver.line.android"));
						startActivity(launchIntent);
					}
				}
			});
		}

		// The bottom hint shows the save-address text, as the other card views do.
		m_bottomTextView.setVisibility(View.VISIBLE);
		m_bottomTextView.setText(getString(R.string.txt_his_address));
	}
}
