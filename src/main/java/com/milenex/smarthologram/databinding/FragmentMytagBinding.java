/*
 * Exposes the views of the fragment_mytag layout as typed, final fields, so callers reach them
 * without findViewById. Every static inflate overload ends in DataBindingUtil.inflate with
 * R.layout.fragment_mytag, and the default DataBindingComponent is filled in when none is given.
 * The bind overloads wrap a view tree that was already inflated. The concrete subclass returned by
 * those calls fills the fields once through the protected constructor, so each field points at the
 * same view for the life of the binding. The class holds no variables or state beyond those view
 * references.
 */
package com.milenex.smarthologram.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.milenex.smarthologram.R;
import com.milenex.smarthologram.views.FontTextView;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Abstract, so only a subclass such as FragmentMytagBindingImpl in this package can supply the
 * views; inflate and bind hand back that subclass typed as this class.
 */
public abstract class FragmentMytagBinding extends ViewDataBinding {
  /**
   * Fields are declared in alphabetical order of name, which is also the order the constructor
   * takes them. A subclass must pass views in exactly that order. Same-typed neighbours such as
   * genderFemale and genderMale could be swapped without any compile error.
   */
  @NonNull
  public final RelativeLayout LoginPen;

  @NonNull
  public final FontTextView LoginPenTextView;

  @NonNull
  public final FontTextView UserIdView;

  @NonNull
  public final ImageView birthdayArrow;

  @NonNull
  public final RelativeLayout birthdayCon;

  @NonNull
  public final FontTextView birthdayPointTextView;

  @NonNull
  public final FontTextView birthdayTextView;

  @NonNull
  public final FontTextView birthdayView;

  @NonNull
  public final RelativeLayout btnBrand;

  @NonNull
  public final RelativeLayout btnStore;

  @NonNull
  public final ImageView countryArrow;

  @NonNull
  public final RelativeLayout countryCon;

  @NonNull
  public final ImageView countryImage;

  @NonNull
  public final FontTextView countryPointTextView;

  @NonNull
  public final FontTextView countryTextView;

  @NonNull
  public final FontTextView countryView;

  @NonNull
  public final RelativeLayout emptyCon;

  @NonNull
  public final ScrollView emptyView;

  @NonNull
  public final RelativeLayout eventAdmin;

  @NonNull
  public final WebView eventListWebview;

  @NonNull
  public final WebView eventWebview;

  @NonNull
  public final TextView gRankTxtView;

  @NonNull
  public final RelativeLayout genderCon;

  @NonNull
  public final ImageView genderFemale;

  @NonNull
  public final ImageView genderMale;

  @NonNull
  public final FontTextView genderPointTextView;

  @NonNull
  public final FontTextView genderTextView;

  @NonNull
  public final ProgressBar loadingProgress;

  @NonNull
  public final ScrollView myAccountScrollView;

  @NonNull
  public final RelativeLayout myAccountSelect;

  @NonNull
  public final TextView myAccountSelectText;

  @NonNull
  public final RelativeLayout myEventSelect;

  @NonNull
  public final TextView myEventSelectText;

  @NonNull
  public final RelativeLayout myGoodsSelect;

  @NonNull
  public final TextView myGoodsSelectText;

  @NonNull
  public final RelativeLayout myInfoImageViewCon;

  @NonNull
  public final FontTextView myInfoManagement;

  @NonNull
  public final CircleImageView myInfoPicture;

  @NonNull
  public final CircleImageView myInfoPictureCon;

  @NonNull
  public final TextView myPointTxtView;

  @NonNull
  public final TextView myRankTxtView;

  @NonNull
  public final ImageView nicknameArrow;

  @NonNull
  public final RelativeLayout nicknameCon;

  @NonNull
  public final FontTextView nicknamePointTextView;

  @NonNull
  public final FontTextView nicknameTextView;

  @NonNull
  public final FontTextView nicknameView;

  @NonNull
  public final ImageView pointCodeArrow;

  @NonNull
  public final WebView productWebView;

  @NonNull
  public final RecyclerView rvList;

  @NonNull
  public final LinearLayout selectCon;

  /**
   * Typed as a plain View, so only View-level calls such as visibility, layout or click listeners
   * are available without a cast.
   */
  @NonNull
  public final View view2;

