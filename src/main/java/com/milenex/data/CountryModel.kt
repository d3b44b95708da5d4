package com.milenex.data

import kotlinx.serialization.Serializable

/**
 * One entry of the server's country.json.
 */
@Serializable
data class CountryModel(
    val code: String,
    val name: String,
    val image: String,
)
