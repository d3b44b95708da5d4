/*
 * Holds the nickname screen's ten views as final fields, set once by the constructor, and routes
 * every static inflate and bind entry point through DataBindingUtil with
 * R.layout.nickname_activity. Overloads without a DataBindingComponent fill in the default one,
 * and overloads without a parent inflate with a null parent and no attachment.
 * NicknameActivityBindingImpl subclasses this and supplies the views from its mapped array.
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

public abstract class NicknameActivityBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout applyButton;

  @NonNull
  public final RelativeLayout applyButtonCon;

  @NonNull
  public final RelativeLayout backBtn;

  /**
   * Separate from backBtn: the Impl fills backBtn from id backBtn (slot 2) and this field from id
   * back_btn (slot 3).
   */
  @NonNull
  public final LinearLayout backBtn1;

  @NonNull
  public final ImageView contBackImg;

  @NonNull
  public final ProgressBar loadingProgress;

  @NonNull
  public final ConstraintLayout nicknameCon;

  @NonNull
  public final EditText setNicknameTextView;

  @NonNull
  public final LinearLayout titleContainer;

  @NonNull
  public final FontTextView titleText;

  /**
   * _localFieldCount goes to ViewDataBinding, and the Impl passes 0; views are stored in parameter
   * order, and since several parameters share a type, a swapped argument would still compile but
   * point a field at the wrong view.
   */
  protected NicknameActivityBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout applyButton, RelativeLayout applyButtonCon, RelativeLayout backBtn,
      LinearLayout backBtn1, ImageView contBackImg, ProgressBar loadingProgress,
      ConstraintLayout nicknameCon, EditText setNicknameTextView, LinearLayout titleContainer,
      FontTextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.applyButton = applyButton;
    this.applyButtonCon = applyButtonCon;
    this.backBtn = backBtn;
    this.backBtn1 = backBtn1;
    this.contBackImg = contBackImg;
    this.loadingProgress = loadingProgress;
    this.nicknameCon = nicknameCon;
    this.setNicknameTextView = setNicknameTextView;
    this.titleContainer = titleContainer;
    this.titleText = titleText;
  }

  @NonNull
  public static NicknameActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument form with the default component; attachToRoot true adds the
    // inflated tree to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static NicknameActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    return DataBindingUtil.<NicknameActivityBinding>inflate(inflater, R.layout.nickname_activity, root, attachToRoot, component);
  }

  @NonNull
  public static NicknameActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static NicknameActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // With a null parent and no attachment, the caller must add the returned root view to a
    // hierarchy itself.
    return DataBindingUtil.<NicknameActivityBinding>inflate(inflater, R.layout.nickname_activity, null, false, component);
  }

  public static NicknameActivityBinding bind(@NonNull View view) {
    // Attaches to a view already inflated from nickname_activity rather than inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static NicknameActivityBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    return (NicknameActivityBinding)bind(component, view, R.layout.nickname_activity);
  }
}
