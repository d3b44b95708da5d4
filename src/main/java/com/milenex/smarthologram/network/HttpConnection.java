/*
 * Wraps the app's HTTP traffic: two blocking helpers probe a URL or post a body with
 * HttpURLConnection, and most public methods run them on a new thread and report outcomes to a
 * Handler as messages. Many requests first probe a connectivity page, then build a key=value query
 * from device data and shared preferences, encode it with EncPostData and post it to a server
 * endpoint. Results travel back as codes in what, arg1, arg2 and obj, and several branches fire
 * only when the context is a particular activity. The static time field carries the server's Date
 * header from a successful probe into checkHiddenTagServer's date formatting. rxLogin uses RxJava
 * schedulers instead of a raw thread and delivers its response on the main thread.
 */
package com.milenex.smarthologram.network;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.milenex.smarthologram.intro.IntroActivity;
import com.milenex.smarthologram.main.MainActivity;
import com.milenex.smarthologram.result.ResultWebChromActivity;
import com.milenex.smarthologram.utills.CommonData;
import com.pelrazo.distributionaar.Util.EncPostData;
import com.milenex.smarthologram.utills.PrintLog;
import com.milenex.smarthologram.utills.ReturnSystemData;
import com.milenex.smarthologram.utills.SmartHologramSharedPrefrerence;
import com.milenex.smarthologram.webviews.WebViewJSInterface;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.json.JSONObject;

public class HttpConnection
{        
	/**
	 * The context is used for preferences, device data and encoding, and its runtime type picks
	 * which branches send messages.
	 */
	Context mContext;
	/**
	 * Receives every result message; stays null with the one-argument constructor, so methods that
	 * call mHandler.sendMessage without a null check need the two-argument constructor.
	 */
	Handler mHandler;
	
	/**
	 * Sent as arg1 of message 2 by checkServerStateAndLoadWebview: 1 when the connectivity probe
	 * returned 200, 0 otherwise.
	 */
	public static final int STATE_ALL_DISCONNECT = 0;
	public static final int STATE_MAIN_CONNECT = 1;
	
	/**
	 * Static, so it is shared by every instance; it holds the Date header in epoch milliseconds
	 * from the last probe that got HTTP 200, and earlier values remain when a later probe fails.
	 */
	public static long time;
	private String versionurl;
	private String checkupdate;

	public HttpConnection(Context con)
	{
		mContext = con;
		mHandler = null;
	}
	
	public HttpConnection(Context con, Handler handler)
	{
		mContext = con;
		mHandler = handler;
	}
	
	/**
	 * Returns true only when the server answers HTTP 200; the response body is never read, and any
	 * exception is printed and yields false.
	 */
	private boolean httpConnectionPost(String url, String postdata)
	{
		HttpURLConnection conn = null;
		boolean res = false;
		try
		{
            URL myUrl = new URL(url);
            conn = (HttpURLConnection) myUrl.openConnection();
			if(conn != null)
			{
				conn.setConnectTimeout(CommonData.CONNECTION_TIMEOUT);         
				// With a null body nothing is written, so the request goes out as the default GET.
				if(postdata != null)
				{
					conn.setDoOutput(true);
					conn.setRequestMethod("POST");
					// Declaring the body length up front lets HttpURLConnection stream the body
					// instead of buffering or chunking it.
					conn.setFixedLengthStreamingMode(postdata.length());
					PrintWriter out = new PrintWriter(conn.getOutputStream(), true);
					out.print(postdata);
					out.flush();
					out.close();
				}
				// Reading the response code is what sends the request and waits for the reply.
				if(conn.getResponseCode() == HttpURLConnection.HTTP_OK)
				{
					res = true;
				}
			}
		} 
		catch (IOException e) {e.printStackTrace();} 
		catch (Exception e) {e.printStackTrace();}
		finally
		{
			// Disconnect runs on success and on every caught exception, so no connection stays
			// open after the method returns.
			if(conn != null)
			{
				conn.disconnect();
				conn = null;
			}
		}
		return res;
	}
	
