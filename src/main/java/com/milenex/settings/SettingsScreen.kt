/*
 * Renders the settings screen: a route reads six on/off flags and their change handlers from a
 * Hilt-provided SettingViewModel and passes them to a stateless content composable, which draws a
 * header with a back icon, a switch row for each flag and a version line. Each switch tap goes
 * straight to a ViewModel method, and saveSettings is called once, when the route leaves
 * composition. The three detailed push rows appear only while the master push flag is on. A long
 * press on the version line copies the device id to the clipboard, but only when the user's id
 * contains a fixed substring.
 */
package com.milenex.settings

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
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
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.milenex.data.SystemCommonData
import com.milenex.data.UserInfo
import com.milenex.designsystem.R
import com.milenex.designsystem.component.HTBasicText
import com.milenex.designsystem.component.noInteractionClickable
import com.milenex.designsystem.theme.hiddenTagMainBlack

/**
 * Connects the ViewModel to the stateless content: it reads each flag's current value and passes
 * method references as callbacks, so SettingsContent never touches the ViewModel itself.
 */
@Composable
internal fun SettingsRoute(
    model: SettingViewModel = hiltViewModel(),
    padding: PaddingValues,
    onBackPressed: () -> Unit
) {
    // Keyed on Unit, so the effect is set up once when the route enters composition and its
    // onDispose runs once when the route leaves; settings are saved on exit rather than after
    // every toggle.
    DisposableEffect(Unit) {
        onDispose {
            model.saveSettings()
        }
    }

    // The caller's padding arrives as modifier and is applied to the content Box, in addition to
    // the Scaffold inner padding applied further in.
    SettingsContent(
        modifier = Modifier.padding(padding),
        pushAllState = model.pushAllState.value,
        pushInfoState = model.pushInfoState.value,
        pushAdState = model.pushAdState.value,
        pushNightState = model.pushNightState.value,
        vibrationState = model.vibrationState.value,
        soundState = model.soundState.value,
        onChangePushAllState = model::changePushAllState,
        onChangePushInfoState = model::changePushInfoState,
        onChangePushAdState = model::changePushAdState,
        onChangePushNightState = model::changePushNightState,
        onChangeVibrationState = model::changeVibrationState,
        onChangeSoundState = model::changeSoundState,
        onBackPressed = onBackPressed
    )
}

