/*
 * A text view on the AppCompat base whose three constructors all load a font from the app's assets
 * and set it as the typeface. Each constructor skips the load when isInEditMode reports a
 * layout-editor preview.
 */
package com.milenex.smarthologram.views;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class FontTextView extends AppCompatTextView {

    public FontTextView(Context context) {
        super(context);
        if (!isInEditMode()) {
            setType(context);
        }
    }

    public FontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            setType(context);
        }
    }

    public FontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (!isInEditMode()) {
            setType(context);
        }
    }

    /**
     * Creates a new Typeface from the asset on each call, so every view constructed reads the font
     * file again.
     */
    private void setType(Context c) {
        AssetManager mgr = c.getAssets();
        Typeface tf = Typeface.createFromAsset(mgr, "NotoSansKR-Regular-Hestia.otf");
        setTypeface(tf);
    }
}
