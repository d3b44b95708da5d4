package com.pelrazo.distributionaar.model

/**
 * A code the server did not enter, with its reason.
 */
data class DistributionCodeInsertFailModel(
    var failCode: String = "",
    var errMsg: String = ""
)
