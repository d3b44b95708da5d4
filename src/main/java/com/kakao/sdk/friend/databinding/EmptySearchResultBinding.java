/*
 * Inflates the empty search result layout and binds its single TextView. A layout that lacks that
 * view fails at once with a NullPointerException naming the missing resource, rather than failing
 * later when the text is used.
 */
package com.kakao.sdk.friend.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.kakao.sdk.friend.R;

public final class EmptySearchResultBinding {
   public final LinearLayout rootView;
   public final TextView text;

   public EmptySearchResultBinding(LinearLayout rootView, TextView text) {
      this.rootView = rootView;
      this.text = text;
   }

   public LinearLayout getRoot() {
      return this.rootView;
   }

   public static EmptySearchResultBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      // Passing false to inflate makes it return the inflated root, which the lookup below needs.
      // Attaching to the parent is done separately.
      View root = inflater.inflate(R.layout.kakao_sdk_empty_search_result_text, parent, false);
      if(attachToParent) {
         parent.addView(root);
      }

      int text = R.id.empty_search_result_text;
      // The lookup uses the returned root, so it also works when the view has not been added to a
      // parent.
      TextView textView = (TextView)ViewBindings.findChildViewById(root, text);
      if(textView == null) {
         // The message names the resource, not the number, because getResourceName turns the ID
         // into its full resource name.
         throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(text)));
      } else {
         return new EmptySearchResultBinding((LinearLayout)root, textView);
      }
   }
}
