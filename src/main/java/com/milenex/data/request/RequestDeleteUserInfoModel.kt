package com.milenex.data.request

import kotlinx.serialization.Serializable

/**
 * Account deletion: [id] is the user number, [no] the login type, deleteYn 1.
 */
@Serializable
data class RequestDeleteUserInfoModel(
    val id: Long,
    val deleteYn: Int,
    val no: Long,
)
