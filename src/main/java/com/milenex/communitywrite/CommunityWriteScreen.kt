/*
 * Builds the Compose screen for writing or editing a community post in three layers: a route that
 * binds view-model state and system launchers, a stateless screen frame, and the scrolling form
 * body. CommunityWriteRoute reads each field from CommunityWriteViewModel and passes it down
 * through CommunityWriteScreen into CommunityWriteContent. Each user edit travels back up as a
 * callback that the route turns into a view-model call, often tagged with the community type.
 * Adding an image goes through a local selector dialog, which hands off to the photo picker, the
 * camera preview contract, or a permission request followed by the camera. The CommunityType
 * decides which form sections appear, and for trades so does whether a post is being updated. The
 * view model reports completion as state and errors as a flow, and the route turns these into a
 * dialog and snackbars.
 */
package com.milenex.communitywrite

import android.content.Context
import android.graphics.Bitmap
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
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
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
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
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import coil3.compose.AsyncImage
import coil3.request.ImageRequest
import com.milenex.communitywrite.component.ImageSelectorDialog
import com.milenex.communitywrite.component.TopTitle
import com.milenex.communitywrite.model.RadioButtonData
import com.milenex.data.CommunityType
import com.milenex.data.TradeOption
import com.milenex.designsystem.R
import com.milenex.designsystem.component.HTBasicCircleIndicator
import com.milenex.designsystem.component.HTBasicDialog
import com.milenex.designsystem.component.HTTopAppBar
import com.milenex.designsystem.component.advancedImePadding
import com.milenex.designsystem.component.noInteractionClickable
import com.milenex.designsystem.theme.HiddenTagLightBlue
import com.milenex.designsystem.theme.HiddenTagMainBlack
import com.milenex.permission.PermissionManager
import kotlinx.coroutines.flow.collectLatest

/**
 * Stateful entry point that owns the snackbar host, the two dialog flags and the activity-result
 * launchers; the view model comes from Hilt unless one is passed. A non-null postNo marks an edit,
 * and postNo together with a non-null userNo triggers loading of the existing post.
 */
