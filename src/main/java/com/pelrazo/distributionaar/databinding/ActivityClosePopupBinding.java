/*
 * bind checks the four required children by id in the order btnCencel, btnOk, iGomenu, iGomenu2.
 * It builds the binding only when all four exist, and the first missing one ends with an error
 * that names it. Both inflate overloads finish through bind, so the same check applies however the
 * binding is made.
 */
package com.pelrazo.distributionaar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelrazo.distributionaar.R;

/**
 * Holds the views of R.layout.activity_close_popup, the close confirmation.
 */
public final class ActivityClosePopupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The views are public final fields, fixed at bind time and never looked up again.
   */
  @NonNull
  public final Button btnCencel;

  @NonNull
  public final Button btnOk;

  @NonNull
  public final ImageView iGomenu;

  @NonNull
  public final ImageView iGomenu2;

  private ActivityClosePopupBinding(@NonNull LinearLayout rootView, @NonNull Button btnCencel, @NonNull Button btnOk, @NonNull ImageView iGomenu, @NonNull ImageView iGomenu2) {
    this.rootView = rootView;
    this.btnCencel = btnCencel;
    this.btnOk = btnOk;
    this.iGomenu = iGomenu;
    this.iGomenu2 = iGomenu2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityClosePopupBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root takes no layout params from one and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityClosePopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attach false and then added by hand. This keeps the binding
    // rooted at the inflated view while the parent still supplies layout params. If attachToParent
    // is true and parent is null, addView throws.
    View root = inflater.inflate(R.layout.activity_close_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityClosePopupBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id left in "id" for the error below.
    int id;
    missingId: {
      id = R.id.btnCencel;
      Button btnCencel = ViewBindings.findChildViewById(rootView, id);
      if (btnCencel == null) {
        break missingId;
      }

      id = R.id.btnOk;
      Button btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.iGomenu;
      ImageView iGomenu = ViewBindings.findChildViewById(rootView, id);
      if (iGomenu == null) {
        break missingId;
      }

      id = R.id.iGomenu2;
      ImageView iGomenu2 = ViewBindings.findChildViewById(rootView, id);
      if (iGomenu2 == null) {
        break missingId;
      }

      // The layout's root must be a LinearLayout, or the cast throws ClassCastException.
      return new ActivityClosePopupBinding((LinearLayout) rootView, btnCencel, btnOk, iGomenu, iGomenu2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
