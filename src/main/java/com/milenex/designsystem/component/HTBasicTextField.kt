/*
 * Compose text fields for the design system, each drawn with BasicTextField and a decoration box
 * that places optional leading and trailing content around the input and an optional line of
 * supporting text below it. The first HTBasicTextField resolves its alternative parameter names
 * and passes everything to the private BasicTextFieldImpl. The other two HTBasicTextField
 * overloads adapt their narrower parameters and icon signatures to that same function.
 * BasicTextFieldImpl keeps the cursor and IME composition in remembered state, takes the text from
 * the caller, and reports a change only when the text differs. HTBasicTextFieldWithIcon and
 * HTPasswordTextField pass a plain String to BasicTextField instead, and the password field keeps
 * one piece of local state: whether the text is unmasked.
 */
package com.milenex.designsystem.component

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.HorizontalDivider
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
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.milenex.designsystem.R
import com.milenex.designsystem.theme.HiddenTagMainBlack

/**
 * Text field whose text always comes from the caller's value while selection and IME composition
 * stay in local state. The four resolved paddings are passed to both icon slots. The default
 * trailing icon is a reset button shown only when hasReset is true and value is non-empty, so
 * passing any trailingIcon replaces it.
 *
 * Other spellings callers use: text for value, options and actions for keyboardOptions and
 * keyboardActions, leadingContent for leadingIcon, trailingContent or rightViewPlaceHolderBlock for
 * trailingIcon. hint or placeHolder is shown in grey while the field is empty; errorMessage or
 * errorText is shown under the field in hiddenColor (red when not given). enabledState = true or
 * textFieldReadOnly = true mark a picker field (only those use them): nothing can be typed, and a
 * tap goes to the click handler of the caller's modifier, which an editable field would take.
 */
@Composable
fun HTBasicTextField(
    value: String = "",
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
            // The end padding is chained after the click modifier, so it spaces the icon from the
            // field's end edge instead of shifting the text box. With the default contentPadding
            // the icon gets 12dp on its end side, and clearing goes through the caller's
            // onValueChange with an empty string, so the field empties only if the caller stores
            // that value.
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
    text: String? = null,
    enabledState: Boolean? = null,
    textFieldReadOnly: Boolean? = null,
    hint: String? = null,
    placeHolder: String? = null,
    errorMessage: String? = null,
    errorText: String? = null,
    hiddenColor: Color? = null,
    options: KeyboardOptions? = null,
    actions: KeyboardActions? = null,
    leadingContent: (@Composable RowScope.(
        startPadding: Dp,
        topPadding: Dp,
        endPadding: Dp,
        bottomPadding: Dp
    ) -> Unit)? = null,
    trailingContent: (@Composable RowScope.(
        startPadding: Dp,
        topPadding: Dp,
        endPadding: Dp,
        bottomPadding: Dp
    ) -> Unit)? = null,
    rightViewPlaceHolderBlock: (@Composable RowScope.(
        startPadding: Dp,
        topPadding: Dp,
        endPadding: Dp,
        bottomPadding: Dp
    ) -> Unit)? = null,
) {
    // Each alias wins over its plain counterpart when it is non-null. Enabling is an AND of three
    // tests: enabled = true with enabledState = true yields false, and so does textFieldReadOnly =
    // true. The trailing slot picks trailingContent first, then rightViewPlaceHolderBlock, and
    // only then trailingIcon, so either alias hides the default reset button. The supporting
    // colour falls back to Color.Red only when hiddenColor is null.
    BasicTextFieldImpl(
        value = text ?: value,
        onValueChange = onValueChange,
        modifier = modifier,
        backgroundColor = backgroundColor,
        shape = shape,
        textColor = textColor,
        enabled = enabled && enabledState != true && textFieldReadOnly != true,
        readOnly = textFieldReadOnly ?: readOnly,
        textStyle = textStyle,
        leadingIconLabel = leadingIconLabel,
        trailingIconLabel = trailingIconLabel,
        labelColor = labelColor,
        placeholder = hint ?: placeHolder,
        supportingText = errorMessage ?: errorText,
        supportingTextColor = hiddenColor ?: Color.Red,
        visualTransformation = visualTransformation,
        keyboardOptions = options ?: keyboardOptions,
        keyboardActions = actions ?: keyboardActions,
        singleLine = singleLine,
        maxLines = maxLines,
        minLines = minLines,
        contentPadding = contentPadding,
        interactionSource = interactionSource,
        leadingIcon = leadingContent ?: leadingIcon,
        trailingIcon = trailingContent ?: rightViewPlaceHolderBlock ?: trailingIcon,
    )
}

