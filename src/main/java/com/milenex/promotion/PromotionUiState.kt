/*
 * Loading and Failure are typed Nothing and T is out, so one object serves every
 * PromotionUiState<T>.
 */
package com.milenex.promotion

/**
 * What a promotion screen shows for one request: waiting, the data, or a failed request.
 */
sealed interface PromotionUiState<out T> {
    data object Loading : PromotionUiState<Nothing>

    data class Success<T>(val data: T) : PromotionUiState<T>

    data object Failure : PromotionUiState<Nothing>
}
