/*
 * Lets the user edit their profile: nickname, profile image, birthday, gender and country.
 * UpdateUserInfoRoute reads every value from UpdateUserInfoViewModel, owns the image-picking
 * launchers and the pending upload part, and passes plain values and callbacks into
 * UpdateUserInfoScreen. UpdateUserInfoScreen holds no profile data of its own. It only keeps flags
 * for which dialog is open and reports user input back through its callbacks. A newly chosen image
 * is kept in the Route as a preview Uri and a multipart part, and the part is sent only when the
 * complete button calls vm.updateUserInfo.
 */
package com.milenex.updateuserinfo

import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.result.launch
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringArrayResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil3.compose.AsyncImage
import com.milenex.bottombarviewmodel.BottomBarVisibityViewModel
import com.milenex.data.Country
import com.milenex.designsystem.R
import com.milenex.designsystem.component.HTBasicButton
import com.milenex.designsystem.component.HTBasicDatePickerDialog
import com.milenex.designsystem.component.HTBasicDialog
import com.milenex.designsystem.component.HTBasicTextField
import com.milenex.designsystem.component.HTGenderDialog
import com.milenex.designsystem.component.HTMenuDialog
import com.milenex.designsystem.component.HTTopAppBar
import com.milenex.designsystem.component.LoadingDialog
import com.milenex.designsystem.component.noInteractionClickable
import com.milenex.designsystem.theme.ht_color_blue
import com.milenex.designsystem.theme.ht_color_gray1
import com.milenex.designsystem.theme.ht_color_gray2
import com.milenex.permission.PermissionManager
import com.milenex.updateuserinfo.component.UpdateImageSelector
import com.milenex.utils.FileUtils
import com.milenex.utils.PROFILE_URL
import com.milenex.utils.UriUtil
import com.milenex.utils.dpToPx
import kotlinx.coroutines.flow.collectLatest
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * Reads each view-model state value during composition, so any change there recomposes this Route
 * and the screen. It also decides which launcher (gallery, camera or permission) runs when an
 * image option is chosen. The bottomBarVM parameter is not read in this body.
 */
