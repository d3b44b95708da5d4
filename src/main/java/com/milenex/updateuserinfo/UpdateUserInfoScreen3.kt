/*
 * Builds the profile-edit screen as a Compose layout from values and callbacks supplied by the
 * caller. The screen shows the profile image, nickname, birthday, gender, country and an update
 * button. The class keeps no data of its own: every value shown comes in through the constructor,
 * and every edit goes back out through a callback. The exception is the four MutableState flags,
 * which the screen writes to open the nickname-check button and the birthday, gender and country
 * selector dialogs. The caller owns those flags and is expected to read them. A fresh instance, or
 * a change in its inputs, is needed for the screen to show new values when `invoke` is called
 * again.
 */
package com.milenex.updateuserinfo

import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import coil3.request.ImageRequest
import com.milenex.data.Country
import com.milenex.designsystem.R
import com.milenex.designsystem.component.HTBasicCircleIndicator
import com.milenex.designsystem.component.HTBasicTextField
import com.milenex.designsystem.component.noInteractionClickable
import com.milenex.designsystem.theme.HiddenTagMainBlack
import com.milenex.signup.UserInputWithBtn

/**
 * Holds one snapshot of the form's values, handlers and dialog flags. `modifier` is applied only
 * to the outer Box, and `context` is used only to open the content resolver for a newly picked
 * image. The `onChangeImageSelector` callback is always called with true, which signals a request
 * to open the image picker.
 */