/**
 * Shared renderer for the three HTBasicTextField overloads. It wraps a TextFieldValue-based
 * BasicTextField so callers can work with Strings and still keep cursor position and IME
 * composition across recompositions. It also lays out a background row holding the icons, optional
 * icon labels and a padded text box, with the supporting line outside that background.
 */
@Composable
private fun BasicTextFieldImpl(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier,
    backgroundColor: Color,
    shape: Shape,
    textColor: Color,
    enabled: Boolean,
    readOnly: Boolean,
    textStyle: TextStyle,
    leadingIconLabel: String?,
    trailingIconLabel: String?,
    labelColor: Color,
    placeholder: String?,
    supportingText: String?,
    supportingTextColor: Color,
    visualTransformation: VisualTransformation,
    keyboardOptions: KeyboardOptions,
    keyboardActions: KeyboardActions,
    singleLine: Boolean,
    maxLines: Int,
    minLines: Int,
    contentPadding: PaddingValues,
    interactionSource: MutableInteractionSource,
    leadingIcon: (@Composable RowScope.(
        startPadding: Dp,
        topPadding: Dp,
        endPadding: Dp,
        bottomPadding: Dp
    ) -> Unit)?,
    trailingIcon: (@Composable RowScope.(
        startPadding: Dp,
        topPadding: Dp,
        endPadding: Dp,
        bottomPadding: Dp
    ) -> Unit)?,
) {
    // Start and end paddings depend on layout direction, so in a right-to-left layout the start
    // padding is applied on the right.
    val layoutDirection = LocalLayoutDirection.current
    // All four sides are resolved to plain Dp values once here. They are used both as the text box
    // padding and as arguments to the icon slots, so an icon can match the spacing around the
    // text.
    val topPadding by remember { derivedStateOf { contentPadding.calculateTopPadding() } }
    val startPadding by remember { derivedStateOf { contentPadding.calculateStartPadding(layoutDirection) } }
    val endPadding by remember { derivedStateOf { contentPadding.calculateEndPadding(layoutDirection) } }
    val bottomPadding by remember { derivedStateOf { contentPadding.calculateBottomPadding() } }

    // Keeps selection and composition locally while the text follows [value]
    val textFieldValueState =
        remember { mutableStateOf(TextFieldValue(text = value)) }

    // The copy puts the caller's text into the locally held TextFieldValue. TextFieldValue
    // constrains selection and composition to the new text's length, so a stored cursor at 5
    // becomes 3 when value shrinks to "abc".
    val textFieldValue = textFieldValueState.value.copy(text = value)

    val isPressed by interactionSource.collectIsPressedAsState()
    // Keyed on isPressed, so the effect restarts on every press change; only the transition to
    // pressed writes state.
    LaunchedEffect(isPressed) {
        // Drop the composition when the field is pressed
        if (isPressed) textFieldValueState.value = textFieldValueState.value
            .copy(composition = null)
    }
    // Runs after each successful composition. When the constraint applied in the copy above moved
    // the selection or composition, for example because the caller shortened or cleared the text,
    // the adjusted value is written back. Without this, later edits would start from the stale,
    // out-of-range positions held in state.
    SideEffect {
        if (textFieldValueState.value.selection != textFieldValue.selection ||
            textFieldValueState.value.composition != textFieldValue.composition
        ) {
            textFieldValueState.value = textFieldValue
        }
    }

    // Tracks the last text seen, and is re-created from value whenever the caller passes a
    // different string. An edit that only moves the cursor or changes composition keeps the same
    // text, so the comparison below is false and the caller is not called.
    val valueState = remember(value) { mutableStateOf(value) }

    // The field is given textFieldValue, the caller's text plus the local cursor, rather than the
    // raw state. The caller's string therefore stays the source of the displayed text.
    BasicTextField(
        value = textFieldValue,
        onValueChange = {
            textFieldValueState.value = it

            // Notify only when the text itself changed
            val stringChangedSinceLastInvocation = valueState.value != it.text
            valueState.value = it.text

            if (stringChangedSinceLastInvocation) {
                // Example: the caller shows "ab" and the user types "c". The state stores "abc"
                // with the cursor at 3, valueState changes from "ab" to "abc", and the caller
                // receives "abc". A later tap that only moves the cursor reports nothing.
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
            Column {
                // The background and shape cover only this row, so the supporting text under it is
                // drawn outside the filled shape.
                Row(
                    modifier = Modifier.background(color = backgroundColor, shape = shape),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The icon gets the RowScope receiver, so it may use Row modifiers such as
                    // weight or align. It sits outside the padded box, so it must apply any of the
                    // passed paddings itself.
                    leadingIcon?.invoke(this, startPadding, topPadding, endPadding, bottomPadding)
                    leadingIconLabel?.let { Text(text = it, color = labelColor) }
                    // weight(1f) gives the text box all the width left after the icons and labels.
                    // The content padding is applied here rather than to the row, so icons can
                    // reach the background's edges.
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
                        // The placeholder is composed before innerTextField, so the input and
                        // cursor draw over it in the same Box. It disappears as soon as value
                        // holds a single character.
                        if (placeholder != null && value.isEmpty()) FieldPlaceholder(placeholder)
                        innerTextField()
                    }
                    trailingIconLabel?.let { Text(text = it, color = labelColor) }
                    // Receives the same four paddings as the leading icon, in start, top, end,
                    // bottom order.
                    trailingIcon?.invoke(this, startPadding, topPadding, endPadding, bottomPadding)
                }
                // Null supporting text adds nothing, so the column is only as tall as the row.
                supportingText?.let { FieldSupportingText(it, supportingTextColor) }
            }
        }
    )
}

