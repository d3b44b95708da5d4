/*
 * A tap debouncer. The interface takes each event, and the implementation runs it only when it
 * falls outside a time window.
 */
package com.milenex.designsystem.component

/**
 * Lets an event through only when enough time has passed since the last one that went through,
 * so a burst of taps runs the action once.
 */
interface MultipleEventsCutter {
    fun processEvent(event: () -> Unit)

    companion object
}

internal class MultipleEventsCutterImpl(
    private val windowMs: Long = 500L,
) : MultipleEventsCutter {
    // No event has gone through yet, so the first one always does.
    private var lastEventTimeMs: Long? = null

    override fun processEvent(event: () -> Unit) {
        val now = System.nanoTime() / 1_000_000L
        val last = lastEventTimeMs
        // With the 500 ms window, taps at 0, 300 and 600 ms run the first and third. The tap at
        // 300 is skipped, and a skipped tap does not move the window's start.
        if (last == null || now - last >= windowMs) {
            lastEventTimeMs = now
            event.invoke()
        }
    }
}
