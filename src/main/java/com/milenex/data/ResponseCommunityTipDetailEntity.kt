/*
 * Serializable response model that pairs a TipResDataList with its list of ImgListElement entries.
 */
package com.milenex.data

import kotlinx.serialization.Serializable

@Serializable
data class ResponseCommunityTipDetailEntity (
    val list : TipResDataList,
    val imgList : List<ImgListElement>
)
