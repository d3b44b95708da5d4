package com.pelrazo.distributionaar.model

/**
 * Enters one scanned code as input, output or reject (inOutRejectType) for a company.
 */
data class DistributionCodeInsertReq(
    var codeNo: String = "",
    var codeType: String = "",
    var inOutRejectType: String = "",
    var memberNo: String = "",
    var procCompanyNo: Int = 0
)
