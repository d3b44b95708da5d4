/*
 * Exposes the views of the mytag_detail_activity layout, which include a WebView, a progress bar,
 * title and close controls, as typed final fields. Static factories produce a binding either by
 * inflating the layout or by wrapping an already inflated tree. Each factory ends in
 * ViewDataBinding, which creates the concrete subclass that fills these fields from the view tree.
 * Overloads without a component argument substitute DataBindingUtil's default component before
 * delegating to the deprecated overloads.
 */
package com.milenex.smarthologram.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.milenex.smarthologram.R;
import com.milenex.smarthologram.views.FontTextView;

public abstract class MytagDetailActivityBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout backBtn;

  @NonNull
  public final LinearLayout btnClose;

  @NonNull
  public final ImageView contBackImg;

  @NonNull
  public final ImageView lineImage;

  @NonNull
  public final ImageView lineImage2;

  @NonNull
  public final ProgressBar loadingProgress;

  @NonNull
  public final WebView myTagWebview;

  @NonNull
  public final FontTextView resCloseTxt;

  @NonNull
  public final LinearLayout titleContainer;

  @NonNull
  public final FontTextView titleText;

  /**
   * Subclasses pass the views already located in the inflated tree, in this parameter order.
   * _localFieldCount is the number of observable fields ViewDataBinding should watch.
   */
  protected MytagDetailActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout backBtn, LinearLayout btnClose, ImageView contBackImg, ImageView lineImage,
      ImageView lineImage2, ProgressBar loadingProgress, WebView myTagWebview,
      FontTextView resCloseTxt, LinearLayout titleContainer, FontTextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backBtn = backBtn;
    this.btnClose = btnClose;
    this.contBackImg = contBackImg;
    this.lineImage = lineImage;
    this.lineImage2 = lineImage2;
    this.loadingProgress = loadingProgress;
    this.myTagWebview = myTagWebview;
    this.resCloseTxt = resCloseTxt;
    this.titleContainer = titleContainer;
    this.titleText = titleText;
  }

  @NonNull
  public static MytagDetailActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the layout is added to root. With false, root only supplies layout
    // parameters, and the returned root view is left for the caller to attach.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   */
  @NonNull
  @Deprecated
  public static MytagDetailActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<MytagDetailActivityBinding>inflateInternal(inflater, R.layout.mytag_detail_activity, root, attachToRoot, component);
  }

  @NonNull
  public static MytagDetailActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MytagDetailActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is used, so layout parameters from a container are not applied and the caller must
    // place the root view itself.
    return ViewDataBinding.<MytagDetailActivityBinding>inflateInternal(inflater, R.layout.mytag_detail_activity, null, false, component);
  }

  @NonNull
  public static MytagDetailActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MytagDetailActivityBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a tree inflated from mytag_detail_activity. The layout id here
    // selects the binding class that reads the tree, and a view from another layout would not
    // match its slots.
    return (MytagDetailActivityBinding)ViewDataBinding.<MytagDetailActivityBinding>bind(component, view, R.layout.mytag_detail_activity);
  }
}