@Composable
internal fun CommunityWriteRoute(
    model: CommunityWriteViewModel = hiltViewModel(),
    padding: PaddingValues,
    communityWriteType: CommunityType,
    postNo: Int?,
    userNo: Int?,
    onCompleteWrite: () -> Unit,
    onBackPressed: () -> Unit
) {
    // Remembered so the same host survives recomposition and is shared by the error collector
    // below and the Scaffold's snackbar slot.
    val snackBarHostState = remember { SnackbarHostState() }

    // Keyed on Unit, so the load runs once when the route enters composition rather than on every
    // recomposition.
    LaunchedEffect(key1 = Unit) {
        // Both ids are needed to fetch an existing post; if either is null, the form starts from
        // whatever the view model already holds.
        if (postNo != null && userNo != null) {
            model.loadGenuineCommunityDetailByType(
                communityWriteType, postNo, userNo
            )
        }
    }

    // Read here because composition locals cannot be read inside the coroutine below; the
    // coroutine uses it to turn each string resource id into text.
    val context = LocalContext.current
    LaunchedEffect(key1 = Unit) {
        // collectLatest cancels a snackbar still suspended in showSnackbar when a newer error
        // arrives, so the newest message replaces a pending one.
        model.errorFlow.collectLatest { error ->
            snackBarHostState.showSnackbar(context.getString(error))
        }
    }

    // Each by-delegate read subscribes the route to that view-model state, so any change
    // recomposes the route and pushes the new value into the screen.
    val hasCameraPermission by model.hasCameraPermission
    val tradeOption by model.tradeOption
    val reviewStar by model.reviewStar
    // Taken as the objects the view model holds rather than unwrapped from a State like the values
    // around it.
    val categoryList = model.categories
    val inputBrandName by model.inputBrandName
    val inputTitle by model.inputTitle
    val inputContent by model.inputContent
    val inputPrice by model.inputPrice
    val isPriceAvailable by model.isPriceAvailable
    // May contain null entries; the content draws these as empty add slots.
    val inputImages = model.inputImages

    // The flag that signals a finished write, watched by the effect below.
    val completeWrite by model.completeWrite
    val isLoading by model.loadingProgressBar
    val enableBtn by model.enableBtn

    // UI-only flags kept in the composition rather than the view model, so they reset whenever the
    // route leaves composition.
    var showCompleteDialog by remember { mutableStateOf(false) }
    var showImageSelector by remember { mutableStateOf(false) }
    // Keyed on completeWrite, so it reruns only when the flag changes. A false value does nothing;
    // a true value opens the dialog and notifies the caller right away, before the user confirms.
    LaunchedEffect(key1 = completeWrite) {
        if (completeWrite) {
            showCompleteDialog = true
            onCompleteWrite()
        }
    }
    // The OK button navigates back, so after a write the user leaves the screen only by
    // acknowledging the result.
    if (showCompleteDialog) {
        HTBasicDialog(
            okBtn = true,
            positiveButtonListener = { onBackPressed() },
            content = {
                Text(
                    modifier = Modifier.fillMaxWidth(),
                    text = (postNo?.let {
                        // A non-null postNo selects the update wording, otherwise the new-post
                        // wording; the completion text is appended after a single space.
                        stringResource(id = R.string.community_write_update)
                    } ?: stringResource(id = R.string.community_write_new))
                        + " " + stringResource(id = R.string.community_write_complete),
                    fontSize = 14.sp,
                    textAlign = TextAlign.Center
                )
            }
        )
    }

    // Gallery pick: every result closes the selector, and a null uri, which means the user
    // cancelled, adds nothing.
    val photoPickerLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.PickVisualMedia(),
        onResult = { uri ->
            showImageSelector = false
            uri?.let { model.addImageFromUri(it, communityWriteType) }
        }
    )


    // Captures a preview Bitmap, so no output file uri is needed; a null bitmap means the capture
    // was cancelled and leaves the selector flag untouched.
    val takePhotoLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.TakePicturePreview(),
        onResult = { bitmap: Bitmap? ->
            bitmap?.let {
                showImageSelector = false
                model.addImageFromBitmap(
                    it, communityWriteType
                )
            }
        }
    )

    // Runs when the permission request returns. The grant is recorded in the view model first, so
    // a later camera tap can launch directly, and a granted request then goes straight on to the
    // camera.
    val permissionLauncher = PermissionManager.rememberPermissionLauncher(
        onLocationPermissionsResult = { granted ->
            model.onCameraPermissionsResult(granted)
            if (granted) {
                // TakePicturePreview takes no input, so null is passed.
                takePhotoLauncher.launch(null)
            }
        }
    )

    // Shown only while the flag is set; each action clears the flag before launching anything, so
    // the dialog never stays on screen behind the system picker.
    if (showImageSelector) {
        ImageSelectorDialog(
            onDismiss = { showImageSelector = false },
            onClickCamera = {
                showImageSelector = false
                if (hasCameraPermission) {
                    // Permission already granted, so the camera opens at once.
                    takePhotoLauncher.launch(null)
                } else {
                    // Not yet granted: the view model runs the check through this launcher, and
                    // the launcher's callback above opens the camera once permission is granted.
                    model.checkPermissions(permissionLauncher)
                }
            },
            onClickGallery = {
                showImageSelector = false
                photoPickerLauncher.launch(
                    PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)
                )
            }
        )
    }

    // Hands every value to the stateless screen, with isUpdate derived only from postNo. The text,
    // price and image-removal callbacks also pass communityWriteType to the view model. The camera
    // tap counts only non-null images: with 10 photos the count exceeds 9, so the limit snackbar
    // is sent instead of opening the selector, while 9 photos still open it. Create sends postNo
    // ?: 0, so a new post goes out with number 0.
    CommunityWriteScreen(
        snackBarHostState = snackBarHostState,
        padding = padding,
        loadingProgressBar = isLoading,
        writeType = communityWriteType,
        isUpdate = postNo != null,
        tradeOption = tradeOption,
        radioButtons = categoryList,
        reviewStar = reviewStar,
        inputBrandName = inputBrandName,
        inputTitle = inputTitle,
        inputContent = inputContent,
        inputPrice = inputPrice,
        inputImages = inputImages,
        isPriceAvailable = isPriceAvailable,
        enableBtn = enableBtn,
        onChangeBrandName = { model.changeInputBrandName(it, communityWriteType) },
        onChangeTitle = { model.changeInputTitle(it, communityWriteType) },
        onChangeContent = { model.changeInputContent(it, communityWriteType) },
        onChangeCategory = { model.selectCategory(it) },
        onChangePrice = { model.changeInputPrice(it, communityWriteType) },
        onChangePriceAvailable = { model.changePriceAvailable() },
        onChangeTradeOption = { model.changeTradeOption(it) },
        onChangeReviewStar = { model.changeReviewStar(it) },
        onClickCamera = {
            if (inputImages.count { it != null } > 9)
                model.sendSnackBarMessage(R.string.community_write_photo_limit)
            else showImageSelector = true
        },
        onClickRemoveImage = { model.removeImage(it, communityWriteType) },
        onClickCreate = {
            model.createCommunityWrite(communityWriteType, postNo ?: 0)
        },
        onBackPressed = onBackPressed
    )
}

