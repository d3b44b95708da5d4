/*
 * Builds the signup form screen and connects it to a Hilt-provided SignupInputViewModel.
 * SignupInputRoute reads the view model's state, turns each user event into a view model call, and
 * shows the email, nickname and completion dialogs plus error snackbars. SignupInputScreen lays
 * out the scaffold, logo and highlighted title, then hands every value and callback to
 * UserInputSection. UserInputSection keeps its own UI-only state (field error flags, which check
 * buttons are enabled, password match, which picker is open) and forwards every edit upward, so
 * field text always comes back down from the view model. UserInputWithBtn is a text field with an
 * attached check button, used for both email and nickname.
 */
package com.milenex.signup

import android.util.Log
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringArrayResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil3.compose.AsyncImage
import com.milenex.data.Country
import com.milenex.designsystem.R
import com.milenex.designsystem.component.HTBasicDatePickerDialog
import com.milenex.designsystem.component.HTBasicDialog
import com.milenex.designsystem.component.HTBasicText
import com.milenex.designsystem.component.HTBasicTextField
import com.milenex.designsystem.component.HTGenderDialog
import com.milenex.designsystem.component.HTMenuDialog
import com.milenex.designsystem.component.HTPasswordTextField
import com.milenex.designsystem.component.HTTopAppBar
import com.milenex.designsystem.component.noInteractionClickable
import com.milenex.designsystem.theme.HTGreen
import com.milenex.designsystem.theme.hiddenTagMainBlack
import java.util.regex.Pattern
import kotlinx.coroutines.flow.collectLatest

/**
 * Stateful entry point: the only place in this file that touches the view model. Everything below
 * it receives plain values and lambdas.
 */
