/*
 * Checks that an existing view contains the error layout, the error message text and the refresh
 * button. It returns a binding that keeps only the root.
 */
package com.kakao.sdk.friend.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.kakao.sdk.friend.R;

public final class ErrorLayoutBinding {
   public final ConstraintLayout rootView;

   public ErrorLayoutBinding(ConstraintLayout rootView, LinearLayout errorLayout, TextView errorMessage, ImageButton refreshButton) {
      this.rootView = rootView;
   }

   /**
    * The three lookups are nested and run in order. Each step overwrites id before searching, so
    * when a view is absent, id still holds that view's ID when the code falls through to the
    * throw.
    */
   public static ErrorLayoutBinding bind(View rootView) {
      int id = R.id.error_layout;
      LinearLayout errorLayout = (LinearLayout)ViewBindings.findChildViewById(rootView, id);
      if(errorLayout != null) {
         id = R.id.error_message;
         TextView errorMessage = (TextView)ViewBindings.findChildViewById(rootView, id);
         if(errorMessage != null) {
            id = R.id.refresh_button;
            ImageButton refreshButton = (ImageButton)ViewBindings.findChildViewById(rootView, id);
            if(refreshButton != null) {
               return new ErrorLayoutBinding((ConstraintLayout)rootView, errorLayout, errorMessage, refreshButton);
            }
         }
      }

      // For example, if the error layout and the message are found but the refresh button is not,
      // id equals R.id.refresh_button and the message names that resource.
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
   }
}
