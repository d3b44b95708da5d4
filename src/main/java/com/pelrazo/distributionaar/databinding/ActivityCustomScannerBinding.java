/*
 * bind requires back_btn, navigationBar and zxing_barcode_scanner, checked in that order, and
 * throws on the first one absent. A layout edit that drops or renames one of them therefore fails
 * when the binding is made, not on first use. Both inflate overloads end in bind.
 */
package com.pelrazo.distributionaar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelrazo.distributionaar.R;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

/**
 * Holds the views of R.layout.activity_custom_scanner; the scanner view inflates R.layout.custom_barcode_scanner.
 */
public final class ActivityCustomScannerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout backBtn;

  @NonNull
  public final LinearLayout navigationBar;

  /**
   * Typed as the ZXing DecoratedBarcodeView, so the layout's view with this id must be that class
   * or a subclass.
   */
  @NonNull
  public final DecoratedBarcodeView zxingBarcodeScanner;

  private ActivityCustomScannerBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout backBtn, @NonNull LinearLayout navigationBar, @NonNull DecoratedBarcodeView zxingBarcodeScanner) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.navigationBar = navigationBar;
    this.zxingBarcodeScanner = zxingBarcodeScanner;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCustomScannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCustomScannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // If attachToParent is true, parent must be non-null. Either way, the inflated view, not the
    // parent, becomes the binding root.
    View root = inflater.inflate(R.layout.activity_custom_scanner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCustomScannerBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id left in "id" for the error below.
    int id;
    missingId: {
      id = R.id.back_btn;
      LinearLayout backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.navigationBar;
      LinearLayout navigationBar = ViewBindings.findChildViewById(rootView, id);
      if (navigationBar == null) {
        break missingId;
      }

      id = R.id.zxing_barcode_scanner;
      DecoratedBarcodeView zxingBarcodeScanner = ViewBindings.findChildViewById(rootView, id);
      if (zxingBarcodeScanner == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or the cast throws.
      return new ActivityCustomScannerBinding((RelativeLayout) rootView, backBtn, navigationBar, zxingBarcodeScanner);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For example, with back_btn missing, the message ends in the full resource name of
    // R.id.back_btn.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
