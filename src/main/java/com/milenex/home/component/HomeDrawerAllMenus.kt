/*
 * Builds the drawer's full menu: a column of titled sections separated by dividers, each holding
 * icon items placed two to a row at equal widths. Nearly every item only forwards a typed enum
 * value, or nothing, to a callback the caller supplies, so the host decides where a tap leads.
 * Remembered local state drives two overlays: social items store a URL and raise a flag that opens
 * an in-app web view dialog, and a must-login dialog hands confirmation to moveToLogin. The first
 * service item is the one item that starts an activity itself, and a parameterless overload draws
 * only a single centered line of text.
 */
package com.milenex.home.component

import android.content.Intent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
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
import com.milenex.designsystem.component.HTText
import com.milenex.designsystem.component.HTWebViewDialog
import com.milenex.designsystem.component.noInteractionClickable
import com.milenex.sharedpreference.HTSharedPreference
import com.pelrazo.distributionaar.views.DistributionActivity

/**
 * This parameterless overload draws no menu, only one centered line. The plural resource is
 * resolved with a quantity of 1, which picks the singular form in locales that have one, and the
 * chat string is passed in as its format argument.
 */
@Composable
internal fun HomeDrawerAllMenus() {
    Text(
        pluralStringResource(com.milenex.designsystem.R.plurals.dialog_text_has_login_state_item, count = 1, stringResource(com.milenex.designsystem.R.string.dialog_text_chat)),
        modifier = Modifier.fillMaxWidth(),
        textAlign = TextAlign.Center
    )
}

