/*
 * Renders a scrolling promotion-entry form: a title, four labelled single-line text fields, two
 * consent checkboxes, two notice lines, a submit button and a bottom banner image. The caller
 * holds all form state. Field values and checkbox flags come in as parameters, and every edit goes
 * back out through a callback, so nothing changes on screen until the caller passes new values.
 * Two mutable holders are shared with the caller. The first is maxTextLength, which the birthday
 * label writes and the other labels read for their width. The second is showBirthdaySelector,
 * which taps on the birthday field set.
 */
package com.milenex.hiddentag.promotionparticipate

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.res.imageResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.milenex.designsystem.R
import com.milenex.designsystem.component.noInteractionClickable
import com.milenex.designsystem.component.HTBasicTextFieldWithIcon
import com.milenex.designsystem.theme.hiddenTagGray_6
import com.milenex.designsystem.theme.hiddenTagPromotionParticipateBlue

/**
 * The caller must feed each callback's result back into the matching input or checked parameter,
 * because this composable keeps no copies. The enableParticipateBtn flag is also decided by the
 * caller. This composable only uses it to pick the button color and to gate the click.
 */
@Composable
internal fun InnerPromotionParticipateContent(
    modifier: Modifier,
    innerPadding: PaddingValues,
    inputName: String,
    onChangeName: (String) -> Unit,
    density: Density,
    maxTextLength: MutableIntState,
    inputPhone: String,
    onChangePhone: (String) -> Unit,
    focusManager: FocusManager,
    inputBirthday: String,
    onChangeBirthday: (String) -> Unit,
    showBirthdaySelector: MutableState<Boolean>,
    inputAddress: String,
    onChangeAddress: (String) -> Unit,
    checkedPersonalInfo: Boolean,
    onChangePersonalInfoTerms: () -> Unit,
    checkedThirdParty: Boolean,
    onChangeThirdPartyTerms: () -> Unit,
    enableParticipateBtn: Boolean,
    onClickParticipate: () -> Unit,
) {
    // Modifier order matters here. The caller's innerPadding is applied first, so the white
    // background fills only the inset area. verticalScroll comes last, so the whole form plus the
    // image scrolls as one block inside those insets.
    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(innerPadding)
            .background(Color.White)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // TopTitle is drawn first, above the padded form column and outside its 35 dp horizontal
        // inset.
        TopTitle()
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 35.dp, vertical = 16.dp)
        ) {
            // Name row. The label width comes from setTextLength(density, maxTextLength), the same
            // call used by the phone and address rows. The birthday row is the one that writes
            // that state, which lines up the label columns of all four rows.
            Row() {
                Text(
                    text = "이름",
                    modifier = Modifier
                        .width(
                            setTextLength(
                                density = density,
                                maxTextLength = maxTextLength
                            )
                        ),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.SemiBold
                )
                Spacer(modifier = Modifier.width(12.dp))
                // The border is applied before the two paddings, so the 1 dp rounded outline wraps
                // the padded area and the text sits 8 dp in from the sides and 4 dp down from the
                // top. The close end icon calls onChangeName with an empty string, which clears
                // the field through the same path as typing. ImeAction.Next asks the keyboard to
                // offer a move to the following field rather than closing.
                HTBasicTextFieldWithIcon(
                    modifier = Modifier
                        .border(
                            width = 1.dp,
                            color = hiddenTagPromotionParticipateBlue,
                            shape = RoundedCornerShape(4.dp)
                        )
                        .padding(horizontal = 8.dp)
                        .padding(top = 4.dp),
                    value = inputName,
                    onValueChange = onChangeName,
                    showBorder = true,
                    endIcon = R.drawable.ic_close,
                    onEndIconClick = { onChangeName("") },
                    keyboardOptions = KeyboardOptions(
                        imeAction = ImeAction.Next
                    ),
                    singleLine = true,
                    maxLines = 1
                )
            }
            // Phone row. It repeats the name row's layout but adds a helper message under the
            // field. It also requests a numeric keyboard with a Done action, so the keyboard
            // offers to finish instead of advancing to the birthday field. The clear icon sends an
            // empty string to onChangePhone.
            Row(
                modifier = Modifier.padding(top = 16.dp)
            ) {
                Text(
                    text = "연락처",
                    modifier = Modifier
                        .width(
                            setTextLength(
                                density = density,
                                maxTextLength = maxTextLength
                            )
                        ),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.SemiBold
                )
                Spacer(modifier = Modifier.width(12.dp))
                HTBasicTextFieldWithIcon(
                    modifier = Modifier
                        .border(
                            width = 1.dp,
                            color = hiddenTagPromotionParticipateBlue,
                            shape = RoundedCornerShape(4.dp)
                        )
                        .padding(horizontal = 8.dp)
                        .padding(top = 4.dp),
                    value = inputPhone,
                    onValueChange = onChangePhone,
                    showBorder = true,
                    endIcon = R.drawable.ic_close,
                    onEndIconClick = { onChangePhone("") },
                    helperMessage = "'-'없이 숫자만 입력해주세요.",
                    keyboardOptions = KeyboardOptions.Default.copy(
                        keyboardType = KeyboardType.Number,
                        imeAction = ImeAction.Done
                    ),
                    singleLine = true,
                    maxLines = 1
                )
            }
            // Birthday row. Unlike the other three labels, this one has no fixed width. It is
            // measured by its own text, and onSizeChanged runs after layout with the measured size
            // in pixels. That width is handed to setMaxTextLength, which writes into the shared
            // maxTextLength holder that the other rows pass to setTextLength.
            Row(
                modifier = Modifier.padding(top = 16.dp)
            ) {
                Text(
                    text = "생년월일",
                    modifier = Modifier.onSizeChanged { size ->
                        setMaxTextLength(
                            maxTextLength = maxTextLength,
                            maxTextLengthPx = size.width
                        )
                    },
                    fontSize = 14.sp,
                    fontWeight = FontWeight.SemiBold
                )
                Spacer(modifier = Modifier.width(12.dp))
                // The field is built with enabled = false, so it cannot be typed into. Its value
                // is expected to change only when the caller updates inputBirthday. Both the
                // field's own click modifier and the calendar end icon do the same two steps in
                // the same order. First clearFocus drops focus from whichever text field holds it,
                // then setShowBirthdaySelector is called with true so the caller can show its date
                // selector.
                HTBasicTextFieldWithIcon(
                    modifier = Modifier
                        .border(
                            width = 1.dp,
                            color = hiddenTagPromotionParticipateBlue,
                            shape = RoundedCornerShape(4.dp)
                        )
                        .padding(horizontal = 8.dp)
                        .padding(top = 4.dp)
                        .noInteractionClickable(
                            onClick = {
                                focusManager.clearFocus()
                                setShowBirthdaySelector(showBirthdaySelector, true)
                            }
                        ),
                    value = inputBirthday,
                    onValueChange = onChangeBirthday,
                    showBorder = true,
                    endIcon = R.drawable.ic_calendar,
                    onEndIconClick = {
                        focusManager.clearFocus()
                        setShowBirthdaySelector(showBirthdaySelector, true)
                    },
                    enabled = false,
                    singleLine = true,
                    maxLines = 1
                )
            }
            // Address row. It uses the same label-width scheme and bordered field as the name row.
            // It adds a helper message, and its Done action offers to close the keyboard. The
            // clear icon passes an empty string to onChangeAddress.
            Row(
                modifier = Modifier.padding(top = 16.dp)
            ) {
                Text(
                    text = "주소",
                    modifier = Modifier
                        .width(
                            setTextLength(
                                density = density,
                                maxTextLength = maxTextLength
                            )
                        ),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.SemiBold
                )
                Spacer(modifier = Modifier.width(12.dp))
                HTBasicTextFieldWithIcon(
                    modifier = Modifier
                        .border(
                            width = 1.dp,
                            color = hiddenTagPromotionParticipateBlue,
                            shape = RoundedCornerShape(4.dp)
                        )
                        .padding(horizontal = 8.dp)
                        .padding(top = 4.dp),
                    value = inputAddress,
                    onValueChange = onChangeAddress,
                    showBorder = true,
                    endIcon = R.drawable.ic_close,
                    onEndIconClick = { onChangeAddress("") },
                    helperMessage = "상세주소",
                    keyboardOptions = KeyboardOptions(
                        imeAction = ImeAction.Done
                    ),
                    singleLine = true,
                    maxLines = 1
                )
            }
            Row(
                modifier = Modifier.padding(top = 16.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // onCheckedChange ignores the new boolean that Checkbox supplies and just calls
                // the toggle callback. The box shows whatever checkedPersonalInfo the caller
                // passes back, so the caller must flip that flag itself. The 12 dp size shrinks
                // the checkbox well below its default size.
                Checkbox(
                    checked = checkedPersonalInfo,
                    onCheckedChange = {
                        onChangePersonalInfoTerms()
                    },
                    modifier = Modifier.size(12.dp),
                    colors = CheckboxDefaults.colors(checkedColor = hiddenTagPromotionParticipateBlue),
                )
                Text(
                    text = "개인정보수집 동의",
                    modifier = Modifier.padding(start = 12.dp),
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Medium
                )
            }
            Row(
                modifier = Modifier.padding(top = 8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // This checkbox works the same way as the one above it. It calls
                // onChangeThirdPartyTerms without the new value and renders checkedThirdParty
                // exactly as given.
                Checkbox(
                    checked = checkedThirdParty,
                    onCheckedChange = {
                        onChangeThirdPartyTerms()
                    },
                    modifier = Modifier.size(12.dp),
                    colors = CheckboxDefaults.colors(checkedColor = hiddenTagPromotionParticipateBlue),
                )
                Text(
                    text = "정보 제3자 제공 동의",
                    modifier = Modifier.padding(start = 12.dp),
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Medium
                )
            }
            // These two centered gray notice lines stretch to the full column width so that
            // TextAlign.Center can take effect. Only the first one has top padding, so the two
            // lines sit together as one block.
            Text(
                text = "이벤트 상품 배송을 위한 개인정보 수집 동의가 필요합니다.",
                modifier = Modifier.fillMaxWidth().padding(top = 16.dp),
                color = hiddenTagGray_6,
                fontSize = 12.sp,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center
            )
            Text(
                text = "모든 작성이 완료된 후 참여하기 버튼을 눌러주세요.",
                modifier = Modifier.fillMaxWidth(),
                color = hiddenTagGray_6,
                fontSize = 12.sp,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center
            )
            Spacer(modifier = Modifier.height(16.dp))
            // The parent column aligns its children to the start, so align(CenterHorizontally) on
            // this Box is what centers the submit button.
            Box(
                modifier = Modifier.align(Alignment.CenterHorizontally)
            ) {
                // The background is applied before the padding, so the rounded pill color covers
                // the 24 by 4 dp padded area. Because the click modifier comes after the padding,
                // only the text area inside that padding responds to taps. The button stays
                // clickable even when disabled, and the lambda checks enableParticipateBtn again.
                // For example, with the flag false the pill is light gray and a tap does nothing;
                // with it true the hex color is used and a tap calls onClickParticipate.
                Text(
                    text = "참여하기",
                    modifier = Modifier
                        .background(
                            color = if (enableParticipateBtn)
                                Color(0xFF003EAC)
                            else
                                Color.LightGray,
                            shape = RoundedCornerShape(
                                16.dp
                            )
                        )
                        .padding(horizontal = 24.dp, vertical = 4.dp)
                        .noInteractionClickable(
                            onClick = {
                                if (enableParticipateBtn)
                                    onClickParticipate()
                            }
                        ),
                    color = Color.White,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium,
                    textAlign = TextAlign.Center
                )
            }
        }
        Spacer(modifier = Modifier.weight(1f))
        // The banner bitmap is scaled to the full width with its aspect ratio kept, so its height
        // follows the screen width. contentDescription is null, so accessibility services treat
        // the image as decorative and skip it.
        Image(
            bitmap = ImageBitmap.imageResource(id = R.drawable.img_promotion_participate),
            contentDescription = null,
            modifier = Modifier.fillMaxWidth(),
            contentScale = ContentScale.FillWidth
        )
    }
}
