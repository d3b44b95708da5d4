package com.milenex.network

import com.milenex.smarthologram.network.ConfigURL as LegacyConfigURL

/**
 * 새 코드에서 쓰는 URL 상수. 값은 smarthologram.network.ConfigURL 과 같다.
 */
object ConfigURL {
    /**
     * "lang=" 으로 끝나므로 호출하는 쪽에서 언어 코드를 붙인다.
     */
    const val COMMON_PARAM = LegacyConfigURL.COMMON_PARAM

    /**
     * 서버 연결 확인 페이지
     */
    const val CHECK_CONNECTIVITY_URL = LegacyConfigURL.HIDDENTAG_URL + LegacyConfigURL.CHECK_HIDDENTAG
}