@Composable
fun SignupInputRoute(
    model: SignupInputViewModel = hiltViewModel(),
    padding: PaddingValues,
    moveToLogin: () -> Unit,
    onBackPressed: () -> Unit,
) {
    // Each delegated read subscribes this composable, so a change to any of these view model
    // states recomposes the route and passes fresh values down.
    val showResultEmailDialog by model.showResultEmailDialog
    val showResultNickNameDialog by model.showResultNickNameDialog
    val enabledSignUpBtn by model.enabledSignUpBtn
    val checkedUserEmail by model.checkedUserEmail
    val checkUserNickName by model.checkUserNickName
    val inputEmail by model.inputEmail
    val inputPassword by model.inputPassword
    val inputPasswordCheck by model.inputPasswordCheck
    val inputNickName by model.inputNickName
    val inputBirthday by model.inputBirthday
    val inputGender by model.inputGender
    val inputCountry by model.inputCountry
    val searchCountry by model.searchCountry
    // The country list arrives as a flow and is collected only while the lifecycle is at least
    // started, so updates pushed while the screen is in the background are not drawn.
    val countryList by model.countryList.collectAsStateWithLifecycle()
    val completeSignUp by model.completeSignUp

    // Remembered so the same snackbar host survives recomposition; the error collector below and
    // the Scaffold in SignupInputScreen must share this one instance.
    val snackBarHostState = remember { SnackbarHostState() }
    // Local flag rather than a direct read of completeSignUp. Once set, nothing in this composable
    // clears it, so the completion dialog stays until the user is sent to login.
    var showCompleteDialog by remember { mutableStateOf(false) }


    // Keyed on completeSignUp, so the effect restarts each time the value changes and raises the
    // dialog flag only when it has become true.
    LaunchedEffect(completeSignUp) {
        if (completeSignUp) showCompleteDialog = true
    }
    val context = LocalContext.current

    // Keyed on Unit, so collection starts once and lasts as long as this composable is in the
    // composition. Because collectLatest is used, a new error cancels the handler still running
    // for the previous one. For example, a snackbar still suspended in showSnackbar is dropped
    // when a second error arrives.
    LaunchedEffect(Unit) {
        model.errorFlow.collectLatest { error ->
            handleError(error, context = context, onShowSnackbar = {
                Log.d("TEST_VM", "signup")
                snackBarHostState.showSnackbar(it)
            })
        }
    }

    // The country is flattened to its name, and a null selection becomes an empty string. The
    // country callback maps a non-null Country to changeInputCountry and a null one to
    // removeInputCountry, so clearing or typing in the country field removes the selection.
    SignupInputScreen(
        email = inputEmail,
        checkedUserEmail = checkedUserEmail,
        password = inputPassword,
        passwordCheck = inputPasswordCheck,
        nickName = inputNickName,
        checkedUserNickName = checkUserNickName,
        birthday = inputBirthday,
        gender = inputGender,
        country = inputCountry?.name ?: "",
        countryList = countryList,
        searchCountry = searchCountry,
        enabledSignUpBtn = enabledSignUpBtn,
        snackBarHostState = snackBarHostState,
        onEmailChange = { model.changeInputEmail(it) },
        onPasswordChange = { model.changeInputPassword(it) },
        onPasswordCheckChange = { model.changeInputPasswordCheck(it) },
        onNickNameChange = { model.changeInputNickName(it) },
        onBirthdayChange = { model.changeInputBirthday(it) },
        onGenderChange = { index, option ->
            model.changeInputGender(index, option)
        },
        onCountyCheckChange = { country, _ ->
            country?.let { model.changeInputCountry(it) } ?: model.removeInputCountry()
        },
        onChangeSearchCountry = { searchCountry ->
            model.changeSearchCountry(searchCountry)
        },
        onClickCheckEmail = { model.checkUserEmail() },
        onClickCheckNickName = { model.checkUserNickName() },
        onBackPressed = onBackPressed,
        onClickSignUp = { model.createUserAccount() },
    )

    // Shows the result of the email check. Dismissing calls changeEmailResultDialog, which the
    // view model is expected to use to turn showResultEmailDialog off again.
    if (showResultEmailDialog == true) {
        HTBasicDialog(
            containButton = true,
            onClickDismiss = { model.changeEmailResultDialog() },
            content = {
                Text(
                    text = stringResource(
                        if (checkedUserEmail) {
                            // The message depends on checkedUserEmail at the time of display: true
                            // picks the success text, false the failure text.
                            R.string.signup_input_text_email_dialog_true
                        } else {
                            R.string.signup_input_text_email_dialog_false
                        }
                    ),
                    textAlign = TextAlign.Center,
                )
            }
        )
    }
    // Same pattern as the email dialog, driven by the nickname result flag and closed through
    // changeNickNameResultDialog.
    if (showResultNickNameDialog == true) {
        HTBasicDialog(
            containButton = true,
            onClickDismiss = { model.changeNickNameResultDialog() },
            content = {
                Text(
                    text = stringResource(
                        if (checkUserNickName) {
                            R.string.signup_input_text_nickname_dialog_true
                        } else {
                            R.string.signup_input_text_nickname_dialog_false
                        }
                    ),
                    textAlign = TextAlign.Center,
                )
            }
        )
    }
    // Dismissing the completion dialog only calls moveToLogin. Navigation is expected to take this
    // screen away, since showCompleteDialog itself is never reset.
    if (showCompleteDialog) {
        HTBasicDialog(
            containButton = true,
            onClickDismiss = moveToLogin,
            content = {
                Text(
                    text = stringResource(R.string.signup_input_text_complete_dialog),
                    textAlign = TextAlign.Center,
                )
            }
        )
    }
}

/**
 * Stateless toward the view model: it gets the current field values and reports every edit through
 * callbacks. The state remembered here is local to the composition and is lost when it leaves,
 * while the field text lives in the caller.
 */
