// Stand-in for the Kakao friend picker's FriendPickerFragment (the SDK is not on Maven Central): the page the
// picker activity adds; it shows nothing.
package com.kakao.sdk.friend.ui

import androidx.fragment.app.Fragment

class FriendPickerFragment : Fragment()
