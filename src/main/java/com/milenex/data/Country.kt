package com.milenex.data

/**
 * A country choice: code (e.g. "KR"), display name and flag image path.
 */
data class Country(
    val code: String,
    val name: String,
    val image: String,
)
