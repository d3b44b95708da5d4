// Stand-in for the Kakao SDK v2 common error base (the SDK is not on Maven Central): the members
// the in-tree friend picker uses. Serializable because the picker puts it into a Bundle.
package com.kakao.sdk.common.model

abstract class KakaoSdkError(message: String? = null) : RuntimeException(message), java.io.Serializable
