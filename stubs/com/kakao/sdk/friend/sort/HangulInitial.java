// Stand-in for the Kakao friend picker's initial-letter helper (the SDK is not on Maven Central),
// the members NameComparator calls: the initial of a name (the leading consonant of a Hangul
// syllable, else the upper-cased first letter) and the group order of an initial.
package com.kakao.sdk.friend.sort;

public final class HangulInitial {
   public static final HangulInitial instance = new HangulInitial();

   private static final char[] CHOSEONG = {
      'ㄱ', 'ㄲ', 'ㄴ', 'ㄷ', 'ㄸ', 'ㄹ', 'ㅁ', 'ㅂ', 'ㅃ', 'ㅅ', 'ㅆ', 'ㅇ', 'ㅈ', 'ㅉ', 'ㅊ', 'ㅋ', 'ㅌ', 'ㅍ', 'ㅎ'
   };

   private HangulInitial() {
   }

   public static char initialOf(String name) {
      char c = name.trim().charAt(0);
      if (c >= 0xAC00 && c <= 0xD7A3) {
         return CHOSEONG[(c - 0xAC00) / (21 * 28)];
      }
      return Character.toUpperCase(c);
   }

   /** Hangul initials first, then Latin letters, then digits, then everything else. */
   public int getOrder(char initial) {
      if (initial >= 0x3131 && initial <= 0x314E) {
         return 0;
      }
      if (initial >= 'A' && initial <= 'Z') {
         return 1;
      }
      if (Character.isDigit(initial)) {
         return 2;
      }
      return 3;
   }
}
