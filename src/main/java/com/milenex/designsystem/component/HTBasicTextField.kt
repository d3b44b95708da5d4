package com.milenex.designsystem.component

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.milenex.designsystem.R
import com.milenex.designsystem.theme.HiddenTagMainBlack

/**
 * Text field whose text always comes from the caller's value while selection and IME composition
 * stay in local state. The four resolved paddings are passed to both icon slots. The default
 * trailing icon is a reset button shown only when hasReset is true and value is non-empty, so
 * passing any trailingIcon replaces it.
 */
@Composable
fun HTBasicTextField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    backgroundColor: Color = Color(0xFFF5F5F5),
    shape: Shape = RoundedCornerShape(8.dp),
    textColor: Color = Color.Black,
    enabled: Boolean = true,
    readOnly: Boolean = false,
    hasReset: Boolean = false,
    textStyle: TextStyle = LocalTextStyle.current,
    leadingIconLabel: String? = null,
    trailingIconLabel: String? = null,
    labelColor: Color = Color.Black,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    singleLine: Boolean = false,
    maxLines: Int = if (singleLine) 1 else Int.MAX_VALUE,
    minLines: Int = 1,
    contentPadding: PaddingValues = PaddingValues(horizontal = 12.dp, vertical = 8.dp),
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    leadingIcon: (@Composable RowScope.(
        startPadding: Dp,
        topPadding: Dp,
        endPadding: Dp,
        bottomPadding: Dp
    ) -> Unit)? = null,
    trailingIcon: (@Composable RowScope.(
        startPadding: Dp,
        topPadding: Dp,
        endPadding: Dp,
        bottomPadding: Dp
    ) -> Unit)? = { _, _, endPadding, _ ->
        // Reset button that clears the text
        if (hasReset && value.isNotEmpty()) {
            // Clears through the caller's callback instead of BasicTextField; the icon disappears
            // once the caller passes back an empty value.
            Icon(
                painter = painterResource(R.drawable.ic_cancel_24),
                contentDescription = stringResource(R.string.signup_input_desc_cancel_icon),
                modifier = Modifier
                    .noInteractionClickable { onValueChange("") }
                    .padding(end = endPadding),
                tint = Color.LightGray
            )
        }
    },
) {
    // Start and end padding are resolved against this direction, so under right-to-left layout
    // start means the right edge.
    val layoutDirection = LocalLayoutDirection.current
    // With the default PaddingValues(horizontal = 12.dp, vertical = 8.dp), start and end resolve
    // to 12dp and top and bottom to 8dp.
    val topPadding by remember { derivedStateOf { contentPadding.calculateTopPadding() } }
    val startPadding by remember { derivedStateOf { contentPadding.calculateStartPadding(layoutDirection) } }
    val endPadding by remember { derivedStateOf { contentPadding.calculateEndPadding(layoutDirection) } }
    val bottomPadding by remember { derivedStateOf { contentPadding.calculateBottomPadding() } }

    // Keeps selection and composition locally while the text follows [value]
    val textFieldValueState =
        remember { mutableStateOf(TextFieldValue(text = value)) }

    // Text is taken from value, selection and composition from local state. The TextFieldValue
    // constructor clamps both ranges to the new text length, so clearing to "" leaves the cursor
    // at 0.
    val textFieldValue = textFieldValueState.value.copy(text = value)

    // Keyed on isPressed, so this reruns on both press and release; only the press clears the
    // composition.
    val isPressed by interactionSource.collectIsPressedAsState()
    LaunchedEffect(isPressed) {
        // Drop the composition when the field is pressed
        if (isPressed) textFieldValueState.value = textFieldValueState.value
            .copy(composition = null)
    }
    // Runs after every successful composition and writes the clamped copy back when the selection
    // or composition differ. Text is not compared because it is always replaced by value.
    SideEffect {
        if (textFieldValueState.value.selection != textFieldValue.selection ||
            textFieldValueState.value.composition != textFieldValue.composition
        ) {
            textFieldValueState.value = textFieldValue
        }
    }

    // Keyed on value, so this resets whenever the caller passes new text. Between caller updates
    // it tracks the last text reported by the field.
    val valueState = remember(value) { mutableStateOf(value) }

    BasicTextField(
        value = textFieldValue,
        onValueChange = {
            textFieldValueState.value = it

            // Notify only when the text itself changed
            val stringChangedSinceLastInvocation = valueState.value != it.text
            valueState.value = it.text

            if (stringChangedSinceLastInvocation) {
                // Cursor moves and composition-only changes update the local state above but never
                // reach the caller. Repeated events with the same text are reported once.
                onValueChange(it.text)
            }
        },
        modifier = modifier,
        enabled = enabled,
        readOnly = readOnly,
        textStyle = textStyle.merge(
            TextStyle(
                color = textColor
            )
        ),
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        singleLine = singleLine,
        maxLines = maxLines,
        minLines = minLines,
        visualTransformation = visualTransformation,
        interactionSource = interactionSource,
        cursorBrush = SolidColor(HiddenTagMainBlack),
        decorationBox = { innerTextField ->
            Row(
                modifier = Modifier.background(color = backgroundColor, shape = shape),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Order in the row is leading icon, leading label, text, trailing label, trailing
                // icon. The inner box also applies the paddings, so an icon that pads itself adds
                // to them.
                leadingIcon?.invoke(this, startPadding, topPadding, endPadding, bottomPadding)
                leadingIconLabel?.let { Text(text = it, color = labelColor) }
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .padding(
                            start = startPadding,
                            top = topPadding,
                            end = endPadding,
                            bottom = bottomPadding
                        )
                ) {
                    innerTextField()
                }
                trailingIconLabel?.let { Text(text = it, color = labelColor) }
                trailingIcon?.invoke(this, startPadding, topPadding, endPadding, bottomPadding)
            }
        }
    )
}

