/*
 * Pairs a ConstraintLayout root with the RecyclerView inside it. The caller provides both, and
 * nothing is looked up or checked.
 */
package com.kakao.sdk.friend.databinding;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

public final class ListLayoutBinding {
   public final ConstraintLayout rootView;
   public final RecyclerView recyclerView;

   public ListLayoutBinding(ConstraintLayout rootView, RecyclerView recyclerView) {
      this.rootView = rootView;
      this.recyclerView = recyclerView;
   }
}
