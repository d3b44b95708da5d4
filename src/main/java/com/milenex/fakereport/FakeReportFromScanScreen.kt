/*
 * Builds a report form for a scanned item: photos, an IQR value, store and product names, purchase
 * date, reply email and terms consent, sent through the view model when the report button is
 * pressed. FakeReportFromScanRoute is the only part that touches the view model: it reads its
 * state holders, forwards every edit and click back to it, and keeps only screen-local flags for
 * the image-picker and completion dialogs. FakeReportScreen and FakeReportContent hold no state of
 * their own; they draw the values they are given and report input through callbacks, so an edit
 * reaches the view model and returns as a new value before it is drawn. Photos come from the
 * gallery picker, or from the camera after a permission check. Errors arrive on vm.errorFlow and
 * are shown through the Scaffold's snackbar host, and a true completeWrite opens a dialog whose
 * confirm button leaves the screen.
 */
package com.milenex.fakereport

import android.graphics.Bitmap
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.Image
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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.DisposableEffect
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
 * Fake Report From Scan 라우트
 */
@Composable
fun FakeReportFromScanRoute(
    // 가짜신고 뷰모델
    vm: FakeReportFromScanViewModel = hiltViewModel(),
    // 패딩 값
    padding: PaddingValues,
    // 뒤로가기 버튼을 눌렀을 때
    onBackPressed: () -> Unit
) {
    // Captured once here so the error collector and the dispose handler below both receive the
    // Context this route was composed with.
    val context = LocalContext.current

    // 뷰모델 데이터 선언
    val hasCameraPermission = vm.hasCameraPermission
    // These are the view model's observable holders, not copies of their values; the .value reads
    // made during composition below are what let this route recompose when the view model changes
    // them.
    val loadingProgressBar = vm.loadingProgressBar
    val inputStoreName = vm.inputStoreName
    val inputProductName = vm.inputProductName
    val inputDate = vm.inputDate
    val inputEmail = vm.inputEmail
    val checkedTerms = vm.checkedTerms
    // Unlike the other holders, the images list is forwarded without .value, so FakeReportContent
    // iterates the view model's list object itself each time it composes.
    val inputImages = vm.inputImages
    val completeWrite = vm.completeWrite
    // inputIqr is not aliased here; it is read directly as vm.inputIqr.value when FakeReportScreen
    // is called below.
    val enabledReportBtn = vm.enabledReportBtn

    // 이미지 선택 다이얼로그 출력 상태 값
    val showImageSelectorDialog = remember {
        // Plain remember, so the flag lives only as long as this composition; after a
        // configuration change the picker dialog starts closed again.
        mutableStateOf(false)
    }

    // 신고 완료 다이얼로그 관련 상태 값 선언
    var showCompleteDialog = remember { mutableStateOf(false) }

    // One SnackbarHostState is shared: the error collector below posts into it and
    // FakeReportScreen hands it to the Scaffold's SnackbarHost, so both sides must use this same
    // instance for messages to appear.
    val snackBarHostState = remember { SnackbarHostState() }
    // Keyed on the current value, so the effect restarts on each change, but only a change to true
    // acts; nothing in this route sets showCompleteDialog back to false, so once opened the dialog
    // stays until its confirm button navigates away.
    LaunchedEffect(completeWrite.value) {
        // 신고가 완료되면 완료 다이얼로그 표시
        if (completeWrite.value) {
            showCompleteDialog.value = true
        }
    }

    // 에러 처리를 위한 errorFlow 수집
    LaunchedEffect(Unit) {
        // Started once for the life of this composition because of the Unit key; collectLatest
        // cancels the handling of a previous error if a new one is emitted while errorFlowHandler
        // is still suspended on the old one.
        vm.errorFlow.collectLatest {
            errorFlowHandler(
                snackBarHostState = snackBarHostState,
                context = context,
                it = it,
            )
        }
    }

    // 지금 화면에서 나갈 때 취해야 할 조치를 수행
    DisposableEffect(Unit) {
        // onDispose runs when the route leaves composition and hands the captured context to
        // disposeHandler.
        onDispose {
            disposeHandler(
                context = context
            )
        }
    }

    // 신고 완료 다이얼로그 출력
    if (showCompleteDialog.value) {
        // Confirm is the only exit wired here: onClickConfirm calls onBackPressed, and this route
        // passes no dismiss callback to the dialog.
        HTBasicDialog(
            isVisibleConfirmBtn = true,
            onClickConfirm = {
                onBackPressed()
            }
        ) {
            // Title above description, both taken from string resources.
            Column {
                HTBasicText(text = stringResource(R.string.fake_report_complete_dialog_title))
                HTBasicText(text = stringResource(R.string.fake_report_complete_dialog_description))
            }
        }
    }

    // region UI 관련

    // 이미지 요청 결과
    val mediaLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.PickVisualMedia(),
        onResult = { uri ->
            showImageSelectorDialog.value = false
            if (uri != null) {
                // PickVisualMedia yields a null Uri when the user backs out of the picker, so only
                // an actual selection reaches the view model; the dialog flag is cleared first in
                // either case.
                vm.addImageFromUri(uri)
            }
        }
    )

    // 사진 찍기 요청
    val previewLauncher =
        rememberLauncherForActivityResult(ActivityResultContracts.TakePicturePreview()) {
            // TakePicturePreview yields a null Bitmap when capture is cancelled, so a cancelled
            // capture adds nothing; onClickCamera has already cleared the dialog flag before
            // launching, so the reset here repeats that.
            if (it != null) {
                showImageSelectorDialog.value = false
                // TakePicturePreview returns a small preview bitmap rather than a full-size photo,
                // and that bitmap is what the view model stores.
                vm.addImageFromBitmap(it)
            }
        }

    // 권한 요청 결과 처리
    val permissionLauncher = PermissionManager.rememberPermissionLauncher { granted ->
        vm.onCameraPermissionsResult(granted)
        // The result reaches the view model before the camera decision is made; a grant opens the
        // camera immediately so the user does not have to tap the camera option again, while a
        // denial only updates the view model.
        if (granted) {
            // TakePicturePreview takes no input, hence null.
            previewLauncher.launch(null) // 권한이 허용되면 카메라 바로 실행
        }
    }

    // 이미지를 추가하는 다이얼로그
    if (showImageSelectorDialog.value) {
        // Each option closes the dialog before acting. Camera: if hasCameraPermission is true the
        // preview launcher starts directly; otherwise the permission launcher is handed to
        // vm.checkPermissions, and a grant delivered to the callback above starts the camera.
        // Gallery: the picker is limited to images through ImageOnly, and its result goes to
        // mediaLauncher.
        ImageSelectorDialog(
            onDismiss = { showImageSelectorDialog.value = false },
            onClickCamera = {
                showImageSelectorDialog.value = false
                if (hasCameraPermission.value) {
                    // 이미 권한이 있으면 바로 카메라 실행
                    previewLauncher.launch(null)
                } else {
                    // 권한이 없으면 권한 요청 실행
                    vm.checkPermissions(permissionLauncher)
                }
            },
            onClickGallery = {
                showImageSelectorDialog.value = false
                mediaLauncher.launch(
                    PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)
                )
            })
    }

    // endregion

    // UI 출력부
    FakeReportScreen(
        modifier = Modifier.padding(padding),
        onBackPressed = onBackPressed,
        snackbarHostState = snackBarHostState,
        inputIqr = vm.inputIqr.value,
        inputStoreName = inputStoreName.value,
        inputProductName = inputProductName.value,
        inputDate = inputDate.value,
        inputEmail = inputEmail.value,
        termsState = checkedTerms.value,
        loadingProgressBar = loadingProgressBar.value,
        enabledReportBtn = enabledReportBtn.value,
        inputImages = inputImages,
        onChangeIqrNumber = {
            vm.changeIqrNumber(it)
        },
        onChangeStoreName = {
            vm.changeStoreName(it)
        },
        onChangeProductName = {
            vm.changeProductName(it)
        },
        onChangeDate = {
            vm.changeDate(it)
        },
        onChangeEmail = {
            vm.changeEmail(it)
        },
        onChangeTermsState = {
            vm.changeTermsState(it)
        },
        onClickCamera = {
            showImageSelectorDialog.value = true
        },
        onClickRemoveImage = {
            vm.removeIqrImage(it)
        },
        onClickReport = {
            vm.createFakeReport()
        },
    )

}