/**
 * Plain field with no background or content padding; value and onValueChange pass straight
 * through, so the caller owns selection as well as text.
 */
@Composable
fun HTBasicTextFieldWithIcon(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    textColor: Color = Color.Black,
    enabled: Boolean = true,
    readOnly: Boolean = false,
    hasDefaultOption: Boolean = false,
    @DrawableRes
    iconLabel: Int = R.drawable.ic_cancel_24,
    iconBackgroundColor: Color = Color.LightGray,
    onIconClick: ((String) -> Unit)? = null,
    textStyle: TextStyle = LocalTextStyle.current,
    leadingIconLabel: String? = null,
    trailingIconLabel: String? = null,
    labelColor: Color = Color.Black,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    singleLine: Boolean = false,
    maxLines: Int = if (singleLine) 1 else Int.MAX_VALUE,
    minLines: Int = 1,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
) {
    val hasFocus = remember { mutableStateOf(false) }
    BasicTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier,
        enabled = enabled,
        readOnly = readOnly,
        textStyle = textStyle.merge(
            TextStyle(
                color = textColor
            )
        ),
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        singleLine = singleLine,
        maxLines = maxLines,
        minLines = minLines,
        visualTransformation = visualTransformation,
        interactionSource = interactionSource,
        cursorBrush = SolidColor(HiddenTagMainBlack),
        decorationBox = { innerTextField ->
            Row(verticalAlignment = Alignment.CenterVertically) {
                leadingIconLabel?.let { Text(text = it, color = labelColor) }
                Box(modifier = Modifier.weight(1f)) {
                    innerTextField()
                }
                // The icon is shown only when hasDefaultOption is true. A tap passes the current
                // value to onIconClick, and nothing happens when onIconClick is null.
                // trailingIconLabel is used here as the icon's content description, not as visible
                // text.
                if (hasDefaultOption) {
                    Icon(
                        painter = painterResource(iconLabel),
                        contentDescription = trailingIconLabel,
                        modifier = Modifier.noInteractionClickable { onIconClick?.invoke(value) },
                        tint = iconBackgroundColor
                    )
                }
            }
        }
    )
}

