/*
 * Loads the promotion counts once, when the view model is created, and loads the promotion list on
 * demand, exposing both as StateFlows of PromotionUiState. The counts also fill three Compose
 * states for the tabs. The list keeps a single running job, and currentPromotionListPage records
 * the last page that loaded.
 */
package com.milenex.promotion

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.milenex.data.promotion.PromotionListType
import com.milenex.network.retrofit.model.promotion.PromotionEntity
import com.milenex.network.retrofit.model.promotion.PromotionListCountItemEntity
import com.milenex.repository.network.promotion.PromotionRepository
import com.milenex.utils.Logger
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch

/**
 * The user's promotions: how many of each list type (the tabs), and the pages of the selected
 * type. Page 1 replaces the list, a later page is added under it.
 */
@HiltViewModel
class PromotionViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val promotionRepository: PromotionRepository,
) : ViewModel() {

    private val _uiState =
        MutableStateFlow<PromotionUiState<MutableList<PromotionListCountItemEntity>>>(PromotionUiState.Loading)
    val uiState: StateFlow<PromotionUiState<MutableList<PromotionListCountItemEntity>>> = _uiState

    private val _promotionUiState =
        MutableStateFlow<PromotionUiState<MutableList<PromotionEntity>>>(PromotionUiState.Loading)
    val promotionUiState: StateFlow<PromotionUiState<MutableList<PromotionEntity>>> = _promotionUiState

    /**
     * Counts for three list types. Each is zero until the count request succeeds and keeps its
     * last value if a later one fails.
     */
    val scanCount: MutableState<Int> = mutableStateOf(0)
    val rewardsCount: MutableState<Int> = mutableStateOf(0)
    val pushCount: MutableState<Int> = mutableStateOf(0)
    /**
     * Set only after a page's data arrives, so a failed page leaves the previous number.
     */
    val currentPromotionListPage: MutableState<Int> = mutableStateOf(1)

    /**
     * The list request in flight, kept so that a newer request can cancel it.
     */
    private var promotionListJob: Job? = null

    init {
        // Counts are fetched once per view model; nothing here fetches them again.
        getPromotionListCount()
    }

    private fun getPromotionListCount() {
        viewModelScope.launch {
            promotionRepository.fetchPromotionListCount()
                .catch {
                    Logger.error("프로모션 개수 조회 실패 : ${it.message}")
                    _uiState.value = PromotionUiState.Failure
                }
                .collect { list ->
                    fun count(type: PromotionListType) = list.firstOrNull { it.type == type.ordinal }?.count ?: 0
                    // Each count comes from the entry whose type equals the enum's ordinal. With
                    // no such entry the count is 0; for example, a list without a PUSH entry
                    // leaves pushCount at 0.
                    scanCount.value = count(PromotionListType.SCAN)
                    rewardsCount.value = count(PromotionListType.POINT)
                    pushCount.value = count(PromotionListType.PUSH)
                    _uiState.value = PromotionUiState.Success(list.toMutableList())
                }
        }
    }

    /**
     * A new request replaces one still running, so a quick change of tab shows only the last
     * type asked for.
     */
    fun getPromotionList(promotionType: Int, page: Int = 1) {
        promotionListJob?.cancel()
        promotionListJob = viewModelScope.launch {
            // Page 1 resets the state to Loading, which also makes the shown list below null, so
            // the new page replaces it.
            if (page == 1) _promotionUiState.value = PromotionUiState.Loading
            promotionRepository.fetchPromotionList(promotionType, page)
                .catch {
                    Logger.error("프로모션 목록 조회 실패 : ${it.message}")
                    // A failure on any page replaces the whole list with Failure, including pages
                    // that had already loaded.
                    _promotionUiState.value = PromotionUiState.Failure
                }
                .collect { list ->
                    val shown = (_promotionUiState.value as? PromotionUiState.Success)?.data
                    // A later page is appended only to a list already shown: 20 shown items plus a
                    // 20-item page 2 make 40. If the state was Loading or Failure, page 2 is shown
                    // alone.
                    _promotionUiState.value = PromotionUiState.Success(
                        if (page > 1 && shown != null) (shown + list).toMutableList() else list.toMutableList()
                    )
                    currentPromotionListPage.value = page
                }
        }
    }
}
