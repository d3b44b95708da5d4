/*
 * Builds a long menu of titled sections, each a grid of icon-and-label entries set two per row,
 * with a thick band between sections. Most entries only pass a type constant to one of the
 * navigation callbacks the caller supplies, so routing is decided outside this code. The other
 * entries start an activity, open a social page in a Custom Tab, or raise a dialog. Each dialog is
 * driven by a remembered boolean: a click handler sets it to true, the next composition shows the
 * dialog, and the dialog's dismiss handler sets it back to false. BottomAllMenu lays out the
 * sections with FeatureRow, fills them with FeatureRowItem or FeatureRowItemNonClick, and
 * separates them with FeatureRowDivider; reviewDialogConfirm handles the review dialog's confirm
 * step.
 */
package com.milenex.whole.component

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.browser.customtabs.CustomTabsIntent
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.milenex.data.ChatListType
import com.milenex.data.CommunityType
import com.milenex.data.CustomerCenterType
import com.milenex.data.ETCType
import com.milenex.data.EventType
import com.milenex.data.HiddentagSNSType
import com.milenex.data.HiddentagServiceType
import com.milenex.data.RankingType
import com.milenex.data.TutorialType
import com.milenex.designsystem.R
import com.milenex.designsystem.component.HTBasicDialog
import com.milenex.designsystem.component.HTWebViewDialog
import com.milenex.designsystem.component.noInteractionClickable
import com.milenex.designsystem.theme.GreyscaleDark
import com.milenex.designsystem.theme.GreyscaleLightLightSmoke
import com.milenex.designsystem.theme.extraBoldStyle
import com.milenex.home.ReviewDialogText
import com.milenex.sharedpreference.HTSharedPreference
import com.pelrazo.distributionaar.views.DistributionActivity

/**
 * Each moveTo callback receives the enum constant of the tapped entry, so one callback can serve
 * many entries. moveToMagazine and moveToPromotion take no argument because each backs a single
 * entry. The caller's modifier is applied only to the outer Column, never to the sections or items
 * inside it. The function keeps no navigation state of its own, so the caller decides what each
 * constant opens.
 */
