// Stand-in for the Kakao SDK's token type (see com/kakao/sdk/user/UserApiClient.kt).
package com.kakao.sdk.auth.model

class OAuthToken(val accessToken: String)
