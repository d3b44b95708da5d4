/*
 * Orders items that have names. Blank or null names go last. Other names are ranked by the order
 * of their initials, then by the initial character, then by full string comparison.
 */
package com.kakao.sdk.friend.sort;

import java.util.Comparator;

import kotlin.text.StringsKt;

/**
 * The Comparator is raw, and compare casts both arguments to NamedItem, so passing objects of any
 * other type throws ClassCastException.
 */
public final class NameComparator implements Comparator {
   // Blank names sort last; otherwise by initial group order, then initial, then full name.
   public final int compareNames(String lhs, String rhs) {
      // Two blank or null names count as equal and return 0, which keeps them together at the end.
      if((lhs == null || StringsKt.isBlank(lhs)) && (rhs == null || StringsKt.isBlank(rhs))) {
         return 0;
      } else if(lhs != null && !StringsKt.isBlank(lhs)) {
         if(rhs != null && !StringsKt.isBlank(rhs)) {
            char lhsInitial = HangulInitial.initialOf(lhs);
            char rhsInitial = HangulInitial.initialOf(rhs);
            // The ordering from HangulInitial for each initial decides first. Only when those
            // orders tie does the raw character difference between the initials decide, and after
            // that String.compareTo on the whole names.
            int initialOrderDiff = HangulInitial.instance.getOrder(lhsInitial) - HangulInitial.instance.getOrder(rhsInitial);
            if(initialOrderDiff == 0) {
               int charDiff = lhsInitial - rhsInitial;
               if(charDiff == 0) {
                  return lhs.compareTo(rhs);
               }
               return charDiff;
            }

            return initialOrderDiff;
         } else {
            // A non-blank lhs against a blank or null rhs returns -1. For example,
            // compareNames("A", " ") places "A" first.
            return -1;
         }
      } else {
         // This is reached only when lhs is blank or null and rhs is not. For example,
         // compareNames(null, "A") returns 1, placing the null name after "A".
         return 1;
      }
   }

   @Override
   public int compare(Object lhs, Object rhs) {
      NamedItem lhsItem = (NamedItem)lhs;
      NamedItem rhsItem = (NamedItem)rhs;
      String lhsName;
      // A null item is treated like a null name, so it sorts with the blank names at the end
      // instead of throwing.
      if(lhsItem == null) {
         lhsName = null;
      } else {
         lhsName = lhsItem.getName();
      }

      String rhsName;
      if(rhsItem == null) {
         rhsName = null;
      } else {
         rhsName = rhsItem.getName();
      }

      return this.compareNames(lhsName, rhsName);
   }
}
