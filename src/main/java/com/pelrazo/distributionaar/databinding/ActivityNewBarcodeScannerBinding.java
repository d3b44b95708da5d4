/*
 * Finds and holds the views of the new barcode scanner screen, so callers use typed final fields
 * instead of repeated lookups. Both inflate overloads build the layout and pass its root to bind.
 * bind looks up the seventeen child views by id in a fixed order and builds the binding only when
 * every one is found. The first id that cannot be found is turned into its resource name and
 * thrown in a NullPointerException, so a layout that lacks any of these views fails when it is
 * bound, not later when a field is read.
 */
package com.pelrazo.distributionaar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelrazo.distributionaar.R;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

/**
 * Holds the views of R.layout.activity_new_barcode_scanner; the scanner view inflates R.layout.custom_barcode_scanner.
 */
public final class ActivityNewBarcodeScannerBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot. It is the same object bind was given, cast to
   * RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout newBackBtn;

  @NonNull
  public final AppCompatButton newBtnOk;

  @NonNull
  public final LinearLayout newCameraAttribute;

  @NonNull
  public final LinearLayout newCameraAttribute2;

  @NonNull
  public final TextView newCountText;

  @NonNull
  public final ImageView newImgAmin;

  @NonNull
  public final LinearLayout newNavigationBar;

  @NonNull
  public final ImageButton newSpeakerBtn;

  @NonNull
  public final Spinner newSpiCompany;

  @NonNull
  public final ImageButton newSwitchFlashlight;

  @NonNull
  public final ImageButton newVibBtn;

  /**
   * Typed as the library's DecoratedBarcodeView. If a view with this id has another type, the
   * assignment in bind fails with ClassCastException, not the missing-view error.
   */
  @NonNull
  public final DecoratedBarcodeView newZxingBarcodeScanner;

  @NonNull
  public final TextView tvBarcodeScanDesc;

  @NonNull
  public final TextView tvBarcodeScanTitle;

  @NonNull
  public final TextView tvBarcodeScannerResult;

  @NonNull
  public final TextView tvBarcodeScannerResultDelete;

  @NonNull
  public final TextView tvScannerInfo;

  /**
   * Private, so a binding exists only after bind has found every view. The arguments follow the
   * field order one for one.
   */
  private ActivityNewBarcodeScannerBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout newBackBtn, @NonNull AppCompatButton newBtnOk, @NonNull LinearLayout newCameraAttribute, @NonNull LinearLayout newCameraAttribute2, @NonNull TextView newCountText, @NonNull ImageView newImgAmin, @NonNull LinearLayout newNavigationBar, @NonNull ImageButton newSpeakerBtn, @NonNull Spinner newSpiCompany, @NonNull ImageButton newSwitchFlashlight, @NonNull ImageButton newVibBtn, @NonNull DecoratedBarcodeView newZxingBarcodeScanner, @NonNull TextView tvBarcodeScanDesc, @NonNull TextView tvBarcodeScanTitle, @NonNull TextView tvBarcodeScannerResult, @NonNull TextView tvBarcodeScannerResultDelete, @NonNull TextView tvScannerInfo) {
    this.rootView = rootView;
    this.newBackBtn = newBackBtn;
    this.newBtnOk = newBtnOk;
    this.newCameraAttribute = newCameraAttribute;
    this.newCameraAttribute2 = newCameraAttribute2;
    this.newCountText = newCountText;
    this.newImgAmin = newImgAmin;
    this.newNavigationBar = newNavigationBar;
    this.newSpeakerBtn = newSpeakerBtn;
    this.newSpiCompany = newSpiCompany;
    this.newSwitchFlashlight = newSwitchFlashlight;
    this.newVibBtn = newVibBtn;
    this.newZxingBarcodeScanner = newZxingBarcodeScanner;
    this.tvBarcodeScanDesc = tvBarcodeScanDesc;
    this.tvBarcodeScanTitle = tvBarcodeScanTitle;
    this.tvBarcodeScannerResult = tvBarcodeScannerResult;
    this.tvBarcodeScannerResultDelete = tvBarcodeScannerResultDelete;
    this.tvScannerInfo = tvScannerInfo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNewBarcodeScannerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes in the XML are not resolved against any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNewBarcodeScannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the call return the layout root itself, which bind casts; attaching is
    // done by hand below.
    View root = inflater.inflate(R.layout.activity_new_barcode_scanner, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent.
      parent.addView(root);
    }
    // Inflation and lookup share one path, so an inflated layout missing a view fails the same way
    // as a bound one.
    return bind(root);
  }

  @NonNull
  public static ActivityNewBarcodeScannerBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id left in "id" for the error below.
    int id;
    // id is set before each search, so when the block is left early it holds exactly the id that
    // failed. The code after the block is reached only through a break, because the block's last
    // statement returns.
    missingId: {
      // Lookup order is reporting order. If both new_back_btn and tv_scanner_info were missing,
      // only new_back_btn would be named.
      id = R.id.new_back_btn;
      // A null result means no view with this id was found under rootView.
      LinearLayout newBackBtn = ViewBindings.findChildViewById(rootView, id);
      if (newBackBtn == null) {
        break missingId;
      }

      id = R.id.new_btnOk;
      AppCompatButton newBtnOk = ViewBindings.findChildViewById(rootView, id);
      if (newBtnOk == null) {
        break missingId;
      }

      id = R.id.new_cameraAttribute;
      LinearLayout newCameraAttribute = ViewBindings.findChildViewById(rootView, id);
      if (newCameraAttribute == null) {
        break missingId;
      }

      id = R.id.new_cameraAttribute2;
      LinearLayout newCameraAttribute2 = ViewBindings.findChildViewById(rootView, id);
      if (newCameraAttribute2 == null) {
        break missingId;
      }

      id = R.id.new_countText;
      TextView newCountText = ViewBindings.findChildViewById(rootView, id);
      if (newCountText == null) {
        break missingId;
      }

      id = R.id.new_img_amin;
      ImageView newImgAmin = ViewBindings.findChildViewById(rootView, id);
      if (newImgAmin == null) {
        break missingId;
      }

      id = R.id.new_navigationBar;
      LinearLayout newNavigationBar = ViewBindings.findChildViewById(rootView, id);
      if (newNavigationBar == null) {
        break missingId;
      }

      id = R.id.new_speaker_btn;
      ImageButton newSpeakerBtn = ViewBindings.findChildViewById(rootView, id);
      if (newSpeakerBtn == null) {
        break missingId;
      }

      id = R.id.new_spiCompany;
      Spinner newSpiCompany = ViewBindings.findChildViewById(rootView, id);
      if (newSpiCompany == null) {
        break missingId;
      }

      id = R.id.new_switch_flashlight;
      ImageButton newSwitchFlashlight = ViewBindings.findChildViewById(rootView, id);
      if (newSwitchFlashlight == null) {
        break missingId;
      }

      id = R.id.new_vib_btn;
      ImageButton newVibBtn = ViewBindings.findChildViewById(rootView, id);
      if (newVibBtn == null) {
        break missingId;
      }

      id = R.id.new_zxing_barcode_scanner;
      // Its children come from the library view's own layout, not this one, so only this id is
      // looked up.
      DecoratedBarcodeView newZxingBarcodeScanner = ViewBindings.findChildViewById(rootView, id);
      if (newZxingBarcodeScanner == null) {
        break missingId;
      }

      id = R.id.tv_barcode_scan_desc;
      TextView tvBarcodeScanDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvBarcodeScanDesc == null) {
        break missingId;
      }

      id = R.id.tv_barcode_scan_title;
      TextView tvBarcodeScanTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvBarcodeScanTitle == null) {
        break missingId;
      }

      id = R.id.tv_barcode_scanner_result;
      TextView tvBarcodeScannerResult = ViewBindings.findChildViewById(rootView, id);
      if (tvBarcodeScannerResult == null) {
        break missingId;
      }

      id = R.id.tv_barcode_scanner_result_delete;
      TextView tvBarcodeScannerResultDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvBarcodeScannerResultDelete == null) {
        break missingId;
      }

      id = R.id.tv_scanner_info;
      TextView tvScannerInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvScannerInfo == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups succeed. The cast fails with ClassCastException if
      // the layout root is not a RelativeLayout.
      return new ActivityNewBarcodeScannerBinding((RelativeLayout) rootView, newBackBtn, newBtnOk, newCameraAttribute, newCameraAttribute2, newCountText, newImgAmin, newNavigationBar, newSpeakerBtn, newSpiCompany, newSwitchFlashlight, newVibBtn, newZxingBarcodeScanner, tvBarcodeScanDesc, tvBarcodeScanTitle, tvBarcodeScannerResult, tvBarcodeScannerResultDelete, tvScannerInfo);
    }
    // getResourceName turns the numeric id into its full resource name, so a missing new_btnOk is
    // reported by that name, not by a number.
    String missingId = rootView.getResources().getResourceName(id);
    // concat joins the fixed prefix and the name into the exception message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
