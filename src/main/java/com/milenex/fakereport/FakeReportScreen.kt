/*
 * Builds a report form screen in Jetpack Compose, where a route composable connects a Hilt view
 * model to a stateless screen. The screen lays out a scaffold holding a scrolling form and a
 * report button at the bottom. The route reads each form value from the view model and sends each
 * edit back through a change call. It keeps the image selector and completion dialogs as local
 * state. An image arrives through one of three activity-result launchers: the photo picker, a
 * camera preview capture, or a permission request that opens the camera once granted. Errors from
 * the view model's error flow become snackbars, and a true completion flag opens the completion
 * dialog.
 */
package com.milenex.fakereport

import android.graphics.Bitmap
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.result.launch
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.imageResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import coil3.compose.AsyncImage
import coil3.request.ImageRequest
import com.milenex.designsystem.R
import com.milenex.designsystem.component.HTBasicCircleIndicator
import com.milenex.designsystem.component.HTBasicDialog
import com.milenex.designsystem.component.HTBasicText
import com.milenex.designsystem.component.HTTopAppBar
import com.milenex.designsystem.component.advancedImePadding
import com.milenex.designsystem.component.noInteractionClickable
import com.milenex.designsystem.theme.hiddenTagLightBlue
import com.milenex.designsystem.theme.hiddenTagMainBlack
import com.milenex.fakereport.component.ImageSelectorDialog
import com.milenex.fakereport.component.TopTitle
import com.milenex.permission.PermissionManager
import kotlinx.coroutines.flow.collectLatest

/**
 * Owns all view model access and every launcher, so that FakeReportScreen and FakeReportContent
 * only receive plain values and callbacks. The default argument resolves the view model from Hilt
 * for the current navigation entry, so callers normally pass only padding and the back action.
 */