	/**
	 * Blocking call that must run off the main thread; returns the response body on HTTP 200, or
	 * null on any other status or on any exception.
	 */
	public String httpConnectionPostData(String url, String postdata)
	{
		HttpURLConnection conn = null;
		String tmpText = null;
		try
		{
            // A process-wide system property, so it switches off connection reuse for every
            // HttpURLConnection opened afterwards, not just this one.
            System.setProperty("http.keepalive", "false");

			URL myUrl = new URL(url);
            conn = (HttpURLConnection) myUrl.openConnection();
			if(conn != null)
			{
				conn.setConnectTimeout(CommonData.CONNECTION_TIMEOUT);         
				if(postdata != null)
				{
					conn.setDoInput(true);
					conn.setDoOutput(true);
					conn.setRequestMethod("POST");
					conn.setFixedLengthStreamingMode(postdata.length());
					PrintWriter out = new PrintWriter(conn.getOutputStream(), true);
					out.print(postdata);
					out.flush();
					out.close();
				}
				if(conn.getResponseCode() == HttpURLConnection.HTTP_OK)
				{
					BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
					StringBuilder sb = new StringBuilder();
					String inputLine;
					while ((inputLine = in.readLine()) != null)
					{
						// readLine strips line terminators, so each line is re-terminated with a
						// newline; a body "a\r\nb" comes back as "a\nb\n".
						sb.append(inputLine + "\n");
					}
					in.close();
					tmpText = sb.toString();
				}
			}
		} 
		catch (EOFException e){e.printStackTrace();}
		catch (IOException e) {e.printStackTrace();} 
		catch (Exception e) {e.printStackTrace();}
		finally
		{
			if(conn != null)
			{
				conn.disconnect();
				conn = null;
			}
		}
		return tmpText;
	}

	/**
	 * Issues a GET to url and reports whether it answered HTTP 200, recording the server's Date
	 * header in the static time field as a side effect.
	 */
	public boolean checkHttpConnection(String url)
	{
		HttpURLConnection conn = null;
		boolean res = false;
		String re = url;
		try
		{
            URL conurl = new URL(re);
            conn = (HttpURLConnection) conurl.openConnection();
			if(conn != null)
			{
				conn.setConnectTimeout(CommonData.CONNECTION_TIMEOUT);
				if(conn.getResponseCode() == HttpURLConnection.HTTP_OK)
				{
					res = true;
					// getDate returns 0 when the response has no Date header, so time can be 0
					// after a successful probe.
					time = conn.getDate();
				}
			}
		} 
		catch (IOException e) {e.printStackTrace();} 
		catch (Exception e) {e.printStackTrace();}
		finally
		{
			if(conn != null)
			{
				conn.disconnect();
				conn = null;
			}
		}
		return res;
	}
	
	/**
	 * Probes the connectivity page on a new thread and, when the context is a MainActivity with a
	 * handler, reports the server date or a failure.
	 */
	public void checkHiddenTagServer()
	{
		Thread con = new Thread(new Runnable()
		{			
			@Override
			public void run()
			{				
				boolean res = checkHttpConnection("https://www.tagcheck.example/check_connectivity.html");
				
				if(res)
				{
					if(mContext instanceof MainActivity)
					{
						 if(mHandler != null)
						 {
							 // The server time is formatted as yyyyMMdd in a fixed zone; if time
							 // is 0 because no Date header came back, the epoch falls at 09:00
							 // that day there and the text is "19700101".
							 SimpleDateFormat date = new SimpleDateFormat("yyyyMMdd"); 
							 date.setTimeZone(TimeZone.getTimeZone("Asia/Seoul"));
							 String strdate = date.format(new Date(time));
							 PrintLog.PrintVerbose("date!!!!!!!!!!"+strdate);
							 
							 // Message 2 carries the date text in obj and arg1 = 1, since this
							 // branch runs only when res is true.
							 Message msg2 = new Message();
							 msg2.what = 2;
							 msg2.obj = strdate;
							 msg2.arg1 = (res?1:0);
							 mHandler.sendMessage(msg2);
						 }
					}
					else if(mContext instanceof MainActivity)
					{
						if(mHandler != null)
						{
							
							 SimpleDateFormat date = new SimpleDateFormat("yyyyMMdd"); 
							 date.setTimeZone(TimeZone.getTimeZone("Asia/Seoul"));
							 String strdate = date.format(new Date(time));
							 PrintLog.PrintVerbose("date!!!!!!!!!!"+strdate);
							 
							Message msg2 = new Message();
							msg2.what = 2;
							msg2.obj = strdate;
							msg2.arg1 = (res?1:0);
							mHandler.sendMessage(msg2);
		
							mHandler.sendEmptyMessage(1);
						}
					}
				}
				else
				{
					if(mContext instanceof MainActivity)
					{
						if(mHandler != null)
						{
							// Message 9 with arg1 = 2 reports that the connectivity page was not
							// reachable.
							Message msgobj = new Message();
							msgobj.what = 9;
							msgobj.arg1 = 2;
							mHandler.sendMessage(msgobj);
						}
					}
					else if(mContext instanceof MainActivity)
					{
						if(mHandler != null)
						{
							Message msgobj = new Message();
							msgobj.what = 9;
							msgobj.arg1 = 2;
							mHandler.sendMessage(msgobj);
						}
					}
				}			
			}
		});
		con.start();
	}
	
