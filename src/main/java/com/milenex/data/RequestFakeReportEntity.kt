package com.milenex.data

import kotlinx.serialization.Serializable

/**
 * A fake-product report (the "dto" part of fakeCase/create): the inputs of the report screen.
 */
@Serializable
data class RequestFakeReportEntity(
    val userNo: Long?,
    val email: String,
    val iqrNumber: String,
    val productName: String,
    val storeName: String,
    val purchaseDate: String,
)
