/*
 * Shows a live camera preview. When the surface is created it opens the camera, sets the display
 * orientation from the first back-facing camera and the screen rotation, and picks a preview size
 * whose aspect ratio is closest to the display's. When the surface changes it applies that size,
 * NV21 format and a centered focus area, then starts the preview. When the surface is destroyed it
 * stops and releases the camera. The host context must be EventScanActivity, whose setDisplaySize
 * and checkArea are called along the way, and errors reach the user as toasts through
 * mToastHandler.
 */
package com.milenex.smarthologram.scan;

import android.app.Activity;
import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.hardware.Camera;
import android.hardware.Camera.Area;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.Size;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.milenex.smarthologram.R;
import com.milenex.smarthologram.utills.CommonData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class EventScanSurfaceView extends SurfaceView implements SurfaceHolder.Callback{
	public SurfaceHolder m_holder = null;
	public Camera m_camera = null;
	private Context m_context = null;
	/**
	 * Set true only after startPreview succeeds in surfaceChanged; every failure path in
	 * surfaceCreated, and surfaceDestroyed, set it back to false.
	 */
	public boolean g_cameraAble = false;
	/**
	 * Chosen in surfaceCreated. It is null when no supported size passes the filter in
	 * getBestPreviewSize, and surfaceChanged then keeps the camera's current size.
	 */
	Size previewSize = null;
	private Handler mToastHandler = null;

	private final int SHOW_TOAST = 1;

	public EventScanSurfaceView(final Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		g_cameraAble = false;
		this.m_context = context;
		this.m_holder = this.getHolder();
		this.m_holder.addCallback(this);

		// Shows each SHOW_TOAST text. A text containing the camera-check string re-posts itself
		// every 5000 ms, so that toast repeats until surfaceDestroyed removes the pending
		// SHOW_TOAST messages. The no-argument Handler binds to the looper of the thread that
		// constructs the view.
		mToastHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == SHOW_TOAST) {
					String text = (String) msg.obj;
					Toast.makeText(m_context, text, Toast.LENGTH_SHORT).show();

					// keep repeating the camera check message every 5 seconds
					if (text.contains(m_context.getString(R.string.txt_please_check_camera))) {
						Message delayedMsg = new Message();
						delayedMsg.what = SHOW_TOAST;
						delayedMsg.obj = text;
						mToastHandler.sendMessageDelayed(delayedMsg, 5000);
					}
				}
			}
		};
	}

	/**
	 * Same setup as the three-argument constructor; a change to the toast handler has to be made
	 * in all three constructors to keep them alike.
	 */
	public EventScanSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		g_cameraAble = false;
		this.m_context = context;
		this.m_holder = this.getHolder();
		this.m_holder.addCallback(this);

		mToastHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == SHOW_TOAST) {
					String text = (String) msg.obj;
					Toast.makeText(m_context, text, Toast.LENGTH_SHORT).show();

					if (text.contains(m_context.getString(R.string.txt_please_check_camera))) {
						Message delayedMsg = new Message();
						delayedMsg.what = SHOW_TOAST;
						delayedMsg.obj = text;
						mToastHandler.sendMessageDelayed(delayedMsg, 5000);
					}
				}
			}
		};
	}

	public EventScanSurfaceView(Context context) {
		super(context);
		g_cameraAble = false;
		this.m_context = context;
		this.m_holder = this.getHolder();
		this.m_holder.addCallback(this);

		mToastHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == SHOW_TOAST) {
					String text = (String) msg.obj;
					Toast.makeText(m_context, text, Toast.LENGTH_SHORT).show();

					if (text.contains(m_context.getString(R.string.txt_please_check_camera))) {
						Message delayedMsg = new Message();
						delayedMsg.what = SHOW_TOAST;
						delayedMsg.obj = text;
						mToastHandler.sendMessageDelayed(delayedMsg, 5000);
					}
				}
			}
		};
	}

	@Override
	public void surfaceCreated(SurfaceHolder arg0) {
		try {
			m_camera = Camera.open();
			// The cast requires the context to be EventScanActivity. Any other context throws
			// ClassCastException, which is a RuntimeException and is handled by the catch below
			// like a failed open.
			setCameraDisplayOrientation((EventScanActivity) m_context,m_camera);
			// Must follow open, since getBestPreviewSize reads the supported sizes of the camera
			// just opened.
			previewSize =  getBestPreviewSize();
			try {
				this.m_camera.setPreviewDisplay(this.m_holder);
			} catch (IOException e) {
				// After the callback is removed, surfaceChanged and surfaceDestroyed are no longer
				// delivered to this view, so the camera is released and nulled here.
				getHolder().removeCallback(this);
				g_cameraAble = false;
				this.m_camera.stopPreview();
				this.m_camera.release();
				m_camera = null;
			}

		} catch (RuntimeException e) {
			e.printStackTrace();
			if (m_camera != null) {
				m_camera.release();
			}

			// The failure is shown only on API level 22 and lower; a connection failure gets a
			// permission hint appended before the toast is queued.
			if (Build.VERSION.SDK_INT <= 22) {
				String errorMessage = e.getMessage();

				if (errorMessage.contains("Fail to connect to camera service")) {
					errorMessage = errorMessage + ". Please check the camera permission!";
				}
				Message delayedMsg = new Message();
				delayedMsg.what = SHOW_TOAST;
				delayedMsg.obj = errorMessage;
				mToastHandler.sendMessage(delayedMsg);
			}
			g_cameraAble = false;
			m_camera = null;
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int j, int k) {
		// With no camera open, whether open failed or the callback was removed, the whole method
		// is skipped, including checkArea.
		if (m_camera != null) {

			try {
				Parameters param = m_camera.getParameters();
				if (previewSize != null) {
					param.setPreviewSize(previewSize.width, previewSize.height);
				} else {
					param.setPreviewSize(param.getPreviewSize().width,param.getPreviewSize().height);
				}
				// NV21 is set only if it is listed among the supported formats; otherwise the
				// camera's default format stays.
				for(int n = 0; n<=param.getSupportedPreviewFormats().size()-1;n++){
					if(param.getSupportedPreviewFormats().get(n) == ImageFormat.NV21){
						param.setPreviewFormat(ImageFormat.NV21);
					}
				}
				List<Area> focusList = new ArrayList<Area>();
				// Camera.Area coordinates run from -1000 to 1000 across the frame, so this
				// 20-by-20 rectangle sits at the center; 1000 is the highest weight.
				Area focusArea = new Area(new Rect(-10, -10, 10, 10), 1000);
				focusList.add(focusArea);
				try {
					// Devices that report focus-area support get the center as focus area and, if
					// supported, as metering area. Others, and any exception thrown here, fall
					// back to FOCUS_MODE_AUTO.
					if (param.getMaxNumFocusAreas() > 0) {
						param.setFocusAreas(focusList);
						if(param.getMaxNumMeteringAreas() > 0) {
							param.setMeteringAreas(focusList);
						}
					}else {
						param.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
					}
				} catch (Exception e) {
					e.printStackTrace();
					param.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
				}
				m_camera.setParameters(param);
				m_camera.startPreview();
				g_cameraAble = true;
			} catch (Exception e) {
				e.printStackTrace();
				e.getCause();
				try {
					Parameters param = m_camera.getParameters();
					if (previewSize != null) {
						param.setPreviewSize(previewSize.width, previewSize.height);
					}
					m_camera.setParameters(param);
					m_camera.startPreview();
					g_cameraAble = true;
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
			((EventScanActivity)m_context).checkArea();
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceholder) {
		// Removing pending toasts ends the 5-second camera-check repeat. The callback stays, so a
		// recreated surface reopens the camera.
		g_cameraAble = false;
		mToastHandler.removeMessages(SHOW_TOAST);
		if(m_camera != null) {
			m_camera.setPreviewCallback(null);
			m_camera.stopPreview();
			m_camera.release();
		}
	}

	/**
	 * Calls setDisplaySize first so CommonData holds the current display dimensions. The display
	 * height is used as width: DISPLAY_WIDTH 1080 and DISPLAY_HEIGHT 1920 give targetRatio
	 * 1920/1080 ≈ 1.778. A 1920x1080 size (difference 0) then beats 1280x960 (ratio 1.333,
	 * difference ≈ 0.444).
	 */
	private Size getBestPreviewSize(){
		((EventScanActivity)m_context).setDisplaySize();
		Size target = null;

		List<Size> sizes = m_camera.getParameters().getSupportedPreviewSizes();
		float minRatioDiff = Float.MAX_VALUE;
		int displayWidth = CommonData.DISPLAY_HEIGHT;
		int displayHeight = CommonData.DISPLAY_WIDTH;
		float targetRatio = (float) displayWidth / displayHeight;

		for (Size size : sizes) {
			float ratio = (float) size.width / size.height;

			// on large displays only preview sizes wider than 1000 are considered
			if (displayWidth > 1000) {

				if (size.width > 1000) {
					// Because the test is <=, a later size with an equal ratio difference replaces
					// an earlier one. When displayWidth exceeds 1000 and no size is wider than
					// 1000, target stays null.
					if (Math.abs(targetRatio - ratio) <= minRatioDiff) {
						minRatioDiff = Math.abs(targetRatio - ratio);
						target = size;
					}
				}
			} else {
				if (Math.abs(targetRatio - ratio) <= minRatioDiff) {
					minRatioDiff = Math.abs(targetRatio - ratio);
					target = size;
				}
			}
		}
		return target;
	}

	/**
	 * Reads the CameraInfo of the first back-facing camera, not of the camera passed in. For a
	 * back camera with orientation 90, ROTATION_0 gives (90-0+360)%360 = 90 and ROTATION_90 gives
	 * 0. For a front camera with orientation 270 at ROTATION_0, 270 becomes (360-270)%360 = 90,
	 * which mirrors the rotation.
	 */
	public static void setCameraDisplayOrientation(Activity activity,android.hardware.Camera camera) {
		android.hardware.Camera.CameraInfo info = new android.hardware.Camera.CameraInfo();
		int cameraId = -1;
		int numberCameras = android.hardware.Camera.getNumberOfCameras();

		for (int i = 0; i < numberCameras; i++) {
			android.hardware.Camera.CameraInfo neCameraInfo = new android.hardware.Camera.CameraInfo();
			android.hardware.Camera.getCameraInfo(i, neCameraInfo);
			if (neCameraInfo.facing == android.hardware.Camera.CameraInfo.CAMERA_FACING_BACK) {
				cameraId = i;
				break;
			}
		}
		android.hardware.Camera.getCameraInfo(cameraId, info);
		int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
		int degrees = 0;
		switch (rotation) {
			case Surface.ROTATION_0:
				degrees = 0;
				break;
			case Surface.ROTATION_90:
				degrees = 90;
				break;
			case Surface.ROTATION_180:
				degrees = 180;
				break;
			case Surface.ROTATION_270:
				degrees = 270;
				break;
		}

		int result;
		if (info.facing == android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT) {
			result = (info.orientation + degrees) % 360;
			result = (360 - result) % 360;
		} else {
			result = (info.orientation - degrees + 360) % 360;
		}
		camera.setDisplayOrientation(result);
	}
}
