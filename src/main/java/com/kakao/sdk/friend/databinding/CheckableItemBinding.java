/*
 * Holds the views of a checkable list row: the ConstraintLayout root, a radio button used as its
 * check box, and the name text.
 */
package com.kakao.sdk.friend.databinding;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.constraintlayout.widget.ConstraintLayout;

public final class CheckableItemBinding {
   public final ConstraintLayout rootView;
   public final AppCompatRadioButton checkBox;
   public final TextView nameText;

   /**
    * The constructor accepts an ImageView argument but keeps no field for it, so only three views
    * are reachable from this binding.
    */
   public CheckableItemBinding(ConstraintLayout rootView, AppCompatRadioButton checkBox, ImageView giftProfileImage, TextView nameText) {
      this.rootView = rootView;
      this.checkBox = checkBox;
      this.nameText = nameText;
   }

   public ConstraintLayout getRoot() {
      return this.rootView;
   }
}