/**
 * Stateless scrolling form body that draws only the values passed in and reports edits through its
 * callbacks; apart from scroll positions it keeps no state. Which sections it draws depends on
 * type, and for TRADE also on isUpdate and option.
 */
@Composable
internal fun CommunityWriteContent(
    modifier: Modifier = Modifier,
    type: CommunityType,
    option: TradeOption? = TradeOption.SELL,
    list: List<RadioButtonData>,
    isUpdate: Boolean,
    inputBrandName: String,
    inputTitle: String,
    inputContent: String,
    inputPrice: String,
    inputImages: List<Any?>,
    isPriceAvailable: Boolean,
    onChangeBrandName: (String) -> Unit,
    onChangeTitle: (String) -> Unit,
    onChangeContent: (String) -> Unit,
    onChangePrice: (String) -> Unit,
    onChangePriceAvailable: () -> Unit,
    reviewStar: Int,
    onChangeTradeOption: (TradeOption) -> Unit,
    onChangeCategory: (Int) -> Unit,
    onChangeReviewStar: (Int) -> Unit,
    onClickCamera: () -> Unit,
    onClickRemoveImage: (Int) -> Unit
) {
    // The outer column scrolls vertically, so the fixed-height content field and the sections
    // above it can take up more than the available height.
    Column(
        modifier = modifier
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Column(
            modifier = modifier
                .fillMaxSize()
        ) {
            Spacer(modifier = Modifier.height(8.dp))
            // The sell/buy toggle appears only for trades. Each half has weight 1, so the two
            // split the width equally, and the selected half is drawn dark with white text while
            // the other is light gray with black text.
            if (type == CommunityType.TRADE) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(HiddenTagMainBlack, RoundedCornerShape(8.dp)),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // Only the left corners are rounded, so together with the right half the two
                    // segments form one rounded bar.
                    Text(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(
                                color = if (option == TradeOption.SELL) HiddenTagMainBlack else Color.LightGray,
                                shape = RoundedCornerShape(
                                    topStart = 8.dp,
                                    bottomStart = 8.dp
                                )
                            )
                            .padding(vertical = 8.dp)
                            .weight(1F)
                            .noInteractionClickable { onChangeTradeOption(TradeOption.SELL) },
                        text = stringResource(id = R.string.community_write_sell),
                        color = if (option == TradeOption.SELL) Color.White else Color.Black,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center
                    )
                    // Mirror of the sell half, with the right corners rounded and BUY as its
                    // value.
                    Text(
                        modifier = Modifier
                            .fillMaxWidth()
                            .weight(1F)
                            .background(
                                color = if (option == TradeOption.BUY) HiddenTagMainBlack else Color.LightGray,
                                shape = RoundedCornerShape(
                                    topEnd = 8.dp,
                                    bottomEnd = 8.dp
                                )
                            )
                            .padding(vertical = 8.dp)
                            .noInteractionClickable { onChangeTradeOption(TradeOption.BUY) },
                        text = stringResource(id = R.string.community_write_buy),
                        color = if (option == TradeOption.BUY) Color.White else Color.Black,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center
                    )
                }
                Spacer(modifier = Modifier.height(8.dp))
            }
            Spacer(modifier = Modifier.height(8.dp))
            Text(
                text = stringResource(R.string.community_write_add_photo),
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold
            )
            Spacer(modifier = Modifier.height(8.dp))
            // A horizontally scrolling strip of tiles: the add tile first, then one 80 dp tile per
            // inputImages entry, so the row can grow wider than the screen.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .horizontalScroll(rememberScrollState()),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Tapping the tile calls onClickCamera, which the route uses either to open the
                // selector or to report the photo limit.
                Box(
                    modifier = Modifier
                        .size(80.dp)
                        .background(color = Color.LightGray, shape = RoundedCornerShape(8.dp))
                        .clickable {
                            onClickCamera()
                        },
                    contentAlignment = Alignment.TopStart
                ) {
                    Column(
                        modifier = Modifier.fillMaxSize(),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // Only filled slots count towards the photo limit
                        val photoCount = inputImages.count { it != null }
                        Icon(
                            painter = painterResource(id = com.milenex.designsystem.R.drawable.ic_outline_photo_camera_24),
                            contentDescription = stringResource(id = R.string.community_write_add_photo)
                        )
                        // For example, three photos and two null slots show 3/10.
                        Text(text = "$photoCount/10", fontSize = 14.sp)
                    }
                }
                Spacer(modifier = Modifier.width(8.dp))
                // index is the entry's position in inputImages with null slots included, so
                // onClickRemoveImage receives the list position, not the number of photos before
                // it.
                inputImages.forEachIndexed { index, imageUri ->
                    Box(
                        modifier = Modifier
                            .size(80.dp)
                            .background(
                                color = Color.LightGray,
                                shape = RoundedCornerShape(8.dp)
                            )
                            .noInteractionClickable { onClickCamera() },
                        contentAlignment = Alignment.TopStart
                    ) {
                        // A non-null entry goes to Coil's ImageRequest unchanged and is drawn
                        // cropped, with a remove icon on top. A null entry falls through the elvis
                        // to a centered add icon. Either way, tapping the tile runs the camera
                        // flow.
                        imageUri?.let {
                            AsyncImage(
                                model = ImageRequest.Builder(LocalContext.current)
                                    .data(imageUri)
                                    .build(),
                                contentDescription = "",
                                modifier = Modifier
                                    .size(80.dp)
                                    .clip(shape = RoundedCornerShape(8.dp)),
                                contentScale = ContentScale.Crop
                            )
                            // Aligned to the tile's top-end corner and tinted red; tapping it
                            // removes this entry by its index.
                            Icon(
                                painter = painterResource(R.drawable.ic_baseline_close_24),
                                contentDescription = "Remove Photo",
                                modifier = Modifier
                                    .align(Alignment.TopEnd)
                                    .noInteractionClickable {
                                        onClickRemoveImage(index)
                                    },
                                tint = Color.Red
                            )
                        } ?: Icon(
                            painter = painterResource(R.drawable.ic_baseline_add_24),
                            contentDescription = "Add Photo",
                            modifier = Modifier.align(Alignment.Center)
                        )
                    }
                    Spacer(modifier = Modifier.width(8.dp))
                }
            }
            Spacer(modifier = Modifier.height(8.dp))
            Text(
                text = stringResource(R.string.community_write_select_category),
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold
            )
            Spacer(modifier = Modifier.height(8.dp))
            Column(
                modifier = Modifier.fillMaxWidth()
            ) {
                // chunked(3) puts three categories in each row. Because every item has weight 1, a
                // shorter last row widens its items: seven categories give rows of 3, 3 and 1, and
                // the last item spans the full width.
                list.chunked(3).forEach { rowItems ->
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The whole row and the radio button both report data.key, so tapping
                        // either the label or the button picks the same category; the selection
                        // comes back through data.isSelected.
                        rowItems.forEach { data ->
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .weight(1F)
                                    .noInteractionClickable { onChangeCategory(data.key) },
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                RadioButton(
                                    selected = data.isSelected,
                                    onClick = { onChangeCategory(data.key) },
                                    modifier = Modifier.size(24.dp),
                                    colors = RadioButtonDefaults.colors(selectedColor = HiddenTagMainBlack)
                                )
                                Spacer(modifier = Modifier.width(2.dp))
                                // data.category is a string resource id, resolved here.
                                Text(
                                    text = stringResource(id = data.category),
                                    color = if (data.isSelected) HiddenTagMainBlack else Color.Gray,
                                    fontSize = 14.sp,
                                    overflow = TextOverflow.Ellipsis
                                )
                            }
                        }
                    }
                    Spacer(modifier = Modifier.height(8.dp))
                }
            }
            Spacer(modifier = Modifier.height(8.dp))

            // DEFINE_TIPS skips the brand, title and rating sections entirely; every other type
            // gets at least the title field.
            if (type != CommunityType.DEFINE_TIPS) {
                when (type) {
                    // QNA shows the title but no brand field.
                    CommunityType.QNA -> {
                        Unit
                    }

                    CommunityType.TRADE -> {
                        // On a trade update the brand field is hidden, so on this screen a trade's
                        // brand can only be entered when the post is first written.
                        if (!isUpdate) {
                            Text(
                                text = stringResource(R.string.community_write_brand_name),
                                fontSize = 14.sp,
                                fontWeight = FontWeight.Bold
                            )
                            Spacer(modifier = Modifier.height(4.dp))
                            OutlinedTextField(
                                value = inputBrandName,
                                onValueChange = onChangeBrandName,
                                modifier = Modifier.fillMaxWidth(),
                                placeholder = { Text(text = "생평 이름을 제대로 입력했는지 확인해주세요.\n예시: 트라이앵글 롤넥 스웨터") },
                                singleLine = true,
                                colors = TextFieldDefaults.colors(
                                    focusedTextColor = Color.Black,
                                    unfocusedTextColor = Color.Black,
                                    focusedContainerColor = HiddenTagLightBlue,
                                    unfocusedContainerColor = HiddenTagLightBlue
                                )
                            )
                            Spacer(modifier = Modifier.height(8.dp))
                        }
                    }

                    else -> {
                        // Reached by every remaining type, PRODUCT_REVIEW included, so these types
                        // always show the brand field.
                        Text(
                            text = stringResource(R.string.community_write_brand_name),
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Bold
                        )
                        Spacer(modifier = Modifier.height(4.dp))
                        OutlinedTextField(
                            value = inputBrandName,
                            onValueChange = onChangeBrandName,
                            modifier = Modifier.fillMaxWidth(),
                            placeholder = { Text(text = "브랜드 이름을 제대로 입력했는지 확인해주세요. (`ex. 컨버스`)") },
                            singleLine = true,
                            colors = TextFieldDefaults.colors(
                                focusedTextColor = Color.Black,
                                unfocusedTextColor = Color.Black,
                                focusedContainerColor = HiddenTagLightBlue,
                                unfocusedContainerColor = HiddenTagLightBlue
                            )
                        )
                        Spacer(modifier = Modifier.height(8.dp))
                    }
                }
                Text(
                    text = stringResource(R.string.community_write_product_title),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold
                )
                Spacer(modifier = Modifier.height(4.dp))
                // The placeholder here and in the other fields is an inline literal rather than a
                // string resource.
                OutlinedTextField(
                    value = inputTitle,
                    onValueChange = onChangeTitle,
                    modifier = Modifier.fillMaxWidth(),
                    placeholder = { Text(text = "생평 타이틀을 제대로 입력했는지 확인해주세요.(겸손 금지,) \n예시: 겨울 쟈켓 괜찮게 쓰고있어요") },
                    singleLine = true,
                    colors = TextFieldDefaults.colors(
                        focusedTextColor = Color.Black,
                        unfocusedTextColor = Color.Black,
                        focusedContainerColor = HiddenTagLightBlue,
                        unfocusedContainerColor = HiddenTagLightBlue
                    )
                )
                // Only product reviews get the star rating.
                if (type == CommunityType.PRODUCT_REVIEW) {
                    Spacer(modifier = Modifier.height(8.dp))
                    Text(
                        text = stringResource(R.string.community_write_product_review),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold
                    )
                    Spacer(modifier = Modifier.height(4.dp))
                    Column(
                        modifier = Modifier.fillMaxWidth(),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        // The label follows reviewStar: the values 1 to 5 each have their own
                        // string, and any other value, such as 0 before a choice is made, shows
                        // the default prompt.
                        Text(
                            text = when (reviewStar) {
                                1 -> stringResource(id = R.string.community_write_star1)
                                2 -> stringResource(id = R.string.community_write_star2)
                                3 -> stringResource(id = R.string.community_write_star3)
                                4 -> stringResource(id = R.string.community_write_star4)
                                5 -> stringResource(id = R.string.community_write_star5)
                                else -> stringResource(id = R.string.community_write_star)
                            },
                            fontSize = 14.sp,
                            color = HiddenTagMainBlack
                        )
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.Center,
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            // Five stars indexed 0 to 4. Tapping star i sets the rating to i + 1,
                            // and star i is lit when i < reviewStar, so with reviewStar 3 the
                            // first three are gold and the last two gray.
                            for (i in 0..<5) {
                                Icon(
                                    painter = painterResource(id = com.milenex.designsystem.R.drawable.ic_round_star_24),
                                    contentDescription = "",
                                    modifier = Modifier
                                        .size(24.dp)
                                        .noInteractionClickable { onChangeReviewStar(i + 1) },
                                    tint = if (i < reviewStar) Color(0xFFFFBB33) else Color.Gray
                                )
                            }
                        }
                    }
                }
                Spacer(modifier = Modifier.height(8.dp))
            }
            // The content field is shown for every type.
            Text(
                text = stringResource(R.string.community_write_text_content),
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold
            )
            Spacer(modifier = Modifier.height(4.dp))
            // Multi-line at a fixed 180 dp height; unlike the other fields it does not set
            // singleLine.
            OutlinedTextField(
                value = inputContent,
                onValueChange = onChangeContent,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(180.dp),
                placeholder = { Text(text = "생평 내용을 제대로 입력했는지 확인해주세요.") },
                colors = TextFieldDefaults.colors(
                    focusedTextColor = Color.Black,
                    unfocusedTextColor = Color.Black,
                    focusedContainerColor = HiddenTagLightBlue,
                    unfocusedContainerColor = HiddenTagLightBlue
                )
            )
            // The price section appears only for trades, after the content field.
            if (type == CommunityType.TRADE) {
                Spacer(modifier = Modifier.height(8.dp))
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        text = stringResource(R.string.community_write_price),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold
                    )
                    // Both the row and the checkbox call onChangePriceAvailable with no argument,
                    // so the checkbox's new checked value is ignored and the toggle is left to the
                    // view model.
                    Row(
                        modifier = Modifier.noInteractionClickable { onChangePriceAvailable() },
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Checkbox(
                            checked = isPriceAvailable,
                            onCheckedChange = { onChangePriceAvailable() },
                            colors = CheckboxDefaults.colors(
                                checkedColor = Color.DarkGray,
                                checkmarkColor = Color.White
                            )
                        )
                        Text(
                            text = stringResource(R.string.community_write_price_possible),
                            fontSize = 12.sp
                        )
                    }
                }
                Spacer(modifier = Modifier.height(4.dp))
                // Opens a number keyboard with a Done action, but the field itself does no
                // formatting: the raw text goes to onChangePrice as a String.
                OutlinedTextField(
                    value = inputPrice,
                    onValueChange = onChangePrice,
                    modifier = Modifier.fillMaxWidth(),
                    placeholder = { Text(text = " 0,000 원") },
                    singleLine = true,
                    keyboardOptions = KeyboardOptions(
                        capitalization = KeyboardCapitalization.None,
                        autoCorrect = true,
                        keyboardType = KeyboardType.Number,
                        imeAction = ImeAction.Done
                    ),
                    colors = TextFieldDefaults.colors(
                        focusedTextColor = Color.Black,
                        unfocusedTextColor = Color.Black,
                        focusedContainerColor = HiddenTagLightBlue,
                        unfocusedContainerColor = HiddenTagLightBlue
                    )
                )
            }
            Spacer(modifier = Modifier.height(16.dp))
        }
    }
}

