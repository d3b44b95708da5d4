/*
 * Request body for entering many codes in one call. The secondary constructor lets callers leave
 * out codeKind.
 */
package com.pelrazo.distributionaar.model

/**
 * Enters a list of scanned codes for a company. The output list also names what the list holds
 * (codeKind, "code"); the input and reject lists leave it empty.
 */
data class DistributionCodeInsertListReq(
    var codeType: String = "",
    var codeList: ArrayList<String>? = null,
    var memberNo: String = "",
    var procCompanyNo: Int = 0,
    var codeKind: String = "",
    var lang: String = ""
) {
    /**
     * Same as the primary constructor with codeKind set to "" and every other argument passed
     * through in order.
     */
    constructor(codeType: String, codeList: ArrayList<String>?, memberNo: String, procCompanyNo: Int, lang: String) :
        this(codeType, codeList, memberNo, procCompanyNo, "", lang)
}
