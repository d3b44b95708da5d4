// Stand-in for the Kakao friend picker's network model type Me (the SDK is not on Maven Central);
// the in-tree PickerDataSource names it only as a type.
package com.kakao.sdk.friend.network.model

class Me
