/*
 * Exposes the views of the myinfo_activity layout as typed final fields, and offers static
 * factories that produce a binding for that layout. The inflate overloads inflate the layout
 * themselves, optionally into a parent, while bind wraps a view tree that was already inflated
 * from that layout. Both paths go through ViewDataBinding, which builds the concrete subclass that
 * fills these fields. The overloads without a component argument pass DataBindingUtil's default
 * component and delegate to the deprecated overloads that take one.
 */
package com.milenex.smarthologram.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.milenex.smarthologram.R;
import com.milenex.smarthologram.views.FontTextView;

public abstract class MyinfoActivityBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout backBtn;

  @NonNull
  public final LinearLayout backBtn1;

  @NonNull
  public final ImageView contBackImg;

  @NonNull
  public final ViewPager pager;

  @NonNull
  public final LinearLayout pagerLayout;

  @NonNull
  public final LinearLayout titleContainer;

  @NonNull
  public final FontTextView titleText;

  /**
   * Subclasses call this with views already found in the inflated tree. _localFieldCount tells
   * ViewDataBinding how many observable fields the binding tracks.
   */
  protected MyinfoActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout backBtn, LinearLayout backBtn1, ImageView contBackImg, ViewPager pager,
      LinearLayout pagerLayout, LinearLayout titleContainer, FontTextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backBtn = backBtn;
    this.backBtn1 = backBtn1;
    this.contBackImg = contBackImg;
    this.pager = pager;
    this.pagerLayout = pagerLayout;
    this.titleContainer = titleContainer;
    this.titleText = titleText;
  }

  @NonNull
  public static MyinfoActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated layout is added to root. With false, root only supplies
    // layout parameters, and the caller attaches the returned root view.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   */
  @NonNull
  @Deprecated
  public static MyinfoActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<MyinfoActivityBinding>inflateInternal(inflater, R.layout.myinfo_activity, root, attachToRoot, component);
  }

  @NonNull
  public static MyinfoActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MyinfoActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment, so the caller must add the binding's root view to
    // a container itself.
    return ViewDataBinding.<MyinfoActivityBinding>inflateInternal(inflater, R.layout.myinfo_activity, null, false, component);
  }

  @NonNull
  public static MyinfoActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MyinfoActivityBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a tree inflated from myinfo_activity, because the layout id
    // passed here decides which binding class reads the tree.
    return (MyinfoActivityBinding)ViewDataBinding.<MyinfoActivityBinding>bind(component, view, R.layout.myinfo_activity);
  }
}
