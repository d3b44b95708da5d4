package com.pelrazo.distributionaar.model

/**
 * The answer to a list of codes entered: countAll asked, successCount entered, the codes refused.
 */
data class DistributionCodeInsertListModel(
    var result: String = "",
    var errMsg: String = "",
    var countAll: Int = 0,
    var successCount: Int = 0,
    var list: ArrayList<DistributionCodeInsertFailModel> = ArrayList()
)
