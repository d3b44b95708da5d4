package com.milenex.hiddentag.promotionparticipate

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * Static singletons for use in @Composable code.
 */
object ComposableSingletonsInnerPromotionParticipateRouteKt {
    /**
     * Lambda 1 for Composable
     */
    internal val lambda1269488159: Function2<Composer, Int, Unit> =
        composableLambdaInstance(
            key = -1269488159,
            tracked = false,
            block = ComposableSingletonsInnerPromotionParticipateRouteKt1,
        ) as Function2<Composer, Int, Unit>


    /**
     * Lambda 2 for Composable
     */
    internal val lambda895956918: Function2<Composer, Int, Unit> =
        composableLambdaInstance(
            key = -895956918,
            tracked = false,
            block = ComposableSingletonsInnerPromotionParticipateRouteKt2,
        ) as Function2<Composer, Int, Unit>

}
