/*
 * Holds the root, an EmptyView and a LinearLayout of the friend empty state. The caller supplies
 * these views, and the error layout binding argument is not kept.
 */
package com.kakao.sdk.friend.databinding;

import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.kakao.sdk.friend.view.EmptyView;

public final class FriendEmptyBinding {
   public final ConstraintLayout rootView;
   public final EmptyView emptyView;
   public final LinearLayout layout;

   /**
    * The constructor only assigns fields. It does no lookup or null check of the views passed in.
    */
   public FriendEmptyBinding(ConstraintLayout rootView, EmptyView emptyView, ErrorLayoutBinding errorLayout, LinearLayout layout) {
      this.rootView = rootView;
      this.emptyView = emptyView;
      this.layout = layout;
   }
}
