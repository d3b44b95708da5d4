/*
 * Hilt bindings from each network repository interface to its implementation, installed app-wide.
 * A class that injects one of these interfaces gets the Impl, which Hilt builds through its
 * @Inject constructor. Because every binding is @Singleton, all injections share one instance for
 * the app's lifetime.
 */
package com.milenex.repository.network.di

import com.milenex.luxurygenuineshop.CommerceRepository
import com.milenex.luxurygenuineshop.CommerceRepositoryImpl
import com.milenex.repository.ScanHistoryRepository
import com.milenex.repository.ScanHistoryRepositoryImpl
import com.milenex.repository.ScanRepository
import com.milenex.repository.ScanRepositoryImpl
import com.milenex.repository.UserRepositoryImpl
import com.milenex.repository.network.ChatRepository
import com.milenex.repository.network.ChatRepositoryImpl
import com.milenex.repository.network.CommonRepository
import com.milenex.repository.network.CommonRepositoryImpl
import com.milenex.repository.network.FakeReportRepository
import com.milenex.repository.network.FakeReportRepositoryImpl
import com.milenex.repository.network.UserRepository
import com.milenex.repository.network.community.CommunityRepository
import com.milenex.repository.network.community.CommunityRepositoryImpl
import com.milenex.repository.network.login.LoginRepository
import com.milenex.repository.network.login.LoginRepositoryImpl
import com.milenex.repository.network.promotion.PromotionRepository
import com.milenex.repository.network.promotion.PromotionRepositoryImpl
import com.milenex.repository.network.signup.SignUpRepository
import com.milenex.repository.network.signup.SignUpRepositoryImpl
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
abstract class NetworkRepositoryModule {
    @Binds
    @Singleton
    abstract fun bindsCommonRepository(impl: CommonRepositoryImpl): CommonRepository

    @Binds
    @Singleton
    abstract fun bindsUserRepository(impl: UserRepositoryImpl): UserRepository

    @Binds
    @Singleton
    abstract fun bindsChatRepository(impl: ChatRepositoryImpl): ChatRepository

    @Binds
    @Singleton
    abstract fun bindsScanRepository(impl: ScanRepositoryImpl): ScanRepository

    /**
     * CommunityRepositoryImpl needs the application Context, CommunityApi and FakeReportApi, so
     * the graph must provide those too.
     */
    @Binds
    @Singleton
    abstract fun bindsCommunityRepository(impl: CommunityRepositoryImpl): CommunityRepository

    @Binds
    @Singleton
    abstract fun bindsFakeReportRepository(impl: FakeReportRepositoryImpl): FakeReportRepository

    @Binds
    @Singleton
    abstract fun bindsLoginRepository(impl: LoginRepositoryImpl): LoginRepository

    @Binds
    @Singleton
    abstract fun bindsCommerceRepository(impl: CommerceRepositoryImpl): CommerceRepository

    /**
     * Internal, unlike the others, so the method is visible only within this Kotlin module.
     */
    @Binds
    @Singleton
    internal abstract fun bindsPromotionRepository(impl: PromotionRepositoryImpl): PromotionRepository

    @Binds
    @Singleton
    abstract fun bindsScanHistoryRepository(impl: ScanHistoryRepositoryImpl): ScanHistoryRepository

    /**
     * Each interface may be bound only once in the component; a second binding for the same type
     * is a Dagger error.
     */
    @Binds
    @Singleton
    abstract fun bindsSignUpRepository(impl: SignUpRepositoryImpl): SignUpRepository
}