/**
 * Fake Report Screen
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
    onChangeIqrNumber: (String) -> Unit,
    onChangeStoreName: (String) -> Unit,
    onChangeProductName: (String) -> Unit,
    onChangeDate: (String) -> Unit,
    onChangeEmail: (String) -> Unit,
    onChangeTermsState: (Boolean) -> Unit,
    onClickCamera: () -> Unit,
    onClickRemoveImage: (Int) -> Unit,
    onClickReport: () -> Unit,
    onBackPressed: () -> Unit
) {
    // Every value comes in as a parameter and every change goes out through a callback. Insets
    // stack from the outside in: the route's padding carried by modifier, then 16dp margins at the
    // bottom and sides, then the Scaffold's innerPadding, which keeps the card clear of the top
    // bar. The top bar's back button calls the same onBackPressed as the route.
    Scaffold(
        topBar = {
            HTTopAppBar(
                isVisibleMyPageMoveBtn = true,
                backBtnClicked = onBackPressed
            )
        },
        snackbarHost = {
            SnackbarHost(snackbarHostState)
        },
        containerColor = hiddenTagLightBlue,
    ) { innerPadding ->
        Box(
            modifier = modifier
                .fillMaxSize()
                .padding(bottom = 16.dp)
                .padding(horizontal = 16.dp)
                .padding(innerPadding),
            contentAlignment = Alignment.TopStart
        ) {
            // White rounded card filling the padded box; the title, divider, scrolling form and
            // report button are stacked inside it in that order.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(
                        color = Color.White,
                        shape = RoundedCornerShape(8.dp)
                    ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                /**
                 * 타이틀
                 */
                TopTitle()

                // Inset 16dp on each side so the line does not touch the card's rounded edges.
                HorizontalDivider(
                    modifier = Modifier.padding(horizontal = 16.dp),
                    color = Color.LightGray
                )

                // weight(1f) gives the form all the height left after the title, divider and
                // button, so the button stays pinned at the bottom of the card and only the form
                // area scrolls.
                Box(
                    modifier = Modifier
                        .advancedImePadding()
                        .fillMaxWidth()
                        .weight(1f),
                    contentAlignment = Alignment.TopStart
                ) {
                    // Gets every value and callback unchanged except onClickReport and
                    // onBackPressed, which stay at the screen level.
                    FakeReportContent(
                        modifier = Modifier.fillMaxWidth(),
                        iqr = inputIqr,
                        storeName = inputStoreName,
                        productName = inputProductName,
                        date = inputDate,
                        email = inputEmail,
                        termsState = termsState,
                        images = inputImages,
                        onChangeIqrNumber = onChangeIqrNumber,
                        onChangeStoreName = onChangeStoreName,
                        onChangeProductName = onChangeProductName,
                        onChangeDate = onChangeDate,
                        onChangeEmail = onChangeEmail,
                        onClickCamera = onClickCamera,
                        onChangeTermsState = onChangeTermsState,
                        onClickRemoveImage = onClickRemoveImage
                    )
                }

                // Whether the button is enabled comes only from enabledReportBtn, which the view
                // model supplies; when disabled it draws a gray container with white text.
                Button(
                    onClick = {
                        onClickReport()
                    },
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
                    // Button label from resources.
                    HTBasicText(text = stringResource(R.string.fake_report_text_report))
                }
            }

            // Drawn after the card inside the same Box, so the indicator overlays the form at its
            // centre instead of replacing it.
            if (loadingProgressBar) {
                HTBasicCircleIndicator(
                    Modifier
                        .align(alignment = Alignment.Center)
                )
            }
        }
    }
}