@Composable
fun UserInputSection(
    modifier: Modifier = Modifier,
    email: String,
    checkedUserEmail: Boolean,
    password: String,
    passwordCheck: String,
    nickName: String,
    checkedUserNickName: Boolean,
    birthday: String,
    gender: String,
    country: String,
    countryList: List<Country>,
    searchCountry: String,
    enabledSignUpBtn: Boolean,
    onEmailChange: (String) -> Unit,
    onPasswordChange: (String) -> Unit,
    onPasswordCheckChange: (String) -> Unit,
    onNickNameChange: (String) -> Unit,
    onBirthdayChange: (String) -> Unit,
    onGenderChange: (Int?, String) -> Unit,
    onCountyCheckChange: (Country?, String) -> Unit,
    onChangeSearchCountry: (String) -> Unit,
    onClickCheckEmail: () -> Unit,
    onClickCheckNickName: () -> Unit,
    onClickSignUp: () -> Unit,
) {
    // Error and enable flags change only inside the onValueChange handlers below. A value supplied
    // from outside without typing leaves them at their starting false.
    var emailIsError by remember { mutableStateOf(false) }
    // Wrapped in rememberUpdatedState so every read returns the newest checkedUserEmail passed in,
    // which keeps the check button's passed color in sync after the view model answers.
    val currentEmailCheck by rememberUpdatedState(newValue = checkedUserEmail)
    var passwordIsError by remember { mutableStateOf(false) }
    var enabledEmailCheckButton by remember { mutableStateOf(false) }
    var nickNameIsError by remember { mutableStateOf(false) }
    val currentNickNameCheck by rememberUpdatedState(newValue = checkedUserNickName)
    var enabledNickNameCheckButton by remember { mutableStateOf(false) }
    // Starts false and is recomputed from both password fields whenever either one is edited.
    var isMatchingPassword by remember { mutableStateOf(false) }
    // These three flags decide which picker dialog is drawn after the form column. Each is set by
    // tapping its field and cleared by dismissing or choosing in that dialog.
    var showBirthdayPicker by remember { mutableStateOf(false) }
    var showGenderPicker by remember { mutableStateOf(false) }
    var showCountryPicker by remember { mutableStateOf(false) }

    // One requester per typed field, so the keyboard's Next action can move focus in order: email,
    // password, password check, nickname.
    val emailFocusRequester = remember { FocusRequester() }
    val passwordFocusRequester = remember { FocusRequester() }
    val passwordCheckFocusRequester = remember { FocusRequester() }
    val nickNameFocusRequester = remember { FocusRequester() }
    val focusManager = LocalFocusManager.current


    // imePadding shrinks the column by the keyboard's height, so the lower fields and the signup
    // button stay reachable while typing.
    Column(
        modifier = modifier
            .fillMaxSize()
            .imePadding(),
    ) {
        // Email field with a check button. The button can only fire when the text has the shape of
        // an email address and has not already passed the check.
        UserInputWithBtn(
            focusRequester = emailFocusRequester,
            text = email,
            isError = emailIsError,
            placeHolder = stringResource(R.string.signup_input_text_email_hint),
            errorText = if (emailIsError) stringResource(R.string.signup_input_text_email_error) else null,
            showButtonState = enabledEmailCheckButton,
            isButtonPassed = currentEmailCheck,
            options = KeyboardOptions(
                keyboardType = KeyboardType.Email,
                imeAction = ImeAction.Next,
            ),
            actions = KeyboardActions(onNext = { passwordFocusRequester.requestFocus() }),
            onValueChange = {

                when {
                    // Empty input disables the check button. The error flag is not touched in this
                    // branch.
                    it.isEmpty() -> enabledEmailCheckButton = false
                    // Invalid non-empty input, checked with Android's built-in email pattern. For
                    // example, "user@" fails here, so the button is disabled and the error text is
                    // shown.
                    it.isNotEmpty() && !android.util.Patterns.EMAIL_ADDRESS.matcher(it)
                        .matches() -> {
                        enabledEmailCheckButton = false
                        emailIsError = true
                    }

                    else -> {
                        emailIsError = false
                        enabledEmailCheckButton = true
                    }
                }


                onEmailChange(it)
            },
            onClick = { onClickCheckEmail() },
        )

        Spacer(modifier = Modifier.height(12.dp))

        // The password rule is checked only for non-empty input. "abcd1234" sets the error because
        // it has no special character, while "abcd123!" clears it. The match flag compares the new
        // text against the current confirmation value, so editing the password after the
        // confirmation can turn a match into a mismatch.
        HTPasswordTextField(
            text = password,
            onValueChange = {
                if (it.isNotEmpty()) {
                    // 8 to 15 characters with a letter, a digit and a special character
                    passwordIsError = !Pattern.matches(
                        "^(?=.*[a-zA-Z])(?=.*[0-9])(?=.*[!@#\$%^&*()_+\\-=\\[\\]{};':\",.<>?/₩~`|£¥]).{8,15}\$",
                        it
                    )
                }
                isMatchingPassword = it == passwordCheck

                onPasswordChange(it)
            },
            modifier = Modifier.focusRequester(passwordFocusRequester),
            placeHolderText = stringResource(R.string.signup_input_text_password_hint),
            errorText = if (passwordIsError) stringResource(R.string.signup_input_text_password_error) else "",
            placeHolderColor = if (password.isEmpty()) Color.Black else hiddenTagMainBlack,
            options = KeyboardOptions(keyboardType = KeyboardType.Password, imeAction = ImeAction.Next),
            keyboardActions = KeyboardActions(onNext = { passwordCheckFocusRequester.requestFocus() }),
        )

        Spacer(modifier = Modifier.height(12.dp))

        // Confirmation field. Its match flag compares the new text against the current password,
        // mirroring the password handler above.
        HTPasswordTextField(
            text = passwordCheck,
            onValueChange = {
                isMatchingPassword = it == password
                onPasswordCheckChange(it)
            },
            modifier = Modifier.focusRequester(passwordCheckFocusRequester),
            placeHolderText = stringResource(R.string.signup_input_text_password_check_hint),
            errorText = if (isMatchingPassword) {
                // The status text slot always carries one of two messages: the match message when
                // the fields agree, and the mismatch message otherwise.
                stringResource(R.string.signup_input_text_password_check_collect)
            } else {
                stringResource(R.string.signup_input_text_password_check_error)
            },
            placeHolderColor = when {
                // The color passed depends on the confirmation text. Empty gives Transparent, a
                // match gives the theme black and a mismatch gives red. For example, password
                // "abcd123!" with confirmation "abcd12" is drawn in red.
                passwordCheck.isEmpty() -> Color.Transparent
                isMatchingPassword -> hiddenTagMainBlack
                else -> Color.Red
            },
            options = KeyboardOptions(keyboardType = KeyboardType.Password, imeAction = ImeAction.Next),
            keyboardActions = KeyboardActions(onNext = { nickNameFocusRequester.requestFocus() }),
        )

        Spacer(modifier = Modifier.height(8.dp))

        // Nickname field. Its check button is enabled for any non-empty text, with no local format
        // rule and no error text.
        UserInputWithBtn(
            focusRequester = nickNameFocusRequester,
            text = nickName,
            isError = nickNameIsError,
            placeHolder = stringResource(R.string.signup_input_text_nickname_hint),
            errorText = null,
            showButtonState = enabledNickNameCheckButton,
            isButtonPassed = currentNickNameCheck,
            options = KeyboardOptions(imeAction = ImeAction.Done),
            actions = KeyboardActions(
                onDone = {
                    nickNameFocusRequester.freeFocus()
                    focusManager.clearFocus()
                }),
            onValueChange = {

                enabledNickNameCheckButton = it.isNotEmpty()
                onNickNameChange(it)
            },
            onClick = { onClickCheckNickName() }
        )

        Spacer(modifier = Modifier.height(12.dp))

        // Tapping the birthday field opens the date picker instead of relying on typing. The
        // chosen date comes back through onBirthdayChange.
        HTBasicTextField(
            modifier = Modifier
                .noInteractionClickable {
                    showBirthdayPicker = true
                },
            text = birthday,
            onValueChange = onBirthdayChange,
            enabledState = true,
            placeHolder = stringResource(R.string.signup_input_text_birthday_hint)
        )

        Spacer(modifier = Modifier.height(12.dp))

        // Tapping opens the gender dialog. Typed edits are forwarded only when they empty the
        // field, and then as (null, ""), which resets the choice. Any other typed change is
        // ignored.
        HTBasicTextField(
            modifier = Modifier
                .noInteractionClickable {
                    showGenderPicker = true
                },
            text = gender,
            onValueChange = { if (it.isEmpty()) onGenderChange(null, "") },
            enabledState = true,
            placeHolder = stringResource(R.string.signup_input_text_gender_hint)
        )

        Spacer(modifier = Modifier.height(12.dp))

        // Tapping opens the country picker. Any typed edit is sent with a null country, which the
        // route treats as removing the selected country.
        HTBasicTextField(
            modifier = Modifier.noInteractionClickable {
                showCountryPicker = true
            },
            text = country,
            onValueChange = { onCountyCheckChange(null, it) },
            enabledState = true,
            placeHolder = stringResource(R.string.signup_input_text_country_hint)
        )
        // heightIn with only a minimum guarantees at least 20dp of space above the signup button.
        Spacer(modifier = Modifier.heightIn(min = 20.dp))
        // The button's enabled state comes entirely from the caller's enabledSignUpBtn. The local
        // error and match flags do not take part in it.
        Button(
            modifier = Modifier.fillMaxWidth(),
            onClick = onClickSignUp,
            enabled = enabledSignUpBtn,
            colors = ButtonDefaults.buttonColors(
                containerColor = hiddenTagMainBlack,
                disabledContainerColor = Color.LightGray
            ),
            content = { Text(text = stringResource(R.string.signup_input_text_signup_btn)) }
        )
    }

    // The date picker closes only through onClickDismiss. Submitting a date forwards it but does
    // not clear showBirthdayPicker here.
    if (showBirthdayPicker) {
        HTBasicDatePickerDialog(
            onClickSubmit = { onBirthdayChange(it) },
            onClickDismiss = { showBirthdayPicker = false }
        )
    }
    // The gender options come from a string array resource read while the dialog is shown. The
    // chosen item's index and text are both forwarded, and the dialog then closes.
    if (showGenderPicker) {
        val genderList = stringArrayResource(id = R.array.array_sign_up_gender).toList()
        HTGenderDialog(
            titleId = R.string.signup_input_title_gender_dialog,
            dialogList = genderList,
            onClickDismiss = { showGenderPicker = false },
            onClickItem = { index, option ->
                onGenderChange(index, option)
                showGenderPicker = false
            }
        )
    }
    // Country picker: a fixed 250dp-high scrolling column with a search field on top and one row
    // per country below it.
    if (showCountryPicker) {
        HTMenuDialog(
            titleId = R.string.signup_input_title_country_dialog,
            onClickDismiss = { showCountryPicker = false },
            content = {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(250.dp)
                        .padding(horizontal = 16.dp)
                        .verticalScroll(state = rememberScrollState())
                ) {
                    // The search text is held by the caller. Each edit goes to
                    // onChangeSearchCountry, which the route sends to the view model, and the view
                    // model supplies the countryList shown below.
                    HTBasicTextField(
                        text = searchCountry,
                        onValueChange = onChangeSearchCountry,
                        placeHolder = stringResource(R.string.signup_input_text_search_country)
                    )
                    Spacer(modifier = Modifier.height(12.dp))
                    // Rows are drawn in list order. An empty list leaves only the search field and
                    // the spacer.
                    countryList.forEachIndexed { index, country ->
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // Each flag is loaded asynchronously from a remote image path built
                            // from the country's image field and drawn at 24dp.
                            AsyncImage(
                                model = "https://cdn.example/mobile/user/img/flag/${country.image}",
                                contentDescription = stringResource(R.string.signup_input_desc_country_icon),
                                modifier = Modifier.size(24.dp)
                            )

                            // Only the country name is tappable. Tapping forwards both the Country
                            // and its name, then closes the picker.
                            Text(
                                text = country.name,
                                modifier = Modifier
                                    .noInteractionClickable {
                                        onCountyCheckChange(country, country.name)
                                        showCountryPicker = false
                                    }
                                    .padding(8.dp),
                                textAlign = TextAlign.Center
                            )
                        }
                        // Adds a divider after every row except the last. A list of three
                        // countries gets dividers after indexes 0 and 1 only.
                        if (index != countryList.lastIndex) {
                            HorizontalDivider(
                                color = Color.LightGray
                            )
                        }
                    }
                }
            }
        )
    }
}

