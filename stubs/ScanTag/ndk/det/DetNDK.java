/*
 * Stand-in for the native label detector (the JNI library behind ScanTag.ndk.det.DetNDK, which can't
 * be had): the members the scanners call (EventScanActivity, ScanActivity, QRCustomScannerActivity),
 * done with zxing on the frame's luminance plane.
 *
 * joyNdkMat hands the crop of the preview's luminance plane to zxing's QR reader and answers 1 (an
 * image QR label) when it finds a code, -1 when it finds none; the warp flag is not used. The det
 * calls then give the code found by the same instance: the label index into the caller's buffer,
 * the label's page URL in fields[0] and its key in fields[1]. A code holding an http(s) URL gives
 * the URL without its query as the page, its "index" parameter (or the whole text when there is
 * none) as the index and its "aes" parameter as the key; any other code gives its text as the
 * index and no page. Micro QR is not read by zxing core, so joyNdkMat never answers 3 or 4.
 */
package ScanTag.ndk.det;

import android.content.Context;
import android.net.Uri;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.nio.charset.StandardCharsets;
import java.util.EnumMap;
import java.util.Map;

public class DetNDK {
    private String found;

    public int joyNdkMat(Context context, byte[] frame, int width, int height, int x, int y,
                         int cropWidth, int cropHeight, int iqrMode, boolean warp) {
        found = null;
        if (frame == null || width <= 0 || height <= 0 || frame.length < width * height) return -1;
        int left = Math.max(0, x);
        int top = Math.max(0, y);
        int right = Math.min(width, x + cropWidth);
        int bottom = Math.min(height, y + cropHeight);
        if (right <= left || bottom <= top) {
            left = 0;
            top = 0;
            right = width;
            bottom = height;
        }
        PlanarYUVLuminanceSource source =
                new PlanarYUVLuminanceSource(frame, width, height, left, top, right - left, bottom - top, false);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        try {
            Result result = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)), hints);
            found = result.getText();
            return 1;
        } catch (ReaderException e) {
            return -1;
        }
    }

    public int joyNdkDet(Context context, byte[] out, int iqrMode, String[] fields) {
        return give(out, fields);
    }

    public int joyNdkDet2(Context context, byte[] out, int iqrMode, String[] fields) {
        return give(out, fields);
    }

    public int microNdkDet(Context context, byte[] out, int iqrMode, String[] fields) {
        return give(out, fields);
    }

    public int microNdkDet2(Context context, byte[] out, int iqrMode, String[] fields) {
        return give(out, fields);
    }

    /** Writes the found code's index into [out] and its page and key into [fields]; 0 when none. */
    private int give(byte[] out, String[] fields) {
        if (found == null || found.isEmpty() || out == null) return 0;
        String index = found;
        String page = "";
        String key = "";
        if (found.startsWith("http://") || found.startsWith("https://")) {
            Uri uri = Uri.parse(found);
            String query = uri.getQueryParameter("index");
            if (query != null && !query.isEmpty()) index = query;
            String aes = uri.getQueryParameter("aes");
            if (aes != null) key = aes;
            page = uri.buildUpon().clearQuery().fragment(null).build().toString();
        }
        byte[] bytes = index.getBytes(StandardCharsets.UTF_8);
        int length = Math.min(bytes.length, out.length);
        System.arraycopy(bytes, 0, out, 0, length);
        if (fields != null && fields.length > 0) fields[0] = page;
        if (fields != null && fields.length > 1) fields[1] = key;
        return length;
    }
}
