/*
 * Plain query holder without @Serializable.
 */
package com.milenex.network.retrofit.model

/**
 * Query for existSnsAppUser: [no] is the SNS account id, [link] the app number (appGubun),
 * [type] the LoginType number.
 */
data class ExistSnsAppUser(
    val no: String,
    val type: Int,
    val link: Int,
    val email: String,
) {
    /**
     * snsuuid and appGubun are computed aliases of no and link; nothing extra is stored.
     */
    val snsuuid: String get() = no
    val appGubun: Int get() = link
}