// Drawer menu that lists every section of the menu
// (community, insight, rank, news, event, service, sns, cs, tutorial, etc).
@Composable
fun HomeDrawerAllMenus(
    modifier: Modifier = Modifier,
    moveToLogin: () -> Unit,
    moveToCommunityDetail : (CommunityType) -> Unit,
    moveToRankingList : (RankingType) -> Unit,
    moveToMagazine : () -> Unit,
    moveToEvent : (EventType) -> Unit,
    moveToPromotion : () -> Unit,
    moveToHiddenTagService : (HiddentagServiceType) -> Unit,
    moveToHiddentagSNSType : (HiddentagSNSType) -> Unit,
    moveToCustomerCenter : (CustomerCenterType) -> Unit,
    moveToTutorial: (TutorialType) -> Unit,
    onClickReview : () -> Unit,
    moveToETC : (ETCType) -> Unit,
) {
    // This context has two uses: the preference read on the next line and the explicit Intent that
    // the distribution item starts. It is the composition's current context, so it is whatever the
    // hosting screen provides.
    val context = LocalContext.current
    val loginFlag = HTSharedPreference.getSharedPreference(context, "login_flag", false)

    // Controls whether the web view dialog is shown. Only the social items set it to true, each
    // right after storing its URL, and only the dialog's dismiss sets it back, so one flag serves
    // every social link.
    val showWebViewDialog = remember { mutableStateOf(false) }

    // Controls whether the must-login dialog is shown. Its own dismiss is the only place that
    // resets it to false; confirming calls moveToLogin and leaves the flag as it is.
    val showLoginDialog = remember { mutableStateOf(false)  }

    // Holds the URL the web view dialog loads, and stays null until the first social item is
    // tapped. Dismissing keeps the last URL, and the next social tap overwrites it before raising
    // the flag, so the dialog always opens on the page just tapped.
    val webViewLoadUrl = remember { mutableStateOf<String?>(null) }

    // The dialog needs both the raised flag and a non-null URL. If the flag were true while the
    // URL was still null, the let block would skip and no dialog would appear.
    if(showWebViewDialog.value){
        webViewLoadUrl.value?.let {
            HTWebViewDialog(
                onDismiss = {showWebViewDialog.value = false},
                url = it
            )
        }
    }

    if(showLoginDialog.value){
        // The must-login text is centered in the title slot. Confirm forwards to moveToLogin, and
        // dismiss only closes the dialog without navigating anywhere.
        HTBasicDialog(
            titleVisible = true,
            contentVisible = true,
            title = {
                HTText(
                    stringId = R.string.whole_alert_must_login,
                    textAlign = TextAlign.Center,
                )
            },
            onConfirm = {
                moveToLogin()
            },
            onDismiss = {
                showLoginDialog.value = false
            }
        )
    }

    // Sections run in a fixed top-to-bottom order, with a FeatureRowDivider between each pair of
    // neighbours and none after the last. The caller's modifier applies only to this outer column,
    // not to the rows or items inside it.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Most sections share one shape: a FeatureRow with a title resource, whose content is a
        // full-width column of Rows. Each Row holds up to two items and is separated from the next
        // Row by an 8 dp Spacer.
        FeatureRow(
            titleRes = R.string.whole_title_genuine_community,
            content = {
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Top vertical alignment pins both items to the row's top edge. When one label
                    // wraps to more lines than its neighbour, the two icons still line up and only
                    // the taller item grows downward.
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top,
                    ) {
                        // Both items use weight(1f) and the Row has no other children or spacing,
                        // so the width splits evenly. On a 360 dp row, each item gets 180 dp
                        // however long its label is.
                        FeatureRowItem(
                            modifier = Modifier.weight(1f),
                            iconRes = R.drawable.community_trade,
                            descRes = R.string.whole_desc_bottom_menu_community_trade,
                            textRes = R.string.whole_text_bottom_menu_community_trade
                        ) {moveToCommunityDetail(CommunityType.TRADE)}
                        // All four community items share moveToCommunityDetail and differ only in
                        // the CommunityType they pass. A third weighted item in this Row would
                        // shrink every item to a third, or 120 dp of a 360 dp row.
                        FeatureRowItem(
                            modifier = Modifier.weight(1f),
                            iconRes = R.drawable.community_review,
                            descRes = R.string.whole_desc_bottom_menu_community_review,
                            textRes = R.string.whole_text_bottom_menu_community_review
                        ) {moveToCommunityDetail(CommunityType.PRODUCT_REVIEW)}
                    }
                    // An 8 dp gap separates the two rows of this section. Every multi-row section
                    // in the menu uses the same gap between its rows.
                    Spacer(modifier = Modifier.height(8.dp))
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        FeatureRowItem(
                            modifier = Modifier.weight(1f),
                            iconRes = R.drawable.community_qna,
                            descRes = R.string.whole_desc_bottom_menu_community_qna,
                            textRes = R.string.whole_text_bottom_menu_community_qna
                        ) {moveToCommunityDetail(CommunityType.QNA)}
                        // DEFINE_TIPS sits beside QNA, so both community rows hold two items and
                        // neither item is stretched to the full width.
                        FeatureRowItem(
                            modifier = Modifier.weight(1f),
                            iconRes = R.drawable.community_tips,
                            descRes = R.string.whole_desc_bottom_menu_community_tip,
                            textRes = R.string.whole_text_bottom_menu_community_tip
                        ) {moveToCommunityDetail(CommunityType.DEFINE_TIPS)}
                    }
                }
            }
        )
        // Dividers appear only between sections. A new section needs a divider added beside it to
        // keep every neighbouring pair separated.
        FeatureRowDivider()
        // Insight items reuse moveToCommunityDetail instead of having a callback of their own. The
        // host receives them through the same callback as the community items above; only the
        // CommunityType values differ.
        FeatureRow(
            titleRes = R.string.whole_title_genuine_insight,
            content = {
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        FeatureRowItem(
                            modifier = Modifier.weight(1f),
                            iconRes = R.drawable.community_fake_report,
                            descRes = R.string.whole_desc_bottom_menu_insight_fake,
                            textRes = R.string.whole_text_bottom_menu_insight_fake
                        ) {moveToCommunityDetail(CommunityType.FAKE_CASES)}
                        FeatureRowItem(
                            modifier = Modifier.weight(1f),
                            iconRes = R.drawable.ic_hiddentube2,
                            descRes = R.string.whole_desc_bottom_menu_insight_hidden_tube,
                            textRes = R.string.whole_text_bottom_menu_insight_hidden_tube
                        ) {moveToCommunityDetail(CommunityType.HIDDEN_TUBE)}
                    }
                    Spacer(modifier = Modifier.height(8.dp))
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        FeatureRowItem(
                            modifier = Modifier.weight(1f),
                            iconRes = R.drawable.academicons_preregistered,
                            descRes = R.string.whole_desc_bottom_menu_insight_product_registration,
                            textRes = R.string.whole_text_bottom_menu_insight_product_registration
                        ) {moveToCommunityDetail(CommunityType.GENUINE_REGIST_PRODUCT)}
                        // The insight grid is full at two rows of two, so every item in this
                        // section gets exactly half its row's width.
                        FeatureRowItem(
                            modifier = Modifier.weight(1f),
                            iconRes = R.drawable.tabler_brand_bootstrap,
                            descRes = R.string.whole_desc_bottom_menu_insight_brand,
                            textRes = R.string.whole_text_bottom_menu_insight_brand
                        ) {moveToCommunityDetail(CommunityType.CERTIFIED_BRAND)}
                    }
                }
            }
        )
        FeatureRowDivider()
        // Rank items forward a RankingType to moveToRankingList: BRANDS and USERS in the first
        // row, COUNTRY and RECENT_BRANDS in the second. Reordering the grid means moving whole
        // FeatureRowItem blocks between rows; the value passed, not the position, decides which
        // list opens.
        FeatureRow(
            titleRes = R.string.whole_title_rank,
            content = {
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        FeatureRowItem(
                            modifier = Modifier.weight(1f),
                            iconRes = R.drawable.quill_label,
                            descRes = R.string.whole_desc_bottom_menu_rank_genuine_brand,
                            textRes = R.string.whole_text_bottom_menu_rank_genuine_brand
                        ) {moveToRankingList(RankingType.BRANDS)}
                        FeatureRowItem(
                            modifier = Modifier.weight(1f),
                            iconRes = R.drawable.solar_user_id_inear,
                            descRes = R.string.whole_desc_bottom_menu_rank_total_user,
                            textRes = R.string.whole_text_bottom_menu_rank_total_user
                        ) {moveToRankingList(RankingType.USERS)}
                    }
                    Spacer(modifier = Modifier.height(8.dp))
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        FeatureRowItem(
                            modifier = Modifier.weight(1f),
                            iconRes = R.drawable.fluent_airplane_take_regular,
                            descRes = R.string.whole_desc_bottom_menu_rank_national,
                            textRes = R.string.whole_text_bottom_menu_rank_national
                        ) {moveToRankingList(RankingType.COUNTRY)}
                        FeatureRowItem(
                            modifier = Modifier.weight(1f),
                            iconRes = R.drawable.foundation_burst_new,
                            descRes = R.string.whole_desc_bottom_menu_rank_latest_brand,
                            textRes = R.string.whole_text_bottom_menu_rank_latest_brand
                        ) {moveToRankingList(RankingType.RECENT_BRANDS)}
                    }
                }
            }
        )
        FeatureRowDivider()
        // The news section has a single item, so it skips the inner Column and places its one Row
        // straight in the content slot.
        FeatureRow(
            titleRes = R.string.whole_title_newspaper,
            content = {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                ) {
                    // As the only weighted child in its Row, weight(1f) gives this item the full
                    // width: 360 dp on a 360 dp row, not the 180 dp that paired items get.
                    FeatureRowItem(
                        modifier = Modifier.weight(1f),
                        iconRes = R.drawable.emojione_monotone_newspaper,
                        descRes = R.string.whole_desc_bottom_menu_newspaper_news,
                        textRes = R.string.whole_text_bottom_menu_newspaper_news
                    ) {moveToMagazine()}
                }
            }
        )
        FeatureRowDivider()
        // Six items sit across three rows. Five of them call moveToEvent with a distinct
        // EventType: EVENT, HOT_EVENT, POINT_APPLY, POINT_SHOPPING and MY_EVENT.
        FeatureRow(
            titleRes = R.string.whole_title_event,
            content = {
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top,
                    ) {
                        FeatureRowItem(
                            modifier = Modifier.weight(1f),
                            iconRes = R.drawable.event_list,
                            descRes = R.string.whole_desc_bottom_menu_event_list,
                            textRes = R.string.whole_text_bottom_menu_event_list
                        ) {moveToEvent(EventType.EVENT)}
                        // The promotion list does not go through EventType. It calls
                        // moveToPromotion, which takes no argument, so the host handles it apart
                        // from the other event entries.
                        FeatureRowItem(
                            modifier = Modifier.weight(1f),
                            iconRes = R.drawable.promotion,
                            descRes =  R.string.whole_desc_bottom_menu_event_promotion_list,
                            textRes = R.string.whole_text_bottom_menu_event_promotion_list
                        ) {moveToPromotion()}
                    }
                    Spacer(modifier = Modifier.height(8.dp))
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        FeatureRowItem(
                            modifier = Modifier.weight(1f),
                            iconRes = R.drawable.hotevent,
                            descRes = R.string.whole_desc_bottom_menu_event_hot,
                            textRes = R.string.whole_text_bottom_menu_event_hot
                        ) {moveToEvent(EventType.HOT_EVENT)}
                        FeatureRowItem(
                            modifier = Modifier.weight(1f),
                            iconRes = R.drawable.point_img2,
                            descRes = R.string.whole_desc_bottom_menu_event_point,
                            textRes = R.string.whole_text_bottom_menu_event_point
                        ) {moveToEvent(EventType.POINT_APPLY)}
                    }
                    // Third row of the section. Each added row needs its own 8 dp Spacer before
                    // it, so three rows carry two gaps.
                    Spacer(modifier = Modifier.height(8.dp))
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        FeatureRowItem(
                            modifier = Modifier.weight(1f),
                            iconRes = R.drawable.point_shop,
                            descRes = R.string.whole_desc_bottom_menu_event_point_shopping,
                            textRes = R.string.whole_text_bottom_menu_event_point_shopping
                        ) {moveToEvent(EventType.POINT_SHOPPING)}
                        // MY_EVENT fills the second slot of the third row, so all three event rows
                        // keep two items and none is stretched.
                        FeatureRowItem(
                            modifier = Modifier.weight(1f),
                            iconRes = R.drawable.my_event,
                            descRes = R.string.whole_desc_bottom_menu_event_my_event,
                            textRes = R.string.whole_text_bottom_menu_event_my_event
                        ) {moveToEvent(EventType.MY_EVENT)}
                    }
                }
            }
        )
        FeatureRowDivider()
        // The service section uses two paths. Its first item starts an activity on its own, while
        // the other two forward a HiddentagServiceType to moveToHiddenTagService.
        FeatureRow(
            titleRes = R.string.whole_title_service,
            content = {
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top,
                    ) {
                        FeatureRowItem(
                            modifier = Modifier.weight(1f),
                            iconRes = R.drawable.ic_whole_distribution,
                            descRes = R.string.whole_desc_bottom_menu_service_distribution,
                            textRes = R.string.whole_text_bottom_menu_service_distribution
                        ) {
                            // Starts an explicit Intent from the composition's context. This tap
                            // never reaches a caller callback, so the host cannot intercept or
                            // redirect it, and changing where it goes means editing this line.
                            context.startActivity(Intent(context, DistributionActivity::class.java))
                        }
                        FeatureRowItem(
                            modifier = Modifier.weight(1f),
                            iconRes = R.drawable.ic_whole_hiddenpick_shop,
                            descRes = R.string.whole_desc_bottom_menu_service_store,
                            textRes = R.string.whole_text_bottom_menu_service_store
                        ) {
                            // GENUINE_STORE and LUXURY_GENUINE_SHOP are the only two service
                            // values this menu sends, and both go through the one callback.
                            moveToHiddenTagService(HiddentagServiceType.GENUINE_STORE)
                        }
                    }

                    Spacer(modifier = Modifier.height(8.dp))

                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        // Alone in its Row, this item fills the whole width, while the two items
                        // above split their row in halves.
                        FeatureRowItem(
                            modifier = Modifier.weight(1f),
                            iconRes = R.drawable.ic_whole_hiddenpick_shop2,
                            descRes = R.string.whole_desc_bottom_menu_service_genuine_shop,
                            textRes = R.string.whole_text_bottom_menu_service_genuine_shop
                        ) {
                            moveToHiddenTagService(HiddentagServiceType.LUXURY_GENUINE_SHOP)
                        }
                    }
                }
            }
        )
        FeatureRowDivider()
        // Social items use FeatureRowItemNonClick and receive their tap handler through the
        // noInteractionClickable modifier rather than a trailing lambda. No caller callback is
        // involved, so every social link opens inside this composable's own dialog.
        FeatureRow(
            titleRes = R.string.whole_title_sns,
            content = {
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalAlignment = Alignment.Start,
                    verticalArrangement = Arrangement.Top
                ) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        // Each handler writes the URL first and then raises the flag. Both are
                        // snapshot state written in the same click, so the next recomposition sees
                        // the pair together and the dialog opens on this page.
                        FeatureRowItemNonClick(
                            modifier = Modifier
                                .weight(1f)
                                .noInteractionClickable(
                                    onClick = {
                                        webViewLoadUrl.value =
                                            "https://www.youtube.com/@sampleapp1234"
                                        showWebViewDialog.value = true
                                    }
                                ),
                            iconRes = R.drawable.ic_whole_utube,
                            descRes = R.string.whole_desc_bottom_menu_sns_youtube,
                            textRes = R.string.whole_text_bottom_menu_sns_youtube
                        )
                        // Uses the same two steps as the item before. The page addresses are fixed
                        // literals here, not parameters, so changing a profile page means editing
                        // the string in this handler.
                        FeatureRowItemNonClick(
                            modifier = Modifier
                                .weight(1f)
                                .noInteractionClickable(
                                    onClick = {
                                        webViewLoadUrl.value =
                                            "https://www.weibo.com/sampleappcorp"
                                        showWebViewDialog.value = true
                                    }
                                ),
                            iconRes = R.drawable.ic_whole_weibo,
                            descRes = R.string.whole_desc_bottom_menu_sns_weibo,
                            textRes = R.string.whole_text_bottom_menu_sns_weibo
                        )
                    }
                    Spacer(modifier = Modifier.height(8.dp))
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        // This item and the next share one icon and differ only in URL and text
                        // resources, so a copy of either block must change all three.
                        FeatureRowItemNonClick(
                            modifier = Modifier
                                .weight(1f)
                                .noInteractionClickable(
                                    onClick = {
                                        webViewLoadUrl.value =
                                            "https://www.facebook.com/SampleApp"
                                        showWebViewDialog.value = true
                                    }
                                ),
                            iconRes = R.drawable.ic_whole_facebook_img,
                            descRes = R.string.whole_desc_bottom_menu_sns_facebook,
                            textRes = R.string.whole_text_bottom_menu_sns_facebook
                        )
                        FeatureRowItemNonClick(
                            modifier = Modifier
                                .weight(1f)
                                .noInteractionClickable(
                                    onClick = {
                                        webViewLoadUrl.value =
                                            "https://www.facebook.com/SampleApp.Asia"
                                        showWebViewDialog.value = true
                                    }
                                ),
                            iconRes = R.drawable.ic_whole_facebook_img,
                            descRes = R.string.whole_desc_bottom_menu_sns_facebook_japan,
                            textRes = R.string.whole_text_bottom_menu_sns_facebook_japan
                        )
                    }
                    Spacer(modifier = Modifier.height(8.dp))
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        // The two items in this row also share an icon and are told apart only by
                        // their URL and text resources.
                        FeatureRowItemNonClick(
                            modifier = Modifier
                                .weight(1f)
                                .noInteractionClickable(
                                    onClick = {
                                        webViewLoadUrl.value =
                                            "https://www.instagram.com/sampleapp_main"
                                        showWebViewDialog.value = true
                                    }
                                ),
                            iconRes = R.drawable.ic_whole_instagram,
                            descRes = R.string.whole_desc_bottom_menu_sns_instagram,
                            textRes = R.string.whole_text_bottom_menu_sns_instagram
                        )
                        FeatureRowItemNonClick(
                            modifier = Modifier
                                .weight(1f)
                                .noInteractionClickable(
                                    onClick = {
                                        webViewLoadUrl.value =
                                            "https://www.instagram.com/sampleapp_global"
                                        showWebViewDialog.value = true
                                    }
                                ),
                            iconRes = R.drawable.ic_whole_instagram,
                            descRes = R.string.whole_desc_bottom_menu_sns_instagram_global,
                            textRes = R.string.whole_text_bottom_menu_sns_instagram_global
                        )
                    }
                    Spacer(modifier = Modifier.height(8.dp))
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        // This is the lone item in the last social row, so weight(1f) stretches it
                        // across the full row width.
                        FeatureRowItemNonClick(
                            modifier = Modifier
                                .weight(1f)
                                .noInteractionClickable(
                                    onClick = {
                                        webViewLoadUrl.value =
                                            "https://www.tiktok.com/@sampleappcorp"
                                        showWebViewDialog.value = true
                                    }
                                ),
                            iconRes = R.drawable.ic_whole_tiktok,
                            descRes = R.string.whole_desc_bottom_menu_sns_tiktok,
                            textRes = R.string.whole_text_bottom_menu_sns_tiktok
                        )
                    }
                }
            }
        )
        FeatureRowDivider()
        // Customer center items forward a CustomerCenterType to moveToCustomerCenter:
        // PARTNERSHIP_INQUIRY and REPORT in the first row, CHECK_TERMS_AND_CONDITIONS and
        // USER_GUIDE in the second.
        FeatureRow(
            titleRes = R.string.whole_title_cs,
            content = {
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top,
                    ) {
                        // Each customer center item passes a different CustomerCenterType, so the
                        // host can pick the screen from the value alone.
                        FeatureRowItem(
                            modifier = Modifier.weight(1f),
                            iconRes = R.drawable.ic_whole_partnership,
                            descRes = R.string.whole_desc_bottom_menu_cs_partnership,
                            textRes = R.string.whole_text_bottom_menu_cs_partnership
                        ) {moveToCustomerCenter(CustomerCenterType.PARTNERSHIP_INQUIRY)}
                        FeatureRowItem(
                            modifier = Modifier.weight(1f),
                            iconRes = R.drawable.ic_whole_report,
                            descRes = R.string.whole_desc_bottom_menu_cs_report_fake,
                            textRes = R.string.whole_text_bottom_menu_cs_report_fake
                        ) {moveToCustomerCenter(CustomerCenterType.REPORT)}

                    }
                    Spacer(modifier = Modifier.height(8.dp))
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        FeatureRowItem(
                            modifier = Modifier.weight(1f),
                            iconRes = R.drawable.ic_whole_terms,
                            descRes = R.string.whole_desc_bottom_menu_cs_use_of_terms,
                            textRes = R.string.whole_text_bottom_menu_cs_use_of_terms
                        ) {moveToCustomerCenter(CustomerCenterType.CHECK_TERMS_AND_CONDITIONS)}
                        FeatureRowItem(
                            modifier = Modifier.weight(1f),
                            iconRes = R.drawable.ic_whole_guide,
                            descRes = R.string.whole_desc_bottom_menu_cs_guide,
                            textRes = R.string.whole_text_bottom_menu_cs_guide
                        ) {moveToCustomerCenter(CustomerCenterType.USER_GUIDE)}
                    }
                }
            }
        )
        FeatureRowDivider()
        // Tutorial items forward a TutorialType to moveToTutorial. APP_GUIDE and PERSONAL_CHAT
        // share the first row, and TRADE_CHAT sits alone in the second, filling that row by
        // itself.
        FeatureRow(
            titleRes = R.string.whole_title_tutorial,
            content = {
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top,
                    ) {
                        FeatureRowItem(
                            modifier = Modifier.weight(1f),
                            iconRes = R.drawable.ic_whole_tutorial,
                            descRes = R.string.whole_desc_bottom_menu_tutorial_genuine,
                            textRes = R.string.whole_text_bottom_menu_tutorial_genuine
                        ) { moveToTutorial(TutorialType.APP_GUIDE) }
                        FeatureRowItem(
                            modifier = Modifier.weight(1f),
                            iconRes = R.drawable.ic_whole_chat_tutorial,
                            descRes = R.string.whole_desc_bottom_menu_tutorial_private_chat,
                            textRes = R.string.whole_text_bottom_menu_tutorial_private_chat
                        ) { moveToTutorial(TutorialType.PERSONAL_CHAT) }
                    }
                    Spacer(modifier = Modifier.height(8.dp))
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        // Shares its icon with the private chat item above; only the TutorialType
                        // and the text resources differ.
                        FeatureRowItem(
                            modifier = Modifier.weight(1f),
                            iconRes = R.drawable.ic_whole_chat_tutorial,
                            descRes = R.string.whole_desc_bottom_menu_tutorial_genuine_chat,
                            textRes = R.string.whole_text_bottom_menu_tutorial_genuine_chat
                        ) { moveToTutorial(TutorialType.TRADE_CHAT) }
                    }
                }
            }
        )
        FeatureRowDivider()
        // The last section has one row of two items followed by a bottom spacer inside its column.
        FeatureRow(
            titleRes = R.string.whole_title_etc,
            content = {
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top,
                    ) {
                        FeatureRowItem(
                            modifier = Modifier.weight(1f),
                            iconRes = R.drawable.ic_whole_announcements,
                            descRes = R.string.whole_desc_bottom_menu_etc_notice,
                            textRes = R.string.whole_text_bottom_menu_etc_notice
                        ) { moveToETC(ETCType.NOTICE) }
                        // Review has no ETCType value and calls onClickReview directly, so
                        // moveToETC receives only NOTICE from this menu.
                        FeatureRowItem(
                            modifier = Modifier.weight(1f),
                            iconRes = R.drawable.ic_whole_review,
                            descRes = R.string.whole_desc_bottom_menu_etc_review,
                            textRes = R.string.whole_text_bottom_menu_etc_review
                        ) { onClickReview() }
                    }
                    // Adds 24 dp under the final row, three times the 8 dp row gap. This spacer
                    // ends the menu, since no divider follows the last section.
                    Spacer(modifier = Modifier.height(24.dp))
                }
            }
        )
    }
}