	/**
	 * The caller's arg2 decides the follow-up: it is echoed in the failure message, and only arg2
	 * == 10 leads to the notice-list URL on success.
	 */
	public void checkHiddenTagServer(final int arg2)
	{
		Thread con = new Thread(new Runnable()
		{			
			@Override
			public void run()
			{				
				boolean res = checkHttpConnection("https://www.tagcheck.example/check_connectivity.html");
				if(mContext instanceof MainActivity)
				{
					if(mContext != null)
					{
						// Message 4 with arg1 = 8 is always sent first, before the success or
						// failure outcome; mHandler is used without a null check here.
						Message msgProgress = new Message();
						msgProgress.what = 4;
						msgProgress.arg1 = 8;
						mHandler.sendMessage(msgProgress);
	
						if(!res)
						{
							Message msgobj = new Message();
							msgobj.what = 9;
							msgobj.arg1 = 2;
							msgobj.arg2 = arg2;
							mHandler.sendMessage(msgobj);
						}
						else if(arg2 == 10)
						{
							// Reached only when res is true, so obj always gets the notice-list
							// URL; for example arg2 = 10 with a reachable server yields message 4
							// then message 6.
							Message msgWeb = new Message();
							msgWeb.what = 6;
	
							String url = null;
							if(res)
								url = "https://www.tagcheck.example/noticeList4.nw";
							msgWeb.obj = url;
							mHandler.sendMessage(msgWeb);
						}
					}
				}
				else if(mContext instanceof MainActivity)
				{
					if(mContext != null)
					{
						Message msgProgress = new Message();
						msgProgress.what = 4;
						msgProgress.arg1 = 8;
						mHandler.sendMessage(msgProgress);
	
						if(!res)
						{
							Message msgobj = new Message();
							msgobj.what = 9;
							msgobj.arg1 = 2;
							msgobj.arg2 = arg2;
							mHandler.sendMessage(msgobj);
						}
						else if(arg2 == 10)
						{
	
							Message msgWeb = new Message();
							msgWeb.what = 6;
	
							String url = null;
							if(res)
								url = "https://www.tagcheck.example/noticeList4.nw";
							msgWeb.obj = url;
							mHandler.sendMessage(msgWeb);
						}
					}
				}
			}
		});
		con.start();
	}
	
	/**
	 * Reports reachability together with the caller's params so the activity can decide how to
	 * load its web view.
	 */
	public void checkServerStateAndLoadWebview(final String params)
	{
		Thread thread = new Thread(new Runnable()
		{
			// Held on the anonymous Runnable and set once from the probe result before any message
			// is built.
			int state = STATE_ALL_DISCONNECT;
			@Override
			public void run()
			{
				boolean res = checkHttpConnection("https://www.tagcheck.example/check_connectivity.html");
				if(res)
					state = STATE_MAIN_CONNECT;
				else
					state = STATE_ALL_DISCONNECT;
				
				// Only a ResultWebChromActivity context with a handler gets the message; any other
				// context makes the probe's result go unreported.
				if(mContext instanceof ResultWebChromActivity)
				{
					if(mHandler != null)
					{
						Message msg2 = new Message();
						msg2.what = 2;
						msg2.arg1 = state;
						msg2.obj = params;
						mHandler.sendMessage(msg2);
					}
				}
			}
		});
		thread.start();
	}
	
	/**
	 * Returns the device ID from the ReturnSystemData singleton; sendExecuteInfo sends it as
	 * uniqno.
	 */
	private String unincodingIMEI() {
        ReturnSystemData mData = ReturnSystemData.getInstance(mContext);
        return mData.getDeviceID();
    }
	
