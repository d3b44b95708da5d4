package com.milenex.data

/**
 * The label serial number and scan image a fake report starts from. Equality compares the image
 * by reference.
 */
data class FakeReportModel(
    val srno: String,
    val image: ByteArray,
)
