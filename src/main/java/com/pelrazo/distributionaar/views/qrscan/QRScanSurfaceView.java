/*
 * Shows the live camera preview for the QR scanner and owns the camera while the surface exists.
 * When the surface is created it opens the first back-facing camera, turns its output to match the
 * display rotation, picks a preview size close to the screen's aspect and binds the camera to this
 * holder. surfaceChanged then sets zoom, preview size, NV21 format and a focus area, starts the
 * preview, sets g_cameraAble and calls checkArea on the host, and surfaceDestroyed stops and
 * releases the camera. m_camera, previewSize and g_cameraAble are shared across these holder
 * callbacks, which run in created, changed, destroyed order. The context must be a
 * QRCustomScannerActivity, because surfaceCreated and surfaceChanged both cast it to that type.
 */
package com.pelrazo.distributionaar.views.qrscan;

import android.app.Activity;
import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.pelrazo.distributionaar.Util.CommonDistribution;
import com.pelrazo.distributionaar.Util.SmartHologramSharedPrefrerence;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * プレビュー処理のクラス
 *
 */
public class QRScanSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

    public SurfaceHolder m_holder;      // プレビュー
    private Context m_context;          //
    private final int SHOW_TOAST = 1;   // エラー表示用
    /**
     * Stays null until surfaceCreated opens it, and is set back to null when opening or binding
     * fails; surfaceChanged then does nothing.
     */
    public Camera m_camera = null;      // カメラ

    /**
     * Set by getBestPreviewSize. It stays null when no supported size qualifies, and
     * surfaceChanged then keeps the camera's current preview size.
     */
    Camera.Size previewSize = null;     // カメラサポートしているサイズ

    /**
     * The no-argument Handler binds to the Looper of the thread running the constructor, so queued
     * toasts show on that thread even though they are sent from the camera error path.
     */
    private Handler mToastHandler = null;

    /**
     * カメラ リリース／管理の為の変数
     */
    // camera is valid or not
    public boolean g_cameraAble = false;

    /**
     * コンストラクタ
     *
     * @param context コンテキスト
     */
    public QRScanSurfaceView(final Context context) {
        // All three constructors perform the same setup. Registering this object as the holder
        // callback is what makes the camera open, configure and release with the surface.
        super(context);
        m_context = context;
        String lang = SmartHologramSharedPrefrerence.Companion.getSharePrefrerenceStringData(context, SmartHologramSharedPrefrerence.Companion.getSETTING_LANGUAGE());
        String language = new CommonDistribution().getSetSystemLanguge().invoke(lang, context);
        m_holder = getHolder();
        m_holder.addCallback(this);

        // エラーToast表示用Handler
        mToastHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Only SHOW_TOAST is acted on, and msg.obj must then be a String; any other code
                // is ignored.
                switch (msg.what) {
                    case SHOW_TOAST:
                        String message = (String)msg.obj;
                        Toast.makeText(m_context, message, Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * コンストラクタ
     *
     * @param context コンテキスト
     * @param attrs 属性セット
     */
    public QRScanSurfaceView(final Context context, final AttributeSet attrs) {
        // Same setup as the one-argument constructor; this is the form LayoutInflater calls when
        // the view is declared in XML.
        super(context, attrs);
        m_context = context;
        String lang = SmartHologramSharedPrefrerence.Companion.getSharePrefrerenceStringData(context, SmartHologramSharedPrefrerence.Companion.getSETTING_LANGUAGE());
        String language = new CommonDistribution().getSetSystemLanguge().invoke(lang, context);
        m_holder = getHolder();
        m_holder.addCallback(this);

        // エラーToast表示用Handler
        mToastHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case SHOW_TOAST:
                        String message = (String)msg.obj;
                        Toast.makeText(m_context, message, Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * コンストラクタ
     *
     * @param context コンテキスト
     * @param attrs 属性セット
     * @param defStyle スタイル
     */
    public QRScanSurfaceView(final Context context, final AttributeSet attrs, final int defStyle) {
        // Same setup as the other constructors, with a default style added.
        super(context, attrs, defStyle);
        m_context = context;
        String lang = SmartHologramSharedPrefrerence.Companion.getSharePrefrerenceStringData(context, SmartHologramSharedPrefrerence.Companion.getSETTING_LANGUAGE());
        String language = new CommonDistribution().getSetSystemLanguge().invoke(lang, context);
        m_holder = getHolder();
        m_holder.addCallback(this);

        // エラーToast表示用Handler
        mToastHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case SHOW_TOAST:
                        String message = (String)msg.obj;
                        Toast.makeText(m_context, message, Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        break;
                }
            }
        };
    }

    // カメラの設定

    // カメラの向き（カメラに映し出す画像を変えよう）  カメラのインスタンス
    public static void setDistributionCameraDisplayOrientation(final Activity detailActivity,final Camera camera) {

        // 背面カメラが見つからない場合は -1
        int cameraId = -1;

        // カメラのIDを取得（背面カメラ or 前面カメラ）
        Camera.CameraInfo info;
        // Searches for the first back-facing camera id; cameraId stays -1 when the device has
        // none.
        int numCameras = Camera.getNumberOfCameras();
        for (int i = 0; i < numCameras ; i++) {
            info = new Camera.CameraInfo();
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                cameraId = i;
                break;
            }
        }

        android.hardware.Camera.CameraInfo cameraInfo =
                new android.hardware.Camera.CameraInfo();
        android.hardware.Camera.getCameraInfo(cameraId, cameraInfo);
        int degrees = 0;
        // Maps the display's rotation constant to degrees, so the preview can be turned back by
        // that amount.
        int rotation =detailActivity.getWindowManager().getDefaultDisplay().getRotation();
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

        // A front camera's image is mirrored, so its angle is summed and then negated. A back
        // camera subtracts the display rotation instead.
        if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {   // 正面の場合

            result = (cameraInfo.orientation + degrees) % 360;
            result = (360 - result) % 360;

        } else {        //背面の場合

            // For example, a sensor orientation of 90 gives 90 at ROTATION_0 and (90-90+360)%360 =
            // 0 at ROTATION_90. Adding 360 keeps the value from going negative before the modulo.
            result = (cameraInfo.orientation - degrees + 360) % 360;
        }

        camera.setDisplayOrientation(result);
    }


    /**
     * SurfaceView呼び出し時コール
     *
     * @param holder SurfaceHolder クラス
     */
    public void surfaceCreated(final SurfaceHolder holder) {
        // カメラ起動
        try {
            String lang = SmartHologramSharedPrefrerence.Companion.getSharePrefrerenceStringData(getContext(), SmartHologramSharedPrefrerence.Companion.getSETTING_LANGUAGE());
            String language = new CommonDistribution().getSetSystemLanguge().invoke(lang, getContext());

            // Camera.open() with no id opens the first back-facing camera, which is the same one
            // the orientation method looks up. It throws RuntimeException when the camera is busy
            // or blocked, and so does the cast of m_context, so both failures land in the outer
            // catch.
            m_camera = Camera.open();

            //カメラの角度を変える
            setDistributionCameraDisplayOrientation((QRCustomScannerActivity)m_context, m_camera);

            // Must run after the camera is open, because it reads the camera's supported sizes.
            previewSize = this.getBestPreviewSize();
            try {
                m_camera.setPreviewDisplay(m_holder);
            } catch (IOException e) {
                // プレビューを解除
                this.getHolder().removeCallback(this);
                // カメラが利用できなくなる
                g_cameraAble = false;
                // Removing the callback first stops later surfaceChanged and surfaceDestroyed
                // calls from reaching the released camera. m_camera is then nulled so that any
                // code checking it sees no camera.
                m_camera.stopPreview();
                m_camera.release();
                m_camera = null;
            }
        } catch (RuntimeException exception) {

            exception.printStackTrace();
            String errorMessage = exception.getMessage();

            // A toast is shown only on API 22 and lower; on newer releases the failure is only
            // printed. The permission hint is added only when the message names the camera-service
            // connection failure.
            if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.LOLLIPOP_MR1) {
                if (errorMessage != null && errorMessage.contains("Fail to connect to camera service")) {
                    errorMessage += ". Please check the camera permission!";

                }
                Message msg = new Message();
                msg.what = SHOW_TOAST;
                msg.obj = errorMessage;

                mToastHandler.sendMessage(msg);
            }

            // Leaves the view with no camera, so surfaceChanged returns at once.
            g_cameraAble = false;
            m_camera = null;
        }
    }

    /**
     * Returns an index into getZoomRatios, not a ratio. Ratios are in hundredths, so 150 means
     * 1.5x; with ratios [100, 120, 140, 160] the result is 3. If no ratio reaches 150, or zoom is
     * unsupported, the result is 0. m_camera must be non-null.
     */
    public int zoomRatio(){
        Camera.Parameters param;
        param = m_camera.getParameters();
        List<Integer> zoomRatios = param.getZoomRatios();

        if (!param.isZoomSupported()) {
            return 0;
        }

        int zoomValue = 0;

        int x = 0;
        for (Integer zoom : zoomRatios) {
            if(zoom >= 150) {
                zoomValue = x;
                break;
            }
            x++;
        }

        return zoomValue;
    }

    /**
     * ビューの変化を検出
     *
     * @param holder SurfaceHolder クラス
     * @param format
     * @param width  ビューの幅
     * @param height ビューの高さ
     */
    public void surfaceChanged(final SurfaceHolder holder, final int format, final int width,
                               final int height) {

        // カメラ設定
        if (m_camera == null) {
            // Covers a failed open in surfaceCreated: there is no camera to configure and nothing
            // to start.
            return;
        }

        try {
            // All settings are collected on this one Parameters object and applied together just
            // before startPreview.
            Camera.Parameters parameters = m_camera.getParameters();

            // 画角の変化
            parameters.setZoom(zoomRatio());        // ズーム率

            // プレビューサイズ設定
            if(previewSize != null) {
                parameters.setPreviewSize(previewSize.width, previewSize.height);
            }else {
                parameters.setPreviewSize(parameters.getPreviewSize().width, parameters.getPreviewSize().height);
            }


            // NV21 is selected only if the camera lists it; otherwise the camera's current preview
            // format is kept.
            int size = parameters.getSupportedPreviewFormats().size();

            // 画像フォーマット指定
            for(int i=0; i <= size-1; i++) {
                int version = parameters.getSupportedPreviewFormats().get(i);

                if(version == ImageFormat.NV21) {
                    parameters.setPreviewFormat(ImageFormat.NV21);
                }

            }


            // Area coordinates span -1000..1000 across the field of view, so Rect(-10,-10,10,0) is
            // a small patch just above the center. Weight 1000 is the highest weight allowed.
            List<Camera.Area> focusAreas = new ArrayList<Camera.Area>();
            // QRｺｰﾄﾞ
            focusAreas.add(new Camera.Area(new Rect(-10, -10, 10, 0), 1000));

            try {
                // The focus area is used only when the camera reports support for focus areas, and
                // metering reuses the same patch when metering areas are supported. Otherwise, and
                // if setting the areas throws, auto focus is requested instead.
                if (parameters.getMaxNumFocusAreas() > 0) {
                    parameters.setFocusAreas(focusAreas);
                    if (parameters.getMaxNumMeteringAreas() > 0) {
                        parameters.setMeteringAreas(focusAreas);
                    }
                } else {
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                }


            }  catch (Exception e) {
                e.printStackTrace();
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);

            }

            // 変更を反映
            m_camera.setParameters(parameters);
            // カメラ起動
            m_camera.startPreview();

            // The flag turns true only after startPreview returns without an exception.
            g_cameraAble = true;
        } catch (Exception e) {
            // Fallback when applying the full settings fails: it retries with only the preview
            // size, dropping zoom, format and focus. Both paths then call checkArea on the host
            // activity.
            e.printStackTrace();
            e.getCause();

            Camera.Parameters parameters = m_camera.getParameters();
            // プレビューサイズ設定
            if (previewSize != null) {
                parameters.setPreviewSize(previewSize.width, previewSize.height);
            }
            m_camera.setParameters(parameters);
            m_camera.startPreview();
            g_cameraAble = true;
        }

        ((QRCustomScannerActivity)m_context).checkArea();   // 枠内チェックの呼び出し
    }

    /**
     * 終了時コール
     *
     * @param holder SurfaceHolder クラス
     */
    public void surfaceDestroyed(final SurfaceHolder holder) {

        // Cleared first, so code that checks the flag stops treating the camera as available
        // before the release.
        g_cameraAble = false;

        // 表示しているToastをキャンセル
        mToastHandler.removeMessages(SHOW_TOAST);
        // プレビューを解除
        this.getHolder().removeCallback(this);
        // m_camera may be null if opening failed. The preview callback is cleared before stopping,
        // so no frames are delivered while the camera is released.
        if (m_camera != null) {
            m_camera.setPreviewCallback(null);
            m_camera.stopPreview();
            m_camera.release();
        }
    }

    /**
     * プレビューサイズを設定・セットする
     *
     * @return Camera.Size プレビューサイズを返す
     */
    private Camera.Size getBestPreviewSize() {

        // Stays null when the list is empty or, on tall screens, when no size is wider than 1000.
        Camera.Size ret = null;
        List<Camera.Size> sizeList = this.m_camera.getParameters().getSupportedPreviewSizes();

        int rWidth = QRCustomScannerActivity.Companion.getRealWidth();	//Realの幅
        int rHeight = QRCustomScannerActivity.Companion.getRealHeight();	//Realの高さ

        // 最小のものをさがす
        float dx = rHeight;
        // Width and height are swapped so that the screen's long side over its short side can be
        // compared with a preview size's width over its height.
        float dy = rWidth;

        // For example, a 1080x1920 screen gives 1920/1080 ≈ 1.778; a size of 1920x1080 then
        // differs by 0, while 1280x960 (1.333) differs by about 0.444.
        float ratio = dx / dy;

        float minDiff = Float.MAX_VALUE;

        for (Camera.Size size : sizeList) {

            // On screens taller than 1000 px, only sizes wider than 1000 are considered, so
            // 640x480 is skipped even if its aspect matched.
            if(rHeight > 1000) {

                if(size.width <= 1000) continue;
                float tmpRatio = Math.abs(ratio - (float)size.width / (float)size.height);
                // Using <= means that among sizes with equal difference, the last one in the list
                // wins.
                if(tmpRatio <= minDiff) {
                    minDiff = tmpRatio;
                    ret = size;
                }

            }else {
                float tmpRatio = Math.abs(ratio - (float)size.width / (float)size.height);
                if(tmpRatio <= minDiff) {
                    minDiff = tmpRatio;
                    ret = size;
                }

            }

        }

        return ret;
    }
}
