/*
 * Uploads a camera preview frame as JPEG to an image search service and hands the reply to an
 * Android Handler. viewtosm decodes the YUV frame into a Bitmap, rotates it and either shrinks it
 * or crops its centre, stores the JPEG in smimg and starts a thread running
 * httpConnectionPostData. That method posts a multipart request, joins the reply into jsonString
 * and sends message 19, holding back empty or failed results by three seconds. Crop and encode
 * errors are not caught here, so they reach the caller of viewtosm before any thread starts.
 */
package com.example.smlib;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;

public class SmActivity_bak {
	/**
	 * Set to "ready" for each frame, then replaced by the worker with the decoded reply or a
	 * failure text.
	 */
	public String jsonString;
	
	private URL url = null; 
	private HttpURLConnection conn = null;  
	private Handler handler;
	
	private Bitmap pictureBitmap = null;
	private byte[] smimg = null;

	
	/**
	 * The angle is the orientation value of the first back-facing camera, or 0 when there is none;
	 * on OutOfMemoryError the result is null.
	 */
	private Bitmap rotation90(Bitmap originalbitmap){
		int cameraId = -1;
		int nc = Camera.getNumberOfCameras();
		for( int i=0; i<nc; i++) {
			Camera.CameraInfo info = new Camera.CameraInfo();
			Camera.getCameraInfo(i,  info);
			if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
				cameraId = i;
				break;
		   }
		}

		@SuppressWarnings("deprecation")
		int r = 0;
		if ( cameraId >=0 ) {
			android.hardware.Camera.CameraInfo info = new android.hardware.Camera.CameraInfo(); 
			Camera.getCameraInfo(cameraId, info); 
			r = info.orientation; 
		}
		
