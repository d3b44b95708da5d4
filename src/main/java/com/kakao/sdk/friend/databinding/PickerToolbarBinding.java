/*
 * Binds the picker toolbar views found inside an existing root. These are the back button, the
 * done button and its surrounding layout, the picked count text and the title text. Every one must
 * be present, or binding fails.
 */
package com.kakao.sdk.friend.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.kakao.sdk.friend.R;

public final class PickerToolbarBinding {
   public final ConstraintLayout rootView;
   public final ImageButton backButton;
   public final TextView doneButton;
   public final ConstraintLayout doneButtonLayout;
   public final TextView pickedCountText;
   public final TextView titleText;

   public PickerToolbarBinding(ConstraintLayout rootView, ImageButton backButton, TextView doneButton, ConstraintLayout doneButtonLayout, TextView pickedCountText, TextView titleText) {
      this.rootView = rootView;
      this.backButton = backButton;
      this.doneButton = doneButton;
      this.doneButtonLayout = doneButtonLayout;
      this.pickedCountText = pickedCountText;
      this.titleText = titleText;
   }

   /**
    * The lookups run as a chain of nested checks in a fixed order: back, done, done layout, picked
    * count, title. Before each search, id is set to the ID being searched, so a failed lookup
    * leaves the ID of the first missing view in id.
    */
   public static PickerToolbarBinding bind(View rootView) {
      int id = R.id.back_btn;
      ImageButton backButton = (ImageButton)ViewBindings.findChildViewById(rootView, id);
      if(backButton != null) {
         id = R.id.done_btn;
         TextView doneButton = (TextView)ViewBindings.findChildViewById(rootView, id);
         if(doneButton != null) {
            id = R.id.done_btn_layout;
            // The done button and its layout are found separately by their own IDs. The layout's
            // ID is searched from rootView, not from inside the done button.
            ConstraintLayout doneButtonLayout = (ConstraintLayout)ViewBindings.findChildViewById(rootView, id);
            if(doneButtonLayout != null) {
               id = R.id.picked_count_tv;
               TextView pickedCountText = (TextView)ViewBindings.findChildViewById(rootView, id);
               if(pickedCountText != null) {
                  id = R.id.title;
                  TextView titleText = (TextView)ViewBindings.findChildViewById(rootView, id);
                  if(titleText != null) {
                     // The binding is built only when all five views were found. The cast assumes
                     // that the root passed in is itself a ConstraintLayout.
                     return new PickerToolbarBinding((ConstraintLayout)rootView, backButton, doneButton, doneButtonLayout, pickedCountText, titleText);
                  }
               }
            }
         }
      }

      // For example, if the done button, its layout and the picked count are present but the title
      // is missing, id is R.id.title and the exception names that resource. If the back button is
      // missing, no later lookup runs.
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
   }
}
