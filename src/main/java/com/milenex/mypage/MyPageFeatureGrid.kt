/*
 * Lays out a three-by-three grid of My Page shortcuts and routes each tile to one of the
 * constructor's callbacks. Each tile pairs a design-system drawable and string resource with a
 * trailing lambda that calls one callback, some with a fixed argument. The activity-record and
 * trade-record callbacks are each reused by two tiles that differ only in the enum value they
 * pass. The class keeps no state of its own, so every composition reads the same lambdas.
 */
package com.milenex.mypage

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.milenex.data.ChatListType
import com.milenex.designsystem.R
import com.milenex.mypage.navigation.MyActivityType
import com.milenex.mypage.navigation.MyTradeType

/**
 * Navigation is injected as lambdas, so the host decides what each destination does.
 */
class MyPageFeatureGrid(
    val moveToMyActivityRecord: (type: MyActivityType) -> Unit,
    val moveToMyTradeRecord: (type: MyTradeType) -> Unit,
    val moveToMyProduct: () -> Unit,
    val moveToScanActivity: () -> Unit,
    val moveToChatList: (type: ChatListType) -> Unit,
    val onClickBookMark: () -> Unit,
    val moveToBlockUserList: () -> Unit
) {
    /**
     * As an operator invoke, an instance can be called like a composable function, for example
     * grid() inside another composable.
     */
    @Composable
    operator fun invoke() {
        // The 32dp horizontal padding narrows the space every row shares, and spacedBy puts a 32dp
        // gap between the three rows.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 32.dp, vertical = 24.dp),
            verticalArrangement = Arrangement.spacedBy(32.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // The rows are built the same way, so tiles line up into columns across rows.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                // Every tile in a row has weight 1f, so the three split the row equally. With a
                // 360dp-wide column minus 64dp of padding, each tile gets about 98.7dp.
                FeatureGridItem(
                    modifier = Modifier.weight(1f),
                    image = R.drawable.ic_purchase_history,
                    text = R.string.my_page_text_activity_buy,
                ) {
                    moveToMyActivityRecord(MyActivityType.PURCHASE)
                }
                FeatureGridItem(
                    modifier = Modifier.weight(1f),
                    image = R.drawable.ic_purchased_items,
                    text = R.string.my_page_text_community_buy,
                ) {
                    // BUY and SELL go to the same trade-record callback, so the host tells the two
                    // tiles apart only by this value.
                    moveToMyTradeRecord(MyTradeType.BUY)
                }
                FeatureGridItem(
                    modifier = Modifier.weight(1f),
                    image = R.drawable.ic_sell_items,
                    text = R.string.my_page_text_community_sell,
                ) {
                    moveToMyTradeRecord(MyTradeType.SELL)
                }
            }

            // The middle row mixes product, scan and activity-record shortcuts.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                FeatureGridItem(
                    modifier = Modifier.weight(1f),
                    image = R.drawable.ic_my_products,
                    text = R.string.my_page_text_my_scan,
                ) {
                    moveToMyProduct()
                }
                FeatureGridItem(
                    modifier = Modifier.weight(1f),
                    image = R.drawable.ic_scan_activity,
                    text = R.string.my_page_text_scan,
                ) {
                    moveToScanActivity()
                }
                FeatureGridItem(
                    modifier = Modifier.weight(1f),
                    image = R.drawable.ic_apply_history,
                    text = R.string.my_page_text_activity_apply,
                ) {
                    // APPLY goes to the same activity-record callback as the PURCHASE tile in the
                    // first row.
                    moveToMyActivityRecord(MyActivityType.APPLY)
                }
            }

            // The last row holds the chat, bookmark and blocked-user shortcuts.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                FeatureGridItem(
                    modifier = Modifier.weight(1f),
                    image = R.drawable.ic_bottom_tab_chat,
                    text = R.string.my_page_text_chat,
                ) {
                    // The chat tile always asks for the PERSONAL chat list type.
                    moveToChatList(ChatListType.PERSONAL)
                }
                FeatureGridItem(
                    modifier = Modifier.weight(1f),
                    image = R.drawable.ic_bookmark,
                    text = R.string.whole_text_menu_book_mark
                ) {
                    // The bookmark tile calls a click callback rather than a navigation one, so
                    // the host decides what a tap does.
                    onClickBookMark()
                }
                FeatureGridItem(
                    modifier = Modifier.weight(1f),
                    image = R.drawable.ic_blocked_user,
                    text = R.string.my_page_text_block,
                ) {
                    moveToBlockUserList()
                }
            }
        }
    }
}
