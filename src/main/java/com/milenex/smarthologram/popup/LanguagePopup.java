/*
 * Shows a dialog for picking the app's display language from a fixed list and restarts the app in
 * that language once the user confirms. onCreate fills a LanguageListAdapter with a
 * device-language row at position 0 followed by seven language rows. A row click records the
 * choice in prePosition and moves the check mark to that row. The OK button and row clicks open
 * alerts through showAlertView, whose gubun value picks the message. Only gubun 1 applies the
 * change: it saves the locale code, updates the resource configuration, launches IntroActivity and
 * finishes the host Activity.
 */
package com.milenex.smarthologram.popup;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.milenex.smarthologram.IntroActivity;
import com.milenex.smarthologram.R;
import com.milenex.smarthologram.utills.PrintLog;
import com.milenex.smarthologram.utills.ReturnSystemData;
import com.milenex.smarthologram.utills.SmartHologramSharedPrefrerence;

import java.util.Locale;

public class LanguagePopup extends Dialog {

	TextView btnOk;
	TextView btnCancel;
	ListView listView;
	LanguageListAdapter languageListAdapter;
	Context mContext;
	public boolean die = false;
	/**
	 * Index of the chosen row, where -1 means nothing is chosen yet. Chosen values run from 1 to 7
	 * and match the locale table in showAlertView.
	 */
	int prePosition = -1;

	public LanguagePopup(Context context) {
		super(context);
		mContext = context;
	}

