/*
 * Shows the stored scan history in a full-screen dialog. In onCreate it reads every row of
 * history_table into m_arrayList, trims that list to fifteen rows and binds it to a list adapter.
 * When the "save_db" preference is set, two chained background tasks fetch history lists from two
 * endpoints and merge them. They then rewrite or delete local rows matched by save time, and set
 * the flags and counters that later shift item positions. A tap opens a detail activity, while a
 * long tap or the delete button asks for confirmation before removing one row or all rows from the
 * database and the list.
 */
package com.milenex.smarthologram.popup;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.milenex.smarthologram.R;
import com.milenex.smarthologram.db.SmartHologramDBHelper;
import com.milenex.smarthologram.db.storage.HistoryStorage;
import com.milenex.smarthologram.history.HistoryDetailActivity;
import com.milenex.smarthologram.network.HttpConnection;
import com.milenex.smarthologram.utills.ConvertData;
import com.pelrazo.distributionaar.Util.EncPostData;
import com.milenex.smarthologram.utills.PrintLog;
import com.milenex.smarthologram.utills.ReturnSystemData;
import com.milenex.smarthologram.utills.SmartHologramSharedPrefrerence;
import com.milenex.smarthologram.vo.History;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class MytagPopup extends Dialog {
	
	Context mContext;
	
	/**
	 * Assigned to the most recently created popup in onCreate and never cleared within this class.
	 */
	public static MytagPopup 			context				= null;
	
	public final int APP_PERMISSION_READ_PHONE	= 123456;
	
	private Dialog mDialog;
	
	private RelativeLayout m_backButton, m_dellButton;

	
	private LinearLayout                emptyView;
    private RelativeLayout                contentView;

	
	public ProgressBar	m_progress_history;
	/**
	 * Parsed from the second endpoint, with the first endpoint's items appended. It is null when
	 * parsing fails, and saveDB reads it through the index found by save-time matching.
	 */
	public List<History>		m_history_list = null;
	private ProgressBar		m_progress_history_down;
	/**
	 * Parsed from the first endpoint, or null when the response cannot be parsed.
	 */
	public List<History>        m_newHistory_list = null;
	/**
	 * Local rows in reverse query order, capped at fifteen. Its indexes are used directly by
	 * moveDetailPage, delItem, saveDB and deleteDB.
	 */
	public ArrayList<HistoryStorage> m_arrayList = null;

	private AnimationDrawable	tipAnimation;
	public String list = null; 

	/**
	 * downloadcheck becomes true only after historyAsyncTask finishes its merge with a non-empty
	 * response. While it is false, moveDetailPage shifts tapped positions by checkCount.
	 */
	public boolean downloadcheck, saveDB, firstcheck;
	public boolean deletecheck;
	/**
	 * One flag per local row. It is true only for rows with code type -1 whose save time does not
	 * match exactly one server item.
	 */
	public boolean[] nullCheck;
	private HistoryPopupAdapter m_listAdapter;
	private ListView m_listView;
	private ImageView m_textImage;
	
	/**
	 * max is only read in this class. While it is 0, position+1 can never equal it, so every tap
	 * opens the detail page.
	 */
	public int nullCountCheck, checkCount, max;
	/**
	 * Reset only in onCreate. It grows once per matching server time and once per row whose code
	 * type is not -1.
	 */
	public int m_equalCount;
	
	public MytagPopup(Context context) {
		super(context);
		mContext = context;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		PrintLog.PrintVerbose("Activity : " + "MytagPopup");
		
		getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // FLAG_SECURE keeps the window content out of screenshots and non-secure displays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);

		setContentView(R.layout.activity_mytag_popup);
		
		context = this;
		firstcheck = true;
		deletecheck = false;
		
		m_progress_history = (ProgressBar)findViewById(R.id.progress_history);
		m_progress_history_down = (ProgressBar)findViewById(R.id.progress_down1);
		m_progress_history.setVisibility(View.VISIBLE);
		
		checkCount = 0;
		nullCountCheck = 0;
		m_equalCount = 0;
		
		downloadcheck = false;
		// Decides below whether the server sync tasks are started at all.
		saveDB = SmartHologramSharedPrefrerence.getSharePrefrerenceBooleanData(mContext, "save_db");
		
		m_arrayList = new ArrayList<HistoryStorage>();					
		SQLiteDatabase db = SmartHologramDBHelper.getInstance(mContext).getWritableDatabase();
		SmartHologramDBHelper.createHistoryTable(db);			
		Cursor cursor = db.query("history_table", 
				new String[] { "_id", 
							   "code_type",
							   "result_type",
							   "image",
							   "save_time",
							   "save_contents" },null, null, null, null, null);
		// On an empty table moveToFirst fails and the cursor is already after the last row, so the
		// loop body never runs.
		cursor.moveToFirst();
			
		
		while (!cursor.isAfterLast()) {
			HistoryStorage data = new HistoryStorage();
			data.g_id = cursor.getInt(0);
			// code_type is stored as text. A non-numeric value throws NumberFormatException here
			// and aborts onCreate.
			data.g_codeType = Integer.parseInt(cursor.getString(1));
			data.g_resultType = cursor.getString(2);
			data.g_image = ConvertData.convertByteArrayToBitmap(cursor.getBlob(3));
			data.g_saveTime = cursor.getString(4);
			data.g_contents = cursor.getString(5);
			
			// Once a row without contents is seen, every following row is counted as well
			if (data.g_contents.equals("") || data.g_contents.equals("isBiz")) {
				checkCount++;
			} 
			else if (checkCount != 0) {
				checkCount++;
			}
			
			// Inserting at index 0 reverses the query order. Rows A, B, C become C, B, A, so the
			// earliest returned rows end up at the tail that the trim removes.
			m_arrayList.add(0, data);
			cursor.moveToNext();
		}
				
		// Keep only the newest 15 entries
		if (m_arrayList.size() > 15) {
			// Walks down from the end, deleting the database row and the list entry together. With
			// 18 entries it removes indexes 17, 16 and 15.
			for (int i=m_arrayList.size(); i>15; i--) {
				SmartHologramDBHelper.deleteHistoryTable(db, m_arrayList.get(i-1).g_id);
				m_arrayList.remove(i-1);
			}
		}
		
		cursor.close();
		db.close();
		
		// Must run before the saveDB branch, which uses emptyView, contentView and m_dellButton
		// that setlayout assigns.
		setlayout();
		
		if (saveDB == true) {
			emptyView.setVisibility(View.GONE);
			contentView.setVisibility(View.VISIBLE);
			m_dellButton.setVisibility(View.VISIBLE);
			m_progress_history_down.setVisibility(View.VISIBLE);
			// onPostExecute runs on the main thread after onCreate returns, so the handler
			// assigned just below already exists when the task uses it.
			new historyNewAsyncTask().execute();
		}
		
		// Created on the main thread. LIST_CHANGE messages refresh the adapter, and the tasks also
		// post progress-bar updates through it.
		handler = new Handler() {
			@Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == LIST_CHANGE) {
	            	m_listAdapter.notifyDataSetChanged();
	            }
			}
	    };
    }

	private void setlayout() {
		m_backButton = (RelativeLayout)findViewById(R.id.back_btn);
		m_backButton.setOnClickListener(clickListener);
		m_dellButton = (RelativeLayout)findViewById(R.id.del_btn);
		m_dellButton.setOnClickListener(clickListener);
		m_listView = (ListView)findViewById(R.id.listview);
		m_listAdapter = new HistoryPopupAdapter(this, R.layout.history_list_row1, mContext);
		m_listView.setAdapter(m_listAdapter);
		m_listView.setOnItemClickListener(listItemClickListener);
		m_listView.setOnItemLongClickListener(listItemLongClickListener);
		
		m_textImage = (ImageView)findViewById(R.id.text_image);
		m_textImage.setBackgroundResource(R.drawable.history_tip_ani);	
		tipAnimation = (AnimationDrawable) m_textImage.getBackground();
		tipAnimation.start();
		
		emptyView = (LinearLayout)findViewById(R.id.empty_view);
		contentView = (RelativeLayout)findViewById(R.id.content_view);
		
		// With no rows, only the delete button is hidden, and the empty and content views keep
		// their layout visibility.
		if (this.m_arrayList.size() == 0) {
			m_dellButton.setVisibility(View.GONE);
		}
		else {
			emptyView.setVisibility(View.GONE);
			contentView.setVisibility(View.VISIBLE);
		}
	}
	
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.back_btn) {
				cancel();
			}
			else if (v.getId() == R.id.del_btn) {
				delAllItem();
			}
		}
	};
	
	@Override
	public void onBackPressed() {
		cancel();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			onBackPressed();
		}
		// Returns true for every key, so no key event reaches the default dialog handling.
		return true;
	}
	
	private AdapterView.OnItemClickListener listItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (position+1 != max) {
				moveDetailPage(position);
			}
		}
	};
	
	private AdapterView.OnItemLongClickListener listItemLongClickListener = new AdapterView.OnItemLongClickListener() {
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
			// The tap listener is removed while the delete confirmation is open, and both of its
			// buttons restore it.
			m_listView.setOnItemClickListener(null);
			delItem(position);
			return false;
		}
	};
	
	
	static final public int LIST_CHANGE = 1;
	
	Handler handler;
	

	/**
	 * First stage of the sync: it posts to the first endpoint, parses the result into
	 * m_newHistory_list, then starts historyAsyncTask from its background thread.
	 */
	private class historyNewAsyncTask extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			
			String response = "";
			String urlString = "https://www.scanrecords.example:8416/history.asp";
			HttpConnection postHistory = new HttpConnection(mContext);
			// The form-style body is passed through EncPostData.getEncParam before posting.
			String putData = "uniq=" + ReturnSystemData.getInstance(mContext).getUniq() + "&app_gubun=1";
			response = postHistory.httpConnectionPostData(urlString, 
					EncPostData.getEncParam(mContext, putData));
			try {
				Gson gson = new Gson();
				Type listType = new TypeToken<List<History>>() {
				}.getType();
				// Gson returns null for an empty response, and malformed JSON throws into the
				// catch, so both cases leave the list null.
				m_newHistory_list = gson.fromJson(response, listType);
			} catch (Exception e) {
				e.printStackTrace();
				e.getCause();
				m_newHistory_list = null;
			}
			
			try {
				// The second stage starts whether or not this parse succeeded, so the merge can
				// still run with only the second list.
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
			// The progress bar is hidden here only when the first list is null. Otherwise
			// historyAsyncTask hides it when it finishes.
			if (m_newHistory_list == null) {
				downloadcheck = false;
				handler.post(new Runnable() {	
					@Override
					public void run() {
						m_progress_history_down.setVisibility(View.GONE);
					}
				});
			}
		}
	}
	
	
	/**
	 * Second stage of the sync. It fetches the second list, merges both lists, updates local rows
	 * and computes nullCheck and m_equalCount, then refreshes the list on the main thread.
	 */
	private class historyAsyncTask extends AsyncTask<Void, Void, String> {
		
		@Override
		protected String doInBackground(Void... params) {
			
			String response = "";
			String urlString = "https://www.scanarchive.example/history.asp";
			HttpConnection postHistory = new HttpConnection(mContext);
			String putData = "uniq=" + ReturnSystemData.getInstance(mContext).getUniq() + "&app_gubun=1";
			response = postHistory.httpConnectionPostData(urlString,
					EncPostData.getEncParam(mContext, putData));		
			
			Log.d("historyAsyncTask 차이나", "response json = " + response);
			 
			try {
				Gson gson = new Gson();
				Type listType = new TypeToken<List<History>>() {
				}.getType();
				m_history_list = gson.fromJson(response, listType);
			} catch (Exception e) {
				e.printStackTrace();
				e.getCause();
				m_history_list = null;
			}
			
			try {
				if (m_history_list != null) {
					// After appending, a find index can point at an item from either endpoint.
					if (m_newHistory_list != null) {
						for (int i = 0; i < m_newHistory_list.size(); i++) {
							m_history_list.add(m_newHistory_list.get(i));
						}
					}
					
					// Match each local entry with the server entry of the same save time
					for (int i = 0; i < m_arrayList.size(); i++) {
						HistoryStorage oja01 = m_arrayList.get(i);
						String oja02 = oja01.g_saveTime;
						int find = -1;
						
						for (int r = 0; r < m_history_list.size(); r++) {
							History jo01 = m_history_list.get(r);
							String jo02 = jo01.gettime();
							
							if (oja02.equals(jo02)) {
								find = r;
								break;
							}
						}
						
						// Rows with code type -1 and no server match are deleted from the database
						// but stay in m_arrayList.
						if (oja01.g_codeType == -1 && find == -1) {
							deleteDB(i);
						}
						else {
							saveDB(i, find);
						}
					}
				}
				
				// If m_history_list is null but the response is not empty, the loop below throws,
				// and the catch clears downloadcheck.
				if (response.equals("")) {
					downloadcheck = false;
				}
				else {
					nullCheck = new boolean[m_arrayList.size()];
					
					for (int i = 0; i < m_arrayList.size(); i++) {
						HistoryStorage storedTag = m_arrayList.get(i);
						String savedTime = storedTag.g_saveTime;
						int count = 0;
						
						// count tallies server items whose time differs. With three server items
						// and one match, count is 2, which equals size-1, so nullCheck stays
						// false. With no match count is 3 and the flag becomes true.
						for (int r = 0; r < m_history_list.size(); r++) {
							History historyItem = m_history_list.get(r);
							String historyTime = historyItem.gettime();
							
							if (savedTime.equals(historyTime)) {
								m_equalCount++;
							}
							else {
								count++;
							}
						}
						
						if (storedTag.g_codeType != -1) {
							m_equalCount++;
							nullCheck[i] = false;
						}
						else if (m_history_list.size()-1 != count) {
							nullCheck[i] = true;
						}
						else {
							nullCheck[i] = false;
						}
					}
					
					// Reached only when the whole merge completed without an exception.
					downloadcheck = true;
				}
			} catch(Exception e) {
					e.printStackTrace();
					downloadcheck = false;
					response = "";
			}
			
			return response;
		}
		
		@Override
		protected void onPostExecute(String result) {
			// onPostExecute is already on the main thread. The post only defers hiding the
			// progress bar to a later message.
			handler.post(new Runnable(){
				@Override
				public void run() {
					m_progress_history_down.setVisibility(View.GONE);
				}
			});
			
			// The adapter is refreshed twice: once now and once when the LIST_CHANGE message is
			// handled.
			handler.sendEmptyMessage(LIST_CHANGE);
			try {
				m_listAdapter.notifyDataSetChanged();
			} catch(Exception e) {
				e.printStackTrace();
			}
			
			super.onPostExecute(result);
		}
	}
	
	
	private void moveDetailPage(int p_position) {
		String date = "";
		byte[] img = null;
		int codetype = 0;
		String gpsdata = "";
		String contents = "";
	  
		if (downloadcheck == false) {
			// When no sync has completed, rows from the first empty or "isBiz" row onward are
			// skipped. With checkCount 2, a tap at position 0 opens m_arrayList entry 2.
			p_position += checkCount;
		}
		
		img = ConvertData.convertbitmapToByteArray(m_arrayList.get(p_position).g_image);
		date = m_arrayList.get(p_position).g_saveTime;
		contents = m_arrayList.get(p_position).g_contents;
		codetype = m_arrayList.get(p_position).g_codeType;
		gpsdata = m_arrayList.get(p_position).g_resultType;
	
		// The stored bitmap is converted back to bytes so it can travel as an extra alongside the
		// row's text fields.
		Intent historyIntent = new Intent(mContext, HistoryDetailActivity.class);
		historyIntent.putExtra("g_image", img);
		historyIntent.putExtra("g_uniqtime", date);
		historyIntent.putExtra("g_contents", contents);
		historyIntent.putExtra("g_codetype", codetype);
		historyIntent.putExtra("g_gpsdata", gpsdata);
		 	
		mContext.startActivity(historyIntent);
  	}
	
	/**
	 * Dismisses only when the dialog is showing.
	 */
	public void popup_delete() {
		if(isShowing()) {
			dismiss();
		}
	}
	
	
	/**
	 * Deletes every row listed in m_arrayList, then replaces the list and the adapter with fresh
	 * instances so the list view shows nothing.
	 */
	private DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			SQLiteDatabase db = SmartHologramDBHelper.getInstance(mContext).getWritableDatabase();
			SmartHologramDBHelper.deleteAllHistoryTable(db, m_arrayList);
			db.close();
			
			m_arrayList = null;
			m_arrayList = new ArrayList<HistoryStorage>();
			m_listAdapter = null;
			m_listAdapter = new HistoryPopupAdapter(MytagPopup.this, R.layout.history_list_row1, mContext);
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

		// From API 23 the dialog uses the light device theme, and below that the dark one.
		if (Build.VERSION.SDK_INT >= 23) {
			builder = new AlertDialog.Builder(mContext, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
		}
		else {
			builder = new AlertDialog.Builder(mContext, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
		}
		// Not cancelable, so only the two buttons close the dialog.
		builder.setCancelable(false);
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		builder.setMessage(R.string.history_text_all_delete);
		builder.setPositiveButton(R.string.history_text_delete, okListener);
		builder.setNegativeButton(R.string.history_text_cancel, cancelListener);

		mDialog = builder.create();
		mDialog.setTitle(R.string.history_text_delete);
		
		// A failed show is swallowed and leaves mDialog null.
		try {
			mDialog.show();
		} catch (Exception e) {
			mDialog = null;
			e.printStackTrace();
		}
	}

	
	private void delItem(final int l_position) {
		AlertDialog.Builder builder;

		if (Build.VERSION.SDK_INT >= 23) {
			builder = new AlertDialog.Builder(mContext, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
		}
		else {
			builder = new AlertDialog.Builder(mContext, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
		}
		builder.setCancelable(false);
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		builder.setMessage(R.string.history_text_select_delete);
		builder.setPositiveButton(R.string.history_text_delete, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// l_position is captured at long-press time and used as a direct index, without
				// the checkCount offset that taps apply.
				int g_id = m_arrayList.get(l_position).g_id;
				SQLiteDatabase db = SmartHologramDBHelper.getInstance(mContext).getWritableDatabase();
				SmartHologramDBHelper.deleteHistoryTable(db, g_id);
				db.close();
				
				m_arrayList.remove(l_position);
				m_listAdapter.notifyDataSetChanged();
	
				deletecheck = true;
			
				m_listView.setOnItemClickListener(listItemClickListener);
				// When the last row is removed, the screen switches back to the empty view.
				if (m_arrayList.size() == 0) {
					m_dellButton.setVisibility(View.GONE);
					emptyView.setVisibility(View.VISIBLE);
					contentView.setVisibility(View.GONE);
				}
			}
		});
		builder.setNegativeButton(R.string.history_text_cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				m_listView.setOnItemClickListener(listItemClickListener);
				}
		});

		mDialog = builder.create();
		mDialog.setTitle(R.string.history_text_delete);
		
		try {
			mDialog.show();
		} catch (Exception e) {
			mDialog = null;
			e.printStackTrace();
		}
	}
	

	/**
	 * Builds the row's contents string from the server item at find, using its wmpotion value 1 to
	 * 7 to pick a prefix and "&&"-separated fields, then writes it to the database. For example,
	 * type "4" with lat 1.5 and lon 2.5 yields "gps=1.5&&2.5".
	 */
	private void saveDB(int p_position, int find) {
		int count = m_arrayList.size();
		HistoryStorage boj = new HistoryStorage();
		// This default from a new HistoryStorage remains when a match exists but wmpotion is
		// outside 1 to 7.
		String sContents = boj.g_contents;
		boolean check = false;

		if (find == -1) {
			// Without a server match, the row's current contents are written back unchanged.
			sContents = m_arrayList.get(p_position).g_contents;
		}
		else {
			String resultid =  m_history_list.get(find).getwmpotion();
			
			if (resultid.equals("1")) {
				sContents = "iqr=" + m_history_list.get(find).getcondition() + "&&" +
						m_history_list.get(find).getdata() + "&&" + 
						m_history_list.get(find).getaddress_a() + "&&" +
						m_history_list.get(find).getscancnt() + "&&" +
						m_history_list.get(find).getcustomer() + "&&" + 
						m_history_list.get(find).getIqrindex() + "&&" +
						m_history_list.get(find).getcategory();
				
				// An existing "isBiz" marker is carried over onto the rebuilt contents.
				if (m_arrayList.get(p_position).g_contents.contains("isBiz") == true) {
					check = true;
				}
				
				if (check == true) {
					sContents = sContents + "&&isBiz";
				}
			}
			else if (resultid.equals("2")) {
				sContents = "vcard=" + m_history_list.get(find).getoffice() + "&&" +
						m_history_list.get(find).getfax() + "&&" +
						m_history_list.get(find).gettel() + "&&" +
						m_history_list.get(find).geturl() + "&&" +
						m_history_list.get(find).getemail() + "&&" +
						m_history_list.get(find).getaddress() + "&&" +
						m_history_list.get(find).getname() + "&&" +
						m_history_list.get(find).getnote() + "&&" +
						m_history_list.get(find).getmobile();
			}
			else if (resultid.equals("3")) {
				sContents = "email=" + m_history_list.get(find).getdata() + "&&";
			}
			else if (resultid.equals("4")) {
				sContents = "gps=" + m_history_list.get(find).getlat() + "&&" + 
						m_history_list.get(find).getlon();
			}
			else if (resultid.equals("5")) {
				sContents = "tel=" + m_history_list.get(find).getdata() + "&&";
			}
			else if (resultid.equals("6")) {
				sContents = "sms=" + m_history_list.get(find).gettel() + "&&" +
						m_history_list.get(find).getcontent();
			}
			else if (resultid.equals("7")) {
				sContents = "message=" + m_history_list.get(find).getdata() + "&&";
			}
			
			// The in-memory entry changes only when its contents were empty, while the database
			// update below runs either way.
			if (m_arrayList.get(p_position).g_contents.equals("")) {
				m_arrayList.get(p_position).g_contents = sContents;
			}
		}

		SQLiteDatabase db = SmartHologramDBHelper.getInstance(mContext).getWritableDatabase();
		boj.g_contents = sContents;
		boj.g_id = m_arrayList.get(p_position).g_id;
		SmartHologramDBHelper.updateHistoryTable(db, boj, sContents, boj.g_id);
		db.close();
		
		// After the last entry has been synced, the sync is no longer pending
		if (p_position+1 == count) {
			saveDB = false;
			SmartHologramSharedPrefrerence.putSharePrefrerenceBooleanData(mContext, "save_db", false);
		}	
	}
	
	
	/**
	 * Removes the row from the database only, and m_arrayList keeps the entry.
	 */
	private void deleteDB(int p_position) {
		HistoryStorage boj = new HistoryStorage();
		SQLiteDatabase db = SmartHologramDBHelper.getInstance(mContext).getWritableDatabase();
		boj.g_id = m_arrayList.get(p_position).g_id;
		SmartHologramDBHelper.deleteHistoryTable(db, boj.g_id);
		db.close();
	}
	
}