/**
 * Every switch shows a value passed in and reports taps through a no-argument callback, so the new
 * value is decided by whoever supplies the callbacks.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun SettingsContent(
    modifier: Modifier = Modifier,
    pushAllState: Boolean,
    pushInfoState: Boolean,
    pushAdState: Boolean,
    pushNightState: Boolean,
    vibrationState: Boolean,
    soundState: Boolean,
    onChangePushAllState: () -> Unit,
    onChangePushInfoState: () -> Unit,
    onChangePushAdState: () -> Unit,
    onChangePushNightState: () -> Unit,
    onChangeVibrationState: () -> Unit,
    onChangeSoundState: () -> Unit,
    onBackPressed: () -> Unit,
    ) {
    val context = LocalContext.current
    // Both lookups are remembered per context, so they run again only when the context instance
    // changes, not on every recomposition.
    val deviceId by remember(context) {
        derivedStateOf { SystemCommonData.getDeviceId(context) }
    }
    val versionName by remember(context) {
        derivedStateOf { SystemCommonData.getAppVersion(context) }
    }
    // Collected with lifecycle awareness, so collection pauses while the screen is below the
    // started state; the value is nullable.
    val fullUserInfo by UserInfo.fullUserInfo.collectAsStateWithLifecycle()
    // Reading the delegated fullUserInfo state inside derivedStateOf lets this value update when
    // user info changes, even without a remember key; a null user, app info or id gives false,
    // which turns copying off.
    val isDeviceIdCopyable by remember {
        derivedStateOf {
            fullUserInfo?.appUserInfo?.id?.contains("company.example") ?: false
        }
    }

    // Read here during composition because composition locals cannot be read inside the click
    // lambda.
    val clipboardManager = LocalClipboardManager.current
    val hapticFeedback = LocalHapticFeedback.current
    
    // The top bar stacks the back icon row and a large title; status-bar padding is applied only
    // to the icon row, so the title sits below it.
    Scaffold(
        topBar = {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 16.dp, bottom = 8.dp)
            ) {
                Row(
                    modifier = Modifier
                        .statusBarsPadding()
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp)
                ) {
                    Icon(
                        painter = painterResource(R.drawable.round_keyboard_arrow_left_24),
                        contentDescription = stringResource(R.string.scan_desc_back_button_icon),
                        modifier = Modifier
                            .size(24.dp)
                            .noInteractionClickable {
                                onBackPressed.invoke()
                            }
                    )
                }

                Spacer(modifier = Modifier.height(12.dp))

                HTBasicText(
                    modifier = Modifier.padding(start = 16.dp),
                    text = stringResource(id = R.string.setting_title),
                    fontSize = 28.sp,
                    fontWeight = FontWeight.Bold
                )
            }
        },
        containerColor = Color.White,
        content = { innerPadding ->
            Box(
                modifier = modifier
                    .fillMaxSize(),
                contentAlignment = Alignment.TopStart,
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(innerPadding)
                        .padding(horizontal = 20.dp),
                ) {
                    SettingRowItem(
                        titleRes = R.string.setting_text_alarm,
                        checked = pushAllState,
                        onCheckedChange = { onChangePushAllState() },
                    )

                    // The three detailed push rows exist only while the master push flag is on;
                    // hiding them does not change their values here, so they reappear with the
                    // same values unless the ViewModel changes them.
                    if (pushAllState) {
                        // The 16dp start padding indents the sub-rows under the master row.
                        Column(modifier = Modifier.fillMaxWidth().padding(start = 16.dp)) {
                            SettingRowItem(
                                titleRes = R.string.setting_text_alarm_infomation,
                                checked = pushInfoState,
                                onCheckedChange = { onChangePushInfoState() },
                            )
                            SettingRowItem(
                                titleRes = R.string.setting_text_alarm_advertise,
                                checked = pushAdState,
                                onCheckedChange = { onChangePushAdState() },
                            )
                            SettingRowItem(
                                titleRes = R.string.setting_text_alarm_night,
                                checked = pushNightState,
                                onCheckedChange = { onChangePushNightState() },
                            )
                        }
                    }

                    SettingRowItem(
                        titleRes = R.string.setting_text_vibration,
                        checked = vibrationState,
                        onCheckedChange = { onChangeVibrationState() },
                    )
                    SettingRowItem(
                        titleRes = R.string.setting_text_sound,
                        checked = soundState,
                        onCheckedChange = { onChangeSoundState() },
                    )

                    Spacer(modifier = Modifier.height(16.dp))

                    // The version line also acts as a hidden copy control: its onClick is an empty
                    // lambda, and the long press is enabled only while isDeviceIdCopyable is true.
                    Text(
                        modifier = Modifier
                            .fillMaxWidth()
                            .combinedClickable(
                                enabled = isDeviceIdCopyable,
                                onLongClick = {
                                    if (isDeviceIdCopyable) {
                                        // Haptic feedback fires first so the press is felt, then
                                        // the device id string is placed on the clipboard.
                                        hapticFeedback.performHapticFeedback(HapticFeedbackType.LongPress)
                                        clipboardManager.setText(AnnotatedString(deviceId))
                                    }
                                }
                            ) {},
                        text = stringResource(R.string.setting_text_current_version, versionName),
                        fontSize = 12.sp,
                        textAlign = TextAlign.Center
                    )
                }
            }
        }
    )
}

/**
 * One labelled switch row; the Boolean the switch reports is passed unchanged to onCheckedChange,
 * though every caller in this file ignores it and calls a no-argument handler.
 */
@Composable
fun SettingRowItem(
    modifier: Modifier = Modifier,
    titleRes: Int,
    checked: Boolean = false,
    onCheckedChange: (Boolean) -> Unit
) {
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Weights 1 and 0.5 split the row's width two to one: on a 300dp row the label gets 200dp
        // and the switch's slot gets 100dp, and long labels wrap inside their share.
        Text(
            modifier = Modifier.weight(1f),
            text = stringResource(titleRes),
        )
        // The thumb is white in both states, so on and off differ only in the track colour and the
        // light grey border shown when off.
        Switch(
            modifier = Modifier.weight(0.5f),
            checked = checked,
            colors = SwitchDefaults.colors(
                checkedThumbColor = Color.White,
                checkedTrackColor = hiddenTagMainBlack,
                uncheckedThumbColor = Color.White,
                uncheckedTrackColor = Color.LightGray,
                uncheckedBorderColor = Color.LightGray
            ),
            onCheckedChange = onCheckedChange
        )
    }
}