@Composable
fun BottomAllMenu(
    modifier: Modifier = Modifier,
    moveToLogin: () -> Unit,
    moveToChat: (ChatListType) -> Unit,
    moveToCommunityDetail: (CommunityType) -> Unit,
    moveToRankingList: (RankingType) -> Unit,
    moveToMagazine: () -> Unit,
    moveToEvent: (EventType) -> Unit,
    moveToPromotion: () -> Unit,
    moveToHiddenTagService: (HiddentagServiceType) -> Unit,
    moveToHiddentagSNSType: (HiddentagSNSType) -> Unit,
    moveToCustomerCenter: (CustomerCenterType) -> Unit,
    moveToTutorial: (TutorialType) -> Unit,
    moveToETC: (ETCType) -> Unit,
) {
    // The composition's Context is captured by the click lambdas further down, where it is used to
    // start the distribution activity and to launch the Custom Tabs.
    val context = LocalContext.current
    // The login flag is read from shared preferences as a plain Boolean during composition, not as
    // Compose state. The chat click handlers therefore use the value from the most recent
    // composition. False is passed as the fallback, so when nothing is stored, a tap on either
    // chat entry raises the login dialog instead of navigating.
    val loginState =
        HTSharedPreference.getSharedPreference(context, "login_flag", false)
    // remember keeps these flags across recompositions only. They reset to their initial values
    // when this composable leaves the composition, because they are not saved with
    // rememberSaveable.
    val webViewDialogState = remember { mutableStateOf(false) }
    val loginDialogState = remember { mutableStateOf(false) }
    // The URL is nullable and starts as null. It works together with webViewDialogState: the
    // dialog needs both a true flag and a URL.
    val webViewUrlState = remember { mutableStateOf<String?>(null) }

    // The web view dialog is composed only when the flag is true and a URL is present. If the flag
    // is true but the URL is null, let skips the block, nothing appears, and the flag stays true.
    if (webViewDialogState.value) {
        webViewUrlState.value?.let { url ->
            HTWebViewDialog(
                onDismiss = { webViewDialogState.value = false },
                url = url
            )
        }
    }

    // Confirm only calls moveToLogin, and the flag is cleared solely through onDismiss. The dialog
    // body is ChatLoginRequiredText because only the two chat entries set this flag.
    if (loginDialogState.value) {
        HTBasicDialog(
            showCancelButton = true,
            showConfirmButton = true,
            onConfirm = { moveToLogin.invoke() },
            onDismiss = { loginDialogState.value = false },
            bodyWidget = { ChatLoginRequiredText() }
        )
    }

    // Sections appear in a fixed order, top to bottom. All of them except the community section
    // are followed by FeatureRowDivider, and a last divider closes the list after the final
    // section.
    Column(modifier = modifier) {
        //채팅
        FeatureRow(titleRes = R.string.whole_title_chat) {
            // Each weight(1f) item receives an equal share of the row's width, so two items split
            // it in half. Top alignment keeps the icons level when one label wraps onto more lines
            // than its neighbour.
            Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.Top) {
                // The private chat entry is gated on login. When loginState is true, the PERSONAL
                // chat list opens through moveToChat; when it is false, the login dialog flag is
                // set and no navigation happens.
                FeatureRowItem(
                    modifier = Modifier.weight(1f),
                    iconRes = R.drawable.ic_whole_chat,
                    descRes = R.string.whole_desc_bottom_menu_private_chat,
                    textRes = R.string.whole_text_bottom_menu_private_chat,
                    onClick = {
                        if (loginState) moveToChat.invoke(ChatListType.PERSONAL) else loginDialogState.value =
                            true
                    }
                )

                // The trailing lambda is the onClick argument. It applies the same login gate as
                // the entry above, but passes TRADING instead of PERSONAL.
                FeatureRowItem(
                    modifier = Modifier.weight(1f),
                    iconRes = R.drawable.ic_whole_chat,
                    descRes = R.string.whole_desc_bottom_menu_genuine_chat,
                    textRes = R.string.whole_text_bottom_menu_genuine_chat
                ) { if (loginState) moveToChat.invoke(ChatListType.TRADING) else loginDialogState.value = true }
            }
        }
        // A 7dp band in GreyscaleLightLightSmoke separates this section from the next; see
        // FeatureRowDivider.
        FeatureRowDivider()

        //진품 커뮤니티
        FeatureRow(titleRes = R.string.whole_title_genuine_community) {
            // The four community entries sit in two rows stacked by this Column, with a 4dp Spacer
            // between the rows.
            Column(modifier = Modifier.fillMaxWidth()) {
                Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.Top) {
                    // Unlike the chat entries, community entries check no login state and always
                    // call moveToCommunityDetail.
                    FeatureRowItem(
                        modifier = Modifier.weight(1f),
                        iconRes = R.drawable.community_trade,
                        descRes = R.string.whole_desc_bottom_menu_community_trade,
                        textRes = R.string.whole_text_bottom_menu_community_trade,
                        onClick = { moveToCommunityDetail.invoke(CommunityType.TRADE) }
                    )

                    FeatureRowItem(
                        modifier = Modifier.weight(1f),
                        iconRes = R.drawable.community_review,
                        descRes = R.string.whole_desc_bottom_menu_community_review,
                        textRes = R.string.whole_text_bottom_menu_community_review,
                        onClick = {
                            moveToCommunityDetail.invoke(CommunityType.PRODUCT_REVIEW)
                        }
                    )
                }
                // This 4dp gap is the vertical spacing used between grid rows in every section.
                Spacer(modifier = Modifier.height(4.dp))
                Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.Top) {
                    FeatureRowItem(
                        modifier = Modifier.weight(1f),
                        iconRes = R.drawable.community_qna,
                        descRes = R.string.whole_desc_bottom_menu_community_qna,
                        textRes = R.string.whole_text_bottom_menu_community_qna,
                        onClick = { moveToCommunityDetail.invoke(CommunityType.QNA) }
                    )

                    FeatureRowItem(
                        modifier = Modifier.weight(1f),
                        iconRes = R.drawable.community_tips,
                        descRes = R.string.whole_desc_bottom_menu_community_tip,
                        textRes = R.string.whole_text_bottom_menu_community_tip,
                        onClick = { moveToCommunityDetail.invoke(CommunityType.DEFINE_TIPS) }
                    )
                }
            }
        }

        // This is the only separator that uses HorizontalDivider with its Material3 default
        // thickness in light grey instead of FeatureRowDivider. As a result, the boundary between
        // the community and insight sections is much thinner than the 7dp bands used elsewhere.
        HorizontalDivider(
            color = Color.LightGray
        )

        //진품 통찰
        FeatureRow(titleRes = R.string.whole_title_genuine_insight) {
            Column(modifier = Modifier.fillMaxWidth()) {
                Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.Top) {
                    // The insight entries reuse moveToCommunityDetail with other CommunityType
                    // constants, so one callback serves both the community section and this one.
                    FeatureRowItem(
                        modifier = Modifier.weight(1f),
                        iconRes = R.drawable.community_fake_report,
                        descRes = R.string.whole_desc_bottom_menu_insight_fake,
                        textRes = R.string.whole_text_bottom_menu_insight_fake,
                        onClick = { moveToCommunityDetail.invoke(CommunityType.FAKE_CASES) }
                    )

                    FeatureRowItem(
                        modifier = Modifier.weight(1f),
                        iconRes = R.drawable.ic_hiddentube2,
                        descRes = R.string.whole_desc_bottom_menu_insight_hidden_tube,
                        textRes = R.string.whole_text_bottom_menu_insight_hidden_tube,
                        onClick = { moveToCommunityDetail.invoke(CommunityType.HIDDEN_TUBE) }
                    )
                }
                Spacer(modifier = Modifier.height(4.dp))
                Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.Top) {
                    // Long labels wrap inside the half-row width that the weight gives each item.
                    // Top alignment then keeps this pair aligned at their icons.
                    FeatureRowItem(
                        modifier = Modifier.weight(1f),
                        iconRes = R.drawable.academicons_preregistered,
                        descRes = R.string.whole_desc_bottom_menu_insight_product_registration,
                        textRes = R.string.whole_text_bottom_menu_insight_product_registration,
                        onClick = { moveToCommunityDetail.invoke(CommunityType.GENUINE_REGIST_PRODUCT) }
                    )

                    FeatureRowItem(
                        modifier = Modifier.weight(1f),
                        iconRes = R.drawable.tabler_brand_bootstrap,
                        descRes = R.string.whole_desc_bottom_menu_insight_brand,
                        textRes = R.string.whole_text_bottom_menu_insight_brand,
                        onClick = { moveToCommunityDetail.invoke(CommunityType.CERTIFIED_BRAND) }
                    )
                }
            }
        }
        FeatureRowDivider()

        //진품 순위
        FeatureRow(titleRes = R.string.whole_title_rank) {
            Column(modifier = Modifier.fillMaxWidth()) {
                Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.Top) {
                    // The ranking entries map one-to-one onto RankingType constants: BRANDS,
                    // USERS, COUNTRY and RECENT_BRANDS.
                    FeatureRowItem(
                        modifier = Modifier.weight(1f),
                        iconRes = R.drawable.quill_label,
                        descRes = R.string.whole_desc_bottom_menu_rank_genuine_brand,
                        textRes = R.string.whole_text_bottom_menu_rank_genuine_brand,
                        onClick = { moveToRankingList.invoke(RankingType.BRANDS) },
                    )

                    FeatureRowItem(
                        modifier = Modifier.weight(1f),
                        iconRes = R.drawable.solar_user_id_inear,
                        descRes = R.string.whole_desc_bottom_menu_rank_total_user,
                        textRes = R.string.whole_text_bottom_menu_rank_total_user,
                        onClick = { moveToRankingList.invoke(RankingType.USERS) },
                    )
                }
                Spacer(modifier = Modifier.height(4.dp))
                Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.Top) {
                    FeatureRowItem(
                        modifier = Modifier.weight(1f),
                        iconRes = R.drawable.fluent_airplane_take_regular,
                        descRes = R.string.whole_desc_bottom_menu_rank_national,
                        textRes = R.string.whole_text_bottom_menu_rank_national,
                        onClick = { moveToRankingList.invoke(RankingType.COUNTRY) },
                    )

                    FeatureRowItem(
                        modifier = Modifier.weight(1f),
                        iconRes = R.drawable.foundation_burst_new,
                        descRes = R.string.whole_desc_bottom_menu_rank_latest_brand,
                        textRes = R.string.whole_text_bottom_menu_rank_latest_brand,
                        onClick = { moveToRankingList.invoke(RankingType.RECENT_BRANDS) },
                    )
                }
            }
        }
        FeatureRowDivider()

        //신문고
        FeatureRow(titleRes = R.string.whole_title_newspaper) {
            // When a Row holds a single weight(1f) child, that child receives the whole width, not
            // half. The lone news entry therefore spans the section.
            Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.Top) {
                FeatureRowItem(
                    modifier = Modifier.weight(1f),
                    iconRes = R.drawable.emojione_monotone_newspaper,
                    descRes = R.string.whole_desc_bottom_menu_newspaper_news,
                    textRes = R.string.whole_text_bottom_menu_newspaper_news,
                    onClick = { moveToMagazine.invoke() },
                )
            }
        }
        FeatureRowDivider()

        //이벤트
        FeatureRow(titleRes = R.string.whole_title_event) {
            Column(modifier = Modifier.fillMaxWidth()) {
                Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.Top) {
                    // The event section has three rows of two entries. Five of them go through
                    // moveToEvent with an EventType.
                    FeatureRowItem(
                        modifier = Modifier.weight(1f),
                        iconRes = R.drawable.event_list,
                        descRes = R.string.whole_desc_bottom_menu_event_list,
                        textRes = R.string.whole_text_bottom_menu_event_list,
                        onClick = { moveToEvent.invoke(EventType.EVENT) }
                    )

                    // Promotion is the one event entry with its own argument-free callback instead
                    // of an EventType constant.
                    FeatureRowItem(
                        modifier = Modifier.weight(1f),
                        iconRes = R.drawable.promotion,
                        descRes = R.string.whole_desc_bottom_menu_event_promotion_list,
                        textRes = R.string.whole_text_bottom_menu_event_promotion_list,
                        onClick = { moveToPromotion.invoke() },
                    )
                }
                Spacer(modifier = Modifier.height(4.dp))
                Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.Top) {
                    FeatureRowItem(
                        modifier = Modifier.weight(1f),
                        iconRes = R.drawable.hotevent,
                        descRes = R.string.whole_desc_bottom_menu_event_hot,
                        textRes = R.string.whole_text_bottom_menu_event_hot,
                        onClick = { moveToEvent.invoke(EventType.HOT_EVENT) }
                    )

                    FeatureRowItem(
                        modifier = Modifier.weight(1f),
                        iconRes = R.drawable.point_img2,
                        descRes = R.string.whole_desc_bottom_menu_event_point,
                        textRes = R.string.whole_text_bottom_menu_event_point,
                        onClick = { moveToEvent.invoke(EventType.POINT_APPLY) }
                    )
                }
                Spacer(modifier = Modifier.height(4.dp))
                Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.Top) {
                    // POINT_SHOPPING and MY_EVENT complete the EventType constants passed from
                    // this section.
                    FeatureRowItem(
                        modifier = Modifier.weight(1f),
                        iconRes = R.drawable.point_shop,
                        descRes = R.string.whole_desc_bottom_menu_event_point_shopping,
                        textRes = R.string.whole_text_bottom_menu_event_point_shopping,
                        onClick = { moveToEvent.invoke(EventType.POINT_SHOPPING) }
                    )

                    FeatureRowItem(
                        modifier = Modifier.weight(1f),
                        iconRes = R.drawable.my_event,
                        descRes = R.string.whole_desc_bottom_menu_event_my_event,
                        textRes = R.string.whole_text_bottom_menu_event_my_event,
                        onClick = { moveToEvent.invoke(EventType.MY_EVENT) }
                    )
                }
            }
        }
        FeatureRowDivider()

        //서비스
        FeatureRow(titleRes = R.string.whole_title_service) {
            Column(modifier = Modifier.fillMaxWidth()) {
                Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.Top) {
                    // The distribution entry skips the callbacks. It starts DistributionActivity
                    // with an explicit Intent built from the composition's context, and passes no
                    // extras or flags.
                    FeatureRowItem(
                        modifier = Modifier.weight(1f),
                        iconRes = R.drawable.ic_whole_distribution,
                        descRes = R.string.whole_desc_bottom_menu_service_distribution,
                        textRes = R.string.whole_text_bottom_menu_service_distribution,
                        onClick = {
                            context.startActivity(
                                Intent(
                                    context,
                                    DistributionActivity::class.java
                                )
                            )
                        }
                    )

                    // The shop entries pass HiddentagServiceType constants to
                    // moveToHiddenTagService.
                    FeatureRowItem(
                        modifier = Modifier.weight(1f),
                        iconRes = R.drawable.ic_whole_hiddenpick_shop,
                        descRes = R.string.whole_desc_bottom_menu_service_store,
                        textRes = R.string.whole_text_bottom_menu_service_store,
                        onClick = { moveToHiddenTagService.invoke(HiddentagServiceType.GENUINE_STORE) },
                    )
                }
                Spacer(modifier = Modifier.height(4.dp))
                Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.Top) {
                    // Because this is the only weighted child in its row, the second shop entry
                    // takes the full width.
                    FeatureRowItem(
                        modifier = Modifier.weight(1f),
                        iconRes = R.drawable.ic_whole_hiddenpick_shop2,
                        descRes = R.string.whole_desc_bottom_menu_service_genuine_shop,
                        textRes = R.string.whole_text_bottom_menu_service_genuine_shop,
                        onClick = { moveToHiddenTagService.invoke(HiddentagServiceType.LUXURY_GENUINE_SHOP) },
                    )
                }
            }
        }
        FeatureRowDivider()

        //SNS
        FeatureRow(titleRes = R.string.whole_title_sns) {
            // The SNS section has seven entries, and each opens an external profile page in a
            // Custom Tab. Because FeatureRowItemNonClick applies no click handler itself, each
            // entry puts noInteractionClickable on the modifier it passes in.
            Column(modifier = Modifier.fillMaxWidth()) {
                Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.Top) {
                    // weight comes before noInteractionClickable in the chain, so the tappable
                    // area is the item's half-row share. The click lambda is the first positional
                    // argument.
                    FeatureRowItemNonClick(
                        modifier = Modifier.weight(1f).noInteractionClickable(
                            {
                                //youtube
                                val customTabsIntent = CustomTabsIntent.Builder().build()
                                // The extra named com.android.browser.headers carries a Bundle of
                                // HTTP request headers, which a browser that honours it adds to
                                // the page request. Here the Bundle holds a single content-type
                                // header.
                                customTabsIntent.intent.putExtra(
                                    "com.android.browser.headers",
                                    Bundle().apply {
                                        putString(
                                            "content-type",
                                            "text/html; charset=utf-8"
                                        )
                                    })
                                // launchUrl sets the parsed profile URI on the tab intent and
                                // starts it from the composition's context.
                                customTabsIntent.launchUrl(
                                    context,
                                    Uri.parse("https://www.youtube.com/@examplebrand")
                                )
                            }
                        ),
                        iconRes = R.drawable.ic_whole_utube,
                        descRes = R.string.whole_desc_bottom_menu_sns_youtube,
                        textRes = R.string.whole_text_bottom_menu_sns_youtube,
                    )

                    // This entry repeats the build, header and launch steps from the entry above
                    // and changes only the target URI. Any change to the header Bundle has to be
                    // copied into all seven SNS handlers.
                    FeatureRowItemNonClick(
                        modifier = Modifier.weight(1f).noInteractionClickable(
                            {
                                //weibo
                                val customTabsIntent = CustomTabsIntent.Builder().build()
                                customTabsIntent.intent.putExtra(
                                    "com.android.browser.headers",
                                    Bundle().apply {
                                        putString(
                                            "content-type",
                                            "text/html; charset=utf-8"
                                        )
                                    })
                                customTabsIntent.launchUrl(
                                    context,
                                    Uri.parse("https://www.weibo.com/examplebrand")
                                )
                            }
                        ),
                        iconRes = R.drawable.ic_whole_weibo,
                        descRes = R.string.whole_desc_bottom_menu_sns_weibo,
                        textRes = R.string.whole_text_bottom_menu_sns_weibo,
                    )
                }

                Spacer(modifier = Modifier.height(4.dp))
                Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.Top) {
                    // This entry and the next use the same Facebook icon drawable. They differ
                    // only in their label and description strings and in the URI they open.
                    FeatureRowItemNonClick(
                        modifier = Modifier.weight(1f).noInteractionClickable(
                            {
                                //facebook
                                val customTabsIntent = CustomTabsIntent.Builder().build()
                                customTabsIntent.intent.putExtra(
                                    "com.android.browser.headers",
                                    Bundle().apply {
                                        putString(
                                            "content-type",
                                            "text/html; charset=utf-8"
                                        )
                                    })
                                customTabsIntent.launchUrl(
                                    context,
                                    Uri.parse("https://www.facebook.com/ExampleBrandApp")
                                )
                            }
                        ),
                        iconRes = R.drawable.ic_whole_facebook_img,
                        descRes = R.string.whole_desc_bottom_menu_sns_facebook,
                        textRes = R.string.whole_text_bottom_menu_sns_facebook,

                    )

                    FeatureRowItemNonClick(
                        modifier = Modifier.weight(1f).noInteractionClickable(
                            {
                                //facebook_japan
                                val customTabsIntent = CustomTabsIntent.Builder().build()
                                customTabsIntent.intent.putExtra(
                                    "com.android.browser.headers",
                                    Bundle().apply {
                                        putString(
                                            "content-type",
                                            "text/html; charset=utf-8"
                                        )
                                    })
                                customTabsIntent.launchUrl(
                                    context,
                                    Uri.parse("https://www.facebook.com/ExampleBrand.Japan")
                                )
                            }
                        ),
                        iconRes = R.drawable.ic_whole_facebook_img,
                        descRes = R.string.whole_desc_bottom_menu_sns_facebook_japan,
                        textRes = R.string.whole_text_bottom_menu_sns_facebook_japan,
                    )
                }

                Spacer(modifier = Modifier.height(4.dp))
                Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.Top) {
                    // Both Instagram entries share ic_whole_instagram, so the two are told apart
                    // only by their text.
                    FeatureRowItemNonClick(
                        modifier = Modifier.weight(1f).noInteractionClickable(
                            {
                                //instagram
                                val customTabsIntent = CustomTabsIntent.Builder().build()
                                customTabsIntent.intent.putExtra(
                                    "com.android.browser.headers",
                                    Bundle().apply {
                                        putString(
                                            "content-type",
                                            "text/html; charset=utf-8"
                                        )
                                    })
                                customTabsIntent.launchUrl(
                                    context,
                                    Uri.parse("https://www.instagram.com/examplebrand_official")
                                )
                            }
                        ),
                        iconRes = R.drawable.ic_whole_instagram,
                        descRes = R.string.whole_desc_bottom_menu_sns_instagram,
                        textRes = R.string.whole_text_bottom_menu_sns_instagram,
                    )

                    FeatureRowItemNonClick(
                        modifier = Modifier.weight(1f).noInteractionClickable(
                            {
                                //instagram_global
                                val customTabsIntent = CustomTabsIntent.Builder().build()
                                customTabsIntent.intent.putExtra(
                                    "com.android.browser.headers",
                                    Bundle().apply {
                                        putString(
                                            "content-type",
                                            "text/html; charset=utf-8"
                                        )
                                    })
                                customTabsIntent.launchUrl(
                                    context,
                                    Uri.parse("https://www.instagram.com/examplebrand_world")
                                )
                            }
                        ),
                        iconRes = R.drawable.ic_whole_instagram,
                        descRes = R.string.whole_desc_bottom_menu_sns_instagram_global,
                        textRes = R.string.whole_text_bottom_menu_sns_instagram_global,
                    )
                }

                Spacer(modifier = Modifier.height(4.dp))
                Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.Top) {
                    // TikTok is alone in its row, so its weighted item spans the full section
                    // width.
                    FeatureRowItemNonClick(
                        modifier = Modifier.weight(1f).noInteractionClickable(
                            {
                                //tiktok
                                val customTabsIntent = CustomTabsIntent.Builder().build()
                                customTabsIntent.intent.putExtra(
                                    "com.android.browser.headers",
                                    Bundle().apply {
                                        putString(
                                            "content-type",
                                            "text/html; charset=utf-8"
                                        )
                                    })
                                customTabsIntent.launchUrl(
                                    context,
                                    Uri.parse("https://www.tiktok.com/@examplebrand")
                                )
                            }
                        ),
                        iconRes = R.drawable.ic_whole_tiktok,
                        descRes = R.string.whole_desc_bottom_menu_sns_tiktok,
                        textRes = R.string.whole_text_bottom_menu_sns_tiktok,
                    )
                }
            }
        }
        FeatureRowDivider()

        //고객센터
        FeatureRow(titleRes = R.string.whole_title_cs) {
            Column(modifier = Modifier.fillMaxWidth()) {
                Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.Top) {
                    // Each customer center entry passes a CustomerCenterType constant:
                    // PARTNERSHIP_INQUIRY, REPORT, CHECK_TERMS_AND_CONDITIONS or USER_GUIDE.
                    FeatureRowItem(
                        modifier = Modifier.weight(1f),
                        iconRes = R.drawable.ic_whole_partnership,
                        descRes = R.string.whole_desc_bottom_menu_cs_partnership,
                        textRes = R.string.whole_text_bottom_menu_cs_partnership,
                        onClick = { moveToCustomerCenter.invoke(CustomerCenterType.PARTNERSHIP_INQUIRY) }
                    )

                    FeatureRowItem(
                        modifier = Modifier.weight(1f),
                        iconRes = R.drawable.ic_whole_report,
                        descRes = R.string.whole_desc_bottom_menu_cs_report_fake,
                        textRes = R.string.whole_text_bottom_menu_cs_report_fake,
                        onClick = { moveToCustomerCenter.invoke(CustomerCenterType.REPORT) }
                    )
                }
                Spacer(modifier = Modifier.height(4.dp))
                Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.Top) {
                    FeatureRowItem(
                        modifier = Modifier.weight(1f),
                        iconRes = R.drawable.ic_whole_terms,
                        descRes = R.string.whole_desc_bottom_menu_cs_use_of_terms,
                        textRes = R.string.whole_text_bottom_menu_cs_use_of_terms,
                        onClick = { moveToCustomerCenter.invoke(CustomerCenterType.CHECK_TERMS_AND_CONDITIONS) },
                    )

                    FeatureRowItem(
                        modifier = Modifier.weight(1f),
                        iconRes = R.drawable.ic_whole_guide,
                        descRes = R.string.whole_desc_bottom_menu_cs_guide,
                        textRes = R.string.whole_text_bottom_menu_cs_guide,
                        onClick = { moveToCustomerCenter.invoke(CustomerCenterType.USER_GUIDE) }
                    )
                }
            }
        }
        FeatureRowDivider()

        //이용 가이드
        FeatureRow(titleRes = R.string.whole_title_tutorial) {
            Column(modifier = Modifier.fillMaxWidth()) {
                Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.Top) {
                    // The tutorial entries pass TutorialType constants. Both chat tutorials use
                    // ic_whole_chat_tutorial.
                    FeatureRowItem(
                        modifier = Modifier.weight(1f),
                        iconRes = R.drawable.ic_whole_tutorial,
                        descRes = R.string.whole_desc_bottom_menu_tutorial_genuine,
                        textRes = R.string.whole_text_bottom_menu_tutorial_genuine,
                        onClick = { moveToTutorial.invoke(TutorialType.APP_GUIDE) }
                    )

                    FeatureRowItem(
                        modifier = Modifier.weight(1f),
                        iconRes = R.drawable.ic_whole_chat_tutorial,
                        descRes = R.string.whole_desc_bottom_menu_tutorial_private_chat,
                        textRes = R.string.whole_text_bottom_menu_tutorial_private_chat,
                        onClick = { moveToTutorial.invoke(TutorialType.PERSONAL_CHAT) },
                    )
                }

                Spacer(modifier = Modifier.height(4.dp))
                Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.Top) {
                    // As the single weighted child in its row, the trade chat tutorial takes the
                    // whole width.
                    FeatureRowItem(
                        modifier = Modifier.weight(1f),
                        iconRes = R.drawable.ic_whole_chat_tutorial,
                        descRes = R.string.whole_desc_bottom_menu_tutorial_genuine_chat,
                        textRes = R.string.whole_text_bottom_menu_tutorial_genuine_chat,
                        onClick = { moveToTutorial.invoke(TutorialType.TRADE_CHAT) }
                    )
                }
            }
        }
        FeatureRowDivider()

        //리뷰
        val reviewDialogState = remember { mutableStateOf(false) }
        // The confirm handler hands the flag to reviewDialogConfirm, which clears the flag before
        // it opens the store page. Dismiss clears the flag directly. The body text is
        // ReviewDialogText.
        if (reviewDialogState.value) {
            HTBasicDialog(
                showCancelButton = true,
                showConfirmButton = true,
                onConfirm = {
                    reviewDialogConfirm(context, reviewDialogState)
                },
                onDismiss = { reviewDialogState.value = false },
                bodyWidget = { ReviewDialogText() }
            )
        }
        FeatureRow(titleRes = R.string.whole_title_etc) {
            Column(modifier = Modifier.fillMaxWidth()) {
                Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.Top) {
                    FeatureRowItem(
                        modifier = Modifier.weight(1f),
                        iconRes = R.drawable.ic_whole_announcements,
                        descRes = R.string.whole_desc_bottom_menu_etc_notice,
                        textRes = R.string.whole_text_bottom_menu_etc_notice,
                        onClick = { moveToETC.invoke(ETCType.NOTICE) },
                    )

                    // Tapping the review entry only raises the dialog. The store page opens only
                    // if the user confirms.
                    FeatureRowItem(
                        modifier = Modifier.weight(1f),
                        iconRes = R.drawable.ic_whole_review,
                        descRes = R.string.whole_desc_bottom_menu_etc_review,
                        textRes = R.string.whole_text_bottom_menu_etc_review,
                        onClick = { reviewDialogState.value = true },
                    )
                }
                // This Spacer leaves 24dp below the final row of the last section, instead of the
                // 4dp gap used between rows.
                Spacer(modifier = Modifier.height(24.dp))
            }
        }

        // This trailing band closes the list after the last section.
        FeatureRowDivider()
    }
}

