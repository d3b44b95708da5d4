/*
 * Sign-in kinds with the numbers exchanged with the server: EMAIL 1, NAVER 2, KAKAO 3.
 */
package com.milenex.data

import kotlinx.serialization.Serializable

/**
 * How the user signs in. [num] is the type number the server takes and returns (login type,
 * UserInfoEntity.type): EMAIL 1, NAVER 2 (the code treats a stored type 2 as a Naver account).
 */
@Serializable
enum class LoginType(val num: Int) {
    EMAIL(1),
    NAVER(2),
    KAKAO(3),
}
