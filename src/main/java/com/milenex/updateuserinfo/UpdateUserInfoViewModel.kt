/*
 * Holds the edit form as Compose state seeded from the stored user. It loads the country list in
 * init, filters it by the search text, and reports errors as one-off string ids on errorFlow.
 * checkUserNickName gates saving: every edit resets it, and for a new name only
 * checkUserNewNickName can set it true. updateUserInfo builds the request from the current fields,
 * sends it with an optional photo part, and on success refreshes the user before raising
 * completeUpdate. With no stored user, every field starts empty and saving does nothing.
 */
package com.milenex.updateuserinfo

import android.content.Context
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshotFlow
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.milenex.data.Country
import com.milenex.data.LoginType
import com.milenex.data.UpdateUserInfoModel
import com.milenex.data.UserInfo
import com.milenex.designsystem.R
import com.milenex.permission.PermissionManager
import com.milenex.permission.PermissionType
import com.milenex.repository.network.UserRepository
import com.milenex.repository.network.signup.SignUpRepository
import com.milenex.repository.network.signup.model.SignUpVerificationRequest
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import okhttp3.MultipartBody

/**
 * The profile edit form of the signed-in user: nickname (a changed one must pass the duplicate
 * check before saving), birthday, gender, country and photo, starting from the stored user info.
 * Saving sends the form with the new photo, if one was picked, then reloads the user info.
 */
