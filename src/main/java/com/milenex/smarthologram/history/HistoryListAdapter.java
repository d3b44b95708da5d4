/*
 * Binds the history list in HistoryActivity, reading and writing that activity's shared fields
 * (m_arrayList, m_history_list, downloadcheck, deletecheck, checkCount, m_equalCount, firstcheck,
 * max). getCount sets max, and getView relies on it to serve the last position as a footer view.
 * Each other row is filled either from a matching server-side history entry or by parsing the
 * locally stored contents string. On the first bind after a download, the local rows are reloaded
 * from the SQLite history table and trimmed to 15. After a row is bound, the progress indicator is
 * hidden once a threshold row appears, and any exception during binding finishes the activity.
 */
package com.milenex.smarthologram.history;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.milenex.smarthologram.R;
import com.milenex.smarthologram.db.SmartHologramDBHelper;
import com.milenex.smarthologram.db.storage.HistoryStorage;
import com.milenex.smarthologram.utills.ConvertData;
import com.milenex.smarthologram.utills.SmartHologramSharedPrefrerence;
import com.milenex.smarthologram.utills.StaticData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings({"unused", "rawtypes"})
public class HistoryListAdapter extends BaseAdapter{

	private LayoutInflater m_inflater = null;
	private HistoryActivity m_context;
	private int m_layout;
	
	// Child views of the row currently being bound. They are looked up again on every non-footer
	// getView call, so they only ever refer to the most recent row.
	private TextView m_titleText;
	private TextView m_dateTextView;
	private ImageView m_imageView;
	private TextView m_resultTypeTextView;
	// Single shared footer view, inflated once. Because its layout differs from the row layout, a
	// recycled convertView that is this footer is never reused as a normal row.
	private View bottomView;
	