	/**
	 * Posts the launch report on a new thread, tries a second server when the first returns
	 * nothing, and records each outcome in CommonData status fields.
	 */
	public void sendExecuteInfo(final String gpsSum, final String app_version)
	{
		Thread sendExecuteInfo = new Thread(new Runnable()
		{			
			@Override
			public void run()
			{
				// Nothing is sent at all until IntroActivity.introCheck is true.
				if(IntroActivity.introCheck){
    				String requestUrl = null;
    				String os = "1";
    				
    				// The query is only built with a known GPS position; otherwise null is posted
    				if (!gpsSum.contains("0.0"))
                    {
        				ReturnSystemData mReturnSystemData = ReturnSystemData.getInstance(mContext);
        				String mStrLanguage = mReturnSystemData.getSystemLanguage();
        				int currentapiVersion = android.os.Build.VERSION.SDK_INT;
        				
        				// The version parameter appears twice in the final query, once here and
        				// once at the start of requestUrl.
        				String strAppVersion = "&uniqno="+unincodingIMEI()+"&version=06.03.36";
        				
        				String userNumberParam = "&user_no="+SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(mContext, "user_number");
        				String userMasterNumberParam = "&user_master_no="+SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(mContext, "user_master_no");
        				
        				requestUrl = "os="+os+"&version=06.03.36&app_gubun=1&lang="+mStrLanguage
        				+"&d_model="+Build.MODEL
        				+"&manuf="+Build.MANUFACTURER
        				+"&g="+gpsSum
        				+"&os_version="+currentapiVersion
        				+strAppVersion+"&app_version="+app_version+userNumberParam+userMasterNumberParam+"&market=6"
        				;
                    }
    				
    				String encParam = EncPostData.getEncParam(mContext, requestUrl);
    				// The same encoded parameters are reused for the backup post below, so they
    				// are built only once.
    				String tmpText = httpConnectionPostData("https://www.tagcheck.example/appExecute.asp", encParam);
    				
    				if(tmpText != null)
    				{
    					// Status 2 marks a response from the primary server and 0 marks none;
    					// gpschecknetwork is called in both cases, with null on failure.
    					CommonData.STATUS_SEND_EXE_INFO = 2;
						// The cast goes through the static MainActivity.mContext, not this
						// object's mContext, so that static must point to a live MainActivity.
						if(mContext instanceof MainActivity)
							((MainActivity)(MainActivity.mContext)).gpschecknetwork(tmpText);
						else if(mContext instanceof MainActivity)
							((MainActivity)(MainActivity.mContext)).gpschecknetwork(tmpText);
    				}
    				else
    				{
    					CommonData.STATUS_SEND_EXE_INFO = 0;
						if(mContext instanceof MainActivity)
							((MainActivity)(MainActivity.mContext)).gpschecknetwork(tmpText);
						else if(mContext instanceof MainActivity)
							((MainActivity)(MainActivity.mContext)).gpschecknetwork(tmpText);
					}
    				// The backup server is contacted only when the primary returned null, and its
    				// result sets only STATUS_SEND_SUB_EXE_INFO, without calling gpschecknetwork.
    				if(tmpText == null)
    				{
    					String tmpText2 = httpConnectionPostData("https://www.tagbackup.example:8416/appExecute.asp", encParam);
						if(tmpText2 != null)
						{
							CommonData.STATUS_SEND_SUB_EXE_INFO = 2;
						}
						else
						{
							CommonData.STATUS_SEND_SUB_EXE_INFO = 0;
						}
    				}
				}
			}
		});
		sendExecuteInfo.start();
	}
	
