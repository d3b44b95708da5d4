/*
 * Material 3 date picker dialog that reports the chosen day as an eight-digit date string. Of the
 * three submit names and the three dismiss names, the first one supplied is folded into a single
 * submit and a single dismiss. Confirm calls submit first and then dismiss.
 */
package com.milenex.designsystem.component

import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.milenex.designsystem.R
import com.milenex.designsystem.theme.hiddenTagMainBlack
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/**
 * Date picker dialog. The chosen date is reported as "yyyyMMdd", for example "19900105". Confirm
 * reports the date and then dismisses; cancel, back and a tap outside only dismiss.
 *
 * Callers name the two callbacks in several ways: onDateSelected, onClickSubmit and callback
 * report the date; onDismiss, onClickDismiss and onDismissCallback close the dialog.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HTBasicDatePickerDialog(
    onDateSelected: ((String) -> Unit)? = null,
    onDismiss: (() -> Unit)? = null,
    onClickSubmit: ((String) -> Unit)? = null,
    onClickDismiss: (() -> Unit)? = null,
    callback: ((String) -> Unit)? = null,
    onDismissCallback: (() -> Unit)? = null,
) {
    // The first non-null name wins: if onDateSelected and callback are both passed, only
    // onDateSelected runs. When none is passed, confirm only dismisses.
    val submit: (String) -> Unit = onDateSelected ?: onClickSubmit ?: callback ?: {}
    val dismiss: () -> Unit = onDismiss ?: onClickDismiss ?: onDismissCallback ?: {}
    // The picker starts with no date selected.
    val state = rememberDatePickerState()

    // Confirm stays disabled until a day is picked. Example: 5 January 1990 arrives as
    // 631497600000 ms, which is midnight UTC, and is formatted as "19900105". Formatting in a zone
    // west of UTC would give "19900104".
    DatePickerDialog(
        onDismissRequest = dismiss,
        confirmButton = {
            TextButton(
                enabled = state.selectedDateMillis != null,
                onClick = {
                    state.selectedDateMillis?.let { submit(formatPickedDate(it)) }
                    dismiss()
                },
            ) {
                Text(text = stringResource(R.string.common_text_okay), color = hiddenTagMainBlack)
            }
        },
        dismissButton = {
            TextButton(onClick = dismiss) {
                // Cancel calls only dismiss; submit never runs here.
                Text(text = stringResource(R.string.common_text_cancel), color = hiddenTagMainBlack)
            }
        },
    ) {
        DatePicker(state = state)
    }
}

// The picker gives midnight UTC of the chosen day, so it is formatted in UTC.
private fun formatPickedDate(millis: Long): String =
    SimpleDateFormat("yyyyMMdd", Locale.US)
        .apply { timeZone = TimeZone.getTimeZone("UTC") }
        .format(millis)
