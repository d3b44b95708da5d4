/*
 * Maps a server badge entity to BadgeModel, copying the id and both image URLs. Any isOpen value
 * other than 1 gives a locked badge.
 */
package com.milenex.data.mapper

import com.milenex.data.AppUserBadgeEntity
import com.milenex.data.BadgeModel

object HTMapper {
    /** A badge is unlocked when the server marks it open (isOpen == 1). */
    fun toAppUserBadgeModel(entity: AppUserBadgeEntity): BadgeModel = BadgeModel(
        badgeId = entity.id,
        colorImageUrl = entity.imageUrl,
        grayImageUrl = entity.imageUrlNa,
        isUnlocked = entity.isOpen == 1,
    )
}
