package com.pelrazo.distributionaar.model

/**
 * One row of a scanner's code list: status 0 for a scanned code, 1 for a code the server refused,
 * with its errorMsg.
 */
data class ScanDataModel(
    var codeNo: String,
    var status: Int,
    var errorMsg: String
)
