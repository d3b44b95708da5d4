/*
 * Redirects requests to a backend named by a JVM property.
 */
package com.milenex.network

import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.Response

/**
 * JVM 속성 smarthologram.backend (예: http://127.0.0.1:PORT) 이 있으면 모든 요청의 scheme/host/port 를
 * 그 주소로 바꾸고, 원래 host 는 X-Original-Host 헤더로 보낸다. 속성이 없으면 요청을 그대로 보낸다.
 * 속성은 요청마다 읽는다.
 */
class BackendInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // An unparseable value also yields null, which leaves the request unchanged.
        val backend = System.getProperty("smarthologram.backend")?.toHttpUrlOrNull()
            ?: return chain.proceed(request)
        val url = request.url.newBuilder().scheme(backend.scheme).host(backend.host).port(backend.port).build()
        return chain.proceed(request.newBuilder().url(url).header("X-Original-Host", request.url.host).build())
    }
}