class UpdateUserInfoScreen3(
    private val modifier: Modifier,
    private val progressbar: Boolean,
    private val onChangeImageSelector: (Boolean) -> Unit,
    private val userNickname: String,
    private val onChangeUserNickname: (String) -> Unit,
    private val onClickCheckNickName: () -> Unit,
    private val userBirthday: String,
    private val onChangeUserBirthday: (String) -> Unit,
    private val userGender: String,

    private val userCountry: Country?,
    private val onChangeUserCountry: (Country?, String) -> Unit,
    private val onClickUpdate: () -> Unit,
    private val checkedUserNickName: Boolean,
    private val changeUserImageUri: Uri?,
    private val context: Context,
    private val userImage: String?,
    private val showNickNameCheckBtn: MutableState<Boolean>,
    private val showBirthdaySelectorDialog: MutableState<Boolean>,
    private val showGenderSelectorDialog: MutableState<Boolean>,
    private val showCountrySelectorDialog: MutableState<Boolean>,
) {

    /**
     * As an operator, `invoke` lets a screen instance be called like a composable function. It
     * takes the scaffold's `innerPadding`, which is applied to the scrolling column.
     */
    @Composable
    operator fun invoke(innerPadding: PaddingValues) {
        // The Box stacks the scrolling form and the optional progress indicator, so the indicator
        // can be drawn centered on top of the form. Its navigationBarsPadding keeps both layers
        // clear of the system navigation bar.
        Box(
            contentAlignment = Alignment.TopStart,
            modifier = modifier.fillMaxSize().navigationBarsPadding()
        ) {
            // The column is padded by the scaffold insets and then by 16dp on each side before it
            // is made scrollable. Because of this order, the scroll area sits inside both
            // paddings. consumeWindowInsets marks the navigation-bar insets as used for
            // inset-aware modifiers inside the column.
            Column(
                horizontalAlignment = Alignment.CenterHorizontally,
                modifier = Modifier
                    .fillMaxSize()
                    .padding(innerPadding)
                    .consumeWindowInsets(WindowInsets.navigationBars)
                    .padding(horizontal = 16.dp)
                    .verticalScroll(rememberScrollState()),
                content = {
                    Spacer(modifier = Modifier.height(16.dp))
                    Text(
                        text = stringResource(id = R.string.my_page_edit_title),
                        fontWeight = FontWeight.Bold,
                        fontSize = 24.sp,
                        textAlign = TextAlign.Start,
                        modifier = Modifier.fillMaxWidth(),
                    )
                    Spacer(modifier = Modifier.height(16.dp))
                    Box(
                        contentAlignment = Alignment.TopStart,
                        modifier = Modifier
                            .noInteractionClickable { onChangeImageSelector(true) },
                        content = {
                            val bitmap: ImageBitmap? = if (changeUserImageUri == null) null else {
                                // A newly picked image URI is decoded directly through the content
                                // resolver while this block composes, with no remember around it.
                                // The decode therefore runs again every time this block recomposes
                                // while the URI is set.
                                MediaStore.Images.Media.getBitmap(context.contentResolver, changeUserImageUri)
                            }?.asImageBitmap()

                            if (bitmap != null) {

                                // A freshly picked image takes priority. The order is: decoded URI
                                // bitmap first, then the stored remote image, then the bundled
                                // default drawable.
                                Image(
                                    bitmap = bitmap,
                                    modifier = Modifier
                                        .clip(CircleShape)
                                        .size(100.dp),
                                    contentScale = ContentScale.Crop,
                                    contentDescription = stringResource(R.string.whole_desc_user_info_default_image)

                                )
                            } else {
                                // isNullOrEmpty treats both a null value and an empty string as
                                // having no stored image, so either case falls back to the default
                                // drawable.
                                if (userImage.isNullOrEmpty()) {
                                    Image(
                                        painter = painterResource(id = R.drawable.ic_user_default_profile),
                                        contentScale = ContentScale.Crop,
                                        modifier = Modifier
                                            .clip(CircleShape)
                                            .size(100.dp),
                                        contentDescription = stringResource(R.string.whole_desc_user_info_default_image)
                                    )
                                } else {
                                    // The stored image value is appended as a path to a fixed base
                                    // address and loaded asynchronously. The default profile
                                    // drawable shows as a placeholder while the request is in
                                    // flight.
                                    AsyncImage(
                                        model = ImageRequest.Builder(LocalContext.current)
                                            .data("https://images.example/${userImage}")
                                            .build(),
                                        contentScale = ContentScale.Crop,
                                        modifier = Modifier
                                            .size(100.dp)
                                            .clip(CircleShape),
                                        contentDescription = stringResource(R.string.my_page_desc_user_image),
                                        placeholder = painterResource(id = R.drawable.ic_user_default_profile)
                                    )
                                }
                            }

                            Image(
                                painter = painterResource(id = R.drawable.img_mod),
                                contentDescription = stringResource(R.string.my_page_desc_user_image_camera_icon),
                                modifier = Modifier
                                    .size(100.dp)
                                    .align(Alignment.BottomEnd)
                            )
                        }
                    )
                    Spacer(modifier = Modifier.height(16.dp))
                    val nicknameCheckBtnShow : Boolean = showNickNameCheckBtn.value || userNickname.isNotEmpty()
                    UserInputWithBtn(
                        text = userNickname,
                        isError = false,
                        placeHolder = "",
                        errorText = null,
                        focusRequester = remember { FocusRequester() },
                        showButtonState = nicknameCheckBtnShow,
                        onValueChange = { nickname ->
                            val len: Int = nickname.length
                            if (len > 0) {
                                // The button flag follows the typed text length: 1 or more
                                // characters sets it true, and 0 characters clears it. The button
                                // is shown when this flag is true or the current nickname is
                                // non-empty. For example, if the user clears the field, the flag
                                // becomes false, and once the parent passes back an empty nickname
                                // the check button disappears.
                                showNickNameCheckBtn.value = true
                            } else {
                                showNickNameCheckBtn.value = false
                            }
                            onChangeUserNickname(nickname)
                        },
                        onClick = {
                            onClickCheckNickName()
                        }
                    )
                    Spacer(modifier = Modifier.height(8.dp))
                    HTBasicTextField(
                        value = userBirthday,
                        onValueChange = {
                            onChangeUserBirthday(it)
                        },
                        modifier = Modifier.noInteractionClickable {
                            // The birthday field is read-only, so the only way to change it here
                            // is to tap it. The tap flips the shared flag to true, leaving the
                            // caller to show the date dialog and feed the result back through
                            // `userBirthday`.
                            showBirthdaySelectorDialog.value = true
                        },
                        hint = stringResource(R.string.signup_input_text_birthday_hint),
                        textFieldReadOnly = true
                    )
                    Spacer(modifier = Modifier.height(8.dp))
                    // Gender may arrive as a localized label or a numeric code
                    var selectedText = when (userGender) {
                        "Male", "male", "ชาย", "남성", "男性", "0", "Мужчина" -> {
                            // Any of the listed male labels, or the code "0", is shown as this
                            // screen's localized male text. This applies no matter which language
                            // the stored value came in.
                            stringResource(R.string.my_page_edit_text_male)
                        }
                        "Female", "female", "여성", "หญิง", "女性", "1", "Женщина" -> {
                            // The female labels, and the code "1", are normalized the same way to
                            // the localized female text.
                            stringResource(R.string.my_page_edit_text_female)
                        }
                        else -> {
                            // Any other value, including an empty string, shows the
                            // empty-selection text instead of the raw stored value.
                            stringResource(R.string.whole_text_bottom_menu_empty)
                        }
                    }
                    HTBasicTextField(
                        value = selectedText,
                        onValueChange = {  },
                        modifier = Modifier.noInteractionClickable {
                            // The gender field ignores text input (its change handler is empty).
                            // It changes only when the caller handles this flag and updates
                            // `userGender`.
                            showGenderSelectorDialog.value = true
                        },
                        hint = stringResource(R.string.signup_input_text_gender_hint),
                        textFieldReadOnly = true
                    )
                    Spacer(modifier = Modifier.height(8.dp))
                    HTBasicTextField(
                        value = userCountry?.code ?: "",
                        onValueChange = {
                            onChangeUserCountry(null, it)
                        },
                        modifier = Modifier.noInteractionClickable {
                            // The field shows only the country's code, or an empty string when no
                            // country is set. Any text change is forwarded with a null country and
                            // the raw text, while a tap raises the flag for the country selector
                            // dialog.
                            showCountrySelectorDialog.value = true
                        },
                        hint = stringResource(R.string.signup_input_text_country_hint),
                        textFieldReadOnly = true
                    )
                    Spacer(modifier = Modifier.weight(1f))
                    Button(
                        onClick = {
                            onClickUpdate()
                        },
                        colors = ButtonDefaults.buttonColors(
                            containerColor = HiddenTagMainBlack,
                            disabledContainerColor = Color.LightGray
                        ),
                        enabled = checkedUserNickName,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(bottom = 16.dp),
                        content = {
                            Text(
                                text = stringResource(id = R.string.bottom_success),
                                color = Color.White,
                                style = TextStyle(
                                    fontSize = 18.sp,
                                    fontWeight = FontWeight.Bold
                                ),
                                modifier = Modifier.padding(16.dp)
                            )
                        }
                    )
                    Spacer(
                        modifier = Modifier
                            .height(
                                WindowInsets.navigationBars.asPaddingValues()
                                    .calculateBottomPadding()
                            )
                    )
                })
            // The double negation resolves to `progressbar` itself, so the spinner is drawn only
            // while `progressbar` is true. The update button is enabled only while
            // `checkedUserNickName` is true, meaning submission waits for the nickname check to
            // pass.
            if (! progressbar.not()) {
                // Aligned to the center of the outer Box, the indicator overlays the form rather
                // than taking space in the column. The form stays visible underneath it.
                HTBasicCircleIndicator(
                    modifier = Modifier.align(Alignment.Center)
                )
            }
        }
    }
}