@Composable
fun FakeReportRoute(
    vm: FakeReportViewModel = hiltViewModel(),
    padding: PaddingValues,
    onBackPressed: () -> Unit
) {
    // Not delegated with by, unlike the values below. The camera click handler reads
    // hasCameraPermission.value when the tap happens, so it sees the permission state at that
    // moment rather than the value from the last composition.
    val hasCameraPermission = vm.hasCameraPermission
    // Each by-delegated read subscribes this composable to that state, so any change recomposes
    // the route and passes the new value down to the screen.
    val loadingProgressBar by vm.loadingProgressBar
    val inputStoreName by vm.inputStoreName
    val inputProductName by vm.inputProductName
    val inputIqr by vm.inputIqr
    val inputDate by vm.inputDate
    val inputEmail by vm.inputEmail
    val checkedTerms by vm.checkedTerms
    // Passed to the screen as the view model exposes it. The image row builds one tile per entry
    // in this list.
    val inputImages = vm.inputImages
    val completeWrite by vm.completeWrite
    val enabledReportBtn by vm.enabledReportBtn

    // These flags survive recomposition but not activity recreation, because they use remember
    // rather than rememberSaveable.
    val showImageSelector = remember { mutableStateOf(false) }
    val showCompleteDialog = remember { mutableStateOf(false) }
    val snackBarHostState = remember { SnackbarHostState() }

    // show the complete dialog once the report has been written
    LaunchedEffect(completeWrite) {
        // A false value does nothing here. The flag is never set back to false in this file, so
        // once the dialog is open it stays open until its close action leaves the screen.
        if (completeWrite) {
            showCompleteDialog.value = true
        }
    }

    // init snackbar flow
    val context = LocalContext.current
    // Keyed on Unit, so the collector starts once when the route enters composition and is
    // cancelled when it leaves. collectLatest cancels the block still running for an earlier error
    // when a newer one arrives, so a snackbar still being shown for an old error gives way to the
    // new one.
    LaunchedEffect(Unit) {
        vm.errorFlow.collectLatest { errorValue ->
            showErrorSnackbar(snackBarHostState, context, errorValue)
        }
    }

    // 제출 완료 다이얼로그
    if (showCompleteDialog.value) {
        // Closing the dialog calls onBackPressed instead of clearing showCompleteDialog, so after
        // a successful report the close button leaves the screen.
        HTBasicDialog(
            showClose = true,
            onCloseAction = { onBackPressed() },
            contentComposable = {
                HTBasicText(text = stringResource(R.string.fake_report_nav_complete_title))
            }
        )
    }

    // gallery launcher
    val galleryLauncher =
        rememberLauncherForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
            // 닫기 버튼 클릭 처리
            showImageSelector.value = false
            // The picker returns null when the user backs out without choosing, and then nothing
            // is added. The selector flag is cleared in both cases.
            uri?.apply {
                // 이미지 추가
                vm.addImageFromUri(this)
            }
        }

    // camera launcher
    val cameraLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.TakePicturePreview()
    ) { bitmap ->
        if (bitmap != null) {
            // 닫기 버튼 클릭 처리
            showImageSelector.value = false

            // 이미지 추가
            vm.addImageFromBitmap(bitmap)
        }
    }

    // permission launcher
    val permissionLauncher = PermissionManager.rememberPermissionLauncher { granted ->
        // 권한 결과 전달
        vm.onCameraPermissionsResult(granted)

        // 권한 허용시 바로 카메라 실행
        if (granted) {
            // Runs only after a grant, so the user does not have to tap the camera option a second
            // time. A denial is reported to the view model and opens nothing.
            cameraLauncher.launch()
        }
    }

    // 이미지 선택 다이얼로그
    if (showImageSelector.value) {
        // Shown only while showImageSelector is true. Each of its three actions clears the flag
        // before doing anything else, so the dialog never stays under a launched activity.
        ImageSelectorDialog(
            onDismiss = { showImageSelector.value = false },
            onClickCamera = {
                // 닫기 버튼 클릭 처리
                showImageSelector.value = false

                // 권한 확인과 카메라 실행
                if (hasCameraPermission.value) {
                    // With permission already held, the capture starts directly and its bitmap
                    // result goes to addImageFromBitmap.
                    cameraLauncher.launch()
                } else {
                    // Hands the launcher to the view model, so the result callback above runs
                    // whether the request ends in a grant or a denial.
                    vm.checkPermissions(permissionLauncher)
                }
            },
            onClickGallery = {
                // 닫기 버튼 클릭 처리
                showImageSelector.value = false

                // 갤러리 실행
                galleryLauncher.launch(
                    PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)
                )
            }
        )
    }

    // onClickCamera here only opens the selector dialog. The choice between camera and gallery,
    // and the permission check, happen in the dialog callbacks above.
    FakeReportScreen(
        modifier = Modifier.padding(padding),
        inputIqr = inputIqr,
        inputStoreName = inputStoreName,
        inputProductName = inputProductName,
        inputDate = inputDate,
        inputEmail = inputEmail,
        termsState = checkedTerms,
        inputImages = inputImages,
        enabledReportBtn = enabledReportBtn,
        loadingProgressBar = loadingProgressBar,
        snackbarHostState = snackBarHostState,
        onChangeIqr = { vm.changeIqr(it) },
        onChangeStoreName = { vm.changeStoreName(it) },
        onChangeProductName = { vm.changeProductName(it) },
        onChangeDate = { vm.changeDate(it) },
        onChangeEmail = { vm.changeEmail(it) },
        onChangeTermsState = { vm.changeTermsState(it) },
        onClickCamera = { showImageSelector.value = true },
        onClickRemoveImage = { vm.removeIqrImage() },
        onClickReport = { vm.createFakeReport() },
        onBackPressed = onBackPressed
    )
}

/**
 * Stateless. Every value comes in as a parameter and every user action goes out through a
 * callback, so the screen can be rendered with fixed values and no view model.
 */