/** Grey hint drawn under the input while the field is empty. */
@Composable
private fun FieldPlaceholder(text: String) {
    // Limited to one line with an ellipsis, so a long hint never makes the field taller than its
    // minLines.
    Text(text = text, color = Color.LightGray, maxLines = 1, overflow = TextOverflow.Ellipsis)
}

/** Small line under a field, for an error or a hint; font padding is off so it sits close. */
@Composable
private fun FieldSupportingText(text: String, color: Color) {
    // Drawn at 12sp with 8dp horizontal and 4dp vertical padding. Callers here pass error colours
    // or grey helper text.
    Text(
        text = text,
        modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp),
        color = color,
        fontSize = 12.sp,
        style = TextStyle(platformStyle = PlatformTextStyle(includeFontPadding = false)),
    )
}

/**
 * The same field as [HTBasicTextField] with a placeholder and a supporting line, whose icons get a
 * fifth size: the four content paddings and then the 4dp gap between an icon and the text. Picked
 * by passing supportingText; enable is enabled.
 */
@Composable
fun HTBasicTextField(
    value: String,
    onValueChange: (String) -> Unit,
    supportingText: String,
    modifier: Modifier = Modifier,
    enable: Boolean = true,
    placeholder: String? = null,
    supportingTextColor: Color = Color.Black,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    contentPadding: PaddingValues = PaddingValues(horizontal = 12.dp, vertical = 8.dp),
    leadingIcon: (@Composable RowScope.(Dp, Dp, Dp, Dp, Dp) -> Unit)? = null,
    trailingIcon: (@Composable RowScope.(Dp, Dp, Dp, Dp, Dp) -> Unit)? = null,
) {
    // The gap is only handed to the icon lambdas as their fifth argument. BasicTextFieldImpl
    // inserts no space of its own, so an icon that ignores it sits directly next to the padded
    // text box.
    val gap = 4.dp
    // Apart from the passed parameters, this overload fixes the light grey background, 8dp rounded
    // shape, black text, single-line input, no transformation, and an interaction source local to
    // this call.
    BasicTextFieldImpl(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier,
        backgroundColor = Color(0xFFF5F5F5),
        shape = RoundedCornerShape(8.dp),
        textColor = Color.Black,
        enabled = enable,
        readOnly = false,
        textStyle = LocalTextStyle.current,
        leadingIconLabel = null,
        trailingIconLabel = null,
        labelColor = Color.Black,
        placeholder = placeholder,
        // An empty line is left out rather than drawn as a blank gap.
        supportingText = supportingText.ifEmpty { null },
        supportingTextColor = supportingTextColor,
        visualTransformation = VisualTransformation.None,
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        singleLine = true,
        maxLines = 1,
        minLines = 1,
        contentPadding = contentPadding,
        interactionSource = remember { MutableInteractionSource() },
        leadingIcon = leadingIcon?.let { icon -> { start, top, end, bottom -> icon(start, top, end, bottom, gap) } },
        trailingIcon = trailingIcon?.let { icon -> { start, top, end, bottom -> icon(start, top, end, bottom, gap) } },
    )
}

/**
 * The same field sized for a form: width in pixels (as the caller measures it), verticalPadding
 * in dp, a label above, and icons that take no sizes. Picked by passing placeholder. A disabled
 * field is drawn on disableColor; imeAction sets the keyboard's action key.
 */