@HiltViewModel
class UpdateUserInfoViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val userRepository: UserRepository,
    private val signUpRepository: SignUpRepository,
) : ViewModel() {
    /**
     * Read once, when the ViewModel is built; later changes to the stored user do not reach this
     * form, and nickname comparisons use this snapshot.
     */
    private val stored = UserInfo.getAppUserInfo()
    /**
     * Resolved when the ViewModel is built; an index into these labels is what the gender fields
     * map between.
     */
    private val genderLabels = context.resources.getStringArray(R.array.array_sign_up_gender)

    val userNickname = mutableStateOf(stored?.userNickname.orEmpty())
    /** The stored image path; empty: none, or the user chose the default image. */
    val userImage = mutableStateOf(stored?.userImg.orEmpty())
    val userBirthday = mutableStateOf(stored?.userBirthyear.orEmpty())
    /** The gender as shown; a stored index of array_sign_up_gender shows as its label. */
    val userGender = mutableStateOf(
        stored?.userGender?.toIntOrNull()?.let { genderLabels.getOrNull(it) } ?: stored?.userGender.orEmpty()
    )
    /**
     * The value sent on save: the stored value as is, until changeUserGender replaces it with the
     * picked index as text. For example, picking the second label sends "1". A non-numeric stored
     * gender is sent back unchanged.
     */
    private var userGenderCode: String? = stored?.userGender
    /**
     * Null until the country list arrives or after removeUserCountry; saving then sends no country
     * code.
     */
    val userCountry = mutableStateOf<Country?>(null)
    val searchCountry = mutableStateOf("")

    /** True while the nickname typed may be saved: the stored one, or one the check found free. */
    val checkUserNickName = mutableStateOf(true)
    val showResultNickNameDialog = mutableStateOf(false)
    /**
     * Checked once at construction; checkPermissions and onCameraPermissionsResult update it
     * later.
     */
    val hasCameraPermission = mutableStateOf(
        PermissionManager.hasPermission(listOf(PermissionType.CameraPermission), context)
    )
    val progressbar = mutableStateOf(false)
    val completeUpdate = mutableStateOf(false)
    /**
     * Set only by changeUserImage and never reset. Picking the default image and then a new photo
     * still uploads the photo, because deletion is requested only when no part is given.
     */
    private var deleteProfileImage = false

    /** Errors as string resource ids; without replay, one emitted while nothing collects is lost. */
    private val _errorFlow = MutableSharedFlow<Int>()
    val errorFlow: SharedFlow<Int> = _errorFlow.asSharedFlow()

    /**
     * The raw server list. countryList combines it with a snapshotFlow of searchCountry, so either
     * a new list or a new search refilters, and Eagerly keeps this running for the ViewModel's
     * life. Example: the search " ko " trims to "ko" and keeps every name containing it, in any
     * letter case.
     */
    private val countries = MutableStateFlow<List<Country>>(emptyList())

    /** The server's countries whose name contains the search text (all while it is empty). */
    val countryList: StateFlow<List<Country>> = countries
        .combine(snapshotFlow { searchCountry.value }) { list, search ->
            list.filter { it.name.contains(search.trim(), ignoreCase = true) }
        }
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    init {
        viewModelScope.launch {
            // The collect stays active for each emission of the repository flow, and each new list
            // replaces countries.
            signUpRepository.fetchAllCountry().collect { models ->
                countries.value = models.map { Country(it.code, it.name, it.image) }
                // The stored country code is shown as its country once the list is known.
                if (userCountry.value == null) {
                    // This runs only while no country is chosen, so a later list never overrides
                    // the user's pick. After removeUserCountry, though, a further emission
                    // restores the stored country. If the stored code matches nothing, the field
                    // stays null.
                    userCountry.value = countries.value.firstOrNull { it.code == stored?.userCountry }
                }
            }
        }
    }

    fun changeUserNickname(nickname: String) {
        userNickname.value = nickname
        // Any edit invalidates the check unless the text equals the stored nickname exactly. For
        // example, "abc " against a stored "abc" needs a new check, even though saving would trim
        // it.
        checkUserNickName.value = nickname == stored?.userNickname
    }

    fun checkUserNewNickName() {
        // The trimmed text is captured before the request, so the answer can be compared with
        // whatever the field holds when it comes back.
        val nickname = userNickname.value.trim()
        viewModelScope.launch {
            val taken = signUpRepository.checkNickNameValidation(
                SignUpVerificationRequest(appGubun = 1, data = nickname, type = LoginType.EMAIL.num)
            )
            // Null means the request itself failed; the flag and the dialog stay as they were.
            if (taken == null) {
                _errorFlow.emit(R.string.error_check_network)
                return@launch
            }
            // The name counts as accepted only if it is free and the field still holds it. Typing
            // during the request makes this false even when the server found the name free.
            checkUserNickName.value = !taken && nickname == userNickname.value.trim()
            // The result dialog shows after every answered check, whether the name was free or
            // taken.
            showResultNickNameDialog.value = true
        }
    }

    fun changeNickNameResultDialog() {
        showResultNickNameDialog.value = false
    }

    fun changeUserBirthday(birthday: String) {
        userBirthday.value = birthday
    }

    fun changeUserGender(index: Int, gender: String) {
        userGender.value = gender
        // What saving sends is this index as text, not the label.
        userGenderCode = index.toString()
    }

    fun changeUserCountry(country: Country) {
        userCountry.value = country
    }

    fun removeUserCountry() {
        userCountry.value = null
    }

    fun changeSearchCountry(search: String) {
        searchCountry.value = search
    }

    /** The default image: the stored one is dropped when the form is saved without a new photo. */
    fun changeUserImage() {
        userImage.value = ""
        deleteProfileImage = true
    }

    fun checkPermissions(permissionLauncher: ActivityResultLauncher<Array<String>>) {
        // When the permission is already held, only the state is set. Otherwise the state is left
        // alone until onCameraPermissionsResult reports the answer.
        if (PermissionManager.hasPermission(listOf(PermissionType.CameraPermission), context)) {
            hasCameraPermission.value = true
        } else {
            PermissionManager.requestPermissions(permissionLauncher)
        }
    }

    fun onCameraPermissionsResult(granted: Boolean) {
        hasCameraPermission.value = granted
        if (!granted) {
            // emit suspends, hence the coroutine.
            viewModelScope.launch { _errorFlow.emit(R.string.error_check_permission) }
        }
    }

    fun updateUserInfo(userImagePart: MultipartBody.Part?) {
        // With no stored user number there is nothing to update, so the call returns without any
        // message.
        val no = stored?.no ?: return
        // An unchecked new nickname also returns silently, with no error emitted.
        if (!checkUserNickName.value) return
        // An empty birthday is sent as null, and a missing country as no code. Example: default
        // image chosen with no new photo gives deleteProfileImgYn Y; with a photo part it is N and
        // the upload carries the image.
        val newUserInfo = UpdateUserInfoModel(
            no = no,
            userNickname = userNickname.value.trim(),
            userBirthyear = userBirthday.value.ifEmpty { null },
            userGender = userGenderCode,
            userCountry = userCountry.value?.code,
            deleteProfileImgYn = if (deleteProfileImage && userImagePart == null) "Y" else "N",
        )
        viewModelScope.launch {
            // The progress flag is cleared in finally, so it drops whether the update succeeds,
            // fails or throws.
            progressbar.value = true
            try {
                if (userRepository.updateUserInfo(newUserInfo, userImagePart)) {
                    // The refresh is awaited before completeUpdate is set. If it throws, the catch
                    // reports a network error even though the update itself went through.
                    userRepository.fetchUserFullInfo(no.toString())
                    completeUpdate.value = true
                } else {
                    _errorFlow.emit(R.string.error_check_network)
                }
            } catch (e: Exception) {
                _errorFlow.emit(R.string.error_check_network)
            } finally {
                progressbar.value = false
            }
        }
    }
}
