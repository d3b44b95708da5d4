// Stand-in for the Kakao friend picker's named list item, the type NameComparator sorts.
package com.kakao.sdk.friend.sort;

public interface NamedItem {
   String getName();
}
