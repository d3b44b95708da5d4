/*
 * Hosts the community section's own navigation graph inside the main screen, starting at the
 * community main page and linking to post detail, post writing, chat list, chat detail and web
 * view pages. It keeps a nested controller of its own, while the report page and the sign-up,
 * login and my-page moves are handed out to the caller. An external pop trigger lets the parent
 * request a back step inside this graph. A shared integer counter is bumped after a post is
 * written so the main and detail pages reload.
 */
package com.milenex.genuinecommunity.navigation

import android.util.Log

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import androidx.navigation.toRoute

import com.milenex.bottombarviewmodel.BottomBarVisibityViewModel
import com.milenex.chatdetail.ChatDetailRoute
import com.milenex.chatlist.ChatListRoute
import com.milenex.commonwebview.CommonWebViewRoute
import com.milenex.communitydetail.CommunityDetailRoute
import com.milenex.communitywrite.CommunityWriteRoute
import com.milenex.data.ChatListType
import com.milenex.data.LoginType
import com.milenex.data.NavigationPopTrigger
import com.milenex.genuinecommunity.GenuineCommunityRoute
import com.milenex.whole.navigation.navigateToFakeReport

@Composable
fun GenuineCommunityNavHost(
    navigationPopTrigger: NavigationPopTrigger,
    bottomBarVM: BottomBarVisibityViewModel,
    mainNavController: NavHostController,
    padding: PaddingValues,
    moveToSignUp: (LoginType, String) -> Unit,
    moveToLogin: () -> Unit,
    moveToMyPage: () -> Unit,
) {
    // This nested controller is separate from mainNavController, so back steps here pop only pages
    // inside the community graph.
    val navController = rememberNavController()
    // The state starts as false until the LiveData emits, so no pop runs on first composition.
    val willPop = navigationPopTrigger.genuineCommunityPopTrigger.observeAsState(false)
    // The entry is read as state, so the pop effect sees whichever page is on top when the trigger
    // fires.
    val currentSelectBackStackEntry = navController.currentBackStackEntryAsState()
    // The effect is keyed on the trigger value, so it runs again only when that value changes, not
    // each time the page changes.
    LaunchedEffect(willPop.value) {
        if (willPop.value) {
            val currentBackStackDestination = currentSelectBackStackEntry.value?.destination
            // The value is true when the top route contains the main route's name. It is false for
            // any other page and null when there is no destination.
            val isOutOfGenuineCommunity =
                currentBackStackDestination?.route?.contains(GenuineCommunityMainRoute.Main.toString())
            // Navigate up only when a known route other than the main one is shown
            val popResult = isOutOfGenuineCommunity != false || navController.navigateUp()
            if (popResult) {
                // The trigger is cleared so the parent can fire it again. If navigateUp returns
                // false, the trigger stays true and the effect does not rerun until the value
                // changes.
                navigationPopTrigger.setGenuineCommunityPopTrigger(false)
            }
        }
    }
    // Every finished write raises this counter by one, for example from 0 to 1. It is passed as
    // reloadKey to the main and detail pages, and the new key tells them to load their data again.
    val writeRefreshRequestTrigger = remember { mutableIntStateOf(0) }
    NavHost(navController, startDestination = GenuineCommunityMainRoute.Main, builder = {
        composable<GenuineCommunityMainRoute.Main> { entry ->
            LaunchedEffect(Unit) {
                // Returning to the main page shows the bottom bar and scan button again, after the
                // write page may have changed the view model.
                bottomBarVM.setBottomBarVisibility(true)
                bottomBarVM.setHideScanFloatingButton(false)
            }

            // Sign-up callbacks receive a nullable id here, and a null id is passed on as an empty
            // string.
            GenuineCommunityRoute(
                backStackEntryId = entry.id,
                padding = padding,
                reloadKey = writeRefreshRequestTrigger.intValue,
                moveToCommunityDetail = { communityType, scanUrl ->
                    navigateToCommunityDetail(
                        navController = navController,
                        communityType = communityType,
                        scanUrl = scanUrl
                    )
                },
                moveToCommonWebView = { url -> navigateToCommonWebView(navController, url) },
                moveToMyPage = moveToMyPage,
                moveToLogin = moveToLogin,
                moveToSignUp = { loginType, id -> moveToSignUp(loginType, id ?: "") },
                moveToCommunityWrite = { communityType ->
                    navigateToCommunityWrite(navController, communityType, null, null)
                },
            )
        }
        composable<GenuineCommunityToOtherRoute.CommunityDetail> { entry ->
            bottomBarVM.isBottomBarVisible().collectAsStateWithLifecycle()
            // Type and url are read back from the typed route that navigateToCommunityDetail
            // pushed, so those two arguments must stay in the route class.
            CommunityDetailRoute(
                backStackEntryId = entry.id,
                padding = padding,
                communityType = entry.toRoute<GenuineCommunityToOtherRoute.CommunityDetail>().communityType,
                urlString = entry.toRoute<GenuineCommunityToOtherRoute.CommunityDetail>().url,
                reloadKey = writeRefreshRequestTrigger.intValue,
                moveToModify = { postNo, userNo, communityType ->
                    navigateToCommunityWrite(
                        navController = navController,
                        communityType = communityType,
                        postNo = postNo,
                        userNo = userNo
                    )
                },
                moveToMyPage = moveToMyPage,
                moveToLogin = moveToLogin,
                moveToSignUp = { loginType, id -> moveToSignUp(loginType, id ?: "") },
                moveToChatList = {
                    navigateToChatList(
                        navController = navController,
                        chatListType = ChatListType.TRADING
                    )
                },
                moveToChatDetail = { url ->
                    Log.d("ChatUrl", url)
                    navigateToChatDetail(
                        navController = navController,
                        url = url,
                        chatListType = null
                    )
                },
                moveToCommunityWrite = { communityType ->
                    navigateToCommunityWrite(
                        navController,
                        communityType,
                        null,
                        null
                    )
                },
                // This graph has no report page: the report opens in the main graph.
                moveToFakeReport = { mainNavController.navigateToFakeReport() },
                onBackPressed = {
                    navController.navigateUp()
                }
            )
        }
        composable<GenuineCommunityToOtherRoute.CommunityWrite> { entry ->
            bottomBarVM.isBottomBarVisible().collectAsStateWithLifecycle()
            // When opened from a write button, postNo and userNo are null. They are set only when
            // the write page is opened through moveToModify on the detail page. Completing a write
            // bumps the shared reload counter.
            CommunityWriteRoute(
                padding = padding,
                communityWriteType = entry.toRoute<GenuineCommunityToOtherRoute.CommunityWrite>().communityType,
                postNo = entry.toRoute<GenuineCommunityToOtherRoute.CommunityWrite>().postNo,
                userNo = entry.toRoute<GenuineCommunityToOtherRoute.CommunityWrite>().userNo,
                onCompleteWrite = { writeRefreshRequestTrigger.intValue++ },
                onBackPressed = { navController.navigateUp() }
            )
        }
        composable<GenuineCommunityToOtherRoute.ChatDetail> { entry ->
            ChatDetailRoute(
                padding = padding,
                urlString = entry.toRoute<GenuineCommunityToOtherRoute.ChatDetail>().url,
                type = entry.toRoute<GenuineCommunityToOtherRoute.ChatDetail>().chatListType,
                onBackPressed = { navController.navigateUp() }
            )
        }
        composable<GenuineCommunityToOtherRoute.ChatList> { entry ->
            LaunchedEffect(Unit) {
                // The chat list shows the bottom bar and scan button again, the same way the main
                // page does.
                bottomBarVM.setBottomBarVisibility(true)
                bottomBarVM.setHideScanFloatingButton(false)
            }
            // Opening a chat from this list passes an empty url and only the chat type, while
            // detail and web view pages pass a url and a null type.
            ChatListRoute(
                bottomBarVM = bottomBarVM,
                padding = padding,
                chatListType = entry.toRoute<GenuineCommunityToOtherRoute.ChatList>().chatListType,
                moveToChatDetail = { chatDetailType ->
                    Log.d("TAG", chatDetailType.toString())
                    navigateToChatDetail(
                        navController,
                        chatListType = chatDetailType,
                        url = ""
                    )
                },
                onBackPressed = { navController.navigateUp() },
            )
        }
        composable<GenuineCommunityToOtherRoute.CommonWebView> { entry ->
            CommonWebViewRoute(
                padding = padding,
                urlString = entry.toRoute<GenuineCommunityToOtherRoute.CommonWebView>().url,
                moveToMyPage = moveToMyPage,
                moveToLogin = moveToLogin,
                moveToSignUp = { loginType, id -> moveToSignUp(loginType, id ?: "") },
                moveToPersonalChat = { url ->
                    navigateToChatDetail(
                        navController = navController,
                        url = url,
                        chatListType = null
                    )
                },
                moveToChatList = {
                    navigateToChatList(
                        navController = navController,
                        chatListType = ChatListType.TRADING
                    )
                },
                onBackPressed = { navController.navigateUp() }
            )
        }
    })
}
