package com.pelrazo.distributionaar.model

/**
 * The answer to one code entered: countAll labels asked, count entered, the per-type counts
 * (0 entered, 2 already in that state, 3 unregistered, 4 not in the state the type needs) and the
 * codes refused.
 */
data class DistributionCodeInsertModel(
    var result: String = "",
    var errMsg: String = "",
    var countAll: Int = 0,
    var count: Int = 0,
    var inCount0: Int = 0,
    var inCount2: Int = 0,
    var inCount3: Int = 0,
    var inCount4: Int = 0,
    var outCount0: Int = 0,
    var outCount2: Int = 0,
    var outCount3: Int = 0,
    var outCount4: Int = 0,
    var rejectCount0: Int = 0,
    var rejectCount3: Int = 0,
    var list: ArrayList<DistributionCodeInsertFailModel> = ArrayList()
)
