/*
 * Draws a fixed Korean notice, full width and centered, saying participation in the promotion is
 * complete. ComposableSingletonsInnerPromotionParticipateRouteKt wraps this object under key
 * -895956918, so one instance is reused by every caller.
 */
package com.milenex.hiddentag.promotionparticipate

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign

object ComposableSingletonsInnerPromotionParticipateRouteKt2 : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // Skips only when the low two bits of changed equal 2 and the composer is skipping. For
        // example, changed = 2 while skipping jumps to the group end, but changed = 1 or 3 redraws
        // the text inside a matching trace start and trace end.
        if ((changed and 3) != 2 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(
                    -895956918,
                    changed,
                    -1,
                    "com.milenex.hiddentag.promotionparticipate.ComposableSingletons\$InnerPromotionParticipateRouteKt.lambda$-895956918.<anonymous> (InnerPromotionParticipateRoute.kt:162)"
                )
            }
            Text("참여 완료된 프로모션입니다.", modifier = Modifier.fillMaxWidth(), textAlign = TextAlign.Center)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
