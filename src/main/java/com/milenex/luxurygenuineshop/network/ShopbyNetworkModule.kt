/*
 * Hilt singletons built as one chain: the logging interceptor goes into the OkHttp client, the
 * client into Retrofit, and Retrofit creates ShopbyApi. Each link needs CommerceNetwork on both
 * the provider and the parameter; a parameter without it asks for an unqualified binding instead.
 */
package com.milenex.luxurygenuineshop.network

import com.milenex.network.BackendInterceptor
import com.skydoves.sandwich.adapters.ApiResponseCallAdapterFactory
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import java.util.concurrent.TimeUnit
import javax.inject.Qualifier
import javax.inject.Singleton
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory

/**
 * 커머스 전용 Logger/OkHttp/Retrofit. NetworkModule 의 같은 타입과 구분한다.
 */
@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class CommerceNetwork

@Module
@InstallIn(SingletonComponent::class)
object ShopbyNetworkModule {
    /**
     * Endpoint paths in ShopbyApi start with a slash, so they resolve from the host root, and any
     * path added to this base URL would be dropped.
     */
    private const val COMMERCE_BASE_URL = "https://www.shop-api.example"

    /**
     * Unknown response fields are skipped instead of failing decoding. With explicitNulls off,
     * null properties are left out of request bodies and missing nullable fields decode as null.
     */
    private val json = Json {
        ignoreUnknownKeys = true
        explicitNulls = false
    }

    /**
     * Level NONE, so this interceptor logs nothing.
     */
    @Provides
    @Singleton
    @CommerceNetwork
    fun provideLoggerInterceptor(): HttpLoggingInterceptor =
        HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.NONE)

    /**
     * Interceptors run in the order they are added, so BackendInterceptor changes each request
     * before the logger sees it. Connect and read each time out after 30 seconds.
     */
    @Provides
    @Singleton
    @CommerceNetwork
    fun provideOkhttpClient(@CommerceNetwork logger: HttpLoggingInterceptor): OkHttpClient =
        OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .addInterceptor(BackendInterceptor())
            .addInterceptor(logger)
            .build()

    @Provides
    @Singleton
    @CommerceNetwork
    fun provideCommerceRetrofit(@CommerceNetwork client: OkHttpClient): Retrofit =
        Retrofit.Builder()
            .baseUrl(COMMERCE_BASE_URL)
            .client(client)
            .addConverterFactory(json.asConverterFactory("application/json".toMediaType()))
            .addCallAdapterFactory(ApiResponseCallAdapterFactory.create())
            .build()

    @Provides
    @Singleton
    fun provideShopbyApi(@CommerceNetwork retrofit: Retrofit): ShopbyApi = retrofit.create(ShopbyApi::class.java)
}
