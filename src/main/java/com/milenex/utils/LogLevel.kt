/*
 * Five labels; SUCCESS and FAIL mark outcomes beside the usual severities.
 */
package com.milenex.utils

/** The levels Logger writes at. */
enum class LogLevel {
    INFO,
    WARNING,
    ERROR,
    SUCCESS,
    FAIL,
}
