/*
 * Builds the in-app promotion entry screen: a route composable reads view model state, starts
 * loading and marks the notification as read, and picks which dialog to show, while a stateless
 * screen composable takes plain values and callbacks and draws them inside a Scaffold. Field edits
 * and checkbox toggles go from the screen back to the view model through the change callbacks, and
 * the new values reach the screen again on the next recomposition. Submitting sends the
 * notification id and a "latitude;longitude" string built from the GPS fix. A returned result
 * leads to the result screen through moveToPromotionResult.
 */
package com.milenex.hiddentag.promotionparticipate

import android.location.Location
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.imageResource
import androidx.compose.ui.text.ParagraphStyle
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.milenex.data.request.ParticipatePromotion
import com.milenex.designsystem.R
import com.milenex.designsystem.component.HTBasicDatePickerDialog
import com.milenex.designsystem.component.HTBasicDialog
import com.milenex.designsystem.component.HTTopAppBar
import com.milenex.designsystem.theme.hiddenTagPromotionParticipateBlue
import com.milenex.locationmanager.GpsManager
import java.util.Locale

/**
 * Any result set on the view model leads to navigation, either at once or after the
 * completed-promotion dialog is confirmed, depending on promotionParticipation.
 */
@Composable
fun InnerPromotionParticipateRoute(
    model: PromotionParticipateViewModel = hiltViewModel(),
    padding: PaddingValues,
    notificationId: Long,
    moveToLogin: () -> Unit,
    moveToPromotionResult: (ParticipatePromotion)-> Unit,
    onClickTerms: (String) -> Unit,
    onBackPressed: () -> Unit
) {
    val context = LocalContext.current
    val result = model.promotionResultData  //프로모션 결과
    val isEnded = model.isEnded  //진행 종료 된 이벤트 여부
    // The value true here means the promotion was already entered, so the result is shown through
    // the dialog below and not by automatic navigation.
    val isFinishEvent = model.promotionParticipation
    val promotionResult = result.value

    // Keyed on the current result value, so this block runs again each time the view model
    // publishes a different result; a null result does nothing.
    LaunchedEffect(key1 = promotionResult) {
        val data = result.value
        data?.let {
            // Inputs are cleared only on this automatic path; the dialog's confirm path navigates
            // without clearing them.
            if(!isFinishEvent.value){
                moveToPromotionResult(it)
                model.clearInputData()
            }
        }
    }

    // The Unit key means the effect is set up once and its onDispose runs only when this route
    // leaves composition, handing the view model to onDisposeInnerPromotionParticipateRoute.
    DisposableEffect(
        key1 = Unit,
        effect = {
            onDispose {
                onDisposeInnerPromotionParticipateRoute(model)
            }
        })


    // Runs once per entry into composition; the three calls are made in this order with the same
    // notification id.
    LaunchedEffect(Unit) {
        model.updateReadState(notificationId)
        model.loadPromotionDetail(notificationId)
        model.updateNotificationReadState(notificationId)
    }

    // The ended check comes first, so an ended promotion shows only the ended dialog, even if it
    // was also entered.
    if(isEnded.value){
        HTBasicDialog(showDialog = true,
            onConfirm = { onBackPressed() }) {
            Text("종료된 프로모션입니다.", modifier = Modifier.fillMaxWidth(), textAlign = TextAlign.Center)
        }
    }
    else{
        // Confirming this dialog navigates only if a result is already loaded; with a null result
        // the tap does nothing.
        if (isFinishEvent.value){
            HTBasicDialog(showDialog = true,
                onConfirm = { result.value?.let { moveToPromotionResult(it) } }) {
                Text("참여 완료된 프로모션입니다.", modifier = Modifier.fillMaxWidth(), textAlign = TextAlign.Center)
            }
        }

    }

    //사용자 Input값
    val inputName = model.inputName.value
    val inputPhone = model.inputPhone.value
    val inputBirthday = model.inputBirthday.value
    val inputAddress = model.inputAddress.value

    //체크 박스
    val checkedPersonalInfo = model.checkedPersonalInfo.value
    val checkedThirdParty = model.checkedThirdParty.value

    //참여 가능 여부
    val enableParticipateBtn = model.enableParticipateBtn.value

    // The location is read again on every recomposition, and the onParticipate lambda keeps the
    // coordinates from the composition in which it was built.
    var location = GpsManager.getInstance(context).getLocation()
    //위치를 받아오지 못한 경우
    if (location == null){
        // With no fix, both coordinates fall back to 0.0, so submission still gets a well-formed
        // string.
        location = Location("")
        location.latitude = 0.0
        location.longitude = 0.0
    }

    // Seven fixed decimals, for example 37.5 gives "37.5000000" and 127.0 gives "127.0000000", so
    // the submitted value becomes "37.5000000;127.0000000".
    val latitudeStr = String.format(Locale.KOREA, "%.7f", location.latitude)
    val longitudeStr = String.format(Locale.KOREA, "%.7f", location.longitude)

    // Every input and checkbox value comes from the view model, and every change callback goes
    // back to it, so the screen keeps no copy of the form data.
    InnerPromotionParticipateScreen(
        name                = inputName,
        phone               = inputPhone,
        birthday            = inputBirthday,
        address             = inputAddress,
        checkedPersonalInfo = checkedPersonalInfo,
        checkedThirdParty   = checkedThirdParty,
        enableParticipateBtn = enableParticipateBtn,
        onNameChange        = {name-> model.changeInputName(name) },
        onPhoneChange       = {phone-> model.changeInputPhone(phone) },
        onBirthdayChange    = { birthday-> model.changeInputBirthday(birthday) },
        onAddressChange     = { address-> model.changeInputAddress(address) },
        onPersonalInfoChange= { model.changePersonalInfo() },
        onThirdPartyChange  = { model.changeThirdParty() },
        onParticipate       = { model.participatePromotion(notificationId, "${latitudeStr};${longitudeStr}")},
        onClickTerms        = onClickTerms,
        onBackPressed       = onBackPressed
    )
}

