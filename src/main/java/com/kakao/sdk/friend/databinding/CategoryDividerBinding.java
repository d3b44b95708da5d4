/*
 * Wraps the inflated category divider layout, whose root is a LinearLayout, and exposes it through
 * rootView and getRoot.
 */
package com.kakao.sdk.friend.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.kakao.sdk.friend.R;

public final class CategoryDividerBinding {
   public final LinearLayout rootView;

   public CategoryDividerBinding(LinearLayout rootView) {
      this.rootView = rootView;
   }

   public LinearLayout getRoot() {
      return this.rootView;
   }

   public static CategoryDividerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      // The layout is inflated with attachToParent false so that inflate returns the new root
      // itself rather than the parent. It is then added by hand only when the caller asks for
      // that.
      View root = inflater.inflate(R.layout.kakao_sdk_category_divider, parent, false);
      if(attachToParent) {
         parent.addView(root);
      }

      // This check comes after the optional addView, so a null root would already have been handed
      // to the parent.
      if(root == null) {
         throw new NullPointerException("rootView");
      } else {
         return new CategoryDividerBinding((LinearLayout)root);
      }
   }
}
