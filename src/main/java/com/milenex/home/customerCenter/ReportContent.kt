package com.milenex.home.customerCenter

import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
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
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.imageResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.milenex.designsystem.R
import com.milenex.designsystem.component.HTBasicDialog
import com.milenex.designsystem.component.HTTopAppBar
import com.milenex.designsystem.component.noInteractionClickable
import com.milenex.designsystem.theme.hiddenTagMainBlack

@Composable
fun ReportRoute(
    modifier: Modifier = Modifier,
    onBackPressed:()->Unit,
) {
    // The Context is read once during composition and captured by the click lambdas, because those
    // lambdas run outside composition where LocalContext.current cannot be read.
    val context = LocalContext.current
    // Held with remember, so the flag survives recomposition but starts again at false if this
    // composable leaves the composition.
    var showWeChatDialog by remember{ mutableStateOf(false) }

    // Confirm and dismiss both only clear the flag, and the dialog is no longer emitted on the
    // next recomposition, so there is no other close path to keep in sync.
    if(showWeChatDialog){
        HTBasicDialog(
            onConfirm = {
                showWeChatDialog = false
            },
            onDismissRequest = {
                showWeChatDialog = false
            })
        {
            Column(
                modifier = Modifier.fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Image(bitmap = ImageBitmap.imageResource(R.drawable.qr_wechat), contentDescription = "")
                Spacer(modifier = Modifier.height(16.dp))
                Text(
                    text = stringResource(R.string.whole_text_customer_center_hiddentag_id),
                    textAlign = TextAlign.Center,
                    color = hiddenTagMainBlack,
                    modifier = Modifier.fillMaxWidth()
                        .noInteractionClickable {
                            // Copies a fixed plain-text ID to the system clipboard. The first
                            // argument is only the clip's description, and the pasted text is the
                            // second. The toast reads its text through context.resources because
                            // stringResource is composable-only and cannot be called inside this
                            // lambda.
                            val clipBoard =
                                context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                            val clip = ClipData.newPlainText("label", "sampleshopcs")
                            clipBoard.setPrimaryClip(clip)
                            Toast.makeText(
                                context,
                                context.resources.getText(R.string.whole_text_customer_center_copy),
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                )
                Spacer(modifier = Modifier.height(16.dp))
                Text(
                    text = stringResource(R.string.whole_text_move_wechat),
                    textAlign = TextAlign.Center,
                    color = hiddenTagMainBlack,
                    modifier = Modifier.fillMaxWidth()
                        .noInteractionClickable {
                            val packageManager = context.packageManager
                            if (isAppInstalled("com.tencent.mm", packageManager)) {
                                val appPackageIntent =
                                    packageManager.getLaunchIntentForPackage("com.tencent.mm")
                                context.startActivity(appPackageIntent)
                            } else {
                                val marketIntent =
                                    Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.tencent.mm"))
                                context.startActivity(marketIntent)
                            }
                        }
                )
            }
        }
    }
    // The Scaffold passes its inner padding as it, and the Box applies that padding so the content
    // starts below the top bar rather than underneath it.
    Scaffold(
        topBar = {
            HTTopAppBar(
                text = R.string.whole_title_customer_center_report,
                isEnableBackPress = true,
                onBackPressed = onBackPressed
            )
        }
    ) {
        // The caller's modifier ends up on this Box. ReportContent receives a fresh Modifier, so
        // caller sizing and padding apply to the container and not to the scrolling column.
        Box(
            modifier
                .padding(it)
                .fillMaxSize()
                .background(Color.White),
        ) {
            ReportContent(
                modifier = Modifier.fillMaxSize(),
                onClickMail = {
                    val intent = Intent(Intent.ACTION_SEND)
                    intent.setType("message/rfc822")
                    intent.putExtra(Intent.EXTRA_EMAIL, arrayOf("sales@company.example"))
                    try{
                        // ACTION_SEND with the message/rfc822 type narrows the handlers to
                        // mail-capable apps. If none exists, the exception is only logged and the
                        // tap has no visible effect.
                        context.startActivity(intent)
                    }catch (e: ActivityNotFoundException){
                        e.printStackTrace()
                    }
                },
                onClickKakaoTalk = {
                    try{
                        // Opens the messenger's deep-link URI as it stands. When no activity
                        // resolves it, ActivityNotFoundException sends the user to the store page
                        // for that app's package instead.
                        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("kakaoplus://plusfriend/friend/@%ED%9E%88%EB%93%A0%ED%83%9C%EA%B7%B8")))
                    }catch (e: ActivityNotFoundException){
                        e.printStackTrace()
                        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.kakao.talk")))
                    }
                },
                onClickLine = {
                    try{
                        // Unlike the Kakao branch, this catch takes any Exception before opening
                        // the store listing. Any failure of the LINE deep link therefore leads to
                        // the same fallback.
                        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("line://ti/p/@sampleshop")))
                    }catch (e: Exception){
                        e.printStackTrace()
                        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=jp.naver.line.android")))
                    }
                },
                onClickWeChat = {
                    showWeChatDialog = true
                }
            )
        }
    }
}

