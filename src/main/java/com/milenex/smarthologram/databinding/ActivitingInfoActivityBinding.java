/*
 * Declares typed view references for the activiting_info_activity layout and the static entry
 * points that inflate or bind it. The protected constructor only stores the views passed to it by
 * the concrete binding class, which finds them in the inflated hierarchy. The inflate and bind
 * overloads without a component fill in DataBindingUtil's default component and delegate to the
 * full overloads.
 */
package com.milenex.smarthologram.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.milenex.smarthologram.R;
import com.milenex.smarthologram.views.FontTextView;

public abstract class ActivitingInfoActivityBinding extends ViewDataBinding {
  /**
   * Each field holds the view with the matching id in the layout, and being final, it is fixed
   * once construction finishes.
   */
  @NonNull
  public final FontTextView activitingInfoTextView;

  @NonNull
  public final FontTextView activitingInfoTextView2;

  @NonNull
  public final FontTextView activitingInfoTextViewTitle;

  @NonNull
  public final ConstraintLayout activityInfoCon;

  @NonNull
  public final RelativeLayout applyButton;

  @NonNull
  public final RelativeLayout applyButtonCon;

  @NonNull
  public final RelativeLayout backBtn;

  /**
   * A separate view from backBtn, a LinearLayout that the concrete class takes from the back_btn
   * id.
   */
  @NonNull
  public final LinearLayout backBtn1;

  @NonNull
  public final ImageView contBackImg;

  @NonNull
  public final ProgressBar loadingProgress;

  @NonNull
  public final RelativeLayout relativeLayout;

  @NonNull
  public final EditText setUniqCodeTextView;

  @NonNull
  public final LinearLayout titleContainer;

  @NonNull
  public final FontTextView titleText;

  /**
   * The views are matched by position, and several share a type, so callers must pass them in
   * exactly this order or fields get the wrong views.
   */
  protected ActivitingInfoActivityBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      FontTextView activitingInfoTextView, FontTextView activitingInfoTextView2,
      FontTextView activitingInfoTextViewTitle, ConstraintLayout activityInfoCon,
      RelativeLayout applyButton, RelativeLayout applyButtonCon, RelativeLayout backBtn,
      LinearLayout backBtn1, ImageView contBackImg, ProgressBar loadingProgress,
      RelativeLayout relativeLayout, EditText setUniqCodeTextView, LinearLayout titleContainer,
      FontTextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.activitingInfoTextView = activitingInfoTextView;
    this.activitingInfoTextView2 = activitingInfoTextView2;
    this.activitingInfoTextViewTitle = activitingInfoTextViewTitle;
    this.activityInfoCon = activityInfoCon;
    this.applyButton = applyButton;
    this.applyButtonCon = applyButtonCon;
    this.backBtn = backBtn;
    this.backBtn1 = backBtn1;
    this.contBackImg = contBackImg;
    this.loadingProgress = loadingProgress;
    this.relativeLayout = relativeLayout;
    this.setUniqCodeTextView = setUniqCodeTextView;
    this.titleContainer = titleContainer;
    this.titleText = titleText;
  }

  @NonNull
  public static ActivitingInfoActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument form using the default component, with root and attachToRoot
    // deciding whether the result joins a parent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivitingInfoActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    return DataBindingUtil.<ActivitingInfoActivityBinding>inflate(inflater, R.layout.activiting_info_activity, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitingInfoActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivitingInfoActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // Inflates with no parent and unattached, so the caller must add getRoot() to a hierarchy
    // itself.
    return DataBindingUtil.<ActivitingInfoActivityBinding>inflate(inflater, R.layout.activiting_info_activity, null, false, component);
  }

  public static ActivitingInfoActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ActivitingInfoActivityBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    // Binds a view tree that already exists, and the cast relies on that tree coming from
    // activiting_info_activity.
    return (ActivitingInfoActivityBinding) bind(component, view, R.layout.activiting_info_activity);
  }
}