/**
 * FeatureRow wraps one section. It fills the width, pads 16dp on every side, adds a 4dp spacer,
 * shows the title and a 10dp gap, then composes content. The title therefore starts 16 + 4 = 20dp
 * below the section's top edge. stringResource resolves titleRes, so titleRes must be a valid
 * string resource id, or the lookup throws.
 */
@Composable
private fun FeatureRow(modifier: Modifier = Modifier, titleRes: Int, content: @Composable () -> Unit) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(16.dp)
    ) {
        Spacer(modifier = Modifier.height(4.dp))
        // The title style is extraBoldStyle copied with only the size, line height and colour
        // replaced. Its other style attributes are kept.
        Text(
            text = stringResource(id = titleRes),
            style = extraBoldStyle.copy(
                fontSize = 15.sp,
                lineHeight = 19.sp,
                color = GreyscaleDark
            )
        )
        Spacer(modifier = Modifier.height(10.dp))
        // The caller's content is placed in this Column below the title, so the grid rows of each
        // section stack under its heading.
        content()
    }
}

/**
 * FeatureRowItem shows one entry: an icon, a 2dp gap and a bold 12sp label. The whole row, gap
 * included, is clickable. descRes supplies the icon's contentDescription, which accessibility
 * services read aloud. textRes supplies the visible label. Both must be valid string ids.
 */
