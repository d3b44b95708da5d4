/*
 * Holds the company list reply and its entries, each a company number paired with a name.
 */
package com.pelrazo.distributionaar.model

/**
 * The companies a member may enter codes for; result "1" when the list could be read. level is the
 * number of data levels the old scanner offers.
 */
data class DistributionCompanyListModel(
    var result: String = "",
    var level: Int = 0,
    var companyList: ArrayList<DistributionCompanyModel> = ArrayList()
)

/**
 * One entry of companyList. The defaults let it be built empty.
 */
data class DistributionCompanyModel(
    var no: Int = 0,
    var name: String = ""
)
