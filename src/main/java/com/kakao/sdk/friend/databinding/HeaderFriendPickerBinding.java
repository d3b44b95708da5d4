/*
 * Inflates the friend picker header layout and binds its title TextView. If the layout has no view
 * with the title ID, inflate fails with a NullPointerException that names the missing resource.
 */
package com.kakao.sdk.friend.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.kakao.sdk.friend.R;

public final class HeaderFriendPickerBinding {
   public final ConstraintLayout rootView;
   public final TextView titleText;

   public HeaderFriendPickerBinding(ConstraintLayout rootView, TextView titleText) {
      this.rootView = rootView;
      this.titleText = titleText;
   }

   public ConstraintLayout getRoot() {
      return this.rootView;
   }

   public static HeaderFriendPickerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      // Inflating with attach set to false returns the inflated ConstraintLayout itself, which the
      // title lookup and the cast below rely on. When attachToParent is true, the view is added to
      // the parent afterwards.
      View root = inflater.inflate(R.layout.kakao_sdk_header_friend_picker, parent, false);
      if(attachToParent) {
         parent.addView(root);
      }

      int titleText = R.id.title_tv;
      // The search starts from the root just inflated, so it finds the title whether or not the
      // root was attached to the parent.
      TextView textView = (TextView)ViewBindings.findChildViewById(root, titleText);
      if(textView == null) {
         throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(titleText)));
      } else {
         // The cast assumes that the header layout's root element is a ConstraintLayout.
         return new HeaderFriendPickerBinding((ConstraintLayout)root, textView);
      }
   }
}