  /**
   * _localFieldCount tells ViewDataBinding how many observable fields to track, and
   * FragmentMytagBindingImpl passes 0. The view arguments arrive in the same alphabetical order as
   * the fields.
   */
  protected FragmentMytagBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout LoginPen, FontTextView LoginPenTextView, FontTextView UserIdView,
      ImageView birthdayArrow, RelativeLayout birthdayCon, FontTextView birthdayPointTextView,
      FontTextView birthdayTextView, FontTextView birthdayView, RelativeLayout btnBrand,
      RelativeLayout btnStore, ImageView countryArrow, RelativeLayout countryCon,
      ImageView countryImage, FontTextView countryPointTextView, FontTextView countryTextView,
      FontTextView countryView, RelativeLayout emptyCon, ScrollView emptyView,
      RelativeLayout eventAdmin, WebView eventListWebview, WebView eventWebview,
      TextView gRankTxtView, RelativeLayout genderCon, ImageView genderFemale, ImageView genderMale,
      FontTextView genderPointTextView, FontTextView genderTextView, ProgressBar loadingProgress,
      ScrollView myAccountScrollView, RelativeLayout myAccountSelect, TextView myAccountSelectText,
      RelativeLayout myEventSelect, TextView myEventSelectText, RelativeLayout myGoodsSelect,
      TextView myGoodsSelectText, RelativeLayout myInfoImageViewCon,
      FontTextView myInfoManagement, CircleImageView myInfoPicture, CircleImageView myInfoPictureCon,
      TextView myPointTxtView, TextView myRankTxtView, ImageView nicknameArrow,
      RelativeLayout nicknameCon, FontTextView nicknamePointTextView, FontTextView nicknameTextView,
      FontTextView nicknameView, ImageView pointCodeArrow, WebView productWebView,
      RecyclerView rvList, LinearLayout selectCon, View view2) {
    // The base class is set up first, as Java requires, so the root and component are registered
    // before any field is assigned.
    super(_bindingComponent, _root, _localFieldCount);
    // Plain reference assignment: the fields hold the very views found in the inflated tree, so
    // anything set through them shows on screen directly.
    this.LoginPen = LoginPen;
    this.LoginPenTextView = LoginPenTextView;
    this.UserIdView = UserIdView;
    this.birthdayArrow = birthdayArrow;
    this.birthdayCon = birthdayCon;
    this.birthdayPointTextView = birthdayPointTextView;
    this.birthdayTextView = birthdayTextView;
    this.birthdayView = birthdayView;
    this.btnBrand = btnBrand;
    this.btnStore = btnStore;
    this.countryArrow = countryArrow;
    this.countryCon = countryCon;
    this.countryImage = countryImage;
    this.countryPointTextView = countryPointTextView;
    this.countryTextView = countryTextView;
    this.countryView = countryView;
    this.emptyCon = emptyCon;
    this.emptyView = emptyView;
    this.eventAdmin = eventAdmin;
    this.eventListWebview = eventListWebview;
    this.eventWebview = eventWebview;
    this.gRankTxtView = gRankTxtView;
    this.genderCon = genderCon;
    this.genderFemale = genderFemale;
    this.genderMale = genderMale;
    this.genderPointTextView = genderPointTextView;
    this.genderTextView = genderTextView;
    this.loadingProgress = loadingProgress;
    this.myAccountScrollView = myAccountScrollView;
    this.myAccountSelect = myAccountSelect;
    this.myAccountSelectText = myAccountSelectText;
    this.myEventSelect = myEventSelect;
    this.myEventSelectText = myEventSelectText;
    this.myGoodsSelect = myGoodsSelect;
    this.myGoodsSelectText = myGoodsSelectText;
    this.myInfoImageViewCon = myInfoImageViewCon;
    this.myInfoManagement = myInfoManagement;
    this.myInfoPicture = myInfoPicture;
    this.myInfoPictureCon = myInfoPictureCon;
    this.myPointTxtView = myPointTxtView;
    this.myRankTxtView = myRankTxtView;
    this.nicknameArrow = nicknameArrow;
    this.nicknameCon = nicknameCon;
    this.nicknamePointTextView = nicknamePointTextView;
    this.nicknameTextView = nicknameTextView;
    this.nicknameView = nicknameView;
    this.pointCodeArrow = pointCodeArrow;
    this.productWebView = productWebView;
    this.rvList = rvList;
    this.selectCon = selectCon;
    this.view2 = view2;
  }

  /**
   * Inflates a standalone copy with no parent, using the app-wide default component, which stays
   * null unless it was set through DataBindingUtil.setDefaultComponent.
   */
  @NonNull
  public static FragmentMytagBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentMytagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // A null parent with attachToRoot false means the root's layout_ params are not resolved
    // against any parent; the four-argument form accepts a parent for that.
    return DataBindingUtil.<FragmentMytagBinding>inflate(inflater, R.layout.fragment_mytag, null, false, component);
  }

  /**
   * Meant for use with a parent such as a fragment's container: root supplies the layout params
   * and, when attachToRoot is true, also receives the inflated view as a child.
   */
  @NonNull
  public static FragmentMytagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The no-parent overloads end in the two-argument form and the parent overloads end here. Both
   * call DataBindingUtil.inflate with this layout id, and the result comes back typed as this
   * class.
   */
  @NonNull
  public static FragmentMytagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // Example: inflate(inflater, container, false) from a Fragment's onCreateView sizes the root
    // by container's params but leaves adding it to the fragment machinery.
    return DataBindingUtil.<FragmentMytagBinding>inflate(inflater, R.layout.fragment_mytag, root, attachToRoot, component);
  }

  /**
   * For a view tree that already exists, such as one set with setContentView; uses the default
   * component.
   */
  public static FragmentMytagBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentMytagBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    // Delegates to ViewDataBinding.bind with this layout id. The view must be the root of a
    // fragment_mytag tree, and the result is cast to this class.
    return (FragmentMytagBinding)bind(component, view, R.layout.fragment_mytag);
  }
}