/**
 * Stateless apart from two remembered values, the date picker flag and textLength, so it can be
 * previewed by passing literal values and no-op lambdas.
 */
@Composable
fun InnerPromotionParticipateScreen(
    modifier: Modifier = Modifier,
    name: String,
    phone: String,
    birthday: String,
    address: String,
    checkedPersonalInfo: Boolean,
    checkedThirdParty: Boolean,
    enableParticipateBtn: Boolean,
    onNameChange : (String) -> Unit,
    onPhoneChange : (String) -> Unit,
    onBirthdayChange: (String) -> Unit,
    onAddressChange: (String) -> Unit,
    onPersonalInfoChange: () -> Unit,
    onThirdPartyChange: () -> Unit,
    onParticipate: () -> Unit,
    onClickTerms: ((String) -> Unit)?,
    onBackPressed: (() -> Unit)?
) {
    // Kept across recompositions and passed down together with the current density, which
    // setTextLength uses to turn an integer length into Dp.
    val textLength = remember{mutableIntStateOf(0)}
    val density = LocalDensity.current

    // Starts hidden; content sets it to true to open the picker, and the dismiss callback sets it
    // back to false.
    val showDatePicker = remember{
        mutableStateOf(false)
    }

    // The callback expects an eight-character yyyyMMdd string and rewrites it as yyyy-MM-dd before
    // reporting it; a shorter string would make substring throw.
    if(showDatePicker.value){
        HTBasicDatePickerDialog(
            callback = {birthDayStr->
                val year  = birthDayStr.substring(0, 4)
                val month = birthDayStr.substring(4, 6)
                val date  = birthDayStr.substring(6, 8)
                val textDate = "$year-$month-$date"
                onBirthdayChange(textDate)
            },
            onDismissCallback = {showDatePicker.value = false}
        )
    }
    val focusManager = LocalFocusManager.current

    // The Scaffold's contentPadding is passed on so that the content is laid out below the blue
    // top bar.
    Scaffold(
        topBar = {
            HTTopAppBar(
                needToShowBackBtn= true,
                backgroundColor  = hiddenTagPromotionParticipateBlue,
                contentColor     = Color.White,
                onClickBackBtn   = onBackPressed
            )
        }
    ) {contentPadding->
        InnerPromotionParticipateContent(
            modifier,
            contentPadding,
            name,
            onNameChange,
            density,
            textLength,
            phone,
            onPhoneChange,
            focusManager,
            birthday,
            onBirthdayChange,
            showDatePicker,
            address,
            onAddressChange,
            checkedPersonalInfo,
            onPersonalInfoChange,
            checkedThirdParty,
            onThirdPartyChange,
            enableParticipateBtn,
            onParticipate,

            )
    }
}

