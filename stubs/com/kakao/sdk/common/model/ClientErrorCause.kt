// Stand-in for the Kakao SDK v2 client error causes the friend picker names.
package com.kakao.sdk.common.model

enum class ClientErrorCause { Cancelled, IllegalState }