@Composable
fun FakeReportScreen(
    modifier: Modifier = Modifier,
    inputIqr: String,
    inputStoreName: String,
    inputProductName: String,
    inputDate: String,
    inputEmail: String,
    termsState: Boolean,
    inputImages: List<Bitmap?>,
    enabledReportBtn: Boolean,
    loadingProgressBar: Boolean,
    snackbarHostState: SnackbarHostState,
    onChangeIqr: (String) -> Unit,
    onChangeStoreName: (String) -> Unit,
    onChangeProductName: (String) -> Unit,
    onChangeDate: (String) -> Unit,
    onChangeEmail: (String) -> Unit,
    onChangeTermsState: (Boolean) -> Unit,
    onClickCamera: () -> Unit,
    onClickRemoveImage: () -> Unit,
    onClickReport: () -> Unit,
    onBackPressed: () -> Unit,
) {
    // The scaffold's snackbar host uses the state object created in the route, which is the same
    // one the error collector shows messages on.
    Scaffold(
        topBar = {
            HTTopAppBar(
                showNavigation = true,
                onClickNavigation = onBackPressed
            )
        },
        snackbarHost = {
            SnackbarHost(hostState = snackbarHostState)
        },
        containerColor = hiddenTagLightBlue
    ) {
        // Three paddings stack here: the route's padding from the caller's modifier, a fixed 20dp
        // margin, then the scaffold's own content padding passed in as it.
        Box(
            modifier = modifier
                .fillMaxSize()
                .padding(20.dp)
                .padding(it),
            contentAlignment = Alignment.TopStart
        ) {
            // The white rounded card fills the padded area. Its children are split between the
            // scrolling form area and the fixed button below it.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.White, RoundedCornerShape(8.dp))
            ) {
                TopTitle()
                HorizontalDivider(
                    modifier = Modifier.padding(horizontal = 16.dp),
                    color = Color.LightGray
                )
                // weight(1f) gives the form all the height the title, divider and button leave
                // over. The report button therefore stays at the bottom of the card while the form
                // scrolls inside this box.
                Box(
                    modifier = Modifier
                        .advancedImePadding()
                        .fillMaxWidth()
                        .weight(1f),
                    contentAlignment = Alignment.TopStart
                ) {
                    FakeReportContent(
                        modifier = Modifier.fillMaxWidth(),
                        iqr = inputIqr,
                        storeName = inputStoreName,
                        productName = inputProductName,
                        date = inputDate,
                        email = inputEmail,
                        termsChecked = termsState,
                        inputImages = inputImages,
                        onChangeIqr = onChangeIqr,
                        onChangeStoreName = onChangeStoreName,
                        onChangeProductName = onChangeProductName,
                        onChangeDate = onChangeDate,
                        onChangeEmail = onChangeEmail,
                        onClickCamera = onClickCamera,
                        onChangeTermsState = onChangeTermsState,
                        onClickRemoveImage = onClickRemoveImage
                    )
                }
                // enabled comes straight from the view model's enabledReportBtn. The disabled
                // colors set here are used whenever that flag is false.
                Button(
                    onClick = { onClickReport() },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp, vertical = 8.dp),
                    enabled = enabledReportBtn,
                    shape = RoundedCornerShape(8.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = hiddenTagMainBlack,
                        disabledContainerColor = Color.Gray,
                        disabledContentColor = Color.White
                    )
                ) {
                    HTBasicText(
                        text = stringResource(R.string.fake_report_report_btn_text),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
            }
            // Declared after the card inside the same Box, so the indicator draws above the form
            // and is centred over the whole area.
            if (loadingProgressBar) {
                HTBasicCircleIndicator(modifier = Modifier.align(Alignment.Center))
            }
        }
    }
}