/**
 * Text field whose right-hand part is a check button. The button's look and clickability come from
 * showButtonState and isButtonPassed, and on click it hands the current text to onClick.
 */
@Composable
fun UserInputWithBtn(
    modifier: Modifier = Modifier,
    focusRequester: FocusRequester,
    text: String,
    isError: Boolean,
    placeHolder: String,
    errorText: String?,
    showButtonState: Boolean = false,
    isButtonPassed: Boolean = false,
    options: KeyboardOptions = KeyboardOptions.Default,
    actions: KeyboardActions = KeyboardActions.Default,
    onValueChange: (String) -> Unit,
    onClick: (String) -> Unit,
) {
    Row(
        modifier = modifier.fillMaxWidth(),
        verticalAlignment = Alignment.Top
    ) {
        // A dedicated interaction source with a null indication below makes the button area
        // clickable without a press ripple.
        val interactionSource = remember { MutableInteractionSource() }
        // Weight 1 lets the field take all width left in the row. IntrinsicSize.Min height gives
        // the button block's fillMaxHeight a bounded height to match.
        HTBasicTextField(
            modifier = Modifier
                .weight(1f)
                .height(IntrinsicSize.Min)
                .focusRequester(focusRequester),
            text = text,
            onValueChange = onValueChange,
            placeHolder = placeHolder,
            errorText = errorText,
            hiddenColor = if (isError) Color.Red else Color.Black,
            options = options,
            actions = actions,
            rightViewPlaceHolderBlock = { _, _, _, _ ->
                Row(
                    modifier = Modifier
                        .weight(0.5f)
                        .fillMaxHeight()
                        .background(
                            color = if (isButtonPassed) HTGreen else if (showButtonState) hiddenTagMainBlack else Color.LightGray,
                            shape = RoundedCornerShape(
                                topStart = 0.dp,
                                topEnd = 8.dp,
                                bottomEnd = 8.dp,
                                bottomStart = 0.dp
                            )
                        )
                        .padding(horizontal = 16.dp, vertical = 4.dp)
                        .clickable(
                            interactionSource = interactionSource,
                            indication = null,
                            onClick = {
                                if (showButtonState && !isButtonPassed) {
                                    // A click is acted on only while the button is enabled and not
                                    // yet passed. For example, after a successful check,
                                    // isButtonPassed is true and further taps do nothing. Editing
                                    // the text cannot re-enable the button while the caller still
                                    // passes true.
                                    onClick.invoke(text)
                                }
                            },
                        ),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        modifier = Modifier.weight(1f),
                        text = stringResource(R.string.signup_input_text_btn),
                        color = Color.White,
                        fontSize = 13.sp,
                        lineHeight = 11.5.sp,
                        textAlign = TextAlign.Center,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2
                    )
                    // A passed check adds a white check icon next to the label, while the
                    // background switches to the green used for success.
                    if (isButtonPassed) {
                        Spacer(modifier = Modifier.width(4.dp))
                        Icon(
                            modifier = Modifier.size(16.dp),
                            painter = painterResource(R.drawable.ic_check_circle),
                            contentDescription = "",
                            tint = Color.White
                        )
                    }
                }
            })
    }
}


