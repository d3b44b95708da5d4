// Stand-in for the Kakao SDK v2 client-side error (the SDK is not on Maven Central).
package com.kakao.sdk.common.model

class ClientError(val reason: ClientErrorCause, val msg: String = reason.name) : KakaoSdkError(msg)
