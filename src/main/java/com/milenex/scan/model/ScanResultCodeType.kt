/*
 * Names the scanner's decode type numbers; find maps a number back to its kind and falls back to
 * NONE.
 */
package com.milenex.scan.model

/**
 * The kind of code a scan decoded, by the decode type number the scanner returns (the
 * DECODE_TYPE_* numbers of the scanners).
 */
enum class ScanResultCodeType(val num: Int) {
    NONE(0),
    QR(1),
    IMAGE_QR(2),
    MICRO(3),
    WM_NDK(4),
    CKNB_QR(5),
    WIDE_QR(6),
    MICRO_WIDE(7);

    companion object {
        /** The type of [num]; an unknown number (such as -1 for a missing extra) gives NONE. */
        fun find(num: Int): ScanResultCodeType = entries.firstOrNull { it.num == num } ?: NONE
    }
}
