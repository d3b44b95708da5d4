// Stand-in for the LINE SDK (not on Maven Central): the result codes of a LINE login.
package com.linecorp.linesdk;

public enum LineApiResponseCode {
    SUCCESS,
    CANCEL,
    NETWORK_ERROR
}
