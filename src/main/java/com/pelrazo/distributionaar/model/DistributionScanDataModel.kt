package com.pelrazo.distributionaar.model

/**
 * What a scanned code is: codeType "0" a reader code standing for startNo ~ endNo, "1" a single
 * label; codeCnt is the number of labels it stands for.
 */
data class DistributionScanDataModel(
    var result: String = "",
    var errMsg: String = "",
    var codeType: String = "",
    var startNo: String = "",
    var endNo: String = "",
    var codeCnt: Int = 0
)
