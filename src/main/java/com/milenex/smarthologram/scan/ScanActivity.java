/*
 * Runs one scan session. onResume opens the camera once permission is granted, and the surface
 * callbacks start and stop the preview. Each preview frame is copied and handed to a single
 * decoder thread, while the decoding flag keeps further frames out. uiHandler brings the answer
 * back to onDetected, which finishes with a label, times out, or waits for the next frame. Every
 * exit sets finished first, which stops startCamera and onPreviewFrame, and onPause releases the
 * camera so that resume reopens it.
 */
package com.milenex.smarthologram.scan;

import ScanTag.ndk.det.DetNDK;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;

import com.milenex.sharedpreference.HTSharedPreference;
import com.milenex.smarthologram.R;
import com.milenex.smarthologram.utills.CommonData;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The camera scanner that ScanRoute starts for a result. The back camera's preview frames go, one
 * at a time, to the label detector (DetNDK) on the part of the frame inside the scan frame on
 * screen; the first decoded label ends the scan. The result's "ScanFlag":
 * 0 a decoded label: g_decodeType and scanType (the DECODE_TYPE_* number), checkCode 2, dbImg (a
 *   400x400 JPEG of the frame), loadUrl (the label's page) and iqrCode (the label index);
 * 1 the saved tags button; 2 the fake report button;
 * -9 no label decoded within SCAN_TIMEOUT_MS: tempImage (the last frame), iqrMode, invalidType and
 *   scan_timeout_ms (how long it scanned).
 * Back and a refused camera end it with RESULT_CANCELED and no data.
 */
public class ScanActivity extends ComponentActivity implements SurfaceHolder.Callback {
    /** The label type of the last decoded label, which the older result pages send with getScanInfo. */
    public static String LABELTYPE = "";

    /**
     * These numbers go to the caller as g_decodeType and scanType, and as text in LABELTYPE.
     */
    public static final int DECODE_TYPE_IMAGE_QR = 2;
    public static final int DECODE_TYPE_MICRO = 3;
    public static final int DECODE_TYPE_WIDE_QR = 6;
    public static final int DECODE_TYPE_MICRO_WIDE = 7;

    public static final int SCAN_FLAG_DECODED = 0;
    public static final int SCAN_FLAG_DEVICE_TAG = 1;
    public static final int SCAN_FLAG_FAKE_REPORT = 2;
    public static final int SCAN_FLAG_ABNORMAL = -9;

    /** invalidType of an abnormal scan: nothing decoded before the time-out. */
    public static final int INVALID_TYPE_TIMEOUT = 1;
    /** How long a scan may run without a decoded label before it ends as abnormal. */
    public static final long SCAN_TIMEOUT_MS = 20000;

    /** checkCode of a label read by the detector (an optic scan success). */
    private static final int CHECK_CODE_OPTIC = 2;
    private static final int REQUEST_CAMERA = 100;
    private static final int THUMBNAIL_SIZE = 400;

    private final Handler uiHandler = new Handler(Looper.getMainLooper());
    /**
     * A single thread, so together with the decoding flag at most one frame is ever being decoded;
     * shutdownNow in onDestroy stops it taking more.
     */
    private final ExecutorService decoder = Executors.newSingleThreadExecutor();

    private SurfaceView surfaceView;
    private View scanFrame;
    /** The open back camera (package-visible: the host's preview frames reach the tests through it). */
    Camera camera;
    /**
     * surfaceReady and previewing let camera opening and surface creation arrive in either order:
     * whichever comes second starts the preview.
     */
    private boolean surfaceReady = false;
    private boolean previewing = false;

    /**
     * The preview size the camera actually applied, 0 until startCamera; onPreviewFrame and
     * checkArea do nothing useful while it is 0.
     */
    private int previewWidth = 0;
    private int previewHeight = 0;
    /**
     * The crop in preview coordinates, rewritten by checkArea before every frame handed to the
     * decoder.
     */
    private int cropX = 0;
    private int cropY = 0;
    private int cropWidth = 0;
    private int cropHeight = 0;

    private int iqrMode = CommonData.MODE_IQR;
    /**
     * Flipped on every frame sent to the detector, so successive frames alternate the warp
     * argument.
     */
    private boolean isWarpchange = false;
    /**
     * Set each time the camera opens, so the time-out restarts after every pause and resume.
     */
    private long scanStart = 0;
    /**
     * decoding is set before a frame goes to the decoder and cleared in onDetected; finished stays
     * true once any exit has begun.
     */
    private boolean decoding = false;
    private boolean finished = false;

    private SoundPool soundPool;
    private int soundId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Portrait is fixed because checkArea maps the axes assuming a portrait screen over a
        // landscape preview.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.camera);
        // The scan overlay is added over the camera layout, filling the window; its img_amin view
        // is the scan frame that checkArea measures.
        addContentView(getLayoutInflater().inflate(R.layout.scan_activity1, null),
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        surfaceView = findViewById(R.id.surfaceview);
        surfaceView.getHolder().addCallback(this);
        scanFrame = findViewById(R.id.img_amin);

        findViewById(R.id.back_btn).setOnClickListener(v -> cancel());
        findViewById(R.id.history_btn).setOnClickListener(v -> finishWithFlag(SCAN_FLAG_DEVICE_TAG));
        findViewById(R.id.report).setOnClickListener(v -> finishWithFlag(SCAN_FLAG_FAKE_REPORT));
        findViewById(R.id.btn_normal_layout).setOnClickListener(v -> setMode(CommonData.MODE_IQR));
        findViewById(R.id.btn_wide_layout).setOnClickListener(v -> setMode(CommonData.MODE_WQR));
        // Normal mode is the starting state, set here so the frame drawable and the button
        // selection match iqrMode.
        setMode(CommonData.MODE_IQR);

        // Back goes through cancel, so finished is set and the caller gets RESULT_CANCELED.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                cancel();
            }
        });

        soundPool = new SoundPool.Builder()
                .setMaxStreams(1)
                .setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION_EVENT).build())
                .build();
        // load is asynchronous, so a play before loading completes can stay silent.
        soundId = soundPool.load(this, R.raw.dingdong, 1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume because onPause releases the camera; a grant that arrives later
        // starts the camera from onRequestPermissionsResult.
        if (checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            startCamera();
        } else {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CAMERA) return;
        // An empty grantResults, as when the request is interrupted, counts as a refusal and
        // cancels the scan.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startCamera();
        } else {
            Toast.makeText(this, com.milenex.designsystem.R.string.txt_please_check_camera, Toast.LENGTH_SHORT).show();
            cancel();
        }
    }

    @Override
    protected void onPause() {
        // The camera is released on every pause, so startCamera reopens it on resume and restarts
        // the scan clock.
        stopCamera();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Queued onDetected posts are dropped, and shutdownNow keeps the decoder from taking more
        // work.
        uiHandler.removeCallbacksAndMessages(null);
        decoder.shutdownNow();
        if (soundPool != null) soundPool.release();
        super.onDestroy();
    }

    /** Opens the back camera with the preview size closest to the screen's shape and starts the scan clock. */
    private void startCamera() {
        // Returns if the camera is already open, since both onResume and the permission result can
        // call this, or if the scan has already ended.
        if (camera != null || finished) return;
        try {
            // Camera.open() without an argument opens the first back-facing camera and returns
            // null when there is none; a camera in use throws instead.
            camera = Camera.open();
        } catch (RuntimeException e) {
            camera = null;
        }
        if (camera == null) {
            Toast.makeText(this, com.milenex.designsystem.R.string.txt_please_check_camera, Toast.LENGTH_SHORT).show();
            cancel();
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        Camera.Size best = bestPreviewSize(parameters.getSupportedPreviewSizes());
        // A null best, when no sizes are reported, keeps the camera's default preview size.
        if (best != null) parameters.setPreviewSize(best.width, best.height);
        // NV21 is what detect and toBitmap assume: a width*height luminance plane followed by
        // interleaved chroma.
        parameters.setPreviewFormat(ImageFormat.NV21);
        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }
        // A refused parameter set is only logged; the sizes are read back below from what the
        // camera actually applied.
        try {
            camera.setParameters(parameters);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        // Read back rather than taken from best, so previewWidth and previewHeight match the
        // frames even when setParameters failed.
        Camera.Parameters applied = camera.getParameters();
        previewWidth = applied.getPreviewSize().width;
        previewHeight = applied.getPreviewSize().height;
        camera.setDisplayOrientation(displayOrientation());
        camera.setPreviewCallback(this::onPreviewFrame);
        scanStart = SystemClock.elapsedRealtime();
        // If the surface is not ready yet, surfaceCreated starts the preview later.
        if (surfaceReady) startPreview(surfaceView.getHolder());
    }

    private void startPreview(SurfaceHolder holder) {
        if (camera == null || previewing) return;
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
            previewing = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void stopCamera() {
        if (camera == null) return;
        // The callback is cleared first so no frame arrives for a camera that is about to be
        // released.
        camera.setPreviewCallback(null);
        if (previewing) camera.stopPreview();
        previewing = false;
        camera.release();
        camera = null;
    }

    @Override
    public void surfaceCreated(@NonNull SurfaceHolder holder) {
        surfaceReady = true;
        startPreview(holder);
    }

    @Override
    public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {
        // A new surface size moves the scan frame's place on screen, so the crop is recomputed
        // here as well as per frame.
        checkArea();
    }

    @Override
    public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
        surfaceReady = false;
        // Only the preview stops here; the camera stays open until onPause, and surfaceCreated
        // starts the preview again.
        if (camera != null && previewing) camera.stopPreview();
        previewing = false;
    }

    /** A preview frame: decoded on the decoder thread unless one is still being decoded. */
    private void onPreviewFrame(byte[] data, Camera frameCamera) {
        // Frames are dropped while a decode runs, after the scan ends, before the preview size is
        // known, or when shorter than one luminance plane; at 1280x720 that plane is 921600 bytes.
        if (finished || decoding || data == null || previewWidth == 0 || data.length < previewWidth * previewHeight) return;
        decoding = true;
        checkArea();
        // Copied so the decoder and the thumbnail work on their own array, independent of the
        // camera's.
        final byte[] frame = data.clone();
        // Size, mode and crop are snapshotted for the decoder thread, so changes on the main
        // thread during a decode do not reach it.
        final int width = previewWidth, height = previewHeight, mode = iqrMode;
        final int x = cropX, y = cropY, w = cropWidth, h = cropHeight;
        isWarpchange = !isWarpchange;
        final boolean warp = isWarpchange;
        decoder.execute(() -> {
            final Label label = detect(frame, width, height, x, y, w, h, mode, warp);
            uiHandler.post(() -> onDetected(label, frame));
        });
    }

    /** The label found in a frame, or null. */
    private static final class Label {
        /**
         * index is the decoded label text; url is the first entry of the detector's fields, empty
         * when that entry is null.
         */
        final String index;
        final String url;
        final int decodeType;

        Label(String index, String url, int decodeType) {
            this.index = index;
            this.url = url;
            this.decodeType = decodeType;
        }
    }

    /** Runs the detector on the frame's luminance plane inside the crop. */
    private Label detect(byte[] frame, int width, int height, int x, int y, int w, int h, int mode, boolean warp) {
        // Only the first width*height bytes, the luminance plane, go to the detector; the chroma
        // is left out.
        byte[] luminance = new byte[width * height];
        System.arraycopy(frame, 0, luminance, 0, luminance.length);
        // A new detector for every frame; the 128-byte buffer receives the label text and fields
        // receives the other outputs.
        DetNDK det = new DetNDK();
        byte[] buffer = new byte[128];
        String[] fields = {"", "", ""};
        int decodeType;
        int found;
        try {
            int matched = det.joyNdkMat(this, luminance, width, height, x, y, w, h, mode, warp);
            // The match result picks the decoder: 1 and 2 give an image QR, 3 and 4 a micro label,
            // and any other value returns null for this frame.
            switch (matched) {
                case 1:
                    found = det.joyNdkDet(this, buffer, mode, fields);
                    decodeType = DECODE_TYPE_IMAGE_QR;
                    break;
                case 2:
                    found = det.joyNdkDet2(this, buffer, mode, fields);
                    decodeType = DECODE_TYPE_IMAGE_QR;
                    break;
                case 3:
                    found = det.microNdkDet(this, buffer, mode, fields);
                    decodeType = DECODE_TYPE_MICRO;
                    break;
                case 4:
                    found = det.microNdkDet2(this, buffer, mode, fields);
                    decodeType = DECODE_TYPE_MICRO;
                    break;
                default:
                    return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        if (found <= 0) return null;
        // The detector fills a zero-padded buffer; trim drops the padding.
        String index = new String(buffer, StandardCharsets.UTF_8).trim();
        if (decodeType == DECODE_TYPE_MICRO) {
            // A micro result is comma-separated and the index is its second part: "a,B123" gives
            // "B123"; text with no comma stays whole.
            String[] parts = index.split(",");
            if (parts.length >= 2) index = parts[1];
        }
        // Wide mode remaps after the decoder choice: 2 becomes 6 and 3 becomes 7.
        if (mode == CommonData.MODE_WQR) {
            decodeType = decodeType == DECODE_TYPE_IMAGE_QR ? DECODE_TYPE_WIDE_QR : DECODE_TYPE_MICRO_WIDE;
        }
        // Checked last, so a buffer that held only padding yields no label even when found was
        // positive.
        if (index.isEmpty()) return null;
        return new Label(index, fields[0] == null ? "" : fields[0], decodeType);
    }

    /** Back on the main thread: a label ends the scan, else the next frame is taken, until the time-out. */
    private void onDetected(Label label, byte[] frame) {
        // Cleared first so the next preview frame can be taken even when this one ends nothing.
        decoding = false;
        // A result that arrives after any exit has begun is ignored, so a late decode cannot
        // replace the result already set.
        if (finished || isFinishing()) return;
        if (label != null) {
            finishDecoded(label, frame);
        } else if (SystemClock.elapsedRealtime() - scanStart >= SCAN_TIMEOUT_MS) {
            finishAbnormal(frame);
        }
    }

    private void finishDecoded(Label label, byte[] frame) {
        // finished is set first so onPreviewFrame stops sending frames while the result is built.
        finished = true;
        alertDecoded();
        LABELTYPE = String.valueOf(label.decodeType);
        Intent data = new Intent();
        data.putExtra("ScanFlag", SCAN_FLAG_DECODED);
        data.putExtra("g_decodeType", label.decodeType);
        data.putExtra("scanType", label.decodeType);
        data.putExtra("checkCode", CHECK_CODE_OPTIC);
        // The thumbnail is built on the main thread from the decoded frame; on failure it is an
        // empty array, not null.
        data.putExtra("dbImg", thumbnail(frame));
        data.putExtra("loadUrl", label.url);
        data.putExtra("iqrCode", label.index);
        // RESULT_OK is used for every ScanFlag, so the caller tells outcomes apart by ScanFlag,
        // not by the result code.
        setResult(RESULT_OK, data);
        finish();
    }

    private void finishAbnormal(byte[] frame) {
        finished = true;
        Intent data = new Intent();
        data.putExtra("ScanFlag", SCAN_FLAG_ABNORMAL);
        data.putExtra("tempImage", thumbnail(frame));
        data.putExtra("iqrMode", iqrMode);
        data.putExtra("invalidType", INVALID_TYPE_TIMEOUT);
        // Time since the camera last opened, cast to int; a time-out is sent as 20000 or a little
        // more.
        data.putExtra("scan_timeout_ms", (int) (SystemClock.elapsedRealtime() - scanStart));
        setResult(RESULT_OK, data);
        finish();
    }

    private void finishWithFlag(int scanFlag) {
        finished = true;
        Intent data = new Intent();
        data.putExtra("ScanFlag", scanFlag);
        setResult(RESULT_OK, data);
        finish();
    }

    private void cancel() {
        // No data intent is set, so the caller receives null data together with RESULT_CANCELED.
        finished = true;
        setResult(RESULT_CANCELED);
        finish();
    }

    /** Normal (image QR) or wide mode: the detector's mode and the scan frame's look. */
    private void setMode(int mode) {
        // Takes effect from the next frame, because onPreviewFrame reads iqrMode when it hands a
        // frame over.
        iqrMode = mode;
        scanFrame.setBackgroundResource(mode == CommonData.MODE_WQR ? R.drawable.scan_wide_ani : R.drawable.scan_normal_ani);
        findViewById(R.id.btn_normal_layout).setSelected(mode == CommonData.MODE_IQR);
        findViewById(R.id.btn_wide_layout).setSelected(mode == CommonData.MODE_WQR);
    }

    /** Vibration and sound as the scan settings ask ("set_vib", "set_ring"; both on until set). */
    private void alertDecoded() {
        if (HTSharedPreference.INSTANCE.getSharedPreference(this, "set_vib", true)) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            if (vibrator != null) vibrator.vibrate(500);
        }
        if (HTSharedPreference.INSTANCE.getSharedPreference(this, "set_ring", true) && soundId != 0) {
            soundPool.play(soundId, 1f, 1f, 1, 0, 1f);
        }
    }

    /**
     * The scan frame's place on screen as a rectangle of the preview. The preview is landscape and
     * the screen portrait, so screen y maps to preview x and screen x to preview y; the rectangle is
     * squared around its centre. Before layout it stays empty, and the detector takes the whole frame.
     */
    private void checkArea() {
        int viewWidth = surfaceView.getWidth();
        int viewHeight = surfaceView.getHeight();
        if (viewWidth == 0 || viewHeight == 0 || scanFrame.getWidth() == 0 || scanFrame.getHeight() == 0 || previewWidth == 0) {
            cropX = cropY = cropWidth = cropHeight = 0;
            return;
        }
        int[] frameOnScreen = new int[2];
        int[] viewOnScreen = new int[2];
        scanFrame.getLocationOnScreen(frameOnScreen);
        surfaceView.getLocationOnScreen(viewOnScreen);
        // These are fractions of the surface: a frame 600 px down a 2000 px tall view gives top
        // 0.3, so a preview 1280 wide gets cropX 384.
        float top = (frameOnScreen[1] - viewOnScreen[1]) / (float) viewHeight;
        float left = (frameOnScreen[0] - viewOnScreen[0]) / (float) viewWidth;
        cropX = Math.max(0, (int) (previewWidth * top));
        cropY = Math.max(0, (int) (previewHeight * left));
        // The frame's screen height scales the preview width: a 700 px tall frame in a 2000 px
        // view at 1280 gives cropWidth 448; likewise an 800 px wide frame in a 1000 px view at 720
        // gives cropHeight 576.
        cropWidth = (int) (previewWidth * (scanFrame.getHeight() / (float) viewHeight));
        cropHeight = (int) (previewHeight * (scanFrame.getWidth() / (float) viewWidth));
        // Squaring the example above: with cropHeight 576 and cropWidth 448, cropX moves back by
        // 64, from 384 to 320, and cropWidth becomes 576.
        if (cropWidth > cropHeight) {
            cropY = Math.max(0, cropY - (cropWidth - cropHeight) / 2);
            cropHeight = cropWidth;
        } else if (cropHeight > cropWidth) {
            cropX = Math.max(0, cropX - (cropHeight - cropWidth) / 2);
            cropWidth = cropHeight;
        }
    }

    /** The preview size whose shape is closest to the screen's (turned to landscape). */
    private Camera.Size bestPreviewSize(List<Camera.Size> sizes) {
        if (sizes == null || sizes.isEmpty()) return null;
        int longSide = Math.max(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels);
        int shortSide = Math.min(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels);
        // The ratio of the long to the short screen side is compared with width/height of the
        // landscape sizes: a 1080x2340 screen gives about 2.17. A zero side gives 0, which favours
        // the narrowest size.
        float target = shortSide == 0 ? 0f : longSide / (float) shortSide;
        Camera.Size best = null;
        float bestDiff = Float.MAX_VALUE;
        for (Camera.Size size : sizes) {
            float diff = Math.abs(size.width / (float) size.height - target);
            // Ties on shape go to the larger width, so 1920x1080 wins over 1280x720, both about
            // 1.78.
            if (best == null || diff < bestDiff || (diff == bestDiff && size.width > best.width)) {
                best = size;
                bestDiff = diff;
            }
        }
        return best;
    }

    /** The rotation that shows the back camera's landscape frames upright on the portrait screen. */
    private int displayOrientation() {
        Camera.CameraInfo info = backCameraInfo();
        if (info == null) return 90;
        int degrees;
        switch (getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90: degrees = 90; break;
            case Surface.ROTATION_180: degrees = 180; break;
            case Surface.ROTATION_270: degrees = 270; break;
            default: degrees = 0;
        }
        // The sensor orientation minus the display rotation, kept in 0..359: a 90° sensor on an
        // unrotated portrait screen gives 90. With no back camera found, 90 is returned above.
        return (info.orientation - degrees + 360) % 360;
    }

    /**
     * The first back-facing camera by index, the same one Camera.open() opens; null when there is
     * none.
     */
    private static Camera.CameraInfo backCameraInfo() {
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) return info;
        }
        return null;
    }

    /** The frame as a 400x400 JPEG, turned upright (quality 30 keeps it small). */
    private byte[] thumbnail(byte[] frame) {
        try {
            Bitmap picture = toBitmap(frame, previewWidth, previewHeight);
            Camera.CameraInfo info = backCameraInfo();
            // Rotated by the sensor orientation so the picture stands upright; extractThumbnail
            // then centre-crops and scales it to 400x400.
            if (info != null && info.orientation != 0) {
                Matrix rotation = new Matrix();
                rotation.setRotate(info.orientation);
                picture = Bitmap.createBitmap(picture, 0, 0, picture.getWidth(), picture.getHeight(), rotation, true);
            }
            Bitmap thumbnail = ThumbnailUtils.extractThumbnail(picture, THUMBNAIL_SIZE, THUMBNAIL_SIZE);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            thumbnail.compress(Bitmap.CompressFormat.JPEG, 30, out);
            return out.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure gives an empty array, so the image extras are never null.
            return new byte[0];
        }
    }

    /** An NV21 preview frame (the luminance plane, then interleaved V and U at half resolution) as colour pixels. */
    private static Bitmap toBitmap(byte[] nv21, int width, int height) {
        int[] pixels = new int[width * height];
        int frameSize = width * height;
        for (int y = 0; y < height; y++) {
            // Each chroma row serves two luminance rows: at width 4, rows 2 and 3 both read chroma
            // starting at frameSize + 4.
            int uvRow = frameSize + (y >> 1) * width;
            for (int x = 0; x < width; x++) {
                int luma = Math.max(0, (nv21[y * width + x] & 0xff) - 16);
                // x & ~1 rounds down to even, so pixels 4 and 5 share the V,U pair at offsets 4
                // and 5 of the chroma row.
                int uvIndex = uvRow + (x & ~1);
                // A frame too short for its chroma gets 0 offsets instead of a read past the end.
                int v = uvIndex + 1 < nv21.length ? (nv21[uvIndex] & 0xff) - 128 : 0;
                int u = uvIndex + 1 < nv21.length ? (nv21[uvIndex + 1] & 0xff) - 128 : 0;
                // Integer math, scaled back down by >> 10: a luma byte of 235 with neutral chroma
                // gives 1192*219 >> 10 = 254 for each channel.
                int y1192 = 1192 * luma;
                int r = clamp((y1192 + 1634 * v) >> 10);
                int g = clamp((y1192 - 833 * v - 400 * u) >> 10);
                int b = clamp((y1192 + 2066 * u) >> 10);
                pixels[y * width + x] = 0xff000000 | (r << 16) | (g << 8) | b;
            }
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    private static int clamp(int value) {
        // Keeps each channel within 0..255 so the shifts above cannot spill into the next channel.
        return value < 0 ? 0 : Math.min(value, 255);
    }
}
