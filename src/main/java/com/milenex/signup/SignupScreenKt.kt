/*
 * Shows the signup terms-agreement screen and reacts when signup finishes. SignupRoute reads the
 * check states and button state from SignupViewModel and passes them to SignupScreen. Taps on
 * checkboxes and the Next button go back to the view model as callbacks. SignupRoute also shows
 * view-model errors as snackbars and navigates once completeLogin becomes true. SignupScreen lays
 * out the logo, a highlighted title, the CheckLists rows and the Next button. Tapping a row that
 * has a URL opens SignupAgreeWebView on top of the form.
 */
package com.milenex.signup

import androidx.activity.compose.BackHandler
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.milenex.data.LoginType
import com.milenex.designsystem.R
import com.milenex.designsystem.component.HTBasicText
import com.milenex.designsystem.component.HTTopAppBar
import com.milenex.designsystem.component.noInteractionClickable
import com.milenex.designsystem.theme.HiddenTagMainBlack
import com.milenex.sharedpreference.HTSharedPreference
import com.milenex.signup.component.SignupAgreeWebView
import com.milenex.signup.model.SignupStateModel
import java.util.Locale
import kotlinx.coroutines.flow.collectLatest

/**
 * Connects SignupViewModel to the stateless SignupScreen. The route owns the side effects:
 * collecting errors, acting on completed login, and choosing what Next does. The checklist,
 * all-check and button values are read through .value when SignupScreen is called, so the screen
 * is built from their current values.
 */
@Composable
internal fun SignupRoute(
    model: SignupViewModel = hiltViewModel(),
    padding: PaddingValues,
    id: String,
    email: String,
    accessToken: String?,
    loginType: LoginType,
    fromNaverCollection: Boolean,
    moveToSignupInput: () -> Unit,
    moveToBackScreen: () -> Unit,
    onSuccessNaver: (() -> Unit)?=null,
    onBackPressed: () -> Unit
){
    val checkStates = model.checkStates
    val allCheckState = model.allCheckState
    val nextBtnEnabled = model.nextBtnEnabled
    val completeLogin = model.completeLogin
    val context = LocalContext.current

    // The snackbar host state is remembered so the same instance outlives recompositions; the
    // error collector and the Scaffold's SnackbarHost must share it.
    val state = remember {
        SnackbarHostState()
    }

    // The constant key starts the collector once for as long as the route stays in composition.
    // collectLatest cancels a snackbar that is still showing when a newer error arrives, so only
    // the latest message stays visible. Each error is a string resource id turned into text
    // through the context.
    LaunchedEffect(key1 = true){
        model.errorFlow.collectLatest { error ->
            state.showSnackbar(context.getString(error))
        }
    }

    // Reruns whenever completeLogin changes but acts only when it is true.
    LaunchedEffect(key1 = completeLogin.value){
        if(completeLogin.value){
            // The flow from the Naver collection saves the terms for the token and id, then calls
            // the optional onSuccessNaver. With a null accessToken, nothing happens in this
            // branch.
            if(fromNaverCollection){
                accessToken?.let{
                    model.saveNaverTerms(it, id)
                    onSuccessNaver?.invoke()
                }
            } else {
                // Outside that flow, a non-null token with LoginType.NAVER saves the terms and
                // goes back. A null token just goes back. A non-null token with any other login
                // type matches neither case, so no navigation happens here.
                accessToken?.let{
                    if(loginType == LoginType.NAVER) {
                        model.saveNaverTerms(it, id)
                        moveToBackScreen()
                    }
                }?:run{
                    moveToBackScreen()
                }
            }
        }
    }

    BackHandler(
        enabled = false,
        onBack = onBackPressed
    )

    SignupScreen(
        modifier = Modifier.padding(padding),
        snackbarHostState = state,
        list = checkStates.value,
        type = loginType,
        allCheckStatus = allCheckState.value,
        nextBtnEnabled = nextBtnEnabled.value,
        onBackPressed = onBackPressed,
        onClickNext = {
            when(loginType){
                // Email signup moves on to the input screen without creating an account. Every
                // other login type creates the SNS account at once with the given id and email,
                // and completeLogin then drives navigation.
                LoginType.EMAIL -> moveToSignupInput()
                else -> model.createAccountWithSns(loginType, id, email)
            }
        },
        onChangeAllStatus = { model.changeAllCheckStatus() },
        onChangeCheckState = model::changeCheckState
    )
}

