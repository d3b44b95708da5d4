package com.pelrazo.distributionaar.model

/**
 * One row of the old scanner's list: the code, and the server's error for a refused code.
 */
data class ListViewItem(
    var rowText1: String = "",
    var rowText2: String = ""
)