@Composable
internal fun UpdateUserInfoRoute(
    bottomBarVM: BottomBarVisibityViewModel,
    vm: UpdateUserInfoViewModel = hiltViewModel(),
    padding: PaddingValues,
    onBackPressed: () -> Unit
) {
    val context = LocalContext.current
    // Remembered here rather than inside the screen so that the error collector below and the
    // screen's Scaffold share one instance.
    val snackBarHostState = remember{
        SnackbarHostState()
    }
    // Collected with lifecycle awareness, so updates stop while the lifecycle is below STARTED.
    // This is the list the country dialog renders.
    val countryList = vm.countryList.collectAsStateWithLifecycle()

    // Keyed on Unit, so the collector starts once when the Route enters composition and is not
    // restarted on recomposition. Each error is a string resource id resolved through the context.
    // Because showSnackbar suspends until the snackbar is dismissed, collectLatest cancels a
    // showing snackbar when a newer error arrives.
    LaunchedEffect(Unit){
        vm.errorFlow.collectLatest { error ->
            snackBarHostState.showSnackbar(context.getString(error))
        }
    }

    // Visibility of the camera, gallery or default chooser. The screen sets it to true through
    // onShowImageSourceChange when the camera icon is tapped.
    var showImageSource = remember{
        mutableStateOf(false)
    }

    // The form part for a newly chosen image. Null means there is no new image, and the value is
    // passed as-is to vm.updateUserInfo when the user submits.
    var userImagePart = remember{
        mutableStateOf<MultipartBody.Part?>(null)
    }

    // Preview Uri for a newly chosen image. While it is non-null, the screen shows it instead of
    // the server image.
    var userImageUri = remember { mutableStateOf<Uri?>(null) }

    // Shows the result of the nickname duplicate check. The message is chosen by
    // checkUserNickName, and confirming hands control back to the view model through
    // changeNickNameResultDialog.
    if(vm.showResultNickNameDialog.value == true){
        HTBasicDialog(
            confirmBtn = true,
            onClickConfirmBtn = {vm.changeNickNameResultDialog()},
            text = {
                Text(
                    text = stringResource(
                        if(vm.checkUserNickName.value){
                            R.string.signup_input_text_nickname_dialog_true
                        }else{
                            R.string.signup_input_text_nickname_dialog_false
                        }
                    ),
                    textAlign = TextAlign.Center
                )
            }
        )
    }

    // Once the update has completed, confirming this dialog leaves the screen through
    // onBackPressed.
    if(vm.completeUpdate.value){
        HTBasicDialog(
            confirmBtn = true,
            onClickConfirmBtn = {
                onBackPressed()
        }, text = {
            Text(
                text = stringResource(R.string.setting_input_text_complete_dialog),
                textAlign = TextAlign.Center
            )
        })
    }

    // Gallery picker, limited to images by the request built in onClickGallery. A null uri means
    // the user cancelled, so the previous image selection is kept.
    val pickMediaLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.PickVisualMedia()
    ) { uri ->
        showImageSource.value = false
        if (uri != null) {
            showImageSource.value = false
            userImageUri.value = uri
            // The content Uri is turned into a File because this RequestBody.create overload takes
            // a File. The part is labelled image/jpeg whatever the picked format is.
            val imageFile = UriUtil.toFile(context,uri)
            val requestBody = RequestBody.create(
                "image/jpeg".toMediaTypeOrNull(),
                imageFile
            )
            // The form field name "userImgPath" matches the name the camera branch passes to
            // FileUtils.createImageFile, so both image sources produce the same part key.
            userImagePart.value = MultipartBody.Part.createFormData(
                "userImgPath",
                imageFile.name,
                requestBody
            )
        }
    }

    // TakePicturePreview returns a Bitmap rather than writing to a Uri. The bitmap is therefore
    // saved to a file first, which gives a Uri used for both the preview and the upload.
    val takePictureLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.TakePicturePreview()
    ) { bitmap ->
        if (bitmap != null) {
            showImageSource.value = false
            val uri = FileUtils.bitmapToFile(context,bitmap)
            // The preview Uri is set inside let, so it changes only when bitmapToFile produced a
            // Uri.
            userImagePart.value = uri?.let {
                userImageUri.value = it
                FileUtils.createImageFile(
                    "userImgPath",
                    context,
                    uri
                )
            }
        }
    }

    // The result goes to the view model first, so hasCameraPermission can reflect it. On a grant,
    // the camera opens right away without a second tap.
    val permissionLauncher = PermissionManager.rememberPermissionLauncher { isGranted ->
        vm.onCameraPermissionsResult(isGranted)
        if (isGranted) {
            // 카메라 실행
            takePictureLauncher.launch()
        }
    }

    // Every option hides the chooser first. The default option calls changeUserImage and clears
    // both local image values, so no part is uploaded and the preview falls back to vm.userImage.
    if(showImageSource.value){
        UpdateImageSelector(
            onDismiss = {showImageSource.value = false},
            onClickCamera = {
                showImageSource.value = false
                if (vm.hasCameraPermission.value) {
                    // Permission was already recorded as granted, so the camera launches directly.
                    takePictureLauncher.launch()
                } else {
                    // The view model requests the permission through permissionLauncher, and that
                    // launcher's callback opens the camera once permission is granted.
                    vm.checkPermissions(permissionLauncher)
                }
            },
            onClickGallery = {
                showImageSource.value = false
                pickMediaLauncher.launch(
                    PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)
                )
            },
            onClickDefault = {
                showImageSource.value = false
                vm.changeUserImage()
                userImageUri.value = null
                userImagePart.value = null
            }

        )
    }
    // Every value is read from view-model state here and handed down, and each callback forwards
    // user input back to the view model.
    UpdateUserInfoScreen(
        modifier = Modifier.padding(padding),
        snackBarHostState = snackBarHostState,
        nickname = vm.userNickname.value,
        userImage = vm.userImage.value,
        progressbar = vm.progressbar.value,
        userImageUri = userImageUri.value,
        gender = vm.userGender.value,
        birthday = vm.userBirthday.value,
        country = vm.userCountry.value,
        countryList = countryList.value,
        searchCountry = vm.searchCountry.value,
        checkUserNickName = vm.checkUserNickName.value,
        onChangeSearchCountry ={vm.changeSearchCountry(it)},
        onNicknameChange = {vm.changeUserNickname(it)},
        onGenderChange = { index, gender -> vm.changeUserGender(index, gender) },
        onBirthdayChange = {vm.changeUserBirthday(it)},
        onChangeUserCountry = {country, _-> 
                          if(country != null){
                              // A country picked in the dialog replaces the current one. The
                              // second argument, the country code, is ignored here.
                              vm.changeUserCountry(country)
                          }else{
                              // A null country clears the selection in the view model.
                              vm.removeUserCountry()
                          }
        },
        onCheckNewNickname = {vm.checkUserNewNickName()},
        onBackPressed = onBackPressed,
        onShowImageSourceChange = {showImageSource.value = it},
        onUpdateUserInfo = {vm.updateUserInfo(userImagePart.value)}
    )
}

