/*
 * Holds the views of a friend row: the ConstraintLayout root, the name text and a
 * SquircleImageView profile picture.
 */
package com.kakao.sdk.friend.databinding;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.kakao.sdk.friend.view.SquircleImageView;

public final class FriendItemBinding {
   public final ConstraintLayout rootView;
   public final TextView name;
   public final SquircleImageView profileImage;

   /**
    * The image view argument is accepted but not stored, so only the name and the profile image
    * are exposed.
    */
   public FriendItemBinding(ConstraintLayout rootView, ImageView giftImage, TextView name, SquircleImageView profileImage) {
      this.rootView = rootView;
      this.name = name;
      this.profileImage = profileImage;
   }

   public ConstraintLayout getRoot() {
      return this.rootView;
   }
}