/**
 * Stateless layout for the agreement step: every value comes in as a parameter and every user
 * action goes out as a callback. The only local state is the terms web view overlay.
 */
@Composable
private fun SignupScreen(
    modifier: Modifier = Modifier,
    snackbarHostState: SnackbarHostState,
    list: List<SignupStateModel>,
    type: LoginType,
    allCheckStatus: Boolean,
    nextBtnEnabled: Boolean,
    onBackPressed: () -> Unit,
    onClickNext:() -> Unit,
    onChangeAllStatus: (Boolean) -> Unit,
    onChangeCheckState: (Int, Boolean) -> Unit,
) {
    val context = LocalContext.current

    //이용약관
    val showTermsWebView = remember{ mutableStateOf(false) }
    // The web view shows only when showTermsWebView is true and loadUrl is non-null. Closing it
    // clears just the flag, so the last URL stays stored until the next row tap replaces it.
    val loadUrl = remember{ mutableStateOf<String?>(null) }

    Scaffold(
        topBar = {
            HTTopAppBar(
                isBack = true,
                onBackClick = onBackPressed
            )
        },
        snackbarHost = {
            SnackbarHost(hostState = snackbarHostState)
        },
        containerColor = Color.White
    ) { padding ->
        Box(
            modifier.fillMaxSize().padding(padding).navigationBarsPadding(),
            contentAlignment = Alignment.TopStart
        ){
            Column (
                Modifier.fillMaxSize().padding(horizontal = 8.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Column(
                    Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Spacer(modifier = Modifier.height(10.dp))
                    Image(
                        painterResource(R.drawable.ic_logo),
                        contentDescription = "",
                        Modifier.width(120.dp),
                        colorFilter = ColorFilter.tint(HiddenTagMainBlack))
                }

                val title = stringResource(id = R.string.signup_title)
                val keyword = stringResource(id = R.string.login_title_keyword)
                // Colours the first match of the keyword inside the title. For example, title
                // "Sign up now" with keyword "up" gives startIndex 5, so characters 5 to 7 are
                // styled. If indexOf returns -1, the title stays plain.
                val highlightedTitle = buildAnnotatedString {
                    append(title)
                    val startIndex = title.indexOf(keyword)
                    if (startIndex != -1) {
                        addStyle(
                            style = SpanStyle(color = HiddenTagMainBlack),
                            start = startIndex,
                            end = startIndex + keyword.length
                        )
                    }
                }

                Spacer(modifier = Modifier.height(40.dp))

                HTBasicText(
                    "",
                    highlightedTitle,
                    color = Color.Black,
                    fontSize = 20.sp
                )

                Spacer(modifier = Modifier.height(10.dp))

                // weight(1f) lets the checklist fill the height left over, which keeps the Next
                // button at the bottom. verticalScroll lets a long list scroll inside that space.
                Column(
                    Modifier.fillMaxWidth().weight(1f).verticalScroll(rememberScrollState()),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    CheckLists(
                        modifier = Modifier,
                        list = list,
                        allChecked = allCheckStatus,
                        onChangeAll = onChangeAllStatus,
                        onChangeCheckState = onChangeCheckState,
                        onUrlClick = { url ->
                            loadUrl.value = url
                            showTermsWebView.value = true
                        }
                    )
                }

                Spacer(modifier = Modifier.height(10.dp))

                Button(
                    onClick = onClickNext,
                    modifier = Modifier.fillMaxWidth(),
                    enabled = nextBtnEnabled,
                    colors = ButtonDefaults.buttonColors(
                        containerColor = HiddenTagMainBlack,
                        disabledContainerColor = Color.LightGray,
                    )
                ) {
                    SignupButtonLabel(
                        loginType = type
                    )
                }

                Spacer(modifier = Modifier.height(WindowInsets.navigationBars.asPaddingValues().calculateBottomPadding()))
            }

            // The overlay is drawn after the Column in the same Box, so it sits on top of the form
            // instead of replacing it.
            if (showTermsWebView.value) {
                loadUrl.value?.let { url ->
                    val setting_lang = HTSharedPreference.getSharedPreference(
                        context,
                        "setting_language",
                        Locale.getDefault().language
                    )
                    // The language comes from the "setting_language" preference, falling back to
                    // the device locale. "cn" and "zh" open one fixed Chinese page. "ko" joins the
                    // tapped row's path onto a base address, so only Korean shows a different page
                    // per row. Every other language gets one fixed English page.
                    val termsUrl = when (setting_lang) {
                        "cn", "zh" ->
                            "https://www.appterms.example/new_app/etc/termsofservice_cn.jsp"
                        "ko" -> "https://www.appterms.example" + url
                        else -> "https://www.appsite.example/terms_en.jsp"
                    }
                    SignupAgreeWebView(
                        loadUrl = termsUrl,
                        onBackPressed = { showTermsWebView.value = false })
                }
            }
        }

    }
}

/**
 * One agreement row: a checkbox, a required/optional tag and the term text. Ticking the checkbox
 * calls onCheckedChange. Tapping anywhere else on the row calls onClick through
 * noInteractionClickable.
 */
@Composable
internal fun CheckListItem(
    modifier: Modifier = Modifier,
    index: Int,
    @StringRes textRes: Int,
    optional: Boolean = false,
    checked: Boolean = false,
    onCheckedChange: (Boolean) -> Unit,
    onClick: () -> Unit,
    color: Color = Color(0xFFF5F5F5)
){
    Column(
        Modifier.background(Color.White).padding(vertical = 8.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier.fillMaxWidth().background(color).noInteractionClickable { onClick() },
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Row(
                modifier = Modifier.weight(1f),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Checkbox(
                    checked = checked,
                    onCheckedChange = onCheckedChange,
                    colors = CheckboxDefaults.colors(
                        checkedColor = Color.DarkGray,
                        checkmarkColor = Color.White
                    )
                )
                // Optional terms show the optional label in black; required terms show the
                // necessary label in red.
                Text(
                    text = stringResource(
                        id = if(optional) R.string.signup_text_optional
                        else R.string.signup_text_necessary
                    ),
                    color = if(optional) Color.Black else Color.Red,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold
                )

                Spacer(modifier = Modifier.width(6.dp))
                Text(
                    text = stringResource(id = textRes),
                    fontSize = 16.sp
                )
            }

            // Only rows at positions 1 through 5 show the arrow. Position 0, and any position
            // above 5, shows none, whatever the row's URL.
            if(index in 1..5){
                Icon(
                    painter = painterResource(R.drawable.round_keyboard_arrow_right_24),
                    contentDescription = stringResource(id = R.string.signup_desc_check_item_icon)
                )
            }
        }
    }
}

/**
 * Builds the "agree to all" row, a white gap, then one CheckListItem per list entry, in list
 * order.
 */
@Composable
private fun CheckLists(
    modifier: Modifier = Modifier,
    list: List<SignupStateModel>,
    allChecked: Boolean = false,
    onChangeAll: (Boolean) -> Unit,
    onChangeCheckState: (Int, Boolean) -> Unit,
    onUrlClick: (String) -> Unit,
    color: Color = Color(0xFFF5F5F5)
){
    Column(
        Modifier.fillMaxWidth().background(color),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The all-check box shows allChecked and hands its new value to onChangeAll. Item
            // boxes do not update it here; it comes back in from the caller.
            Checkbox(
                checked = allChecked,
                onCheckedChange = onChangeAll,
                colors = CheckboxDefaults.colors(
                    checkedColor = Color.DarkGray,
                    checkmarkColor = Color.White
                )
            )
            Text(text = stringResource(id = R.string.signup_text_all), fontSize = 16.sp)
        }

        Spacer(
            Modifier.fillMaxWidth().height(12.dp).background(Color.White)
        )

        // The list position i is both the index sent to onChangeCheckState and the index
        // CheckListItem uses to decide on the arrow, so reordering the list changes both.
        list.forEachIndexed { i, model ->
            CheckListItem(
                index = i,
                textRes = model.text,
                optional = model.isOptional,
                checked = model.checked,
                onCheckedChange = { checked-> onChangeCheckState(i, checked) },
                onClick = { model.loadUrl?.let{ url-> onUrlClick(url) } }
            )
        }
    }
}
