/*
 * Holds every field of the community write form as Compose state and decides when sending is
 * allowed. Each text or image change goes through a changer that calls updateEnableBtn. Choices
 * that don't gate sending (trade option, stars, price flag, category) are set directly.
 * loadGenuineCommunityDetailByType fills the same fields from the server. createCommunityWrite
 * rechecks the gate, builds a CommunityPost from the fields and sends it with the non-null images;
 * notices leave as string ids on errorFlow, and completeWrite turns true after a successful send.
 */
package com.milenex.communitywrite

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import androidx.activity.result.ActivityResultLauncher
import androidx.annotation.StringRes
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.milenex.communitywrite.model.RadioButtonData
import com.milenex.data.CommunityType
import com.milenex.data.TradeOption
import com.milenex.data.UserInfo
import com.milenex.designsystem.R
import com.milenex.permission.PermissionManager
import com.milenex.permission.PermissionType
import com.milenex.repository.network.community.CommunityPost
import com.milenex.repository.network.community.CommunityRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

/**
 * The community write form: a new post, or the author's edit of one. Sending is possible once the
 * board's required fields are filled (enableBtn): the content, and the title on every board that
 * shows one (all but DEFINE_TIPS).
 */
@HiltViewModel
class CommunityWriteViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val communityRepository: CommunityRepository,
) : ViewModel() {
    /** String resource ids of the messages for the snackbar. */
    private val _errorFlow = MutableSharedFlow<Int>()
    /**
     * A default MutableSharedFlow keeps no replay, so an id emitted while nothing collects is
     * dropped; the screen must be collecting to see messages.
     */
    val errorFlow: SharedFlow<Int>
        get() = _errorFlow.asSharedFlow()

    private val _hasCameraPermission = mutableStateOf(false)
    val hasCameraPermission: State<Boolean> get() = _hasCameraPermission

    private val _tradeOption = mutableStateOf(TradeOption.SELL)
    val tradeOption: State<TradeOption> get() = _tradeOption

    private val _reviewStar = mutableStateOf(0)
    val reviewStar: State<Int> get() = _reviewStar

    /** The product categories, at most one selected. */
    val categories = mutableStateListOf(*CATEGORIES.map { (key, label) -> RadioButtonData(key, label) }.toTypedArray())

    private val _inputBrandName = mutableStateOf("")
    val inputBrandName: State<String> get() = _inputBrandName

    private val _inputTitle = mutableStateOf("")
    val inputTitle: State<String> get() = _inputTitle

    private val _inputContent = mutableStateOf("")
    val inputContent: State<String> get() = _inputContent

    /** The price as digits only. */
    private val _inputPrice = mutableStateOf("")
    val inputPrice: State<String> get() = _inputPrice

    private val _isPriceAvailable = mutableStateOf(false)
    val isPriceAvailable: State<Boolean> get() = _isPriceAvailable

    /** The photos: a picked Uri, a camera Bitmap, or the URL of a photo the edited post has. */
    val inputImages = mutableStateListOf<Any?>()

    private val _completeWrite = mutableStateOf(false)
    val completeWrite: State<Boolean> get() = _completeWrite

    private val _loadingProgressBar = mutableStateOf(false)
    val loadingProgressBar: State<Boolean> get() = _loadingProgressBar

    private val _enableBtn = mutableStateOf(false)
    val enableBtn: State<Boolean> get() = _enableBtn

    /** Fills the form with the post being edited. */
    fun loadGenuineCommunityDetailByType(type: CommunityType, postNo: Int, userNo: Int) {
        // The progress flag covers only the fetch; a null post is reported as a connection problem
        // and leaves the form as it was.
        viewModelScope.launch {
            _loadingProgressBar.value = true
            val post = communityRepository.fetchCommunityDetail(type, postNo, userNo)
            _loadingProgressBar.value = false
            if (post == null) {
                _errorFlow.emit(R.string.network_connect_check)
                return@launch
            }
            // A post without a category leaves the current selection untouched rather than
            // clearing it.
            post.category?.let { selectCategory(it) }
            _inputBrandName.value = post.brandName
            _inputTitle.value = post.title
            _inputContent.value = post.content
            // A null price becomes the empty string and the field shows nothing; 15000 becomes
            // "15000".
            _inputPrice.value = post.price?.toString().orEmpty()
            _isPriceAvailable.value = post.priceAvailable
            _tradeOption.value = post.tradeOption
            _reviewStar.value = post.reviewStar
            inputImages.clear()
            // At most MAX_IMAGES photos are kept, so a post with 12 images shows its first 10.
            inputImages.addAll(post.images.take(MAX_IMAGES))
            // The gate is rechecked for the board, since these fields changed without going
            // through the changers.
            updateEnableBtn(type)
        }
    }

    fun changeInputBrandName(value: String, type: CommunityType) {
        _inputBrandName.value = value
        updateEnableBtn(type)
    }

    fun changeInputTitle(value: String, type: CommunityType) {
        _inputTitle.value = value
        updateEnableBtn(type)
    }

    fun changeInputContent(value: String, type: CommunityType) {
        _inputContent.value = value
        updateEnableBtn(type)
    }

    /** Keeps the digits of what was typed. */
    fun changeInputPrice(value: String, type: CommunityType) {
        // For example "1,200 won" becomes "1200"; an empty result is later sent as a null price.
        _inputPrice.value = value.filter { it.isDigit() }
        updateEnableBtn(type)
    }

    fun selectCategory(key: Int) {
        // Only the entry with that key becomes selected; an unknown key leaves every entry
        // unselected.
        categories.replaceAll { it.copy(isSelected = it.key == key) }
    }

    fun changePriceAvailable() {
        _isPriceAvailable.value = !_isPriceAvailable.value
    }

    fun changeTradeOption(option: TradeOption) {
        _tradeOption.value = option
    }

    fun changeReviewStar(star: Int) {
        _reviewStar.value = star
    }

    fun addImageFromUri(uri: Uri, type: CommunityType) = addImage(uri, type)

    fun addImageFromBitmap(bitmap: Bitmap, type: CommunityType) = addImage(bitmap, type)

    private fun addImage(image: Any, type: CommunityType) {
        // Only non-null entries count toward the limit, so with 10 photos an eleventh is refused
        // with the limit message.
        if (inputImages.count { it != null } >= MAX_IMAGES) {
            sendSnackBarMessage(R.string.community_write_photo_limit)
            return
        }
        inputImages.add(image)
        updateEnableBtn(type)
    }

    fun removeImage(index: Int, type: CommunityType) {
        // An out-of-range index is ignored instead of throwing.
        if (index in inputImages.indices) inputImages.removeAt(index)
        updateEnableBtn(type)
    }

    fun sendSnackBarMessage(@StringRes messageId: Int) {
        // Launched so callers need not be in a coroutine; the message still reaches only a
        // collector that is present.
        viewModelScope.launch { _errorFlow.emit(messageId) }
    }

    /** Asks for the camera permission through [permissionLauncher] unless it is already held. */
    fun checkPermissions(permissionLauncher: ActivityResultLauncher<Array<String>>) {
        // If the permission is already held the flag is set at once; otherwise it waits for
        // onCameraPermissionsResult after the launcher's dialog.
        if (PermissionManager.hasPermission(listOf(PermissionType.CameraPermission), context)) {
            _hasCameraPermission.value = true
        } else {
            PermissionManager.requestPermissions(permissionLauncher)
        }
    }

    fun onCameraPermissionsResult(granted: Boolean) {
        _hasCameraPermission.value = granted
    }

    /** Sends the form as a new post ([postNo] 0) or as the edit of post [postNo]. */
    fun createCommunityWrite(type: CommunityType, postNo: Int) {
        // The gate is recomputed here, so a stale flag can't let an incomplete form through.
        updateEnableBtn(type)
        if (!_enableBtn.value) return
        // Read before launching; without a user number nothing is sent and the failure message is
        // shown.
        val userNo = UserInfo.longUserMasterNo
        viewModelScope.launch {
            if (userNo == null) {
                _errorFlow.emit(R.string.community_write_message_failure)
                return@launch
            }
            // Only the first selected category is sent, and an empty price string gives null.
            val post = CommunityPost(
                category = categories.firstOrNull { it.isSelected }?.key,
                brandName = _inputBrandName.value,
                title = _inputTitle.value,
                content = _inputContent.value,
                price = _inputPrice.value.toLongOrNull(),
                priceAvailable = _isPriceAvailable.value,
                tradeOption = _tradeOption.value,
                reviewStar = _reviewStar.value,
            )
            _loadingProgressBar.value = true
            // Null image entries are dropped before sending; a null reply counts as failure and
            // keeps the form open.
            val written = communityRepository.createCommunityWrite(type, postNo, userNo, post, inputImages.filterNotNull())
            _loadingProgressBar.value = false
            if (written != null) {
                _completeWrite.value = true
            } else {
                _errorFlow.emit(R.string.community_write_message_failure)
            }
        }
    }

    private fun updateEnableBtn(type: CommunityType) {
        // On QNA, content "hi" with a blank title gives false; on DEFINE_TIPS the same content
        // alone gives true.
        _enableBtn.value = _inputContent.value.isNotBlank() &&
            (type == CommunityType.DEFINE_TIPS || _inputTitle.value.isNotBlank())
    }

    companion object {
        /** The photo limit the form shows ("n/10"). */
        const val MAX_IMAGES = 10

        /** The category keys sent with a post and their labels, in the form's order. */
        private val CATEGORIES = listOf(
            1 to R.string.community_write_category_fashion,
            2 to R.string.community_write_category_beauty,
            3 to R.string.community_write_category_electronics,
            4 to R.string.community_write_category_living,
            5 to R.string.community_write_category_household,
            6 to R.string.community_write_category_food,
            7 to R.string.community_write_category_health,
            8 to R.string.community_write_category_children,
            9 to R.string.community_write_category_others,
        )
    }
}