/**
 * Stateless layout: a scaffold with a back button and the snackbar host, a scrollable column
 * holding the logo and title, and then the input section.
 */
@Composable
fun SignupInputScreen(
    modifier: Modifier = Modifier,
    snackBarHostState: SnackbarHostState,
    email: String,
    checkedUserEmail: Boolean,
    password: String,
    passwordCheck: String,
    nickName: String,
    checkedUserNickName: Boolean,
    birthday: String,
    gender: String,
    country: String,
    countryList: List<Country>,
    searchCountry: String,
    enabledSignUpBtn: Boolean,
    onEmailChange: (String) -> Unit,
    onPasswordChange: (String) -> Unit,
    onPasswordCheckChange: (String) -> Unit,
    onNickNameChange: (String) -> Unit,
    onBirthdayChange: (String) -> Unit,
    onGenderChange: (Int?, String) -> Unit,
    onCountyCheckChange: (Country?, String) -> Unit,
    onChangeSearchCountry: (String) -> Unit,
    onClickCheckEmail: () -> Unit,
    onClickCheckNickName: () -> Unit,
    onBackPressed: () -> Unit,
    onClickSignUp: () -> Unit,

    ) {
    // The snackbar host is attached to the state passed in, so snackbars shown by the route's
    // error collector appear in this scaffold.
    Scaffold(
        topBar = {
            HTTopAppBar(
                onClickBack = onBackPressed
            )

        },
        snackbarHost = {
            SnackbarHost(hostState = snackBarHostState)
        },
        containerColor = Color.White
    ) { paddingValues: PaddingValues ->
        Box(
            modifier = modifier
                .fillMaxSize()
                .padding(paddingValues)
                .padding(top = 20.dp)
                .navigationBarsPadding(),
            contentAlignment = Alignment.TopStart
        ) {
            // The whole form scrolls vertically, which keeps every field reachable on short
            // screens and when the keyboard takes up space.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = 16.dp)
                    .verticalScroll(state = rememberScrollState()),
                verticalArrangement = Arrangement.Top
            ) {
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Image(
                        painter = painterResource(R.drawable.ic_logo),
                        contentDescription = "",
                        modifier = Modifier.width(120.dp),
                        colorFilter = ColorFilter.tint(hiddenTagMainBlack)
                    )
                    Spacer(modifier = Modifier.height(48.dp))
                }

                // The title resource is read once and then reused both as the appended text and as
                // the string that is searched for the keyword.
                val loginTitle = stringResource(R.string.signup_input_title)
                val title = buildAnnotatedString {
                    append(loginTitle)
                    val keyword = stringResource(id = R.string.login_title_keyword)
                    // Finds the first occurrence of the keyword. For example, title "Create your
                    // account" with keyword "account" gives startIndex 12, so the style covers
                    // characters 12 up to 19.
                    val startIndex = loginTitle.indexOf(keyword)
                    // Guards against a missing keyword. indexOf returns -1 in that case, and the
                    // title is then shown without any highlight rather than styling an invalid
                    // range.
                    if (startIndex != -1) {
                        addStyle(
                            style = SpanStyle(color = hiddenTagMainBlack),
                            start = startIndex,
                            end = startIndex + keyword.length
                        )
                    }
                }

                HTBasicText(
                    modifier = Modifier.fillMaxWidth(),
                    tag = "",
                    textValue = title,
                    textColor = Color.Black,
                    fontSize = 20.sp,
                    textAlign = TextAlign.Start,
                )

                Spacer(modifier = Modifier.height(12.dp))

                // Passes every value and callback through unchanged. This screen adds only layout
                // around the form.
                UserInputSection(
                    modifier = Modifier.fillMaxSize(),
                    email = email,
                    checkedUserEmail = checkedUserEmail,
                    password = password,
                    passwordCheck = passwordCheck,
                    nickName = nickName,
                    checkedUserNickName = checkedUserNickName,
                    birthday = birthday,
                    gender = gender,
                    country = country,
                    countryList = countryList,
                    searchCountry = searchCountry,
                    enabledSignUpBtn = enabledSignUpBtn,
                    onEmailChange = onEmailChange,
                    onPasswordChange = onPasswordChange,
                    onPasswordCheckChange = onPasswordCheckChange,
                    onNickNameChange = onNickNameChange,
                    onBirthdayChange = onBirthdayChange,
                    onGenderChange = onGenderChange,
                    onCountyCheckChange = onCountyCheckChange,
                    onChangeSearchCountry = onChangeSearchCountry,
                    onClickCheckEmail = onClickCheckEmail,
                    onClickCheckNickName = onClickCheckNickName,
                    onClickSignUp = onClickSignUp
                )

                // Adds space equal to the bottom navigation bar inset at the end of the scrolled
                // content, so the signup button can be scrolled fully clear of the bar.
                Spacer(
                    modifier = Modifier.height(
                        WindowInsets.navigationBars.asPaddingValues()
                            .calculateBottomPadding()
                    )
                )
            }
        }
    }
}
