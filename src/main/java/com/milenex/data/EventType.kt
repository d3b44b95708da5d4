/*
 * Five event pages, each paired with the path appended to the web host, such as MY_EVENT with
 * "/event/myEvent".
 */
package com.milenex.data

import kotlinx.serialization.Serializable

/**
 * Event pages; [urlString] is the page path appended to the web host.
 */
@Serializable
enum class EventType(val urlString: String) {
    EVENT("/event/eventList"),
    HOT_EVENT("/event/hotEvent"),
    POINT_APPLY("/event/pointApply"),
    POINT_SHOPPING("/event/pointShopping"),
    MY_EVENT("/event/myEvent"),
}