/**
 * Stateless frame around the form: a Scaffold with a snackbar host and a back-button app bar,
 * holding a white card with the title, the scrolling content and the submit button, plus a loading
 * indicator laid over the card. It passes values and callbacks on to CommunityWriteContent
 * unchanged and uses only the frame-related ones itself.
 */
@Composable
fun CommunityWriteScreen(
    snackBarHostState: SnackbarHostState,
    padding: PaddingValues,
    loadingProgressBar: Boolean,
    writeType: CommunityType,
    isUpdate: Boolean,
    tradeOption: TradeOption,
    radioButtons: List<RadioButtonData>,
    reviewStar: Int,
    inputBrandName: String,
    inputTitle: String,
    inputContent: String,
    inputPrice: String,
    inputImages: List<Any?>,
    isPriceAvailable: Boolean,
    enableBtn: Boolean,
    onChangeBrandName: (String) -> Unit,
    onChangeTitle: (String) -> Unit,
    onChangeContent: (String) -> Unit,
    onChangeCategory: (Int) -> Unit,
    onChangePrice: (String) -> Unit,
    onChangePriceAvailable: () -> Unit,
    onChangeTradeOption: (TradeOption) -> Unit,
    onChangeReviewStar: (Int) -> Unit,
    onClickCamera: () -> Unit,
    onClickRemoveImage: (Int) -> Unit,
    onClickCreate: () -> Unit,
    onBackPressed: () -> Unit
) {
    // Padding is applied in layers: first the Scaffold's innerPadding, then the caller's padding,
    // then 16 dp on every side, so the card sits inset from the light blue background.
    Scaffold(
        snackbarHost = { SnackbarHost(snackBarHostState) },
        containerColor = HiddenTagLightBlue,
        topBar = { HTTopAppBar(showBackButton = true, onClickBackButton = onBackPressed) }
    ) { innerPadding ->
        Box(
            modifier = Modifier
                .padding(innerPadding)
                .fillMaxSize()
                .padding(padding)
                .padding(vertical = 16.dp)
                .padding(horizontal = 16.dp),
            contentAlignment = Alignment.TopStart
        ) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(
                        color = Color.White,
                        shape = RoundedCornerShape(8.dp)
                    ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The header is chosen by writeType.
                TopTitle(writeType = writeType)
                HorizontalDivider(
                    modifier = Modifier.padding(horizontal = 16.dp),
                    color = Color.LightGray
                )
                // weight(1F) gives the content whatever height is left after the title and button,
                // which keeps the button at the bottom of the card. The custom advancedImePadding
                // modifier is applied to this box rather than to the whole card.
                Box(
                    modifier = Modifier
                        .advancedImePadding()
                        .fillMaxWidth()
                        .weight(1F),
                    contentAlignment = Alignment.TopStart
                ) {
                    CommunityWriteContent(
                        modifier = Modifier.fillMaxWidth(),
                        type = writeType,
                        option = tradeOption,
                        list = radioButtons,
                        isUpdate = isUpdate,
                        inputBrandName = inputBrandName,
                        inputTitle = inputTitle,
                        inputContent = inputContent,
                        inputPrice = inputPrice,
                        inputImages = inputImages,
                        isPriceAvailable = isPriceAvailable,
                        onChangeBrandName = onChangeBrandName,
                        onChangeTitle = onChangeTitle,
                        onChangeContent = onChangeContent,
                        onChangePrice = onChangePrice,
                        onChangePriceAvailable = onChangePriceAvailable,
                        reviewStar = reviewStar,
                        onChangeTradeOption = onChangeTradeOption,
                        onChangeCategory = onChangeCategory,
                        onChangeReviewStar = onChangeReviewStar,
                        onClickCamera = onClickCamera,
                        onClickRemoveImage = onClickRemoveImage
                    )
                }
                // enableBtn comes from the view model through the route; while it is false the
                // button shows gray with white text and ignores taps.
                Button(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp, vertical = 8.dp),
                    enabled = enableBtn,
                    shape = RoundedCornerShape(8.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = HiddenTagMainBlack,
                        disabledContainerColor = Color.Gray,
                        disabledContentColor = Color.White
                    ),
                    onClick = { onClickCreate() }
                ) {
                    Text(text = stringResource(id = R.string.community_write_complete))
                }
            }
            // Drawn after the card within the same Box, so the indicator sits on top of it,
            // centered.
            if (loadingProgressBar)
                HTBasicCircleIndicator(modifier = Modifier.align(Alignment.Center))
        }
    }
}

/**
 * Turns a string resource id into text with the given context and shows it, suspending until the
 * snackbar is dismissed; these are the same steps the route's error collector performs inline.
 */
private suspend fun showWriteSnackbar(snackBarHostState: SnackbarHostState, context: Context, @StringRes messageId: Int) {
    val message = context.getString(messageId)
    snackBarHostState.showSnackbar(message)
}
