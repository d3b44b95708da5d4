/*
 * Draws the barcode scanner overlay on top of ZXing's ViewfinderView. The area outside the framing
 * rectangle is masked, and inside it either a returned result bitmap or the decoder's candidate
 * points are shown. Framing rectangles are pulled from the CameraPreview on every draw and
 * whenever the preview reports its size. Candidate points are drawn large and bright, then small
 * and faint on the next frame, and are then dropped; the live view repaints itself every 80 ms
 * until a result bitmap is set.
 */
package com.pelrazo.distributionaar.Util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.util.AttributeSet

import com.google.zxing.ResultPoint
import com.google.zxing.client.android.R
import com.journeyapps.barcodescanner.CameraPreview
import com.journeyapps.barcodescanner.ViewfinderView

open class OnDraw(context: Context, attrs: AttributeSet) : ViewfinderView(context, attrs) {
    companion object {
        protected val TAG = ViewfinderView::class.java.simpleName
    }

    protected var previewFramingRect: Rect? = null


    init {

        getResources()

        // The styled attributes are obtained and released without reading any value; scannerAlpha
        // starts at 0 and the candidate list starts empty.
        val ta = context.obtainStyledAttributes(
            attrs,
            R.styleable.zxing_finder)
        ta.recycle()
        scannerAlpha = 0
        possibleResultPoints = ArrayList(5)
        lastPossibleResultPoints = null
    }

    override fun setCameraPreview(view: CameraPreview) {
        cameraPreview = view
        view.addStateListener(object : CameraPreview.StateListener {
            override fun previewSized() {
                refreshSizes()
                invalidate()
            }

            override fun previewStarted() {}
            override fun previewStopped() {}
            override fun cameraError(error: Exception) {}
            override fun cameraClosed() {}
        })
    }

    override fun refreshSizes() {
        cameraPreview?.let{
            val framingRect: Rect? = cameraPreview!!.getFramingRect()
            val previewFramingRect: Rect? = cameraPreview!!.getPreviewFramingRect()
            // Both rectangles are replaced only together, so while the preview lacks either one
            // the previous pair is kept.
            if (framingRect != null && previewFramingRect != null) {
                this.framingRect = framingRect
                this.previewFramingRect = previewFramingRect
            }
        }
    }

    public override fun onDraw(canvas: Canvas) {
        refreshSizes()
        if ((framingRect != null ) == false || (previewFramingRect != null)== false) {
            return
        }

        val frame: Rect = framingRect!!
        val previewFrame: Rect = previewFramingRect!!


        val width = getWidth()
        val height = getHeight()

        // Draw the exterior (i.e. outside the framing rect) darkened
        paint.setColor(if ((resultBitmap != null )== true) resultColor else maskColor)
        // The four bands leave the frame uncovered, and the right and bottom bands start one pixel
        // past its edge: for frame (100,200,300,400) the right band begins at x 301 and the bottom
        // band at y 401.
        canvas.drawRect(0F, 0F, width.toFloat(), frame.top.toFloat(), paint) //上側
        canvas.drawRect(0F, frame.top.toFloat(), frame.left.toFloat(), frame.bottom.toFloat()+1F, paint) //左側
        canvas.drawRect(frame.right.toFloat()+1F, frame.top.toFloat(), width.toFloat(), frame.bottom.toFloat()+1F, paint) //右側
        canvas.drawRect(0F, frame.bottom.toFloat()+1F, width.toFloat(), height.toFloat(), paint)//下側

        if ((resultBitmap != null )== true) {
            // Draw the result bitmap over the scanning rectangle
            paint.setAlpha( 160 )
            canvas.drawBitmap(resultBitmap!!, null, frame, paint);
        } else {
            // Points arrive in preview-frame coordinates and are scaled to the on-screen frame: a
            // 400-wide frame over an 800-wide preview frame gives scaleX 0.5, so a point at x 100
            // is drawn at frame.left + 50.
            val scaleX: Float = frame.width().toFloat() / previewFrame.width()
            val scaleY: Float = frame.height().toFloat() / previewFrame.height()

            val currentPossible = possibleResultPoints
            val currentLast = lastPossibleResultPoints
            val frameLeft = frame.left
            val frameTop = frame.top
            if (currentPossible.isEmpty()) {
                lastPossibleResultPoints = null
            } else {
                // A fresh list is swapped in so that points added from now on belong to the next
                // frame, while this batch becomes the faint set that is drawn once more.
                possibleResultPoints = ArrayList(5)
                lastPossibleResultPoints = currentPossible
                paint.setAlpha( 160 )
                paint.setColor(resultPointColor)
                for (point: ResultPoint in currentPossible) {
                    canvas.drawCircle( (frameLeft + (point.getX() * scaleX).toInt() ).toFloat(),
                        (frameTop + (point.getY() * scaleY).toInt()).toFloat(),
                        6.0f, paint)
                }
            }
            // currentLast was captured before the swap, so last frame's points are still drawn
            // once even when lastPossibleResultPoints has just been cleared.
            if ((currentLast !=null) == true) {
                paint.setAlpha(80)
                paint.setColor(resultPointColor)
                val radius: Float = 3.0f
                for (point: ResultPoint in currentLast) {
                    canvas.drawCircle((frameLeft + (point.getX() * scaleX).toInt()).toFloat(),
                        (frameTop + (point.getY() * scaleY).toInt()).toFloat(), radius, paint)
                }
            }

            // Request another update at the animation interval, repainting only the area
            // around the framing rect.
            postInvalidateDelayed(
                80L, frame.left - 6, frame.top - 6,
                frame.right + 6, frame.bottom + 6
            )
        }
    }

    /**
     * Returns to the live display by clearing and recycling the stored result bitmap, so a bitmap
     * passed to drawResultBitmap is owned by this view and must not be used afterwards.
     */
    override fun drawViewfinder() {
        val resultBitmap: Bitmap? = this.resultBitmap
        this.resultBitmap = null
        if (resultBitmap != null) {
            resultBitmap.recycle()
        }
        invalidate()
    }

    /**
     * Draw a bitmap with the result points highlighted instead of the live scanning display.
     *
     * @param result An image of the decoded barcode.
     */
    override fun drawResultBitmap(result: Bitmap) {
        resultBitmap = result
        invalidate()
    }

    override fun addPossibleResultPoint(point: ResultPoint) {
        val points = possibleResultPoints

        points.add(point)
        val size: Int = points.size
        // Once the list passes 20 entries the oldest are cut until 10 remain: at 21 points, the
        // first 11 are removed.
        if (size > 20) {
            // trim it
            points.subList(0, size - 10).clear()
        }
    }


}
