/*
 * Serialisable shapes for the user's filed reports: a single report, and a wrapper that lists
 * them.
 */
package com.milenex.data

import kotlinx.serialization.Serializable

/**
 * A report the user filed against another user.
 */
@Serializable
data class UserDeclarationEntity(
    val userDeclarationId: Long? = null,
    val reportedUser: String? = null,
    val declarationReason: String? = null,
    val reportDate: String? = null,
)

/**
 * When data is absent it decodes to null, not an empty list.
 */
@Serializable
data class UserDeclarationListWrapper(
    val data: List<UserDeclarationEntity>? = null,
)