	private String systemLanguage = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));

		// Block screenshots of this window
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);

		setContentView(R.layout.popup_language);
		PrintLog.PrintVerbose("Activity : LanguagePopup");

		btnOk = (TextView) findViewById(R.id.btnOk);
		btnOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// With no row chosen, OK only asks the user to pick one (gubun 2). Otherwise it
				// asks the user to confirm a restart (gubun 1).
				if (prePosition == -1) {
					showAlertView(2);
				}else {
					showAlertView(1);
				}
			}
		});

		btnCancel = (TextView) findViewById(R.id.btnCancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		languageListAdapter = new LanguageListAdapter();

		listView = (ListView) findViewById(R.id.listView);
		listView.setAdapter(languageListAdapter);

		String tempLanguage = "";
		
		systemLanguage = ReturnSystemData.getInstance(mContext)
				.getSystemLanguage();
		
		// Maps the device language string to a display name using substring checks in this order,
		// so the first match wins. For example, a value containing "ja" yields txt_japanese, and a
		// value matching none of the checks falls back to txt_english.
		if (systemLanguage.contains("ko")) {
			tempLanguage = mContext.getString(R.string.txt_korean);
		}else if (systemLanguage.contains("zh") || systemLanguage.contains("cn")) {
			tempLanguage = mContext.getString(R.string.txt_chinese);
		}else if (systemLanguage.contains("jp") || systemLanguage.contains("ja")) {
			tempLanguage = mContext.getString(R.string.txt_japanese);
		}else if (systemLanguage.contains("vi") ) {
			tempLanguage = mContext.getString(R.string.txt_vietnamese);
		}else if (systemLanguage.contains("in") ) {
			tempLanguage = mContext.getString(R.string.txt_indonesia);
		}else if (systemLanguage.contains("ru") ) {
			tempLanguage = mContext.getString(R.string.txt_russia);
		}else {
			tempLanguage = mContext.getString(R.string.txt_english);
		}
		
		final String myLanguage = tempLanguage;

		// This row order must stay in step with the prePosition chain in showAlertView: row 1 maps
		// to ko, 2 to en, 3 to cn, 4 to vi, 5 to jp, 6 to in and 7 to ru. Row 0 carries the device
		// language name as its subtitle and has no second title.
		languageListAdapter.addItem(mContext.getResources().getDrawable(R.drawable.pop_02_ck),
				mContext.getString(R.string.txt_my_device_language), null, myLanguage);
		languageListAdapter.addItem(mContext.getResources().getDrawable(R.drawable.pop_02_ck), "한국어", mContext.getString(R.string.txt_korean), null);
		languageListAdapter.addItem(mContext.getResources().getDrawable(R.drawable.pop_02_ck), "English",
				mContext.getString(R.string.txt_english), null);
		languageListAdapter.addItem(mContext.getResources().getDrawable(R.drawable.pop_02_ck), "中文", mContext.getString(R.string.txt_chinese),
				null);
		languageListAdapter.addItem(mContext.getResources().getDrawable(R.drawable.pop_02_ck), "Tiếng Việt", mContext.getString(R.string.txt_vietnamese), null);
		languageListAdapter.addItem(mContext.getResources().getDrawable(R.drawable.pop_02_ck), "日本語", mContext.getString(R.string.txt_japanese),
				null);
		languageListAdapter.addItem(mContext.getResources().getDrawable(R.drawable.pop_02_ck), "Indonesian", mContext.getString(R.string.txt_indonesia),
				null);
		languageListAdapter.addItem(mContext.getResources().getDrawable(R.drawable.pop_02_ck), "Русский", mContext.getString(R.string.txt_russia),
				null);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {

				// Row 0 only displays the device language and cannot be selected.
				if (position != 0) {

					final String mySelectLanguage = languageListAdapter
							.getLanguageList(position).getLanguage();
					// Picking the language the device already uses only shows a notice (gubun 0)
					// and leaves prePosition and the check marks unchanged. The test checks
					// whether the row's label contains the resolved device language name.
					if (mySelectLanguage.contains(myLanguage)) {
						showAlertView(0);
					} else {
						
						prePosition = position;

						// Clear every row before marking the new one so that only one check mark
						// shows. notifyDataSetChanged then rebinds the visible rows.
						for (int i=0; i<languageListAdapter.getCount(); i++) {
							languageListAdapter.getLanguageList(i).setCheckImageBoolean(false);
						}
						
						languageListAdapter.getLanguageList(position).setCheckImageBoolean(true);
						languageListAdapter.notifyDataSetChanged();

					}
				}
			}
		});

	}
	
	private void showAlertView(final int gubun) {

		AlertDialog.Builder builder = null;
		// API 23 and above get the light device-default alert theme; older versions get the dark
		// one.
		if (Build.VERSION.SDK_INT >= 23) {
			builder = new AlertDialog.Builder(mContext, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
		} else {
			builder = new AlertDialog.Builder(mContext,
					AlertDialog.THEME_DEVICE_DEFAULT_DARK);
		}

		String msg = null;

		// gubun 0 is the already-in-use notice, 1 is the restart confirmation and 2 is the
		// nothing-chosen prompt. Only gubun 1 adds a Cancel button, and any other value leaves the
		// message null.
		if (gubun == 0)
			msg = mContext.getString(R.string.txt_using_language);
		else if (gubun == 1) {
			msg = mContext.getString(R.string.txt_restart_app);

			builder.setNegativeButton(R.string.scan_activity_cancel,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});

		}else if (gubun == 2) {
			msg = mContext.getString(R.string.txt_choice_language);
		}

		builder.setMessage(msg);
		// The alert is not cancelable, so it closes only through its buttons.
		builder.setCancelable(false);
		builder.setIcon(android.R.drawable.ic_dialog_alert);

		builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				// For gubun 0 and 2, OK just closes the alert; for gubun 1 it applies the
				// selection.
				if (gubun != 1) {
					dialog.dismiss();
				}else {

					String locale = null;
					// prePosition is between 1 and 7 here, because gubun 1 is requested only after
					// a row click has set it.
					if (prePosition == 1) {
						locale  = "ko";
						
					}else if (prePosition == 2) {
						locale = "en";
					
					}else if (prePosition == 3) {
						locale = "cn";
						
					}else if (prePosition == 4) {
						locale = "vi";
						
					}else if (prePosition == 5) {
						locale = "jp";
						
					}else if (prePosition == 6) {
						locale = "in";
						
					}else if (prePosition == 7) {
						locale = "ru";
						
					}
					
					// The code is saved under setting_language and then set as the locale on the
					// resource configuration, so strings load in the new language.
					SmartHologramSharedPrefrerence.putSharePrefrerenceStringData(mContext, "setting_language", locale);
					Locale _locale = new Locale(locale);

					Configuration conf = mContext.getResources().getConfiguration();
					conf.locale = _locale;
					mContext.getResources().updateConfiguration(conf,
							mContext.getResources().getDisplayMetrics());
					
					// Restarting from IntroActivity rebuilds the screens with the new locale. The
					// cast requires this dialog to have been created with an Activity context.
					dismiss();
					mContext.startActivity(new Intent(mContext, IntroActivity.class));
					((Activity) mContext).finish();
		        
				}
			}
		});
		
		// If showing the alert fails, the exception is printed and otherwise ignored.
		try {
			builder.show();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
