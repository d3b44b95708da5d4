/*
 * Gives typed, final access to the views of the myaccount_activity layout, following the same
 * pattern as FragmentMytagBinding. The static inflate overloads pass the layout id and a default
 * or given DataBindingComponent to DataBindingUtil.inflate, and the bind overloads wrap an
 * existing tree. A concrete subclass fills every field once through the protected constructor.
 * Many field names match FragmentMytagBinding's account views, such as nickname, birthday, gender,
 * country, rank and point, but the two classes share no type. Code serving both screens must
 * therefore handle each binding separately.
 */
package com.milenex.smarthologram.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.milenex.smarthologram.R;
import com.milenex.smarthologram.views.FontTextView;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Abstract, so only a subclass supplies the views; inflate and bind return that subclass typed as
 * this class.
 */
public abstract class MyaccountActivityBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout LoginPen;

  @NonNull
  public final FontTextView LoginPenTextView;

  @NonNull
  public final FontTextView UserIdView;

  /**
   * backAccountBtn, contBackImg, titleContainer and titleText have no counterpart in
   * FragmentMytagBinding.
   */
  @NonNull
  public final RelativeLayout backAccountBtn;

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
  public final ImageView contBackImg;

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
  public final LinearLayout titleContainer;

  @NonNull
  public final FontTextView titleText;

  /**
   * Views arrive in alphabetical order of field name. A subclass passing two same-typed views in
   * swapped order, such as genderFemale and genderMale, compiles but wires each field to the wrong
   * view.
   */
  protected MyaccountActivityBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout LoginPen, FontTextView LoginPenTextView, FontTextView UserIdView,
      RelativeLayout backAccountBtn, ImageView birthdayArrow, RelativeLayout birthdayCon,
      FontTextView birthdayPointTextView, FontTextView birthdayTextView, FontTextView birthdayView,
      ImageView contBackImg, ImageView countryArrow, RelativeLayout countryCon,
      ImageView countryImage, FontTextView countryPointTextView, FontTextView countryTextView,
      FontTextView countryView, RelativeLayout emptyCon, TextView gRankTxtView,
      RelativeLayout genderCon, ImageView genderFemale, ImageView genderMale,
      FontTextView genderPointTextView, FontTextView genderTextView, ProgressBar loadingProgress,
      RelativeLayout myInfoImageViewCon, FontTextView myInfoManagement,
      CircleImageView myInfoPicture, CircleImageView myInfoPictureCon, TextView myPointTxtView,
      TextView myRankTxtView, ImageView nicknameArrow, RelativeLayout nicknameCon,
      FontTextView nicknamePointTextView, FontTextView nicknameTextView,
      FontTextView nicknameView, ImageView pointCodeArrow, LinearLayout titleContainer,
      FontTextView titleText) {
    // The base class is set up first; _localFieldCount is the number of observable fields the base
    // tracks.
    super(_bindingComponent, _root, _localFieldCount);
    // Each field keeps the exact view passed in, so later changes through it act on the displayed
    // tree.
    this.LoginPen = LoginPen;
    this.LoginPenTextView = LoginPenTextView;
    this.UserIdView = UserIdView;
    this.backAccountBtn = backAccountBtn;
    this.birthdayArrow = birthdayArrow;
    this.birthdayCon = birthdayCon;
    this.birthdayPointTextView = birthdayPointTextView;
    this.birthdayTextView = birthdayTextView;
    this.birthdayView = birthdayView;
    this.contBackImg = contBackImg;
    this.countryArrow = countryArrow;
    this.countryCon = countryCon;
    this.countryImage = countryImage;
    this.countryPointTextView = countryPointTextView;
    this.countryTextView = countryTextView;
    this.countryView = countryView;
    this.emptyCon = emptyCon;
    this.gRankTxtView = gRankTxtView;
    this.genderCon = genderCon;
    this.genderFemale = genderFemale;
    this.genderMale = genderMale;
    this.genderPointTextView = genderPointTextView;
    this.genderTextView = genderTextView;
    this.loadingProgress = loadingProgress;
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
    this.titleContainer = titleContainer;
    this.titleText = titleText;
  }

  /**
   * Uses DataBindingUtil's default component, which is null unless it was set app-wide.
   */
  @NonNull
  public static MyaccountActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static MyaccountActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // No parent and attachToRoot false: the root's layout params are not applied until the view is
    // added to a parent.
    return DataBindingUtil.<MyaccountActivityBinding>inflate(inflater, R.layout.myaccount_activity, null, false, component);
  }

  @NonNull
  public static MyaccountActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Takes a parent ViewGroup whose layout params the root needs; attachToRoot decides whether
    // the root is also added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static MyaccountActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // DataBindingUtil.inflate returns the binding for R.layout.myaccount_activity, typed as this
    // class.
    return DataBindingUtil.<MyaccountActivityBinding>inflate(inflater, R.layout.myaccount_activity, root, attachToRoot, component);
  }

  /**
   * For a tree that was already inflated, such as by setContentView; uses the default component.
   */
  public static MyaccountActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static MyaccountActivityBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    // The view must be the root of a myaccount_activity tree for the lookup by layout id to yield
    // this class.
    return (MyaccountActivityBinding)bind(component, view, R.layout.myaccount_activity);
  }
}