@Composable
fun FakeReportContent(
    modifier: Modifier = Modifier,
    iqr: String,
    storeName: String,
    productName: String,
    date: String,
    email: String,
    termsChecked: Boolean,
    inputImages: List<Bitmap?>,
    onChangeIqr: (String) -> Unit,
    onChangeStoreName: (String) -> Unit,
    onChangeProductName: (String) -> Unit,
    onChangeDate: (String) -> Unit,
    onChangeEmail: (String) -> Unit,
    onClickCamera: () -> Unit,
    onChangeTermsState: (Boolean) -> Unit,
    onClickRemoveImage: () -> Unit
) {
    // The outer column handles vertical scrolling and horizontal padding for the whole form. The
    // fixed-height terms box further down adds its own inner scroll.
    Column(
        modifier = modifier
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 16.dp)
    ) {
        // The caller's modifier is applied again here, with fillMaxSize added, so the inner column
        // gets the same width constraint as the scrolling column.
        Column(
            modifier = modifier.fillMaxSize(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Spacer(modifier = Modifier.height(8.dp))

            Image(
                ImageBitmap.imageResource(id = R.drawable.noto_warning),
                contentDescription = "",
                modifier = Modifier.size(48.dp)
            )

            Spacer(modifier = Modifier.height(12.dp))

            HTBasicText(
                text = stringResource(R.string.fake_report_text_top),
                color = Color.Red,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )

            Spacer(modifier = Modifier.height(12.dp))

            HTBasicText(
                text = stringResource(R.string.fake_report_text_bottom),
                color = Color.Gray,
                fontSize = 12.sp,
                textAlign = TextAlign.Center,
                style = TextStyle(
                    platformStyle = PlatformTextStyle(
                        includeFontPadding = false
                    )
                )
            )

            Spacer(modifier = Modifier.height(16.dp))

            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                HTBasicText(
                    text = stringResource(R.string.fake_report_text_photo),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold
                )

                Spacer(modifier = Modifier.height(4.dp))

                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // One 80dp tile for each entry. A null entry shows an add icon and a non-null
                    // entry shows the bitmap cropped to the rounded tile.
                    inputImages.forEachIndexed { index, bitmap ->
                        Box(
                            modifier = Modifier
                                .size(80.dp)
                                .background(
                                    color = Color.LightGray,
                                    shape = RoundedCornerShape(8.dp)
                                )
                                .noInteractionClickable {
                                    // Every tile decides from slot 0, not from its own bitmap. For
                                    // example, with [bitmap] any tap calls onClickRemoveImage, and
                                    // with [null] any tap opens the selector. The index is only
                                    // read while at least one tile exists, so an empty list never
                                    // reaches it.
                                    if (inputImages[0] != null) {
                                        onClickRemoveImage()
                                    } else {
                                        onClickCamera()
                                    }
                                },
                            contentAlignment = Alignment.Center
                        ) {
                            if (bitmap != null) {
                                // Coil is given the Bitmap itself as its data, and the AsyncImage
                                // is clipped to the same 8dp corners as the tile behind it.
                                AsyncImage(
                                    model = ImageRequest.Builder(LocalContext.current)
                                        .data(bitmap)
                                        .build(),
                                    contentDescription = "",
                                    modifier = Modifier
                                        .size(80.dp)
                                        .clip(RoundedCornerShape(8.dp)),
                                    contentScale = ContentScale.Crop
                                )

                                // The red close badge appears only on tiles after the first. A
                                // first tile that holds an image shows no badge, but tapping it
                                // still calls onClickRemoveImage.
                                if (index != 0) {
                                    Icon(
                                        painter = painterResource(id = R.drawable.ic_baseline_close_24),
                                        contentDescription = "",
                                        modifier = Modifier
                                            .background(Color.Red, CircleShape)
                                            .align(Alignment.TopEnd),
                                        tint = Color.White
                                    )
                                }
                            } else {
                                Icon(
                                    painter = painterResource(id = R.drawable.ic_baseline_add_24),
                                    contentDescription = "",
                                )
                            }
                        }

                        Spacer(modifier = Modifier.width(8.dp))
                    }
                }

                Spacer(modifier = Modifier.height(16.dp))

                HTBasicText(
                    text = stringResource(R.string.fake_report_text_iqr),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold
                )

                Spacer(modifier = Modifier.height(4.dp))

                // Each single-line field shows the value passed in and reports every keystroke
                // through its callback. The text changes on screen only when the view model
                // updates that value and the screen recomposes. ImeAction.Next sends focus on to
                // the following field.
                OutlinedTextField(
                    value = iqr,
                    onValueChange = onChangeIqr,
                    modifier = Modifier.fillMaxWidth(),
                    placeholder = { Text(stringResource(R.string.fake_report_iqr_text_hint)) },
                    keyboardOptions = KeyboardOptions(
                        imeAction = ImeAction.Next
                    ),
                    singleLine = true,
                    colors = TextFieldDefaults.colors(
                        focusedTextColor = Color.Black,
                        unfocusedTextColor = Color.Black,
                        focusedContainerColor = hiddenTagLightBlue,
                        unfocusedContainerColor = hiddenTagLightBlue
                    )
                )

                Spacer(modifier = Modifier.height(16.dp))

                HTBasicText(
                    text = stringResource(R.string.fake_report_text_store),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold
                )

                Spacer(modifier = Modifier.height(4.dp))

                OutlinedTextField(
                    value = storeName,
                    onValueChange = onChangeStoreName,
                    modifier = Modifier.fillMaxWidth(),
                    placeholder = { Text(stringResource(R.string.fake_report_store_text_hint)) },
                    keyboardOptions = KeyboardOptions(
                        imeAction = ImeAction.Next
                    ),
                    singleLine = true,
                    colors = TextFieldDefaults.colors(
                        focusedTextColor = Color.Black,
                        unfocusedTextColor = Color.Black,
                        focusedContainerColor = hiddenTagLightBlue,
                        unfocusedContainerColor = hiddenTagLightBlue
                    )
                )

                Spacer(modifier = Modifier.height(16.dp))

                HTBasicText(
                    text = stringResource(R.string.fake_report_text_product_name),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold
                )

                Spacer(modifier = Modifier.height(4.dp))

                OutlinedTextField(
                    value = productName,
                    onValueChange = onChangeProductName,
                    modifier = Modifier.fillMaxWidth(),
                    placeholder = { Text(stringResource(R.string.fake_report_product_text_hint)) },
                    keyboardOptions = KeyboardOptions(
                        imeAction = ImeAction.Next
                    ),
                    singleLine = true,
                    colors = TextFieldDefaults.colors(
                        focusedTextColor = Color.Black,
                        unfocusedTextColor = Color.Black,
                        focusedContainerColor = hiddenTagLightBlue,
                        unfocusedContainerColor = hiddenTagLightBlue
                    )
                )

                Spacer(modifier = Modifier.height(16.dp))

                HTBasicText(
                    text = stringResource(R.string.fake_report_text_purchase_date),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold
                )

                Spacer(modifier = Modifier.height(4.dp))

                OutlinedTextField(
                    value = date,
                    onValueChange = onChangeDate,
                    modifier = Modifier.fillMaxWidth(),
                    placeholder = { Text(stringResource(R.string.fake_report_date_text_hint)) },
                    keyboardOptions = KeyboardOptions(
                        imeAction = ImeAction.Next
                    ),
                    singleLine = true,
                    colors = TextFieldDefaults.colors(
                        focusedTextColor = Color.Black,
                        unfocusedTextColor = Color.Black,
                        focusedContainerColor = hiddenTagLightBlue,
                        unfocusedContainerColor = hiddenTagLightBlue
                    )
                )

                Spacer(modifier = Modifier.height(16.dp))

                HTBasicText(
                    text = stringResource(R.string.fake_report_text_email),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold
                )

                Spacer(modifier = Modifier.height(4.dp))

                // The email field is the last input, so it uses ImeAction.Done instead of Next.
                OutlinedTextField(
                    value = email,
                    onValueChange = onChangeEmail,
                    modifier = Modifier.fillMaxWidth(),
                    placeholder = { Text(stringResource(R.string.fake_report_email_text_hint)) },
                    keyboardOptions = KeyboardOptions(
                        imeAction = ImeAction.Done
                    ),
                    singleLine = true,
                    colors = TextFieldDefaults.colors(
                        focusedTextColor = Color.Black,
                        unfocusedTextColor = Color.Black,
                        focusedContainerColor = hiddenTagLightBlue,
                        unfocusedContainerColor = hiddenTagLightBlue
                    )
                )

                Spacer(modifier = Modifier.height(16.dp))

                HTBasicText(
                    text = stringResource(R.string.fake_report_text_terms),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold
                )

                Spacer(modifier = Modifier.height(4.dp))

                // A fixed 200dp height gives this column bounded space, so its own vertical scroll
                // can sit inside the outer scrolling column. The long terms text scrolls within
                // the bordered box.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .border(1.dp, Color.Black, RoundedCornerShape(4.dp))
                        .height(200.dp)
                        .verticalScroll(rememberScrollState())
                ) {
                    HTBasicText(
                        text = stringResource(R.string.terms_txt),
                        fontSize = 12.sp,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(8.dp)
                    )
                }

                Spacer(modifier = Modifier.height(16.dp))

                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Fully controlled. The tick changes only when the view model updates the
                    // state passed in as termsChecked.
                    Checkbox(
                        checked = termsChecked,
                        onCheckedChange = onChangeTermsState
                    )

                    // Tapping the label sends the opposite of the current termsChecked value, so
                    // the text toggles the checkbox just as tapping the box does.
                    HTBasicText(
                        text = stringResource(R.string.fake_report_text_info_terms),
                        fontSize = 12.sp,
                        modifier = Modifier.noInteractionClickable { onChangeTermsState.invoke(!termsChecked) }
                    )
                }
            }
        }
    }
}
