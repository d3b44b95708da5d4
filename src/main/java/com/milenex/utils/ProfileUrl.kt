package com.milenex.utils

/** Where a user's stored profile image path (UserInfoEntity.userImg) is served from. */
const val PROFILE_URL = "https://images.example/"