		Bitmap rs = null;
		try {
			Matrix matrix = new Matrix();
			matrix.setRotate(r, originalbitmap.getWidth(), originalbitmap.getHeight());
			rs = Bitmap.createBitmap(originalbitmap, 0, 0, originalbitmap.getWidth(), originalbitmap.getHeight(), matrix, true); 
		 } catch (OutOfMemoryError e) {
			 e.printStackTrace();
		 }
		return rs;
	}
	
	/*
	 * mModenum
	 * 0 : full frame, resized
	 * 1 : centre crop (SR)
	 */
	public void viewtosm(byte[] data, Camera.Size imgsize, Camera.Parameters mParams, Handler handler, int mModenum) {
		// Works asynchronously: the reply comes back through the handler, and any mode besides 0
		// and 1 sends nothing.
		this.handler = handler;
		jsonString = "ready";
		
		int wid = imgsize.width;
		int heig = imgsize.height;
		int format = mParams.getPreviewFormat();
		
		YuvImage yuvimage = new YuvImage(
				data,
                format,
                wid,
                heig,
                null);
		
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		yuvimage.compressToJpeg(new Rect(0, 0, wid, heig), 100, baos);
		byte[] rawImage = baos.toByteArray();
		// Recycling the old bitmap before decoding keeps a single decoded frame alive per
		// instance.
		if (pictureBitmap != null) pictureBitmap.recycle();
		pictureBitmap = null;
		pictureBitmap = BitmapFactory.decodeByteArray(rawImage, 0, rawImage.length);
		
		if(mModenum == 0){
			// The shorter side is capped at 299 pixels.
			Bitmap originalbitmap = resizeBitmapImageFn_2(pictureBitmap, 299);
			smimg = bitmapToByteArray(originalbitmap);
			
			Thread httpthread = new Thread(new Runnable() {
				@Override
				public void run() {
					httpConnectionPostData("http://imagesearch.example/mobile_search.ct", smimg, SmActivity_bak.this.handler);
				}
			});

			httpthread.start();
		}else if(mModenum == 1){
			Log.e("smlib_viewtosm", "viewtosm start = " + jsonString);
			// With no catch here, a null from rotation90 or a failed crop throws at this point,
			// and the upload thread is never started.
			smimg = bitmapToByteArray(cropBitmapforSR(pictureBitmap));
			
			Thread srthread = new Thread(new Runnable() {
				@Override
				public void run() {
					httpConnectionPostData("http://imagesearch.example/mobile_search.ctf", smimg, SmActivity_bak.this.handler);
				}
			});
			srthread.start();
			
		}
	}

	/**
	 * A message is always sent at the end; if an exception interrupted the exchange, jsonString
	 * still holds the value set by viewtosm, "ready".
	 */
	public void httpConnectionPostData (String connectionurl, byte[] img, Handler handler) {
		try {
			String boundary = "*****";
			String lineEnd = "\r\n";
	        String twoHyphens = "--";

			// Affects every HttpURLConnection in the process.
			System.setProperty("http.keepalive", "false");
			url = new URL(connectionurl); 
			
			conn = (HttpURLConnection)url.openConnection(); 
			if(conn != null) {
				conn.setConnectTimeout(30000); 
				
				if(img != null) {
					conn.setDoInput(true); 
					conn.setDoOutput(true); 
					conn.setUseCaches(true); 
					conn.setRequestMethod("POST");
					conn.setReadTimeout(30000); 
					conn.setRequestProperty("Connection", "Keep-Alive");
					conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
					
					// Writes one form part, matchfile, containing the image bytes, then the
					// closing boundary.
					DataOutputStream ds = new DataOutputStream(conn.getOutputStream());
	                ds.writeBytes(twoHyphens + boundary + lineEnd);
	                ds.writeBytes("Content-Disposition: form-data; name=\"" + "matchfile" + "\";filename=\"" + "matchingimg" + ".jpg\"" + lineEnd);          
	                ds.writeBytes(lineEnd); 
	                
	                ds.write(img, 0, img.length); 
	                
	                ds.writeBytes(lineEnd);    
	                ds.writeBytes(twoHyphens + boundary + twoHyphens + lineEnd);
	                ds.flush();
	                
					if (conn.getResponseCode() == HttpURLConnection.HTTP_OK){ 
				        // receive detected data from the web server
						BufferedReader in = new BufferedReader( new InputStreamReader(conn.getInputStream()));
						String listmsg;
						jsonString = "";
						
						while((listmsg = in.readLine()) != null) {
							// keep the text between the first '>' and the last '<'
							int begin = listmsg.indexOf(">")+1;
							int end = listmsg.lastIndexOf("<");
							// Skips lines where the last '<' comes before the first '>' or is
							// absent: "<br>" gives begin 4 and end 0 and is skipped, while
							// "<b>ok</b>" gives "ok".
							if(end < begin) continue;
							listmsg = listmsg.substring(begin, end);
							jsonString += listmsg + ",";
						}
						in.close(); 
				    }else {
				    	jsonString = "CONNECTION FAILED";
				    } 
					// Percent-decoding runs over the joined list, trailing comma included.
					jsonString = URLDecoder.decode(jsonString, "UTF-8");
				}else {
					jsonString = "FAILED";
				}
			} else {
				jsonString = "FAILED";
			}
			
        } catch (IOException e){
            e.printStackTrace(); 
            
        } catch (Exception e) {
        	e.printStackTrace();
		} finally {
			if(url != null) {
                url = null;
            }
			if(conn != null) {
				conn.disconnect();
				conn = null;
			}
		}
		
		Log.e("smlib_httpconnection", "httpconnection end = " + jsonString);
		
		Message message = new Message();
		message.what = 19;
		message.obj = jsonString; 
	
		// failed or empty results are delivered with a delay
		if(jsonString.equals("")
			|| jsonString.contains("NOCATEGORY")
			|| jsonString.contains("NOIMAGE")
			|| jsonString.contains("NOMARK")
			|| jsonString.equals("CONNECTION FAILED")
			|| jsonString.equals("FAILED")
			|| jsonString.equals("ready")) {
			// Empty text, replies containing NOCATEGORY, NOIMAGE or NOMARK, the failure texts and
			// an untouched "ready" arrive 3000 ms later; any other reply is delivered at once.
			handler.sendMessageDelayed(message,3000);
		}else{
			handler.sendMessage(message);
		}
	}
	
	/**
	 * Scaling follows rotation, so the limit applies to the final shorter side; for example
	 * 480x640 becomes 299x398, while a 200x300 bitmap keeps its size.
	 */
	public Bitmap resizeBitmapImageFn_2(Bitmap bmpSource, int maxResolution){
		Bitmap bmp = rotation90(bmpSource);
		
        int iWidth = bmp.getWidth();      
        int iHeight = bmp.getHeight();
        int newWidth = iWidth ;
        int newHeight = iHeight ;
        float rate = 0.0f;
     //가로나 세로의 길이가 기준 해상도 보다 클 경우 rate를 구해서 new width와 height에 적용시켜준다.
        if(iWidth < iHeight ){
            if(maxResolution < iWidth ){
            	rate = maxResolution / (float) iWidth ;
                newHeight = (int) (iHeight * rate);
                newWidth = maxResolution;
            }
        } else {
            if(maxResolution < iHeight ){
            	rate = maxResolution / (float) iHeight ;
                newWidth = (int) (iWidth * rate);
                newHeight = maxResolution;
            }
        }
        bmp = Bitmap.createScaledBitmap(bmp, newWidth, newHeight, true);
		return bmp;
    }
	
	/**
	 * Takes the central quarter of the area: a rotated 480x640 bitmap yields the 240x320 region
	 * starting at (120,160). A null from rotation90 surfaces as an exception to the caller.
	 */
	public Bitmap cropBitmapforSR(Bitmap bitmap){
		bitmap = rotation90(bitmap);
        bitmap = Bitmap.createBitmap(bitmap, (int)(bitmap.getWidth()/4), (int)(bitmap.getHeight()/4), (int)(bitmap.getWidth()/2), (int)(bitmap.getHeight()/2));
        return bitmap;
    }
	
	/**
	 * Returns the bytes that are uploaded as the image; exceptions, such as one from a null
	 * bitmap, pass to the caller.
	 */
	public byte[] bitmapToByteArray( Bitmap bitmap ) {
		ByteArrayOutputStream stream = new ByteArrayOutputStream() ;
		bitmap.compress( Bitmap.CompressFormat.JPEG, 100, stream) ;
		byte[] byteArray = stream.toByteArray() ;
		return byteArray ;
	}
	
}
