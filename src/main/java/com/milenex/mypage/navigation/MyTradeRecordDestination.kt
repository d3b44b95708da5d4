/*
 * Builds the trade record screen. On entry it restores the bottom bar, then maps the trade type
 * from the back-stack route to a numeric flag in a web page address that MyTradeRecordRoute loads.
 * Personal chat opens the PERSONAL chat list, while trade chat and the chat list both open
 * TRADING. Each callback is remembered with the nav controller as key.
 */
package com.milenex.mypage.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.navigation.toRoute

import com.milenex.bottombarviewmodel.BottomBarVisibityViewModel
import com.milenex.data.ChatListType
import com.milenex.mytraderecord.MyTradeRecordRoute

internal class MyTradeRecordDestination(
    private val bottomBarVM: BottomBarVisibityViewModel,
    private val padding: PaddingValues,
    private val myPageNavController: NavHostController,
) {
    @Composable
    fun invoke(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        // Runs once per entry into composition because the key is Unit.
        LaunchedEffect(Unit) { bottomBarVisibilityEffect(bottomBarVM) }

        val myTradeType = backStackEntry.toRoute<MyPageToOuterRoute.MyTradeRecord>().myTradeType

        // SELL maps to 3 and BUY to 4, so a BUY entry gives an address ending in flag=4. Because
        // the when is an expression, every MyTradeType needs a branch.
        val checkNo: Int = when (myTradeType) {
            MyTradeType.SELL -> 3
            MyTradeType.BUY -> 4
        }

        val url = "https://www.service.example:8050/info/myTrade.html?flag=$checkNo"

        MyTradeRecordRoute(
            bottomBarVM = bottomBarVM,
            padding = padding,
            urlString = url,
            moveToPersonalChat = remember(myPageNavController) { { myPageNavController.navigateToChatList(ChatListType.PERSONAL) } },
            moveToTradeChat = remember(myPageNavController) { { myPageNavController.navigateToChatList(ChatListType.TRADING) } },
            moveToChatList = remember(myPageNavController) { { myPageNavController.navigateToChatList(ChatListType.TRADING) } },
            onBackPressed = remember(myPageNavController) { { myPageNavController.navigateUp() } },
        )
    }
}
