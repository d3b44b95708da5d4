/*
 * Builds the customer-center screen and turns its contact actions into Android intents.
 * CustomerCenterRoute holds the Context and a dialog flag, defines one callback per contact
 * action, and passes them with the navigation callbacks to CustomerCenterScreen.
 * CustomerCenterScreen picks a content composable based on customerCenterType. onClickWeChat only
 * sets the flag; the dialog it opens either copies an ID to the clipboard or launches an app by
 * package name, using isAppInstalled to choose between the app and its store page.
 * UserGuideContent shows a scrollable image above a button that asks for the REPORT type through
 * onClickReport.
 */
package com.milenex.whole.customerCenter

import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.widget.Toast
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.imageResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.milenex.data.CustomerCenterType
import com.milenex.data.CustomerTermsType
import com.milenex.designsystem.R
import com.milenex.designsystem.component.HTBasicDialog
import com.milenex.designsystem.component.HTTopAppBar
import com.milenex.designsystem.component.noInteractionClickable
import com.milenex.designsystem.theme.HiddenTagMainBlack
import com.milenex.home.customerCenter.PartnerShipContent
import com.milenex.home.customerCenter.ReportContent
import com.milenex.home.customerCenter.TermsContent

/**
 * Stateful entry point for the screen. It keeps the dialog flag and the Context, builds the
 * intent-launching lambdas, and forwards moveToTermsWebView, moveToReport and onBackPressed
 * unchanged as onClickTerms, onClickReport and onBackPressed.
 */
@Composable
fun CustomerCenterRoute(
    padding: PaddingValues,
    customerCenterType: CustomerCenterType,
    moveToTermsWebView: (CustomerTermsType) -> Unit,
    moveToReport: (CustomerCenterType) -> Unit,
    onBackPressed: () -> Unit,
) {
    // Read once during composition. The click lambdas run outside composition, where
    // LocalContext.current cannot be read, so they close over this value instead.
    val context = LocalContext.current

    // remember keeps the flag across recompositions but not across a configuration change, because
    // it is not rememberSaveable.
    var showDialog by remember { mutableStateOf(false) }

    // The dialog is in the composition only while the flag is true. onDismiss clears the flag,
    // which removes the dialog on the next recomposition.
    if (showDialog) {
        HTBasicDialog(
            showCloseIcon = true,
            onDismiss = { showDialog = false },
            body = {
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Image(
                        bitmap = ImageBitmap.imageResource(id = R.drawable.qr_wechat),
                        contentDescription = "",
                    )

                    // Gives the same 16dp gap as the spacer between the two texts, so the QR image
                    // and both actions are evenly stacked.
                    Spacer(Modifier.height(16.dp))

                    Text(
                        modifier = Modifier
                            .fillMaxWidth()
                            .noInteractionClickable {
                                // The clipboard service is fetched on each click from the captured
                                // Context, not cached between clicks.
                                val clipboard =
                                    context
                                        .getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                                // The copied text is a literal, separate from the string resource
                                // shown in this Text. Changing one does not change the other.
                                val clipData = ClipData.newPlainText("label", "samplebrand")
                                clipboard.setPrimaryClip(clipData)
                                // getText is used because stringResource is composable and cannot
                                // be called inside this click lambda.
                                Toast.makeText(
                                    context,
                                    context.resources.getText(R.string.whole_text_customer_center_copy),
                                    Toast.LENGTH_SHORT,
                                ).show()
                            },
                        text = stringResource(R.string.whole_text_customer_center_hiddentag_id),
                        color = HiddenTagMainBlack,
                        textAlign = TextAlign.Center,
                    )

                    Spacer(Modifier.height(16.dp))

                    Text(
                        modifier = Modifier
                            .fillMaxWidth()
                            .noInteractionClickable {
                                // Tapping this text either launches the app for the package or
                                // opens the store listing for that same package when it is not
                                // installed.
                                val packageManager = context.packageManager

                                // isAppInstalled returns true only when getPackageInfo finds the
                                // package. Otherwise the else branch builds a market: URI from the
                                // same package name.
                                if (isAppInstalled("com.tencent.mm", packageManager)) {
                                    val intent = packageManager.getLaunchIntentForPackage("com.tencent.mm")
                                    context.startActivity(intent)
                                } else {
                                    context.startActivity(
                                        Intent(
                                            Intent.ACTION_VIEW,
                                            Uri.parse("market://details?id=com.tencent.mm"),
                                        ),
                                    )
                                }
                            },
                        text = stringResource(R.string.whole_text_move_wechat),
                        color = HiddenTagMainBlack,
                        textAlign = TextAlign.Center,
                    )
                }
            },
        )
    }

    // The stateless screen receives only lambdas and the type. All Context use and dialog state
    // stay in this route.
    CustomerCenterScreen(
        modifier = Modifier.padding(padding),
        customerCenterType = customerCenterType,
        onClickCall = { context.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:025550100"))) },
        onClickMail = {
            val intent = Intent(Intent.ACTION_SEND)
            intent.type = "text/plain"
            intent.putExtra(Intent.EXTRA_EMAIL, arrayOf("sales@samplebrand.example"))
            try {
                // Sends an ACTION_SEND intent of type text/plain, with the address passed as an
                // array in EXTRA_EMAIL. If no activity accepts it, the ActivityNotFoundException
                // is caught and only logged, so the tap has no visible effect.
                context.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                e.printStackTrace()
            }
        },
        onClickLine = {
            try {
                // Tries the app's URI scheme first. Any Exception, not just
                // ActivityNotFoundException, switches to the store listing in the catch block.
                context.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("line://ti/p/@samplebrand"),
                    ),
                )
            } catch (e: Exception) {
                e.printStackTrace()
                // This fallback runs inside the catch block, so it is not itself guarded by a try.
                context.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=jp.naver.line.android"),
                    ),
                )
            }
        },
        onClickWeChat = {
            showDialog = true
        },
        onClickKakaoTalk = {
            try {
                // Same pattern as onClickLine, but only ActivityNotFoundException triggers the
                // store fallback. Other exceptions propagate.
                context.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("kakaoplus://plusfriend/friend/@samplebrand"),
                    ),
                )
            } catch (activity: ActivityNotFoundException) {
                activity.printStackTrace()
                context.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=com.kakao.talk"),
                    ),
                )
            }
        },
        onClickTerms = moveToTermsWebView,
        onClickReport = moveToReport,
        onBackPressed = onBackPressed,
    )
}

