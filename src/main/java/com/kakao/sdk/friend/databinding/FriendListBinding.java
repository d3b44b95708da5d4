/*
 * Groups a friend list's RecyclerView with its SideIndexView under one ConstraintLayout root. The
 * caller supplies all three views, since nothing here looks them up.
 */
package com.kakao.sdk.friend.databinding;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.kakao.sdk.friend.view.SideIndexView;

public final class FriendListBinding {
   public final ConstraintLayout rootView;
   public final RecyclerView recyclerView;
   public final SideIndexView sideIndex;

   public FriendListBinding(ConstraintLayout rootView, RecyclerView recyclerView, SideIndexView sideIndex) {
      this.rootView = rootView;
      this.recyclerView = recyclerView;
      this.sideIndex = sideIndex;
   }
}
