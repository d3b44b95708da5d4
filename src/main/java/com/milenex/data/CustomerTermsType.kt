/*
 * Eight terms pages whose paths follow one pattern; for example TERMS3 gives "/service/terms3",
 * which is appended to the web host.
 */
package com.milenex.data

import kotlinx.serialization.Serializable

/**
 * The terms pages listed on the terms screen (whole_text_customer_center_terms1..8);
 * [urlPath] is appended to the web host.
 */
@Serializable
enum class CustomerTermsType(val urlPath: String) {
    TERMS1("/service/terms1"),
    TERMS2("/service/terms2"),
    TERMS3("/service/terms3"),
    TERMS4("/service/terms4"),
    TERMS5("/service/terms5"),
    TERMS6("/service/terms6"),
    TERMS7("/service/terms7"),
    TERMS8("/service/terms8"),
}
