/*
 * Binds the views of the activity_qrcustom_scanner layout to typed public fields, so callers reach
 * each widget without calling findViewById themselves. A caller gets an instance from one of the
 * two inflate methods, which build the layout and pass its top view to bind, or calls bind on a
 * view it already inflated. bind looks up every required child under that root, one after another.
 * If any lookup fails, bind throws a NullPointerException naming the missing id, so a partly
 * filled binding never exists. The root must be a RelativeLayout, because bind casts it to that
 * type.
 */
package com.pelrazo.distributionaar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.pelrazo.distributionaar.R;

/**
 * Every public field is final and is set once by the private constructor, so a binding that exists
 * holds a non-null reference for each widget, fixed for its whole life.
 */
public final class ActivityQrcustomScannerBinding implements ViewBinding {
  /**
   * Top view of the inflated layout, typed as RelativeLayout because bind casts the root it is
   * given; getRoot returns this same object.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout bottomBlank;

  @NonNull
  public final RelativeLayout bottomBtn;

  @NonNull
  public final FloatingActionButton btnFlash;

  @NonNull
  public final ImageButton btnNormal;

  @NonNull
  public final AppCompatButton btnOk;

  @NonNull
  public final FloatingActionButton btnRing;

  @NonNull
  public final FloatingActionButton btnVib;

  @NonNull
  public final ImageButton btnWide;

  @NonNull
  public final RelativeLayout htScanContain;

  @NonNull
  public final ImageView imgAmin;

  @NonNull
  public final TextView lableText;

  @NonNull
  public final ScrollView leaderScanLayout;

  @NonNull
  public final TextView listReset;

  @NonNull
  public final TextView listResultCount;

  @NonNull
  public final LinearLayout llQrScanSettingTab;

  @NonNull
  public final LinearLayout menuBar;

  @NonNull
  public final LinearLayout onescanLayout;

  @NonNull
  public final TextView qrCountText;

  @NonNull
  public final LinearLayout qrScanHomeBtn;

  @NonNull
  public final LinearLayout qrScanNavigationBar;

  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final RadioButton radioOne;

  @NonNull
  public final RadioButton radioReader;

  @NonNull
  public final ViewPager scanViewpager;

  @NonNull
  public final RecyclerView scannerListRecyclerview;

  @NonNull
  public final FloatingActionButton setBtn1;

  @NonNull
  public final Spinner spiCompany;

  @NonNull
  public final TextView tvQrScanDesc;

  @NonNull
  public final TextView tvQrScanDesc2;

  @NonNull
  public final TextView tvQrScanTitle;

  @NonNull
  public final TextView tvScannerInfo;

  @NonNull
  public final TextView tvScannerResult;

  @NonNull
  public final TextView tvScannerResultDelete;

  /**
   * Private, so bind is the only way to build an instance, and it calls this only after every
   * lookup has returned a non-null view.
   */
  private ActivityQrcustomScannerBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout bottomBlank, @NonNull RelativeLayout bottomBtn,
      @NonNull FloatingActionButton btnFlash, @NonNull ImageButton btnNormal,
      @NonNull AppCompatButton btnOk, @NonNull FloatingActionButton btnRing,
      @NonNull FloatingActionButton btnVib, @NonNull ImageButton btnWide,
      @NonNull RelativeLayout htScanContain, @NonNull ImageView imgAmin,
      @NonNull TextView lableText, @NonNull ScrollView leaderScanLayout,
      @NonNull TextView listReset, @NonNull TextView listResultCount,
      @NonNull LinearLayout llQrScanSettingTab, @NonNull LinearLayout menuBar,
      @NonNull LinearLayout onescanLayout, @NonNull TextView qrCountText,
      @NonNull LinearLayout qrScanHomeBtn, @NonNull LinearLayout qrScanNavigationBar,
      @NonNull RadioGroup radioGroup, @NonNull RadioButton radioOne,
      @NonNull RadioButton radioReader, @NonNull ViewPager scanViewpager,
      @NonNull RecyclerView scannerListRecyclerview, @NonNull FloatingActionButton setBtn1,
      @NonNull Spinner spiCompany, @NonNull TextView tvQrScanDesc, @NonNull TextView tvQrScanDesc2,
      @NonNull TextView tvQrScanTitle, @NonNull TextView tvScannerInfo,
      @NonNull TextView tvScannerResult, @NonNull TextView tvScannerResultDelete) {
    this.rootView = rootView;
    this.bottomBlank = bottomBlank;
    this.bottomBtn = bottomBtn;
    this.btnFlash = btnFlash;
    this.btnNormal = btnNormal;
    this.btnOk = btnOk;
    this.btnRing = btnRing;
    this.btnVib = btnVib;
    this.btnWide = btnWide;
    this.htScanContain = htScanContain;
    this.imgAmin = imgAmin;
    this.lableText = lableText;
    this.leaderScanLayout = leaderScanLayout;
    this.listReset = listReset;
    this.listResultCount = listResultCount;
    this.llQrScanSettingTab = llQrScanSettingTab;
    this.menuBar = menuBar;
    this.onescanLayout = onescanLayout;
    this.qrCountText = qrCountText;
    this.qrScanHomeBtn = qrScanHomeBtn;
    this.qrScanNavigationBar = qrScanNavigationBar;
    this.radioGroup = radioGroup;
    this.radioOne = radioOne;
    this.radioReader = radioReader;
    this.scanViewpager = scanViewpager;
    this.scannerListRecyclerview = scannerListRecyclerview;
    this.setBtn1 = setBtn1;
    this.spiCompany = spiCompany;
    this.tvQrScanDesc = tvQrScanDesc;
    this.tvQrScanDesc2 = tvQrScanDesc2;
    this.tvQrScanTitle = tvQrScanTitle;
    this.tvScannerInfo = tvScannerInfo;
    this.tvScannerResult = tvScannerResult;
    this.tvScannerResultDelete = tvScannerResultDelete;
  }

  /**
   * Narrows the ViewBinding return type to RelativeLayout, so callers can use layout-specific
   * methods without a cast of their own.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent and attachToParent false, so the returned root is detached and gets no layout
   * params from any parent.
   */
  @NonNull
  public static ActivityQrcustomScannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityQrcustomScannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attach set to false lets the inflater create layout params
    // suited to parent's type while still returning the layout's own top view rather than parent,
    // which is what bind needs as its root.
    View root = inflater.inflate(R.layout.activity_qrcustom_scanner, parent, false);
    // Attaching by hand keeps root as the value bound below; with attachToParent true and a null
    // parent, the addView call throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after the attach, so if a required view is missing, the exception comes
    // after root has already been added to parent.
    return bind(root);
  }

  /**
   * Looks up children in a fixed order and stops at the first one that is absent. For example, if
   * bottom_blank is found but bottom_btn is not, id holds R.id.bottom_btn when the block is left,
   * and the message names that entry.
   */
  @NonNull
  public static ActivityQrcustomScannerBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id left in "id" for the error below.
    int id;
    missingId: {
      // Each step stores the id before its lookup, because the id that breaks out of the block
      // must still be in that variable when the error is built.
      id = R.id.bottom_blank;
      // findChildViewById returns the generic type the variable asks for, so a view with this id
      // that is not a LinearLayout fails with ClassCastException here rather than being reported
      // as missing.
      LinearLayout bottomBlank = ViewBindings.findChildViewById(rootView, id);
      if (bottomBlank == null) {
        break missingId;
      }

      id = R.id.bottom_btn;
      RelativeLayout bottomBtn = ViewBindings.findChildViewById(rootView, id);
      if (bottomBtn == null) {
        break missingId;
      }

      id = R.id.btn_flash;
      FloatingActionButton btnFlash = ViewBindings.findChildViewById(rootView, id);
      if (btnFlash == null) {
        break missingId;
      }

      id = R.id.btn_normal;
      ImageButton btnNormal = ViewBindings.findChildViewById(rootView, id);
      if (btnNormal == null) {
        break missingId;
      }

      id = R.id.btnOk;
      AppCompatButton btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.btn_ring;
      FloatingActionButton btnRing = ViewBindings.findChildViewById(rootView, id);
      if (btnRing == null) {
        break missingId;
      }

      id = R.id.btn_vib;
      FloatingActionButton btnVib = ViewBindings.findChildViewById(rootView, id);
      if (btnVib == null) {
        break missingId;
      }

      id = R.id.btn_wide;
      ImageButton btnWide = ViewBindings.findChildViewById(rootView, id);
      if (btnWide == null) {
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

      id = R.id.lable_text;
      TextView lableText = ViewBindings.findChildViewById(rootView, id);
      if (lableText == null) {
        break missingId;
      }

      id = R.id.leader_scan_layout;
      ScrollView leaderScanLayout = ViewBindings.findChildViewById(rootView, id);
      if (leaderScanLayout == null) {
        break missingId;
      }

      id = R.id.list_reset;
      TextView listReset = ViewBindings.findChildViewById(rootView, id);
      if (listReset == null) {
        break missingId;
      }

      id = R.id.list_result_count;
      TextView listResultCount = ViewBindings.findChildViewById(rootView, id);
      if (listResultCount == null) {
        break missingId;
      }

      id = R.id.ll_qr_scan_setting_tab;
      LinearLayout llQrScanSettingTab = ViewBindings.findChildViewById(rootView, id);
      if (llQrScanSettingTab == null) {
        break missingId;
      }

      id = R.id.menuBar;
      LinearLayout menuBar = ViewBindings.findChildViewById(rootView, id);
      if (menuBar == null) {
        break missingId;
      }

      id = R.id.onescan_layout;
      LinearLayout onescanLayout = ViewBindings.findChildViewById(rootView, id);
      if (onescanLayout == null) {
        break missingId;
      }

      id = R.id.qr_countText;
      TextView qrCountText = ViewBindings.findChildViewById(rootView, id);
      if (qrCountText == null) {
        break missingId;
      }

      id = R.id.qr_scan_home_btn;
      LinearLayout qrScanHomeBtn = ViewBindings.findChildViewById(rootView, id);
      if (qrScanHomeBtn == null) {
        break missingId;
      }

      id = R.id.qr_scan_navigationBar;
      LinearLayout qrScanNavigationBar = ViewBindings.findChildViewById(rootView, id);
      if (qrScanNavigationBar == null) {
        break missingId;
      }

      // Each lookup starts again from rootView, so the radio buttons are found the same way
      // whether or not they sit inside this group in the layout.
      id = R.id.radio_group;
      RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      id = R.id.radio_one;
      RadioButton radioOne = ViewBindings.findChildViewById(rootView, id);
      if (radioOne == null) {
        break missingId;
      }

      id = R.id.radio_reader;
      RadioButton radioReader = ViewBindings.findChildViewById(rootView, id);
      if (radioReader == null) {
        break missingId;
      }

      id = R.id.scan_viewpager;
      ViewPager scanViewpager = ViewBindings.findChildViewById(rootView, id);
      if (scanViewpager == null) {
        break missingId;
      }

      id = R.id.scanner_list_recyclerview;
      RecyclerView scannerListRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (scannerListRecyclerview == null) {
        break missingId;
      }

      id = R.id.set_btn1;
      FloatingActionButton setBtn1 = ViewBindings.findChildViewById(rootView, id);
      if (setBtn1 == null) {
        break missingId;
      }

      id = R.id.spiCompany;
      Spinner spiCompany = ViewBindings.findChildViewById(rootView, id);
      if (spiCompany == null) {
        break missingId;
      }

      id = R.id.tv_qr_scan_desc;
      TextView tvQrScanDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvQrScanDesc == null) {
        break missingId;
      }

      id = R.id.tv_qr_scan_desc2;
      TextView tvQrScanDesc2 = ViewBindings.findChildViewById(rootView, id);
      if (tvQrScanDesc2 == null) {
        break missingId;
      }

      id = R.id.tv_qr_scan_title;
      TextView tvQrScanTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvQrScanTitle == null) {
        break missingId;
      }

      id = R.id.tv_scanner_info;
      TextView tvScannerInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvScannerInfo == null) {
        break missingId;
      }

      id = R.id.tv_scanner_result;
      TextView tvScannerResult = ViewBindings.findChildViewById(rootView, id);
      if (tvScannerResult == null) {
        break missingId;
      }

      id = R.id.tv_scanner_result_delete;
      TextView tvScannerResultDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvScannerResultDelete == null) {
        break missingId;
      }

      // This cast runs only after every child has been found, so a root that is not a
      // RelativeLayout fails with ClassCastException at this point, not earlier.
      return new ActivityQrcustomScannerBinding((RelativeLayout) rootView, bottomBlank, bottomBtn,
          btnFlash, btnNormal, btnOk, btnRing, btnVib, btnWide, htScanContain, imgAmin, lableText,
          leaderScanLayout, listReset, listResultCount, llQrScanSettingTab, menuBar, onescanLayout,
          qrCountText, qrScanHomeBtn, qrScanNavigationBar, radioGroup, radioOne, radioReader,
          scanViewpager, scannerListRecyclerview, setBtn1, spiCompany, tvQrScanDesc, tvQrScanDesc2,
          tvQrScanTitle, tvScannerInfo, tvScannerResult, tvScannerResultDelete);
    }
    // Turns the numeric id into its full resource name, in the package:type/entry form, so the
    // message identifies the view in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked, so it needs no throws clause, and a layout that does not match the fields fails
    // at bind time instead of at some later use of a field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
