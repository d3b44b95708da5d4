/*
 * Serializable login, password-recovery and sign-up route types under the common route base; only
 * SignUp carries arguments.
 */
package com.milenex.smarthologram.main.navigation

import com.milenex.data.LoginType
import kotlinx.serialization.Serializable

sealed class CommonUserInfoRoutes: CommonRoutes() {
    @Serializable
    data object Login: CommonUserInfoRoutes()
    @Serializable
    data object FindPassword: CommonUserInfoRoutes()
    /**
     * Defaults let callers omit accessToken and isNaver; LoginType must itself be serializable.
     */
    @Serializable
    data class SignUp(
        val loginType: LoginType,
        val id: String,
        val email: String,
        val accessToken: String? = null,
        val isNaver: Boolean = false,
    ): CommonUserInfoRoutes()
    @Serializable
    data object SignUpInput: CommonUserInfoRoutes()
}