@Composable
fun HTBasicTextField(
    value: String,
    onValueChange: (String) -> Unit,
    placeholder: String,
    modifier: Modifier = Modifier,
    label: (@Composable () -> Unit)? = null,
    width: Number? = null,
    verticalPadding: Int = 8,
    enabled: Boolean = true,
    readOnly: Boolean = false,
    disableColor: Color = Color(0xFFF5F5F5),
    maxLines: Int = Int.MAX_VALUE,
    shape: Shape = RoundedCornerShape(8.dp),
    imeAction: ImeAction = ImeAction.Default,
    leadingIcon: (@Composable () -> Unit)? = null,
    trailingIcon: (@Composable () -> Unit)? = null,
) {
    // width is read as pixels and converted with the current density. On a density of 2.0, a width
    // of 300 becomes 150.dp, and a negative number becomes 0.dp. A null width leaves the column to
    // size from its content.
    val widthModifier = width?.let {
        Modifier.width(with(LocalDensity.current) { it.toFloat().coerceAtLeast(0f).toDp() })
    } ?: Modifier
    // The width constraint sits on the column, and the field below fills it with fillMaxWidth, so
    // the label and field share one width.
    Column(modifier = widthModifier) {
        // The label is composed above the field and outside its background, so it takes no part in
        // the padding or the disabled colour.
        label?.invoke()
        // singleLine is derived from maxLines: maxLines = 1 gives a single-line field, and any
        // other value, including the default, allows wrapping. Keyboard options carry only
        // imeAction. Each icon slot is wrapped in a lambda that ignores the four paddings, so the
        // icons get no spacing from this function.
        BasicTextFieldImpl(
            value = value,
            onValueChange = onValueChange,
            modifier = modifier.fillMaxWidth(),
            backgroundColor = if (enabled) Color(0xFFF5F5F5) else disableColor,
            shape = shape,
            textColor = Color.Black,
            enabled = enabled,
            readOnly = readOnly,
            textStyle = LocalTextStyle.current,
            leadingIconLabel = null,
            trailingIconLabel = null,
            labelColor = Color.Black,
            placeholder = placeholder,
            supportingText = null,
            supportingTextColor = Color.Black,
            visualTransformation = VisualTransformation.None,
            keyboardOptions = KeyboardOptions(imeAction = imeAction),
            keyboardActions = KeyboardActions.Default,
            singleLine = maxLines == 1,
            maxLines = maxLines,
            minLines = 1,
            contentPadding = PaddingValues(horizontal = 12.dp, vertical = verticalPadding.dp),
            interactionSource = remember { MutableInteractionSource() },
            leadingIcon = leadingIcon?.let { icon -> { _, _, _, _ -> icon() } },
            trailingIcon = trailingIcon?.let { icon -> { _, _, _, _ -> icon() } },
        )
    }
}

/**
 * Plain field with no background or content padding; value and onValueChange pass straight
 * through, so the caller owns selection as well as text.
 *
 * endIcon with onEndIconClick is the other way callers ask for the icon: it shows whenever given,
 * and its click gets no argument. showBorder draws a grey line under the field, with
 * helperMessage under that line.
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
    @DrawableRes
    endIcon: Int? = null,
    onEndIconClick: (() -> Unit)? = null,
    showBorder: Boolean = false,
    helperMessage: String? = null,
) {
    // These locals shadow the parameters: passing endIcon forces the icon on, replaces its
    // drawable, and, when onEndIconClick is also given, replaces onIconClick with a wrapper that
    // drops the text argument.
    val hasDefaultOption = hasDefaultOption || endIcon != null
    val iconLabel = endIcon ?: iconLabel
    val onIconClick = onEndIconClick?.let { click -> { _: String -> click() } } ?: onIconClick
    val hasFocus = remember { mutableStateOf(false) }
    // No TextFieldValue is kept here, so the caller's String goes straight through, with no
    // background shape and no content padding around the input.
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
            Column {
                // The row has no background, so only the caller's modifier decides what surrounds
                // the field.
                Row(verticalAlignment = Alignment.CenterVertically) {
                    leadingIconLabel?.let { Text(text = it, color = labelColor) }
                    Box(modifier = Modifier.weight(1f)) {
                        innerTextField()
                    }
                    // With neither hasDefaultOption nor endIcon set, no icon is composed and
                    // trailingIconLabel, used here as the icon's content description, has no
                    // effect.
                    if (hasDefaultOption) {
                        Icon(
                            painter = painterResource(iconLabel),
                            contentDescription = trailingIconLabel,
                            modifier = Modifier.noInteractionClickable {
                                // The current text is passed to the callback. When it came from
                                // onEndIconClick, the wrapper above discards it.
                                onIconClick?.invoke(value)
                            },
                            tint = iconBackgroundColor
                        )
                    }
                }
                // The divider and helper line are both conditional on showBorder; helperMessage
                // alone shows nothing.
                if (showBorder) {
                    HorizontalDivider(
                        modifier = Modifier.padding(top = 4.dp),
                        color = Color.LightGray
                    )
                    // An empty helper string is treated like null, so no blank 12sp line is
                    // reserved under the divider.
                    helperMessage?.takeIf { it.isNotEmpty() }?.let {
                        FieldSupportingText(it, Color.Gray)
                    }
                }
            }
        }
    )
}

/**
 * Password field that is masked by default. Unlike HTBasicTextField, the icon slots get no
 * RowScope and there is no default trailing icon.
 *
 * Other spellings callers use: text for value, options for keyboardOptions. label or
 * placeHolderText is shown in grey while the field is empty; error or errorText is shown under
 * the field in placeHolderColor or labelColor, which then also colour the icon labels.
 */
