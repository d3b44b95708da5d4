/*
 * Holds the unique-code screen's fourteen views as final fields set once by the constructor, and
 * routes each static inflate and bind entry point through DataBindingUtil with
 * R.layout.unique_code_activity. Overloads that omit the DataBindingComponent use the default one,
 * and overloads that omit the parent inflate with a null parent and no attachment.
 * UniqueCodeActivityBindingImpl subclasses this and supplies the views cast from its mapped array.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.milenex.smarthologram.R;
import com.milenex.smarthologram.views.FontTextView;

public abstract class UniqueCodeActivityBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout activityInfoCon;

  @NonNull
  public final FontTextView activityInfoTextView;

  @NonNull
  public final RelativeLayout backBtn;

  @NonNull
  public final ImageView contBackImg;

  @NonNull
  public final LinearLayout titleContainer;

  @NonNull
  public final FontTextView titleText;

  /**
   * A ConstraintLayout filled from id uniqCodeCon (slot 5) in the Impl; not the same view as
   * uniqueCodeCon, a RelativeLayout from slot 8.
   */
  @NonNull
  public final ConstraintLayout uniqCodeCon;

  @NonNull
  public final FontTextView uniqCodeInfoTextView;

  /**
   * Filled from id uniqCodeInfoTextView2, slot 12, next to uniqCodeInfoTextView in slot 11.
   */
  @NonNull
  public final FontTextView uniqCodeInfoTextView2;

  @NonNull
  public final FontTextView uniqCodeSubTextView;

  @NonNull
  public final FontTextView uniqCodeTextView;

  @NonNull
  public final ImageView uniqueCodeArrow;

  @NonNull
  public final RelativeLayout uniqueCodeCon;

  @NonNull
  public final FontTextView uniqueCodeTextView;

  /**
   * Stores each view in the field of the same position; ten parameters are FontTextView or
   * RelativeLayout, so a swap at the call site compiles yet wires the wrong view. _localFieldCount
   * goes to ViewDataBinding, and the Impl passes 0.
   */
  protected UniqueCodeActivityBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout activityInfoCon, FontTextView activityInfoTextView, RelativeLayout backBtn,
      ImageView contBackImg, LinearLayout titleContainer, FontTextView titleText,
      ConstraintLayout uniqCodeCon, FontTextView uniqCodeInfoTextView,
      FontTextView uniqCodeInfoTextView2, FontTextView uniqCodeSubTextView,
      FontTextView uniqCodeTextView, ImageView uniqueCodeArrow, RelativeLayout uniqueCodeCon,
      FontTextView uniqueCodeTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.activityInfoCon = activityInfoCon;
    this.activityInfoTextView = activityInfoTextView;
    this.backBtn = backBtn;
    this.contBackImg = contBackImg;
    this.titleContainer = titleContainer;
    this.titleText = titleText;
    this.uniqCodeCon = uniqCodeCon;
    this.uniqCodeInfoTextView = uniqCodeInfoTextView;
    this.uniqCodeInfoTextView2 = uniqCodeInfoTextView2;
    this.uniqCodeSubTextView = uniqCodeSubTextView;
    this.uniqCodeTextView = uniqCodeTextView;
    this.uniqueCodeArrow = uniqueCodeArrow;
    this.uniqueCodeCon = uniqueCodeCon;
    this.uniqueCodeTextView = uniqueCodeTextView;
  }

  @NonNull
  public static UniqueCodeActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component; when attachToRoot is true the inflated tree is added
    // to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static UniqueCodeActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    return DataBindingUtil.<UniqueCodeActivityBinding>inflate(inflater, R.layout.unique_code_activity, root, attachToRoot, component);
  }

  @NonNull
  public static UniqueCodeActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static UniqueCodeActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // Inflates with no parent and no attachment, so the caller must place the returned root view.
    return DataBindingUtil.<UniqueCodeActivityBinding>inflate(inflater, R.layout.unique_code_activity, null, false, component);
  }

  public static UniqueCodeActivityBinding bind(@NonNull View view) {
    // Wraps a view already inflated from unique_code_activity instead of inflating a new tree.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static UniqueCodeActivityBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    return (UniqueCodeActivityBinding)bind(component, view, R.layout.unique_code_activity);
  }
}