	// p_layout is the row layout resource. The inflater is taken from the activity, which also
	// supplies all row data.
	public HistoryListAdapter(HistoryActivity p_context, int p_layout) { 
		m_context = p_context;
		m_layout = p_layout;
		m_inflater = (LayoutInflater) p_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	// Row type key for the row being bound: "1" to "7" from the server entry, or the local prefix
	// before the first '=' such as "iqr" or "vcard".
	private String checkwmoption;
		
	
	// The returned count includes one footer row, and the same value is stored in m_context.max
	// for getView. For example, downloaded and not deleting with m_equalCount 4 gives max 5, so
	// positions 0 to 3 are rows and 4 is the footer. When only the footer would remain (max 1), 0
	// is returned while max stays 1.
	@Override
	public int getCount() {
			
		// With no items, the progress indicator matching StaticData.isNewVer is hidden here,
		// because getView will never run to hide it.
		if ( m_context.m_arrayList.size() == 0 )
		{
			if(StaticData.isNewVer)
				m_context.m_new_progress_history.setVisibility(View.GONE);
			else 
				m_context.m_progress_history.setVisibility(View.GONE);
			m_context.max=0;
			return 0;
		}
		else
		{
			if(m_context.downloadcheck == true) // 서버에서 리스트를 다운로드 한 경우
			{
				if(m_context.deletecheck == false)
				{
					m_context.max = m_context.m_equalCount+1;
					if(m_context.max==1) return 0;
					return m_context.m_equalCount+1;
				}
				else
				{
					m_context.max = m_context.m_arrayList.size()+1;
					if(m_context.max==1) return 0;
					return m_context.m_arrayList.size()+1;
				}
			}
			else
			{
				if(m_context.deletecheck == false)
				{
					// Without a download, the first checkCount entries are skipped. For example,
					// size 10 and checkCount 3 give max 8, that is 7 rows and the footer. getView
					// applies the same offset with index = position + checkCount.
					m_context.max = (m_context.m_arrayList.size()-m_context.checkCount)+1;

					if(m_context.max==1) return 0;
					return m_context.m_arrayList.size()-m_context.checkCount+1;
				
				}
				else
				{
					m_context.max = m_context.m_arrayList.size()+1;
					if(m_context.max==1) return 0;
					return m_context.m_arrayList.size()+1;
				}
				
			}
		}
		
	}
	
	@Override
	public Object getItem(int position) {
		// Indexes m_arrayList directly by adapter position, without the checkCount or nullCheck
		// offsets that getView applies.
		return m_context.m_arrayList.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Replaced below by the list index actually bound; the progress check at the end compares
		// against it.
		int index = position; // 진행 표시를 숨길지 판단할 때 쓰는 위치
		try {
		if (convertView == null) {
			convertView = m_inflater.inflate(m_layout, parent, false);
		} else {
			// A recycled footer lacks txt1, txt2, txt3 and img, so a fresh row is inflated instead
			// of reusing it.
			if(bottomView != null ) {
				if( convertView == bottomView )
					convertView = m_inflater.inflate(m_layout, parent, false);
			}
		}

		// The last position is the footer. For example, max 8 makes position 7 the footer.
		// Returning early also skips the progress check at the end.
		if(position+1 == m_context.max) {
				if (bottomView == null)
					bottomView = m_inflater.inflate(R.layout.history_list_bottom, parent, false);
                return bottomView;
		}
		else {
		m_titleText = (TextView) convertView.findViewById(R.id.txt1);
		m_resultTypeTextView = (TextView) convertView.findViewById(R.id.txt3);
		m_resultTypeTextView.setTextColor(Color.BLACK);
		m_imageView = (ImageView) convertView.findViewById(R.id.img);
		m_dateTextView = (TextView) convertView.findViewById(R.id.txt2);
		if ( m_context.downloadcheck == true && !m_context.m_history_list.equals(null)) // 서버리스트 정보가 있는 경우
		{
			// Runs on the first downloaded bind only: the activity's list is replaced by rows read
			// fresh from the database.
			if(m_context.firstcheck) // 처음 한 번만 db에서 리스트를 다시 읽는다
			{
				m_context.firstcheck=false; // 한번만 하기위해
				m_context.m_arrayList=null;// arraylist 초기화
				m_context.m_arrayList = new ArrayList<HistoryStorage>();
				SmartHologramDBHelper dbhelper = SmartHologramDBHelper.getInstance(m_context);
				SQLiteDatabase db = dbhelper.getWritableDatabase();
				// The table-creation helper is called before the query on the same handle.
				SmartHologramDBHelper.createHistoryTable(db);
				
				// Column order matters: the getInt, getString and getBlob calls below read by
				// these indexes.
				String[] columns = {"_id", "code_type", "result_type", "image", "save_time", "save_contents"};
				Cursor cur = db.query("history_table", columns, null, null, null, null, null);
				
				cur.moveToFirst();
				while( !cur.isAfterLast() ) {
					HistoryStorage storageItem = new HistoryStorage();
					
					storageItem.g_id = cur.getInt(0);
					storageItem.g_codeType = Integer.parseInt(cur.getString(1));
					storageItem.g_resultType = cur.getString(2);
					storageItem.g_image = ConvertData.convertByteArrayToBitmap(cur.getBlob(3));
					storageItem.g_saveTime = cur.getString(4);
					storageItem.g_contents = cur.getString(5);
					
					// Inserting at index 0 reverses cursor order, so the last row returned by the
					// cursor ends up at position 0.
					m_context.m_arrayList.add(0, storageItem);
					
					cur.moveToNext ();
				}

				// Entries beyond the first 15 are removed from the tail, which holds the rows the
				// cursor returned first. For example, size 18 removes indexes 17, 16 and 15, and
				// deletes each from the database by g_id.
				if(m_context.m_arrayList.size()>15)
				{
					//아래는 arraylist와 db에서 오래된 데이터부터 지우는 부분을 담당
					for(int i=m_context.m_arrayList.size();i>15;--i)
					{
						SmartHologramDBHelper.deleteHistoryTable(db, m_context.m_arrayList.get(i-1).g_id);
						m_context.m_arrayList.remove(i-1);
					}
				}
				// Closed only after trimming, because the deletes above use this db handle.
				cur.close();
			    db.close();
				
			}
			
			// Local save time is the key used to find the matching server entry; list_index stays
			// -1 when none matches.
			String userserver_list_id=m_context.m_arrayList.get(position).g_saveTime;
			
			int list_index = -1; // 다운로드 받은 인덱스 번호를 구하기 위해
			for(int i =0 ; i< m_context.m_history_list.size() ; i++)
			{			
		    	if (userserver_list_id.equals(m_context.m_history_list.get(i).gettime()))
		    	{
		    		list_index=i; // 해당 인덱스 번호를 구함
					break;
		    	}
			}
			
					// A codeType other than -1 marks the local format, whose save time is a
					// "yyyy.MM.dd-HH:mm:ss" string and whose contents carry R-prefixed markers. A
					// codeType of -1 is resolved against the server list instead.
					if(m_context.m_arrayList.get(position).g_codeType!=-1)
					{
						// 이미지 가져오기
						m_imageView.setImageBitmap(m_context.m_arrayList.get(position).g_image);
						String userServerTime = m_context.m_arrayList.get(position).g_saveTime;
						SimpleDateFormat time_change = new SimpleDateFormat("yyyy.MM.dd-HH:mm:ss");
						java.util.Date date_change = null;
						// If parsing fails, date_change stays null and getTime throws, which falls
						// through to the outer catch and finishes the activity.
						try { date_change = time_change.parse(userServerTime);		} 
						catch (Exception e) { e.printStackTrace();		}
						Long timestamp_server = date_change.getTime();
						
						// 시간 정보를 yyyy.MM.dd HH:mm:ss 형식으로
						SimpleDateFormat time = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
						// Net effect: the dash between date and time becomes a space.
						String times = time.format(new Date(timestamp_server));
						m_dateTextView.setText(times);
						
						//내용 분석 부분.
						String seq = m_context.m_arrayList.get(position).g_contents;
						if(seq.contains("Rurl"))//URL 일 때
						{
							String result1="";
							if(seq.contains("srno")) // srno 부분인지 확인
							{
								// The serial is the text between "srno=" and ";code", for example
								// "...srno=AB12;code..." gives "AB12".
								String[] sqlsept_srar=seq.split("srno=");
								String result2[]=sqlsept_srar[1].split(";code");
								result1=result2[0]; // 시리얼 번호 정보
							}
							else
							{
								result1="URL";
							
							}
							m_resultTypeTextView.setText("HiddenTag1111");
							m_titleText.setText(result1); // 결과를 넣는다.
						}
						else if(seq.contains("Rcard")) // 명함일 때
						{
							// The name is whatever follows "N:" inside the first ';'-separated
							// segment.
							String[] sqlsept=seq.split(";"); 
							String[] sqlsept2=sqlsept[0].split("N:"); 
							m_resultTypeTextView.setText(m_context.getString(R.string.title_vcard));
							m_titleText.setText(sqlsept2[1]); // 결과를 넣는다.
						}
						else if(seq.contains("Remail"))// 이메일 일 때
						{
							// The address is taken from the part before ";code:", after "Remail:",
							// then after "M:".
							String[] sqlsept=seq.split(";code:"); 
							String[] sqlsept2=sqlsept[0].split("Remail:"); 
							String[] sqlsept3=sqlsept2[1].split("M:"); 
							m_resultTypeTextView.setText(m_context.getString(R.string.title_email));
							m_titleText.setText(sqlsept3[1]); // 결과를 넣는다.
						}
						else if(seq.contains("Rgps"))// gps 일 때
						{
							// Text between "Rgps:" and "code:" is split on commas; the first two
							// pieces are shown separated by a space.
							String[] sqlgps=seq.split("code:");
							String[] sqlgps2=sqlgps[0].split("Rgps:");
							String[] sqlgps3=sqlgps2[1].split(",");
							m_resultTypeTextView.setText(m_context.getString(R.string.title_gps));
							m_titleText.setText(sqlgps3[0]+" "+sqlgps3[1]); // 결과를 넣는다.
						}
						else if(seq.contains("Rtel"))// 전화번호 일 때
						{
							// The number is the text after "T:" in the part before ";code:".
							String[] sqltel=seq.split(";code:");
							String[] sqltel2=sqltel[0].split("T:");
		
							m_resultTypeTextView.setText(m_context.getString(R.string.title_tel));
							m_titleText.setText(sqltel2[1]); // 결과를 넣는다.
						}
						else if(seq.contains("Rsms"))// sms 일 때
						{
							// The shown value is the text after "Rsms:" up to its first ';',
							// within the part before "code:".
							String[] sqlsms=seq.split("code:");
							String[] sqlsms2=sqlsms[0].split("Rsms:");
							String[] sqlsms3=sqlsms2[1].split(";");
		
							m_resultTypeTextView.setText(m_context.getString(R.string.title_sms));
							m_titleText.setText(sqlsms3[0]); // 결과를 넣는다.
						}
						else if(seq.contains("Rmsg"))// 메시지 일 때
						{
							// Everything between "Rmsg:" and "code:" is shown.
							String[] sqlsms=seq.split("code:");
							String[] sqlsms2=sqlsms[0].split("Rmsg:");
		
							m_resultTypeTextView.setText(m_context.getString(R.string.title_message));
							m_titleText.setText(sqlsms2[1]); // 결과를 넣는다.
						}
						else if(list_index != -1) // 서버 리스트에 있는 경우 내용을 비운다.
						{
							m_resultTypeTextView.setText(null);
							m_titleText.setText(null);
						}
						else 
						{
							String userHiddentag = null;
							String hiddentagcontent = m_context.m_arrayList.get(position).g_contents;
							// 히든태그일 경우 자신의 언어를 찾아서 맞게 넣는부분.
							String result1="";
							// The text after "NVcard" is parsed as JSON. If parsing fails, jsonobj
							// stays null and the getString below throws into the outer catch.
							String splitRes[]=hiddentagcontent.split("NVcard"); // 이 값을 JSONOBJECT로 변환시킬예정.
							JSONObject jsonobj=null; // jsonobject 널로 치환
							try{
								jsonobj=new JSONObject(splitRes[1]);
							}
							catch(JSONException e)
							{
								e.printStackTrace();
							}
							try {
								userHiddentag = SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(m_context,
										"save_lang");
							} catch (Exception e) {
								e.printStackTrace();
								userHiddentag="en"; }//영어라고 생각하고...
							// The language preference is normalised: anything containing "zh"
							// becomes "cn", and anything not containing cn, jp or ko becomes "en".
							// For example, "zh-TW" maps to "cn".
							if(userHiddentag.contains("zh"))
								userHiddentag="cn";
							else if(!userHiddentag.contains("cn") && !userHiddentag.contains("jp") && !userHiddentag.contains("ko"))
								userHiddentag="en";
							// A missing or non-integer key leaves b at 0. So "enname" is used
							// unless the JSON holds a non-zero integer under the language key, in
							// which case "<lang>name" such as "cnname" is used.
							int b=0;
							try{
							b=jsonobj.getInt(userHiddentag);
							}
							catch(Exception e){}
							
							if(b==0) // 언어 값이 없으면 enname을 쓴다.
							{
								result1=jsonobj.getString("enname");
							}
							else{
								result1=jsonobj.getString(userHiddentag+"name");
							}
							m_titleText.setText(result1); 
							m_resultTypeTextView.setText(m_context.getString(R.string.title_vcard));
						}
					}
					else{
						// When no server entry matches this position, later rows are scanned
						// through nullCheck to find the row to display. nullCountCheck is an
						// activity field, restarted at 1 on each bind.
						int userservercheck = position;
						try{
						if(list_index == -1) // 서버 리스트에 없는 경우 뒤의 항목에서 찾는다.
						{
							// Example: position 2 with nullCheck[3] true and nullCheck[4] false.
							// nullCountCheck goes from 1 to 2 at a=3 and the loop breaks at a=4,
							// giving userservercheck = 3 + 1 = 4. If no false entry is found,
							// userservercheck stays position + 1.
							m_context.nullCountCheck = 1;
							userservercheck=position+1;
							for(int a=position+1; a<m_context.m_arrayList.size();a++)
							{
								if(m_context.nullCheck[a]==false)
								{
									userservercheck+=m_context.nullCountCheck-1;
									break;
								}
								else
								{
									m_context.nullCountCheck++;
								
								}
							}
							
							// The server entry is then matched by the save time of the row at the
							// shifted index.
							for(int i =0 ; i< m_context.m_history_list.size() ; i++)
							{			
							    if (m_context.m_arrayList.get(userservercheck).g_saveTime.equals(m_context.m_history_list.get(i).gettime()))
							    {
							    	list_index=i; // 해당 인덱스 번호를 구함
							    	break;
							    }
							}
						}
							// Restores visibility, since a recycled row may have had the result
							// text hidden by the URL case.
							m_titleText.setVisibility(View.VISIBLE);
							m_resultTypeTextView.setVisibility(View.VISIBLE);
							
							m_imageView = (ImageView) convertView.findViewById(R.id.img);
							m_imageView.setImageBitmap(m_context.m_arrayList.get(userservercheck).g_image);
							// Server times are epoch milliseconds, formatted here in the
							// Asia/Seoul zone.
							SimpleDateFormat time = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
							time.setTimeZone(TimeZone.getTimeZone("Asia/Seoul"));
							String times = time.format(new Date(Long.parseLong(m_context.m_history_list.get(list_index).gettime())));	
							m_dateTextView.setText(times);
							//시간 데이터 셋
							checkwmoption=m_context.m_history_list.get(list_index).getwmpotion();
							
							m_resultTypeTextView.setTextColor(Color.BLACK);
							
							// Option "1": when the local contents mention "isBiz", condition "0"
							// shows the valid text in green and "1" or "2" show the invalid text
							// in red. Otherwise an http value shows "URL" with the result text
							// hidden, and conditions 0, 1 and 2 show genuine, warning and
							// imitation, with anything else showing "HiddenTag".
							if(checkwmoption.equals("1")) // 홀로그램 정보 일떄
							{
								// 우선 텍스트 부분 정보 뽑고
								m_titleText.setText(m_context.m_history_list.get(list_index).getdata());							
								Boolean check_url=m_context.m_history_list.get(list_index).getdata().contains("http"); // url 부분 검색
								String check_data = null;
								check_data=m_context.m_history_list.get(list_index).getcondition(); // 리스트 정보
				
								if(m_context.m_arrayList.get(userservercheck).g_contents.contains("isBiz")){ // isBiz 항목이 있는 경우
									if(check_data.equals("0")) {
										m_resultTypeTextView.setText(m_context.getString(R.string.vaild));
										m_resultTypeTextView.setTextColor(Color.parseColor( "#00a500" ));	
									}
									else if(check_data.equals("1")) {
										m_resultTypeTextView.setText(m_context.getString(R.string.invaild));
										m_resultTypeTextView.setTextColor(Color.RED);	
									}
									else if(check_data.equals("2")) {
										m_resultTypeTextView.setText(m_context.getString(R.string.invaild));
										m_resultTypeTextView.setTextColor(Color.RED);	
									}
								}
								else{
										if(check_url==true) {
											m_titleText.setText("URL");
											m_resultTypeTextView.setVisibility(View.GONE);
										}
										else  {
										if(check_data.equals("0")) {
											m_resultTypeTextView.setText(m_context.getString(R.string.txt_genuine));
											m_resultTypeTextView.setTextColor(Color.parseColor( "#00a500" ));	
										}
										else if(check_data.equals("1"))	{
											m_resultTypeTextView.setText(m_context.getString(R.string.warning));
											m_resultTypeTextView.setTextColor(Color.RED);		
										}
										else if(check_data.equals("2"))	{
											m_resultTypeTextView.setText(m_context.getString(R.string.txt_imitation));
											m_resultTypeTextView.setTextColor(Color.RED);
										}
										else m_resultTypeTextView.setText("HiddenTag");	
									}
								}
							}	
							else if(checkwmoption.equals("2")) // 명함 일때				
							{
								m_resultTypeTextView.setText(m_context.getString(R.string.title_vcard));
								m_titleText.setText(m_context.m_history_list.get(list_index).getname());
							}
							else if(checkwmoption.equals("3")) // email
							{
								m_titleText.setText(m_context.m_history_list.get(list_index).getdata());
								m_resultTypeTextView.setText(m_context.getString(R.string.title_email));			
							}
							else if(checkwmoption.equals("4")) // gps
							{
								m_titleText.setText("lat : "+m_context.m_history_list.get(list_index).getlat()+" lon : "+m_context.m_history_list.get(list_index).getlon());
								m_resultTypeTextView.setText(m_context.getString(R.string.title_gps));		
							}
							else if(checkwmoption.equals("5")) // tel
							{
								m_titleText.setText(m_context.m_history_list.get(list_index).getdata());
								m_resultTypeTextView.setText(m_context.getString(R.string.title_tel));			
							}
							else if(checkwmoption.equals("6")) // sms
							{
								// Option "6" shows the phone field; option "7" shows the data
								// field under the same sms title.
								m_titleText.setText(m_context.m_history_list.get(list_index).gettel());
								m_resultTypeTextView.setText(m_context.getString(R.string.title_sms));			
							}
							else if(checkwmoption.equals("7")) // sms
							{
								m_titleText.setText(m_context.m_history_list.get(list_index).getdata());
								m_resultTypeTextView.setText(m_context.getString(R.string.title_sms));			
							}
						}
						finally {
							// Runs even when binding throws, so the progress check still uses the
							// shifted index.
							index = userservercheck;
						}
					}
			
		} 
		else // 서버에서 리스트를 다운로드하지 않은 경우
		{
					m_resultTypeTextView.setTextColor(Color.BLACK);
					m_resultTypeTextView.setVisibility(View.VISIBLE);
					// Same offset that getCount subtracts. For example, checkCount 3 maps position
					// 0 to list entry 3.
					index = position + m_context.checkCount;
					m_imageView.setImageBitmap(m_context.m_arrayList.get(index).g_image);
					// Here -1 marks the saved-locally format: epoch milliseconds for the time and
					// "<kind>=<f0>&&<f1>&&..." for the contents.
					if(m_context.m_arrayList.get(index).g_codeType==-1)
					{ 
						SimpleDateFormat time = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
						time.setTimeZone(TimeZone.getTimeZone("Asia/Seoul"));
						String times = time.format(new Date(Long.parseLong(m_context.m_arrayList.get(index).g_saveTime)));
						m_dateTextView.setText(times);		
						
						try{
							m_resultTypeTextView.setTextColor(Color.BLACK);
							String sqlseq=m_context.m_arrayList.get(index).g_contents;
							// Because split uses every '=', check_array[1] holds only the text up
							// to a second '=', if there is one. Its "&&" pieces are the detail
							// fields.
							String[] check_array=sqlseq.split("="); // 리스트 최상단 부분(종류 coutent) 리스트 상단부분을 구분짓기 위함.
							checkwmoption=check_array[0]; // wmpotion 분석함으로서 리스트 뷰 상단부분 구분 (콘텐츠 추가될 경우 해당 부분 추가하면 된다.)
							String[] contentsDetailArray = check_array[1].split("&&"); // 리스트 세부 정보 분석
							// For "iqr", field 0 is the condition and field 1 the title. Exactly 8
							// fields selects the valid or invalid wording, and any other count
							// selects the URL or genuine, warning and imitation wording. For
							// example, "iqr=0&&text&&..." with 8 fields shows valid in green.
							if(checkwmoption.equals("iqr")) // 홀로그램 정보 일떄
							{
								// 우선 텍스트 부분 정보 뽑고
								m_titleText.setText(contentsDetailArray[1]);							
								Boolean check_url=contentsDetailArray[1].contains("http"); // url 부분 검색
								String check_data = null;
								check_data=contentsDetailArray[0]; // 리스트 정보
				
								if(contentsDetailArray.length==8){ //분석을 통한 길이 파악
									if(check_data.equals("0")) {
										m_resultTypeTextView.setText(m_context.getString(R.string.vaild));
										m_resultTypeTextView.setTextColor(Color.parseColor( "#00a500" ));	
									}
									else if(check_data.equals("1")) {
										m_resultTypeTextView.setText(m_context.getString(R.string.invaild));
										m_resultTypeTextView.setTextColor(Color.RED);	
									}
									else if(check_data.equals("2")) {
										m_resultTypeTextView.setText(m_context.getString(R.string.invaild));
										m_resultTypeTextView.setTextColor(Color.RED);	
									}
								}
								else{
										if(check_url==true) {
											m_resultTypeTextView.setText(m_context.getString(R.string.title_url));
											m_titleText.setText("URL");
											m_resultTypeTextView.setVisibility(View.GONE);
										}
										else  {
										if(check_data.equals("0")) {
											m_resultTypeTextView.setText(m_context.getString(R.string.txt_genuine));
											m_resultTypeTextView.setTextColor(Color.parseColor( "#00a500" ));	
										}
										else if(check_data.equals("1"))	{
											m_resultTypeTextView.setText(m_context.getString(R.string.warning));
											m_resultTypeTextView.setTextColor(Color.RED);		
										}
										else if(check_data.equals("2"))	{
											m_resultTypeTextView.setText(m_context.getString(R.string.txt_imitation));
											m_resultTypeTextView.setTextColor(Color.RED);
										}
										else m_resultTypeTextView.setText("HiddenTag");	
									}
								}
							}	
							else if(checkwmoption.equals("vcard")) // 명함 일때				
							{
								// A vcard takes its title from field 6; email, tel, sms and
								// message use field 0, and gps uses fields 0 and 1.
								m_resultTypeTextView.setText(m_context.getString(R.string.title_vcard));
								m_titleText.setText(contentsDetailArray[6]);
							}
							else if(checkwmoption.equals("email")) // email
							{
								m_titleText.setText(contentsDetailArray[0]);
								m_resultTypeTextView.setText(m_context.getString(R.string.title_email));			
							}
							else if(checkwmoption.equals("gps")) // gps
							{
								m_titleText.setText("lat : "+contentsDetailArray[0]+" lon : "+contentsDetailArray[1]);
								m_resultTypeTextView.setText(m_context.getString(R.string.title_gps));		
							}
							else if(checkwmoption.equals("tel")) // tel
							{
								m_titleText.setText(contentsDetailArray[0]);
								m_resultTypeTextView.setText(m_context.getString(R.string.title_tel));			
							}
							else if(checkwmoption.equals("sms")) // sms
							{
								m_titleText.setText(contentsDetailArray[0]);
								m_resultTypeTextView.setText(m_context.getString(R.string.title_sms));			
							}
							else if(checkwmoption.equals("message")) // message
							{
								m_titleText.setText(contentsDetailArray[0]);
								m_resultTypeTextView.setText(m_context.getString(R.string.title_message));			
							}
						}	
						catch(Exception e){
							e.printStackTrace();
							e.getCause();
						}
					}
					else{
						String userServerTime = m_context.m_arrayList.get(index).g_saveTime;
						SimpleDateFormat time_change =  new SimpleDateFormat("yyyy.MM.dd-HH:mm:ss");
						java.util.Date date_change = null;
				
						try { date_change = time_change.parse(userServerTime);		} 
						catch (Exception e) { e.printStackTrace();		}
						Long timestamp_server = date_change.getTime();
						// 시간 정보를 yyyy.MM.dd HH:mm:ss 형식으로
						SimpleDateFormat time = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
						String times = time.format(new Date(timestamp_server));
						m_dateTextView.setText(times);
						
						//내용 분석 부분 
						String seq=m_context.m_arrayList.get(index).g_contents;
				
						// Same marker parsing as the downloaded branch. The differences are that
						// the URL result text is "HiddenTag" and there is no blank-row case: any
						// contents without a marker go to the JSON path.
						if(seq.contains("Rurl"))//URL 일 때
						{
							String result1="";
							if(seq.contains("srno")) // srno 부분인지 확인
							{
								String[] sqlsept_srar=seq.split("srno=");
								String result2[]=sqlsept_srar[1].split(";code");
								result1=result2[0]; // 시리얼 번호 정보
							}
							else
							{
								result1="URL";
							
							}
							m_resultTypeTextView.setText("HiddenTag");
							m_titleText.setText(result1); // 결과를 넣는다.
						}
						else if(seq.contains("Rcard")) // 명함일 때
						{
						
							String[] sqlsept=seq.split(";"); 
							String[] sqlsept2=sqlsept[0].split("N:"); 
							m_resultTypeTextView.setText(m_context.getString(R.string.title_vcard));
							m_titleText.setText(sqlsept2[1]); // 결과를 넣는다.
						}
						else if(seq.contains("Remail"))// 이메일 일 때
						{
							String[] sqlsept=seq.split(";code:"); 
							String[] sqlsept2=sqlsept[0].split("Remail:"); 
							String[] sqlsept3=sqlsept2[1].split("M:"); 
							m_resultTypeTextView.setText(m_context.getString(R.string.title_email));
							m_titleText.setText(sqlsept3[1]); // 결과를 넣는다.
						}
						else if(seq.contains("Rgps"))// gps 일 때
						{
							String[] sqlgps=seq.split("code:");
							String[] sqlgps2=sqlgps[0].split("Rgps:");
							String[] sqlgps3=sqlgps2[1].split(",");
							m_resultTypeTextView.setText(m_context.getString(R.string.title_gps));
							m_titleText.setText(sqlgps3[0]+" "+sqlgps3[1]); // 결과를 넣는다.
						}
						else if(seq.contains("Rtel"))// 전화번호 일 때
						{
							String[] sqltel=seq.split(";code:");
							String[] sqltel2=sqltel[0].split("T:");
		
							m_resultTypeTextView.setText(m_context.getString(R.string.title_tel));
							m_titleText.setText(sqltel2[1]); // 결과를 넣는다.
						}
						else if(seq.contains("Rsms"))// sms 일 때
						{
							String[] sqlsms=seq.split("code:");
							String[] sqlsms2=sqlsms[0].split("Rsms:");
							String[] sqlsms3=sqlsms2[1].split(";");
		
							m_resultTypeTextView.setText(m_context.getString(R.string.title_sms));
							m_titleText.setText(sqlsms3[0]); // 결과를 넣는다.
						}
						else if(seq.contains("Rmsg"))// 메시지 일 때
						{
							String[] sqlsms=seq.split("code:");
							String[] sqlsms2=sqlsms[0].split("Rmsg:");
		
							m_resultTypeTextView.setText(m_context.getString(R.string.title_message));
							m_titleText.setText(sqlsms2[1]); // 결과를 넣는다.
						}
						else 
						{
							// Same JSON name lookup as above. A null jsonobj makes the getString
							// throw into the outer catch.
							String userHiddentag = null;
							String hiddentagcontent = m_context.m_arrayList.get(index).g_contents;
							// 히든태그일 경우 자신의 언어를 찾아서 맞게 넣는부분.
							String result1="";
							String splitRes[]=hiddentagcontent.split("NVcard"); // 이 값을 JSONOBJECT로 변환시킬예정.
							JSONObject jsonobj=null; // jsonobject 널로 치환
							try{
								jsonobj=new JSONObject(splitRes[1]);
							}
							catch(JSONException e)
							{
								e.printStackTrace();
							}
							try {
								userHiddentag = SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(m_context,
										"save_lang");
							} catch (Exception e) {
								e.printStackTrace();
								userHiddentag="en"; }//영어라고 생각하고...
							if(userHiddentag.contains("zh"))
								userHiddentag="cn";
							else if(!userHiddentag.contains("cn") && !userHiddentag.contains("jp") && !userHiddentag.contains("ko"))
								userHiddentag="en";
							int b=0;
							try{
							b=jsonobj.getInt(userHiddentag);
							}
							catch(Exception e){}
							
							if(b==0) // 언어 값이 없으면 enname을 쓴다.
							{
								result1=jsonobj.getString("enname");
							}
							else{
								result1=jsonobj.getString(userHiddentag+"name");
							}
							m_titleText.setText(result1); 
							m_resultTypeTextView.setText(m_context.getString(R.string.title_vcard));
						}
					}
		}
		//셋팅 하는 부분 완료
		}
		} 
		catch (Exception e) {		
			e.getCause();
			e.printStackTrace();
			// After finishing, execution still continues to the progress check and returns
			// convertView.
			m_context.finish();
		}
		
		
		// With fewer than 4 entries, the indicator hides when the last entry is bound; otherwise
		// it hides when list index 3 is bound. For example, with size 10 it hides on the row whose
		// index is 3, while with size 2 it hides on the row whose index is 1.
		if(m_context.m_arrayList.size()<4)
		{
			if(index == m_context.m_arrayList.size()-1)
			{
				if(StaticData.isNewVer)
					m_context.m_new_progress_history.setVisibility(View.GONE);
				else 
					m_context.m_progress_history.setVisibility(View.GONE);
		
			}
		}
		else{
			if(index == 3)
			{
				if(StaticData.isNewVer)
					m_context.m_new_progress_history.setVisibility(View.GONE);
				else 
					m_context.m_progress_history.setVisibility(View.GONE);
		
			}
		}
	return convertView;
		
	}
}
