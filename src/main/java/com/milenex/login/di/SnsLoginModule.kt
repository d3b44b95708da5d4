/*
 * Binds NaverLoginHandler as the SnsLoginHandler in Hilt's singleton component, so anything
 * injecting SnsLoginHandler receives a NaverLoginHandler.
 */
package com.milenex.login.di

import dagger.hilt.InstallIn
import com.milenex.data.login.SnsLoginHandler
import com.milenex.login.handler.NaverLoginHandler
import dagger.Binds
import dagger.Module
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
abstract class SnsLoginModule {

    @Binds
    abstract fun bindNaverLoginHandler(
        naverLoginHandler: NaverLoginHandler,
    ): SnsLoginHandler

}