@Composable
fun FeatureRowItem(
    modifier: Modifier = Modifier,
    @DrawableRes iconRes: Int,
    @StringRes descRes: Int,
    @StringRes textRes: Int,
    onClick: () -> Unit
) {
    // The click modifier is added after the caller's modifier, so the caller's weight applies
    // first and the tappable area is the item's weighted width.
    Row(modifier = modifier.noInteractionClickable(onClick)) {
        // The Image gets no size modifier, so it is measured from the drawable's intrinsic size.
        // FillBounds, which ignores aspect ratio, changes the drawing only when that size is
        // constrained.
        Image(
            modifier = Modifier,
            painter = painterResource(id = iconRes),
            contentDescription = stringResource(id = descRes),
            contentScale = ContentScale.FillBounds
        )
        Spacer(modifier = Modifier.width(2.dp))
        // The label has no weight of its own. It takes the width left after the icon and the 2dp
        // gap, and wraps onto more lines when it runs out of room.
        Text(
            text = stringResource(id = textRes),
            style = extraBoldStyle.copy(
                fontSize = 12.sp,
                lineHeight = 17.sp,
                color = GreyscaleDark,
            )
        )
    }
}

/**
 * FeatureRowItemNonClick has the same layout and styling as FeatureRowItem but adds no click
 * handling. Any click behaviour comes from the caller's modifier, as the SNS entries show. A style
 * change to one of these two composables has to be copied to the other.
 */
