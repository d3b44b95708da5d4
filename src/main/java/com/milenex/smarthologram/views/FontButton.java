/*
 * A Button whose constructors replace the typeface with a font read from the app's assets by file
 * name. The two- and three-argument constructors skip this when isInEditMode reports a
 * layout-editor preview.
 */
package com.milenex.smarthologram.views;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

public class FontButton extends Button {

    public FontButton(Context context) {
        super(context);
        setType(context);
    }

    public FontButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            setType(context);
        }
    }

    public FontButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (!isInEditMode()) {
            setType(context);
        }
    }

    /**
     * Builds a fresh Typeface from the asset on each call, so nothing is shared across instances.
     */
    private void setType(Context c) {
        AssetManager mgr = c.getAssets();
        Typeface tf = Typeface.createFromAsset(mgr, "NotoSansKR-Regular-Hestia.otf");
        setTypeface(tf);
    }
}