@Composable
fun HTPasswordTextField(
    value: String = "",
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
    text: String? = null,
    options: KeyboardOptions? = null,
    label: String? = null,
    placeHolderText: String? = null,
    error: String? = null,
    errorText: String? = null,
    placeHolderColor: Color? = null,
) {
    // Locals shadow the parameters so the rest of the function reads one resolved value each. For
    // example, text = "abc" overrides value, and label takes priority over placeHolderText as the
    // grey placeholder.
    val value = text ?: value
    val keyboardOptions = options ?: keyboardOptions
    val placeholder = label ?: placeHolderText
    val supportingText = error ?: errorText
    val labelColor = placeHolderColor ?: labelColor
    // Starts false, so the field opens masked. It is held with remember, so it survives
    // recomposition but not the composable leaving the composition.
    var passwordVisible by remember { mutableStateOf(false) }
    val layoutDirection = LocalLayoutDirection.current
    // Same resolution as in BasicTextFieldImpl. The four values become the text box padding and
    // the icon arguments.
    val topPadding by remember { derivedStateOf { contentPadding.calculateTopPadding() } }
    val startPadding by remember { derivedStateOf { contentPadding.calculateStartPadding(layoutDirection) } }
    val endPadding by remember { derivedStateOf { contentPadding.calculateEndPadding(layoutDirection) } }
    val bottomPadding by remember { derivedStateOf { contentPadding.calculateBottomPadding() } }
    // PasswordVisualTransformation only changes how the text is drawn, replacing each character
    // with a mask character. The caller still receives the real text in onValueChange.
    val visualTransformation =
        if (passwordVisible) VisualTransformation.None
        else PasswordVisualTransformation()
    // Uses the String overload of BasicTextField, so the caller's string is the only text state
    // and no local selection state is kept.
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
            Column {
                // The background covers only this row; the error line below it sits on whatever is
                // behind the field.
                Row(
                    modifier = Modifier.background(color = backgroundColor, shape = shape),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Called without a RowScope receiver, so these icon lambdas cannot use Row
                    // modifiers such as weight or align.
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
                        // The placeholder checks the resolved value, so it also hides when the
                        // text comes through the text parameter.
                        if (placeholder != null && value.isEmpty()) FieldPlaceholder(placeholder)
                        innerTextField()
                    }
                    trailingIconLabel?.let { Text(text = it, color = labelColor) }
                    // With hasPasswordVisible true, the whole trailing icon becomes the toggle,
                    // and the icon itself does not need a click handler.
                    if (hasPasswordVisible) {
                        // Tapping the trailing area toggles the password visibility
                        Box(
                            modifier = Modifier.noInteractionClickable {
                                // Flipping the state recomposes the field and switches
                                // visualTransformation between masked and plain.
                                passwordVisible = !passwordVisible
                            }
                        ) {
                            trailingIcon?.invoke(
                                startPadding, topPadding, endPadding, bottomPadding
                            )
                        }
                    } else {
                        // Nothing else changes passwordVisible, so with hasPasswordVisible false
                        // the field stays masked.
                        trailingIcon?.invoke(startPadding, topPadding, endPadding, bottomPadding)
                    }
                }
                // Uses the resolved labelColor, so placeHolderColor, when given, colours the error
                // line as well as both icon labels.
                supportingText?.let { FieldSupportingText(it, labelColor) }
            }
        }
    )
}
