package com.pelrazo.distributionaar.model

/**
 * Asks the server what a scanned code is (a single label or a reader code standing for a range).
 */
data class DistributionCodeScanReq(
    var codeType: String = "",
    var codeNo: String = "",
    var memberNo: String = "",
    var lang: String = ""
)