/**
 * Renders the form from the given values and reports edits through callbacks. It keeps only local
 * dialog-visibility flags. The date, gender and country dialogs are declared after the Scaffold so
 * they draw over it when their flag is set.
 */
@Composable
internal fun UpdateUserInfoScreen(
    modifier: Modifier = Modifier,
    snackBarHostState: SnackbarHostState,
    nickname:String,
    userImage:String,
    progressbar:Boolean,
    userImageUri: Uri?,
    gender: String,
    birthday: String,
    country:Country?,
    countryList:List<Country>,
    searchCountry: String,
    checkUserNickName:Boolean,
    onChangeSearchCountry:(String)->Unit,
    onNicknameChange:(String) -> Unit,
    onGenderChange:(Int,String) -> Unit,
    onBirthdayChange:(String) -> Unit,
    onChangeUserCountry:(Country?,String) -> Unit,
    onCheckNewNickname:() -> Unit,
    onBackPressed:() -> Unit,
    onShowImageSourceChange:(Boolean) -> Unit,
    onUpdateUserInfo:() -> Unit
){
    val context = LocalContext.current
    // Plain remember is used rather than rememberSaveable. These flags therefore reset when the
    // screen leaves composition or the activity is recreated.
    val showBirthdayPicker = remember{
        mutableStateOf(false)
    }

    val showGenderDialog = remember{
        mutableStateOf(false)
    }
    val showCountryDialog = remember{
        mutableStateOf(false)
    }
    val showImageSource = remember {
        mutableStateOf(false)
    }

    Scaffold(
        topBar = {
            HTTopAppBar(
                isEnableBack = true,
                onClickBackBtn = onBackPressed
            )
        },
        snackbarHost = {
            SnackbarHost(
                hostState = snackBarHostState
            )
        },
        containerColor = androidx.compose.ui.graphics.Color.White
    ) { innerPadding ->
        val screenWidth = LocalConfiguration.current.screenWidthDp
        // The loading dialog is drawn over the form while progressbar is true, and the form stays
        // composed underneath it.
        if(progressbar){
            LoadingDialog()
        }
        // The Scaffold's inner padding is applied before imePadding, which keeps the fields above
        // the keyboard. The 14dp horizontal padding comes after verticalScroll, so it sits inside
        // the scrolling content.
        Column(
            modifier = modifier
                .fillMaxSize()
                .padding(innerPadding)
                .imePadding()
                .noInteractionClickable {  }
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 14.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Spacer(modifier = Modifier.height(12.dp))
            // The 131dp box is larger than the 120dp image. This leaves room for the 69dp camera
            // icon aligned bottom-end to overlap the image edge.
            Box(
                modifier = Modifier
                    .size(131.dp)
            ){
                // Image source priority is the newly picked local Uri first, then the default
                // drawable when the stored path is empty, then PROFILE_URL plus the stored path.
                // For example, userImage "a.jpg" with no new pick loads PROFILE_URL followed by
                // "a.jpg". A 120dp corner radius on a 120dp image clips it to a circle.
                AsyncImage(
                    model = if(userImageUri != null){
                        userImageUri
                    }else{
                        if(userImage.isEmpty()){
                            R.drawable.user_default_icon
                        }else{
                            "$PROFILE_URL${userImage}"
                        }
                    },
                    contentDescription = stringResource(id = R.string.setting_desc_user_image_icon),
                    modifier = Modifier
                        .size(120.dp)
                        .align(Alignment.TopCenter)
                        .clip(RoundedCornerShape(120.dp))
                )
                Icon(
                    painter = painterResource(id = R.drawable.ht_profile_camera_icon),
                    contentDescription = stringResource(id = R.string.setting_desc_change_user_image_btn),
                    modifier = Modifier
                        .size(69.dp)
                        .align(Alignment.BottomEnd)
                        .noInteractionClickable { onShowImageSourceChange(true) }
                )
            }

            Spacer(modifier = Modifier.height(12.dp))
            // The width is the screen width passed through dpToPx, minus 46. The three read-only
            // fields below use the same formula. The trailing button starts the nickname check,
            // and its result dialog is shown by the Route.
            HTBasicTextField(
                value =  nickname,
                onValueChange =onNicknameChange ,
                label = {
                    Text(text = stringResource(id = R.string.setting_input_title_nickname))
                },
                width = screenWidth.dp.dpToPx()-46,
                verticalPadding = 6,

                placeholder =stringResource(id = R.string.signup_input_text_nickname),
                maxLines = 1,
                trailingIcon = {
                    HTBasicButton(
                        text = stringResource(id = R.string.signup_input_btn_overlap_check_text),
                        onClick = onCheckNewNickname,
                        modifier = Modifier.size(65.dp,30.dp),
                        contentPadding = PaddingValues(0.dp),
                    )
                },
                shape = RoundedCornerShape(10),
                imeAction = ImeAction.Done
            )

            Spacer(modifier = Modifier.height(15.dp))

            Text(text = stringResource(id = R.string.setting_input_title_birthday))
            Spacer(modifier = Modifier.height(8.dp))
            // The field is disabled and read-only, so no keyboard appears and onValueChange stays
            // empty. The text changes only through onBirthdayChange, and tapping the field opens
            // the date picker.
            HTBasicTextField(
                value = birthday,
                onValueChange = {},
                width = screenWidth.dp.dpToPx()- 46,
                verticalPadding = 8,
                enabled = false,
                disableColor = ht_color_gray2,
                modifier = Modifier.noInteractionClickable {
                    showBirthdayPicker.value = true},
                readOnly = true,
                maxLines = 1,
                shape = RoundedCornerShape(10),
                placeholder = stringResource(id = R.string.setting_input_text_birthday),
                imeAction = ImeAction.Done
            )

            Spacer(modifier = Modifier.height(15.dp))

            Text(text = stringResource(id = R.string.setting_input_title_gender))
            Spacer(modifier = Modifier.height(8.dp))
            // The gender field works like the birthday field, except that tapping it opens the
            // gender dialog.
            HTBasicTextField(
                value = gender,
                onValueChange = {},
                width = screenWidth.dp.dpToPx()- 46,
                verticalPadding = 8,
                enabled = false,
                disableColor = ht_color_gray2,
                modifier = Modifier.noInteractionClickable { showGenderDialog.value = true },
                readOnly = true,
                maxLines = 1,
                shape = RoundedCornerShape(10),
                placeholder = stringResource(id = R.string.setting_input_text_gender),
                imeAction = ImeAction.Done
            )

            Spacer(modifier = Modifier.height(15.dp))

            Text(text = stringResource(id = R.string.setting_input_title_country))
            Spacer(modifier = Modifier.height(8.dp))

            // An empty string when no country is selected lets the placeholder show. The flag icon
            // appears only for a selected country, and its address is the country's image appended
            // to a fixed base address.
            HTBasicTextField(
                value =country?.name ?: "",
                onValueChange = {},
                width = screenWidth.dp.dpToPx()- 46,
                verticalPadding = 8,
                enabled = false,
                disableColor = ht_color_gray2,
                modifier = Modifier.noInteractionClickable {
                    showCountryDialog.value = true
                },
                readOnly = true,
                maxLines = 1,
                shape = RoundedCornerShape(10),
                placeholder = stringResource(id = R.string.setting_input_text_countrycode),
                imeAction = ImeAction.Done,
                leadingIcon = {
                    if(country != null){
                        AsyncImage(
                            model = "https://www.app-assets.example/mobile/user/img/flag/" + country.image,
                            contentDescription = stringResource(id = R.string.setting_input_desc_country_icon),
                            modifier = Modifier.size(24.dp)
                        )
                    }
                }
            )

            Spacer(modifier = Modifier.height(40.dp))

            // The complete button is enabled only while checkUserNickName is true, so the nickname
            // check must pass before submitting. The Route's handler sends the pending image part
            // along with the update.
            HTBasicButton(
                text = stringResource(id = R.string.setting_input_btn_complete),
                onClick = onUpdateUserInfo,
                modifier = Modifier.fillMaxWidth(),
                enable = checkUserNickName,
                disableBackColor = ht_color_gray1,
                enableBackColor = ht_color_blue
            )

            Spacer(modifier = Modifier.height(40.dp))
        }
    }

    // A chosen date string is forwarded through onBirthdayChange, and the flag is cleared in
    // onDismiss.
    if(showBirthdayPicker.value){
        HTBasicDatePickerDialog(
            onDateSelected = {onBirthdayChange(it) },
            onDismiss = {showBirthdayPicker.value = false},

        )
    }

    if(showGenderDialog.value){
        // Gender labels come from a string array. Both the index and the label are passed to
        // onGenderChange, and the dialog closes after a choice.
        val genderList = stringArrayResource(id = R.array.array_sign_up_gender).toList()
        HTGenderDialog(
            title = R.string.signup_input_title_gender_dialog,
            listGender = genderList,
            onDismiss = {showGenderDialog.value = false},
            onClick = {
                index, gender ->
                onGenderChange(index,gender)
                showGenderDialog.value = false
            }
        )
    }

    // The dialog body is a 250dp scrolling column with a search field above the country rows.
    // Typing calls onChangeSearchCountry, and the rows show whatever countryList the caller passes
    // in.
    if(showCountryDialog.value){
        HTMenuDialog(
            title = R.string.signup_input_title_country_dialog,
            onDismiss = {showCountryDialog.value = false}
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(250.dp)
                    .padding(horizontal = 16.dp)
                    .verticalScroll(rememberScrollState())
            ){
                HTBasicTextField(
                    value = searchCountry,
                    onValueChange = onChangeSearchCountry,
                    placeholder = stringResource(id = R.string.signup_input_text_search_country)
                )
                Spacer(modifier = Modifier.height(12.dp))
                // A divider is drawn between rows but not after the last one. A single country
                // gets no divider, and an empty list leaves only the search field.
                countryList.forEachIndexed { index, countryData ->
                    Row(
                        modifier=Modifier.fillMaxWidth(),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start
                    ){
                        AsyncImage(
                            model = "https://www.app-assets.example/mobile/user/img/flag/" +countryData.image,
                            contentDescription = stringResource(id = R.string.signup_input_desc_country_icon),
                            modifier = Modifier.size(24.dp)
                        )
                        Text(
                            text =countryData.name,
                            modifier = Modifier.noInteractionClickable {
                                // Only the name text is clickable, not the whole row. A tap passes
                                // the Country and its code to the callback, then closes the
                                // dialog.
                                onChangeUserCountry(countryData,countryData.code)
                                showCountryDialog.value = false
                            }.padding(8.dp),
                            textAlign = TextAlign.Center
                        )
                    }
                    if(index != countryList.lastIndex){
                        HorizontalDivider(color = Color.LightGray)
                    }
                }
            }
        }
    }
}
