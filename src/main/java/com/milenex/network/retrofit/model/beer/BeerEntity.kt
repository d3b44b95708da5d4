package com.milenex.network.retrofit.model.beer

import kotlinx.serialization.Serializable

/**
 * An inner promotion item as the promotion list's click handler receives it.
 */
@Serializable
class BeerEntity
