package com.milenex.genuinecommunity

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.milenex.designsystem.R
import com.milenex.designsystem.component.HTBasicText
import com.milenex.designsystem.component.HTTopAppBar
import com.milenex.designsystem.theme.hiddenTagMainBlack

@Suppress("ktlint:standard:backing-property-naming")
internal object `ComposableSingletons$GenuineCommunityScreenKt` {
    internal val `lambda$679501538`: @Composable RowScope.() -> Unit = {
        Image(
            imageVector = ImageVector.vectorResource(R.drawable.ic_post),
            contentDescription = stringResource(R.string.community_write_desc_dialog_icon),
            modifier = Modifier.size(24.dp),
            colorFilter = ColorFilter.tint(Color.White),
        )
    }

    /**
     * Draws the same white 24dp icon as lambda$679501538, so either works as RowScope button
     * content.
     */
    internal val `lambda$167633367`: @Composable RowScope.() -> Unit = {
        Image(
            imageVector = ImageVector.vectorResource(R.drawable.ic_post),
            contentDescription = stringResource(R.string.community_write_desc_dialog_icon),
            modifier = Modifier.size(24.dp),
            colorFilter = ColorFilter.tint(Color.White),
        )
    }

    /**
     * Applies the Scaffold's innerPadding first so that nothing is drawn under the Scaffold's
     * bars. The outer Box stacks its children in declaration order.
     */
    internal val `lambda$672170574`: @Composable (PaddingValues) -> Unit = { innerPadding ->
        Box(modifier = Modifier.fillMaxSize().padding(innerPadding), contentAlignment = Alignment.TopStart) {
            // Fills the whole padded area beneath the column. Because the column is declared after
            // it, the column is drawn on top.
            Box(modifier = Modifier.fillMaxSize())
            // IntrinsicSize.Min shrinks the column to its widest child: a 48dp button plus 20dp
            // padding on each side gives 88dp. BottomEnd then pins the column to the lower
            // trailing corner. spacedBy adds 8dp gaps only when there is more than one child.
            Column(
                modifier = Modifier.width(IntrinsicSize.Min).padding(20.dp).align(Alignment.BottomEnd),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // A 48dp circle with 4dp content padding leaves 40dp for the 24dp icon.
                // Material3's Button row centres that icon on both axes.
                Button(
                    onClick = {},
                    modifier = Modifier.size(48.dp),
                    shape = CircleShape,
                    colors = ButtonDefaults.buttonColors(containerColor = hiddenTagMainBlack),
                    contentPadding = PaddingValues(4.dp),
                    content = `lambda$679501538`,
                )
            }
        }
    }

    /**
     * Builds a dark top bar with a white title and navigation icon. The bottom divider is turned
     * off so the bar blends into the dark screen.
     */
    internal val `lambda$1833692792`: @Composable () -> Unit = {
        HTTopAppBar(
            title = R.string.bottom_tab_title_genuineCommunity,
            containerColor = hiddenTagMainBlack,
            titleTextColor = Color.White,
            navigationIconColor = Color.White,
            showBottomDivider = false,
        )
    }

    /**
     * Passes only the content slot, so this Scaffold shows no top or bottom bar.
     */
    internal val `lambda$-1904104385`: @Composable () -> Unit = {
        Scaffold(content = `lambda$672170574`)
    }

    /**
     * A quantity of 1 picks the plural's singular form. The community label is passed in as that
     * form's format argument.
     */
    internal val `lambda$2013292258`: @Composable () -> Unit = {
        Text(
            text = pluralStringResource(
                R.plurals.dialog_text_has_login_state_item,
                1,
                stringResource(R.string.dialog_text_community),
            ),
            modifier = Modifier.fillMaxWidth(),
            textAlign = TextAlign.Center,
        )
    }

    /**
     * Emits a 16sp semibold title and then a 12sp retry hint as two separate texts. How they are
     * arranged depends on the layout of whoever invokes this lambda.
     */
    internal val `lambda$-2038863126`: @Composable () -> Unit = {
        HTBasicText(
            text = stringResource(R.string.network_error_title),
            modifier = Modifier.fillMaxWidth(),
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Center,
        )
        HTBasicText(
            text = stringResource(R.string.network_error_description_retry),
            modifier = Modifier.fillMaxWidth(),
            fontSize = 12.sp,
            textAlign = TextAlign.Center,
        )
    }
}