	/**
	 * Fetches main-screen and badge data on a new thread and sends the raw body to the handler as
	 * message 19.
	 */
	public void mainPushBadgeInfo(){
		Thread mainThread = new Thread(new Runnable() {
			@Override
			public void run() {
				
				String tmpText = null;
				
				ReturnSystemData mReturnSystemData = ReturnSystemData.getInstance(mContext);
				String android_id = mReturnSystemData.getUniq();
				
				String device = SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(mContext, "channelId");
				
				// A user_master_no other than "0" selects the .app endpoint; with "0" the .asp
				// endpoint is used and user_number is sent under the user_master_no key.
				if(!SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(mContext, "user_master_no").equals("0"))
				{
					String requestUrl = "uniq="+android_id+"&app_gubun=1&os=1&lang="+ReturnSystemData.getInstance(mContext).getSystemLanguage()+"&user_master_no="+SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(mContext, "user_master_no")+"&version=06.03.36"
							+"&device="+device;
					String encParam = EncPostData.getEncParam(mContext, requestUrl);
					tmpText = httpConnectionPostData("https://www.tagcheck.example/app_main_info.app", encParam);
				}else{
					String requestUrl = "uniq="+android_id+"&app_gubun=1&os=1&lang="+ReturnSystemData.getInstance(mContext).getSystemLanguage()+"&user_master_no="+SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(mContext, "user_number")+"&version=06.03.36"
							+"&device="+device;
					String encParam = EncPostData.getEncParam(mContext, requestUrl);
					tmpText = httpConnectionPostData("https://www.tagcheck.example/app_main.asp", encParam);
				}
				if(tmpText != null)
				{
					Message msgobj = new Message();
					
					// When the context is not a MainActivity, what keeps the Message default of 0
					// but the body is still sent.
					if(mContext instanceof MainActivity){
						msgobj.what = 19;
					}else if (mContext instanceof MainActivity) {
						msgobj.what = 19;
					}
					msgobj.obj = tmpText;
					// Requires a handler; a null body sends nothing.
					mHandler.sendMessage(msgobj);
				}
			}
		});
		mainThread.start();
	}
	
	/**
	 * Fetches the newest notice on a new thread and sends it to a MainActivity handler as message
	 * 8.
	 */
	public void requestNotice()
	{
		Thread mainThread = new Thread(new Runnable() {
			
			@Override
			public void run() {
				String tmpText = null;
				String requestUrl = null;
				boolean res = checkHttpConnection("https://www.tagcheck.example/check_connectivity.html");
				
				requestUrl = "os=1&version=06.03.36&app_gubun=1&lang="+ReturnSystemData.getInstance(mContext).getSystemLanguage();
				String encParam = EncPostData.getEncParam(mContext, requestUrl);
				
				// The notice is requested only when the probe succeeded; otherwise tmpText stays
				// null.
				if(res)
				{
					tmpText = httpConnectionPostData("https://www.tagcheck.example/newNotice.asp", encParam);
				}
				if(mContext instanceof MainActivity)
				{
					if((mHandler != null) || (tmpText != null))
					{
						Message msgobj = new Message();
						msgobj.what = 8;
						// obj is null when the server was unreachable or the post failed, so the
						// receiver must handle a missing notice.
						msgobj.obj = tmpText;
						mHandler.sendMessage(msgobj);
					}
				}
				else if(mContext instanceof MainActivity)
				{
					if((mHandler != null) || (tmpText != null))
					{
						Message msgobj = new Message();
						msgobj.what = 8;
						msgobj.obj = tmpText;
						mHandler.sendMessage(msgobj);
					}
				}
			}
		});
		mainThread.start();
	}
	
	/**
	 * Registers the four push on/off flags for this device, replying 101 on success and 102 when
	 * the probe or the post fails.
	 */
	public void sendPushInfo(final String push_state, final String info_push, final String ad_push, final String night_push)
	{
		Thread conn = new Thread(() -> {
			String tempret = null;
			boolean res = checkHttpConnection("https://www.tagcheck.example/check_connectivity.html");
			if(res)
			{
				ReturnSystemData mReturnSystemData = ReturnSystemData.getInstance(mContext);
				// Uses getUniqueId, while the other requests in this class use getUniq for their
				// uniq parameter.
				String android_id = mReturnSystemData.getUniqueId();
				
				final String szChannel = "app=1&os=1";
				
				String desc_language = ReturnSystemData.getInstance(mContext).getSystemLanguage();
				
				
				String szChannel1="";
				szChannel1 = "device="+ SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(mContext, "channelId");
				
				
				// The device parameter is the stored channelId, and the version parameter appears
				// twice in the query.
				final String urlQuery = szChannel1+"&uniq="+android_id+"&"+szChannel+"&version=06.03.36&app_gubun=1&lang="+desc_language+"&push_onoff="+push_state+"&info_push_onoff="+info_push
						+"&ad_push_onoff="+ad_push+"&night_push_onoff="+night_push+"&version=06.03.36&market=6";
				

				PrintLog.PrintVerbose("PUSH_INFO_HTTP", urlQuery);
				
				String encParam = EncPostData.getEncParam(mContext, urlQuery);
				tempret = httpConnectionPostData("https://www.tagcheck.example/noticeDevice.asp", encParam);
                if (tempret != null) {
                    Message message = new Message();
                    message.what = 101;
                    mHandler.sendMessage(message);
                }
                else {
                    mHandler.sendEmptyMessage(102);
                }
			}
			else
			{
				mHandler.sendEmptyMessage(102);
			}
		});
		conn.start();		
	}
	
