package com.milenex.data

import kotlinx.serialization.Serializable

/**
 * The post part of a community tip detail (ResponseCommunityTipDetailEntity.list).
 */
@Serializable
class TipResDataList
