package com.milenex.hiddentag.promotionparticipate

import androidx.lifecycle.ViewModel
import com.milenex.repository.network.promotion.PromotionRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/**
 * The landing page's model. The page itself takes the entry from its query parameters.
 */
@HiltViewModel
class PromotionLandingViewModel @Inject constructor(
    private val promotionRepository: PromotionRepository,
) : ViewModel()