/**
 * Password field that is masked by default. Unlike HTBasicTextField, the icon slots get no
 * RowScope and there is no default trailing icon.
 */
@Composable
fun HTPasswordTextField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    textColor: Color = Color.Black,
    backgroundColor: Color = Color(0xFFF5F5F5),
    shape: Shape = RoundedCornerShape(8.dp),
    enabled: Boolean = true,
    readOnly: Boolean = false,
    textStyle: TextStyle = LocalTextStyle.current,
    leadingIconLabel: String? = null,
    trailingIconLabel: String? = null,
    labelColor: Color = Color.Black,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    singleLine: Boolean = false,
    maxLines: Int = if (singleLine) 1 else Int.MAX_VALUE,
    minLines: Int = 1,
    contentPadding: PaddingValues = PaddingValues(horizontal = 12.dp, vertical = 8.dp),
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    hasPasswordVisible: Boolean = true,
    leadingIcon: (@Composable (
        startPadding: Dp,
        topPadding: Dp,
        endPadding: Dp,
        bottomPadding: Dp
    ) -> Unit)? = null,
    trailingIcon: (@Composable (
        startPadding: Dp,
        topPadding: Dp,
        endPadding: Dp,
        bottomPadding: Dp
    ) -> Unit)? = null,
) {
    // Starts masked. The state is local, so visibility is lost when this leaves composition. With
    // hasPasswordVisible false nothing toggles it, so the text stays masked.
    var passwordVisible by remember { mutableStateOf(false) }
    val layoutDirection = LocalLayoutDirection.current
    val topPadding by remember { derivedStateOf { contentPadding.calculateTopPadding() } }
    val startPadding by remember { derivedStateOf { contentPadding.calculateStartPadding(layoutDirection) } }
    val endPadding by remember { derivedStateOf { contentPadding.calculateEndPadding(layoutDirection) } }
    val bottomPadding by remember { derivedStateOf { contentPadding.calculateBottomPadding() } }
    val visualTransformation =
        if (passwordVisible) VisualTransformation.None
        else PasswordVisualTransformation()
    BasicTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier,
        enabled = enabled,
        readOnly = readOnly,
        textStyle = textStyle.merge(
            TextStyle(
                color = textColor
            )
        ),
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        singleLine = singleLine,
        maxLines = maxLines,
        minLines = minLines,
        visualTransformation = visualTransformation,
        interactionSource = interactionSource,
        cursorBrush = SolidColor(HiddenTagMainBlack),
        decorationBox = { innerTextField ->
            Row(
                modifier = Modifier.background(color = backgroundColor, shape = shape),
                verticalAlignment = Alignment.CenterVertically
            ) {
                leadingIcon?.invoke(startPadding, topPadding, endPadding, bottomPadding)
                leadingIconLabel?.let { Text(text = it, color = labelColor) }
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .padding(
                            start = startPadding,
                            top = topPadding,
                            end = endPadding,
                            bottom = bottomPadding
                        )
                ) {
                    innerTextField()
                }
                trailingIconLabel?.let { Text(text = it, color = labelColor) }
                // The toggle is the box around trailingIcon. With a null trailingIcon the box has
                // no content and no size, so there is nothing to tap.
                if (hasPasswordVisible) {
                    // Tapping the trailing area toggles the password visibility
                    Box(modifier = Modifier.noInteractionClickable { passwordVisible = !passwordVisible }) {
                        trailingIcon?.invoke(startPadding, topPadding, endPadding, bottomPadding)
                    }
                } else {
                    trailingIcon?.invoke(startPadding, topPadding, endPadding, bottomPadding)
                }
            }
        }
    )
}
