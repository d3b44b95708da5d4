/*
 * Composable destination for the sign-up screen. It keeps the bottom bar hidden the same way the
 * login destination does and reads the sign-up arguments from the back-stack entry's typed route.
 * It then renders SignupRoute with callbacks that either move on in the root graph or clear Naver
 * state in the main and login view models before going back.
 */
package com.milenex.smarthologram.main.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavBackStackEntry
import androidx.navigation.toRoute
import com.milenex.bottombarviewmodel.BottomBarVisibityViewModel
import com.milenex.data.LoginType
import com.milenex.login.LoginViewModel
import com.milenex.signup.SignupRoute
import com.milenex.smarthologram.main.MainViewModel

class SignUpContent(
    private val bottomBarVM: BottomBarVisibityViewModel,
    private val padding: PaddingValues,
    private val navigator: MainNavigator,
    private val mainViewModel: MainViewModel,
    private val loginViewModel: LoginViewModel,
) {

    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        backstratStackEntry: NavBackStackEntry
    ) {
        val isBottomBarVisible by bottomBarVM.isBottomBarVisible().collectAsStateWithLifecycle()
        LaunchedEffect(isBottomBarVisible) { HideBottomBarSignUpEffect(bottomBarVM)(this) }
        // Captured during composition so that onBackPressed, which runs outside composition, can
        // pass it to clearNaverToken.
        val context = LocalContext.current

        // Each of these five lines decodes the SignUp route from the entry's arguments again. All
        // of them read the same arguments, so the values stay consistent with one another.
        val loginType = backstratStackEntry.toRoute<CommonUserInfoRoutes.SignUp>().loginType
        val userId = backstratStackEntry.toRoute<CommonUserInfoRoutes.SignUp>().id
        val email =  backstratStackEntry.toRoute<CommonUserInfoRoutes.SignUp>().email
        val accessToken =  backstratStackEntry.toRoute<CommonUserInfoRoutes.SignUp>().accessToken
        val isNaver = backstratStackEntry.toRoute<CommonUserInfoRoutes.SignUp>().isNaver
        SignupRoute(
            padding = padding,
            id = userId,
            email = email,
            accessToken = accessToken,
            loginType = loginType,
            fromNaverCollection = isNaver,
            moveToSignupInput = {
                navigator.rootNavController.navigateToSignUpInput()
            },
            moveToBackScreen = {
               navigator.rootNavController.navigateUp()
            },
            onSuccessNaver = {
                mainViewModel.fromNaverCollection.value = true
                mainViewModel.triggerNavigateToScan()
                mainViewModel.clearUserNaverId()
            },
            onBackPressed = {
                if(isNaver){
                    // When coming from the Naver flow, dismiss the login view model's sign-up
                    // dialog and clear both the stored Naver id and the token before leaving.
                    loginViewModel.onDismissSignUpDialog()
                    mainViewModel.clearUserNaverId()
                    mainViewModel.clearNaverToken(context)
                } else {
                    // Otherwise, only the NAVER login type clears the Naver token, and other types
                    // simply fall through. The navigateUp below runs in every branch.
                    when(loginType){
                        LoginType.NAVER->{
                            mainViewModel.clearNaverToken(context)
                        }
                        else -> Unit
                    }
                }
                navigator.rootNavController.navigateUp()
            }
        )
    }

}