	/**
	 * On a reachable server, message 2 carries the prefix "2" and the report URL joined by "&&" in
	 * one string; otherwise message 3 is sent.
	 */
	public void checkReportServer()
	{
		Thread thread = new Thread(new Runnable()
		{			
			@Override
			public void run()
			{
				boolean res = checkHttpConnection("https://www.tagcheck.example/check_connectivity.html");
				if(res)
				{									
					{
						Message msg2 = new Message();
						msg2.what = 2;
						String ReportURL = "https://www.tagcheck.example/report_start3.rep?";		
						msg2.obj = "2"+"&&"+ReportURL;
						mHandler.sendMessage(msg2);
					}
				}
				else
					mHandler.sendEmptyMessage(3);
			}
		});
		thread.start();
	}
	
	/**
	 * Fire-and-forget click report: the response is ignored and nothing is sent to the handler.
	 */
	public void sendAdClick(final String id)
	{
		Thread thread = new Thread(new Runnable()
		{			
			@Override
			public void run()
			{
				boolean res = checkHttpConnection("https://www.tagcheck.example/check_connectivity.html");
				
				String requestUrl = null;
				requestUrl = "id="+id+"&app_gubun=1&os=1";
				// The parameters are encoded even when the probe failed, though they are posted
				// only on success.
				String encParam = EncPostData.getEncParam(mContext, requestUrl);
				if(res)							
					httpConnectionPostData("https://www.tagcheck.example/adClick.asp", encParam);
				
			}
		});
		thread.start();
	}
	
	/**
	 * Same flow as sendAdClick, posting to the exposure endpoint; the response is ignored.
	 */
	public void sendAdExposure(final String id)
	{
		Thread thread = new Thread(new Runnable()
		{			
			@Override
			public void run()
			{
				boolean res = checkHttpConnection("https://www.tagcheck.example/check_connectivity.html");
				
				String requestUrl = null;
				requestUrl = "id="+id+"&app_gubun=1&os=1";
				String encParam = EncPostData.getEncParam(mContext, requestUrl);
				if(res)							
					httpConnectionPostData("https://www.tagcheck.example/adExposure.asp", encParam);
			}
		});
		thread.start();
	}
	
	/**
	 * Marks a push as read on the server and then lowers the stored bell and total badge counts by
	 * one.
	 */
	public void sendPushAppRead(final String id)
	{
		PrintLog.PrintVerbose("sendPushAppRead");
		Thread thread = new Thread(new Runnable()
		{			
			@Override
			public void run()
			{
				ReturnSystemData mReturnSystemData = ReturnSystemData.getInstance(mContext);			
				String uniq = mReturnSystemData.getUniq();
				String desc_language = ReturnSystemData.getInstance(mContext).getSystemLanguage();
				String szApp = "uniq=" + uniq + "&app_gubun=1&os=1&lang=" +desc_language;
				String requestUrl = szApp + "&no=" + id +"&push_category=1"+"&version=06.03.36";
				
				// A fresh instance with no handler does the network calls, since this flow never
				// sends messages.
				HttpConnection mtmp = new HttpConnection(mContext);
				boolean res = mtmp.checkHttpConnection("https://www.tagcheck.example/check_connectivity.html");
				
				if(res)
				{
					// server_gubun=2 is appended only after the probe succeeded.
					requestUrl = requestUrl+"&server_gubun=2";
					String encParam = requestUrl;
					// If encoding throws, the plain query is posted unencoded as a fallback.
					try {
						encParam = EncPostData.getEncParam(mContext, requestUrl);
					}
					catch (Exception e) {
						e.printStackTrace();
					}
					mtmp.httpConnectionPostData("https://www.tagcheck.example/app_read.asp", encParam);
					
					// The badge counts drop whether or not the post succeeded; with full_badge at
					// 3, the stored count and the launcher badge both become 2.
					int curBell = SmartHologramSharedPrefrerence.getSharePrefrerenceIntData(mContext, "bell_badge");
					SmartHologramSharedPrefrerence.putSharePrefrerenceIntData(mContext, "bell_badge", curBell - 1);
					
					int count = SmartHologramSharedPrefrerence.getSharePrefrerenceIntData(mContext, "full_badge");
					SmartHologramSharedPrefrerence.putSharePrefrerenceIntData(mContext, "full_badge", count - 1);
					ShortcutBadger.applyCount(mContext, count - 1);
				}
			}
		});
		thread.start();
	}
	