/**
 * Stateless layout: every action comes in as a parameter, so this composable holds no Context,
 * Intent or dialog logic, and all behaviour changes belong in ReportRoute.
 */
@Composable
fun ReportContent(
    modifier: Modifier = Modifier,
    onClickMail:()->Unit,
    onClickKakaoTalk:()->Unit,
    onClickLine:()->Unit,
    onClickWeChat:()->Unit,
) {
    // verticalScroll with rememberScrollState lets the image, the texts and the card grid scroll
    // as one column when they are taller than the screen.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .verticalScroll(rememberScrollState()),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The guide image spans the full width, with 8dp above and below. Its empty
        // contentDescription gives accessibility services no label for it.
        Image(
            bitmap = ImageBitmap.imageResource(R.drawable.user_guide_report_info),
            contentDescription = "",
            Modifier.fillMaxWidth()
                .padding(vertical = 8.dp)
        )
        // Both texts share 16dp horizontal padding and centred alignment. The second one is bold
        // and larger to set it apart as a heading over the cards.
        Text(
            text = stringResource(R.string.whole_text_customer_center_report),
            textAlign = TextAlign.Center,
            fontSize = 14.sp,
            modifier = Modifier.fillMaxWidth()
                .padding(horizontal = 16.dp)
        )
        Spacer(modifier = Modifier.height(12.dp))
        Text(
            text = stringResource(R.string.whole_text_customer_center_report_bottom),
            textAlign = TextAlign.Center,
            fontWeight = FontWeight.Bold,
            fontSize = 16.sp,
            modifier = Modifier.fillMaxWidth()
                .padding(horizontal = 16.dp)
        )

        // Customer Center
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(16.dp)
                .background(
                    color = Color.White,
                    shape = RoundedCornerShape(8.dp)
                ),
        ){
            // This 16dp inner padding adds to the 16dp outer padding on the enclosing Box, so the
            // cards sit 32dp in from the column edges.
            Column(
                Modifier.fillMaxWidth()
                    .padding(16.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // Each row gives its two cards weight 1f around an 8dp spacer, so they split the
                // remaining width evenly. For example, a 300dp row leaves (300 − 8) / 2 = 146dp
                // per card.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    CustomerCenterCardItem(
                        modifier = Modifier.weight(1.0f),
                        contentId = R.string.whole_text_customer_center_mail,
                        drawableId = R.drawable.ico_mail,
                        onClick = onClickMail
                    )
                    Spacer(modifier = Modifier.width(8.dp))
                    CustomerCenterCardItem(
                        modifier = Modifier.weight(1.0f),
                        contentId = R.string.whole_text_customer_center_kakao,
                        drawableId = R.drawable.ico_kakao,
                        onClick = onClickKakaoTalk
                    )
                }
                // The 8dp gap between rows matches the 8dp spacer between cards, keeping the grid
                // spacing equal in both directions.
                Spacer(modifier = Modifier.height(8.dp))
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    CustomerCenterCardItem(
                        modifier = Modifier.weight(1.0f),
                        contentId = R.string.whole_text_customer_center_line,
                        drawableId = R.drawable.ico_line,
                        onClick = onClickLine
                    )
                    Spacer(modifier = Modifier.width(8.dp))
                    // This card calls onClickWeChat, which in ReportRoute only opens the QR
                    // dialog. Launching or installing the app happens from inside that dialog.
                    CustomerCenterCardItem(
                        modifier = Modifier.weight(1.0f),
                        contentId = R.string.whole_text_customer_cneter_wechat,
                        drawableId = R.drawable.ico_wechat,
                        onClick = onClickWeChat
                    )
                }
            }
        }
    }
}