@Composable
fun FeatureRowItemNonClick(
    modifier: Modifier = Modifier,
    @DrawableRes iconRes: Int,
    @StringRes descRes: Int,
    @StringRes textRes: Int,
) {
    Row(modifier = modifier) {
        Image(
            modifier = Modifier,
            painter = painterResource(id = iconRes),
            contentDescription = stringResource(id = descRes),
            contentScale = ContentScale.FillBounds
        )
        Spacer(modifier = Modifier.width(2.dp))
        Text(
            text = stringResource(id = textRes),
            style = extraBoldStyle.copy(
                fontSize = 12.sp,
                lineHeight = 17.sp,
                color = GreyscaleDark,
            )
        )
    }
}

/**
 * FeatureRowDivider draws the 7dp band in GreyscaleLightLightSmoke that separates most sections.
 */
@Composable
fun FeatureRowDivider() {
    HorizontalDivider(
        modifier = Modifier,
        thickness = 7.dp,
        color = GreyscaleLightLightSmoke
    )
}

/**
 * Closes the review dialog and opens the app's store page.
 */
internal fun reviewDialogConfirm(context: Context, reviewDialogState: MutableState<Boolean>) {
    // The flag is cleared before the launch, so the dialog is gone by the next composition once
    // the store page opens.
    reviewDialogState.value = false
    // An ACTION_VIEW intent with an http URI can be handled by a store app or a browser. The
    // package name is appended as the id query value; a package named a.b, for example, gives
    // id=a.b.
    val intent = Intent(Intent.ACTION_VIEW)
        .setData(Uri.parse("http://play.google.com/store/apps/details?id=" + context.packageName))
    // startActivity throws ActivityNotFoundException when no installed app can handle the view
    // intent. The context passed in must be able to start activities.
    context.startActivity(intent)
}
