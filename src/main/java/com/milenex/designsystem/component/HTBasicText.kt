/*
 * Design-system text composables. HTBasicText resolves each pair of parameters to one value and
 * draws a Material Text. HTText loads a string resource and passes it to HTBasicText.
 * HTLabelMedium draws a medium-weight title directly.
 */
package com.milenex.designsystem.component

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.isSpecified
import com.milenex.designsystem.theme.HTTypography
import com.milenex.designsystem.theme.hiddenTagMainBlack

/**
 * The design system's text. Callers name some parameters in two ways; each pair means the same:
 * text or value, color or textColor, fontSize or textSize, maxLines or maxLine. textValue takes
 * styled text and wins over both plain spellings. A non-empty tag becomes the test tag.
 */
@Composable
fun HTBasicText(
    text: String = "",
    textValue: AnnotatedString? = null,
    modifier: Modifier = Modifier,
    value: String? = null,
    tag: String? = null,
    color: Color = Color.Unspecified,
    textColor: Color = Color.Unspecified,
    fontSize: TextUnit = TextUnit.Unspecified,
    textSize: TextUnit = TextUnit.Unspecified,
    fontWeight: FontWeight? = null,
    textAlign: TextAlign? = null,
    overflow: TextOverflow = TextOverflow.Clip,
    maxLines: Int = Int.MAX_VALUE,
    maxLine: Int = Int.MAX_VALUE,
    style: TextStyle = HTTypography.bodyMedium,
) {
    // textColor wins over color. When neither is given the text is main black, not the theme's
    // default colour.
    val resolvedColor = when {
        textColor != Color.Unspecified -> textColor
        color != Color.Unspecified -> color
        else -> hiddenTagMainBlack
    }
    // textSize wins when it is specified; otherwise fontSize is used. If fontSize is also
    // unspecified, the style's size applies.
    val resolvedSize = if (textSize.isSpecified) textSize else fontSize
    // The smaller limit applies, so setting either one is enough; for example, maxLines 3 with
    // maxLine left at Int.MAX_VALUE gives 3.
    val resolvedMaxLines = minOf(maxLines, maxLine)
    // A non-null value hides text, and a non-null textValue hides both.
    val annotated = textValue ?: AnnotatedString(value ?: text)

    // The caller's style is merged onto bodyMedium, so a partial style overrides only the fields
    // it sets. The explicit colour, size, weight and alignment arguments override both.
    Text(
        text = annotated,
        modifier = if (tag.isNullOrEmpty()) modifier else modifier.testTag(tag),
        color = resolvedColor,
        fontSize = resolvedSize,
        fontWeight = fontWeight,
        textAlign = textAlign,
        overflow = overflow,
        maxLines = resolvedMaxLines,
        style = HTTypography.bodyMedium.merge(style),
    )
}

/** Text from a string resource. */
@Composable
fun HTText(
    stringId: Int,
    modifier: Modifier = Modifier,
    textAlign: TextAlign? = null,
) {
    // Only text, modifier and alignment are passed on; colour, size, line limit and style keep
    // HTBasicText's defaults.
    HTBasicText(
        text = stringResource(id = stringId),
        modifier = modifier,
        textAlign = textAlign,
    )
}

/** A dialog or section title in medium weight. */
@Composable
fun HTLabelMedium(
    text: String,
    modifier: Modifier = Modifier,
) {
    // Does not go through HTBasicText, so its parameter resolution and test tag do not apply here.
    Text(
        text = text,
        modifier = modifier,
        color = hiddenTagMainBlack,
        style = HTTypography.titleMedium.copy(fontWeight = FontWeight.Medium),
    )
}
