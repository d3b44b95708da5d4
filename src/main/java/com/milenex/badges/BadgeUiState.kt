/*
 * Loading until the badges arrive; Success then holds the list, which may be empty.
 */
package com.milenex.badges

import com.milenex.data.BadgeModel

/** The badge list: loading, or the user's badges (opened or not). */
sealed interface BadgeUiState {
    data object Loading : BadgeUiState

    data class Success(val data: List<BadgeModel>) : BadgeUiState
}
