/*
 * Abstract ViewDataBinding holding three views as final fields, which the constructor stores as
 * given after passing the component, root and local field count to the superclass; the field names
 * match ids in R$id.
 */
package com.milenex.smarthologram.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class PopupPointBinding extends ViewDataBinding {
  public final LinearLayout btnOk;

  public final TextView infoPointTextView;

  public final TextView myMorePointTextView;

  public PopupPointBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout btnOk, TextView infoPointTextView, TextView myMorePointTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnOk = btnOk;
    this.infoPointTextView = infoPointTextView;
    this.myMorePointTextView = myMorePointTextView;
  }
}