/**
 * Fake Report Content
 * 컨텐츠 부분
 */
@Composable
fun FakeReportContent(
    modifier: Modifier = Modifier,
    iqr: String,
    storeName: String,
    productName: String,
    date: String,
    email: String,
    termsState: Boolean,
    images: List<Bitmap?>,
    onChangeIqrNumber: (String) -> Unit,
    onChangeStoreName: (String) -> Unit,
    onChangeProductName: (String) -> Unit,
    onChangeDate: (String) -> Unit,
    onChangeEmail: (String) -> Unit,
    onClickCamera: () -> Unit,
    onChangeTermsState: (Boolean) -> Unit,
    onClickRemoveImage: (Int) -> Unit
) {
    // The outer Column owns the page scroll; the horizontal padding comes after verticalScroll in
    // the chain, so it applies to the scrolled content rather than to the viewport.
    Column(
        modifier = modifier
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // 상단 고지 문구
        Column(
            modifier = modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Warning header: icon, red notice and gray explanation, all centred horizontally.
            Spacer(Modifier.height(8.dp))

            // Decorative icon, so its contentDescription is empty.
            Image(
                bitmap = ImageBitmap.imageResource(id = R.drawable.noto_warning),
                contentDescription = "",
                modifier = Modifier.size(48.dp)
            )

            Spacer(Modifier.height(12.dp))

            // Bold red notice, centred across the full width.
            HTBasicText(
                text = stringResource(R.string.fake_report_text_top),
                color = Color.Red,
                fontSize = 14.sp,
                textAlign = TextAlign.Center,
                fontWeight = FontWeight.Bold,
                modifier = Modifier.fillMaxWidth()
            )

            Spacer(Modifier.height(12.dp))

            // includeFontPadding = false removes the platform's extra font padding above and below
            // the text, so only the spacers set the gap around it.
            HTBasicText(
                text = stringResource(R.string.fake_report_text_bottom),
                color = Color.Gray,
                fontSize = 12.sp,
                textAlign = TextAlign.Center,
                modifier = Modifier.fillMaxWidth(),
                style = TextStyle(
                    platformStyle = PlatformTextStyle(includeFontPadding = false)
                )
            )

            Spacer(Modifier.height(16.dp))

            // Form section: each field is a bold label, a 4dp gap, then the input, with 16dp
            // between sections.
            Column {
                // 사진 등록
                HTBasicText(
                    text = stringResource(R.string.fake_report_text_photo),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold
                )
                Spacer(Modifier.height(4.dp))
                // The row does not scroll, and each slot takes 80dp plus an 8dp spacer, so three
                // slots need 3 × 88 = 264dp of width.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // One slot per list entry: a non-null entry shows its photo and a null entry
                    // shows an add icon, so the list's size alone decides how many slots appear.
                    // For example, [photo, null] draws the photo at index 0 without a close badge
                    // and an add slot at index 1.
                    images.forEachIndexed { index, bitmap ->
                        Box(
                            modifier = Modifier
                                .size(80.dp)
                                .background(Color.LightGray, shape = RoundedCornerShape(8.dp))
                                .noInteractionClickable {
                                    // images[index] is the same element as bitmap, so the tap
                                    // matches what the slot draws: a filled slot reports its index
                                    // for removal and an empty one asks for a new picture.
                                    if (images[index] != null) {
                                        // The index goes to vm.removeIqrImage in the route.
                                        onClickRemoveImage(index) // 이미지 삭제
                                    } else {
                                        // In the route this sets showImageSelectorDialog, which
                                        // opens the camera/gallery choice.
                                        onClickCamera() // 카메라/갤러리 열기
                                    }
                                },
                            contentAlignment = Alignment.Center
                        ) {
                            // Filled slot: the photo with an optional close badge; otherwise the
                            // add icon.
                            if (bitmap != null) {
                                // Coil loads the in-memory Bitmap as the request data; Crop fills
                                // the 80dp square and the clip rounds its corners to match the
                                // slot's gray background.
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
                                // 첫번째 이미지는 삭제 불가
                                if (index != 0) {
                                    // The close badge is drawn only for index > 0 and sits at the
                                    // top end of the slot; it has no click handler of its own,
                                    // since taps on the whole slot go through the handler above.
                                    Icon(
                                        painter = painterResource(R.drawable.ic_baseline_close_24),
                                        contentDescription = "",
                                        modifier = Modifier
                                            .background(Color.Red, shape = CircleShape)
                                            .align(Alignment.TopEnd),
                                        tint = Color.White
                                    )
                                }
                            } else {
                                // Shown for a null entry to invite adding a picture.
                                Icon(
                                    painter = painterResource(R.drawable.ic_baseline_add_24),
                                    contentDescription = "",
                                )
                            }
                        }
                        // The spacer follows every slot, including the last one.
                        Spacer(Modifier.width(8.dp))
                    }
                }

                // IQR Code
                Spacer(Modifier.height(16.dp))
                // The label and the field's placeholder below use the same string resource.
                HTBasicText(
                    text = stringResource(R.string.fake_report_text_iqr),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold,
                )
                Spacer(Modifier.height(4.dp))
                // Controlled field: it shows iqr exactly as passed and sends each edit out through
                // onChangeIqrNumber, so the text only changes once the view model passes back a
                // new value. Unlike the fields below, it sets no keyboardOptions.
                OutlinedTextField(
                    value = iqr,
                    onValueChange = onChangeIqrNumber,
                    modifier = Modifier.fillMaxWidth(),
                    placeholder = {
                        HTBasicText(text = stringResource(R.string.fake_report_text_iqr))
                    },
                    singleLine = true,
                    colors = TextFieldDefaults.colors(
                        focusedTextColor = Color.Black,
                        unfocusedTextColor = Color.Black,
                        focusedContainerColor = hiddenTagLightBlue,
                        unfocusedContainerColor = hiddenTagLightBlue,
                    )
                )

                // 판매 매장명
                Spacer(Modifier.height(16.dp))
                HTBasicText(
                    text = stringResource(R.string.fake_report_text_store),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold,
                )
                Spacer(Modifier.height(4.dp))
                // ImeAction.Next here and on the next two fields asks the keyboard to show a Next
                // key instead of Done.
                OutlinedTextField(
                    value = storeName,
                    onValueChange = onChangeStoreName,
                    modifier = Modifier.fillMaxWidth(),
                    placeholder = {
                        HTBasicText(text = stringResource(R.string.fake_report_text_store))
                    },
                    keyboardOptions = KeyboardOptions(
                        imeAction = ImeAction.Next
                    ),
                    singleLine = true,
                    colors = TextFieldDefaults.colors(
                        focusedTextColor = Color.Black,
                        unfocusedTextColor = Color.Black,
                        focusedContainerColor = hiddenTagLightBlue,
                        unfocusedContainerColor = hiddenTagLightBlue,
                    )
                )

                // 구매한 제품명
                Spacer(Modifier.height(16.dp))
                HTBasicText(
                    text = stringResource(R.string.fake_report_text_product_name),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold,
                )
                Spacer(Modifier.height(4.dp))
                // Same controlled pattern: productName comes in as the value, and edits go back
                // through onChangeProductName.
                OutlinedTextField(
                    value = productName,
                    onValueChange = onChangeProductName,
                    modifier = Modifier.fillMaxWidth(),
                    placeholder = {
                        HTBasicText(text = stringResource(R.string.fake_report_text_product_name))
                    },
                    keyboardOptions = KeyboardOptions(
                        imeAction = ImeAction.Next
                    ),
                    singleLine = true,
                    colors = TextFieldDefaults.colors(
                        focusedTextColor = Color.Black,
                        unfocusedTextColor = Color.Black,
                        focusedContainerColor = hiddenTagLightBlue,
                        unfocusedContainerColor = hiddenTagLightBlue,
                    )
                )

                // 거래일자
                Spacer(Modifier.height(16.dp))
                HTBasicText(
                    text = stringResource(R.string.fake_report_text_purchase_date),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold,
                )
                Spacer(Modifier.height(4.dp))
                // The date is free text; no format or picker is applied here, so whatever value
                // the view model passes back is what is shown.
                OutlinedTextField(
                    value = date,
                    onValueChange = onChangeDate,
                    modifier = Modifier.fillMaxWidth(),
                    placeholder = {
                        HTBasicText(text = stringResource(R.string.fake_report_text_purchase_date))
                    },
                    keyboardOptions = KeyboardOptions(
                        imeAction = ImeAction.Next
                    ),
                    singleLine = true,
                    colors = TextFieldDefaults.colors(
                        focusedTextColor = Color.Black,
                        unfocusedTextColor = Color.Black,
                        focusedContainerColor = hiddenTagLightBlue,
                        unfocusedContainerColor = hiddenTagLightBlue,
                    )
                )

                // 답변 받을 이메일
                Spacer(Modifier.height(16.dp))
                HTBasicText(
                    text = stringResource(R.string.fake_report_text_email),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold,
                )

                Spacer(Modifier.height(4.dp))
                // ImeAction.Done, since this is the last text field of the form.
                OutlinedTextField(
                    value = email,
                    onValueChange = onChangeEmail,
                    modifier = Modifier.fillMaxWidth(),
                    placeholder = {
                        HTBasicText(text = stringResource(R.string.fake_report_text_email))
                    },
                    keyboardOptions = KeyboardOptions(
                        imeAction = ImeAction.Done
                    ),
                    singleLine = true,
                    colors = TextFieldDefaults.colors(
                        focusedTextColor = Color.Black,
                        unfocusedTextColor = Color.Black,
                        focusedContainerColor = hiddenTagLightBlue,
                        unfocusedContainerColor = hiddenTagLightBlue,
                    )
                )

                // 약관
                Spacer(Modifier.height(16.dp))
                // Bold heading for the terms box and consent row below.
                HTBasicText(
                    text = stringResource(R.string.fake_report_text_terms),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold,
                )

                // 약관 텍스트
                Spacer(Modifier.height(4.dp))
                // The fixed 200dp height comes before verticalScroll, which gives this inner
                // scroll a bounded viewport inside the page's own vertical scroll; a
                // same-direction scrolling child measured with unbounded height makes Compose
                // throw. The border frames the fixed box, so it stays still while the text
                // scrolls.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .border(1.dp, Color.Black, shape = RoundedCornerShape(4.dp))
                        .height(200.dp)
                        .verticalScroll(rememberScrollState()),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Full terms text, padded 8dp inside the frame.
                    HTBasicText(
                        text = stringResource(R.string.terms_txt),
                        fontSize = 12.sp,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(8.dp)
                    )
                }

                // 약관 동의
                Spacer(Modifier.height(16.dp))
                // Checkbox and label, centred as a pair.
                Row(
                    modifier = Modifier
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The checkbox draws termsState and reports the new value through
                    // onChangeTermsState.
                    Checkbox(
                        checked = termsState,
                        onCheckedChange = onChangeTermsState
                    )

                    HTBasicText(
                        text = stringResource(R.string.fake_report_text_info_terms),
                        fontSize = 12.sp,
                        modifier = Modifier
                            .noInteractionClickable {
                                // A tap on the label sends the inverse of the current state
                                // through the same callback, e.g. false becomes true, so both
                                // controls end up in vm.changeTermsState in the route.
                                onChangeTermsState(!termsState)
                            }
                    )
                }
            }
        }

    }
}