	/**
	 * Runs httpConnectionPost on a new thread; its true or false result is discarded.
	 */
	public void httpConnectionPostThread(final String url, final String data)
	{
		Thread postThread = new Thread(new Runnable() {
			
			@Override
			public void run()
			{
				httpConnectionPost(url, data);
			}
		});
		postThread.start();
	}
	
	/**
	 * Reads the app's store details page and sends the version text found in it to the handler as
	 * message 100.
	 */
	public void getMarketVersionFast(final String pkg)
	{
		Thread versionThread = new Thread(new Runnable()
		{			
			@Override
			public void run()
			{
				try
				{
					String url = "https://play.google.com/store/apps/details?id=" + pkg;
					
					String version = "";

					// If opening the connection throws, the outer catch handles it and no message
					// is sent.
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					if(conn != null)
					{
						try
						{
							conn.setConnectTimeout(CommonData.CONNECTION_TIMEOUT);						
							conn.setUseCaches(false);
							conn.setDoInput(true);
							if(conn.getResponseCode() == HttpURLConnection.HTTP_OK)
							{
								BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
								StringBuilder sb = new StringBuilder();
								String inputLine;
								
								while ((inputLine = in.readLine()) != null)
								{
									sb.append(inputLine + "\n");
								}
								in.close();
								String result = sb.toString();
								PrintLog.PrintVerbose("versioncheck result : " + result);
								
								String strSearch = "<span class=\"htlgb\">0";
								
								int index = result.indexOf(strSearch);
								PrintLog.PrintVerbose("versioncheck index : " + index);
								
								// the version text starts with the last character of the search string
								if(index != -1)
								{
									// The search string is 21 characters long, so a match at 100
									// makes index 121 and substring(120, 128) takes 8 characters
									// starting at the final "0".
									index = index + 21;
									version = result.substring(index-1,index+7);
								}
							}
						}
						catch (Exception e)
						{
							e.printStackTrace();
							PrintLog.PrintVerbose("VERSION_EXCEPTION1");
						}
						
						// Message 100 is sent even after a failed read or no match, with an empty
						// version string in obj.
						Message msg = new Message();
						msg.what = 100;
						msg.obj = version;
						mHandler.sendMessage(msg);
					}
				}
				catch (Exception e)
				{
					e.getCause();
					e.printStackTrace();
				}
			}
		});
		versionThread.start();
	}
	
	/**
	 * Checks a content point-history entry and, when the server reports result "1", sends message
	 * msgid with setid to the handler after a delay.
	 */
	public void getPointHistory(final int msgid, final String setid)
	{
		
		Thread resultpoint = new Thread(new Runnable()
		{			
			@Override
			public void run()
			{	
				String strresult=null;
				HttpConnection mtmp = new HttpConnection(mContext);
				// The probe result is ignored here; the history request is sent either way.
				mtmp.checkHttpConnection("https://www.tagcheck.example/check_connectivity.html");
				
				ReturnSystemData mReturnSystemData = ReturnSystemData.getInstance(mContext);			
				String uniq = mReturnSystemData.getUniq();
				// A registered user number selects the .app endpoint; "0" selects the .asp
				// endpoint without the user_master_no parameter.
				if(!SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(mContext, "user_master_no").equals("0"))
				{
					String applotteryPoint = "uniq="+uniq+"&content_id="+setid+"&point_gubun=21&user_master_no="+SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(mContext, "user_master_no");
					String encParam = EncPostData.getEncParam(mContext, applotteryPoint);
					strresult = mtmp.httpConnectionPostData("https://www.tagcheck.example/getAppHistory.app", encParam);
				}
				else if(SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(mContext, "user_master_no").equals("0"))
				{
					String applotteryPoint = "uniq="+uniq+"&content_id="+setid+"&point_gubun=21";
					String encParam = EncPostData.getEncParam(mContext, applotteryPoint);
					strresult = mtmp.httpConnectionPostData("https://www.tagcheck.example/getAppHistory.asp", encParam);
				}
				if(strresult != null)
				{
					try
					{
						// A body that is not JSON or lacks a "result" key throws, is caught below,
						// and no message is sent.
						JSONObject result = new JSONObject(strresult);			
						String res = result.getString("result");
						if(res.equals("1") || res == "1")
						{
							Message msg = new Message();
							msg.obj = setid;
							msg.what = msgid;
							// Delivery is delayed by 5000 ms.
							mHandler.sendMessageDelayed(msg, 5000);
							PrintLog.PrintVerbose("wait done");
						}						
					}
					catch(Exception e){e.printStackTrace();}
				}
			}
		});
		resultpoint.start();
	}
	
