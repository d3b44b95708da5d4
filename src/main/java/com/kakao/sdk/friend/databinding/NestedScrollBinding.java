/*
 * Pairs a NestedScrollableHost root with the RecyclerView it wraps. Both are supplied by the
 * caller, with no lookup or null check.
 */
package com.kakao.sdk.friend.databinding;

import androidx.recyclerview.widget.RecyclerView;

import com.kakao.sdk.friend.view.NestedScrollableHost;

public final class NestedScrollBinding {
   public final NestedScrollableHost rootView;
   public final RecyclerView recyclerView;

   public NestedScrollBinding(NestedScrollableHost rootView, RecyclerView recyclerView) {
      this.rootView = rootView;
      this.recyclerView = recyclerView;
   }
}
