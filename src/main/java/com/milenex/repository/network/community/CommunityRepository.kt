package com.milenex.repository.network.community

import com.milenex.data.CommunityType
import com.milenex.data.TradeOption
import kotlinx.serialization.Serializable

/**
 * The community write screen's server calls: loading a post to edit and sending a post.
 */
interface CommunityRepository {
    /** The post [postNo] of the user [userNo] on board [type]; null when it can't be had. */
    suspend fun fetchCommunityDetail(type: CommunityType, postNo: Int, userNo: Int): CommunityPost?

    /**
     * Sends a new post ([postNo] 0) or the author's edit of one. [images] are the photos: Uri and
     * Bitmap are uploaded, a String is the URL of a photo the post already has. Returns the post's
     * number, or null when it was refused.
     */
    suspend fun createCommunityWrite(
        type: CommunityType,
        postNo: Int,
        userNo: Long,
        post: CommunityPost,
        images: List<Any>,
    ): Int?
}

/**
 * The fields of a post, as the server keeps them (images: the URLs of its photos). A board shows
 * only some of them: brand, title and stars are left out on some boards, price and trade option
 * belong to the trade board.
 */
@Serializable
data class CommunityPost(
    val category: Int? = null,
    val brandName: String = "",
    val title: String = "",
    val content: String = "",
    val price: Long? = null,
    val priceAvailable: Boolean = false,
    val tradeOption: TradeOption = TradeOption.SELL,
    val reviewStar: Int = 0,
    val images: List<String> = emptyList(),
)
