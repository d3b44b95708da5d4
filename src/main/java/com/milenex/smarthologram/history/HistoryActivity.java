/*
 * Shows the locally stored scan history in a list and, when the "save_db" preference is set,
 * fetches history records from two servers and writes their details back into the matching local
 * rows. onCreate reads every row of history_table, trims the list to fifteen entries by deleting
 * the rest from the database, then builds the views in setlayout. historyNewAsyncTask fetches and
 * parses the first server's list, then starts historyAsyncTask, which fetches a second list,
 * appends the first to it, and matches each local row to a record by save time through saveDB or
 * deleteDB. Taps open HistoryDetailActivity, while long presses and the delete button remove one
 * or all rows after a confirmation dialog. m_arrayList is shared between the UI thread and the
 * background task, and the code that changes or drops it locks on the activity instance.
 */
package com.milenex.smarthologram.history;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.milenex.smarthologram.R;
import com.milenex.smarthologram.db.SmartHologramDBHelper;
import com.milenex.smarthologram.db.storage.HistoryStorage;
import com.milenex.smarthologram.main.MainActivity;
import com.milenex.smarthologram.network.HttpConnection;
import com.milenex.smarthologram.utills.ConvertData;
import com.pelrazo.distributionaar.Util.EncPostData;
import com.milenex.smarthologram.utills.PrintLog;
import com.milenex.smarthologram.utills.ReturnSystemData;
import com.milenex.smarthologram.utills.SmartHologramSharedPrefrerence;
import com.milenex.smarthologram.utills.StaticData;
import com.milenex.smarthologram.vo.History;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class HistoryActivity extends Activity {

	private RelativeLayout m_backButton;
	private RelativeLayout m_dellButton;
	private RelativeLayout title_logo;
	private RelativeLayout new_title_logo;

	private HistoryListAdapter m_listAdapter;
	/**
	 * Local history rows, with the last row returned by the query at index 0; dialogs, onDestroy
	 * and the sync task lock on the activity while they change it.
	 */
	public ArrayList<HistoryStorage> m_arrayList;
	/**
	 * Records from the second server with the first server's records appended after them; saveDB
	 * receives indices into this list as Jsonselect.
	 */
	public List<History> m_history_list = null;

	/**
	 * Records parsed from the first server, or null when the request or parsing failed.
	 */
	public List<History> m_newHistory_list = null;
	public ProgressBar m_progress_history, m_new_progress_history;
	private ProgressBar m_progress_history_down;
	private ProgressBar m_new_progress_history_down;

	private LinearLayout emptyView;
	private RelativeLayout contentView;

	private FrameLayout mAdView;

	public String list = null;

	/**
	 * Counts rows from the first one whose contents are empty or "isBiz" onward: contents "a", "",
	 * "b" give 0, 1, 2, because once the count is nonzero every later row adds one. moveDetailPage
	 * adds it to the tapped position while downloadcheck is false.
	 */
	public int checkCount;
	public int nullCountCheck;
	public int m_equalCount;
	public int max;

	/**
	 * Set true only after historyAsyncTask finishes matching on a non-empty response; while false,
	 * taps are offset by checkCount.
	 */
	public boolean downloadcheck;
	/**
	 * Loaded from the "save_db" preference; saveDB clears both this field and the preference once
	 * the last local row has been written.
	 */
	public boolean saveDB;
	public boolean firstcheck;
	/**
	 * One entry per local row, filled by historyAsyncTask (see the second pass there).
	 */
	public boolean[] nullCheck;
	public boolean deletecheck;

	Context mContext;
	private Dialog m_dialog;
	private ListView m_listView = null;

	private ImageView m_textImage = null;

	public final int APP_PERMISSION_READ_PHONE = 123456;

	private AnimationDrawable tipAnimation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// FLAG_SECURE keeps this window out of screenshots and off non-secure displays.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);

		setContentView(R.layout.history_activity1);
		PrintLog.PrintVerbose("Activity : HistoryActivity");
		mContext = this;

		firstcheck = true;
		deletecheck = false;

		m_progress_history = (ProgressBar) findViewById(R.id.progress_history);
		m_new_progress_history = (ProgressBar) findViewById(R.id.new_progress_history);
		m_progress_history_down = (ProgressBar) findViewById(R.id.progress_down);
		m_new_progress_history_down = (ProgressBar) findViewById(R.id.new_progress_down);

		// Only the progress bar for the active layout version stays visible; the download bars
		// follow the same rule wherever they are shown or hidden.
		if(StaticData.isNewVer)
			m_new_progress_history.setVisibility(View.GONE);
		else
			m_progress_history.setVisibility(View.GONE);

		checkCount = 0;
		nullCountCheck = 0;
		m_equalCount = 0;

		downloadcheck = false;

		saveDB = SmartHologramSharedPrefrerence.getSharePrefrerenceBooleanData(mContext, "save_db");

		m_arrayList = new ArrayList<HistoryStorage>();

		SmartHologramDBHelper smartHologramDBHelper = SmartHologramDBHelper
				.getInstance(HistoryActivity.this);
		SQLiteDatabase db = smartHologramDBHelper.getWritableDatabase();
		smartHologramDBHelper.createHistoryTable(db);
		String[] project = { "_id", "code_type", "result_type", "image",
				"save_time", "save_contents" };

		// No selection or ordering, so every row comes back in the database's own order.
		Cursor cursor = db.query("history_table", project, null, null, null,
				null, null);

		cursor.moveToFirst();

		while (!cursor.isAfterLast()) {
			HistoryStorage tmpHistory = new HistoryStorage();
			tmpHistory.g_id = cursor.getInt(0);
			// code_type is read as text and parsed, so a non-numeric value throws
			// NumberFormatException and onCreate fails.
			tmpHistory.g_codeType = Integer.parseInt(cursor.getString(1));
			tmpHistory.g_resultType = cursor.getString(2);
			tmpHistory.g_image = ConvertData.convertByteArrayToBitmap(cursor.getBlob(3));
			tmpHistory.g_saveTime = cursor.getString(4);
			tmpHistory.g_contents = cursor.getString(5);

			if (tmpHistory.g_contents.equals("")
					|| tmpHistory.g_contents.equals("isBiz")) {
				checkCount++;
			} else {
				if (checkCount != 0) {
					checkCount++;
				}
			}

			// Inserting at index 0 reverses the cursor order.
			m_arrayList.add(0, tmpHistory);
			cursor.moveToNext();

		}
		// With 18 rows, i runs 18, 17, 16, deleting indices 17, 16 and 15 from the table and the
		// list and leaving 15; removing from the end keeps the remaining indices valid.
		if (m_arrayList.size() > 15) {

			for (int i = m_arrayList.size(); i > 15; i--) {
				smartHologramDBHelper.deleteHistoryTable(db,
						(m_arrayList.get(i-1).g_id));
				m_arrayList.remove(i-1);
			}

		}
		// The cursor and database are closed only after trimming, because the deletes above use
		// the same connection.
		cursor.close();

		db.close();

		// setlayout must run after the list is filled, since it checks its size, and before the
		// branch below, which uses the views it assigns.
		setlayout();

		if (saveDB == true) {
			emptyView.setVisibility(View.GONE);
			contentView.setVisibility(View.VISIBLE);
			m_dellButton.setVisibility(View.VISIBLE);

			if(StaticData.isNewVer)
				m_new_progress_history_down.setVisibility(View.VISIBLE);
			else
				m_progress_history_down.setVisibility(View.VISIBLE);

			// Background sync; the first task chains into the second.
			new historyNewAsyncTask().execute();
		}
	}

	private void setlayout() {

		m_backButton = (RelativeLayout) findViewById(R.id.main_back);
		m_dellButton = (RelativeLayout) findViewById(R.id.del_btn);
		new_title_logo = (RelativeLayout) findViewById(R.id.new_main_logo);
		title_logo = (RelativeLayout) findViewById(R.id.main_logo);
		mAdView = (FrameLayout) findViewById(R.id.adView);

		m_backButton.setOnClickListener(clickListener);
		m_dellButton.setOnClickListener(clickListener);
		// Only the older logo gets a click listener; the new one shown when StaticData.isNewVer is
		// set does nothing on tap.
		title_logo.setOnClickListener(clickListener);

		if(!StaticData.isNewVer) {
			new_title_logo.setVisibility(View.GONE);
			title_logo.setVisibility(View.VISIBLE);
		} else {
			new_title_logo.setVisibility(View.VISIBLE);
			title_logo.setVisibility(View.GONE);
		}

		m_listView = (ListView) findViewById(R.id.listview);

		m_listAdapter = new HistoryListAdapter(this, R.layout.history_list_row1);

		m_listView.setAdapter(m_listAdapter);
		m_listView.setOnItemClickListener(listItemClickListener);
		m_listView.setOnItemLongClickListener(listItemLongClickListener);

		m_textImage = (ImageView)findViewById(R.id.text_image);
		m_textImage.setBackgroundResource(R.drawable.history_tip_ani);

		tipAnimation = (AnimationDrawable)m_textImage.getBackground();

		tipAnimation.start();
		emptyView = (LinearLayout) findViewById(R.id.empty_view);
		contentView = (RelativeLayout) findViewById(R.id.content_view);

		// An empty list hides the delete button and leaves the empty view as the layout defines
		// it.
		if (m_arrayList.size() != 0) {
			emptyView.setVisibility(View.GONE);
			contentView.setVisibility(View.VISIBLE);
		} else {
			m_dellButton.setVisibility(View.GONE);
		}
		admob();
	}

	private void admob() {
		mAdView.setVisibility(View.GONE);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	protected void onDestroy() {
		m_listAdapter = null;
		m_listView = null;
		m_textImage = null;

		// Cleared under the same lock the sync task holds, so the list is not dropped partway
		// through its loops; if the task runs afterwards, its null access falls into its catch.
		synchronized (HistoryActivity.this) {
			m_arrayList = null;
		}
		m_history_list = null;
		super.onDestroy();
	}

	public void onBackPressed() {
		moveHome();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Returning true consumes the back key, so the default handling that would call
		// onBackPressed does not run.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			moveHome();

			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private AdapterView.OnItemClickListener listItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
								long id) {

			// A row whose one-based position equals max is not opened.
			if ((position + 1) != max) {
				moveDetailPage(position);
			}

		}
	};

	private AdapterView.OnItemLongClickListener listItemLongClickListener = new AdapterView.OnItemLongClickListener() {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
									   long id) {
			// Returning false leaves the event unconsumed, so the item click listener is removed
			// to keep the same press from opening the detail page; both dialog buttons restore it.
			m_listView.setOnItemClickListener(null);
			delItem(position);
			return false;
		}
	};

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.main_back) {
				moveHome();
			} else if (v.getId() == R.id.main_logo) {
				Intent mainIntent = new Intent(getApplicationContext(),
						MainActivity.class);
				startActivity(mainIntent);
				// MainActivity.mContext must hold a MainActivity instance here, or the cast or the
				// call throws.
				MainActivity hiddenTagMain = (MainActivity) MainActivity.mContext;
				hiddenTagMain.main_move();

			} else if (v.getId() == R.id.del_btn) {
				delAllItem();
			}

		}
	};

	// back 키나 title back버튼 시 원래 화면 만.
	private void moveHome() {
		finish();
	}

	// 상세내역 이동.
	private void moveDetailPage(int p_position) {
		byte[] senddata;
		int position = p_position;

		// Until the sync has finished, the tapped position is shifted by checkCount: with
		// checkCount 2, tapping row 0 opens m_arrayList index 2.
		if (!downloadcheck) {
			position = position + checkCount;
		}
		// The bitmap is converted to bytes so it can travel as an intent extra.
		senddata = ConvertData.convertbitmapToByteArray(m_arrayList
				.get(position).g_image);
		Intent intent = new Intent(this, HistoryDetailActivity.class);
		intent.putExtra("g_image", senddata);
		intent.putExtra("g_uniqtime", m_arrayList.get(position).g_saveTime);
		intent.putExtra("g_contents", m_arrayList.get(position).g_contents);
		intent.putExtra("g_codetype", m_arrayList.get(position).g_codeType);
		// The result type is sent under the "g_gpsdata" key, which the detail screen reads.
		intent.putExtra("g_gpsdata", m_arrayList.get(position).g_resultType);

		startActivity(intent);

		// Passing 0 for both animations switches off the transition animation.
		overridePendingTransition(0, 0);

	}

	private DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			SmartHologramDBHelper smartHologramDBHelper = SmartHologramDBHelper
					.getInstance(HistoryActivity.this);
			synchronized (HistoryActivity.this) {
			SQLiteDatabase db = smartHologramDBHelper.getWritableDatabase();
			// The helper receives the current list before the field is replaced with a fresh empty
			// one.
			smartHologramDBHelper.deleteAllHistoryTable(db, m_arrayList);
			db.close();
			m_arrayList = null;
			m_arrayList = new ArrayList<HistoryStorage>();
			}
			m_listAdapter = null;
			// A new adapter is set on the list view, and the empty view then replaces the content
			// view.
			m_listAdapter = new HistoryListAdapter(HistoryActivity.this,
					R.layout.history_list_row1);

			m_listView.setAdapter(m_listAdapter);
			m_listAdapter.notifyDataSetChanged();
			dialog.dismiss();

			emptyView.setVisibility(View.VISIBLE);
			contentView.setVisibility(View.GONE);
			m_dellButton.setVisibility(View.GONE);

		}
	};

	private DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	};

	private void delAllItem() {
		AlertDialog.Builder builder;
		// Dialog themes are picked by API level: the alert dialog style from API 23 on, the older
		// device-default light theme below it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			builder = new AlertDialog.Builder(this,
					android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
		} else {
			builder = new AlertDialog.Builder(this,
					android.app.AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
		}
		// Not cancelable, so the user must press one of the two buttons.
		builder.setCancelable(false);
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		builder.setMessage(R.string.history_text_all_delete);
		builder.setPositiveButton(R.string.history_text_delete, okListener);
		builder.setNegativeButton(R.string.history_text_cancel, cancelListener);

		m_dialog = builder.create();
		m_dialog.setTitle(R.string.history_text_delete);

		// If show throws, the exception is printed and m_dialog is cleared instead of the activity
		// crashing.
		try {
			m_dialog.show();

		} catch (Exception e) {
			m_dialog = null;
			e.printStackTrace();

		}
	}

	private void delItem(final int l_position) {

		AlertDialog.Builder builder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			builder = new AlertDialog.Builder(this,
					android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
		} else {
			builder = new AlertDialog.Builder(this,
					android.app.AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
		}
		builder.setCancelable(false);
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		builder.setMessage(R.string.history_text_select_delete);
		builder.setPositiveButton(R.string.history_text_delete,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						synchronized (HistoryActivity.this) {
						// The long-pressed position is used as the list index as-is, with no
						// checkCount offset.
						int Id = m_arrayList.get(l_position).g_id;

						SmartHologramDBHelper smartHologramDBHelper = SmartHologramDBHelper
								.getInstance(HistoryActivity.this);
						SQLiteDatabase db = smartHologramDBHelper
								.getWritableDatabase();
						smartHologramDBHelper.deleteHistoryTable(db, Id);
						db.close();
						m_arrayList.remove(l_position);
						}
						// Notified after the lock is released; when the list becomes empty, the
						// view switches to the empty state.
						m_listAdapter.notifyDataSetChanged();
						deletecheck = true;
						m_listView.setOnItemClickListener(listItemClickListener);

						if(m_arrayList.size() == 0){
							m_dellButton.setVisibility(View.GONE);
							emptyView.setVisibility(View.VISIBLE);
							contentView.setVisibility(View.GONE);

						}

					}
				});
		builder.setNegativeButton(R.string.history_text_cancel,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						dialog.dismiss();
						m_listView.setOnItemClickListener(listItemClickListener);

					}
				});
		m_dialog = builder.create();
		m_dialog.setTitle(R.string.history_text_delete);

		try {
			m_dialog.show();

		} catch (Exception e) {
			m_dialog = null;
			e.printStackTrace();

		}

	}

	@Override
	public void onRequestPermissionsResult(final int requestCode,
										   String permissions[], int[] grantResults) {

		switch (requestCode) {

			case APP_PERMISSION_READ_PHONE:
				// An empty result array does nothing; a denial shows a toast and closes the
				// screen.
				if (grantResults.length > 0 ) {
					if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {

						if(StaticData.isNewVer)
							m_new_progress_history_down.setVisibility(View.VISIBLE);
						else
							m_progress_history_down.setVisibility(View.VISIBLE);

						new historyNewAsyncTask().execute();
					} else {
						Toast.makeText(this, R.string.denied, Toast.LENGTH_SHORT).show();
						finish();
					}
			}
		}
	}


	private class historyNewAsyncTask extends AsyncTask<Void, Void, String> {
		@Override
		protected String doInBackground(Void... params) {

			ReturnSystemData returnSystemData = ReturnSystemData
					.getInstance(mContext);
			// The device value from ReturnSystemData is sent with app_gubun=1, passed through
			// EncPostData.getEncParam before posting.
			String param = "uniq=" + returnSystemData.getUniq() + "&app_gubun=1";
			HttpConnection httpConnection = new HttpConnection(mContext);
			String url = "https://www.history-primary.example:8416/history.asp";
			String response = httpConnection.httpConnectionPostData(url,
					EncPostData.getEncParam(mContext, param));

			Log.d("historyNewAsyncTask", "response json = " + response);

			try {
				Gson gson = new Gson();
				Type typeOfT = new TypeToken<List<History>>() {
				}.getType();
				// Any exception while parsing leaves the list null; Gson also returns null for a
				// null or empty response.
				m_newHistory_list = gson.fromJson(response, typeOfT);
			} catch (Exception e) {
				e.printStackTrace();
				e.getCause();
				m_newHistory_list = null;
			}
			try {
				// The second request is started whatever the first returned, so the second server
				// is queried even when this list is null.
				new historyAsyncTask().execute();

				if (m_newHistory_list == null) {
					downloadcheck = false;
				}

			} catch (Exception e) {
				e.printStackTrace();
				downloadcheck = false;
				response = "";
			}
			return response;
		}

		@Override
		protected void onPostExecute(String result) {
			// Hides the download bar early only when the first list is missing; historyAsyncTask
			// hides it in every case when it finishes.
			if (m_newHistory_list == null) {
				downloadcheck = false;
				if(StaticData.isNewVer)
					m_new_progress_history_down.setVisibility(View.GONE);
				else
					m_progress_history_down.setVisibility(View.GONE);
			}
			super.onPostExecute(result);
		}
	}

	private class historyAsyncTask extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			String response = "";
			ReturnSystemData returnSystemData = ReturnSystemData
					.getInstance(mContext);
			String param = "uniq=" + returnSystemData.getUniq() + "&app_gubun=1";
			HttpConnection httpConnection = new HttpConnection(mContext);
			String url = "https://www.history-secondary.example/history.asp";
			response = httpConnection.httpConnectionPostData(url,
					EncPostData.getEncParam(mContext, param));

			Log.d("historyAsyncTask 차이나", "response json = " + response);
			try {
				Gson gson = new Gson();
				Type typeOfT = new TypeToken<List<History>>() {
				}.getType();
				// A parse failure leaves m_history_list null, which skips the merge and matching
				// below.
				m_history_list = gson.fromJson(response, typeOfT);
			} catch (Exception e) {
				e.printStackTrace();
				e.getCause();
				m_history_list = null;
			}

			synchronized (HistoryActivity.this) {
			try {

				// The first server's records are used only when the second list parsed; they are
				// appended, so indices below the second list's size refer to the second server.
				if (m_history_list != null) {
					if (m_newHistory_list != null) {
						for (int i = 0; i < m_newHistory_list.size(); i++) {
							m_history_list.add(m_newHistory_list.get(i));
						}
					}

					// This local int array hides the boolean field of the same name; it records
					// the matched index or -1 for each row.
					int[] deletecheck = new int[m_arrayList.size()];
					boolean first = true;
					// For each local row, the first record whose time equals g_saveTime is written
					// through saveDB(i, j). A row with no match is deleted from the table if its
					// code type is -1 (it stays in m_arrayList), and otherwise rewritten from its
					// own contents through saveDB(i, -1).
					for (int i = 0; i < m_arrayList.size(); i++) {
						String timecheck = m_arrayList.get(i).g_saveTime;
						for (int j = 0; j < m_history_list.size(); j++) {
							if (timecheck.equals(m_history_list.get(j)
									.gettime()) == true) {
								deletecheck[i] = j;
								saveDB(i, j);
								first = false;
								break;
							} else {
								first = true;
							}

						}
						if (first) {
							deletecheck[i] = -1;
							if (m_arrayList.get(i).g_codeType == -1) {
								deleteDB(i);
							} else {
								saveDB(i, deletecheck[i]);
							}

						}

					}

				}
				// If the response did not parse into a list, the size call below throws and the
				// catch sets downloadcheck to false.
				if (!response.equals("")) {
					nullCheck = new boolean[m_arrayList.size()];
					int nullChcek = 0;

					// nullChcek counts records whose time differs from the row's. With 3 records
					// and one match it is 2, which equals 3 - 1, so a code-type -1 row gets false;
					// any other count gives true. m_equalCount grows once per match, plus once per
					// row whose code type is not -1.
					for (int i = 0; i < m_arrayList.size(); i++) {
						nullChcek = 0;
						for (int j = 0; j < m_history_list.size(); j++) {
							// 중복되는 항목
							if (m_arrayList.get(i).g_saveTime
									.equals(m_history_list.get(j).gettime()) == true) {
								// 중복되는 항목수 + 널값 배열
								m_equalCount++;
							} else {
								nullChcek++;
							}
						}

						if (m_arrayList.get(i).g_codeType != -1) {

							m_equalCount++;
							nullCheck[i] = false;
						} else {
							if ((m_history_list.size() - 1) == nullChcek) {
								nullCheck[i] = false;
							} else {

								nullCheck[i] = true;
							}
						}
					}
					// From now on, taps use the position without the checkCount offset.
					downloadcheck = true;
				} else {
					downloadcheck = false;
				}

			} catch (Exception e) {
				e.printStackTrace();
				downloadcheck = false;
				response = "";
			}
			}
			return response;

		}

		@Override
		protected void onPostExecute(String result) {
			if(StaticData.isNewVer)
				m_new_progress_history_down.setVisibility(View.GONE);
			else
				m_progress_history_down.setVisibility(View.GONE);
			// The catch covers an adapter already cleared by onDestroy.
			try {
				m_listAdapter.notifyDataSetChanged();
			} catch (Exception e) {
				e.printStackTrace();
			}
			super.onPostExecute(result);
		}

	}

	private void saveDB(int Locationselect, int Jsonselect) {
		// The list size is taken before any change, so the flag below is cleared when the last
		// index is written.
		int commandlong = m_arrayList.size();
		HistoryStorage tmpHistory = new HistoryStorage();
		// With -1 the row keeps its own contents and is written back unchanged.
		if (Jsonselect == -1) {

			tmpHistory.g_contents = m_arrayList.get(Locationselect).g_contents;

		} else {
			// getwmpotion selects a format: a prefix such as "gps=" followed by fields joined with
			// "&&", so option "4" with lat 37.5 and lon 127.0 gives "gps=37.5&&127.0".
			String myString = m_history_list.get(Jsonselect).getwmpotion();
			if (myString.equals("1")) {
				tmpHistory.g_contents = "iqr="
						+ m_history_list.get(Jsonselect).getcondition() + "&&"
						+ m_history_list.get(Jsonselect).getdata() + "&&"
						+ m_history_list.get(Jsonselect).getaddress_a() + "&&"
						+ m_history_list.get(Jsonselect).getscancnt() + "&&"
						+ m_history_list.get(Jsonselect).getcustomer() + "&&"
						+ m_history_list.get(Jsonselect).getIqrindex() + "&&"
						+ m_history_list.get(Jsonselect).getcategory();

				// Keeps the "isBiz" marker of the local row by appending it to the rebuilt string.
				if (m_arrayList.get(Locationselect).g_contents.contains("isBiz")) {
					tmpHistory.g_contents += "&&isBiz";
				}

			} else if (myString.equals("2")) {
				tmpHistory.g_contents = "vcard="
						+ m_history_list.get(Jsonselect).getoffice() + "&&"
						+ m_history_list.get(Jsonselect).getfax() + "&&"
						+ m_history_list.get(Jsonselect).gettel() + "&&"
						+ m_history_list.get(Jsonselect).geturl() + "&&"
						+ m_history_list.get(Jsonselect).getemail() + "&&"
						+ m_history_list.get(Jsonselect).getaddress() + "&&"
						+ m_history_list.get(Jsonselect).getname() + "&&"
						+ m_history_list.get(Jsonselect).getnote() + "&&"
						+ m_history_list.get(Jsonselect).getmobile();
			} else if (myString.equals("3")) {
				tmpHistory.g_contents = "email="
						+ m_history_list.get(Jsonselect).getdata() + "&&";
			} else if (myString.equals("4")) {
				tmpHistory.g_contents = "gps="
						+ m_history_list.get(Jsonselect).getlat() + "&&"
						+ m_history_list.get(Jsonselect).getlon();
			} else if (myString.equals("5")) {
				tmpHistory.g_contents = "tel="
						+ m_history_list.get(Jsonselect).getdata() + "&&";
			} else if (myString.equals("6")) {
				tmpHistory.g_contents = "sms="
						+ m_history_list.get(Jsonselect).gettel() + "&&"
						+ m_history_list.get(Jsonselect).getcontent();
			} else if (myString.equals("7")) {
				tmpHistory.g_contents = "message="
						+ m_history_list.get(Jsonselect).getdata() + "&&";
			}
			// The in-memory row takes the new contents only if it was empty, while the table
			// update below always uses the rebuilt string.
			if (m_arrayList.get(Locationselect).g_contents.equals("")) {
				m_arrayList.get(Locationselect).g_contents = tmpHistory.g_contents;
			}

		}

		SmartHologramDBHelper smartHologramDBHelper = SmartHologramDBHelper
				.getInstance(mContext);
		SQLiteDatabase db = smartHologramDBHelper.getWritableDatabase();
		// The update targets the table row by the local row's id.
		tmpHistory.g_id = m_arrayList.get(Locationselect).g_id;

		smartHologramDBHelper.updateHistoryTable(db, tmpHistory,
				tmpHistory.g_contents, tmpHistory.g_id);

		db.close();

		// With 15 rows, writing index 14 clears the flag and the preference so the next visit
		// skips the sync; if the last row goes through deleteDB instead, the flag stays set.
		if (Locationselect + 1 == commandlong) {
			saveDB = false;
			SmartHologramSharedPrefrerence.putSharePrefrerenceBooleanData(
					mContext, "save_db", false);
		}
	}

	/**
	 * Removes the row from the table only; m_arrayList keeps the entry, so it still appears until
	 * the screen is reopened.
	 */
	private void deleteDB(int Locationselect) {
		HistoryStorage tmpHistory = new HistoryStorage();

		SmartHologramDBHelper smartHologramDBHelper = SmartHologramDBHelper
				.getInstance(mContext);
		SQLiteDatabase db = smartHologramDBHelper.getWritableDatabase();
		tmpHistory.g_id = m_arrayList.get(Locationselect).g_id;

		smartHologramDBHelper.deleteHistoryTable(db, tmpHistory.g_id);

		db.close();

	}

}