	/**
	 * Records a point entry for content on a new thread; nothing is posted when the probe fails,
	 * and the response is ignored.
	 */
	public void postMyPoint(final String content, final String point_gubun, final String point)
	{
		Thread postPoint = new Thread(new Runnable() {
			@Override
			public void run()
			{
				HttpConnection mtmp = new HttpConnection(mContext);
				boolean res = mtmp.checkHttpConnection("https://www.tagcheck.example/check_connectivity.html");
				
				ReturnSystemData mReturnSystemData = ReturnSystemData.getInstance(mContext);			
				String uniq = mReturnSystemData.getUniq();
	
				if(res && !SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(mContext, "user_master_no").equals("0"))
				{
					String query = "uniq="+uniq+"&app_gubun=1&os=1&point_gubun="+point_gubun+"&use_yn=0&app_point="+point
							+"&content_id="+content+"&user_master_no="+SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(mContext, "user_master_no")+"&version=06.03.36";
					String encParam = EncPostData.getEncParam(mContext, query);
					mtmp.httpConnectionPostData("https://www.tagcheck.example/insertUserHistory.app", encParam);
				}
				else if(res && SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(mContext, "user_master_no").equals("0")){
					String query = "uniq="+uniq+"&app_gubun=1&os=1&point_gubun="+point_gubun+"&use_yn=0&app_point="+point
							+"&user_no="+SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(mContext, "user_number")+"&content_id="+content+"&version=06.03.36";
					String encParam = EncPostData.getEncParam(mContext, query);
					mtmp.httpConnectionPostData("https://www.tagcheck.example/insertUserHistory.asp", encParam);
				}
			}
		});
		postPoint.start();
	}

	public void promotionLoginApi() {
		// user_master_no must hold digits, because Integer.valueOf throws NumberFormatException on
		// any other text, here on the calling thread.
		PushTokenReqModel pushTokenReqModel = new PushTokenReqModel(Integer.valueOf(SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(mContext, "user_master_no")).intValue(),1,SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(mContext, "channelId"));
		new CommonPromotionAPIClass().getPushToken(pushTokenReqModel,
				setPushToken -> {
					setPushToken.getStatus();
					return null;
				}, (err_code, err_msg) -> {
					err_code.intValue();
					return null;
				});
	}

	/**
	 * Sends an SNS login with the device uniq, the type and the id, then passes the server
	 * response to the WebView interface's loginsuccess.
	 */
	public void rxLogin(String id, int type) {
		// The body runs on the io scheduler, so the blocking post stays off the main thread.
		Single.<String>create(emitter -> {
			String unicode = ReturnSystemData.getInstance(mContext).getUniq();
			Log.d("APP_DBG", "snslogin onSuccess = " + id);
			String query = "uniq=" + unicode + "&type=" + Integer.toString(type) + "&id=" + id;
			String encParam = EncPostData.getEncParam(mContext, query);
			String res = httpConnectionPostData("https://www.tagcheck.example/snslogin.acc", encParam);
			
			if (res != null) {
				emitter.onSuccess(res);
			} else {
				// A null response is turned into an error, so the error handler logs it and
				// loginsuccess is not called.
				emitter.onError(new Exception("HTTP request failed"));
			}
		})
		.subscribeOn(Schedulers.io())
		.observeOn(AndroidSchedulers.mainThread())
		.subscribe(s -> {
			// Runs on the main thread because of observeOn, which the WebView interface call
			// relies on.
			Log.d("snslogin", s);
			WebViewJSInterface mWebViewJSInterface = new WebViewJSInterface(mContext);
			mWebViewJSInterface.loginsuccess(s);
		}, e -> Log.e("snslogin", "HTTP request failed", e));
	}
}
