/*
 * Builds the app's single HTTP stack: the logging interceptor goes into the OkHttp client, the
 * client into Retrofit, and Retrofit creates each service interface. Every binding is a Hilt
 * singleton, so all services share one client, one connection pool and one Json setup. Replies are
 * decoded by kotlinx.serialization and wrapped in sandwich's ApiResponse, so HTTP and network
 * failures come back as values rather than exceptions.
 */
package com.milenex.network.di

import com.milenex.network.BackendInterceptor
import com.milenex.network.retrofit.service.AccountApi
import com.milenex.network.retrofit.service.ChatApi
import com.milenex.network.retrofit.service.CommonApi
import com.milenex.network.retrofit.service.CommunityApi
import com.milenex.network.retrofit.service.FakeReportApi
import com.milenex.network.retrofit.service.LoginApi
import com.milenex.network.retrofit.service.NetworkConnectionApi
import com.milenex.network.retrofit.service.PromotionApi
import com.milenex.network.retrofit.service.ScanApi
import com.milenex.network.retrofit.service.ScanHistoryApi
import com.milenex.network.retrofit.service.SignUpApi
import com.skydoves.sandwich.adapters.ApiResponseCallAdapterFactory
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import java.util.concurrent.TimeUnit
import javax.inject.Singleton
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory

/**
 * Installed in SingletonComponent, so each provided object lives as long as the application.
 */
@Module
@InstallIn(SingletonComponent::class)
object NetworkModule {
    /**
     * 앱 API 서버. 서비스의 "/api/app/..." 경로는 이 주소 기준이다
     * (UserRepositoryImpl 의 deleteAppUser 절대 경로와 같은 서버).
     */
    private const val BASE_URL = "https://www.app-service.example:8050"

    /**
     * 모르는 키는 무시하고, 값이 없는 nullable 필드는 null 로 읽는다.
     */
    private val json = Json {
        ignoreUnknownKeys = true
        // explicitNulls = false also applies to encoding: null properties in request bodies are
        // left out rather than sent as null.
        explicitNulls = false
    }

    /**
     * Level NONE writes no log lines; raise the level here to see traffic.
     */
    @Provides
    @Singleton
    fun provideLoggerInterceptor(): HttpLoggingInterceptor =
        HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.NONE)

    /**
     * Application interceptors run in the order they are added, so BackendInterceptor rewrites the
     * URL before the logger sees it. The 30-second timeouts apply to every service.
     */
    @Provides
    @Singleton
    fun provideOkhttpClient(logger: HttpLoggingInterceptor): OkHttpClient =
        OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .addInterceptor(BackendInterceptor())
            .addInterceptor(logger)
            .build()

    @Provides
    @Singleton
    fun provideRetrofit(client: OkHttpClient): Retrofit =
        Retrofit.Builder()
            .baseUrl(BASE_URL)
            .client(client)
            .addConverterFactory(json.asConverterFactory("application/json".toMediaType()))
            .addCallAdapterFactory(ApiResponseCallAdapterFactory.create())
            .build()

    /**
     * Each retrofit.create builds an implementation from the interface's annotations once, and the
     * other service providers below follow the same pattern.
     */
    @Provides
    @Singleton
    fun provideAccountApi(retrofit: Retrofit): AccountApi = retrofit.create(AccountApi::class.java)

    @Provides
    @Singleton
    fun provideChatApi(retrofit: Retrofit): ChatApi = retrofit.create(ChatApi::class.java)

    @Provides
    @Singleton
    fun provideCommonApi(retrofit: Retrofit): CommonApi = retrofit.create(CommonApi::class.java)

    @Provides
    @Singleton
    fun provideCommunityApi(retrofit: Retrofit): CommunityApi = retrofit.create(CommunityApi::class.java)

    @Provides
    @Singleton
    fun provideFakeReportApi(retrofit: Retrofit): FakeReportApi = retrofit.create(FakeReportApi::class.java)

    @Provides
    @Singleton
    fun provideLoginApi(retrofit: Retrofit): LoginApi = retrofit.create(LoginApi::class.java)

    @Provides
    @Singleton
    fun provideNetworkConnectionApi(retrofit: Retrofit): NetworkConnectionApi =
        retrofit.create(NetworkConnectionApi::class.java)

    @Provides
    @Singleton
    fun providePromotionApi(retrofit: Retrofit): PromotionApi = retrofit.create(PromotionApi::class.java)

    @Provides
    @Singleton
    fun provideScanApi(retrofit: Retrofit): ScanApi = retrofit.create(ScanApi::class.java)

    @Provides
    @Singleton
    fun provideScanHistoryApi(retrofit: Retrofit): ScanHistoryApi = retrofit.create(ScanHistoryApi::class.java)

    @Provides
    @Singleton
    fun provideSignUpApi(retrofit: Retrofit): SignUpApi = retrofit.create(SignUpApi::class.java)
}
