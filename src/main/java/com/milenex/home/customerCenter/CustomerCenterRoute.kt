/*
 * Shows a customer-center screen whose body depends on the given CustomerCenterType, and connects
 * its contact buttons to Android intents. CustomerCenterRoute holds the context and a showDialog
 * flag, builds every click handler and passes them into CustomerCenterScreen. CustomerCenterScreen
 * then picks one content composable per type with a when. The WeChat handler only sets showDialog.
 * The dialog drawn on the next recomposition offers copying an ID to the clipboard, or opening the
 * com.tencent.mm app or its store page, a choice made with isAppInstalled. Terms and report
 * navigation are not done here but forwarded to the moveToTermsWebView and moveToReport callbacks.
 */
package com.milenex.home.customerCenter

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
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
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
import com.milenex.designsystem.theme.hiddenTagMainBlack

/**
 * Stateful entry point. The host's padding becomes the screen's modifier, and every handler that
 * starts an activity is built here, so CustomerCenterScreen never touches a Context itself.
 */
@Composable
internal fun CustomerCenterRoute(
    padding: PaddingValues,
    customerCenterType: CustomerCenterType,
    moveToTermsWebView: (CustomerTermsType) -> Unit,
    moveToReport: (CustomerCenterType) -> Unit,
    onBackPressed: () -> Unit
) {
    // The context is read once and used by all handlers below to start activities, reach the
    // clipboard service and show the toast.
    val context = LocalContext.current

    // remember keeps the flag across recompositions. onClickWeChat is the only place that sets it
    // to true, and onDismissRequest is the only place here that clears it.
    var showDialog by remember {
        mutableStateOf(false)
    }
    if (showDialog) {
        HTBasicDialog(
            onDismissRequest = { showDialog = false },
            content = {
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Image(ImageBitmap.imageResource(R.drawable.qr_wechat), "")
                    Spacer(modifier = Modifier.height(16.dp))
                    Text(
                        text = stringResource(R.string.whole_text_customer_center_hiddentag_id),
                        modifier = Modifier
                            .fillMaxWidth()
                            .noInteractionClickable {
                                // The copied value is a literal, separate from the string resource
                                // shown as the label, so changing one does not change the other.
                                val clipboard =
                                    context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                                // "label" is only the clip's description; the second argument is
                                // the text that gets pasted.
                                val clip = ClipData.newPlainText("label", "example_wechat_id")
                                clipboard.setPrimaryClip(clip)
                                // The toast text is read through context.resources because this
                                // runs in a click lambda, outside composition, where
                                // stringResource cannot be called.
                                Toast.makeText(
                                    context,
                                    context.resources.getText(R.string.whole_text_customer_center_copy),
                                    Toast.LENGTH_SHORT
                                ).show()
                            },
                        color = hiddenTagMainBlack,
                        textAlign = TextAlign.Center
                    )
                    Spacer(modifier = Modifier.height(16.dp))
                    Text(
                        text = stringResource(R.string.whole_text_move_wechat),
                        modifier = Modifier
                            .fillMaxWidth()
                            .noInteractionClickable {
                                val packageManager = context.packageManager
                                if (isAppInstalled(
                                        "com.tencent.mm",
                                        packageManager
                                    )
                                ) {
                                    context.startActivity(packageManager.getLaunchIntentForPackage("com.tencent.mm"))
                                } else {
                                    context.startActivity(
                                        Intent(
                                            Intent.ACTION_VIEW,
                                            Uri.parse("market://details?id=com.tencent.mm")
                                        )
                                    )
                                }
                            },
                        color = hiddenTagMainBlack,
                        textAlign = TextAlign.Center
                    )
                }
            },
            dismissIconVisible = true
        )
    }


    // Terms clicks are wrapped in a lambda, and report clicks and back presses are passed straight
    // through; all three leave navigation to the caller.
    CustomerCenterScreen(
        modifier = Modifier.padding(padding),
        customerCenterType = customerCenterType,
        onClickCall = {
            context.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:0200000000")))
        },
        onClickMail = {
            val intent = Intent(Intent.ACTION_SEND)
            intent.type = "text/plain"
            intent.putExtra(Intent.EXTRA_EMAIL, arrayOf("sales@company.example"))
            try {
                // If no app handles ACTION_SEND, the ActivityNotFoundException is caught and only
                // its stack trace is printed, so the tap has no visible effect.
                context.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                e.printStackTrace()
            }
        },
        onClickLine = {
            try {
                // Any Exception thrown here, not only ActivityNotFoundException, sends control to
                // the catch block. That block opens the store page for jp.naver.line.android
                // instead.
                context.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("line://ti/p/@example_account")
                    )
                )
            } catch (e: Exception) {
                e.printStackTrace()
                context.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=jp.naver.line.android")
                    )
                )
            }

        },
        onClickWeChat = {
            showDialog = true
        },
        onClickKakaoTalk = {
            try {
                // Follows the same fallback pattern as the LINE handler but catches only
                // ActivityNotFoundException: when no app resolves the kakaoplus URI, the store
                // page for com.kakao.talk is opened.
                context.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("kakaoplus://plusfriend/friend/@%ED%9E%88%EB%93%A0%ED%83%9C%EA%B7%B8")
                    )
                )
            } catch (e: ActivityNotFoundException) {
                e.printStackTrace()
                context.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=com.kakao.talk")
                    )
                )
            }
        },
        onClickTerms = { moveToTermsWebView(it) },
        onClickReport = moveToReport,
        onBackPressed = onBackPressed
    )
}

