package com.milenex.login.di

import com.milenex.data.login.SnsLoginHandler
import com.milenex.login.handler.NaverLoginHandler
import dagger.Binds
import dagger.Module

@Module
abstract class SnsLoginModule {

    /**
     * Injecting SnsLoginHandler yields NaverLoginHandler; Dagger rejects a second binding for it.
     */
    @Binds
    abstract fun bindNaverLoginHandler(
        naverLoginHandler: NaverLoginHandler,
    ): SnsLoginHandler

}