/**
 * Full-size white column. A weighted, scrollable box holds the guide image and a full-width button
 * stays below it, calling onClick when tapped.
 */
@Composable
fun UserGuideContent(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(Color.White),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // weight(1f) gives the box all height left after the button is measured. The button
        // therefore stays at the bottom while the image scrolls inside the box.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 16.dp)
                .padding(top = 16.dp)
                .weight(1f)
                .verticalScroll(rememberScrollState()),
        ) {
            // ContentScale.Fit with fillMaxWidth scales the image to the box width and keeps its
            // aspect ratio, so tall images extend into the scroll area.
            Image(
                bitmap = ImageBitmap.imageResource(id = R.drawable.check_info),
                contentDescription = "",
                modifier = Modifier.fillMaxWidth(),
                contentScale = ContentScale.Fit,
            )
        }

        // The container color comes from the design-system theme constant used for the dialog
        // texts.
        Button(
            onClick = onClick,
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            shape = RoundedCornerShape(8.dp),
            colors = ButtonDefaults.buttonColors(
                containerColor = HiddenTagMainBlack,
            ),
        ) {
            Text(
                "신고하러 가기",
            )
        }
    }
}

/**
 * Looks up the package with flags 0. NameNotFoundException means this PackageManager does not know
 * the package, which gives false; any successful lookup gives true. Other exceptions propagate to
 * the caller.
 */
fun isAppInstalled(packageName: String, packageManager: PackageManager): Boolean {
    try {
        packageManager.getPackageInfo(packageName, 0)
    } catch (e: PackageManager.NameNotFoundException) {
        return false
    }
    return true
}

/**
 * Stateless layout. A Scaffold with a back-enabled top bar hosts one content composable selected
 * from customerCenterType, and every action is delegated to the passed-in callbacks.
 */
@Composable
fun CustomerCenterScreen(
    modifier: Modifier = Modifier,
    customerCenterType: CustomerCenterType,
    onClickCall: () -> Unit,
    onClickMail: () -> Unit,
    onClickLine: () -> Unit,
    onClickWeChat: () -> Unit,
    onClickKakaoTalk: () -> Unit,
    onClickTerms: (CustomerTermsType) -> Unit,
    onClickReport: (CustomerCenterType) -> Unit,
    onBackPressed: () -> Unit,
) {
    val showDialog = remember { mutableStateOf(false) }

    // The top bar title comes from customerCenterType.title. The content color is red only for
    // REPORT and black for every other type.
    Scaffold(
        topBar = {
            HTTopAppBar(
                titleText = customerCenterType.title,
                showBackIcon = true,
                contentColor = if (customerCenterType == CustomerCenterType.REPORT) Color.Red else Color.Black,
                onClickBack = onBackPressed,
            )
        },
        containerColor = Color.White,
    ) { innerPadding ->
        Box(
            modifier = modifier
                .fillMaxSize()
                .padding(innerPadding),
        ) {
            // REPORT receives the same contact callbacks as PARTNERSHIP_INQUIRY except
            // onClickCall. CHECK_TERMS_AND_CONDITIONS gets only onClickTerms.
            when (customerCenterType) {
                // 업무 제휴 및 문의 화면
                CustomerCenterType.PARTNERSHIP_INQUIRY -> {
                    PartnerShipContent(
                        onClickCall = onClickCall,
                        onClickMail = onClickMail,
                        onClickKakaoTalk = onClickKakaoTalk,
                        onClickLine = onClickLine,
                        onClickWeChat = onClickWeChat,
                    )
                }

                // 신고하기 화면
                CustomerCenterType.REPORT -> {
                    ReportContent(
                        onClickMail = onClickMail,
                        onClickKakaoTalk = onClickKakaoTalk,
                        onClickLine = onClickLine,
                        onClickWeChat = onClickWeChat,
                    )
                }

                // 약관 및 조건
                CustomerCenterType.CHECK_TERMS_AND_CONDITIONS -> {
                    TermsContent(
                        onClickTerms = onClickTerms,
                    )
                }

                // 신고 가이드 화면
                CustomerCenterType.USER_GUIDE -> {
                    // The guide's button always requests REPORT through onClickReport, which in
                    // CustomerCenterRoute is the moveToReport navigation callback.
                    UserGuideContent(
                        onClick = {
                            onClickReport(CustomerCenterType.REPORT)
                        },
                    )
                }
            }
        }
    }
}
