package com.milenex.data

import kotlinx.serialization.Serializable

/**
 * One image of a community tip post (ResponseCommunityTipDetailEntity.imgList).
 */
@Serializable
class ImgListElement
