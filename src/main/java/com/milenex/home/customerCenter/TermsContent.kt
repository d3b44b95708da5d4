/*
 * Builds the customer-center terms list by pairing each CustomerTermsType with its title resource,
 * then drawing one tappable row and a divider for each pair. Order is the only link between the
 * two lists: the nth enum entry gets the nth title.
 */
package com.milenex.home.customerCenter

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.milenex.data.CustomerTermsType
import com.milenex.designsystem.R
import com.milenex.designsystem.component.noInteractionClickable
import com.milenex.designsystem.theme.hiddenTagGray_2
import com.milenex.designsystem.theme.hiddenTagMainBlack

/** The title of each terms page, in the order of CustomerTermsType (TERMS1..TERMS8). */
private val termsTitles = listOf(
    R.string.whole_text_customer_center_terms1,
    R.string.whole_text_customer_center_terms2,
    R.string.whole_text_customer_center_terms3,
    R.string.whole_text_customer_center_terms4,
    R.string.whole_text_customer_center_terms5,
    R.string.whole_text_customer_center_terms6,
    R.string.whole_text_customer_center_terms7,
    R.string.whole_text_customer_center_terms8,
)

/**
 * The terms list: one row per terms page; a tap hands its CustomerTermsType to the caller, which
 * opens the page.
 */
@Composable
fun TermsContent(
    modifier: Modifier = Modifier,
    onClickTerms: (CustomerTermsType) -> Unit,
) {
    // fillMaxSize with verticalScroll keeps a white background behind the rows and lets the list
    // scroll when it is taller than the screen.
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(Color.White)
            .verticalScroll(rememberScrollState())
    ) {
        // zip stops at the shorter list, so an enum entry with no matching title gets no row and
        // an extra title is ignored. Each row's click modifier comes before its padding, so the
        // whole padded row responds to a tap.
        CustomerTermsType.entries.zip(termsTitles).forEach { (type, title) ->
            Text(
                text = stringResource(title),
                modifier = Modifier
                    .fillMaxWidth()
                    .noInteractionClickable { onClickTerms(type) }
                    .padding(horizontal = 20.dp, vertical = 16.dp),
                color = hiddenTagMainBlack,
                fontSize = 14.sp,
            )
            // A divider follows every row, the last one included, inset 20dp to match the text
            // padding.
            HorizontalDivider(
                modifier = Modifier.padding(horizontal = 20.dp),
                thickness = 1.dp,
                color = hiddenTagGray_2
            )
        }
    }
}