/**
 * The white-tinted logo, a pill badge and a two-line headline sit on the promotion blue
 * background.
 */
@Composable
fun TopTitle(modifier: Modifier = Modifier) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(hiddenTagPromotionParticipateBlue)
            .padding(vertical = 16.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
            bitmap = ImageBitmap.imageResource(R.drawable.main_logo),
            contentDescription = null,
            modifier = Modifier.width(108.dp),
            colorFilter = ColorFilter.tint(Color.White)
        )
        Spacer(modifier = Modifier.height(16.dp))
        Text(
            text = "신규 서비스 런칭 EVENT",
            modifier = Modifier
                .background(
                    Color.White,
                    RoundedCornerShape(24.dp)
                )
                .padding(vertical = 4.dp, horizontal = 18.dp),
            color = hiddenTagPromotionParticipateBlue,
            fontSize = 14.sp
        )

        val titleStr = "지금 이벤트 참여하고\n상품 받아가자!!"
        val eventStr = "이벤트 참여"
        // Spans are found by searching the title text. "이벤트 참여" starts at index 3 and ends at 9,
        // and "상품" starts after the newline at index 12 and ends at 14.
        val eventStartIndex = titleStr.indexOf(eventStr)
        val eventEndIndex = eventStartIndex + eventStr.length

        val productStr = "상품"
        val productStartIndex = titleStr.indexOf(productStr)
        val productEndIndex = productStartIndex + productStr.length

        val eventStyledText = buildAnnotatedString {
            // Paragraph 스타일 적용
            append(titleStr)
            // The 42sp line height covers the whole title, so both lines stay evenly spaced even
            // though some spans are 40sp.
            addStyle(
                ParagraphStyle(lineHeight = 42.sp),
                start = 0,
                end = titleStr.length)

            // The -1 checks skip a span whose text no longer appears in the title, where passing
            // -1 to addStyle would be an invalid range.
            if(eventStartIndex != -1){
                addStyle(
                    SpanStyle(
                        fontWeight = FontWeight.Bold,
                        fontSize = 40.sp,
                    ),
                    eventStartIndex,
                    eventEndIndex
                )
            }
            if(productStartIndex != -1){
                addStyle(
                    SpanStyle(
                        fontWeight = FontWeight.Bold,
                        fontSize = 40.sp,
                    ),
                    productStartIndex,
                    productEndIndex
                )
            }

        }
        // The 32sp fontSize is the default for unstyled characters, and the 40sp bold spans
        // override it only inside their ranges.
        Text(text = eventStyledText,
            modifier = Modifier.fillMaxWidth(),
            color = Color.White,
            fontSize = 32.sp,
            textAlign = TextAlign.Center
        )
    }
}

/**
 * Treats the stored integer as pixels and divides it by the screen density, for example 300 at
 * density 2.0 gives 150.dp.
 */
fun setTextLength(density: Density, maxTextLength: MutableIntState) :Dp{
    return with(density) { maxTextLength.intValue.toDp() }
}