/**
 * getPackageInfo with flags 0 returns normally when the package is known to this PackageManager.
 * Otherwise it throws NameNotFoundException, which is turned into false; other exceptions are not
 * caught.
 */
fun isAppInstalled(packageName: String, packageManager: PackageManager): Boolean {
    return try {
        packageManager.getPackageInfo(packageName, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }
}

/**
 * Stateless layout: every action arrives as a callback, so it starts no activities itself and
 * holds no state besides the guide's scroll position.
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
    onBackPressed: () -> Unit
) {
    Scaffold(
        topBar = {
            HTTopAppBar(
                title = customerCenterType.title,
                backKeyVisible = true,
                titleTextColor = when (customerCenterType) {
                    // Only the REPORT type gets a red title; every other type uses black.
                    CustomerCenterType.REPORT -> Color.Red
                    else -> Color.Black
                },
                onClickBack = onBackPressed
            )
        },
        modifier = Modifier,
        containerColor = Color.White
    ) {
        // The caller's modifier, which carries the route's padding, is applied to this Box, while
        // the Scaffold gets a plain Modifier. The Box also applies the Scaffold's inner padding
        // `it`, so the content sits below the top bar.
        Box(
            modifier = modifier
                .fillMaxSize()
                .padding(it),
            contentAlignment = Alignment.TopStart
        ) {
            // There is one branch per type listed here. PARTNERSHIP_INQUIRY gets call, mail and
            // all three messenger actions; REPORT gets the same set minus the phone call.
            when (customerCenterType) {
                CustomerCenterType.PARTNERSHIP_INQUIRY -> PartnerShipContent(
                    onClickCall = onClickCall,
                    onClickMail = onClickMail,
                    onClickKakaoTalk = onClickKakaoTalk,
                    onClickLine = onClickLine,
                    onClickWeChat = onClickWeChat
                )
                // Forwards the CustomerTermsType chosen inside TermsContent unchanged to
                // onClickTerms.
                CustomerCenterType.CHECK_TERMS_AND_CONDITIONS -> TermsContent(onClickTerms = {
                    onClickTerms.invoke(it)
                })
                CustomerCenterType.REPORT -> ReportContent(
                    onClickMail = onClickMail,
                    onClickKakaoTalk = onClickKakaoTalk,
                    onClickLine = onClickLine,
                    onClickWeChat = onClickWeChat
                )
                CustomerCenterType.USER_GUIDE -> {
                    // The guide's button always requests CustomerCenterType.REPORT, so
                    // onClickReport gets that fixed value rather than the type currently shown.
                    UserGuideContent(onClick = {
                        onClickReport.invoke(CustomerCenterType.REPORT)
                    })
                }
            }
        }
    }
}

/**
 * Shows a scrollable guide image with a report button below it, inside a column with a white
 * background.
 */
@Composable
fun UserGuideContent(
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    // Keeps the scroll position across recompositions of this composable.
    val scrollState = rememberScrollState()
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(Color.White),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // weight(1f, false) lets the image box take at most the height left after the button, but
        // shrink to its content when that is shorter. The button therefore stays on screen
        // directly under the image, and verticalScroll lets a taller image scroll within the space
        // it gets.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 16.dp)
                .padding(top = 16.dp)
                .weight(1f, false)
                .verticalScroll(scrollState)
        ) {
            // ContentScale.Fit combined with fillMaxWidth scales the bitmap to the padded width
            // while keeping its aspect ratio.
            Image(
                bitmap = ImageBitmap.imageResource(R.drawable.check_info),
                contentDescription = "",
                modifier = Modifier.fillMaxWidth(),
                contentScale = ContentScale.Fit
            )
        }

        // The label string comes from the report module's R class, not from the design-system R
        // imported at the top.
        Button(
            onClick = onClick,
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            shape = RoundedCornerShape(8.dp),
            colors = ButtonDefaults.buttonColors(containerColor = hiddenTagMainBlack),
            content = {
                Text(
                    text = stringResource(id = com.milenex.report.R.string.button_report_content),
                    color = Color.White
                )
            }
        )

    }
}
