/*
 * Binds the views of the custom_barcode_scanner layout, whose contents are inflated straight into
 * a container the caller supplies. inflate adds the layout's views to that parent and then hands
 * the parent itself to bind as the root. bind finds each required child under that root in a fixed
 * order and fills the final public fields through the private constructor. If any child is
 * missing, bind throws a NullPointerException with the resource name of the first id not found.
 */
package com.pelrazo.distributionaar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelrazo.distributionaar.R;
import com.pelrazo.distributionaar.Util.OnDraw;
import com.journeyapps.barcodescanner.BarcodeView;

public final class CustomBarcodeScannerBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatButton btnOk;

  @NonNull
  public final LinearLayout cameraAttribute;

  @NonNull
  public final LinearLayout cameraAttribute2;

  @NonNull
  public final TextView countText;

  @NonNull
  public final RelativeLayout htScanContain;

  @NonNull
  public final ImageView imgAmin;

  @NonNull
  public final ListView listView;

  @NonNull
  public final ImageButton speakerBtn;

  @NonNull
  public final Spinner spiCompany;

  @NonNull
  public final ImageButton switchFlashlight;

  @NonNull
  public final ImageButton vibBtn;

  /**
   * Typed as the journeyapps BarcodeView, so the view with this id must be that class or a
   * subclass, or the lookup in bind throws ClassCastException.
   */
  @NonNull
  public final BarcodeView zxingBarcodeSurface;

  /**
   * Typed as OnDraw from the app's Util package; bind expects the view with this id to be of that
   * type.
   */
  @NonNull
  public final OnDraw zxingViewfinderView;

  private CustomBarcodeScannerBinding(@NonNull View rootView, @NonNull AppCompatButton btnOk,
      @NonNull LinearLayout cameraAttribute, @NonNull LinearLayout cameraAttribute2,
      @NonNull TextView countText, @NonNull RelativeLayout htScanContain,
      @NonNull ImageView imgAmin, @NonNull ListView listView, @NonNull ImageButton speakerBtn,
      @NonNull Spinner spiCompany, @NonNull ImageButton switchFlashlight,
      @NonNull ImageButton vibBtn, @NonNull BarcodeView zxingBarcodeSurface,
      @NonNull OnDraw zxingViewfinderView) {
    this.rootView = rootView;
    this.btnOk = btnOk;
    this.cameraAttribute = cameraAttribute;
    this.cameraAttribute2 = cameraAttribute2;
    this.countText = countText;
    this.htScanContain = htScanContain;
    this.imgAmin = imgAmin;
    this.listView = listView;
    this.speakerBtn = speakerBtn;
    this.spiCompany = spiCompany;
    this.switchFlashlight = switchFlashlight;
    this.vibBtn = vibBtn;
    this.zxingBarcodeSurface = zxingBarcodeSurface;
    this.zxingViewfinderView = zxingViewfinderView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * The layout's views go straight into parent, so there is no overload without a parent and no
   * option to leave the views detached.
   */
  @NonNull
  public static CustomBarcodeScannerBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The annotation does not stop a null at run time, so this check fails with the argument name
    // before inflation starts.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to a non-null parent, and its return value is dropped
    // because parent, not a new child, becomes the root.
    inflater.inflate(R.layout.custom_barcode_scanner, parent);
    // Lookups now run over all of parent's children, not only the views this call added.
    return bind(parent);
  }

  /**
   * Takes any View as root without a cast, so it works for the parent passed by inflate as well as
   * for a view the caller already holds.
   */
  @NonNull
  public static CustomBarcodeScannerBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id left in "id" for the error below.
    int id;
    missingId: {
      // Storing the id before each lookup keeps it available for the error message if the block is
      // left early.
      id = R.id.btnOk;
      AppCompatButton btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.cameraAttribute;
      LinearLayout cameraAttribute = ViewBindings.findChildViewById(rootView, id);
      if (cameraAttribute == null) {
        break missingId;
      }

      id = R.id.cameraAttribute2;
      LinearLayout cameraAttribute2 = ViewBindings.findChildViewById(rootView, id);
      if (cameraAttribute2 == null) {
        break missingId;
      }

      id = R.id.countText;
      TextView countText = ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      id = R.id.ht_scan_contain;
      RelativeLayout htScanContain = ViewBindings.findChildViewById(rootView, id);
      if (htScanContain == null) {
        break missingId;
      }

      id = R.id.img_amin;
      ImageView imgAmin = ViewBindings.findChildViewById(rootView, id);
      if (imgAmin == null) {
        break missingId;
      }

      id = R.id.listView;
      ListView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.speaker_btn;
      ImageButton speakerBtn = ViewBindings.findChildViewById(rootView, id);
      if (speakerBtn == null) {
        break missingId;
      }

      id = R.id.spiCompany;
      Spinner spiCompany = ViewBindings.findChildViewById(rootView, id);
      if (spiCompany == null) {
        break missingId;
      }

      id = R.id.switch_flashlight;
      ImageButton switchFlashlight = ViewBindings.findChildViewById(rootView, id);
      if (switchFlashlight == null) {
        break missingId;
      }

      id = R.id.vib_btn;
      ImageButton vibBtn = ViewBindings.findChildViewById(rootView, id);
      if (vibBtn == null) {
        break missingId;
      }

      id = R.id.zxing_barcode_surface;
      BarcodeView zxingBarcodeSurface = ViewBindings.findChildViewById(rootView, id);
      if (zxingBarcodeSurface == null) {
        break missingId;
      }

      id = R.id.zxing_viewfinder_view;
      OnDraw zxingViewfinderView = ViewBindings.findChildViewById(rootView, id);
      if (zxingViewfinderView == null) {
        break missingId;
      }

      // rootView is stored as a plain View, matching the field and getRoot, so no type check is
      // made on the root.
      return new CustomBarcodeScannerBinding(rootView, btnOk, cameraAttribute, cameraAttribute2,
          countText, htScanContain, imgAmin, listView, speakerBtn, spiCompany, switchFlashlight,
          vibBtn, zxingBarcodeSurface, zxingViewfinderView);
    }
    // Builds the package:type/entry name of the first missing id for the message below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
