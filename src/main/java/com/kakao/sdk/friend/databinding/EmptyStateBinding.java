/*
 * Holds the root, an EmptyView and a LinearLayout of the empty state screen. It has no inflate or
 * bind method, so whoever builds it supplies the views, and the error layout binding passed in is
 * not stored.
 */
package com.kakao.sdk.friend.databinding;

import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.kakao.sdk.friend.view.EmptyView;

public final class EmptyStateBinding {
   public final ConstraintLayout rootView;
   public final EmptyView emptyView;
   public final LinearLayout layout;

   public EmptyStateBinding(ConstraintLayout rootView, EmptyView emptyView, ErrorLayoutBinding errorLayout, LinearLayout layout) {
      this.rootView = rootView;
      this.emptyView = emptyView;
      this.layout = layout;
   }
}
