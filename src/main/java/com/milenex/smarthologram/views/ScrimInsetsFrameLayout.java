/*
 * A plain FrameLayout subclass with no behaviour of its own. Its two constructors cover creation
 * in code and inflation from XML, which passes the attribute set.
 */
package com.milenex.smarthologram.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The frame the older drawer menu may sit in; the menus open and close the drawer through it
 * when it is there.
 */
public class ScrimInsetsFrameLayout extends FrameLayout {
    public ScrimInsetsFrameLayout(Context context) {
        super(context);
    }

    public ScrimInsetsFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
